package uk.co.zalnovik.spadesfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SpadesGridViewTest {

	final Context ctx = RuntimeEnvironment.getApplication();
	final List<Integer> msgs = new ArrayList<>();
	SpadesGridView v;
	TextView[] bids = new TextView[4];
	LinearLayout pad = new LinearLayout(ctx), blind = new LinearLayout(ctx), pass = new LinearLayout(ctx);
	Button passButton = new Button(ctx);
	boolean stopAtRoundOver = true;

	// the activity's side of the conversation: AI moves, move-finished messages, bid flashes
	final Handler handler = new Handler(Looper.getMainLooper(), m -> {
		msgs.add(m.what);
		switch (m.what) {
		case 105: v.playAIMove(); break;
		case 108: assertNotNull(v.getLastBidText()); this.handler.sendEmptyMessage(0); break;
		case 0: case 1: case 5: case 6: case 8:
			v.setViewAccessMode(0);
			v.postAnimationRefreshBoardState(false);
			v.unlockBoard();
			v.updateUndoAndMenuButtons(false);
			if (!v.isGameOver() && !(stopAtRoundOver && v.eng_getGameStage() == 1 && v.eng_getCurrentMoveInHistory() > 1 && !v.isDemo())) next();
			break;
		case 101: if (v.isDemo()) { v.setUpNewGame(7, -1); } break;
		}
		return true;
	});

	void next() {
		if (v.isGameOver() || !v.isAIMove()) return;
		if (v.isDemo() && v.eng_getGameStage() == 2) v.playBidMove(3); else v.findAIMove(false);
	}

	// a game view as the activity makes it; rules: playTo, bag penalty, overtricks, club lead, blind nil gap, passing, nil, jokers,
	// break spades, 10-for-200 available/bid/success/failure, nil allowed
	SpadesGridView view(int mode, boolean sized, int... r) {
		for (int i = 0; i < 4; i++) bids[i] = new TextView(ctx);
		v = new SpadesGridView(ctx, null);
		v.initView(handler, new Button(ctx), null, null, null, null, null, null, mode < 0 ? null : bids, null, null, pad, blind, pass, passButton,
				null, null, null, true, true, true, false, false, 0, 0, false, 2, 0, 0, 3, 3, 400, 400, 2, null, false, false, false, false, false);
		if (sized) v.layout(0, 0, 480, 800);
		if (r.length == 0) r = new int[] {500, 100, 1, 0, 100, 0, 100, 0, 0, 0, 0, 0, 200, 1};
		v.setUpNewMatch(mode, new int[] {25, 28, 28, 28}, new int[4], new int[] {mode < 0 ? 1 : 0, 1, 1, 1}, r[0], r[1], r[2], r[3], r[4], r[5],
				r[6], r[7], r[8], r[9], r[10], r[11], r[12], r[13]);
		v.unlockBoard();
		return v;
	}

	void settle() throws InterruptedException {
		ShadowLooper l = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 100000; i++) {
			Thread t = v.mAIThread;
			if (t != null) t.join();
			l.runToEndOfTasks();
			if (!v.isAIThinking() && l.getNextScheduledTaskTime().equals(Duration.ZERO)) return;
		}
		fail("does not settle");
	}

	// plays the human's moves with the first legal card / a bid of 3 until the stage is reached
	void playHumanUntil(int stage) throws InterruptedException {
		for (int i = 0; i < 500 && v.eng_getGameStage() != stage && !v.isGameOver(); i++) {
			next();
			settle();
			if (v.isHumanMove() && v.eng_getGameStage() == 2) v.playBidMove(3);
			else if (v.isHumanMove() && v.eng_getGameStage() >= 5) v.doMove(6, v.legalCards(0)[0], 0, 0);
			else if (v.isHumanMove() && v.eng_getGameStage() == 3) v.playPassMove();
			settle();
		}
	}

	@Test
	public void demoPlaysWholeMatchAndStartsAgainQuietly() throws Exception {
		view(-1, false, 16, 100, 1, 0, 100, 0, 100, 0, 0, 0, 0, 0, 200, 1);
		next();
		for (int i = 0; i < 200 && v.eng_getHandsPlayed() < 16 && v.eng_getGameStage() != 2 || i == 0; i++) settle();
		settle();
		assertEquals(1, msgs.stream().filter(w -> w == 101).count());
		assertFalse(msgs.contains(103) || msgs.contains(106) || msgs.contains(108) || msgs.contains(110));
		assertEquals(7, v.m_seed);
		assertFalse(v.isGameOver());
	}
}
