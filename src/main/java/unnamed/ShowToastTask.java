/*
 * Shows one long toast with the stored context and text when run; ImMessageUtils.showToast posts
 * it to the current activity's UI thread.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

final class ShowToastTask implements Runnable
{
    final Context context;
    
    final String text;
    
    ShowToastTask(Context context, String text)
    {
        this.context = context;
        this.text = text;
    }
    
    @Override
    public void run()
    {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
    
}
