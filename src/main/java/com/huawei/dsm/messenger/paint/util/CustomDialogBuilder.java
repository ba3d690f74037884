/*
 * Builds a Dialog from an inflated layout with a title, an optional message, up to three buttons
 * and a slot for a custom view. The constructor inflates the layout and looks up its parts at
 * once, so every setter writes straight into those views and, for the message and buttons, also
 * sets a flag. create then wraps the layout in a Dialog, hides each part whose flag was never set,
 * and gives each shown button a listener that dismisses the dialog before calling the caller's
 * one. Button listeners and visibility are fixed when create runs, so those setters must be called
 * before it.
 */
package com.huawei.dsm.messenger.paint.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

public class CustomDialogBuilder
{

    public CustomDialogBuilder(Context context1)
    {
        context = context1;
        bindViews();
    }

    /**
     * Every shown button goes through this, so a click closes the dialog even when the caller
     * passed a null listener.
     */
    private View.OnClickListener wrapListener(Dialog dialog1, View.OnClickListener onclicklistener)
    {
        return new DismissingClickListener(dialog1, onclicklistener);
    }

    private void bindViews()
    {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        titleView = (TextView)contentView.findViewById(R.id.dialog_title);
        messageView = (TextView)contentView.findViewById(R.id.dialog_message);
        buttonGroup = (ViewGroup)contentView.findViewById(R.id.dialog_button_group);
        positiveButton = (Button)contentView.findViewById(R.id.dialog_positive_btn);
        neutralButton = (Button)contentView.findViewById(R.id.dialog_neutral_btn);
        negativeButton = (Button)contentView.findViewById(R.id.dialog_negative_btn);
        customViewContainer = (LinearLayout)contentView.findViewById(R.id.dialog_custom_view_container);
    }

    public Dialog create()
    {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(contentView);
        // flag ends true when at least one button is shown. With no buttons the whole bar is
        // hidden. Hidden parts take no space.
        boolean flag;
        if(hasMessage)
            messageView.setVisibility(View.VISIBLE);
        else
            messageView.setVisibility(View.GONE);
        // flag is first set here, to true or false, and the later branches can only raise it to
        // true.
        if(hasPositive)
        {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(wrapListener(dialog, positiveListener));
            flag = true;
        } else
        {
            positiveButton.setVisibility(View.GONE);
            flag = false;
        }
        if(hasNeutral)
        {
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setOnClickListener(wrapListener(dialog, neutralListener));
            flag = true;
        } else
        {
            neutralButton.setVisibility(View.GONE);
        }
        if(hasNegative)
        {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setOnClickListener(wrapListener(dialog, negativeListener));
            flag = true;
        } else
        {
            negativeButton.setVisibility(View.GONE);
        }
        if(flag)
            buttonGroup.setVisibility(View.VISIBLE);
        else
            buttonGroup.setVisibility(View.GONE);
        return dialog;
    }

    /**
     * Clears any earlier custom view first, so calling again replaces it and null leaves the slot
     * empty; the new view is added at full width and its own height.
     */
    public CustomDialogBuilder setCustomView(View view)
    {
        customViewContainer.removeAllViews();
        if(view != null)
            customViewContainer.addView(view, new android.view.ViewGroup.LayoutParams(-1, -2));
        return this;
    }

    /**
     * Takes a string resource id; the message row stays hidden unless this is called before
     * create.
     */
    public CustomDialogBuilder setMessage(int i)
    {
        messageView.setText(i);
        hasMessage = true;
        return this;
    }

    /**
     * The listener may be null, in which case the button only dismisses the dialog; the label is a
     * string resource id, as in the other two button setters.
     */
    public CustomDialogBuilder setNegativeButton(int i, android.view.View.OnClickListener onclicklistener)
    {
        negativeButton.setText(i);
        negativeListener = onclicklistener;
        hasNegative = true;
        return this;
    }

    public CustomDialogBuilder setNeutralButton(int i, android.view.View.OnClickListener onclicklistener)
    {
        neutralButton.setText(i);
        neutralListener = onclicklistener;
        hasNeutral = true;
        return this;
    }

    public CustomDialogBuilder setPositiveButton(int i, android.view.View.OnClickListener onclicklistener)
    {
        positiveButton.setText(i);
        positiveListener = onclicklistener;
        hasPositive = true;
        return this;
    }

    /**
     * The title has no flag: create never hides its view, so an unset title shows whatever the
     * layout gives it.
     */
    public CustomDialogBuilder setTitle(int i)
    {
        titleView.setText(i);
        return this;
    }

    private ViewGroup buttonGroup;
    private View contentView;
    private Context context;
    private LinearLayout customViewContainer;
    /**
     * Visibility flags read by create; each stays false until the matching setter runs.
     */
    boolean hasMessage;
    boolean hasNegative;
    boolean hasNeutral;
    boolean hasPositive;
    private android.view.View.OnClickListener negativeListener;
    private Button negativeButton;
    private android.view.View.OnClickListener neutralListener;
    private Button neutralButton;
    private TextView messageView;
    private android.view.View.OnClickListener positiveListener;
    private Button positiveButton;
    private TextView titleView;
}
