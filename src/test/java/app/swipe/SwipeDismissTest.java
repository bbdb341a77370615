/*
 * Tests swipe-to-dismiss on a shown MessageBar by calling the drag callback directly. The bar view
 * is captured before each test, dragTo plays one drag frame, and onViewReleased decides whether
 * the view settles back or leaves. The root is 300 px wide, so that width bounds every clamp and
 * the off-screen position.
 */
package app.swipe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import bar.BarRecord;
import bar.MessageBar;
import com.google.android.material.behavior.SwipeDismissBehavior;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import queue.BarManager;

/** Swipe to dismiss a shown MessageBar. */
@RunWith(RobolectricTestRunner.class)
public class SwipeDismissTest {
    SwipeDismissBehavior b;
    View v;
    SwipeDismissCallback cb;

    @Before
    public void showBar() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        a.setContentView(root, new ViewGroup.LayoutParams(300, 100));
        MessageBar bar = new MessageBar(a, root, new TextView(a), null);
        BarManager.getInstance().nextRecord = new BarRecord(-1, bar.managerCallback);
        BarManager.getInstance().showNext();
        // Lets the queued show run on the main looper before any drag.
        idle(100);
        v = bar.barView;
        b = bar.behavior;
        cb = (SwipeDismissCallback) b.viewDragHelper.callback;
        b.viewDragHelper.captureChildView(v, 0);
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void dragTo(int left) {
        int x = cb.clampViewPositionHorizontal(v, left);
        // Moves the view by the difference, as a drag would, before reporting the new position.
        v.offsetLeftAndRight(x - v.getLeft());
        cb.onViewPositionChanged(v, x, 0);
    }

    @Test
    public void swipePastThresholdSettlesOffThenDismisses() {
        dragTo(200);
        cb.onViewReleased(v, 0, 0);
        // The view stays attached until the settle animation ends.
        assertNotNull(v.getParent());
        idle(1000);
        assertEquals(300, v.getLeft());
        assertNull(v.getParent());
        assertNull(BarManager.getInstance().currentRecord);
    }

    @Test
    public void dragIsClampedByDirectionAndRtlAndFades() {
        // Without this flag the app ignores RTL, and setting the layout direction would have no
        // effect.
        v.getContext().getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        // {direction, layout direction, asked left, clamped left}
        int[][] cases = {{0, 0, -50, 0}, {0, 0, 400, 300}, {0, 1, 50, 0}, {0, 1, -400, -300}, {1, 0, 50, 0},
            {1, 0, -400, -300}, {1, 1, -50, 0}, {1, 1, 400, 300}, {2, 0, -400, -300}, {2, 0, 400, 300}};
        for (int[] c : cases) {
            b.swipeDirection = c[0];
            v.setLayoutDirection(c[1]);
            assertEquals(c[3], cb.clampViewPositionHorizontal(v, c[2]));
        }
        // With width 300, fading starts at 30 px and ends at 180 px, so 105 px gives (105 - 30) /
        // 150 = 0.5, and -180 px gives 0 by its distance.
        b.alphaStartSwipeDistance = 0.1f;
        b.alphaEndSwipeDistance = 0.6f;
        float[] alphaAt = {30, 1, 105, 0.5f, -180, 0};
        for (int i = 0; i < 6; i += 2) {
            dragTo((int) alphaAt[i]);
            assertEquals(alphaAt[i + 1], v.getAlpha(), 0.001);
        }
    }

    @Test
    public void releaseSettlesBackOrFlingsOffAndTimeoutPausesWhileMoving() {
        b.swipeDirection = 0;
        dragTo(100);
        // Holding the bar for two seconds does not let its timeout dismiss it.
        idle(2000);
        cb.onViewReleased(v, 0, 0);
        idle(400);
        assertEquals(0, v.getLeft());
        // Settling back to idle dropped the captured view, so it is captured again.
        b.viewDragHelper.captureChildView(v, 0);
        // With direction 0, a leftward fling does not dismiss; the bar leaves only after the
        // further 1500 ms.
        cb.onViewReleased(v, -1000, 0);
        idle(400);
        assertNotNull(v.getParent());
        idle(1500);
        assertNull(v.getParent());

        showBar();
        // On a fresh bar, a fast rightward fling dismisses it without dragging past the threshold.
        cb.onViewReleased(v, 1000, 0);
        idle(400);
        assertNull(v.getParent());
    }
}
