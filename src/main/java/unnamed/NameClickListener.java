/*
 * Opens friend details for the clicked avatar. It uses the name when that is non-empty, otherwise
 * the phone with colons removed and trimmed. With both empty, the click does nothing.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

class NameClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final String name;
    final String phone;

    NameClickListener(ChatMessageAdapter chatMessageAdapter, String name, String phone) {
        this.adapter = chatMessageAdapter;
        this.name = name;
        this.phone = phone;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(this.name)) {
            FriendHelper.showFriendDetails(this.name, -1);
        } else if (TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.phone)) {
            FriendHelper.showFriendDetails(this.phone.replace(":", "").trim(), -1);
        }
    }
}
