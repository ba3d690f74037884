/*
 * Applies UI changes on the handler's thread in response to numeric codes. PersonalInfoLoadTask
 * sends 1 or 2, DialogCallbackImpl sends 5 or 6, BlogListLoadThread sends 7, 8, 12 or 13, and the
 * builder's own clicks send 7. Each case reads or changes package-visible fields of the owning
 * builder, so those views must exist first, which createView ensures. The handler is built through
 * Handler's no-argument constructor inside the builder's field initializers, so it runs on the
 * Looper of whichever thread first calls BlogListViewBuilder.getInstance.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.PersonalInfo;

class BlogListHandler extends Handler {

    final BlogListViewBuilder owner;

    BlogListHandler(BlogListViewBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // personal info loaded
            case 1: {
                // The info is stored first because updatePrompt and loadSelfIcon both read it back
                // from the personalInfo preferences, not from msg.obj.
                PersonalInfo info = (PersonalInfo) msg.obj;
                MyProfileViewBuilder.setLoggedIn(true);
                owner.saveToPrefs(info);
                owner.updatePrompt();
                owner.loadSelfIcon();
                break;
            }
            // personal info not available
            case 2: {
                Log.e("===BlogListViewBuilder===", "Get personal info from TPF is null");
                break;
            }
            // loading started
            case 5:
                // Codes 5 and 6 swap the spinning image and the refresh button, so exactly one of
                // them shows.
                owner.loadingImage.setVisibility(View.VISIBLE);
                owner.refreshButton.setVisibility(View.GONE);
                break;

            // loading finished
            case 6:
                owner.loadingImage.setVisibility(View.GONE);
                owner.refreshButton.setVisibility(View.VISIBLE);
                // Code 6 also ends the list's pull-to-refresh state.
                owner.listView.onRefreshComplete();
                break;

            // hide the search-friend button for good
            case 7:
                // After this case searchFriendButton is null. Code 8 therefore needs the button to
                // have been looked up, which initViews does only while firstBlog is true, and not
                // yet cleared here.
                owner.hasFirstBlog = false;
                owner.searchFriendButton.setVisibility(View.GONE);
                owner.searchFriendButton.setBackgroundDrawable(null);
                owner.searchFriendButton = null;
                // Writing false under firstBlog makes the next initViews read false and skip the
                // button entirely.
                SharedPreferences.Editor editor = owner.prefs.edit();
                editor.putBoolean("firstBlog", owner.hasFirstBlog);
                editor.commit();
                break;

            // show the search-friend button
            case 8:
                owner.searchFriendButton.setVisibility(View.VISIBLE);
                break;

            // more items loaded
            case 9:
                owner.getMoreText.setText(DsmApp.getContext().getResources().getString(R.string.get_more_trends));
                owner.footerView.setClickable(true);
                // arg1 is the list row to scroll to; 0 or less keeps the current scroll position.
                int pos = msg.arg1;
                if(pos>0) {
                	owner.listView.setSelection(pos);
                }
                break;

            // item removed
            case 10: {
                // selectedPosition is used as an index into items, not as a list row. The lock is
                // the same one BlogItemClickListener holds while reading, and the list is reloaded
                // only after the adapter has been notified.
                synchronized (TrendsAdapter2.lock) {
                    TrendsAdapter2.items.remove(owner.selectedPosition);
                }
                owner.adapter.notifyDataSetChanged();
                Toast removeSuccess = Toast.makeText(DsmApp.getContext(), R.string.remove_success,
                        Toast.LENGTH_LONG);
                removeSuccess.show();
                owner.refreshList();
                break;
            }
            // removing failed
            case 11: {
                Toast removeFailed = Toast.makeText(DsmApp.getContext(), R.string.remove_failed,
                        Toast.LENGTH_LONG);
                removeFailed.show();
            }   break;
            // show the "get more" footer
            case 12:
                owner.footerView.setVisibility(View.VISIBLE);
                owner.getMoreText.setVisibility(View.VISIBLE);

                break;
            // hide the "get more" footer
            case 13:
                owner.footerView.setVisibility(View.GONE);
                owner.getMoreText.setVisibility(View.GONE);
                break;

            // show the pull-to-refresh header
            case 14: {
                owner.listView.setRefreshViewVisible();
                break;
            }
        }
        super.handleMessage(msg);
    }
}
