/*
 * Opens an options dialog when a trend list row gets a long press, and hands the choice to
 * DialogItemClickListener. The row position minus 2 indexes TrendsAdapter2.items. That list is
 * read under TrendsAdapter2.lock.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

import java.util.ArrayList;

class LongClickListener implements AdapterView.OnItemLongClickListener {
    final BlogListViewBuilder owner;

    LongClickListener(BlogListViewBuilder outerInstance) {
        owner = outerInstance;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        synchronized (TrendsAdapter2.lock) {
            int i = position - 2;

            boolean processed = false;
            // Rows 0 and 1, and the row just past the last entry (index equal to items.size()),
            // get no menu, and the press is reported as not consumed.
            if (position > 1 && i != TrendsAdapter2.items.size()) {

                Resources resources = DsmApp.getContext().getResources();
                // The option order is the index contract with DialogItemClickListener: 0 forward,
                // 1 talk, 2 comment, 3 copy, 4 instant message, 5 share, 6 publisher details, 7
                // delete.
                ArrayList<String> optionNames = new ArrayList<String>();
                optionNames.add(resources.getString(R.string.trends_forward));
                optionNames.add(resources.getString(R.string.trends_menu_talkto));
                optionNames.add(resources.getString(R.string.trends_comment));
                optionNames.add(resources.getString(R.string.trends_copy));
                optionNames.add(resources.getString(R.string.trends_im_to));
                optionNames.add(resources.getString(R.string.trends_share));
                optionNames.add(resources.getString(R.string.trends_publisher) + " " + TrendsAdapter2.items.get(i).nick);

                // Delete is offered only when the entry's uid equals the current user id, so other
                // users' entries get seven options.
                if (AppConfig.currentUserId.equals(TrendsAdapter2.items.get(i).uid)) {
                    optionNames.add(resources.getString(R.string.delete));
                }
                String[] optionNameArray = new String[optionNames.size()];
                optionNames.toArray(optionNameArray);
                // The listener gets both the row position and the entry index. processed then
                // becomes true, so the long press counts as consumed.
                AlertDialog optionDialog = new AlertDialog.Builder(
                        DsmApp.getContext()).setItems(optionNameArray, new DialogItemClickListener(this, position, i))
                        .create();
                optionDialog.show();
                processed = true;
            }

            return processed;
        }
    }
}
