/*
 * Binds FriendInfo items to list rows and reuses recycled rows through the FriendViewHolder kept
 * in each view's tag. Each bind sets the follow button's label and tag from the item's status and
 * attaches a fresh FriendClickListener. That listener flips the button and sends a request to the
 * shared FriendHandler, which reports outcomes as toasts using this adapter's context. A row also
 * shows a head image, up to five grade icons, a name and a message.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

import java.net.URLDecoder;
import java.util.List;

public class FriendListAdapter extends BaseAdapter implements View.OnClickListener
{
	List items;
	Context context;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread constructing this adapter, so that
	 * thread must have one.
	 */
	Handler handler = new FriendHandler(this);
	
	public FriendListAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
	}
	
	private View createItemView(){
		LayoutInflater inflater= LayoutInflater.from(context);
		View moduleView = inflater.inflate(R.layout.interest_list_item, null);
		
		FriendViewHolder vh = new FriendViewHolder(this);
		vh.headImage = (ImageView) moduleView.findViewById(R.id.head_img);
		vh.nameView = (TextView) moduleView.findViewById(R.id.name);
		vh.messageView = (TextView) moduleView.findViewById(R.id.message);
		vh.attentionView = (TextView) moduleView.findViewById(R.id.attention_view);
		
		moduleView.setTag(vh);
		
		return moduleView;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View moduleView;
		if(convertView == null)
		{
			moduleView = createItemView();
		}else {
			moduleView = convertView;
		}
		
		FriendViewHolder vh = (FriendViewHolder) moduleView.getTag();

        final FriendInfo item = (FriendInfo)items.get(position);
		
		// Only status "1" means followed. Any other value shows the follow label and tag "2",
		// which the click listener reads back.
		String buttonStatus = item.getFollowStatus();
		if(buttonStatus.equals("1"))
		{
			vh.attentionView.setText(R.string.friends_cancel_attentation);
			
			vh.attentionView.setTag("1");
			
		}
		else
		{
			vh.attentionView.setText(R.string.friends_attention_2);
			
			vh.attentionView.setTag("2");
			
		}
		
		// A new listener is attached on every bind so it carries this row's position and item, not
		// those of the item the recycled view showed before.
		vh.attentionView.setOnClickListener(new FriendClickListener(this, vh, position, item));
		
		final LinearLayout layout= (LinearLayout) moduleView.findViewById(R.id.grade_layout);
		
		String headPath =  item.getHeadPath();
		// A non-empty head path loads through ImageLoadTask, whose run() is called directly from
		// getView. Otherwise the contact store gives a default head drawable for the user id.
		if(!TextUtils.isEmpty(headPath)){
			ImageLoadTask task = new ImageLoadTask(headPath, item.getUserId(), vh.headImage);
			task.run();
		}else{
			Drawable head = AppHelper.getContactStore().getHeadDrawable(item.getUserId(), null, 1);;
			vh.headImage.setImageDrawable(head);
		}
		
		// Grade starts at -1, and a blank or non-numeric value leaves it there, drawing no icons.
		// For example, "3" draws three icons, "9" is capped to five, and "abc" draws none.
		Integer grade = -1;
		try {
			String s = item.getGrade();
			if (!TextUtils.isEmpty(s.trim())){
				grade = Integer.parseInt(s);
			}
			
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		if(grade > 5){
			grade = 5;
		}
		// Clears icons left over from the item this recycled view showed before.
		layout.removeAllViews();
		for(int i=0; i<grade; i++){
			ImageView imageView = new ImageView(DsmApp.getContext());
			imageView.setImageResource(R.drawable.grade);
			
			layout.addView(imageView);
		}
		
		// A display name the current user holds for this id wins over the item's own name.
		String vname = AppHelper.getCurrentUser().getDisplayName(item.getUserId());
		if(TextUtils.isEmpty(vname)){
			vname = item.getName();
		}
		vh.nameView.setText(vname);
		String s = item.getMessage();
		if(!TextUtils.isEmpty(s)){
			// The pattern matches the literal six-character text backslash-u2030. It is replaced
			// by the character URLDecoder builds from the percent-encoded bytes.
			s = s.replaceAll("\\\\u2030", URLDecoder.decode("%E2%80%B0"));
			vh.messageView.setText(s);
		}else{
			vh.messageView.setText("");
		}
		
		return moduleView;
	}

	@Override
	public void onClick(View v) {
		
	}



}
