/*
 * Shows one trend in detail: the poster's name and avatar, the text with its pictures, a forwarded
 * trend with its pictures, the newest comments, and a comment box with a face panel, plus share,
 * forward and menu actions. onCreate wires the views in a fixed order, draws any MicroBlog passed
 * in the intent at once, then sends a detail request through TrendDetailCallback. showTrend
 * replaces the blog and redraws everything. The blog field is the shared state that drawing,
 * sharing, forwarding and the menu all read, and images gathers every picture view so onDestroy
 * can release them. Public static accessors expose private fields and methods to code outside the
 * class.
 */
package com.huawei.dsm.messenger.ui.trends;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.friendslist.RoundRectImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.UrlConstants;
import unnamed.AppConfig;
import unnamed.BlogListViewBuilder;
import unnamed.CommentAdapter;
import unnamed.RichTextHelper;
import unnamed.MicroBlog;
import unnamed.AddressInfo;
import unnamed.AppHelper;
import unnamed.TrendDetailLongClickListener;
import unnamed.EmojiInsertListener;
import unnamed.BigImageClickListener;
import unnamed.TrendDataHandler;
import unnamed.TrendActionHandler;
import unnamed.TrendDetailCallback;
import unnamed.ShareClickListener;
import unnamed.TrendDetailActionClickListener;
import unnamed.CallClickListener;
import unnamed.TrendCommentInputFilter;
import unnamed.BigImageViewListener;
import unnamed.FacePanelToggleListener;
import unnamed.FriendInfoLoadTask;
import unnamed.HidePanelClickListener;
import unnamed.CommentReplyClickListener;
import unnamed.SendCommentClickListener;
import unnamed.TrendImageLoader;
import unnamed.MessageUtil;
import unnamed.TimeDealUtil;
import unnamed.PersonalCentersLauncher;
import unnamed.CodeCheckTask;
import unnamed.TaskManager;
import unnamed.ImageLoadTask;

/**
 * parameterMap.put on the raw HashMap is an unchecked call; the annotation silences such warnings
 * for the whole class.
 */
@SuppressWarnings("unchecked")
public class TrendsDetailActivity extends AppStoreActivity {
    /**
     * Checked in onKeyDown: if present and not finished when Back leaves the screen, it is
     * cancelled with interruption.
     */
    private FriendInfoLoadTask loadTask;

    private RoundRectImageView avatarView;

    private TextView friendNameView;

    private String friendPhoneNumber;

    private String friendName;  //好友名称

    /**
     * Cached by readIntentExtras and later read for the avatar URL and the blog extra, and used as
     * a null guard in bindFriendInfo, loadFriendAvatar and the IM menu item.
     */
    private Intent intent;

    private ImageButton shareButton;

    private ImageButton forwardButton;

    private View friendInfoView;

    private boolean loaded;

    private Button sendButton;

    private ImageView faceButton;

    private LinearLayout faceLayout;

    private EditText inputEdit;

    private TextView contentView;

    private TextView transpondContentView;

    private LinearLayout transpondView;

    private TextView timeView;

    private TextView sourceView;

    private TextView commentNumView;

    private LinearLayout commentList;

    private CommentAdapter commentAdapter;

    private TextView moreCommentsView;

    private LinearLayout odpShowLayout;

    private String trendId;

    /**
     * Null until loadBlog finds a BLOG_DATA extra or showTrend sets it; the drawing, share,
     * forward and delete code dereferences it without a check, while updateHeader and
     * onPrepareOptionsMenu test for null first.
     */
    private MicroBlog blog;

    
    private RotateImageView loadingImage;

    /**
     * Handed to PersonalCentersLauncher together with this activity when the face panel is built
     * in setupCommentInput.
     */
    private View.OnClickListener clickListener = new EmojiInsertListener(this);

    public static final String REQUEST_OK = "00000000";

    /**
     * 消息不存在
     * */
    public static final String FEEDS_NOT_EXIST = "28303016";

    public static final String BLOG_DATA = "blog_data";

    public static final String BLOG_CONTENT = "BLOG_CONTENT";

    /**
     * Every MyImage created by showTrendContent and showTranspondContent is added here; onDestroy
     * calls destroyBitmap on each and clears the list. showTrend does not empty it, so views from
     * earlier draws stay listed until then.
     */
    private List<MyImage> images = new ArrayList<MyImage>();

    /**
     * Exposed through getDataHandler; it is a separate handler from mHandler, which goes to the
     * delete dialog.
     */
    private Handler handler = new TrendDataHandler(this);

    /**
     * 删除feeds后的处理
     * */
    public Handler mHandler = new TrendActionHandler(this);

    /**
     * 获取好友电话号码KEY值
     * */
    public static final String FRIEND_PHONE_NUMBER = "friend_phone_number";

    /**
     * 获取好友姓名KEY值
     * */
    public static final String FRIEND_NAME = "friend_name";

    /**
     * 获取动态id的KEY值
     * */
    public static final String TREND_ID = "trend_id";

    /**
     * 获取用户id的KEY值
     * */
    public static final String USER_ID = "user_id";

    /**
     * 获取动态详情的URL KEY值
     * */
    public static final String TREND_DETAIL_URL = "trend_detail_url";

    /**
     * 获取好友头像URL的KEY值
     * */
    public static final String FRIEND_AVATAR_URL = "friend_avatar_url";

    private LinearLayout trendView;

    /**
     * Query parameters for the detail request, filled by setTrendsUrl and read by getRequestUrl
     * each time loadFriendDynamicDetailInfo runs, including on reload and after a comment is
     * posted.
     */
    public Map parameterMap;


    /**
     * 将读取的参数赋值给变量
     *
     */
    private void readIntentExtras() {
        // findViewById only works after setContentView, which onCreate calls first. Any of the
        // three extras may be absent, leaving its field null.
        odpShowLayout = (LinearLayout) findViewById(R.id.trends_detail_odp_show);
        intent = getIntent();
        friendPhoneNumber = intent.getStringExtra(FRIEND_PHONE_NUMBER);
        friendName = intent.getStringExtra(FRIEND_NAME);
        trendId = intent.getStringExtra(TREND_ID);
    }


    /**
     * 加载个人动态详情数据
     */
    private void loadFriendDynamicDetailInfo() {
        // The URL is rebuilt from parameterMap on every call, so reload and refreshComments send
        // the same query. The task is handed to TaskManager.runAsync with a TrendDetailCallback
        // made for this activity.
        CodeCheckTask checkTask = new CodeCheckTask(new TrendDetailCallback(this));
        Log.e("jdoe", " url is "+getRequestUrl(parameterMap));
        checkTask.setUrl(getRequestUrl(parameterMap));
        TaskManager.getInstance().runAsync(checkTask);
    }

    private void initViews() {
        trendView = (LinearLayout) findViewById(R.id.trend_view);
        contentView = (TextView) findViewById(R.id.trend_content);
        // LinkMovementMethod lets taps on link spans in the rich text be followed; the forward
        // text below gets the same treatment.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        transpondView = (LinearLayout) findViewById(R.id.transpond_trend_view);
        timeView = (TextView) findViewById(R.id.trend_time);
        sourceView = (TextView) findViewById(R.id.trend_srouce);
        transpondContentView = (TextView) findViewById(R.id.transpond_trend_content);
        transpondContentView.setMovementMethod(LinkMovementMethod.getInstance());
        commentNumView = (TextView) findViewById(R.id.trend_comment_num);
        commentList = (LinearLayout) findViewById(R.id.trend_comment_list);
    	// The spinner is made visible and started as soon as the screen is built.
    	loadingImage = (RotateImageView)findViewById(R.id.loading_img);
    	loadingImage.setVisibility(View.VISIBLE);
        loadingImage.start();
    }
    
    private void setupButtons() {
        shareButton = (ImageButton) findViewById(R.id.trends_detail_share);
        shareButton.setOnClickListener(new ShareClickListener(this));
        forwardButton = (ImageButton) findViewById(R.id.trends_detail_forward);
        forwardButton.setOnClickListener(new TrendDetailActionClickListener(this));
        friendInfoView = findViewById(R.id.trends_detail_friend_info);
        friendInfoView.setOnClickListener(new CallClickListener(this));
        // Taking focus on the friend header at startup keeps the comment EditText from being the
        // initially focused view.
        friendInfoView.setFocusable(true);
        friendInfoView.setFocusableInTouchMode(true);
        friendInfoView.requestFocus();
    }
    
    private void bindFriendInfo() {
    	friendNameView = (TextView) findViewById(R.id.trends_detail_friend_name);
        avatarView = (RoundRectImageView) findViewById(R.id.trends_detail_friend_avatar);
        // intent was set by readIntentExtras, which onCreate runs first; friendName may still be
        // null if the extra was missing.
        if (intent != null) {
            friendNameView.setText(friendName);
            
        }
    }
    
    private void loadFriendAvatar() {
        // avatarView comes from bindFriendInfo, so this must run after it. Without an avatar URL
        // extra only an error is logged and the view is left unchanged.
        if (intent != null && avatarView != null) {
            String friendAvatarUrl = intent.getStringExtra(FRIEND_AVATAR_URL);
            //用户头像的url
            if (friendAvatarUrl != null) {
                // run() is invoked directly instead of being handed to TaskManager.
                new ImageLoadTask(friendAvatarUrl, friendPhoneNumber, avatarView).run();
            } else {
                Log.e("===TrendsDetailActivity===", "Error!!!!Can't get the friend number!!!");
            }
        }
    }

    private void setupCommentInput() {
    	inputEdit = (EditText) findViewById(R.id.im_input);
        inputEdit.setHint(getString(R.string.trend_comment_send_text_hint));
        setInputFilters();
        inputEdit.setOnClickListener(new HidePanelClickListener(this));
        sendButton = (Button) findViewById(R.id.im_send);
        sendButton.setText(getString(R.string.trend_comment_send));
        sendButton.setOnClickListener(new SendCommentClickListener(this));
        faceButton = (ImageView) findViewById(R.id.face);
        faceButton.setOnClickListener(new FacePanelToggleListener(this));
        faceLayout = (LinearLayout) findViewById(R.id.face_layout_trends);
        // The face panel's view is built by PersonalCentersLauncher and appended to faceLayout;
        // onKeyDown hides faceLayout again on Back.
        PersonalCentersLauncher fl = new PersonalCentersLauncher(this, clickListener);
        faceLayout.addView(fl.getRootView());
    }

    private void setInputFilters() {
    	TrendCommentInputFilter inputfilter = new TrendCommentInputFilter(this);
        // InputFilters run in array order, so TrendCommentInputFilter receives text already cut by
        // the 2000-character cap.
        inputEdit.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(2000),
                inputfilter
        });
    }
    /**
     * Draws the main trend: its text, a long-press listener on the text and the trend area, and,
     * when updateImage is true, an optional title, a framed picture with a spinner and an optional
     * description for each entry in blog.pics, all appended to trendView. Time and source are
     * filled only when non-blank.
     */
    private void showTrendContent(boolean updateImage) {
        if (this.blog.content != null) {
            // replaceAll takes a regex, but these three patterns hold no special characters. Each
            // marker starts a new line: "see//@B: hi" becomes "see\n//@B: hi"; trim drops the
            // newline when the text begins with a marker.
            String trueContent = (this.blog.content.replaceAll("//@", "\n//@")
                .replaceAll("Image:", "\nImage:").replaceAll("图片:", "\n图片:")).trim();
            RichTextHelper.applyRichText(this.contentView, trueContent, this);
        }
        
        // The long-press listener gets the pictures of both the trend and its forward, own
        // pictures first, plus the share text and the content text that carries local image paths.
        List<AddressInfo> infos = new ArrayList<AddressInfo>();
        infos.addAll(blog.pics);
        infos.addAll(blog.rtPics);
        String contentText = buildContentText();
        TrendDetailLongClickListener listener = new TrendDetailLongClickListener(TrendsDetailActivity.this,
                buildShareText(),
                contentText,
                infos, this.blog.uid, this.blog.nick, 0);
        // Same listener as for contentView; findViewById returns the trendView found in initViews.
        findViewById(R.id.trend_view).setOnLongClickListener(listener);
        this.contentView.setOnLongClickListener(listener);

        if (updateImage) {
            if (!(this.blog.pics.isEmpty())) {
                // Width is 310 dp scaled by density. At density 1.5 that is 465 px.
                LinearLayout.LayoutParams trendParams =
                    new LinearLayout.LayoutParams((int) (AppConfig.density * 310), LinearLayout.LayoutParams.WRAP_CONTENT);
                // Unlike the 11 dp title margin, this 4 is raw pixels and is not scaled by
                // density.
                trendParams.topMargin = 4;
                Log.e("===TrendsDetailActivity===", "pic nums = " + blog.pics.size());
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The placeholder image and the spinner overlap in the middle of the frame.
                imageParams.gravity = Gravity.CENTER;
                // Title text spans the row. The top margin is 11 dp.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.topMargin = (int) (AppConfig.density * 11);
                // Each entry's city is shown as the title above the picture, country is the image
                // address handed to the loader, and district is the description shown below.
                for (int i = 0; i < this.blog.pics.size(); ++i) {
                    AddressInfo info = (AddressInfo) this.blog.pics.get(i);
    
                    if (!TextUtils.isEmpty(info.city)) {
                        TextView picTitleTextView = new TextView(this);
                        Log.e("===TrendsDetailActivity===", "pic pictitle = " + info.city);
                        RichTextHelper.applyRichText(picTitleTextView, info.city, this);
                        // The second setTextColor call replaces this one, so titles take the later
                        // color while descriptions keep this one.
                        picTitleTextView.setTextColor(-10066330);
                        picTitleTextView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
                        picTitleTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        picTitleTextView.setTextSize(16.0f);
                        picTitleTextView.setTextColor(-16514044);
                        this.trendView.addView(picTitleTextView, params1);
                    }
    
                    // Starts with the trend_big_bg placeholder; the loader is given both this
                    // image and the spinner stacked over it.
                    MyImage trendImageView = new MyImage(this);
                    trendImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    trendImageView.setImageResource(R.drawable.trend_big_bg);
                    trendImageView.setOnLongClickListener(listener);
                    FrameLayout frameLayout = new FrameLayout(this);
                    frameLayout.addView(trendImageView, imageParams);
                    RotateImageView rotateImageView = new RotateImageView(this);
                    rotateImageView.start();
                    frameLayout.addView(rotateImageView, imageParams);
                    // The address is trimmed before loading; the spinner reaches the loader
                    // through setImageView.
                    TrendImageLoader loader = new TrendImageLoader(info.country.trim(), trendImageView, 1);
                    loader.setImageView(rotateImageView);
                    loader.setReservedWidth(20);
                    loader.load();
                    // i is the index within blog.pics only, not within the combined list given
                    // to the long-press listener.
                    trendImageView.setOnClickListener(new BigImageViewListener(this, info, i));
    
                    // Recorded for onDestroy. The frame is then added with trendParams, whose
                    // width is 310 dp scaled by density.
                    this.images.add(trendImageView);
                    this.trendView.addView(frameLayout, trendParams);
                    if (!TextUtils.isEmpty(info.district)) {
                        TextView picDescTextView = new TextView(this);
                        Log.e("===TrendsDetailActivity===", "pic picdescription = " + info.district);
                        RichTextHelper.applyRichText(picDescTextView, info.district, this);
                        picDescTextView.setTextColor(-10066330);
                        picDescTextView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
                        picDescTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        picDescTextView.setTextSize(16.0f);
                        this.trendView.addView(picDescTextView);
                    }
                }
            }
        }
    
        // A blank time or source leaves the view as it was, so a redraw never clears an earlier
        // value.
        if ((this.blog.time != null) && (!(this.blog.time.trim().equalsIgnoreCase("")))) {
            this.timeView.setText(TimeDealUtil.getTimeAgo(this.blog.time.trim(), this));
        }
        if ((this.blog.source != null) && (!(this.blog.source.trim().equalsIgnoreCase(""))))
            this.sourceView.setText(this.blog.source.trim());
    }

    
    /**
     * Fetches imgUrl fully into memory and decodes it. Returns null for a null URL, a malformed
     * URL, any read error, or bytes BitmapFactory cannot decode. Both streams are closed in
     * finally whatever happens.
     */
    private Bitmap downloadBitmap(String imgUrl) {
        if (null == imgUrl) {
            return null;
        }
        URL downloadUrl = null;

        InputStream in = null;
        BufferedOutputStream out = null;
        byte[] data = null;
        ByteArrayOutputStream dataStream = null;
        Bitmap bitmap = null;
        
        try {
            downloadUrl = new URL(imgUrl);
            in = new BufferedInputStream(downloadUrl.openStream(), 4096);
            dataStream = new ByteArrayOutputStream();
            
            out = new BufferedOutputStream(dataStream, 4096);
            copyStream(in, out);
            // Flush before toByteArray, otherwise bytes still held in the 4096-byte buffer would
            // be missing from data.
            out.flush();
    
            data = dataStream.toByteArray();
    
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            
        } catch (MalformedURLException e) {
            Log.e("===TrendsDetailActivity===", "get avatar form url faild.....");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("===TrendsDetailActivity===", "get avatar form url faild.....");
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    
        return bitmap;
    }
    
    /**
     * Copies in 4096-byte chunks until read returns -1; it neither flushes nor closes, leaving
     * both to the caller.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[4096];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }
    
    /** Show friend avatar.
    *
    * @param bitmap avatar
    */
    private void setAvatar(Bitmap bitmap) {
        
        // A null bitmap only logs; the avatar view keeps what it already shows.
        if (bitmap != null){
            avatarView.setImageBitmap(bitmap);
        } else {
            Log.e("===TrendsDetailActivity===", "There is no friend info...");
        }
    }

    /**
     * Draws the forwarded trend into transpondView when it has a root id or root text; otherwise
     * it only logs and leaves transpondView's visibility as it is. The long-press listener here
     * uses the root author's id and nick instead of the poster's.
     */
    private void showTranspondContent(boolean updateImage) {
        if (!(TextUtils.isEmpty(this.blog.rtRootId))
            || (!(TextUtils.isEmpty(this.blog.rtContent)))) {
            this.transpondView.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            // Example: nick "B", id "7" and text "hi" give "@B [ 7]/@：hi"; with empty text the
            // string ends at the colon.
            String content = "@" + this.blog.rtRootNick + " [ "
                + this.blog.rtRootId + "]/@" + "：";
            if (!(TextUtils.isEmpty(this.blog.rtContent))) content = content + this.blog.rtContent;
            sb.append(content);
        
            RichTextHelper.applyRichText(this.transpondContentView, sb.toString(), this);
    
            List<AddressInfo> infos = new ArrayList<AddressInfo>();
            infos.addAll(blog.pics);
            infos.addAll(blog.rtPics);
            String contentText = buildContentText();
            TrendDetailLongClickListener listener = new TrendDetailLongClickListener(this, buildShareText(),
                    contentText,
                    infos, this.blog.rtRootId, this.blog.rtRootNick, 0);
            this.transpondView.setOnLongClickListener(listener);
            this.transpondContentView.setOnLongClickListener(listener);
            
            if (updateImage) {
                if (!(this.blog.rtPics.isEmpty())) {
                    // Forward pictures wrap their width and get 6 dp side margins, unlike the
                    // fixed 310 dp width used for the trend's own pictures.
                    LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = (int) (AppConfig.density * 6);
                    params.leftMargin = (int) (AppConfig.density * 6);
                    FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params3.gravity = Gravity.CENTER;
                    LinearLayout.LayoutParams picTitleParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    picTitleParams.topMargin = (int) (AppConfig.density * 11);
                    picTitleParams.leftMargin = (int) (AppConfig.density * 6);
                    picTitleParams.rightMargin = (int) (AppConfig.density * 6);
                    for (int i = 0; i < this.blog.rtPics.size(); ++i) {
                        AddressInfo info = (AddressInfo) this.blog.rtPics.get(i);
    
                        if (!TextUtils.isEmpty(info.city)) {
                            TextView picTitleTextView = new TextView(this);
                            Log.e("===TrendsDetailActivity===", "pic pictitle = " + info.city);
                            RichTextHelper.applyRichText(picTitleTextView, info.city, this);
                            picTitleTextView.setTextColor(-10066330);
                            picTitleTextView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
                            picTitleTextView.setMovementMethod(LinkMovementMethod.getInstance());
                            picTitleTextView.setTextSize(16.0f);
                            picTitleTextView.setTextColor(-16514044);
                            this.transpondView.addView(picTitleTextView,
                                picTitleParams);
                        }
    
                        // No FIT_CENTER scale type and no reserved width are set here, unlike the
                        // main trend's pictures.
                        MyImage trendImageView = new MyImage(this);
                        trendImageView.setImageResource(R.drawable.trend_big_bg);
                        FrameLayout frameLayout = new FrameLayout(this);
                        frameLayout.addView(
                            trendImageView, params3);
                        RotateImageView rotateImageView = new RotateImageView(this);
                        rotateImageView.start();
                        frameLayout.addView(rotateImageView, params3);
                        TrendImageLoader loader = new TrendImageLoader(info.country, trendImageView, 1);
                        loader.setImageView(rotateImageView);
                        loader.load();
                        // i is the position within blog.rtPics.
                        trendImageView
                            .setOnClickListener(new BigImageClickListener(this, info, i));
                        Log.e("===TrendsDetailActivity===", "pic url = " + info.country);
                        this.images.add(trendImageView);
                        trendImageView
                            .setOnLongClickListener(listener);
                        this.transpondView.addView(frameLayout, params);
                        if (!TextUtils.isEmpty(info.district)) {
                            TextView picDescTextView = new TextView(this);
                            Log.e("===TrendsDetailActivity===", "pic picdescription = " + info.district);
                            RichTextHelper.applyRichText(picDescTextView, info.district, this);
                            picDescTextView.setTextColor(-10066330);
                            picDescTextView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
                            picDescTextView.setMovementMethod(LinkMovementMethod.getInstance());
                            picDescTextView.setTextSize(16.0f);
                            this.transpondView.addView(picDescTextView);
                        }
                    }
                }
            }
        } else {
            Log.e("===TrendsDetailActivity===", "There is no transpond blog..");
        }
    }

    /**
     * 分享动态资讯
     *
     */
    private void shareTrend() {
        // Builds the same share text and picture list as the long-press listeners and hands them
        // to the static TrendDetailLongClickListener.shareContent. blog must already be set.
        String shareContent = buildShareText();
        
        List<AddressInfo> infos = new ArrayList<AddressInfo>();
        infos.addAll(blog.pics);
        infos.addAll(blog.rtPics);
        TrendDetailLongClickListener.shareContent(this, shareContent, buildContentText(), infos);
    }
    
    /**
     * BLOG_DATA is optional; when present the blog is drawn at once, before the detail request is
     * even sent, and showTrend later replaces it.
     */
    private void loadBlog() {
        Object obj = intent.getSerializableExtra(BLOG_DATA);
        if (obj != null) {
            blog = (MicroBlog) obj;
            showTrendContent(true);

            showTranspondContent(true);

            showComments(blog);
        }
    }

    /**
     * Shows the comment count and up to the 15 newest comments, newest first. With no comments it
     * returns before touching the list or revealing the comments section.
     */
    private void showComments(MicroBlog blog) {
        // 评论
        if (blog.comments == null || blog.comments.isEmpty()) {
            Log.e("===TrendsDetailActivity===", "No commemts....");
            return;
        }
        this.commentNumView.setText(getString(R.string.comment_num_preffix)
                + blog.comments.size() + getString(R.string.comment_num_suffix));
        this.commentAdapter = new CommentAdapter(blog.comments, this);
        this.commentList.removeAllViews();

        // 页面上最多展示最新的15条评论，start为展示的第一条评论的下标
        int start = blog.comments.size() <= 15 ? 0 : blog.comments.size() - 15;

        // Example: 20 comments give start 5, so indices 19 down to 5 are passed to getView, 15 in
        // all; 10 comments give start 0 and all are passed. getView's return value is not used
        // here.
        for (int i = blog.comments.size() - 1; i >= start; i--) {
            this.commentAdapter.getView(i, null, this.commentList);
        }
        
        // Only in this branch is moreCommentsView looked up, so addOldComments relies on it having
        // run.
        if (blog.comments.size() > 15) {
            this.moreCommentsView = (TextView) findViewById(R.id.trend_more_comments);
            this.moreCommentsView.setVisibility(View.VISIBLE);
            this.moreCommentsView.setOnClickListener(new CommentReplyClickListener(this, blog));
        }
        findViewById(R.id.trend_comments).setVisibility(View.VISIBLE);
    }

    /**
     * Adds the comments showComments skipped, from index size-16 down to 0, and hides the more
     * link. With 20 comments that is indices 4 to 0. moreCommentsView must have been found by
     * showComments, which happens only with more than 15 comments.
     */
    private void addOldComments(LinearLayout commentList, MicroBlog blog) {
        this.moreCommentsView.setVisibility(View.GONE);
        for (int i = blog.comments.size()
            - 15 - 1; i >= 0; i--)
            this.commentAdapter.getView(i, null, commentList);
    }

    /**
     * Called when transpond the blog of user.
     *
     */
    public void forwardBlog() {
        // A trend of feedType "2" with no root id cannot be forwarded; the user gets a toast and
        // nothing opens.
        if ((this.blog.feedType != null) 
                && (this.blog.feedType.equals("2")) 
                && (TextUtils.isEmpty(this.blog.rtRootId))) {
            Toast toast = Toast
                    .makeText(DsmApp.getContext(), R.string.publishblog_prompt_tran_feed_fail, Toast.LENGTH_LONG);
            toast.show();
            return;
        }
        // Without both the poster number and the trend id nothing happens.
        if ((this.friendPhoneNumber != null) && (this.trendId != null)) {
            Intent publishBlog = new Intent(this,
                PublishBlogActivity.class);
            publishBlog.setAction("com.huawei.dsm.messenger.ui.trends.transpond");
            publishBlog.putExtra("userId", this.friendPhoneNumber);
            publishBlog.putExtra("feedId", this.trendId);
            // When this trend is itself a forward, the editor is prefilled with this poster's part
            // of the chain: name "B", number "7" and content "hi" give "//@B [ 7]/@：hi". A null
            // content is first set to "" on the blog itself.
            if (!TextUtils.isEmpty(this.blog.rtRootId)) {
                if (this.blog.content == null) {
                    this.blog.content = "";
                }
                publishBlog.putExtra("transpond_content", "//@"
                        + this.friendName + " [ " + this.friendPhoneNumber + "]/@：" + this.blog.content);
            }
            startActivity(publishBlog);
        }
    }
    /**
     * Maps a picture URL to a local file path under external storage in
     * DsmMessenger/Trend/TrendsImages, named by TrendImageLoader.getFileName; returns null for an
     * empty URL. The result does not depend on whether storage is mounted.
     */
    private String getTrendImagePath(String pictureurl) {
        if (TextUtils.isEmpty(pictureurl)) {
            Log.e("===TrendsDetailActivity===", "picurl is null......");
            return null;
        }
        String state = Environment.getExternalStorageState();
        if ("mounted".equals(state)) {
            return Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/DsmMessenger/Trend/TrendsImages/"
                    + new TrendImageLoader(pictureurl, null, 0).getFileName();
        }
        return Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/DsmMessenger/Trend/TrendsImages/"
                + new TrendImageLoader(pictureurl, null, 0).getFileName();
    }
    
    /**
     * Share variant: for each picture appends its title (city) and description (district) with no
     * separator and no image path. A null or empty list, or a null buffer, adds nothing.
     */
    private void appendPictureTexts(StringBuffer sb, List<AddressInfo> infos) {
        if ((infos != null) && (!(infos.isEmpty())) && (sb != null)) {
            Iterator<AddressInfo> iter = infos.iterator();
            while (iter.hasNext()) {
                AddressInfo info = iter.next();
                if (!TextUtils.isEmpty(info.city)) {
                    sb.append(info.city);
                }
                if (!TextUtils.isEmpty(info.district))
                    sb.append(info.district);
            }
        }
    }
    /**
     * Content variant: like appendPictureTexts but puts the local image path between title and
     * description, each on its own line. Example: city "A", country u and district "B" append
     * "A\n" + path for u + "\nB".
     */
    private void appendPlainTexts(StringBuffer sb, List<AddressInfo> infos) {
        if ((infos != null) && (!(infos.isEmpty())) && (sb != null)) {
            Iterator<AddressInfo> iter = infos.iterator();
            while (iter.hasNext()) {
                AddressInfo info = iter.next();
                if (!TextUtils.isEmpty(info.city)) {
                    sb.append(info.city);
                }
                sb.append("\n");
                sb.append(getTrendImagePath(info.country));
                sb.append("\n");
                if (!TextUtils.isEmpty(info.district))
                    sb.append(info.district);
            }
        }
    }

    private String buildContentText() {
        StringBuffer sb = new StringBuffer(TextUtils.isEmpty(this.blog.content) ? "" : this.blog.content);
        appendPlainTexts(sb, this.blog.pics);

        if (!(TextUtils.isEmpty(this.blog.rtRootId))
            && (!(TextUtils.isEmpty(this.blog.rtRootNick)))) {
            sb.append("//@").append(this.blog.rtRootNick).append(" [ ").append(
                this.blog.rtRootId).append("]/@ : ");
            sb.append(TextUtils.isEmpty(this.blog.rtContent) ? "" : this.blog.rtContent);
        }

        appendPlainTexts(sb, this.blog.rtPics);
        return sb.toString();
    }

    /**
     * Same layout as buildContentText, but picture texts come from appendPictureTexts and so carry
     * no local paths.
     */
    private String buildShareText() {
        StringBuffer sb = new StringBuffer(TextUtils.isEmpty(this.blog.content) ? "" : this.blog.content);
        appendPictureTexts(sb, this.blog.pics);

        if (!(TextUtils.isEmpty(this.blog.rtRootId))
            && (!(TextUtils.isEmpty(this.blog.rtRootNick)))) {
            sb.append("//@").append(this.blog.rtRootNick).append(" [ ").append(
                this.blog.rtRootId).append("]/@ : ");
            sb.append(TextUtils.isEmpty(this.blog.rtContent) ? "" : this.blog.rtContent);
        }

        appendPictureTexts(sb, this.blog.rtPics);
        return sb.toString();
    }
    
    /**
     * Appends key=value& for each entry, then drops the final '&'. Example: {feedId=5, uid=9}
     * gives base?feedId=5&uid=9, in whatever order the HashMap iterates. A null or empty map
     * returns the base URL with no '?'.
     */
    public final String getRequestUrl(Map params) {
        StringBuffer urlBuilder = new StringBuffer(UrlConstants.friendDynamicDetailInfoUrl);
        if ((null == params) || (params.isEmpty())) {
            return urlBuilder.toString();
        }
        Set keys = params.keySet();
        urlBuilder.append('?');
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            String key = (String) iter.next();
            urlBuilder.append(key).append('=')
                .append((String) params.get(key));
            urlBuilder.append('&');
        }
        // 去掉末尾多余的'&'
        return urlBuilder.toString().substring(0, urlBuilder.length()
                - 1);
    }

    /**
     * Must run after readIntentExtras, since it copies trendId and friendPhoneNumber, and before
     * any detail request. viewerID is the logged-in user.
     */
    public void setTrendsUrl() {
        parameterMap = new HashMap();
        parameterMap.put("feedId", this.trendId);
        parameterMap.put("uid", this.friendPhoneNumber);
        parameterMap.put("viewerID", AppConfig.loginUserId);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. readIntentExtras needs the layout, and setTrendsUrl needs the trendId and
        // friendPhoneNumber it reads. loadFriendAvatar needs avatarView from bindFriendInfo.
        // loadBlog fills views found in initViews.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.trends_detail);
        readIntentExtras();
        setupButtons();
        initViews();
        bindFriendInfo();
        setupCommentInput();
        setTrendsUrl();
        loadFriendAvatar();
        loadBlog();
        loadFriendDynamicDetailInfo();
        // With this action, finish is called only after the whole setup, including the detail
        // request, has been started.
        if ("com.huawei.dsm.TREND_SHARE".equals(getIntent().getAction()))
            finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu contents come from trends_detail_menu; onPrepareOptionsMenu may reveal its last
        // item.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.trends_detail_menu, menu);
        return true;
    }


    /**
     * Preparation of the options menu is triggered whenever the user presses the Menu.
     * @param menu The options being displayed
     * @return Return true to display the menu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        /**
         * 只有当前登录用户发表的动态才可删除
         * */
        if (blog != null && AppConfig.loginUserId.equals(blog.uid)) {
            // Relies on the item to reveal being the last in the menu. Before any blog is known
            // the item is left as the menu defines it.
            menu.getItem(menu.size() - 1).setVisible(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Resends the detail request with the same parameterMap.
            case R.id.td_menu_reload:
                loadFriendDynamicDetailInfo();
                break;
            case R.id.td_menu_im:
                // Adds the friend by name and number to the recent contacts through MessageUtil.
                if (intent != null) {
                    MessageUtil.addRecentContact(friendName, friendPhoneNumber, 2);
                }
                break;
            case R.id.td_menu_talkto:
                // Opens PublishBlogActivity in talk mode addressed to this friend.
                Intent i = new Intent(this,
                        PublishBlogActivity.class);
                i.setAction("com.huawei.dsm.messenger.ui.trends.talk");
                i.putExtra("talk_to_name", friendName);
                i.putExtra("userId", friendPhoneNumber);
                startActivity(i);
                break;
            // The delete URL carries the logged-in user as uid and blog.mblogId as feedId; blog is
            // dereferenced without a check. The dialog receives mHandler along with the URL.
            case R.id.td_menu_delete:
                //删除动态
                String url = UrlConstants.deleteDynamicUrl
                        + "?"
                        + "uid="
                        + AppConfig.loginUserId
                        + "&"
                        + "feedId="
                        + blog.mblogId;
                BlogListViewBuilder.getInstance().showDeleteDialog(url, mHandler);
                break;
            default:
                break;
        }

        // Every branch falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the input hint and send text are restored each time the
        // screen comes back.
        updateHeader();
        super.onResume();
    }

    /**
     * Resets the comment box labels, then, if a blog is known, rewrites the comment count as HTML
     * with the number colored and refreshes time and source. With no comments the count is left
     * untouched.
     */
    private void updateHeader() {
    	inputEdit.setHint(getString(R.string.trend_comment_send_text_hint));
        sendButton.setText(getString(R.string.trend_comment_send));
        // Opened from a list without its data, the trend is still loading.
        if (this.blog == null) {
            return;
        }
        
        if (this.blog.comments != null && !this.blog.comments.isEmpty()) {
            ((TextView) findViewById(R.id.trend_comment_num)).setText(Html.fromHtml(getString(R.string.comment_num_preffix)
                    + " <font color=\"#0066cc\">" + this.blog.comments.size()
                    + "</font>" + getString(R.string.comment_num_suffix)));
        }
        
        if ((this.blog.time != null) && (!(this.blog.time.trim().equalsIgnoreCase("")))) {
            this.timeView.setText(TimeDealUtil.getTimeAgo(this.blog.time.trim(), this));
        }
        if ((this.blog.source != null) && (!(this.blog.source.trim().equalsIgnoreCase("")))) {
            this.sourceView.setText(this.blog.source.trim());
        }
    }
    
    /**
     * Releases picture memory before the superclass tears down: each MyImage gets destroyBitmap,
     * the avatar drawable's callback is cleared so it no longer refers back to the view, and the
     * comment adapter recycles its images if comments were ever shown.
     */
    @Override
    protected void onDestroy() {
        Log.e("===TrendsDetailActivity===", "destory trends detail activity....");
        Iterator<MyImage> iter = images.iterator();
        while (iter.hasNext()) {
            MyImage trend = iter.next();
            trend.destroyBitmap();
        }
        images.clear();
        if (avatarView != null && avatarView.getDrawable() != null) {
            avatarView.getDrawable().setCallback(null);
        }
        if (commentAdapter != null) {
            commentAdapter.recycleImages();
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open face panel, restores the face button icon and consumes the
            // key without leaving.
            if (this.faceLayout != null && this.faceLayout.getVisibility() == View.VISIBLE) {
                this.faceButton.setImageResource(R.drawable.im_chat_faces);
                this.faceLayout.setVisibility(View.GONE);
                return true;
            }
            // Otherwise a running load task is cancelled with interruption, the activity finishes,
            // and the key still goes on to the superclass.
            if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancel(true);
            } 
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Set while TrendCommentInputFilter re-renders the comment input, so the rewrite is let through. */
    private boolean filterApplied;

    /**
     * These static accessors give code outside the class access to private fields and methods;
     * each takes the activity explicitly.
     */
    public static EditText getCommentInput(TrendsDetailActivity activity) {
        return activity.inputEdit;
    }

    public static LinearLayout getCommentList(TrendsDetailActivity activity) {
        return activity.commentList;
    }

    public static Handler getDataHandler(TrendsDetailActivity activity) {
        return activity.handler;
    }

    public static ImageView getFaceButton(TrendsDetailActivity activity) {
        return activity.faceButton;
    }

    public static LinearLayout getFacePanel(TrendsDetailActivity activity) {
        return activity.faceLayout;
    }

    public static RotateImageView getLoadingView(TrendsDetailActivity activity) {
        return activity.loadingImage;
    }

    public static String getOwnerNumber(TrendsDetailActivity activity) {
        return activity.friendPhoneNumber;
    }

    /** The shown trend, whose pictures BigImageActivity pages through. */
    public static MicroBlog getPictures(TrendsDetailActivity activity) {
        return activity.blog;
    }

    public static String getTrendId(TrendsDetailActivity activity) {
        return activity.trendId;
    }

    public static boolean isFilterApplied(TrendsDetailActivity activity) {
        return activity.filterApplied;
    }

    public static void setFilterApplied(TrendsDetailActivity activity, boolean applied) {
        activity.filterApplied = applied;
    }

    /** A comment was posted: the trend and its comments are fetched again. */
    public static void refreshComments(TrendsDetailActivity activity) {
        activity.loadFriendDynamicDetailInfo();
    }

    /**
     * Delegates to addOldComments, which needs moreCommentsView to have been found by
     * showComments.
     */
    public static void replyToComment(TrendsDetailActivity activity, LinearLayout commentList, MicroBlog blog) {
        activity.addOldComments(commentList, blog);
    }

    /**
     * Passes the bitmap straight to avatarView with no null check, unlike setAvatar.
     */
    public static void showFriendAvatar(TrendsDetailActivity activity, Bitmap bitmap) {
        activity.avatarView.setImageBitmap(bitmap);
    }

    /** The avatar cached for the friend's avatar URL, or null when none is cached. */
    public static Bitmap loadFriendAvatar(TrendsDetailActivity activity, String number) {
        // Looks up the cache by the intent's avatar URL; a cached drawable that is not a
        // BitmapDrawable also gives null.
        String url = activity.intent != null ? activity.intent.getStringExtra(FRIEND_AVATAR_URL) : null;
        Drawable drawable = url == null ? null
                : AppHelper.getContactStore().getCachedDrawable(url);
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The detail response has arrived: shows the trend, its forward and its comments. */
    public static void showTrend(TrendsDetailActivity activity, MicroBlog blog) {
        // Replacing blog before redrawing makes share, forward and the menu use the detail's data
        // from now on.
        activity.blog = blog;
        // The pictures the intent's copy drew give way to the detail's; the forward's first child is
        // its text (transpond_trend_content), which stays.
        activity.trendView.removeAllViews();
        // Needs transpondView to hold at least its text child; with only that child nothing is
        // removed.
        activity.transpondView.removeViews(1, activity.transpondView.getChildCount() - 1);
        activity.showTrendContent(true);
        activity.showTranspondContent(true);
        activity.showComments(blog);
        // updateHeader runs after showComments so the comment count ends up in its HTML form.
        activity.updateHeader();
    }

    /**
     * Static entry to shareTrend; blog must already be set.
     */
    public static void shareTrend(TrendsDetailActivity activity) {
        activity.shareTrend();
    }
}
