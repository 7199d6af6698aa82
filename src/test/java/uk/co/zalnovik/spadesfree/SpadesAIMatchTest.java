/*
 * Plays a full demo match with all four seats run by the AI. The loop steps the main looper one
 * task at a time and joins the AI thread before each step. It then checks that the match ended
 * with no corruption, that a side reached 300 points, and that South's bids stayed within the
 * allowed values.
 */
package uk.co.zalnovik.spadesfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SpadesAIMatchTest {

	// the demo's four AI seats bid, pass and play every move of a match to 300 with nil, passing, jokers, blind nil and 10-for-200
	@Test
	public void theDemoPlaysAWholeMatchOnTheAIsOwnMoves() throws Exception {
		SpadesGridViewTest harness = new SpadesGridViewTest();
		// The harness's auto flag is off, so this loop decides each step itself.
		harness.auto = false;
		SpadesGridView v = harness.view(-1, false, 300, 100, 1, 0, 100, 4, 100, 1, 0, -10000, 0, 0, 200, 1);
		v.setUpNewGame(2026, -1);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Up to 100000 steps. Each step waits for a running AI thread, runs the next scheduled
		// looper task if there is one, and otherwise asks for an AI move when none is being worked
		// out.
		for (int i = 0; i < 100000 && !v.isGameOver(); i++) {
			Thread t = v.mAIThread;
			if (t != null) t.join();
			// A next scheduled time of Duration.ZERO means the looper has nothing queued.
			if (!looper.getNextScheduledTaskTime().equals(Duration.ZERO)) looper.runOneTask();
			else if (!v.isAIThinking()) v.findAIMove(false);
		}
		assertTrue(v.isGameOver());
		// A nonzero corruption count fails the match.
		assertEquals(0, v.eng_getCorruption());
		// The scores array is the message, so a failure shows both sides' totals.
		assertTrue(Arrays.toString(v.mScore), Math.max(v.mScore[0], v.mScore[1]) >= 300);
		int[] south = v.eng_getUserBids();
		// South's bids must not all be equal, and each must be 0 to 13, exactly 100, or above 200.
		assertTrue(Arrays.toString(south), Arrays.stream(south).distinct().count() > 1 && Arrays.stream(south).allMatch(b -> b >= 0 && b <= 13 || b == 100 || b > 200));
	}
}
