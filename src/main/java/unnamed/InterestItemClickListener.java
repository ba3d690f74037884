/*
 * Moves the interest search to its second step when a row is tapped. It records the tapped entry
 * from getCountries as the selected text. It then replaces the layout's contents with a school
 * picker view built for that text, the activity's start intent, its host activity and the
 * position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.huawei.dsm.messenger.ui.search.SearchInterestActivity;

/**
 * 选择同学录后学校名称选择器添加
 *
 */
public class InterestItemClickListener implements AdapterView.OnItemClickListener 
{                

    @Override
     public  void  onItemClick(AdapterView<?> parent,  View  view,  int  position,  
        long   id)  {                    

        // The step is set through a static call, not on this activity instance.
        SearchInterestActivity.setStep(2);                
        // The layout is cleared first so the picker becomes its only child.
        mLayout.removeAllViews();                
        // The entry at the tapped position must be a String, or the cast throws
        // ClassCastException.
        SearchInterestActivity.setSelectedText(mActivity,  ((String) SearchInterestActivity.getCountries(
        		mActivity).get(position)).toString());                
        View  schoolPickerView  =  SchoolPicker.create(mActivity,  SearchInterestActivity.getSelectedText(
        		mActivity), SearchInterestActivity.getStartIntent(mActivity), SearchInterestActivity.getHostActivity(
        		mActivity), 	 position).buildView();                
        mLayout.addView(schoolPickerView);                
    }

    public InterestItemClickListener(SearchInterestActivity ac, LinearLayout layout) {
    	mActivity = ac;
    	mLayout = layout;
    }
    
    private SearchInterestActivity mActivity;
    
    private LinearLayout mLayout;
    
}
