/*
 * Shows the country list from LoginLogic and narrows it to names that start with the search text,
 * using the device's language. CountrySearchWatcher, CountryItemClickListener and
 * CountrySearchClearClickListener drive the screen through the static pthis accessors and
 * applySearch.
 */
package com.huawei.dsm.messenger.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.CountryItem;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.CountrySearchClearClickListener;
import unnamed.CountryItemClickListener;
import unnamed.CountryListAdapter;
import unnamed.CountrySearchWatcher;
import unnamed.LoginLogic;

public class SelectCountryActivity extends AppStoreActivity{

	//国家列表数据
	private List countries = new ArrayList();
	//国家列表
	private CountryListAdapter countryAdapter;
	/**
	 * Only stored and read through setSearchText and getSearchText.
	 */
	private String searchText;
	//列表
	private ListView countryListView;
	//国家查询框
	private EditText searchInput;
	//清除查询框按钮
	private ImageView clearSearchButton;

	//清除按钮的点击事件
	private View.OnClickListener clearClickListener = new CountrySearchClearClickListener(this);
	//点击国家列表跳转点击事件
	AdapterView.OnItemClickListener itemClickListener = new CountryItemClickListener(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_country);

		initViews();
	}


	private void initViews() {

		countryListView = (ListView) this.findViewById(R.id.countrys_list);

		countries = LoginLogic.getInstance().loadCountryCodes((Context) this);
		countryAdapter = new CountryListAdapter(countries);
		countryListView.setAdapter(countryAdapter);

		countryListView.setOnItemClickListener(itemClickListener);

		searchInput = (EditText) this.findViewById(R.id.country_et_search);
		searchInput.addTextChangedListener(new CountrySearchWatcher(this, null));

		clearSearchButton = (ImageView) this.findViewById(R.id.country_clearsearch);
		clearSearchButton.setOnClickListener(clearClickListener);
	}

	/**
	 * Trims and lowercases the filter. A blank filter returns the full list; otherwise it keeps
	 * names in the device language that start with the filter, ignoring case. For example, "  Chi"
	 * keeps "Chile" but not "Bosnia". The list is reloaded on every call.
	 */
	private List searchCountries(String str) {

		List filterCountries = new ArrayList();
		String filter = str.trim();
		filter = filter.toLowerCase();

		if (filter.length() == 0) {
			filterCountries = LoginLogic.getInstance().loadCountryCodes((Context) this);
		}
		else {
			List allCountries = LoginLogic.getInstance().loadCountryCodes((Context) this);
			String languageTag = DsmApp.getContext().getResources().getConfiguration().locale.getLanguage();
			for (int i = 0; i < allCountries.size(); i++) {
				CountryItem countryItem = (CountryItem) allCountries.get(i);
				String countryName;
				if (Locale.CHINESE.toString().equals(languageTag)) {
					countryName = countryItem.getChName();
				} else {
					countryName = countryItem.getEnName();
				}

				countryName = countryName.toLowerCase();
				if (countryName.startsWith(filter)) {
					filterCountries.add(countryItem);
				}
			}
		}

		return filterCountries;
	}

	/**
	 * The adapter is updated even when nothing matches, so the list empties and a toast explains
	 * why.
	 */
	private void applySearch(String filterStr) {

		this.countries = this.searchCountries(filterStr);
		if (this.countries.size() == 0) {
			Toast.makeText(this, R.string.search_not_found, Toast.LENGTH_SHORT).show();
		}
		this.countryAdapter.setCountries(this.countries);
	}

	/**
	 * Returns the value it stored so helpers can use it inline.
	 */
	public static String setSearchText(SelectCountryActivity pthis, String txt) {
		pthis.searchText = txt;
		return txt;
	}

	public static List getCountries(SelectCountryActivity pthis) {
		return pthis.countries;
	}


	public static String getSearchText(SelectCountryActivity pthis) {
		return pthis.searchText;
	}

	public static void applySearch(SelectCountryActivity pthis, String filterStr) {
		pthis.applySearch(filterStr);
	}

	public static EditText getSearchInput(SelectCountryActivity pthis) {
		return pthis.searchInput;
	}

	public static ImageView getClearSearchButton(SelectCountryActivity pthis) {
		return pthis.clearSearchButton;
	}

}
