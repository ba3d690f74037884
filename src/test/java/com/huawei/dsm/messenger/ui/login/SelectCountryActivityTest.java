/*
 * Follows the round trip from LoginActivity's country button to SelectCountryActivity and back.
 * The request is captured and the picker is built from its intent. The picker's list is filtered
 * and clicked, and its result intent is handed back to the login screen through receiveResult. The
 * counts depend on the country file: seven entries in all and one matching "ger".
 */
package com.huawei.dsm.messenger.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import unnamed.LoginLogicTest;

/**
 * Picking the country from the login screen: the list comes from res/raw/login_country_code.xml,
 * the search narrows it by name, and the pick fills the country code and the button.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCountryActivityTest {

    @Before
    public void setUp() {
        // Clears the login singletons so the login screen is built without state left by other
        // tests.
        LoginLogicTest.resetLoginSingletons();
    }

    @Test
    public void searchedAndPickedCountryFillsTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.select_country).performClick();
        // The button starts the picker for a result, and the captured request holds the intent
        // that receiveResult needs later.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SelectCountryActivity.class.getName(), request.intent.getComponent().getClassName());

        SelectCountryActivity select = Robolectric.buildActivity(SelectCountryActivity.class, request.intent).setup().get();
        ListView list = (ListView) select.findViewById(R.id.countrys_list);
        assertEquals(7, list.getAdapter().getCount());
        ((EditText) select.findViewById(R.id.country_et_search)).setText("ger");
        // Draining the main looper lets the filtering triggered by the text change finish before
        // the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // "ger" leaves one row, matched against "Germany" regardless of the capital G.
        assertEquals(1, list.getAdapter().getCount());
        // Clicking row 0 sets the picker's result, with the country's name and code as extras.
        shadowOf(list).performItemClick(0);
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("Germany", result.getStringExtra("CountryName"));
        assertEquals("49", result.getStringExtra("CountryCode"));

        // Hands the picker's result code and intent to the login screen, which fills the code
        // field and the button text from them.
        shadowOf(login).receiveResult(request.intent, shadowOf(select).getResultCode(), result);
        assertEquals("49", ((EditText) login.findViewById(R.id.country_code)).getText().toString());
        assertEquals("Germany", ((Button) login.findViewById(R.id.select_country)).getText().toString());
    }
}
