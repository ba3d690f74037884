/*
 * Shows search-history entries as rows. Each row's front image, back image and text background
 * depend on its place in the list. Its single text line joins the entry's non-empty fields with
 * commas. Rows are recycled through a RecentViewHolder stored in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.util.List;

public class RecentListAdapter extends BaseAdapter {

	private List items;

	private LayoutInflater inflater;
	
	private Context context;

	public RecentListAdapter(Context context, List items) {
		// The inflater is built once here and reused for every new row.
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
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

		RecentViewHolder cellholder = null;

		if (convertView == null) {

			cellholder = new RecentViewHolder(this);

			convertView = inflater.inflate(R.layout.select_recent_list, null);

			cellholder.frontImage = (ImageView) convertView.findViewById(R.id.select_list_recent_image_front);
			cellholder.nameText = (TextView) convertView.findViewById(R.id.select_list_recent_text_name);
			cellholder.backImage = (ImageView) convertView.findViewById(R.id.select_list_recent_image_back);
			cellholder.textLayout = (LinearLayout) convertView.findViewById(R.id.select_list_recent_text_layout);
			convertView.setTag(cellholder);
		} else {

			cellholder = (RecentViewHolder) convertView.getTag();
		}
		// The style set follows the row's position. A lone row uses set 1, the first of several
		// uses set 2, the last uses set 3, and any other row uses set 4. With three items, rows 0,
		// 1 and 2 get sets 2, 4 and 3.
		if (1 == getCount()) {

			cellholder.frontImage.setImageResource(R.drawable.search_recent_front1);
			cellholder.backImage.setImageResource(R.drawable.search_recent_back1);
			cellholder.textLayout.setBackgroundResource(R.drawable.search_01mid);
		} else if (position == 0) {
			cellholder.frontImage.setImageResource(R.drawable.search_recent_front2);
			cellholder.backImage.setImageResource(R.drawable.search_recent_back2);
			cellholder.textLayout.setBackgroundResource(R.drawable.search_line_top);
		} else if (position == getCount() - 1) {

			cellholder.frontImage.setImageResource(R.drawable.search_recent_front3);
			cellholder.backImage.setImageResource(R.drawable.search_recent_back3);
			cellholder.textLayout.setBackgroundResource(R.drawable.search_01mid);
		} else {
			cellholder.frontImage.setImageResource(R.drawable.search_recent_front4);
			cellholder.backImage.setImageResource(R.drawable.search_recent_back4);
			cellholder.textLayout.setBackgroundResource(R.drawable.search_line_top);
		}
		// Every field must be non-null, since each is tested with equals. An empty string marks a
		// field as absent.
		SelectHistoryItem historyItem = (SelectHistoryItem) items.get(position);
		String name = historyItem.name;
		String company = historyItem.company;
		String sex = historyItem.sex;
		String age = historyItem.age;
		String career = historyItem.career;
		String city = historyItem.city;
		// Cleared first because the later steps only append, and a recycled view still holds the
		// old text.
		cellholder.nameText.setText("");
		if (!name.equals("")) {
			cellholder.nameText.setText(name);
		}
		// A field gets a trailing comma only when some later field is non-empty, so the text never
		// ends with a comma. For name "A", sex "1", age "30" and city "B", it reads A, the male
		// label, 30 plus the age suffix, then B, joined by commas.
		if (!name.equals("")) {

			if (!company.equals("") || !sex.equals("") || !age.equals("") || !career.equals("") || !city.equals("")) {
				cellholder.nameText.append(",");
			}
		}
		if (!company.equals("")) {

			cellholder.nameText.append(company);
		}
		if (!company.equals("")) {

			if (!sex.equals("") || !age.equals("") || !career.equals("") || !city.equals("")) {
				cellholder.nameText.append(",");
			}
		}
		if (!sex.equals("")) {

			// Code "1" becomes the male label. Since sex is non-empty here, "2".endsWith(sex)
			// holds only for "2", which becomes the female label. Any other value is shown as it
			// is.
			if ("1".equals(sex)) {
				sex = context.getResources().getString(R.string.select_sex_male);
			} else if ("2".endsWith(sex)) {
				sex = context.getResources().getString(R.string.select_sex_female);
			}
			cellholder.nameText.append(sex);
		}
		if (!sex.equals("")) {

			if (!age.equals("") || !career.equals("") || !city.equals("")) {
				cellholder.nameText.append(",");
			}
		}
		if (!age.equals("")) {

			cellholder.nameText.append(age);
			cellholder.nameText.append(context.getText(R.string.select_age_to_next));
		}
		if (!age.equals("")) {

			if (!career.equals("") || !city.equals("")) {
				cellholder.nameText.append(",");
			}
		}
		if (!career.equals("")) {

			cellholder.nameText.append(career);
		}
		if (!career.equals("")) {
			if (!city.equals("")) {
				cellholder.nameText.append(",");
			}
		}
		if (!city.equals("")) {
			cellholder.nameText.append(city);
		}
		return convertView;
	}

}
