/*
 * Holds all composing state in fields. publishFlags keeps the mode in its low four bits plus the
 * UPLOADING and PENDING bits. pictures holds ImageBean entries whose <img>path</img> tokens sit in
 * the edit text, and mentions maps each shown mention to its sent form. publish sets PENDING and
 * then either sends at once, or starts one upload per picture and closes the screen.
 * checkPendingPublish sends nothing until UPLOADING is clear and PENDING is set, and it clears
 * PENDING, so the text goes out only once. Every insertion re-renders the whole text through
 * initEditTextSpan so that image spans stay on their tokens. The handler and listeners reach the
 * fields through static accessors.
 */
package com.huawei.dsm.messenger.ui.trends;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.CheckboxClickListener;
import unnamed.DraftItem;
import unnamed.DraftManager;
import unnamed.ImageBean;
import unnamed.ImageHandle;
import unnamed.ImageUtil;
import unnamed.LocationFetcher;
import unnamed.LocationGeocodeListener;
import unnamed.LocationLogListener;
import unnamed.NotificationHelper;
import unnamed.OriginImageOpener;
import unnamed.OriginImageSpan;
import unnamed.PublishBlogHandler;
import unnamed.PublishBlogTask;
import unnamed.RichTextHelper;
import unnamed.TaskManager;
import unnamed.TouchDelegateRunnable;

/**
 * The publisher: writes a trend (text, photos, drawings, place, @mentions, #topics#), or a
 * forward, comment or message to a trend's author, chosen by the intent action. Pictures are
 * uploaded first (PublishBlogTask type 8); once every upload has answered, PublishBlogHandler
 * calls checkPendingPublish, which sends the text with each picture's token replaced by its
 * uploaded address. Unsent text can be kept as a draft.
 */
public class PublishBlogActivity extends AppStoreActivity implements View.OnClickListener {

    /**
     * These three actions keep the new-trend mode; after the text is set, readIntent starts the
     * camera, the drawing screen or the place lookup.
     */
    public static final String ACTION_TAKE_PHOTO = "com.huawei.dsm.messenger.ui.trends.TAKE_PHOTO";
    public static final String ACTION_DRAWING = "com.huawei.dsm.messenger.ui.trends.DRAWING";
    public static final String ACTION_LOCATION = "com.huawei.dsm.messenger.ui.trends.LOCATION";
    /**
     * Forward, comment, talk and draft set the mode in readIntent; ACTION_FEEDBACK is handled the
     * same as a talk.
     */
    public static final String ACTION_TRANSPOND = "com.huawei.dsm.messenger.ui.trends.transpond";
    public static final String ACTION_TALK = "com.huawei.dsm.messenger.ui.trends.talk";
    public static final String ACTION_COMMENT = "com.huawei.dsm.messenger.ui.trends.comment";
    public static final String ACTION_DRAFT = "com.huawei.dsm.messenger.ui.trends.draft";
    public static final String ACTION_FEEDBACK = "com.huawei.dsm.TRENDS";

    /** What is published; the low bits of publishFlags. PublishBlogHandler compares 2 and 4. */
    public static final int FLAG_BLOG = 1;
    /**
     * FLAG_TALK is 8, the highest mode value, which still fits the 0x0f mask that saveDraft
     * applies.
     */
    public static final int FLAG_COMMENT = 2;
    public static final int FLAG_FORWARD = 4;
    public static final int FLAG_TALK = 8;
    /** Pictures are still uploading. */
    public static final int FLAG_UPLOADING = 0x40;
    /** The text waits for the uploads before it is sent. */
    public static final int FLAG_PENDING = 0x80;

    /** Longest text, as the counter of PublishBlogEditText shows it. */
    public static final int MAX_LENGTH = 2000;

    /**
     * Request codes for onActivityResult. REQUEST_ORIGIN_IMAGE is handled before the general
     * cancel and null check there.
     */
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_GALLERY = 2;
    static final int REQUEST_DRAWING = 3;
    /** OriginImageActivity; its result code 4 deletes the picture. */
    static final int REQUEST_ORIGIN_IMAGE = 4;
    static final int REQUEST_MENTION = 5;
    static final int REQUEST_TOPIC = 6;
    /** GPSActivity; its result code 1 carries the picked place and its position. */
    static final int REQUEST_PLACE = 7;

    /**
     * A picture token wraps its path: "/sdcard/a.jpg" becomes "<img>/sdcard/a.jpg</img>".
     */
    private static final String IMAGE_TAG_START = "<img>";
    private static final String IMAGE_TAG_END = "</img>";

    private PublishBlogEditText editText;

    /**
     * checkPendingPublish treats a tag of Boolean.TRUE as checked; any other tag, or no tag,
     * counts as unchecked.
     */
    private ImageView checkImage;

    private Handler handler = new PublishBlogHandler(this);

    private NotificationHelper notifier;

    /**
     * Starts as a new trend; readIntent may change the mode.
     */
    private int publishFlags = FLAG_BLOG;

    /** The draft this text came from, or -1. */
    private int blogId = -1;

    /**
     * Together with blogId, this decides whether saveDraft updates the draft or inserts a new one.
     */
    private boolean fromDraft;

    /** From the intent: 1 refreshes the topic list, 2 the nearby list after a post. */
    private int needToRefresh;

    /** The trend's author (forward, comment) or the person talked to. */
    private String userId;

    /**
     * The trend being forwarded or commented on, taken from the intent or from the draft.
     */
    private String feedId;

    /**
     * Latitude and longitude both at 0 mean no position, and checkPendingPublish then sends none.
     */
    private double latitude;

    private double longitude;

    /**
     * Holds ImageBean entries. A null name means the picture has not been uploaded, as publish and
     * getBlog read it.
     */
    private ArrayList pictures = new ArrayList();

    /** Paths of the pictures whose upload has not answered yet. */
    private List uploadedPaths = new ArrayList();

    /** Shown mention ("@Ann ") to its sent form ("@Ann [123]/@"). */
    private Map mentions = new HashMap();

    /** Set once the text has been handed on, so that no draft is offered. */
    private boolean sent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_blog);
        notifier = new NotificationHelper(getApplicationContext());
        editText = (PublishBlogEditText) findViewById(R.id.publish_edit);
        editText.setPictureOnClickListener(new OriginImageOpener(this));
        checkImage = (ImageView) findViewById(R.id.publish_check);
        checkImage.setOnClickListener(new CheckboxClickListener(this, (PublishBlogHandler) handler));
        Button send = (Button) findViewById(R.id.publish_send);
        send.setOnClickListener(this);
        RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.publish_titlebar);
        // The touch delegate is set in a posted runnable so that it runs after layout, once the
        // button and title bar have their sizes.
        titlebar.post(new TouchDelegateRunnable(this, send, titlebar));
        findViewById(R.id.publish_camera).setOnClickListener(this);
        findViewById(R.id.publish_gallery).setOnClickListener(this);
        findViewById(R.id.publish_drawing).setOnClickListener(this);
        findViewById(R.id.publish_location).setOnClickListener(this);
        findViewById(R.id.publish_mention).setOnClickListener(this);
        findViewById(R.id.publish_topic).setOnClickListener(this);
        // readIntent runs after every view is found, because it sets the title, the check views
        // and the text, and it may finish the screen.
        readIntent(getIntent());
        // The position goes with a new trend when it is known.
        LocationFetcher.getLocation(getApplicationContext(), new LocationLogListener(this));
    }

    /** Sets the mode, title and first text from the action and extras. */
    private void readIntent(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SEND.equals(action) && TextUtils.isEmpty(AppConfig.userId)) {
            // Shared from another app before logging in: login opens this screen again with it.
            Intent login = new Intent("com.huawei.dsm.messenger.ui.trends.shareblog");
            login.setClassName(this, "com.huawei.dsm.messenger.ui.login.LoginActivity");
            if (intent.getExtras() != null) {
                // The extras are copied so that the shared text and stream survive the detour
                // through login.
                login.putExtras(intent.getExtras());
            }
            startActivity(login);
            // The screen finishes and returns before any field is read from the intent.
            finish();
            return;
        }
        userId = intent.getStringExtra("userId");
        feedId = intent.getStringExtra("feedId");
        needToRefresh = intent.getIntExtra("intetn_need_to_refresh", 0);
        TextView title = (TextView) findViewById(R.id.publish_title);
        // The theme extra is the default text; the modes below may replace it.
        String text = intent.getStringExtra("theme");
        int checkLabel = 0;
        if (ACTION_TRANSPOND.equals(action)) {
            publishFlags = FLAG_FORWARD;
            title.setText(R.string.trends_forward);
            text = intent.getStringExtra("transpond_content");
            // Only forward and comment show the checkbox; every other mode hides it below.
            checkLabel = R.string.publishblog_meanwhile_comment;
        } else if (ACTION_COMMENT.equals(action)) {
            publishFlags = FLAG_COMMENT;
            title.setText(R.string.trends_comment);
            checkLabel = R.string.publishblog_meanwhile_transpond;
        } else if (ACTION_TALK.equals(action) || ACTION_FEEDBACK.equals(action)) {
            publishFlags = FLAG_TALK;
            String topTitle = intent.getStringExtra("top_title");
            // An explicit top_title wins; otherwise the title is formatted with talk_to_name.
            title.setText(topTitle != null ? topTitle
                    : getString(R.string.publishblog_talk_to, intent.getStringExtra("talk_to_name")));
        } else if (ACTION_DRAFT.equals(action)) {
            fromDraft = true;
            blogId = intent.getIntExtra("idcontent", -1);
            DraftItem draft = DraftManager.getDraft(this, String.valueOf(blogId));
            if (draft != null) {
                // The draft's type was stored as publishFlags & 0x0f. A type of 0 or less falls
                // back to a new trend.
                publishFlags = draft.type > 0 ? draft.type : FLAG_BLOG;
                text = draft.content;
                feedId = draft.parentId;
                userId = draft.parentUserId;
                // The draft's pictures go into the list before the text is rendered, so
                // initEditTextSpan can find their tokens.
                addDraftPictures(draft.imagePath);
            }
            title.setText(R.string.publishblog_publish);
        } else if (Intent.ACTION_SEND.equals(action)) {
            text = intent.getStringExtra(Intent.EXTRA_TEXT);
            Object stream = intent.getExtras() != null ? intent.getExtras().get(Intent.EXTRA_STREAM) : null;
            // Only a single Uri is taken; any other kind of stream value is ignored.
            if (stream instanceof Uri) {
                addPicture((Uri) stream, null);
                // The box now holds the picture's marker; the shared text follows it.
                if (text != null) {
                    // For example, "<img>/p</img>" followed by shared "hi" gives
                    // "<img>/p</img>hi". With no shared text, the box keeps just the token.
                    text = editText.getText() + text;
                }
            }
            title.setText(R.string.publishblog_publish);
        } else {
            title.setText(R.string.publishblog_publish);
        }
        if (checkLabel != 0) {
            ((TextView) findViewById(R.id.publish_check_label)).setText(checkLabel);
        } else {
            checkImage.setVisibility(View.GONE);
            findViewById(R.id.publish_check_label).setVisibility(View.GONE);
        }
        // The space is added whenever the intent carried a theme, even when a mode replaced the
        // text: theme "#Cats#" becomes "#Cats# ".
        if (!TextUtils.isEmpty(text)) {
            // A theme is followed by a space so that typing starts after it.
            initEditTextSpan(intent.getStringExtra("theme") != null ? text + " " : text);
        }
        // The caret goes to the end, so typing continues after any prefilled text.
        editText.setSelection(editText.getText().length());
        if (ACTION_TAKE_PHOTO.equals(action)) {
            // After the screen is up (PublishBlogHandler code 8).
            handler.sendEmptyMessage(8);
        } else if (ACTION_DRAWING.equals(action)) {
            startDrawing();
        } else if (ACTION_LOCATION.equals(action)) {
            locate();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.publish_send) {
            publish();
        } else if (id == R.id.publish_camera) {
            startCameraCapture();
        } else if (id == R.id.publish_gallery) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_GALLERY);
        } else if (id == R.id.publish_drawing) {
            startDrawing();
        } else if (id == R.id.publish_location) {
            startActivityForResult(new Intent(this, GPSActivity.class), REQUEST_PLACE);
        } else if (id == R.id.publish_mention) {
            Intent intent = new Intent("publish");
            intent.setClassName(this, "com.huawei.dsm.messenger.ui.message.SelectContactsActivity");
            startActivityForResult(intent, REQUEST_MENTION);
        } else if (id == R.id.publish_topic) {
            startActivityForResult(new Intent(this, TopicActivity.class), REQUEST_TOPIC);
        }
    }

    private void startCameraCapture() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    private void startDrawing() {
        Intent intent = new Intent("com.huawei.dsm.messenger.ui.trends.");
        intent.setClassName(this, "com.huawei.dsm.messenger.paint.page.fingerpaint.FingerpaintActivity");
        startActivityForResult(intent, REQUEST_DRAWING);
    }

    /** Looks up the current place; PublishBlogHandler inserts it as #place# (code 6). */
    private void locate() {
        // Dialog 0 is the GPS prompt built by onCreateDialog.
        showDialog(0);
        LocationFetcher.getLocation(getApplicationContext(), new LocationGeocodeListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delete from OriginImageActivity is checked first and always returns, before the
        // cancel and null check below.
        if (requestCode == REQUEST_ORIGIN_IMAGE) {
            if (resultCode == 4 && data != null) {
                removePicture(data.getStringExtra("path"));
            }
            return;
        }
        // A cancel or a missing result intent leaves the text unchanged for every other request.
        if (resultCode == RESULT_CANCELED || data == null) {
            return;
        }
        switch (requestCode) {
        case REQUEST_CAMERA: {
            // The camera photo is saved to a temporary file, so it becomes a file path like the
            // other pictures.
            Bitmap bitmap = ImageHandle.getBitmapFromIntent(this, data, null);
            if (bitmap == null) {
                showToastFor(this, R.string.publishblog_load_pic_fail);
                break;
            }
            try {
                addPicture(Uri.parse("file://" + ImageHandle.saveBitmapToTempFile(bitmap)), null);
            } catch (IOException e) {
                showToastFor(this, R.string.sd_Unavailable);
            }
            break;
        }
        case REQUEST_GALLERY:
            addPicture(data.getData(), null);
            break;
        case REQUEST_DRAWING:
            if (data.getStringExtra("bitmap_path") != null) {
                addPicture(Uri.parse("file://" + data.getStringExtra("bitmap_path")), null);
            }
            break;
        case REQUEST_MENTION: {
            String name = data.getStringExtra("name");
            String number = data.getStringExtra("number");
            if (!TextUtils.isEmpty(number)) {
                // A contact without a name is shown by number: "@123 " is sent as "@123 [123]/@".
                // A second contact with the same shown name overwrites the map entry.
                String shown = "@" + (TextUtils.isEmpty(name) ? number : name) + " ";
                mentions.put(shown, shown + "[" + number + "]/@");
                insertText(this, shown);
            }
            break;
        }
        case REQUEST_PLACE: {
            String place = data.getStringExtra("gps");
            try {
                // A missing value makes parseDouble throw NullPointerException, and a malformed
                // one throws NumberFormatException; both are RuntimeException. If only longitude
                // fails, the new latitude is still kept.
                latitude = Double.parseDouble(data.getStringExtra("latitude"));
                longitude = Double.parseDouble(data.getStringExtra("longitude"));
            } catch (RuntimeException e) {
                // No position came back; the place name is still inserted.
            }
            if (!TextUtils.isEmpty(place)) {
                insertText(this, "#" + place + "#");
            }
            break;
        }
        case REQUEST_TOPIC: {
            String topic = data.getStringExtra("topic_name");
            if (!TextUtils.isEmpty(topic)) {
                insertText(this, "#" + topic + "#");
            }
            break;
        }
        default:
            break;
        }
    }

    /** Adds a picture file: a thumbnail in the strip and its token at the caret. */
    private void addPicture(Uri uri, String source) {
        // A file URI gives its path directly; other URIs are resolved to a path, which may be
        // null.
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : ImageUtil.getRealPathFromUri(this, uri);
        // The thumbnail is decoded at half the default picture width; a null path or a failed
        // decode rejects the picture.
        Bitmap thumb = path == null ? null
                : ImageUtil.decodeScaledByWidth(path, PublishBlogEditText.getDefaultPictureSize() / 2, 0);
        if (thumb == null) {
            showToastFor(this, R.string.publishblog_load_pic_fail);
            return;
        }
        ImageBean bean = new ImageBean(path, thumb);
        bean.source = source;
        // The bean is added before its token is inserted, so the re-render in insertText turns the
        // token into an image.
        pictures.add(bean);
        insertText(this, imageToken(path));
    }

    private void addDraftPictures(String paths) {
        if (TextUtils.isEmpty(paths)) {
            return;
        }
        // Draft paths are joined with ';' in saveDraft. A path that no longer decodes is skipped,
        // so its token stays in the text as plain text.
        for (String path : paths.split(";")) {
            Bitmap thumb = ImageUtil.decodeScaledByWidth(path, PublishBlogEditText.getDefaultPictureSize() / 2, 0);
            if (thumb != null) {
                pictures.add(new ImageBean(path, thumb));
            }
        }
    }

    /** Drops a picture and its token, as OriginImageActivity's delete asks. */
    private void removePicture(String path) {
        if (path == null) {
            return;
        }
        // Every bean with this path is removed, including any duplicates.
        for (Iterator it = pictures.iterator(); it.hasNext();) {
            ImageBean bean = (ImageBean) it.next();
            if (path.equals(bean.path)) {
                it.remove();
            }
        }
        // Blanking the path leaves "<img></img>", which stripImageTag then removes:
        // "<img>/a.jpg</img>hi" becomes "<img></img>hi" and then "hi".
        setEditTextSpan(stripImageTag(this, editText.getText().toString().replace(path, "")));
    }

    static String imageToken(String path) {
        return IMAGE_TAG_START + path + IMAGE_TAG_END;
    }

    /**
     * Checks the text and sends it: first the pictures not uploaded yet, then (checkPendingPublish)
     * the text itself. The screen closes; the notification tells how it went.
     */
    private void publish() {
        String text = editText.getText().toString();
        // A forward may be empty, because the forwarded trend is the content.
        if (TextUtils.isEmpty(text.trim()) && pictures.isEmpty() && publishFlags != FLAG_FORWARD) {
            showToastFor(this, R.string.publishblog_content_empty);
            return;
        }
        // The limit counts chars of the raw text, including the picture tokens.
        if (text.length() > MAX_LENGTH) {
            showToastFor(this, R.string.publishblog_content_too_long);
            return;
        }
        // sent is set first, so the back key no longer offers a draft.
        sent = true;
        publishFlags |= FLAG_PENDING;
        uploadedPaths.clear();
        for (Object o : pictures) {
            ImageBean bean = (ImageBean) o;
            // Only pictures that are not uploaded yet and whose token is still in the text are
            // sent; a token that was deleted by typing skips its upload.
            if (bean.name == null && text.contains(imageToken(bean.path))) {
                uploadedPaths.add(bean.path);
            }
        }
        // With nothing to upload, the text is sent at once, and PENDING is cleared there.
        if (uploadedPaths.isEmpty()) {
            checkPendingPublish(this);
        } else {
            publishFlags |= FLAG_UPLOADING;
            showNotifyResource(this, R.string.publishblog_upload_pic);
            for (Object o : pictures) {
                ImageBean bean = (ImageBean) o;
                if (uploadedPaths.contains(bean.path)) {
                    // Each picture is decoded at 800 px wide and compressed to JPEG bytes for the
                    // upload.
                    Bitmap full = ImageUtil.decodeScaledByWidth(bean.path, 800, 0);
                    bean.bytes = ImageHandle.compressToJpeg(full);
                    PublishBlogTask task = new PublishBlogTask();
                    task.prepareUpload(bean, handler);
                    TaskManager.getInstance().runAsync(task);
                }
            }
        }
        // The screen closes at once; the upload tasks and the handler keep using this instance's
        // fields afterwards.
        finish();
    }

    /**
     * Sends the text once no upload is outstanding: pictures become their uploaded addresses and
     * mentions their full form. A checked box also forwards a comment, or comments a forward.
     */
    public static void checkPendingPublish(PublishBlogActivity a) {
        // With a comment still uploading, the flags are 0x2 | 0x80 | 0x40 and the method returns.
        // Once UPLOADING is cleared, 0x82 passes the check.
        if ((a.publishFlags & FLAG_UPLOADING) != 0 || (a.publishFlags & FLAG_PENDING) == 0) {
            return;
        }
        // Clearing PENDING makes a second call return at the check above. It also leaves only the
        // mode bits, so the switch below matches the mode constants.
        a.publishFlags &= ~FLAG_PENDING;
        String content = a.getBlog(a.editText.getText().toString());
        boolean both = Boolean.TRUE.equals(a.checkImage.getTag());
        PublishBlogTask task = new PublishBlogTask();
        switch (a.publishFlags) {
        case FLAG_COMMENT:
            task.prepareComment(a.handler, a.userId, a.feedId, content);
            if (both) {
                PublishBlogTask forward = new PublishBlogTask();
                forward.prepareForward(a.handler, a.userId, a.feedId, content);
                TaskManager.getInstance().runAsync(forward);
            }
            break;
        case FLAG_FORWARD:
            task.prepareForward(a.handler, a.userId, a.feedId, content);
            if (both) {
                PublishBlogTask comment = new PublishBlogTask();
                comment.prepareComment(a.handler, a.userId, a.feedId, content);
                TaskManager.getInstance().runAsync(comment);
            }
            break;
        case FLAG_TALK:
            task.prepareTalk(a.handler, a.userId, content);
            break;
        // FLAG_BLOG and any unexpected value both publish a new trend.
        default:
            task.prepareBlog(a.handler, content);
            // Only an exact 0,0 position is treated as unknown.
            if (a.latitude != 0 || a.longitude != 0) {
                task.setLocation(String.valueOf(a.latitude), String.valueOf(a.longitude));
            }
            break;
        }
        TaskManager.getInstance().runAsync(task);
    }

    /**
     * The text as it is sent: each uploaded picture's token becomes its address tag, each shown
     * mention its full form.
     */
    public String getBlog(String text) {
        if (text == null) {
            return null;
        }
        for (Object o : pictures) {
            ImageBean bean = (ImageBean) o;
            // Pictures that were not uploaded keep their token in the sent text.
            if (bean.name != null) {
                text = text.replace(imageToken(bean.path), bean.name);
            }
        }
        // Every occurrence of each shown mention is replaced by its sent form.
        for (Object o : mentions.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            text = text.replace((String) e.getKey(), (String) e.getValue());
        }
        return text;
    }

    /**
     * Shows a text: mentions in their sent form are collected and shown short, mentions and topics
     * are coloured, picture tokens become images.
     */
    public void initEditTextSpan(String blog) {
        mentions.putAll(RichTextHelper.parseMentions(blog));
        // Text that is only whitespace is set plainly, without colour spans.
        if (blog.trim().length() == 0) {
            editText.setText(blog);
        } else {
            RichTextHelper.applyColorSpans(editText, blog);
        }
        Spannable text = editText.getText();
        for (int i = 0; i < pictures.size(); i++) {
            ImageBean bean = (ImageBean) pictures.get(i);
            String token = imageToken(bean.path);
            // Only the first occurrence of each token gets an image span; the index i gives the
            // span the picture's place in the list.
            int start = text.toString().indexOf(token);
            if (start >= 0) {
                OriginImageSpan span = new OriginImageSpan(bean.bitmap);
                span.init(this, bean.path, i, bean.description);
                text.setSpan(span, start, start + token.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        editText.setBitmap(pictures);
    }

    public void setEditTextSpan(String content) {
        initEditTextSpan(content);
        // The caret is moved to the end after the whole text is re-rendered.
        editText.setSelection(editText.getText().length());
    }

    /**
     * The address tag of an uploaded picture (type 3), as the post text carries it. The upload
     * answers a path on the server ("/img/..."), which becomes a full address as LogoFetchRunnable
     * makes it.
     */
    public static String buildHtml(String url, int type, String title, String description) {
        // Other types, and a null url, are returned unchanged.
        if (type != 3 || url == null) {
            return url;
        }
        // substring(1) drops the server path's leading "/". Url "/img/a.jpg" with title "T" and no
        // description gives "Image:" + serverHost + "img/a.jpg T ", and the result always ends
        // with a space.
        StringBuilder sb = new StringBuilder("Image:").append(AppConstants.serverHost).append(url.substring(1));
        if (!TextUtils.isEmpty(title)) {
            sb.append(' ').append(title);
        }
        if (!TextUtils.isEmpty(description)) {
            sb.append(' ').append(description);
        }
        return sb.append(' ').toString();
    }

    /** Removes picture tokens whose path has been cut out. */
    public static String stripImageTag(PublishBlogActivity a, String content) {
        // Only emptied tokens, "<img></img>", are removed; tokens that still have a path stay.
        return content.replace(IMAGE_TAG_START + IMAGE_TAG_END, "");
    }

    /** Inserts text at the caret (replacing a selection) and renders the whole text again. */
    public static void insertText(PublishBlogActivity a, String insert) {
        Editable text = a.editText.getText();
        // start and end are put in order, and a -1 selection becomes 0. A selection from 8 back to
        // 3 replaces chars 3 to 8; a plain caret at 5 inserts at 5.
        int start = Math.max(0, Math.min(a.editText.getSelectionStart(), a.editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(a.editText.getSelectionStart(), a.editText.getSelectionEnd()));
        a.initEditTextSpan(text.toString().substring(0, start) + insert + text.toString().substring(end));
        // The caret is clamped because re-rendering can shorten the text, as sent mentions are
        // shown short.
        a.editText.setSelection(Math.min(a.editText.getText().length(), start + insert.length()));
    }

    /** Back with unsent text offers to keep it as a draft. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The draft is offered only when the text is not blank and nothing has been sent;
        // otherwise back behaves as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && !sent && editText.getText().toString().trim().length() > 0) {
            new AlertDialog.Builder(this).setMessage(R.string.publishblog_save_draft)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            saveDraft();
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Keeps the text (sent form), mode, target and picture paths in the draft box. */
    void saveDraft() {
        // The draft keeps the sent form, so uploaded pictures keep their address tags, and
        // mentions are read back when the draft is rendered.
        String content = getBlog(editText.getText().toString());
        StringBuilder paths = new StringBuilder();
        for (Object o : pictures) {
            // The paths are joined with ';', which is the separator addDraftPictures splits on.
            if (paths.length() > 0) {
                paths.append(';');
            }
            paths.append(((ImageBean) o).path);
        }
        String imagePath = paths.length() > 0 ? paths.toString() : null;
        if (fromDraft && blogId != -1) {
            DraftManager.updateDraft(this, content, blogId, imagePath, null);
        } else {
            // The mask drops UPLOADING and PENDING: 0x82 is stored as 2.
            DraftManager.insertDraft(this, content, publishFlags & 0x0f, feedId, imagePath, null, userId);
        }
        showToastFor(this, R.string.publishblog_draft_saved);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // One dialog, with the GPS prompt, serves every id.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.publishblog_gps_prompt));
        return dialog;
    }

    public static Handler getHandler(PublishBlogActivity a) {
        return a.handler;
    }

    public static PublishBlogEditText getEditText(PublishBlogActivity a) {
        return a.editText;
    }

    public static ImageView getCheckImage(PublishBlogActivity a) {
        return a.checkImage;
    }

    public static NotificationHelper getNotifier(PublishBlogActivity a) {
        return a.notifier;
    }

    public static int getPublishFlags(PublishBlogActivity a) {
        return a.publishFlags;
    }

    public static void setPublishFlags(PublishBlogActivity a, int flags) {
        a.publishFlags = flags;
    }

    public static ArrayList getPictures(PublishBlogActivity a) {
        return a.pictures;
    }

    public static List getUploadedPaths(PublishBlogActivity a) {
        return a.uploadedPaths;
    }

    public static int getBlogId(PublishBlogActivity a) {
        return a.blogId;
    }

    public static boolean isFromDraft(PublishBlogActivity a) {
        return a.fromDraft;
    }

    public static int getNeedToRefresh(PublishBlogActivity a) {
        return a.needToRefresh;
    }

    public static double getLatitude(PublishBlogActivity a) {
        return a.latitude;
    }

    public static void setLatitude(PublishBlogActivity a, double latitude) {
        a.latitude = latitude;
    }

    public static double getLongitude(PublishBlogActivity a) {
        return a.longitude;
    }

    public static void setLongitude(PublishBlogActivity a, double longitude) {
        a.longitude = longitude;
    }

    public static void showToastFor(PublishBlogActivity a, int resId) {
        // The application context is used for the toast, so it can be shown even after the screen
        // has finished.
        Toast.makeText(a.getApplicationContext(), resId, Toast.LENGTH_LONG).show();
    }

    /** Shows a prompt in the status bar (one at a time). */
    public static void showNotifyResource(PublishBlogActivity a, int resId) {
        String text = a.getString(resId);
        // The same text serves as both the ticker and the body, under the app name.
        a.notifier.showNotification(R.drawable.icon, text, a.getString(R.string.app_name), text);
    }

    public static void startCameraCaptureFrom(PublishBlogActivity a) {
        // A static way into the private camera start, for callers outside this class.
        a.startCameraCapture();
    }
}
