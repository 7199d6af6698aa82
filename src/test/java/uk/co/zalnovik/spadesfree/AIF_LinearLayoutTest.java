/*
 * Checks that the animated linear layout reports the end of its intro and its exit once each
 * through the activity handler, and only after every child's own animation has ended. run builds
 * the layout from an attribute set with a 150 ms child lag and the named intro and exit
 * animations, adds four children and lets 3 s of main-looper time pass. It then dismisses the
 * layout and runs 3 s more. The handler records each message and answers with
 * animationEndMessageReceived, as the activity does.
 */
package uk.co.zalnovik.spadesfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AIF_LinearLayoutTest {

    /**
     * Each entry is a message code, with " early" appended when some child's animation had not yet
     * ended.
     */
    private final List<String> events = new ArrayList<>();
    private AIF_LinearLayout layout;

    /* Records each end message, whether every child's animation was over by then, and answers as the activity does */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            boolean childrenDone = true;
            for (int i = 0; i < layout.getChildCount(); i++) {
                Animation a = layout.getChildAt(i).getAnimation();
                // A child with no animation counts as finished.
                childrenDone &= a == null || a.hasEnded();
            }
            events.add(msg.what + (childrenDone ? "" : " early"));
            layout.animationEndMessageReceived();
        }
    };

    private void run(String intro, String exit) {
        events.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute values are strings, as in XML: the lag in milliseconds and the animation
        // names.
        layout = new AIF_LinearLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.childLag, "150").addAttribute(R.attr.exitAnim, exit)
                .addAttribute(R.attr.introAnim, intro).build());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < 4; i++)
            layout.addView(new View(activity), new LinearLayout.LayoutParams(200, 60));
        layout.setActivityHandler(handler);
        activity.setContentView(layout);
        // Three seconds of looper time covers the intro of all four children, each started 150 ms
        // after the one before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The animation name is the assertion message, so a failure names the kind; exactly one
        // 10998 must arrive, with no " early".
        assertEquals(intro, List.of("10998"), events);
        assertEquals(AIF_LinearLayout.STATE_ACTIVE, layout.getLayoutState());
        // Children are enabled once the layout is active.
        assertTrue(layout.getChildAt(0).isEnabled());

        events.clear();
        // Dismissing must produce exactly one 10999 and leave the layout dead.
        layout.dismissLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(exit, List.of("10999"), events);
        assertEquals(AIF_LinearLayout.STATE_DEAD, layout.getLayoutState());
    }

    @Test
    public void entryAndExitEndOnceAfterTheLastChild() {
        // Each kind gets a fresh activity and layout; run clears the events before each phase.
        for (String kind : new String[] { "fade", "cascade", "slide", "expand" })
            run(kind, kind);
    }

    @Test
    public void withoutAnimationTheEndMessagesComeAtOnce() {
        // With "none" the same single messages are still expected, with no animation to wait for.
        run("none", "none");
    }
}
