/*
 * Fetches one page of festival cards for a tag over HTTP and collects the parsed cards in this
 * instance's results list, while the total card count reported for each tag goes into a static map
 * that all instances share.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：获取节日卡片，保存在内存中
 *
 * 
 */
public class FestivalFetcher {
	String tag;
	List results = new ArrayList();

	/**
	 * Shared across instances and keyed by tag; FestivalScrollListener compares it with the cached
	 * count to decide whether another page exists.
	 */
	public static Map totalCounts = new HashMap();

	/**
	 * Description: 按节日标签分页获取卡片
	 * 
	 * @param tag
	 *            卡片分类标签
	 * @param pageNum
	 *            请求页码
	 * @param resultSize
	 *            每页请求卡片数量
	 * @return 请求成功时返回获取到的卡片，否则返回null
	 */
	public List fetchFestivals(String tag, int pageNum, String resultSize) {

		this.tag = tag;
		
		FestivalResponseParser parser = new FestivalResponseParser(this);
		String url = UrlConstants.searchGreetingCardsUrl + "?uid="
				+ AppConfig.uid + "&tag=" + tag + "&pageNum=" + pageNum
				+ "&resultSize=" + resultSize;
		// The parser appends cards straight into results; a null from sendHttpRequest makes this
		// method return null, and otherwise it returns results, which can be empty.
		Object result = parser.sendHttpRequest(url);
		if (result != null) {
			return results;
		} else {
			return null;
		}
	}
}
