/*
 * Checks the draft box screen with two drafts inserted through DraftManager before the activity is
 * built, so the list holds both when it is created. The list is measured and laid out by hand, and
 * row views are made straight from its adapter for the item clicks. Deleting needs edit mode, a
 * row selection, the delete button and a confirming dialog. Tapping a row outside edit mode opens
 * the draft editor.
 */
package com.huawei.dsm.messenger.ui.myprofile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppConfig;
import unnamed.DraftManager;

/** The draft box of the Me tab: saved drafts are listed, can be deleted in edit mode, or opened again. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileDraftActivityTest {

    private ListView list;
    private MyProfileDraftActivity activity;

    @Before
    public void setUp() throws Exception {
        AppConfig.currentUserId = "50000000000000001";
        DraftManager.insertDraft(RuntimeEnvironment.getApplication(), "older draft", 0, null, null, null, null);
        // The short pause keeps the two insert times apart, so "newer draft" is listed first.
        Thread.sleep(5);
        DraftManager.insertDraft(RuntimeEnvironment.getApplication(), "newer draft", 0, null, null, null, null);
        activity = Robolectric.buildActivity(MyProfileDraftActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.draft_listview);
        // Measuring and laying out the list gives it a 480x800 size before items are clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }

    private View row(int position) {
        // Makes a fresh view for the row each time, passing no recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void selectedDraftIsDeletedAfterConfirming() {
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("newer draft", ((TextView) row(0).findViewById(R.id.draft_content)).getText().toString());

        activity.findViewById(R.id.draft_edit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.me_draft_bottom).getVisibility());
        // In edit mode this click selects row 0, the newer draft, instead of opening it.
        list.performItemClick(row(0), 0, 0);
        activity.findViewById(R.id.draft_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted after the confirm, so the count and the list reflect the
        // deletion.
        ShadowLooper.idleMainLooper();

        assertEquals(1, DraftManager.countDrafts(activity));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("older draft", ((TextView) row(0).findViewById(R.id.draft_content)).getText().toString());
    }

    @Test
    public void tappedDraftOpensInTheEditor() {
        list.performItemClick(row(1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.huawei.dsm.messenger.ui.trends.draft", started.getAction());
        // idcontent must hold the id of the draft at position 1 in DraftManager's listing, which
        // is the row tapped. The default of -1 would mark a missing extra.
        assertEquals(((unnamed.DraftItem) DraftManager.listDrafts(activity).get(1)).id, started.getIntExtra("idcontent", -1));
    }
}
