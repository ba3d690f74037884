package com.huawei.dsm.messenger.paint.element;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseElementTest {

    private static IElement load(int type, float right, float bottom) {
        ContentValues values = new ContentValues();
        values.put("left", 0f);
        values.put("top", 0f);
        values.put("right", right);
        values.put("bottom", bottom);
        return ElementFactory.create(type, values);
    }

    /** Each shape loaded from a page (0,0)-(100,100) box answers hits by its own outline. */
    @Test
    public void eachShapeHitsOnlyInsideItsOutline() {
        // type: rectangle 1, circle 2, triangle 3, picture 4, text 6, diamond 9, heart 10
        int[] types = {1, 2, 3, 4, 6, 9, 10};
        // per point, whether each type above contains it; edges count (100,100 is also the triangle's corner)
        float[][] points = {{50, 50}, {3, 3}, {10, 90}, {50, 2}, {100, 100}, {150, 50}};
        String[] expected = {"1111111", "1001111", "1011111", "1111111", "1011111", "0000000"};
        for (int p = 0; p < points.length; p++) {
            StringBuilder got = new StringBuilder();
            for (int type : types) {
                got.append(load(type, 100, 100).contains(points[p][0], points[p][1]) ? '1' : '0');
            }
            assertEquals("point " + points[p][0] + "," + points[p][1], expected[p], got.toString());
        }
        // a circle's radius is half the shorter side of a wide box
        IElement wide = load(2, 200, 100);
        assertEquals(true, wide.contains(140, 50));
        assertEquals(false, wide.contains(10, 50));
    }
}
