/*
 * Runs a Spades match as a move log, lets computer seats choose moves on a worker thread, and
 * draws the card table and takes touch input. Every move, whether from touch, the activity's
 * buttons or the AI, goes through doMove, then play, then exec: the move is written as four bytes
 * into mMoveHistory and applied to the hand state. A move exec refuses is backed out by replaying
 * the history from the match start, and undo, jumping through history and restoring a saved game
 * rebuild the state the same way. findAIMove hands a copied position to a thread; the result comes
 * back on the main looper through deliver, which drops it if the generation or move number has
 * changed, and the activity then calls playAIMove. initView must run before a match is set up,
 * because layout, animation and drawing all need the grid it defines.
 */
package uk.co.zalnovik.spadesfree;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Random;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import uk.co.zalnovik.fireballUI.GridBaseView3;
import uk.co.zalnovik.fireballUI.GridSquareBase;

// The game of Spades (rules, scoring, history, saved game) and the card table on screen with touch play.
// Seats 0 S (the human), 1 W, 2 N, 3 E; teams 0 = N/S, 1 = E/W. Cards are suit*16+rank, jokers 15 and 31.
// History moves are 4 bytes: type, value, value, seat. Types: 1 deal (value = dealer, seat -1), 2 bid (bid in [2]),
// 3 blind nil, 7 blind nil declined, 10 ten-for-two-hundred (bid in [2]), 8 answer to a ten-for-two-hundred proposal
// ([2] 1 yes, 0 no), 4 nil / 9 blind nil bidder's pass and 5 the partner's pass (cards in [1] and [2]), 6 card ([1]).
// Stages: 1 between hands (deal due), 2 bidding, 3 passing, 4 ten-for-two-hundred answer, 5 first trick, 6 later tricks.
// Ten-for-two-hundred (a team bid of 10 scoring 200): with m_rules10for200bids 0 the team's first bidder bids 10 for it and
// the partner, at its turn, accepts (its bid joins the team's) or declines (the 10 stands as a plain bid); with 1 the second
// bidder makes the partners' bids add up to 10 and chooses.
public class SpadesGridView extends GridBaseView3 {

	/**
	 * SQUARES is the 52 hand slots (seat*13+i) plus four trick slots starting at SQ_TRICK. In
	 * mBids, BLIND marks a blind nil and TEN+b a ten-for-two-hundred bid for b tricks.
	 */
	static final int SQUARES = 56, SQ_TRICK = 52, NOT_BID = -1, BLIND = 100, TEN = 200;
	/**
	 * PHASE_MOVE covers cards sliding to a new place and the deal, PHASE_COLLECT a finished trick
	 * flying to its winner, PHASE_HINT the hint card's flash; gameSpecificGetNextAnimation chains
	 * a MOVE into a COLLECT.
	 */
	static final int PHASE_NONE = 0, PHASE_MOVE = 1, PHASE_COLLECT = 2, PHASE_HINT = 3;
	/**
	 * A saved game starts with these two ints; RestoreSavedGame rejects a stream whose first two
	 * ints differ from them.
	 */
	static final int SAVE_MAGIC = 0x53475631, SAVE_VERSION = 1;

	// rules, as the activity's matchOptN_vals
	public int m_rulesPlayTo = 500, m_rulesTenBagPenalty = 100, m_rulesOvertrickPts = 1, m_rulesLeadClubs = 0, m_rulesBlindNilGap = 100,
			m_rulesPassing = 0, m_rulesNilScore = 100, m_rulesJokers = 0, m_rulesBreakSpades = 0, m_rules10for200rule = 0,
			m_rules10for200bids = 0, m_rules10for200success = 0, m_rules10for200failure = 200, m_rulesNilAllowed = 1;
	/**
	 * Indexed by seat. An m_AIMode of 0 marks a seat played by a person (isHumanMove), anything
	 * else a computer seat; demo mode sets all four to 1.
	 */
	public int[] m_AIStrength = {25, 28, 28, 28}, m_AIStyle = new int[4], m_AIMode = {0, 1, 1, 1};
	/**
	 * initView clamps m_aggressive and m_encourageNils to 1..5; findAIMove rebuilds the AIs when
	 * they or a seat's level no longer match its SpadesAI.
	 */
	public int m_aggressive = 3, m_encourageNils = 3, mLevelReduction, mLevelReduction_Initial, mLevelAvTime_28, mLevelAvTime_26;
	/**
	 * Drives every deal through dealSeed and each AI's Random through buildAIs, so the same seed
	 * and move log give the same deals on replay.
	 */
	public int m_seed;
	public String mEngineVersion = "SGV 1.0";
	public boolean m_tapToPlay, m_tapToClearTrick, m_undoHandAllowed, mProMode;
	public Button m_speedUpButton;

	/**
	 * mChosenBid holds a hinted bid (sent with 109); mIllegalMoveType is 0 for not following suit,
	 * 1 for spades not broken and 2 for not leading the lowest club. m_blindBidOptionPassed turns
	 * 1 once seat 0 bids or declines blind nil, and resetHand clears it.
	 */
	public int mChosenBid = -1, mIllegalMoveType, m_lastThinkTime, m_blindBidOptionPassed;
	/**
	 * Four bytes per move, with only the first mTotalMoves*4 meaningful. All values fit a signed
	 * byte: cards under 64, bids up to 13, seat -1 for a deal.
	 */
	public byte[] mMoveHistory = new byte[4 * 128];
	public int[] mScoreData;
	/**
	 * True when undoTarget(false) finds no human move since the last deal or blind nil choice.
	 */
	public boolean m_atStartOfHand = true;
	/**
	 * Cleared at each deal; saved and restored with the game.
	 */
	public boolean[] mEarlyCommentThisRound = new boolean[4];
	public boolean mEarlyCommentThisRoundALL;

	// match and hand state
	int mMode = -2, mFirstDealer, mCurMove, mTotalMoves, mCorruption;
	/**
	 * mStage uses the stage numbers in the header. mProposer is the seat that proposed
	 * ten-for-two-hundred under bids rule 0. mLastWinner and mLastLeader describe the finished
	 * trick kept in mLastTrick.
	 */
	int mDealer, mTurn, mStage = 1, mLeader, mTricksDone, mHandsPlayed, mProposer = -1, mPlayedCount, mLastWinner = -1, mLastLeader;
	/**
	 * Each hand is kept in display order by sorted(), holds 13 cards after a deal and shrinks
	 * through removeCard.
	 */
	int[][] mHands = {new int[0], new int[0], new int[0], new int[0]};
	/**
	 * mTrick is indexed by seat, and 0 marks an empty slot; inDeck never deals card 0. mVoids is a
	 * per-seat bit mask with bit s set once the seat has failed to follow suit s.
	 */
	int[] mBids = {NOT_BID, NOT_BID, NOT_BID, NOT_BID}, mTricks = new int[4], mTrick = new int[4], mLastTrick = new int[4], mVoids = new int[4];
	/**
	 * mTen per team: 0 no contract, 1 proposed and awaiting the partner's answer (stage 4), 2 in
	 * force. endHand fills mTable's first 28 cells, and eng_getScoreTableData adds totals and bags
	 * in 28..31.
	 */
	int[] mTen = new int[2], mScore = new int[2], mBags = new int[2], mTable = new int[32], mPlayed = new int[52];
	/**
	 * Seat 0's bid and tricks for each hand; endHand doubles them when they fill.
	 */
	int[] mUserBids = new int[16], mUserTricks = new int[16];
	/**
	 * Entries come in pairs, the nil bidder (type 4 or 9) and then its partner (type 5); four
	 * seats give at most eight entries.
	 */
	int[] mPassQueue = new int[8];   // seat*16 + pass type
	/**
	 * The nil bidder's passed cards wait here so both hands change together when the partner's
	 * pass arrives.
	 */
	int[] mPassHeld = new int[2];    // the nil bidder's cards, on their way to its partner
	/**
	 * mPassLen is the number of queued entries, mPassPos the entry exec expects next.
	 */
	int mPassLen, mPassPos;
	/**
	 * mReplaying keeps raise() quiet during replays. m101Sent makes message 101 go once per
	 * finished match. mTrickOnShow keeps a finished trick (mLastTrick) drawn until it is
	 * collected.
	 */
	boolean mSpadesBroken, mGameOver, mReplaying, m101Sent, mTrickOnShow, mResizedMidMove;
	/**
	 * 6 when team 0 ends ahead, 7 behind, 8 level.
	 */
	int mGameOverState;

	// AI and hints
	SpadesAI[] mAI = new SpadesAI[4];
	/**
	 * The search thread posts its result through this handler, so deliver and everything it
	 * touches run on the UI thread.
	 */
	final Handler mMainHandler = new Handler(Looper.getMainLooper());
	Thread mAIThread;
	/**
	 * mSearchGen goes up with every new search and every abandon; deliver ignores results carrying
	 * an older value. mAIResultMove is the mCurMove the stored result was computed for.
	 */
	int mSearchGen, mAIResultMove = -1, mHintCard;
	/**
	 * A finished computer move as type, a, b, seat, waiting for playAIMove.
	 */
	int[] mAIResult;
	boolean mThinking, mThinkingHint, mLastMoveWasAHint;
	/**
	 * One pending face event per seat; raise keeps the first until getCharacterBubble reads and
	 * clears them.
	 */
	int[] mBubble = new int[4];

	// view state
	boolean mInactive = true, mShowLegalMoves, mShowWinning, mFastAnimation, mShowDeal;
	/**
	 * mDragId is the touched hand square, -1 when none; mCardW and mCardH are set by layoutCards
	 * and used for lifts and tap distances.
	 */
	int mPieceSelection, mAnimPhase, mLastBidder, mDragId = -1, mCardW, mCardH;
	/**
	 * mSquareCard is the card on each grid square, 0 for empty. mPassSel holds up to two cards
	 * chosen for passing, and mPassSelCount counts them.
	 */
	int[] mSquareCard = new int[SQUARES], mPassSel = new int[2];
	int mPassSelCount;
	Button mUndoButton, mMenuButton, mPassButton;
	ImageView[] mThinkingViews;
	LinearLayout[] mPlayerBoxes, mVoidViews;
	TextView[] mBidViews, mWonViews, mScoreViews;
	LinearLayout mNumberPad, mBlindNilOption, mPassOption;
	TextView mPlayTo1, mPlayTo2;
	final Paint mCardPaint = new Paint(Paint.ANTI_ALIAS_FLAG), mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final RectF mRect = new RectF();

	public SpadesGridView(Context context, AttributeSet attrs) { super(context, attrs); }

	// ================================================================ set-up

	public void initView(Handler h, Button undo, Button menu, ImageView[] thinking, LinearLayout[] playerCards, ImageView[] faces,
			ImageView[] stars, TextView[] names, TextView[] bids, TextView[] won, TextView[] scores, LinearLayout numberpad,
			LinearLayout blindnilOption, LinearLayout passOption, Button passButton, Button speedUp, TextView playTo1, TextView playTo2,
			boolean showLegalMoves, boolean showWinning, boolean tapToPlay, boolean tapToClearTrick, boolean p23, int p24,
			int pieceSelection, boolean fastAnimation, int levelReduction, int proMode, int speedPlay, int aggressive, int encourageNils,
			int avTime28, int avTime26, int levelReductionInitial, LinearLayout[] voidViews, boolean undoHandAllowed, boolean sfxOn,
			boolean showDeal, boolean showBubbles, boolean p40) {
		// Sets up the base view with the activity's handler before the grid is defined.
		InitGridBaseView(h);
		mUndoButton = undo;
		mMenuButton = menu;
		mThinkingViews = thinking;
		mPlayerBoxes = playerCards;
		mBidViews = bids;
		mWonViews = won;
		mScoreViews = scores;
		mNumberPad = numberpad;
		mBlindNilOption = blindnilOption;
		mPassOption = passOption;
		mPassButton = passButton;
		m_speedUpButton = speedUp;
		mPlayTo1 = playTo1;
		mPlayTo2 = playTo2;
		mVoidViews = voidViews;
		mShowLegalMoves = showLegalMoves;
		mShowWinning = showWinning;
		m_tapToPlay = tapToPlay;
		m_tapToClearTrick = tapToClearTrick;
		mPieceSelection = pieceSelection;
		// A speedPlay of 1 forces fast animation whatever the other flag says.
		mFastAnimation = fastAnimation || speedPlay == 1;
		mShowDeal = showDeal;
		mLevelReduction = levelReduction;
		mProMode = proMode == 1;
		mLevelReduction_Initial = levelReductionInitial;
		mLevelAvTime_28 = avTime28;
		mLevelAvTime_26 = avTime26;
		// Same 1..5 range SpadesAI.tune applies, so the rebuild check in findAIMove compares like
		// with like.
		m_aggressive = Math.max(1, Math.min(5, aggressive));
		m_encourageNils = Math.max(1, Math.min(5, encourageNils));
		m_undoHandAllowed = undoHandAllowed;
		mEngineVersion = "SGV 1.0";
		// One grid layer of 56 squares numbered like mSquareCard; layoutCards later gives each its
		// real position and size.
		short[][] ids = new short[1][SQUARES], ones = new short[1][SQUARES];
		for (int i = 0; i < SQUARES; i++) {
			ids[0][i] = (short) i;
			ones[0][i] = 1;
		}
		defineGrid(ids, ones, ones);
		// Touch stays off until the activity calls unlockBoard.
		mInactive = true;
		mViewInitialised = true;
		updateWidgets();
	}

	public void setUpNewMatch(int mode, int[] strengths, int[] styles, int[] aiTypes, int playTo, int tenBagPenalty, int overtrickPts,
			int leadClubs, int blindNilGap, int passing, int nilScore, int jokers, int breakSpades, int tfAvailable, int tfBids,
			int tfSuccess, int tfFailure, int nilAllowed) {
		mMode = mode;
		// Copies the caller's arrays, so later changes by the caller do not reach the match.
		m_AIStrength = strengths.clone();
		m_AIStyle = styles.clone();
		m_AIMode = aiTypes.clone();
		// A demo hands all four seats to the computer.
		if (mode == -1) Arrays.fill(m_AIMode, 1);
		setRules(new int[] {playTo, tenBagPenalty, overtrickPts, leadClubs, blindNilGap, passing, nilScore, jokers, breakSpades,
				tfAvailable, tfBids, tfSuccess, tfFailure, nilAllowed});
		// The new match's seed is a fresh non-negative random int.
		setUpNewGame(new Random().nextInt(Integer.MAX_VALUE), -1);
	}

	// a new match with the present players and rules; seed drives the deals, firstLead >= 0 makes that seat bid and lead first
	public void setUpNewGame(int seed, int firstLead) {
		// Drops any running search before the state changes, so its late result is ignored.
		abandonAISearch();
		m_seed = seed;
		// The seat after the dealer bids and leads first, so a requested first leader L means
		// dealer L-1; firstLead 0 gives dealer 3. Without one, the dealer comes from the seed, so
		// a seed repeats it.
		mFirstDealer = firstLead >= 0 ? (firstLead + 3) % 4 : new Random(seed).nextInt(4);
		// The AIs are rebuilt because their Random streams derive from m_seed.
		buildAIs();
		mCurMove = mTotalMoves = 0;
		resetMatch();
		m101Sent = false;
		mChosenBid = -1;
		resetAnimationState();
		layoutCards();
		updateWidgets();
	}

	/**
	 * The order must match setRules and the saved game's fourteen ints.
	 */
	int[] rules() {
		return new int[] {m_rulesPlayTo, m_rulesTenBagPenalty, m_rulesOvertrickPts, m_rulesLeadClubs, m_rulesBlindNilGap, m_rulesPassing,
				m_rulesNilScore, m_rulesJokers, m_rulesBreakSpades, m_rules10for200rule, m_rules10for200bids, m_rules10for200success,
				m_rules10for200failure, m_rulesNilAllowed};
	}

	void setRules(int[] r) {
		m_rulesPlayTo = r[0];
		m_rulesTenBagPenalty = r[1];
		m_rulesOvertrickPts = r[2];
		m_rulesLeadClubs = r[3];
		m_rulesBlindNilGap = r[4];
		m_rulesPassing = r[5];
		m_rulesNilScore = r[6];
		// The jokers rule is SpadesAI's trump set index, so it is held to TRUMPS_NORM..TRUMPS_JOK.
		m_rulesJokers = Math.max(0, Math.min(4, r[7]));
		m_rulesBreakSpades = r[8];
		m_rules10for200rule = r[9];
		m_rules10for200bids = r[10];
		m_rules10for200success = r[11];
		m_rules10for200failure = r[12];
		m_rulesNilAllowed = r[13];
	}

	/**
	 * Each seat's AI gets its own Random seeded from the match seed and the seat number.
	 */
	void buildAIs() {
		for (int s = 0; s < 4; s++)
			mAI[s] = new SpadesAI(level(s), m_AIStyle[s], m_aggressive, m_encourageNils, new Random(m_seed * 31L + s));
	}

	// the level a computer player plays at: lowered by the activity's level reduction, at full strength in pro mode
	int level(int seat) {
		// The result can fall below 1; SpadesAI.skill clamps it to 1..28 when the AI uses it.
		return m_AIStrength[seat] - (mProMode ? 0 : mLevelReduction);
	}

	public boolean isBoardInactive() { return mInactive; }
	public void unlockBoard() { mInactive = false; }

	@Override
	public void cleanUpGridBaseView() {
		abandonAISearch();
		mInactive = true;
		// Removes this view's pending message codes from the activity handler before dropping the
		// handler.
		if (mActivityHandler != null) for (int w : new int[] {2, 101, 105, 108, 109, 990}) mActivityHandler.removeMessages(w);
		if (gridDefinition != null) super.cleanUpGridBaseView();
		mActivityHandler = null;
	}

	// ================================================================ the engine

	void resetMatch() {
		// New arrays rather than cleared ones.
		mScore = new int[2];
		mBags = new int[2];
		mTable = new int[32];
		mHandsPlayed = 0;
		mCorruption = 0;
		mGameOver = false;
		mGameOverState = 0;
		mStage = 1;
		// Until the first deal, mDealer is the seat before mFirstDealer; deal() works out the real
		// dealer from mFirstDealer and mHandsPlayed.
		mDealer = (mFirstDealer + 3) % 4;
		resetHand();
		for (int s = 0; s < 4; s++) mHands[s] = new int[0];
		mTrickOnShow = false;
		mLastWinner = -1;
	}

	void resetHand() {
		Arrays.fill(mBids, NOT_BID);
		mTricks = new int[4];
		mTrick = new int[4];
		mVoids = new int[4];
		mTen = new int[2];
		mTricksDone = 0;
		mPlayedCount = 0;
		// When m_rulesBreakSpades is 1, spades count as broken from the first lead.
		mSpadesBroken = m_rulesBreakSpades == 1;
		mProposer = -1;
		mPassLen = mPassPos = 0;
		m_blindBidOptionPassed = 0;
		mPassSelCount = 0;
	}

	/**
	 * A hand's deal depends only on the seed and the hand number, so replay reproduces it; seed 5,
	 * hand 2 gives 5000015 + 15838 + 17 = 5015870.
	 */
	long dealSeed(int hand) { return m_seed * 1000003L + hand * 7919L + 17; }

	/**
	 * In stage 1, endHand has already counted the last hand, so the latest deal is mHandsPlayed-1;
	 * the result is clamped at 0 before any deal.
	 */
	public long eng_getLastDealSeed() { return dealSeed(Math.max(0, mStage == 1 ? mHandsPlayed - 1 : mHandsPlayed)); }

	// records the move at the current position (dropping any moves after it) and plays it; a move the rules refuse is undone
	boolean play(int type, int a, int b, int seat) {
		// Doubles the log when the next four bytes would not fit.
		if ((mCurMove + 1) * 4 > mMoveHistory.length) mMoveHistory = Arrays.copyOf(mMoveHistory, mMoveHistory.length * 2);
		// Keeps the bytes about to be overwritten and the refusal count, so a refused move can be
		// backed out.
		int k = mCurMove * 4, bad = mCorruption;
		byte[] old = Arrays.copyOfRange(mMoveHistory, k, k + 4);
		mMoveHistory[k] = (byte) type;
		mMoveHistory[k + 1] = (byte) a;
		mMoveHistory[k + 2] = (byte) b;
		mMoveHistory[k + 3] = (byte) seat;
		exec(type, a, b, seat);
		// exec refused the move and may have left state half changed: the old bytes go back and
		// the state is rebuilt from the log. Replay resets mCorruption through resetMatch, so it
		// is set to the old count plus one afterwards.
		if (mCorruption > bad) {
			System.arraycopy(old, 0, mMoveHistory, k, 4);
			int total = mTotalMoves;
			replayTo(mCurMove);
			mTotalMoves = total;
			mCorruption = bad + 1;
			return false;
		}
		// An accepted move ends the log here, discarding any moves recorded beyond it.
		mTotalMoves = ++mCurMove;
		return true;
	}

	// puts the engine in the state after moves 0..n-1, replaying them from the match start
	void replayTo(int n) {
		// Rebuilds from resetMatch, feeding the stored bytes back through exec; bytes are signed,
		// so a deal's seat reads back as -1.
		mReplaying = true;
		resetMatch();
		for (mCurMove = 0; mCurMove < n; mCurMove++) {
			int k = mCurMove * 4;
			exec(mMoveHistory[k], mMoveHistory[k + 1], mMoveHistory[k + 2], mMoveHistory[k + 3]);
		}
		mReplaying = false;
		// A replayed finished trick is not left waiting to be collected.
		mTrickOnShow = false;
	}

	/**
	 * Checks each move against the stage, the turn and the hand; a refused move only bumps
	 * mCorruption, and play() then restores the state.
	 */
	void exec(int type, int a, int b, int seat) {
		switch (type) {
		case 1:
			if (mStage != 1 || mGameOver) mCorruption++;
			else deal();
			break;
		case 2: case 3: case 10:
			// A ten-for-two-hundred must be allowed for the seat and carry exactly tenNeeded
			// tricks.
			if (mStage != 2 || seat != mTurn || mBids[seat] != NOT_BID || (type == 10 && (!tenPossible(seat) || b != tenNeeded(seat)))) {
				mCorruption++;
				return;
			}
			// Seat 0 bidding closes its blind nil choice for the hand.
			if (seat == 0) m_blindBidOptionPassed = 1;
			mLastBidder = seat;
			if (type == 3) mBids[seat] = BLIND;
			else if (type == 2) mBids[seat] = Math.max(0, Math.min(13, b));
			else {
				mBids[seat] = TEN + b;
				// Bids rule 0: the proposer's team goes to mTen 1, and nextBidder sends the
				// partner to stage 4 to answer. Rule 1: the partner already bid, so TEN is added
				// to its bid as well; with the partner on 4 and the mover on 206, the partner
				// becomes 204 and the values sum to 10.
				if (m_rules10for200bids == 0) {
					mTen[seat % 2] = 1;
					mProposer = seat;
				} else {
					mTen[seat % 2] = 2;
					mBids[(seat + 2) % 4] += TEN;
				}
			}
			raiseBidEvents(seat);
			nextBidder(seat);
			break;
		case 7:
			// A blind nil refusal is only taken from seat 0 on its own bidding turn.
			if (seat != 0 || mStage != 2 || mTurn != 0) mCorruption++;
			else m_blindBidOptionPassed = 1;
			break;
		case 8:
			if (mStage != 4 || seat != mTurn) {
				mCorruption++;
				return;
			}
			if (seat == 0) m_blindBidOptionPassed = 1;
			mLastBidder = seat;
			mStage = 2;
			// On acceptance the answerer's bid becomes TEN (value 0), so the team's ten is the
			// proposer's 210. On refusal the proposer's bid turns into a plain 10, and the
			// answerer stays unbid at stage 2 with the turn, so it bids again normally.
			if (b == 1) {
				mTen[seat % 2] = 2;
				mBids[seat] = TEN;
				nextBidder(seat);
			} else {
				mTen[seat % 2] = 0;
				mBids[mProposer] = 10;
			}
			break;
		case 4: case 5: case 9: {
			// p is the passer's partner, the one who receives the cards.
			int n = getNumCardsToPass(), p = (seat + 2) % 4;
			// The move must be the next queued entry, with both the seat and the pass type
			// matching.
			if (mStage != 3 || mPassQueue[mPassPos] != seat * 16 + type) {
				mCorruption++;
				return;
			}
			// The first card comes from a, the second from b; a card the seat doesn't hold refuses
			// the move.
			for (int i = 0; i < n; i++) if (!removeCard(seat, i == 0 ? a : b)) {
				mCorruption++;
				return;
			}
			for (int i = 0; i < n; i++) {   // the exchange is made once the partner has passed too
				if (type != 5) {
					mPassHeld[i] = i == 0 ? a : b;
					continue;
				}
				// sorted() writes the card into the slot the one-longer copy just added, then
				// re-sorts the hand.
				mHands[p] = sorted(Arrays.copyOf(mHands[p], mHands[p].length + 1), i == 0 ? a : b);
				mHands[seat] = sorted(Arrays.copyOf(mHands[seat], mHands[seat].length + 1), mPassHeld[i]);
			}
			// After the last queued pass, play starts; otherwise the turn moves to the next queued
			// seat.
			if (++mPassPos >= mPassLen) startPlay();
			else mTurn = mPassQueue[mPassPos] >> 4;
			break;
		}
		case 6:
			playCardInEngine(a, seat);
			break;
		default: mCorruption++;
		}
	}

	void deal() {
		resetHand();
		mDealer = (mFirstDealer + mHandsPlayed) % 4;
		int[] deck = new int[52];
		int n = 0;
		// Takes the first 52 cards inDeck allows for the trump set, in which the joker sets swap
		// two deuces for the jokers.
		for (int c = 0; c < 64 && n < 52; c++) if (SpadesAI.inDeck(c, m_rulesJokers)) deck[n++] = c;
		Random r = new Random(dealSeed(mHandsPlayed));
		// Fisher-Yates shuffle with the hand's own seeded Random.
		for (int i = n - 1; i > 0; i--) {
			int j = r.nextInt(i + 1), t = deck[i];
			deck[i] = deck[j];
			deck[j] = t;
		}
		// Seat s gets deck slice s*13..s*13+12, sorted for display.
		for (int s = 0; s < 4; s++) mHands[s] = sorted(Arrays.copyOfRange(deck, s * 13, s * 13 + 13), -1);
		mStage = 2;
		// Bidding starts with the seat after the dealer.
		mTurn = (mDealer + 1) % 4;
		mTrickOnShow = false;
		Arrays.fill(mEarlyCommentThisRound, false);
		mEarlyCommentThisRoundALL = false;
	}

	// sorts a hand for display: spades (with the jokers and top deuces) first, then hearts, clubs, diamonds; c >= 0 goes in the last slot first
	int[] sorted(int[] hand, int c) {
		// Callers pass a copy one longer than the hand with c >= 0, so the new card fills that
		// last slot before sorting.
		if (c >= 0) hand[hand.length - 1] = c;
		Integer[] box = new Integer[hand.length];
		for (int i = 0; i < hand.length; i++) box[i] = hand[i];
		Arrays.sort(box, (x, y) -> sortKey(x) - sortKey(y));
		for (int i = 0; i < hand.length; i++) hand[i] = box[i];
		return hand;
	}

	/**
	 * Suit rank (spades 0, hearts 1, clubs 2, diamonds 3) times 200 minus the card's power, so
	 * higher cards come first within a suit: the big joker scores -131, the ace of hearts 186.
	 */
	int sortKey(int c) { return new int[] {1, 3, 2, 0}[suitOf(c)] * 200 - powerOf(c); }
	/**
	 * Both delegate to SpadesAI with the match's trump set, so the jokers and promoted deuces
	 * count as spades here too.
	 */
	int suitOf(int c) { return SpadesAI.suitOf(c, m_rulesJokers); }
	int powerOf(int c) { return SpadesAI.powerOf(c, m_rulesJokers); }

	boolean removeCard(int seat, int c) {
		int[] h = mHands[seat];
		// Card 0 stands for an empty slot and is never removed.
		for (int i = 0; i < h.length; i++) if (h[i] == c && c != 0) {
			int[] n = new int[h.length - 1];
			System.arraycopy(h, 0, n, 0, i);
			System.arraycopy(h, i + 1, n, i, h.length - i - 1);
			mHands[seat] = n;
			return true;
		}
		return false;
	}

	/**
	 * Finds the next unbid seat clockwise; it answers in stage 4 when its team has a pending
	 * proposal (mTen 1), otherwise it bids in stage 2.
	 */
	void nextBidder(int seat) {
		for (int k = 1; k <= 4; k++) {
			int s = (seat + k) % 4;
			if (mBids[s] == NOT_BID) {
				mTurn = s;
				mStage = mTen[s % 2] == 1 ? 4 : 2;
				return;
			}
		}
		// Every seat has bid: bid comments are raised, and the pass queue is built.
		raiseAllBidEvents();
		mPassLen = mPassPos = 0;
		// Starting left of the dealer, each nil bidder whose partner did not bid nil gets a pair
		// of entries: a blind nil always passes, a plain nil only under passing rules 2 and 4.
		if (m_rulesPassing > 0) for (int k = 1; k <= 4; k++) {
			int s = (mDealer + k) % 4, p = (s + 2) % 4, b = mBids[s];
			boolean ok = b == BLIND || (b == 0 && (m_rulesPassing == 2 || m_rulesPassing == 4));
			if (ok && mBids[p] != 0 && mBids[p] != BLIND) {
				mPassQueue[mPassLen++] = s * 16 + (b == BLIND ? 9 : 4);
				mPassQueue[mPassLen++] = p * 16 + 5;
			}
		}
		// With no passes due, play starts at once; otherwise stage 3 begins with the first queued
		// seat.
		if (mPassLen == 0) startPlay();
		else {
			mStage = 3;
			mTurn = mPassQueue[0] >> 4;
		}
	}

	void startPlay() {
		mStage = 5;
		// The seat after the dealer leads the first trick.
		mLeader = mTurn = (mDealer + 1) % 4;
		mTrick = new int[4];
	}

	void playCardInEngine(int c, int seat) {
		if ((mStage != 5 && mStage != 6) || seat != mTurn || !isLegal(seat, c)) {
			mCorruption++;
			return;
		}
		removeCard(seat, c);
		// A follower off the led suit gets that suit's void bit.
		if (seat != mLeader) {
			int led = suitOf(mTrick[mLeader]);
			if (suitOf(c) != led) mVoids[seat] |= 1 << led;
		}
		if (suitOf(c) == 3) mSpadesBroken = true;
		mTrick[seat] = c;
		mPlayed[mPlayedCount++] = c;
		// Play goes clockwise from the leader, so the next seat's slot is empty exactly until the
		// fourth card completes the trick.
		if (mTrick[(seat + 1) % 4] == 0) {
			mTurn = (seat + 1) % 4;
			return;
		}
		int w = winnerOf(mTrick, mLeader);
		mTricks[w]++;
		// mLastTrick takes the finished array and mTrick gets a fresh one, so the two never share
		// storage.
		mLastTrick = mTrick;
		mLastLeader = mLeader;
		mLastWinner = w;
		mTrick = new int[4];
		// The finished trick stays drawn until it is collected (startCollect or
		// refreshBoardState).
		mTrickOnShow = true;
		mLeader = mTurn = w;
		mTricksDone++;
		mStage = 6;
		raiseTrickEvents(w);
		// The thirteenth trick ends and scores the hand.
		if (mTricksDone == 13) endHand();
	}

	/**
	 * Skips empty slots, so it also names the current leader of an unfinished trick for onDraw. A
	 * spade beats any non-spade; otherwise only a higher card of the same suit wins, so a discard
	 * never wins.
	 */
	int winnerOf(int[] trick, int leader) {
		int best = leader;
		for (int k = 1; k < 4; k++) {
			int s = (leader + k) % 4, c = trick[s], bc = trick[best];
			if (c == 0) continue;
			if ((suitOf(c) == suitOf(bc) && powerOf(c) > powerOf(bc)) || (suitOf(c) == 3 && suitOf(bc) != 3)) best = s;
		}
		return best;
	}

	// 0 legal, else 1 + the illegal-move type: 0 follow suit, 1 spades not broken, 2 lead the lowest club
	int illegality(int seat, int c) {
		int[] h = mHands[seat];
		boolean held = false;
		for (int x : h) held |= x == c;
		// A card not in the hand, or card 0, reports the follow-suit type.
		if (!held || c == 0) return 1;
		if (mTrick[mLeader] == 0) {
			int club = lowestClub(h);
			// Under the lead-clubs rule, the first trick's lead must be the hand's lowest club
			// when it holds one.
			if (m_rulesLeadClubs == 1 && mTricksDone == 0 && club != 0 && c != club) return 3;
			// Leading a spade (jokers and promoted deuces included) before spades are broken is
			// refused while any non-spade is held.
			if (!mSpadesBroken && suitOf(c) == 3) for (int x : h) if (suitOf(x) != 3) return 2;
			return 0;
		}
		int led = suitOf(mTrick[mLeader]);
		if (suitOf(c) != led) for (int x : h) if (suitOf(x) == led) return 1;
		return 0;
	}

	/**
	 * Returns 0 when the hand has no clubs.
	 */
	int lowestClub(int[] h) {
		int best = 0;
		for (int x : h) if (suitOf(x) == 2 && (best == 0 || powerOf(x) < powerOf(best))) best = x;
		return best;
	}

	boolean isLegal(int seat, int c) { return illegality(seat, c) == 0; }

	int[] legalCards(int seat) {
		int[] h = mHands[seat], l = new int[h.length];
		int n = 0;
		for (int c : h) if (isLegal(seat, c)) l[n++] = c;
		return Arrays.copyOf(l, n);
	}

	/**
	 * Blind nil, nil and NOT_BID give 0, and TEN+b gives b.
	 */
	int bidValue(int b) { return b == BLIND ? 0 : b >= TEN ? b - TEN : Math.max(0, b); }

	void endHand() {
		int[] t = mTable;
		Arrays.fill(t, 0);
		// Each team's fourteen score-table cells: c[0..1] bids, c[2] team bid, c[3..4] tricks,
		// c[5] counted tricks, c[6] bags, c[7..8] nil bonuses, c[9] bonus, c[10..11] nil
		// penalties, c[12] penalty, c[13] hand score.
		int[][] cells = {{0, 1, 2, 6, 7, 8, 12, 14, 15, 16, 20, 21, 22, 26}, {3, 4, 5, 9, 10, 11, 13, 17, 18, 19, 23, 24, 25, 27}};
		int[] round = new int[2];
		for (int team = 0; team < 2; team++) {
			int[] c = cells[team];
			int a = team, b = team + 2, bidA = mBids[a], bidB = mBids[b], tricks = mTricks[a] + mTricks[b];
			t[c[0]] = bidA == BLIND ? 0 : bidA;
			t[c[1]] = bidB == BLIND ? 0 : bidB;
			t[c[3]] = mTricks[a];
			t[c[4]] = mTricks[b];
			int bonus = 0, penalty = 0, bags = 0, score;
			for (int k = 0; k < 2; k++) {
				int s = k == 0 ? a : b, bid = mBids[s];
				if (bid != 0 && bid != BLIND) continue;
				// A blind nil scores twice the nil score either way.
				int pts = bid == BLIND ? 2 * m_rulesNilScore : m_rulesNilScore;
				if (mTricks[s] == 0) {
					t[c[7 + k]] = pts;
					bonus += pts;
				} else {
					t[c[10 + k]] = -pts;
					penalty -= pts;
				}
			}
			// With the contract in force, all of the team's tricks count, and bags and the bid
			// table are skipped; success rule 0 needs exactly 10 tricks, any other value at least
			// 10.
			if (mTen[team] == 2) {
				t[c[2]] = TEN + 10;
				t[c[5]] = tricks;
				if (m_rules10for200success == 0 ? tricks == 10 : tricks >= 10) bonus += 200;
				else penalty -= m_rules10for200failure == 200 ? 200 : 100;
				score = bonus + penalty;
			} else {
				// Only non-nil bids and their tricks make the contract; with a nil on the team,
				// bags are the nil bidder's tricks plus the partner's overtricks. Bids 4 and 0
				// with tricks 5 and 1: 40 made, bags 1+1 = 2, nil lost -100, giving -58 at one
				// point a bag.
				int teamBid = bidValue(bidA) + bidValue(bidB), counted = 0;
				boolean nil = false;
				for (int s : new int[] {a, b}) {
					if (mBids[s] == 0 || mBids[s] == BLIND) {
						nil = true;
						bags += mTricks[s];
					} else counted += mTricks[s];
				}
				if (nil) { for (int s : new int[] {a, b}) if (mBids[s] != 0 && mBids[s] != BLIND) bags += Math.max(0, mTricks[s] - mBids[s]); }
				else bags = Math.max(0, tricks - teamBid);
				t[c[2]] = teamBid;
				t[c[5]] = counted;
				t[c[6]] = bags;
				mBags[team] += bags;
				// Each full ten bags costs the penalty and is taken off the count; a penalty of 0
				// lets bags grow.
				while (m_rulesTenBagPenalty > 0 && mBags[team] >= 10) {
					mBags[team] -= 10;
					penalty -= m_rulesTenBagPenalty;
				}
				score = (counted >= teamBid ? 10 : -10) * teamBid + bonus + penalty + bags * m_rulesOvertrickPts;
			}
			t[c[9]] = bonus;
			t[c[12]] = penalty;
			t[c[13]] = score;
			mScore[team] += score;
			round[team] = score;
		}
		if (mHandsPlayed >= mUserBids.length) {
			mUserBids = Arrays.copyOf(mUserBids, mHandsPlayed * 2);
			mUserTricks = Arrays.copyOf(mUserTricks, mHandsPlayed * 2);
		}
		mUserBids[mHandsPlayed] = mBids[0] == TEN ? TEN + 10 : mBids[0];   // a partner's accepted 10 for 200 is no nil
		mUserTricks[mHandsPlayed] = mTricks[0];
		mHandsPlayed++;
		mStage = 1;
		// A play-to under 100 counts hands; otherwise a team must reach the target, and a tie
		// keeps the match going.
		if (m_rulesPlayTo < 100 ? mHandsPlayed >= m_rulesPlayTo : Math.max(mScore[0], mScore[1]) >= m_rulesPlayTo && mScore[0] != mScore[1]) {
			mGameOver = true;
			mGameOverState = mScore[0] > mScore[1] ? 6 : mScore[0] < mScore[1] ? 7 : 8;
		}
		raiseHandEvents(round);
	}

	// ================================================================ moves from the activity and the AI

	public void playBidMove(int bid) {
		if (mStage != 2 || bid < 0 || isGameOver() || viewAccessMode == MODE_ANIMATING) return;
		// A nil is turned into a bid of 1 when the rules forbid nil.
		if (bid == 0 && m_rulesNilAllowed != 1) bid = 1;
		doMove(2, 0, Math.max(0, Math.min(13, bid)), mTurn);
	}

	public void playBlindNilBid(boolean yes) {
		if (!blindNilPending()) return;
		doMove(yes ? 3 : 7, 0, 0, 0);
	}

	public void play10for200BidMove() {
		if (mStage == 2 && tenPossible(mTurn)) doMove(10, 0, tenNeeded(mTurn), mTurn);
	}

	public void playResponseTo10for200(boolean accept) {
		if (mStage == 4) doMove(8, 0, accept ? 1 : 0, mTurn);
	}

	public void playPassMove() {
		if (mStage != 3 || mTurn != 0 || !isHumanMove()) return;
		int n = getNumCardsToPass();
		int[] h = mHands[0];
		// Tops up the selection from the end of the display-sorted hand, the lowest card of the
		// last suit, skipping a card already chosen.
		for (int i = h.length - 1; mPassSelCount < n && i >= 0; i--) if (mPassSelCount == 0 || mPassSel[0] != h[i]) mPassSel[mPassSelCount++] = h[i];
		// The low four bits of the queue entry give the pass type (4, 5 or 9).
		doMove(mPassQueue[mPassPos] & 15, mPassSel[0], n > 1 ? mPassSel[1] : 0, 0);
	}

	/**
	 * Passing rules 3 and above pass two cards, the others one.
	 */
	public int getNumCardsToPass() { return m_rulesPassing >= 3 ? 2 : 1; }

	public int eng_blindnilLegal(int seat) {
		int team = seat % 2;
		// The team must trail by at least the gap: with a gap of 100, trailing 140 to 250
		// qualifies; the partner must not have bid blind nil.
		boolean ok = mStage == 2 && !mGameOver && m_rulesNilAllowed == 1 && m_rulesBlindNilGap > 0 && mBids[seat] == NOT_BID
				&& mBids[(seat + 2) % 4] != BLIND && mScore[1 - team] - mScore[team] >= m_rulesBlindNilGap;
		return ok ? 1 : 0;
	}

	boolean blindNilPending() { return mTurn == 0 && blindNilDue(); }

	// the human's blind nil choice is still to come this hand: its cards stay face down until then
	boolean blindNilDue() {
		// Only applies to a human seat 0 outside demos.
		return mStage == 2 && m_AIMode[0] == 0 && !isDemo() && m_blindBidOptionPassed == 0 && eng_blindnilLegal(0) == 1;
	}

	boolean tenPossible(int seat) {
		int team = seat % 2, p = mBids[(seat + 2) % 4];
		// Rule -10000 makes the contract always available, a positive rule only when the team
		// trails by at least that much, and 0 never.
		boolean avail = m_rules10for200rule == -10000 || (m_rules10for200rule > 0 && mScore[1 - team] - mScore[team] >= m_rules10for200rule);
		return m_rules10for200rule != 0 && avail && mStage == 2 && mBids[seat] == NOT_BID && mTen[team] == 0
				&& (m_rules10for200bids == 0 ? p == NOT_BID : p >= 1 && p <= 9);
	}

	/**
	 * Under rule 1, a partner bid of 4 asks 6 of the mover.
	 */
	int tenNeeded(int seat) { return m_rules10for200bids == 0 ? 10 : 10 - mBids[(seat + 2) % 4]; }

	public int get10for200BidValueNeeded() { return mStage == 2 && mTurn == 0 && tenPossible(0) ? tenNeeded(0) : -1; }

	// 0 plain bid, 2 choose between it and the plain bid (dialog 38), 3 confirm that 10 is bid for 200 (dialog 37), 4 answer the partner's 10 for 200
	public int getIs10for200LegalBidNow() {
		// Stage 4 is only a human's decision when seat 0 is human.
		if (mStage == 4 && mTurn == 0 && m_AIMode[0] == 0) return 4;
		if (mStage == 2 && mTurn == 0 && tenPossible(0)) return m_rules10for200bids == 0 ? 3 : 2;
		return 0;
	}

	public boolean isBlindNilOptionShown() { return blindNilPending() || getIs10for200LegalBidNow() == 4; }

	boolean isTrickWaiting() {
		// A finished trick waits for a tap only when the table can animate and nothing is moving.
		return mTrickOnShow && m_tapToClearTrick && !isDemo() && !mGameOver && mStage != 1 && mAnimPhase == PHASE_NONE && canAnimate();
	}

	public boolean isHumanMove() {
		// A trick waiting for a tap counts as the human's turn whoever moves next.
		return mMode != -2 && !mGameOver && mStage != 1 && (isTrickWaiting() || m_AIMode[mTurn] == 0);
	}

	public boolean isAIMove() {
		// Stage 1's deal is always made by the AI path (findAIMove builds it).
		return mMode != -2 && !mGameOver && (mStage == 1 || (!isTrickWaiting() && m_AIMode[mTurn] != 0));
	}

	public boolean isDemo() { return mMode == -1; }

	public boolean isSinglePlayerGame() {
		int humans = 0;
		for (int m : m_AIMode) if (m == 0) humans++;
		return mMode == 0 && humans == 1;
	}

	@Override
	public boolean isGameOver() { return mGameOver; }
	public boolean isMatchOver() { return mGameOver; }
	public int getGameOverState() { return mGameOver ? mGameOverState : 0; }
	public boolean userWonVsAI() { return isSinglePlayerGame() && getGameOverState() == 6; }
	public boolean userLostVsAI() { return isSinglePlayerGame() && getGameOverState() == 7; }
	public boolean userDrawVsAI() { return isSinglePlayerGame() && getGameOverState() == 8; }

	// a move by anyone: record it, update the table and tell the activity (bids: 108, else an animation or 0)
	void doMove(int type, int a, int b, int seat) {
		mLastMoveWasAHint = false;
		// Only cards that move on screen: a played card, or one or two passed cards.
		int[] moving = type == 6 ? new int[] {a} : type == 4 || type == 5 || type == 9 ? (b != 0 ? new int[] {a, b} : new int[] {a}) : new int[0];
		int[] from = new int[moving.length * 2];
		// Records where those cards are drawn now, before the move changes the layout; seat 0's
		// pass cards include their selected lift.
		for (int i = 0; i < moving.length; i++) {
			GridSquareBase sq = squareOf(moving[i]);
			if (sq != null) {
				from[i * 2] = sq.posX + sq.floaterShiftX;
				from[i * 2 + 1] = sq.posY + sq.floaterShiftY + (type != 6 && seat == 0 ? -mCardH / 5 : 0);
			}
		}
		// A refused move leaves the table as it was.
		if (!play(type, a, b, seat)) return;
		if (seat == 0 && m_AIMode[0] == 0) m_lastThinkTime = 0;
		mPassSelCount = 0;
		mDragId = -1;
		resetAnimationState();
		layoutCards();
		updateWidgets();
		updateUndoAndMenuButtons(false);
		boolean animate = canAnimate() && viewAccessMode != MODE_ANIMATING;
		if (type == 2 || type == 3 || type == 10 || type == 8) {
			mLastBidder = seat;
			// Bids tell the activity with 108 when a bid label exists outside demos, otherwise 0.
			finishMove(!isDemo() && getLastBidText() != null ? 108 : 0);
		} else if (type == 1) {
			if (!isDemo()) send(110);
			if (animate && mShowDeal) startDealAnimation();
			else finishMove(0);
		} else if (type == 6 || moving.length > 0) {
			if (!isDemo()) send(type == 6 ? 106 : 103);
			if (animate) {
				for (int i = 0; i < moving.length; i++) {
					GridSquareBase sq = squareOf(moving[i]);
					if (sq == null) continue;
					sq.beingAnimated = true;
					// Each card starts drawn at its old spot and shifts back to zero, so it slides
					// from where it was to its new place.
					sq.animStartX = (short) (from[i * 2] - sq.posX);
					sq.animStartY = (short) (from[i * 2 + 1] - sq.posY);
					sq.animShiftX = (short) -sq.animStartX;
					sq.animShiftY = (short) -sq.animStartY;
					sq.floaterShiftX = sq.animStartX;
					sq.floaterShiftY = sq.animStartY;
				}
				mAnimPhase = PHASE_MOVE;
				startAnimation(ANIMATION_MOVE_MULTI_SHIFT, 12);
			} else {
				// Without animation a finished trick is not kept on show.
				mTrickOnShow = false;
				finishMove(0);
			}
		} else finishMove(0);
	}

	void finishMove(int what) {
		send(what);
		postAnimationRefreshBoardState(false);
	}

	void send(int what) { if (mActivityHandler != null) mActivityHandler.sendMessage(mActivityHandler.obtainMessage(what)); }

	// ================================================================ AI search and hints

	public void findAIMove(boolean isHint) {
		if (mMode == -2 || mGameOver || mThinking) return;
		// A result already waits for this position: it is announced again instead of searching.
		if (!isHint && mAIResult != null && mAIResultMove == mCurMove) {
			send(105);
			return;
		}
		if (isHint ? !isMoveValidForHint() || viewAccessMode == MODE_ANIMATING : !isAIMove()) return;
		final int gen = ++mSearchGen, moveNo = mCurMove, seat = isHint ? 0 : mTurn, stage = mStage;
		mAIResult = null;
		// A deal needs no search: the move names the dealer of the coming hand.
		if (!isHint && stage == 1) {
			mAIResult = new int[] {1, (mFirstDealer + mHandsPlayed) % 4, 0, -1};
			mAIResultMove = moveNo;
			m_lastThinkTime = 0;
			send(105);
			return;
		}
		mThinking = true;
		mThinkingHint = isHint;
		// A changed setting or level rebuilds all four AIs, which also resets their Random
		// streams.
		if (mAI[seat].mAggressive != m_aggressive || mAI[seat].mEncourageNils != m_encourageNils || mAI[seat].mStrength != level(seat)) buildAIs();
		final SpadesAI ai = mAI[seat];
		// The thread gets a copied position, the legal cards and the rule flags worked out now, so
		// the engine can move on while it runs.
		final SpadesAI.Position p = position(seat);
		final int[] legal = legalCards(seat);
		final boolean blind = eng_blindnilLegal(seat) == 1, ten = tenPossible(seat), nilOk = m_rulesNilAllowed == 1;
		final int needed = ten ? tenNeeded(seat) : -1, passCount = getNumCardsToPass();
		final int passType = stage == 3 ? mPassQueue[mPassPos] & 15 : 0;
		ai.mAbort = false;
		// Only levels 26 and above get a time budget; 0 leaves the deadline unset, and
		// SpadesAI.sample then runs all its deals.
		int budget = ai.mStrength >= 28 ? mLevelAvTime_28 : ai.mStrength >= 26 ? mLevelAvTime_26 : 0;
		showThinking(isHint ? -1 : seat);
		mAIThread = new Thread(() -> {
			long t0 = System.nanoTime();
			ai.mDeadline = budget > 0 ? System.currentTimeMillis() + budget : 0;
			int[] mv;
			try {
				mv = search(ai, p, stage, seat, legal, blind, ten, nilOk, needed, passCount, passType, isHint);
			} catch (RuntimeException e) {
				// An exception from the AI falls back to a simple move for the stage.
				mv = fallbackMove(stage, seat, legal, p.hand, passCount, passType);
			}
			final int[] move = mv;
			final int ms = (int) ((System.nanoTime() - t0) / 1000000);
			// The result goes back with its generation and move number, so deliver can tell
			// whether it is stale.
			mMainHandler.post(() -> deliver(gen, moveNo, isHint, move, ms, p.seat));
		}, "SpadesAI");
		mAIThread.start();
	}

	// runs on the search thread: only the position handed to it is read
	static int[] search(SpadesAI ai, SpadesAI.Position p, int stage, int seat, int[] legal, boolean blind, boolean ten, boolean nilOk,
			int needed, int passCount, int passType, boolean hint) {
		switch (stage) {
		case 2:
			// Blind nil and ten-for-two-hundred are weighed only for real moves, never for hints.
			if (!hint && blind && ai.chooseBlindNil(p)) return new int[] {3, 0, 0, seat};
			if (!hint && ten && ai.choose10for200(p)) return new int[] {10, 0, needed, seat};
			// The bid is clamped to 0..13, with 0 only when nil is allowed.
			int bid = Math.max(nilOk ? 0 : 1, Math.min(13, ai.chooseBid(p, nilOk)));
			return new int[] {2, 0, bid, seat};
		case 4: return new int[] {8, 0, ai.choose10for200(p) ? 1 : 0, seat};
		case 3: {
			// Any pass type but 5 comes from the nil bidder, whose choice differs from its
			// partner's.
			int[] c = ai.choosePass(p, passCount, passType != 5);
			// The pass must have the right number of cards, two different ones when two are due,
			// and every one held.
			boolean ok = c != null && c.length == passCount && (passCount == 1 || c[0] != c[1]);
			for (int i = 0; ok && i < passCount; i++) {
				boolean held = false;
				for (int x : p.hand) held |= x == c[i];
				ok = held;
			}
			return ok ? new int[] {passType, c[0], passCount > 1 ? c[1] : 0, seat} : fallbackMove(stage, seat, legal, p.hand, passCount, passType);
		}
		default: {
			int c = ai.chooseCard(p, legal);
			// A card outside the legal list is replaced by the first legal one.
			for (int x : legal) if (x == c) return new int[] {6, c, 0, seat};
			return new int[] {6, legal[0], 0, seat};
		}
		}
	}

	static int[] fallbackMove(int stage, int seat, int[] legal, int[] hand, int passCount, int passType) {
		// Fallbacks: a bid of 2, declining the proposal, the last cards of the sorted hand, or the
		// first legal card.
		if (stage == 2) return new int[] {2, 0, 2, seat};
		if (stage == 4) return new int[] {8, 0, 0, seat};
		if (stage == 3) return new int[] {passType, hand[hand.length - 1], passCount > 1 ? hand[hand.length - 2] : 0, seat};
		return new int[] {6, legal[0], 0, seat};
	}

	void deliver(int gen, int moveNo, boolean hint, int[] move, int ms, int seat) {
		// A newer search or an abandon owns the thinking state, so a stale result changes nothing.
		if (gen != mSearchGen) return;
		mThinking = false;
		mThinkingHint = false;
		showThinking(-1);
		// Moves made since the search began make its answer useless.
		if (moveNo != mCurMove) return;
		m_lastThinkTime = ms;
		if (!hint) {
			mAIResult = move;
			mAIResultMove = moveNo;
			send(105);
		} else if (move[0] == 2) {
			mChosenBid = move[2];
			send(109);
		} else if (move[0] == 6) {
			mHintCard = move[1];
			mLastMoveWasAHint = true;
			GridSquareBase sq = squareOf(mHintCard);
			if (sq != null && canAnimate()) {
				sq.beingAnimated = true;
				mAnimPhase = PHASE_HINT;
				if (mRedrawHandler == null) mRedrawHandler = new RefreshHandler();
				setupAnimation_Alpha(255, 40, ANIMATION_FRAME_FLOATER, mFastAnimation ? 6 : 10, 3, 30, false);
			} else send(2);
		}
	}

	public void playAIMove() {
		// Plays a result only while it still belongs to the current move and nothing is animating.
		if (mAIResult == null || mAIResultMove != mCurMove || mThinking || viewAccessMode == MODE_ANIMATING) return;
		int[] m = mAIResult;
		mAIResult = null;
		doMove(m[0], m[1], m[2], m[3]);
	}

	public void abandonAISearch() {
		// The generation bump makes any late result get ignored, and the abort flags make running
		// AI methods return early.
		mSearchGen++;
		for (SpadesAI ai : mAI) if (ai != null) ai.mAbort = true;
		mThinking = mThinkingHint = false;
		mAIResult = null;
		if (mActivityHandler != null) {
			mActivityHandler.removeMessages(105);
			mActivityHandler.removeMessages(109);
		}
		showThinking(-1);
	}

	public boolean isAIThinking() { return mThinking; }
	public boolean isHintThinkingInProgress() { return mThinking && mThinkingHint; }
	public boolean lastMoveWasAHint() { return mLastMoveWasAHint; }

	public boolean isMoveValidForHint() {
		return isHumanMove() && !isTrickWaiting() && mTurn == 0 && ((mStage == 2 && !blindNilPending()) || mStage == 5 || mStage == 6);
	}

	public void resetAfterHint() {
		mLastMoveWasAHint = false;
		resetAnimationState();
		invalidate();
	}

	public void showAIDataToast() {
		Toast.makeText(getContext(), "AI " + m_AIStrength[mTurn] + "/" + m_AIStyle[mTurn] + ": " + m_lastThinkTime + " ms", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Every array is cloned, so the search thread never reads state the engine changes later.
	 */
	SpadesAI.Position position(int seat) {
		SpadesAI.Position p = new SpadesAI.Position();
		p.seat = seat;
		p.hand = mHands[seat].clone();
		p.dealer = mDealer;
		p.leader = mLeader;
		p.trick = mTrick.clone();
		p.bids = mBids.clone();
		p.tricks = mTricks.clone();
		p.played = Arrays.copyOf(mPlayed, mPlayedCount);
		p.teamScore = mScore.clone();
		p.teamBags = mBags.clone();
		p.trumpSet = m_rulesJokers;
		p.spadesBroken = mSpadesBroken;
		p.playTo = m_rulesPlayTo;
		p.nilScore = m_rulesNilScore;
		return p;
	}

	// ================================================================ undo, history, reports

	// the move to go back to: the human's last decision, not before the hand's deal or the blind nil choice unless hand undo is on
	int undoTarget(boolean acrossHands) {
		// Unless acrossHands, the search for a move to undo stops at the hand's deal or seat 0's
		// blind nil choice. It returns the latest seat-0 move at or after that point while seat 0
		// is human: with a deal at 40 and seat 0 bidding at 44, it returns 44, and replayTo(44)
		// reopens that bid.
		int floor = 0;
		if (!acrossHands) for (int k = mCurMove - 1; k >= 0; k--) {
			int type = mMoveHistory[k * 4], seat = mMoveHistory[k * 4 + 3];
			if (type == 1 || (seat == 0 && (type == 3 || type == 7))) {
				floor = k + 1;
				break;
			}
		}
		for (int k = mCurMove - 1; k >= floor; k--) {
			int type = mMoveHistory[k * 4];
			if (mMoveHistory[k * 4 + 3] == 0 && type != 1 && m_AIMode[0] == 0) return k;
		}
		return -1;
	}

	public boolean getUndoButtonEnabled() { return !isDemo() && undoTarget(m_undoHandAllowed) >= 0; }

	public void rewindSingleMove(boolean unused) {
		int k = undoTarget(m_undoHandAllowed);
		if (k < 0) return;
		abandonAISearch();
		if (gridDefinition != null) clearAllDraggingAndAnimation();
		// mTotalMoves is kept, so eng_jumpToGivenMove can still go forward until a new move cuts
		// the log.
		int total = mTotalMoves;
		replayTo(k);
		mTotalMoves = total;
		m101Sent = false;
		resetAnimationState();
		layoutCards();
		updateWidgets();
		updateUndoAndMenuButtons(false);
	}

	public void updateUndoAndMenuButtons(boolean unused) {
		// No undoable human move since the last deal or blind nil choice means the hand has just
		// started.
		m_atStartOfHand = undoTarget(false) < 0;
		if (mUndoButton != null) mUndoButton.setAlpha(getUndoButtonEnabled() && IsGameInterruptibleNow() ? 1f : 0.4f);
		if (mMenuButton != null) mMenuButton.setEnabled(IsGameInterruptibleNow());
	}

	public int eng_getCurrentMoveInHistory() { return mCurMove; }
	public int eng_getTotalMovesInHistory() { return mTotalMoves; }

	public void eng_jumpToGivenMove(int n) {
		if (n < 0 || n > mTotalMoves) return;
		boolean shown = mTrickOnShow;
		int total = mTotalMoves;
		replayTo(n);
		mTotalMoves = total;
		// The finished trick stays on show only when jumping back to the latest move.
		mTrickOnShow = shown && n == total;
	}

	public int eng_getCorruption() { return mCorruption; }
	public int eng_getGameStage() { return mStage; }
	public int eng_getHandsPlayed() { return mHandsPlayed; }
	public byte[] eng_getEngVersion() { return "SGV".getBytes(); }
	public int[] eng_getUserBids() { return Arrays.copyOf(mUserBids, mHandsPlayed); }
	public int[] eng_getUserTricks() { return Arrays.copyOf(mUserTricks, mHandsPlayed); }
	/**
	 * Slots beyond the hand's current cards come back as 0.
	 */
	public int[] eng_getHandCards(int seat) { return Arrays.copyOf(mHands[seat], 13); }

	public int[] eng_getScoreData() {
		int[] d = new int[10];
		for (int s = 0; s < 4; s++) {
			// Unbid and blind nil seats both report 100.
			d[s] = mBids[s] == NOT_BID || mBids[s] == BLIND ? 100 : mBids[s];
			d[4 + s] = mTricks[s];
		}
		d[8] = mScore[0];
		d[9] = mScore[1];
		mScoreData = d;
		return d;
	}

	public int[] eng_getScoreTableData() {
		int[] t = mTable.clone();
		t[28] = mScore[0];
		t[29] = mScore[1];
		t[30] = mBags[0];
		t[31] = mBags[1];
		return t;
	}

	public int[] getScoreData_Safe() {
		try {
			return eng_getScoreTableData();
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ================================================================ saved game

	public boolean IsGameSavableNow() { return mMode != -2; }
	public boolean IsGameInterruptibleNow() { return viewAccessMode != MODE_ANIMATING; }

	/**
	 * Layout: magic, version, mode, the fourteen rules, three ints per seat, seed, first dealer,
	 * total and current move, the used log bytes, then the comment flags.
	 */
	public int SaveCurrentGame(OutputStream os) {
		if (mMode == -2) return 0;
		try {
			DataOutputStream d = new DataOutputStream(os);
			d.writeInt(SAVE_MAGIC);
			d.writeInt(SAVE_VERSION);
			d.writeInt(mMode);
			for (int v : rules()) d.writeInt(v);
			for (int s = 0; s < 4; s++) {
				d.writeInt(m_AIStrength[s]);
				d.writeInt(m_AIStyle[s]);
				d.writeInt(m_AIMode[s]);
			}
			d.writeInt(m_seed);
			d.writeInt(mFirstDealer);
			d.writeInt(mTotalMoves);
			d.writeInt(mCurMove);
			d.write(mMoveHistory, 0, mTotalMoves * 4);
			d.writeBoolean(mEarlyCommentThisRoundALL);
			for (boolean b : mEarlyCommentThisRound) d.writeBoolean(b);
			d.flush();
			return 1;
		} catch (IOException e) {
			return -1;
		}
	}

	public int RestoreSavedGame(InputStream is) {
		try {
			DataInputStream d = new DataInputStream(is);
			if (d.readInt() != SAVE_MAGIC || d.readInt() != SAVE_VERSION) return -1;
			int mode = d.readInt();
			int[] r = new int[14];
			for (int i = 0; i < 14; i++) r[i] = d.readInt();
			int[][] ai = new int[3][4];
			for (int s = 0; s < 4; s++) for (int k = 0; k < 3; k++) ai[k][s] = d.readInt();
			int seed = d.readInt(), first = d.readInt(), total = d.readInt(), cur = d.readInt();
			// Limits are checked before the log buffer is sized.
			if (mode < -1 || mode > 0 || first < 0 || first > 3 || total < 0 || total > 100000 || cur < 0 || cur > total) return -1;
			// Room for at least 128 moves, or twice the saved count, so new moves have space.
			byte[] h = new byte[Math.max(4 * 128, total * 4 * 2)];
			d.readFully(h, 0, total * 4);
			boolean all = d.readBoolean();
			boolean[] early = new boolean[4];
			for (int s = 0; s < 4; s++) early[s] = d.readBoolean();
			abandonAISearch();
			mMode = mode;
			setRules(r);
			m_AIStrength = ai[0];
			m_AIStyle = ai[1];
			m_AIMode = ai[2];
			m_seed = seed;
			mFirstDealer = first;
			mMoveHistory = h;
			buildAIs();
			// Replays the whole log first, and rejects the save if any move is refused; only then
			// does it go to the saved position.
			replayTo(total);
			if (mCorruption > 0) return -1;
			replayTo(cur);
			mTotalMoves = total;
			mEarlyCommentThisRoundALL = all;
			mEarlyCommentThisRound = early;
			// A finished match does not send 101 again after restoring.
			m101Sent = mGameOver;
			resetAnimationState();
			layoutCards();
			updateWidgets();
			updateUndoAndMenuButtons(false);
			return mCorruption > 0 ? -1 : 1;
		} catch (IOException | RuntimeException e) {
			return -1;
		}
	}

	// ================================================================ faces, speech bubbles and early comments

	void raise(int seat, int event) { if (!mReplaying && seat >= 1 && seat <= 3 && mBubble[seat] <= 0) mBubble[seat] = event; }

	void raiseBidEvents(int seat) {
		int b = mBids[seat];
		// Only computer seats 1..3 get bubbles, and raise() keeps the first pending event.
		if (seat == 2 && (b == 0 || b == BLIND)) raise(2, FaceManager.EVENT_PlayersParnerBidsNil);
		if (seat == 2 && b >= TEN) raise(2, FaceManager.EVENT_PlayersParnerBids10for200);
		if (seat % 2 == 1 && b >= 6 && b <= 13) raise(seat, FaceManager.EVENT_OpponentBids6orMore);
	}

	void raiseAllBidEvents() {
		int total = 0, nils = 0;
		for (int b : mBids) {
			// A bid equal to TEN (an accepted partner, value 0) is skipped, and 210 counts as 10.
			total += b == TEN ? 0 : bidValue(b);
			if (b == 0 || b == BLIND) nils++;
		}
		if (nils >= 2) raise(2, FaceManager.EVENT_TwoNilBids);
		// The seat is 1 + dealer % 3, which is always a computer seat 1..3.
		if (total > 13) raise(1 + mDealer % 3, FaceManager.EVENT_TotalBidOver13);
	}

	void raiseTrickEvents(int w) {
		int led = suitOf(mLastTrick[mLastLeader]);
		if (mTricksDone == 1 && (mBids[w] == 0 || mBids[w] == BLIND)) raise(w, FaceManager.EVENT_NilPlayerWins1stTrick);
		// Winning an off-suit lead with a spade; the leader complains only if it was an opponent
		// of the winner.
		if (led != 3 && suitOf(mLastTrick[w]) == 3) {
			raise(w, FaceManager.EVENT_WonWithTrump);
			if (mLastLeader != w && mLastLeader % 2 != w % 2) raise(mLastLeader, FaceManager.EVENT_LoseByTrump);
		}
	}

	void raiseHandEvents(int[] round) {
		for (int s = 1; s < 4; s++) {
			int b = mBids[s], t = mTricks[s], team = s % 2;
			if ((b == 0 || b == BLIND) && t == 0) raise(s, FaceManager.EVENT_NilSuccess);
			else if (b > 0 && b < BLIND && t >= b) raise(s, FaceManager.EVENT_MadeBid);
			else if (b > 0 && b < BLIND && b - t >= 2) raise(s, FaceManager.EVENT_missBidBy2Tricks);
			if (round[team] >= 100) raise(s, FaceManager.EVENT_TeamWon100Points);
			if (round[team] <= -100) raise(s, FaceManager.EVENT_TeamLost100Points);
			// mTable[12] and mTable[13] are the two teams' bag cells (c[6]) from endHand.
			if (mTable[team == 0 ? 12 : 13] >= 4) raise(s, FaceManager.EVENT_TeamGot4Bags);
		}
		if (!mGameOver || mReplaying) return;
		for (int s = 1; s < 4; s++) {
			int team = s % 2, diff = mScore[team] - mScore[1 - team], m = Math.abs(diff);
			int[] e = diff > 0 ? new int[] {FaceManager.EVENT_WonMatchByLargeMargin, FaceManager.EVENT_WonMatchByMediumMargin, FaceManager.EVENT_WonMatchBySmallMargin}
					: new int[] {FaceManager.EVENT_LostMatchByLargeMargin, FaceManager.EVENT_LostMatchByMediumMargin, FaceManager.EVENT_LostMatchBySmallMargin};
			// Margins of 200 or more count as large, 100..199 as medium, less as small; a level
			// score clears the bubble.
			mBubble[s] = diff == 0 ? 0 : e[m >= 200 ? 0 : m >= 100 ? 1 : 2];
		}
	}

	public int[] getCharacterBubble() {
		int[] b = mBubble.clone();
		// Reading the bubbles clears them, so each event is handed over once.
		Arrays.fill(mBubble, 0);
		return b;
	}

	public float[] getCharacterHappiness() {
		float[] h = new float[4];
		for (int s = 0; s < 4; s++) {
			int team = s % 2, b = mBids[s];
			// Half plus the score gap over 600, clamped to ±0.35: ahead by 300 gives 0.85 before
			// the bid adjustments.
			float v = 0.5f + Math.max(-0.35f, Math.min(0.35f, (mScore[team] - mScore[1 - team]) / 600f));
			if (b > 0 && b < BLIND && mTricks[s] >= b) v += 0.1f;
			if ((b == 0 || b == BLIND) && mTricks[s] > 0) v -= 0.15f;
			h[s] = Math.max(0f, Math.min(1f, v));
		}
		return h;
	}

	public boolean allowedToMakeEarlyComment() {
		// Early comments are allowed during bidding, the first trick, and the second and third
		// tricks.
		return !isDemo() && !mGameOver && !mEarlyCommentThisRoundALL && (mStage == 2 || mStage == 5 || (mStage == 6 && mTricksDone < 3));
	}

	// ================================================================ widgets

	void updateWidgets() {
		boolean human = isHumanMove() && mTurn == 0 && !isTrickWaiting();
		boolean bn = blindNilPending();
		vis(mNumberPad, human && mStage == 2 && !bn);
		vis(mBlindNilOption, isBlindNilOptionShown());
		vis(mPassOption, human && mStage == 3);
		if (mPassButton != null) mPassButton.setEnabled(mPassSelCount == getNumCardsToPass());
		if (m_speedUpButton != null && (m_tapToPlay || m_tapToClearTrick)) vis(m_speedUpButton, isTrickWaiting());
		if (mPlayerBoxes != null && mPlayerBoxes.length > 0 && mPlayerBoxes[0] != null) mPlayerBoxes[0].setSelected(human);
		for (int s = 0; s < 4; s++) {
			int b = mBids[s];
			// Bid labels stay blank before the first deal; "10*" marks either share of a
			// ten-for-two-hundred.
			text(mBidViews, s, mMode == -2 || mStage == 1 && mHandsPlayed == 0 ? "" : b == NOT_BID ? "-" : b == 0 ? "Nil" : b == BLIND ? "B.Nil" : b >= TEN ? "10*" : String.valueOf(b));
			text(mWonViews, s, mMode == -2 ? "" : String.valueOf(mTricks[s]));
			if (mVoidViews != null && s < mVoidViews.length && mVoidViews[s] != null) {
				LinearLayout v = mVoidViews[s];
				vis(v, mVoids[s] != 0);
				// Child i shows when the seat has the void bit for suit i.
				for (int i = 0; i < Math.min(4, v.getChildCount()); i++) vis(v.getChildAt(i), (mVoids[s] & (1 << i)) != 0);
			}
		}
		for (int t = 0; t < 2; t++) text(mScoreViews, t, mScore[t] + (m_rulesTenBagPenalty > 0 ? " (" + mBags[t] + ")" : ""));
		if (mPlayTo1 != null) mPlayTo1.setText(m_rulesPlayTo < 100 ? "Hands" : "Play to");
		if (mPlayTo2 != null) mPlayTo2.setText(m_rulesPlayTo < 100 ? mHandsPlayed + "/" + m_rulesPlayTo : String.valueOf(m_rulesPlayTo));
	}

	void showThinking(int seat) {
		if (mThinkingViews == null) return;
		// Thinking view i belongs to seat i+1; -1 hides them all.
		for (int i = 0; i < mThinkingViews.length; i++) vis(mThinkingViews[i], i + 1 == seat);
	}

	static void vis(View v, boolean show) { if (v != null) v.setVisibility(show ? View.VISIBLE : View.INVISIBLE); }
	static void text(TextView[] v, int i, String s) { if (v != null && i < v.length && v[i] != null) v[i].setText(s); }

	public View getLastBidText() { return mBidViews == null || isDemo() ? null : mBidViews[mLastBidder]; }

	// ================================================================ the table: layout, animation, drawing

	boolean canAnimate() { return mViewInitialised && gridDefinition != null && importantSquares != null && mControlWidth > 0 && mActivityHandler != null; }

	GridSquareBase sq(int id) { return gridDefinition == null ? null : gridDefinition[0][id]; }

	GridSquareBase squareOf(int card) {
		if (card == 0 || gridDefinition == null) return null;
		// Reverse lookup from a card to the square showing it, or null.
		for (int i = SQUARES - 1; i >= 0; i--) if (mSquareCard[i] == card) return sq(i);
		return null;
	}

	/**
	 * A finished trick on show is drawn in place of the empty current one.
	 */
	int[] shownTrick() { return mTrickOnShow ? mLastTrick : mTrick; }

	// places the hands along the four sides and the trick in the middle; squares 0..51 are hand slots seat*13+i, 52..55 the trick
	void layoutCards() {
		Arrays.fill(mSquareCard, 0);
		for (int s = 0; s < 4; s++) {
			int[] h = mHands[s];
			for (int i = 0; i < h.length && i < 13; i++) mSquareCard[s * 13 + i] = h[i];
		}
		int[] t = shownTrick();
		for (int s = 0; s < 4; s++) mSquareCard[SQ_TRICK + s] = t[s];
		if (gridDefinition == null || mControlWidth <= 0) return;
		// Card width is the smaller of width/7 and height*5/42 (at least 10), height 7/5 of it:
		// 1080 by 1920 gives 154 by 215.
		int w = mControlWidth, h = mControlHeight, cw = Math.max(10, Math.min(w / 7, h * 5 / 42)), ch = cw * 7 / 5;
		int sw = cw * 2 / 3, sh = ch * 2 / 3, cx = w / 2, cy = h / 2 - ch / 4;
		mCardW = cw;
		mCardH = ch;
		for (int s = 0; s < 4; s++) {
			int n = Math.max(1, mHands[s].length);
			for (int i = 0; i < 13; i++) {
				GridSquareBase g = sq(s * 13 + i);
				if (s == 0) {
					// Seat 0's cards overlap by at most three fifths of a card, closer when the
					// hand would overflow the width.
					int step = n > 1 ? Math.min(cw * 3 / 5, (w - cw - 8) / (n - 1)) : 0;
					place(g, (w - cw - step * (n - 1)) / 2 + step * i, h - ch - ch / 10, cw, ch);
				} else if (s == 2) {
					int step = sw / 3;
					place(g, (w - sw - step * (n - 1)) / 2 + step * i, ch / 10, sw, sh);
				} else {
					int step = sw / 4, y0 = (h - sw - step * (n - 1)) / 2 + step * i;
					// Side seats are laid out turned, with width and height swapped.
					place(g, s == 1 ? 4 : w - sh - 4, y0, sh, sw);
				}
			}
		}
		// Trick slots sit around the centre: seat 0 below, 2 above, 1 left, 3 right.
		place(sq(SQ_TRICK), cx - cw / 2, cy + ch / 6, cw, ch);
		place(sq(SQ_TRICK + 2), cx - cw / 2, cy - ch + ch / 6 - ch / 3, cw, ch);
		place(sq(SQ_TRICK + 1), cx - cw - cw * 2 / 5, cy - ch / 3, cw, ch);
		place(sq(SQ_TRICK + 3), cx + cw * 2 / 5, cy - ch / 3, cw, ch);
		invalidate();
	}

	static void place(GridSquareBase g, int x, int y, int w, int h) {
		g.posX = (short) x;
		g.posY = (short) y;
		g.sizeX = (short) w;
		g.sizeY = (short) h;
	}

	@Override
	public void postRefreshGridPositionsSpecific(int newWidth, int newHeight) { layoutCards(); }

	void resetAnimationState() {
		if (gridDefinition == null) return;
		for (GridSquareBase g : gridDefinition[0]) {
			g.beingAnimated = false;
			g.floaterShiftX = g.floaterShiftY = 0;
			g.frameAnimOffset = 0;
			g.floaterAlpha = 255;
		}
		mAnimPhase = PHASE_NONE;
	}

	void startAnimation(int type, int frames) {
		if (mRedrawHandler == null) mRedrawHandler = new RefreshHandler();
		// Fast animation halves the frame count, never going below 2.
		int n = Math.max(2, mFastAnimation ? frames / 2 : frames);
		if (type == ANIMATION_MOVE_MULTI_SHIFT) setupAnimation_Multi_Shift(n, 20);
		else setupAnimation_Multi_Offset(n, 20);
	}

	// the finished trick flies to its winner, after a pause when it follows the last card at once
	void startCollect(boolean pause) {
		// The target lies just off the table on the winner's side.
		int w = mControlWidth, h = mControlHeight, x = mLastWinner == 1 ? -mCardW : mLastWinner == 3 ? w : w / 2 - mCardW / 2;
		int y = mLastWinner == 0 ? h : mLastWinner == 2 ? -mCardH : h / 2 - mCardH / 2;
		for (int s = 0; s < 4; s++) {
			GridSquareBase g = sq(SQ_TRICK + s);
			g.beingAnimated = true;
			g.animShiftX = (short) (x - g.posX);
			g.animShiftY = (short) (y - g.posY);
			// An offset of 100 frames holds the trick still before it flies.
			g.frameAnimOffset = (short) (pause ? 100 : 0);
		}
		if (!isDemo()) send(103);
		mAnimPhase = PHASE_COLLECT;
		startAnimation(ANIMATION_MOVE_MULTI_OFFSET, 15);
	}

	void startDealAnimation() {
		for (int i = 0; i < SQ_TRICK; i++) {
			GridSquareBase g = sq(i);
			g.beingAnimated = true;
			g.animShiftX = (short) (g.posX - (mControlWidth / 2 - g.sizeX / 2));
			g.animShiftY = (short) (g.posY - (mControlHeight / 2 - g.sizeY / 2));
			// Each hand card starts at the table centre and shifts back to its slot.
			g.posX -= g.animShiftX;
			g.posY -= g.animShiftY;
			// Offsets (i%13)*4 + seat deal the cards round by round: square 14, seat 1's second
			// card, starts at 5.
			g.frameAnimOffset = (short) ((i % 13) * 4 + i / 13);
		}
		mAnimPhase = PHASE_MOVE;
		startAnimation(ANIMATION_MOVE_MULTI_OFFSET, 20);
	}

	@Override
	public boolean gameSpecificMakeMove(boolean isPlayer) {
		// A finished collect clears the trick from the table.
		if (mAnimPhase == PHASE_COLLECT) mTrickOnShow = false;
		int phase = mAnimPhase;
		resetAnimationState();
		mAnimPhase = phase;
		layoutCards();
		return true;
	}

	@Override
	public boolean gameSpecificGetNextAnimation() {
		// A card that completed a trick leads straight into its collect, unless a tap is needed to
		// clear it.
		if (mAnimPhase == PHASE_MOVE && mTrickOnShow && !isTrickWaitingAfterAnimation()) {
			startCollect(true);
			return true;
		}
		mAnimPhase = PHASE_NONE;
		updateWidgets();
		return false;
	}

	boolean isTrickWaitingAfterAnimation() { return m_tapToClearTrick && !isDemo() && !mGameOver && mStage != 1; }

	@Override
	public void refreshBoardState(boolean playAI) {
		if (mResizedMidMove) {   // the resize stopped the animation: end the move without it
			mResizedMidMove = false;
			int what = mAnimPhase == PHASE_HINT ? 2 : 0;
			resetAnimationState();
			mTrickOnShow = false;
			layoutCards();
			finishMove(what);
			return;
		}
		if (viewAccessMode != MODE_ANIMATING) {
			// Starts collecting a finished trick that isn't waiting for a tap.
			if (mTrickOnShow && !isTrickWaiting() && canAnimate() && mAnimPhase == PHASE_NONE && mMode != -2) {
				startCollect(false);
				return;
			}
			// A table that can't animate drops the trick at once.
			if (!canAnimate()) mTrickOnShow = false;
			layoutCards();
		}
		updateWidgets();
		invalidate();
	}

	@Override
	public void postAnimationRefreshBoardState(boolean playAI) {
		if (viewAccessMode != MODE_ANIMATING) layoutCards();
		updateWidgets();
		updateUndoAndMenuButtons(false);
		if (mGameOver && !m101Sent && viewAccessMode != MODE_ANIMATING) {
			m101Sent = true;
			// the user's team has won the match: the activity's star burst and its fanfare
			if (getGameOverState() == 6 && getContext() instanceof SpadesFreeActivity) ((SpadesFreeActivity) getContext()).startFlurryAnimation();
			send(101);
		}
	}

	@Override
	public void onSizeChangedSpecific(int newWidth, int newHeight) { mResizedMidMove = viewAccessMode == MODE_ANIMATING && mAnimPhase != PHASE_NONE; }

	@Override
	public int getMaxBitmaps() { return 1; }

	@Override
	public void onDraw(Canvas canvas) {
		if (!mViewInitialised || gridDefinition == null || mMode == -2) return;
		boolean humanPlays = isHumanMove() && mTurn == 0 && (mStage == 5 || mStage == 6) && !isTrickWaiting();
		// Seat 0's cards stay face down until its blind nil choice is made.
		boolean hideOwn = blindNilDue();
		// Seat 0 is drawn last so its hand overlaps the others.
		for (int s : new int[] {1, 2, 3, 0}) for (int i = 0; i < 13; i++) {
			int id = s * 13 + i, c = mSquareCard[id];
			if (c == 0 || sq(id).beingAnimated) continue;
			boolean face = s == 0 && !hideOwn;
			// Illegal cards are dimmed only on the human's turn to play with legal-move display
			// on; selected pass cards are drawn lifted.
			drawSquare(canvas, id, face, face && mShowLegalMoves && humanPlays && !isLegal(0, c), false, selected(c) ? -mCardH / 5 : 0);
		}
		int[] t = shownTrick();
		// The card currently winning the shown trick can be marked.
		int leader = mTrickOnShow ? mLastLeader : mLeader, win = t[leader] != 0 ? winnerOf(t, leader) : -1;
		for (int k = 0; k < 4; k++) {
			int s = (leader + k) % 4;
			if (t[s] != 0 && !sq(SQ_TRICK + s).beingAnimated) drawSquare(canvas, SQ_TRICK + s, true, false, mShowWinning && s == win, 0);
		}
		// Moving squares are drawn last, on top; trick cards face up, seat 0's face up unless
		// hidden.
		for (int id = 0; id < SQUARES; id++) if (sq(id).beingAnimated && mSquareCard[id] != 0)
			drawSquare(canvas, id, id >= SQ_TRICK || (id < 13 && !hideOwn), false, false, 0);
	}

	boolean selected(int c) {
		for (int i = 0; i < mPassSelCount; i++) if (mPassSel[i] == c) return true;
		return false;
	}

	void drawSquare(Canvas canvas, int id, boolean face, boolean dim, boolean mark, int lift) {
		GridSquareBase g = sq(id);
		float x = g.posX + g.floaterShiftX, y = g.posY + g.floaterShiftY + lift, w = g.sizeX, h = g.sizeY, r = w / 10f;
		// The dragged card is drawn fully opaque whatever its floater alpha.
		int alpha = id == mDragId ? 255 : g.floaterAlpha;
		mRect.set(x, y, x + w, y + h);
		mCardPaint.setStyle(Paint.Style.FILL);
		int c = mSquareCard[id];
		if (face) {
			mCardPaint.setColor(dim ? 0xffb0b0b0 : 0xffffffff);
			mCardPaint.setAlpha(alpha);
			canvas.drawRoundRect(mRect, r, r, mCardPaint);
			// Hearts and diamonds (suits 0 and 1) and the big joker are drawn in the red colour.
			boolean joker = (c & 15) == 15, red = joker ? c == SpadesAI.BIG_JOKER : (c >> 4) < 2;
			mTextPaint.setColor(red ? 0xffc00000 : 0xff000000);
			mTextPaint.setAlpha(alpha);
			mTextPaint.setFakeBoldText(true);
			String rank = joker ? "JK" : new String[] {"", "", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A"}[c & 15];
			String suit = joker ? "\u2605" : new String[] {"\u2665", "\u2666", "\u2663", "\u2660"}[c >> 4];
			mTextPaint.setTextAlign(Paint.Align.LEFT);
			mTextPaint.setTextSize(w * 0.3f);
			canvas.drawText(rank, x + w * 0.08f, y + w * 0.32f, mTextPaint);
			canvas.drawText(suit, x + w * 0.08f, y + w * 0.62f, mTextPaint);
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			mTextPaint.setTextSize(w * 0.55f);
			canvas.drawText(suit, x + w * 0.58f, y + h * 0.8f, mTextPaint);
		} else {
			int[] backs = {0xff1c3f94, 0xff9a1c1c, 0xff1c7a34, 0xffb01020};
			// The back colour follows mPieceSelection, clamped to the four choices.
			mCardPaint.setColor(backs[Math.max(0, Math.min(3, mPieceSelection))]);
			mCardPaint.setAlpha(alpha);
			canvas.drawRoundRect(mRect, r, r, mCardPaint);
			mCardPaint.setStyle(Paint.Style.STROKE);
			mCardPaint.setColor(mPieceSelection == 3 ? 0xff1c7a34 : 0xffffffff);
			mCardPaint.setStrokeWidth(Math.max(1f, w / 20f));
			mRect.inset(w / 8f, w / 8f);
			canvas.drawRoundRect(mRect, r, r, mCardPaint);
			canvas.drawLine(mRect.left, mRect.top, mRect.right, mRect.bottom, mCardPaint);
			canvas.drawLine(mRect.left, mRect.bottom, mRect.right, mRect.top, mCardPaint);
			// The inset is undone so the border below uses the full card rectangle.
			mRect.inset(-w / 8f, -w / 8f);
		}
		mCardPaint.setStyle(Paint.Style.STROKE);
		// A marked card gets a thick border at full alpha.
		mCardPaint.setStrokeWidth(mark ? Math.max(3f, w / 14f) : 1.5f);
		mCardPaint.setColor(mark ? 0xffffc000 : 0xff404040);
		mCardPaint.setAlpha(mark ? 255 : alpha);
		canvas.drawRoundRect(mRect, r, r, mCardPaint);
	}

	// ================================================================ touch: tap or drag a card, select cards to pass, tap to clear a trick

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Touch is ignored unless the board is in play, unlocked and not animating.
		if (!mViewInitialised || gridDefinition == null || mMode == -2 || mGameOver || mInactive || viewAccessMode != MODE_GAMEPLAY) return true;
		short x = (short) e.getX(), y = (short) e.getY();
		mCurrentPointerX = x;
		mCurrentPointerY = y;
		mCurrentPointerTime = e.getEventTime();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mPointerDownTime = e.getEventTime();
			mDragId = -1;
			// While a trick waits, a touch down does nothing and the lift clears the trick.
			if (isTrickWaiting()) break;
			int id = cardAt(x, y);
			if (id >= 0 && gameSpecificIsLegalDragTarget(id)) {
				mDragId = id;
				mDragStartX = x;
				mDragStartY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Cards chosen for passing are selected by tap and never dragged.
			if (mDragId >= 0 && mStage != 3) gameSpecificDragFunction(x, y);
			break;
		case MotionEvent.ACTION_UP:
			mPointerUpTime = e.getEventTime();
			if (isTrickWaiting()) {
				vis(m_speedUpButton, false);
				startCollect(false);
				break;
			}
			if (mDragId >= 0) gameSpecificFinishDrag(x, y);
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragId >= 0) {
				sq(mDragId).floaterShiftX = sq(mDragId).floaterShiftY = 0;
				mDragId = -1;
				invalidate();
			}
			break;
		}
		return true;
	}

	int cardAt(int x, int y) {
		// Tests from the top card down, since later cards overlap earlier ones; a selected card's
		// raised area counts.
		for (int i = mHands[0].length - 1; i >= 0; i--) {
			GridSquareBase g = sq(i);
			int lift = selected(mSquareCard[i]) ? -mCardH / 5 : 0;
			if (x >= g.posX && x < g.posX + g.sizeX && y >= g.posY + lift && y < g.posY + g.sizeY + lift) return i;
		}
		return -1;
	}

	@Override
	public boolean gameSpecificIsLegalDragTarget(int id) {
		// Only seat 0's hand squares, on its turn to pass or play, while no search runs.
		return id >= 0 && id < 13 && !mThinking && isHumanMove() && mTurn == 0 && !isTrickWaiting() && (mStage == 3 || mStage == 5 || mStage == 6);
	}

	@Override
	public int gameSpecificDragFunction(short x, short y) {
		GridSquareBase g = sq(mDragId);
		g.floaterShiftX = (short) (x - mDragStartX);
		g.floaterShiftY = (short) (y - mDragStartY);
		invalidate();
		return 0;
	}

	@Override
	public int gameSpecificFinishDrag(short x, short y) {
		int id = mDragId, c = mSquareCard[id];
		// Movement under a third of a card width in both directions counts as a tap.
		boolean tap = Math.abs(x - mDragStartX) < mCardW / 3 && Math.abs(y - mDragStartY) < mCardW / 3;
		if (mStage == 3) {
			if (tap) {
				// Deselecting moves the second choice into the first slot; once full, a new tap
				// replaces the last choice.
				if (selected(c)) {
					mPassSelCount--;
					if (mPassSel[0] == c) mPassSel[0] = mPassSel[1];
				}
				else if (mPassSelCount < getNumCardsToPass()) mPassSel[mPassSelCount++] = c;
				else mPassSel[mPassSelCount - 1] = c;
			}
			mDragId = -1;
			updateWidgets();
			invalidate();
			return 0;
		}
		// A card is played by a tap when tap-to-play is on, or by a release more than a quarter
		// card above the hand.
		boolean play = (m_tapToPlay && tap) || y < sq(0).posY - mCardH / 4;
		if (play) {
			int bad = illegality(0, c);
			if (bad == 0) {
				doMove(6, c, 0, 0);
				mDragId = -1;
				return 1;
			}
			// A refused card reports its illegal-move type with 107 and drops back into the hand.
			mIllegalMoveType = bad - 1;
			send(107);
		}
		sq(id).floaterShiftX = sq(id).floaterShiftY = 0;
		mDragId = -1;
		invalidate();
		return 0;
	}
}
