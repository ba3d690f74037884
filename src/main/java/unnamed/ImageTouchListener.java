package unnamed;

import com.huawei.dsm.messenger.ui.trends.BigImageActivity;
import com.huawei.dsm.messenger.ui.trends.TouchView;

/**
 * A tap on the viewed picture opens the save-operation menu.
 */
public class ImageTouchListener implements TouchViewListener {
    final BigImageActivity activity;

    public ImageTouchListener(BigImageActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onTouchView(TouchView view) {
        BigImageActivity.showSaveDialog(activity);
    }
}
