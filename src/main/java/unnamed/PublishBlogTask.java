/*
 * Performs one network request chosen by taskType. A prepare or set method stores the inputs and
 * the type, and onCancel then dispatches on that type to build the body or query, send it and
 * report the outcome. Uploads, posts, comments, forwards and talks report through handleResponse,
 * which sends the given success or failure code, or 28 for one server result code, so
 * PublishBlogHandler receives every outcome. Place fetching and raw requests send their own
 * messages, and the two location-setting requests ignore their replies.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.service.json.bean.UploadJsonObject;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PublishBlogTask extends AbstractTask {

    private String userId;
    private String feedId;
    private String commentContent;
    private String forwardTitle;
    private String dialogContent;
    private String blogContent;

    private String longitude;
    private String latitude;
    private String locationName;

    /**
     * The image being uploaded. Its name is replaced with markup built from the returned image
     * URL, and its path travels with the result message.
     */
    private ImageBean pendingUpload;

    private String url;
    private String keyword;

    /**
     * Message code that fetchLocations puts on its result.
     */
    private int resultWhat;

    /**
     * Selects the request that onCancel runs. Each prepare method overwrites it, so the last call
     * wins.
     */
    private int taskType;
    private Handler handler;

    public PublishBlogTask() {
    }

    /**
     * Lets a caller pick a type directly, including types without a prepare method such as 6, 10
     * and 12.
     */
    public PublishBlogTask(Handler handler, int taskType) {
        this.taskType = taskType;
        this.handler = handler;
    }

    /**
     * Sends one message per call when a handler exists. A reply whose msg equals "success" sends
     * successWhat with successArg1 and obj. One specific result code sends 28 with no arguments.
     * Anything else, including a null reply, sends failWhat with failArg1 and the same obj.
     */
    private void handleResponse(UploadJsonObject result, int successWhat, int successArg1, int failWhat,
            int failArg1, Object obj) {
        if (handler == null)
            Log.e("PublishBlogTask", "mHandler is null");
        else {
            // Each branch returns right after sending, so a message is never sent twice.
            Message msg = handler.obtainMessage();
            if (result != null) {
                Log.i("PublishBlogTask", "respond:" + result.toString());
                if ("success".equals(result.msg)) {
                    msg.what = successWhat;
                    msg.arg1 = successArg1;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                    return;
                } else if (!TextUtils.isEmpty(result.resultCode) && result.resultCode.equals("28303016")) {
                    msg.what = 28;
                    handler.sendMessage(msg);
                    return;
                }
            }
            // This line also logs for non-null replies that were not successful.
            Log.e("PublishBlogTask", "respond is null.");
            msg.what = failWhat;
            msg.arg1 = failArg1;
            msg.obj = obj;
            handler.sendMessage(msg);
        }

    }

    private void uploadImage(byte adata[], String format) {
        // Missing data is reported as a failure: message 3 with the upload-fail string and a null
        // obj. PublishBlogHandler then matches no picture and only re-checks the upload state.
        if (adata == null) {
            handleResponse(null, 2, R.string.publishblog_upload_pic, 3, R.string.publishblog_upload_fail,
                    null);
            Log.e("PublishBlogTask", "[uploadImage]:update image is failed");
        } else {
            ImageUploadRequest imageRequest = new ImageUploadRequest(adata,
                    UrlConstants.uploadImgToUgcUrl, format);

            imageRequest.setMethod("GET");

            UploadJsonObject result = imageRequest.getUploadResult();

            if (pendingUpload != null && result != null) {
                // Type 3 markup is built from the returned image URL. The name is set before
                // reporting, so it is already in place when the handler gets the message.
                pendingUpload.name = PublishBlogActivity.buildHtml(result.callbackImgUrl, 3, null, null);
            }

            // Sending the path as obj lets the handler remove it from the uploaded list on message
            // 2, or drop the matching picture on message 3.
            handleResponse(result, 2, R.string.publishblog_upload_pic, 3, R.string.publishblog_upload_fail,
                    pendingUpload != null ? pendingUpload.path : null);
        }
    }

    /**
     * Posts the content as a URL-encoded form body and adds longitude and latitude only when both
     * are non-empty. For example, content "a b" with uid 7 gives "newHumorStr=a+b&uid=7".
     */
    private void publishBlog() {
        String locationString = null;
        String content = null;
        String uid = null;
        try {

            content = URLEncoder.encode(blogContent, "UTF-8");

            uid = URLEncoder.encode(AppConfig.loginUserId, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            // The platform always supports UTF-8, so this branch is not expected to run. If it
            // did, the values would stay null and appear as "null" in the body.
            e.printStackTrace();
        }
        // The coordinates are appended exactly as given, without URL encoding.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            locationString = "newHumorStr=" + content + "&uid=" + uid + "&longitude=" + longitude + "&latitude="
                    + latitude;
        } else {
            locationString = "newHumorStr=" + content + "&uid=" + uid;
        }

        byte[] jsonContent = locationString.getBytes();
        String url = UrlConstants.publishHumorUrl;
        UploadRequest publishRequest = new UploadRequest(jsonContent, url);
        UploadJsonObject result = publishRequest.getUploadResult();

        // Success sends message 4, which triggers the notification, draft deletion and feed
        // refresh; failure sends 3 with the publish-fail string.
        handleResponse(result, 4, R.string.publishblog_prompt_suc_pub, 3, R.string.publishblog_prompt_fail_pub,
                null);
    }

    private void commentBlog() {

        // Returns without sending any message when the content or the user id is null, so the
        // handler is never told about this case.
        if (commentContent == null || userId == null) {
            Log.e("PublishBlogTask", "[CommentBlog]:commentContent or userId is null");
            return;
        }
        String contentValue = null;
        String uidValue = null;
        String loginUsrId = null;
        try {
            contentValue = URLEncoder.encode(commentContent, "UTF-8");
            uidValue = URLEncoder.encode(userId, "UTF-8");
            loginUsrId = URLEncoder.encode(AppConfig.loginUserId, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // feedId goes into the body unencoded, while the other three values are encoded.
        String content = "userId=" + uidValue + "&feedId=" + feedId + "&commentContent=" + contentValue
                + "&loginId=" + loginUsrId;

        byte[] jsonContent = content.getBytes();
        String url = UrlConstants.publishCommentInfoUrl;
        UploadRequest commentInfoRequest = new UploadRequest(jsonContent, url);

        UploadJsonObject result = commentInfoRequest.getUploadResult();
        handleResponse(result, 4, R.string.publishblog_prompt_suc_comment, 3, R.string.publishblog_prompt_fail_comment,
                null);
    }

    private void forwardBlog() {

        // Like commentBlog, returns silently when the title or the user id is missing.
        if (forwardTitle == null || userId == null) {
            Log.e("PublishBlogTask", "[transpond blog]:forwardTitle is null");
            return;
        }
        String userContent = null;
        String content = null;

        try {
            content = URLEncoder.encode(forwardTitle, "UTF-8");
            userContent = URLEncoder.encode(userId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Unlike commentBlog, both feedId and the login id are added here without encoding.
        String uploadContent = "userId=" + userContent + "&feedId=" + feedId + "&forwardTitle="
                + content + "&loginId=" + AppConfig.loginUserId;
        byte[] jsonContent = uploadContent.getBytes();

        String url = UrlConstants.sendMessageInfoByAjaxUrl;

        UploadRequest publishInfoRequest = new UploadRequest(jsonContent, url);
        UploadJsonObject result = publishInfoRequest.getUploadResult();

        handleResponse(result, 4, R.string.publishblog_prompt_suc_tran, 3, R.string.publishblog_prompt_fail_tran,
                null);
    }

    private void talkToUser() {

        // Requires both the target user id and the dialog text; otherwise it returns without a
        // message.
        if (userId == null || dialogContent == null) {
            Log.e("PublishBlogTask", "[talk]:mUserId or dialogcontent is null");
            return;
        }
        String contentValue = null;
        String uidValue = null;
        String loginUsrId = null;
        try {
            contentValue = URLEncoder.encode(dialogContent, "UTF-8");
            uidValue = URLEncoder.encode(userId, "UTF-8");
            loginUsrId = URLEncoder.encode(AppConfig.loginUserId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The three fields go in the order dialog text, login id, then target user id.
        String dialog = "dialogcontent=" + contentValue + "&loginId=" + loginUsrId + "&userId=" + uidValue;
        byte[] jsonContent = dialog.getBytes();
        String url = UrlConstants.showDailogInfoUrl;
        UploadRequest dialogInfoRequest = new UploadRequest(jsonContent, url);
        UploadJsonObject result = dialogInfoRequest.getUploadResult();

        handleResponse(result, 4, R.string.publishblog_prompt_suc_talk, 3,
                R.string.publishblog_prompt_fail_talk, null);
    }

    private void setUserLocation() {

        // Needs both coordinates and a non-null name. The request carries no body, and its reply
        // is ignored, so no message reaches the handler.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude) || locationName == null) {
            Log.e("PublishBlogTask",
                    "[setUserLocation]:mLatitude or mLongitude or mLocationName is null");
            return;
        }
        String longitudeValue = null;
        String latitudeValue = null;
        String nameValue = null;
        try {
            longitudeValue = URLEncoder.encode(longitude, "UTF-8");
            latitudeValue = URLEncoder.encode(latitude, "UTF-8");
            nameValue = URLEncoder.encode(locationName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String content = "?longitude=" + longitudeValue + "&latitude=" + latitudeValue + "&locationName="
                + nameValue;
        String url = UrlConstants.setUserLocationUrl + content;
        UploadRequest userLocationRequest = new UploadRequest(null, url);
        userLocationRequest.setMethod("GET");
        userLocationRequest.getUploadResult();

    }

    private void sendLocationSearch() {
        // Needs only the coordinates; keyword is optional. As in setUserLocation, the reply is
        // discarded.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            Log.e("PublishBlogTask",
                    "[setUserLocation]:mLatitude or mLongitude or mLocationName is null");
            return;
        }
        String longitudeValue = null;
        String latitudeValue = null;
        String keywordValue = null;
        try {
            longitudeValue = URLEncoder.encode(longitude, "UTF-8");
            latitudeValue = URLEncoder.encode(latitude, "UTF-8");
            if (keyword != null)
                keywordValue = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String content = "?longitude=" + longitudeValue + "&latitude=" + latitudeValue + "&keyword="
                + keywordValue;
        String url = UrlConstants.showBaiduMapUrl + content;
        UploadRequest locationSearchRequest = new UploadRequest(null, url);
        locationSearchRequest.setMethod("GET");
        locationSearchRequest.getUploadResult();
    }

    /**
     * Each prepare method sets only its own fields along with the handler and type, so a reused
     * instance keeps values from earlier calls.
     */
    public void prepareBlog(Handler handler, final String content) {
        this.blogContent = content;
        this.handler = handler;
        taskType = 2;
    }

    public void prepareTalk(Handler handler, String userId, String content) {
        this.dialogContent = content;
        this.userId = userId;
        this.handler = handler;
        taskType = 7;
    }

    public void prepareComment(Handler handler, final String userId, final String feedId, final String content) {
        this.handler = handler;
        this.userId = userId;
        this.feedId = feedId;
        this.commentContent = content;
        taskType = 4;
    }

    /**
     * Sets only the image, for use with a type given to the constructor, such as 6.
     */
    public void setPendingUpload(ImageBean bean) {
        this.pendingUpload = bean;
    }

    /**
     * Type 8 makes onCancel upload this image's bytes in this image's format.
     */
    public void prepareUpload(ImageBean bean, Handler handler) {
        this.handler = handler;
        taskType = 8;
        this.pendingUpload = bean;
    }

    /**
     * Sets coordinates without changing the type. They are read by publishBlog, setUserLocation
     * and sendLocationSearch.
     */
    public void setLocation(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Also switches the task to type 9, so onCancel sends setUserLocation.
     */
    public void setLocationName(String latitude, String longitude, String locationName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = locationName;
        taskType = 9;
    }

    @Override
    protected void onExecute() {
    }

    // runs the request selected by taskType
    @Override
    protected void onCancel() {
        switch (taskType) {

        // Types 8 and 6 both upload pendingUpload. Its bytes are dropped after the attempt so the
        // image data is no longer held.
        case 8:
            uploadImage(pendingUpload.bytes, pendingUpload.format);
            if (pendingUpload != null) {
                pendingUpload.bytes = null;
            }
            break;
        case 6:
            uploadImage(pendingUpload.bytes, pendingUpload.format);
            if (pendingUpload != null) {
                pendingUpload.bytes = null;
            }
            break;

        case 2:
            publishBlog();
            break;
        // Type 12 searches places at url and reports them under resultWhat.
        case 12:
            fetchLocations();
            break;

        case 4:
            commentBlog();
            break;
        case 5:
            forwardBlog();
            break;
        case 7:
            talkToUser();
            break;
        case 9:
            setUserLocation();
            break;
        case 10:
            sendLocationSearch();
            break;
        // Type 11 hands url to ImageHandle with code 22; a null url does nothing.
        case 11:
            if (url != null)
                ImageHandle.sendGeocodeMessage(handler, url, 22);
            break;
        case 13:
            sendRawRequest();
            break;
        // Unknown types do nothing and send no message.
        default:
            break;
        }
    }

    /**
     * Sets up type 11, which passes url to ImageHandle.
     */
    public void prepareDownload(Handler handler, String url) {
        this.handler = handler;
        this.url = url;
        taskType = 11;
    }

    /**
     * Sets up type 5 so that onCancel runs forwardBlog.
     */
    public void prepareForward(Handler handler, final String userId, final String feedId, final String content) {
        this.handler = handler;
        this.userId = userId;
        this.feedId = feedId;
        this.forwardTitle = content;
        taskType = 5;
    }

    /**
     * Sets up type 13 so that onCancel runs sendRawRequest against url.
     */
    public void prepareRawRequest(Handler handler, String url) {
        this.handler = handler;
        this.url = url;
        taskType = 13;
    }

    /**
     * Sends the place list as one message only when it is non-empty and a handler exists. Empty or
     * failed searches send nothing.
     */
    public void fetchLocations() {
        ArrayList places = null;

        PlaceSearchRequest request = new PlaceSearchRequest(url, 4);
        places = request.fetchPlaces();

        Message msg = null;

        if (places != null && places.size() > 0) {
            if (handler != null) {
                msg = new Message();

                msg.obj = places;

                msg.what = resultWhat;
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * A reply of "00000000" sends message 10 and a null reply sends message 11. Any other reply
     * sends nothing, and a missing handler only logs.
     */
    public void sendRawRequest() {
        if (url == null) {
            Log.e("PublishBlogTask", "URL is null");
            return;
        }

        Log.d("PublishBlogTask", "URL = " + url);

        String result = null;

        DeleteDynamicRequest requester = new DeleteDynamicRequest();
        result = (String) requester.sendHttpRequest(url);

        if (handler == null)
            Log.e("PublishBlogTask", "mHandler is null");
        else {
            Message msg = handler.obtainMessage();
            if (result != null) {
                Log.d("PublishBlogTask", "respond:" + result);
                if (result.equals("00000000")) {
                    msg.what = 10;
                    handler.sendMessage(msg);
                }
            } else {
                Log.e("PublishBlogTask", "respond is null.");
                msg.what = 11;
                handler.sendMessage(msg);
            }
        }

    }
}
