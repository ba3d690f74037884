package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.trends.BigImageActivity;

/**
 * A click on the single picture opens the editor dialog (rotate, crop) for it.
 */
public class OpenEditorClickListener implements View.OnClickListener {
    final BigImageActivity activity;

    public OpenEditorClickListener(BigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BigPictureDialog editor = BigImageActivity.getPictureHelper(activity);
        if (editor == null) {
            editor = BigImageActivity.setPictureHelper(activity, new BigPictureDialog(activity));
        }
        editor.updateBitmap(BigImageActivity.getBitmap(activity));
        editor.show();
    }
}
