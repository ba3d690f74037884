/*
 * Backs a feed list held in one static list that the singleton adapter and its load callback share
 * under lock. create builds the single instance, whose constructor either starts PreloadTask on
 * the cached RSS file or posts message 2 when that file is absent. reload and loadNextPage set the
 * one-based page, rebuild the query parameters and start an async request whose result
 * TrendsCallback merges into the list. getView binds each row through a recycled TrendViews
 * holder, showing up to three own and three forwarded pictures and wiring avatar and picture
 * clicks. setHandler must supply the UI handler before results or notifyFooter arrive.
 */
package unnamed;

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
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friendslist.RoundRectImageView;
import com.huawei.dsm.messenger.ui.trends.MyImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrendsAdapter2 extends BaseAdapter {

	/**
	 * Index in items where the most recently merged page starts; TrendsCallback sets it,
	 * notifyFooter sends it as arg1 and reload sets it back to 0.
	 */
	int itemPosition = 0;
	/**
	 * Set through setHandler; TrendsCallback reads it after a merge to post message 7 or 8, and
	 * clears it only on the message 7 path.
	 */
	boolean loadingMore = false;
	/**
	 * Set by create and cleared by reset, so getInstance returns null before the first create and
	 * after a reset.
	 */
	public static TrendsAdapter2 instance;
	private LayoutInflater inflater;
	public static final String baseUrl = AppConstants.friendDynamicInfoUrl;
	/**
	 * Rebuilt by initParams before each request and read by buildUrl.
	 */
	private Map requestParams;
	// 每页10条
	private static final int pageSize = 10;
	/**
	 * One-based page sent as "pageno". reload sets it to 1 and loadNextPage adds 1. TrendsFeedHandler
	 * takes 1 back on message 3, but never below 1.
	 */
	static int pageNumber = 1;

	/**
	 * Cached feed file in the app's private data directory, built once at class load, e.g.
	 * /data/data/<package>/RSS.xml.
	 */
	public final static String rssFilePath = "/data/data/"
			+ DsmApp.getContext().getPackageName() + "/RSS.xml";

	/**
	 * Static, so rows survive a new adapter; reset sets it to null, which getCount and getView
	 * treat as no data, and TrendsCallback recreates it. Changes and row binding both hold lock.
	 */
	public static List<MicroBlog> items = new ArrayList<MicroBlog>();
	public static final Object lock = new Object();
	
	/** 服务器返回的翻页标示 */
	private static int pageFlag = 0;
	private ListListener listener;

	/**
	 * Receives messages 7, 8, 9, 12 and 13; neither TrendsCallback nor notifyFooter checks it for
	 * null.
	 */
	Handler uiHandler;

	private ResultCallback loadCallback = new TrendsCallback(this);

	/**
	 * messageHandler is already assigned when loadLocalRss runs, because field initializers
	 * execute before the constructor body.
	 */
	private TrendsAdapter2(LayoutInflater factory, ListView list, ListListener listener) {

		this.listener = listener;
		this.inflater = factory;
		loadLocalRss();

	}

	public static synchronized TrendsAdapter2 getInstance() {
		return instance;
	}

	/**
	 * An existing instance is returned as is, so the arguments of later calls are ignored until
	 * reset.
	 */
	public static synchronized TrendsAdapter2 create(LayoutInflater factory,
			ListView list, ListListener listener) {
		if (instance == null) {
			instance = new TrendsAdapter2(factory, list, listener);
		}
		return instance;
	}

	/**
	 * Appends key=value pairs after '?', e.g. {mode=android, pageno=2} gives
	 * base?mode=android&pageno=2 in the map's iteration order; a null or empty map returns the
	 * base URL alone.
	 */
	private final String buildUrl(Map requestParams) {
		StringBuffer params = new StringBuffer(baseUrl);
		Set keys = null;
		if (requestParams != null && !requestParams.isEmpty()) {
			keys = requestParams.keySet();
			params.append('?');
		} else {
			return params.toString();
		}
		for (String key : (Set<String>) keys) {
			params.append(key).append('=').append(
					(String) requestParams.get(key)).append('&');
		}
		// The loop leaves one trailing '&', which this cut removes.
		return params.toString().substring(0, params.length() - 1);
	}

	/**
	 * Replaces the whole map each call, so only these four parameters are sent; the argument
	 * shadows the static pageNumber.
	 */
	private void initParams(String pageNumber) {
		requestParams = new HashMap();
		requestParams.put("itemcount", String.valueOf(pageSize));
		requestParams.put("pageno", pageNumber);
		requestParams.put("uid", AppConfig.userId);
		requestParams.put("mode", "android");
	}

	public void setHandler(Handler handler, boolean loadingMore) {
		this.loadingMore = loadingMore;
		uiHandler = handler;
	}

	/**
	 * Acts on the static instance, so after reset it does nothing.
	 */
	public void refresh() {
		if(instance != null) {
			instance.notifyDataSetChanged();
		}
	}
	
	/**
	 * Page 1 makes TrendsCallback clear items before merging, so the fetched page replaces the
	 * list.
	 */
	public void reload() {

		setPageNumber(1);
		initParams(String.valueOf(pageNumber));
		requestList();
		// true leads to listener.onClose().
		notifyLoadState(true);
		itemPosition = 0;

	}

	/**
	 * The page is advanced before requesting. Message 3 in TrendsFeedHandler steps it back.
	 */
	public void loadNextPage() {

		// From page 3 this sends pageno=4, and TrendsCallback appends rather than clears because
		// the page is not 1.
		pageNumber = pageNumber + 1;
		initParams(String.valueOf(pageNumber));
		requestList();

	}

	private void requestList() {

		// The result reaches TrendsCallback through loadCallback.
		ParsedRequestTask request = new ParsedRequestTask(loadCallback, 1);
		Log.i("jdoe", " blog list url is " + buildUrl(requestParams));
		request.setUrl(buildUrl(requestParams));
		TaskManager.getInstance().runAsync(request);

	}

	/**
	 * true calls onClose and false calls onOpen; with no listener nothing happens.
	 */
	void notifyLoadState(boolean isLoading) {

		if (listener != null) {
			if (isLoading) {
				listener.onClose();
			} else {
				listener.onOpen();
			}
		}

	}

	Handler messageHandler = new TrendsFeedHandler(this);

	private static boolean fileExists(File f) {
		if (f == null) {
			return false;
		}
		return f.exists();
	}

	private void loadLocalRss() {
		// new File never yields null, so this reduces to an exists check; a missing cache posts
		// message 2 instead of starting PreloadTask.
		if (fileExists(new File(rssFilePath)) == false)

		{
			Message msg = new Message();
			msg.what = 2;
			messageHandler.sendMessage(msg);
		} else {
			new PreloadTask(this).start();
		}
	}

	@Override
	public int getCount() {
		int count = items != null ? items.size() : 0;
		return count;
	}

	@Override
	public Object getItem(int index) {
		if (items != null && items.size() > index) {
			return items.get(index);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disables positions past count plus 3: with 10 items, position 13 gives 13-10-2=1, which
		// is not above 1, so it stays enabled; 14 gives 2 and is disabled.
		if (position - getCount() - 2 > 1) {
			return false;
		}
		return super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// items is null after reset; a blank ImageView is returned as the row.
		if (items == null) {
			return new ImageView(parent.getContext());
		} else {
			// Same lock TrendsCallback holds while changing items, so a row is not bound
			// mid-merge.
			synchronized (lock) {
				return bindView(1, convertView, position);
			}
		}

	}

	private View bindView(int itemType, View convertView, int position) {
		View view = null;
		TrendViews views = null;
		// A new row looks up each child once and keeps them in its tag; a recycled row reads that
		// holder back instead.
		if (convertView == null) {
			view = inflater.inflate(R.layout.trends_item_view, null);
			views = new TrendViews(this);
			views.headPortrait = (RoundRectImageView) view
					.findViewById(R.id.blog_head_portrait);
			views.blogImage = ((MyImage) view.findViewById(R.id.blog_image));
			views.userName = ((TextView) view.findViewById(R.id.blog_user_name));
			views.userName.getPaint().setFakeBoldText(true);
			views.refreshTime = (TextView) view
					.findViewById(R.id.blog_refresh_time);
			views.content = (TextView) view.findViewById(R.id.blog_content);
			views.picList = (LinearLayout) view
					.findViewById(R.id.blog_pic_list);
			views.localPic1Bg = (LinearLayout) view
					.findViewById(R.id.blog_local_pic1_bg);
			views.localPic2Bg = (LinearLayout) view
					.findViewById(R.id.blog_local_pic2_bg);
			views.localPic3Bg = (LinearLayout) view
					.findViewById(R.id.blog_local_pic3_bg);
			views.localPic1 = ((MyImage) view.findViewById(R.id.local_blog_pic1));
			views.localPic2 = ((MyImage) view.findViewById(R.id.local_blog_pic2));
			views.localPic3 = ((MyImage) view.findViewById(R.id.local_blog_pic3));

			// 转发博客区域
			ForwardViews forwardViews = new ForwardViews(this);
			forwardViews.forwardContent = (TextView) view
					.findViewById(R.id.forward_blog_content);
			forwardViews.forwardLayout = (LinearLayout) view
					.findViewById(R.id.forward_blog);
			forwardViews.forwardPic1 = ((MyImage) view
					.findViewById(R.id.forward_blog_pic1));
			forwardViews.forwardPic2 = ((MyImage) view
					.findViewById(R.id.forward_blog_pic2));
			forwardViews.forwardPic3 = ((MyImage) view
					.findViewById(R.id.forward_blog_pic3));
			forwardViews.picBg1 = (LinearLayout) view
					.findViewById(R.id.rt_blog_pic_bg1);
			forwardViews.picBg2 = (LinearLayout) view
					.findViewById(R.id.rt_blog_pic_bg2);
			forwardViews.picBg3 = (LinearLayout) view
					.findViewById(R.id.rt_blog_pic_bg3);

			forwardViews.forwardPicList = (LinearLayout) view
					.findViewById(R.id.forward_blog_pic_list);

			views.forwardBlock = forwardViews;
			views.divider = (ImageView) view.findViewById(R.id.image_divider);
			views.getMoreTrend = (TextView) view
					.findViewById(R.id.get_more_trend);
			views.commentNumber = (TextView) view
					.findViewById(R.id.blog_comment_number);
			views.forwardNumber = (TextView) view
					.findViewById(R.id.blog_forward_number);
			views.fromText = (TextView) view.findViewById(R.id.blog_from);

			view.setTag(views);
		} else {
			view = convertView;
			views = (TrendViews) view.getTag();
		}
		// position must be below items.size().
		MicroBlog item = (MicroBlog) items.get(position);
		new ImageLoadTask(item.portrait, item.uid, views.headPortrait)
				.run();
		// A new listener is set on every bind, so a recycled row never keeps the previous item's
		// click target.
		views.headPortrait.setOnClickListener(new ForwardClickListener(this, item));
		views.userName.setText(item.nick);
		views.refreshTime.setText(TimeDealUtil.getTimeAgo(item.time,
				DsmApp.getContext()));
		// Shown when either own or forwarded pictures exist; pics and rtPics must be non-null
		// because size() is called on both.
		if (item.pics.size() <= 0 && item.rtPics.size() <= 0) {
			views.blogImage.setVisibility(View.GONE);
		} else {
			views.blogImage.setVisibility(View.VISIBLE);
		}
		
		// Empty text is cleared and hidden.
		if (item.content == null || "".equals(item.content)) {
			views.content.setText("");
			views.content.setVisibility(View.GONE);
		} else {
			views.content.setVisibility(View.VISIBLE);
			RichTextHelper.applyRichText(views.content, item.content, DsmApp
					.getContext());
		}

		if (item.pics.size() > 0) {
			views.picList.setVisibility(View.VISIBLE);
			// Each slot gets the placeholder first, so a recycled row does not keep the previous
			// item's picture while the new one loads.
			ArrayList images = new ArrayList();
			images.add(views.localPic1);
			images.add(views.localPic2);
			images.add(views.localPic3);
			for (MyImage image : (ArrayList<MyImage>)images) {
				image.setImageResource(R.drawable.trend_small_bg);
			}
			ArrayList includers = new ArrayList();
			includers.add(views.localPic1Bg);
			includers.add(views.localPic2Bg);
			includers.add(views.localPic3Bg);
			bindImages(item.pics, images, includers);
		} else {
			views.picList.setVisibility(View.GONE);
			views.localPic1.setImageResource(R.drawable.trend_small_bg);
			views.localPic3.setImageResource(R.drawable.trend_small_bg);
			views.localPic2.setImageResource(R.drawable.trend_small_bg);
		}
		// Pads the count with a space on each side, e.g. 5 shows as " 5 "; the forward count gets
		// only a leading space.
		views.commentNumber.setText(" " + item.commentNum + " ");

		views.forwardNumber.setText(" " + item.rtNum);
		views.fromText.setText(item.source);
		// The forward block is hidden only when it has neither text nor pictures.
		if ((item.rtContent == null || "".equals(item.rtContent))
				&& item.rtPics.size() <= 0) {
			views.forwardBlock.forwardLayout.setVisibility(View.GONE);
			views.forwardBlock.forwardPic1
					.setImageResource(R.drawable.trend_small_bg);
			views.forwardBlock.forwardPic3
					.setImageResource(R.drawable.trend_small_bg);
			views.forwardBlock.forwardPic2
					.setImageResource(R.drawable.trend_small_bg);
		} else {
			views.forwardBlock.forwardLayout.setVisibility(View.VISIBLE);
			views.forwardBlock.forwardContent.setVisibility(View.VISIBLE);

			// E.g. nick amy, id 42 and content hi render as "@amy [ 42]/@：hi"; empty content
			// leaves just the prefix.
			RichTextHelper.applyRichText(views.forwardBlock.forwardContent,
					"@" + item.rtRootNick + " [ " + item.rtRootId
							+ "]/@：" + (TextUtils.isEmpty(item.rtContent) ? ""
							: item.rtContent), DsmApp.getContext());
			if (item.rtPics.size() > 0) {
				views.forwardBlock.forwardPicList.setVisibility(View.VISIBLE);
				ArrayList images = new ArrayList();
				images.add(views.forwardBlock.forwardPic1);
				images.add(views.forwardBlock.forwardPic2);
				images.add(views.forwardBlock.forwardPic3);
				for (MyImage image : (ArrayList<MyImage>)images) {
					image.setImageResource(R.drawable.trend_small_bg);
				}
				ArrayList includers = new ArrayList();
				includers.add(views.forwardBlock.picBg1);
				includers.add(views.forwardBlock.picBg2);
				includers.add(views.forwardBlock.picBg3);
				bindImages(item.rtPics, images, includers);
			} else {
				views.forwardBlock.forwardPicList.setVisibility(View.GONE);
				views.forwardBlock.forwardPic1
						.setImageResource(R.drawable.trend_small_bg);
				views.forwardBlock.forwardPic3
						.setImageResource(R.drawable.trend_small_bg);
				views.forwardBlock.forwardPic2
						.setImageResource(R.drawable.trend_small_bg);
			}
		}

		return view;

	}

	/**
	 * Shows one slot per picture, at most three, and pictures past the third are ignored. images
	 * and includers must each hold at least three entries. Each AddressInfo's country goes to the
	 * click dialog and its province to BitmapLoadTask. Size 0 leaves visibility unchanged.
	 */
	private void bindImages(ArrayList pics, ArrayList images,
			ArrayList includers) {
		// Two pictures show slots 0 and 1 and hide slot 2; five take the default branch.
		switch (pics != null ? pics.size() : 0) {
		case 0:
			break;
		case 1:
			((LinearLayout) includers.get(0)).setVisibility(View.VISIBLE);
			((MyImage) images.get(0))
					.setOnClickListener(new PicClickListener(this,
							((AddressInfo) pics.get(0)).country));
			((LinearLayout) includers.get(1)).setVisibility(View.GONE);
			((LinearLayout) includers.get(2)).setVisibility(View.GONE);
			new BitmapLoadTask(((AddressInfo) pics.get(0)).province,
					(ImageView) images.get(0)).run();
			break;
		case 2:
			((LinearLayout) includers.get(0)).setVisibility(View.VISIBLE);
			((MyImage) images.get(0))
					.setOnClickListener(new PicClickListener(this,
							((AddressInfo) pics.get(0)).country));
			new BitmapLoadTask(((AddressInfo) pics.get(0)).province,
					(ImageView) images.get(0)).run();
			((LinearLayout) includers.get(1)).setVisibility(View.VISIBLE);
			((MyImage) images.get(1))
					.setOnClickListener(new PicClickListener(this,
							((AddressInfo) pics.get(1)).country));
			((LinearLayout) includers.get(2)).setVisibility(View.GONE);
			new BitmapLoadTask(((AddressInfo) pics.get(1)).province,
					(ImageView) images.get(1)).run();
			break;
		default:
			((LinearLayout) includers.get(0)).setVisibility(View.VISIBLE);
			((MyImage) images.get(0))
					.setOnClickListener(new PicClickListener(this,
							((AddressInfo) pics.get(0)).country));
			new BitmapLoadTask(((AddressInfo) pics.get(0)).province,
					(ImageView) images.get(0)).run();
			((LinearLayout) includers.get(1)).setVisibility(View.VISIBLE);
			((MyImage) images.get(1))
					.setOnClickListener(new PicClickListener(this,
							((AddressInfo) pics.get(1)).country));
			new BitmapLoadTask(((AddressInfo) pics.get(1)).province,
					(ImageView) images.get(1)).run();
			((LinearLayout) includers.get(2)).setVisibility(View.VISIBLE);
			((MyImage) images.get(2))
					.setOnClickListener(new PicClickListener(this,
							((AddressInfo) pics.get(2)).country));
			new BitmapLoadTask(((AddressInfo) pics.get(2)).province,
					(ImageView) images.get(2)).run();
			break;
		}
	}

	/**
	 * Clears the static state so the next create builds a fresh adapter and the next request
	 * starts from page 1.
	 */
	public static void reset() {
		instance = null;
		pageNumber = 1;
		items = null;
		setPageFlag(0);
	}

	static void setPageFlag(int pageFlag) {
		TrendsAdapter2.pageFlag = pageFlag;
	}

	private static void setPageNumber(int pageNumber) {
		TrendsAdapter2.pageNumber = pageNumber;
	}

	/**
	 * E.g. after 40 held items are trimmed to 30 before a merge, arg1 is 30.
	 */
	final void notifyFooter() {
		Message msg = uiHandler
				.obtainMessage(9);
		msg.arg1 = itemPosition;
		uiHandler.sendMessage(msg);
	}

}
