/*
 * List adapter over GPSActivity's current result items, showing each place's title and its
 * distance in whole meters.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.GPSActivity;

public class PoiListAdapter extends BaseAdapter {

    final GPSActivity activity;

    public PoiListAdapter(GPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Reads the list through GPSActivity on every call, so the count follows whatever list the
        // activity holds at that moment.
        return GPSActivity.getResultItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return GPSActivity.getResultItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GeocodeResult poi = (GeocodeResult)GPSActivity.getResultItems(this.activity).get(position);
        // Binding a row stamps its position into the result, and PoiOverlay.onTap later uses that
        // index to select this row.
        poi.index = position;

        View itemView = convertView;

        if(convertView == null) {
            itemView = LayoutInflater.from(this.activity).inflate(R.layout.gpsactivity_dropdown_item_1line, null);
        }

        TextView titleView = (TextView)itemView.findViewById(R.id.gps_title);
        TextView addressView = (TextView)itemView.findViewById(R.id.gps_addr);
        titleView.setText(poi.getTitle());
        // Distance is truncated, e.g. 123.9 becomes 123, and shown between the activity's distance
        // and meter labels.
        int distance = (int)poi.getDistance();
        addressView.setText(GPSActivity.getDistanceLabel(this.activity) + distance + GPSActivity.getMeterLabel(this.activity));
        return itemView;
    }
}
