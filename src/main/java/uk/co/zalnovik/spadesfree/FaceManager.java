/*
 * Drives the computer players' faces and speech bubbles in a trick-taking card game. Static
 * per-character tables describe eye and mouth overlay frames, personality bits and mood weights,
 * and a table of event text triplets maps game events to string resources. The constructor turns
 * the face tables into FaceAnimation objects. initPlayerAnimationsAndBubbles then installs the
 * seat views, builds the per-event lookup over the text table and creates one PlayerFaceState per
 * seat; it must run before startAnimateFacesTimer, which only starts once face views are
 * installed. A Handler runnable ticks every 200 ms, advancing mTimeIntoGame and calling
 * updateFaces, which rolls eye frames and refreshes the mouth from the mood that updateHappiness
 * sets. showBubble picks a least-used text matching the character's personality and fades it in,
 * holds it and fades it out, with one bubble at a time across all seats.
 */
package uk.co.zalnovik.spadesfree;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

import uk.co.zalnovik.aifbase.AIFBase;

/**
 * Per-seat arrays in this class use seat index 0 to 3, while the static tables are indexed by the
 * character id stored in PlayerFaceState.mAIPlayerID. Only seats 1 to 3 get face overlays, eye
 * rolls and bubbles; seat 0 is skipped by updateFaces, by the overlay reset in
 * initPlayerAnimationsAndBubbles and by showBubble, and its state is used only for a partner's
 * name.
 */
public class FaceManager
{
	// *** This will control the face animations and the current mood of the player given an event.
	
	public class FaceAnimation
	{
		/**
		 * Position of this frame within its character's eight-slot table, as passed by the
		 * constructor loop, so it equals the array index in faceAnimations.
		 */
		public int mID;
		/**
		 * Compared against ANIM_MOUTH to count the leading eye frames, and checked by the loop in
		 * updateFaces that leaves a blink, which keeps drawing until it gets a frame of the same
		 * type as the current one.
		 */
		public int mType; // 0 eyes, 1 mouth
		/**
		 * A BLINK frame is never kept by frequency rolls: when it falls due, updateFaces jumps
		 * straight to a random frame of a different subtype. With the durations in these tables
		 * (at most 80) the next 200 ms tick always finds it due, so a blink or wink shows for one
		 * tick.
		 */
		public int mSubType; // 0 normal, 1 blink etc
		/**
		 * Used as the bound of Random.nextInt, so a value of n gives a 1 in n chance for this
		 * frame on each due tick, provided no earlier slot won first. It must be positive, since
		 * nextInt throws IllegalArgumentException for a bound of 0 or less.
		 */
		public int mFrequency; // lower is more often
		/**
		 * Drawable resource id put on the overlay view; updateMouth also compares it with the id
		 * last shown to tell whether the mouth changed.
		 */
		public int mImage;
		/**
		 * Milliseconds. Zero for poses held until the next roll. For a timed frame it bounds the
		 * random extra hold (0 to mDuration - 1), and half of it is added as a fixed hold: 30
		 * gives a due time 15 to 44 ms after the frame started.
		 */
		public int mDuration;
		
		FaceAnimation(int id, int type, int subtype, int freq, int image, int duration)
		{
			mID = id;
			mType = type;
			mSubType = subtype;
			mFrequency = freq;
			mImage = image;
			mDuration = duration;
		}
	}
	
	/**
	 * Values stored in every faceAnimType table. updateMouth depends on each table listing all
	 * ANIM_EYES frames before any ANIM_MOUTH frame, because the count of leading eye frames also
	 * locates the first mouth slot.
	 */
	private static final int ANIM_EYES = 0;
	private static final int ANIM_MOUTH = 1;

	/**
	 * NORMAL frames stay until a frequency roll replaces them. BLINK frames are left on their
	 * first due tick in favour of a random frame of another subtype.
	 */
	private static final int ANIM_SUBTYPE_NORMAL = 0;
	private static final int ANIM_SUBTYPE_BLINK = 1;

	/**
	 * Each character has five parallel eight-slot tables (images, types, subtypes, frequencies,
	 * durations) that must stay the same length and order. Slots 0 to 4 are eye overlays: 0 a
	 * transparent neutral, 1 blink, 2 and 3 glances, 4 an extra pose. Slots 5 to 7 are mouth
	 * overlays in the order neutral (transparent), smile, unhappy, which updateMouth reads as
	 * offsets 0, 1 and 2 from the first mouth slot.
	 */
	public static final int[] faceAnimImages01 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_01_blink,
		R.drawable.face_01_eyes_left,
		R.drawable.face_01_eyes_right,
		R.drawable.face_01_eyes_down,
		R.drawable.transparent,
		R.drawable.face_01_smile,
		R.drawable.face_01_unhappy
	};
	/**
	 * Five ANIM_EYES entries followed by three ANIM_MOUTH entries, so the constructor sets
	 * nonFaceAnimationCount to 5 for this character and eye rolls cover slots 0 to 4.
	 */
	public static final int[] faceAnimType01 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	/**
	 * Only slot 1, the blink, is BLINK here, so it is the only eye frame this character leaves on
	 * a short timer; the eyes-down pose in slot 4 holds like a glance.
	 */
	public static final int[] faceAnimSubtype01 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * Rolled in slot order on each due tick, and the first success wins. Slot 0 gets 1 in 50; slot
	 * 1 is tried only when slot 0 fails and then gets 1 in 30; slot 4 needs all four earlier rolls
	 * to fail and then gets 1 in 100. The mouth values are not rolled by updateFaces.
	 */
	public static final int[] faceAnimFreq01 = new int[]
	{
		50,
		30,
		75,
		75,
		100,
		150,
		150,
		150
	};
	/**
	 * Blink duration 25 gives an extra hold of 0 to 24 ms plus 25 / 2 = 12 ms, so the blink is due
	 * 12 to 36 ms after it started, well inside the next 200 ms tick.
	 */
	public static final int[] faceAnimDuration01 = new int[]
	{
		0,
		25,
		0,
		0,
		0,
		0,
		0,
		0
	};
	
	/**
	 * Same slot layout as table 01; slot 4 uses the face_02_eyes_crossed drawable and is NORMAL in
	 * the subtype table, so it holds until replaced.
	 */
	public static final int[] faceAnimImages02 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_02_blink,
		R.drawable.face_02_eyes_left,
		R.drawable.face_02_eyes_right,
		R.drawable.face_02_eyes_crossed,
		R.drawable.transparent,
		R.drawable.face_02_smile,
		R.drawable.face_02_unhappy	
	};
	public static final int[] faceAnimType02 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	public static final int[] faceAnimSubtype02 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * Slot 4 is 500 here against 100 in table 01. Even after the four earlier rolls fail it
	 * succeeds only 1 time in 500 per tick, which makes that pose rare for this character.
	 */
	public static final int[] faceAnimFreq02 = new int[]
	{
		50,
		30,
		75,
		75,
		500,
		150,
		150,
		150
	};
	/**
	 * Same timing as table 01: blink due 12 to 36 ms after it starts, all other frames untimed.
	 */
	public static final int[] faceAnimDuration02 = new int[]
	{
		0,
		25,
		0,
		0,
		0,
		0,
		0,
		0
	};
	
	/**
	 * Slot 4 is a wink drawable, and table 03 marks it BLINK below, so it is held briefly like the
	 * blink rather than until the next roll.
	 */
	public static final int[] faceAnimImages03 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_03_blink,
		R.drawable.face_03_eyes_left,
		R.drawable.face_03_eyes_right,
		R.drawable.face_03_wink,
		R.drawable.transparent,
		R.drawable.face_03_smile,
		R.drawable.face_03_unhappy	
	};
	public static final int[] faceAnimType03 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	/**
	 * Slots 1 and 4 are BLINK. When either is current, the exit loop in updateFaces draws random
	 * slots 0 to 4 until it gets a NORMAL one, which here means 0, 2 or 3.
	 */
	public static final int[] faceAnimSubtype03 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * Blink at 500 instead of 30 makes this character blink rarely. The glances at 110 are tried
	 * before the wink, and the wink at 500 is the rarest frame.
	 */
	public static final int[] faceAnimFreq03 = new int[]
	{
		50,
		500,
		110,
		110,
		500,
		150,
		150,
		150
	};
	/**
	 * Blink 50 is due 25 to 74 ms after it starts and wink 80 is due 40 to 119 ms after, both
	 * still less than one 200 ms tick.
	 */
	public static final int[] faceAnimDuration03 = new int[]
	{
		0,
		50,
		0,
		0,
		80,
		0,
		0,
		0
	};
	
	/**
	 * Same layout as table 01 with an eyes-down drawable in slot 4, held as a NORMAL pose.
	 */
	public static final int[] faceAnimImages04 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_04_blink,
		R.drawable.face_04_eyes_left,
		R.drawable.face_04_eyes_right,
		R.drawable.face_04_eyes_down,
		R.drawable.transparent,
		R.drawable.face_04_smile,
		R.drawable.face_04_unhappy	
	};
	public static final int[] faceAnimType04 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	public static final int[] faceAnimSubtype04 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * Blink at 1 in 40. The three other eye poses all use 150, so when several could succeed the
	 * earlier slot wins because it is rolled first.
	 */
	public static final int[] faceAnimFreq04 = new int[]
	{
		50,
		40,
		150,
		150,
		150,
		150,
		150,
		150
	};
	/**
	 * Blink 30: extra hold 0 to 29 ms plus 15 ms, so the blink is due 15 to 44 ms after it starts.
	 */
	public static final int[] faceAnimDuration04 = new int[]
	{
		0,
		30,
		0,
		0,
		0,
		0,
		0,
		0
	};
	
	
	/**
	 * Same layout as table 01, eyes-down in slot 4.
	 */
	public static final int[] faceAnimImages05 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_05_blink,
		R.drawable.face_05_eyes_left,
		R.drawable.face_05_eyes_right,
		R.drawable.face_05_eyes_down,
		R.drawable.transparent,
		R.drawable.face_05_smile,
		R.drawable.face_05_unhappy	
	};
	public static final int[] faceAnimType05 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	public static final int[] faceAnimSubtype05 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * Left glance 100, right glance 300, eyes-down 100, so per roll a right glance is a third as
	 * likely as a left one and is also only tried after the left roll fails.
	 */
	public static final int[] faceAnimFreq05 = new int[]
	{
		50,
		40,
		100,
		300,
		100,
		150,
		150,
		150
	};
	public static final int[] faceAnimDuration05 = new int[]
	{
		0,
		30,
		0,
		0,
		0,
		0,
		0,
		0
	};

	
	/**
	 * Slot 4 is a wink drawable, marked BLINK in table 06 so it is timed like the blink.
	 */
	public static final int[] faceAnimImages06 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_06_blink,
		R.drawable.face_06_eyes_left,
		R.drawable.face_06_eyes_right,
		R.drawable.face_06_wink,
		R.drawable.transparent,
		R.drawable.face_06_smile,
		R.drawable.face_06_unhappy	
	};
	public static final int[] faceAnimType06 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	/**
	 * Slots 1 and 4 are BLINK; leaving either picks randomly among slots 0, 2 and 3.
	 */
	public static final int[] faceAnimSubtype06 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * Blink and wink both at 500 make timed frames rare; left glance 150 against right glance 250.
	 */
	public static final int[] faceAnimFreq06 = new int[]
	{
		50,
		500,
		150,
		250,
		500,
		150,
		150,
		150
	};
	/**
	 * Blink 40 is due 20 to 59 ms after it starts, and wink 80 is due 40 to 119 ms after; both end
	 * on the next tick.
	 */
	public static final int[] faceAnimDuration06 = new int[]
	{
		0,
		40,
		0,
		0,
		80,
		0,
		0,
		0
	};
	
	/**
	 * Slot 4 uses a squint drawable; it is NORMAL in table 07, so the squint holds until a later
	 * roll replaces it.
	 */
	public static final int[] faceAnimImages07 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_07_blink,
		R.drawable.face_07_eyes_left,
		R.drawable.face_07_eyes_right,
		R.drawable.face_07_squint,
		R.drawable.transparent,
		R.drawable.face_07_smile,
		R.drawable.face_07_unhappy	
	};
	public static final int[] faceAnimType07 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	public static final int[] faceAnimSubtype07 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * Left glance and squint at 120, right glance at 250, blink at 1 in 40.
	 */
	public static final int[] faceAnimFreq07 = new int[]
	{
		50,
		40,
		120,
		250,
		120,
		150,
		150,
		150
	};
	public static final int[] faceAnimDuration07 = new int[]
	{
		0,
		30,
		0,
		0,
		0,
		0,
		0,
		0
	};
	
	/**
	 * Same layout as table 01 with eyes-down in slot 4.
	 */
	public static final int[] faceAnimImages08 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_08_blink,
		R.drawable.face_08_eyes_left,
		R.drawable.face_08_eyes_right,
		R.drawable.face_08_eyes_down,
		R.drawable.transparent,
		R.drawable.face_08_smile,
		R.drawable.face_08_unhappy	
	};
	public static final int[] faceAnimType08 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	public static final int[] faceAnimSubtype08 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * Same values as table 07, so this character glances and blinks at the same rates.
	 */
	public static final int[] faceAnimFreq08 = new int[]
	{
		50,
		40,
		120,
		250,
		120,
		150,
		150,
		150
	};
	public static final int[] faceAnimDuration08 = new int[]
	{
		0,
		30,
		0,
		0,
		0,
		0,
		0,
		0
	};
	
	/**
	 * Same layout as table 01 with eyes-down in slot 4.
	 */
	public static final int[] faceAnimImages09 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_09_blink,
		R.drawable.face_09_eyes_left,
		R.drawable.face_09_eyes_right,
		R.drawable.face_09_eyes_down,
		R.drawable.transparent,
		R.drawable.face_09_smile,
		R.drawable.face_09_unhappy	
	};
	public static final int[] faceAnimType09 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	public static final int[] faceAnimSubtype09 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * All three non-blink poses at 150 with blink at 40, the same as table 04.
	 */
	public static final int[] faceAnimFreq09 = new int[]
	{
		50,
		40,
		150,
		150,
		150,
		150,
		150,
		150
	};
	public static final int[] faceAnimDuration09 = new int[]
	{
		0,
		30,
		0,
		0,
		0,
		0,
		0,
		0
	};
	
	/**
	 * Same layout as table 01 with eyes-down in slot 4.
	 */
	public static final int[] faceAnimImages10 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_10_blink,
		R.drawable.face_10_eyes_left,
		R.drawable.face_10_eyes_right,
		R.drawable.face_10_eyes_down,
		R.drawable.transparent,
		R.drawable.face_10_smile,
		R.drawable.face_10_unhappy	
	};
	public static final int[] faceAnimType10 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	public static final int[] faceAnimSubtype10 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * Eyes-down at 100 is more likely per roll than either glance at 150, though it is only tried
	 * after both glance rolls fail.
	 */
	public static final int[] faceAnimFreq10 = new int[]
	{
		50,
		40,
		150,
		150,
		100,
		150,
		150,
		150
	};
	public static final int[] faceAnimDuration10 = new int[]
	{
		0,
		30,
		0,
		0,
		0,
		0,
		0,
		0
	};
	
	/**
	 * Slot 4 is a wink drawable, marked BLINK in table 11.
	 */
	public static final int[] faceAnimImages11 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_11_blink,
		R.drawable.face_11_eyes_left,
		R.drawable.face_11_eyes_right,
		R.drawable.face_11_wink,
		R.drawable.transparent,
		R.drawable.face_11_smile,
		R.drawable.face_11_unhappy	
	};
	public static final int[] faceAnimType11 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	/**
	 * Slots 1 and 4 are BLINK; leaving either picks a random NORMAL eye frame from slots 0, 2 and
	 * 3.
	 */
	public static final int[] faceAnimSubtype11 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * Wink at 500 is rare; blink 40, glances 150.
	 */
	public static final int[] faceAnimFreq11 = new int[]
	{
		50,
		40,
		150,
		150,
		500,
		150,
		150,
		150
	};
	/**
	 * Blink 30 is due 15 to 44 ms after it starts and wink 80 is due 40 to 119 ms after.
	 */
	public static final int[] faceAnimDuration11 = new int[]
	{
		0,
		30,
		0,
		0,
		80,
		0,
		0,
		0
	};
	
	/**
	 * Same layout as table 01 with eyes-down in slot 4.
	 */
	public static final int[] faceAnimImages12 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_12_blink,
		R.drawable.face_12_eyes_left,
		R.drawable.face_12_eyes_right,
		R.drawable.face_12_eyes_down,
		R.drawable.transparent,
		R.drawable.face_12_smile,
		R.drawable.face_12_unhappy	
	};
	public static final int[] faceAnimType12 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	public static final int[] faceAnimSubtype12 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * Same rates as table 04: blink 40, other poses 150.
	 */
	public static final int[] faceAnimFreq12 = new int[]
	{
		50,
		40,
		150,
		150,
		150,
		150,
		150,
		150
	};
	public static final int[] faceAnimDuration12 = new int[]
	{
		0,
		30,
		0,
		0,
		0,
		0,
		0,
		0
	};
	
	/**
	 * Same layout as table 01 with eyes-down in slot 4.
	 */
	public static final int[] faceAnimImages13 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_13_blink,
		R.drawable.face_13_eyes_left,
		R.drawable.face_13_eyes_right,
		R.drawable.face_13_eyes_down,
		R.drawable.transparent,
		R.drawable.face_13_smile,
		R.drawable.face_13_unhappy	
	};
	public static final int[] faceAnimType13 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	public static final int[] faceAnimSubtype13 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * Same rates as table 04.
	 */
	public static final int[] faceAnimFreq13 = new int[]
	{
		50,
		40,
		150,
		150,
		150,
		150,
		150,
		150
	};
	public static final int[] faceAnimDuration13 = new int[]
	{
		0,
		30,
		0,
		0,
		0,
		0,
		0,
		0
	};
	
	/**
	 * Slot 4 is a wink drawable, marked BLINK in table 14.
	 */
	public static final int[] faceAnimImages14 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_14_blink,
		R.drawable.face_14_eyes_left,
		R.drawable.face_14_eyes_right,
		R.drawable.face_14_wink,
		R.drawable.transparent,
		R.drawable.face_14_smile,
		R.drawable.face_14_unhappy	
	};
	public static final int[] faceAnimType14 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	/**
	 * Slots 1 and 4 are BLINK, so both are left after one short hold.
	 */
	public static final int[] faceAnimSubtype14 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * Blink at 1 in 30, as in tables 01 and 02, with a rare wink at 500.
	 */
	public static final int[] faceAnimFreq14 = new int[]
	{
		50,
		30,
		150,
		150,
		500,
		150,
		150,
		150
	};
	/**
	 * Blink and wink durations 30 and 80 give due times of 15 to 44 ms and 40 to 119 ms.
	 */
	public static final int[] faceAnimDuration14 = new int[]
	{
		0,
		30,
		0,
		0,
		80,
		0,
		0,
		0
	};
	
	/**
	 * Same layout as table 01 with eyes-down in slot 4.
	 */
	public static final int[] faceAnimImages15 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_15_blink,
		R.drawable.face_15_eyes_left,
		R.drawable.face_15_eyes_right,
		R.drawable.face_15_eyes_down,
		R.drawable.transparent,
		R.drawable.face_15_smile,
		R.drawable.face_15_unhappy	
	};
	public static final int[] faceAnimType15 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	public static final int[] faceAnimSubtype15 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * Same rates as table 04.
	 */
	public static final int[] faceAnimFreq15 = new int[]
	{
		50,
		40,
		150,
		150,
		150,
		150,
		150,
		150
	};
	public static final int[] faceAnimDuration15 = new int[]
	{
		0,
		30,
		0,
		0,
		0,
		0,
		0,
		0
	};
	
	/**
	 * Same layout as table 01 with eyes-down in slot 4.
	 */
	public static final int[] faceAnimImages16 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_16_blink,
		R.drawable.face_16_eyes_left,
		R.drawable.face_16_eyes_right,
		R.drawable.face_16_eyes_down,
		R.drawable.transparent,
		R.drawable.face_16_smile,
		R.drawable.face_16_unhappy	
	};
	public static final int[] faceAnimType16 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	public static final int[] faceAnimSubtype16 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * Same rates as table 07: glances 120 and 250, eyes-down 120.
	 */
	public static final int[] faceAnimFreq16 = new int[]
	{
		50,
		40,
		120,
		250,
		120,
		150,
		150,
		150
	};
	public static final int[] faceAnimDuration16 = new int[]
	{
		0,
		30,
		0,
		0,
		0,
		0,
		0,
		0
	};
	
	
	/**
	 * Slot 4 is an eyebrow-raise drawable, NORMAL in table 17, so it holds until replaced.
	 */
	public static final int[] faceAnimImages17 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_17_blink,
		R.drawable.face_17_eyes_left,
		R.drawable.face_17_eyes_right,
		R.drawable.face_17_eyebrow_raise,
		R.drawable.transparent,
		R.drawable.face_17_smile,
		R.drawable.face_17_unhappy	
	};
	public static final int[] faceAnimType17 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	public static final int[] faceAnimSubtype17 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * Same rates as table 07.
	 */
	public static final int[] faceAnimFreq17 = new int[]
	{
		50,
		40,
		120,
		250,
		120,
		150,
		150,
		150
	};
	public static final int[] faceAnimDuration17 = new int[]
	{
		0,
		30,
		0,
		0,
		0,
		0,
		0,
		0
	};
	
	/**
	 * Same layout as table 01 with eyes-down in slot 4.
	 */
	public static final int[] faceAnimImages18 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_18_blink,
		R.drawable.face_18_eyes_left,
		R.drawable.face_18_eyes_right,
		R.drawable.face_18_eyes_down,
		R.drawable.transparent,
		R.drawable.face_18_smile,
		R.drawable.face_18_unhappy	
	};
	public static final int[] faceAnimType18 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	public static final int[] faceAnimSubtype18 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	/**
	 * Left 200, right 170, down 130: tables 18 to 21 share these rates, with the later slots
	 * slightly more likely per roll but tried only after the earlier ones fail.
	 */
	public static final int[] faceAnimFreq18 = new int[]
	{
		50,
		40,
		200,
		170,
		130,
		150,
		150,
		150
	};
	public static final int[] faceAnimDuration18 = new int[]
	{
		0,
		30,
		0,
		0,
		0,
		0,
		0,
		0
	};
	
	/**
	 * Same layout and rates as table 18.
	 */
	public static final int[] faceAnimImages19 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_19_blink,
		R.drawable.face_19_eyes_left,
		R.drawable.face_19_eyes_right,
		R.drawable.face_19_eyes_down,
		R.drawable.transparent,
		R.drawable.face_19_smile,
		R.drawable.face_19_unhappy	
	};
	public static final int[] faceAnimType19 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	public static final int[] faceAnimSubtype19 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	public static final int[] faceAnimFreq19 = new int[]
	{
		50,
		40,
		200,
		170,
		130,
		150,
		150,
		150
	};
	public static final int[] faceAnimDuration19 = new int[]
	{
		0,
		30,
		0,
		0,
		0,
		0,
		0,
		0
	};
	
	/**
	 * Same layout and rates as table 18.
	 */
	public static final int[] faceAnimImages20 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_20_blink,
		R.drawable.face_20_eyes_left,
		R.drawable.face_20_eyes_right,
		R.drawable.face_20_eyes_down,
		R.drawable.transparent,
		R.drawable.face_20_smile,
		R.drawable.face_20_unhappy	
	};
	public static final int[] faceAnimType20 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	public static final int[] faceAnimSubtype20 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	public static final int[] faceAnimFreq20 = new int[]
	{
		50,
		40,
		200,
		170,
		130,
		150,
		150,
		150
	};
	public static final int[] faceAnimDuration20 = new int[]
	{
		0,
		30,
		0,
		0,
		0,
		0,
		0,
		0
	};
	
	/**
	 * Same layout and rates as table 18.
	 */
	public static final int[] faceAnimImages21 = new int[]
	{
		R.drawable.transparent,
		R.drawable.face_21_blink,
		R.drawable.face_21_eyes_left,
		R.drawable.face_21_eyes_right,
		R.drawable.face_21_eyes_down,
		R.drawable.transparent,
		R.drawable.face_21_smile,
		R.drawable.face_21_unhappy	
	};
	public static final int[] faceAnimType21 = new int[]
	{
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_EYES,
		ANIM_MOUTH,
		ANIM_MOUTH,
		ANIM_MOUTH
	};
	public static final int[] faceAnimSubtype21 = new int[]
	{
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_BLINK,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL,
		ANIM_SUBTYPE_NORMAL
	};
	public static final int[] faceAnimFreq21 = new int[]
	{
		50,
		40,
		200,
		170,
		130,
		150,
		150,
		150
	};
	public static final int[] faceAnimDuration21 = new int[]
	{
		0,
		30,
		0,
		0,
		0,
		0,
		0,
		0
	};
	
	/**
	 * The outer index is the character id held in PlayerFaceState.mAIPlayerID. All five allFace_
	 * tables and the CHARACTER_ tables list 21 characters and must keep the same order, or a
	 * character would get another one's frames or mood settings.
	 */
	public static final int[][] allFace_Images = new int[][] {
		faceAnimImages01,
		faceAnimImages02,
		faceAnimImages03,
		faceAnimImages04,
		faceAnimImages05,
		faceAnimImages06,
		faceAnimImages07,
		faceAnimImages08,
		faceAnimImages09,
		faceAnimImages10,
		faceAnimImages11,
		faceAnimImages12,
		faceAnimImages13,
		faceAnimImages14,
		faceAnimImages15,
		faceAnimImages16,
		faceAnimImages17,
		faceAnimImages18,
		faceAnimImages19,
		faceAnimImages20,
		faceAnimImages21
		};
	/**
	 * Parallel to allFace_Images; the constructor reads the same [character][slot] cell from each
	 * of the five tables to build one FaceAnimation.
	 */
	public static final int[][] allFace_Types = new int[][] {
		faceAnimType01,
		faceAnimType02,
		faceAnimType03,
		faceAnimType04,
		faceAnimType05,
		faceAnimType06,
		faceAnimType07,
		faceAnimType08,
		faceAnimType09,
		faceAnimType10,
		faceAnimType11,
		faceAnimType12,
		faceAnimType13,
		faceAnimType14,
		faceAnimType15,
		faceAnimType16,
		faceAnimType17,
		faceAnimType18,
		faceAnimType19,
		faceAnimType20,
		faceAnimType21
		};
	/**
	 * Subtype column per character, same indexing as allFace_Images.
	 */
	public static final int[][] allFace_Subtypes = new int[][] {
		faceAnimSubtype01,
		faceAnimSubtype02,
		faceAnimSubtype03,
		faceAnimSubtype04,
		faceAnimSubtype05,
		faceAnimSubtype06,
		faceAnimSubtype07,
		faceAnimSubtype08,
		faceAnimSubtype09,
		faceAnimSubtype10,
		faceAnimSubtype11,
		faceAnimSubtype12,
		faceAnimSubtype13,
		faceAnimSubtype14,
		faceAnimSubtype15,
		faceAnimSubtype16,
		faceAnimSubtype17,
		faceAnimSubtype18,
		faceAnimSubtype19,
		faceAnimSubtype20,
		faceAnimSubtype21
		};
	/**
	 * Frequency column per character, same indexing as allFace_Images.
	 */
	public static final int[][] allFace_Freq = new int[][] {
		faceAnimFreq01,
		faceAnimFreq02,
		faceAnimFreq03,
		faceAnimFreq04,
		faceAnimFreq05,
		faceAnimFreq06,
		faceAnimFreq07,
		faceAnimFreq08,
		faceAnimFreq09,
		faceAnimFreq10,
		faceAnimFreq11,
		faceAnimFreq12,
		faceAnimFreq13,
		faceAnimFreq14,
		faceAnimFreq15,
		faceAnimFreq16,
		faceAnimFreq17,
		faceAnimFreq18,
		faceAnimFreq19,
		faceAnimFreq20,
		faceAnimFreq21
		};
	/**
	 * Duration column per character, same indexing as allFace_Images.
	 */
	public static final int[][] allFace_Duration = new int[][] {
		faceAnimDuration01,
		faceAnimDuration02,
		faceAnimDuration03,
		faceAnimDuration04,
		faceAnimDuration05,
		faceAnimDuration06,
		faceAnimDuration07,
		faceAnimDuration08,
		faceAnimDuration09,
		faceAnimDuration10,
		faceAnimDuration11,
		faceAnimDuration12,
		faceAnimDuration13,
		faceAnimDuration14,
		faceAnimDuration15,
		faceAnimDuration16,
		faceAnimDuration17,
		faceAnimDuration18,
		faceAnimDuration19,
		faceAnimDuration20,
		faceAnimDuration21
		};
	
	// setup array for quick access
	public static final FaceAnimation[][] faceAnimations = new FaceAnimation[allFace_Images.length][];
	/**
	 * Per character, the number of leading non-mouth frames. It is both the exclusive bound for
	 * eye rolls and the slot of the neutral mouth (5 for every table shown). It is filled by the
	 * constructor, so it holds zeros until a FaceManager has been created.
	 */
	public static final int[] nonFaceAnimationCount = new int[allFace_Images.length];

	/**
	 * showBubble leaves the word "partner" untouched when the partner seat's name equals this
	 * value.
	 */
	public static final String DEFAULT_USER_NAME = "You";

	// Event ids
	private static final int TOTAL_EVENTS = 60;
	/**
	 * Event ids index EVENT_HAPPINESS_TEMPORARY and EVENT_HAPPINESS_FOR_ROUND directly and are
	 * matched against the first field of each EVENT_TEXT triplet. Id 0 is a dummy slot, and
	 * showBubble treats ids of 0 or below as no event.
	 */
	public static final int EVENT_TeamWinsOppLoses = 1;	// won, opp lose
	public static final int EVENT_TeamLosesOppWins = 	2;	// lost, opp wins
	public static final int EVENT_OneMoreTricktoWin = 3;
	public static final int EVENT_OneMoreTricktoWin_Opp = 4;
	public static final int EVENT_NeedAllRemainingTricks = 5;
	public static final int EVENT_NeedAllRemainingTricks_Opp = 6;
	public static final int EVENT_TrumpedWith7 = 7;
	public static final int EVENT_NilPlayerWins1stTrick = 8;
	public static final int EVENT_PlayersParnerBidsNil = 9;
	public static final int EVENT_OpponentBids6orMore = 10;	// opponent has bid 6 (or more) tricks.
	public static final int EVENT_TotalBidOver13 = 11;	// total bid over 13
	public static final int EVENT_Overtake = 12;
	public static final int EVENT_Team50PercLead = 	13;
	public static final int EVENT_Team50PercLead_opp = 14;
	public static final int EVENT_teamis80pointsFromWin = 		15;
	public static final int EVENT_missBidBy2Tricks = 	16;	// player missed his bid by 2+
	public static final int EVENT_WonWithTrump = 17;
	public static final int EVENT_WonTrickNotLead = 18;
	public static final int EVENT_LoseByTrump = 19;
	public static final int EVENT_MadeBid = 20;	// player made his bid
	public static final int EVENT_PartnerMadeBid = 21;	// partner of player made his bid
	public static final int EVENT_PartnerLoseByTrump = 22;
	public static final int EVENT_PartnerTakesOurNilTrick = 23;
	public static final int EVENT_PartnerNoTricks = 24;	// partner has taken no tricks
	public static final int EVENT_TeamGetsNoTricks = 25;
	public static final int EVENT_WonMatchByLargeMargin = 26;	// player's team won match by large margin
	public static final int EVENT_WonMatchByMediumMargin = 27;	// player's team won match by medium margin
	public static final int EVENT_WonMatchBySmallMargin = 28;	// player's team won match by small margin
	public static final int EVENT_LostMatchByLargeMargin = 29;	// player's team lost match by large margin
	public static final int EVENT_LostMatchByMediumMargin = 30;	// player's team lost match by medium margin
	public static final int EVENT_LostMatchBySmallMargin = 31;	// player's team lost match by small margin
	public static final int EVENT_TwoNilBids = 32;
	public static final int EVENT_BidsEnoughForWin = 33;
	public static final int EVENT_TeamLost100Points = 34;
	public static final int EVENT_TeamWon100Points = 35;
	public static final int EVENT_TeamGot4Bags = 36;
	public static final int EVENT_TeamStartOn8bags = 37;	// team starts on 8 bags
	public static final int EVENT_MadeCombinedBid = 38;
	public static final int EVENT_NilPartnerWins1stTrick = 39;
	
	/**
	 * Greeting texts include TAG_MORNING, TAG_AFTERNOON and TAG_EVENING entries. No character
	 * personality carries those bits, so such texts only match through the bits the caller passes
	 * in sex_age_bitmask.
	 */
	public static final int EVENT_Greeting = 40;	// greet player when game starts
	public static final int EVENT_EarlyComment = 	41;	// comment early in the game
	public static final int EVENT_NilSuccess = 42;
	/**
	 * Highest id with a slot in the two happiness tables, which have 44 entries (0 to 43). Ids
	 * passed to showBubble or updateHappiness must stay within that range, because both index
	 * those tables directly.
	 */
	public static final int EVENT_PlayersParnerBids10for200 = 43;

	// Personality tags - a text is usable when its tags share a bit with the character's personality
	public static final int TAG_ALL = 1;
	/**
	 * Each tag is its own bit, so a text or a character can carry several. A text matches when its
	 * tags AND the personality is non-zero: a text tagged TAG_ADULT | TAG_OLD (12) matches
	 * personality TAG_ALL | TAG_ADULT (5) through bit 4.
	 */
	public static final int TAG_YOUNG = 2;
	public static final int TAG_ADULT = 4;
	public static final int TAG_OLD = 8;
	public static final int TAG_QUIET = 16;
	public static final int TAG_NOISY = 32;
	public static final int TAG_GLOATER = 64;
	public static final int TAG_CHARITABLE = 128;
	public static final int TAG_BAD_LOSER = 256;
	/**
	 * Time-of-day bits, used only by greeting texts in EVENT_TEXT.
	 */
	public static final int TAG_MORNING = 512;
	public static final int TAG_AFTERNOON = 1024;
	public static final int TAG_EVENING = 2048;
	
	// Temporary happiness change, indexed by event id
	public static final float EVENT_HAPPINESS_TEMPORARY[] = new float[] {
		0,	// dummy - skip
		0,	// EVENT_TeamWinsOppLoses 
		0,	// EVENT_TeamLosesOppWins 
		0,	// EVENT_OneMoreTricktoWin 
		0,	// EVENT_OneMoreTricktoWin_Opp 
		0,	// EVENT_NeedAllRemainingTricks 
		0,	// EVENT_NeedAllRemainingTricks_Opp 
		-0.5f,	// EVENT_TrumpedWith7  
		-1.0f,	// EVENT_NilPlayerWins1stTrick 
		0,	// EVENT_PlayersParnerBidsNil 
		0.4f,	// EVENT_OpponentBids6orMore 
		0.4f,	// EVENT_TotalBidOver13 
		1,	// EVENT_Overtake 
		0,	// EVENT_Team50PercLead 
		0,	// EVENT_Team50PercLead_opp 
		0.5f,	// EVENT_teamis80pointsFromWin 
		-0.5f,	// EVENT_missBidBy2Tricks 
		0.4f,	// EVENT_WonWithTrump 
		0.2f,	// EVENT_WonTrickNotLead 
		-0.4f,	// EVENT_LoseByTrump 
		0.5f,	// EVENT_MadeBid 
		0.3f,	// EVENT_PartnerMadeBid 
		-0.3f,	// EVENT_PartnerLoseByTrump 
		0.3f,	// EVENT_PartnerTakesOurNilTrick 
		0,	// EVENT_PartnerNoTricks 
		0,	// EVENT_TeamGetsNoTricks 
		0,	// EVENT_WonMatchByLargeMargin  
		0,	// EVENT_WonMatchByMediumMargin  
		0,	// EVENT_WonMatchBySmallMargin 
		0,	// EVENT_LostMatchByLargeMargin 
		0,	// EVENT_LostMatchByMediumMargin 
		0,	// EVENT_LostMatchBySmallMargin  
		0,	// EVENT_TwoNilBids 
		0,	// EVENT_BidsEnoughForWin 
		-0.5f,	// EVENT_TeamLost100Points 
		0.5f,	// EVENT_TeamWon100Points 
		-0.3f,	// EVENT_TeamGot4Bags
		0,	// EVENT_TeamStartOn8bags
		0,	// EVENT_MadeCombinedBid
		0,	// EVENT_NilPartnerWins1stTrick
		1,	// EVENT_Greeting
		0,	// EVENT_EarlyComment
		0,	// EVENT_NilSuccess
		0	// EVENT_PlayersParnerBids10for200
		};

	/**
	 * Lasting mood offset for the round, indexed by event id like the temporary table.
	 * updateHappiness replaces roundHappinessMod with any non-zero entry rather than adding to it,
	 * and zero entries leave the previous value, so TeamWinsOppLoses (0.3) followed by
	 * TeamLosesOppWins (-0.3) ends at -0.3. showBubble sums both tables for its result:
	 * NilPlayerWins1stTrick gives -1.0 + -0.5 = -1.5, so NEGATIVE.
	 */
	public static final float EVENT_HAPPINESS_FOR_ROUND[] = new float[] {
		0.0f,	// dummy - skip
		0.3f,	// EVENT_TeamWinsOppLoses 
		-0.3f,	// EVENT_TeamLosesOppWins 
		0,	// EVENT_OneMoreTricktoWin 
		0,	// EVENT_OneMoreTricktoWin_Opp 
		0,	// EVENT_NeedAllRemainingTricks 
		0,	// EVENT_NeedAllRemainingTricks_Opp 
		0,	// EVENT_TrumpedWith7  
		-0.5f,	// EVENT_NilPlayerWins1stTrick 
		0,	// EVENT_PlayersParnerBidsNil 
		0,	// EVENT_OpponentBids6orMore 
		0,	// EVENT_TotalBidOver13 
		0.3f,	// EVENT_Overtake 
		0,	// EVENT_Team50PercLead 
		0,	// EVENT_Team50PercLead_opp 
		0,	// EVENT_teamis80pointsFromWin 
		0,	// EVENT_missBidBy2Tricks 
		0,	// EVENT_WonWithTrump 
		0,	// EVENT_WonTrickNotLead 
		0,	// EVENT_LoseByTrump 
		0,	// EVENT_MadeBid 
		0.15f,	// EVENT_PartnerMadeBid 
		0,	// EVENT_PartnerLoseByTrump 
		0,	// EVENT_PartnerTakesOurNilTrick 
		0,	// EVENT_PartnerNoTricks 
		-0.4f,	// EVENT_TeamGetsNoTricks 
		0.3f,	// EVENT_WonMatchByLargeMargin  
		0.2f,	// EVENT_WonMatchByMediumMargin  
		0.1f,	// EVENT_WonMatchBySmallMargin 
		-0.1f,	// EVENT_LostMatchByLargeMargin 
		-0.2f,	// EVENT_LostMatchByMediumMargin 
		-0.3f,	// EVENT_LostMatchBySmallMargin  
		0,	// EVENT_TwoNilBids 
		0,	// EVENT_BidsEnoughForWin 
		0,	// EVENT_TeamLost100Points 
		0,	// EVENT_TeamWon100Points 
		0,	// EVENT_TeamGot4Bags
		0,	// EVENT_TeamStartOn8bags
		0.3f,	// EVENT_MadeCombinedBid
		-0.4f,	// EVENT_NilPartnerWins1stTrick
		0,	// EVENT_Greeting
		0,	// EVENT_EarlyComment
		0,	// EVENT_NilSuccess
		0	// EVENT_PlayersParnerBids10for200
		};
	
	// event to string conversion
	// Each entry is: event id, personality tags, string resource id
	private static final int EVENT_TEXT[] = new int[] {
		// --- EVENT_TeamWinsOppLoses
		EVENT_TeamWinsOppLoses, TAG_NOISY, R.string.EVENT_TeamWinsOppLoses_01,
		EVENT_TeamWinsOppLoses, TAG_YOUNG | TAG_NOISY, R.string.EVENT_TeamWinsOppLoses_02,
		EVENT_TeamWinsOppLoses, TAG_GLOATER, R.string.EVENT_TeamWinsOppLoses_03,
		EVENT_TeamWinsOppLoses, TAG_YOUNG, R.string.EVENT_TeamWinsOppLoses_04,
		EVENT_TeamWinsOppLoses, TAG_OLD | TAG_GLOATER, R.string.EVENT_TeamWinsOppLoses_05,
		EVENT_TeamWinsOppLoses, TAG_CHARITABLE, R.string.EVENT_TeamWinsOppLoses_06,
		EVENT_TeamWinsOppLoses, TAG_CHARITABLE, R.string.EVENT_TeamWinsOppLoses_07,
		EVENT_TeamWinsOppLoses, TAG_QUIET, R.string.EVENT_TeamWinsOppLoses_08,
		EVENT_TeamWinsOppLoses, TAG_ALL, R.string.EVENT_TeamWinsOppLoses_09,
		EVENT_TeamWinsOppLoses, TAG_ADULT, R.string.EVENT_TeamWinsOppLoses_10,
		EVENT_TeamWinsOppLoses, TAG_ADULT, R.string.EVENT_TeamWinsOppLoses_11,
		EVENT_TeamWinsOppLoses, TAG_ALL, R.string.EVENT_TeamWinsOppLoses_12,
		EVENT_TeamWinsOppLoses, TAG_ADULT, R.string.EVENT_TeamWinsOppLoses_13,
		EVENT_TeamWinsOppLoses, TAG_YOUNG, R.string.EVENT_TeamWinsOppLoses_14,
		EVENT_TeamWinsOppLoses, TAG_OLD, R.string.EVENT_TeamWinsOppLoses_15,
		EVENT_TeamWinsOppLoses, TAG_YOUNG | TAG_ADULT, R.string.EVENT_TeamWinsOppLoses_16,
		EVENT_TeamWinsOppLoses, TAG_QUIET, R.string.EVENT_TeamWinsOppLoses_17,
		EVENT_TeamWinsOppLoses, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamWinsOppLoses_18,
		EVENT_TeamWinsOppLoses, TAG_ALL, R.string.EVENT_TeamWinsOppLoses_19,
		EVENT_TeamWinsOppLoses, TAG_OLD, R.string.EVENT_TeamWinsOppLoses_20,
		EVENT_TeamWinsOppLoses, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamWinsOppLoses_21,
		EVENT_TeamWinsOppLoses, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamWinsOppLoses_22,
		EVENT_TeamWinsOppLoses, TAG_YOUNG, R.string.EVENT_TeamWinsOppLoses_23,
		EVENT_TeamWinsOppLoses, TAG_ALL, R.string.EVENT_TeamWinsOppLoses_24,
		EVENT_TeamWinsOppLoses, TAG_YOUNG, R.string.EVENT_TeamWinsOppLoses_25,
		EVENT_TeamWinsOppLoses, TAG_OLD, R.string.EVENT_TeamWinsOppLoses_26,
		EVENT_TeamWinsOppLoses, TAG_ALL, R.string.EVENT_TeamWinsOppLoses_27,
		EVENT_TeamWinsOppLoses, TAG_OLD, R.string.EVENT_TeamWinsOppLoses_28,
		EVENT_TeamWinsOppLoses, TAG_ALL, R.string.EVENT_TeamWinsOppLoses_29,
		EVENT_TeamWinsOppLoses, TAG_ADULT, R.string.EVENT_TeamWinsOppLoses_30,
		EVENT_TeamWinsOppLoses, TAG_OLD, R.string.EVENT_TeamWinsOppLoses_31,
		EVENT_TeamWinsOppLoses, TAG_OLD, R.string.EVENT_TeamWinsOppLoses_32,
		EVENT_TeamWinsOppLoses, TAG_GLOATER, R.string.EVENT_TeamWinsOppLoses_33,
		EVENT_TeamWinsOppLoses, TAG_YOUNG, R.string.EVENT_TeamWinsOppLoses_34,
		EVENT_TeamWinsOppLoses, TAG_YOUNG, R.string.EVENT_TeamWinsOppLoses_35,
		EVENT_TeamWinsOppLoses, TAG_ALL, R.string.EVENT_TeamWinsOppLoses_36,
		EVENT_TeamWinsOppLoses, TAG_ALL, R.string.EVENT_TeamWinsOppLoses_37,
		EVENT_TeamWinsOppLoses, TAG_QUIET, R.string.EVENT_TeamWinsOppLoses_38,
		EVENT_TeamWinsOppLoses, TAG_QUIET, R.string.EVENT_TeamWinsOppLoses_39,
		EVENT_TeamWinsOppLoses, TAG_QUIET, R.string.EVENT_TeamWinsOppLoses_40,
		EVENT_TeamWinsOppLoses, TAG_QUIET, R.string.EVENT_TeamWinsOppLoses_41,
		EVENT_TeamWinsOppLoses, TAG_QUIET, R.string.EVENT_TeamWinsOppLoses_42,
		EVENT_TeamWinsOppLoses, TAG_QUIET, R.string.EVENT_TeamWinsOppLoses_43,
		EVENT_TeamWinsOppLoses, TAG_YOUNG | TAG_ADULT, R.string.EVENT_TeamWinsOppLoses_44,
		EVENT_TeamWinsOppLoses, TAG_YOUNG, R.string.EVENT_TeamWinsOppLoses_45,
		EVENT_TeamWinsOppLoses, TAG_YOUNG, R.string.EVENT_TeamWinsOppLoses_46,
		
		// --- EVENT_TeamLosesOppWins
		EVENT_TeamLosesOppWins, TAG_NOISY, R.string.EVENT_TeamLosesOppWins_01,
		EVENT_TeamLosesOppWins, TAG_YOUNG, R.string.EVENT_TeamLosesOppWins_02,
		EVENT_TeamLosesOppWins, TAG_ALL, R.string.EVENT_TeamLosesOppWins_03,
		EVENT_TeamLosesOppWins, TAG_ALL, R.string.EVENT_TeamLosesOppWins_04,
		EVENT_TeamLosesOppWins, TAG_ALL, R.string.EVENT_TeamLosesOppWins_05,
		EVENT_TeamLosesOppWins, TAG_ADULT, R.string.EVENT_TeamLosesOppWins_06,
		EVENT_TeamLosesOppWins, TAG_YOUNG, R.string.EVENT_TeamLosesOppWins_07,
		EVENT_TeamLosesOppWins, TAG_BAD_LOSER, R.string.EVENT_TeamLosesOppWins_08,
		EVENT_TeamLosesOppWins, TAG_BAD_LOSER, R.string.EVENT_TeamLosesOppWins_09,
		EVENT_TeamLosesOppWins, TAG_CHARITABLE, R.string.EVENT_TeamLosesOppWins_10,
		EVENT_TeamLosesOppWins, TAG_CHARITABLE, R.string.EVENT_TeamLosesOppWins_11,
		EVENT_TeamLosesOppWins, TAG_CHARITABLE, R.string.EVENT_TeamLosesOppWins_12,
		EVENT_TeamLosesOppWins, TAG_ALL, R.string.EVENT_TeamLosesOppWins_13,
		EVENT_TeamLosesOppWins, TAG_OLD, R.string.EVENT_TeamLosesOppWins_14,
		EVENT_TeamLosesOppWins, TAG_YOUNG, R.string.EVENT_TeamLosesOppWins_15,
		EVENT_TeamLosesOppWins, TAG_OLD, R.string.EVENT_TeamLosesOppWins_16,
		EVENT_TeamLosesOppWins, TAG_BAD_LOSER, R.string.EVENT_TeamLosesOppWins_17,
		EVENT_TeamLosesOppWins, TAG_BAD_LOSER, R.string.EVENT_TeamLosesOppWins_18,
		EVENT_TeamLosesOppWins, TAG_YOUNG | TAG_ADULT, R.string.EVENT_TeamLosesOppWins_19,
		EVENT_TeamLosesOppWins, TAG_ALL, R.string.EVENT_TeamLosesOppWins_20,
		EVENT_TeamLosesOppWins, TAG_ALL, R.string.EVENT_TeamLosesOppWins_21,
		EVENT_TeamLosesOppWins, TAG_YOUNG, R.string.EVENT_TeamLosesOppWins_22,
		EVENT_TeamLosesOppWins, TAG_YOUNG, R.string.EVENT_TeamLosesOppWins_23,
		EVENT_TeamLosesOppWins, TAG_BAD_LOSER, R.string.EVENT_TeamLosesOppWins_24,
		EVENT_TeamLosesOppWins, TAG_ALL, R.string.EVENT_TeamLosesOppWins_25,
		EVENT_TeamLosesOppWins, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamLosesOppWins_26,
		EVENT_TeamLosesOppWins, TAG_BAD_LOSER, R.string.EVENT_TeamLosesOppWins_27,
		EVENT_TeamLosesOppWins, TAG_ALL, R.string.EVENT_TeamLosesOppWins_28,
		EVENT_TeamLosesOppWins, TAG_ALL, R.string.EVENT_TeamLosesOppWins_29,
		EVENT_TeamLosesOppWins, TAG_QUIET, R.string.EVENT_TeamLosesOppWins_30,
		EVENT_TeamLosesOppWins, TAG_QUIET, R.string.EVENT_TeamLosesOppWins_31,
		EVENT_TeamLosesOppWins, TAG_QUIET, R.string.EVENT_TeamLosesOppWins_32,
		EVENT_TeamLosesOppWins, TAG_QUIET, R.string.EVENT_TeamLosesOppWins_33,
		EVENT_TeamLosesOppWins, TAG_BAD_LOSER, R.string.EVENT_TeamLosesOppWins_34,
		
		// --- EVENT_OneMoreTricktoWin
		EVENT_OneMoreTricktoWin, TAG_NOISY, R.string.EVENT_OneMoreTricktoWin_01,
		EVENT_OneMoreTricktoWin, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_02,
		EVENT_OneMoreTricktoWin, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_03,
		EVENT_OneMoreTricktoWin, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_04,
		EVENT_OneMoreTricktoWin, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_05,
		EVENT_OneMoreTricktoWin, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_06,
		EVENT_OneMoreTricktoWin, TAG_QUIET, R.string.EVENT_OneMoreTricktoWin_07,
		EVENT_OneMoreTricktoWin, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_08,
		EVENT_OneMoreTricktoWin, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_09,
		EVENT_OneMoreTricktoWin, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_10,
		EVENT_OneMoreTricktoWin, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_11,
		EVENT_OneMoreTricktoWin, TAG_GLOATER, R.string.EVENT_OneMoreTricktoWin_12,
		EVENT_OneMoreTricktoWin, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_13,
		EVENT_OneMoreTricktoWin, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_14,
		EVENT_OneMoreTricktoWin, TAG_ADULT | TAG_OLD, R.string.EVENT_OneMoreTricktoWin_15,
		EVENT_OneMoreTricktoWin, TAG_ADULT | TAG_OLD, R.string.EVENT_OneMoreTricktoWin_16,
		EVENT_OneMoreTricktoWin, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_17,
		EVENT_OneMoreTricktoWin, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_18,
		EVENT_OneMoreTricktoWin, TAG_QUIET, R.string.EVENT_OneMoreTricktoWin_19,
		EVENT_OneMoreTricktoWin, TAG_QUIET, R.string.EVENT_OneMoreTricktoWin_20,
		EVENT_OneMoreTricktoWin, TAG_QUIET, R.string.EVENT_OneMoreTricktoWin_21,
		
		// --- EVENT_OneMoreTricktoWin_Opp
		EVENT_OneMoreTricktoWin_Opp, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_Opp_01,
		EVENT_OneMoreTricktoWin_Opp, TAG_NOISY, R.string.EVENT_OneMoreTricktoWin_Opp_02,
		EVENT_OneMoreTricktoWin_Opp, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_Opp_03,
		EVENT_OneMoreTricktoWin_Opp, TAG_YOUNG, R.string.EVENT_OneMoreTricktoWin_Opp_04,
		EVENT_OneMoreTricktoWin_Opp, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_Opp_05,
		EVENT_OneMoreTricktoWin_Opp, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_Opp_06,
		EVENT_OneMoreTricktoWin_Opp, TAG_ADULT | TAG_OLD, R.string.EVENT_OneMoreTricktoWin_Opp_07,
		EVENT_OneMoreTricktoWin_Opp, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_Opp_08,
		EVENT_OneMoreTricktoWin_Opp, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_Opp_09,
		EVENT_OneMoreTricktoWin_Opp, TAG_GLOATER, R.string.EVENT_OneMoreTricktoWin_Opp_10,
		EVENT_OneMoreTricktoWin_Opp, TAG_QUIET, R.string.EVENT_OneMoreTricktoWin_Opp_11,
		EVENT_OneMoreTricktoWin_Opp, TAG_ADULT | TAG_OLD, R.string.EVENT_OneMoreTricktoWin_Opp_12,
		EVENT_OneMoreTricktoWin_Opp, TAG_ADULT | TAG_OLD, R.string.EVENT_OneMoreTricktoWin_Opp_13,
		EVENT_OneMoreTricktoWin_Opp, TAG_ADULT | TAG_OLD, R.string.EVENT_OneMoreTricktoWin_Opp_14,
		EVENT_OneMoreTricktoWin_Opp, TAG_CHARITABLE, R.string.EVENT_OneMoreTricktoWin_Opp_15,
		EVENT_OneMoreTricktoWin_Opp, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_Opp_16,
		EVENT_OneMoreTricktoWin_Opp, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_Opp_17,
		EVENT_OneMoreTricktoWin_Opp, TAG_ALL, R.string.EVENT_OneMoreTricktoWin_Opp_18,
		EVENT_OneMoreTricktoWin_Opp, TAG_QUIET, R.string.EVENT_OneMoreTricktoWin_Opp_19,
		EVENT_OneMoreTricktoWin_Opp, TAG_QUIET, R.string.EVENT_OneMoreTricktoWin_Opp_20,
		EVENT_OneMoreTricktoWin_Opp, TAG_QUIET, R.string.EVENT_OneMoreTricktoWin_Opp_21,
		
		// --- EVENT_NeedAllRemainingTricks
		EVENT_NeedAllRemainingTricks, TAG_ALL, R.string.EVENT_NeedAllRemainingTricks_01,
		EVENT_NeedAllRemainingTricks, TAG_ADULT, R.string.EVENT_NeedAllRemainingTricks_02,
		EVENT_NeedAllRemainingTricks, TAG_ADULT, R.string.EVENT_NeedAllRemainingTricks_03,
		EVENT_NeedAllRemainingTricks, TAG_ALL, R.string.EVENT_NeedAllRemainingTricks_04,
		EVENT_NeedAllRemainingTricks, TAG_BAD_LOSER, R.string.EVENT_NeedAllRemainingTricks_05,
		EVENT_NeedAllRemainingTricks, TAG_OLD, R.string.EVENT_NeedAllRemainingTricks_06,
		EVENT_NeedAllRemainingTricks, TAG_NOISY, R.string.EVENT_NeedAllRemainingTricks_07,
		EVENT_NeedAllRemainingTricks, TAG_GLOATER, R.string.EVENT_NeedAllRemainingTricks_08,
		EVENT_NeedAllRemainingTricks, TAG_ALL, R.string.EVENT_NeedAllRemainingTricks_09,
		EVENT_NeedAllRemainingTricks, TAG_ADULT, R.string.EVENT_NeedAllRemainingTricks_10,
		EVENT_NeedAllRemainingTricks, TAG_ALL, R.string.EVENT_NeedAllRemainingTricks_11,
		EVENT_NeedAllRemainingTricks, TAG_ADULT | TAG_OLD, R.string.EVENT_NeedAllRemainingTricks_12,
		EVENT_NeedAllRemainingTricks, TAG_YOUNG | TAG_ADULT, R.string.EVENT_NeedAllRemainingTricks_13,
		EVENT_NeedAllRemainingTricks, TAG_ALL, R.string.EVENT_NeedAllRemainingTricks_14,
		EVENT_NeedAllRemainingTricks, TAG_ALL, R.string.EVENT_NeedAllRemainingTricks_15,
		EVENT_NeedAllRemainingTricks, TAG_YOUNG, R.string.EVENT_NeedAllRemainingTricks_16,
		EVENT_NeedAllRemainingTricks, TAG_ADULT | TAG_OLD, R.string.EVENT_NeedAllRemainingTricks_17,
		EVENT_NeedAllRemainingTricks, TAG_ADULT | TAG_OLD, R.string.EVENT_NeedAllRemainingTricks_18,
		EVENT_NeedAllRemainingTricks, TAG_QUIET, R.string.EVENT_NeedAllRemainingTricks_19,
		EVENT_NeedAllRemainingTricks, TAG_QUIET, R.string.EVENT_NeedAllRemainingTricks_20,
		
		// --- EVENT_NeedAllRemainingTricks_Opp
		EVENT_NeedAllRemainingTricks_Opp, TAG_ALL, R.string.EVENT_NeedAllRemainingTricks_Opp_01,
		EVENT_NeedAllRemainingTricks_Opp, TAG_ALL, R.string.EVENT_NeedAllRemainingTricks_Opp_02,
		EVENT_NeedAllRemainingTricks_Opp, TAG_GLOATER, R.string.EVENT_NeedAllRemainingTricks_Opp_03,
		EVENT_NeedAllRemainingTricks_Opp, TAG_ALL, R.string.EVENT_NeedAllRemainingTricks_Opp_04,
		EVENT_NeedAllRemainingTricks_Opp, TAG_ADULT, R.string.EVENT_NeedAllRemainingTricks_Opp_05,
		EVENT_NeedAllRemainingTricks_Opp, TAG_ADULT | TAG_OLD, R.string.EVENT_NeedAllRemainingTricks_Opp_06,
		EVENT_NeedAllRemainingTricks_Opp, TAG_NOISY, R.string.EVENT_NeedAllRemainingTricks_Opp_07,
		EVENT_NeedAllRemainingTricks_Opp, TAG_ALL | TAG_QUIET, R.string.EVENT_NeedAllRemainingTricks_Opp_08,
		EVENT_NeedAllRemainingTricks_Opp, TAG_ALL, R.string.EVENT_NeedAllRemainingTricks_Opp_09,
		EVENT_NeedAllRemainingTricks_Opp, TAG_GLOATER, R.string.EVENT_NeedAllRemainingTricks_Opp_10,
		EVENT_NeedAllRemainingTricks_Opp, TAG_GLOATER, R.string.EVENT_NeedAllRemainingTricks_Opp_11,
		EVENT_NeedAllRemainingTricks_Opp, TAG_ALL, R.string.EVENT_NeedAllRemainingTricks_Opp_12,
		EVENT_NeedAllRemainingTricks_Opp, TAG_BAD_LOSER, R.string.EVENT_NeedAllRemainingTricks_Opp_13,
		EVENT_NeedAllRemainingTricks_Opp, TAG_QUIET, R.string.EVENT_NeedAllRemainingTricks_Opp_14,
		EVENT_NeedAllRemainingTricks_Opp, TAG_ALL, R.string.EVENT_NeedAllRemainingTricks_Opp_15,
		EVENT_NeedAllRemainingTricks_Opp, TAG_ADULT | TAG_OLD, R.string.EVENT_NeedAllRemainingTricks_Opp_16,
		EVENT_NeedAllRemainingTricks_Opp, TAG_QUIET, R.string.EVENT_NeedAllRemainingTricks_Opp_17,
		EVENT_NeedAllRemainingTricks_Opp, TAG_BAD_LOSER, R.string.EVENT_NeedAllRemainingTricks_Opp_18,
		EVENT_NeedAllRemainingTricks_Opp, TAG_ADULT | TAG_OLD, R.string.EVENT_NeedAllRemainingTricks_Opp_19,
		EVENT_NeedAllRemainingTricks_Opp, TAG_ALL, R.string.EVENT_NeedAllRemainingTricks_Opp_20,
		EVENT_NeedAllRemainingTricks_Opp, TAG_QUIET, R.string.EVENT_NeedAllRemainingTricks_Opp_21,
		EVENT_NeedAllRemainingTricks_Opp, TAG_QUIET, R.string.EVENT_NeedAllRemainingTricks_Opp_22,
		
		// --- EVENT_TrumpedWith7
		EVENT_TrumpedWith7, TAG_BAD_LOSER, R.string.EVENT_TrumpedWith7_01,
		EVENT_TrumpedWith7, TAG_YOUNG, R.string.EVENT_TrumpedWith7_02,
		EVENT_TrumpedWith7, TAG_ADULT | TAG_OLD, R.string.EVENT_TrumpedWith7_03,
		EVENT_TrumpedWith7, TAG_NOISY, R.string.EVENT_TrumpedWith7_04,
		EVENT_TrumpedWith7, TAG_ALL, R.string.EVENT_TrumpedWith7_05,
		EVENT_TrumpedWith7, TAG_ALL, R.string.EVENT_TrumpedWith7_06,
		EVENT_TrumpedWith7, TAG_ALL, R.string.EVENT_TrumpedWith7_07,
		EVENT_TrumpedWith7, TAG_ADULT | TAG_OLD, R.string.EVENT_TrumpedWith7_08,
		EVENT_TrumpedWith7, TAG_ALL, R.string.EVENT_TrumpedWith7_09,
		EVENT_TrumpedWith7, TAG_ADULT | TAG_OLD, R.string.EVENT_TrumpedWith7_10,
		EVENT_TrumpedWith7, TAG_YOUNG | TAG_ADULT, R.string.EVENT_TrumpedWith7_11,
		EVENT_TrumpedWith7, TAG_BAD_LOSER, R.string.EVENT_TrumpedWith7_12,
		EVENT_TrumpedWith7, TAG_ALL, R.string.EVENT_TrumpedWith7_13,
		EVENT_TrumpedWith7, TAG_ADULT | TAG_OLD, R.string.EVENT_TrumpedWith7_14,
		EVENT_TrumpedWith7, TAG_ADULT | TAG_OLD, R.string.EVENT_TrumpedWith7_15,
		EVENT_TrumpedWith7, TAG_ALL | TAG_QUIET, R.string.EVENT_TrumpedWith7_16,
		EVENT_TrumpedWith7, TAG_OLD, R.string.EVENT_TrumpedWith7_17,
		EVENT_TrumpedWith7, TAG_YOUNG, R.string.EVENT_TrumpedWith7_18,
		EVENT_TrumpedWith7, TAG_ADULT | TAG_OLD, R.string.EVENT_TrumpedWith7_19,
		EVENT_TrumpedWith7, TAG_YOUNG, R.string.EVENT_TrumpedWith7_20,
		EVENT_TrumpedWith7, TAG_QUIET, R.string.EVENT_TrumpedWith7_21,
		EVENT_TrumpedWith7, TAG_ADULT | TAG_OLD, R.string.EVENT_TrumpedWith7_22,
		EVENT_TrumpedWith7, TAG_QUIET, R.string.EVENT_TrumpedWith7_23,
		EVENT_TrumpedWith7, TAG_QUIET, R.string.EVENT_TrumpedWith7_24,
		EVENT_TrumpedWith7, TAG_QUIET, R.string.EVENT_TrumpedWith7_25,
		
		// --- EVENT_NilPlayerWins1stTrick
		EVENT_NilPlayerWins1stTrick, TAG_YOUNG, R.string.EVENT_NilPlayerWins1stTrick_01,
		EVENT_NilPlayerWins1stTrick, TAG_BAD_LOSER, R.string.EVENT_NilPlayerWins1stTrick_02,
		EVENT_NilPlayerWins1stTrick, TAG_OLD | TAG_CHARITABLE, R.string.EVENT_NilPlayerWins1stTrick_03,
		EVENT_NilPlayerWins1stTrick, TAG_ALL, R.string.EVENT_NilPlayerWins1stTrick_04,
		EVENT_NilPlayerWins1stTrick, TAG_OLD | TAG_QUIET, R.string.EVENT_NilPlayerWins1stTrick_05,
		EVENT_NilPlayerWins1stTrick, TAG_YOUNG | TAG_OLD, R.string.EVENT_NilPlayerWins1stTrick_06,
		EVENT_NilPlayerWins1stTrick, TAG_ALL, R.string.EVENT_NilPlayerWins1stTrick_07,
		EVENT_NilPlayerWins1stTrick, TAG_ALL, R.string.EVENT_NilPlayerWins1stTrick_08,
		EVENT_NilPlayerWins1stTrick, TAG_YOUNG, R.string.EVENT_NilPlayerWins1stTrick_09,
		EVENT_NilPlayerWins1stTrick, TAG_ADULT, R.string.EVENT_NilPlayerWins1stTrick_10,
		EVENT_NilPlayerWins1stTrick, TAG_ALL, R.string.EVENT_NilPlayerWins1stTrick_11,
		EVENT_NilPlayerWins1stTrick, TAG_ALL, R.string.EVENT_NilPlayerWins1stTrick_12,
		EVENT_NilPlayerWins1stTrick, TAG_OLD, R.string.EVENT_NilPlayerWins1stTrick_13,
		EVENT_NilPlayerWins1stTrick, TAG_YOUNG | TAG_ADULT, R.string.EVENT_NilPlayerWins1stTrick_14,
		EVENT_NilPlayerWins1stTrick, TAG_YOUNG | TAG_BAD_LOSER, R.string.EVENT_NilPlayerWins1stTrick_15,
		EVENT_NilPlayerWins1stTrick, TAG_OLD, R.string.EVENT_NilPlayerWins1stTrick_16,
		EVENT_NilPlayerWins1stTrick, TAG_QUIET, R.string.EVENT_NilPlayerWins1stTrick_17,
		EVENT_NilPlayerWins1stTrick, TAG_NOISY, R.string.EVENT_NilPlayerWins1stTrick_18,
		EVENT_NilPlayerWins1stTrick, TAG_ALL, R.string.EVENT_NilPlayerWins1stTrick_19,
		EVENT_NilPlayerWins1stTrick, TAG_ALL, R.string.EVENT_NilPlayerWins1stTrick_20,
		EVENT_NilPlayerWins1stTrick, TAG_QUIET, R.string.EVENT_NilPlayerWins1stTrick_21,
		EVENT_NilPlayerWins1stTrick, TAG_QUIET, R.string.EVENT_NilPlayerWins1stTrick_22,
		EVENT_NilPlayerWins1stTrick, TAG_QUIET, R.string.EVENT_NilPlayerWins1stTrick_23,
		
		// --- EVENT_PlayersParnerBidsNil
		EVENT_PlayersParnerBidsNil, TAG_ALL, R.string.EVENT_PlayersParnerBidsNil_01,
		EVENT_PlayersParnerBidsNil, TAG_YOUNG, R.string.EVENT_PlayersParnerBidsNil_02,
		EVENT_PlayersParnerBidsNil, TAG_ALL, R.string.EVENT_PlayersParnerBidsNil_03,
		EVENT_PlayersParnerBidsNil, TAG_OLD, R.string.EVENT_PlayersParnerBidsNil_04,
		EVENT_PlayersParnerBidsNil, TAG_ADULT | TAG_OLD | TAG_QUIET, R.string.EVENT_PlayersParnerBidsNil_05,
		EVENT_PlayersParnerBidsNil, TAG_ADULT | TAG_OLD, R.string.EVENT_PlayersParnerBidsNil_06,
		EVENT_PlayersParnerBidsNil, TAG_ADULT | TAG_OLD | TAG_QUIET, R.string.EVENT_PlayersParnerBidsNil_07,
		EVENT_PlayersParnerBidsNil, TAG_ADULT | TAG_OLD, R.string.EVENT_PlayersParnerBidsNil_08,
		EVENT_PlayersParnerBidsNil, TAG_ADULT | TAG_OLD, R.string.EVENT_PlayersParnerBidsNil_09,
		EVENT_PlayersParnerBidsNil, TAG_ADULT | TAG_OLD, R.string.EVENT_PlayersParnerBidsNil_10,
		EVENT_PlayersParnerBidsNil, TAG_ADULT | TAG_OLD, R.string.EVENT_PlayersParnerBidsNil_11,
		EVENT_PlayersParnerBidsNil, TAG_ALL, R.string.EVENT_PlayersParnerBidsNil_12,
		EVENT_PlayersParnerBidsNil, TAG_ADULT, R.string.EVENT_PlayersParnerBidsNil_13,
		EVENT_PlayersParnerBidsNil, TAG_ADULT | TAG_OLD, R.string.EVENT_PlayersParnerBidsNil_14,
		EVENT_PlayersParnerBidsNil, TAG_ADULT | TAG_QUIET, R.string.EVENT_PlayersParnerBidsNil_15,
		EVENT_PlayersParnerBidsNil, TAG_CHARITABLE, R.string.EVENT_PlayersParnerBidsNil_16,
		EVENT_PlayersParnerBidsNil, TAG_ADULT, R.string.EVENT_PlayersParnerBidsNil_17,
		EVENT_PlayersParnerBidsNil, TAG_ADULT, R.string.EVENT_PlayersParnerBidsNil_18,
		EVENT_PlayersParnerBidsNil, TAG_QUIET, R.string.EVENT_PlayersParnerBidsNil_19,
		EVENT_PlayersParnerBidsNil, TAG_ADULT | TAG_OLD | TAG_QUIET, R.string.EVENT_PlayersParnerBidsNil_20,
		EVENT_PlayersParnerBidsNil, TAG_ALL, R.string.EVENT_PlayersParnerBidsNil_21,
		EVENT_PlayersParnerBidsNil, TAG_ALL, R.string.EVENT_PlayersParnerBidsNil_22,
		EVENT_PlayersParnerBidsNil, TAG_QUIET, R.string.EVENT_PlayersParnerBidsNil_23,
		EVENT_PlayersParnerBidsNil, TAG_QUIET, R.string.EVENT_PlayersParnerBidsNil_24,
		EVENT_PlayersParnerBidsNil, TAG_QUIET, R.string.EVENT_PlayersParnerBidsNil_25,
		
		// --- EVENT_OpponentBids6orMore
		EVENT_OpponentBids6orMore, TAG_YOUNG, R.string.EVENT_OpponentBids6orMore_01,
		EVENT_OpponentBids6orMore, TAG_ALL, R.string.EVENT_OpponentBids6orMore_02,
		EVENT_OpponentBids6orMore, TAG_CHARITABLE, R.string.EVENT_OpponentBids6orMore_03,
		EVENT_OpponentBids6orMore, TAG_ALL | TAG_QUIET, R.string.EVENT_OpponentBids6orMore_04,
		EVENT_OpponentBids6orMore, TAG_OLD, R.string.EVENT_OpponentBids6orMore_05,
		EVENT_OpponentBids6orMore, TAG_ADULT, R.string.EVENT_OpponentBids6orMore_06,
		EVENT_OpponentBids6orMore, TAG_YOUNG, R.string.EVENT_OpponentBids6orMore_07,
		EVENT_OpponentBids6orMore, TAG_GLOATER, R.string.EVENT_OpponentBids6orMore_08,
		EVENT_OpponentBids6orMore, TAG_YOUNG, R.string.EVENT_OpponentBids6orMore_09,
		EVENT_OpponentBids6orMore, TAG_ADULT | TAG_OLD, R.string.EVENT_OpponentBids6orMore_10,
		EVENT_OpponentBids6orMore, TAG_CHARITABLE, R.string.EVENT_OpponentBids6orMore_11,
		EVENT_OpponentBids6orMore, TAG_ADULT | TAG_OLD, R.string.EVENT_OpponentBids6orMore_12,
		EVENT_OpponentBids6orMore, TAG_ADULT, R.string.EVENT_OpponentBids6orMore_13,
		EVENT_OpponentBids6orMore, TAG_GLOATER, R.string.EVENT_OpponentBids6orMore_14,
		EVENT_OpponentBids6orMore, TAG_NOISY | TAG_GLOATER, R.string.EVENT_OpponentBids6orMore_15,
		EVENT_OpponentBids6orMore, TAG_BAD_LOSER, R.string.EVENT_OpponentBids6orMore_16,
		EVENT_OpponentBids6orMore, TAG_NOISY, R.string.EVENT_OpponentBids6orMore_17,
		EVENT_OpponentBids6orMore, TAG_QUIET, R.string.EVENT_OpponentBids6orMore_18,
		EVENT_OpponentBids6orMore, TAG_ALL, R.string.EVENT_OpponentBids6orMore_19,
		EVENT_OpponentBids6orMore, TAG_ADULT | TAG_OLD, R.string.EVENT_OpponentBids6orMore_20,
		EVENT_OpponentBids6orMore, TAG_ALL, R.string.EVENT_OpponentBids6orMore_21,
		EVENT_OpponentBids6orMore, TAG_CHARITABLE, R.string.EVENT_OpponentBids6orMore_22,
		EVENT_OpponentBids6orMore, TAG_QUIET, R.string.EVENT_OpponentBids6orMore_23,
		EVENT_OpponentBids6orMore, TAG_QUIET, R.string.EVENT_OpponentBids6orMore_24,
		EVENT_OpponentBids6orMore, TAG_QUIET, R.string.EVENT_OpponentBids6orMore_25,
		EVENT_OpponentBids6orMore, TAG_ADULT | TAG_OLD, R.string.EVENT_OpponentBids6orMore_26,
		
		// --- EVENT_TotalBidOver13
		EVENT_TotalBidOver13, TAG_ADULT | TAG_OLD, R.string.EVENT_TotalBidOver13_01,
		EVENT_TotalBidOver13, TAG_ALL, R.string.EVENT_TotalBidOver13_02,
		EVENT_TotalBidOver13, TAG_ALL, R.string.EVENT_TotalBidOver13_03,
		EVENT_TotalBidOver13, TAG_ADULT | TAG_OLD, R.string.EVENT_TotalBidOver13_04,
		EVENT_TotalBidOver13, TAG_ADULT | TAG_OLD, R.string.EVENT_TotalBidOver13_05,
		EVENT_TotalBidOver13, TAG_ALL, R.string.EVENT_TotalBidOver13_06,
		EVENT_TotalBidOver13, TAG_ALL, R.string.EVENT_TotalBidOver13_07,
		EVENT_TotalBidOver13, TAG_ALL, R.string.EVENT_TotalBidOver13_08,
		EVENT_TotalBidOver13, TAG_ALL, R.string.EVENT_TotalBidOver13_09,
		EVENT_TotalBidOver13, TAG_ADULT | TAG_OLD, R.string.EVENT_TotalBidOver13_10,
		EVENT_TotalBidOver13, TAG_ALL, R.string.EVENT_TotalBidOver13_11,
		EVENT_TotalBidOver13, TAG_ADULT | TAG_OLD, R.string.EVENT_TotalBidOver13_12,
		EVENT_TotalBidOver13, TAG_ADULT | TAG_OLD, R.string.EVENT_TotalBidOver13_13,
		EVENT_TotalBidOver13, TAG_ALL, R.string.EVENT_TotalBidOver13_14,
		EVENT_TotalBidOver13, TAG_ALL, R.string.EVENT_TotalBidOver13_15,
		EVENT_TotalBidOver13, TAG_ALL, R.string.EVENT_TotalBidOver13_16,
		EVENT_TotalBidOver13, TAG_ALL, R.string.EVENT_TotalBidOver13_17,
		EVENT_TotalBidOver13, TAG_YOUNG, R.string.EVENT_TotalBidOver13_18,
		EVENT_TotalBidOver13, TAG_OLD, R.string.EVENT_TotalBidOver13_19,
		EVENT_TotalBidOver13, TAG_GLOATER, R.string.EVENT_TotalBidOver13_20,
		EVENT_TotalBidOver13, TAG_ALL, R.string.EVENT_TotalBidOver13_21,
		EVENT_TotalBidOver13, TAG_QUIET, R.string.EVENT_TotalBidOver13_22,
		EVENT_TotalBidOver13, TAG_QUIET, R.string.EVENT_TotalBidOver13_23,
		EVENT_TotalBidOver13, TAG_QUIET, R.string.EVENT_TotalBidOver13_24,
		EVENT_TotalBidOver13, TAG_ADULT | TAG_OLD, R.string.EVENT_TotalBidOver13_25,
		
		// --- EVENT_Overtake
		EVENT_Overtake, TAG_ALL, R.string.EVENT_Overtake_01,
		EVENT_Overtake, TAG_ALL, R.string.EVENT_Overtake_02,
		EVENT_Overtake, TAG_GLOATER, R.string.EVENT_Overtake_03,
		EVENT_Overtake, TAG_CHARITABLE, R.string.EVENT_Overtake_04,
		EVENT_Overtake, TAG_YOUNG | TAG_NOISY, R.string.EVENT_Overtake_05,
		EVENT_Overtake, TAG_ALL, R.string.EVENT_Overtake_06,
		EVENT_Overtake, TAG_QUIET, R.string.EVENT_Overtake_07,
		EVENT_Overtake, TAG_YOUNG, R.string.EVENT_Overtake_08,
		EVENT_Overtake, TAG_YOUNG, R.string.EVENT_Overtake_09,
		EVENT_Overtake, TAG_ALL, R.string.EVENT_Overtake_10,
		EVENT_Overtake, TAG_ADULT | TAG_OLD, R.string.EVENT_Overtake_11,
		EVENT_Overtake, TAG_OLD, R.string.EVENT_Overtake_12,
		EVENT_Overtake, TAG_ALL, R.string.EVENT_Overtake_13,
		EVENT_Overtake, TAG_ADULT | TAG_OLD, R.string.EVENT_Overtake_14,
		EVENT_Overtake, TAG_ALL, R.string.EVENT_Overtake_15,
		EVENT_Overtake, TAG_CHARITABLE, R.string.EVENT_Overtake_16,
		EVENT_Overtake, TAG_QUIET, R.string.EVENT_Overtake_17,
		EVENT_Overtake, TAG_NOISY, R.string.EVENT_Overtake_18,
		EVENT_Overtake, TAG_NOISY, R.string.EVENT_Overtake_19,
		EVENT_Overtake, TAG_OLD | TAG_GLOATER, R.string.EVENT_Overtake_20,
		EVENT_Overtake, TAG_OLD | TAG_GLOATER, R.string.EVENT_Overtake_21,
		EVENT_Overtake, TAG_ADULT | TAG_OLD, R.string.EVENT_Overtake_22,
		EVENT_Overtake, TAG_ALL, R.string.EVENT_Overtake_23,
		EVENT_Overtake, TAG_ADULT | TAG_OLD, R.string.EVENT_Overtake_24,
		EVENT_Overtake, TAG_QUIET, R.string.EVENT_Overtake_25,
		EVENT_Overtake, TAG_QUIET, R.string.EVENT_Overtake_26,
		EVENT_Overtake, TAG_QUIET, R.string.EVENT_Overtake_27,
		EVENT_Overtake, TAG_ADULT | TAG_OLD, R.string.EVENT_Overtake_28,
		
		// --- EVENT_Team50PercLead_opp
		EVENT_Team50PercLead_opp, TAG_ALL, R.string.EVENT_Team50PercLead_opp_01,
		EVENT_Team50PercLead_opp, TAG_ALL, R.string.EVENT_Team50PercLead_opp_02,
		EVENT_Team50PercLead_opp, TAG_BAD_LOSER, R.string.EVENT_Team50PercLead_opp_03,
		EVENT_Team50PercLead_opp, TAG_ALL, R.string.EVENT_Team50PercLead_opp_04,
		EVENT_Team50PercLead_opp, TAG_BAD_LOSER, R.string.EVENT_Team50PercLead_opp_05,
		EVENT_Team50PercLead_opp, TAG_ADULT | TAG_OLD, R.string.EVENT_Team50PercLead_opp_06,
		EVENT_Team50PercLead_opp, TAG_ALL, R.string.EVENT_Team50PercLead_opp_07,
		EVENT_Team50PercLead_opp, TAG_ADULT | TAG_OLD, R.string.EVENT_Team50PercLead_opp_08,
		EVENT_Team50PercLead_opp, TAG_ALL, R.string.EVENT_Team50PercLead_opp_09,
		EVENT_Team50PercLead_opp, TAG_ALL, R.string.EVENT_Team50PercLead_opp_10,
		EVENT_Team50PercLead_opp, TAG_ADULT, R.string.EVENT_Team50PercLead_opp_11,
		EVENT_Team50PercLead_opp, TAG_ALL, R.string.EVENT_Team50PercLead_opp_12,
		EVENT_Team50PercLead_opp, TAG_BAD_LOSER, R.string.EVENT_Team50PercLead_opp_13,
		EVENT_Team50PercLead_opp, TAG_ADULT | TAG_OLD, R.string.EVENT_Team50PercLead_opp_14,
		EVENT_Team50PercLead_opp, TAG_ADULT | TAG_OLD, R.string.EVENT_Team50PercLead_opp_15,
		EVENT_Team50PercLead_opp, TAG_ADULT | TAG_OLD, R.string.EVENT_Team50PercLead_opp_16,
		EVENT_Team50PercLead_opp, TAG_ADULT | TAG_OLD, R.string.EVENT_Team50PercLead_opp_17,
		EVENT_Team50PercLead_opp, TAG_ADULT | TAG_OLD, R.string.EVENT_Team50PercLead_opp_18,
		EVENT_Team50PercLead_opp, TAG_BAD_LOSER, R.string.EVENT_Team50PercLead_opp_19,
		EVENT_Team50PercLead_opp, TAG_ALL, R.string.EVENT_Team50PercLead_opp_20,
		EVENT_Team50PercLead_opp, TAG_ADULT | TAG_OLD, R.string.EVENT_Team50PercLead_opp_21,
		EVENT_Team50PercLead_opp, TAG_YOUNG, R.string.EVENT_Team50PercLead_opp_22,
		EVENT_Team50PercLead_opp, TAG_ALL, R.string.EVENT_Team50PercLead_opp_23,
		EVENT_Team50PercLead_opp, TAG_ADULT | TAG_OLD, R.string.EVENT_Team50PercLead_opp_24,
		EVENT_Team50PercLead_opp, TAG_ALL, R.string.EVENT_Team50PercLead_opp_25,
		EVENT_Team50PercLead_opp, TAG_ADULT | TAG_OLD, R.string.EVENT_Team50PercLead_opp_26,
		EVENT_Team50PercLead_opp, TAG_CHARITABLE, R.string.EVENT_Team50PercLead_opp_27,
		EVENT_Team50PercLead_opp, TAG_ADULT | TAG_OLD, R.string.EVENT_Team50PercLead_opp_28,
		EVENT_Team50PercLead_opp, TAG_ALL, R.string.EVENT_Team50PercLead_opp_29,
		EVENT_Team50PercLead_opp, TAG_QUIET, R.string.EVENT_Team50PercLead_opp_30,
		EVENT_Team50PercLead_opp, TAG_QUIET, R.string.EVENT_Team50PercLead_opp_31,
		EVENT_Team50PercLead_opp, TAG_QUIET, R.string.EVENT_Team50PercLead_opp_32,
		EVENT_Team50PercLead_opp, TAG_ADULT | TAG_OLD, R.string.EVENT_Team50PercLead_opp_33,
		
		// --- EVENT_Team50PercLead
		EVENT_Team50PercLead, TAG_ALL, R.string.EVENT_Team50PercLead_01,
		EVENT_Team50PercLead, TAG_ALL, R.string.EVENT_Team50PercLead_02,
		EVENT_Team50PercLead, TAG_ALL, R.string.EVENT_Team50PercLead_03,
		EVENT_Team50PercLead, TAG_ALL, R.string.EVENT_Team50PercLead_04,
		EVENT_Team50PercLead, TAG_ALL, R.string.EVENT_Team50PercLead_05,
		EVENT_Team50PercLead, TAG_CHARITABLE, R.string.EVENT_Team50PercLead_06,
		EVENT_Team50PercLead, TAG_OLD, R.string.EVENT_Team50PercLead_07,
		EVENT_Team50PercLead, TAG_YOUNG | TAG_ADULT, R.string.EVENT_Team50PercLead_08,
		EVENT_Team50PercLead, TAG_ALL, R.string.EVENT_Team50PercLead_09,
		EVENT_Team50PercLead, TAG_ALL, R.string.EVENT_Team50PercLead_10,
		EVENT_Team50PercLead, TAG_ALL, R.string.EVENT_Team50PercLead_11,
		EVENT_Team50PercLead, TAG_ALL, R.string.EVENT_Team50PercLead_12,
		EVENT_Team50PercLead, TAG_ALL, R.string.EVENT_Team50PercLead_13,
		EVENT_Team50PercLead, TAG_CHARITABLE, R.string.EVENT_Team50PercLead_14,
		EVENT_Team50PercLead, TAG_OLD, R.string.EVENT_Team50PercLead_15,
		EVENT_Team50PercLead, TAG_GLOATER, R.string.EVENT_Team50PercLead_16,
		EVENT_Team50PercLead, TAG_BAD_LOSER, R.string.EVENT_Team50PercLead_17,
		EVENT_Team50PercLead, TAG_NOISY, R.string.EVENT_Team50PercLead_18,
		EVENT_Team50PercLead, TAG_ADULT | TAG_OLD, R.string.EVENT_Team50PercLead_19,
		EVENT_Team50PercLead, TAG_NOISY, R.string.EVENT_Team50PercLead_20,
		EVENT_Team50PercLead, TAG_ALL, R.string.EVENT_Team50PercLead_21,
		EVENT_Team50PercLead, TAG_ALL, R.string.EVENT_Team50PercLead_22,
		EVENT_Team50PercLead, TAG_ADULT | TAG_OLD, R.string.EVENT_Team50PercLead_23,
		EVENT_Team50PercLead, TAG_ADULT | TAG_OLD, R.string.EVENT_Team50PercLead_24,
		EVENT_Team50PercLead, TAG_QUIET, R.string.EVENT_Team50PercLead_25,
		EVENT_Team50PercLead, TAG_QUIET, R.string.EVENT_Team50PercLead_26,
		EVENT_Team50PercLead, TAG_QUIET, R.string.EVENT_Team50PercLead_27,
		EVENT_Team50PercLead, TAG_QUIET, R.string.EVENT_Team50PercLead_28,
		
		// --- EVENT_teamis80pointsFromWin
		EVENT_teamis80pointsFromWin, TAG_ALL, R.string.EVENT_teamis80pointsFromWin_01,
		EVENT_teamis80pointsFromWin, TAG_ALL, R.string.EVENT_teamis80pointsFromWin_02,
		EVENT_teamis80pointsFromWin, TAG_ALL | TAG_QUIET, R.string.EVENT_teamis80pointsFromWin_03,
		EVENT_teamis80pointsFromWin, TAG_ALL, R.string.EVENT_teamis80pointsFromWin_04,
		EVENT_teamis80pointsFromWin, TAG_CHARITABLE, R.string.EVENT_teamis80pointsFromWin_05,
		EVENT_teamis80pointsFromWin, TAG_ALL, R.string.EVENT_teamis80pointsFromWin_06,
		EVENT_teamis80pointsFromWin, TAG_GLOATER, R.string.EVENT_teamis80pointsFromWin_07,
		EVENT_teamis80pointsFromWin, TAG_ADULT | TAG_OLD, R.string.EVENT_teamis80pointsFromWin_08,
		EVENT_teamis80pointsFromWin, TAG_YOUNG | TAG_ADULT, R.string.EVENT_teamis80pointsFromWin_09,
		EVENT_teamis80pointsFromWin, TAG_ADULT | TAG_OLD, R.string.EVENT_teamis80pointsFromWin_10,
		EVENT_teamis80pointsFromWin, TAG_YOUNG | TAG_ADULT, R.string.EVENT_teamis80pointsFromWin_11,
		EVENT_teamis80pointsFromWin, TAG_OLD | TAG_NOISY, R.string.EVENT_teamis80pointsFromWin_12,
		EVENT_teamis80pointsFromWin, TAG_CHARITABLE, R.string.EVENT_teamis80pointsFromWin_13,
		EVENT_teamis80pointsFromWin, TAG_QUIET, R.string.EVENT_teamis80pointsFromWin_14,
		EVENT_teamis80pointsFromWin, TAG_YOUNG | TAG_ADULT, R.string.EVENT_teamis80pointsFromWin_15,
		EVENT_teamis80pointsFromWin, TAG_OLD, R.string.EVENT_teamis80pointsFromWin_16,
		EVENT_teamis80pointsFromWin, TAG_ALL, R.string.EVENT_teamis80pointsFromWin_17,
		EVENT_teamis80pointsFromWin, TAG_ADULT | TAG_OLD, R.string.EVENT_teamis80pointsFromWin_18,
		EVENT_teamis80pointsFromWin, TAG_ALL, R.string.EVENT_teamis80pointsFromWin_19,
		EVENT_teamis80pointsFromWin, TAG_OLD, R.string.EVENT_teamis80pointsFromWin_20,
		EVENT_teamis80pointsFromWin, TAG_NOISY | TAG_GLOATER, R.string.EVENT_teamis80pointsFromWin_21,
		EVENT_teamis80pointsFromWin, TAG_ALL, R.string.EVENT_teamis80pointsFromWin_22,
		EVENT_teamis80pointsFromWin, TAG_ADULT | TAG_OLD, R.string.EVENT_teamis80pointsFromWin_23,
		EVENT_teamis80pointsFromWin, TAG_ALL, R.string.EVENT_teamis80pointsFromWin_24,
		EVENT_teamis80pointsFromWin, TAG_ADULT | TAG_OLD, R.string.EVENT_teamis80pointsFromWin_25,
		EVENT_teamis80pointsFromWin, TAG_ALL, R.string.EVENT_teamis80pointsFromWin_26,
		EVENT_teamis80pointsFromWin, TAG_GLOATER, R.string.EVENT_teamis80pointsFromWin_27,
		EVENT_teamis80pointsFromWin, TAG_QUIET, R.string.EVENT_teamis80pointsFromWin_28,
		EVENT_teamis80pointsFromWin, TAG_QUIET, R.string.EVENT_teamis80pointsFromWin_29,
		EVENT_teamis80pointsFromWin, TAG_QUIET, R.string.EVENT_teamis80pointsFromWin_30,
		EVENT_teamis80pointsFromWin, TAG_ADULT | TAG_OLD, R.string.EVENT_teamis80pointsFromWin_31,
		
		// --- EVENT_missBidBy2Tricks
		EVENT_missBidBy2Tricks, TAG_ALL, R.string.EVENT_missBidBy2Tricks_01,
		EVENT_missBidBy2Tricks, TAG_ALL, R.string.EVENT_missBidBy2Tricks_02,
		EVENT_missBidBy2Tricks, TAG_ALL, R.string.EVENT_missBidBy2Tricks_03,
		EVENT_missBidBy2Tricks, TAG_ALL, R.string.EVENT_missBidBy2Tricks_04,
		EVENT_missBidBy2Tricks, TAG_ALL, R.string.EVENT_missBidBy2Tricks_05,
		EVENT_missBidBy2Tricks, TAG_ALL, R.string.EVENT_missBidBy2Tricks_06,
		EVENT_missBidBy2Tricks, TAG_ALL, R.string.EVENT_missBidBy2Tricks_07,
		EVENT_missBidBy2Tricks, TAG_ALL, R.string.EVENT_missBidBy2Tricks_08,
		EVENT_missBidBy2Tricks, TAG_ALL, R.string.EVENT_missBidBy2Tricks_09,
		EVENT_missBidBy2Tricks, TAG_ALL | TAG_QUIET, R.string.EVENT_missBidBy2Tricks_10,
		EVENT_missBidBy2Tricks, TAG_YOUNG | TAG_ADULT, R.string.EVENT_missBidBy2Tricks_11,
		EVENT_missBidBy2Tricks, TAG_ADULT | TAG_OLD, R.string.EVENT_missBidBy2Tricks_12,
		EVENT_missBidBy2Tricks, TAG_YOUNG | TAG_ADULT, R.string.EVENT_missBidBy2Tricks_13,
		EVENT_missBidBy2Tricks, TAG_ALL, R.string.EVENT_missBidBy2Tricks_14,
		EVENT_missBidBy2Tricks, TAG_OLD, R.string.EVENT_missBidBy2Tricks_15,
		EVENT_missBidBy2Tricks, TAG_BAD_LOSER, R.string.EVENT_missBidBy2Tricks_16,
		EVENT_missBidBy2Tricks, TAG_ALL | TAG_QUIET, R.string.EVENT_missBidBy2Tricks_17,
		EVENT_missBidBy2Tricks, TAG_ALL, R.string.EVENT_missBidBy2Tricks_18,
		EVENT_missBidBy2Tricks, TAG_ADULT, R.string.EVENT_missBidBy2Tricks_19,
		EVENT_missBidBy2Tricks, TAG_CHARITABLE, R.string.EVENT_missBidBy2Tricks_20,
		EVENT_missBidBy2Tricks, TAG_CHARITABLE, R.string.EVENT_missBidBy2Tricks_21,
		EVENT_missBidBy2Tricks, TAG_CHARITABLE, R.string.EVENT_missBidBy2Tricks_22,
		EVENT_missBidBy2Tricks, TAG_QUIET, R.string.EVENT_missBidBy2Tricks_23,
		EVENT_missBidBy2Tricks, TAG_QUIET, R.string.EVENT_missBidBy2Tricks_24,
		EVENT_missBidBy2Tricks, TAG_QUIET, R.string.EVENT_missBidBy2Tricks_25,
		EVENT_missBidBy2Tricks, TAG_ALL, R.string.EVENT_missBidBy2Tricks_26,
		
		// --- EVENT_PartnerNoTricks
		EVENT_PartnerNoTricks, TAG_ALL, R.string.EVENT_PartnerNoTricks_01,
		EVENT_PartnerNoTricks, TAG_ALL, R.string.EVENT_PartnerNoTricks_02,
		EVENT_PartnerNoTricks, TAG_BAD_LOSER, R.string.EVENT_PartnerNoTricks_03,
		EVENT_PartnerNoTricks, TAG_ALL, R.string.EVENT_PartnerNoTricks_04,
		EVENT_PartnerNoTricks, TAG_ADULT | TAG_OLD, R.string.EVENT_PartnerNoTricks_05,
		EVENT_PartnerNoTricks, TAG_OLD, R.string.EVENT_PartnerNoTricks_06,
		EVENT_PartnerNoTricks, TAG_ADULT | TAG_OLD, R.string.EVENT_PartnerNoTricks_07,
		EVENT_PartnerNoTricks, TAG_ALL, R.string.EVENT_PartnerNoTricks_08,
		EVENT_PartnerNoTricks, TAG_ALL, R.string.EVENT_PartnerNoTricks_09,
		EVENT_PartnerNoTricks, TAG_QUIET, R.string.EVENT_PartnerNoTricks_10,
		EVENT_PartnerNoTricks, TAG_QUIET, R.string.EVENT_PartnerNoTricks_11,
		
		// --- EVENT_TeamGetsNoTricks
		EVENT_TeamGetsNoTricks, TAG_ALL, R.string.EVENT_TeamGetsNoTricks_01,
		EVENT_TeamGetsNoTricks, TAG_ALL, R.string.EVENT_TeamGetsNoTricks_02,
		EVENT_TeamGetsNoTricks, TAG_ALL, R.string.EVENT_TeamGetsNoTricks_03,
		EVENT_TeamGetsNoTricks, TAG_ALL, R.string.EVENT_TeamGetsNoTricks_04,
		EVENT_TeamGetsNoTricks, TAG_ALL, R.string.EVENT_TeamGetsNoTricks_05,
		EVENT_TeamGetsNoTricks, TAG_BAD_LOSER, R.string.EVENT_TeamGetsNoTricks_06,
		EVENT_TeamGetsNoTricks, TAG_OLD, R.string.EVENT_TeamGetsNoTricks_07,
		EVENT_TeamGetsNoTricks, TAG_QUIET, R.string.EVENT_TeamGetsNoTricks_08,
		EVENT_TeamGetsNoTricks, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamGetsNoTricks_09,
		EVENT_TeamGetsNoTricks, TAG_ALL, R.string.EVENT_TeamGetsNoTricks_10,
		EVENT_TeamGetsNoTricks, TAG_ALL, R.string.EVENT_TeamGetsNoTricks_11,
		EVENT_TeamGetsNoTricks, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamGetsNoTricks_12,
		EVENT_TeamGetsNoTricks, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamGetsNoTricks_13,
		EVENT_TeamGetsNoTricks, TAG_YOUNG, R.string.EVENT_TeamGetsNoTricks_14,
		EVENT_TeamGetsNoTricks, TAG_ALL, R.string.EVENT_TeamGetsNoTricks_15,
		EVENT_TeamGetsNoTricks, TAG_BAD_LOSER, R.string.EVENT_TeamGetsNoTricks_16,
		EVENT_TeamGetsNoTricks, TAG_QUIET, R.string.EVENT_TeamGetsNoTricks_17,
		EVENT_TeamGetsNoTricks, TAG_QUIET, R.string.EVENT_TeamGetsNoTricks_18,
		EVENT_TeamGetsNoTricks, TAG_OLD, R.string.EVENT_TeamGetsNoTricks_19,
		
		// --- EVENT_WonMatchByLargeMargin
		EVENT_WonMatchByLargeMargin, TAG_ALL, R.string.EVENT_WonMatchByLargeMargin_01,
		EVENT_WonMatchByLargeMargin, TAG_ALL, R.string.EVENT_WonMatchByLargeMargin_02,
		EVENT_WonMatchByLargeMargin, TAG_ALL, R.string.EVENT_WonMatchByLargeMargin_03,
		EVENT_WonMatchByLargeMargin, TAG_ADULT | TAG_OLD, R.string.EVENT_WonMatchByLargeMargin_04,
		EVENT_WonMatchByLargeMargin, TAG_ALL, R.string.EVENT_WonMatchByLargeMargin_05,
		EVENT_WonMatchByLargeMargin, TAG_ALL, R.string.EVENT_WonMatchByLargeMargin_06,
		EVENT_WonMatchByLargeMargin, TAG_ADULT | TAG_OLD, R.string.EVENT_WonMatchByLargeMargin_07,
		EVENT_WonMatchByLargeMargin, TAG_ALL, R.string.EVENT_WonMatchByLargeMargin_08,
		EVENT_WonMatchByLargeMargin, TAG_ADULT | TAG_OLD, R.string.EVENT_WonMatchByLargeMargin_09,
		EVENT_WonMatchByLargeMargin, TAG_ALL | TAG_QUIET, R.string.EVENT_WonMatchByLargeMargin_10,
		EVENT_WonMatchByLargeMargin, TAG_ALL, R.string.EVENT_WonMatchByLargeMargin_11,
		EVENT_WonMatchByLargeMargin, TAG_ALL | TAG_QUIET, R.string.EVENT_WonMatchByLargeMargin_12,
		EVENT_WonMatchByLargeMargin, TAG_YOUNG, R.string.EVENT_WonMatchByLargeMargin_13,
		EVENT_WonMatchByLargeMargin, TAG_ALL, R.string.EVENT_WonMatchByLargeMargin_14,
		
		// --- EVENT_WonMatchByMediumMargin
		EVENT_WonMatchByMediumMargin, TAG_ALL | TAG_QUIET, R.string.EVENT_WonMatchByMediumMargin_01,
		EVENT_WonMatchByMediumMargin, TAG_ALL, R.string.EVENT_WonMatchByMediumMargin_02,
		EVENT_WonMatchByMediumMargin, TAG_ADULT | TAG_OLD, R.string.EVENT_WonMatchByMediumMargin_03,
		EVENT_WonMatchByMediumMargin, TAG_ALL, R.string.EVENT_WonMatchByMediumMargin_04,
		EVENT_WonMatchByMediumMargin, TAG_ADULT | TAG_OLD, R.string.EVENT_WonMatchByMediumMargin_05,
		EVENT_WonMatchByMediumMargin, TAG_ADULT | TAG_OLD, R.string.EVENT_WonMatchByMediumMargin_06,
		EVENT_WonMatchByMediumMargin, TAG_YOUNG | TAG_ADULT, R.string.EVENT_WonMatchByMediumMargin_07,
		EVENT_WonMatchByMediumMargin, TAG_GLOATER, R.string.EVENT_WonMatchByMediumMargin_08,
		EVENT_WonMatchByMediumMargin, TAG_ADULT | TAG_OLD, R.string.EVENT_WonMatchByMediumMargin_09,
		EVENT_WonMatchByMediumMargin, TAG_YOUNG, R.string.EVENT_WonMatchByMediumMargin_10,
		EVENT_WonMatchByMediumMargin, TAG_ALL | TAG_QUIET, R.string.EVENT_WonMatchByMediumMargin_11,
		EVENT_WonMatchByMediumMargin, TAG_ALL, R.string.EVENT_WonMatchByMediumMargin_12,
		EVENT_WonMatchByMediumMargin, TAG_CHARITABLE, R.string.EVENT_WonMatchByMediumMargin_13,
		
		// --- EVENT_WonMatchBySmallMargin
		EVENT_WonMatchBySmallMargin, TAG_ALL, R.string.EVENT_WonMatchBySmallMargin_01,
		EVENT_WonMatchBySmallMargin, TAG_ALL, R.string.EVENT_WonMatchBySmallMargin_02,
		EVENT_WonMatchBySmallMargin, TAG_ALL | TAG_QUIET, R.string.EVENT_WonMatchBySmallMargin_03,
		EVENT_WonMatchBySmallMargin, TAG_ALL, R.string.EVENT_WonMatchBySmallMargin_04,
		EVENT_WonMatchBySmallMargin, TAG_ADULT | TAG_OLD, R.string.EVENT_WonMatchBySmallMargin_05,
		EVENT_WonMatchBySmallMargin, TAG_CHARITABLE, R.string.EVENT_WonMatchBySmallMargin_06,
		EVENT_WonMatchBySmallMargin, TAG_ALL, R.string.EVENT_WonMatchBySmallMargin_07,
		EVENT_WonMatchBySmallMargin, TAG_ALL | TAG_QUIET, R.string.EVENT_WonMatchBySmallMargin_08,
		EVENT_WonMatchBySmallMargin, TAG_ALL, R.string.EVENT_WonMatchBySmallMargin_09,
		EVENT_WonMatchBySmallMargin, TAG_ALL, R.string.EVENT_WonMatchBySmallMargin_10,
		EVENT_WonMatchBySmallMargin, TAG_YOUNG | TAG_ADULT, R.string.EVENT_WonMatchBySmallMargin_11,
		EVENT_WonMatchBySmallMargin, TAG_ALL, R.string.EVENT_WonMatchBySmallMargin_12,
		EVENT_WonMatchBySmallMargin, TAG_ADULT | TAG_OLD, R.string.EVENT_WonMatchBySmallMargin_13,
		
		// --- EVENT_LostMatchByLargeMargin
		EVENT_LostMatchByLargeMargin, TAG_ALL, R.string.EVENT_LostMatchByLargeMargin_01,
		EVENT_LostMatchByLargeMargin, TAG_ALL, R.string.EVENT_LostMatchByLargeMargin_02,
		EVENT_LostMatchByLargeMargin, TAG_ADULT | TAG_OLD, R.string.EVENT_LostMatchByLargeMargin_03,
		EVENT_LostMatchByLargeMargin, TAG_ALL, R.string.EVENT_LostMatchByLargeMargin_04,
		EVENT_LostMatchByLargeMargin, TAG_BAD_LOSER, R.string.EVENT_LostMatchByLargeMargin_05,
		EVENT_LostMatchByLargeMargin, TAG_BAD_LOSER, R.string.EVENT_LostMatchByLargeMargin_06,
		EVENT_LostMatchByLargeMargin, TAG_BAD_LOSER, R.string.EVENT_LostMatchByLargeMargin_07,
		EVENT_LostMatchByLargeMargin, TAG_ADULT | TAG_OLD, R.string.EVENT_LostMatchByLargeMargin_08,
		EVENT_LostMatchByLargeMargin, TAG_ALL, R.string.EVENT_LostMatchByLargeMargin_09,
		EVENT_LostMatchByLargeMargin, TAG_ALL, R.string.EVENT_LostMatchByLargeMargin_10,
		EVENT_LostMatchByLargeMargin, TAG_ALL | TAG_QUIET, R.string.EVENT_LostMatchByLargeMargin_11,
		EVENT_LostMatchByLargeMargin, TAG_ALL | TAG_QUIET, R.string.EVENT_LostMatchByLargeMargin_12,
		
		// --- EVENT_LostMatchByMediumMargin
		EVENT_LostMatchByMediumMargin, TAG_ALL, R.string.EVENT_LostMatchByMediumMargin_01,
		EVENT_LostMatchByMediumMargin, TAG_ALL, R.string.EVENT_LostMatchByMediumMargin_02,
		EVENT_LostMatchByMediumMargin, TAG_ALL, R.string.EVENT_LostMatchByMediumMargin_03,
		EVENT_LostMatchByMediumMargin, TAG_ALL, R.string.EVENT_LostMatchByMediumMargin_04,
		EVENT_LostMatchByMediumMargin, TAG_ALL, R.string.EVENT_LostMatchByMediumMargin_05,
		EVENT_LostMatchByMediumMargin, TAG_ADULT | TAG_OLD, R.string.EVENT_LostMatchByMediumMargin_06,
		EVENT_LostMatchByMediumMargin, TAG_BAD_LOSER, R.string.EVENT_LostMatchByMediumMargin_07,
		EVENT_LostMatchByMediumMargin, TAG_ALL, R.string.EVENT_LostMatchByMediumMargin_08,
		EVENT_LostMatchByMediumMargin, TAG_ALL, R.string.EVENT_LostMatchByMediumMargin_09,
		EVENT_LostMatchByMediumMargin, TAG_ALL, R.string.EVENT_LostMatchByMediumMargin_10,
		EVENT_LostMatchByMediumMargin, TAG_ALL | TAG_QUIET, R.string.EVENT_LostMatchByMediumMargin_11,
		EVENT_LostMatchByMediumMargin, TAG_ALL | TAG_QUIET, R.string.EVENT_LostMatchByMediumMargin_12,
		EVENT_LostMatchByMediumMargin, TAG_BAD_LOSER, R.string.EVENT_LostMatchByMediumMargin_13,
		
		// --- EVENT_LostMatchBySmallMargin
		EVENT_LostMatchBySmallMargin, TAG_ALL, R.string.EVENT_LostMatchBySmallMargin_01,
		EVENT_LostMatchBySmallMargin, TAG_ALL, R.string.EVENT_LostMatchBySmallMargin_02,
		EVENT_LostMatchBySmallMargin, TAG_ALL, R.string.EVENT_LostMatchBySmallMargin_03,
		EVENT_LostMatchBySmallMargin, TAG_ALL, R.string.EVENT_LostMatchBySmallMargin_04,
		EVENT_LostMatchBySmallMargin, TAG_BAD_LOSER, R.string.EVENT_LostMatchBySmallMargin_05,
		EVENT_LostMatchBySmallMargin, TAG_BAD_LOSER, R.string.EVENT_LostMatchBySmallMargin_06,
		EVENT_LostMatchBySmallMargin, TAG_ALL, R.string.EVENT_LostMatchBySmallMargin_07,
		EVENT_LostMatchBySmallMargin, TAG_ALL, R.string.EVENT_LostMatchBySmallMargin_08,
		EVENT_LostMatchBySmallMargin, TAG_ALL, R.string.EVENT_LostMatchBySmallMargin_09,
		EVENT_LostMatchBySmallMargin, TAG_ALL | TAG_QUIET, R.string.EVENT_LostMatchBySmallMargin_10,
		EVENT_LostMatchBySmallMargin, TAG_ADULT | TAG_OLD, R.string.EVENT_LostMatchBySmallMargin_11,
		EVENT_LostMatchBySmallMargin, TAG_ALL | TAG_QUIET, R.string.EVENT_LostMatchBySmallMargin_12,
		EVENT_LostMatchBySmallMargin, TAG_QUIET, R.string.EVENT_LostMatchBySmallMargin_13,
		EVENT_LostMatchBySmallMargin, TAG_ADULT | TAG_OLD, R.string.EVENT_LostMatchBySmallMargin_14,
		
		// --- EVENT_TwoNilBids
		EVENT_TwoNilBids, TAG_ALL, R.string.EVENT_TwoNilBids_01,
		EVENT_TwoNilBids, TAG_ALL, R.string.EVENT_TwoNilBids_02,
		EVENT_TwoNilBids, TAG_ALL, R.string.EVENT_TwoNilBids_03,
		EVENT_TwoNilBids, TAG_ALL, R.string.EVENT_TwoNilBids_04,
		EVENT_TwoNilBids, TAG_YOUNG | TAG_ADULT, R.string.EVENT_TwoNilBids_05,
		EVENT_TwoNilBids, TAG_ALL, R.string.EVENT_TwoNilBids_06,
		EVENT_TwoNilBids, TAG_OLD, R.string.EVENT_TwoNilBids_07,
		EVENT_TwoNilBids, TAG_YOUNG | TAG_ADULT, R.string.EVENT_TwoNilBids_08,
		EVENT_TwoNilBids, TAG_ADULT | TAG_OLD | TAG_QUIET, R.string.EVENT_TwoNilBids_09,
		EVENT_TwoNilBids, TAG_OLD, R.string.EVENT_TwoNilBids_10,
		EVENT_TwoNilBids, TAG_QUIET, R.string.EVENT_TwoNilBids_11,
		EVENT_TwoNilBids, TAG_QUIET, R.string.EVENT_TwoNilBids_12,
		EVENT_TwoNilBids, TAG_ADULT | TAG_OLD, R.string.EVENT_TwoNilBids_13,
		EVENT_TwoNilBids, TAG_YOUNG, R.string.EVENT_TwoNilBids_14,
		
		// --- EVENT_BidsEnoughForWin
		EVENT_BidsEnoughForWin, TAG_ALL, R.string.EVENT_BidsEnoughForWin_01,
		EVENT_BidsEnoughForWin, TAG_ALL | TAG_QUIET, R.string.EVENT_BidsEnoughForWin_02,
		EVENT_BidsEnoughForWin, TAG_ALL, R.string.EVENT_BidsEnoughForWin_03,
		EVENT_BidsEnoughForWin, TAG_ALL, R.string.EVENT_BidsEnoughForWin_04,
		EVENT_BidsEnoughForWin, TAG_ALL, R.string.EVENT_BidsEnoughForWin_05,
		EVENT_BidsEnoughForWin, TAG_ALL, R.string.EVENT_BidsEnoughForWin_06,
		EVENT_BidsEnoughForWin, TAG_ALL, R.string.EVENT_BidsEnoughForWin_07,
		EVENT_BidsEnoughForWin, TAG_ALL | TAG_QUIET, R.string.EVENT_BidsEnoughForWin_08,
		EVENT_BidsEnoughForWin, TAG_QUIET, R.string.EVENT_BidsEnoughForWin_09,
		EVENT_BidsEnoughForWin, TAG_NOISY | TAG_GLOATER, R.string.EVENT_BidsEnoughForWin_10,
		EVENT_BidsEnoughForWin, TAG_QUIET, R.string.EVENT_BidsEnoughForWin_11,
		EVENT_BidsEnoughForWin, TAG_ADULT | TAG_OLD, R.string.EVENT_BidsEnoughForWin_12,
		EVENT_BidsEnoughForWin, TAG_ADULT | TAG_OLD, R.string.EVENT_BidsEnoughForWin_13,
		EVENT_BidsEnoughForWin, TAG_CHARITABLE, R.string.EVENT_BidsEnoughForWin_14,
		EVENT_BidsEnoughForWin, TAG_ALL, R.string.EVENT_BidsEnoughForWin_15,
		EVENT_BidsEnoughForWin, TAG_ALL, R.string.EVENT_BidsEnoughForWin_16,
		EVENT_BidsEnoughForWin, TAG_QUIET, R.string.EVENT_BidsEnoughForWin_17,
		EVENT_BidsEnoughForWin, TAG_QUIET, R.string.EVENT_BidsEnoughForWin_18,
		EVENT_BidsEnoughForWin, TAG_QUIET, R.string.EVENT_BidsEnoughForWin_19,
		
		// --- EVENT_TeamLost100Points
		EVENT_TeamLost100Points, TAG_ALL, R.string.EVENT_TeamLost100Points_01,
		EVENT_TeamLost100Points, TAG_ALL | TAG_QUIET, R.string.EVENT_TeamLost100Points_02,
		EVENT_TeamLost100Points, TAG_ALL, R.string.EVENT_TeamLost100Points_03,
		EVENT_TeamLost100Points, TAG_ALL, R.string.EVENT_TeamLost100Points_04,
		EVENT_TeamLost100Points, TAG_QUIET, R.string.EVENT_TeamLost100Points_05,
		EVENT_TeamLost100Points, TAG_ALL, R.string.EVENT_TeamLost100Points_06,
		EVENT_TeamLost100Points, TAG_YOUNG | TAG_ADULT, R.string.EVENT_TeamLost100Points_07,
		EVENT_TeamLost100Points, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamLost100Points_08,
		EVENT_TeamLost100Points, TAG_OLD, R.string.EVENT_TeamLost100Points_09,
		EVENT_TeamLost100Points, TAG_BAD_LOSER, R.string.EVENT_TeamLost100Points_10,
		EVENT_TeamLost100Points, TAG_CHARITABLE, R.string.EVENT_TeamLost100Points_11,
		EVENT_TeamLost100Points, TAG_BAD_LOSER, R.string.EVENT_TeamLost100Points_12,
		EVENT_TeamLost100Points, TAG_ALL, R.string.EVENT_TeamLost100Points_13,
		EVENT_TeamLost100Points, TAG_ALL, R.string.EVENT_TeamLost100Points_14,
		EVENT_TeamLost100Points, TAG_QUIET, R.string.EVENT_TeamLost100Points_15,
		EVENT_TeamLost100Points, TAG_QUIET, R.string.EVENT_TeamLost100Points_16,
		EVENT_TeamLost100Points, TAG_QUIET, R.string.EVENT_TeamLost100Points_17,
		EVENT_TeamLost100Points, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamLost100Points_18,
		EVENT_TeamLost100Points, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamLost100Points_19,
		
		// --- EVENT_TeamWon100Points
		EVENT_TeamWon100Points, TAG_ALL, R.string.EVENT_TeamWon100Points_01,
		EVENT_TeamWon100Points, TAG_ALL, R.string.EVENT_TeamWon100Points_02,
		EVENT_TeamWon100Points, TAG_ALL, R.string.EVENT_TeamWon100Points_03,
		EVENT_TeamWon100Points, TAG_ALL, R.string.EVENT_TeamWon100Points_04,
		EVENT_TeamWon100Points, TAG_NOISY, R.string.EVENT_TeamWon100Points_05,
		EVENT_TeamWon100Points, TAG_QUIET, R.string.EVENT_TeamWon100Points_06,
		EVENT_TeamWon100Points, TAG_YOUNG | TAG_ADULT, R.string.EVENT_TeamWon100Points_07,
		EVENT_TeamWon100Points, TAG_GLOATER, R.string.EVENT_TeamWon100Points_08,
		EVENT_TeamWon100Points, TAG_ALL, R.string.EVENT_TeamWon100Points_09,
		EVENT_TeamWon100Points, TAG_OLD, R.string.EVENT_TeamWon100Points_10,
		EVENT_TeamWon100Points, TAG_ALL, R.string.EVENT_TeamWon100Points_11,
		EVENT_TeamWon100Points, TAG_ALL, R.string.EVENT_TeamWon100Points_12,
		EVENT_TeamWon100Points, TAG_QUIET, R.string.EVENT_TeamWon100Points_13,
		EVENT_TeamWon100Points, TAG_QUIET, R.string.EVENT_TeamWon100Points_14,
		EVENT_TeamWon100Points, TAG_QUIET, R.string.EVENT_TeamWon100Points_15,
		EVENT_TeamWon100Points, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamWon100Points_16,
		EVENT_TeamWon100Points, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamWon100Points_17,
		
		// --- EVENT_TeamGot4Bags
		EVENT_TeamGot4Bags, TAG_ALL | TAG_QUIET, R.string.EVENT_TeamGot4Bags_01,
		EVENT_TeamGot4Bags, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamGot4Bags_02,
		EVENT_TeamGot4Bags, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamGot4Bags_03,
		EVENT_TeamGot4Bags, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamGot4Bags_04,
		EVENT_TeamGot4Bags, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamGot4Bags_05,
		EVENT_TeamGot4Bags, TAG_OLD, R.string.EVENT_TeamGot4Bags_06,
		EVENT_TeamGot4Bags, TAG_ADULT, R.string.EVENT_TeamGot4Bags_07,
		EVENT_TeamGot4Bags, TAG_YOUNG | TAG_QUIET, R.string.EVENT_TeamGot4Bags_08,
		EVENT_TeamGot4Bags, TAG_ALL | TAG_QUIET, R.string.EVENT_TeamGot4Bags_09,
		EVENT_TeamGot4Bags, TAG_ALL, R.string.EVENT_TeamGot4Bags_10,
		EVENT_TeamGot4Bags, TAG_QUIET, R.string.EVENT_TeamGot4Bags_11,
		EVENT_TeamGot4Bags, TAG_QUIET, R.string.EVENT_TeamGot4Bags_12,
		EVENT_TeamGot4Bags, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamGot4Bags_13,
		
		// --- EVENT_TeamStartOn8bags
		EVENT_TeamStartOn8bags, TAG_ALL, R.string.EVENT_TeamStartOn8bags_01,
		EVENT_TeamStartOn8bags, TAG_ALL, R.string.EVENT_TeamStartOn8bags_02,
		EVENT_TeamStartOn8bags, TAG_ALL | TAG_QUIET, R.string.EVENT_TeamStartOn8bags_03,
		EVENT_TeamStartOn8bags, TAG_ALL, R.string.EVENT_TeamStartOn8bags_04,
		EVENT_TeamStartOn8bags, TAG_YOUNG | TAG_ADULT, R.string.EVENT_TeamStartOn8bags_05,
		EVENT_TeamStartOn8bags, TAG_ALL, R.string.EVENT_TeamStartOn8bags_06,
		EVENT_TeamStartOn8bags, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamStartOn8bags_07,
		EVENT_TeamStartOn8bags, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamStartOn8bags_08,
		EVENT_TeamStartOn8bags, TAG_ADULT | TAG_OLD | TAG_QUIET, R.string.EVENT_TeamStartOn8bags_09,
		EVENT_TeamStartOn8bags, TAG_ALL, R.string.EVENT_TeamStartOn8bags_10,
		EVENT_TeamStartOn8bags, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamStartOn8bags_11,
		EVENT_TeamStartOn8bags, TAG_ADULT | TAG_OLD, R.string.EVENT_TeamStartOn8bags_12,
		EVENT_TeamStartOn8bags, TAG_ALL, R.string.EVENT_TeamStartOn8bags_13,
		EVENT_TeamStartOn8bags, TAG_QUIET, R.string.EVENT_TeamStartOn8bags_14,
		EVENT_TeamStartOn8bags, TAG_QUIET, R.string.EVENT_TeamStartOn8bags_15,
		
		// --- EVENT_MadeCombinedBid
		EVENT_MadeCombinedBid, TAG_ALL, R.string.EVENT_MadeCombinedBid_01,
		EVENT_MadeCombinedBid, TAG_ALL, R.string.EVENT_MadeCombinedBid_02,
		EVENT_MadeCombinedBid, TAG_ADULT | TAG_OLD, R.string.EVENT_MadeCombinedBid_03,
		EVENT_MadeCombinedBid, TAG_ALL | TAG_QUIET, R.string.EVENT_MadeCombinedBid_04,
		EVENT_MadeCombinedBid, TAG_YOUNG, R.string.EVENT_MadeCombinedBid_05,
		EVENT_MadeCombinedBid, TAG_ADULT | TAG_OLD, R.string.EVENT_MadeCombinedBid_06,
		EVENT_MadeCombinedBid, TAG_ALL, R.string.EVENT_MadeCombinedBid_07,
		EVENT_MadeCombinedBid, TAG_ADULT | TAG_OLD, R.string.EVENT_MadeCombinedBid_08,
		EVENT_MadeCombinedBid, TAG_ALL | TAG_QUIET, R.string.EVENT_MadeCombinedBid_09,
		EVENT_MadeCombinedBid, TAG_ADULT | TAG_OLD, R.string.EVENT_MadeCombinedBid_10,
		EVENT_MadeCombinedBid, TAG_ADULT | TAG_OLD, R.string.EVENT_MadeCombinedBid_11,
		EVENT_MadeCombinedBid, TAG_YOUNG, R.string.EVENT_MadeCombinedBid_12,
		EVENT_MadeCombinedBid, TAG_ALL | TAG_YOUNG, R.string.EVENT_MadeCombinedBid_13,
		EVENT_MadeCombinedBid, TAG_CHARITABLE, R.string.EVENT_MadeCombinedBid_14,
		EVENT_MadeCombinedBid, TAG_ALL, R.string.EVENT_MadeCombinedBid_15,
		EVENT_MadeCombinedBid, TAG_OLD | TAG_QUIET, R.string.EVENT_MadeCombinedBid_16,
		EVENT_MadeCombinedBid, TAG_ALL, R.string.EVENT_MadeCombinedBid_17,
		EVENT_MadeCombinedBid, TAG_YOUNG, R.string.EVENT_MadeCombinedBid_18,
		EVENT_MadeCombinedBid, TAG_ADULT | TAG_OLD, R.string.EVENT_MadeCombinedBid_19,
		EVENT_MadeCombinedBid, TAG_ADULT | TAG_OLD, R.string.EVENT_MadeCombinedBid_20,
		EVENT_MadeCombinedBid, TAG_ADULT | TAG_OLD, R.string.EVENT_MadeCombinedBid_21,
		EVENT_MadeCombinedBid, TAG_YOUNG | TAG_ADULT, R.string.EVENT_MadeCombinedBid_22,
		EVENT_MadeCombinedBid, TAG_ALL | TAG_QUIET, R.string.EVENT_MadeCombinedBid_23,
		EVENT_MadeCombinedBid, TAG_ALL, R.string.EVENT_MadeCombinedBid_24,
		EVENT_MadeCombinedBid, TAG_YOUNG, R.string.EVENT_MadeCombinedBid_25,
		EVENT_MadeCombinedBid, TAG_YOUNG, R.string.EVENT_MadeCombinedBid_26,
		EVENT_MadeCombinedBid, TAG_YOUNG | TAG_ADULT, R.string.EVENT_MadeCombinedBid_27,
		EVENT_MadeCombinedBid, TAG_ALL, R.string.EVENT_MadeCombinedBid_28,
		EVENT_MadeCombinedBid, TAG_YOUNG, R.string.EVENT_MadeCombinedBid_29,
		EVENT_MadeCombinedBid, TAG_YOUNG | TAG_ADULT, R.string.EVENT_MadeCombinedBid_30,
		EVENT_MadeCombinedBid, TAG_ALL | TAG_QUIET, R.string.EVENT_MadeCombinedBid_31,
		EVENT_MadeCombinedBid, TAG_ALL, R.string.EVENT_MadeCombinedBid_32,
		EVENT_MadeCombinedBid, TAG_ALL, R.string.EVENT_MadeCombinedBid_33,
		EVENT_MadeCombinedBid, TAG_GLOATER, R.string.EVENT_MadeCombinedBid_34,
		EVENT_MadeCombinedBid, TAG_OLD, R.string.EVENT_MadeCombinedBid_35,
		EVENT_MadeCombinedBid, TAG_OLD, R.string.EVENT_MadeCombinedBid_36,
		EVENT_MadeCombinedBid, TAG_ALL, R.string.EVENT_MadeCombinedBid_37,
		EVENT_MadeCombinedBid, TAG_ADULT | TAG_OLD, R.string.EVENT_MadeCombinedBid_38,
		EVENT_MadeCombinedBid, TAG_ADULT | TAG_OLD, R.string.EVENT_MadeCombinedBid_39,
		EVENT_MadeCombinedBid, TAG_OLD, R.string.EVENT_MadeCombinedBid_40,
		EVENT_MadeCombinedBid, TAG_YOUNG | TAG_ADULT, R.string.EVENT_MadeCombinedBid_41,
		EVENT_MadeCombinedBid, TAG_OLD, R.string.EVENT_MadeCombinedBid_42,
		EVENT_MadeCombinedBid, TAG_ALL | TAG_QUIET, R.string.EVENT_MadeCombinedBid_43,
		EVENT_MadeCombinedBid, TAG_OLD, R.string.EVENT_MadeCombinedBid_44,
		EVENT_MadeCombinedBid, TAG_ADULT | TAG_OLD, R.string.EVENT_MadeCombinedBid_45,
		EVENT_MadeCombinedBid, TAG_GLOATER, R.string.EVENT_MadeCombinedBid_46,
		EVENT_MadeCombinedBid, TAG_QUIET, R.string.EVENT_MadeCombinedBid_47,
		EVENT_MadeCombinedBid, TAG_QUIET, R.string.EVENT_MadeCombinedBid_48,
		EVENT_MadeCombinedBid, TAG_ADULT | TAG_OLD, R.string.EVENT_MadeCombinedBid_49,
		EVENT_MadeCombinedBid, TAG_ALL, R.string.EVENT_MadeCombinedBid_50,
		EVENT_MadeCombinedBid, TAG_YOUNG | TAG_ADULT, R.string.EVENT_MadeCombinedBid_51,
		
		// --- EVENT_NilPartnerWins1stTrick
		EVENT_NilPartnerWins1stTrick, TAG_ALL, R.string.EVENT_NilPartnerWins1stTrick_01,
		EVENT_NilPartnerWins1stTrick, TAG_ALL, R.string.EVENT_NilPartnerWins1stTrick_02,
		EVENT_NilPartnerWins1stTrick, TAG_ALL | TAG_QUIET, R.string.EVENT_NilPartnerWins1stTrick_03,
		EVENT_NilPartnerWins1stTrick, TAG_CHARITABLE, R.string.EVENT_NilPartnerWins1stTrick_04,
		EVENT_NilPartnerWins1stTrick, TAG_ALL | TAG_QUIET, R.string.EVENT_NilPartnerWins1stTrick_05,
		EVENT_NilPartnerWins1stTrick, TAG_ALL | TAG_QUIET, R.string.EVENT_NilPartnerWins1stTrick_06,
		EVENT_NilPartnerWins1stTrick, TAG_ALL | TAG_QUIET, R.string.EVENT_NilPartnerWins1stTrick_07,
		EVENT_NilPartnerWins1stTrick, TAG_ALL | TAG_QUIET, R.string.EVENT_NilPartnerWins1stTrick_08,
		EVENT_NilPartnerWins1stTrick, TAG_ALL, R.string.EVENT_NilPartnerWins1stTrick_09,
		EVENT_NilPartnerWins1stTrick, TAG_ALL, R.string.EVENT_NilPartnerWins1stTrick_10,
		EVENT_NilPartnerWins1stTrick, TAG_ALL, R.string.EVENT_NilPartnerWins1stTrick_11,
		EVENT_NilPartnerWins1stTrick, TAG_ALL, R.string.EVENT_NilPartnerWins1stTrick_12,
		
		// --- EVENT_PartnerTakesOurNilTrick
		EVENT_PartnerTakesOurNilTrick, TAG_ALL | TAG_QUIET, R.string.EVENT_PartnerTakesOurNilTrick_01,
		EVENT_PartnerTakesOurNilTrick, TAG_ALL, R.string.EVENT_PartnerTakesOurNilTrick_02,
		EVENT_PartnerTakesOurNilTrick, TAG_ALL | TAG_QUIET, R.string.EVENT_PartnerTakesOurNilTrick_03,
		EVENT_PartnerTakesOurNilTrick, TAG_ALL, R.string.EVENT_PartnerTakesOurNilTrick_04,
		EVENT_PartnerTakesOurNilTrick, TAG_ADULT | TAG_OLD, R.string.EVENT_PartnerTakesOurNilTrick_05,
		EVENT_PartnerTakesOurNilTrick, TAG_ALL | TAG_QUIET, R.string.EVENT_PartnerTakesOurNilTrick_06,
		EVENT_PartnerTakesOurNilTrick, TAG_ADULT | TAG_OLD, R.string.EVENT_PartnerTakesOurNilTrick_07,
		EVENT_PartnerTakesOurNilTrick, TAG_ALL, R.string.EVENT_PartnerTakesOurNilTrick_08,
		EVENT_PartnerTakesOurNilTrick, TAG_ADULT | TAG_OLD, R.string.EVENT_PartnerTakesOurNilTrick_09,
		EVENT_PartnerTakesOurNilTrick, TAG_ALL, R.string.EVENT_PartnerTakesOurNilTrick_10,
		EVENT_PartnerTakesOurNilTrick, TAG_ALL, R.string.EVENT_PartnerTakesOurNilTrick_11,
		EVENT_PartnerTakesOurNilTrick, TAG_ALL | TAG_QUIET, R.string.EVENT_PartnerTakesOurNilTrick_12,
		EVENT_PartnerTakesOurNilTrick, TAG_ALL, R.string.EVENT_PartnerTakesOurNilTrick_13,
		EVENT_PartnerTakesOurNilTrick, TAG_ALL, R.string.EVENT_PartnerTakesOurNilTrick_14,
		EVENT_PartnerTakesOurNilTrick, TAG_QUIET, R.string.EVENT_PartnerTakesOurNilTrick_15,
		EVENT_PartnerTakesOurNilTrick, TAG_QUIET, R.string.EVENT_PartnerTakesOurNilTrick_16,
		
		// --- EVENT_Greeting
		EVENT_Greeting, TAG_MORNING, R.string.EVENT_Greeting_01,
		EVENT_Greeting, TAG_MORNING, R.string.EVENT_Greeting_02,
		EVENT_Greeting, TAG_AFTERNOON, R.string.EVENT_Greeting_03,
		EVENT_Greeting, TAG_AFTERNOON, R.string.EVENT_Greeting_04,
		EVENT_Greeting, TAG_EVENING, R.string.EVENT_Greeting_05,
		EVENT_Greeting, TAG_EVENING, R.string.EVENT_Greeting_06,
		EVENT_Greeting, TAG_ALL, R.string.EVENT_Greeting_07,
		EVENT_Greeting, TAG_ALL | TAG_QUIET, R.string.EVENT_Greeting_08,
		EVENT_Greeting, TAG_ALL | TAG_QUIET, R.string.EVENT_Greeting_09,
		EVENT_Greeting, TAG_ALL, R.string.EVENT_Greeting_10,
		EVENT_Greeting, TAG_ALL, R.string.EVENT_Greeting_11,
		EVENT_Greeting, TAG_ALL, R.string.EVENT_Greeting_12,
		EVENT_Greeting, TAG_ALL, R.string.EVENT_Greeting_13,
		EVENT_Greeting, TAG_ALL, R.string.EVENT_Greeting_14,
		EVENT_Greeting, TAG_EVENING, R.string.EVENT_Greeting_15,
		EVENT_Greeting, TAG_ALL | TAG_QUIET, R.string.EVENT_Greeting_16,
		EVENT_Greeting, TAG_ALL, R.string.EVENT_Greeting_17,
		EVENT_Greeting, TAG_ALL | TAG_QUIET, R.string.EVENT_Greeting_18,
		EVENT_Greeting, TAG_ALL, R.string.EVENT_Greeting_19,
		EVENT_Greeting, TAG_ADULT | TAG_OLD, R.string.EVENT_Greeting_20,
		EVENT_Greeting, TAG_NOISY, R.string.EVENT_Greeting_21,
		EVENT_Greeting, TAG_EVENING, R.string.EVENT_Greeting_22,
		
		// --- EVENT_EarlyComment
		EVENT_EarlyComment, TAG_ALL, R.string.EVENT_EarlyComment_01,
		EVENT_EarlyComment, TAG_ALL, R.string.EVENT_EarlyComment_02,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD, R.string.EVENT_EarlyComment_03,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD, R.string.EVENT_EarlyComment_04,
		EVENT_EarlyComment, TAG_ALL, R.string.EVENT_EarlyComment_05,
		EVENT_EarlyComment, TAG_ALL, R.string.EVENT_EarlyComment_06,
		EVENT_EarlyComment, TAG_ALL, R.string.EVENT_EarlyComment_07,
		EVENT_EarlyComment, TAG_YOUNG, R.string.EVENT_EarlyComment_08,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD, R.string.EVENT_EarlyComment_09,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD, R.string.EVENT_EarlyComment_10,
		EVENT_EarlyComment, TAG_ALL, R.string.EVENT_EarlyComment_11,
		EVENT_EarlyComment, TAG_ALL | TAG_QUIET, R.string.EVENT_EarlyComment_12,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD, R.string.EVENT_EarlyComment_13,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD, R.string.EVENT_EarlyComment_14,
		EVENT_EarlyComment, TAG_GLOATER, R.string.EVENT_EarlyComment_15,
		EVENT_EarlyComment, TAG_CHARITABLE, R.string.EVENT_EarlyComment_16,
		EVENT_EarlyComment, TAG_ALL, R.string.EVENT_EarlyComment_17,
		EVENT_EarlyComment, TAG_ALL, R.string.EVENT_EarlyComment_18,
		EVENT_EarlyComment, TAG_YOUNG, R.string.EVENT_EarlyComment_19,
		EVENT_EarlyComment, TAG_YOUNG, R.string.EVENT_EarlyComment_20,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD, R.string.EVENT_EarlyComment_21,
		EVENT_EarlyComment, TAG_YOUNG, R.string.EVENT_EarlyComment_22,
		EVENT_EarlyComment, TAG_ALL, R.string.EVENT_EarlyComment_23,
		EVENT_EarlyComment, TAG_ALL, R.string.EVENT_EarlyComment_24,
		EVENT_EarlyComment, TAG_ALL, R.string.EVENT_EarlyComment_25,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD, R.string.EVENT_EarlyComment_26,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD, R.string.EVENT_EarlyComment_27,
		EVENT_EarlyComment, TAG_ALL | TAG_QUIET, R.string.EVENT_EarlyComment_28,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD, R.string.EVENT_EarlyComment_29,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD, R.string.EVENT_EarlyComment_30,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD, R.string.EVENT_EarlyComment_31,
		EVENT_EarlyComment, TAG_ALL, R.string.EVENT_EarlyComment_32,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD, R.string.EVENT_EarlyComment_33,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD, R.string.EVENT_EarlyComment_34,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD, R.string.EVENT_EarlyComment_35,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD | TAG_QUIET, R.string.EVENT_EarlyComment_36,
		EVENT_EarlyComment, TAG_ALL | TAG_QUIET, R.string.EVENT_EarlyComment_37,
		EVENT_EarlyComment, TAG_ALL, R.string.EVENT_EarlyComment_38,
		EVENT_EarlyComment, TAG_ALL | TAG_QUIET, R.string.EVENT_EarlyComment_39,
		EVENT_EarlyComment, TAG_ALL | TAG_QUIET, R.string.EVENT_EarlyComment_40,
		EVENT_EarlyComment, TAG_ALL, R.string.EVENT_EarlyComment_41,
		EVENT_EarlyComment, TAG_ALL | TAG_QUIET, R.string.EVENT_EarlyComment_42,
		EVENT_EarlyComment, TAG_ALL | TAG_QUIET, R.string.EVENT_EarlyComment_43,
		EVENT_EarlyComment, TAG_ALL, R.string.EVENT_EarlyComment_44,
		EVENT_EarlyComment, TAG_ADULT, R.string.EVENT_EarlyComment_45,
		EVENT_EarlyComment, TAG_OLD, R.string.EVENT_EarlyComment_46,
		EVENT_EarlyComment, TAG_OLD, R.string.EVENT_EarlyComment_47,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD, R.string.EVENT_EarlyComment_48,
		EVENT_EarlyComment, TAG_ALL, R.string.EVENT_EarlyComment_49,
		EVENT_EarlyComment, TAG_ALL, R.string.EVENT_EarlyComment_50,
		EVENT_EarlyComment, TAG_QUIET, R.string.EVENT_EarlyComment_51,
		EVENT_EarlyComment, TAG_QUIET, R.string.EVENT_EarlyComment_52,
		EVENT_EarlyComment, TAG_QUIET, R.string.EVENT_EarlyComment_53,
		EVENT_EarlyComment, TAG_ADULT | TAG_OLD, R.string.EVENT_EarlyComment_54,
		
		// --- EVENT_NilSuccess
		EVENT_NilSuccess, TAG_ALL, R.string.EVENT_NilSuccess_01,
		EVENT_NilSuccess, TAG_OLD | TAG_QUIET, R.string.EVENT_NilSuccess_02,
		EVENT_NilSuccess, TAG_YOUNG | TAG_NOISY, R.string.EVENT_NilSuccess_03,
		EVENT_NilSuccess, TAG_ADULT | TAG_OLD, R.string.EVENT_NilSuccess_04,
		EVENT_NilSuccess, TAG_YOUNG | TAG_ADULT, R.string.EVENT_NilSuccess_05,
		EVENT_NilSuccess, TAG_ALL, R.string.EVENT_NilSuccess_06,
		EVENT_NilSuccess, TAG_YOUNG, R.string.EVENT_NilSuccess_07,
		EVENT_NilSuccess, TAG_YOUNG | TAG_ADULT, R.string.EVENT_NilSuccess_08,
		EVENT_NilSuccess, TAG_YOUNG | TAG_ADULT, R.string.EVENT_NilSuccess_09,
		EVENT_NilSuccess, TAG_ADULT | TAG_OLD | TAG_QUIET, R.string.EVENT_NilSuccess_10,
		EVENT_NilSuccess, TAG_ALL, R.string.EVENT_NilSuccess_11,
		EVENT_NilSuccess, TAG_GLOATER, R.string.EVENT_NilSuccess_12,
		EVENT_NilSuccess, TAG_ALL | TAG_QUIET, R.string.EVENT_NilSuccess_13,
		EVENT_NilSuccess, TAG_ALL | TAG_QUIET, R.string.EVENT_NilSuccess_14,
		EVENT_NilSuccess, TAG_ADULT | TAG_OLD, R.string.EVENT_NilSuccess_15,
		EVENT_NilSuccess, TAG_ADULT | TAG_OLD, R.string.EVENT_NilSuccess_16,
		EVENT_NilSuccess, TAG_ALL, R.string.EVENT_NilSuccess_17,
		EVENT_NilSuccess, TAG_ALL, R.string.EVENT_NilSuccess_18,
		
		// --- EVENT_PlayersParnerBids10for200
		EVENT_PlayersParnerBids10for200, TAG_ALL, R.string.EVENT_PlayersParnerBids10for200_01,
		EVENT_PlayersParnerBids10for200, TAG_ADULT | TAG_OLD, R.string.EVENT_PlayersParnerBids10for200_02,
		EVENT_PlayersParnerBids10for200, TAG_ALL, R.string.EVENT_PlayersParnerBids10for200_03,
		EVENT_PlayersParnerBids10for200, TAG_ALL, R.string.EVENT_PlayersParnerBids10for200_04,
		EVENT_PlayersParnerBids10for200, TAG_ADULT | TAG_OLD, R.string.EVENT_PlayersParnerBids10for200_05,
		EVENT_PlayersParnerBids10for200, TAG_ADULT | TAG_OLD, R.string.EVENT_PlayersParnerBids10for200_06,
		EVENT_PlayersParnerBids10for200, TAG_YOUNG, R.string.EVENT_PlayersParnerBids10for200_07,
		EVENT_PlayersParnerBids10for200, TAG_QUIET, R.string.EVENT_PlayersParnerBids10for200_08,
		EVENT_PlayersParnerBids10for200, TAG_ALL, R.string.EVENT_PlayersParnerBids10for200_09,
		EVENT_PlayersParnerBids10for200, TAG_NOISY, R.string.EVENT_PlayersParnerBids10for200_10,
		EVENT_PlayersParnerBids10for200, TAG_NOISY, R.string.EVENT_PlayersParnerBids10for200_11,
		EVENT_PlayersParnerBids10for200, TAG_QUIET, R.string.EVENT_PlayersParnerBids10for200_12,
		EVENT_PlayersParnerBids10for200, TAG_YOUNG, R.string.EVENT_PlayersParnerBids10for200_13,
		EVENT_PlayersParnerBids10for200, TAG_ALL, R.string.EVENT_PlayersParnerBids10for200_14,
		EVENT_PlayersParnerBids10for200, TAG_ADULT | TAG_OLD, R.string.EVENT_PlayersParnerBids10for200_15,
		EVENT_PlayersParnerBids10for200, TAG_YOUNG, R.string.EVENT_PlayersParnerBids10for200_16,
		EVENT_PlayersParnerBids10for200, TAG_GLOATER, R.string.EVENT_PlayersParnerBids10for200_17,
		EVENT_PlayersParnerBids10for200, TAG_ADULT | TAG_OLD, R.string.EVENT_PlayersParnerBids10for200_18,
		};
	/**
	 * Indexed by triplet number (EVENT_TEXT position / 3) and held per instance. getEventText
	 * increments the chosen entry so later picks prefer texts used fewer times. Only the
	 * constructor zeroes it, so the rotation carries across rounds.
	 */
	public int mEventTextUseCounter[] = new int[EVENT_TEXT.length];	// how many times used
	
	// Personality tags per character
	private static final int CHARACTER_PERSONALITIES[] = new int[] {
		TAG_ALL | TAG_YOUNG | TAG_BAD_LOSER,
		TAG_ALL | TAG_YOUNG,
		TAG_ALL | TAG_YOUNG | TAG_NOISY,
		TAG_ALL | TAG_YOUNG,
		TAG_ALL | TAG_ADULT,
		TAG_ALL | TAG_ADULT | TAG_CHARITABLE,
		TAG_ALL | TAG_ADULT | TAG_BAD_LOSER,
		TAG_ALL | TAG_ADULT | TAG_NOISY | TAG_CHARITABLE,
		TAG_ALL | TAG_ADULT,
		TAG_ALL | TAG_ADULT | TAG_GLOATER | TAG_BAD_LOSER,
		TAG_ALL | TAG_ADULT,
		TAG_QUIET,
		TAG_ALL | TAG_OLD,
		TAG_ALL | TAG_OLD | TAG_GLOATER,
		TAG_ALL | TAG_OLD | TAG_CHARITABLE,
		TAG_ALL | TAG_ADULT,
		TAG_ALL | TAG_ADULT,
		TAG_ALL | TAG_ADULT | TAG_CHARITABLE,
		TAG_ALL | TAG_ADULT,
		TAG_ADULT | TAG_QUIET,
		TAG_ALL | TAG_ADULT,
		};

	/**
	 * Every character starts from 0.5. updateHappiness offsets the mood from this centre, so
	 * raising one entry moves that character's resting mood nearer the smile threshold of 0.66
	 * used by updateMouth.
	 */
	public static final float CHARACTER_HAPPINESS_BASE[] = new float[] {
		0.5f,
		0.5f,
		0.5f,
		0.5f,
		0.5f,
		0.5f,
		0.5f,
		0.5f,
		0.5f,
		0.5f,
		0.5f,
		0.5f,
		0.5f,
		0.5f,
		0.5f,
		0.5f,
		0.5f,
		0.5f,
		0.5f,
		0.5f,
		0.5f
		};
	
	// how variable a player's happiness gets
	public static final float CHARACTER_HAPPINESS_VARIABILITY[] = new float[] {
		0.2f,
		0.4f,
		0.6f,
		1.0f,
		0.8f,
		0.8f,
		0.8f,
		0.8f,
		0.8f,
		0.8f,
		0.6f,
		1.0f,
		0.8f,
		0.8f,
		0.2f,
		0.7f,
		1.0f,
		0.7f,
		0.7f,
		0.7f,
		0.7f
		};

	/**
	 * One value of -1, 0 or 1 per character, indexed by character id like the other CHARACTER_
	 * tables.
	 */
	public static final float CHARACTER_FACE_FACING[] = new float[] {
		0.0f,
		0.0f,
		1.0f,
		0.0f,
		0.0f,
		-1.0f,
		-1.0f,
		1.0f,
		1.0f,
		1.0f,
		1.0f,
		-1.0f,
		1.0f,
		1.0f,
		-1.0f,
		-1.0f,
		1.0f,
		1.0f,
		0.0f,
		1.0f,
		1.0f
		};
	
	/**
	 * Static and shared by all instances; used only to choose among equally used texts. Eye rolls
	 * and the partner-name choice use the per-instance randomGenerator.
	 */
	private static final Random rand = new Random();

	// **** face/etc.
	private ImageView m_faces[] = null;
	/**
	 * Eye overlay view per seat. Set by initPlayerAnimationsAndBubbles and nulled by
	 * stopAnimateFacesTimer together with m_faces and m_faceAnims2.
	 */
	private ImageView m_faceAnims[] = null;
	/**
	 * Mouth overlay view per seat, set by updateMouth.
	 */
	private ImageView m_faceAnims2[] = null;
	/**
	 * Drawable id last put on each seat's mouth overlay, compared by updateMouth to report whether
	 * the mouth changed. It is recreated at each init with seats 1 to 3 set to the transparent
	 * drawable and seat 0 left at 0.
	 */
	private int m_lastFaceAnims2[] = null;
	/**
	 * Bubble container per seat. Its attached animation is what hideAllBubbles checks to decide
	 * whether a bubble is showing.
	 */
	private FrameLayout m_bubbleViews[] = null;
	/**
	 * Text view inside each seat's bubble; its final text length sets the bubble's hold time.
	 */
	private TextView[] m_bubbleText = null;
	/**
	 * Source of string resources for bubble text.
	 */
	private AIFBase m_appBase = null;
	
	public long mStartTime = 0;	// uptime when the face timer was started
	/**
	 * Milliseconds since mStartTime, refreshed at the start of each tick. Eye and mouth timers
	 * store and compare against this value, and startAnimateFacesTimer resets it to 0, so stored
	 * times from before a restart compare against a fresh clock.
	 */
	public long mTimeIntoGame = 0;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * construction must happen on a thread with a Looper, and ticks run on that thread.
	 */
	private Handler mTimerHandler = new Handler();
	/**
	 * Drives eye frequency rolls, the random eye and mouth delays, and the one-in-four choice to
	 * keep the word "partner" in bubble text.
	 */
	public Random randomGenerator = new Random();

	
	// Player values
    public class PlayerFaceState
    {
    	/**
    	 * Character id used to index every static per-character table; it differs from the seat
    	 * index under which this state is stored.
    	 */
    	public int mAIPlayerID;
    	/**
    	 * Display name; showBubble uses a partner seat's name in place of the word "partner".
    	 */
    	public String mName;
    	
    	/**
    	 * mTimeIntoGame value when the current eye frame was set.
    	 */
    	public long mLastEyeUpdateTime;
    	/**
    	 * Null until the first due tick, which forces a roll because updateFaces treats a null
    	 * frame as due.
    	 */
    	public FaceAnimation mCurrentEyeAnimation;
    	/**
    	 * Random extra hold for a timed frame, 0 to mDuration - 1 ms, and 0 for untimed frames.
    	 */
    	public int mAddedEyeDelay;
    	
    	/**
    	 * Mood from updateHappiness, clamped to 0 to 1.
    	 */
    	public float overallHappiness;
    	/**
    	 * Short-lived offset from EVENT_HAPPINESS_TEMPORARY; updateMouth adds it only until
    	 * mLastMouthUpdateTime + mMouthDelay.
    	 */
    	public float temporaryHappinessMod;
    	/**
    	 * Round-long offset from EVENT_HAPPINESS_FOR_ROUND, always added by updateMouth.
    	 */
    	public float roundHappinessMod;
    	
    	/**
    	 * Start of the window in which temporaryHappinessMod applies.
    	 */
    	public long mLastMouthUpdateTime;
    	/**
    	 * Length of that window, drawn as 1000 to 2999 ms by updateHappiness.
    	 */
    	public int mMouthDelay;
    	
    	/**
    	 * Starts neutral at 0.5 with no eye frame and a zero-length temporary window, so the first
    	 * due tick rolls a frame and the temporary offset has no effect until an event sets it.
    	 */
    	PlayerFaceState( int id, String name)
    	{
    		mAIPlayerID = id;
    		mName = name;
        	mLastEyeUpdateTime = 0;
        	mCurrentEyeAnimation = null;
        	mAddedEyeDelay = 0;
        	overallHappiness = 0.5f;
        	temporaryHappinessMod = 0;
        	roundHappinessMod = 0;
        	mLastMouthUpdateTime = 0;
        	mMouthDelay = 0;
    	}
   }
   /**
    * Indexed by seat and replaced wholesale by each initPlayerAnimationsAndBubbles, which resets
    * every seat's mood. Entries are null until then, so showBubble and updateHappiness need init
    * to have run first.
    */
   public PlayerFaceState playerFaces[] = new PlayerFaceState[4];

	// event variables
	private int mEventFirst[] = new int[TOTAL_EVENTS];	// array index
	/**
	 * Number of consecutive EVENT_TEXT triplets per event id, 0 for ids without texts.
	 */
	private int mEventCount[] = new int[TOTAL_EVENTS];
	/**
	 * Per seat and event, how many texts match the seated character's personality. Rows 1 to 3 are
	 * rebuilt by init; row 0 keeps its initial zeros.
	 */
	private int mEventCountPerCharacter[][] = new int[4][TOTAL_EVENTS];
	
	/**
	 * Rebuilds the static faceAnimations and nonFaceAnimationCount tables on every construction.
	 * FaceAnimation is an inner class, so each instance needs an enclosing FaceManager, which is
	 * why those static arrays are filled here and not in a static initializer.
	 */
	public FaceManager(AIFBase appBase)
	{
		m_appBase = appBase;
		
		// setup the faces/etc. data
		for (int i = 0 ; i < allFace_Images.length ; i++)
		{
			// The slot count comes from the image table; the other four tables for the character
			// must be at least as long.
			faceAnimations[i] = new FaceAnimation[allFace_Images[i].length];
			for (int j = 0 ; j < allFace_Images[i].length ; j++)
			{
				// Slot j becomes the FaceAnimation's mID, so ids always equal positions.
				faceAnimations[i][j] = new FaceAnimation(j, allFace_Types[i][j], allFace_Subtypes[i][j], allFace_Freq[i][j], allFace_Images[i][j], allFace_Duration[i][j]);
			}
		}
		// count how many non-mouth animations there are
		for (int i = 0 ; i < allFace_Images.length ; i++)
		{
			// Counting stops at the first ANIM_MOUTH entry; with every table as listed the result
			// is 5.
			nonFaceAnimationCount[i] = 0;
			for (int j = 0 ; j < faceAnimations[i].length ; j++)
			{
				if (faceAnimations[i][j].mType == ANIM_MOUTH)
					break;
				nonFaceAnimationCount[i]++;
			}
		}
		
		// reset the text use counters
		for (int i = 0 ; i < mEventTextUseCounter.length ; i++)
		{
			// A new int array already starts at zero; this loop makes the starting state explicit.
			mEventTextUseCounter[i] = 0;
		}


	}
	
   // **** Event text related code ****
	// assuming personalities are set
	int getEventText(int AIPlayerID, int event, boolean high_priority, int sex_age_bitmask)
	{
		// find which event list it is
		int personality = CHARACTER_PERSONALITIES[AIPlayerID] + sex_age_bitmask;
		// The personality on the line above combines the character's tag bits with the caller's
		// bits, such as a time-of-day tag for greetings. mEventCount and mEventFirst are built by
		// initPlayerAnimationsAndBubbles; before that every count is 0 and this returns -1.
		int count = mEventCount[event];
		if (count == 0)
			return -1;
		// The scan covers exactly count triplets from mEventFirst, so each event's entries must
		// form one contiguous run in EVENT_TEXT. If they were split, the run would take in other
		// events' texts and miss some of its own.
		int index = mEventFirst[event];
		int stop = index + count;
		// get most minimal count
		int minCount = 999999;
		// First pass: the lowest use count among texts whose tags share a bit with the
		// personality.
		for (int i = index ; i < stop ; i ++)
		{
			if ((EVENT_TEXT[i * 3 + 1] & personality) > 0)
			{
				int testCount = mEventTextUseCounter[i];
				if (testCount < minCount)
				{
					minCount = testCount;
				}
			}
		}
		// Rather than getting the first item of min count, get a list of all the items of that min count and get a random one! 
		int possibleCount = 0;
		// Second pass: how many matching texts are tied at that lowest count.
		for (int i = index ; i < stop ; i ++)
		{
			if ((EVENT_TEXT[i * 3 + 1] & personality) > 0)
			{
				int testCount = mEventTextUseCounter[i];
				if (testCount == minCount)
				{
					possibleCount++;
				}
			}
		}
		// When no text matches the personality, minCount stays at 999999, no entry equals it and
		// possibleCount is 0.
		if (possibleCount <= 0)
			return -1;
		// Three matching texts used 2, 1 and 1 times give minCount 1 and possibleCount 2.
		// nextInt(2) returning 1 skips the first tie in the third pass and returns the second.
		int chooseMe = rand.nextInt(possibleCount);
		// Third pass walks the same filtered ties in order and counts chooseMe down to the random
		// pick.
		for (int i = index ; i < stop ; i ++)
		{
			if ((EVENT_TEXT[i * 3 + 1] & personality) > 0)
			{
				int testCount = mEventTextUseCounter[i];
				if (testCount == minCount)
				{
					if (chooseMe == 0)
					{
						// Marking the use before returning pushes this text behind its tied rivals
						// next time, so a character cycles through all matching texts before
						// repeating one.
						mEventTextUseCounter[i]++;
						return EVENT_TEXT[i * 3 + 2];
					}
					chooseMe--;
				}
			}
		}
		return -1;

	}

	// assuming personalities are set
	public int getTextCountForEvent(int event)
	{
		// Total texts for the event, whatever the personality; 0 until the lookup has been built.
		return mEventCount[event];
	}
	// assuming personalities are set
	public int getTextCountForEventAndPlayer( int event, int playerIndex)
	{
		// Seat-indexed. Row 0 is 0 for every event, and rows 1 to 3 reflect the characters seated
		// at the last init that rebuilt the lookup.
		return mEventCountPerCharacter[playerIndex][event];
	}
	
	/**
	 * Starts an 800 ms fade to transparent on each seat's bubble that still has an animation
	 * attached and has not begun fading. The fade ends in that seat's hide listener, which makes
	 * the view invisible and clears mBubbleBeingShown. Does nothing before bubble views are
	 * installed.
	 */
	void hideAllBubbles()
	{
		if (m_bubbleViews != null)
		{
			for (int i = 0 ; i < 4 ; i++)
			{
				if (m_bubbleViews[i] != null)
				{
					Animation currentAnim = m_bubbleViews[i].getAnimation();
					// The hide listeners detach the animation once a bubble is gone, so a null
					// animation means there is nothing to hide.
					if (currentAnim != null)	// only continue if the bubble is showing
					{
						// fadeStarted is true once showBubble's hold phase has ended, meaning its
						// own fade-out is running, or once an earlier call here began a fade. In
						// both cases the running fade is left alone and not restarted.
						if (!fadeStarted[i])
						{
							// The view's alpha property becomes the fade's starting value.
							float currentAlpha = m_bubbleViews[i].getAlpha();
							m_bubbleViews[i].setAnimation(null);
							Animation animation = new AlphaAnimation( currentAlpha, 0.0f);
							animation.setDuration(800);
							animation.setStartOffset(0);
							// fillAfter keeps the bubble at alpha 0 until the listener makes it
							// invisible, so it does not flash back to full opacity in between.
							animation.setFillAfter( true);
							// Same per-seat listener that ends showBubble's animation, so either
							// path releases the bubble lock the same way.
							animation.setAnimationListener(hideBubbleListeners[i]);
							m_bubbleViews[i].startAnimation(animation);
							// Set at once so repeated calls during the 800 ms fade do not restart
							// it.
							fadeStarted[i] = true;
						}
					}
				}
			}
		}
	}
	   
   /**
    * Installs the views and names for a new round. If countEventsPerCharacter is false, it also
    * rebuilds the event text lookup and per-seat counts for the characters in playerOrder, which
    * maps seat index to character id. playerOrder and playerNames need four entries, and
    * bubbleText must be non-null.
    */
   void initPlayerAnimationsAndBubbles( boolean countEventsPerCharacter, int playerOrder[], ImageView faces[], ImageView faceAnimations[], ImageView faceAnimations2[], FrameLayout bubbleViews[], TextView bubbleText[], String playerNames[], boolean showers)
   {
		// Clears the single-bubble lock so the new round can show bubbles whatever state the last
		// round left.
		mBubbleBeingShown = false;
	   
		// Local alias for the lookup loops below.
		int eventText[] = EVENT_TEXT;
		
		// Stops the tick and nulls the face view arrays before they are replaced, so no tick runs
		// against half-installed views. If faces is null they stay null and startAnimateFacesTimer
		// will not start.
		stopAnimateFacesTimer();
		
		if (faces != null)
		{
			// setup face related animations
			m_faces = faces;
			m_faceAnims = faceAnimations;
			m_faceAnims2 = faceAnimations2;
			// Sized from the mouth overlay array, and replaced each round, so every seat's
			// last-mouth record starts fresh.
			m_lastFaceAnims2 = new int[faceAnimations2.length];
			
			// Initially clear the face overlays
		    for (int i = 1 ; i < 4 ; i++)
		    {
		    	// Seat 0 is skipped. A seat with no eye overlay is left untouched, while a seat
		    	// that has one must also have a face and a mouth view.
		    	if (m_faceAnims[i] != null)
		    	{
					m_faceAnims[i].setImageDrawable(null);
					m_faceAnims2[i].setImageDrawable(null);
					// Matches the cleared mouth, so the first updateMouth reports a change only
					// when it shows a smile or unhappy mouth.
					m_lastFaceAnims2[i] = R.drawable.transparent;
			    	// ImageView.setAlpha(int) takes 0 to 255, so 255 is full opacity; the three
			    	// layers are reset together.
			    	m_faces[i].setAlpha(255);
			    	m_faceAnims[i].setAlpha(255);
			    	m_faceAnims2[i].setAlpha(255);
		    	}
		    }
		}
		
		// setup the bubble text
		m_bubbleViews = bubbleViews;
		m_bubbleText = bubbleText;
		// When seat 1 has a text view, seats 2 and 3 are styled too, so all three must exist in
		// that case.
		if (m_bubbleText[1] != null)
		{
			m_bubbleText[1].setTypeface(null,Typeface.ITALIC);	// italic
			m_bubbleText[2].setTypeface(null,Typeface.ITALIC);	// italic
			m_bubbleText[3].setTypeface(null,Typeface.ITALIC);	// italic
		}
		
		// Seat 0 gets no listeners because showBubble never shows a bubble for it.
		hideBubbleListeners[0] = null;
		hideBubbleListeners[1] = animationHideBubbleListener_1;
		hideBubbleListeners[2] = animationHideBubbleListener_2;
		hideBubbleListeners[3] = animationHideBubbleListener_3;
		
		fadeBubbleListeners[0] = null;
		fadeBubbleListeners[1] = animationFadeBubbleListener_1;
		fadeBubbleListeners[2] = animationFadeBubbleListener_2;
		fadeBubbleListeners[3] = animationFadeBubbleListener_3;
		
		// The lookup and per-seat counts are rebuilt only when the flag is false. When it is true,
		// the tables from the previous build are reused unchanged, including counts for the
		// characters seated then.
		if (!countEventsPerCharacter)
		{
			// Fresh rows for seats 1 to 3, so the increments below do not add to counts from an
			// earlier build.
			for (int i = 1 ; i < 4 ; i ++)
			{
				mEventCountPerCharacter[i] = new int[TOTAL_EVENTS];
			}
			// setup all the event quick look up info
			for (int i = 0 ; i < mEventFirst.length ; i ++)
			{
				// An id with no texts keeps first -1 and count 0, which getEventText reports as
				// -1.
				mEventFirst[i] = -1;
				mEventCount[i] = 0;
				// Scans every triplet for every event id, so the build cost is TOTAL_EVENTS times
				// the number of texts; it runs only at round setup.
				for (int j = 0 ; j < eventText.length / 3 ; j++)
				{
					if (eventText[j * 3] == i)	// event matches?
					{
						mEventCount[i]++;
						// The first match fixes the start of the event's run; later matches only
						// extend the count, relying on entries being contiguous.
						if (mEventCount[i] == 1)
							mEventFirst[i] = j;
					}
				}
				
				// Counts, for seats 1 to 3, the texts whose tags share a bit with that seat's
				// character personality, without the caller's extra bits that getEventText adds.
				for (int j = 1 ; j < 4 ; j ++)
				{
					// count how many events there are for this character and event
					int personality = CHARACTER_PERSONALITIES[ playerOrder[j] ];
					// For an event with no texts, firstIndex and stop are both -1, so the loop
					// below does not run.
					int firstIndex = mEventFirst[i];
					int stop = firstIndex + mEventCount[i];
					for (int index = firstIndex ; index < stop ; index ++)
					{
						if ((eventText[index * 3 + 1] & personality) > 0)
						{
							mEventCountPerCharacter[j][i]++;	// how many can be shown for this character
						}
					}
				}
			}
		}
		
		// setup the player stuff for this round
		for (int i = 0 ; i < 4 ; i++)
		{
			// New state per seat: the character id from playerOrder and the name shown in place of
			// "partner", with mood and eye timers reset.
			playerFaces[i] = new PlayerFaceState( playerOrder[i], playerNames[i]);
		}
	}
   
    /**
     * Scales a seat's base face and both overlays up to 106% around their centre over 500 ms, then
     * back over another 500 ms through one reversed repeat. The three views share one Animation
     * instance so they stay in step. Does nothing while face views are not installed.
     */
    public void pulseFace(int index)
    {
    	if (m_faces == null)
    		return;
	    // Pulse the player for second. 
	    Animation animation = new ScaleAnimation(
	    		1, 1.06f, 
	    		1, 1.06f,
	        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	    animation.setDuration(500);
	    animation.setStartTime(0);
	    animation.setStartOffset(0);
	    // With no fill on either side, the views show at normal size before and after the pulse.
	    animation.setFillBefore(false);
	    animation.setFillAfter(false);
	    animation.setRepeatCount(1);
	    animation.setRepeatMode(Animation.REVERSE);
	    // index must name a seat whose face and both overlay views exist, since all three are
	    // animated without null checks.
	    m_faces[index].startAnimation(animation);
	    m_faceAnims[index].startAnimation(animation);
	    m_faceAnims2[index].startAnimation(animation);
    }
    
	/**
	 * Outcome codes for showBubble and updateHappiness. NOTHING means no bubble was shown: views
	 * missing, id 0 or below, a bubble already showing, seat 0, or no view for the seat. NO_TEXT
	 * means no text matched or the text contained "[say nothing]".
	 */
	public static final int BUBBLE_FUNCTION_RESULT_NOTHING = 0;
	public static final int BUBBLE_FUNCTION_RESULT_NEUTRAL = 1;
	/**
	 * POSITIVE and NEGATIVE follow the sign of the summed event weights in showBubble, or of the
	 * temporary weight in updateHappiness.
	 */
	public static final int BUBBLE_FUNCTION_RESULT_POSITIVE = 2;
	public static final int BUBBLE_FUNCTION_RESULT_NEGATIVE = 3;
	public static final int BUBBLE_FUNCTION_RESULT_NO_TEXT = 4;
	
	public static final int BUBBLE_TOTAL_TIME = 2700;
	public static final int BUBBLE_SHOW_TIME_BASE = 50;
	/**
	 * Fade-in and fade-out lengths in ms used by showBubble. A bubble's visible life is 400 +
	 * showTime + 50 + 800 ms, so a 20-character text lasts 400 + 2000 + 50 + 800 = 3250 ms.
	 */
	public static final int BUBBLE_FADE_IN_TIME = 400;
	public static final int BUBBLE_FADE_OUT_TIME = 800;
	
	/**
	 * Single lock across all seats. showBubble sets it when it starts a bubble; any hide listener
	 * or initPlayerAnimationsAndBubbles clears it. While it is set, showBubble returns NOTHING.
	 */
	public boolean mBubbleBeingShown = false;
	
    /**
     * Indexed by seat and filled by initPlayerAnimationsAndBubbles; shared by showBubble's
     * animation set and by the fades that hideAllBubbles starts.
     */
    Animation.AnimationListener hideBubbleListeners[] = new Animation.AnimationListener[4];

    /**
     * Runs when the whole animation for seat 1 finishes. It detaches the animation so
     * hideAllBubbles sees the bubble as gone, hides the view and releases the bubble lock.
     */
    Animation.AnimationListener animationHideBubbleListener_1 = new Animation.AnimationListener() {
    	@Override
    	public void onAnimationEnd(Animation anim)
    	{
    		m_bubbleViews[1].setAnimation(null);
    		m_bubbleViews[1].setVisibility(View.INVISIBLE);
    		mBubbleBeingShown = false;
    	}
    	@Override
    	public void onAnimationRepeat(Animation anim) {}
    	@Override
    	public void onAnimationStart(Animation anim) {}
    };

    /**
     * Same end-of-bubble handling for seat 2.
     */
    Animation.AnimationListener animationHideBubbleListener_2 = new Animation.AnimationListener() {
    	@Override
    	public void onAnimationEnd(Animation anim)
    	{
    		m_bubbleViews[2].setAnimation(null);
    		m_bubbleViews[2].setVisibility(View.INVISIBLE);
    		mBubbleBeingShown = false;
    	}
    	@Override
    	public void onAnimationRepeat(Animation anim) {}
    	@Override
    	public void onAnimationStart(Animation anim) {}
    };
    
    /**
     * Same end-of-bubble handling for seat 3.
     */
    Animation.AnimationListener animationHideBubbleListener_3 = new Animation.AnimationListener() {
    	@Override
    	public void onAnimationEnd(Animation anim)
    	{
    		m_bubbleViews[3].setAnimation(null);
    		m_bubbleViews[3].setVisibility(View.INVISIBLE);
    		mBubbleBeingShown = false;
    	}
    	@Override
    	public void onAnimationRepeat(Animation anim) {}
    	@Override
    	public void onAnimationStart(Animation anim) {}
    };


    /**
     * Indexed by seat; each listener is attached to the hold phase of showBubble's animation.
     */
    Animation.AnimationListener fadeBubbleListeners[] = new Animation.AnimationListener[4];
    /**
     * showBubble resets the flag to false right after starting a bubble.
     */
    public boolean fadeStarted[] = new boolean[4];	// set once the bubble has started fading out
    /**
     * Fires when the hold phase for seat 1 ends, which is the moment the scheduled fade-out
     * begins, so hideAllBubbles will not start a second fade over it.
     */
    Animation.AnimationListener animationFadeBubbleListener_1 = new Animation.AnimationListener() {
    	@Override
    	public void onAnimationEnd(Animation anim)
    	{
    		fadeStarted[1] = true;
    	}
    	@Override
    	public void onAnimationRepeat(Animation anim) {}
    	@Override
    	public void onAnimationStart(Animation anim) {}
    };
    
    /**
     * Same hold-end marker for seat 2.
     */
    Animation.AnimationListener animationFadeBubbleListener_2 = new Animation.AnimationListener() {
    	@Override
    	public void onAnimationEnd(Animation anim)
    	{
    		fadeStarted[2] = true;
    	}
    	@Override
    	public void onAnimationRepeat(Animation anim) {}
    	@Override
    	public void onAnimationStart(Animation anim) {}
    };

    /**
     * Same hold-end marker for seat 3.
     */
    Animation.AnimationListener animationFadeBubbleListener_3 = new Animation.AnimationListener() {
    	@Override
    	public void onAnimationEnd(Animation anim)
    	{
    		fadeStarted[3] = true;
    	}
    	@Override
    	public void onAnimationRepeat(Animation anim) {}
    	@Override
    	public void onAnimationStart(Animation anim) {}
    };

    /**
     * AIPlayerID here is a seat index (0 to 3); the character id comes from playerFaces. A text is
     * picked, and its use counted, before the seat and view checks, so seat 0 or a seat without a
     * view still advances the rotation and returns NOTHING. high_priority is passed through to
     * getEventText.
     */
    int showBubble(int AIPlayerID, int eventID, boolean high_priority, int sex_age_bitmask)
    {
    	// Bubble views are installed by initPlayerAnimationsAndBubbles.
    	if (m_bubbleViews == null)
    		return BUBBLE_FUNCTION_RESULT_NOTHING;
    	
    	// Id 0 is the dummy slot of the event tables, so ids at or below it mean there is no
    	// event.
    	if (eventID <= 0)
    		return BUBBLE_FUNCTION_RESULT_NOTHING;
    	
    	// Only one bubble can show at a time across all seats; a later event is dropped, not
    	// queued.
    	if (mBubbleBeingShown)
    		return BUBBLE_FUNCTION_RESULT_NOTHING;
    	
    	// Returns a string resource id, or -1 when the event has no texts or none matches the
    	// personality.
    	int eventTextID = getEventText( playerFaces[AIPlayerID].mAIPlayerID, eventID, high_priority, sex_age_bitmask);

    	// Sum of both weights for the event. Greeting gives 1 + 0 = 1, so POSITIVE; TrumpedWith7
    	// gives -0.5 + 0, so NEGATIVE; PlayersParnerBidsNil gives 0, so NEUTRAL.
    	float happiness = EVENT_HAPPINESS_TEMPORARY[ eventID] + EVENT_HAPPINESS_FOR_ROUND[ eventID];

    	// The -1 from getEventText lands here.
    	if (eventTextID <= 0)
    		return BUBBLE_FUNCTION_RESULT_NO_TEXT;
    	
    	// A '[say nothing]' text shows no bubble
    	String bubbleString = m_appBase.getString(eventTextID);
    	// The check ignores case, and the text's use has already been counted, so a "[say
    	// nothing]" entry still takes its turn in the rotation.
    	if (bubbleString.toLowerCase().contains("[say nothing]"))
    		return BUBBLE_FUNCTION_RESULT_NO_TEXT;
    	
    	// Seat 0 never shows a bubble.
    	if (AIPlayerID > 0)
    	{
    		if (m_bubbleViews[AIPlayerID] != null && eventTextID > 0)
    		{
    			m_bubbleViews[AIPlayerID].setVisibility(View.VISIBLE);
    			
    			// update the bubble text for partnership/etc
    			String eventString = m_appBase.getString( eventTextID);
    			// One time in four (nextInt(4) returning 2) the text keeps the generic word
    			// "partner".
    			if (randomGenerator.nextInt(4) == 2)
    			{
    				// do nothing - generic partner - just use as-is
    			}
    			else
    			{
    				// 3/4 chance to use the partner's name
    				if (!eventString.toLowerCase().contains("partnership"))
    				{
        				// Texts containing "partnership" keep their wording, since replacing
        				// "partner" inside that word would leave the name followed by "ship".
        				String partnerName;
        				// The partner sits opposite, so seats 1 and 3 pair up and seat 2 pairs
        				// with seat 0.
        				if (AIPlayerID == 1)	// partner sits opposite
        					partnerName = playerFaces[3].mName;
        				else if (AIPlayerID == 2)
        					partnerName = playerFaces[0].mName;
        				else
        					partnerName = playerFaces[1].mName;
        				// When the partner is the user with the default name, the generic word
        				// stays rather than printing "You" in its place.
        				if (!partnerName.equals(DEFAULT_USER_NAME))
        				{
	        				// String.replace matches case exactly and replaces every occurrence,
	        				// so only lowercase "partner" is swapped and each occurrence gets the
	        				// name.
	        				eventString = eventString.replace("partner", partnerName);
        				}
    				}
    			}
    			// Set before the hold time is measured, so the substituted name counts toward it.
    			m_bubbleText[AIPlayerID].setText(eventString);
    			
    			// 100 ms per character of the final text, so a 17-character text holds 1700 ms
    			// plus the 50 ms gap.
    			int showTime = m_bubbleText[AIPlayerID].getText().length() * 100;	// 100ms per character
    			
    			// Fade in and out always, and can wait or interrupt this showing and fade itself. 
    			AnimationSet animationSet = new AnimationSet(true);
    			// Fades in from transparent over the first 400 ms.
    			Animation animation = new AlphaAnimation( 0.0f, 1.0f);
    			animation.setDuration(BUBBLE_FADE_IN_TIME);
    			animation.setStartOffset(0);
    			animation.setFillAfter( true);
    			animationSet.addAnimation(animation);

    			// Holds full opacity from 400 ms for showTime + 50 ms, so it ends exactly when the
    			// fade-out starts at 400 + 50 + showTime. Its listener marks that moment in
    			// fadeStarted.
    			Animation animation2 = new AlphaAnimation( 1.0f, 1.0f);	// add gap at end before fading out again. 
    			animation2.setDuration(showTime + 50);
    			animation2.setStartOffset(BUBBLE_FADE_IN_TIME);	// fade
    			animation2.setFillAfter( true);
    			animation2.setAnimationListener( fadeBubbleListeners[AIPlayerID]);	// when it finishes no longer a fade which can be interrupted. 
    			animationSet.addAnimation(animation2);
    			
    			// Fades to transparent over 800 ms, starting after fade-in, gap and hold;
    			// fillAfter keeps it hidden until the hide listener runs.
    			Animation animation3 = new AlphaAnimation( 1.0f, 0.0f);
    			animation3.setDuration(BUBBLE_FADE_OUT_TIME);
    			animation3.setStartOffset( BUBBLE_FADE_IN_TIME + 50 + showTime);
    			animation3.setFillAfter( true);
    			animationSet.addAnimation(animation3);
    			// This listener fires after all three parts finish and releases the bubble lock.
    			animationSet.setAnimationListener(hideBubbleListeners[AIPlayerID]);
    			
				m_bubbleViews[AIPlayerID].startAnimation(animationSet);
				
    			// Set only after a bubble really starts, so every earlier return leaves other
    			// bubbles free to show.
    			mBubbleBeingShown = true;
    			// Cleared after starting, so hideAllBubbles may cut this bubble short during its
    			// fade-in and hold.
    			fadeStarted[AIPlayerID] = false;
    			
    	    	// return bubble function result for happiness presentation
    	    	if (happiness > 0)
    	    		return BUBBLE_FUNCTION_RESULT_POSITIVE;
    	    	if (happiness < 0)
    	    		return BUBBLE_FUNCTION_RESULT_NEGATIVE;
    	    	return BUBBLE_FUNCTION_RESULT_NEUTRAL;

    		}
    	}
    	
    	// Reached for seat 0 or a seat without a bubble view.
    	return BUBBLE_FUNCTION_RESULT_NOTHING;
    }
	

    /**
     * Begins the face tick with time measured from now, first run after 100 ms. It starts only
     * once initPlayerAnimationsAndBubbles has installed face views, and removing any pending tick
     * first keeps repeated calls from running two loops.
     */
    public void startAnimateFacesTimer()
    {
		if (m_faces != null)
		{
	    	mStartTime = SystemClock.uptimeMillis();
	    	mTimeIntoGame = 0;
	    	if (mTimerHandler != null && mUpdateFacesTask != null)
	    	{
	        	mTimerHandler.removeCallbacks(mUpdateFacesTask);
	    		mTimerHandler.postDelayed(mUpdateFacesTask, 100);
	    	}
		}
    }
    
    /**
     * Nulls the three face view arrays, which makes updateFaces, updateMouth and pulseFace return
     * early, then cancels any pending tick. Bubble views and running bubble animations are left
     * alone.
     */
    public void stopAnimateFacesTimer()
    {
   		m_faces = null;
   		m_faceAnims = null;
   		m_faceAnims2 = null;
   		
    	if (mTimerHandler != null && mUpdateFacesTask != null)
    		mTimerHandler.removeCallbacks(mUpdateFacesTask);
    }

	/**
	 * Runs on each tick for seats 1 to 3. When a seat's eye frame is due, it picks the next frame:
	 * frequency rolls from a NORMAL frame, or a forced switch out of a BLINK frame. It then
	 * refreshes the mouth on that same due tick.
	 */
	public void updateFaces()
	{
		if (m_faces == null)
			return;

	    for (int i = 1 ; i < 4 ; i++)
	    {
	    	// Checked again per seat because stopAnimateFacesTimer can null the arrays, and a seat
	    	// may have no face view.
	    	if (m_faces == null || m_faces[i] == null)
	    		continue;
	    	
	    	// Restores full opacity on all three layers each tick, undoing any alpha changes made
	    	// to these views elsewhere.
	    	m_faces[i].setAlpha(255);
	    	m_faceAnims[i].setAlpha(255);
	    	m_faceAnims2[i].setAlpha(255);
	    	
	    	// do eye updates here
	    	PlayerFaceState playerFaceState = playerFaces[i];
	    	// Tables are looked up by the seated character's id, not by the seat.
	    	FaceAnimation[] animations = faceAnimations[playerFaceState.mAIPlayerID];
	    	int numNonMouthAnimations = nonFaceAnimationCount[playerFaceState.mAIPlayerID];
	    	FaceAnimation currentEyeAnim = playerFaceState.mCurrentEyeAnimation;
	    	// For a NORMAL frame with mDuration 0 the due time equals the last update, so every
	    	// tick re-rolls. For a blink with mDuration 30 and an added delay of 10 it is due 10 +
	    	// 15 = 25 ms after it started, which the next 200 ms tick passes.
	    	if (currentEyeAnim == null || mTimeIntoGame >= (playerFaceState.mLastEyeUpdateTime + playerFaceState.mAddedEyeDelay + (currentEyeAnim.mDuration / 2)))
	    	{
		    	FaceAnimation chosenAnimation = null;
		    	// From a NORMAL frame, the first slot whose 1 in mFrequency roll succeeds wins; if
		    	// none does, the current frame stays and is due again on the next tick. Earlier
		    	// slots are tried first, so in table 01 neutral eyes (1 in 50) beat a blink
		    	// whenever both rolls would succeed.
		    	if (currentEyeAnim == null || currentEyeAnim.mSubType == ANIM_SUBTYPE_NORMAL)	// only going to be changing from 'normal' anims - means we need to choose another to go into
		    	{
		    		for (int j = 0 ; j < numNonMouthAnimations ; j++)	// take the first in list that passes its frequency roll
			    	{
			    		if (randomGenerator.nextInt( animations[j].mFrequency) == 0)
			    		{
			    			chosenAnimation = animations[j];
			    			break;
			    		}
			    	}
		    	}
		    	else
		    	{
		    		// Draws random eye slots until it gets one whose subtype differs from the
		    		// blink and whose type matches it. The loop ends because every table has
		    		// NORMAL eye frames among slots 0 to 4.
		    		do 	// go into a new normal animation of a different subtype
		    		{
		    			chosenAnimation = animations[ randomGenerator.nextInt(numNonMouthAnimations)];
		    		} while (chosenAnimation.mSubType == playerFaceState.mCurrentEyeAnimation.mSubType || chosenAnimation.mType != playerFaceState.mCurrentEyeAnimation.mType);
		    	}
	    		// have an animation chosen?
		    	if (chosenAnimation != null)
		    	{
		    		playerFaceState.mCurrentEyeAnimation = chosenAnimation;
		    		// nextInt needs a positive bound, so the random extra hold is drawn only for
		    		// timed frames and is 0 otherwise.
		    		playerFaceState.mLastEyeUpdateTime = mTimeIntoGame;
		    		// any random delay?
		    		if (chosenAnimation.mDuration > 0)
		    			playerFaceState.mAddedEyeDelay = randomGenerator.nextInt(chosenAnimation.mDuration);
		    		else
		    			playerFaceState.mAddedEyeDelay = 0;
		        	// After the eye frame is set, the mouth is refreshed on the same due tick,
		        	// which for NORMAL frames is every tick.
		        	m_faceAnims[i].setImageResource(chosenAnimation.mImage);
		    	}
	    		// also update the face overlay for emotions here
		    	updateMouth( i, true);
	    	}
	    }
	}

	/**
	 * player is a seat index; happiness is the caller's 0 to 1 mood input, which replaces
	 * overallHappiness rather than adjusting it. An eventID of -1 skips the event weights. The
	 * result is NEUTRAL unless the mouth image actually changed, and then follows the sign of the
	 * temporary weight.
	 */
	public int updateHappiness( int player, int eventID, float happiness)
	{
		// do mouth updates here
		int valueToReturn = BUBBLE_FUNCTION_RESULT_NEUTRAL;
    	// Null until initPlayerAnimationsAndBubbles has run.
    	PlayerFaceState playerFaceState = playerFaces[player];
    	
    	// work out new overall happiness for this character on this event
    	playerFaceState.overallHappiness = CHARACTER_HAPPINESS_BASE[ playerFaceState.mAIPlayerID] + ((happiness - 0.5f) * CHARACTER_HAPPINESS_VARIABILITY[playerFaceState.mAIPlayerID]);
    	
    	// The line above gives, for happiness 0.9 and variability 0.8, 0.5 + 0.4 × 0.8 = 0.82, and
    	// with variability 0.2 it gives 0.58. With base 0.5 and variability at most 1, inputs
    	// within 0 to 1 stay within 0 to 1, so the clamp acts only on inputs outside that range.
    	if (playerFaceState.overallHappiness > 1.0)
    		playerFaceState.overallHappiness = 1.0f;
    	else if(playerFaceState.overallHappiness < 0.0f)
    		playerFaceState.overallHappiness = 0.0f;
    	
    	float temporary = 0;
    	// Any other id must fall within the 44 slots of the happiness tables.
    	if (eventID != -1)
    	{
    		temporary = EVENT_HAPPINESS_TEMPORARY[ eventID];
    		// Only a non-zero temporary weight restarts the mouth window; a zero weight leaves any
    		// earlier window and its offset running.
    		if (temporary != 0)
    		{
    			// update happiness
    			playerFaceState.temporaryHappinessMod = temporary;
    			playerFaceState.mLastMouthUpdateTime = mTimeIntoGame;
    			// Window of 1000 to 2999 ms from now: nextInt(2000) gives 0 to 1999, plus 1000.
    			playerFaceState.mMouthDelay = randomGenerator.nextInt(2000) + 1000;
    		}
    		float round = EVENT_HAPPINESS_FOR_ROUND[ eventID];
    		// A non-zero round weight replaces the previous round offset; it does not accumulate.
    		if (round != 0)
    		{
    			// update the mood for this round here
    			playerFaceState.roundHappinessMod = round;
    			
    		}
        }
    	
    	// updateMouth returns false while faces are not installed or when the mouth image is
    	// unchanged, and then the result is NEUTRAL even for weighted events.
    	if (!updateMouth( player, false))
    		return valueToReturn;
    	// Sign of the temporary weight only; the round weight does not affect this result.
    	if (temporary > 0)
    		return BUBBLE_FUNCTION_RESULT_POSITIVE;
    	if (temporary < 0)
    		return BUBBLE_FUNCTION_RESULT_NEGATIVE;
    	
    	return valueToReturn;
	}

	// return true if the mouth image changed
	// Choose a smile or unhappy mouth depending on the current mood. 
	public boolean updateMouth(int player, boolean doUpdateRegardless)
	{
		// False while face views are not installed or after the timer was stopped.
		if (m_faces == null)
			return false;
    	PlayerFaceState playerFaceState = playerFaces[player];
    	if (playerFaceState == null)
    		return false;
    	// Filled by the constructor for every character id, so this is non-null once a FaceManager
    	// exists.
    	FaceAnimation[] animations = faceAnimations[playerFaceState.mAIPlayerID];
    	if (animations == null)
    		return false;
    	
    	int numNonMouthAnimations = nonFaceAnimationCount[playerFaceState.mAIPlayerID];
    	
		// Round offset plus overall mood: after a won round (0.3) a resting mood of 0.5 gives 0.8.
		float currentlyHappy = playerFaceState.roundHappinessMod + playerFaceState.overallHappiness;
		// The temporary offset applies only inside its window. With overall 0.5, no round offset
		// and a TrumpedWith7 weight of -0.5, the mood is 0 inside the window (unhappy mouth) and
		// 0.5 after it (neutral mouth).
		if (mTimeIntoGame < (playerFaceState.mLastMouthUpdateTime + playerFaceState.mMouthDelay))
		{
			currentlyHappy += playerFaceState.temporaryHappinessMod;
		}

		// The neutral mouth sits right after the eye frames, at slot 5 in every table shown.
		FaceAnimation chosenAnimation = animations[ numNonMouthAnimations];	// mouth is next
		if (chosenAnimation != null)
		{
			// smile when happy, unhappy mouth when sad, otherwise the neutral one
			if ( currentlyHappy > 0.66)
			{
				// Above 0.66 shows the smile at the next slot; exactly 0.66 stays neutral.
				chosenAnimation = animations[ numNonMouthAnimations + 1];
			}
			else if (currentlyHappy < 0.33)
			{
				// Below 0.33 shows the unhappy mouth two slots on; exactly 0.33 stays neutral.
				chosenAnimation = animations[ numNonMouthAnimations + 2];
			}
			
			if (chosenAnimation != null)
			{
				// Compared before the record is overwritten, so true means the visible mouth
				// changed on this call.
				boolean returnBool = chosenAnimation.mImage != m_lastFaceAnims2[player];
				m_lastFaceAnims2[player] = chosenAnimation.mImage;
				// The image is set even when unchanged, so the overlay always matches the record.
				m_faceAnims2[player].setImageResource(chosenAnimation.mImage);
				return returnBool;
			}
		}
		
		return false;
	}

    /**
     * Reposts itself every 200 ms until stopAnimateFacesTimer removes it, and runs on the
     * Handler's Looper thread, which is where updateFaces touches the views.
     */
    private Runnable mUpdateFacesTask = new Runnable() {
        @Override
        public void run() {

        	final long start = mStartTime;
        	// Elapsed uptime since the timer started; all eye and mouth timing compares against
        	// this value.
        	mTimeIntoGame = SystemClock.uptimeMillis() - start;
        	updateFaces();
            // Posted after the update, so ticks are 200 ms apart plus the time updateFaces takes.
            mTimerHandler.postDelayed(this, 200);
        }
    };

}
