/*
 * Click listener that toggles a contact row's check state, kept as a Boolean view tag, and swaps
 * the check icon to match.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friend.ShareContactActivity;

public class ContactCheckListener implements View.OnClickListener {

	final ShareContactActivity activity;

	public ContactCheckListener(ShareContactActivity shareActivity) {
		this.activity = shareActivity;
	}

	@Override
	public void onClick(View view) {
		// The view must carry a Boolean tag under keycheck before the first click, since the
		// unboxing needs a value; each click flips it and the new value is stored back.
		Boolean checked = !(Boolean) view.getTag(R.string.keycheck);
		if (checked) {
			((ImageView) view.findViewById(R.id.contact_item_check))
					.setImageResource(R.drawable.draft_del_a);
		} else {
			((ImageView) view.findViewById(R.id.contact_item_check))
					.setImageResource(R.drawable.draft_del_b);
		}

		view.setTag(R.string.keycheck, checked);
	}
}
