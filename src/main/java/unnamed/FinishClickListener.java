/*
 * Closes the profile function screen when its button is tapped, by finishing the activity it was
 * built with.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileFunctionActivity;

public class FinishClickListener implements View.OnClickListener {
    final MyProfileFunctionActivity activity;


    public FinishClickListener(MyProfileFunctionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
