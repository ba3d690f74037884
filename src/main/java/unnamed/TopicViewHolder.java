package unnamed;

import android.widget.TextView;

/**
 * Cached row views for TopicSearchListAdapter, so recycled rows skip findViewById.
 */
final class TopicViewHolder
{
  public TextView nameView;
  public TextView rateView;
  final TopicSearchListAdapter adapter;

  TopicViewHolder(TopicSearchListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
