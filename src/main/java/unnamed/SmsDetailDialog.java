/*
 * Shows one message's sender, number, date and body in a dialog built from a layout. All eight
 * labels and values are drawn in black fake bold, and a button closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

/**
 * 显示一条短信详情的对话框.
 */
public class SmsDetailDialog extends AlertDialog implements View.OnClickListener {
    /**
     * The message shown. It may be null, in which case the value views keep the text from the
     * layout.
     */
    private BaseMsgData item;

    @Override
    public void onClick(View view) {
        // cancel runs any cancel listener set on the dialog and then dismisses it.
        this.cancel();
        
    }

    public SmsDetailDialog(Context context, BaseMsgData item) {
        super(context, R.style.dialog);
        this.item = item;
    }

    private void makeBold(TextView tv) {
        // Fake bold makes the paint draw thicker strokes, so the text looks bold without a bold
        // typeface.
        TextPaint tp = tv.getPaint();
        tp.setFakeBoldText(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before any findViewById call below, or those lookups would
        // return null.
        this.setContentView(R.layout.view_sms_item_dialog);

        TextView name = (TextView) this.findViewById(R.id.message_list_item_name);
        name.setTextColor(Color.BLACK);
        makeBold(name);
        TextView number = (TextView) this.findViewById(R.id.message_list_item_number);
        number.setTextColor(Color.BLACK);
        makeBold(number);
        TextView time = (TextView) this.findViewById(R.id.message_list_item_time);
        time.setTextColor(Color.BLACK);
        makeBold(time);
        TextView body = (TextView) this.findViewById(R.id.message_list_item_body);
        body.setTextColor(Color.BLACK);
        makeBold(body);
        Button btn = (Button) this.findViewById(R.id.message_list_item_button);
        btn.setOnClickListener(this);
        if(item != null) {
            name.setText(item.getAddressOrName());
            number.setText(item.getNumber());
            time.setText(item.getDateText());
            body.setText(item.getBody());
        }
        
        // These four views are the captions beside the values. They are styled the same way but
        // never given text here.
        TextView sname = (TextView) findViewById(R.id.sms_name);
        sname.setTextColor(Color.BLACK);
        makeBold(sname);
        TextView smumber = (TextView) findViewById(R.id.sms_number);
        smumber.setTextColor(Color.BLACK);
        makeBold(smumber);
        TextView sdate = (TextView) findViewById(R.id.sms_date);
        sdate.setTextColor(Color.BLACK);
        makeBold(sdate);
        TextView sbody = (TextView) findViewById(R.id.sms_body);
        sbody.setTextColor(Color.BLACK);
        makeBold(sbody);

    }

}
