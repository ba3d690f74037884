/*
 * Clickable span for a topic inside text: a click opens TopicDetailsActivity with the topic in the
 * "topic" extra, and does nothing when no context was given or the topic is null or empty.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.dsm.messenger.ui.trends.TopicDetailsActivity;

public class TopicLinkSpan extends ClickableSpan {

    private String topic = null;

    private Context context = null;

    public TopicLinkSpan(String top, Context con) {
        topic = top;
        context = con;
    }

    @Override
    public void onClick(View widget) {
        if(context != null && !TextUtils.isEmpty(topic)){
            Intent intent = new Intent(context, TopicDetailsActivity.class);
            intent.putExtra("topic", topic);
            context.startActivity(intent);
        }
       
    }
    
    @Override
    public void updateDrawState(TextPaint ds) {
        // blue link colour
        ds.setColor(-16750900);
        // Turning off the underline overrides ClickableSpan's default link styling, so only the
        // color marks the link.
        ds.setUnderlineText(false);
    }
}
