/*
 * Checks the draft store: inserting drafts for AppConfig.currentUserId, listing them newest first,
 * counting per user, updating and deleting. The tests switch users by assigning
 * AppConfig.currentUserId directly, so whatever value is set before a call decides whose drafts it
 * reads or writes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The draft box of the Me tab: drafts are kept per user, newest first, and go away when deleted. */
@RunWith(RobolectricTestRunner.class)
public class DraftManagerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Each test starts as this user; the first test switches away and then back.
        AppConfig.currentUserId = "50000000000000001";
    }

    @Test
    public void savedDraftsAreListedNewestFirstAndCountedPerUser() throws Exception {
        DraftManager.insertDraft(context, "first", 0, null, null, null, null);
        // A short pause so the second draft is strictly newer and lists first.
        Thread.sleep(5);
        // insertDraft returns the new row's id, which is compared with the listed item below.
        long second = DraftManager.insertDraft(context, "second", 1, "blog7", "/tmp/a.jpg", "tag", "50000000000000009");
        AppConfig.currentUserId = "50000000000000002";
        DraftManager.insertDraft(context, "other user", 0, null, null, null, null);
        // Counting as the second user finds only that user's one draft.
        assertEquals(1, DraftManager.countDrafts(context));

        AppConfig.currentUserId = "50000000000000001";
        List drafts = DraftManager.listDrafts(context);
        // Back as the first user, both of its drafts are listed and the other user's is not.
        assertEquals(2, drafts.size());
        DraftItem newest = (DraftItem) drafts.get(0);
        assertEquals("second", newest.content);
        assertEquals(second, newest.id);
        assertEquals("blog7", newest.parentId);
        assertEquals("/tmp/a.jpg", newest.imagePath);
        assertEquals("first", ((DraftItem) drafts.get(1)).content);
        assertEquals(2, DraftManager.countDrafts(context));
    }

    @Test
    public void deletedDraftIsGoneAndUpdateChangesContent() {
        long id = DraftManager.insertDraft(context, "draft", 0, null, null, null, null);
        long kept = DraftManager.insertDraft(context, "kept", 0, null, null, null, null);
        // The update finds the draft by id and replaces its content, image path and tag.
        DraftManager.updateDraft(context, "kept, edited", kept, "/tmp/b.jpg", "t2");
        DraftManager.deleteDraft(context, id);

        // getDraft takes the id as a string and returns null once the draft is deleted.
        assertNull(DraftManager.getDraft(context, String.valueOf(id)));
        DraftItem item = DraftManager.getDraft(context, String.valueOf(kept));
        assertEquals("kept, edited", item.content);
        assertEquals("t2", item.imageTag);
        // Only "kept" is counted, because the deleted draft no longer counts.
        assertEquals(1, DraftManager.countDrafts(context));
    }
}
