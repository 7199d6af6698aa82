/*
 * Runs a short particle burst over a FrameLayout: startStarAnimation builds one ImageView "rocket"
 * per target point plus a fixed pool of star images, then RefreshHandler calls runStarAnimation
 * about every 30 ms to move, fade and hide them. Rockets ease from a shared launch point to their
 * targets, and each target's stars become visible just as its rocket arrives. StarObject holds
 * per-image motion state and reads the layout's random generator, view size and animToUse, so
 * those must be set before Init is called. The loop ends itself by calling clearStarAnimation once
 * nothing is in flight or fading.
 */
package uk.co.zalnovik.spadesfree;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Calendar;
import java.util.Random;

import uk.co.zalnovik.fireballUI.HelperAPIs;

public class StarLayout extends FrameLayout {
	
	static final public int	STAR_LIFE_TIME = 800;
	static final public int	STAR_FADE_TIME = 800;
	
	static final public int	STAR_XSLOWDOWNS_BEFORE_SWAY = 20;
	static final public int	STAR_SWAY_FRAMES 	= 5;

		// Stars message.
	static final public int MESSAGE_ANIM_REFRESH_STAR	= 20000;
	
	
	// This is the image set to be used
	static private final int[] anim_items_normal = {
		R.drawable.anim_hearts, 			R.drawable.anim_diamonds,
		R.drawable.anim_spades,				R.drawable.anim_clubs
	};
	
	// This is the image set to be used
	static private final int[] anim_items_dec = {
		R.drawable.anim_christmas_snowflake_01, R.drawable.anim_christmas_snowflake_02,
		R.drawable.anim_christmas_snowflake_03, R.drawable.anim_christmas_snowflake_04
	};
	
	// This is the image set to be used
	static private final int[] anim_items_jan = {
		R.drawable.anim_star_orange, 		R.drawable.anim_star_purple,
		R.drawable.anim_star_turquoise,		R.drawable.anim_star_yellow,
	};
	
	/**
	 * Chooses the star physics: 1 gives no gravity and an outward burst, 2 gives falling with a
	 * speed cap and sideways sway, and any other value gives a weak constant gravity;
	 * startStarAnimation sets it to 2.
	 */
	public int		animToUse 	= 0;
	/**
	 * Month and day are read once, in the constructor, so the image set follows the date this view
	 * was created on.
	 */
	public int 		month = 0;
	public int 		dayOfMonth = 0;
	
	/**
	 * Image set for the current run, picked in startStarAnimation.
	 */
	private int[] anim_items = null;
	
	protected RefreshHandler 	mRedrawHandler 	= new RefreshHandler();
	public Random				mRandom 		= new Random();
	/**
	 * Cached view size, -1 until a start; runStarAnimation and StarObject.Init scale every speed
	 * and size from it.
	 */
	public int					mViewSizeX 		= -1;
	public int					mViewSizeY 		= -1;
	/**
	 * Uptime of the current run; each StarObject.mStartTime is an offset in milliseconds from
	 * this.
	 */
	public long					mStartTime 		= 0;
	public long					mLastFrameTime 	= 0;
	
	public StarObject[]			mRockets 		= null;
	public StarObject[]			mStars 			= null;
	/**
	 * Launch point that every rocket travels away from.
	 */
	public int					mStartPosX 		= 0;
	public int					mStartPosY 		= 0;
	private final int			FRAME_TIME 		= 30;
	private int	                                count = 0;
	private Context				mContext;
	
	public StarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		Calendar calendar = Calendar.getInstance();
		month = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Cancels any queued frame before removing the views, so no pending message can step a pool
	 * that has just been set to null.
	 */
	public void clearStarAnimation()
	{
		if (mRedrawHandler != null) {
		    mRedrawHandler.removeCallbacksAndMessages(null);
		}
		removeAllViews();
		mStars = null;
	}
	
	// Called from layout when this view should
	// assign a size and position to each of its children.
	// Derived classes with children should override
	// this method and call layout on each of
	// their children.
	@Override
	public void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}
	
	/**
	 * One frame. It must only run after startStarAnimation has filled mStars, which is never
	 * null-checked here. It reschedules itself while anything is still moving or fading.
	 */
	public void runStarAnimation()
	{
		boolean keepAniming = false;
		StarObject star;
		
		// Integer division, so with a height of 1600 this is 26, not 26.67; it caps how fast mode
		// 2 stars fall.
		float decceleration = (float)(mViewSizeY/60); 
		
		long currentFrameTime = SystemClock.uptimeMillis();
		long currentAnimTime = currentFrameTime - mStartTime;
		mLastFrameTime = currentFrameTime;
		
		// Process rockets...
		if (mRockets != null) {
			for (int k = 0; k < mRockets.length; ++k) {
				FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) mRockets[k].mStarImage.getLayoutParams();
				star = mRockets[k];
				if ((currentAnimTime > star.mStartTime) && 
					(currentAnimTime <= star.mStartTime + star.mLifeTime)) {
				    star.mStarImage.setVisibility(VISIBLE);
				    // Fraction of the rocket's flight done, from 0 to 1; the sine eases it out, so
				    // at half time (0.5) the rocket is already sin(pi/4) ≈ 71% of the way to its
				    // target.
				    double ac = (float)(currentAnimTime - mRockets[k].mStartTime)/mRockets[k].mLifeTime;
				    ac = Math.sin(ac * (Math.PI/2.0));
				    mRockets[k].mPositionX = (float)(mStartPosX + ((mRockets[k].mPositionX_start - mStartPosX) * ac));
				    mRockets[k].mPositionY = (float)(mStartPosY + ((mRockets[k].mPositionY_start - mStartPosY) * ac));
				    l.setMargins((int)mRockets[k].mPositionX, 
				    		     (int)mRockets[k].mPositionY, 0, 0);
				    mRockets[k].mStarImage.setLayoutParams(l);
				    keepAniming = true;
				}
				else {
			        star.mStarImage.setVisibility(INVISIBLE);
				}
			}
		}
		
		// Process stars...
		for (int k = 0; k < mStars.length; ++k) {
			FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) mStars[k].mStarImage.getLayoutParams();
			star = mStars[k];
			// Stars below the bottom edge lose their view and, as keepAniming stays false for
			// them, no longer hold the loop open.
			if (mStars[k].mPositionY > mViewSizeY) {
				// remove ones off screen
				this.removeView(star.mStarImage);
			} 
			else if (currentAnimTime > star.mStartTime) 
			{	
			    star.mStarImage.setVisibility(VISIBLE);
				float		gravity = ((float)mViewSizeY/(5000));
				
				if (this.animToUse == 1)
					gravity = 0.0f;
				else if (this.animToUse == 2) 
					gravity = ((float)mViewSizeY/(1600));

				if (this.animToUse == 2) {
					if (mStars[k].mVelocityY > 0.0f) {
						float v = mStars[k].mVelocityY;
						
						// Mode 2 gravity shrinks linearly as falling speed nears the cap: with
						// height 1600 the base is 1 and the cap 26, so at v=13 gravity is 0.5, and
						// at or above 26 it is 0, which fixes the speed.
						if (v > decceleration) {
							v = decceleration;
						}
					
						gravity = (((float)mViewSizeY/(1600)) - 
							(v/decceleration * ((float)mViewSizeY/(1600))))*(1);
						
						// Sideways sway: the push is to the left while mSways is negative and to
						// the right while positive. mSways moves one step a frame between
						// -mSwayFrames and +mSwayFrames, reversing at each end.
						if (mStars[k].mSways < 0) {
							mStars[k].mVelocityX -= ((float)mViewSizeX/1000.0f)*mStars[k].mSwayExtent;
						}
						else if (mStars[k].mSways > 0) {
							mStars[k].mVelocityX += ((float)mViewSizeX/1000.0f)*mStars[k].mSwayExtent;
						}
						
						mStars[k].mSways += mStars[k].mSwaysIterator;
						
						if (mStars[k].mSways == mStars[k].mSwayFrames) {
							mStars[k].mSwaysIterator = -1;
						}
						else if (mStars[k].mSways == -mStars[k].mSwayFrames) {
							mStars[k].mSwaysIterator = 1;
						}
					}
				}
				
				mStars[k].mPositionX += (mStars[k].mVelocityX*(1));
				mStars[k].mPositionY += (mStars[k].mVelocityY*(1));
				// Horizontal damping only applies while gravity acts, so a mode 1 star, or a mode
				// 2 star at the cap, keeps its sideways speed.
				if (gravity != 0.0f) {
				    mStars[k].mVelocityX *= 0.95f;
				    mStars[k].mVelocityY += (gravity*(1));					
				}
				l.setMargins((int)mStars[k].mPositionX, 
							 (int)mStars[k].mPositionY, 
							 0, 
							 0);
				mStars[k].mStarImage.setLayoutParams(l);
				star = mStars[k];
				if (currentAnimTime > (star.mLifeTime + star.mStartTime)) {
					// fade
					float opacity = 1.0f -((float)(currentAnimTime - (star.mLifeTime + star.mStartTime))/(float)(star.mFadeTime));
					if (opacity < 0.0f) opacity = 0.0f;
					else keepAniming = true;
					star.mStarImage.setAlpha((int)(255.0f * opacity));
					
					if (opacity == 0.0f) {
					    star.mStarImage.setVisibility(INVISIBLE);
					}
				}
				else {
					keepAniming = true;
				}
			}
			else {
		        star.mStarImage.setVisibility(INVISIBLE);
			}
		}
		
		count++;
		
		// A new frame is queued only while any rocket is in flight or any star is live or still
		// fading; otherwise all views are removed.
		if (keepAniming) {
			if (mRedrawHandler != null) {
			    mRedrawHandler.sleep(FRAME_TIME, false);
			}
		}
		else {
			this.clearStarAnimation();
		}
	}

	/**
	 * Each target point in xarray and yarray gets one rocket, and stars are shared out over the
	 * points in turn. Returns early, with no frame queued, if the view has not been measured yet.
	 */
	public void startStarAnimation(int xarray[], int yarray[], int initialX, int initalY)
	{
		mRedrawHandler.removeCallbacksAndMessages(null);
		
		this.removeAllViews();
		mViewSizeX = getWidth();
		mViewSizeY = getHeight();
		if (mViewSizeX <= 0 || mViewSizeY <= 0)
			return;
		
		count = 0;
		
		// Default are card suits
		animToUse = 2;
		anim_items = anim_items_normal;
		// In December or January there is an even chance of the seasonal set instead of card
		// suits.
		if(month == Calendar.DECEMBER){
			int randomNumber = mRandom.nextInt(2);
			if(randomNumber > 0){
				anim_items = anim_items_dec; // Do snowflakes
			}
		} else if(month == Calendar.JANUARY){
			int randomNumber = mRandom.nextInt(2);
			if(randomNumber > 0){
				anim_items = anim_items_jan; // Do coloured stars
			}
		}
		
		// Rockets only on API 11+; older devices get fewer stars and no rockets
		int androidVersion = HelperAPIs.getAndroidVersion();
		if (androidVersion >= 11) {
			mRockets = new StarObject[xarray.length];
			mStars = new StarObject[200];			
		}
		else {
			mRockets = null;
			mStars = new StarObject[60];
		}
		mStartTime = SystemClock.uptimeMillis();
		mLastFrameTime = SystemClock.uptimeMillis();
						
		int length = xarray.length;
		
		// Sizes are scaled from the smaller side. Random.nextInt rejects a bound of zero, so that
		// side needs to be at least 30 pixels.
		int minViewSize = mViewSizeX;
		if (mViewSizeY < mViewSizeX) minViewSize = mViewSizeY;
		
		mStartPosX = initialX;
		mStartPosY = initalY;
		
		// The rockets...
		
		if (androidVersion >= 11) {
		for (int k = 0; k < mRockets.length; ++k) {
			mRockets[k] = new StarObject();
			FrameLayout.LayoutParams l;
			mRockets[k].mSize = (minViewSize/(30)+minViewSize/(30));
			mRockets[k].Init(xarray[k], yarray[k]);
			mRockets[k].mStarImage = new ImageView(mContext);
			if (androidVersion >= 11) {
				mRockets[k].mStartTime = (k)*50;
			    // Flight time scales with the height climbed relative to the launch height:
			    // launched from y=1000 to y=400, the rocket flies 600/1000 × 1500 = 900 ms.
			    mRockets[k].mLifeTime = (int)((float)(initalY-yarray[k])/(float)initalY*(1500.0f));
			}
			else {
				mRockets[k].mStartTime = 0;
			}
			
			l = new FrameLayout.LayoutParams(
					mRockets[k].mSize, 
					mRockets[k].mSize, 
					Gravity.TOP | Gravity.LEFT
				);
			l.setMargins(initialX,
						 initalY,
						 0,
						 0);
			mRockets[k].mStarImage.setLayoutParams(l);
			
			// With exactly three points the image follows the index over all four images, not the
			// point's own index.
			if (xarray.length == 3)
				mRockets[k].mStarImage.setImageResource(anim_items[k%4]);
			else
				mRockets[k].mStarImage.setImageResource(anim_items[(k%length)%4]);
			this.addView(mRockets[k].mStarImage);
			mRockets[k].mStarImage.setVisibility(INVISIBLE);
		}
	    }
	    else {
	    	mRockets = null;
	    }
		
	    // The stars...
		for (int k = 0; k < mStars.length; ++k) {
			mStars[k] = new StarObject();
			FrameLayout.LayoutParams l;
			mStars[k].mSize = minViewSize/(30)+mRandom.nextInt(minViewSize/(30));
			mStars[k].Init(xarray[k%length], yarray[k%length]);
			mStars[k].mStarImage = new ImageView(mContext);
			// Each star starts as its rocket arrives
			if (androidVersion >= 11) {
			// A star for point i starts at that rocket's end time, i×50 + lifetime, less 50 ms, so
			// the burst shows just before the rocket lands.
			mStars[k].mStartTime = mRockets[k%length].mLifeTime - 50 + (k%length)*50; 
			}
			else {
				mStars[k].mStartTime = 0;
			}
			l = new FrameLayout.LayoutParams(
					mStars[k].mSize, 
					mStars[k].mSize, 
					Gravity.TOP | Gravity.LEFT
				);
			l.setMargins((int)mStars[k].mPositionX,
						 (int)mStars[k].mPositionY,
						 0,
						 0);
			mStars[k].mStarImage.setLayoutParams(l);
			
			if (xarray.length == 3)
				mStars[k].mStarImage.setImageResource(anim_items[k%4]);
			else
			    mStars[k].mStarImage.setImageResource(anim_items[(k%length)%4]);
			this.addView(mStars[k].mStarImage);
			mStars[k].mStarImage.setVisibility(INVISIBLE);
		}
		
		if (mRedrawHandler != null) {
		    mRedrawHandler.sleep(FRAME_TIME, false);
		}
	}
	
	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			runStarAnimation();
		}

		/**
		 * Dropping any queued refresh first keeps at most one frame pending, however often this is
		 * called.
		 */
		public void sleep(long delay, boolean newUI) {
			this.removeMessages(MESSAGE_ANIM_REFRESH_STAR);
			sendMessageDelayed(obtainMessage(MESSAGE_ANIM_REFRESH_STAR), delay);
		}
	};
	
	/**
	 * Per-image motion state in pixels per frame; positions are the top-left margins of the image.
	 */
	public class StarObject {
		public float		mPositionX;
		public float		mPositionY;
		public float		mVelocityX;
		public float		mVelocityY;
		public int			mLifeTime;
		public int			mFadeTime;
		public float		mPositionX_start;
		public float		mPositionY_start;
		public int			mSize;
		public int			mStartTime; 
		public ImageView	mStarImage;
		public int			mXSlowdowns;
		
		public int			mSwayFrames;
		public int 			mSways;
		public int			mSwaysIterator;
		public float		mSwayExtent;
		
		/**
		 * mSize must already be set, since the position is offset by half of it to centre the
		 * image on the point. mSwayFrames is 2 to 6, the sway extent 0.5 to 1.0, and the lifetime
		 * and fade time are each 800 to 1599 ms.
		 */
		public void Init(int xpos, int ypos)
		{
			mXSlowdowns = 0;
			mSwayFrames = mRandom.nextInt(STAR_SWAY_FRAMES) + 2;
			// Even odds of starting the sway at its left end moving right, or at its right end
			// moving left.
			if (mRandom.nextInt(STAR_XSLOWDOWNS_BEFORE_SWAY) < STAR_XSLOWDOWNS_BEFORE_SWAY/2) {
				mSways = -mSwayFrames;
				mSwaysIterator = 1;
			}
			else {
				mSways = mSwayFrames;
				mSwaysIterator = -1;
			}
			mSwayExtent = (mRandom.nextFloat()*0.5f)+0.5f;
			
			mLifeTime = (STAR_LIFE_TIME) + mRandom.nextInt(STAR_LIFE_TIME);
			mFadeTime = (STAR_FADE_TIME) + mRandom.nextInt(STAR_FADE_TIME);
			mPositionX_start = mPositionX = xpos-mSize/2;
			mPositionY_start = mPositionY = ypos-mSize/2;
			
			// Vertical...
			if ((animToUse == 2)) {
				// With width 600 this gives x speeds from -5 to 4, and with height 1200 y speeds
				// from -5 to -14, always upward. The view must be at least 60 wide and 120 high,
				// or nextInt gets a zero bound.
				mVelocityX = (mRandom.nextInt(mViewSizeX/(30*2))) - (mViewSizeX/(30*4));
				mVelocityY = -(mRandom.nextInt(mViewSizeY/(120)) + mViewSizeY/(240));
			}
			else if ((animToUse == 1)) {
				// Exploding outwards in random directions...
				mVelocityX = ((mRandom.nextFloat()-0.5f)*3.0f)*(mViewSizeX/(480.0f));
				// In mode 1 each component is uniform within ±1.5 × width/480, both scaled by
				// width, giving a roughly square spread.
				mVelocityY = ((mRandom.nextFloat()-0.5f)*3.0f)*(mViewSizeX/(480.0f));
			}
			else {
				mVelocityX = (mRandom.nextInt(mViewSizeX/(30*2))) - (mViewSizeX/(30*4));
				mVelocityY = -(mRandom.nextInt(mViewSizeY/(120)) + mViewSizeY/(240));
			}
		}
	}

}
