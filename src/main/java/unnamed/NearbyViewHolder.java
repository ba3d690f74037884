/*
 * Caches one nearby row's child views, including the address, for reuse when rows are recycled.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class NearbyViewHolder{
	ImageView headImage;
	TextView nameView;
	TextView messageView;
	TextView addressView;
	TextView attentionView;
	
	final NearbyListAdapter adapter;
	
	NearbyViewHolder(NearbyListAdapter adapter){
		this.adapter = adapter;
	}
}
