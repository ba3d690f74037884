/*
 * Handles taps in the two-item dialog built by MessageUtil.showContactActionDialog. Item 0 opens
 * the system insert-or-edit contact screen, and item 1 performs the blacklist action the dialog
 * labelled. The stored label resource decides between adding and removing. The type decides the
 * means: type 1 uses the local blacklist and type 2 the third-party IM service. Each outcome ends
 * with a toast, and other positions, labels or types do nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

final class ContactActionListener implements DialogInterface.OnClickListener {
	private final String address;
	private final String number;
	private final int labelRes;
	private final int type;
	final ThirdPartyIMService blacklist;

	ContactActionListener(String address, String number, int label,
			int type, ThirdPartyIMService tpimService) {
		this.address = address;
		this.number = number;
		this.labelRes = label;
		this.type = type;
		this.blacklist = tpimService;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				MessageUtil.addToContacts(address, number);
				break;
			case 1:
				switch (labelRes) {
					case R.string.message_list_item_add_blacklist:
						switch (type) {
							case 1:
								// Passing false saves the entry at once with no confirmation
								// dialog, and the success toast follows with no check of the
								// result.
								MessageUtil.confirmAddContact(address, number, false);
								MessageUtil.showToast(DsmApp.getContext().getResources()
										.getString(R.string.im_add_blacklist_success));
								break;
							case 2:
								// The service call's boolean picks the toast: false shows the
								// failure text, true the success text.
								boolean isAddSucessful = blacklist.isFriendBlocked(number);
								if (!isAddSucessful) {
									MessageUtil.showToast(DsmApp.getContext()
											.getResources().getString(R.string.im_add_blacklist_fail));
								} else {
									MessageUtil.showToast(DsmApp.getContext().getResources()
											.getString(R.string.im_add_blacklist_success));
								}
								break;

							default:
								break;
						}

						break;
					case R.string.message_list_item_remove_blacklist:
						switch (type) {
							case 1:
								// The returned count decides the toast: 0 means failure and any
								// other count success.
								int deletedCount = BlacklistManager.removeFromBlacklist(number,
										DsmApp.getContext());
								if (deletedCount == 0) {
									MessageUtil.showToast(DsmApp.getContext().getResources()
											.getString(R.string.im_delete_blacklist_fail));
								} else {
									MessageUtil.showToast(DsmApp.getContext()
											.getResources()
											.getString(R.string.im_delete_blacklist_success));
								}
								break;
							case 2:
								boolean deleteResult = blacklist.isRoomOwner(number);
								if (!deleteResult) {
									MessageUtil.showToast(DsmApp.getContext().getResources()
											.getString(R.string.im_delete_blacklist_fail));
								} else {
									MessageUtil.showToast(DsmApp.getContext().getResources()
											.getString(R.string.im_delete_blacklist_success));
								}
								break;
							default:
								break;
						}
						break;
					default:
						break;
				}

				break;
			default:
				break;
		}
	}
}
