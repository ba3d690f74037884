package unnamed;

import android.content.Context;

import com.huawei.dsm.messenger.logic.model.SearchResultInfo;

import java.util.List;

/**
 * Rows of the people search: nickname over city, profession and signature.
 */
public class ResultAdapter extends TopAdapter {

	/**
	 * Rows are inflated from the list's own context, so the context is not kept.
	 */
	public ResultAdapter(Context context, List items) {
		super(items);
	}

	@Override
	protected String detail(Object item) {
		SearchResultInfo info = (SearchResultInfo) item;
		return join(info.getCity(), info.getProfession(), info.getSignature());
	}
}
