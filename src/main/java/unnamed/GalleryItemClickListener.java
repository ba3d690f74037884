package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.trends.BigImageActivity;

/**
 * A tap on a gallery picture opens the save-operation menu for the selected picture.
 */
public class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final BigImageActivity activity;

    public GalleryItemClickListener(BigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BigImageActivity.showSaveDialog(activity);
    }
}
