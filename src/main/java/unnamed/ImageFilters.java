/*
 * Holds one shared draw filter that clears no paint flags and turns on anti-aliasing.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

/**
 * 此类用于处理模糊问题
 */
public interface ImageFilters {
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
}
