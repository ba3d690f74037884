/*
 * Backs a list with SameBuildMapActivity's address list. It reads the list fresh on each call, so
 * count and rows follow the list's current contents. Each row shows a GeocodeResult's title and
 * address in a two-text-view layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.SameBuildMapActivity;

public class SameBuildMapAdapter extends BaseAdapter
{
    public SameBuildMapAdapter(SameBuildMapActivity activity){
    	mActivity = activity;
    }
    
	public int getCount()
    {
        return SameBuildMapActivity.getAddressList(mActivity).size();
    }

	public Object getItem(int position)
    {
        return SameBuildMapActivity.getAddressList(mActivity).get(position);
    }

	public long getItemId(int position)
    {
        // Each item id is its position, so ids change when the list changes.
        return position;
    }

	public View getView(int position, View convertView, ViewGroup parent)
    {
        // The entries must be GeocodeResult objects, or this cast throws ClassCastException.
        GeocodeResult address = (GeocodeResult) SameBuildMapActivity.getAddressList(mActivity).get(position);
        // A recycled row is reused and only has its texts reset; a new row is inflated only when
        // none is passed in.
        if(convertView == null)
        {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.gpsactivity_dropdown_item_1line, null);
        }
        TextView textView_title = (TextView)convertView.findViewById(R.id.gps_title);
        TextView textView_description = (TextView)convertView.findViewById(R.id.gps_addr);
        textView_title.setText(address.getTitle());
        textView_description.setText(address.getAddress());
        return convertView;
    }
    
	private SameBuildMapActivity mActivity;
}
