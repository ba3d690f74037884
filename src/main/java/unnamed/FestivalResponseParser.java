/*
 * Parses the festival search JSON, appends each returned card to its FestivalFetcher's results,
 * and records the total count for that fetcher's tag.
 */
package unnamed;

import android.util.Log;

import com.huawei.dsm.messenger.ui.search.model.FestivalJSON;

import org.json.JSONException;
import org.json.JSONObject;

class FestivalResponseParser extends JsonHttpRequest {
	final FestivalFetcher owner;

	FestivalResponseParser(FestivalFetcher festivalFetcher) {
		owner = festivalFetcher;
	}

	@Override
	protected String getHttpMethod() {
		return "GET";

	}

	@Override
	protected Object parseJson(String response) {

		Log.e("FestivalGetServerUtil", response);

		try {
			FestivalJSON jsonResult = (FestivalJSON) JsonUtil.fromJsonObject(
					new JSONObject(response), FestivalJSON.class);
			if (jsonResult != null) {
				// Only return code "000000" with a non-null result list adds cards; any other
				// code, a null parse or a JSONException leaves results unchanged, and the list is
				// returned all the same.
				if (jsonResult.returnCode.equals("000000")
						&& jsonResult.resultList != null) {
					Log.d("FestivalGetServerUtil", "size:"
							+ jsonResult.resultList.length);
					for (int i = 0; i < jsonResult.resultList.length; i++) {
						owner.results.add(jsonResult.resultList[i]);
					}
					FestivalFetcher.totalCounts.put(owner.tag,
							jsonResult.totalCount);

				}
			}
		} catch (JSONException e) {
		}
		return owner.results;
	}

}
