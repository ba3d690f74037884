package com.huawei.dsm.messenger.paint.fingerpaint.handwrite;

import com.huawei.dsm.messenger.paint.util.Util;

import java.util.TimerTask;

class Handwriter$2 extends TimerTask {
    final Handwriter handwriter;
    final float touchX;
    final float touchY;

    Handwriter$2(Handwriter handwriter, float x, float y) {
        super();
        this.handwriter = handwriter;
        this.touchX = x;
        this.touchY = y;
    }

    @Override
    public void run() {
        // Touch coordinates are in the Handwriter's frame; subtracting editText's left and top
        // shifts them into the edit text's frame. Runs on the Timer thread.
        if (this.handwriter.editText != null) {
            Util.logDebug("Handwriter", "countDownToAdjustCursor");
            this.handwriter.editText.adjustCursor(this.touchX - this.handwriter.editText.getLeft(), this.touchY - this.handwriter.editText.getTop());
        }
    }
}
