/*
 * Opens the signature screen under Robolectric, runs the work queued during setup, then clicks the
 * first row of its list and checks the edit box against the first entry of the signature_more
 * string array.
 */
package com.huawei.dsm.messenger.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The signature screen: tapping a saved or offered signature puts it in the box. */
@RunWith(RobolectricTestRunner.class)
public class UpdateSignatureActivityTest {

    @Test
    public void tappingASignatureFillsTheBox() {
        UpdateSignatureActivity screen = Robolectric.buildActivity(UpdateSignatureActivity.class).setup().get();
        // Runs tasks queued on the main looper during setup, so anything the screen posted has
        // happened before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) screen.findViewById(R.id.list_sign);
        String first = screen.getResources().getStringArray(R.array.signature_more)[0];

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        EditText box = (EditText) screen.findViewById(R.id.signatrue_edit);
        assertEquals(first, box.getText().toString());
        // A selection end equal to the text length means the cursor sits after the inserted text,
        // not at 0.
        assertEquals(first.length(), box.getSelectionEnd());
    }
}
