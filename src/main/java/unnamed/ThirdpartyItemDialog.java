/*
 * Pops up a three-item action menu for one third-party IM account: connect or disconnect, edit,
 * and delete. The first item's label depends on whether the account's status is 2, and onItemClick
 * uses the same index order to choose the action. Delete and edit are refused with a toast while
 * the account is connected. Otherwise delete is passed to the given handler as message 11 and edit
 * opens ThirdPartyImLoginActivity. Connecting starts a ThirdPartyLoginTask on the TaskManager, and
 * every pick closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ThirdpartyIMAccount;
import com.huawei.dsm.messenger.ui.im.thirdpartyim.ThirdPartyImLoginActivity;

public class ThirdpartyItemDialog extends Dialog implements
        AdapterView.OnItemClickListener {
    private ThirdpartyIMAccount account;
    private Context context;
    /**
     * Receives message 11 and is also handed to each ThirdPartyLoginTask started here.
     */
    private Handler handler;

    public ThirdpartyItemDialog(Context context, ThirdpartyIMAccount account, Handler handler) {
        super(context, R.style.dialog);
        this.context = context;
        this.account = account;
        this.handler = handler;
    }

    /**
     * Maps the gateway domain to a type number, ignoring case: for example "GTALK." plus
     * AppConstants.IM_DOMAIN gives 1. A null or unknown domain falls through to 0, the same as
     * msn, since equalsIgnoreCase returns false for null.
     */
    private int getGatewayType() {
        int result = 0;
        String str = account.getGatewayDomain();
        if (("msn." + AppConstants.IM_DOMAIN).equalsIgnoreCase(str)) {
            result = 0;
        } else if (("gtalk." + AppConstants.IM_DOMAIN).equalsIgnoreCase(str)) {
            result = 1;
        } else if (("icq." + AppConstants.IM_DOMAIN).equalsIgnoreCase(str)) {
            result = 2;
        } else if (("yahoo." + AppConstants.IM_DOMAIN).equalsIgnoreCase(str)) {
            result = 3;
        } else if (("renren." + AppConstants.IM_DOMAIN).equalsIgnoreCase(str)) {
            result = 4;
        } else
            result = 0;
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thirdparyim_item_dialog);
        ListView lv = (ListView) findViewById(R.id.thirdparty_item_dialog_lv);
        Drawable d = context.getResources().getDrawable(R.drawable.imagehandle_dialog_bottom_bg);
        // The list takes the intrinsic width of this background drawable in place of its layout
        // width.
        lv.getLayoutParams().width = d.getIntrinsicWidth();
        // Index 0 is filled in below; the positions here must match the cases in onItemClick.
        String text[] = new String[]{ 
                null,
                context.getString(R.string.edit),
                context.getString(R.string.delete)
        };
        // status 2: logged in
        if(2 == account.getStatus())
            text[0] = context.getString(R.string.thirdparty_disconnect);
        else
            text[0] = context.getString(R.string.connect);

        lv.setAdapter(new ArrayAdapter(context, R.layout.thirdparty_dialog_list, text));
        lv.setOnItemClickListener(this);
        Log.d("ThirdpartyItemDialog", "onCreate");
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {

        Log.d("ThirdpartyItemDialog", "onItemClick " + i);
        
        switch (i) {
        case 2: //delete
            // Status 2 is the connected state, so a connected account must be disconnected before
            // it can be removed.
            if (2 == account.getStatus()) {
                Toast.makeText(context, context.getText(R.string.verify_account_delete),
                        Toast.LENGTH_SHORT).show();
            } else {
                Message msg = new Message();
                msg.what = 11;
                msg.obj = account;
                // The account itself is not removed here; it travels as obj to the receiver of
                // code 11.
                handler.sendMessage(msg);
                Log.d("ThirdpartyItemDialog", "DELETE");
            }
            break;
        case 1: // edit
            Log.d("ThirdpartyItemDialog", "EDIT");
            if (account.getStatus() == 2)
                Toast.makeText(context, context.getText(R.string.verify_account_edit),
                        Toast.LENGTH_SHORT).show();
            else {
                Intent intent = new Intent(context, ThirdPartyImLoginActivity.class);
                // type is the 0 to 4 number from getGatewayType, while domain keeps the original
                // string with its case.
                intent.putExtra("account", account);
                intent.putExtra("type", getGatewayType());
                intent.putExtra("domain", account.getGatewayDomain());
                context.startActivity(intent);
            }
            break;
        case 0: { // connect
            // A connected account gets a task with false, logged as unRegister, and an offline one
            // (0 or 4) gets a task with true; status 3 or any other value starts nothing.
            switch (account.getStatus()) {
            case 2:
                ThirdPartyLoginTask loginTask = new ThirdPartyLoginTask(account, context,
                        handler, false);
                // runAsync hands the task off, so the dialog closes without waiting for the
                // result.
                TaskManager.getInstance().runAsync(loginTask);
                Log.d("ThirdpartyItemDialog", "unRegister:");
                break;
            case 0:
            case 4:
                ThirdPartyLoginTask task = new ThirdPartyLoginTask(account, context,
                        handler, true);
                TaskManager.getInstance().runAsync(task);
                Log.d("ThirdpartyItemDialog", "CONNECT");
                break;
            default:
                break;
            }
        }
        // Control continues from the connect block into default, which only breaks.
        default:
            break;
        }
        // Runs after every pick, including the refused cases and any index outside 0 to 2, so the
        // menu always closes.
        dismiss();
    }

}
