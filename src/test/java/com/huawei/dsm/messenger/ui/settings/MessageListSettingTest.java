/*
 * Opens the message-list style screen from MessageSettingActivity and checks its adapter. The
 * first test confirms eight entries, that entry 7 is the divider colour, and that tapping it hides
 * the list and shows the colour picker's alpha control. The second runs under the zh-rCN qualifier
 * and checks that the settings row and the same list entry come from their localized strings.
 */
package com.huawei.dsm.messenger.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Message-list style: every entry the screen handles is listed, the last one opens the divider colour picker. */
@RunWith(RobolectricTestRunner.class)
public class MessageListSettingTest {

    @Test
    public void dividerColourIsReachedFromTheList() {
        MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_message_list_display).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(MessageListSetting.class.getName(), started.getComponent().getClassName());

        MessageListSetting style = Robolectric.buildActivity(MessageListSetting.class, started).setup().get();
        ListView list = (ListView) style.findViewById(R.id.msg_setting_list);
        assertEquals(8, list.getAdapter().getCount());
        // Index 7 is the last of the eight entries.
        assertEquals("Divider colour", list.getAdapter().getItem(7).toString());
        SystemClock.sleep(1000);
        // The tap passes a null view, so only the position and id, both 7, reach the item-click
        // handler.
        list.performItemClick(null, 7, 7);
        // The picker replaces the list within the same screen: the list becomes GONE and the alpha
        // control is present.
        assertEquals(View.GONE, list.getVisibility());
        assertNotNull(style.findViewById(R.id.select_alpha));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void readsChineseInChinese() {
        MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        // The row's first child is its title text, which is read under the zh-rCN locale.
        assertEquals("消息列表样式", ((TextView) ((ViewGroup) settings.findViewById(R.id.layout_message_list_display)).getChildAt(0)).getText().toString());
        settings.findViewById(R.id.layout_message_list_display).performClick();
        MessageListSetting style = Robolectric.buildActivity(MessageListSetting.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("分隔线颜色", ((ListView) style.findViewById(R.id.msg_setting_list)).getAdapter().getItem(7).toString());
    }
}
