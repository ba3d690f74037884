/*
 * Walks the change-password checks one failure at a time, filling the three password fields,
 * tapping confirm and reading back the latest toast. attempt reuses the same screen for every
 * call, so each case only corrects what the previous one left wrong. The order of the asserts
 * follows the order in which the screen applies its rules.
 */
package com.huawei.dsm.messenger.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The change-password rules, checked in order before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    private static String attempt(ModifyPasswordActivity screen, String old, String fresh, String again) {
        ((TextView) screen.findViewById(R.id.old_password)).setText(old);
        ((TextView) screen.findViewById(R.id.new_password)).setText(fresh);
        ((TextView) screen.findViewById(R.id.confirm_password)).setText(again);
        screen.findViewById(R.id.bt_confirm).performClick();
        // Returns the newest toast's text, so each assert sees the message raised by its own tap.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachRuleHasItsMessageAndKeepsTheScreenOpen() {
        // AccountActivity opens the screen with the stored account's number and password.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class)
                .putExtra("phoneNum", "13800000001").putExtra("password", "secret1").putExtra("countryNum", "+86");
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();

        assertEquals("Enter your current password", attempt(screen, "", "", ""));
        // secret2 differs from the password passed in the intent extra, so the current-password
        // check fails.
        assertEquals("The current password is wrong", attempt(screen, "secret2", "", ""));
        assertEquals("Enter a new password", attempt(screen, "secret1", "", ""));
        assertEquals("Repeat the new password", attempt(screen, "secret1", "newpass1", ""));
        // Length and character rules are applied even when both new entries match: abc is too
        // short, and the space in the next case is not an allowed character.
        assertEquals("A password has 6 to 15 letters, digits or underscores", attempt(screen, "secret1", "abc", "abc"));
        assertEquals("A password has 6 to 15 letters, digits or underscores", attempt(screen, "secret1", "new pass1", "new pass1"));
        assertEquals("The two new passwords differ", attempt(screen, "secret1", "newpass_1", "newpass_2"));
        // None of the attempts passed every rule, so the screen must still be open.
        assertFalse(screen.isFinishing());
    }
}
