/*
 * Gets the ElementOperator that OperateManager gives for a rectangle at (100,100)-(200,160) in a
 * layer. It checks the bit codes hitTest returns for points on the body, near an edge, near a
 * corner and outside, and how dragHandle moves or resizes the bounds for a code.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.operator;

import static org.junit.Assert.assertEquals;

import com.huawei.dsm.messenger.paint.element.Rectangle;
import com.huawei.dsm.messenger.paint.layer.Layer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElementOperatorTest {
    private Rectangle rectangle;
    private ElementOperator operator;

    @Before
    public void setUp() {
        Layer layer = new Layer(RuntimeEnvironment.getApplication());
        rectangle = new Rectangle();
        rectangle.setBounds(100, 100, 200, 160);
        layer.addElement(rectangle);
        operator = OperateManager.getInstance().getOperator(rectangle, layer);
    }

    @Test
    public void hitTestTellsTheBodyEdgesCornersAndMisses() {
        // (150,130) is the centre, giving 32. (105,130), 5 px inside the left edge, gives 1|2 = 3.
        // (195,158), near the bottom-right corner, gives 1|4|16 = 21. (300,300) is outside and
        // gives 1.
        assertEquals(32, operator.hitTest(150, 130));
        assertEquals(1 | 2, operator.hitTest(105, 130));
        assertEquals(1 | 4 | 16, operator.hitTest(195, 158));
        assertEquals(1, operator.hitTest(300, 300));
    }

    @Test
    public void dragMovesTheBodyAndResizesNoSmallerThanTwenty() {
        // Code 32 moves the whole body by (10,-20): left 100→110, top 100→80 and right 200→210, so
        // the size is kept.
        operator.dragHandle(32, 10, -20);
        assertEquals(110f, rectangle.getLeft(), 0f);
        assertEquals(80f, rectangle.getTop(), 0f);
        assertEquals(210f, rectangle.getRight(), 0f);

        // The left edge dragged past the right one stops 20 short of it.
        operator.dragHandle(1 | 2, 150, 0);
        // 110 + 150 = 260 would pass the right edge at 210, so the left edge stops at 210 − 20 =
        // 190 and the right edge does not move.
        assertEquals(190f, rectangle.getLeft(), 0f);
        assertEquals(210f, rectangle.getRight(), 0f);
    }
}
