/*
 * Cancels the download task at a fixed row of a DownloadListAdapter when its button is clicked,
 * using the position captured when the listener was created.
 */
package unnamed;

import android.util.Log;
import android.view.View;

class ItemButtonListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        Log.i("Button Listener", "clicked");
        // The size checks stop a stale position from throwing when the adapter's items list has
        // shrunk since this listener was built.
        if (adapter.items.size() > 0 && position < adapter.items.size())
            ((DownloadTask)adapter.items.get(position)).cancel();
    }

    private int position;
    final DownloadListAdapter adapter;

    public ItemButtonListener(DownloadListAdapter downloadlistadapter, int i)
    {
        adapter = downloadlistadapter;
        position = i;
    }
}
