/*
 * Activity for editing how the message list looks (background image, row colour, divider colour,
 * name, time and text colours, and font size) against a two-row live preview. onCreate inflates
 * the root layout, loadSettings fills a MessageStyle and an optional background bitmap, and
 * initViews builds the setting list and preview from them. Choosing a setting row adds one edit
 * panel to rootView and hides the list, and onBackPressed or a tap outside the panel removes it
 * again. Listener classes reach the private state through the static accessors, and saveAndFinish
 * persists the style, refreshes the background through MessageManager and closes the screen.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.io.File;
import java.util.ArrayList;

import unnamed.MessageManager;
import unnamed.MessageListColorChangeListener;
import unnamed.ListSettingChangeListener;
import unnamed.MessageListTextColorListener;
import unnamed.MessageListSaveClickListener;
import unnamed.MessageListSettingCancelClickListener;
import unnamed.MessageListPreviewAdapter;
import unnamed.TextItemAdapter;
import unnamed.ImageUtil;
import unnamed.DialogUtil;
import unnamed.BaseMsgData;
import unnamed.ChatSettings;
import unnamed.MessageStyle;
import unnamed.ViewUtil;

public class MessageListSetting extends AppStoreActivity implements AdapterView.OnItemClickListener {
    private ListView settingList;
    private ListView exampleList;
    private String[] settingItems;
    private MessageStyle settingsManager;

    private ViewGroup rootView;
    private View editPanel;

    /**
     * Owned by this activity: it is recycled when a newly picked image replaces it and again in
     * onDestroy.
     */
    private Bitmap backgroundBitmap;
    /**
     * Uptime of the last accepted setting-row click, used by onItemClick to drop clicks that come
     * within one second of it.
     */
    private long lastClickTime;
    private View settingLine;
    private View saveButton;
    private View cancelButton;

    /**
     * Builds a colour picker seeded with the current colour; the listener gets both the preview
     * child id to recolour and the setting position.
     */
    private View createOptionPanel(final int position, final int color, final int id) {
        return ViewUtil.createColorPicker(this, color,
                new MessageListTextColorListener(this, id, position));
    }

    /**
     * 高亮显示字体
     */
    private void highlightFontSize(int x, int y) {
        // Called from dispatchTouchEvent only when the open panel contains R.id.font_l; the touch
        // point and these three views are handed to ViewUtil.clickNearestView.
        View[] candidates = new View[] { editPanel.findViewById(R.id.font_l),
                editPanel.findViewById(R.id.font_n),
                editPanel.findViewById(R.id.font_s) };
        ViewUtil.clickNearestView(x, y, candidates, 25);
    }

    private void initViews() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Integer division, so a 1280 px tall display gives a 426 px setting list.
        int listHeight = display.getHeight() / 3;

        // Reads settingsManager, backgroundBitmap and rootView, so loadSettings and
        // setContentView must already have run.
        initExampleList();
        settingList = (ListView) findViewById(R.id.msg_setting_list);
        settingList.setScrollbarFadingEnabled(true);
        settingList.setCacheColorHint(Color.WHITE);
        settingList.getLayoutParams().height = listHeight;

        settingLine = findViewById(R.id.setting_line);
        // settingItems is loaded in loadSettings; its order must match the positions
        // handled in onItemClick.
        settingList.setAdapter(new TextItemAdapter(settingItems, this));
        settingList.setOnItemClickListener(this);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new MessageListSaveClickListener(this));
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new MessageListSettingCancelClickListener(this));
    }

    private void initExampleList() {
        exampleList = (ListView) findViewById(R.id.msg_example);
        exampleList.setCacheColorHint(Color.TRANSPARENT);
        Drawable divider = exampleList.getDivider();
        // A stored divider colour of -1 means none was chosen, so the divider keeps its default
        // look; any other value tints it with MULTIPLY and fixes its height at 1 px.
        int dividerColor = settingsManager.getDivider();
        if (dividerColor != -1) {
            divider.setColorFilter(new PorterDuffColorFilter(dividerColor, PorterDuff.Mode.MULTIPLY));
            exampleList.setDivider(divider);
            exampleList.setDividerHeight(1);
        } else {
            divider.clearColorFilter();
        }

        // The preview sits on rootView's background, which is the picked image if one was loaded
        // and white otherwise.
        if (backgroundBitmap != null) {
            rootView.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
        } else {
            rootView.setBackgroundColor(Color.WHITE);
        }
        // Two sample rows: one timestamped now with category 2, one with category 1 dated 1500 *
        // 864000 = 1,296,000,000 ms (15 days) earlier, a product that still fits in an int.
        ArrayList<BaseMsgData> data = new ArrayList<BaseMsgData>();
        BaseMsgData sample = new BaseMsgData();
        sample.setTime(System.currentTimeMillis());
        sample.setBody(getString(R.string.text_example));
        sample.setName(getString(R.string.example_namea));
        sample.setCategory(2);
        sample.setRead(true);
        sample.setLevel(DialogUtil.getIconResource(2));
        data.add(sample);
        sample = new BaseMsgData();
        sample.setTime(System.currentTimeMillis() - 1500 * 864000);
        sample.setBody(getString(R.string.text_example));
        sample.setName(getString(R.string.example_nameb));
        sample.setRead(true);
        sample.setCategory(1);
        sample.setLevel(DialogUtil.getIconResource(1));
        data.add(sample);
        exampleList.setAdapter(new MessageListPreviewAdapter(this, data));
    }

    /**
     * While a panel is open, an ACTION_UP on the save or cancel button is passed on untouched. One
     * outside the panel closes it through onBackPressed, and one inside the font panel highlights
     * the nearest size. In every case the event is still dispatched to the views afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && editPanel != null) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            Rect rect = new Rect();
            saveButton.getGlobalVisibleRect(rect);
            if (rect.contains(x, y)) {
                return super.dispatchTouchEvent(ev);
            }
            cancelButton.getGlobalVisibleRect(rect);
            if (rect.contains(x, y)) {
                return super.dispatchTouchEvent(ev);
            }
            editPanel.getGlobalVisibleRect(rect);
            if (!rect.contains(x, y)) {
                onBackPressed();
            } else if (editPanel.findViewById(R.id.font_l) != null) {
                highlightFontSize(x, y);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Receives the image picked through ImageUtil.startPickImageForResult; requestCode is not
     * checked, so any OK result carrying a data URI is treated as a picked image.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {

            Uri imageUri = data.getData();
            String filePath = null;
            if (imageUri != null) {
                // URIs with the "file" scheme that are longer than 8 characters are read as paths
                // directly; all others are resolved through ImageUtil.
                if ("file".equals(imageUri.getScheme()) && imageUri.toString().length() > 8) {

                    filePath = imageUri.getPath();
                } else {
                    filePath = ImageUtil.getRealPathFromUri(this, imageUri);
                }
                // The image is scaled to the display height. On success it is shown first, and
                // only then is the old bitmap recycled and the path stored in settingsManager,
                // which is not persisted until save. On failure the background turns white and the
                // stored path is left as it was.
                Bitmap bitmap = ViewUtil.decodeBitmapFit(filePath, getWindowManager().getDefaultDisplay()
                        .getHeight());
                if (bitmap != null) {
                    rootView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    if (backgroundBitmap != null) {
                        backgroundBitmap.recycle();
                    }
                    backgroundBitmap = bitmap;
                    settingsManager.setFile(filePath);
                } else {
                    rootView.setBackgroundColor(Color.WHITE);
                }
            } else {
                Log.e("MessageListSetting", "[onActivityResult]error:image uri is null.");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back works in two steps: if an edit panel is open, it is removed and the setting list shown
     * again. Otherwise the divider filter is restored from the saved ChatSettings value, undoing
     * any preview tint, and the activity finishes without saving.
     */
    public void onBackPressed() {

        if (settingList.getVisibility() == View.GONE && editPanel != null) {
            settingLine.setVisibility(View.VISIBLE);
            settingList.setVisibility(View.VISIBLE);
            editPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.trans_anim_gone));
            rootView.removeView(editPanel);
            editPanel = null;
        } else {
            int divider = ChatSettings.getInstance().getMsgDivide();
            if (divider == -1) {
                exampleList.getDivider().clearColorFilter();
            } else {
                exampleList.getDivider().setColorFilter(new PorterDuffColorFilter(divider,
                        PorterDuff.Mode.MULTIPLY));
            }
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView is kept so edit panels can later be added to and removed from it.
        rootView = (ViewGroup) LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.msg_setting, null);
        setContentView(rootView);
        // Must run before initViews, which uses settingsManager, settingItems and
        // backgroundBitmap.
        loadSettings();
        initViews();
    }

    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check guards against recycling the bitmap a second time.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long arg3) {
        // ignore clicks within one second of the previous one
        if (SystemClock.uptimeMillis() - lastClickTime >= 1000) {
            lastClickTime = SystemClock.uptimeMillis();
        } else {
            return;
        }
        // Only one edit panel may exist at a time; a row click while one is open does nothing.
        if (editPanel != null) {
            return;
        }
        // Positions map to actions: 0 resets, 1 picks a background image, 2 and 7 open a colour
        // picker, 3 opens font size, and 4 to 6 open the name, time and text colour pickers. Any
        // other position opens no panel.
        switch (position) {
            case 0:
                Toast.makeText(this, R.string.reset_toast, Toast.LENGTH_SHORT).show();
                rootView.setBackgroundColor(Color.WHITE);
                // After the style is reset, the divider tint is cleared and the preview adapter is
                // notified so the sample rows redraw with the defaults.
                settingsManager.resetDefaults(this);
                exampleList.getDivider().clearColorFilter();
                ((BaseAdapter) exampleList.getAdapter()).notifyDataSetChanged();
                break;
            case 1:
                // Request code 1; the chosen image comes back in onActivityResult.
                ImageUtil.startPickImageForResult(this, 1);
                break;
            case 2:
            // Positions 2 and 7 share the colour picker: 2 edits the row colour, and 7 edits the
            // divider colour.
            case 7: {
                int color = 2 == position ? settingsManager.getColor() : settingsManager
                        .getDivider();
                editPanel = ViewUtil.createColorPicker(this, color, new MessageListColorChangeListener(this,
                        position));
            }
                break;
            case 3:
                editPanel = ViewUtil.createFontSettingView(this, settingsManager.getFontSize(),
                        new ListSettingChangeListener(this));
                break;
            case 4:
                editPanel = createOptionPanel(position, settingsManager.getNameColor(),
                        R.id.message_list_item_name);
                break;
            case 5:
                editPanel = createOptionPanel(position, settingsManager.getTimeColor(),
                        R.id.message_list_item_time);
                break;
            case 6:
                editPanel = createOptionPanel(position, settingsManager.getTextColor(),
                        R.id.message_list_item_body);
                break;
            default:
        }
        if (editPanel != null) {
            // The panel is inserted at index childCount - 1, just before rootView's current last
            // child, then the setting list and its line are hidden until onBackPressed restores
            // them.
            rootView.addView(editPanel, rootView.getChildCount() - 1);
            settingLine.setVisibility(View.GONE);
            settingList.setVisibility(View.GONE);
            editPanel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.trans_anim_show));
        }

    }

    /**
     * If the stored background file no longer exists, backgroundBitmap stays null but the path is
     * kept; the path is cleared only when the file exists yet cannot be decoded.
     */
    private void loadSettings() {
        settingsManager = new MessageStyle();

        settingsManager.load(this);

        settingItems = getResources().getStringArray(R.array.msg_settings);
        String file = settingsManager.getFile();
        if (!TextUtils.isEmpty(file) && new File(file).exists()) {

            backgroundBitmap = ViewUtil.decodeBitmapFit(file, getWindowManager().getDefaultDisplay()
                    .getHeight());
            if (backgroundBitmap == null) {
                settingsManager.setFile(null);
            }
        }
    }

    /**
     * Static accessors give the listener classes access to this activity's private state.
     */
    public static MessageStyle getSettingsManager(MessageListSetting activity) {

        return activity.settingsManager;
    }

    public static ListView getExampleList(MessageListSetting activity) {

        return activity.exampleList;
    }

    public static void invokeSaveAndFinish(MessageListSetting activity) {

        activity.saveAndFinish();
    }

    /**
     * The style is saved before MessageManager refreshes the background, so the refresh can pick
     * up the new values before the screen closes.
     */
    private void saveAndFinish() {

        settingsManager.save(this);
        MessageManager.getInstance().refreshBackground();
        finish();
    }

}
