/*
 * Location result for the group chat's accessory menu. With no fix, it shows a GPS-unavailable
 * toast. Otherwise it passes a "loc:latitude,longitude" string to the activity's background
 * loading.
 */
package unnamed;

import android.location.Location;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

class GroupChatLocationCallback implements LocationCallback {
	final AccessoryClickListener owner;
	   GroupChatLocationCallback(AccessoryClickListener accessoryclicklistener)
	    {
	        owner = accessoryclicklistener;
	       
	    }

	    @Override
	    public void onLocationReceived(Location location){	    	
	        if (location == null)
	        {
	            Toast.makeText(owner.activity.getApplicationContext(), R.string.gps_unavilable, Toast.LENGTH_SHORT).show();
	        } else
	        {
	            // For latitude 31.2 and longitude 121.5, the text is "loc:31.2,121.5".
	            GroupChatMessageActivity.loadInBackgroundFor(owner.activity, (new StringBuilder("loc:")).append(location.getLatitude()).append(",").append(location.getLongitude()).toString());
	        }
	    }
}
