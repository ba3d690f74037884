/*
 * Fills a two-line row layout from a list; getView takes its texts from the title and detail
 * hooks. The base versions cast each item to SearchTopInfo. A subclass can override the hooks to
 * show other item types in the same layout, and join builds combined detail text.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.SearchTopInfo;

import java.util.List;

/**
 * Rows of the user ranking: nickname over signature. The search result and relationship lists
 * use the same row with their own texts.
 */
public class TopAdapter extends BaseAdapter {
	/**
	 * The caller's list is stored as is; getCount and getView read it directly.
	 */
	private List items;

	public TopAdapter(List items) {
		this.items = items;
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
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item, null);
		}
		Object item = items.get(position);
		((TextView) view.findViewById(R.id.name)).setText(title(item));
		((TextView) view.findViewById(R.id.message)).setText(detail(item));
		return view;
	}

	/**
	 * Subclasses override this, and detail, so they can show other item types in the same row.
	 */
	protected String title(Object item) {
		return ((SearchTopInfo) item).getNickname();
	}

	protected String detail(Object item) {
		return ((SearchTopInfo) item).getSignature();
	}

	/**
	 * Joins the non-empty parts with " | ".
	 */
	static String join(String... parts) {
		// Example: join("a", null, "", "b") gives "a | b"; if every part is null or empty, the
		// result is "".
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part != null && part.length() > 0) {
				// The separator goes only between kept parts, so there is no leading or trailing "
				// | ".
				if (sb.length() > 0) {
					sb.append(" | ");
				}
				sb.append(part);
			}
		}
		return sb.toString();
	}
}
