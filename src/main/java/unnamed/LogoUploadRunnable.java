/*
 * Sends one profile update whose image field is the head image URL read through
 * logoTask.viewBuilder, posted to the update-profile URL; the last three request fields are null.
 */
package unnamed;

import android.util.Log;

class LogoUploadRunnable implements Runnable {

    final LogoFetchRunnable logoTask;

    LogoUploadRunnable(LogoFetchRunnable logoTask) {
        this.logoTask = logoTask;
    }

    @Override
    public void run() {
        Log.i("MyProfileViewBuilder", "upload ");
        UpdateProfileRequest updateReq = new UpdateProfileRequest(
                AppConfig.n, logoTask.viewBuilder.headImageUrl,
                null, null, null);
        updateReq
                .sendHttpRequest(AppConstants.updateUserProfileUrl);
    }
}
