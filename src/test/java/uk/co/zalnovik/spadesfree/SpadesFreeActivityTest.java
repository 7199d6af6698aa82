/*
 * Drives the whole app under Robolectric on a 360 by 640 dp screen, clicking its buttons, menu
 * items and board as a user would. The activity, its controller and the launch, click, find, run,
 * tap and texts helpers are static imports from SpadesFreeStart. Helpers here find the topmost
 * shown dialog, seat three chosen characters, answer pop-up tips, play cards by tapping or
 * dragging, and loop through bids, tricks and hand ends until a condition holds. The tests cover
 * the new-game screen, bidding, play, scores, saving and resuming, undo, stats, settings, rules,
 * backgrounds, passing, sharing and the volume keys.
 */
package uk.co.zalnovik.spadesfree;

import static org.junit.Assert.*;
import static uk.co.zalnovik.spadesfree.SpadesFreeStart.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The activity's jobs, driven from the launched program by clicking its views and tapping its board. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpadesFreeActivityTest {

	@Before
	public void setUp() {
		// the user has once answered the seasonal offer of festive decorations, which otherwise shows in December
		RuntimeEnvironment.getApplication().getSharedPreferences("spades-prefs", 0).edit().putBoolean("mFestiveMode_DontAsk", true).commit();
		launch();
	}

	static SpadesGridView board() {
		return activity.findViewById(R.id.spades);
	}

	/**
	 * Scans from the most recently shown dialog and returns the first one still showing, or null
	 * if none is.
	 */
	public static Dialog topDialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) if (dialogs.get(i).isShowing()) return dialogs.get(i);
		return null;
	}

	static String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	/** Opens dialog 4 with the Change button of a seat and taps the avatar of character n. */
	static void pick(int change, int character) {
		// Character avatars have ids of 9000 plus the character number.
		click(change);
		click(9000 + character);
		answerTips();
	}

	/** Answers the tips and offers that pop up over the game, as a player who reads them and goes on. */
	static void answerTips() {
		// Stops at the round-over score dialog, the game-over dialog or the character list, which
		// tests answer themselves; any other dialog must offer No or Continue.
		for (Dialog d = topDialog(); d != null && d.findViewById(R.id.score_us) == null && d.findViewById(R.id.PlayAgain) == null
				&& d.findViewById(R.id.ScrollViewLayout) == null; d = topDialog()) {
			View v = d.findViewById(R.id.NoButton) != null ? d.findViewById(R.id.NoButton) : d.findViewById(R.id.ContinueButton);
			// On failure the message lists the dialog's texts, to show which dialog could not be
			// answered.
			assertNotNull("unanswerable dialog " + texts(d.getWindow().getDecorView(), new java.util.ArrayList<>()), v);
			v.performClick();
			run(500);
		}
	}

	/** Play, then Rosie and Tom as opponents and Leo as partner, Continue: the match starts. */
	static void startMatch() {
		click(R.id.ButtonPlay);
		seatPlayersAndContinue();
	}

	static void seatPlayersAndContinue() {
		// Characters 0 and 1 take seats 2 and 4 as opponents, and character 11 takes seat 3 as
		// partner.
		pick(R.id.p2_change, 0);
		pick(R.id.p4_change, 1);
		pick(R.id.p3_change, 11);
		click(R.id.NewGameSettings_ContinueButton);
		answerTips();
		run(2000);
	}

	/** Taps the player's cards from the left until one is played. */
	static void playACard() {
		playACard(false);
	}

	/** Taps, or drags to the middle of the table, the player's cards from the left until one is played. */
	static void playACard(boolean drag) {
		SpadesGridView b = board();
		int[] at = new int[2];
		b.getLocationInWindow(at);
		// Playing a card moves the move history on, so the loop stops at the first tap that plays
		// a card.
		int moves = b.eng_getCurrentMoveInHistory();
		for (int i = 0; i < cardsInHand() && b.eng_getCurrentMoveInHistory() == moves; i++) {
			// Each card is tapped 3 px in from its left edge and a sixth of its height down from
			// its top, in window coordinates.
			float x = at[0] + b.sq(i).posX + 3, y = at[1] + b.sq(i).posY + b.sq(i).sizeY / 6;
			if (drag) drag(x, y, at[0] + b.getWidth() / 2, at[1] + b.getHeight() / 2);
			else tap(x, y);
		}
		assertTrue("no card could be played", b.eng_getCurrentMoveInHistory() > moves);
	}

	/** Drags a finger from (x, y) to (toX, toY) through the activity. */
	static void drag(float x, float y, float toX, float toY) {
		// Down, move and up share one down time and are 100 ms apart, so the board sees them as
		// one gesture.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, toY, 0));
		run(300);
	}

	/** Plays on as the user: bids 3 on the number pad, taps cards and the finished trick, goes on after each hand, until done. */
	static void playUntil(BooleanSupplier done) {
		// Up to 2000 steps; each step answers tips first and returns as soon as the condition
		// holds.
		for (int step = 0; step < 2000 && !done.getAsBoolean(); step++) {
			answerTips();
			if (done.getAsBoolean()) return;
			SpadesGridView b = board();
			// The order of checks matters: the score dialog is answered first, then the loop waits
			// while a dialog is open or it is not the user's turn, then the bid pad, the blind nil
			// offer, a finished trick and, last, a card.
			if (showing(R.id.score_us)) {
				click(R.id.ContinueButton);
			} else if (topDialog() != null || !b.isHumanMove() || !b.IsGameInterruptibleNow()) {
				run(200);
			} else if (find(R.id.numberpad).isShown()) {
				click(R.id.Bid_3);
				click(R.id.Bid_ok);
			} else if (find(R.id.blindnil_option).isShown()) {
				click(R.id.blindnil_no);
			} else if (b.isTrickWaiting()) {
				int[] at = new int[2];
				b.getLocationInWindow(at);
				tap(at[0] + b.getWidth() / 2, at[1] + b.getHeight() / 2);
			} else {
				playACard();
			}
		}
		assertTrue(done.getAsBoolean());
	}

	static boolean showing(int id) {
		View v = find(id);
		return v != null && v.isShown();
	}

	static int cardsInHand() {
		int n = 0;
		// Empty hand slots hold 0.
		for (int c : board().eng_getHandCards(0)) if (c != 0) n++;
		return n;
	}

	static boolean myBid() {
		// The pad counts only with no dialog over it.
		return showing(R.id.numberpad) && topDialog() == null;
	}

	static boolean myCard() {
		SpadesGridView b = board();
		// Only game stages 5 and 6 count as card play here.
		return topDialog() == null && b.isHumanMove() && b.IsGameInterruptibleNow() && !b.isTrickWaiting()
				&& (b.eng_getGameStage() == 5 || b.eng_getGameStage() == 6);
	}

	@Test
	public void playLeadsToTheNewGameScreenWhereThePickedPlayersTakeTheirSeats() {
		click(R.id.ButtonPlay);
		assertTrue(showing(R.id.NewGameSettings_ContinueButton));
		click(R.id.p2_change);
		assertTrue(showing(R.id.ScrollViewLayout));
		// 9000 is character 0's avatar; choosing it closes the list.
		click(9000);
		assertFalse(showing(R.id.ScrollViewLayout));
		assertEquals("Rosie", text(R.id.p2_name));
		pick(R.id.p4_change, 1);
		pick(R.id.p3_change, 11);
		assertEquals("Leo", text(R.id.p3_name));
		click(R.id.NewGameSettings_ContinueButton);
		answerTips();
		run(2000);
		assertTrue(showing(R.id.spades));
		// The seats keep the characters picked on the new-game screen.
		assertEquals(List.of("Rosie", "Leo", "Tom"), List.of(text(R.id.p2_name), text(R.id.p3_name), text(R.id.p4_name)));
		assertFalse(board().isDemo());
	}

	@Test
	public void theUserBidsOnTheNumberPad() {
		startMatch();
		playUntil(SpadesFreeActivityTest::myBid);
		click(R.id.Bid_4);
		click(R.id.Bid_ok);
		assertEquals("4", text(R.id.p1_bid));
		assertFalse(showing(R.id.numberpad));
	}

	@Test
	public void aCardIsPlayedByTappingTheBoard() {
		startMatch();
		playUntil(SpadesFreeActivityTest::myCard);
		playACard();
		assertEquals(12, cardsInHand());
	}

	@Test
	public void aCardDraggedToTheMiddleIsPlayedWithTapToPlayOn() {
		startMatch();
		playUntil(SpadesFreeActivityTest::myCard);
		// Tap-to-play is on by default, the setting the drag relies on.
		assertTrue(board().m_tapToPlay);
		playACard(true);
		assertEquals(12, cardsInHand());
	}

	@Test
	public void proModePutsTheComputerPlayersAtFullStrength() {
		SpadesGridView demo = board(); // the splash screen's demo match, with pro mode off
		// In the demo on the splash screen, each AI plays at its set strength minus
		// mLevelReduction.
		assertTrue(demo.mLevelReduction > 0);
		assertEquals(demo.m_AIStrength[1] - demo.mLevelReduction, demo.mAI[1].mStrength);
		click(R.id.ButtonPlay);
		menu(R.id.menuitem4);
		assertFalse(((CheckBox) find(R.id.Settings_CheckBox11)).isChecked());
		// Checkbox 11 is the pro-mode switch, off to begin with.
		click(R.id.Settings_CheckBox11);
		click(R.id.Settings_ExitButton);
		seatPlayersAndContinue();
		// Once pro mode is on, seats 1 to 3 play at their full set strength.
		for (int s = 1; s < 4; s++) assertEquals(board().m_AIStrength[s], board().mAI[s].mStrength);
	}

	@Test
	public void theRoundOverDialogShowsTheScoreTableAndLeadsToTheNextHand() {
		startMatch();
		playUntil(() -> showing(R.id.score_us));
		// playUntil always bids 3, and that bid shows in the score table.
		assertEquals("3", text(R.id.bid_1));
		// After the first hand, the hand score and the running total are the same.
		assertEquals(text(R.id.score_us), text(R.id.score_total_us));
		click(R.id.ContinueButton);
		assertFalse(showing(R.id.score_us));
		playUntil(SpadesFreeActivityTest::myBid);
		// Continuing deals the second hand: one hand played and a full 13 cards.
		assertEquals(1, board().eng_getHandsPlayed());
		assertEquals(13, cardsInHand());
	}

	/** On the rules screen the match is set to four hands; the game-over dialog comes after the fourth. */
	static void playAShortMatch() {
		click(R.id.ButtonPlay);
		click(R.id.NewGameSettings_MatchSettingsButton);
		// One click moves the match length from its default to the playTo3 option.
		click(R.id.MatchOpt1);
		assertEquals(activity.getString(R.string.playTo3), text(R.id.MatchOpt1));
		click(R.id.MatchSettings_ExitButton);
		click(R.id.NewGameSettings_ContinueButton);
		answerTips();
		run(2000);
		playUntil(() -> showing(R.id.PlayAgain));
		// That option ends the match after four hands.
		assertEquals(4, board().eng_getHandsPlayed());
	}

	@Test
	public void theGameOverDialogOffersPlayAgain() {
		playAShortMatch();
		click(R.id.PlayAgain);
		assertFalse(showing(R.id.PlayAgain));
		playUntil(SpadesFreeActivityTest::myBid);
		assertEquals(0, board().eng_getHandsPlayed());
		assertFalse(board().isGameOver());
	}

	@Test
	public void theGameOverDialogLeadsBackToTheMenus() {
		playAShortMatch();
		// A star burst exists exactly when the game-over state is 6.
		assertEquals("a won match ends in a star burst", board().getGameOverState() == 6, ((StarLayout) find(R.id.animation_star)).mRockets != null);
		click(R.id.MainMenu);
		run(2000);
		assertFalse(showing(R.id.PlayAgain));
		assertTrue(showing(R.id.NewGameSettings_ContinueButton));
	}

	@Test
	public void leavingInTheMiddleSavesTheGameAndPlayResumesIt() {
		startMatch();
		playUntil(SpadesFreeActivityTest::myCard);
		playACard();
		int[] hand = board().eng_getHandCards(0);
		int moves = board().eng_getCurrentMoveInHistory();
		// The activity is torn down completely and a new one launched, as when the program is left
		// and started again.
		controller.pause().stop().destroy();
		launch();
		click(R.id.ButtonPlay);
		run(2000);
		// The same hand comes back; the move history may have moved on, as the AI can play after
		// resuming.
		assertArrayEquals(hand, board().eng_getHandCards(0));
		assertTrue(board().eng_getCurrentMoveInHistory() >= moves);
		assertFalse(board().isDemo());
	}

	static void menu(int item) {
		click(R.id.ButtonMenu);
		// clickMenuItem returns true only if the menu handled the item.
		assertTrue(shadowOf(activity).clickMenuItem(item));
		run(1000);
	}

	static void key(int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		run(1000);
	}

	@Test
	public void undoWithHandUndoOnTakesBackTheCardJustPlayed() {
		click(R.id.ButtonPlay);
		menu(R.id.menuitem4);
		// Hand undo is checked only if it is off, so this click never turns it off.
		if (!((CheckBox) find(R.id.Settings_CheckBox16)).isChecked()) click(R.id.Settings_CheckBox16);
		click(R.id.Settings_ExitButton);
		seatPlayersAndContinue();
		playUntil(SpadesFreeActivityTest::myCard);
		int moves = board().eng_getCurrentMoveInHistory();
		playACard();
		// Undo is pressed once the game can be interrupted, waiting up to 50 rounds of 100 ms.
		for (int i = 0; i < 50 && !board().IsGameInterruptibleNow(); i++) run(100);
		click(R.id.ButtonUndo);
		assertEquals(13, cardsInHand());
		assertEquals(moves, board().eng_getCurrentMoveInHistory());
	}

	@Test
	public void backInTheMiddleOffersToResignAndTheStatsRecordTheLoss() {
		startMatch();
		playUntil(SpadesFreeActivityTest::myCard);
		key(KeyEvent.KEYCODE_BACK);
		click(R.id.ResignButton);
		assertTrue(showing(R.id.NewGameSettings_ContinueButton));
		menu(R.id.menuitem9);
		assertEquals(1, lossesOnTheStatsScreen());
		click(R.id.Stats_CharacterButton);
		List<String> byPlayer = texts(activity.getWindow().getDecorView(), new java.util.ArrayList<>());
		// Each row lists a character's name followed by its counts, so cells are read by their
		// offset after the name; "-" marks a character never played.
		assertEquals("1", byPlayer.get(byPlayer.indexOf("Rosie") + 1)); // beat you
		assertEquals("1", byPlayer.get(byPlayer.indexOf("Tom") + 1));
		assertEquals("1", byPlayer.get(byPlayer.indexOf("Leo") + 4)); // lost as partner
		assertEquals("-", byPlayer.get(byPlayer.indexOf("Mabel") + 1));
	}

	static int lossesOnTheStatsScreen() {
		int losses = 0;
		// Adds up the loss cells LossText02 to LossText14, reading "-" as 0.
		for (int level = 2; level <= 14; level++) {
			String lost = text(activity.getResources().getIdentifier(String.format("LossText%02d", level), "id", activity.getPackageName()));
			losses += lost.equals("-") ? 0 : Integer.parseInt(lost);
		}
		return losses;
	}

	/** Answers the document picker that the last menu item opened with this file. */
	static void pickDocument(File file) {
		// The menu item must have started an activity for a result, which is answered with the
		// file's URI.
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull(picker);
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		run(1000);
	}

	@Test
	public void statsAreExportedResetAndImported() {
		startMatch();
		playUntil(SpadesFreeActivityTest::myCard);
		key(KeyEvent.KEYCODE_BACK);
		click(R.id.ResignButton);
		menu(R.id.menuitem9);
		File file = new File(activity.getCacheDir(), "spades.stats");
		// menuitem101 exports the stats, menuitem100 resets them after Yes, and menuitem102
		// imports them; both file steps go through the same document picker.
		menu(R.id.menuitem101);
		pickDocument(file);
		assertTrue(file.length() > 0);
		menu(R.id.menuitem100);
		click(R.id.YesButton);
		assertEquals(0, lossesOnTheStatsScreen());
		menu(R.id.menuitem102);
		pickDocument(file);
		answerTips();
		assertEquals(1, lossesOnTheStatsScreen());
	}

	@Test
	public void tappingAnOpponentShowsWhoTheyAre() {
		startMatch();
		click(R.id.p2);
		assertTrue(text(R.id.Description).startsWith("Rosie"));
	}

	@Test
	public void theNameTypedInIsShownAtTheTable() {
		click(R.id.ButtonPlay);
		click(R.id.NewGameSettings_ButtonChangeName);
		((TextView) find(R.id.editText1)).setText("Ann");
		click(R.id.AcceptButton);
		assertEquals("Ann", text(R.id.p1_name));
		click(R.id.NewGameSettings_ContinueButton);
		answerTips();
		run(2000);
		assertEquals("Ann", text(R.id.p1_name));
	}

	@Test
	public void aSettingChangedOnItsScreenIsKeptForTheNextStart() {
		click(R.id.ButtonPlay);
		menu(R.id.menuitem4);
		CheckBox legalMoves = (CheckBox) find(R.id.Settings_CheckBox08);
		boolean was = legalMoves.isChecked();
		click(R.id.Settings_CheckBox08);
		click(R.id.Settings_ExitButton);
		controller.pause().stop().destroy();
		launch();
		click(R.id.ButtonPlay);
		menu(R.id.menuitem4);
		// The checkbox stays flipped after a full restart, so the setting was saved.
		assertEquals(!was, ((CheckBox) find(R.id.Settings_CheckBox08)).isChecked());
	}

	@Test
	public void helpLeadsToTheRules() {
		click(R.id.ButtonPlay);
		menu(R.id.menuitem3);
		click(R.id.Help_RulesButton);
		assertFalse(showing(R.id.Help_RulesButton));
		assertTrue(showing(R.id.Help_ExitButton));
		click(R.id.Help_ExitButton);
		assertTrue(showing(R.id.Help_RulesButton));
	}

	@Test
	public void aScoreInTheTableIsExplained() {
		startMatch();
		playUntil(() -> showing(R.id.score_us));
		click(R.id.score_us);
		assertTrue(showing(R.id.Text));
		assertFalse(text(R.id.Text).isEmpty());
	}

	@Test
	public void aHintChoosesABidOnThePad() {
		startMatch();
		playUntil(SpadesFreeActivityTest::myBid);
		assertFalse(showing(R.id.Bid_ok));
		menu(R.id.menuitem7);
		assertTrue(showing(R.id.Bid_ok));
		click(R.id.Bid_ok);
		assertNotEquals("-", text(R.id.p1_bid));
	}

	@Test
	public void theRulesAreChangedAndResetOnTheirScreen() {
		click(R.id.ButtonPlay);
		click(R.id.NewGameSettings_MatchSettingsButton);
		// The left arrow moves the match length from playTo2 down to playTo1, and resetting after
		// Yes brings back playTo2.
		click(R.id.MatchOpt1_Left);
		assertEquals(activity.getString(R.string.playTo1), text(R.id.MatchOpt1));
		click(R.id.MatchSettings_ResetButton);
		click(R.id.YesButton);
		assertEquals(activity.getString(R.string.playTo2), text(R.id.MatchOpt1));
	}

	@Test
	public void moreGamesShowsTheOtherGamesAndLeadsBack() {
		click(R.id.ButtonPlay);
		menu(R.id.menuitem2);
		assertTrue(showing(R.id.CrossProm_ExitButton));
		click(R.id.CrossProm_ExitButton);
		assertTrue(showing(R.id.NewGameSettings_ContinueButton));
	}

	static View withText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void thePrivacyLinkOpensThePrivacyChoices() {
		// The link has no id used here, so it is found by its text.
		withText(activity.getWindow().getDecorView(), "Privacy & Ads").performClick();
		run(1000);
		View popup = topDialog().getWindow().getDecorView();
		assertTrue(texts(popup, new java.util.ArrayList<>()).contains("Ad choices"));
		withText(popup, "Continue").performClick();
		run(1000);
		assertNull(topDialog());
	}

	@Test
	public void quitClosesTheProgram() {
		click(R.id.ButtonPlay);
		shadowOf(activity).resetIsFinishing(); // the package-key check has already called finish() at the start
		menu(R.id.menuitem5);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void afterANilBidACardIsPassedToThePartner() {
		click(R.id.ButtonPlay);
		click(R.id.NewGameSettings_MatchSettingsButton);
		// Two clicks set the passing option to passing3, under which a nil bid leads to passing.
		click(R.id.MatchOpt6);
		click(R.id.MatchOpt6);
		assertEquals(activity.getString(R.string.passing3), text(R.id.MatchOpt6));
		click(R.id.MatchSettings_ExitButton);
		seatPlayersAndContinue();
		playUntil(SpadesFreeActivityTest::myBid);
		click(R.id.Bid_0);
		click(R.id.Bid_ok);
		// Waits until the pass control is shown, no dialog is open and the game can be
		// interrupted.
		playUntil(() -> showing(R.id.pass_option) && topDialog() == null && board().IsGameInterruptibleNow());
		int passed = board().eng_getHandCards(0)[0];
		SpadesGridView b = board();
		int[] at = new int[2];
		b.getLocationInWindow(at);
		// Taps the first card, 3 px in from its left edge, to choose it for passing.
		tap(at[0] + b.sq(0).posX + 3, at[1] + b.sq(0).posY + b.sq(0).sizeY / 6);
		click(R.id.passbutton);
		run(2000);
		// The card passed has left the hand, and the card received keeps it at 13.
		for (int c : board().eng_getHandCards(0)) assertNotEquals(passed, c);
		assertEquals(13, cardsInHand());
	}

	@Test
	public void theCardBackChosenInTheSettingsIsDealtOnTheBoard() {
		click(R.id.ButtonPlay);
		menu(R.id.menuitem4);
		click(R.id.Pieces_Left);
		click(R.id.Settings_ExitButton);
		seatPlayersAndContinue();
		// One step left from the default card back gives piece selection 3.
		assertEquals(3, board().mPieceSelection);
	}

	static int backgroundShown() {
		return shadowOf(((ImageView) find(R.id.backimage)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aBackgroundIsChosenFromThePresetsOrAPhoto() throws Exception {
		click(R.id.ButtonPlay);
		menu(R.id.menuitem4);
		int before = backgroundShown();
		click(R.id.BackgroundArrowRight);
		int preset = backgroundShown();
		assertNotEquals(before, preset);
		File photo = new File(activity.getCacheDir(), "photo.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
			// A blank 40 by 60 PNG written to the cache stands as the chosen photo.
			Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(R.id.Backgrounds_Custom);
		pickDocument(photo);
		assertNotEquals(preset, backgroundShown());
		// The custom-background thumbnail switches to its own drawable.
		assertEquals(R.drawable.src_background_cutsom, shadowOf(((ImageView) find(R.id.Background)).getDrawable()).getCreatedFromResId());
		// a photo picker's document provider serves the picture but has no "_data" column
		Drawable first = ((ImageView) find(R.id.backimage)).getDrawable();
		// Registers the provider below under the authority "photos", the host of the URI picked
		// next.
		Robolectric.setupContentProvider(PhotoDocuments.class, "photos");
		click(R.id.Backgrounds_Custom);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://photos/photo.png")));
		run(1000);
		// A new drawable object shows that the picture was read through the provider.
		assertNotSame(first, ((ImageView) find(R.id.backimage)).getDrawable());
	}

	/**
	 * A bare document provider: query returns a cursor with only a display-name column and no
	 * rows, and openFile opens the named cache file read-only.
	 */
	public static class PhotoDocuments extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			return new MatrixCursor(new String[] {"_display_name"});
		}
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
		}
		public String getType(Uri uri) { return "image/png"; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	@Test
	public void festiveModeLetsItSnowOverTheGame() {
		click(R.id.ButtonPlay);
		menu(R.id.menuitem4);
		if (!((CheckBox) find(R.id.Settings_CheckBox18)).isChecked()) click(R.id.Settings_CheckBox18);
		click(R.id.Settings_ExitButton);
		seatPlayersAndContinue();
		// The snow animation adds views to the animation layer.
		assertTrue(((android.view.ViewGroup) find(R.id.animation)).getChildCount() > 0);
	}

	@Test
	public void theRecommendButtonSharesTheGame() {
		android.content.pm.PackageInfo store = new android.content.pm.PackageInfo();
		store.packageName = "com.android.vending"; // a phone with the Play Store, where the settings offer Recommend
		// The package is installed before relaunching, so the new activity sees it as it starts.
		shadowOf(activity.getPackageManager()).installPackage(store);
		controller.pause().stop().destroy();
		launch();
		click(R.id.ButtonPlay);
		if (showing(R.id.CrossProm_ExitButton)) click(R.id.CrossProm_ExitButton); // with the Play Store, other games may be shown first
		menu(R.id.menuitem4);
		click(R.id.Settings_RecommendButton);
		click(R.id.ContinueButton);
		// Recommend starts a chooser wrapping a SEND intent.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void theVolumeKeysSetTheGameVolume() {
		AudioManager audio = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
		// Starting from 5, one step up gives 6 and two steps down give 4, one step per key.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void theDifficultyIsExplainedOnTheNewGameScreen() {
		click(R.id.ButtonPlay);
		click(R.id.NewGameSettings_DifficultyButton);
		// The difficulty text is shown in a dialog, and Continue closes it, leaving no dialog
		// showing.
		assertEquals(activity.getString(R.string.difficulty_explain), text(R.id.Text));
		click(R.id.ContinueButton);
		assertNull(topDialog());
	}
}
