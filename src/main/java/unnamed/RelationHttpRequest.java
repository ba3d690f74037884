/*
 * A POST request whose response is parsed by a FriendsInfoHandler created for the view's relation
 * type.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.friendslist.impl.FriendsRelationView;

import java.util.List;

public class RelationHttpRequest extends ObjectHttpRequest {

	RelationHttpRequest(FriendsRelationView view) {
		this.view = view;
	}

	/**
	 * Returns null until createResultParser has built the loader.
	 */
	final List getResult() {
		if (loader == null) {
			return null;
		} else {
			return loader.getResults();
		}
	}

	protected BaseXmlHandler createResultParser() {
		// The parser is created once and reused, with its relation type taken from the view at
		// that moment.
		if (loader == null) {
			loader = new FriendsInfoHandler(FriendsRelationView.getRelationType(view));
		}
		return loader;
	}

	protected String getHttpMethod() {
		return "POST";
	}

	final FriendsRelationView view;
	FriendsInfoHandler loader;
}
