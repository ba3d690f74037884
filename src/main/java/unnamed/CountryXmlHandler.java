/*
 * Builds a list of country entries from SAX events: each item element starts a new entry, text
 * inside en, ch, cc and mcc children fills its fields, and the end of the item appends it to the
 * list that getResult returns.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.model.CountryItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class CountryXmlHandler extends BaseXmlHandler {

	private List<CountryItem> countries = new ArrayList<CountryItem>();

	private String currentTag;

	private CountryItem country;

	public CountryXmlHandler() {
	}

	@Override
	public Object getResult() {
		return countries;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String str = new String(ch, start, length);
		// Whitespace-only chunks such as indentation are dropped. A value split over several calls
		// keeps only its last chunk, because each setter replaces the field.
		if (str == null || str.trim().length() == 0) {
			return;
		}
		if ("en".equals(currentTag)) {
			country.setEnName(str);
		} else if ("ch".equals(currentTag)) {
			country.setChName(str);
		} else if ("cc".equals(currentTag)) {
			country.setCountryCode(str);
		} else if ("mcc".equals(currentTag)) {
			country.setMcc(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("item".equals(localName)) {
			countries.add(country);
			country = null;
		}
		currentTag = "default";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		currentTag = localName;
		if ("item".equals(currentTag)) {
			country = new CountryItem();
		}
	}
}
