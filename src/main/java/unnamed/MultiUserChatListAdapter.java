/*
 * Shows MemberInfo entries as rows with avatar, nickname and account, and reuses row views through
 * ListItemHolder tags. A GroupMemberClickListener created at each bind handles avatar taps.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.util.ArrayList;

public class MultiUserChatListAdapter extends BaseAdapter {
	

	
	/**
	 * Holds MemberInfo objects; getView casts each item, so any other type fails there.
	 */
	private ArrayList items;

	private LayoutInflater inflater;


	public MultiUserChatListAdapter(ArrayList list, Context context) {
		this.items = list;
		this.inflater = LayoutInflater.from(context);

	}

	private void setContactClickListener(ImageView imageView,String jid,String nickname) {

		imageView.setOnClickListener(new GroupMemberClickListener(this,jid,nickname));
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position doubles as the id, so an id changes when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemHolder holder;
		// A row is inflated only when no recycled view is given; otherwise the cached holder
		// supplies the views.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.im_multi_user_chat_list_item, null);
			holder = new ListItemHolder(this);
			holder.headImage = (ImageView) convertView.findViewById(R.id.head_img);
			holder.stateImage = (ImageView) convertView
					.findViewById(R.id.state);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.messageView = (TextView) convertView
					.findViewById(R.id.message);
			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder) convertView.getTag();
		}
		MemberInfo pMemberInfo=(MemberInfo) items.get(position);
        final String contactId = pMemberInfo.account;
		// The account is passed as both lookup keys. Without a stored avatar, the default picture
		// is shown.
		Drawable photo = AppHelper.getContactStore().
		getAvatarDrawable(contactId,contactId, 1);			
		if (photo != null) {			
			holder.headImage.setImageDrawable(photo);
		} else {
			holder.headImage.setImageResource(R.drawable.default_contact_picture);
		}		
		holder.messageView.setText(pMemberInfo.account);
		holder.nameView.setText(pMemberInfo.nickname);	
		// A new listener replaces the old one at each bind, so a recycled row never keeps a
		// previous member's listener.
		setContactClickListener(holder.headImage, pMemberInfo.account,pMemberInfo.nickname);

		return convertView;
	}

}
