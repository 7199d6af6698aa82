/*
 * A LinearLayout that animates its children in on first layout and out on dismissal, and reports
 * each finished phase to a Handler. Its state runs STARTING, ACTIVE, ENDING, DEAD. In STARTING,
 * onLayout disables each child, starts an entry animation on it, and hooks animationListener to
 * the child that finishes last. That listener posts the START message. Nothing in this class calls
 * animationEndMessageReceived, so the owner must call it to reach ACTIVE and re-enable the
 * children. dismissLayout from ACTIVE runs the exit animations the same way. Its END message,
 * followed by another call to animationEndMessageReceived, reaches DEAD.
 */
package uk.co.zalnovik.spadesfree;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import java.util.Random;

public class AIF_LinearLayout extends LinearLayout
	{
	/**
	 * These values go out as the what field of messages sent through mActivityHandler.
	 */
	public static final int MESSAGE_AIFLINEARLAYOUT_ANIMOVER_END = 10999;
	public static final int MESSAGE_AIFLINEARLAYOUT_ANIMOVER_START = 10998;
	/**
	 * Values 1 to 4 are concrete animations. RANDOM is swapped for rand.nextInt(4)+1, which always
	 * lands in 1 to 4.
	 */
	public static final int ANIMATION_NONE = 0;
	public static final int ANIMATION_FADE = 1;
	public static final int ANIMATION_CASCADE = 2;
 	public static final int ANIMATION_SLIDE = 3; 	
 	public static final int ANIMATION_EXPAND = 4;
 	public static final int ANIMATION_RANDOM = 20;
 	public static final int STATE_STARTING = 0;
 	public static final int STATE_ACTIVE = 1;
 	public static final int STATE_ENDING = 2;
 	public static final int STATE_DEAD = 3;
 	
	/**
	 * When null, no messages are sent, but the state changes below still happen.
	 */
	private Handler mActivityHandler;

	/**
	 * This listener is attached only to the child whose animation ends last. It picks the message
	 * from the state at that moment, and in ACTIVE or DEAD it sends nothing.
	 */
	Animation.AnimationListener animationListener = new Animation.AnimationListener()
		{                     
		public void onAnimationEnd(Animation animation)
			{
			if(mCurrentLayoutState == STATE_ENDING)
				{
				if(mActivityHandler != null)
					mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_AIFLINEARLAYOUT_ANIMOVER_END));
				}
			else if(mCurrentLayoutState == STATE_STARTING)
				{
				if(mActivityHandler != null)
					mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_AIFLINEARLAYOUT_ANIMOVER_START));
				}
			}

		public void onAnimationRepeat(Animation animation) {}

		public void onAnimationStart(Animation animation) {}
		};
	
	/**
	 * The fade branches never call setInterpolator, so these only affect slide, cascade and
	 * expand.
	 */
	public Interpolator mInterp_in = null;
	public Interpolator mInterp_out = null;
	
	/**
	 * This is false in the layout editor, or after setAnimationsActive(false). Either way both
	 * phases finish at once with no animation.
	 */
	private boolean mAnimationsActive = true;
	private int mAnimationStart = ANIMATION_NONE;
	private int mAnimationEnd = ANIMATION_NONE;
	/**
	 * This is the per-child stagger in milliseconds. For example, with a lag of 100, child i
	 * starts fading at i*100 ms.
	 */
	private int mAnimationElementLag = 100;
	/**
	 * It begins in STARTING so that the first onLayout runs the entry animation.
	 */
	private int mCurrentLayoutState = STATE_STARTING;

	/*******************************************************************/
	public AIF_LinearLayout(Context context, AttributeSet attrs)
		{
		super(context, attrs);
		
		if(this.isInEditMode())
			{
			mAnimationsActive = false;
			}
		
		// The getString indices follow the styleable's attribute order: 0 is the lag, 1 the end
		// animation, 2 the start animation. An unrecognised name leaves the default
		// ANIMATION_NONE.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AIF_AnimatedLayout);
		
		String animStart = a.getString(2);
		if(animStart.contentEquals("none"))
			mAnimationStart = ANIMATION_NONE;
		else if(animStart.contentEquals("fade"))
			mAnimationStart = ANIMATION_FADE;
		else if(animStart.contentEquals("cascade"))
			mAnimationStart = ANIMATION_CASCADE;
		else if(animStart.contentEquals("slide"))
			mAnimationStart = ANIMATION_SLIDE;
		else if(animStart.contentEquals("expand"))
			mAnimationStart = ANIMATION_EXPAND;
		else if(animStart.contentEquals("random"))
			mAnimationStart = ANIMATION_RANDOM;
	
		String animEnd = a.getString(1);
		if(animEnd.contentEquals("none"))
			mAnimationEnd = ANIMATION_NONE;
		else if(animEnd.contentEquals("fade"))
			mAnimationEnd = ANIMATION_FADE;
		else if(animEnd.contentEquals("cascade"))
			mAnimationEnd = ANIMATION_CASCADE;
		else if(animEnd.contentEquals("slide"))
			mAnimationEnd = ANIMATION_SLIDE;
		else if(animEnd.contentEquals("expand"))
			mAnimationEnd = ANIMATION_EXPAND;
		else if(animEnd.contentEquals("random"))
			mAnimationEnd = ANIMATION_RANDOM;
		// Children moved into the padding area during an animation are drawn there instead of
		// being cut off at the padding edge.
		setClipToPadding(false);
		
		// If the attribute is absent, the lag stays at 100. Otherwise the trimmed text must parse
		// as an int, or Integer.parseInt throws NumberFormatException.
		String buffer = a.getString(0);
		if(buffer != null)
			mAnimationElementLag = Integer.parseInt(buffer.trim());
		}

	/**************************************************************************/
	public void animationEndMessageReceived()
		{
		// In ENDING this moves to DEAD. In STARTING it moves to ACTIVE and re-enables the children
		// that onLayout disabled. In ACTIVE or DEAD it does nothing.
		if(mCurrentLayoutState == STATE_ENDING)
			{
			mCurrentLayoutState = STATE_DEAD;
			}
		else if(mCurrentLayoutState == STATE_STARTING)
			{
			mCurrentLayoutState = STATE_ACTIVE;
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++)
				{
            	View v = getChildAt(i);
            	v.setEnabled(true);
				}
			}
		}

	/**************************************************************************/
	/* Signal that the layout should be animated out prior to dismissal */
	public void dismissLayout()
		{
		// Calls made during the entry animation, or after dismissal has begun, are ignored.
		if(mCurrentLayoutState == STATE_ACTIVE)
			{
			// With no exit animation, the END message goes out at once and the state jumps
			// straight to DEAD. A later animationEndMessageReceived then changes nothing.
			if((mAnimationEnd == ANIMATION_NONE) || (mAnimationsActive == false))
				{
				if(mActivityHandler != null)
					mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_AIFLINEARLAYOUT_ANIMOVER_END));
				mCurrentLayoutState = STATE_DEAD;
				return;
				}
			
			mCurrentLayoutState = STATE_ENDING;
			int animType = mAnimationEnd;
			if(mAnimationEnd == ANIMATION_RANDOM)
				{
				Random rand = new Random();
				// A fresh pick is made on each call, so the exit type can differ from the entry
				// type chosen in onLayout.
				int value = rand.nextInt(4) + 1;
				animType = value;
				}

			Animation anim;
			int childCount = getChildCount();
			// Only the cascade branch uses this.
			int layoutHeight = getHeight();
			for (int i = 0; i < childCount; i++)
				{
            	View v = getChildAt(i);
            	short childXPos = (short)v.getLeft();
            	short childYPos = (short)v.getTop();
            	short childWidth = (short)v.getWidth();
            	short childHeight = (short)v.getHeight();
            	anim = null;

            	if(animType == ANIMATION_SLIDE)
            		{                	
            		// Moving up by top+height puts the child's bottom at the layout's top. For
            		// example, top 200 and height 100 give a Y move of -300.
            		if(i == 0)		/* First element flies up and off the screen (its top + its own height) */
            			{
            			anim = new TranslateAnimation(0.0f, 0.0f,
            											0.0f, -childYPos-childHeight);
        				anim.setDuration(400);
            			}
            		else if(i == (childCount-1))	/* Last gets its duration changed */
            			{
            			anim = new TranslateAnimation(0.0f, 0.0f,
											            0.0f, childYPos+childHeight);
    					anim.setDuration(800);            				
            			}
            		else if((i % 2) == 1) /* odd things fly to the left, evens fly right */
            			{
            			anim = new TranslateAnimation(0.0f, -childXPos-childWidth,
												        0.0f, 0.0f);
            			anim.setDuration(800);
            			}
            		else	/* it must be even */
            			{
            			anim = new TranslateAnimation(0.0f, childXPos+childWidth,
            											0.0f, 0.0f);
            			anim.setDuration(800);
            			}
    				// Child i waits i*lag ms. Fill-after keeps each child at its off-screen end
    				// point, since nothing resets it after the exit.
    				anim.setStartOffset(i*mAnimationElementLag);
    				anim.setFillAfter(true);
    				if(mInterp_out != null)
    					anim.setInterpolator(mInterp_out);
    				
    				// The last child has both the largest offset, (n-1)*lag, and the longest
    				// duration of 800 ms. So its end is the last one, and the listener goes on it.
    				if(i == (childCount - 1))
    					anim.setAnimationListener(animationListener);
            		}
            	else if(animType == ANIMATION_CASCADE)
            		{
        			// Every child drops by the full layout height, which moves it below the
        			// layout's bottom edge.
        			anim = new TranslateAnimation(0.0f, 0.0f,
        											0.0f, layoutHeight);
        			anim.setDuration(500);
        			// The order is reversed, so the bottom child leaves first. Child 0 waits
        			// (n-1)*lag, so it finishes last and carries the listener.
        			anim.setStartOffset((childCount-1-i)*mAnimationElementLag);
        			anim.setFillAfter(true);
        			if(mInterp_out != null)
        				anim.setInterpolator(mInterp_out);
        			
        			if(i == 0)
        				anim.setAnimationListener(animationListener);
            		}
            	else if(animType == ANIMATION_FADE)
            		{
            		// The exit fade takes no interpolator and ends fully transparent; fill-after
            		// keeps it that way.
            		anim = new AlphaAnimation(1.0f, 0.0f);
            		anim.setDuration(500);
            		anim.setStartOffset(i*mAnimationElementLag);
            		anim.setFillAfter(true);

            		if(i == (childCount - 1))
            			anim.setAnimationListener(animationListener);
            		}
            	else if(animType == ANIMATION_EXPAND)
            		{
            		// The pivot is in pixels from the child's own top-left, so each child shrinks
            		// toward its centre. Integer division drops half a pixel on odd sizes.
            		anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
            									childWidth/2, childHeight/2);
            		anim.setDuration(500);
            		anim.setStartOffset(i*mAnimationElementLag);
            		anim.setFillAfter(true);
            		if(mInterp_out != null)
            			anim.setInterpolator(mInterp_out);

            		if(i == (childCount - 1))
            			anim.setAnimationListener(animationListener);
            		}
            		
            	if(anim != null)
            		{
            		v.startAnimation(anim);
            		// Children stay disabled after the exit, because only the STARTING path
            		// re-enables them.
            		v.setEnabled(false);
            		}
				}
			}
		}
	
	/**************************************************************************/
	public int getLayoutState()
		{
		// Returns one of the STATE_ constants.
		return mCurrentLayoutState;
		}
	
	
	/**************************************************************************/
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
		{
		// The super call lays the children out first, so getLeft, getTop and the sizes read below
		// hold this pass's values.
		super.onLayout(changed, left, top, right, bottom);
		
		/* Are we starting up ? */
		if(mCurrentLayoutState == STATE_STARTING)
			{
			// With no entry animation, the START message goes out and the state becomes ACTIVE
			// directly. The children are never disabled in this case.
			if((mAnimationStart == ANIMATION_NONE) || (mAnimationsActive == false))
				{
				if(mActivityHandler != null)
					mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_AIFLINEARLAYOUT_ANIMOVER_START));
				mCurrentLayoutState = STATE_ACTIVE;
				return;
				}

			int animType = mAnimationStart;
			if(mAnimationStart == ANIMATION_RANDOM)
				{
				Random rand = new Random();
				int value = rand.nextInt(4) + 1;
				animType = value;
				}

			Animation anim;
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++)
				{
            	View v = getChildAt(i);
            	short childXPos = (short)v.getLeft();
            	short childYPos = (short)v.getTop();
            	short childWidth = (short)v.getWidth();
            	short childHeight = (short)v.getHeight();
            	anim = null;
            	
            	if(animType == ANIMATION_SLIDE)
            		{
            		// This mirrors the slide exit, running from the off-screen offsets back to 0.
            		if(i == 0)		/* First element flies in from above */
            			{
            			anim = new TranslateAnimation(0.0f, 0.0f,
            											-childYPos-childHeight, 0.0f);
            			anim.setDuration(400);
            			}
            		else if(i == (childCount-1))	/* Last gets its duration changed */
            			{
            			anim = new TranslateAnimation(0.0f, 0.0f,
									            childYPos+childHeight, 0.0f);
            			anim.setDuration(800);            				
            			}
            		else if((i % 2) == 1) /* odd things fly in from the left, evens fly in from the right */
            			{
            			anim = new TranslateAnimation(-childXPos-childWidth, 0.0f,
												        0.0f, 0.0f);
            			anim.setDuration(800);
            			}
            		else	/* it must be even */
            			{
            			anim = new TranslateAnimation(childXPos+childWidth, 0.0f,
            											0.0f, 0.0f);
            			anim.setDuration(800);
            			}
            		if(mInterp_in != null)
            			anim.setInterpolator(mInterp_in);
        			// No fill-after is needed, because every entry animation ends at the child's
        			// natural position.
        			anim.setStartOffset(i*mAnimationElementLag);
            		}
            	else if(animType == ANIMATION_CASCADE)
            		{
            		// Each child starts raised by its own top plus height, which is just above the
            		// layout top. With reversed offsets, the bottom child lands first.
            		anim = new TranslateAnimation(0.0f, 0.0f,
												  -childYPos-childHeight, 0.0f);
            		anim.setDuration(500);
            		if(mInterp_in != null)
            			anim.setInterpolator(mInterp_in);
            		anim.setStartOffset((childCount-i-1)*mAnimationElementLag);
            		}
            	else if(animType == ANIMATION_FADE)
            		{
            		// Like the exit fade, the entry fade uses no interpolator.
            		anim = new AlphaAnimation(0.0f, 1.0f);
            		anim.setDuration(500);
            		anim.setStartOffset(i*mAnimationElementLag);
            		}
            	else if(animType == ANIMATION_EXPAND)
            		{
            		anim = new ScaleAnimation(0.0f, 1.0f,
            									0.0f, 1.0f,
            									childWidth/2, childHeight/2);
            		anim.setDuration(500);
            		if(mInterp_in != null)
            			anim.setInterpolator(mInterp_in);
            		anim.setStartOffset(i*mAnimationElementLag);
            		}
            	
            	if(anim != null)
            		{
            		// This picks the child with the largest start offset. With 3 children and a
            		// lag of 100 in a fade, child 2 starts at 200 ms and ends at 700 ms, last of
            		// all.
            		if(i == ((animType == ANIMATION_CASCADE) ? 0 : (childCount - 1)))	/* the child that finishes last */
            			{
            			anim.setAnimationListener(animationListener);
            			}

            		/* disable input */
            		v.setEnabled(false);
            		v.startAnimation(anim);
            		}
				}
			}
		}

	/*******************************************************************/
	public void setActivityHandler(Handler mActivityHandler)
		{
		// Set this before the first layout pass, or the START message from onLayout is not sent.
		this.mActivityHandler = mActivityHandler;
		}

	/**************************************************************************/
	public void setAnimationsActive(boolean bVal)
		{
		// A change after the entry phase affects only dismissLayout.
		mAnimationsActive = bVal;
		}

	/**************************************************************************/
	public void setInterpolators(Interpolator in, Interpolator out)
		{
		// Either value may be null, and then that direction's animations keep their default
		// interpolator.
		mInterp_in = in;
		mInterp_out = out;
		}
	}
