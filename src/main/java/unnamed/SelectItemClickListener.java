/*
 * Replays a recent filter entry when its row is tapped. It reads the stored fields, saves them to
 * history again and builds a query string from only the non-empty fields. It then either opens
 * RelationshipActivity with that query or returns it to the caller. The query always ends with the
 * current uid.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.search.RelationshipActivity;
import com.huawei.dsm.messenger.ui.search.SelectActivity;

public class SelectItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final SelectActivity activity;

	public SelectItemClickListener(SelectActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void onItemClick(AdapterView adapterview, View view, int position, long l)
	{

		String minAge = "";
		String maxAge = "";
		String name = ((SelectHistoryItem) SelectActivity.getRecentItems(activity).get(position)).name;
		String company = ((SelectHistoryItem) SelectActivity.getRecentItems(activity).get(position)).company;
		String sex = ((SelectHistoryItem) SelectActivity.getRecentItems(activity).get(position)).sex;
		String age = ((SelectHistoryItem) SelectActivity.getRecentItems(activity).get(position)).age;
		// Age is stored as a range such as "18-30" and split at the first dash into minAge "18"
		// and maxAge "30"; an empty age leaves both empty, so neither parameter is sent.
		if(!age.equals(""))
		{
			maxAge = age.substring(age.indexOf("-") + 1);
			minAge = age.substring(0, age.indexOf("-"));
		}
		String career = ((SelectHistoryItem) SelectActivity.getRecentItems(activity).get(position)).career;
		String city = ((SelectHistoryItem) SelectActivity.getRecentItems(activity).get(position)).city;
        // The fields are saved before the query is built, with age still in its combined form.
        SelectHistoryManager.getInstance().saveHistory(name, company, sex, age, career, city);
        StringBuffer stringbuffer = new StringBuffer();
        // Each parameter begins with an ampersand, so name "Li" and sex "1" give
        // "&uName=...&gender=1". Name, company, career and city pass through encodeValue, while
        // sex and the ages are appended raw.
        if(!name.equals(""))
            stringbuffer.append((new StringBuilder("&uName=")).append(SelectActivity.encodeValue(activity, name)).toString());
        if(!company.equals(""))
            stringbuffer.append((new StringBuilder("&company=")).append(SelectActivity.encodeValue(activity, company)).toString());
        if(!sex.equals(""))
            stringbuffer.append((new StringBuilder("&gender=")).append(sex).toString());
        if(!minAge.equals(""))
            stringbuffer.append((new StringBuilder("&minAge=")).append(minAge).toString());
        if(!maxAge.equals(""))
            stringbuffer.append((new StringBuilder("&maxAge=")).append(maxAge).toString());
        if(!career.equals(""))
            stringbuffer.append((new StringBuilder("&major=")).append(SelectActivity.encodeValue(activity, career)).toString());
        if(!city.equals(""))
            stringbuffer.append((new StringBuilder("&city=")).append(SelectActivity.encodeValue(activity, city)).toString());
        // When the launch intent carries EVENT_FLAG 4, the query goes to a new
        // RelationshipActivity with the same flag; otherwise it is put on the launch intent and
        // returned with RESULT_OK as this activity finishes.
        if(SelectActivity.getLaunchIntent(activity).getIntExtra("EVENT_FLAG", 0) == 4)
        {
            Intent intent = new Intent(activity, RelationshipActivity.class);
            intent.putExtra("EVENT_FLAG", 4);
            intent.putExtra("relationship", (new StringBuilder(String.valueOf(stringbuffer.toString()))).append("&uid=").append(AppConfig.uid).toString());
            activity.startActivity(intent);
        } else
        {
            SelectActivity.getLaunchIntent(activity).putExtra("relationship", (new StringBuilder(String.valueOf(stringbuffer.toString()))).append("&uid=").append(AppConfig.uid).toString());
            activity.setResult(Activity.RESULT_OK, SelectActivity.getLaunchIntent(activity));
            activity.finish();
        }
	}
}
