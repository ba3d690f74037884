/*
 * Turns two clicks less than 1000 ms apart into a jump of the owner's list view to row 1. A slower
 * second click becomes the new first click. So clicks at 0, 1500 and 2200 ms act once, on the
 * third click.
 */
package unnamed;

import android.view.View;

class DoubleClickListener implements View.OnClickListener {
    final BlogListViewBuilder owner;

    private int clickCount = 0;// 点击次数
    private long firstClickTime = 0;// 第一次点击时间
    private long secondClickTime = 0;// 第二次点击时间

    DoubleClickListener(BlogListViewBuilder outerInstance) {
        owner = outerInstance;
    }

    private void resetClicks() {
        firstClickTime = 0;
        secondClickTime = 0;
        clickCount = 0;
    }

    @Override
    public void onClick(View v) {
        clickCount++;
        if (clickCount == 1) { // 设置第一次点击时间
            firstClickTime = System.currentTimeMillis();
        } else if (clickCount == 2) {// 点击2次
            secondClickTime = System.currentTimeMillis();// 设置第二次点击时间
            // 时间间隔
            if (secondClickTime - firstClickTime < 1000) {// 如果时间间隔小于1秒，则执行双击事件

                owner.listView.setSelection(1);
                resetClicks();
            } else {// 如果超过1秒
                // The second click of a slow pair starts a new pair instead of resetting the count
                // to zero.
                clickCount = 1;
                firstClickTime = secondClickTime;
            }
        } else {// 多次点击，重新置
            resetClicks();
        }
    }
}
