package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

/**
 * Runs the album pick on the thread started by pickFromAlbum: the gallery returns a cropped
 * 100x100 head in the "data" extra, which MarketActivity reads for request code 4.
 */
class PickAlbumRunnable implements Runnable {

    final MyProfileHeadUtil owner;

    PickAlbumRunnable(MyProfileHeadUtil owner) {
        this.owner = owner;
    }

    public void run() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        Log.i("MyProfileModifyHeadUtil", "picking image from album");
        try {
            AppConfig.currentActivity.startActivityForResult(intent, 4);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
