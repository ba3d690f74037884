/*
 * Checks the two queues of the TaskManager singleton by timing. Tasks with different sleeps show
 * whether runTaskB keeps them in submission order and whether runTaskE lets a later, quicker task
 * finish first. Each test shares a synchronized log and a CountDownLatch with its tasks, and waits
 * up to ten seconds on the latch before comparing the order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TaskManagerTest {

    /** Records its name when a worker runs it. */
    static class NamedTask extends AbstractTask {
        final String name;
        final List<String> log;
        final CountDownLatch done;
        final long sleepMs;

        NamedTask(String name, List<String> log, CountDownLatch done, long sleepMs) {
            this.name = name;
            this.log = log;
            this.done = done;
            this.sleepMs = sleepMs;
        }

        @Override
        protected void onExecute() {
        }

        @Override
        protected void onCancel() {
            try {
                Thread.sleep(sleepMs);
            } catch (InterruptedException e) {
                return;
            }
            log.add(name);
            done.countDown();
        }
    }

    @After
    public void release() {
        // Runs after every test so that the singleton's workers from one test are released before
        // the next test queues tasks.
        TaskManager.getInstance().releaseAll();
    }

    @Test
    public void serialQueueRunsTasksOneAtATimeInTheOrderGiven() throws Exception {
        List<String> log = Collections.synchronizedList(new ArrayList<String>());
        CountDownLatch done = new CountDownLatch(3);
        // The first task is the slowest: a pool would let the others overtake it.
        TaskManager.getInstance().runTaskB(new NamedTask("a", log, done, 200));
        TaskManager.getInstance().runTaskB(new NamedTask("b", log, done, 0));
        TaskManager.getInstance().runTaskB(new NamedTask("c", log, done, 0));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The latch only proves that all three ran; the log order proves that b and c waited for
        // a's 200 ms sleep instead of finishing first.
        assertEquals(Arrays.asList("a", "b", "c"), log);
    }

    @Test
    public void poolRunsTasksSideBySide() throws Exception {
        List<String> log = Collections.synchronizedList(new ArrayList<String>());
        CountDownLatch done = new CountDownLatch(2);
        TaskManager.getInstance().runTaskE(new NamedTask("slow", log, done, 500));
        TaskManager.getInstance().runTaskE(new NamedTask("fast", log, done, 0));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // With side-by-side workers, fast logs at once while slow is still in its 500 ms sleep, so
        // fast comes first; a single worker would give slow, then fast.
        assertEquals(Arrays.asList("fast", "slow"), log);
    }
}
