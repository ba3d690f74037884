/*
 * Switches the speak button image to its pressed look on touch down and back on touch up; other
 * touch actions leave the image unchanged.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class SpeakButtonTouchListener implements View.OnTouchListener {
  final ChatMessageActivity activity;

  public SpeakButtonTouchListener(ChatMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionevent) {
    ImageView img = (ImageView) view.findViewById(R.id.im_chat_speak);
    switch (motionevent.getAction()) {
      default:
        break;
      case MotionEvent.ACTION_DOWN:
        img.setImageResource(R.drawable.im_chat_speak_b);
        break;
      case MotionEvent.ACTION_UP:
        img.setImageResource(R.drawable.im_chat_speak);
        break;
    }
    // Returning false leaves the event unconsumed, so the view's own handling, such as clicks,
    // still runs.
    return false;
  }
}
