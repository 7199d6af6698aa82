/*
 * Checks FaceManager's text choice and mouth drawing without an activity, so null is passed for
 * it. One test confirms that a character tagged only quiet has exactly eight lines for an event,
 * and that eight picks take each of them once. The other sets moods on seats with different
 * happiness variability and reads back the resource each mouth drawable was created from. It then
 * shows an event's temporary mood lasting until mTimeIntoGame passes its delay.
 */
package uk.co.zalnovik.spadesfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/* Text choice and mouths need no activity: FaceManager only reads strings through it when it shows a bubble */
@RunWith(RobolectricTestRunner.class)
public class FaceManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final String[] names = { "You", "Ann", "Bob", "Cat" };

    @Test
    public void choosesTheCharactersLeastUsedTextForTheEvent() {
        // No activity is needed while no bubble is shown.
        FaceManager fm = new FaceManager(null);
        // Null animation views and empty view arrays are enough for text choice.
        fm.initPlayerAnimationsAndBubbles(false, new int[] { 0, 11, 4, 3 }, null, null, null,
                new FrameLayout[4], new TextView[4], names, false);
        int event = FaceManager.EVENT_TeamWinsOppLoses;
        /* character 11 is only TAG_QUIET: entries 08, 17 and 38..43 of this event */
        assertEquals(8, fm.getTextCountForEventAndPlayer(event, 1));
        // Eight picks with no repeat cover all eight lines, so each pick takes a line not used
        // yet.
        Set<String> chosen = new HashSet<>();
        for (int i = 0; i < 8; i++)
            chosen.add(context.getResources().getResourceEntryName(fm.getEventText(11, event, false, 0)));
        Set<String> expected = new HashSet<>();
        for (String n : new String[] { "08", "17", "38", "39", "40", "41", "42", "43" })
            expected.add("EVENT_TeamWinsOppLoses_" + n);
        assertEquals(expected, chosen);
        // -1 when the character has no line at all for the event.
        assertEquals(-1, fm.getEventText(11, FaceManager.EVENT_WonWithTrump, false, 0));
    }

    /**
     * Identifies a mouth by the drawable resource id it was created from.
     */
    private int mouth(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void moodPicksTheMouth() {
        FaceManager fm = new FaceManager(null);
        ImageView[] faces = new ImageView[4], eyes = new ImageView[4], mouths = new ImageView[4];
        for (int i = 1; i < 4; i++) {
            faces[i] = new ImageView(context);
            eyes[i] = new ImageView(context);
            mouths[i] = new ImageView(context);
        }
        /* seat 1: character 3, happiness variability 1.0; seat 2: character 0, variability 0.2 */
        fm.initPlayerAnimationsAndBubbles(false, new int[] { 0, 3, 0, 14 }, faces, eyes, mouths,
                new FrameLayout[4], new TextView[4], names, false);
        // At variability 1.0, a mood of 1.0 smiles, 0.5 shows no mouth and 0.0 looks unhappy.
        fm.updateHappiness(1, -1, 1.0f);
        assertEquals(R.drawable.face_04_smile, mouth(mouths[1]));
        fm.updateHappiness(1, -1, 0.5f);
        assertEquals(R.drawable.transparent, mouth(mouths[1]));
        fm.updateHappiness(1, -1, 0.0f);
        assertEquals(R.drawable.face_04_unhappy, mouth(mouths[1]));
        // With variability 0.2 the same mood of 1.0 still shows no mouth.
        fm.updateHappiness(2, -1, 1.0f);
        assertEquals(R.drawable.transparent, mouth(mouths[2]));

        /* an event's temporary mood shows until its delay is over */
        fm.updateHappiness(1, -1, 0.5f);
        // Seat 1 returns to the neutral 0.5 first, so the unhappy mouth that follows comes from
        // the event's negative reaction.
        assertEquals(FaceManager.BUBBLE_FUNCTION_RESULT_NEGATIVE, fm.updateHappiness(1, FaceManager.EVENT_TrumpedWith7, 0.5f));
        assertEquals(R.drawable.face_04_unhappy, mouth(mouths[1]));
        // Moving the game clock to 5000 ms lets updateMouth drop the temporary mood; it returns
        // true and the neutral mouth returns.
        fm.mTimeIntoGame = 5000;
        assertTrue(fm.updateMouth(1, true));
        assertEquals(R.drawable.transparent, mouth(mouths[1]));
    }
}
