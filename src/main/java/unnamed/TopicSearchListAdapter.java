package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.util.List;

/**
 * List adapter over TopicItem entries. Every element must be a TopicItem, or getItemId and getView
 * throw ClassCastException.
 */
public class TopicSearchListAdapter extends BaseAdapter
{
  private Context context;
  private List topics;

  public TopicSearchListAdapter(Context context, List<?> topics)
  {
    this.context = context;
    this.topics = topics;
  }

  /**
   * Replaces the list without calling notifyDataSetChanged; the caller has to do that.
   */
  public void setTopics(List<?> topics)
  {
    this.topics = topics;
  }

  /**
   * The list must not be null; getCount dereferences it.
   */
  public int getCount()
  {
    return this.topics.size();
  }

  public Object getItem(int position)
  {
    return this.topics.get(position);
  }

  public long getItemId(int position)
  {
    return ((TopicItem)this.topics.get(position)).getId();
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    TopicViewHolder holder;
    // A fresh row is inflated and its two TextViews are cached in a holder; recycled rows reuse
    // the holder stored in the tag.
    if (convertView == null)
    {
      holder = new TopicViewHolder(this);
      convertView = LayoutInflater.from(this.context).inflate(R.layout.topic_list_item, parent, false);
      holder.nameView = ((TextView)convertView.findViewById(R.id.topic_name));
      holder.rateView = ((TextView)convertView.findViewById(R.id.topic_rate));
      convertView.setTag(holder);
    }
    else
    {
      holder = (TopicViewHolder)convertView.getTag();
    }
    holder.nameView.setText(((TopicItem)this.topics.get(position)).getTopic());
    // History entries show no count. The text is cleared rather than left alone because a recycled
    // row may still hold an old count.
    if (!((TopicItem)this.topics.get(position)).isHistory())
      holder.rateView.setText("" + ((TopicItem)this.topics.get(position)).getCount());
    else
      holder.rateView.setText(null);
    return convertView;
  }

}
