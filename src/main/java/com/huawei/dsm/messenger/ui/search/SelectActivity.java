/*
 * Collects people-search criteria (name, company, age range, sex, career, city), saves them to the
 * search history and turns them into a query string. onCreate wires the form once, and onResume
 * re-reads the history and rebuilds the recent-search list. Career and city are chosen on other
 * screens, and their results arrive in onActivityResult under request codes 2000 and 2001. The
 * static bridge methods expose the private search, clear and encode logic to code holding an
 * instance, such as the listeners built with this. runSearch either forwards the query to
 * RelationshipActivity or returns it to the caller, depending on the launch intent's EVENT_FLAG
 * extra.
 */
package com.huawei.dsm.messenger.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import unnamed.AppConfig;
import unnamed.PeopleSearchDoneClickListener;
import unnamed.CareerSelectClickListener;
import unnamed.CitySelectClickListener;
import unnamed.ClearFormClickListener;
import unnamed.RecentListAdapter;
import unnamed.SelectHistoryManager;
import unnamed.SelectItemClickListener;

public class SelectActivity extends AppStoreActivity {
	private TextView nameLabel;
	private TextView ageLabel;
	private TextView ageToLabel;
	private TextView ageToNextLabel;
	private TextView companyLabel;
	private TextView careerLabel;
	private TextView careerDetail;
	private TextView cityLabel;
    private TextView cityDetail;
	private TextView sexLabel;
	private Button clearButton;
	private TextView titleView;
	private Button doneButton;
	private EditText nameInput;
    private EditText companyInput;
    private EditText ageFromInput;
    private EditText ageToInput;
    private RadioGroup sexGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    /**
     * Initial texts that setLabels puts into the name and company inputs; both are empty here.
     */
    private String nameText="";
    private String companyText="";
    private RelativeLayout careerLayout;
    private RelativeLayout cityLayout;
    private Context appContext;
    private TextView maleLabel;
    private TextView femaleLabel;
    /**
     * Gender codes sent as the gender query parameter and stored in history.
     */
    public static final String MALE="1";
    public static final String FEMALE="2"; 
    private ListView recentList;
    private RecentListAdapter recentAdapter;
    /**
     * Filled once at construction and replaced on every onResume, so the recent list also shows
     * searches saved while this activity was open.
     */
    private List recentItems=SelectHistoryManager.getInstance().queryHistory(5);
    private TextView recentSearchLabel;
    private Intent launchIntent;
    
    private View.OnClickListener careerClickListener = new CareerSelectClickListener(this);
    private View.OnClickListener cityClickListener = new CitySelectClickListener(this);
    private View.OnClickListener doneClickListener = new PeopleSearchDoneClickListener(this);
    AdapterView.OnItemClickListener recentItemClickListener=new SelectItemClickListener(this);

    // Accessors used by the listeners
    public static Context getAppContext(SelectActivity activity) {
        return activity.appContext;
    }

    /**
     * Returns null if encoding fails, because encode does.
     */
    public static String encodeValue(SelectActivity activity, String value) {
        return activity.encode(value);
    }

    public static void resetForm(SelectActivity activity) {
        activity.clearForm();
    }

    public static void runSearch(SelectActivity activity) {
        activity.runSearch();
    }

    public static List getRecentItems(SelectActivity activity) {
        return activity.recentItems;
    }

    public static Intent getLaunchIntent(SelectActivity activity) {
        return activity.launchIntent;
    }
    
    /**
     * findViews must run first, because setLabels and the listener wiring use the views it
     * looks up.
     */
    private void initViews() {
    	
    	findViews();
    	setLabels();		
    	careerLayout = (RelativeLayout) findViewById(R.id.select_career_layout);
    	cityLayout = (RelativeLayout) findViewById(R.id.select_city_layout);
    	careerLayout.setOnClickListener(careerClickListener);
    	cityLayout.setOnClickListener(cityClickListener);
    	clearButton.setOnClickListener(new ClearFormClickListener(this));
    	doneButton.setOnClickListener(doneClickListener);
    	
    }
    
    /**
     * Reads the form, checks the age range, saves the criteria to history and builds a query of
     * "&key=value" pairs, skipping empty fields. Name, company, career and city are URL-encoded,
     * while gender and ages are appended as typed. For example, company "A&B", male, and ages 20
     * to 30 with nothing else give "&company=A%26B&gender=1&minAge=20&maxAge=30". "&uid=" plus the
     * user id is always added at the end.
     */
    private void runSearch(){
    	
		String name=nameInput.getText().toString();
		String company=companyInput.getText().toString();
		String from=ageFromInput.getText().toString();
		String to=ageToInput.getText().toString();
		String age = "";
		// The range is checked only when both ages are filled. Then both must parse as integers
		// and the upper bound must be strictly greater. 20 and 30 pass, while 30 and 30, or 30 and
		// 20, show the toast and return before anything is saved. With only one bound filled,
		// nothing is parsed, age stays empty, and that bound is still sent below as minAge or
		// maxAge.
		if(!from.equals("")&&!to.equals("")){
			
			int fromAge;
			int toAge;
			try {
				fromAge=Integer.valueOf(from).intValue();
				toAge=Integer.valueOf(to).intValue();
			} catch (NumberFormatException e) {
				Toast.makeText(appContext, R.string.search_valid_age, Toast.LENGTH_LONG).show();
				return;
			}
			if(toAge<=fromAge) {
			    
			    Toast.makeText(appContext, R.string.search_valid_age, Toast.LENGTH_LONG).show();
			    return;
			    
			}

			// History keeps the range as one "from-to" string, e.g. "20-30", while the query sends
			// the two bounds as separate parameters.
			age=from+"-"+to;
		}
		String career="";
		// The detail view shows a placeholder until a career is picked, so text equal to the
		// placeholder means no career was chosen.
		if(!careerDetail.getText().toString().equals(getText(R.string.select_career_detail)))
			career=careerDetail.getText().toString();
		String city="";
		if(!cityDetail.getText().toString().equals(getText(R.string.select_city_detail)))
			city=cityDetail.getText().toString();
		String sex="";
		// getCheckedRadioButtonId returns -1 when nothing is checked. That matches neither button,
		// so sex stays empty and no gender parameter is sent.
		int sexId=sexGroup.getCheckedRadioButtonId();
		if(maleButton.getId()==sexId)
		    sex=MALE;
		else if(femaleButton.getId()==sexId)
		    sex=FEMALE;
		// Saved before the query is built, so every search that passes the age check is recorded,
		// whichever branch follows.
		SelectHistoryManager.getInstance().saveHistory(name, company, sex, age, career, city);
		
		// Every pair starts with "&", so the finished string also begins with "&".
		StringBuffer array=new StringBuffer();
		
		if(!name.equals("")){
			
			array.append("&uName="+encode(name));
			
		}
		if(!company.equals("")){
			
			array.append("&company="+encode(company));
			
		}
		if(!sex.equals("")){
			
			array.append("&gender="+sex);
			
		}
		if(!from.equals("")){
			
			array.append("&minAge="+from);
			
		}
		if(!to.equals("")){
			
			array.append("&maxAge="+to);
			
		}
		if(!career.equals("")){
			
			array.append("&major="+encode(career));
			
		}
		if(!city.equals("")){
			
			array.append("&city="+encode(city));
			
		}
		
        // With EVENT_FLAG 4, the form is cleared and RelationshipActivity is started with the
        // query, and this screen stays open. Otherwise the query is put on the launch intent and
        // returned as this activity's RESULT_OK result before finishing. An intent without the
        // extra reads as 0 and takes the second path.
        if(launchIntent.getIntExtra("EVENT_FLAG", 0) == 4){
        	
			clearForm();
			Intent intent = new Intent(this, RelationshipActivity.class);
			intent.putExtra("EVENT_FLAG", 4);
			intent.putExtra("relationship", array.toString()+"&uid="+AppConfig.userId);
			startActivity(intent);
        	
        }else{
        	
		    launchIntent.putExtra("relationship", array.toString()+"&uid="+AppConfig.userId);
		    setResult(Activity.RESULT_OK, launchIntent);
		    finish();
        }
    }
    
    /**
     * URL-encodes as UTF-8, so spaces become "+" and reserved characters such as "&" become
     * percent escapes. Java requires every platform to support UTF-8, so the catch path, which
     * leaves the result null, is not expected to run.
     */
    private String encode(String value){
    	
		String result=null;
		try {
			
			result=URLEncoder.encode(value, "UTF-8");
			
		} catch (UnsupportedEncodingException e) {
			
			Log.e(SelectActivity.class.getSimpleName(), e.toString());
			
		}
		return result;
    }
    
    /**
     * Needs findViews to have run first, since every line here sets text on a view it looked up.
     */
    private void setLabels() {
    	
    	
        careerLabel.setText(R.string.select_career);
        careerDetail.setText(R.string.select_career_detail);
        clearButton.setText(R.string.select_clear);
		titleView.setText(R.string.search_together);
		doneButton.setText(R.string.done);
		cityLabel.setText(R.string.select_city);
		cityDetail.setText(R.string.select_city_detail);
		ageLabel.setText(R.string.select_age);
		companyLabel.setText(R.string.select_company);
		recentSearchLabel.setText(R.string.select_recent_search);
		sexLabel.setText(R.string.select_sex_text);
		nameLabel.setText(R.string.select_name_text);
		ageToLabel.setText(R.string.select_age_to_text);
		nameInput.setText(nameText);
		companyInput.setText(companyText);
		ageToNextLabel.setText(R.string.select_age_to_next);
		maleLabel.setText(R.string.select_sex_male);
		femaleLabel.setText(R.string.select_sex_female);
	
    }
    
    private void findViews(){

		clearButton = (Button) findViewById(R.id.select_clear);
		titleView = (TextView) findViewById(R.id.select_title);
		doneButton = (Button) findViewById(R.id.select_done);
	    ageLabel=(TextView)findViewById(R.id.select_age);
	    careerLabel  = (TextView) findViewById(R.id.select_career);
	    careerDetail = (TextView) findViewById(R.id.select_career_detail);
	    cityLabel = (TextView) findViewById(R.id.select_city);
	    cityDetail=(TextView)findViewById(R.id.select_city_detail);
	    sexLabel = (TextView) findViewById(R.id.select_sex_text);
	    companyLabel = (TextView) findViewById(R.id.select_company);			
	    recentSearchLabel=(TextView) findViewById(R.id.select_recent_search);
	    maleButton = (RadioButton) findViewById(R.id.select_sex_button_male);
	    maleLabel = (TextView) findViewById(R.id.select_sex_button_male_text);
	    femaleLabel = (TextView) findViewById(R.id.select_sex_button_female_text);
	    femaleButton = (RadioButton) findViewById(R.id.select_sex_button_female);
	    recentList = (ListView) findViewById(R.id.select_recent_list);
	    nameLabel = (TextView) findViewById(R.id.select_name);
	    nameInput = (EditText) findViewById(R.id.select_name_edit);
	    companyInput = (EditText) findViewById(R.id.select_company_edit);
	    ageFromInput = (EditText) findViewById(R.id.select_age_from_edit);
	    ageToInput = (EditText) findViewById(R.id.select_age_to_edit);
	    ageToLabel = (TextView) findViewById(R.id.select_age_to);
	    sexGroup = (RadioGroup) findViewById(R.id.select_sex_button);
	    ageToNextLabel=(TextView) findViewById(R.id.select_age_to_next);
    }
    
    /**
     * Hides the list when there is no history. Otherwise it measures the list with an unspecified
     * height spec (0), under which a ListView measures to about one row. It multiplies that height
     * by the item count to fix a height showing every row, e.g. 3 items at 48px give 144px. A
     * measured height of 0 leaves the layout params unchanged. The click listener is attached in
     * both cases.
     */
    private void setupRecentList(){
    	
		if(recentItems.isEmpty()){
			
		    recentList.setVisibility(View.GONE);
		    
		}else{
			
			recentList.setVisibility(View.VISIBLE);
			recentAdapter=new RecentListAdapter(this, recentItems);
			recentList.setAdapter(recentAdapter);
			recentList.measure(0,0);
			Log.d(AppStoreActivity.class.getSimpleName(), "hinght "+recentList.getMeasuredHeight()+" --"+recentList.getHeight());
			if (recentList.getMeasuredHeight() != 0) {
				
				// The cast requires the list's parent to be a LinearLayout.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)recentList.getLayoutParams();
				params.height = recentList.getMeasuredHeight()*recentAdapter.getCount();
				recentList.setLayoutParams(params);
			
			}
			recentList.setDivider(null);
			
		}
		recentList.setOnItemClickListener(recentItemClickListener);
    }
    
    /**
     * Putting the placeholder texts back makes runSearch treat career and city as
     * unset.
     */
    private void clearForm() {
    	
		nameInput.setText("");
		companyInput.setText("");
		ageFromInput.setText("");
		ageToInput.setText("");
        careerDetail.setText(R.string.select_career_detail);
		cityDetail.setText(R.string.select_city_detail);
		sexGroup.clearCheck();
    	
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    Intent data)
    {
        // Request code 2000 carries the chosen career and 2001 the chosen city. On RESULT_OK the
        // extra replaces the placeholder in the detail view, so runSearch then treats it as a real
        // choice. Cancel, or any other request code, leaves the form unchanged.
        switch(requestCode)
        {
         case 2000:
               switch(resultCode)
               {
               case Activity.RESULT_OK:                                        
                   careerDetail.setText(data.getStringExtra("career"));
                   break;
               case Activity.RESULT_CANCELED:
                   break;
               }
            break;
         case 2001:
             switch(resultCode)
             {
             case Activity.RESULT_OK:
                 cityDetail.setText(data.getStringExtra("city"));
                 break;
             case Activity.RESULT_CANCELED:
                 break;
             }
            break;
         }
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must come before setContentView, and launchIntent must be set
        // before initViews wires the listeners that read it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        launchIntent=this.getIntent();
        setContentView(R.layout.select_new);
        appContext=this;
        initViews();
    }
 
	@Override
	protected void onResume(){
		// Runs after onCreate, so the views that setupRecentList uses have already been looked up.
		super.onResume();
	    recentItems=SelectHistoryManager.getInstance().queryHistory(5);
		setupRecentList();
	}
}
