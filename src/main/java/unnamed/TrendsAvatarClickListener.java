/*
 * Opens the author's profile when a post's avatar is tapped, passing the author's uid and -1 to
 * FriendHelper.showFriendDetails.
 */
package unnamed;

import android.view.View;

class TrendsAvatarClickListener implements View.OnClickListener {
    final TrendsAdapter owner;
    final MicroBlog item;

    TrendsAvatarClickListener(TrendsAdapter owner, MicroBlog item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        FriendHelper.showFriendDetails(item.uid, -1L);
    }
}
