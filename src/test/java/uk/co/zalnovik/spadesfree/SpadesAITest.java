/*
 * Tests the SpadesAI player on its own, with a small rules harness around it. Cards are ints made
 * of a suit base of 0, 16, 32 or 48 plus a rank. playHand deals a shuffled deck, asks each seat in
 * turn for a bid, makes the passes after any nil bid, plays all thirteen tricks while checking
 * every answer is legal, and scores the hand. The other tests give the AI single positions and
 * check its bids, blind nil and 10-for-200 choices, passes, card play and abort. Randomness comes
 * from seeded Random objects, or from one fixed at 0.99, so each result repeats.
 */
package uk.co.zalnovik.spadesfree;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class SpadesAITest {
	/**
	 * Suit bases are 16 apart and ranks run from 2 to 14, so S + 14 is the ace of spades and H + 2
	 * the two of hearts; suit index 3, spades, is what suitOf reports for the S range.
	 */
	static final int H = 0, D = 16, C = 32, S = 48;
	/**
	 * STRONG holds the six top spades and high side cards; POOR holds only low cards.
	 */
	static final int[] STRONG = { S + 14, S + 13, S + 12, S + 11, S + 10, S + 9, H + 14, D + 14, C + 14, H + 13, D + 13, C + 13, H + 12 };
	static final int[] POOR = { H + 2, H + 3, H + 4, H + 5, D + 2, D + 3, D + 4, C + 2, C + 3, C + 4, C + 5, S + 2, S + 3 };

	/**
	 * The two middle constructor arguments are fixed at 3 and 3; the seed makes each AI's choices
	 * repeat.
	 */
	static SpadesAI ai(int strength, int style, long seed) {
		return new SpadesAI(strength, style, 3, 3, new Random(seed));
	}

	/**
	 * With no bids given, or any count other than four, every seat's bid is -1; playHand starts
	 * from this and fills in each bid.
	 */
	static SpadesAI.Position pos(int seat, int[] hand, int... bids) {
		SpadesAI.Position p = new SpadesAI.Position();
		p.seat = seat;
		p.hand = hand;
		p.playTo = 500;
		p.nilScore = 100;
		p.bids = bids.length == 4 ? bids : new int[] { -1, -1, -1, -1 };
		return p;
	}

	static boolean has(int[] cards, int c) {
		for (int x : cards) if (x == c) return true;
		return false;
	}

	/**
	 * Assumes c occurs exactly once in cards, so the result has one slot fewer.
	 */
	static int[] without(int[] cards, int c) {
		int[] r = new int[cards.length - 1];
		for (int i = 0, j = 0; i < cards.length; i++) if (cards[i] != c) r[j++] = cards[i];
		return r;
	}

	// the rules: follow suit when possible; lead a spade only once spades are broken or when the hand holds nothing else
	static int[] legal(int[] hand, int led, boolean broken, int ts) {
		List<Integer> l = new ArrayList<>();
		for (int c : hand) {
			int s = SpadesAI.suitOf(c, ts);
			// canFollow and onlySpades are worked out over the whole hand for each card, which is
			// simple but does the same sum 13 times.
			boolean canFollow = false, onlySpades = true;
			for (int x : hand) {
				canFollow |= SpadesAI.suitOf(x, ts) == led;
				onlySpades &= SpadesAI.suitOf(x, ts) == 3;
			}
			// When a suit was led, a card is legal if it follows suit or the hand cannot follow.
			// On a lead, any non-spade is legal, and a spade once spades are broken or when only
			// spades are left.
			if (led >= 0 ? !canFollow || s == led : broken || onlySpades || s != 3) l.add(c);
		}
		return l.stream().mapToInt(Integer::intValue).toArray();
	}

	// deals, bids, passes after a nil and plays one hand; every bid, pass and card is checked; returns the score of N/S less E/W
	static int playHand(SpadesAI[] ai, long seed, int ts, boolean nilAllowed) {
		List<Integer> deck = new ArrayList<>();
		// inDeck chooses the 52 cards in use for trump set ts out of 64 codes, as the assert
		// checks.
		for (int c = 0; c < 64; c++) if (SpadesAI.inDeck(c, ts)) deck.add(c);
		assertEquals(52, deck.size());
		Collections.shuffle(deck, new Random(seed));
		int[][] hands = new int[4][13];
		// Card i goes to hand i & 3 at slot i >> 2, a round-robin deal of 13 cards each.
		for (int i = 0; i < 52; i++) hands[i & 3][i >> 2] = deck.get(i);
		// The dealer comes from the seed's low two bits, so seeds spread the deal around the
		// table.
		int dealer = (int) (seed & 3);
		SpadesAI.Position p = pos(0, null);
		p.trumpSet = ts;
		p.dealer = dealer;
		// Bidding starts left of the dealer and goes round: with dealer 2, seats 3, 0, 1 and then
		// 2 bid.
		for (int i = 1; i <= 4; i++) {
			p.seat = (dealer + i) & 3;
			p.hand = hands[p.seat];
			int b = ai[p.seat].chooseBid(p, nilAllowed);
			// A bid of 0 is accepted only when nil is allowed.
			assertTrue(b >= (nilAllowed ? 0 : 1) && b <= 13);
			p.bids[p.seat] = b;
		}
		// For each nil bidder s, s and its partner s + 2 each choose two cards, the nil bidder
		// first, marked by the third argument.
		for (int s = 0; s < 4; s++) if (p.bids[s] == 0) {
			int[][] pass = new int[2][];
			for (int k = 0; k < 2; k++) {
				p.seat = (s + 2 * k) & 3;
				p.hand = hands[p.seat];
				pass[k] = ai[p.seat].choosePass(p, 2, k == 0);
				assertTrue(pass[k][0] != pass[k][1] && has(p.hand, pass[k][0]) && has(p.hand, pass[k][1]));
			}
			for (int k = 0; k < 2; k++) for (int j = 0; j < 2; j++) {
				int[] h = hands[(s + 2 * k) & 3];
				// Each card given is overwritten, in the giver's hand, by the card received in the
				// same slot, so both hands stay at 13.
				h[indexOf(h, pass[k][j])] = pass[1 - k][j];
			}
		}
		// The seat after the dealer leads the first trick, and each trick's winner leads the next.
		int leader = (dealer + 1) & 3;
		for (int t = 0; t < 13; t++) {
			Arrays.fill(p.trick, 0);
			p.leader = leader;
			int led = -1;
			for (int i = 0; i < 4; i++) {
				p.seat = (leader + i) & 3;
				p.hand = hands[p.seat];
				int[] legal = legal(p.hand, led, p.spadesBroken, ts);
				int c = ai[p.seat].chooseCard(p, legal);
				assertTrue("seat " + p.seat + " played " + c + " of " + Arrays.toString(legal), has(legal, c));
				// The first card played sets the led suit for the rest of the trick.
				if (led < 0) led = SpadesAI.suitOf(c, ts);
				p.spadesBroken |= SpadesAI.suitOf(c, ts) == 3;
				p.trick[p.seat] = c;
				hands[p.seat] = without(p.hand, c);
				// played grows by one card each time, giving the AI the whole history of the hand.
				p.played = Arrays.copyOf(p.played, p.played.length + 1);
				p.played[p.played.length - 1] = c;
			}
			// Each card that beats the card of the current best seat takes over, so leader ends as
			// the winner and so leads the next trick.
			for (int s = 0; s < 4; s++) if (SpadesAI.beats(p.trick[s], p.trick[leader], led, ts)) leader = s;
			p.tricks[leader]++;
		}
		int score = 0;
		for (int team = 0; team < 2; team++) {
			int bid = 0, won = 0;
			for (int s = team; s < 4; s += 2) {
				// A nil bid scores 100 if that seat took no trick and -100 otherwise; team 1's
				// amounts are negated, so score is North/South minus East/West.
				if (p.bids[s] == 0) score += (p.tricks[s] == 0 ? 100 : -100) * (team == 0 ? 1 : -1);
				bid += p.bids[s];
				won += p.tricks[s];
			}
			// A made contract scores 10 per bid trick plus 1 per overtrick; a failed one scores
			// -10 per bid trick. Bid 5 and 7 won gives 52; bid 5 and 4 won gives -50. A nil's 0
			// adds nothing to the team's bid.
			score += (won >= bid ? 10 * bid + won - bid : -10 * bid) * (team == 0 ? 1 : -1);
		}
		return score;
	}

	static int indexOf(int[] a, int c) {
		for (int i = 0; i < a.length; i++) if (a[i] == c) return i;
		// Reaching here means a pass named a card its hand lacks.
		throw new AssertionError("no card " + c);
	}

	@Test
	public void everyBidPassAndCardIsLegalOverManyDeals() {
		// Styles are bit flags, and the last one combines three of them.
		int[] strengths = { 5, 14, 21, 25, 26, 28 }, styles = { 0, 4, 32, 128, 512, 8 | 64 | 256 };
		for (int d = 0; d < 40; d++) {
			SpadesAI[] ai = new SpadesAI[4];
			// Each deal rotates strengths and styles across the seats and sets the two middle
			// arguments to values from 1 to 5.
			for (int s = 0; s < 4; s++) ai[s] = new SpadesAI(strengths[(d + s) % 6], styles[(d + 2 * s) % 6], 1 + (d + s) % 5, 1 + (d * s) % 5, new Random(d * 4 + s));
			// The trump set cycles 0 to 4, and every third deal forbids nil.
			playHand(ai, d, d % 5, d % 3 != 0);
		}
	}

	@Test
	public void strongerLevelsScoreMore() {
		int strong = 0;
		// Each deal is played twice, with strength 21 on North/South and then on East/West.
		for (int d = 0; d < 40; d++) for (int swap = 0; swap < 2; swap++) {
			SpadesAI[] ai = new SpadesAI[4];
			for (int s = 0; s < 4; s++) ai[s] = ai((s & 1) == swap ? 21 : 5, 0, d * 4 + s);
			// The second score is negated, so strong adds up the strong side's margin over all 80
			// hands.
			strong += playHand(ai, 1000 + d, 0, true) * (swap == 0 ? 1 : -1);
		}
		assertTrue("strong side's margin " + strong, strong > 1500);
	}

	@Test
	public void bidsFromTheHandAndNilOnlyWhenAllowed() {
		for (int strength : new int[] { 5, 14, 21, 26, 28 }) for (int style : new int[] { 0, 32, 128 }) {
			// Each AI is seeded with its strength; the poor hand is asked with nil forbidden, so
			// it must still bid 1 to 3.
			int strong = ai(strength, style, strength).chooseBid(pos(1, STRONG), true), poor = ai(strength, style, strength).chooseBid(pos(1, POOR), false);
			assertTrue(strength + "/" + style + ": " + strong + " vs " + poor, strong >= 7 && poor >= 1 && poor <= 3);
			// Only strength 28 must bid nil on the poor hand when nil is allowed.
			if (strength == 28) assertEquals(0, ai(strength, style, strength).chooseBid(pos(1, POOR), true));
		}
		// The AIs differ in style, 32 against 128, and in the third argument, 5 against 1; the
		// first must bid higher on the same strong hand.
		int bold = new SpadesAI(21, 32, 5, 3, new Random(1)).chooseBid(pos(1, STRONG), true), shy = new SpadesAI(21, 128, 1, 3, new Random(1)).chooseBid(pos(1, STRONG), true);
		assertTrue(bold + " vs " + shy, bold > shy);
		// a partner's ten tricks leave little for this hand
		assertTrue(ai(28, 0, 1).chooseBid(pos(1, STRONG, -1, -1, -1, 10), true) <= 3);
	}

	@Test
	public void blindNilWhenFarBehindAndTenForTwoHundredOnStrength() {
		// Seat 1 is on team 1, so with team scores {420, 0} it trails by 420 and goes blind nil.
		// With the scores swapped, and style 512, it does not.
		SpadesAI.Position p = pos(1, POOR, 3, -1, -1, -1);
		p.teamScore = new int[] { 420, 0 };
		assertTrue(ai(21, 0, 1).chooseBlindNil(p));
		p.teamScore = new int[] { 0, 420 };
		assertFalse(ai(21, 512, 1).chooseBlindNil(p));
		// Seat 1 is asked with its partner, seat 3, having bid 4 already.
		assertTrue(ai(21, 0, 1).choose10for200(pos(1, STRONG, 3, -1, -1, 4)));
		assertFalse(ai(21, 0, 1).choose10for200(pos(1, POOR, 3, -1, -1, 4)));
		// the answer to a partner's proposal comes from this hand too
		assertTrue(ai(21, 0, 1).choose10for200(pos(3, STRONG, -1, 210, -1, -1)));
		assertFalse(ai(21, 0, 1).choose10for200(pos(3, POOR, -1, 210, -1, -1)));
	}

	@Test
	public void theNilBidderPassesItsDangerAndThePartnerItsLowCards() {
		int[] hand = { S + 14, H + 13, H + 2, D + 3, D + 4, C + 5, C + 6, C + 7, S + 2, S + 3, D + 8, D + 9, H + 7 };
		// The same hand sits in seat 1 as the nil bidder, whose bid is 0, and in seat 3 as its
		// partner; true marks the nil bidder's side.
		int[] nil = ai(21, 0, 1).choosePass(pos(1, hand, 3, 0, 4, -1), 2, true), partner = ai(21, 0, 1).choosePass(pos(3, hand, 3, 0, 4, -1), 2, false);
		Arrays.sort(nil);
		Arrays.sort(partner);
		// The nil bidder gives away the ace of spades and the king of hearts; the partner gives
		// its two lowest cards.
		assertArrayEquals(new int[] { H + 13, S + 14 }, nil);
		assertArrayEquals(new int[] { H + 2, D + 3 }, partner);
	}

	// a trick in progress at the first trick: leader and the cards played so far, in order
	static int play(SpadesAI ai, int seat, int[] hand, int[] bids, int leader, int... cards) {
		SpadesAI.Position p = pos(seat, hand, bids);
		p.leader = leader;
		// Cards fill the seats in play order from the leader, wrapping round with & 3.
		for (int i = 0; i < cards.length; i++) p.trick[(leader + i) & 3] = cards[i];
		p.played = cards.clone();
		// With no card played, the led suit worked out from hand[0] goes unused, because legal is
		// given -1 then.
		int led = SpadesAI.suitOf(cards.length > 0 ? cards[0] : hand[0], 0);
		return ai.chooseCard(p, legal(hand, cards.length > 0 ? led : -1, false, 0));
	}

	static SpadesAI steady() {
		// Only nextDouble is fixed; other draws keep the normal Random behaviour.
		return new SpadesAI(21, 0, 3, 3, new Random() {
			@Override
			public double nextDouble() {
				return 0.99; // no slips
			}
		});
	}

	@Test
	public void nilsAreDuckedCoveredAndSet() {
		int[] hand = { H + 14, H + 12, H + 5, H + 2, D + 3, D + 9, C + 4, C + 10, C + 13, S + 4, S + 9, S + 12, D + 11 };
		SpadesAI ai = steady();
		// the nil bidder sheds its queen under the king; with nothing of the suit it sheds its most dangerous card
		assertEquals(H + 12, play(ai, 1, hand, new int[] { 3, 0, 4, 3 }, 0, H + 13));
		// With all four hearts gone the hand cannot follow the led nine, so it sheds a card from
		// another suit.
		assertEquals(C + 13, play(ai, 1, without(without(without(without(hand, H + 14), H + 12), H + 5), H + 2), new int[] { 3, 0, 4, 3 }, 0, H + 9));
		// the nil's partner takes over its winning queen, or, with no nil, leaves the trick to it
		int[] east = { H + 14, H + 2, D + 3, D + 9, C + 4, C + 10, C + 13, S + 4, S + 9, S + 12, D + 11, C + 2, D + 2 };
		// Seat 1's bid of 0 makes it the nil bidder; in the next line that bid becomes 2, and
		// nothing else changes.
		assertEquals(H + 14, play(ai, 3, east, new int[] { 3, 0, 4, 3 }, 0, H + 3, H + 12, H + 4));
		assertEquals(H + 2, play(ai, 3, east, new int[] { 3, 2, 4, 3 }, 0, H + 3, H + 12, H + 4));
		// against a nil that is winning the trick: stay under it; with no nil, take the trick
		int[] north = { H + 10, H + 8, D + 3, D + 9, C + 4, C + 10, C + 13, S + 4, S + 9, S + 12, D + 11, C + 2, D + 2 };
		// Seat 2 plays after the 3 and the nil bidder's 9: it keeps under with the 8, and when
		// seat 1 bid 2 instead it wins with the 10.
		assertEquals(H + 8, play(ai, 2, north, new int[] { 3, 0, 2, 3 }, 0, H + 3, H + 9));
		assertEquals(H + 10, play(ai, 2, north, new int[] { 3, 2, 2, 3 }, 0, H + 3, H + 9));
	}

	@Test
	public void ducksOnceTheBidIsMadeAndTakesWhileShort() {
		int[] hand = { C + 13, C + 10, C + 2, D + 5, H + 6 };
		// Seat 3 is partnered with seat 1. Their bids are 1 + 2 = 3 and their tricks 2 + 3 = 5, so
		// the contract is made and it ducks with the 10 under the jack.
		SpadesAI.Position p = pos(3, hand, 2, 2, 2, 1);
		p.tricks = new int[] { 2, 3, 1, 2 };
		p.trick = new int[] { C + 11, C + 3, C + 4, 0 };
		p.played = new int[] { C + 11, C + 3, C + 4 };
		int[] legal = { C + 13, C + 10, C + 2 };
		assertEquals(C + 10, steady().chooseCard(p, legal));
		p.bids[3] = 5;
		// Raising seat 3's bid to 5 makes the team bid 7 against 5 tricks, so it takes the trick
		// with the king.
		assertEquals(C + 13, steady().chooseCard(p, legal));
	}

	@Test
	public void abandonsTheSearchWhenAborted() {
		// One-element arrays let the anonymous Random both count draws and reach the AI it belongs
		// to.
		int[] draws = { 0 };
		SpadesAI[] ai = new SpadesAI[1];
		ai[0] = new SpadesAI(28, 0, 3, 3, new Random(5) {
			@Override
			protected int next(int bits) {
				// mAbort is set at the 40th draw and stays set for the bid and pass calls that
				// follow.
				if (++draws[0] == 40) ai[0].mAbort = true;
				return super.next(bits);
			}
		});
		SpadesAI.Position p = pos(1, STRONG, 3, -1, -1, -1);
		int[] legal = legal(STRONG, -1, false, 0);
		assertTrue(has(legal, ai[0].chooseCard(p, legal)));
		// Fewer than 200 draws, in total across all three calls, shows the search stopped early
		// while every answer stayed legal.
		assertTrue("random draws " + draws[0], draws[0] < 200);
		int bid = ai[0].chooseBid(p, true);
		assertTrue(bid >= 0 && bid <= 13);
		int[] pass = ai[0].choosePass(p, 2, true);
		assertTrue(has(STRONG, pass[0]) && has(STRONG, pass[1]) && pass[0] != pass[1]);
		assertTrue("random draws " + draws[0], draws[0] < 200);
	}
}
