/*
 * Opens contact details for a commenter's number when its view is clicked, adding a leading '+'
 * when missing. A null or empty number does nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

class PhoneClickListener implements View.OnClickListener {
    final CommentAdapter owner;

    // 每一项维护自己的必要数据
    private String phoneNumber;
    private Context context;

    public PhoneClickListener(CommentAdapter outerInstance, String phoneNumber, Context context) {
        owner = outerInstance;
        this.phoneNumber = phoneNumber;
        this.context = context;
    }

    @Override
    public void onClick(View view) {

        if (!TextUtils.isEmpty(phoneNumber)) {
            if (!phoneNumber.startsWith("+")){
                // The prefixed number is stored back into the field, so later clicks skip this
                // step.
                phoneNumber = "+" + phoneNumber;
            }
            FriendHelper.showFriendDetails(phoneNumber, -1L);
           }
        }
}
