package unnamed;

import android.widget.TextView;

/**
 * Cached row views for TopicListAdapter2, so recycled rows skip findViewById.
 */
final class TopicViewHolder
{
  public TextView nameView;
  public TextView rateView;
  final TopicListAdapter2 adapter;

  TopicViewHolder(TopicListAdapter2 adapter)
  {
    this.adapter = adapter;
  }
}
