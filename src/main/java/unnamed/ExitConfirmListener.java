/*
 * Handles the OK button of the exit dialog. It reports the exit, resets the feed, blog-list and
 * profile builders, and then runs AppExitHelper.exitApp, which finishes the activities.
 */
package unnamed;

import android.content.DialogInterface;

final class ExitConfirmListener implements android.content.DialogInterface.OnClickListener {

    ExitConfirmListener()
    {
    }

    public void onClick(DialogInterface dialog, int which) {
    	AppExitHelper.reportExit();
    	TrendsAdapter2.reset();
    	BlogListViewBuilder.getInstance().reset();
    	MyProfileViewBuilder.getInstance().destroy();
        AppExitHelper.exitApp();
    }

}
