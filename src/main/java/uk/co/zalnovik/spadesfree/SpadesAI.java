package uk.co.zalnovik.spadesfree;

import java.util.Random;

// The computer players of SpadesGridView: bids, blind nil and 10-for-200 decisions, passes and card play.
final class SpadesAI {

	// trump sets, as matchOpt8_vals/jokersetNames: RULE_NORM, RULE_NYC, RULE_BAR, RULE_DEU, RULE_JOK
	static final int TRUMPS_NORM = 0, TRUMPS_NYC = 1, TRUMPS_BAR = 2, TRUMPS_DEU = 3, TRUMPS_JOK = 4;
	static final int LITTLE_JOKER = 15, BIG_JOKER = 31, TWO_DIAMONDS = 18, TWO_SPADES = 50, TWO_HEARTS = 2, TWO_CLUBS = 34;

	// what the engine knows at the mover's turn; the AI reads only the mover's own hand
	static final class Position {
		int seat;                      // the seat to move: 0 S, 1 W, 2 N, 3 E
		int[] hand;                    // its cards
		int dealer;
		int leader;                    // seat that led the current trick
		int[] trick = new int[4];      // card each seat played to the current trick, 0 if none yet
		int[] bids = new int[4];       // -1 not yet bid, 0 nil, 100 blind nil, 200+b ten-for-two-hundred, else the bid
		int[] tricks = new int[4];     // tricks won this hand
		int[] played = new int[0];     // every card played this hand, in order
		int[] teamScore = new int[2];  // [0] N/S, [1] E/W
		int[] teamBags = new int[2];
		int trumpSet;
		boolean spadesBroken;
		int playTo;                    // points (300, 500) or hands (4..16) as m_rulesPlayTo
		int nilScore;                  // m_rulesNilScore
	}

	final int mStrength, mStyle, mAggressive, mEncourageNils;
	final Random mRandom;
	volatile boolean mAbort;

	SpadesAI(int strength, int style, int aggressive, int encourageNils, Random random) {
		mStrength = strength;
		mStyle = style;
		mAggressive = aggressive;
		mEncourageNils = encourageNils;
		mRandom = random;
	}

	// the suit a card follows as: spades (3) for the jokers and, under NYC and DEU, the two of diamonds
	static int suitOf(int card, int trumpSet) {
		if (card == LITTLE_JOKER || card == BIG_JOKER) return 3;
		if (card == TWO_DIAMONDS && (trumpSet == TRUMPS_NYC || trumpSet == TRUMPS_DEU)) return 3;
		return card >> 4;
	}

	// the order of cards within a suit; every spade beats every card of another suit
	static int powerOf(int card, int trumpSet) {
		if (suitOf(card, trumpSet) != 3) return card & 15;
		if (card == BIG_JOKER) return 131;
		if (card == LITTLE_JOKER) return 130;
		if (card == TWO_DIAMONDS) return 129;
		if (card == TWO_SPADES && trumpSet != TRUMPS_NORM && trumpSet != TRUMPS_JOK) return 128;
		return 100 + (card & 15);
	}

	// whether the trump set deals this card: the joker sets take out two deuces to make room for the jokers
	static boolean inDeck(int card, int trumpSet) {
		int rank = card & 15, suit = card >> 4;
		if (rank == 15) return card == LITTLE_JOKER || card == BIG_JOKER ? trumpSet == TRUMPS_NYC || trumpSet == TRUMPS_BAR || trumpSet == TRUMPS_JOK : false;
		if (rank < 2 || suit > 3) return false;
		if (trumpSet == TRUMPS_NYC) return card != TWO_HEARTS && card != TWO_CLUBS;
		if (trumpSet == TRUMPS_BAR || trumpSet == TRUMPS_JOK) return card != TWO_HEARTS && card != TWO_DIAMONDS;
		return true;
	}

	// the bid, 0 (nil) to 13
	int chooseBid(Position p, boolean nilAllowed) {
		int bid = 0;
		for (int card : p.hand) if (powerOf(card, p.trumpSet) >= 112 || (card & 15) == 14) bid++;
		return Math.max(nilAllowed ? 0 : 1, Math.min(13, bid));
	}

	boolean chooseBlindNil(Position p) {
		return false;
	}

	boolean choose10for200(Position p) {
		return false;
	}

	// the cards to pass, count of them
	int[] choosePass(Position p, int count, boolean fromNilBidder) {
		int[] pass = new int[count];
		System.arraycopy(p.hand, 0, pass, 0, count);
		return pass;
	}

	// the card to play, one of legal
	int chooseCard(Position p, int[] legal) {
		return legal[0];
	}
}
