/*
 * Feeds a ListView with the user's topics, fetched page by page from topicListUrl using the user
 * id and a page number. loadPage queues a request that reports to callback. onTopicsLoaded merges
 * a result list into topics under lock, trims the list, saves it in the cache under "my_topic" and
 * posts message 1 to handler. If the cache already holds that key at construction, the stored list
 * is shown and no request is made. getView turns the last row into a "load more" row while the
 * last page looked full.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.TopicDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {
    boolean showMoreButton;
    ListListener loadingListener;
    /**
     * Read once, when this class is first initialized. A later AppConstants.setServerHost call
     * does not change it.
     */
    public static final String topicListUrl = AppConstants.getMineTopicInfoUrl;

    public List topics = new ArrayList();

    private Object lock = new Object();
    /**
     * Size of the most recent page; getView uses it to decide whether more pages may exist.
     */
    private int lastPageSize = 0;
    /**
     * One-based page number sent as "pageno". While it is 1, onTopicsLoaded replaces the list
     * instead of extending it.
     */
    int pageNo = 1;
    public Handler handler = new PagedListHandler(this);
    public ResultCallback callback = new PagedListCallback(this);
    private KeyValueStore cache;
    ItemViewHolder currentHolder;
    public ListView listView;
    public String currentTopic;
    private static String prefsName = "personalInfo";
    private LayoutInflater inflater;

    public TopicListAdapter(LayoutInflater inflater, ListView list, ListListener listener,
            KeyValueStore cache) {
        this.listView = list;
        this.inflater = inflater;
        this.loadingListener = listener;
        this.cache = cache;
        // A cached list is treated as page 1. pageNo is still 1 here, so onTopicsLoaded clears
        // topics before adding the cached items.
        if (cache.get("my_topic") == null) {
            loadPage();// first load
            Log.i("jdoe", " url is " + topicListUrl + "?uid=" + AppConfig.userId + "&pageno="
                    + pageNo);
        } else {
            onTopicsLoaded(cache.get("my_topic"));
        }
    }

    /**
     * Reuses the holder kept in convertView's tag when a view is recycled. The icon and title are
     * hidden first and shown again only for viewtype 2, so a recycled "load more" row does not
     * keep them on a normal item.
     */
    private View createTopicView(int viewtype, View convertView, int position) {
        View v = null;
        currentHolder = null;
        if (null == convertView) {
            v = inflater.inflate(R.layout.topic_item, null);
            currentHolder = new ItemViewHolder();
            currentHolder.container = (LinearLayout)v.findViewById(R.id.topic);
            currentHolder.icon = (ImageView)v.findViewById(R.id.image_top_divider);
            currentHolder.title = (TextView)v.findViewById(R.id.get_more_top);
            v.setTag(currentHolder);
        } else {
            v = convertView;
            currentHolder = (ItemViewHolder)convertView.getTag();
        }
        currentHolder.icon.setVisibility(View.GONE);
        currentHolder.title.setVisibility(View.GONE);

        // 2 marks the "load more" item
        if (viewtype == 2) {
            currentHolder.icon.setVisibility(View.VISIBLE);
            currentHolder.title.setVisibility(View.VISIBLE);
            currentHolder.title.setOnClickListener(new MoreTopicsClickListener(this));
        }
        if (showMoreButton) {
            updateMoreButton();
        }
        TextView topicName = (TextView)v.findViewById(R.id.topic_name);
        TextView topicNumber = (TextView)v.findViewById(R.id.topic_number);
        topicName.setText(((ItemData)topics.get(position)).name);
        topicNumber.setText(((ItemData)topics.get(position)).value);
        return v;
    }

    /**
     * true calls onClose and false calls onOpen on the listener. With no listener the call does
     * nothing.
     */
    void setLoadingVisible(boolean visiable) {
        if (loadingListener != null) {
            if (visiable) {
                loadingListener.onClose();
            } else {
                loadingListener.onOpen();
            }
        }
    }

    private void updateMoreButton() {
        if (currentHolder.title != null) {
            currentHolder.title.setText(DsmApp.getContext().getResources()
                    .getString(R.string.get_more_topic));
            currentHolder.title.setClickable(true);
        }
    }

    final void loadNextPage() {
        pageNo++;
        loadPage();
    }

    /**
     * Reads "myTopicAmount" from the "personalInfo" preferences. A blank value gives 0, and a
     * non-numeric value makes parseInt throw NumberFormatException.
     */
    private int getSavedTopicAmount() {
        SharedPreferences sp = DsmApp.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String amount = sp.getString("myTopicAmount", "");
        if (amount == null || amount.trim().equals("")) {
            return 0;
        }
        return Integer.parseInt(amount);
    }

    public void loadPage() {
        ParsedRequestTask task = new ParsedRequestTask(callback, 3);
        // For page 2 the address is topicListUrl + "?uid=" + the user id + "&pageno=2".
        task.setUrl(new StringBuilder(topicListUrl).append("?uid=").append(AppConfig.userId)
                .append("&pageno=").append(pageNo).toString());
        TaskManager.getInstance().runTaskB(task);
        if (null != loadingListener) {
            loadingListener.onClose();
        }
    }

    public void onTopicsLoaded(Object result) {
        List tempList = (List)result;
        lastPageSize = tempList.size();

        if (null != tempList) {
            synchronized (lock) {
                if (null == topics) {
                    topics = new ArrayList();
                }
                // Page 1 replaces the list, so the first load and refresh start from empty.
                if (1 == pageNo) {
                    topics.clear();
                }
                // Keeps the list near 40 items: if adding the page would reach 41 or more, the ten
                // oldest entries are dropped first. For example, 35 held plus 10 new is 45, so ten
                // are removed and 35 remain.
                if ((topics.size() + tempList.size()) < 41) {
                    topics.addAll(tempList);
                } else {
                    for (int k = 0; k < 10; k++) {
                        if (!topics.isEmpty()) {
                            topics.remove(0);
                        }
                    }
                    topics.addAll(tempList);
                }
            }
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg); // send message
            // The whole merged list is cached, not just this page, so a later construction shows
            // everything loaded so far.
            if (null != cache) {
                cache.put(topics, "my_topic");
            }
        }
    }

    public void openTopicDetail(String topic) {
        Intent i = new Intent(AppConfig.context, TopicDetailsActivity.class);
        i.putExtra("topic", topic);
        AppConfig.context.startActivity(i);
    }

    /**
     * Goes back to page 1 and requests it; the reply then replaces the list.
     */
    public void refresh() {
        pageNo = 1;
        lastPageSize = 0;
        loadPage();
    }

    @Override
    public int getCount() {
        return topics != null ? topics.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return topics != null && topics.size() > position ? topics.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == topics) {
            return new ImageView(parent.getContext());
        }
        synchronized (lock) {
            View v;
            int saveAmount = getSavedTopicAmount();
            // The last row becomes the "load more" row only if the last page had at least ten
            // items and that count differs from the saved topic amount. A final page of 7 items,
            // or one whose size equals "myTopicAmount", shows a normal row.
            if ((position + 1) == topics.size() && lastPageSize >= 10
                    && lastPageSize != saveAmount) {
                // LOAD_MORE Item
                v = createTopicView(2, convertView, position);
            } else { // Normal Item
                v = createTopicView(1, convertView, position);
            }
            // A new listener carrying this position is attached on every bind. It replaces any
            // listener left on a recycled view.
            v.setOnClickListener(new PageItemClickListener(this, position));
            return v;
        }
    }
}
