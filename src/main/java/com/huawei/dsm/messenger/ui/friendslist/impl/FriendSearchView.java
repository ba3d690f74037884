/*
 * An inflated search box that forwards every text change to a SearchResultView and shows a clear
 * button only while there is text. Clicking the clear button empties the field, which runs the
 * same change path with empty text. refreshHint puts the listener's count text in the hint when
 * the field is empty, then moves focus to the input.
 */
package com.huawei.dsm.messenger.ui.friendslist.impl;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huawei.dsm.messenger.R;

import unnamed.SearchResultView;

public class FriendSearchView
    extends LinearLayout
    implements TextWatcher,
    View.OnClickListener
{
    private EditText searchInput;

    private View clearView;

    /**
     * Stays null until setSearchListener is called, and every use checks for null.
     */
    private SearchResultView searchListener;

    public FriendSearchView(Context context) {
        super(context);

        inflate(context, R.layout.friendlist_search, this);

        searchInput = ((EditText) findViewById(R.id.friendslist_search));
        searchInput.addTextChangedListener(this);

        clearView = findViewById(R.id.friendslist_clearsearch);
        clearView.setOnClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
        int after) {
    }

    @Override
    public void onClick(View v) {
        // Setting null empties the field, which triggers onTextChanged; that hides this button and
        // sends an empty query.
        searchInput.setText(null);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean empty = TextUtils.isEmpty(s);
        clearView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);

        if (null != searchListener) {
            // Sends the field's whole current text, not just the span that changed.
            searchListener.showSearchResult(searchInput.getText().toString());
        }
    }

    public void refreshHint() {
        if (TextUtils.isEmpty(searchInput.getText().toString())) {
            if (null != searchListener) {
                searchInput.setHint(searchListener.getHintCountText());
            }
        }
        // Focus is requested on this layout first and then on the input itself.
        requestFocus();
        searchInput.requestFocus();
    }

    public void setSearchListener(SearchResultView lis) {
        searchListener = lis;
    }
}
