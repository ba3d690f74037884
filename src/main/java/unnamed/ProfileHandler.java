/*
 * Applies view updates for MyProfileViewBuilder on the looper thread it was created on,
 * dispatching on msg.what. Message 1 with a PersonalInfo caches it, fills the profile with the
 * prompt check and refreshes the badges. Messages 1 and 2 both reopen the loading indicator, 4
 * sets the shown name, 5 and 6 toggle the loading state, and 7 and 8 swap the waiting image and
 * the profile button.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.huawei.dsm.messenger.logic.model.PersonalInfo;

class ProfileHandler extends Handler {

    /**
     * The builder whose package-private views and methods these messages change.
     */
    final MyProfileViewBuilder owner;

    ProfileHandler(MyProfileViewBuilder builder) {
        super();
        owner = builder;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1: {
                // A message 1 without a PersonalInfo skips the update but still reopens the
                // indicator, so the indicator closed by loadPersonalInfo always comes back.
                if ((msg != null) && (msg.obj instanceof PersonalInfo)) {
                    PersonalInfo info = (PersonalInfo) msg.obj;
                    owner.savePersonalInfo(info);
                    owner.fillProfile(info, true);
                    owner.refreshFollowerCounts();
                }
                owner.loadingIndicator.onOpen();
                break;
            }
            case 2: {
                Log.e("MyProfileViewBuilder", "Get personal info from TPF is null");
                owner.loadingIndicator.onOpen();
                break;
            }

            case 3: {

                if ((msg.obj != null) && (msg.obj instanceof String)) {

                }

                break;
            }
            case 4: {
                if ((msg != null) && (msg.obj instanceof PersonalInfo)) {
                    owner.nameText.setText(((PersonalInfo) msg.obj)
                            .getNickname());
                }
                break;
            }
            case 5: {

                owner.setLoadingState(true);

                break;
            }
            case 6: {

                owner.setLoadingState(false);

                break;
            }
            case 7: {

                owner.waitingImage.setVisibility(View.VISIBLE);

                owner.setProfileButton.setVisibility(View.GONE);

                break;
            }
            case 8: {

                owner.waitingImage.setVisibility(View.GONE);

                owner.setProfileButton.setVisibility(View.VISIBLE);

                break;
            }
        }
        // Values outside 1 to 8 reach only the base Handler, whose handleMessage does nothing.
        super.handleMessage(msg);
    }
}
