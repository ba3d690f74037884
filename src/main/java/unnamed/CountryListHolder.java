package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds the views of one row, plus a reference to the DownloadListAdapter that created it.
 */
class CountryListHolder
{
  public ImageView icon;
  public TextView title;
  public TextView summary;
  public ProgressBar progressBar;
  public TextView progressText;
  public Button actionButton;
  public TextView statusText;
  public ProgressHolder progressHolder;
  final DownloadListAdapter adapter;

  CountryListHolder(DownloadListAdapter paramDownloadListAdapter)
  {
    this.adapter = paramDownloadListAdapter;
  }
}
