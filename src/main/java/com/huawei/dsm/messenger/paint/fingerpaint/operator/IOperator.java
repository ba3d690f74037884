/*
 * Minimal contract for operators: draw onto a canvas and reset any bound state.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.operator;

import android.graphics.Canvas;

public interface IOperator {
    void draw(Canvas canvas);

    void reset();
}
