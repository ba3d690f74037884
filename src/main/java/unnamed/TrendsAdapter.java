/*
 * Backs a list of trend posts for five list kinds chosen by type, building each request URL from a
 * per-type path plus the parameters in requestParams. Requests go out through fetchFromServer with
 * TrendsResponseHandler as callback, whose success path calls onPageLoaded and then saveToCache.
 * onPageLoaded merges the page into items under lock and posts messages to handler. getView binds
 * one MicroBlog per row and reuses row views through a TrendViewHolder tag. Page 1 replaces the
 * list, later pages append, and the list is trimmed from the front once it would reach 41 entries.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.MyImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 动态列表适配器(My Trends/Trends from others/Mention me共用)
 *
 */
public class TrendsAdapter extends BaseAdapter {

    /**
     * Base paths picked by buildUrl from type: 1 my trends, 2 friend, 3 mention, 4 topic, 5
     * nearby.
     */
    public static final String myTrendsPath = AppConstants.getMineDynamicInfoUrl;

    public static final String friendTrendsPath = AppConstants.getFriendDynamicInfoUrl;

    public static final String mentionPath = AppConstants.showMentionMeDynamicUrl;

    public static final String topicPath = AppConstants.getTopicDetailInfoUrl;

    public static final String nearbyPath = AppConstants.getDynamicListByLocationUrl ;

    /**
     * 列表中的动态数据集合
     */
    public List items = new ArrayList();

    int removePosition;

    Handler resultHandler;

    /**
     * 动态数量
     */
    public int totalCount = 0;

    /**
     * Current page. A value of 1 makes onPageLoaded clear the list, and higher values append.
     * loadNextPage and loadNextNearbyPage raise it before requesting, and the reload methods reset
     * it to 1.
     */
    public int pageNo = 1;

    /**
     * Query parameters for the next request, replaced whole by setPageParams or fillNearbyParams
     * and read by buildUrl; values must be Strings because buildUrl casts them.
     */
    public Map requestParams;

    /**
     * 动态类型 1=我的动态 2=他人的动态 3=@我的动态 4=根据话题查看动态
     */
    public int type;

    /**
     * Sent as the uid parameter by setPageParams; the nearby parameters use AppConfig.n instead.
     */
    public String uid;

    /**
     * 布局填充器
     */
    public LayoutInflater inflater;

    /**
     * Called with onClose each time a request is started; may be null.
     */
    public ListListener pageListener;

    TaskListener listListener;

    /**
     * Only type 4 sends it, as topictext, and only when it is non-empty.
     */
    public String topicText;

    /**
     * Guards items between the merge in onPageLoaded and row binding in getView.
     */
    private final Object lock = new Object();

    /**
     * Null when the shorter constructor is used, which turns off both cache reads and saveToCache.
     */
    public KeyValueStore cache;

    /**
     * Set by the caching constructor for types 1, 2 and 3; types 4 and 5 keep the initial value.
     */
    public String cacheKey = "";

    /**
     * Stored by setLocation and sent by fillNearbyParams; unless setLocation ran first, the nearby
     * parameters hold null.
     */
    private String longitude;

    private String latitude;
    /**
     * handler对象
     */
    public Handler handler = new TrendsAdapterHandler(this);

    /**
     * One callback instance passed to every ParsedRequestTask this adapter starts.
     */
    public ResultCallback responseCallback = new TrendsResponseHandler(this);

    /**
     * Overwritten on each bind; it holds only the row being bound at that moment.
     */
    private TrendViewHolder viewHolder;

    /**
     * Index in items where the latest merged page begins; the reload methods reset it to 0.
     */
    int newItemStart = 0;


    /**
     * A null cache skips all loading here. A cached page is shown without any request. Otherwise
     * every type but 4 and 5 fetches page 1.
     */
    public TrendsAdapter(LayoutInflater inflater, int type, String uid,
                         ListListener listener, TaskListener listListener, KeyValueStore cache) {
        this.type = type;
        this.uid = uid;
        this.inflater = inflater;
        this.pageListener = listener;
        this.listListener = listListener;
        if (cache != null) {
            this.cache = cache;
            // Only these three types get a key; saveToCache also refuses other types.
            if (this.type == 1) {
                cacheKey = "my_trends";
            } else if (this.type == 3) {
                cacheKey = "mention_me";
            } else if (this.type == 2) {
                cacheKey = "friend_trends";
            }
            FeedList cached = (FeedList) this.cache.get(cacheKey);
            if (cached != null) {
                // pageNo is still 1 here, so the cached page replaces the empty list and no
                // request is made.
                onPageLoaded(cached);
            } else if (this.type != 4 && this.type != 5) {
                setPageParams(String.valueOf(1));
                fetchFromServer();
            }

        }

    }

    /**
     * Works like the caching constructor without a cache: types other than 4 and 5 request page 1
     * at once, and types 4 and 5 load nothing until a load method is called.
     */
    public TrendsAdapter(LayoutInflater inflater, int type, String uid,
                         ListListener listener, TaskListener listListener) {
        this.type = type;
        this.uid = uid;
        this.inflater = inflater;
        this.pageListener = listener;
        this.listListener = listListener;
        if (this.type != 4 && this.type != 5) {
            setPageParams(String.valueOf(1));
            fetchFromServer();
        }

    }

    /**
     * 绑定数据与视图
     */
    private View bindItemView(int selectType, View convertView, int lastPosition) {
        viewHolder = null;
        View soft = null;
        // A fresh inflate is the only case that looks up the subviews; the holder rides on the
        // view's tag, so binds on a recycled convertView skip findViewById.
        if (convertView == null) {
            soft = inflater.inflate(R.layout.trends_item_view, null);
            viewHolder = new TrendViewHolder(this);
            viewHolder.headerLayout = (LinearLayout) soft
                    .findViewById(R.id.blog);
            viewHolder.avatarView = (MyImage) viewHolder.headerLayout
                    .findViewById(R.id.blog_head_portrait);
            viewHolder.nameView = (TextView) viewHolder.headerLayout
                    .findViewById(R.id.blog_user_name);
            viewHolder.timeView = (TextView) viewHolder.headerLayout
                    .findViewById(R.id.blog_refresh_time);
            viewHolder.sourceIcon = (ImageView) viewHolder.headerLayout
                    .findViewById(R.id.blog_image);
            viewHolder.sourceText = (TextView) viewHolder.headerLayout
                    .findViewById(R.id.blog_content);
            viewHolder.divider = viewHolder.headerLayout
                    .findViewById(R.id.blog_pic_list);
            viewHolder.picture1 = (MyImage) viewHolder.headerLayout
                    .findViewById(R.id.local_blog_pic1);
            viewHolder.picture2 = (MyImage) viewHolder.headerLayout
                    .findViewById(R.id.local_blog_pic2);
            viewHolder.picture3 = (MyImage) viewHolder.headerLayout
                    .findViewById(R.id.local_blog_pic3);
            viewHolder.pictureRow1 = (LinearLayout) viewHolder.headerLayout
                    .findViewById(R.id.blog_local_pic1_bg);
            viewHolder.pictureRow2 = (LinearLayout) viewHolder.headerLayout
                    .findViewById(R.id.blog_local_pic2_bg);
            viewHolder.pictureRow3 = (LinearLayout) viewHolder.headerLayout
                    .findViewById(R.id.blog_local_pic3_bg);
            viewHolder.contentView = (TextView) viewHolder.headerLayout
                    .findViewById(R.id.blog_comment_number);
            viewHolder.repostCountView = (TextView) viewHolder.headerLayout
                    .findViewById(R.id.blog_forward_number);
            viewHolder.commentCountView = (TextView) viewHolder.headerLayout
                    .findViewById(R.id.blog_from);

            viewHolder.bottomDivider = viewHolder.headerLayout
                    .findViewById(R.id.forward_blog);
            viewHolder.locationView = (TextView) viewHolder.headerLayout
                    .findViewById(R.id.forward_blog_content);
            viewHolder.footerDivider = viewHolder.headerLayout
                    .findViewById(R.id.forward_blog_pic_list);
            viewHolder.picture4 = (MyImage) viewHolder.headerLayout
                    .findViewById(R.id.forward_blog_pic1);
            viewHolder.picture5 = (MyImage) viewHolder.headerLayout
                    .findViewById(R.id.forward_blog_pic2);
            viewHolder.picture6 = (MyImage) viewHolder.headerLayout
                    .findViewById(R.id.forward_blog_pic3);

            viewHolder.pictureRow4 = (LinearLayout) viewHolder.headerLayout
                    .findViewById(R.id.rt_blog_pic_bg1);
            viewHolder.pictureRow5 = (LinearLayout) viewHolder.headerLayout
                    .findViewById(R.id.rt_blog_pic_bg2);
            viewHolder.pictureRow6 = (LinearLayout) viewHolder.headerLayout
                    .findViewById(R.id.rt_blog_pic_bg3);
            soft.setTag(viewHolder);
        } else {
            soft = convertView;
            viewHolder = (TrendViewHolder) soft.getTag();
        }
        // lastPosition is the adapter position; getView calls this under lock, so items cannot
        // change during the bind.
        MicroBlog trend = (MicroBlog) items.get(lastPosition);
        // Listeners are replaced on every bind, so a recycled row acts on the trend it now shows,
        // not the one it held before.
        soft.setOnClickListener(new TrendItemClickListener(this, trend));

        soft.setOnLongClickListener(new TrendLongClickListener(this, trend,
                lastPosition));
        ImageLoadTask avatarRunable = new ImageLoadTask(trend.portrait,
                trend.uid, viewHolder.avatarView);
        // run() is called directly, so the avatar task executes on this thread before binding
        // continues; the picture tasks in bindImages run the same way.
        avatarRunable.run();
        viewHolder.avatarView.setOnClickListener(new TrendsAvatarClickListener(
                this, trend));
        viewHolder.nameView.getPaint().setFakeBoldText(true);
        viewHolder.nameView.setText(trend.nick);
        viewHolder.timeView.setText(TimeDealUtil.getTimeAgo(trend.time,
                AppExitHelper.hostActivity));
        // The marker shows when either the post or the reposted post has pictures.
        if (trend.pics.size() > 0 || trend.rtPics.size() > 0) {
            viewHolder.sourceIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sourceIcon.setVisibility(View.GONE);
        }
        if (trend.content != null && !"".equals(trend.content)) {
            viewHolder.sourceText.setVisibility(View.VISIBLE);
            RichTextHelper.applyRichText(viewHolder.sourceText,
                    trend.content, DsmApp.getContext());
        } else {
            viewHolder.sourceText.setVisibility(View.GONE);
        }
        // Each picture slot is reset to the placeholder before bindImages, so a recycled row never
        // shows the previous post's bitmap in a slot that is left unfilled.
        if (trend.pics.size() > 0) {
            viewHolder.divider.setVisibility(View.VISIBLE);
            ArrayList<MyImage> pictures = new ArrayList<MyImage>();
            pictures.add(viewHolder.picture1);
            pictures.add(viewHolder.picture2);
            pictures.add(viewHolder.picture3);
            for (MyImage p : pictures) {
                p.setImageResource(R.drawable.trend_small_bg);
            }
            ArrayList<LinearLayout> rows = new ArrayList<LinearLayout>();
            rows.add(viewHolder.pictureRow1);
            rows.add(viewHolder.pictureRow2);
            rows.add(viewHolder.pictureRow3);
            bindImages(trend.pics, pictures, rows);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
            // 防止因为视图的复用导致bitmap显示错乱
            viewHolder.picture1.setImageResource(R.drawable.trend_small_bg);
            viewHolder.picture2.setImageResource(R.drawable.trend_small_bg);
            viewHolder.picture3.setImageResource(R.drawable.trend_small_bg);
        }
        // contentView and repostCountView get the comment and repost counts after a space;
        // commentCountView, despite its name, gets trend.source.
        viewHolder.contentView.setText(" " + trend.commentNum);
        viewHolder.repostCountView.setText(" " + trend.rtNum);
        viewHolder.commentCountView.setText(trend.source);
        // The repost block shows when the reposted post has text or pictures. Its line reads @nick
        // [ id]/@： followed by the text: nick ann, id 7 and text hi give "@ann [ 7]/@：hi", and
        // empty text leaves the line ending at the colon.
        if ((trend.rtContent != null && !"".equals(trend.rtContent))
                || trend.rtPics.size() > 0) {
            viewHolder.bottomDivider.setVisibility(View.VISIBLE);
            viewHolder.locationView.setVisibility(View.VISIBLE);
            RichTextHelper.applyRichText(
                    viewHolder.locationView,
                    "@" + trend.rtRootNick + " [ "
                            + trend.rtRootId + "]" + "/@" + "："
                            + (TextUtils.isEmpty(trend.rtContent) ? "" : trend.rtContent), DsmApp.getContext());

            if (trend.rtPics.size() > 0) {
                viewHolder.footerDivider.setVisibility(View.VISIBLE);
                ArrayList<MyImage> list = new ArrayList<MyImage>();
                list.add(viewHolder.picture4);
                list.add(viewHolder.picture5);
                list.add(viewHolder.picture6);
                for (MyImage pic : list) {
                    pic.setImageDrawable(null);
                }
                ArrayList<LinearLayout> rows = new ArrayList<LinearLayout>();
                rows.add(viewHolder.pictureRow4);
                rows.add(viewHolder.pictureRow5);
                rows.add(viewHolder.pictureRow6);
                bindImages(trend.rtPics, list, rows);
            } else {
                viewHolder.footerDivider.setVisibility(View.GONE);
                // 防止因为视图的复用导致bitmap显示错乱
                viewHolder.picture4.setImageResource(R.drawable.trend_small_bg);
                viewHolder.picture5.setImageResource(R.drawable.trend_small_bg);
                viewHolder.picture6.setImageResource(R.drawable.trend_small_bg);
            }
        } else {
            viewHolder.bottomDivider.setVisibility(View.GONE);
            viewHolder.locationView.setVisibility(View.GONE);
            viewHolder.footerDivider.setVisibility(View.VISIBLE);
            // 防止因为视图的复用导致bitmap显示错乱
            viewHolder.picture4.setImageResource(R.drawable.trend_small_bg);
            viewHolder.picture5.setImageResource(R.drawable.trend_small_bg);
            viewHolder.picture6.setImageResource(R.drawable.trend_small_bg);
        }
        return soft;
    }

    /**
     * 按图片数量显示最多三张图片并绑定点击预览
     */
    private void bindImages(List images, ArrayList<MyImage> pics,
                            ArrayList<LinearLayout> list) {
        // A null list counts as empty. Case 0 changes nothing, so rows keep their last visibility;
        // bindItemView calls this only with at least one image. Any size of 3 or more takes the
        // default branch and shows the first three images, ignoring the rest.
        switch (images != null ? images.size() : 0) {
            // 没有图片
            case 0:
                break;
            // 只有一张图片
            case 1:
                list.get(0).setVisibility(View.VISIBLE);
                // Rows for unused slots are hidden; both lists must hold at least three entries,
                // since indexes 0 to 2 are used.
                list.get(1).setVisibility(View.GONE);
                list.get(2).setVisibility(View.GONE);
                // Each image's country value becomes the tap-to-preview target, and its province
                // value is the source BitmapLoadTask loads into the slot; elements must be
                // AddressInfo or the cast throws.
                pics.get(0).setOnClickListener(
                        new PicPreviewClickListener(this,
                                ((AddressInfo) images.get(0)).country));
                BitmapLoadTask imageRunable = new BitmapLoadTask(
                        ((AddressInfo) images.get(0)).province, pics.get(0));
                imageRunable.run();
                break;
            // 只有两张图片
            case 2:
                list.get(0).setVisibility(View.VISIBLE);
                pics.get(0).setOnClickListener(
                        new PicPreviewClickListener(this,
                                ((AddressInfo) images.get(0)).country));
                imageRunable = new BitmapLoadTask(
                        ((AddressInfo) images.get(0)).province, pics.get(0));
                imageRunable.run();
                list.get(1).setVisibility(View.VISIBLE);
                pics.get(1).setOnClickListener(
                        new PicPreviewClickListener(this,
                                ((AddressInfo) images.get(1)).country));
                list.get(2).setVisibility(View.GONE);
                BitmapLoadTask imageRunable2 = new BitmapLoadTask(
                        ((AddressInfo) images.get(1)).province, pics.get(1));
                imageRunable2.run();
                break;
            // 有三张图片
            default:
                list.get(0).setVisibility(View.VISIBLE);
                pics.get(0).setOnClickListener(
                        new PicPreviewClickListener(this,
                                ((AddressInfo) images.get(0)).country));
                imageRunable = new BitmapLoadTask(
                        ((AddressInfo) images.get(0)).province, pics.get(0));
                imageRunable.run();
                list.get(1).setVisibility(View.VISIBLE);
                pics.get(1).setOnClickListener(
                        new PicPreviewClickListener(this,
                                ((AddressInfo) images.get(1)).country));
                imageRunable2 = new BitmapLoadTask(
                        ((AddressInfo) images.get(1)).province, pics.get(1));
                imageRunable2.run();
                list.get(2).setVisibility(View.VISIBLE);
                pics.get(2).setOnClickListener(
                        new PicPreviewClickListener(this,
                                ((AddressInfo) images.get(2)).country));
                BitmapLoadTask imageRunable3 = new BitmapLoadTask(
                        ((AddressInfo) images.get(2)).province, pics.get(2));
                imageRunable3.run();

                break;
        }
    }

    /**
     * Only posts what=333 to handler, which acts on it.
     */
    final void sendScrollMessage() {
        Message msg = new Message();
        msg.what = 333;
        handler.sendMessage(msg);
    }

    /**
     * Type picks the base path, then each entry is appended as key=value& and the final & is cut
     * off: {pageno=2} on type 1 gives myTrendsPath + "?pageno=2". HashMap order decides parameter
     * order, and values are appended without encoding here. An empty or null map returns the bare
     * path.
     */
    public final String buildUrl(Map requestParams) {
        StringBuffer buff = null;
        if (type == 1) {
            buff = new StringBuffer(myTrendsPath);
        } else if (type == 2) {
            buff = new StringBuffer(friendTrendsPath);
        } else if (type == 3) {
            buff = new StringBuffer(mentionPath);
        } else if (type == 4) {
            buff = new StringBuffer(topicPath);
        } else if(type == 5){
            buff = new StringBuffer(nearbyPath);

        }
        if (requestParams != null && !requestParams.isEmpty()) {
            Set<String> keys = requestParams.keySet();
            buff.append('?');
            for (String key : keys) {
                buff.append(key).append('=')
                        .append((String) requestParams.get(key)).append('&');
            }
            return buff.toString().substring(0, buff.length() - 1);
        }
        return buff.toString();
    }

    /**
     * Only a non-empty list of type 1, 2 or 3 is stored, and only when a cache exists. count is
     * the number of items held, which can differ from totalCount, and the FeedList wraps the
     * adapter's own list object rather than a copy.
     */
    public void saveToCache() {
        if (items != null && items.size() > 0) {
            FeedList target = new FeedList();
            target.count = String.valueOf(items.size());
            target.items = items;
            if (cache != null
                    && (type == 1 || type == 3 || type == 2)) {
                cache.put(target, cacheKey);
            }
        }
    }

    public void setResultHandler(Handler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * Merges one FeedList into items; a null result or null item list is ignored. A non-empty
     * count replaces totalCount, and page 1 clears the list first. If the merged size would be
     * under 41, the page is appended; otherwise up to 10 of the oldest entries are dropped first.
     * For example, 35 held plus 10 new is 45, so 10 go and 25 + 10 = 35 remain, with newItemStart
     * 25. Then message 111 (at least 10 items) or 222 is posted, followed by 1.
     */
    public void onPageLoaded(Object result) {
        FeedList response = (FeedList) result;
        if (response == null || response.items == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.count)) {
            // Integer.valueOf throws NumberFormatException on a non-numeric count.
            totalCount = Integer.valueOf(response.count);
        }
        synchronized (lock) {
            if (pageNo == 1) {
                items.clear();
            }
            if (items.size() + response.items.size() < 41) {
                newItemStart = items.size();
                items.addAll(response.items);
            } else {
                for (int k = 0; k < 10; k++) {
                    if (!items.isEmpty()) {
                        items.remove(0);
                    }
                }
                newItemStart = items.size();
                items.addAll(response.items);
            }
        }

        if (items.size() >= 10) {
            Message msg = new Message();
            msg.what = 111;
            handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 222;
            handler.sendMessage(msg);
        }

        // 提交UI更新请求
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Replaces requestParams with pageno and uid, plus topictext for type 4 when topicText is set.
     * The topic passes through Uri.encode twice, so a space becomes %2520, not %20.
     */
    public void setPageParams(String no) {
        requestParams = new HashMap();
        requestParams.put("pageno", no);
        requestParams.put("uid", uid);
        if (type == 4 && !TextUtils.isEmpty(topicText)) {
            requestParams.put("topictext", Uri.encode(Uri
                    .encode(getTopicText())));
        }
    }

    public void setLocation(String longitude,String latitude){
        this.longitude = longitude;
        this.latitude = latitude;
    }


    /**
     * pageNo is raised before the request, so the reply is appended rather than replacing the
     * list.
     */
    public void loadNextPage() {
        pageNo = pageNo + 1;
        setPageParams(String.valueOf(pageNo));
        fetchFromServer();
    }

    public void setTopicText(String text) {
        this.topicText = text;
    }

    /**
     * fillNearbyParams starts the request itself, so no separate fetch call is needed.
     */
    public void loadNextNearbyPage() {
        pageNo = pageNo + 1;
        fillNearbyParams();
    }

    /**
     * Builds the URL from the current requestParams, so one of the parameter methods must run
     * first; the URL is built twice, once for the log. After the task is handed to TaskManager,
     * pageListener.onClose is called, which in TrendsPageListener posts message 7.
     */
    public void fetchFromServer() {
        ParsedRequestTask req = new ParsedRequestTask(responseCallback, 2);
        Log.i("trendsdev"," my trends url is " + buildUrl(requestParams));
        req.setUrl(buildUrl(requestParams));
        TaskManager.getInstance().runAsync(req);
        if (pageListener != null) {
            pageListener.onClose();
        }
    }

    /**
     * newItemStart is reset after the task is handed off; onPageLoaded writes it again when the
     * page arrives.
     */
    public void reloadFirstPage() {
        pageNo = 1;
        setPageParams(String.valueOf(pageNo));
        fetchFromServer();
        newItemStart = 0;
    }

    public String getTopicText() {
        return topicText;
    }

    /**
     * Unlike reloadFirstPage, it leaves pageNo and newItemStart alone, so when pageNo is above 1
     * the reply is appended rather than treated as page 1.
     */
    public void loadFirstPage() {
        setPageParams(String.valueOf(1));
        fetchFromServer();
    }


    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position at or past the end instead of throwing.
        return items != null && items.size() > position ? (MicroBlog)items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a null list, an empty ImageView is returned instead of a trend row.
        if(items == null){
            convertView = new ImageView(parent.getContext());
            return convertView;
        }
        // Uses the same lock as onPageLoaded, so a row is never bound while the list is being
        // cleared or trimmed there.
        synchronized (lock) {
            return bindItemView(1, convertView, position);
        }
    }

    /**
     * Replaces requestParams with the nearby query and sends it at once. startNum carries pageNo
     * itself, so page 3 sends startNum=3, while resultSize and range are both 10. uid comes from
     * AppConfig.n, not the uid field, and longitude and latitude are null unless setLocation ran.
     */
    public void fillNearbyParams() {
        requestParams = new HashMap();
        requestParams.put("resultSize", String.valueOf(10));
        requestParams.put("startNum", String.valueOf(pageNo));
        requestParams.put("uid", AppConfig.n);
        requestParams.put("mode", "android");
        requestParams.put("longitude", longitude);
        requestParams.put("latitude", latitude);
        requestParams.put("range", String.valueOf(10));
        fetchFromServer();
    }

    public void reloadNearby() {
        pageNo = 1;
        fillNearbyParams();
        newItemStart = 0;
    }

    /**
     * Pull-to-refresh: page 1 again, by location for the nearby list (type 5).
     */
    public void refresh() {
        if (type == 5) {
            reloadNearby();
        } else {
            reloadFirstPage();
        }
    }

    /**
     * Footer tap: the next page, by location for the nearby list (type 5).
     */
    public void loadMore() {
        if (type == 5) {
            loadNextNearbyPage();
        } else {
            loadNextPage();
        }
    }

    /**
     * The publish screen opened from this list has closed after a post: the list starts again
     * from page 1 so that the post shows.
     */
    public void dismiss() {
        refresh();
    }

    /**
     * Retry after a failed load: shows the page saved in the cache, or fetches page 1 again.
     */
    public void getSavedTopicAmount() {
        // Setting pageNo to 1 before onPageLoaded makes the cached page replace the list instead
        // of appending to it.
        FeedList cached = cache != null ? (FeedList) cache.get(cacheKey) : null;
        if (cached != null) {
            pageNo = 1;
            onPageLoaded(cached);
        } else {
            refresh();
        }
    }
}
