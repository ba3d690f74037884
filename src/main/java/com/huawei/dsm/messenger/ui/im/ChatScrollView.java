/*
 * ScrollView that records the bottom coordinate from its first layout pass and compares later
 * bottoms against it. A Handler can be attached through setHandler.
 */
package com.huawei.dsm.messenger.ui.im;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ChatScrollView extends ScrollView {
    
    private boolean firstLayout = true;
    
    private int lastBottom; //首次布局时的底部坐标值
    
    private Handler handler;
    
    public ChatScrollView(Context context) {
        super(context);
    }
    
    public ChatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ChatScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b){
        super.onLayout(changed, l, t, r, b);
        // firstLayout is cleared after the first pass, so lastBottom keeps only that first bottom
        // and later passes never overwrite it.
        if (firstLayout) {
            lastBottom = b;
            firstLayout = false;
            return;
        }
        if (lastBottom > b) {
        }
     }
    
    /**
     * Only stores the handler.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
