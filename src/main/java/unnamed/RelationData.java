package unnamed;

import android.content.Context;

import com.huawei.dsm.messenger.logic.model.SearchRelationshipInfo;

import java.util.List;

/**
 * Rows of the relationship search: nickname over the relationship, city and signature.
 */
public class RelationData extends TopAdapter {

	/**
	 * Rows are inflated from the list's own context, so the context is not kept.
	 */
	public RelationData(Context context, List items) {
		super(items);
	}

	@Override
	protected String title(Object item) {
		return ((SearchRelationshipInfo) item).getNickname();
	}

	@Override
	protected String detail(Object item) {
		SearchRelationshipInfo info = (SearchRelationshipInfo) item;
		return join(info.getRelationship(), info.getCity(), info.getSignature());
	}
}
