/*
 * Input filter that refuses any inserted text containing '#': it shows the topic_sharp_alert toast
 * and returns "", so the whole inserted chunk is dropped, e.g. pasting "ab#c" inserts nothing.
 * Text without '#' is returned unchanged.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.TopicActivity;

public class SharpFilter implements InputFilter {
    final TopicActivity activity;

    public SharpFilter(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend) {
        if (source.toString().equalsIgnoreCase("#") || source.toString().contains("#")) {
            Toast.makeText(activity, activity.getString(R.string.topic_sharp_alert), Toast.LENGTH_SHORT).show();
            return "";
        }
        return source;
    }
}
