/*
 * Uploads the profile head image when viewBuilder holds its bytes, and turns the returned path
 * into a full address stored on viewBuilder.headImageUrl and in the personalInfo preferences under
 * icon. Whether or not that succeeds, it then starts LogoUploadRunnable on a new thread, which
 * sends viewBuilder.headImageUrl to the profile endpoint.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.service.json.bean.UploadJsonObject;

class LogoFetchRunnable implements Runnable {

    final MyProfileViewBuilder viewBuilder;

    LogoFetchRunnable(MyProfileViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    @Override
    public void run() {
        if (viewBuilder.headImageBytes != null) {

            ImageUploadRequest postReq = new ImageUploadRequest(
                    viewBuilder.headImageBytes,
                    AppConstants.uploadImgToUgcUrl, "png");
            postReq.setMethod("GET");
            UploadJsonObject res = postReq.getUploadResult();
            if (res != null) {
                String logoUrl = res.callbackImgUrl;
                if (logoUrl != null) {
                    // Drops the first character of the returned path before prefixing the host:
                    // "/a.png" becomes serverHost + "a.png".
                    viewBuilder.headImageUrl = AppConstants.serverHost
                            + logoUrl.subSequence(1, logoUrl.length());
                    Log.i("MyProfileViewBuilder", "mLogoUrl is "
                            + viewBuilder.headImageUrl);
                    Editor edit2 = DsmApp.getContext()
                            .getSharedPreferences("personalInfo",
                                    Context.MODE_PRIVATE).edit();
                    edit2.putString("icon", viewBuilder.headImageUrl);
                    edit2.commit();
                }
            }
        }
        // Starts after the field is written, so Thread.start makes the new URL visible to the
        // upload thread; when nothing was uploaded, the URL already held is sent.
        new Thread(new LogoUploadRunnable(this)).start();
    }

}
