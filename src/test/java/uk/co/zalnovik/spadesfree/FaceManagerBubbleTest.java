/*
 * Checks that FaceManager's speech bubbles show a character's lines for an event with the
 * partner's name put in, and that lines meant to say nothing leave the bubble hidden. A
 * SpadesFreeActivity that is built but not set up supplies the strings. The random generator is
 * replaced so that nextInt always returns 0. Between calls the test clears mBubbleBeingShown
 * itself, so each round can show a new bubble.
 */
package uk.co.zalnovik.spadesfree;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/* FaceManager reads its bubble strings through the activity, the only AIFBase there is */
@RunWith(RobolectricTestRunner.class)
public class FaceManagerBubbleTest {

    @Test
    public void bubblesSayTheTextWithThePartnersNameAndStaySilentOnSayNothing() {
        SpadesFreeActivity activity = Robolectric.buildActivity(SpadesFreeActivity.class).get();
        FaceManager fm = new FaceManager(activity);
        // Arrays of four with slot 0 left null: only seats 1 to 3, the computer players, get a
        // bubble and a text view.
        FrameLayout[] bubbles = new FrameLayout[4];
        TextView[] texts = new TextView[4];
        for (int i = 1; i < 4; i++) {
            bubbles[i] = new FrameLayout(activity);
            bubbles[i].setVisibility(View.INVISIBLE);
            texts[i] = new TextView(activity);
        }
        /* seat 1: character 4 (ALL, ADULT), partner Cat; seat 2: character 11 (QUIET only) */
        fm.initPlayerAnimationsAndBubbles(false, new int[] { 0, 4, 11, 5 }, null, null, null, bubbles, texts,
                new String[] { "You", "Ann", "Bob", "Cat" }, false);
        // With every draw at 0, the seven different lines seen below come from the manager's own
        // rotation, not from chance.
        fm.randomGenerator = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        };

        Set<String> shown = new HashSet<>(), expected = new HashSet<>();
        for (String n : new String[] { "01", "02", "04", "05", "07", "08", "09" }) {
            // The first call shows a bubble and reports neutral; a second call while it is still
            // shown reports nothing.
            assertEquals(FaceManager.BUBBLE_FUNCTION_RESULT_NEUTRAL, fm.showBubble(1, FaceManager.EVENT_PartnerNoTricks, false, 0));
            assertEquals(FaceManager.BUBBLE_FUNCTION_RESULT_NOTHING, fm.showBubble(1, FaceManager.EVENT_PartnerNoTricks, false, 0));
            shown.add(texts[1].getText().toString());
            // Clears the busy flag that blocked the second call, so the next round can show again.
            fm.mBubbleBeingShown = false;
            int id = activity.getResources().getIdentifier("EVENT_PartnerNoTricks_" + n, "string", activity.getPackageName());
            // The expected text is the resource string with the word "partner" replaced by seat
            // 1's partner's name.
            expected.add(activity.getString(id).replace("partner", "Cat"));
        }
        assertEquals(expected, shown);
        // The bubble that showed text is left visible.
        assertEquals(View.VISIBLE, bubbles[1].getVisibility());

        /* every line character 11 has for a lost hand says nothing */
        for (int i = 0; i < 4; i++)
            assertEquals(FaceManager.BUBBLE_FUNCTION_RESULT_NO_TEXT, fm.showBubble(2, FaceManager.EVENT_TeamLosesOppWins, false, 0));
        // Lines that say nothing never make the bubble visible.
        assertEquals(View.INVISIBLE, bubbles[2].getVisibility());
    }
}
