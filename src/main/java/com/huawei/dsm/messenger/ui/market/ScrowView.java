/*
 * Builds a tab bar as a single table row of NavigationButtons, one per entry in normalDrawables,
 * and stores each button in AppExitHelper.tabButtons so other code can click or redraw it. The
 * button whose index equals AppConstants.uiState starts with the selected drawable.
 * ScrowTouchListener receives each button's normal and pressed drawables. NavigationButton draws a
 * badge over the profile or message tab depending on shared AppExitHelper flags.
 */
package com.huawei.dsm.messenger.ui.market;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.AppExitHelper;
import unnamed.ScrowTouchListener;

public class ScrowView extends TableLayout
{

    /**
     * Every array argument is indexed by tab position and must have at least as many entries as
     * normalDrawables, as must AppExitHelper.tabButtons, or the loop throws.
     */
    public ScrowView(Context context, AttributeSet attrs, Drawable[] normalDrawables, Drawable[] pressedDrawables, Drawable[] selectedDrawables, View.OnClickListener[] listeners, String[] labels)
    {

        super(context, attrs);

        setStretchAllColumns(true);

        TableRow tableRow1 = new TableRow(context);

        // The value 33 is scaled by the display density; at density 2.0 it gives 66 pixels, which
        // pushes each label down.
        int topPadding = (int) (33.0F * AppConfig.density);

        AppExitHelper.tabBackgrounds = normalDrawables;
        
        for (int k = 0; k < AppExitHelper.tabBackgrounds.length; k++)
        {

            Button tabButton = new NavigationButton(context, null);
            tabButton.setText(labels[k]);
            tabButton.setPadding(0, topPadding, 0, 0);
            // The int -1 is the ARGB value with all bits set, that is opaque white.
            tabButton.setTextColor(-1);
            tabButton.setTextSize(11.5F);
            // The id equals the tab index, and onDraw uses it to decide which badge to draw.
            tabButton.setId(k);
            
            AppExitHelper.tabButtons[k] = tabButton;
            if (AppConstants.uiState == k)
            {
                tabButton.setBackgroundDrawable(selectedDrawables[k]);
            }
            else
            {
                tabButton.setBackgroundDrawable(normalDrawables[k]);
            }

            tabButton.setOnClickListener( listeners[k] );
            
            tabButton.setOnTouchListener(new ScrowTouchListener(this, normalDrawables[k], pressedDrawables[k]));

            tableRow1.addView(tabButton);
        }

        this.addView(tableRow1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

    }

    /**
     * NavigationButton.
     * 
     */
    public class NavigationButton extends Button
    {

        // 消息徽章
        private Bitmap      messageBadge;

        // 个人名片徽章
        private Bitmap      profileBadge;

        private Paint       paint;

        public NavigationButton(Context context, AttributeSet attrs)
        {

            super(context, attrs);

            paint = new Paint();

            // The fields are always null in a new instance, so every button decodes its own copies
            // of both badges from the app resource context.
            if (profileBadge == null)
            {
                profileBadge =
                        BitmapFactory.decodeResource(DsmApp.getResourceContext().getResources(),
                                R.drawable.myprofile_new);
            }

            if (messageBadge == null)
            {
                messageBadge =
                        BitmapFactory.decodeResource(DsmApp.getResourceContext().getResources(),
                                R.drawable.noreadmessage);
            }
        }

        @Override
        protected void onDraw(Canvas canvas)
        {

            // Tab 3 shows the profile badge while exitFlag is set; tab 1 shows the message badge
            // while restartFlag is set. The badge is drawn before super.onDraw, so the label
            // paints over it; at width 80 the profile badge starts at x = 35.
            if (this.getId() == 3 && AppExitHelper.exitFlag)
            { // 个人名片标签
                canvas.drawBitmap(profileBadge, getWidth() / 2 - 5, 4, this.paint);
            }
            else if (this.getId() == 1 && AppExitHelper.restartFlag)
            { // 消息标签
                canvas.drawBitmap(messageBadge, getWidth() / 2 + 2, 2, this.paint);
            }
            super.onDraw(canvas);

        }

    }

}
