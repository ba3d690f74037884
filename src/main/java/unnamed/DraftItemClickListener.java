/*
 * Handles taps on a draft row, and its behaviour depends on the activity's edit flag. In edit mode
 * a tap toggles that row's selection: the row icon's tag and background, the selection list and
 * the draft's state are all updated together. Outside edit mode a tap opens the draft for editing
 * in PublishBlogActivity and closes this screen.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileDraftActivity;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

public class DraftItemClickListener implements AdapterView.OnItemClickListener {

    final MyProfileDraftActivity activity;

    public DraftItemClickListener(MyProfileDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (MyProfileDraftActivity.isEditMode(activity)) {
            // The icon's tag, as set by DraftListAdapter in edit mode, records whether the row is
            // selected.
            if (((String) v.findViewById(R.id.draft_bottem_icon).getTag()).equals("notSelected")) {
                v.findViewById(R.id.draft_bottem_icon).setBackgroundResource(R.drawable.draft_del_a);
                v.findViewById(R.id.draft_bottem_icon).setTag("isSelected");
                // Positions are stored as Integer objects so that the later remove(Integer)
                // removes by value, not by index.
                MyProfileDraftActivity.getSelectedDrafts(activity).add(Integer.valueOf(position));
                ((DraftItem) MyProfileDraftActivity.getDrafts(activity).get(position)).state = 1;
            } else {
                Log.i("draft", "is selected and need to change to");
                v.findViewById(R.id.draft_bottem_icon).setBackgroundResource(R.drawable.draft_del_b);
                v.findViewById(R.id.draft_bottem_icon).setTag("notSelected");
                // remove(Integer.valueOf(position)) takes out the matching entry. For example,
                // from [0, 3] it removes the value 3, not the item at index 3.
                MyProfileDraftActivity.getSelectedDrafts(activity).remove(Integer.valueOf(position));
                ((DraftItem) MyProfileDraftActivity.getDrafts(activity).get(position)).state = 0;
            }
        } else {
            // The tapped position is recorded on the activity before it finishes.
            MyProfileDraftActivity.setDraftPosition(activity, position);
            // to edit the draft
            Intent intent = new Intent(activity, PublishBlogActivity.class);
            intent.setAction("com.huawei.dsm.messenger.ui.trends.draft");
            // The draft is passed by its id under the "idcontent" extra, with the draft action set
            // above.
            intent.putExtra("idcontent", ((DraftItem) MyProfileDraftActivity.getDrafts(activity).get(position)).id);
            activity.startActivity(intent);
            activity.finish();
        }

    }

}
