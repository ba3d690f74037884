package com.huawei.dsm.messenger.paint.fingerpaint.handwrite;

import java.util.TimerTask;

/**
 * Builds the word after the 500 ms pause, on the Timer thread.
 */
class Handwriter$1 extends TimerTask {
    final Handwriter handwriter;

    Handwriter$1(Handwriter handwriter) {
        super();
        this.handwriter = handwriter;
    }

    @Override
    public void run() {
        this.handwriter.generateWord();
    }
}
