/*
 * SAX handler base that exposes whatever it built through getResult once parsing ends.
 */
package unnamed;

import org.xml.sax.helpers.DefaultHandler;

/**
 * 基础xml解析类.
 */
public abstract class BaseXmlHandler extends DefaultHandler {

	public BaseXmlHandler() {
	}

	public abstract Object getResult();
}
