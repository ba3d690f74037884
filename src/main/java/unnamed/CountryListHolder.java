/*
 * Caches the views and state of one list row: icon, title, subtitle, progress bar, hint, action
 * button, status and row state. These fields are null until something assigns them; only the
 * adapter is set at construction.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class CountryListHolder
{
  public ImageView icon;
  public TextView titleView;
  public TextView subtitleView;
  public ProgressBar progressBar;
  public TextView hintView;
  public Button actionButton;
  public TextView statusView;
  public ProgressHolder rowState;
  final DownloadListAdapter adapter;

  CountryListHolder(DownloadListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
