/*
 * Drives SpadesGridView directly, with no activity around it. A Handler on the main looper plays
 * the activity's part: it records each message's what code in msgs and answers some of them, so
 * code 105 plays the AI move and the move-finished codes unlock the board and, while auto is set,
 * call next for the following AI turn. The helpers build a view with chosen rules (view), drain
 * the AI thread and the looper (settle), play the human seat or whole biddings (playHumanUntil,
 * dealAndBid), score one hand from given bids and tricks (score), and send touch events. Every
 * test calls view first, because the handler and every helper work on the field v that it sets.
 */
package uk.co.zalnovik.spadesfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SpadesGridViewTest {

	/**
	 * Application context shared by every view and widget made here.
	 */
	final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Every message code in arrival order; tests check membership or counts, and one test clears
	 * it midway.
	 */
	final List<Integer> msgs = new ArrayList<>();
	SpadesGridView v;
	/**
	 * Rebuilt on each view call and passed as the bid labels, except in demo mode, where null goes
	 * instead.
	 */
	TextView[] bids = new TextView[4];
	/**
	 * Handed to initView; the tests read their visibility as the number pad, the blind nil offer
	 * and the passing panel.
	 */
	LinearLayout pad = new LinearLayout(ctx), blind = new LinearLayout(ctx), pass = new LinearLayout(ctx);
	/**
	 * Stays disabled in the passing stage until a card has been tapped.
	 */
	Button passButton = new Button(ctx);
	/**
	 * With auto off the handler never calls next, so tests can make each move by hand;
	 * stopAtRoundOver makes it stop at stage 1 once moves exist, outside the demo.
	 */
	boolean stopAtRoundOver = true, auto = true;

	// the activity's side of the conversation: AI moves, move-finished messages, bid flashes
	final Handler handler = new Handler(Looper.getMainLooper(), m -> {
		// Recorded before the switch, so codes with no case still reach msgs.
		msgs.add(m.what);
		switch (m.what) {
		case 105: v.playAIMove(); break;
		// A bid's flash must leave a bid text; sending 0 then runs the move-finished path below.
		case 108: assertNotNull(v.getLastBidText()); this.handler.sendEmptyMessage(0); break;
		// These codes count as a finished move: the board is refreshed and unlocked before next,
		// so the AI search starts on an accepted board.
		case 0: case 1: case 5: case 6: case 8:
			v.setViewAccessMode(0);
			v.postAnimationRefreshBoardState(false);
			v.unlockBoard();
			v.updateUndoAndMenuButtons(false);
			if (auto && !v.isGameOver() && !(stopAtRoundOver && v.eng_getGameStage() == 1 && v.eng_getCurrentMoveInHistory() > 1 && !v.isDemo())) next();
			break;
		// Demo restarts with seed 7, which the demo test later reads back from m_seed.
		case 101: if (v.isDemo()) { v.setUpNewGame(7, -1); } break;
		}
		// Returning true marks every message handled here.
		return true;
	});

	/**
	 * Only acts on an AI turn; the answer arrives later as message 105 through the handler.
	 */
	void next() {
		if (v.isGameOver() || !v.isAIMove()) return;
		// In the demo's bid stage the seat bids 3 straight away instead of searching.
		if (v.isDemo() && v.eng_getGameStage() == 2) v.playBidMove(3); else v.findAIMove(false);
	}

	// a game view as the activity makes it; rules: playTo, bag penalty, overtricks, club lead, blind nil gap, passing, nil, jokers,
	// break spades, 10-for-200 available/bid/success/failure, nil allowed
	SpadesGridView view(int mode, boolean sized, int... r) {
		// Fresh labels, so no bid text is carried over from an earlier view.
		for (int i = 0; i < 4; i++) bids[i] = new TextView(ctx);
		v = new SpadesGridView(ctx, null);
		v.initView(handler, new Button(ctx), null, null, null, null, null, null, mode < 0 ? null : bids, null, null, pad, blind, pass, passButton,
				null, null, null, true, true, true, false, false, 0, 0, false, 2, 0, 0, 3, 3, 400, 400, 2, null, false, false, false, false, false);
		// Only sized views have card squares with positions, which taps and drawing need.
		if (sized) v.layout(0, 0, 480, 800);
		// Fourteen rule values in the order listed above; the default plays to 500 with r[3] at 0,
		// and tests that need the lowest-club lead pass 1 there.
		if (r.length == 0) r = new int[] {500, 100, 1, 0, 100, 0, 100, 0, 0, 0, 0, 0, 200, 1};
		// Seat 0 gets 0 unless mode is negative (the demo), where all four seats get 1; the tests
		// treat seat 0 as the human.
		v.setUpNewMatch(mode, new int[] {25, 28, 28, 28}, new int[4], new int[] {mode < 0 ? 1 : 0, 1, 1, 1}, r[0], r[1], r[2], r[3], r[4], r[5],
				r[6], r[7], r[8], r[9], r[10], r[11], r[12], r[13]);
		// Unlocked so the first deal or tap is taken.
		v.unlockBoard();
		return v;
	}

	/**
	 * Joins any AI thread so its result is posted, then runs the looper, until nothing is thinking
	 * and no task is left scheduled; it fails after 100000 rounds rather than hanging on a game
	 * that keeps scheduling.
	 */
	void settle() throws InterruptedException {
		ShadowLooper l = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 100000; i++) {
			// Read afresh on each round, because a task just run may have started a new search.
			Thread t = v.mAIThread;
			if (t != null) t.join();
			l.runToEndOfTasks();
			if (!v.isAIThinking() && l.getNextScheduledTaskTime().equals(Duration.ZERO)) return;
		}
		fail("does not settle");
	}

	// plays the human's moves with the first legal card / a bid of 3 until the stage is reached
	void playHumanUntil(int stage) throws InterruptedException {
		// Bounded at 500 rounds, so a game that never reaches the stage ends the loop.
		for (int i = 0; i < 500 && v.eng_getGameStage() != stage && !v.isGameOver(); i++) {
			next();
			settle();
			// The human bids 3 in stage 2, plays its first legal card from stage 5 on, and passes
			// in stage 3.
			if (v.isHumanMove() && v.eng_getGameStage() == 2) v.playBidMove(3);
			else if (v.isHumanMove() && v.eng_getGameStage() >= 5) v.doMove(6, v.legalCards(0)[0], 0, 0);
			else if (v.isHumanMove() && v.eng_getGameStage() == 3) v.playPassMove();
			settle();
		}
	}

	// deals (no AI bids) and makes the bids given by seat: 100 blind nil, 200+b ten-for-two-hundred
	void dealAndBid(int... bySeat) throws InterruptedException {
		// Turning auto off keeps the handler from calling next, so AI seats bid only through the
		// loop below.
		auto = false;
		v.doMove(1, 0, 0, -1);
		settle();
		// Follows mTurn, so the order starts wherever the dealer leaves it; a bid that moves the
		// game out of stage 2 ends the loop. For example, 100 becomes doMove(3, 0, 100, s) and 204
		// becomes doMove(10, 0, 4, s).
		while (v.eng_getGameStage() == 2) {
			int s = v.mTurn, b = bySeat[s];
			v.doMove(b == 100 ? 3 : b >= 200 ? 10 : 2, 0, b >= 200 ? b - 200 : b, s);
		}
		settle();
	}

	/**
	 * Scores one hand without playing it; the clones keep endHand from changing arrays that a
	 * caller reuses, as the ten-for-two-hundred test reuses won.
	 */
	int[] score(int[] bidsBySeat, int[] tricks) {
		v.mBids = bidsBySeat.clone();
		v.mTricks = tricks.clone();
		v.endHand();
		return v.eng_getScoreTableData();
	}

	/**
	 * Down and up 50 ms apart at one point, read by the view as a tap.
	 */
	void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Aims 3 px inside the card's left edge at half its height.
	 */
	void tapCard(int card) { tap(v.squareOf(card).posX + 3, v.squareOf(card).posY + v.squareOf(card).sizeY / 2); }

	/**
	 * One event at a time, so a test can build a drag from down, move and up.
	 */
	void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void demoPlaysWholeMatchAndStartsAgainQuietly() throws Exception {
		// A demo playing to 16 points, so the match ends within the loop.
		view(-1, false, 16, 100, 1, 0, 100, 0, 100, 0, 0, 0, 0, 0, 200, 1);
		next();
		// Runs at least once, then until 16 hands are played or bidding comes round again, at most
		// 200 settles.
		for (int i = 0; i < 200 && v.eng_getHandsPlayed() < 16 && v.eng_getGameStage() != 2 || i == 0; i++) settle();
		settle();
		// One 101 means the match ended once, and the handler restarted it without ending the
		// game.
		assertEquals(1, msgs.stream().filter(w -> w == 101).count());
		assertFalse(msgs.contains(103) || msgs.contains(106) || msgs.contains(108) || msgs.contains(110));
		assertEquals(7, v.m_seed);
		assertFalse(v.isGameOver());
	}

	@Test
	public void cleanUpDropsTheMessagesTheActivityCannotTakeWithoutItsView() {
		view(-1, false);
		v.findAIMove(false);
		v.mGameOver = true;
		v.postAnimationRefreshBoardState(false);
		// Cleanup must remove both the AI search's reply and the posted refresh before the looper
		// runs them.
		v.cleanUpGridBaseView();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(msgs.isEmpty());
		assertTrue(v.isBoardInactive());
	}

	@Test
	public void humanBidsWithTheNumberPadAndTheHandGoesToTheRoundOver() throws Exception {
		view(0, false);
		// Lets AI seats move until seat 0 is asked to bid.
		for (int i = 0; i < 20 && !(v.isHumanMove() && v.eng_getGameStage() == 2); i++) { next(); settle(); }
		assertEquals(View.VISIBLE, pad.getVisibility());
		assertTrue(v.isMoveValidForHint());
		v.playBidMove(4);
		settle();
		assertEquals(View.INVISIBLE, pad.getVisibility());
		assertEquals("4", bids[0].getText().toString());
		assertTrue(msgs.contains(108));
		playHumanUntil(1);
		assertEquals(1, v.eng_getHandsPlayed());
		int[] d = v.eng_getScoreData(), t = v.eng_getScoreTableData();
		// The four seats' trick counts for the hand add up to 13.
		assertEquals(13, d[4] + d[5] + d[6] + d[7]);
		// eng_getScoreData hands out the view's own array, not a copy.
		assertSame(d, v.mScoreData);
		// On the first hand these two table values agree.
		assertEquals(t[26], t[28]);
		assertEquals(4, v.eng_getUserBids()[0]);
		assertEquals(d[4], v.eng_getUserTricks()[0]);
		assertTrue(v.isAIMove());
	}

	@Test
	public void nilAndBlindNilMadeAndSet() {
		view(0, false);
		// Seat 0 makes nil (+100) and seat 2 takes 5 on 4 (41, one bag), so 141. Seat 1's blind
		// nil fails on 1 trick (-200); seat 3 takes 7 on 5, and seat 1's trick adds a point and a
		// bag, so 53 and 3 bags, giving -147.
		int[] t = score(new int[] {0, 100, 4, 5}, new int[] {0, 1, 5, 7});
		assertEquals(100, t[14]);
		assertEquals(1, t[12]);
		assertEquals(141, t[26]);
		assertEquals(-200, t[23]);
		assertEquals(3, t[13]);
		assertEquals(-147, t[27]);
		assertEquals(-147, v.mScore[1]);
		float[] mood = v.getCharacterHappiness();
		assertTrue(mood[1] < 0.5f && mood[2] > 0.5f);
	}

	@Test
	public void bagsAndTheTenBagPenaltyAndTheMatchEnd() {
		view(0, false, 300, 100, 1, 0, 100, 0, 100, 0, 0, 0, 0, 0, 200, 1);
		v.mBags[0] = 8;
		v.mScore[0] = 280;
		// Bids 6, takes 9: 60 + 3 = 63, and 8 + 3 bags passes 10, so -100 makes -37.
		int[] t = score(new int[] {3, 2, 3, 2}, new int[] {5, 2, 4, 2});
		assertEquals(3, t[12]);
		assertEquals(-100, t[22]);
		assertEquals(-37, t[26]);
		assertEquals(1, t[30]);
		assertFalse(v.isGameOver());
		v.mBags[0] = 9;
		// Bid 2, took 13: 11 bags on top of 9 make two penalties, -200.
		t = score(new int[] {1, 0, 1, 0}, new int[] {7, 0, 6, 0});
		assertArrayEquals(new int[] {11, -200, 0}, new int[] {t[12], t[22], t[30]});
		v.mScore[0] = 243;
		// 243 + 61 = 304 passes the 300 target, so the match is over, won by seat 0's side.
		score(new int[] {3, 2, 3, 2}, new int[] {3, 3, 4, 3});
		assertEquals(6, v.getGameOverState());
		assertTrue(v.userWonVsAI());
	}

	@Test
	public void tenForTwoHundredWonAndLost() {
		view(0, false);
		// Bids above 200 mark ten-for-two-hundred, here 4 and 6; ten takes exactly 10 tricks and
		// eleven takes 11.
		int[] won = {204, 2, 206, 2}, eleven = {5, 1, 6, 1}, ten = {5, 2, 5, 1};
		// Each score call starts again from mTen[0] = 2.
		v.mTen[0] = 2;
		assertEquals(200, score(won, ten)[26]);
		v.mTen[0] = 2;
		assertEquals(-200, score(won, eleven)[26]);
		v.m_rules10for200failure = 0;
		v.mTen[0] = 2;
		assertEquals(-100, score(won, eleven)[22]);
		v.m_rules10for200success = 1;
		v.mTen[0] = 2;
		assertEquals(200, score(won, eleven)[16]);
	}

	@Test
	public void followSuitBreakSpadesAndLeadTheLowestClub() {
		view(0, false, 500, 100, 1, 1, 100, 0, 100, 0, 0, 0, 0, 0, 200, 1);
		// Club lead on: seat 0 leads the first trick.
		v.mStage = 5; v.mLeader = 0; v.mTurn = 0;
		v.mHands[0] = new int[] {9, 35, 41, 62};
		// On the first trick only 35 may lead, so 41 gets code 3.
		assertEquals(3, v.illegality(0, 41));
		assertEquals(0, v.illegality(0, 35));
		v.mTricksDone = 1;
		// After a trick is done, 62 gets code 2 until mSpadesBroken is set.
		assertEquals(2, v.illegality(0, 62));
		assertEquals(0, v.illegality(0, 41));
		v.mSpadesBroken = true;
		assertEquals(0, v.illegality(0, 62));
		v.mLeader = 1;
		v.mTrick[1] = 5;
		// Seat 1 led 5, so 62 gets code 1 while 9 can follow.
		assertEquals(1, v.illegality(0, 62));
		assertArrayEquals(new int[] {9}, v.legalCards(0));
		v.mHands[0] = new int[] {35, 62};
		// Without a card to follow, 62 is legal.
		assertEquals(0, v.illegality(0, 62));
	}

	@Test
	public void eachTrumpSetDealsFiftyTwoAndRanksItsTrumps() {
		view(0, false);
		// For each joker setting, the trumps from highest to lowest that this test checks.
		int[][] order = {{62, 61, 50}, {31, 15, 18, 50, 62}, {31, 15, 50, 62}, {18, 50, 62}, {31, 15, 62, 50}};
		for (int set = 0; set < 5; set++) {
			v.m_rulesJokers = set;
			v.deal();
			java.util.Set<Integer> all = new java.util.HashSet<>();
			for (int[] h : v.mHands) { assertEquals(13, h.length); for (int c : h) all.add(c); }
			assertEquals(52, all.size());
			for (int k = 0; k + 1 < order[set].length; k++) {
				int hi = order[set][k], lo = order[set][k + 1];
				assertTrue(set + ":" + hi, all.contains(hi));
				// In a trick led by 34, hi in seat 1 must beat lo in seat 2.
				assertEquals(set + ":" + hi + ">" + lo, 1, v.winnerOf(new int[] {2 + 16 * 2, hi, lo, 3 + 16 * 2}, 0));
				assertEquals(3, v.suitOf(hi));
			}
		}
		v.m_rulesJokers = 0;
		// With jokers off, 18 is back in suit 1.
		assertEquals(1, v.suitOf(18));
	}

	@Test
	public void undoStopsAtTheDealUnlessHandUndoIsOn() throws Exception {
		view(0, false);
		next();
		settle();
		playHumanUntil(1);
		int lastHumanCard = -1;
		// Each history entry is 4 bytes; entries with byte 3 equal to 0 are taken as seat 0's, and
		// the last such index is kept.
		for (int k = 0; k < v.eng_getCurrentMoveInHistory(); k++) if (v.mMoveHistory[k * 4 + 3] == 0) lastHumanCard = k;
		next();
		settle();
		assertTrue(v.isHumanMove());
		assertEquals(2, v.eng_getGameStage());
		v.updateUndoAndMenuButtons(false);
		assertTrue(v.m_atStartOfHand);
		// At the start of a hand, undo is off by default.
		assertFalse(v.getUndoButtonEnabled());
		int total = v.eng_getTotalMovesInHistory();
		v.m_undoHandAllowed = true;
		// With hand undo allowed, the rewind crosses the deal back to the last human card, keeping
		// the total so it can be redone; the hand is then unscored and one card is left.
		v.rewindSingleMove(false);
		assertEquals(lastHumanCard, v.eng_getCurrentMoveInHistory());
		assertEquals(total, v.eng_getTotalMovesInHistory());
		assertEquals(0, v.eng_getHandsPlayed());
		assertEquals(6, v.eng_getGameStage());
		assertTrue(v.isHumanMove());
		assertTrue(v.eng_getHandCards(0)[0] > 0);
		assertEquals(0, v.eng_getHandCards(0)[1]);
	}

	@Test
	public void saveThenRestoreOnAFreshViewBringsBackTheMatch() throws Exception {
		// Passing rule 2, nil worth 50 and jokers set 1, so the save must carry these rules.
		view(0, false, 500, 100, 1, 0, 100, 2, 50, 1, 0, 0, 0, 0, 200, 1);
		next();
		settle();
		playHumanUntil(1);
		next();
		settle();
		playHumanUntil(6);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(v.IsGameSavableNow());
		assertEquals(1, v.SaveCurrentGame(out));
		SpadesGridView old = v;
		v = new SpadesGridView(ctx, null);
		// Almost all UI parts are null, so restoring needs only the handler.
		v.initView(handler, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, false,
				false, false, false, 0, 0, false, 2, 0, 0, 3, 3, 400, 400, 2, null, false, false, false, false, false);
		assertTrue(v.RestoreSavedGame(new ByteArrayInputStream(out.toByteArray())) > 0);
		assertArrayEquals(old.eng_getScoreTableData(), v.eng_getScoreTableData());
		assertEquals(old.m_rulesJokers, v.m_rulesJokers);
		assertEquals(old.m_rulesNilScore, v.m_rulesNilScore);
		assertEquals(old.eng_getCurrentMoveInHistory(), v.eng_getCurrentMoveInHistory());
		for (int s = 0; s < 4; s++) assertArrayEquals(old.eng_getHandCards(s), v.eng_getHandCards(s));
		assertEquals(old.mTurn, v.mTurn);
		assertEquals(old.eng_getLastDealSeed(), v.eng_getLastDealSeed());
		assertTrue(v.isHumanMove());
		// Rewinding and jumping back shows that the history came through the save too.
		v.rewindSingleMove(false);
		assertTrue(v.eng_getCurrentMoveInHistory() < old.eng_getCurrentMoveInHistory());
		v.eng_jumpToGivenMove(old.eng_getCurrentMoveInHistory());
		assertArrayEquals(old.eng_getHandCards(0), v.eng_getHandCards(0));
		// Three stray bytes must give no positive result.
		assertTrue(v.RestoreSavedGame(new ByteArrayInputStream(new byte[] {1, 2, 3})) <= 0);
	}

	@Test
	public void tappingALegalCardPlaysItAndAnIllegalOneSends107() throws Exception {
		view(0, true, 500, 100, 1, 1, 100, 0, 100, 0, 0, 0, 0, 0, 200, 1);
		v.mFirstDealer = 3;
		// With dealer 3 and club lead on, seat 0 leads the lowest club.
		v.setUpNewGame(11, 0);
		dealAndBid(3, 3, 3, 3);
		assertEquals(0, v.mTurn);
		int low = v.lowestClub(v.mHands[0]);
		assertTrue(low != 0);
		v.findAIMove(true);
		settle();
		// A hint posts 2 and picks the only legal lead.
		assertTrue(msgs.contains(2) && v.lastMoveWasAHint());
		assertEquals(low, v.mHintCard);
		v.resetAfterHint();
		int other = 0;
		for (int c : v.mHands[0]) if (c != low) other = c;
		tapCard(other);
		settle();
		assertTrue(msgs.contains(107));
		// The view reports illegal move type 2 for this tap.
		assertEquals(2, v.mIllegalMoveType);
		msgs.clear();
		tapCard(low);
		settle();
		assertEquals(low, v.mMoveHistory[(v.eng_getCurrentMoveInHistory() - 1) * 4 + 1]);
		assertTrue(msgs.contains(106));
		assertTrue(msgs.contains(6));
		assertEquals(low, v.mTrick[0]);
		auto = true;
		next();
		settle();
		assertTrue(v.isHumanMove());
		// With tap-to-play off, a tap does nothing; dragging the card to y = 350 plays it.
		v.m_tapToPlay = false;
		int card = v.legalCards(0)[0], moves = v.eng_getCurrentMoveInHistory(), x = v.squareOf(card).posX + 3, y = v.squareOf(card).posY + 20;
		tapCard(card);
		assertEquals(moves, v.eng_getCurrentMoveInHistory());
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x, 350);
		touch(MotionEvent.ACTION_UP, x, 350);
		assertEquals(card, v.mMoveHistory[moves * 4 + 1]);
	}

	@Test
	public void aFinishedTrickWaitsForATapWhenAsked() throws Exception {
		view(0, true);
		v.m_tapToClearTrick = true;
		v.mShowDeal = true;
		// The tap-to-clear-trick and show-deal flags hold for this game.
		v.setUpNewGame(11, 1);
		dealAndBid(3, 3, 3, 3);
		assertTrue(msgs.contains(110) && msgs.contains(8));
		auto = true;
		next();
		settle();
		tapCard(v.legalCards(0)[0]);
		settle();
		// The full trick stays up, with no move made, until the table is tapped; tapping clears it
		// and 8 follows.
		assertTrue(v.mTrickOnShow);
		assertTrue(v.isHumanMove() && !v.isAIMove());
		assertEquals(6, (int) msgs.get(msgs.size() - 1));
		tap(240, 300);
		settle();
		assertFalse(v.mTrickOnShow);
		assertTrue(msgs.contains(8));
	}

	/**
	 * Samples seat 0's first card at the point the table test uses: 0xff1c3f94 for a back, white
	 * for a playable face, 0xffb0b0b0 for a greyed face.
	 */
	int ownCardPixel() {
		Bitmap bm = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bm));
		return bm.getPixel(v.sq(0).posX + v.sq(0).sizeX / 5, v.sq(0).posY + v.sq(0).sizeY * 93 / 100);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void blindNilIsOfferedBeforeTheCardsAreSeen() throws Exception {
		view(0, true);
		auto = false;
		v.setUpNewGame(9, 3);
		// Seat 0's side is 150 behind, past the blind nil gap of 100 in the rules.
		v.mScore[1] = 150;
		v.doMove(1, 0, 0, -1);
		// Cards stay face down while blind nil can still be chosen.
		assertEquals(0xff1c3f94, ownCardPixel());
		v.doMove(2, 0, 3, 3);
		assertEquals(0xff1c3f94, ownCardPixel());
		assertTrue(v.isBlindNilOptionShown());
		assertEquals(View.VISIBLE, blind.getVisibility());
		assertEquals(View.INVISIBLE, pad.getVisibility());
		assertEquals(0, v.m_blindBidOptionPassed);
		assertFalse(v.isMoveValidForHint());
		// Declining shows the faces and swaps the offer for the number pad.
		v.playBlindNilBid(false);
		assertEquals(0xffffffff, ownCardPixel());
		assertEquals(View.VISIBLE, pad.getVisibility());
		assertEquals(View.INVISIBLE, blind.getVisibility());
		v.playBidMove(2);
		// Rewinding the bid stops after the declined offer (3 moves) and does not bring it back.
		v.rewindSingleMove(false);
		assertEquals(3, v.eng_getCurrentMoveInHistory());
		assertEquals(1, v.m_blindBidOptionPassed);
		assertFalse(v.getUndoButtonEnabled());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theTableDrawsFacesBacksAndGreysTheCardsThatCannotBePlayed() throws Exception {
		view(0, true, 500, 100, 1, 1, 100, 0, 100, 0, 0, 0, 0, 0, 200, 1);
		v.setUpNewGame(11, 0);
		dealAndBid(3, 3, 3, 3);
		Bitmap bm = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bm));
		for (int i = 0; i < 13; i++) {
			int c = v.mSquareCard[i], x = v.sq(i).posX + v.sq(i).sizeX / 5, y = v.sq(i).posY + v.sq(i).sizeY * 93 / 100;
			assertEquals(c == v.lowestClub(v.mHands[0]) ? 0xffffffff : 0xffb0b0b0, bm.getPixel(x, y));
		}
		assertEquals(0xff1c3f94, bm.getPixel(v.sq(26).posX + v.sq(26).sizeX / 5, v.sq(26).posY + v.sq(26).sizeY / 2));
	}

	@Test
	public void passingSelectsAndSendsTheChosenCards() throws Exception {
		view(0, true, 500, 100, 1, 0, 100, 2, 100, 0, 0, 0, 0, 0, 200, 1);
		// A nil bid by seat 0 leads into passing under rule 2.
		dealAndBid(0, 3, 3, 3);
		assertEquals(3, v.eng_getGameStage());
		assertEquals(View.VISIBLE, pass.getVisibility());
		assertFalse(passButton.isEnabled());
		int card = v.mHands[0][4];
		tapCard(card);
		assertTrue(passButton.isEnabled());
		v.playPassMove();
		settle();
		int k = (v.eng_getCurrentMoveInHistory() - 1) * 4;
		assertArrayEquals(new byte[] {4, (byte) card, 0, 0}, java.util.Arrays.copyOfRange(v.mMoveHistory, k, k + 4));
		assertEquals(12, v.mHands[0].length);
		assertEquals(View.INVISIBLE, pass.getVisibility());
		assertTrue(msgs.contains(103));
		// the partner passes from its own 13 cards, then the cards change hands
		assertFalse(java.util.Arrays.stream(v.mHands[2]).anyMatch(c -> c == card));
		assertEquals(13, v.mHands[2].length);
		next();
		settle();
		assertEquals(5, v.eng_getGameStage());
		assertTrue(java.util.Arrays.stream(v.mHands[2]).anyMatch(c -> c == card));
		assertEquals(13, v.mHands[0].length);
	}

	@Test
	public void tenForTwoHundredIsBidAndAnswered() throws Exception {
		// r[9] at -10000 makes ten-for-two-hundred open to seat 0 here.
		view(0, false, 500, 100, 1, 0, 100, 0, 100, 0, 0, -10000, 0, 0, 200, 1);
		auto = false;
		v.setUpNewGame(5, 0);
		v.doMove(1, 0, 0, -1);
		assertEquals(10, v.get10for200BidValueNeeded());
		assertEquals(3, v.getIs10for200LegalBidNow());
		v.play10for200BidMove();
		v.doMove(2, 0, 3, 1);
		// Stage 4 waits for the partner's answer to the ten-for-two-hundred bid.
		assertEquals(4, v.eng_getGameStage());
		v.doMove(8, 0, 0, 2);
		assertEquals(10, v.mBids[0]);
		assertEquals(2, v.eng_getGameStage());
		assertEquals(2, v.mTurn);
		v.setUpNewGame(5, 2);
		v.doMove(1, 0, 0, -1);
		v.doMove(10, 0, 10, 2);
		// The partner's bubble shows once; reading it again gives 0.
		assertEquals(FaceManager.EVENT_PlayersParnerBids10for200, v.getCharacterBubble()[2]);
		assertEquals(0, v.getCharacterBubble()[2]);
		v.doMove(2, 0, 3, 3);
		assertEquals(4, v.getIs10for200LegalBidNow());
		assertEquals(View.VISIBLE, blind.getVisibility());
		v.playResponseTo10for200(true);
		assertEquals(2, v.mTen[0]);
		assertEquals("10*", bids[0].getText().toString()); // as the score table shows the accepted bid
		assertEquals(1, v.mTurn);
		v.m_rules10for200bids = 1;
		v.setUpNewGame(5, 2);
		v.doMove(1, 0, 0, -1);
		v.doMove(2, 0, 4, 2);
		v.doMove(2, 0, 3, 3);
		// Under bids rule 1, seat 0 needs 6 next to the partner's 4, stored as 206 and 204.
		assertEquals(6, v.get10for200BidValueNeeded());
		assertEquals(2, v.getIs10for200LegalBidNow());
		v.play10for200BidMove();
		assertArrayEquals(new int[] {206, 204}, new int[] {v.mBids[0], v.mBids[2]});
		assertEquals(2, v.mTen[0]);
	}

	@Test
	public void abandonedSearchPostsNothingAndABidHintSends109() throws Exception {
		view(0, false);
		auto = false;
		v.setUpNewGame(3, 1);
		v.doMove(1, 0, 0, -1);
		assertTrue(v.isAIMove());
		v.findAIMove(false);
		assertTrue(v.isAIThinking());
		// An abandoned search must never post 105.
		v.abandonAISearch();
		assertFalse(v.isAIThinking());
		settle();
		assertFalse(msgs.contains(105));
		for (int s = 1; s < 4; s++) v.doMove(2, 0, 3, s);
		assertTrue(v.isHumanMove());
		v.findAIMove(true);
		// A hint in bidding answers with 109 and a chosen bid, not a move.
		assertTrue(v.isHintThinkingInProgress());
		settle();
		assertTrue(msgs.contains(109));
		assertTrue(v.mChosenBid >= 0 && v.mChosenBid <= 13);
		assertEquals(2, v.eng_getGameStage());
	}
}
