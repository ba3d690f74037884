/*
 * Holds a SameBuildMapActivity given at construction; nothing in the class reads it.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.search.SameBuildMapActivity;

public class SameBuildMapActivityRef {
    private SameBuildMapActivity mActivity;
    
    public	SameBuildMapActivityRef(SameBuildMapActivity ac) {
    	mActivity = ac;                                            
    }
    
}
