/*
 * Feeds a list view with the group chat's members, one row per contact showing the contact's name.
 * Count and items are read from the activity's contact list on every call, so after that list
 * changes the adapter needs only a notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class ContactListAdapter extends BaseAdapter {
	   final GroupChatMessageActivity activity;
	    private Context context;
	   
	    public ContactListAdapter(GroupChatMessageActivity chatwindow, Context context) {
	    	 super();
			activity=chatwindow;
			this.context=context;
			
		
		
		}

		@Override
	    public int getCount()
	    {
	        // The list is fetched anew on each call, so no copy is held that could go stale.
	        return GroupChatMessageActivity.getContactList(activity).size();
	    }

	    @Override
	    public Object getItem(int position)
	    {
	        return GroupChatMessageActivity.getContactList(activity).get(position);
	    }

	    @Override
	    public long getItemId(int position)
	    {
	        // Every row reports id 0, so stable ids cannot be used to tell rows apart.
	        return 0L;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent)
	    {
	        View row = convertView;
	        ImageView imageview;
	        // Rows are inflated from the app's resource context only when no recycled view is
	        // offered; a recycled row is refilled in place.
	        if (convertView == null)
	            row = LayoutInflater.from(DsmApp.getResourceContext()).inflate(R.layout.groupcontactlist, null);
	        // The background is set on each bind, so reused rows get the same look as new ones.
	        row.setBackgroundResource(R.drawable.groupchatbtn);
	         imageview = (ImageView)row.findViewById(R.id.deletebtn);
	      
	        TextView text = (TextView)row.findViewById(R.id.contactname);
	        text.setText(((ChatContactInfo)GroupChatMessageActivity.getContactList(activity).get(position)).getName());
	        return row;
	    }



}
