/*
 * A base dialog that shows a titled list of DialogItem rows and passes the tapped item to
 * onItemSelected. Subclasses supply the items and the title through abstract methods, which the
 * instance initializer calls once, during construction. Setters store the backgrounds, width and
 * initial selection, which onCreate applies to the inflated layout.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.util.List;

abstract class ItemSelectDialog extends Dialog implements AdapterView.OnItemClickListener {

	ItemSelectDialog(Context context) {
		super(context, R.style.dialog);
	}

	private int titleRes;
	private int titleBackgroundRes;
	private int bottomBackgroundRes;
	private int listWidth;
	/**
	 * -1 means no initial scroll position.
	 */
	private int selection = -1;
	private List items;
	{
		items = buildItems();
		titleRes = getTitleResId();
	}

	abstract List buildItems();

	abstract int getTitleResId();

	/**
	 * Like setBackgrounds and setSelection, this only takes effect if called before onCreate,
	 * which reads the value once.
	 */
	public void setListWidth(int width) {
		listWidth = width;
	}

	public void setBackgrounds(int titleBackgroundRes, int bottomBackgroundRes) {
		this.titleBackgroundRes = titleBackgroundRes;
		this.bottomBackgroundRes = bottomBackgroundRes;
	}

	/**
	 * set default listivew scroll position;
	 */
	public void setSelection(int selection) {
		this.selection = selection;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendslist_dialog);
		TextView titleView = (TextView) findViewById(R.id.friendslist_dialog_title);
		titleView.setText(titleRes);
		View titleBgView = findViewById(R.id.friendslist_dialog_title_bg);
		View bottomBgView = findViewById(R.id.friendslist_dialog_bottom_bg);
		// Values of 0 or less keep the layout's own backgrounds.
		if (titleBackgroundRes > 0) {
			titleBgView.setBackgroundResource(titleBackgroundRes);
		}
		if (bottomBackgroundRes > 0) {
			bottomBgView.setBackgroundResource(bottomBackgroundRes);
		}

		ListView listView = (ListView) findViewById(R.id.friendslist_dialog_lv);
		FriendsDialogAdapter adapter = new FriendsDialogAdapter(getContext(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The width is changed on the existing layout params, and only when positive.
		if (listWidth > 0) {
			ViewGroup.LayoutParams lp = listView.getLayoutParams();
			lp.width = listWidth;
		}
		// A selection outside 0 to count−1 is ignored.
		if (selection > -1 && selection < listView.getCount()) {
			listView.setSelection(selection);
		}
		listView.setFocusable(true);
	}

	abstract void onItemSelected(DialogItem item);

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Out-of-range positions are ignored rather than reaching items.get.
		if (arg2 < 0 || arg2 >= items.size()) {
			return;
		}
		DialogItem item = (DialogItem) items.get(arg2);
		onItemSelected(item);
	}
}
