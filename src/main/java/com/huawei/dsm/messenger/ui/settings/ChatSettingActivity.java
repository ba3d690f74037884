/*
 * Edits chat appearance: a list of settings, two sample bubbles previewing incoming (left) and
 * outgoing (right) messages, and a background for the screen. loadSettings reads a ChatStyle and
 * applies the stored background, bindViews wires the samples and the list, and refreshPreview
 * paints the samples from the store. Choosing a list item builds an option panel that replaces the
 * list until a tap outside it or Back removes it; activePanel and selectedItem track that panel
 * and are shared with listener classes through the static accessors. Save writes the store, plus
 * any picked image path, and finishes, while Cancel only calls finish.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.widget.MessageView;
import com.huawei.dsm.messenger.ui.widget.MessageViewBackground;
import com.huawei.dsm.messenger.ui.widget.MsgDirection;

import java.io.File;

import unnamed.BackgroundPickListener;
import unnamed.ChatStyle;
import unnamed.ColorChangeListener;
import unnamed.FontSize;
import unnamed.TextColorListener;
import unnamed.TextItemAdapter;
import unnamed.TextSizeListener;
import unnamed.ViewUtil;

public class ChatSettingActivity
  extends AppStoreActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  /**
   * Loaded once in loadSettings; refreshPreview and the panels read it, and saveAndFinish calls
   * its save.
   */
  private ChatStyle settingsStore;
  /**
   * Bitmap currently drawn as the background; recycled when it is replaced and in onDestroy.
   */
  private Bitmap backgroundBitmap;
  private ViewGroup rootLayout;
  private String[] settingNames;
  private AlertDialog pickerDialog;
  /**
   * Image path picked or loaded for the background; written to the store on save only when
   * non-empty.
   */
  private String backgroundPath;
  /**
   * -1 when the background is not a stored color; otherwise the parsed color value.
   */
  private int selectedColor;
  private boolean pickerPending;
  private ListView settingList;
  private View settingLine;
  private View activePanel;
  private View saveButton;
  private View cancelButton;
  /**
   * -1 while no panel is open; otherwise the list position that opened it, which onTouchEvent
   * checks.
   */
  private int selectedItem = -1;
  /**
   * Uptime in milliseconds of the last click that passed the one-second debounce.
   */
  private long lastClickTime;

  /**
   * Both callers pass the display height as the second argument.
   */
  private Bitmap decodeBackground(String path, int fallbackSize)
  {
    return ViewUtil.decodeBitmapFit(path, fallbackSize);
  }

  private View createOptionView(int itemIndex, int currentColor)
  {
    return ViewUtil.createColorPicker(this, currentColor, new ColorChangeListener(this, itemIndex));
  }

  private View createTextOptionView(int itemIndex, int currentColor, TextView previewText)
  {
    return ViewUtil.createColorPicker(this, currentColor, new TextColorListener(this, previewText, itemIndex));
  }

  private View createSwatchOptionView(int itemIndex, FontSize fontSize)
  {
    return ViewUtil.createFontSettingView(this, fontSize, new TextSizeListener(this, itemIndex));
  }

  /**
   * The static accessors below let classes holding this activity read or change its private state;
   * each setter returns the value it stores.
   */
  public static View createOptionViewFor(ChatSettingActivity activity, int itemIndex, int currentColor)
  {
    return activity.createOptionView(itemIndex, currentColor);
  }

  public static void showPanel(ChatSettingActivity activity)
  {
    activity.showActivePanel();
  }

  public static View setActivePanel(ChatSettingActivity activity, View panel)
  {
    activity.activePanel = panel;
    return panel;
  }

  public static boolean isPickerPending(ChatSettingActivity activity)
  {
    return activity.pickerPending;
  }

  public static boolean setPickerPending(ChatSettingActivity activity, boolean pending)
  {
    activity.pickerPending = pending;
    return pending;
  }

  public static ViewGroup getRootLayout(ChatSettingActivity activity)
  {
    return activity.rootLayout;
  }

  public static int getSelectedItem(ChatSettingActivity activity)
  {
    return activity.selectedItem;
  }

  public static int getSelectedColor(ChatSettingActivity activity)
  {
    return activity.selectedColor;
  }

  public static String setBackgroundPath(ChatSettingActivity activity, String path)
  {
    activity.backgroundPath = path;
    return path;
  }

  public static int setSelectedColor(ChatSettingActivity activity, int color)
  {
    activity.selectedColor = color;
    return color;
  }

  public static ChatStyle getSettingsStore(ChatSettingActivity activity)
  {
    return activity.settingsStore;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The "_data" column of the picked content URI gives the image file
    // path.
    if ((resultCode == RESULT_OK) && (data != null) && (data.getData() != null))
    {
      // Declared outside the try so the finally block can close it on every path, including the
      // early return.
      Cursor c = null;
      try
      {
        c = getContentResolver().query(data.getData(), new String[] { "_data" }, null, null, null);
        if ((c != null) && (c.moveToFirst()))
        {
          backgroundPath = c.getString(0);

          Bitmap bitmap = decodeBackground(backgroundPath, getWindowManager().getDefaultDisplay().getHeight());

          // On a failed decode the path is cleared, so Save does not store an image that could not
          // be shown.
          if (bitmap == null)
          {
            rootLayout.setBackgroundColor(666666);
            backgroundPath = null;
          }
          else
          {
            rootLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));

            // The old bitmap is recycled only after the new drawable is set, so the view never
            // keeps a recycled bitmap.
            if (backgroundBitmap != null)
            {
              backgroundBitmap.recycle();
            }

            backgroundBitmap = bitmap;
          }
        }
      }
      catch (OutOfMemoryError e)
      {
        // An out-of-memory decode falls back to the plain color 666666, just like a failed decode.
        Log.e("ChatSettingActivity", e.toString());
        rootLayout.setBackgroundColor(666666);
        backgroundPath = null;
      }
      catch (IllegalArgumentException e)
      {
        Log.e("ChatSettingActivity", e.toString());
        // Returning here skips super.onActivityResult, though the finally block still closes the
        // cursor.
        return;
      }
      finally
      {
        if (c != null)
        {
          c.close();
        }
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * The activity gets a touch here only when no view consumed it.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Taps on Save or Cancel pass straight through. A tap outside the open
    // panel closes it.
    if ((event.getAction() == MotionEvent.ACTION_UP) && (activePanel != null))
    {
      int x = (int)event.getX();
      int y = (int)event.getY();
      // One Rect is reused for all three hit tests.
      Rect area = new Rect();

      saveButton.getGlobalVisibleRect(area);
      if (area.contains(x, y))
      {
        return super.onTouchEvent(event);
      }

      cancelButton.getGlobalVisibleRect(area);
      if (area.contains(x, y))
      {
        return super.onTouchEvent(event);
      }

      activePanel.getGlobalVisibleRect(area);
      if (!area.contains(x, y))
      {
        hideActivePanel();
      }
      else if ((selectedItem == 3) || (selectedItem == 7))
      {
        // Items 3 and 7 open font-size panels; a tap inside one is handed to
        // ViewUtil.clickNearestView with its three font options and a limit of 25.
        View[] options = { activePanel.findViewById(R.id.font_l), activePanel.findViewById(R.id.font_n), activePanel.findViewById(R.id.font_s) };

        ViewUtil.clickNearestView(x, y, options, 25);
      }

    }

    return super.onTouchEvent(event);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Skips the recycle when the bitmap is already recycled.
    if ((backgroundBitmap != null) && (!backgroundBitmap.isRecycled()))
    {
      backgroundBitmap.recycle();
    }
  }

  @Override
  public void onClick(View v)
  {
    if (v.getId() == R.id.btn_cancel)
    {
      finish();
    }
    else if (v.getId() == R.id.btn_save)
    {
      saveAndFinish();
    }
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // ignore clicks that follow the previous one within a second
    long now = SystemClock.uptimeMillis();
    // e.g. a click at 5000 ms is accepted, one at 5600 is ignored without moving lastClickTime,
    // and one at 6100 is accepted.
    if (now - lastClickTime < 1000L)
    {
      return;
    }
    // Stored before the open-panel check, so a click ignored because a panel is open still
    // restarts the window.
    lastClickTime = SystemClock.uptimeMillis();
    if (activePanel != null)
    {
      return;
    }
    selectedItem = position;
    switch (selectedItem)
    {
    // Reset shows a toast and returns, so no panel opens.
    case 0:
      Toast.makeText(this, R.string.reset_toast, Toast.LENGTH_SHORT).show();
      restoreDefaults();
      return;
    case 1:
      // A second tap while the background dialog is showing is ignored; the dialog's listener
      // receives this activity.
      if ((pickerDialog != null) && (pickerDialog.isShowing()))
      {
        return;
      }
      pickerPending = false;
      pickerDialog = new AlertDialog.Builder(this).setItems(getResources().getStringArray(R.array.bg_settings), new BackgroundPickListener(this)).show();

      break;
    // Cases 2 and 6 edit bubble colors, 3 and 7 font sizes, 4 and 8 message text colors, and 5 and
    // 9 time colors, incoming then outgoing; the text-color panels also get the sample TextView
    // they recolor.
    case 2:
      activePanel = createOptionView(selectedItem, settingsStore.getColorIncome());
      break;
    case 3:
      activePanel = createSwatchOptionView(selectedItem, settingsStore.getFontSizeIncoming());
      break;
    case 4:
      activePanel = createTextOptionView(selectedItem, settingsStore.getIncomingTextColor(), (TextView)findViewById(R.id.example_left).findViewById(R.id.chat_msg));

      break;
    case 5:
      activePanel = createTextOptionView(selectedItem, settingsStore.getIncomingTimeColor(), (TextView)findViewById(R.id.example_left).findViewById(R.id.msg_date));

      break;
    case 6:
      activePanel = createOptionView(selectedItem, settingsStore.getColorOutgoing());
      break;
    case 7:
      activePanel = createSwatchOptionView(selectedItem, settingsStore.getFontSizeOutgoing());
      break;
    case 8:
      activePanel = createTextOptionView(selectedItem, settingsStore.getOutgoingTextColor(), (TextView)findViewById(R.id.example_right).findViewById(R.id.chat_msg));

      break;
    case 9:
      activePanel = createTextOptionView(selectedItem, settingsStore.getOutgoingTimeColor(), (TextView)findViewById(R.id.example_right).findViewById(R.id.msg_date));

    }

    // For item 1 and positions above 9, activePanel is still null here, so nothing is shown,
    // though selectedItem keeps the position.
    showActivePanel();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_setting);
    rootLayout = ((ViewGroup)findViewById(R.id.chat_setting_main));

    // rootLayout must be found before loadSettings, which paints its background, and loadSettings
    // must precede bindViews, whose adapter uses settingNames and whose refreshPreview reads the
    // store.
    loadSettings();
    bindViews();
  }

  private void showActivePanel()
  {
    if (activePanel != null)
    {
      // Inserted just before the root's last child; with four children the panel goes to index 3
      // and the old last child moves to 4.
      rootLayout.addView(activePanel, rootLayout.getChildCount() - 1);
      settingLine.setVisibility(View.GONE);
      settingList.setVisibility(View.GONE);
      activePanel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.trans_anim_show));
    }
  }

  private void hideActivePanel()
  {
    settingLine.setVisibility(View.VISIBLE);
    settingList.setVisibility(View.VISIBLE);
    // Callers check that activePanel is non-null first; the animation is set right before the view
    // is removed.
    activePanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.trans_anim_gone));

    rootLayout.removeView(activePanel);
    // Clearing both returns onItemClick and onTouchEvent to the no-panel state.
    selectedItem = -1;
    activePanel = null;
  }

  private void saveAndFinish()
  {
    // An empty path leaves the store's background value as it is.
    if (!TextUtils.isEmpty(backgroundPath))
    {
      settingsStore.setImgBg(backgroundPath);
    }

    settingsStore.save();
    finish();
  }

  private void restoreDefaults()
  {
    settingsStore.resetDefaults(this);
    // Clears the picked color and path, paints the fallback color 666666 and repaints the samples
    // from the reset store.
    selectedColor = -1;
    backgroundPath = null;
    rootLayout.setBackgroundColor(666666);
    refreshPreview();
  }

  private void bindViews()
  {
    settingLine = findViewById(R.id.setting_line);

    settingList = ((ListView)findViewById(R.id.chat_setting_list));

    settingList.setScrollbarFadingEnabled(true);

    // Each sample shows one time label: the left one hides chat_time_right and the right one hides
    // chat_time_left.
    findViewById(R.id.example_left).findViewById(R.id.chat_time_right).setVisibility(View.GONE);

    MessageView emptyBubble = (MessageView)findViewById(R.id.example_left).findViewById(R.id.msg_content);

    emptyBubble.setMessageDirection(MsgDirection.LEFT);

    TextView leftSample = (TextView)findViewById(R.id.example_left).findViewById(R.id.chat_msg);

    leftSample.setText(R.string.text_example);
    // Both samples get the same padding.
    leftSample.setPadding(18, 14, 22, 16);

    emptyBubble = (MessageView)findViewById(R.id.example_left).findViewById(R.id.msg_content);
    emptyBubble.setMessageDirection(MsgDirection.LEFT);

    MessageViewBackground bubbleBg = (MessageViewBackground)findViewById(R.id.example_left).findViewById(R.id.msg_content_bg);

    bubbleBg.setMessageDirection(MsgDirection.LEFT);

    findViewById(R.id.example_right).findViewById(R.id.chat_time_left).setVisibility(View.GONE);

    TextView rightSample = (TextView)findViewById(R.id.example_right).findViewById(R.id.chat_msg);

    rightSample.setText(R.string.text_example);
    rightSample.setPadding(18, 14, 22, 16);

    emptyBubble = (MessageView)findViewById(R.id.example_right).findViewById(R.id.msg_content);

    emptyBubble.setMessageDirection(MsgDirection.RIGHT);
    bubbleBg = (MessageViewBackground)findViewById(R.id.example_right).findViewById(R.id.msg_content_bg);

    bubbleBg.setMessageDirection(MsgDirection.RIGHT);

    // align the outgoing sample bubble to the right edge
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)emptyBubble.getLayoutParams();

    // ALIGN_PARENT_RIGHT is set and ALIGN_PARENT_LEFT cleared, so the two rules do not conflict.
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);

    settingList.setAdapter(new TextItemAdapter(settingNames, this));

    settingList.setCacheColorHint(-1);

    // Uses integer division, so an 800-pixel-tall display gives a 266-pixel list.
    settingList.getLayoutParams().height = (getWindowManager().getDefaultDisplay().getHeight() / 3);

    settingList.setOnItemClickListener(this);

    saveButton = findViewById(R.id.btn_save);
    saveButton.setOnClickListener(this);

    cancelButton = findViewById(R.id.btn_cancel);
    cancelButton.setOnClickListener(this);

    refreshPreview();
  }

  /**
   * Both samples follow the same steps; the time label is two sizes below the message, e.g. size
   * 16 gives 14, and shows the fixed text "10:10".
   */
  private void refreshPreview()
  {
    MessageView bubbleFrame = (MessageView)findViewById(R.id.example_left).findViewById(R.id.msg_content);
    MessageViewBackground bubbleBg = (MessageViewBackground)bubbleFrame.findViewById(R.id.msg_content_bg);

    int fontSize = settingsStore.getFontSizeIncoming().getSize();
    bubbleBg.setFilterColor(settingsStore.getColorIncome());
    TextView messageText = (TextView)bubbleFrame.findViewById(R.id.chat_msg);
    messageText.setTextColor(settingsStore.getIncomingTextColor());
    messageText.setTextSize(fontSize);
    TextView timeText = (TextView)findViewById(R.id.example_left).findViewById(R.id.msg_date);
    timeText.setVisibility(View.VISIBLE);
    timeText.setText("10:10");
    timeText.setTextColor(settingsStore.getIncomingTimeColor());
    timeText.setTextSize(fontSize - 2);

    bubbleFrame = (MessageView)findViewById(R.id.example_right).findViewById(R.id.msg_content);
    bubbleBg = (MessageViewBackground)bubbleFrame.findViewById(R.id.msg_content_bg);

    fontSize = settingsStore.getFontSizeOutgoing().getSize();
    bubbleBg.setFilterColor(settingsStore.getColorOutgoing());
    messageText = (TextView)bubbleFrame.findViewById(R.id.chat_msg);
    messageText.setTextSize(fontSize);
    messageText.setTextColor(settingsStore.getOutgoingTextColor());
    timeText = (TextView)findViewById(R.id.example_right).findViewById(R.id.msg_date);
    timeText.setVisibility(View.VISIBLE);
    timeText.setText("10:10");
    timeText.setTextSize(fontSize - 2);
    timeText.setTextColor(settingsStore.getOutgoingTimeColor());
  }

  private void loadSettings()
  {
    settingsStore = new ChatStyle();
    settingsStore.load();

    settingNames = getResources().getStringArray(R.array.chat_settings);

    String storedBackground = settingsStore.getImgBg();
    selectedColor = -1;

    // the stored background is either an absolute image path or a color value
    if (TextUtils.isEmpty(storedBackground))
    {
      rootLayout.setBackgroundColor(666666);
    }
    else if ('/' == storedBackground.toCharArray()[0])
    {
      File file = new File(storedBackground);
      if (!file.exists())
      {
        // A missing file clears the stored value and falls back to the plain color.
        settingsStore.setImgBg((String)null);
        rootLayout.setBackgroundColor(666666);
        backgroundPath = null;
      }
      else
      {
        backgroundBitmap = decodeBackground(storedBackground, getWindowManager().getDefaultDisplay().getHeight());

        if (backgroundBitmap != null)
        {
          rootLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
          backgroundPath = storedBackground;
        }
        else
        {
          // A failed decode keeps backgroundPath null, so Save does not rewrite the image path.
          rootLayout.setBackgroundColor(666666);
        }
      }
    }
    else
    {
      try
      {
        // e.g. "255" yields color 255; text that is not an int falls back to the plain color and
        // selectedColor stays -1.
        selectedColor = Integer.parseInt(storedBackground);
        rootLayout.setBackgroundColor(selectedColor);
      }
      catch (NumberFormatException e)
      {
        Log.e("ChatSettingActivity", e.toString());
        rootLayout.setBackgroundColor(666666);
      }
    }
  }

  @Override
  public void onBackPressed()
  {
    // The list is hidden only while a panel is shown, and then Back closes the
    // panel instead of the screen.
    if ((settingList.getVisibility() == View.GONE) && (activePanel != null))
    {
      hideActivePanel();
    }
    else
    {
      finish();
    }
  }
}
