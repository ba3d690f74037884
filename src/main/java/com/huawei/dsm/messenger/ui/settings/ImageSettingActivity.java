/*
 * Lets the user pick one of four sizes for sent images and saves the choice to the ChatSettings
 * instance in onPause. onCreate checks the button for the stored size, tags each button with its
 * ImageSize and then attaches this listener; onCheckedChanged records the checked button's tag and
 * unchecks the rest, so the four buttons act as one group. dispatchTouchEvent widens each button's
 * touch area to its parent row.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import unnamed.ChatSettings;
import unnamed.ImageSize;

public class ImageSettingActivity
  extends AppStoreActivity
  implements CompoundButton.OnCheckedChangeListener
{
  private ChatSettings imageSettingsStore;
  private ImageSize selectedImageSize;
  /**
   * Filled in onCreate in the order default, small, normal, large; dispatchTouchEvent and
   * onCheckedChanged walk it.
   */
  private RadioButton[] radioButtons;

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    // a tap anywhere on a button's row selects that button
    if (1 == ev.getAction())
    {
      // Action 1 is MotionEvent.ACTION_UP, so only lifting the finger triggers a selection.
      int x = (int)ev.getX();
      int y = (int)ev.getY();
      Rect area = new Rect();
      RadioButton[] buttons = radioButtons;
      int count = buttons.length; for (int index = 0; index < count; index++) { RadioButton radioButton = buttons[index];
        ViewGroup row = (ViewGroup)radioButton.getParent();
        row.getGlobalVisibleRect(area);
        // The first row containing the point wins; returning true consumes the event, so the child
        // views do not also handle it.
        if (area.contains(x, y))
        {
          radioButton.performClick();
          return true;
        }
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked)
    {
      // Each button's tag must be an ImageSize, set in onCreate.
      selectedImageSize = ((ImageSize)buttonView.getTag());
      RadioButton[] buttons = radioButtons;
      int count = buttons.length; for (int index = 0; index < count; index++) { RadioButton radioButton = buttons[index];
        if (buttonView != radioButton)
        {
          // Unchecking fires this listener again with isChecked false, which is ignored.
          radioButton.setChecked(false);
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.image_settings);

    imageSettingsStore = ChatSettings.getInstance();
    selectedImageSize = imageSettingsStore.getSendImgSize();
    RadioButton button;
    // Any other stored value falls back to the default button; this check runs before the
    // listeners are attached, so it does not reach onCheckedChanged.
    switch (selectedImageSize)
    {
    case IMG_DEFAULT:
      button = (RadioButton)findViewById(R.id.img_def);
      button.setChecked(true);
      break;
    case IMG_NORMAL:
      button = (RadioButton)findViewById(R.id.img_nor);
      button.setChecked(true);
      break;
    case IMG_SMALL:
      button = (RadioButton)findViewById(R.id.img_sma);
      button.setChecked(true);
      break;
    case IMG_LARGE:
      button = (RadioButton)findViewById(R.id.img_lar);
      button.setChecked(true);
      break;
    default:
      button = (RadioButton)findViewById(R.id.img_def);
      button.setChecked(true);
    }

    RadioButton buttonDefault = (RadioButton)findViewById(R.id.img_def);
    RadioButton buttonSmall = (RadioButton)findViewById(R.id.img_sma);
    RadioButton buttonNormal = (RadioButton)findViewById(R.id.img_nor);
    RadioButton buttonLarge = (RadioButton)findViewById(R.id.img_lar);
    buttonDefault.setTag(ImageSize.IMG_DEFAULT);
    buttonSmall.setTag(ImageSize.IMG_SMALL);
    buttonNormal.setTag(ImageSize.IMG_NORMAL);
    buttonLarge.setTag(ImageSize.IMG_LARGE);
    radioButtons = new RadioButton[] { buttonDefault, buttonSmall, buttonNormal, buttonLarge };

    RadioButton[] buttons = radioButtons;
    int count = buttons.length; for (int index = 0; index < count; index++) { RadioButton radioButton = buttons[index];
      radioButton.setOnCheckedChangeListener(this);
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Writes on every pause, even when the choice did not change.
    imageSettingsStore.setSendImgSize(selectedImageSize);
  }
}
