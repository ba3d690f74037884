package com.huawei.dsm.messenger.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.AccountListAdapter;

/**
 * A LinearLayout that shows every row of its AccountListAdapter at once (it sits inside a scroll
 * view, where a ListView would not size itself). Each row gets its position as tag and the click
 * listener set here.
 */
public class LinearLayoutForListView extends LinearLayout {

    private AccountListAdapter adapter;

    private View.OnClickListener onClickListener;

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Adds one view per adapter row, after the rows already shown.
     */
    public void bindLinearLayout() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View row = adapter.getView(i, null, this);
            row.setTag(Integer.valueOf(i));
            row.setOnClickListener(onClickListener);
            addView(row);
        }
    }

    /**
     * Removes the rows, before new data is bound.
     */
    public void refreashLinearLayout() {
        removeAllViews();
    }

    public AccountListAdapter getAdpater() {
        return adapter;
    }

    public void setAdapter(AccountListAdapter adapter) {
        this.adapter = adapter;
        refreashLinearLayout();
        bindLinearLayout();
    }

    public void setOnclickLinstener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
