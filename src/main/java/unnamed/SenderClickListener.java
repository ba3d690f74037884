package unnamed;

import android.text.TextUtils;
import android.view.View;

/**
 * Class of SenderClickListener.
 *
 */
class SenderClickListener implements View.OnClickListener
{

    /**
     * Variable of friendName.
     */
    final String friendName;

    /**
     * Variable of friendNumber.
     */
    final String friendNumber;

    /**
     * Variable of owner.
     */
    final AbsAttachment owner;

    /**
     * Constructor.
     *
     * @param attachment AbsAttachment
     * @param name String
     * @param number String
     */
    SenderClickListener(final AbsAttachment attachment, final String name,
            final String number)
    {
        this.owner = attachment;
        this.friendName = name;
        this.friendNumber = number;
    }

    @Override
    public void onClick(final View arg0)
    {
        // The name is preferred. Otherwise the number is used with its colon removed: "5551234:"
        // gives "5551234". If both are empty, the click does nothing.
        if (!TextUtils.isEmpty(friendName))
        {
            FriendHelper.showFriendDetails(friendName, -1L);
        }
        else if (TextUtils.isEmpty(friendName)
                && !TextUtils.isEmpty(friendNumber))
        {
            FriendHelper.showFriendDetails(
                    friendNumber.replace(":", "").trim(), -1L);
        }

    }
}
