/*
 * Hosts a list inside an inflated layout that adds the index strip and a floating key bubble, and
 * turns touches on the strip into jumps in the list. A press or drag on the strip shows the letter
 * under the finger and calls the attached IndexScroller by key. A touch on the search control
 * instead hides the bubble and scrolls to the top. attachList places the list and sets the
 * scroller; until it is called, touches only change the bubble.
 */
package com.huawei.dsm.messenger.ui.friendslist.impl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import unnamed.IndexScroller;

class FriendListFastScrollWarper
    extends RelativeLayout
    implements View.OnTouchListener
{

    private TextView keyText;

    private LinearLayout listContainer;

    private FastScrollView fastScrollView;

    private View keyView;

    /**
     * Stays null until attachList runs, and every use checks for null.
     */
    private IndexScroller scrollListener;

    FriendListFastScrollWarper(Context context) {
        super(context);
        inflate(context, R.layout.friendlist_warper, this);

        listContainer = ((LinearLayout) findViewById(R.id.friendlist_parent));

        fastScrollView = ((FastScrollView) findViewById(R.id.friendlist_fastaz));
        fastScrollView.setOnTouchListener(this);
        // The search control shares this listener, and onTouch tells the two apart by view id.
        findViewById(R.id.friendlist_a2zsearch).setOnTouchListener(this);

        keyView = findViewById(R.id.friendlist_fastkeyview);
        keyText = ((TextView) findViewById(R.id.friendlist_fastkey));
    }

    private void resetScroll() {
        keyView.setVisibility(View.INVISIBLE);

        if (null != scrollListener) {
            scrollListener.scrolltoIndex(0);
        }
    }

    private void handleScrollY(float y) {
        // A negative y means the finger has moved above the strip, so the list jumps to the top
        // instead of picking a letter.
        if (y < 0) {
            resetScroll();
        } else {
            String key = fastScrollView.letterAt(y);
            // A y past the last row gives null, which leaves the bubble and the list unchanged.
            if (null != key) {
                keyText.setText(key);
                keyView.setVisibility(View.VISIBLE);

                if (null != scrollListener) {
                    scrollListener.scrolltoIndexByKey(key);
                }
            }
        }
    }

    void attachList(View list, IndexScroller scroller) {
        // Clears the container first so it hosts only one list; a later call replaces whatever was
        // there.
        listContainer.removeAllViews();
        listContainer.addView(list);
        scrollListener = scroller;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                if (R.id.friendlist_fastaz == v.getId()) {
                    handleScrollY(event.getY());
                } else if (R.id.friendlist_a2zsearch == v.getId()) {
                    resetScroll();
                }
                // Consuming DOWN is what lets this listener go on receiving MOVE and UP for the
                // same gesture.
                return true;

            }

            case MotionEvent.ACTION_UP: {
                // Lifting the finger hides the bubble but leaves the list where it jumped to.
                keyView.setVisibility(View.INVISIBLE);
                return true;
            }

            default: {
                break;
            }
        }
        // Other actions are not consumed and leave the bubble as it is.
        return false;
    }
}
