/*
 * Feeds a list view with country rows, one CountryItem per position, showing either the Chinese or
 * the English country name depending on the device language. The list is supplied at construction
 * and can be swapped through setCountries, which asks the view to redraw. getCount and getItem
 * read the list directly, so it must not be null when the view queries the adapter.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.CountryItem;

import java.util.List;
import java.util.Locale;

public class CountryListAdapter extends BaseAdapter {

    /**
     * Raw list whose elements getView casts to CountryItem; any other element type fails with a
     * ClassCastException when its row is shown.
     */
    private List countries;

    public CountryListAdapter(List countries) {
        this.countries = countries;
    }

    /**
     * Method used to set country list
     * @param countries       country list
     */
    public void setCountries(List countries) {
        this.countries = countries;
        // Without this the list view keeps showing rows from the old list until something else
        // triggers a redraw.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a country across setCountries calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CountryItem country = (CountryItem) countries.get(position);

        View item;
        if (convertView == null) {
            // Inflated from the application context with no parent, so layout_* attributes on the
            // row's root are not applied by the inflater.
            LayoutInflater layoutInflater = LayoutInflater.from(DsmApp.getContext());
            item = layoutInflater.inflate(R.layout.country_item, null);
        } else {
            item = convertView;
        }

        TextView countryName = (TextView) item.findViewById(R.id.country_name_tv);

        String language = DsmApp.getContext().getResources().getConfiguration().locale.getLanguage();
        // Locale.CHINESE renders as "zh", so zh_CN and zh_TW both get getChName, while for example
        // "en" or "fr" get getEnName.
        if (Locale.CHINESE.toString().equals(language))
            countryName.setText(country.getChName());
        else
            countryName.setText(country.getEnName());

        return item;
    }
}
