package uk.co.zalnovik.spadesfree;

import java.util.Arrays;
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
	long mDeadline;                    // the time budget of a search (System.currentTimeMillis), 0 for none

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

	static final int K_Strange = 4, K_Aggression = 32, K_Timidity = 128, K_Special = 512;

	private boolean style(int bit) {
		return (mStyle & bit) != 0;
	}

	private int skill() {
		return Math.max(1, Math.min(28, mStrength));
	}

	// 1..5 with 3 neutral; dialog 36 may hand in 0..4
	private static int tune(int v) {
		return Math.max(1, Math.min(5, v));
	}

	static boolean isNil(int bid) {
		return bid == 0 || bid == 100;
	}

	// the tricks a bid asks for: nil and blind nil none, ten-for-two-hundred its own part
	static int value(int bid) {
		return bid < 0 || isNil(bid) ? 0 : bid >= 200 ? bid - 200 : bid;
	}

	static boolean beats(int a, int b, int led, int ts) {
		int sa = suitOf(a, ts), sb = suitOf(b, ts);
		if (sa != 3 && sa != led) return false;
		if (sb != 3 && sb != led) return true;
		return powerOf(a, ts) > powerOf(b, ts);
	}

	static int count(int[] hand, int suit, int ts) {
		int n = 0;
		for (int c : hand) if (suitOf(c, ts) == suit) n++;
		return n;
	}

	// follow suit when possible; no spade lead before spades are broken unless the hand holds nothing else
	static int[] legalCards(int[] hand, int led, boolean broken, int ts) {
		int want = led >= 0 ? led : broken || count(hand, 3, ts) == hand.length ? -1 : -3;
		int n = 0;
		int[] out = new int[hand.length];
		for (int c : hand) {
			int s = suitOf(c, ts);
			if (want == -1 || (want == -3 ? s != 3 : s == want)) out[n++] = c;
		}
		return n == 0 ? hand.clone() : Arrays.copyOf(out, n);
	}

	private static boolean nilOn(Position p, int seat) {
		return isNil(p.bids[seat]) && p.tricks[seat] == 0;
	}

	// tricks a team still needs for its bid; nil bidders' tricks don't count; -99 when the team bid only nils
	private static int need(Position p, int team) {
		int bid = 0, won = 0;
		boolean any = false;
		for (int s = team; s < 4; s += 2) if (!isNil(p.bids[s])) {
			any = true;
			bid += value(p.bids[s]);
			won += p.tricks[s];
		}
		return any ? bid - won : -99;
	}

	// what the mover knows at its turn: cards still out (as well as its level remembers them), voids, the trick so far
	private final class Know {
		final Position p;
		final int ts, me, part, skill;
		final boolean[] out = new boolean[64];
		final boolean[][] voids = new boolean[4][4];
		final int[] playedBy = new int[4];
		final int[][] byCards = new int[4][13];   // the cards each seat played
		int led = -1, win, winSeat = -1, inTrick, after = 3;

		Know(Position p, int skill) {
			this.p = p;
			this.skill = skill;
			ts = p.trumpSet;
			me = p.seat;
			part = (me + 2) & 3;
			for (int c = 0; c < 64; c++) out[c] = inDeck(c, ts);
			for (int c : p.hand) out[c] = false;
			int[] pl = p.played;
			for (int c : pl) if (skill >= 20 || skill >= 10 && (suitOf(c, ts) == 3 || (c & 15) >= 10)) out[c] = false;
			for (int c : p.trick) if (c != 0) {
				out[c] = false;
				inTrick++;
			}
			int lead = inTrick > 0 ? p.leader : me;
			if (inTrick > 0) {
				led = suitOf(p.trick[lead], ts);
				after = 3 - inTrick;
				for (int i = 0; i < inTrick; i++) {
					int s = (lead + i) & 3, c = p.trick[s];
					byCards[s][playedBy[s]++] = c;
					if (suitOf(c, ts) != led) voids[s][led] = true;
					if (winSeat < 0 || beats(c, win, led, ts)) {
						win = c;
						winSeat = s;
					}
				}
			}
			// the tricks before, walked back from this one's leader: each winner led the next
			for (int t = pl.length - pl.length % 4 - 4; t >= 0; t -= 4) {
				int l = suitOf(pl[t], ts), w = 0;
				for (int i = 1; i < 4; i++) if (beats(pl[t + i], pl[t + w], l, ts)) w = i;
				lead = (lead - w + 4) & 3;
				for (int i = 0; i < 4; i++) {
					int s = (lead + i) & 3;
					byCards[s][playedBy[s]++] = pl[t + i];
					if (skill >= 18 && suitOf(pl[t + i], ts) != l) voids[s][l] = true;
				}
			}
		}

		// out cards of c's suit that beat it
		int higher(int c) {
			int n = 0, s = suitOf(c, ts), pw = powerOf(c, ts);
			for (int x = 0; x < 64; x++) if (out[x] && suitOf(x, ts) == s && powerOf(x, ts) > pw) n++;
			return n;
		}

		int outIn(int suit) {
			int n = 0;
			for (int x = 0; x < 64; x++) if (out[x] && suitOf(x, ts) == suit) n++;
			return n;
		}

		boolean oppVoid(int suit) {
			return voids[(me + 1) & 3][suit] || voids[(me + 3) & 3][suit];
		}

		boolean partnerLater() {
			return led >= 0 && ((part - me) & 3) <= after;
		}

		// c, winning the trick, holds against the opponents still to play
		boolean safe(int c) {
			int l = led < 0 ? suitOf(c, ts) : led, n = led < 0 ? 3 : after, sc = suitOf(c, ts), ol = outIn(l);
			for (int d = 1; d <= n; d++) {
				int s = (me + d) & 3;
				if (s == part) continue;
				boolean voidL = voids[s][l] || ol == 0;
				if (!voidL && sc == l && higher(c) > 0) return false;
				if ((voidL || skill >= 22 && ol <= 1) && l != 3 && !voids[s][3] && (sc == 3 ? higher(c) > 0 : outIn(3) > 0)) return false;
			}
			return true;
		}
	}

	// the tricks the hand should take: trump honours, guarded side honours, ruffs and long trumps
	static double tricksOf(int[] hand, int ts) {
		double t = 0, honours = 0;
		int[] len = new int[4];
		for (int c : hand) len[suitOf(c, ts)]++;
		for (int c : hand) {
			int s = suitOf(c, ts), pw = powerOf(c, ts), above = 0, below = 0, h = 0;
			for (int x : hand) if (suitOf(x, ts) == s && x != c) {
				if (powerOf(x, ts) > pw) above++;
				else below++;
			}
			for (int x = 0; x < 64; x++) if (inDeck(x, ts) && suitOf(x, ts) == s && powerOf(x, ts) > pw) h++;
			h -= above;
			double v = h == 0 ? 1 : below >= h ? Math.pow(s == 3 ? 0.7 : 0.6, h) : below == h - 1 ? 0.5 * Math.pow(0.7, h) : 0;
			if (s == 3) honours += v;
			else t += v * (new double[] { 0.95, 0.85, 0.55, 0.25, 0.1, 0 })[Math.min(5, above + h)];
		}
		int spare = len[3] - (int) Math.round(honours);
		for (int s = 0; s < 3 && spare > 0; s++) if (len[s] < 3) {
			int r = Math.min(spare, len[s] == 0 ? 2 : 1);
			t += r * (len[s] == 2 ? 0.45 : 0.75);
			spare -= r;
		}
		int trumps = 0;
		for (int x = 0; x < 64; x++) if (inDeck(x, ts) && suitOf(x, ts) == 3) trumps++;
		return t + honours + Math.max(0, spare - 2) * 0.7 - (trumps - 13) * 0.22;
	}

	// how likely the hand is forced to win a trick: high or many spades, side honours with no low cards under them
	static double danger(int c, int[] hand, int ts) {
		int s = suitOf(c, ts), below = 0;
		if (s == 3) return Math.max(0, powerOf(c, ts) - 109) * 0.5;
		for (int x : hand) if (suitOf(x, ts) == s && powerOf(x, ts) < powerOf(c, ts)) below++;
		return Math.max(0, (c & 15) - 7 - 2 * below) / 7.0;
	}

	static double nilDanger(int[] hand, int ts) {
		double d = Math.max(0, count(hand, 3, ts) - 3) * 0.8;
		for (int c : hand) d += danger(c, hand, ts);
		return d;
	}

	// the bid, 0 (nil) to 13
	int chooseBid(Position p, boolean nilAllowed) {
		if (mAbort) return 1;
		int skill = skill(), ts = p.trumpSet, team = p.seat & 1, partBid = p.bids[(p.seat + 2) & 3];
		double w = skill / 28.0, naive = Math.max(0, count(p.hand, 3, ts) - 3);
		for (int c : p.hand) if ((c & 15) >= 13 || powerOf(c, ts) >= 113) naive++;
		double est = w * tricksOf(p.hand, ts) + (1 - w) * (naive + mRandom.nextGaussian() * 0.8);
		est += 0.3 + 0.35 * (tune(mAggressive) - 3) + (style(K_Aggression) ? 0.5 : 0) - (style(K_Timidity) ? 0.6 : 0);
		if (style(K_Strange) && mRandom.nextInt(5) == 0) est += mRandom.nextBoolean() ? 1 : -1;
		if (isNil(partBid)) est += 0.4;
		if (p.playTo >= 100 && skill >= 14) {
			int us = p.teamScore[team], them = p.teamScore[1 - team];
			if (them > us + 100 && them >= p.playTo - 150) est += 0.5;
			if (us + 10 * est >= p.playTo && us >= them) est -= 0.4;
			if (p.teamBags[team] >= 7) est += 0.3;
		}
		if (nilAllowed && est < 3 && wantNil(p, partBid)) return 0;
		int bid = (int) Math.max(1, Math.min(13, Math.floor(est + 0.5)));
		if (value(partBid) > 0 && bid + value(partBid) > 13) bid = Math.max(1, 13 - value(partBid));
		int all = bid;
		for (int s = 0; s < 4; s++) if (s != p.seat) all += value(p.bids[s]);
		return all > 14 && bid > 1 && skill >= 14 ? bid - 1 : bid;
	}

	private boolean wantNil(Position p, int partBid) {
		double limit = 0.6 + 0.35 * (tune(mEncourageNils) - 3) + (style(K_Special) ? 0.8 : 0) + (style(K_Aggression) ? 0.2 : 0)
				- (style(K_Timidity) ? 0.3 : 0) - (isNil(partBid) ? 1.2 : 0) + (value(partBid) >= 4 ? 0.3 : 0);
		return nilDanger(p.hand, p.trumpSet) + mRandom.nextGaussian() * (28 - skill()) / 28.0 * 0.6 < limit;
	}

	// asked only when blind nil is legal: taken when far behind, more readily when the other side is close to winning
	boolean chooseBlindNil(Position p) {
		int team = p.seat & 1, them = p.teamScore[1 - team];
		if (mAbort || isNil(p.bids[(p.seat + 2) & 3])) return false;
		double want = (them - p.teamScore[team]) / 100.0 + 0.4 * (tune(mEncourageNils) - 3) + (style(K_Special) ? 1 : 0)
				+ (style(K_Aggression) ? 0.5 : 0) - (style(K_Timidity) ? 1 : 0) + (p.playTo >= 100 && them >= p.playTo - 120 ? 1 : 0);
		return want + mRandom.nextDouble() >= 3.5;
	}

	// the team's ten tricks look within reach: this hand's tricks and the partner's bid, or a fair share if not bid yet
	boolean choose10for200(Position p) {
		if (mAbort) return false;
		int team = p.seat & 1, partBid = p.bids[(p.seat + 2) & 3];
		double mine = tricksOf(p.hand, p.trumpSet) + 0.3 * (tune(mAggressive) - 3) + (style(K_Aggression) ? 0.5 : 0) - (style(K_Timidity) ? 0.7 : 0);
		double partner = partBid < 0 ? 3.2 : partBid >= 200 ? 6.8 : value(partBid);   // a proposer of 10 for 200 holds about 10 - 3.2
		return mine + partner >= (p.teamScore[1 - team] - p.teamScore[team] >= 200 ? 9.3 : 10);
	}

	// the cards to pass, count of them: the nil bidder its most dangerous, its partner its lowest side cards
	int[] choosePass(Position p, int count, boolean fromNilBidder) {
		int ts = p.trumpSet, n = p.hand.length, spades = count(p.hand, 3, ts);
		double[] key = new double[n];
		for (int i = 0; i < n; i++) {
			int c = p.hand[i], s = suitOf(c, ts);
			double rank = (powerOf(c, ts) % 100) / 100.0;
			key[i] = mAbort ? i : fromNilBidder ? -(danger(c, p.hand, ts) + (s == 3 && spades > 3 ? 0.8 : 0) + rank) : (s == 3 ? 1 : 0) + rank;
		}
		int[] pass = new int[count];
		boolean[] used = new boolean[n];
		for (int k = 0; k < count; k++) {
			int best = -1;
			for (int i = 0; i < n; i++) if (!used[i] && (best < 0 || key[i] < key[best])) best = i;
			used[best] = true;
			pass[k] = p.hand[best];
		}
		return pass;
	}

	// the card to play, one of legal
	int chooseCard(Position p, int[] legal) {
		if (mAbort || legal.length == 1) return legal[0];
		int skill = skill();
		double slip = (28 - skill) / 28.0;
		if (mRandom.nextDouble() < slip * slip * 0.35) return legal[mRandom.nextInt(legal.length)];
		if (style(K_Strange) && mRandom.nextInt(6) == 0) {
			int[] s = legal.clone();
			Arrays.sort(s);
			return s[s.length / 2];
		}
		if (skill >= 25) {
			int c = sample(p, legal, (skill - 22) * 4);
			if (c != 0) return c;
		}
		return pick(p, legal, skill);
	}

	// the rules of thumb: a nil ducks, its partner covers, an opponent's nil is set, a team short of its bid takes tricks
	private int pick(Position p, int[] legal, int skill) {
		if (legal.length == 1) return legal[0];
		Know k = new Know(p, skill);
		int me = p.seat, left = 13 - p.tricks[0] - p.tricks[1] - p.tricks[2] - p.tricks[3];
		int need = need(p, me & 1), oppNeed = need(p, (me + 1) & 1), oppNil = -1, c = 0;
		if (nilOn(p, me)) return duck(k, legal, true);
		if (skill >= 18) for (int o = me + 1; o <= me + 3; o += 2) if (nilOn(p, o & 3)) oppNil = o & 3;
		if (skill >= 8 && nilOn(p, k.part)) c = cover(k, legal);
		else if (oppNil >= 0 && need < left - 1) c = setNil(k, legal, oppNil);
		if (c != 0) return c;
		boolean want = need > 0 || skill < 14 || oppNeed > 0 && oppNeed >= left - (style(K_Aggression) ? 2 : 1)
				|| need == 0 && p.teamBags[me & 1] < 5 && style(K_Aggression);
		return want ? take(k, legal) : duck(k, legal, false);
	}

	private int take(Know k, int[] legal) {
		if (k.led < 0) return lead(k, legal);
		int ts = k.ts, best = 0;
		if (k.winSeat == k.part && k.safe(k.win)) return low(k, legal);
		for (int c : legal) if (beats(c, k.win, k.led, ts) && k.safe(c) && (best == 0 || powerOf(c, ts) < powerOf(best, ts))) best = c;
		if (best != 0 || k.winSeat == k.part) return best != 0 ? best : low(k, legal);
		boolean follow = suitOf(legal[0], ts) == k.led;
		for (int c : legal) if (beats(c, k.win, k.led, ts) && (best == 0 || (powerOf(c, ts) < powerOf(best, ts)) != (follow && !k.partnerLater()))) best = c;
		return best != 0 && !(follow && k.partnerLater()) ? best : low(k, legal);
	}

	// the card that costs least: a low one of the led suit, else a discard from a short side suit, a boss card last
	private int low(Know k, int[] legal) {
		int best = 0;
		double bc = 1e9;
		for (int c : legal) {
			int s = suitOf(c, k.ts);
			double cost = (s == 3 ? 100 : 0) + powerOf(c, k.ts) % 100 + (k.higher(c) == 0 ? 30 : 0) - (s != 3 && count(k.p.hand, s, k.ts) <= 2 ? 3 : 0);
			if (cost < bc) {
				bc = cost;
				best = c;
			}
		}
		return best;
	}

	// the highest card that stays under the trick's winner, or 0
	private int under(Know k, int[] legal) {
		int best = 0;
		for (int c : legal) if (!beats(c, k.win, k.led, k.ts) && (best == 0 || powerOf(c, k.ts) > powerOf(best, k.ts))) best = c;
		return best;
	}

	private int duck(Know k, int[] legal, boolean nil) {
		int ts = k.ts, best = 0;
		if (k.led < 0) {
			double bv = -1e9;
			for (int c : legal) {
				double v = k.higher(c) - (powerOf(c, ts) % 100) / 15.0 - (suitOf(c, ts) == 3 && !nil ? 2 : 0);
				if (v > bv) {
					bv = v;
					best = c;
				}
			}
			return best;
		}
		best = under(k, legal);
		if (best != 0) return best;
		for (int c : legal) if (best == 0 || (powerOf(c, ts) > powerOf(best, ts)) == (k.after == 0)) best = c;
		return best;
	}

	// the partner bid nil: lead high, win over the partner, or play high before it so it can go under
	private int cover(Know k, int[] legal) {
		int ts = k.ts, best = 0;
		if (k.led < 0) {
			double bv = -1e9;
			for (int c : legal) {
				int s = suitOf(c, ts);
				double v = powerOf(c, ts) % 100 + (k.higher(c) == 0 ? 20 : 0) + (k.voids[k.part][s] && s != 3 ? 10 : 0) - (s == 3 ? 8 : 0);
				if (v > bv) {
					bv = v;
					best = c;
				}
			}
			return best;
		}
		if (k.p.trick[k.part] != 0) {
			if (k.winSeat != k.part) return 0;
			for (int c : legal) if (beats(c, k.win, k.led, ts) && (best == 0 || powerOf(c, ts) < powerOf(best, ts))) best = c;
			return best;
		}
		boolean follow = suitOf(legal[0], ts) == k.led;
		for (int c : legal) if (beats(c, k.win, k.led, ts) && (best == 0 || (powerOf(c, ts) > powerOf(best, ts)) == follow)) best = c;
		return best;
	}

	// an opponent bid nil: lead low into it, stay under it when it is winning, play low before it
	private int setNil(Know k, int[] legal, int o) {
		int ts = k.ts, best = 0;
		if (k.led < 0) {
			for (int c : legal) {
				int s = suitOf(c, ts);
				if (!k.voids[o][s] && (best == 0 || (s != 3 ? 0 : 100) + (c & 15) < (suitOf(best, ts) != 3 ? 0 : 100) + (best & 15))) best = c;
			}
			return best;
		}
		if (k.p.trick[o] != 0) return k.winSeat == o ? under(k, legal) : 0;
		return low(k, legal);
	}

	// a lead when tricks are wanted: a sure side winner, trumps drawn from strength, a suit the partner ruffs, low from length
	private int lead(Know k, int[] legal) {
		int ts = k.ts, best = 0, trumps = count(k.p.hand, 3, ts);
		double bv = -1e9;
		for (int c : legal) {
			int s = suitOf(c, ts), h = k.higher(c), len = count(k.p.hand, s, ts), rank = powerOf(c, ts) % 100;
			double v;
			if (s == 3) v = h == 0 && trumps * 2 >= k.outIn(3) ? 40 + trumps : -20 - rank;
			else if (h == 0 && k.outIn(s) > 0 && k.safe(c)) v = 50 + k.outIn(s);
			else if (k.voids[k.part][s] && !k.voids[k.part][3] && !k.oppVoid(s) && k.outIn(s) > 0) v = 30 - rank;
			else {
				v = 10 + len - rank / 2.0;
				int top = 0;
				for (int x : k.p.hand) if (suitOf(x, ts) == s && powerOf(x, ts) > powerOf(top, ts)) top = x;
				if (len >= 2 && k.higher(top) > 0 && k.higher(top) <= 2) v -= 3;
			}
			if (v > bv) {
				bv = v;
				best = c;
			}
		}
		return best;
	}

	// plays the hand out from here on n deals of the unseen cards that fit the voids; the card that scores best on average
	private int sample(Position p, int[] legal, int n) {
		Know k = new Know(p, 28);
		int ts = p.trumpSet, pool = 0;
		int[] room = new int[4], cards = new int[52];
		for (int s = 0; s < 4; s++) room[s] = s == p.seat ? 0 : 13 - k.playedBy[s];
		for (int c = 0; c < 64; c++) if (k.out[c] && pool < 52) cards[pool++] = c;
		if (pool != room[0] + room[1] + room[2] + room[3] || p.hand.length != 13 - k.playedBy[p.seat]) return 0;
		double[] total = new double[legal.length];
		for (int it = 0; it < n && (it == 0 || mDeadline == 0 || System.currentTimeMillis() < mDeadline); it++) {
			int[][] hands = null;
			for (int tries = 0; tries < 30 && !mAbort && (hands == null || !fits(p, k, hands)); tries++) hands = deal(p, k, cards, pool, room);
			for (int j = 0; j < legal.length; j++) {
				if (mAbort) return 0;
				total[j] += playOut(p, hands, legal[j]);
			}
		}
		int best = 0;
		for (int j = 1; j < legal.length; j++) if (total[j] > total[best]) best = j;
		return legal[best];
	}

	// the unseen cards shared out at random, each seat given its number and none of a suit it showed out of
	private int[][] deal(Position p, Know k, int[] cards, int pool, int[] room) {
		int[][] hands = new int[4][];
		int[] fill = new int[4];
		for (int s = 0; s < 4; s++) hands[s] = new int[room[s]];
		hands[p.seat] = p.hand;
		for (int i = pool - 1; i >= 0; i--) {
			int j = mRandom.nextInt(i + 1), c = cards[j], s = suitOf(c, p.trumpSet), to = -1;
			cards[j] = cards[i];
			cards[i] = c;
			for (int pass = 0; pass < 2 && to < 0; pass++) {
				int free = 0;
				for (int t = 0; t < 4; t++) if (t != p.seat && (pass == 1 || !k.voids[t][s])) free += room[t] - fill[t];
				int r = free > 0 ? mRandom.nextInt(free) : 0;
				for (int t = 0; t < 4 && free > 0 && to < 0; t++) if (t != p.seat && (pass == 1 || !k.voids[t][s]) && (r -= room[t] - fill[t]) < 0) to = t;
			}
			hands[to][fill[to]++] = c;
		}
		return hands;
	}

	// the deal fits the bids: a nil bidder held few dangerous cards, any other about the tricks it bid
	private static boolean fits(Position p, Know k, int[][] hands) {
		for (int s = 0; s < 4; s++) if (s != p.seat && p.bids[s] >= 0) {
			int[] held = Arrays.copyOf(hands[s], hands[s].length + k.playedBy[s]);
			System.arraycopy(k.byCards[s], 0, held, hands[s].length, k.playedBy[s]);
			if (isNil(p.bids[s]) ? nilDanger(held, p.trumpSet) > 1.5 : Math.abs(tricksOf(held, p.trumpSet) - value(p.bids[s])) > 1.5) return false;
		}
		return true;
	}

	private double playOut(Position p, int[][] deal, int card) {
		int ts = p.trumpSet, seat = p.seat, n = p.played.length, inTrick = 0;
		int[][] hands = new int[4][];
		for (int s = 0; s < 4; s++) hands[s] = deal[s].clone();
		for (int c : p.trick) if (c != 0) inTrick++;
		Position q = new Position();
		q.bids = p.bids;
		q.trumpSet = ts;
		q.teamBags = p.teamBags;
		q.teamScore = p.teamScore;
		q.trick = p.trick.clone();
		q.tricks = p.tricks.clone();
		q.leader = inTrick > 0 ? p.leader : seat;
		q.spadesBroken = p.spadesBroken;
		int[] played = Arrays.copyOf(p.played, n + 52);
		while (true) {
			int[] h = hands[seat], r = new int[h.length - 1];
			for (int i = 0, j = 0; i < h.length; i++) if (h[i] != card) r[j++] = h[i];
			hands[seat] = r;
			q.trick[seat] = card;
			played[n++] = card;
			q.spadesBroken |= suitOf(card, ts) == 3;
			int led = suitOf(q.trick[q.leader], ts);
			if (++inTrick == 4) {
				int w = q.leader;
				for (int s = 0; s < 4; s++) if (beats(q.trick[s], q.trick[w], led, ts)) w = s;
				q.tricks[w]++;
				Arrays.fill(q.trick, 0);
				q.leader = seat = w;
				inTrick = 0;
				if (hands[w].length == 0) break;
			} else seat = (seat + 1) & 3;
			q.seat = seat;
			q.hand = hands[seat];
			q.played = Arrays.copyOf(played, n);
			card = pick(q, legalCards(q.hand, inTrick > 0 ? led : -1, q.spadesBroken, ts), 28);
		}
		return handValue(p, q.tricks);
	}

	// the hand's score for the mover's side less the other side's; a bag costs more as the bags near ten
	private static double handValue(Position p, int[] tricks) {
		double v = 0;
		int nil = p.nilScore > 0 ? p.nilScore : 100;
		for (int team = 0; team < 2; team++) {
			double s = 0;
			int bid = 0, won = 0;
			boolean ten = false;
			for (int seat = team; seat < 4; seat += 2) {
				int b = p.bids[seat];
				if (isNil(b)) s += (tricks[seat] == 0 ? nil : -nil) * (b == 100 ? 2 : 1);
				else {
					bid += value(b);
					won += tricks[seat];
					ten |= b >= 200;
				}
			}
			if (bid > 0) s += won >= bid ? (ten ? 200 : 10 * bid) - (won - bid) * (p.teamBags[team] >= 6 ? 12 : 4) : ten ? -200 : -10 * bid;
			v += team == (p.seat & 1) ? s : -s;
		}
		return v;
	}
}
