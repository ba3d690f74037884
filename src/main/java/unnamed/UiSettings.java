/*
 * Stores the UI state and language choice as ints in the "setting" preference store and maps the
 * language choice to a Locale. Each call builds a new SharedPreferenceStore on the application
 * context, so no value is held in this class.
 */
package unnamed;

import android.content.res.Resources;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;

import java.util.Locale;

public class UiSettings
{
  private UiSettings() 
  {
	  
  }
  
  public static int getUiState()
  {
    return new SharedPreferenceStore("setting", DsmApp.getContext()).getInt2("uistate");
  }
  
  public static void showToast(int msgId)
  {
    // Uses the application context, so it can be called without an activity.
    Toast.makeText(DsmApp.getContext(), msgId, Toast.LENGTH_SHORT).show();
  }
  
  public static int getLanguage() {
    return new SharedPreferenceStore("setting", DsmApp.getContext()).getInt2("language");
  }
  
  public static void setUiState(int state) {
    new SharedPreferenceStore("setting", DsmApp.getContext()).putInt("uistate", state);
  }
  
  public static Locale getLocale() {
    Locale currentLocale;
    // Stored value 1 selects US English and 2 Simplified Chinese; any other value follows the
    // system locale.
    switch (getLanguage()) {
    case 1:
    	currentLocale = Locale.US;
    	break;
    case 2:
    	currentLocale = Locale.SIMPLIFIED_CHINESE;
    	break;
    default:
    	currentLocale = Resources.getSystem().getConfiguration().locale;
    	break;
    }
    return currentLocale;
  }
  
  public static void setLanguage(int language) {
    new SharedPreferenceStore("setting", DsmApp.getContext()).putInt("language", language);
  }
}
