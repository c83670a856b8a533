/*
 * Checks that draining the activity's pending callbacks first reports fully drawn, then runs the
 * queued callbacks, then closes the queue. DrawnActivity replaces reportFullyDrawn with a counter.
 * The queued callback records that count when it runs, so seeing 1 shows the report came first.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PendingCallbacksTest {
    /** Counts the fully-drawn reports that the activity base makes. */
    public static class DrawnActivity extends BaseComponentActivity {
        int reports;

        @Override
        public void reportFullyDrawn() {
            // No super call, so the only effect is the count.
            reports++;
        }
    }

    @Test
    public void drainingMakesTheFullyDrawnReportThenRunsTheWaitingCallbacks() {
        DrawnActivity activity = Robolectric.buildActivity(DrawnActivity.class).setup().get();
        // Reading the lazy value creates the PendingCallbacks on first access; the cast assumes
        // that type.
        PendingCallbacks pending = (PendingCallbacks) activity.pendingCallbacksLazy.getValue();
        List<Integer> reportsSeen = new ArrayList<>();
        // The cast to Function0<Unit> lets the Java lambda go into the Kotlin callback list.
        pending.callbacks.add((Function0<Unit>) () -> {
            reportsSeen.add(activity.reports);
            return Unit.INSTANCE;
        });
        pending.drainCallbacks();
        assertEquals(1, activity.reports);
        assertEquals(Collections.singletonList(1), reportsSeen);
        assertTrue(pending.closed);
    }
}
