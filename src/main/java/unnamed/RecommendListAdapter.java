/*
 * Binds recommended people to rows showing a head image, grade icons, a name, a message and a
 * follow button. The button's label alone holds the follow state. Each bind attaches a
 * RecommendClickListener, which toggles the label and queues a delayed request on the shared
 * RecommendHandler; results come back through showToast. An empty list shows a toast and yields no
 * row.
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
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

import java.util.List;

public class RecommendListAdapter extends BaseAdapter implements View.OnClickListener
{
	private List items;
	Context context;
	
	/**
	 * The no-argument Handler binds to the constructing thread's Looper.
	 */
	Handler handler = new RecommendHandler(this);

	
	public RecommendListAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
	}

	private View createItemView(){
		LayoutInflater inflater= LayoutInflater.from(context);
		View moduleView = inflater.inflate(R.layout.interest_list_item, null);
		
		RecommendViewHolder vh = new RecommendViewHolder(this);
		vh.headImage = (ImageView) moduleView.findViewById(R.id.head_img);
		vh.nameView = (TextView) moduleView.findViewById(R.id.name);
		vh.messageView = (TextView) moduleView.findViewById(R.id.message);
		vh.attentionView = (TextView) moduleView.findViewById(R.id.attention_view);
		
		moduleView.setTag(vh);
		
		return moduleView;
	}
	
	/**
	 * Used by RecommendHandler for result toasts.
	 */
	final void showToast(int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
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

		// With no items, a long toast is shown and null is returned instead of a view.
		if(items.size() == 0)
		{
			Toast.makeText(context, R.string.search_no_resource, Toast.LENGTH_LONG).show();

			moduleView = null;

		} else {
			if(convertView == null)
			{
				moduleView = createItemView();
			}else {
				moduleView = convertView;
			}

			RecommendViewHolder vh = (RecommendViewHolder) moduleView.getTag();

            final FriendInfo item = (FriendInfo)items.get(position);

			String buttonStatus = item.getFollowStatus();

			// Only status "1" shows the cancel label. The click listener compares this label text
			// to choose between follow and unfollow.
			if(buttonStatus.equals("1"))
			{
				vh.attentionView.setText(R.string.friends_cancel_attentation);

			}
			else
			{
				vh.attentionView.setText(R.string.friends_attention_2);

			}

			vh.attentionView.setOnClickListener(new RecommendClickListener(this, vh, item));
			
			final LinearLayout layout= (LinearLayout) moduleView.findViewById(R.id.grade_layout);
			
			String headPath =  item.getHeadPath();
			// A non-empty head path loads through ImageLoadTask, whose run() is called directly
			// here. Otherwise the contact store supplies a default head.
			if(!TextUtils.isEmpty(headPath)){
				ImageLoadTask task = new ImageLoadTask(headPath, item.getUserId(), vh.headImage);
				task.run();
			}else{
				Drawable head = AppHelper.getContactStore().getHeadDrawable(item.getUserId(), null, 1);;
				vh.headImage.setImageDrawable(head);
			}
			
			// A blank or non-numeric grade stays -1 and draws nothing. Values above maxGrade are
			// cut to five, so "7" draws five icons.
			Integer grade = -1;
			try {
				String s = item.getGrade();
				if (!TextUtils.isEmpty(s.trim())){
					grade = Integer.parseInt(s);
				}
				
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
			if(grade > maxGrade){
				grade = maxGrade;
			}
			// Removes icons left from the item this recycled view showed before.
			layout.removeAllViews();
			for(int i=0; i<grade; i++){
				ImageView imageView = new ImageView(DsmApp.getContext());
				imageView.setImageResource(R.drawable.grade);
				layout.addView(imageView);
			}
			// The current user's display name for this id wins over the item's name.
			String vname = AppHelper.getCurrentUser().getDisplayName(item.getUserId());
			if(TextUtils.isEmpty(vname)){
				vname = item.getName();
			}
			vh.nameView.setText(vname);
			
			String s = item.getMessage();
			if(!TextUtils.isEmpty(s)){
				vh.messageView.setText(s);
			}else{
				// Cleared so a recycled row does not keep the previous message.
				vh.messageView.setText("");
			}
		}
		
		return moduleView;
	}

	/**
	 * Upper bound on grade icons drawn per row.
	 */
	private static final Integer maxGrade = 5;
	@Override
	public void onClick(View v) {
		
	}
}
