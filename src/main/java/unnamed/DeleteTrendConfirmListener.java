/*
 * Confirm button of the delete trend dialog: builds a PublishBlogTask for the trend id, passes it
 * the handler, and runs it through the task manager.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

class DeleteTrendConfirmListener implements DialogInterface.OnClickListener {

    final BlogListViewBuilder owner;

    final Handler handler;
    final String text;

	DeleteTrendConfirmListener(BlogListViewBuilder builder, Handler pHandler,
			String trendId) {
		owner = builder;
		handler = pHandler;
		text = trendId;
	}

    public void onClick(DialogInterface v, int from) {
              // A new task is made on each click, so every confirmation sends its own request.
              PublishBlogTask publishBlogTask = new PublishBlogTask();
              publishBlogTask.prepareRawRequest(handler, text);
              TaskManager.getInstance().runTaskB(publishBlogTask);
    }

}
