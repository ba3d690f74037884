/*
 * Writes a 40 by 30 PNG to the app's cache folder and checks that decodeBitmapFit, asked for 800,
 * returns a bitmap that has not been recycled.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pictures fitted to a size, as the chat's background and picture bubbles decode them. */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilTest {

    @Test
    public void aPictureThatAlreadyFitsComesBackUsable() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture is smaller than 800 on both sides, which is the case where the result must
        // still be usable.
        Bitmap fitted = ViewUtil.decodeBitmapFit(file.getPath(), 800);
        assertFalse("the fitted picture can still be drawn", fitted.isRecycled());
    }
}
