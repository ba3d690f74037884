package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.dsm.messenger.ui.settings.UpdateSignatureActivity;

/**
 * OnItemClickListener for the signature list in UpdateSignatureActivity.
 * When a signature is selected, it sets the text in the signature edit field.
 */
public class SignatureItemClickListener implements AdapterView.OnItemClickListener {
    
    final UpdateSignatureActivity activity;
    
    public SignatureItemClickListener(UpdateSignatureActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Only TextView rows, as built by TextItemAdapter, are copied into the edit field.
        if (view instanceof TextView) {
            String content = ((TextView) view).getText().toString();
            UpdateSignatureActivity.getSignatureEdit(activity)
            .setText(content);
            // The cursor is moved to the end of the copied text.
            UpdateSignatureActivity.getSignatureEdit(activity).setSelection(
                    ((TextView) view).getText().toString().length());
        }
    }
}
