package uk.co.zalnovik.fireballUI;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Subclasses supply the game: getMaxBitmaps sizes the cache, the gameSpecific hooks judge drags,
 * apply moves and chain follow-up animations, and refreshBoardState and
 * postAnimationRefreshBoardState map game data onto the squares.
 */
public abstract class GridBaseView extends View
{
    /**
     * mActivePointerId holds this value when no pointer is tracked, and ACTION_MOVE is then
     * ignored.
     */
    public static final int INVALID_POINTER_ID = -1;
	
	//view access mode
	public static final int MODE_GAMEPLAY = 0;
	/**
	 * Any mode other than MODE_GAMEPLAY makes onTouchEvent return early; animationUpdate advances
	 * only in MODE_ANIMATING or in MODE_GAMEPLAY with a passive animation, so MODE_LOCKED freezes
	 * both input and ticks.
	 */
	public static final int MODE_ANIMATING = 1; //no move allowed
	public static final int MODE_LOCKED = 2; //no move allowed
	
	//animation type
	public static final int ANIMATION_FRAME = 1;
	/**
	 * Each animation type shares its number with the matching MESSAGE_ANIMATION_COMPLETE_ code,
	 * because animationUpdate sends m_animationType itself as the completion message; FRAME is 1
	 * and MOVE_DROP is 4 in both lists.
	 */
	public static final int ANIMATION_MOVE = 0;
	public static final int ANIMATION_ALPHA = 2;
	public static final int ANIMATION_CUSTOM = 3;//never used directly here
	public static final int ANIMATION_MOVE_DROP = 4;
	
	//frame animation types
	public static final int ANIMATION_FRAME_FLOATER = 0;
	/**
	 * The frame animation reads BASE and HIGHLIGHT and treats any other value as floater; the
	 * alpha animation reads BASE and EXTRA and treats any other value as floater, so HIGHLIGHT has
	 * no alpha target.
	 */
	public static final int ANIMATION_FRAME_BASE = 1;
	public static final int ANIMATION_FRAME_HIGHLIGHT = 2;
	public static final int ANIMATION_FRAME_EXTRA = 3;
	
	//message types
	public static final int MESSAGE_ANIMATION_COMPLETE_MOVE = 0;
	public static final int MESSAGE_ANIMATION_COMPLETE_FRAME = 1;
	public static final int MESSAGE_ANIMATION_COMPLETE_ALPHA = 2;
	public static final int MESSAGE_ANIMATION_COMPLETE_CUSTOM = 3;
	public static final int MESSAGE_ANIMATION_COMPLETE_MOVE_DROP = 4;
	/**
	 * MESSAGE_REFRESH goes only to the view's own RefreshHandler, which treats it as an animation
	 * tick; MESSAGE_VIEW_RESIZED and the completion codes go to the activity handler.
	 */
	public static final int MESSAGE_REFRESH = 5;
	public static final int MESSAGE_VIEW_RESIZED = 6; //sent for each resize
	
	public static final int ANIMATION_MAX_FRAMES = 20;
	public static final int FRAMES_OF_PIECE_ANIM = 15;
	
	
	/**
	 * Receives completion and MESSAGE_VIEW_RESIZED messages; it must be set before a locked
	 * animation finishes or the size changes, since both send to it directly, and
	 * cleanUpGridBaseView nulls it.
	 */
	protected Handler mActivityHandler;
	
	//STATE =====================================================================
	public short mHighlightedID = -1;
	/**
	 * mHighlightedID holds the selected floater type or square id, or -1; mPieceSelected must also
	 * be true before moves and releases reach the drag hooks, and it decides whether the highlight
	 * draws at full or half alpha.
	 */
	protected boolean mPieceSelected = false;
	/**
	 * When true, touching a square flags every square sharing its floaterTypeID and mHighlightedID
	 * holds that type; when false only the touched square is flagged and mHighlightedID holds its
	 * square id.
	 */
	protected boolean mFloaterTypeBasedMovement = false; //off by default
	
	protected boolean mHasFocus;
	/**
	 * Set from pointer 0 on ACTION_DOWN and reset to -1 on up or cancel; while valid, ACTION_MOVE
	 * reads the coordinates of this pointer rather than of whichever pointer moved.
	 */
	protected int mActivePointerId = INVALID_POINTER_ID;
	protected int m_movesMadeThisDrag = 0;
		
	//animation data
	protected int m_animationType;
	/**
	 * Passive animations keep viewAccessMode at MODE_GAMEPLAY so touches still work; when one ends
	 * it makes no move, asks for no next animation and sends no message, and only refreshes the
	 * board when mAutoRefreshAfterPassiveAnim is set.
	 */
	protected boolean m_animationPassive; //moves are being done without view lock
	/**
	 * Delay in milliseconds between ticks; every setup method overwrites it before the first tick
	 * is scheduled.
	 */
	protected long m_animationFrameTime = 20;
	//move
	protected int m_animateMoveStartShiftX;
	protected int m_animateMoveStartShiftY;
	protected int m_animateMoveEndShiftX;
	protected int m_animateMoveEndShiftY;
	/**
	 * Tick counter compared against m_animateMoveIntervalsMax; move and drop setups start it at 0,
	 * frame and alpha setups at -1 so their immediate first tick lands on index 0, and a repeat
	 * rewinds it to -1.
	 */
	protected int m_animateMoveIntervalsPassed;
	/**
	 * Tick at which an animation counts as finished: a move uses at least 2, a frame animation
	 * uses frames.length-1 plus its padding ticks, and a drop uses a 10000 upper bound that the
	 * drop branch jumps to once every piece has landed.
	 */
	protected int m_animateMoveIntervalsMax;
	//frame
	protected int m_animateFrameDrawableIDs[];
	/**
	 * Selects which layer a frame or alpha animation writes, using the ANIMATION_FRAME_ constants.
	 */
	protected int m_animateFrameType;
	/**
	 * -1 repeats forever, a positive count replays that many more passes, and 0 stops after one
	 * pass; move and drop setups force it to 0, and the repeat check skips ANIMATION_MOVE
	 * entirely.
	 */
	protected int m_animateFrameRepeats;
	//alpha
	protected int m_animateAlphaStart;
	protected int m_animateAlphaEnd;
	/**
	 * Read only by the alpha branch, where -1 runs the fade from end back to start; each repeat
	 * flips its sign, so a repeating alpha animation pulses back and forth.
	 */
	protected int m_animationDirection; //-1 or 1
	//drop move
	protected float m_animateMoveDropSpeedScaler;
	
	//drag data (for determining if we should do the tap again action)
	protected short mDragStartX;
	/**
	 * Screen coordinates of the down event that selected the current piece, stored by
	 * selectPieceFromPointer.
	 */
	protected short mDragStartY;
	
	// ===========================================================
	// Fields
	// ===========================================================
	protected short m_selectionPctX;
	/**
	 * Percentage position, 0 to 99, of the last pointer lookup within the square it hit;
	 * getSquareFromPointer resets both to 0 first, so a miss leaves 0.
	 */
	protected short m_selectionPctY;
	/**
	 * Read by onTouchEvent and animationUpdate on every event and tick; setup methods and the end
	 * of a locked animation switch it.
	 */
	protected int viewAccessMode = MODE_GAMEPLAY;
	/**
	 * Not set anywhere in this class; until a subclass sets it, onSizeChanged ignores resizes and
	 * onDraw draws nothing.
	 */
	protected boolean mViewInitialised = false;
	/**
	 * Width and height from the last accepted onSizeChanged; a width of 0 means getSizeSet reports
	 * that no size has been set yet.
	 */
	protected int mControlWidth = 0;
	protected int mControlHeight = 0;
	
	protected short mCurrentPointerX = 0;
	protected short mCurrentPointerY = 0;	
	protected long mCurrentPointerTime = 0;
	protected float mCurrentPointerPressure = 0;
	
	/**
	 * When true, refreshGridPositions lays the grid out turned a quarter turn and the background
	 * and foreground bitmaps get swapped dimensions; onSizeChanged clears it before
	 * onSizeChangedSpecific, so only that hook can leave it set for layout.
	 */
	protected boolean mRotate90Degrees;
	protected boolean mDraggingAllowed = true;
	/**
	 * When true, ACTION_DOWN keeps the selection even if gameSpecificIsLegalDragTarget refuses the
	 * square.
	 */
	protected boolean mKeepSelectionAfterPointerPress = false;
	/**
	 * Returned from onTouchEvent whenever input is ignored: game over, a non-gameplay mode, or a
	 * down that hits no piece.
	 */
	protected boolean mTouchBooleanOnConsume = true;
	/**
	 * Lets a passive animation call refreshBoardState(false) when it reaches its end; the end
	 * branch posts no further tick, so this runs once unless something else schedules another
	 * tick.
	 */
	protected boolean mAutoRefreshAfterPassiveAnim = false;
	
	/**
	 * Pixel size of the scaled grid, summed in refreshGridPositions from row 0 widths and column 0
	 * heights; background and foreground bitmaps are built at this size.
	 */
	protected int mGridWidth = 0; //not always screen width
	protected int mGridHeight = 0; //not always screen height
	
	/**
	 * getMaxBitmaps is a subclass method called from this field initializer, which Java runs
	 * before the subclass's own field initializers and constructor body, so its result must not
	 * depend on subclass fields.
	 */
	protected Bitmap[] mBitmapArray = new Bitmap[getMaxBitmaps()];
	/**
	 * Resource id held in each cache slot, used as the lookup key by both getBitmapIndex
	 * overloads; squares store indices into these parallel arrays, not resource ids.
	 */
	protected int[] mDrawableRefArray = new int[getMaxBitmaps()];
	protected short[] mSquareTypeRefArray = new short[getMaxBitmaps()];
	/**
	 * Number of filled cache slots: slots 0 to count-1 are searched, new bitmaps go in at count,
	 * and clearAllBitmaps resets it to 0.
	 */
	protected short mBitmapCount = 0;
	protected Bitmap mBitmapBackground = null;
	protected Bitmap mBitmapBackground2 = null;
	protected Bitmap mBitmapForeground = null;
	/**
	 * Shared paint whose alpha changes for each square drawn, so every draw sets the alpha it
	 * needs first.
	 */
	protected final Paint mPaint = new Paint();
	/**
	 * Created with the view and bound to the Looper of the constructing thread; handlerCleanUp
	 * removes its messages and nulls it, after which no timed tick is scheduled.
	 */
	protected RefreshHandler mRedrawHandler = new RefreshHandler();
	/**
	 * Rows of squares, possibly of different lengths, indexed [row][column]; built by defineGrid,
	 * and most methods other than onDraw require it to exist.
	 */
	protected GridSquareBase[][] gridDefinition;
	
    // ===========================================================
    // Constructor
    // ===========================================================

	public GridBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	//called once
	public void InitGridBaseView(Handler activityHandler)
	{
		// Must run before any resize or locked-animation completion, since both send to this
		// handler.
		this.mActivityHandler = activityHandler;
	}
	
	//when moves are being made, advance animation by one frame
	//client calls this, and the function also sends restart messages to itself (for multi-move-per-anim animations)
	public void animationUpdate()
	{
		// Ticks are ignored in MODE_LOCKED and when gameplay mode holds a non-passive animation,
		// so a stray MESSAGE_REFRESH arriving after the view unlocks does nothing.
		if(viewAccessMode==MODE_ANIMATING || (viewAccessMode==MODE_GAMEPLAY && m_animationPassive))
		{
			//check if need to break out of end of anim because passive loop
			if (m_animateMoveIntervalsPassed >= m_animateMoveIntervalsMax &&  m_animationType != ANIMATION_MOVE)
			{
				// At the end of a frame or alpha pass, a repeat rewinds the counter to -1 so the
				// increment below brings it back to 0 on this same call; for example repeats of 2
				// give three passes, and -1 never stops.
				boolean repeat = false;
				if (m_animateFrameRepeats == -1) repeat = true;
				else if (m_animateFrameRepeats > 0)
				{
					m_animateFrameRepeats--;
					repeat = true;
				}
				if (repeat)
				{
					m_animateMoveIntervalsPassed = -1;
					m_animationDirection = -m_animationDirection;
				}
			}
			
			//if no more animations left...
			if (m_animateMoveIntervalsPassed >= m_animateMoveIntervalsMax)
			{
				// A locked animation that ends first applies the move to the game, then asks for
				// another; a true answer keeps the view locked and this branch schedules no tick,
				// so only the new setup call restarts ticking.
				if (!m_animationPassive)
				{
					gameSpecificMakeMove(false); //move complete...
					boolean ret = this.gameSpecificGetNextAnimation();
					
					if(ret==false)
					{
						//game is all done...
						Message m = mActivityHandler.obtainMessage(m_animationType);//send completed animation notice
						// The message's what is m_animationType, which equals the
						// MESSAGE_ANIMATION_COMPLETE_ code for that type.
						mActivityHandler.sendMessage(m);
						// The mode is back to gameplay by the time postAnimationRefreshBoardState
						// runs.
						viewAccessMode = MODE_GAMEPLAY;
						postAnimationRefreshBoardState(false);
					}
				}
				else
					if (mAutoRefreshAfterPassiveAnim)
						refreshBoardState(false);
			}
			else
			{
				// Each tick advances by one before drawing, so a move that starts at 0 first draws
				// interval 1, while a frame or alpha animation that starts at -1 first draws
				// interval 0.
				m_animateMoveIntervalsPassed++;
				
				if (m_animationType == ANIMATION_MOVE) //MOVE
				{
					//half sin as interpolation function
					double incr = (double)m_animateMoveIntervalsPassed * Math.PI / m_animateMoveIntervalsMax - Math.PI/2;
					// uscale follows (1+sin)/2 from 0 to 1, slow at both ends; with a max of 4 and
					// a span of 100, intervals 1 to 4 give shifts of 14, 50, 85 and 100.
					double uscale = (1+Math.sin(incr))/2;
					int spanX = m_animateMoveEndShiftX-m_animateMoveStartShiftX;
					int spanY = m_animateMoveEndShiftY-m_animateMoveStartShiftY;
					int shiftX = (int)(spanX*uscale);
					int shiftY = (int)(spanY*uscale);
					
					//catch against overshoot
					if (Math.abs(shiftX) > Math.abs(spanX))
						shiftX = spanX;
					if (Math.abs(shiftY) > Math.abs(spanY))
						shiftY = spanY;
					
					// Every flagged square gets the same shift, so pieces selected together travel
					// as one group.
					setDragShift(m_animateMoveStartShiftX+shiftX,m_animateMoveStartShiftY+shiftY);
				}
				else if (m_animationType == ANIMATION_MOVE_DROP) //MOVE DROP
				{
					//accelerating drop until drop target reached
					boolean allReachedEnd = true;
					//all squares flagged with "beingAnimated" are adjusted simultaneously
					//each is shifted by start + (speed*(currI-I0))^2
					for (int lpc1=0; lpc1<gridDefinition.length; lpc1++)
						for (int lpc2=0; lpc2<gridDefinition[lpc1].length; lpc2++)
							if (gridDefinition[lpc1][lpc2].beingAnimated)
							{
								//I0 value avoids overlaps when multi-drop
								int currIOffset = m_animateMoveIntervalsPassed - gridDefinition[lpc1][lpc2].frameAnimOffset;
								// frameAnimOffset delays a square's fall by that many ticks; until
								// then its elapsed count is held at 0, so it stays at the start
								// shift.
								if (currIOffset < 0) currIOffset = 0;
								float speedUsed = m_animateMoveDropSpeedScaler * currIOffset;
								// Distance grows with the square of elapsed ticks: a speed scaler
								// of 2 and 5 elapsed ticks give 10, so the shift is start + 100.
								int shiftY = m_animateMoveStartShiftY + (int)(speedUsed*speedUsed);
								boolean reachedEnd = false;
								// A piece that passes the end shift is clamped to it and counted
								// as landed; the drop finishes only when no flagged square is
								// still short of its end.
								if (shiftY >= m_animateMoveEndShiftY)
								{
									shiftY = m_animateMoveEndShiftY;
									reachedEnd = true;
								}
								else
									allReachedEnd = false; //must have at least one casualty
								// reachedEnd makes setDragShift_Single apply the final shift even
								// when both shifts are 0, which it otherwise skips; the x shift
								// stays at the start value throughout.
								setDragShift_Single(gridDefinition[lpc1][lpc2],m_animateMoveStartShiftX,shiftY,reachedEnd);
							}
					
					//SKIP TO END once every dropped piece has landed
					if (allReachedEnd)
						m_animateMoveIntervalsPassed = m_animateMoveIntervalsMax;
				}	
				else if (m_animationType == ANIMATION_FRAME) //FRAME ANIMATION
				{
					//run through all squares and check "beingAnimated". For those that are, act according to framearray[currentFrame index + offset].
					for (int lpc1=0; lpc1<gridDefinition.length; lpc1++)
						for (int lpc2=0; lpc2<gridDefinition[lpc1].length; lpc2++)
							if (gridDefinition[lpc1][lpc2].beingAnimated)
							{
								// Unlike the drop, the offset is added here: an offset of -2 shows
								// frame 0 two ticks late, and an index outside the frame array
								// leaves the square's image as it is.
								int currentAdjustedFrame = m_animateMoveIntervalsPassed + gridDefinition[lpc1][lpc2].frameAnimOffset;
								//out of range check (must allow padding to make sure reverse works)
								if (currentAdjustedFrame >= 0 && currentAdjustedFrame < m_animateFrameDrawableIDs.length)
								{
									// Each square's own id is passed, so the load call finds the
									// square, renders the frame at that square's size through the
									// bitmap cache, and invalidates only if the image index
									// changed.
									if (m_animateFrameType == ANIMATION_FRAME_BASE)
										loadBaseImage(gridDefinition[lpc1][lpc2].id, m_animateFrameDrawableIDs[currentAdjustedFrame]);
									else if (m_animateFrameType == ANIMATION_FRAME_HIGHLIGHT)
										loadHighlightImage(gridDefinition[lpc1][lpc2].id, m_animateFrameDrawableIDs[currentAdjustedFrame]);
									else //FLOATER
										loadFloaterImage(gridDefinition[lpc1][lpc2].id, m_animateFrameDrawableIDs[currentAdjustedFrame], gridDefinition[lpc1][lpc2].floaterTypeID);
								}
							}
				}
				else if (m_animationType == ANIMATION_ALPHA)
				{
					// Alpha is linear in the tick: start 0, end 255 and a max of 10 give 102 at
					// tick 4, and a reversed pass gives range - 102 = 153.
					int range = m_animateAlphaEnd - m_animateAlphaStart;
					int increaseAmt = (int)((float)range * m_animateMoveIntervalsPassed / m_animateMoveIntervalsMax);
					if (m_animationDirection == -1) increaseAmt = range - increaseAmt;
					
					//set the change-affected squares as dirty and apply alphas
					for (int lpc1=0; lpc1<gridDefinition.length; lpc1++)
						for (int lpc2=0; lpc2<gridDefinition[lpc1].length; lpc2++)
							if (gridDefinition[lpc1][lpc2].beingAnimated)
							{
								// Every flagged square receives the same alpha and is invalidated
								// every tick, even when the value has not changed.
								short alphaUsed = (short)(increaseAmt + m_animateAlphaStart);
								if (m_animateFrameType == ANIMATION_FRAME_BASE)
									gridDefinition[lpc1][lpc2].baseAlpha = alphaUsed;
								else if (m_animateFrameType == ANIMATION_FRAME_EXTRA)
									gridDefinition[lpc1][lpc2].extraAlpha = alphaUsed;
								else //treat any others as floater
									gridDefinition[lpc1][lpc2].floaterAlpha = alphaUsed;
								
								//mark the square's area dirty
								invalidate(gridDefinition[lpc1][lpc2].posX, gridDefinition[lpc1][lpc2].posY, gridDefinition[lpc1][lpc2].posX + gridDefinition[lpc1][lpc2].sizeX, gridDefinition[lpc1][lpc2].posY + gridDefinition[lpc1][lpc2].sizeY); //Should trigger onDraw
							}
				}
				
				// Each tick still in progress schedules the next one; sleep replaces any pending
				// tick, so at most one stays queued.
				if(mRedrawHandler!=null)
					mRedrawHandler.sleep(m_animationFrameTime);
			}
		}
	}
	
	/**
	 * A true result from gameSpecificGetNextAnimation keeps the view locked after a finished
	 * animation; false makes animationUpdate send the completion message and return to gameplay.
	 */
	public abstract boolean gameSpecificGetNextAnimation();
	public abstract boolean isGameOver();
	/**
	 * Sizes the three cache arrays during field initialization and bounds the cache in
	 * getBitmapIndex and clearAllBitmaps.
	 */
	public abstract int getMaxBitmaps();
	
	//used between games
	public void cleanUpGridBaseView()
	{
		//clear and anim and dragging (& repeat records)
		clearAllDraggingAndAnimation();
		// Clearing first cancels pending ticks and drag shifts; once the handler is nulled, no
		// later setup can schedule a timed tick, and InitGridBaseView does not recreate it.
		handlerCleanUp();
		
		//unload bitmaps
		clearAllBitmaps();
		
		//unload activityhandler
		mActivityHandler=null;
	}

	/**
	 * Recycles every cached bitmap and layer bitmap; squares keep their old image indices, which
	 * point at emptied slots until their images are loaded again.
	 */
	public void clearAllBitmaps()
	{
		//clear bitmaps
		if(mBitmapBackground!=null)
		{
			mBitmapBackground.recycle();
			mBitmapBackground = null;
		}
		if(mBitmapBackground2!=null)
		{
			mBitmapBackground2.recycle();
			mBitmapBackground2 = null;
		}
		if(mBitmapForeground!=null)
		{
			mBitmapForeground.recycle();
			mBitmapForeground = null;
		}
		// With the count back at 0, new bitmaps fill slots from 0 again in the order they are next
		// requested.
		mBitmapCount = 0;
		for(int bitmaplpc = 0; bitmaplpc < getMaxBitmaps(); bitmaplpc++)
		{
			if(mBitmapArray[bitmaplpc]!=null)
			{
				mBitmapArray[bitmaplpc].recycle();
				mBitmapArray[bitmaplpc] = null;
				mDrawableRefArray[bitmaplpc] = -1;
				mSquareTypeRefArray[bitmaplpc] = -1;
			}
		}
	}

	/**
	 * Runs on every ACTION_DOWN, so a touch also cancels a running passive animation along with
	 * any drag offsets.
	 */
	public void clearAllDraggingAndAnimation()
	{
		// Removing queued ticks stops whatever animation was running, and the flags cleared below
		// leave nothing for a later tick to move.
		if(mRedrawHandler!=null)
			mRedrawHandler.removeCallbacksAndMessages(null);
		
		m_movesMadeThisDrag = 0;
		mPieceSelected = false;
		
		for(int currIdx1 = 0; currIdx1 < gridDefinition.length ; currIdx1++)
			for(int currIdx2 = 0; currIdx2 < gridDefinition[currIdx1].length ; currIdx2++)
			{
				// Squares that were animated or displaced are marked before their shifts are
				// zeroed so onDraw repaints them at their home position.
				if(gridDefinition[currIdx1][currIdx2].beingAnimated || gridDefinition[currIdx1][currIdx2].floaterShiftX!=0 || gridDefinition[currIdx1][currIdx2].floaterShiftY!=0)
					gridDefinition[currIdx1][currIdx2].needsRendering = true;
				gridDefinition[currIdx1][currIdx2].beingAnimated = false;
				gridDefinition[currIdx1][currIdx2].floaterShiftX = 0;
				gridDefinition[currIdx1][currIdx2].floaterShiftY = 0;
			}
		invalidate();
	}
	
	/**
	 * Only clears the flags; nothing is invalidated, so the screen changes on the next draw.
	 */
	public void clearBeingAnimated()
	{
		for(int currIdx1 = 0; currIdx1 < gridDefinition.length ; currIdx1++)
			for(int currIdx2 = 0; currIdx2 < gridDefinition[currIdx1].length ; currIdx2++)
				gridDefinition[currIdx1][currIdx2].beingAnimated = false;
	}

	/**
	 * Each square is invalidated over its own rectangle after its temporary data is cleared.
	 */
	public void clearGridSquareTempData()
	{
		for(int rlpc=0; rlpc<gridDefinition.length; rlpc++)
			for(int clpc=0; clpc<gridDefinition[rlpc].length; clpc++)
			{
				gridDefinition[rlpc][clpc].clearGridSquare_Temporary();
				invalidate(gridDefinition[rlpc][clpc].posX, gridDefinition[rlpc][clpc].posY, gridDefinition[rlpc][clpc].posX+gridDefinition[rlpc][clpc].sizeX, gridDefinition[rlpc][clpc].posY+gridDefinition[rlpc][clpc].sizeY);
			}
	}

	/**
	 * Replaces the grid entirely; the three arrays must share one shape, because each square takes
	 * its id and estates from the same [row][column] cell, while positions and pixel sizes come
	 * later from refreshGridPositions.
	 */
	public void defineGrid(short[][] gridIDs, short[][] gridEstateX, short[][] gridEstateY)
	{
		//define gridDefinition dimension
		gridDefinition = new GridSquareBase[gridIDs.length][];
		
		for(int rowlpc=0; rowlpc<gridIDs.length; rowlpc++)
			gridDefinition[rowlpc] = new GridSquareBase[gridIDs[rowlpc].length];
		
		// Squares receive their column before their row, x before y.
		for(int rowlpc=0; rowlpc<gridIDs.length; rowlpc++)
				for(int collpc=0; collpc<gridIDs[rowlpc].length; collpc++)
					gridDefinition[rowlpc][collpc] = new GridSquareBase(gridIDs[rowlpc][collpc], (short)collpc, (short)rowlpc, gridEstateX[rowlpc][collpc], gridEstateY[rowlpc][collpc]);
	}
	
    /**
     * @return an index into mBitmapArray that can be used by the drawing loops in onDraw
	 * Load a bitmap into the middle of the array if not already there.
	 * @param resource the ID of the bitmap in the application's resources
     * @return -1 if failed
     */
	public int getBitmapIndex(int squareType, int resource)
	{
		// The cache is keyed on resource id alone, so a resource already loaded is returned at
		// whatever size it was first rendered, even for a square of another size.
		for (int lpc = 0; lpc < mBitmapCount; lpc++)
		{
			if (mDrawableRefArray[lpc] == resource)
				return lpc;
		}

		//doesn't exist - create bitmap records
		if(mBitmapCount < getMaxBitmaps())
		{
			// squareType is looked up as a square id to get the pixel size to render at; no such
			// square gives -1.
			GridSquareBase selectedType = this.getSquare(squareType);
			if(selectedType==null)
				return -1;
			
			Resources r = this.getContext().getResources();
			Drawable d = r.getDrawable(resource);

			// The drawable is rasterised once at the square's pixel size, so onDraw copies it
			// without scaling.
			Bitmap newBmp = Bitmap.createBitmap(selectedType.sizeX,selectedType.sizeY,Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(newBmp);
			d.setBounds(0, 0, selectedType.sizeX, selectedType.sizeY);
			d.draw(canvas);

			mBitmapArray[mBitmapCount] = newBmp;
			mDrawableRefArray[mBitmapCount] = resource;
			++mBitmapCount;
			// Returns the slot just filled.
			return mBitmapCount-1;
		}
		else
			return -1;
	}
	
	public boolean getRenderHighlights()
	{
		// Highlights show only when the view has focus and is not in touch mode, as under key or
		// trackball navigation.
		return !isInTouchMode() && mHasFocus;
	}
	
	public boolean getRenderHighlightsOnAnim()
	{
		// Subclasses override this to allow highlights on animated pieces in onDraw's second
		// floater pass.
		return false;
	}

	public boolean getSizeSet()
	{
		// True once onSizeChanged has run with a non-zero width after initialisation.
		return mControlWidth!=0;
	}
	
	//return reference to square
	public GridSquareBase getSquare(int squareID)
	{
		// Searches row by row and returns the first square with this id, or null.
		for(int rowlpc=0; rowlpc<gridDefinition.length; rowlpc++)
			for(int collpc=0; collpc<gridDefinition[rowlpc].length; collpc++)
			{
				if(gridDefinition[rowlpc][collpc].id == squareID)
					return gridDefinition[rowlpc][collpc];
			}
		return null;
	}
	
	//return reference to square
	public GridSquareBase getSquareFromGridPos(int x, int y)
	{
		// x is the column and y the row; each row's own length is checked, so ragged rows are
		// handled.
		if(y < gridDefinition.length && y >= 0 && x < gridDefinition[y].length && x >= 0)
			return gridDefinition[y][x];
		else
			return null;
	}
	
	//return reference to square
	public GridSquareBase getSquareFromPointer(short x, short y)
	{
		// Both percentages are reset first so a miss leaves them at 0.
		m_selectionPctX = 0;
		m_selectionPctY = 0;
		
		//x,y are screen positions
		for(int currIdx1 = 0; currIdx1 < gridDefinition.length ; currIdx1++)
			for(int currIdx2 = 0; currIdx2 < gridDefinition[currIdx1].length ; currIdx2++)
				if(x>=gridDefinition[currIdx1][currIdx2].posX && x<gridDefinition[currIdx1][currIdx2].posX+gridDefinition[currIdx1][currIdx2].sizeX
						&& y>=gridDefinition[currIdx1][currIdx2].posY && y<gridDefinition[currIdx1][currIdx2].posY+gridDefinition[currIdx1][currIdx2].sizeY)
				{
					// Records where in the square the point fell: posX 100, sizeX 60 and x 130
					// give 100*30/60 = 50; the first square containing the point wins, in
					// row-major order.
					m_selectionPctX = (short)(100*(x-gridDefinition[currIdx1][currIdx2].posX) / gridDefinition[currIdx1][currIdx2].sizeX);
					m_selectionPctY = (short)(100*(y-gridDefinition[currIdx1][currIdx2].posY) / gridDefinition[currIdx1][currIdx2].sizeY);
					return gridDefinition[currIdx1][currIdx2];
				}
					
		return null;
	}
	
	public GridSquareBase getSquareOfFloaterID(short floaterTypeID)
	{
		for(int rowlpc=0; rowlpc<gridDefinition.length; rowlpc++)
			for(int collpc=0; collpc<gridDefinition[rowlpc].length; collpc++)
			{
				// Returns the first square, row by row, holding this floater type, or null.
				if(gridDefinition[rowlpc][collpc].floaterTypeID == floaterTypeID)
					return gridDefinition[rowlpc][collpc];
			}
		return null;
	}
	
	public GridSquareBase getSquareOfSquareID(short squareID)
	{
		for(int rowlpc=0; rowlpc<gridDefinition.length; rowlpc++)
			for(int collpc=0; collpc<gridDefinition[rowlpc].length; collpc++)
			{
				if(gridDefinition[rowlpc][collpc].id == squareID)
					return gridDefinition[rowlpc][collpc];
			}
		return null;
	}
	
	public int getViewAccessMode()
	{
		return viewAccessMode;
	}

	/**
	 * Drops all pending ticks and the handler; every tick-scheduling call checks for null, so
	 * later animations get no timed ticks, though frame and alpha setups still run their one
	 * immediate tick.
	 */
	public void handlerCleanUp()
	{
		if(mRedrawHandler!=null)
		{
			mRedrawHandler.removeCallbacksAndMessages(null);
			mRedrawHandler = null;
		}
	}
		
	public boolean hasViewBeenInitialised()
	{
		return mViewInitialised;
	}
	
	/**
	 * Builds the second background layer once, at the grid size computed by refreshGridPositions,
	 * so it must follow a layout; clearAllBitmaps lets the next resize build it again.
	 */
	public void loadBackground2Image(int resource)
	{
		//only draw background once
		if(mBitmapBackground2==null)
		{
			Resources r = this.getContext().getResources();
			Drawable d = r.getDrawable(resource);
			// When rotated, width and height are swapped so the bitmap matches the turned grid on
			// screen.
			if(mRotate90Degrees)
			{
				mBitmapBackground2 = Bitmap.createBitmap(mGridHeight,mGridWidth,Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(mBitmapBackground2);
				d.setBounds(0, 0, mGridHeight, mGridWidth);
				d.draw(canvas);
			}
			else
			{
				mBitmapBackground2 = Bitmap.createBitmap(mGridWidth,mGridHeight,Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(mBitmapBackground2);
				d.setBounds(0, 0, mGridWidth, mGridHeight);
				d.draw(canvas);
			}
		}
	}
	
	/**
	 * Builds the first background at full 32-bit colour; whichever of the three first-background
	 * loaders runs first after a reset decides its format.
	 */
	public void loadBackgroundImage(int resource)
	{
		//only draw background once
		if(mBitmapBackground==null)
		{
			Resources r = this.getContext().getResources();
			Drawable d = r.getDrawable(resource);
			if(mRotate90Degrees)
			{
				mBitmapBackground = Bitmap.createBitmap(mGridHeight,mGridWidth,Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(mBitmapBackground);
				d.setBounds(0, 0, mGridHeight, mGridWidth);
				d.draw(canvas);
			}
			else
			{
				mBitmapBackground = Bitmap.createBitmap(mGridWidth,mGridHeight,Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(mBitmapBackground);
				d.setBounds(0, 0, mGridWidth, mGridHeight);
				d.draw(canvas);
			}
		}
	}
	
	/**
	 * Uses ARGB_4444, half the memory of ARGB_8888 at reduced colour depth, and like the other
	 * loaders does nothing if a background already exists.
	 */
	public void loadBackgroundImage_LowQual(int resource)
	{
		//only draw background once
		if(mBitmapBackground==null)
		{
			Resources r = this.getContext().getResources();
			Drawable d = r.getDrawable(resource);
			if(mRotate90Degrees)
			{
				mBitmapBackground = Bitmap.createBitmap(mGridHeight,mGridWidth,Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(mBitmapBackground);
				d.setBounds(0, 0, mGridHeight, mGridWidth);
				d.draw(canvas);
			}
			else
			{
				mBitmapBackground = Bitmap.createBitmap(mGridWidth,mGridHeight,Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(mBitmapBackground);
				d.setBounds(0, 0, mGridWidth, mGridHeight);
				d.draw(canvas);
			}
		}
	}
	
	/**
	 * Uses RGB_565, which has no alpha channel, so this layer is fully opaque.
	 */
	public void loadBackgroundImage_NoAlpha(int resource)
	{
		//only draw background once
		if(mBitmapBackground==null)
		{
			Resources r = this.getContext().getResources();
			Drawable d = r.getDrawable(resource);
			if(mRotate90Degrees)
			{
				mBitmapBackground = Bitmap.createBitmap(mGridHeight,mGridWidth,Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(mBitmapBackground);
				d.setBounds(0, 0, mGridHeight, mGridWidth);
				d.draw(canvas);
			}
			else
			{
				mBitmapBackground = Bitmap.createBitmap(mGridWidth,mGridHeight,Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(mBitmapBackground);
				d.setBounds(0, 0, mGridWidth, mGridHeight);
				d.draw(canvas);
			}
		}
	}
	
	/**
	 * Points a square's base layer at a cached bitmap rendered at that square's size; a resource
	 * of -1 clears the layer instead.
	 */
	public void loadBaseImage(int squareid, int resource)
	{
		//if drawable ref is -1 then set drawable to -1 and ignore size issues
		if(resource == -1)
		{
			//find target square
			GridSquareBase targetSquare = this.getSquare(squareid);
			// An unknown square id makes the load methods return without effect.
			if(targetSquare==null) return;
			
			targetSquare.baseImageID = -1;
			targetSquare.needsRendering = true;
			invalidate(targetSquare.posX, targetSquare.posY, targetSquare.posX+targetSquare.sizeX, targetSquare.posY+targetSquare.sizeY);
		}
		else
		{
			// The square id doubles as the size source for the cache lookup.
			int targetDrawable = this.getBitmapIndex(squareid, resource);
			if(targetDrawable==-1) return;

			//find target square
			GridSquareBase targetSquare = this.getSquare(squareid);
			if(targetSquare==null) return;

			//only update on change
			if(targetSquare.baseImageID != (short)targetDrawable)
			{
				// Invalidating only when the index changes keeps repeated loads of the same image
				// from redrawing the square; the index is stored as a short.
				targetSquare.baseImageID = (short)targetDrawable;
				targetSquare.needsRendering = true;
				invalidate(targetSquare.posX, targetSquare.posY, targetSquare.posX+targetSquare.sizeX, targetSquare.posY+targetSquare.sizeY);
			}
		}
	}

	/**
	 * Same rules as loadBaseImage, for the layer drawn on top of a floater with extraAlpha.
	 */
	public void loadExtraImage(int squareid, int resource)
	{
		//if drawable ref is -1 then set drawable to -1 and ignore size issues
		if(resource == -1)
		{
			//find target square
			GridSquareBase targetSquare = this.getSquare(squareid);
			if(targetSquare==null) return;
			
			targetSquare.extraImageID = -1;
			targetSquare.needsRendering = true;
			invalidate(targetSquare.posX, targetSquare.posY, targetSquare.posX+targetSquare.sizeX, targetSquare.posY+targetSquare.sizeY);
		}
		else
		{
			int targetDrawable = this.getBitmapIndex(squareid, resource);
			if(targetDrawable==-1) return;

			//find target square
			GridSquareBase targetSquare = this.getSquare(squareid);
			if(targetSquare==null) return;

			//only update on change
			if(targetSquare.extraImageID != (short)targetDrawable)
			{
				targetSquare.extraImageID = (short)targetDrawable;
				targetSquare.needsRendering = true;
				invalidate(targetSquare.posX, targetSquare.posY, targetSquare.posX+targetSquare.sizeX, targetSquare.posY+targetSquare.sizeY);
			}
		}
	}
	
	/**
	 * Sets a floater image and its type together; -1 clears both, which also makes
	 * selectPieceFromPointer ignore the square.
	 */
	public void loadFloaterImage(int squareid, int resource, short floaterType)
	{
		//if drawable ref is -1 then set drawable to -1 and ignore size issues
		if(resource == -1)
		{
			//find target square
			GridSquareBase targetSquare = this.getSquare(squareid);
			if(targetSquare==null) return;
			
			targetSquare.floaterImageID = -1;
			targetSquare.floaterTypeID = -1;
			targetSquare.needsRendering = true;
			invalidate(targetSquare.posX, targetSquare.posY, targetSquare.posX+targetSquare.sizeX, targetSquare.posY+targetSquare.sizeY);
		}
		else
		{
			int targetDrawable = this.getBitmapIndex(squareid, resource);
			if(targetDrawable==-1) return;

			//find target square
			GridSquareBase targetSquare = this.getSquare(squareid);
			if(targetSquare==null) return;

			//only update on change
			if(targetSquare.floaterImageID != (short)targetDrawable || targetSquare.floaterTypeID != floaterType)
			{
				// A change of either image or type counts, and a change also restores full
				// opacity, undoing any earlier alpha animation on the floater.
				targetSquare.floaterImageID = (short)targetDrawable;
				targetSquare.floaterTypeID = floaterType;
				targetSquare.needsRendering = true;
				targetSquare.floaterAlpha = 255;
				invalidate(targetSquare.posX, targetSquare.posY, targetSquare.posX+targetSquare.sizeX, targetSquare.posY+targetSquare.sizeY);
			}
		}
	}
	
	//does NOT replace foreground image if exists
	public void loadForegroundImage(int resource)
	{
		// Built once at grid size like the backgrounds, and drawn last in onDraw over every
		// square.
		if(mBitmapForeground==null)
		{
			Resources r = this.getContext().getResources();
			Drawable d = r.getDrawable(resource);
			if(mRotate90Degrees)
			{
				mBitmapForeground = Bitmap.createBitmap(mGridHeight,mGridWidth,Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(mBitmapForeground);
				d.setBounds(0, 0, mGridHeight, mGridWidth);
				d.draw(canvas);
			}
			else
			{
				mBitmapForeground = Bitmap.createBitmap(mGridWidth,mGridHeight,Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(mBitmapForeground);
				d.setBounds(0, 0, mGridWidth, mGridHeight);
				d.draw(canvas);
			}
		}
	}

	//does NOT replace foreground image if exists
	public void loadForegroundImage_LowQual(int resource)
	{
		// ARGB_4444 version of loadForegroundImage; either one leaves an existing foreground in
		// place.
		if(mBitmapForeground==null)
		{
			Resources r = this.getContext().getResources();
			Drawable d = r.getDrawable(resource);
			if(mRotate90Degrees)
			{
				mBitmapForeground = Bitmap.createBitmap(mGridHeight,mGridWidth,Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(mBitmapForeground);
				d.setBounds(0, 0, mGridHeight, mGridWidth);
				d.draw(canvas);
			}
			else
			{
				mBitmapForeground = Bitmap.createBitmap(mGridWidth,mGridHeight,Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(mBitmapForeground);
				d.setBounds(0, 0, mGridWidth, mGridHeight);
				d.draw(canvas);
			}
		}
	}
	
	/**
	 * Same rules as loadBaseImage for the highlight image, which onDraw shows only on squares
	 * whose floaterTypeID equals mHighlightedID.
	 */
	public void loadHighlightImage(int squareid, int resource)
	{
		//if drawable ref is -1 then set drawable to -1 and ignore size issues
		if(resource == -1)
		{
			//find target square
			GridSquareBase targetSquare = this.getSquare(squareid);
			if(targetSquare==null) return;
			
			targetSquare.highlightImageID = -1;
			targetSquare.needsRendering = true;
			invalidate(targetSquare.posX, targetSquare.posY, targetSquare.posX+targetSquare.sizeX, targetSquare.posY+targetSquare.sizeY);
		}
		else
		{
			int targetDrawable = this.getBitmapIndex(squareid, resource);
			if(targetDrawable==-1) return;

			//find target square
			GridSquareBase targetSquare = this.getSquare(squareid);
			if(targetSquare==null) return;

			//only update on change
			if(targetSquare.highlightImageID != (short)targetDrawable)
			{
				targetSquare.highlightImageID = (short)targetDrawable;
				targetSquare.needsRendering = true;
				invalidate(targetSquare.posX, targetSquare.posY, targetSquare.posX+targetSquare.sizeX, targetSquare.posY+targetSquare.sizeY);
			}
		}
	}
	
    /**
     * Draws in a fixed order: backgrounds, base images, still floaters with their highlight and
     * extra layers, animated or force-last floaters on top, then the foreground; still squares
     * redraw only when flagged or inside the clip, while animated ones redraw on every pass.
     */
    @Override 
    public void onDraw(Canvas canvas) 
    {
    	super.onDraw(canvas);
    	
    	// Nothing is drawn until a subclass marks the view initialised and a grid exists.
    	if(mViewInitialised==false) return;
    	
    	if(gridDefinition==null) return;
    	
    	//calculate if highlights allowed
    	//hide highlights on touch mode or if control not focused
		boolean highlightAllowed = getRenderHighlights();
		// With the base getRenderHighlightsOnAnim returning false, animated pieces draw without
		// highlights.
		boolean animateHighlightAllowed = getRenderHighlightsOnAnim() && highlightAllowed;
    	
		//identify needsRendering spaces
		Rect screenRect = canvas.getClipBounds();
		// Any square overlapping the area being redrawn is marked, since the clip may come from
		// another square's invalidate.
		Rect tempRect = new Rect();
		
		// Backgrounds draw at full opacity whatever alpha the previous draw left on the shared
		// paint.
		mPaint.setAlpha(255);
		
		//mark every square within the clip bounds for rendering
		for(int rlpc=0; rlpc<gridDefinition.length; rlpc++)
			for(int clpc=0; clpc<gridDefinition[rlpc].length; clpc++)
			{
				tempRect.set(gridDefinition[rlpc][clpc].posX, gridDefinition[rlpc][clpc].posY, gridDefinition[rlpc][clpc].posX + gridDefinition[rlpc][clpc].sizeX , gridDefinition[rlpc][clpc].posY + gridDefinition[rlpc][clpc].sizeY);
				if(Rect.intersects(screenRect, tempRect))
					gridDefinition[rlpc][clpc].needsRendering = true;
			}
		
		
		//base layer - for areas of the grid, for all pieces
		if(mBitmapBackground!=null)
		{
			// Layers are placed at square [0][0], or when rotated at the last row's first square,
			// which then has the smallest x.
			if(mRotate90Degrees)
				canvas.drawBitmap(mBitmapBackground, gridDefinition[gridDefinition.length-1][0].posX, gridDefinition[gridDefinition.length-1][0].posY,mPaint);
			else
				canvas.drawBitmap(mBitmapBackground, gridDefinition[0][0].posX, gridDefinition[0][0].posY,mPaint);
		}
		//level 2 background
		if(mBitmapBackground2!=null)
		{
			if(mRotate90Degrees)
				canvas.drawBitmap(mBitmapBackground2, gridDefinition[gridDefinition.length-1][0].posX, gridDefinition[gridDefinition.length-1][0].posY,mPaint);
			else
				canvas.drawBitmap(mBitmapBackground2, gridDefinition[0][0].posX, gridDefinition[0][0].posY,mPaint);
		}
		
		//draw base layer of all squares
		for(int rlpc=0; rlpc<gridDefinition.length; rlpc++)
		{
			for(int clpc=0; clpc<gridDefinition[rlpc].length; clpc++)
			{
				// Negative ids mean no image; the id indexes mBitmapArray directly.
				if(gridDefinition[rlpc][clpc].baseImageID>=0)
					if(gridDefinition[rlpc][clpc].needsRendering)
					{
						mPaint.setAlpha(gridDefinition[rlpc][clpc].baseAlpha);
						canvas.drawBitmap(mBitmapArray[gridDefinition[rlpc][clpc].baseImageID], gridDefinition[rlpc][clpc].posX, gridDefinition[rlpc][clpc].posY, mPaint);
					}
			}
		}

		//draw level1 pieces (non-animated only - animated ones are drawn afterwards)
		for(int rlpc=0; rlpc<gridDefinition.length; rlpc++)
			for(int clpc=0; clpc<gridDefinition[rlpc].length; clpc++)
				if(gridDefinition[rlpc][clpc].floaterImageID>=0 && gridDefinition[rlpc][clpc].beingAnimated==false && gridDefinition[rlpc][clpc].forceRenderLast==false && gridDefinition[rlpc][clpc].needsRendering)
				{
					// The highlight is drawn beneath the floater at the same shifted position.
					if(highlightAllowed)
						if(gridDefinition[rlpc][clpc].highlightImageID>=0 && gridDefinition[rlpc][clpc].floaterTypeID==mHighlightedID)
						{
							// Full alpha once the piece is selected, half alpha (128) while it is
							// only highlighted.
							if(mPieceSelected)
								mPaint.setAlpha(255);
							else
								mPaint.setAlpha(128);
							canvas.drawBitmap(mBitmapArray[gridDefinition[rlpc][clpc].highlightImageID], gridDefinition[rlpc][clpc].posX + gridDefinition[rlpc][clpc].floaterShiftX, gridDefinition[rlpc][clpc].posY + gridDefinition[rlpc][clpc].floaterShiftY, mPaint);
						}
					
					//draw floater if exists at square
					mPaint.setAlpha(gridDefinition[rlpc][clpc].floaterAlpha);
					// Floaters draw at their home position plus their drag shift, so a dragged
					// piece moves without changing squares.
					canvas.drawBitmap(mBitmapArray[gridDefinition[rlpc][clpc].floaterImageID], gridDefinition[rlpc][clpc].posX + gridDefinition[rlpc][clpc].floaterShiftX, gridDefinition[rlpc][clpc].posY + gridDefinition[rlpc][clpc].floaterShiftY, mPaint);
					
					//-1 value is ignored
					//crash bug detected - add meagre avoidance
					if(gridDefinition[rlpc][clpc].extraImageID>=0)
					{
						// Anything thrown while drawing the extra layer is caught, so the
						// remaining squares still draw.
						try
						{
							mPaint.setAlpha(gridDefinition[rlpc][clpc].extraAlpha);
							canvas.drawBitmap(mBitmapArray[gridDefinition[rlpc][clpc].extraImageID], gridDefinition[rlpc][clpc].posX + gridDefinition[rlpc][clpc].floaterShiftX, gridDefinition[rlpc][clpc].posY + gridDefinition[rlpc][clpc].floaterShiftY, mPaint);
						}
						catch(Throwable tha)
						{
							gridDefinition[rlpc][clpc].extraImageID = gridDefinition[rlpc][clpc].extraImageID;
						}
					}
				}
		
		//draw level1 pieces (ONLY for the animated pieces, after the main piece block)
		for(int rlpc=0; rlpc<gridDefinition.length; rlpc++)
			for(int clpc=0; clpc<gridDefinition[rlpc].length; clpc++)
				if(gridDefinition[rlpc][clpc].floaterImageID>=0 && (gridDefinition[rlpc][clpc].beingAnimated || gridDefinition[rlpc][clpc].forceRenderLast))
				{
					// Animated or force-last floaters are drawn whether or not they were flagged,
					// after every still floater, so they pass over their neighbours.
					if(animateHighlightAllowed)
						if(gridDefinition[rlpc][clpc].highlightImageID>=0 && gridDefinition[rlpc][clpc].floaterTypeID==mHighlightedID)
						{
							if(mPieceSelected)
								mPaint.setAlpha(255);
							else
								mPaint.setAlpha(128);
							canvas.drawBitmap(mBitmapArray[gridDefinition[rlpc][clpc].highlightImageID], gridDefinition[rlpc][clpc].posX + gridDefinition[rlpc][clpc].floaterShiftX, gridDefinition[rlpc][clpc].posY + gridDefinition[rlpc][clpc].floaterShiftY, mPaint);
						}
					
					//draw floater if exists at square
					mPaint.setAlpha(gridDefinition[rlpc][clpc].floaterAlpha);
					canvas.drawBitmap(mBitmapArray[gridDefinition[rlpc][clpc].floaterImageID], gridDefinition[rlpc][clpc].posX + gridDefinition[rlpc][clpc].floaterShiftX, gridDefinition[rlpc][clpc].posY + gridDefinition[rlpc][clpc].floaterShiftY, mPaint);
					
					if(gridDefinition[rlpc][clpc].extraImageID>=0) //-1 value is ignored
					{
						try
						{
							mPaint.setAlpha(gridDefinition[rlpc][clpc].extraAlpha);
							canvas.drawBitmap(mBitmapArray[gridDefinition[rlpc][clpc].extraImageID], gridDefinition[rlpc][clpc].posX + gridDefinition[rlpc][clpc].floaterShiftX, gridDefinition[rlpc][clpc].posY + gridDefinition[rlpc][clpc].floaterShiftY, mPaint);
						}
						catch(Throwable tha)
						{
							gridDefinition[rlpc][clpc].extraImageID = gridDefinition[rlpc][clpc].extraImageID;
						}
						//reset paint
						mPaint.setAlpha(255);
					}
				}
		
		//reset needsrendering flags
		for(int rlpc=0; rlpc<gridDefinition.length; rlpc++)
			for(int clpc=0; clpc<gridDefinition[rlpc].length; clpc++)
				gridDefinition[rlpc][clpc].needsRendering = false;
		
		//draw foreground layer
		if(mBitmapForeground!=null)
		{
			// The foreground covers every square, including animated ones.
			mPaint.setAlpha(255);
			if(mRotate90Degrees)
				canvas.drawBitmap(mBitmapForeground, gridDefinition[gridDefinition.length-1][0].posX, gridDefinition[gridDefinition.length-1][0].posY,mPaint);
			else
				canvas.drawBitmap(mBitmapForeground, gridDefinition[0][0].posX, gridDefinition[0][0].posY,mPaint);
		}
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect)
    {
		// Focus feeds getRenderHighlights, so the whole view is redrawn.
		mHasFocus = hasFocus;
		
		//needsRendering entire widget
		invalidate();
    }	
     
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
    	// Resizes before initialisation are dropped entirely, so mControlWidth stays 0.
    	if(mViewInitialised==false) return;
    	
    	mControlWidth = w;
    	mControlHeight = h;
    	
		// Rotation is reset before the subclass hook so that hook alone decides the orientation
		// refreshGridPositions uses.
		mRotate90Degrees = false; 
        
        setFocusable(true);
        
        // Runs before layout, so whatever it sets is used by refreshGridPositions and
        // refreshBoardState.
        onSizeChangedSpecific(w, h);
        
        // Layout also empties the bitmap cache, which is why the board state is refreshed right
        // after.
        refreshGridPositions(w, h);
        
        refreshBoardState(false);
        
        // Sent after every accepted resize, once the new layout and board state are in place.
        this.mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_VIEW_RESIZED)); //needed to update other controls
    }
    
    public abstract void onSizeChangedSpecific(int w, int h);
    
    /**
     * The legality check runs on down with mHighlightedID, the drag function on each move, and the
     * finish function on up or cancel, the last two only while a piece is selected and dragging is
     * allowed.
     */
    public abstract boolean gameSpecificIsLegalDragTarget(int targetID);
	public abstract int gameSpecificDragFunction(short x, short y);	
	public abstract boolean gameSpecificMakeMove(boolean animPassive);
	public abstract int gameSpecificFinishDrag(short x, short y);
	
	public boolean inputNotAllowInEndGame()
	{
		// Subclasses return false to keep receiving touches after isGameOver reports true, though
		// selectPieceFromPointer still refuses selections then.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		//do not use if game-over
		if(isGameOver() && inputNotAllowInEndGame())
		{
			return mTouchBooleanOnConsume;
		}
		
		// Time and pressure are recorded before the mode check, so they update even when the event
		// is then ignored.
		mCurrentPointerTime = event.getEventTime();
		mCurrentPointerPressure = event.getPressure();
		
		if(viewAccessMode!=MODE_GAMEPLAY)
			return mTouchBooleanOnConsume;
			
		// API level 5 and above tracks one active pointer through PointerAPIWrapper; lower levels
		// read only the primary coordinates.
		if (Integer.parseInt(Build.VERSION.SDK) >= 5)
		{
			mCurrentPointerX = (short)event.getX();
			mCurrentPointerY = (short)event.getY();
			
			int action = PointerAPIWrapper.getActionType(event);
			int pointerIndex; // the pointer to process
			
			// A secondary pointer lifting is handled as a full release, ending the drag.
			if (PointerAPIWrapper.isACTION_POINTER_UP_event(event)) //converts action-pointer-up to up internally
				action = MotionEvent.ACTION_UP;
            
            switch (action)
            {
            case MotionEvent.ACTION_DOWN:
            	// save pointer id off
            	mActivePointerId = PointerAPIWrapper.getPointerId(event, 0);
            	
    			// Clearing first drops the previous selection's flags, because
    			// setBeingAnimated_SquareID only sets the new square's flag and would otherwise
    			// add to the old ones.
    			clearAllDraggingAndAnimation();
    			boolean hitSquare = selectPieceFromPointer((short)event.getX(), (short)event.getY());
    			if(hitSquare==false)
    				return mTouchBooleanOnConsume;
    			
    			//must check gameSpecificIsLegalDragTarget unless tap allows empty drag
    			if (mDraggingAllowed && (!gameSpecificIsLegalDragTarget((int)mHighlightedID) && !mKeepSelectionAfterPointerPress))
                {
                	//illegal drag (will accept tap action but treat as tap only when finished by not updating screen position)
                	clearAllDraggingAndAnimation();
                	// With the selection gone, the move and release checks below skip the drag
                	// hooks.
                	mHighlightedID = -1;
                	mPieceSelected = false;
                }
                break; 
            case MotionEvent.ACTION_MOVE:
                // find the index of the pointer with active id and drag the image
            	if(mActivePointerId!=GridBaseView.INVALID_POINTER_ID)
	            	{
					if (mPieceSelected && mHighlightedID>=0 && mDraggingAllowed)
	                {
	                    // Coordinates come from the tracked pointer's index, which can differ from
	                    // index 0 once other pointers are down.
	                    pointerIndex = PointerAPIWrapper.findPointerIndex(event, mActivePointerId);
	                    final float x = PointerAPIWrapper.getXFromIndex(event, pointerIndex);
	                    final float y = PointerAPIWrapper.getYFromIndex(event, pointerIndex);
						mCurrentPointerX = (short)x;
						mCurrentPointerY = (short)y;
	                	gameSpecificDragFunction((short)x, (short)y);
	                }
	            	// The whole view is redrawn on every move while a pointer is tracked.
	            	invalidate();
	            	}
                break;
            case MotionEvent.ACTION_UP:
            	// trigger when finished 
                mActivePointerId = -1;
                // Release coordinates are the primary pointer's, not necessarily the tracked
                // pointer's.
                if(mPieceSelected && mHighlightedID>=0 && mDraggingAllowed)
                	gameSpecificFinishDrag((short)event.getX(),(short)event.getY());
                break; 
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the drag through the same finish hook as a release.
                mActivePointerId = -1;
                if(mPieceSelected && mHighlightedID>=0 && mDraggingAllowed)
                	gameSpecificFinishDrag((short)event.getX(),(short)event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break; 
            }
		}
		else
		{
			// Same selection and drag rules as the newer path, without pointer tracking.
			mCurrentPointerX = (short)event.getX();
			mCurrentPointerY = (short)event.getY();
			
	        if(event.getAction() == MotionEvent.ACTION_DOWN)
	        {
				clearAllDraggingAndAnimation();
				boolean hitSquare = selectPieceFromPointer((short)event.getX(), (short)event.getY());
				if(hitSquare==false)
					return mTouchBooleanOnConsume;
				
				//must check gameSpecificIsLegalDragTarget unless tap allows empty drag
				if (mDraggingAllowed && (!gameSpecificIsLegalDragTarget((int)mHighlightedID) && !mKeepSelectionAfterPointerPress))
				{
					//illegal drag (will accept tap action but treat as tap only when finished by not updating screen position)
					clearAllDraggingAndAnimation();
					mHighlightedID = -1;
					mPieceSelected = false;
				}
	        }
	        else if(event.getAction() == MotionEvent.ACTION_MOVE)
	        {
				if (mPieceSelected && mHighlightedID>=0 && mDraggingAllowed)
					gameSpecificDragFunction((short)event.getX(),(short)event.getY());
	        }
	        else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) //call finish on cancel too
	        {
	        	if (mPieceSelected && mHighlightedID>=0 && mDraggingAllowed)
	        		gameSpecificFinishDrag((short)event.getX(),(short)event.getY());
	        }
		}
		
		// Events not returned early above return true, whatever mTouchBooleanOnConsume holds.
		return true;
	}
	
	// ===========================================================
    // Drawing helpers
    // ===========================================================
	
    //uses extents of estates and dimensions of this control to set coordinates of squares
    public void refreshGridPositions(int screenWidth,int screenHeight)
    {
        //screen sanity
    	if(screenWidth<=0 || screenHeight<=0)
        	return;
    	
    	int realScreenWidth = screenWidth;
    	int realScreenHeight = screenHeight;
        // Layout is computed in the grid's own orientation, so a rotated grid treats the screen
        // height as its width.
        if(mRotate90Degrees)
        {
        	realScreenWidth = screenHeight;
        	realScreenHeight = screenWidth;
        }
            
    	//setup mGrid sizeX/sizeY referencing dimensions
        clearAllBitmaps();
    	
        // Total estate height is summed down column 0 and width along row 0, so other rows and
        // columns do not affect the scale.
        int totalEstateY = 0;
        for(int rlpc=0; rlpc<gridDefinition.length; rlpc++) 
        	totalEstateY += gridDefinition[rlpc][0].estateY;
        //search width for first row
        int totalEstateX = 0;
        for(int clpc=0; clpc<gridDefinition[0].length; clpc++) 
        	totalEstateX += gridDefinition[0][clpc].estateX;
        
        //choose the best resize (must be able to fit in no cropping in first parameter)
        //this results in ints being rounded down, but shouldn't be that much difference unless cut up a lot
        float scalarFromW = (float)realScreenWidth/ totalEstateX;
        float scalarFromH = (float)realScreenHeight/ totalEstateY;
        // The smaller scale wins so the grid fits both ways: a 480x800 screen with an 80x100
        // estate gives 6 and 8, so 6 is used.
        float scalarUsed = scalarFromW;
        if(scalarFromH<scalarFromW) 
        	scalarUsed = scalarFromH;
        
        for(int rlpc=0; rlpc<gridDefinition.length; rlpc++)
			for(int clpc=0; clpc<gridDefinition[rlpc].length; clpc++)
			{
				// Sizes are truncated to whole pixels; with scale 6 an estate of 10 becomes 60,
				// and fractional scales can leave the grid a few pixels smaller than the screen.
				gridDefinition[rlpc][clpc].sizeX = (short)((float)gridDefinition[rlpc][clpc].estateX*scalarUsed);
				gridDefinition[rlpc][clpc].sizeY = (short)((float)gridDefinition[rlpc][clpc].estateY*scalarUsed);
			}
        
        //place mGrid into position
        mGridWidth = 0;
        mGridHeight = 0;

        //sum grid dims
        for(int rlpc=0; rlpc<gridDefinition.length; rlpc++) 
        	mGridHeight += gridDefinition[rlpc][0].sizeY;
        for(int clpc=0; clpc<gridDefinition[0].length; clpc++) 
        	mGridWidth += gridDefinition[0][clpc].sizeX;

        // Centring offsets: a 480x600 grid on a 480x800 screen gives 0 horizontally and 400 - 300
        // = 100 vertically.
        int flex_xudge = (realScreenWidth/2)-(mGridWidth/2);
        int flex_yudge = (realScreenHeight/2)-(mGridHeight/2);
        
        //sum
        if(mRotate90Degrees)
        {
        	// Rows advance right to left and columns bottom to top, so the unrotated layout
        	// appears turned a quarter turn on screen.
        	int yTracker = flex_yudge;
	        for(int rlpc=0; rlpc<gridDefinition.length; rlpc++)
	        {
	        	int xTracker = 0;
	        	for(int clpc=0; clpc<gridDefinition[rlpc].length; clpc++)
	        	{
					//put left-top in top-right to make work after turnaround
					//swap y and ex to fill sensible coords on rotate
					gridDefinition[rlpc][clpc].posX = (short)(realScreenHeight-yTracker-gridDefinition[rlpc][clpc].sizeY);
					gridDefinition[rlpc][clpc].posY = (short)(realScreenWidth-xTracker-flex_xudge-gridDefinition[rlpc][clpc].sizeX);
					xTracker += gridDefinition[rlpc][clpc].sizeX;
	        	}
	        	yTracker += gridDefinition[rlpc][0].sizeY;
	        }
        }
        else
        {
	        // Places squares left to right and top to bottom from the centring offsets, stepping
	        // each row by its first square's height.
	        int yTracker = flex_yudge;
	        for(int rlpc=0; rlpc<gridDefinition.length; rlpc++)
	        {
	        	int xTracker = flex_xudge;
	        	for(int clpc=0; clpc<gridDefinition[rlpc].length; clpc++)
	        	{
					//Corner - set left top square position
					
					gridDefinition[rlpc][clpc].posX = (short)(xTracker);
					gridDefinition[rlpc][clpc].posY = (short)(yTracker);
					
					xTracker += gridDefinition[rlpc][clpc].sizeX;
	        	}
	        	yTracker += gridDefinition[rlpc][0].sizeY;
	        }
        }
        
        // The hook gets the orientation-adjusted dimensions, not the raw view size.
        postRefreshGridPositionsSpecific(realScreenWidth, realScreenHeight);
    }
    
    //for any overloaded-specific functions to be run
    public void postRefreshGridPositionsSpecific(int screenWidth, int screenHeight)
    {
    	
    }
    
    //uses gameInfo values to alter states of mGrid
    public abstract void refreshBoardState(boolean isPartialUpdate);
    /**
     * Called once a chain of locked animations ends with the view back in gameplay mode;
     * refreshBoardState is the one called after layout and at the end of passive animations with
     * auto refresh.
     */
    public abstract void postAnimationRefreshBoardState(boolean isPartialUpdate);
	
	//sets mHighlightedID if success, sets beingAnimated for that block
	public boolean selectPieceFromPointer(short x, short y)
	{
		// No selection is possible after the game ends, even if inputNotAllowInEndGame lets
		// touches through.
		if(isGameOver())
			return false;

		//need to check if pointer screen coordinates match up with mGrid positions.		
		mHighlightedID = (short)-1;
		// The old selection is dropped before the lookup, so a miss leaves nothing selected.
		mPieceSelected = false;
		
		GridSquareBase touchedSquare = this.getSquareFromPointer(x, y);
		
		// Only squares holding a floater can be picked up.
		if(touchedSquare!=null && touchedSquare.floaterTypeID!=-1)
		{
			if(mFloaterTypeBasedMovement)
			{
				mHighlightedID = touchedSquare.floaterTypeID;
				this.setBeingAnimated_FloatType(mHighlightedID);
			}
			else
			{
				mHighlightedID = touchedSquare.id;
				this.setBeingAnimated_SquareID(mHighlightedID);
			}
			m_movesMadeThisDrag = 0;
			mPieceSelected = true;
			
			// The down position is kept, and the shift is reset so the piece starts at its home
			// position.
			mDragStartX = x;
			mDragStartY = y;
			
			//reset any previous drag
			this.setDragShift(0, 0);
			
			return true;
		}
		else
		{
			return false;
		}
	}

	//set by floater type
	public void setBeingAnimated_FloatType(short target)
	{
		// Clears every other square's flag as it goes, so the flagged set is exactly this floater
		// type.
		for(int currIdx1 = 0; currIdx1 < gridDefinition.length ; currIdx1++)
			for(int currIdx2 = 0; currIdx2 < gridDefinition[currIdx1].length ; currIdx2++)
			{
				gridDefinition[currIdx1][currIdx2].beingAnimated = false;
				if(gridDefinition[currIdx1][currIdx2].floaterTypeID==target)
					gridDefinition[currIdx1][currIdx2].beingAnimated = true;
			}
	}

	//set by squareid
	public void setBeingAnimated_SquareID(int target)
	{
		//find square ID
		GridSquareBase squareFound = getSquare(target);
		// Adds one flag without clearing others, so flags set earlier stay unless cleared first,
		// as ACTION_DOWN does.
		if(squareFound!=null)
			squareFound.beingAnimated = true;
	}
		
	//set dragging coordinate shift of all pieces being dragged
	public void setDragShift(int shiftX, int shiftY)
	{
		// The bounds start so that the first square replaces them; each flagged square then widens
		// them with its rectangle before and after the new shift.
		int leftMost = 9999;
		int topMost = 9999;
		int rightMost = 0;
		int lowestMost = 0;
		
		for(int currIdx1 = 0; currIdx1 < gridDefinition.length ; currIdx1++)
			for(int currIdx2 = 0; currIdx2 < gridDefinition[currIdx1].length ; currIdx2++)
			{
				if(gridDefinition[currIdx1][currIdx2].beingAnimated)
				{
					//update dirts
					if(gridDefinition[currIdx1][currIdx2].posX+gridDefinition[currIdx1][currIdx2].floaterShiftX < leftMost) leftMost = gridDefinition[currIdx1][currIdx2].posX+gridDefinition[currIdx1][currIdx2].floaterShiftX;
					if(gridDefinition[currIdx1][currIdx2].posY+gridDefinition[currIdx1][currIdx2].floaterShiftY < topMost) topMost = gridDefinition[currIdx1][currIdx2].posY+gridDefinition[currIdx1][currIdx2].floaterShiftY;
					if(gridDefinition[currIdx1][currIdx2].posX+gridDefinition[currIdx1][currIdx2].floaterShiftX+gridDefinition[currIdx1][currIdx2].sizeX > rightMost) rightMost = gridDefinition[currIdx1][currIdx2].posX+gridDefinition[currIdx1][currIdx2].floaterShiftX+gridDefinition[currIdx1][currIdx2].sizeX;
					if(gridDefinition[currIdx1][currIdx2].posY+gridDefinition[currIdx1][currIdx2].floaterShiftY+gridDefinition[currIdx1][currIdx2].sizeY > lowestMost) lowestMost = gridDefinition[currIdx1][currIdx2].posY+gridDefinition[currIdx1][currIdx2].floaterShiftY+gridDefinition[currIdx1][currIdx2].sizeY;
					
					// Including the old rectangle erases the piece where it was: posX 100, size 60
					// and a shift from 0 to 20 invalidate x from 100 to 180.
					gridDefinition[currIdx1][currIdx2].floaterShiftX = (short)shiftX;
					gridDefinition[currIdx1][currIdx2].floaterShiftY = (short)shiftY;
					
					if(gridDefinition[currIdx1][currIdx2].posX+gridDefinition[currIdx1][currIdx2].floaterShiftX < leftMost) leftMost = gridDefinition[currIdx1][currIdx2].posX+gridDefinition[currIdx1][currIdx2].floaterShiftX;
					if(gridDefinition[currIdx1][currIdx2].posY+gridDefinition[currIdx1][currIdx2].floaterShiftY < topMost) topMost = gridDefinition[currIdx1][currIdx2].posY+gridDefinition[currIdx1][currIdx2].floaterShiftY;
					if(gridDefinition[currIdx1][currIdx2].posX+gridDefinition[currIdx1][currIdx2].floaterShiftX+gridDefinition[currIdx1][currIdx2].sizeX > rightMost) rightMost = gridDefinition[currIdx1][currIdx2].posX+gridDefinition[currIdx1][currIdx2].floaterShiftX+gridDefinition[currIdx1][currIdx2].sizeX;
					if(gridDefinition[currIdx1][currIdx2].posY+gridDefinition[currIdx1][currIdx2].floaterShiftY+gridDefinition[currIdx1][currIdx2].sizeY > lowestMost) lowestMost = gridDefinition[currIdx1][currIdx2].posY+gridDefinition[currIdx1][currIdx2].floaterShiftY+gridDefinition[currIdx1][currIdx2].sizeY;
				}
			}
		
		//set bounds
		invalidate(leftMost, topMost, rightMost, lowestMost);
	}
	
	//different - accelerates in vertical direction for MOVE_DROP
	public void setDragShift_Single(GridSquareBase target, int shiftX, int shiftY, boolean forceShiftAtEnd)
	{
			//avoid re-render spam unless forcing the final shift
			if(target.beingAnimated==false || false==(shiftX!=0 || shiftY!=0 || forceShiftAtEnd))
				return;
			
			// Same before-and-after bounding as setDragShift for a single square, so each dropping
			// piece invalidates only its own path.
			int leftMost = 9999;
			int topMost = 9999;
			int rightMost = 0;
			int lowestMost = 0;
			
			//update dirts
			if(target.posX + target.floaterShiftX < leftMost) leftMost = target.posX + target.floaterShiftX;
			if(target.posY + target.floaterShiftY < topMost) topMost = target.posY + target.floaterShiftY;
			if(target.posX + target.floaterShiftX + target.sizeX > rightMost) rightMost = target.posX + target.floaterShiftX + target.sizeX;
			if(target.posY + target.floaterShiftY + target.sizeY > lowestMost) lowestMost = target.posY + target.floaterShiftY + target.sizeY;
			
			target.floaterShiftX = (short)shiftX;
			target.floaterShiftY = (short)shiftY;
			
			if(target.posX + target.floaterShiftX < leftMost) leftMost = target.posX + target.floaterShiftX;
			if(target.posY + target.floaterShiftY < topMost) topMost = target.posY + target.floaterShiftY;
			if(target.posX + target.floaterShiftX + target.sizeX > rightMost) rightMost = target.posX + target.floaterShiftX + target.sizeX;
			if(target.posY + target.floaterShiftY + target.sizeY > lowestMost) lowestMost = target.posY + target.floaterShiftY + target.sizeY;
			
			//set bounds
			invalidate(leftMost, topMost, rightMost, lowestMost);
	}
	
	//this function allows specific delay on offset for specified target. For use with MOVE_DROP
	public void setFrameAnimOffset_SquareID(int target, int newOffset)
	{
		//find square ID
		GridSquareBase squareFound = getSquare(target);
		// Offsets are added to the tick in frame animations and subtracted in drops, so a positive
		// value delays a drop while a negative one delays frames.
		if(squareFound!=null)
			squareFound.frameAnimOffset = (short)newOffset;
	}
	
	/**
	 * These setters copy raw values into existing squares without invalidating; each array must
	 * match the grid's shape, and image values are cache indices, not resource ids.
	 */
	public void setGridBackImages(short[][] values)
	{
		for(int rowlpc=0; rowlpc<gridDefinition.length; rowlpc++)
			for(int collpc=0; collpc<gridDefinition[rowlpc].length; collpc++)
			{
				gridDefinition[rowlpc][collpc].baseImageID = values[rowlpc][collpc];
			}	
	}

	/**
	 * Estates take effect at the next refreshGridPositions.
	 */
	public void setGridEstateX(short[][] values)
	{
		for(int rowlpc=0; rowlpc<gridDefinition.length; rowlpc++)
			for(int collpc=0; collpc<gridDefinition[rowlpc].length; collpc++)
			{
				gridDefinition[rowlpc][collpc].estateX = values[rowlpc][collpc];
			}
	}

	public void setGridEstateY(short[][] values)
	{
		for(int rowlpc=0; rowlpc<gridDefinition.length; rowlpc++)
			for(int collpc=0; collpc<gridDefinition[rowlpc].length; collpc++)
			{
				gridDefinition[rowlpc][collpc].estateY = values[rowlpc][collpc];
			}
	}

	public void setGridFloatImages(short[][] values)
	{
		for(int rowlpc=0; rowlpc<gridDefinition.length; rowlpc++)
			for(int collpc=0; collpc<gridDefinition[rowlpc].length; collpc++)
			{
				gridDefinition[rowlpc][collpc].floaterImageID = values[rowlpc][collpc];
			}
	}

	public void setGridIDs(short[][] values)
	{
		for(int rowlpc=0; rowlpc<gridDefinition.length; rowlpc++)
			for(int collpc=0; collpc<gridDefinition[rowlpc].length; collpc++)
			{
				gridDefinition[rowlpc][collpc].id = values[rowlpc][collpc];
			}
	}

	public void setViewAccessMode(int mode)
	{
		// Changes only the mode; animation fields and pending ticks are left as they are.
		viewAccessMode = mode;
	}
	
	/**
	 * Starts a locked, eased move of every flagged square from one shift to another; the first
	 * tick arrives after one delay.
	 */
	public void setupAnimation(int relativeInitialShiftX, int relativeInitialShiftY, int relativeFinalShiftX, int relativeFinalShiftY, int intervalsOver, int milliesPerTick)
	{
		//lock the view while animating
		viewAccessMode = MODE_ANIMATING;
		m_animationPassive = false;
		
		m_animationType = ANIMATION_MOVE; //move move
		m_animationFrameTime = milliesPerTick;
		m_animateMoveIntervalsPassed = 0;
		m_animateFrameRepeats = 0;
		
		m_animateMoveStartShiftX = relativeInitialShiftX;
		m_animateMoveStartShiftY = relativeInitialShiftY;
		m_animateMoveEndShiftX = relativeFinalShiftX;
		m_animateMoveEndShiftY = relativeFinalShiftY;
		m_animateMoveIntervalsMax = intervalsOver;
		
		// At least two intervals, so 0 or 1 still gives a two-tick move and the interpolation
		// divisor is at least 2.
		if(intervalsOver<=1) 
			m_animateMoveIntervalsMax = 2;
		
		//call the repeat
		if(mRedrawHandler!=null)
			mRedrawHandler.sleep(m_animationFrameTime);
	}
	
	/**
	 * Fades the chosen layer of every flagged square from alphaStart to alphaEnd over
	 * intervalsInAnim ticks, optionally repeating back and forth.
	 */
	public void setupAnimation_Alpha(int alphaStart, int alphaEnd, int frameType, int intervalsInAnim, int repeats, int milliesPerCycle, boolean isPassive)
	{
		//passive animations leave the view unlocked
		m_animationPassive = isPassive;
		// Passive fades leave the view in gameplay, so input continues while they run.
		if(isPassive)
			viewAccessMode = MODE_GAMEPLAY;
		else
			viewAccessMode = MODE_ANIMATING;
		
		m_animationType = ANIMATION_ALPHA;
		m_animateFrameType = frameType;
		m_animationFrameTime = milliesPerCycle;
		m_animateFrameRepeats = repeats;
		m_animationDirection = 1;
		
		//setup for first call
		m_animateMoveIntervalsPassed = -1;
		// Unlike moves, the first tick runs right here rather than after one delay.
		m_animateMoveIntervalsMax = intervalsInAnim;
		m_animateAlphaStart = alphaStart;
		m_animateAlphaEnd = alphaEnd;
		
		//run the first frame immediately
		animationUpdate();
	}
	
	//added because can't do startanim(targetX-currentX, targetY-currentY,...) - due to interpolatory sin function
	public void setupAnimation_Auto(int initialSquareID, int finalSquareID, int intervalsOver, int milliesPerTick)
	{
		// The start square is flagged before the ids are checked, so an invalid final id leaves it
		// flagged but starts nothing.
		this.setBeingAnimated_SquareID(initialSquareID);
		GridSquareBase initialSquare = getSquare(initialSquareID);
		GridSquareBase finalSquare = getSquare(finalSquareID);
		if(initialSquare==null || finalSquare == null)
			return;
		
		//lock the view while animating
		viewAccessMode = MODE_ANIMATING;
		m_animationPassive = false;
		
		m_animationType = ANIMATION_MOVE; //move move
		m_animationFrameTime = milliesPerTick;
		m_animateMoveIntervalsPassed = 0;
		m_animateFrameRepeats = 0;
		
		m_animateMoveStartShiftX = 0;
		m_animateMoveStartShiftY = 0;
		// The end shift is the pixel distance between the two squares, so the piece finishes drawn
		// exactly over the final square.
		m_animateMoveEndShiftX = finalSquare.posX-initialSquare.posX;
		m_animateMoveEndShiftY = finalSquare.posY-initialSquare.posY;
		m_animateMoveIntervalsMax = intervalsOver;
		
		if(intervalsOver<=1) 
			m_animateMoveIntervalsMax = 2;
		
		//call the repeat
		if(mRedrawHandler!=null)
			mRedrawHandler.sleep(m_animationFrameTime);
	}
	
	/**
	 * Starts a locked, accelerating fall of every flagged square; per-square frameAnimOffset
	 * values stagger them, and the animation ends when the last one lands.
	 */
	public void setupAnimation_Drop(int relativeInitialShiftX, int relativeInitialShiftY, int relativeFinalShiftX, int relativeFinalShiftY, float speedMultiplierPerCycle, int milliesPerTick)
	{
		//lock the view while animating
		viewAccessMode = MODE_ANIMATING;
		m_animationPassive = false;
		
		m_animationType = ANIMATION_MOVE_DROP; //move move
		m_animationFrameTime = milliesPerTick;
		m_animateMoveIntervalsPassed = 0;
		m_animateFrameRepeats = 0;
		
		m_animateMoveStartShiftX = relativeInitialShiftX;
		m_animateMoveStartShiftY = relativeInitialShiftY;
		m_animateMoveEndShiftX = relativeFinalShiftX;
		m_animateMoveEndShiftY = relativeFinalShiftY;
		//large upper bound - completion is detected when all pieces have landed
		m_animateMoveIntervalsMax = 10000;
		// Speed grows by this much per tick, and the distance fallen is its square.
		m_animateMoveDropSpeedScaler = speedMultiplierPerCycle;
		
		//call the repeat
		if(mRedrawHandler!=null)
			mRedrawHandler.sleep(m_animationFrameTime);
	}
	
	/**
	 * Drops from one square's position toward another's, with the same flag-before-check order as
	 * setupAnimation_Auto.
	 */
	public void setupAnimation_Drop_Auto(int initialSquareID, int finalSquareID, float speedMultiplierPerCycle, int milliesPerTick)
	{
		this.setBeingAnimated_SquareID(initialSquareID);
		GridSquareBase initialSquare = getSquare(initialSquareID);
		GridSquareBase finalSquare = getSquare(finalSquareID);
		if(initialSquare==null || finalSquare == null)
			return;
		
		//lock the view while animating
		viewAccessMode = MODE_ANIMATING;
		m_animationPassive = false;
		
		m_animationType = ANIMATION_MOVE_DROP; //move move
		m_animationFrameTime = milliesPerTick;
		m_animateMoveIntervalsPassed = 0;
		m_animateFrameRepeats = 0;
		
		m_animateMoveStartShiftX = 0;
		m_animateMoveStartShiftY = 0;
		// Only the y distance is used by the drop branch; the x difference is stored, but each
		// tick keeps the start x of 0.
		m_animateMoveEndShiftX = finalSquare.posX-initialSquare.posX;
		m_animateMoveEndShiftY = finalSquare.posY-initialSquare.posY;
		//large upper bound - completion is detected when all pieces have landed
		m_animateMoveIntervalsMax = 10000;
		m_animateMoveDropSpeedScaler = speedMultiplierPerCycle;
		
		//call the repeat
		if(mRedrawHandler!=null)
			mRedrawHandler.sleep(m_animationFrameTime);
	}
	
	/**
	 * Steps flagged squares through a list of drawable resources, one per tick, on the layer
	 * chosen by frameType; widdles adds extra ticks after the last frame.
	 */
	public void setupAnimation_Frame(int[] frames, int widdles, int frameType, int repeats, int milliesPerCycle, boolean isPassive)
	{
		//passive animations leave the view unlocked
		m_animationPassive = isPassive;
		if(isPassive)
			viewAccessMode = MODE_GAMEPLAY;
		else
			viewAccessMode = MODE_ANIMATING;
		
		m_animationType = ANIMATION_FRAME; //frame animation
		m_animateFrameType = frameType; //floater, base or highlight image switch
		m_animationFrameTime = milliesPerCycle;
		m_animateFrameRepeats = repeats;
		//setup for first call
		m_animateMoveIntervalsPassed = -1;
		// Five frames with 2 padding ticks give a max of 6, leaving two ticks for squares whose
		// offset delays their frames.
		m_animateMoveIntervalsMax = frames.length-1+widdles;
		m_animateFrameDrawableIDs = frames;
		
		// Running the first tick now shows frame 0 immediately; later ticks come from the handler.
		animationUpdate(); //preliminary call, don't use with onscreen text
	}

	public boolean toggleSelectPiece()
	{	
		// Flips the selection only while something is highlighted; the result is the new selection
		// state.
		if(mHighlightedID>=0)
		{
			mPieceSelected = !mPieceSelected;
		}
		return mPieceSelected;
	}	
    
    
    /**
     * @return an index into mBitmapArray that can be used by the drawing loops in onDraw
	 * Load a bitmap into the middle of the array if not already there.
	 * @param resource the ID of the bitmap in the application's resources
     * @return -1 if failed
     */
	public int getBitmapIndex(int sizeX, int sizeY, int resource)
	{
		// Shares the cache with the square-based overload, so a resource loaded here at an
		// explicit size is returned unchanged to square loads as well.
		for (int lpc = 0; lpc < mBitmapCount; lpc++)
		{
			if (mDrawableRefArray[lpc] == resource)
				return lpc;
		}

		//doesn't exist - create bitmap records
		if(mBitmapCount < getMaxBitmaps())
		{
			Resources r = this.getContext().getResources();
			Drawable d = r.getDrawable(resource);

			Bitmap newBmp = Bitmap.createBitmap(sizeX,sizeY,Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(newBmp);
			d.setBounds(0, 0, sizeX, sizeY);
			d.draw(canvas);

			mBitmapArray[mBitmapCount] = newBmp;
			mDrawableRefArray[mBitmapCount] = resource;
			++mBitmapCount;
			return mBitmapCount-1;
		}
		else
			return -1;
	}
	
	/**
	 * Drives animation by posting itself delayed MESSAGE_REFRESH messages and calling
	 * animationUpdate when one arrives, on the thread the view was created on.
	 */
	class RefreshHandler extends Handler
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			// Other message codes are ignored.
			if(msg.what == MESSAGE_REFRESH)
			{
				animationUpdate();
			}
		}
		
        public void sleep(long delayMillis)
        {
        	// Dropping any queued refresh first keeps a single pending tick, so calling a setup
        	// twice does not double the animation speed.
        	this.removeMessages(MESSAGE_REFRESH);
        	this.sendMessageDelayed(obtainMessage(MESSAGE_REFRESH), delayMillis);
        }
	}
	
}
