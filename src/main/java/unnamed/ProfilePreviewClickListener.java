/*
 * Builds a business-card preview from the profile editor's current input. collect runs first, and
 * only when it returns true is the editor's UserInfo copied field by field into a new MeInfoJson.
 * The card then goes to MyProfilePreviewActivity as an Intent extra. finish is not called here, so
 * the editor stays under the preview.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.logic.model.UserInfo;
import com.huawei.dsm.messenger.ui.myprofile.MeInfoJson;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;
import com.huawei.dsm.messenger.ui.myprofile.MyProfilePreviewActivity;

/**
 * Preview button of the profile editor: collects the fields as the save does and shows them as a
 * business card in MyProfilePreviewActivity, without saving.
 */
public class ProfilePreviewClickListener implements View.OnClickListener {

    final MyProfileEditActivity activity;

    public ProfilePreviewClickListener(MyProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A false result stops here and no preview opens. collect runs before getUserInfo so that
        // the values copied below come from the same collection step the save uses.
        if (!SaveProfileClickListener.collect(activity)) {
            return;
        }
        // All later fields are read from this one UserInfo. Its nested groups (phonenum, email,
        // im, company, school, addresses, websites) are dereferenced without null checks.
        UserInfo u = MyProfileEditActivity.getUserInfo(activity);
        MeInfoJson card = new MeInfoJson();
        card.name = u.firstName;
        card.nickname = u.nickName;
        // The editor's gender (0 man, 1 woman) as the profile's sex (1 man, 2 woman) the card reads.
        card.gender = String.valueOf(u.gender + 1);
        card.birthday = u.birthDate;
        card.metier = u.occupation;
        card.photoURL = u.headPictureURL;
        // The card's multi-valued fields each get a one-element array holding the editor's single
        // value. A null value yields an array containing one null, not an empty array.
        card.phonenumwork = new String[] { u.phonenum.work };
        card.phonenumfamily = new String[] { u.phonenum.family };
        card.phonenumother = new String[] { u.phonenum.other };
        card.fax = new String[] { u.phonenum.fax };
        // Mobile is the only number set through a setter instead of a field, though it still gets
        // a one-element array.
        card.setMobile(new String[] { u.phonenum.mobile });
        card.emailwork = new String[] { u.email.work };
        card.emailfamily = new String[] { u.email.family };
        card.emailother = new String[] { u.email.other };
        // IM accounts are plain single values on the card, so they are copied without wrapping.
        card.qq = u.im.qq;
        card.msn = u.im.msn;
        card.gtalk = u.im.gtalk;
        card.yahoo = u.im.yahoo;
        card.skype = u.im.skype;
        card.otherim = u.im.otherim;
        card.company = new String[] { u.company.company };
        card.othercompany = new String[] { u.company.othercompany };
        card.university = new String[] { u.school.university };
        card.seniorHigh = new String[] { u.school.seniorHigh };
        card.high = new String[] { u.school.high };
        card.primary = new String[] { u.school.primary };
        card.schoolother = new String[] { u.school.schoolother };
        card.addresswork = new String[] { u.addresses.work };
        card.addressfamily = new String[] { u.addresses.family };
        card.addressother = new String[] { u.addresses.other };
        card.blog = new String[] { u.websites.blog };
        card.homepagework = new String[] { u.websites.work };
        card.homepagefamily = new String[] { u.websites.family };
        card.homepageother = new String[] { u.websites.other };
        // The card travels as an extra keyed by PREVIEW_TAG, the key the preview screen is given
        // for reading it.
        activity.startActivity(new Intent(activity, MyProfilePreviewActivity.class)
                .putExtra(MyProfileEditActivity.PREVIEW_TAG, card));
    }
}
