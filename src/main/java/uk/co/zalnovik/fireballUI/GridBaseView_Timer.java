/*
 * Provides an abstract Android view that lays a two-dimensional grid of squares over the view,
 * caches drawable resources as bitmaps, draws each square's layered images, turns touches into
 * piece selection and drags, and runs timer-driven animations. defineGrid builds the square array,
 * onSizeChanged scales and centres it through refreshGridPositions, and the load*Image methods
 * store bitmap slot indices on squares and invalidate them. onDraw then paints backgrounds, base
 * images, still floaters, animating floaters and the foreground in that order. The setupAnimation
 * methods fill the shared m_animate* fields and viewAccessMode, after which RefreshHandler calls
 * animationUpdate every m_animationFrameTime milliseconds until the animation completes.
 * Subclasses supply the game rules through the abstract hooks, which touch handling and animation
 * completion call.
 */
package uk.co.zalnovik.fireballUI;

import android.content.Context;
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

public abstract class GridBaseView_Timer extends View{

	/**
	 * Posts MESSAGE_REFRESH to itself so that animationUpdate runs on the looper of the thread
	 * that built the view, which is also the thread that draws it.
	 */
	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			
			// Other message codes are ignored, so only refresh ticks drive the animation.
			if (msg.what == MESSAGE_REFRESH)
				animationUpdate();
		}

		public void sleep(long delayMills){
            // Any pending tick is removed first, so at most one refresh stays queued even when a
            // setup method and animationUpdate both schedule one.
            this.removeMessages(MESSAGE_REFRESH);
            sendMessageDelayed(obtainMessage(MESSAGE_REFRESH), delayMills);            
		}
	};	
	
	/**
	 * Receives a completion message whose what is the finished m_animationType; set by
	 * InitGridBaseView and cleared by cleanUpGridBaseView.
	 */
	protected Handler mActivityHandler;	
	
    /**
     * Frame types pick the image layer that frame and alpha animations write. In frame animations
     * BASE and HIGHLIGHT have their own branches and every other value, EXTRA included, goes to
     * the floater. In alpha animations BASE and EXTRA have their own branches and every other
     * value, HIGHLIGHT included, goes to floaterAlpha.
     */
    public final static int ANIMATION_FRAME_FLOATER = 0;
    public final static int ANIMATION_FRAME_BASE = 1;
    public final static int ANIMATION_FRAME_HIGHLIGHT = 2;
    public final static int ANIMATION_FRAME_EXTRA = 3;
    public final static int ANIMATION_MAX_FRAMES = 20;
    public final static int FRAMES_OF_PIECE_ANIM = 15;
    /**
     * onDraw ANDs this with getRenderHighlights, so a subclass that returns true here still needs
     * focus and non-touch mode before highlights appear on animating pieces.
     */
    public boolean getRenderHighlightsOnAnim()
    {
    	return false;
    }
    /**
     * Highlights show only when the view has focus and is not in touch mode, that is, while key or
     * trackball navigation is in use.
     */
    public boolean getRenderHighlights()
    {
    	return !isInTouchMode() && mHasFocus;
    }
    protected boolean mHasFocus;

    /**
     * Chooses the layer that the current frame or alpha animation writes; see the
     * ANIMATION_FRAME_* constants.
     */
    protected int m_animateFrameType;
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
    	// The whole view is invalidated because the focus state decides whether highlights are
    	// drawn anywhere.
    	mHasFocus = gainFocus;
    	invalidate();
    }    
    
	/**
	 * Selects which branch animationUpdate runs on each tick.
	 */
	protected int m_animationType;
	/**
	 * A passive animation runs while the view stays in MODE_GAMEPLAY and, when it ends, neither
	 * makes a move nor notifies the activity handler.
	 */
	protected boolean m_animationPassive;
	
	/**
	 * Completion codes sent to mActivityHandler; each equals the ANIMATION_* constant of the same
	 * kind, because animationUpdate sends m_animationType directly as the message what.
	 */
	public static final int MESSAGE_ANIMATION_COMPLETE_MOVE = 0;
	public static final int MESSAGE_ANIMATION_COMPLETE_FRAME = 1;
	public static final int MESSAGE_ANIMATION_COMPLETE_ALPHA = 2;
	public static final int MESSAGE_ANIMATION_COMPLETE_CUSTOM = 3;
	public static final int MESSAGE_ANIMATION_COMPLETE_MOVE_DROP = 4;
	
	/**
	 * Used only by RefreshHandler, so its value does not need to differ from the completion codes,
	 * which go to a different handler.
	 */
	public static final int MESSAGE_REFRESH = 5;

	/**
	 * Animation kinds stored in m_animationType; the values match the MESSAGE_ANIMATION_COMPLETE_*
	 * codes one for one.
	 */
	static public final int ANIMATION_MOVE = 0;
	static public final int ANIMATION_FRAME = 1;
	static public final int ANIMATION_ALPHA = 2;
	static public final int ANIMATION_CUSTOM = 3;
	static public final int ANIMATION_MOVE_DROP = 4;
    /**
     * When true, refreshGridPositions swaps the view axes and the full-grid bitmaps are built
     * height by width; onSizeChanged resets it to false before calling onSizeChangedSpecific.
     */
    protected boolean mRotate90Degrees;

	/**
	 * Start and end pixel offsets applied as floaterShiftX/Y to animated squares; move animations
	 * ease between them and drop animations use the X start and Y end.
	 */
	protected int m_animateMoveStartShiftX;
	protected int m_animateMoveStartShiftY;
	protected int m_animateMoveEndShiftX;
	protected int m_animateMoveEndShiftY;
	/**
	 * Tick counter for every animation kind; reaching m_animateMoveIntervalsMax ends or reverses
	 * the animation.
	 */
	protected int m_animateMoveIntervalsPassed;
	protected int m_animateMoveIntervalsMax;
	/**
	 * Multiplies the ticks elapsed before squaring, so the drop distance grows quadratically with
	 * time.
	 */
	protected float m_animateMoveDropSpeedScaler;
	
	
	/**
	 * Drawable ids shown in turn by a frame animation, indexed by tick count plus each square's
	 * frameAnimOffset.
	 */
	protected int m_animateFrameDrawableIDs[];
	/**
	 * -1 reverses forever, a positive value counts the reversals left, and 0 lets the animation
	 * end at the maximum tick.
	 */
	protected int m_animateFrameRepeats;
	/**
	 * Flipped on each reversal; only the alpha branch reads it, to run the fade backwards.
	 */
	protected int m_animationDirection;
	
	protected int m_animateAlphaStart;
	protected int m_animateAlphaEnd;
	
	/**
	 * Rows indexed [y][x]; rows may differ in length, but layout totals read widths from row 0 and
	 * heights from column 0.
	 */
	protected GridSquareBase[][] gridDefinition;

    // The id of the last highlighted piece .. i.e., the piece we're currently dragging.
	public short mHighlightedID = -1;
    // If a piece is selected, we treat touch/mouse movement as dragging. Otherwise, we ignore it.
    protected boolean mPieceSelected = false;
    // If this value is true, then we get floaterType in the touch selection and keep track of that, and base all movement on that
    // If this value is false, then we get square id in the touch selection and keep track of that, and base all movement on that
    protected boolean mFloaterTypeBasedMovement = false;
    
    // Pixel value location from which we need to base our movement offsets from
    protected short mDragStartX, mDragStartY;
    
    /**
     * Set by getSquareFromPointer to where the touch fell inside the hit square, in percent; a
     * touch 30 px into a 60 px wide square gives 50.
     */
    protected short m_selectionPctX, m_selectionPctY;
    /**
     * Pointer id recorded on ACTION_DOWN; moves are read from this pointer, and up or cancel
     * resets it to INVALID_POINTER_ID.
     */
    protected int mActivePointerId = INVALID_POINTER_ID;
    // We may wish to keep track of the number of moves that we make during this drag.
    protected int m_movesMadeThisDrag = 0;
    // How many milliseconds to wait between view refreshes during an animation.
    protected long m_animationFrameTime = 20;
    
	/**
	 * Only MODE_GAMEPLAY accepts touches; in any other mode onTouchEvent returns right after
	 * recording time and pressure.
	 */
	protected int viewAccessMode = 0;
	
	final static public int MODE_GAMEPLAY = 0;	
	final static public int MODE_ANIMATING = 1;
	final static public int MODE_LOCKED = 2;
	final static public int INVALID_POINTER_ID = -1;
	
    // Game specific
    public abstract boolean gameSpecificIsLegalDragTarget(int pieceType);
    /**
     * onTouchEvent calls the drag function on each move and gameSpecificFinishDrag on up or
     * cancel, both only while a piece is selected and dragging is allowed; their return values are
     * ignored here.
     */
    public abstract int gameSpecificDragFunction(short newX, short newY);
    public abstract int gameSpecificFinishDrag(short newX, short newY);
    /**
     * Called after gameSpecificMakeMove(false) when a blocking animation ends; returning false
     * sends the completion message and puts the view back into MODE_GAMEPLAY.
     */
    public abstract boolean gameSpecificGetNextAnimation();
    public abstract boolean gameSpecificMakeMove(boolean verifyLegal);
    /**
     * Runs after a blocking animation chain ends, once the view is back in MODE_GAMEPLAY.
     */
    public abstract void postAnimationRefreshBoardState(boolean forceNonAI);
    /**
     * Checked by onTouchEvent and selectPieceFromPointer; a game that is over cannot select
     * pieces.
     */
    public abstract boolean isGameOver();

    /**
     * With the default true, touches after the game ends are swallowed before even time and
     * pressure are recorded.
     */
    public boolean inputNotAllowInEndGame()
    {
    	return true;
    }

    // View specific
    public abstract void onSizeChangedSpecific(int w, int h);
    /**
     * Called by onSizeChanged after the layout is rebuilt, and after passive animations when
     * mAutoRefreshAfterPassiveAnim is set.
     */
    public abstract void refreshBoardState(boolean forceNonAI);
    
    // Must override and return a number
    public abstract int getMaxBitmaps();
    
    
    /**
     * onSizeChanged and onDraw both return immediately while this is false.
     */
    protected boolean mViewInitialised = false;
    /**
     * Stays 0 until an initialised view gets a size, which is what getSizeSet reports.
     */
    protected int mControlWidth = 0;
    protected int mControlHeight = 0;
    
    // Last recorded pointer position
    // Keeps track of pointer movement outside of any screen positions
	protected short mCurrentPointerX = 0;
	protected short mCurrentPointerY = 0;
    /**
     * Updated on every touch event the view accepts, even those ignored afterwards by mode checks.
     */
    protected long mCurrentPointerTime = 0;
    protected float mCurrentPointerPressure = 0;
    
    /**
     * Gates the drag hooks and the legal-target check; when false, a touch can still select a
     * piece but never drags it.
     */
    protected boolean mDraggingAllowed = true;
    /**
     * When true, a piece stays selected on press even if gameSpecificIsLegalDragTarget rejects it.
     */
    protected boolean mKeepSelectionAfterPointerPress = false;
    /**
     * Value onTouchEvent returns on its early exits, letting subclasses choose whether those
     * touches count as consumed.
     */
    protected boolean mTouchBooleanOnConsume = true;
    /**
     * When true, a passive animation calls refreshBoardState(false) as it ends.
     */
    protected boolean mAutoRefreshAfterPassiveAnim = false;
    // From the last onSizeChanged, how wide/high the grid is
	protected int mGridWidth = 0;
	/**
	 * Sum of the scaled square sizes, set by refreshGridPositions; the full-grid bitmaps are
	 * created at this size.
	 */
	protected int mGridHeight = 0;
	
    /**
     * Number of filled slots in the bitmap cache; slots fill from 0 upward and are only emptied
     * together by clearAllBitmaps.
     */
    protected short mBitmapCount = 0;
	/**
	 * Three parallel arrays indexed by cache slot hold the bitmap, the drawable id it was rendered
	 * from and a square-type reference. They are sized in field initialisers, which run before any
	 * subclass field is set, so getMaxBitmaps must return a value that does not depend on subclass
	 * instance fields.
	 */
	protected Bitmap mBitmapArray[] = new Bitmap[getMaxBitmaps()];
	protected int mDrawableRefArray[] = new int[getMaxBitmaps()];
	protected short mSquareTypeRefArray[] = new short[getMaxBitmaps()];
	
    // Settable bitmaps that go into the background of the board. The offset values are relative
	// to the 'Left Square' [0][0], not necessarily the actual top-left. As such, they might be off-screen or something.
    protected Bitmap mBitmapBackground = null;
    /**
     * Drawn straight after mBitmapBackground and below every square image.
     */
    protected Bitmap mBitmapBackground2 = null;
    
    // ..and into the foreground of the board.
    protected Bitmap mBitmapForeground = null;
	
	/**
	 * Shared by every draw in onDraw; its alpha is reset per image, so any drawing that uses it
	 * must set alpha first.
	 */
	protected final Paint mPaint = new Paint();    
	/**
	 * Nulled by handlerCleanUp; every scheduling call checks for null, so after cleanup no
	 * animation ticks again.
	 */
	protected RefreshHandler mRedrawHandler = new RefreshHandler();

    public GridBaseView_Timer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public GridBaseView_Timer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
	/**
	 * Must be called before any blocking animation completes, because animationUpdate sends to
	 * mActivityHandler without a null check.
	 */
	public void InitGridBaseView(Handler activityHandler)
	{
		mActivityHandler = activityHandler;
	}
	
	/**
	 * Runs one animation tick. It advances the tick counter, applies the current animation kind to
	 * every animated square and schedules the next tick, or handles reversal and completion once
	 * the counter reaches its maximum. Returning without scheduling, as the mode gate does, stops
	 * the animation.
	 */
	public void animationUpdate()
	{
		// Ticks run in MODE_ANIMATING, or in MODE_GAMEPLAY for passive animations only.
		if (viewAccessMode != MODE_ANIMATING)
		{
			if (viewAccessMode != MODE_GAMEPLAY || !m_animationPassive)
				return;
		}
		boolean reverse = false;
		// Move animations never reverse. For other kinds, a repeat count of -1 loops forever, and
		// a positive count is spent one reversal at a time.
		if (m_animateMoveIntervalsPassed >= m_animateMoveIntervalsMax && m_animationType != ANIMATION_MOVE)
		{
			if (m_animateFrameRepeats == -1)
			{
				reverse = true;
			}
			else if (m_animateFrameRepeats > 0)
			{
				m_animateFrameRepeats--;
				reverse = true;
			}
			if (reverse)
			{
				// Set to -1 because the increment below brings it back to 0, so the repeated pass
				// starts from its first tick.
				m_animateMoveIntervalsPassed = -1;
				m_animationDirection = -m_animationDirection;				
			}
		}

		// Reached once ticks are exhausted and no reversal applied. A passive animation just stops
		// here, because nothing reschedules it.
		if (m_animateMoveIntervalsPassed >= m_animateMoveIntervalsMax)
		{
			if (m_animationPassive)
			{
				if (mAutoRefreshAfterPassiveAnim)
					refreshBoardState(false);
			}
			else
			{
				// Further ticks happen only if gameSpecificGetNextAnimation starts a new animation
				// through a setupAnimation method, each of which schedules a tick or runs one.
				gameSpecificMakeMove(false);
				if (!gameSpecificGetNextAnimation())
				{
					// what is m_animationType, so the activity learns which kind of animation
					// finished.
					mActivityHandler.sendMessage(mActivityHandler
							.obtainMessage(m_animationType));
					viewAccessMode = MODE_GAMEPLAY;
					postAnimationRefreshBoardState(false);
				}
			}
		} else
		{
			// Keep going
			m_animateMoveIntervalsPassed++;
			if (m_animationType == ANIMATION_MOVE)
			{
				// Eases with (1 - cos(pi * t)) / 2, where t = passed / max, giving slow motion at
				// both ends. With max 10 and a 100 px span, tick 1 gives about 2 px, tick 5 gives
				// 50 px and tick 10 gives 100 px.
				double passedRatio = m_animateMoveIntervalsPassed * Math.PI / m_animateMoveIntervalsMax;
				passedRatio = passedRatio - Math.PI/2;
				double passedScale = (Math.sin(passedRatio) + 1) / 2;
				int spanX = m_animateMoveEndShiftX - m_animateMoveStartShiftX;
				int spanY = m_animateMoveEndShiftY - m_animateMoveStartShiftY;
				int moveSoFarX = (int)((double)spanX * passedScale); 
				int moveSoFarY = (int)((double)spanY * passedScale);
				// In case of rounding errors, clip the final result to the maximum
				if (Math.abs(moveSoFarX) > Math.abs(spanX))
					moveSoFarX = spanX;
				if (Math.abs(moveSoFarY) > Math.abs(spanY))
					moveSoFarY = spanY;				
				// The same shift is applied to every square marked beingAnimated, so a
				// multi-square piece moves as one.
				setDragShift(m_animateMoveStartShiftX + moveSoFarX,
						m_animateMoveStartShiftY + moveSoFarY);
			}
			else if (m_animationType == ANIMATION_MOVE_DROP)
			{
				// We'll only be moving the downward axis, unlike other functions
				// Determine whether ALL tiles have reached their final landing positions yet
				boolean allLanded = true;
				for (int ty = 0; ty < gridDefinition.length; ty++)
				{
					for (int tx = 0; tx < gridDefinition[ty].length; tx++)
					{
						GridSquareBase curSquare = gridDefinition[ty][tx];
						if (curSquare.beingAnimated)
						{
							// Drop tiles with a slight delay according to their frame offsets, 
							// and accelerate them downwards according to their speed scalers
							int animNow = m_animateMoveIntervalsPassed - curSquare.frameAnimOffset;
							if (animNow < 0) animNow = 0;
							// Treat animNow as a 'velocity' if it helps you to think of it that way
							float dropDistance = (float)animNow * m_animateMoveDropSpeedScaler;
							// Once the squared distance reaches the end Y, the square is snapped
							// exactly to the end and redrawn even when that shift is zero; X
							// always stays at the start shift.
							if ((float)(m_animateMoveStartShiftY + (int)(dropDistance * dropDistance))
									>= m_animateMoveEndShiftY)
								setDragShift_Single(curSquare, m_animateMoveStartShiftX, m_animateMoveEndShiftY, true);
							else
							{
								setDragShift_Single(curSquare, m_animateMoveStartShiftX,
									m_animateMoveStartShiftY + (int)(dropDistance * dropDistance), false);
								allLanded = false;
							}
						}
					}
				}
				// Forcing the counter to the maximum makes the next tick complete the animation;
				// this is also the outcome on the first tick when no square is animated.
				if (allLanded)
				{
					// End the animation on the next update
					m_animateMoveIntervalsPassed = m_animateMoveIntervalsMax;
				}
			}
			else if (m_animationType == ANIMATION_FRAME)
			{
				for (int ty = 0; ty < gridDefinition.length; ty++)
				{
					for (int tx = 0; tx < gridDefinition[ty].length; tx++)
					{
						GridSquareBase curSquare = gridDefinition[ty][tx];
						if (curSquare.beingAnimated)
						{
							// Here the offset is added, so a negative offset delays a square.
							// Indices outside the drawable array are skipped, leaving that
							// square's current image in place.
							int animNow = m_animateMoveIntervalsPassed + curSquare.frameAnimOffset;
							if (animNow >= 0 && animNow < m_animateFrameDrawableIDs.length)
							{
								if (m_animateFrameType == ANIMATION_FRAME_BASE)
									loadBaseImage(curSquare.id, m_animateFrameDrawableIDs[animNow]);
								else if (m_animateFrameType == ANIMATION_FRAME_HIGHLIGHT)
									loadHighlightImage(curSquare.id, m_animateFrameDrawableIDs[animNow]);
								else
									loadFloaterImage(curSquare.id, m_animateFrameDrawableIDs[animNow], curSquare.floaterTypeID);
							}
						}
					}
				}
			}
			else if (m_animationType == ANIMATION_ALPHA)
			{
				// The fade offset is (end - start) * passed / max, mirrored when running
				// backwards. With start 0, end 255, max 5 and tick 2, alpha is 102, or 153 on a
				// reversed pass.
				float animFrameRatio = m_animateAlphaEnd - m_animateAlphaStart;
				
				int animFrameOffset = (int)(animFrameRatio * m_animateMoveIntervalsPassed / m_animateMoveIntervalsMax);
				if (m_animationDirection == -1)
					animFrameOffset = (int)animFrameRatio - animFrameOffset;
				short newAlpha = (short)(m_animateAlphaStart + animFrameOffset);
				for (int ty = 0; ty < gridDefinition.length; ty++)
				{
					for (int tx = 0; tx < gridDefinition[ty].length; tx++)
					{
						GridSquareBase curSquare = gridDefinition[ty][tx];
						if (curSquare.beingAnimated)
						{
							if (m_animateFrameType == ANIMATION_FRAME_BASE)
								curSquare.baseAlpha = newAlpha;
							else if (m_animateFrameType == ANIMATION_FRAME_EXTRA)
								curSquare.extraAlpha = newAlpha;							
							else
								curSquare.floaterAlpha = newAlpha;
							// Only the square's unshifted rectangle is invalidated, since an alpha
							// change does not move it.
							invalidate(curSquare.posX, curSquare.posY, curSquare.posX + curSquare.sizeX, curSquare.posY + curSquare.sizeY);
						}
					}
				}
			}
	
			// Reschedules itself; completion and the mode gate are the only paths that stop the
			// loop.
			if (mRedrawHandler != null)
				mRedrawHandler.sleep(m_animationFrameTime);
		}
	}
	
	/**
	 * Dragging and animation are cleared before the handler is dropped, so pending ticks are
	 * removed while the handler still exists. A grid must already be defined, because the clearing
	 * walks gridDefinition.
	 */
	public void cleanUpGridBaseView()
	{
		clearAllDraggingAndAnimation();
		
		// Get rid of all handlers created. They leak.
		handlerCleanUp();

		// Get rid of all the bitmaps that we are using
		clearAllBitmaps();
		
		// Ditch the handle to the Activity handler.
		mActivityHandler = null;
	}
	
	/**
	 * Recycles every full-grid and cached bitmap and restarts the cache at slot 0. Squares keep
	 * their old slot indices, so their images must be loaded again through the load*Image methods
	 * before the next draw.
	 */
	public void clearAllBitmaps()
	{
		if (mBitmapBackground != null)
		{
			mBitmapBackground.recycle();
			mBitmapBackground = null;
		}
		if (mBitmapBackground2 != null)
		{
			mBitmapBackground2.recycle();
			mBitmapBackground2 = null;
		}
		if (mBitmapForeground != null)
		{
			mBitmapForeground.recycle();
			mBitmapForeground = null;
		}
		
		mBitmapCount = 0;
		for (int a = 0; a < getMaxBitmaps(); a++)
		{
			if (mBitmapArray[a] != null)
			{
				mBitmapArray[a].recycle();
				mBitmapArray[a] = null;
				mDrawableRefArray[a] = -1;
				mSquareTypeRefArray[a] = -1;
			}
		}
	}
	
	/**
	 * Cancels pending ticks, ends any selection and resets every square's floater shift and
	 * animation flag. Squares that were animated or shifted are flagged for rendering so their old
	 * positions get repainted. viewAccessMode is left unchanged.
	 */
	public void clearAllDraggingAndAnimation()
	{
		if (mRedrawHandler != null)
		{
			mRedrawHandler.removeCallbacksAndMessages(null);
		}
		m_movesMadeThisDrag = 0;
		mPieceSelected = false;
		// Clear out all squares' animating values
		for (int ty = 0; ty < gridDefinition.length; ty++)
		{
			for (int tx = 0; tx < gridDefinition[ty].length; tx++)
			{
				GridSquareBase curSquare = gridDefinition[ty][tx];
				if (curSquare.beingAnimated ||
						curSquare.floaterShiftX != 0 || curSquare.floaterShiftY != 0)
					curSquare.needsRendering = true;
				curSquare.beingAnimated = false;
				curSquare.floaterShiftX = 0;
				curSquare.floaterShiftY = 0;
			}
		}
		invalidate();		
	}	
	
	/**
	 * Only resets the flags; nothing is invalidated, so the view is not redrawn here.
	 */
	public void clearBeingAnimated()
	{
		for (int ty = 0; ty < gridDefinition.length; ty++)
		{
			for (int tx = 0; tx < gridDefinition[ty].length; tx++)
			{
				GridSquareBase curSquare = gridDefinition[ty][tx];
				curSquare.beingAnimated = false;
			}
		}
	}	
	
	/**
	 * Each square is invalidated at its own rectangle after its temporary data is cleared.
	 */
	public void clearGridSquareTempData()
	{			
		// Clear out all temporary grid square values
		for (int ty = 0; ty < gridDefinition.length; ty++)
		{
			for (int tx = 0; tx < gridDefinition[ty].length; tx++)
			{
				GridSquareBase curSquare = gridDefinition[ty][tx];
				curSquare.clearGridSquare_Temporary();
				invalidate(curSquare.posX, curSquare.posY, curSquare.posX + curSquare.sizeX, curSquare.posY + curSquare.sizeY);
			}
		}
		
	}	
	
	/**
	 * All three arrays must have the same shape; each cell gets its id, its column and row, and
	 * its estate size. Pixel positions and sizes are set later by refreshGridPositions.
	 */
	public void defineGrid(short[][] squareIDs, short[][] estateXs, short[][] estateYs) {
		
		gridDefinition = new GridSquareBase[squareIDs.length][];
		for (int y = 0; y < squareIDs.length; y++) {
			gridDefinition[y] = new GridSquareBase[squareIDs[y].length];
		}
		for (int y = 0; y < squareIDs.length; y++) {
			for (int x = 0; x < squareIDs[y].length; x++) 
			{
				gridDefinition[y][x] = new GridSquareBase(squareIDs[y][x], (short)x, (short)y, estateXs[y][x], estateYs[y][x]);
			}
		}
	}

	/**
	 * The cache is keyed only by drawable id. The first request renders the drawable at that
	 * square's size and later requests reuse the same slot whatever their square's size. It
	 * returns -1 when the cache is full or the square id is unknown, and callers then leave the
	 * image unchanged.
	 */
	public int getBitmapIndex(int squareID, int drawableID)
	{		
		// Do we have the bitmap already?
		for (int i = 0; i < mBitmapCount; i++)
		{
			if (mDrawableRefArray[i] == drawableID)
				return i;
		}
		
		// We didn't already have the bitmap.
		if (mBitmapCount < getMaxBitmaps())
		{
			// We need to add it.
			GridSquareBase sq = getSquare(squareID);
			if (sq == null)
				return -1;
			Drawable d = this.getContext().getResources().getDrawable(drawableID);		
			
			Bitmap b = Bitmap.createBitmap(sq.sizeX, sq.sizeY, Bitmap.Config.ARGB_8888);
			Canvas bCanvas = new Canvas(b);
			d.setBounds(0, 0, sq.sizeX, sq.sizeY);
			d.draw(bCanvas);
			mBitmapArray[mBitmapCount] = b;
			mDrawableRefArray[mBitmapCount] = drawableID;
			mBitmapCount++;
			return mBitmapCount-1;
		}
		return -1;
	}
	/**
	 * Same cache lookup, but a new bitmap is rendered at the given size instead of a square's
	 * size.
	 */
	public int getBitmapIndex(int bitmapWidth, int bitmapHeight, int drawableID)
	{		
		// Do we have the bitmap already?
		for (int i = 0; i < mBitmapCount; i++)
		{
			if (mDrawableRefArray[i] == drawableID)
				return i;
		}
		
		// We didn't already have the bitmap.
		if (mBitmapCount < getMaxBitmaps())
		{
			// We need to add it.
			Drawable d = this.getContext().getResources().getDrawable(drawableID);		
			
			Bitmap b = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			Canvas bCanvas = new Canvas(b);
			d.setBounds(0, 0, bitmapWidth, bitmapHeight);
			d.draw(bCanvas);
			mBitmapArray[mBitmapCount] = b;
			mDrawableRefArray[mBitmapCount] = drawableID;
			mBitmapCount++;
			return mBitmapCount-1;
		}
		return -1;
	}	
    
	public boolean getSizeSet() {
		return (mControlWidth != 0);
	}	

	
	/**
	 * Linear search in row-major order; the first square with a matching id wins, so duplicate ids
	 * hide later squares.
	 */
	public GridSquareBase getSquare(int squareID)
	{   
		for (int ty = 0; ty < gridDefinition.length; ty++) {
			for (int tx = 0; tx < gridDefinition[ty].length; tx++) {
				GridSquareBase cur = gridDefinition[ty][tx];
				if (cur.id == squareID)
					return cur;
			}
		}
		return null;
	}
	
	/**
	 * Checks each row's own length, so ragged grids are handled and out-of-range positions give
	 * null.
	 */
	public GridSquareBase getSquareFromGridPos(int x, int y) {
		if (y >= gridDefinition.length || y < 0) return null;
		if (x >= gridDefinition[y].length || x < 0) return null;
		return gridDefinition[y][x];
	}
		
	/**
	 * Tests pointer coordinates against unshifted square rectangles. A miss leaves both selection
	 * percentages at 0 and returns null.
	 */
	public GridSquareBase getSquareFromPointer(short pointerX, short pointerY)
	{
		m_selectionPctX = 0; m_selectionPctY = 0;
		for (int ty = 0; ty < gridDefinition.length; ty++) {
			for (int tx = 0; tx < gridDefinition[ty].length; tx++) {
				GridSquareBase cur = gridDefinition[ty][tx];
				if (pointerX >= cur.posX && pointerX < cur.posX + cur.sizeX) {
					if (pointerY >= cur.posY && pointerY < cur.posY + cur.sizeY) {
						m_selectionPctX = (short)(100 * (pointerX - cur.posX) / cur.sizeX);
						m_selectionPctY = (short)(100 * (pointerY - cur.posY) / cur.sizeY);
						return cur;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first square in row-major order holding that floater type, or null.
	 */
	public GridSquareBase getSquareOfFloaterID(short floaterID) {
		for (int ty = 0; ty < gridDefinition.length; ty++) {
			for (int tx = 0; tx < gridDefinition[ty].length; tx++) {
				GridSquareBase cur = gridDefinition[ty][tx];
				if (cur.floaterTypeID == floaterID)
					return cur;
			}
		}
		return null;
	}
	public GridSquareBase getSquareOfSquareID(short squareID) {
		for (int ty = 0; ty < gridDefinition.length; ty++) {
			for (int tx = 0; tx < gridDefinition[ty].length; tx++) {
				GridSquareBase cur = gridDefinition[ty][tx];
				if (cur.id == squareID) return cur;
			}
		}
		return null;
	}
	
	public int getViewAccessMode()
	{
		return viewAccessMode;
	}	

	// We may have multiple handlers running. Call this when cleaning up
	public void handlerCleanUp() {
		if (mRedrawHandler != null) {
			mRedrawHandler.removeCallbacksAndMessages(null);
			// Ticks cannot be scheduled once the handler is gone, so animations cannot run after
			// cleanup.
			mRedrawHandler = null;
		}
	}	

	public boolean hasViewBeenInitialised()
	{
		return mViewInitialised;
	}

	/**
	 * Loads once; a second call does nothing until clearAllBitmaps nulls the bitmap. The grid size
	 * must already be computed, because Bitmap.createBitmap rejects zero dimensions.
	 */
	public void loadBackground2Image(int drawableID)
	{
		if (mBitmapBackground2 != null)
			return;
        Drawable d = this.getContext().getResources().getDrawable(drawableID);
        
        if (mRotate90Degrees)
        {
	        mBitmapBackground2 = Bitmap.createBitmap(mGridHeight, mGridWidth, Bitmap.Config.ARGB_8888);
	    	Canvas bCanvas = new Canvas(mBitmapBackground2);
	        d.setBounds(0, 0, mGridHeight, mGridWidth);
	        d.draw(bCanvas);            
        }
        else
        {
	        mBitmapBackground2 = Bitmap.createBitmap(mGridWidth, mGridHeight, Bitmap.Config.ARGB_8888);
	    	Canvas bCanvas = new Canvas(mBitmapBackground2);
	        d.setBounds(0, 0, mGridWidth, mGridHeight);
	        d.draw(bCanvas);
        }
	}
	
	/**
	 * Renders the drawable to a full-grid bitmap, height by width when rotated; loads once, like
	 * the other full-grid loaders.
	 */
	public void loadBackgroundImage(int drawableID)
	{
		if (mBitmapBackground != null)
			return;
        Drawable d = this.getContext().getResources().getDrawable(drawableID);
        
        if (mRotate90Degrees)
        {
	        mBitmapBackground = Bitmap.createBitmap(mGridHeight, mGridWidth, Bitmap.Config.ARGB_8888);
	    	Canvas bCanvas = new Canvas(mBitmapBackground);
	        d.setBounds(0, 0, mGridHeight, mGridWidth);
	        d.draw(bCanvas);            
        }
        else
        {
	        mBitmapBackground = Bitmap.createBitmap(mGridWidth, mGridHeight, Bitmap.Config.ARGB_8888);
	    	Canvas bCanvas = new Canvas(mBitmapBackground);
	        d.setBounds(0, 0, mGridWidth, mGridHeight);
	        d.draw(bCanvas);
        }
	}

	
	/**
	 * Uses ARGB_4444, which keeps transparency with less colour depth than ARGB_8888.
	 */
	public void loadBackgroundImage_LowQual(int drawableID)
	{
		if (mBitmapBackground != null)
			return;
        Drawable d = this.getContext().getResources().getDrawable(drawableID);
        
        if (mRotate90Degrees)
        {
	        mBitmapBackground = Bitmap.createBitmap(mGridHeight, mGridWidth, Bitmap.Config.ARGB_4444);
	    	Canvas bCanvas = new Canvas(mBitmapBackground);
	        d.setBounds(0, 0, mGridHeight, mGridWidth);
	        d.draw(bCanvas);            
        }
        else
        {
	        mBitmapBackground = Bitmap.createBitmap(mGridWidth, mGridHeight, Bitmap.Config.ARGB_4444);
	    	Canvas bCanvas = new Canvas(mBitmapBackground);
	        d.setBounds(0, 0, mGridWidth, mGridHeight);
	        d.draw(bCanvas);
        }
	}
	/**
	 * Uses RGB_565, so the background carries no alpha channel.
	 */
	public void loadBackgroundImage_NoAlpha(int drawableID)
	{
		if (mBitmapBackground != null)
			return;
        Drawable d = this.getContext().getResources().getDrawable(drawableID);
        
        if (mRotate90Degrees)
        {
	        mBitmapBackground = Bitmap.createBitmap(mGridHeight, mGridWidth, Bitmap.Config.RGB_565);
	    	Canvas bCanvas = new Canvas(mBitmapBackground);
	        d.setBounds(0, 0, mGridHeight, mGridWidth);
	        d.draw(bCanvas);            
        }
        else
        {
	        mBitmapBackground = Bitmap.createBitmap(mGridWidth, mGridHeight, Bitmap.Config.RGB_565);
	    	Canvas bCanvas = new Canvas(mBitmapBackground);
	        d.setBounds(0, 0, mGridWidth, mGridHeight);
	        d.draw(bCanvas);
        }
	}
	
	/**
	 * A drawableID of -1 removes the base image. Otherwise the square is redrawn only when its
	 * cache slot changes, and a full cache leaves it untouched.
	 */
	public void loadBaseImage(int squareID, int drawableID)
	{	
		if (drawableID == -1)
		{
			GridSquareBase sq = getSquare(squareID);
			if (sq != null) {
				sq.baseImageID = -1;
				sq.needsRendering = true;
				invalidate(sq.posX, sq.posY, sq.posX + sq.sizeX, sq.posY + sq.sizeY);
			}
			
			return;
		}	
		
		int x = getBitmapIndex(squareID, drawableID);
		if (x == -1) return;
		
		GridSquareBase sq = getSquare(squareID);
		if (sq != null) {
			if (sq.baseImageID != x) {
				sq.baseImageID = (short)x;
				sq.needsRendering = true;
				invalidate(sq.posX, sq.posY, sq.posX + sq.sizeX, sq.posY + sq.sizeY);
			}
		}
	}	
	
	/**
	 * Same flow as loadBaseImage, for the image drawn over the floater.
	 */
	public void loadExtraImage(int squareID, int drawableID)
	{	
		if (drawableID == -1)
		{
			GridSquareBase sq = getSquare(squareID);
			if (sq != null) {
				sq.extraImageID = -1;
				sq.needsRendering = true;
				invalidate(sq.posX, sq.posY, sq.posX + sq.sizeX, sq.posY + sq.sizeY);
			}
			return;
		}	
		
		int x = getBitmapIndex(squareID, drawableID);
		if (x == -1) return;
		
		GridSquareBase sq = getSquare(squareID);
		if (sq != null) {
			if (sq.extraImageID != x) {
				sq.extraImageID = (short)x;
				sq.needsRendering = true;
				invalidate(sq.posX, sq.posY, sq.posX + sq.sizeX, sq.posY + sq.sizeY);
			}
		}
	}	
	
	/**
	 * Clearing also sets the floater type to -1, which makes selectPieceFromPointer ignore the
	 * square. A change of image or type resets floaterAlpha to 255.
	 */
	public void loadFloaterImage(int squareID, int drawableID, short floaterTypeID)
	{	
		if (drawableID == -1)
		{
			GridSquareBase sq = getSquare(squareID);
			if (sq != null) {
				sq.floaterImageID = -1;
				sq.floaterTypeID = -1;
				sq.needsRendering = true;
				invalidate(sq.posX, sq.posY, sq.posX + sq.sizeX, sq.posY + sq.sizeY);
			}
			return;
		}	
		
		int x = getBitmapIndex(squareID, drawableID);
		if (x == -1) return;
		
		GridSquareBase sq = getSquare(squareID);
		if (sq != null) {
			if (sq.floaterImageID != x || sq.floaterTypeID != floaterTypeID) {
				sq.floaterImageID = (short)x;
				sq.floaterTypeID = floaterTypeID;
				sq.needsRendering = true;
				sq.floaterAlpha = 255;
				invalidate(sq.posX, sq.posY, sq.posX + sq.sizeX, sq.posY + sq.sizeY);
			}
		}
	}	
	
	/**
	 * Drawn last in onDraw, over every square.
	 */
	public void loadForegroundImage(int drawableID)
	{
		if (mBitmapForeground != null)
			return;
        Drawable d = this.getContext().getResources().getDrawable(drawableID);
        if (mRotate90Degrees)
        {
        	mBitmapForeground = Bitmap.createBitmap(mGridHeight, mGridWidth, Bitmap.Config.ARGB_8888);
	    	Canvas bCanvas = new Canvas(mBitmapForeground);
	        d.setBounds(0, 0, mGridHeight, mGridWidth);
	        d.draw(bCanvas);
        }
        else
        {
	        mBitmapForeground = Bitmap.createBitmap(mGridWidth, mGridHeight, Bitmap.Config.ARGB_8888);
	    	Canvas bCanvas = new Canvas(mBitmapForeground);
	        d.setBounds(0, 0, mGridWidth, mGridHeight);
	        d.draw(bCanvas);
        }
	}
	
	/**
	 * ARGB_4444 variant of loadForegroundImage.
	 */
	public void loadForegroundImage_LowQual(int drawableID)
	{
		if (mBitmapForeground != null)
			return;
        Drawable d = this.getContext().getResources().getDrawable(drawableID);
        if (mRotate90Degrees)
        {
        	mBitmapForeground = Bitmap.createBitmap(mGridHeight, mGridWidth, Bitmap.Config.ARGB_4444);
	    	Canvas bCanvas = new Canvas(mBitmapForeground);
	        d.setBounds(0, 0, mGridHeight, mGridWidth);
	        d.draw(bCanvas);
        }
        else
        {
	        mBitmapForeground = Bitmap.createBitmap(mGridWidth, mGridHeight, Bitmap.Config.ARGB_4444);
	    	Canvas bCanvas = new Canvas(mBitmapForeground);
	        d.setBounds(0, 0, mGridWidth, mGridHeight);
	        d.draw(bCanvas);
        }
	}
	
	/**
	 * Same flow as loadBaseImage, for the highlight drawn under a selected floater.
	 */
	public void loadHighlightImage(int squareID, int drawableID)
	{	
		if (drawableID == -1)
		{
			GridSquareBase sq = getSquare(squareID);
			if (sq != null) {
				sq.highlightImageID = -1;
				sq.needsRendering = true;
				invalidate(sq.posX, sq.posY, sq.posX + sq.sizeX, sq.posY + sq.sizeY);
			}
			
			return;
		}	
		
		int x = getBitmapIndex(squareID, drawableID);
		if (x == -1) return;
		
		GridSquareBase sq = getSquare(squareID);
		if (sq != null) {
			if (sq.highlightImageID != x) {
				sq.highlightImageID = (short)x;
				sq.needsRendering = true;
				invalidate(sq.posX, sq.posY, sq.posX + sq.sizeX, sq.posY + sq.sizeY);
			}
		}
	}

	/**
	 * Paints in layers: backgrounds, base images, still floaters with their highlight and extra
	 * images, then animating or forceRenderLast floaters on top, then the foreground.
	 * needsRendering limits which bases and still floaters are redrawn.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        if (!mViewInitialised || gridDefinition == null) return;
        
        // Determine whether highlights will be rendered this time around
    	boolean renderHighlights = getRenderHighlights();
    	boolean renderHighlightsOnAnim = getRenderHighlightsOnAnim() && renderHighlights;
        
        // Squares touching the clip bounds are flagged; squares flagged earlier by load or clear
        // calls stay flagged.
        Rect clipRect = canvas.getClipBounds();
        Rect squareRect = new Rect();
        
        
        mPaint.setAlpha(255);
	
    	// Prepare squares for render. The actual render will be all-at-once.
        for (int ty = 0; ty < gridDefinition.length; ty++)
        {
        	for (int tx = 0; tx < gridDefinition[ty].length; tx++)
        	{
        		GridSquareBase cur = gridDefinition[ty][tx];
        		// Now, we have to figure out which squares it's actually necessary to draw.
        		squareRect.set(cur.posX, cur.posY, cur.posX + cur.sizeX, cur.posY + cur.sizeY);
        		if (Rect.intersects(clipRect, squareRect))
        			cur.needsRendering = true;    				
        	}
        }

        // Background 1.
        if (mBitmapBackground != null)
        {
        	// Rotated layouts anchor full-grid bitmaps at the first cell of the last row, which
        	// has the smallest posX after rotation.
        	if (mRotate90Degrees)
        		canvas.drawBitmap(mBitmapBackground, gridDefinition[gridDefinition.length-1][0].posX, gridDefinition[gridDefinition.length-1][0].posY, mPaint);
        	else
        		canvas.drawBitmap(mBitmapBackground, gridDefinition[0][0].posX, gridDefinition[0][0].posY, mPaint);
        }          
        // Background 2.
        if (mBitmapBackground2 != null)
        {
        	if (mRotate90Degrees)
        		canvas.drawBitmap(mBitmapBackground2, gridDefinition[gridDefinition.length-1][0].posX, gridDefinition[gridDefinition.length-1][0].posY, mPaint);
        	else
        		canvas.drawBitmap(mBitmapBackground2, gridDefinition[0][0].posX, gridDefinition[0][0].posY, mPaint);
        }          
            
        // Squares.
        
        // Firstly, layer BASEs under FLOATERs.
        for (int fy = 0; fy < gridDefinition.length; fy++)
        {
        	for (int fx = 0; fx < gridDefinition[fy].length; fx++)
        	{
        		GridSquareBase cur = gridDefinition[fy][fx];
        		if (cur.baseImageID >= 0 && cur.needsRendering) 
        		{
        			mPaint.setAlpha(cur.baseAlpha);
        			canvas.drawBitmap(mBitmapArray[gridDefinition[fy][fx].baseImageID],
        					gridDefinition[fy][fx].posX,
                        gridDefinition[fy][fx].posY,
        					mPaint);
        		}
        	}
        }
        
        // Next, draw the non-animating FLOATERs, each with its HIGHLIGHT first and any EXTRA on top.
        for (int fy = 0; fy < gridDefinition.length; fy++)
        {
        	for (int fx = 0; fx < gridDefinition[fy].length; fx++)
        	{
        		GridSquareBase cur = gridDefinition[fy][fx];
        		// Squares that are animated or marked forceRenderLast are skipped here and drawn
        		// in the final pass so they sit above everything.
        		if (cur.floaterImageID >= 0 && cur.beingAnimated == false && cur.forceRenderLast == false && cur.needsRendering) {
        			// If we have a HIGHLIGHT that corresponds to this, draw it first
        			if (renderHighlights &&
        					cur.highlightImageID >= 0 && cur.floaterTypeID == mHighlightedID) {
        				// A selected piece's highlight is opaque; an unselected highlighted
        				// piece's highlight is half transparent at 128.
        				if (mPieceSelected)
            				mPaint.setAlpha(255);
        				else
        					mPaint.setAlpha(128);    				
        				canvas.drawBitmap(
        					mBitmapArray[gridDefinition[fy][fx].highlightImageID],
        					gridDefinition[fy][fx].posX + gridDefinition[fy][fx].floaterShiftX,
        					gridDefinition[fy][fx].posY + gridDefinition[fy][fx].floaterShiftY,
        					mPaint);
        			}    				
    
        			// Draw the floater, then any extra image over it
        			mPaint.setAlpha(gridDefinition[fy][fx].floaterAlpha);

					canvas.drawBitmap(
        							mBitmapArray[gridDefinition[fy][fx].floaterImageID],
        							gridDefinition[fy][fx].posX + gridDefinition[fy][fx].floaterShiftX,
        							gridDefinition[fy][fx].posY + gridDefinition[fy][fx].floaterShiftY,
        							mPaint);
    				// Extra images share the floater's shifted position and use their own alpha.
    				if (gridDefinition[fy][fx].extraImageID >= 0)
    				{
    					try
    					{
    						mPaint.setAlpha(gridDefinition[fy][fx].extraAlpha);
	    					canvas.drawBitmap(
	    							mBitmapArray[gridDefinition[fy][fx].extraImageID],
	                        gridDefinition[fy][fx].posX + gridDefinition[fy][fx].floaterShiftX,
	                        gridDefinition[fy][fx].posY + gridDefinition[fy][fx].floaterShiftY,
	                        mPaint);
    					}
    					catch (Throwable e)
    					{
    						gridDefinition[fy][fx].extraImageID = gridDefinition[fy][fx].extraImageID;
    					}
    				}
        		}
        	}
        }
        
        
        // Now, layer animating pieces over the top of everything
        for (int fy = 0; fy < gridDefinition.length; fy++)
        {
        	for (int fx = 0; fx < gridDefinition[fy].length; fx++)
        	{
        		GridSquareBase cur = gridDefinition[fy][fx];
        		// This pass does not test needsRendering, so moving pieces are drawn every frame
        		// wherever they are.
        		if (cur.floaterImageID >= 0 && (cur.beingAnimated || cur.forceRenderLast)) {
        			// If we have a HIGHLIGHT that corresponds to this, draw it first
        			if (renderHighlightsOnAnim &&
        					cur.highlightImageID >= 0 && cur.floaterTypeID == mHighlightedID) {
        				if (mPieceSelected)
            				mPaint.setAlpha(255);
        				else
        					mPaint.setAlpha(128);
        				canvas.drawBitmap(
        					mBitmapArray[gridDefinition[fy][fx].highlightImageID],
        					gridDefinition[fy][fx].posX + gridDefinition[fy][fx].floaterShiftX,
        					gridDefinition[fy][fx].posY + gridDefinition[fy][fx].floaterShiftY,
        					mPaint);
        			}
    
        			// Draw the floater, then any extra image over it
        			mPaint.setAlpha(gridDefinition[fy][fx].floaterAlpha);
					
					canvas.drawBitmap(
							mBitmapArray[gridDefinition[fy][fx].floaterImageID],
							gridDefinition[fy][fx].posX + gridDefinition[fy][fx].floaterShiftX,
							gridDefinition[fy][fx].posY + gridDefinition[fy][fx].floaterShiftY,
							mPaint);
    				
    				if (gridDefinition[fy][fx].extraImageID >= 0)
    				{
    					try
    					{
    						mPaint.setAlpha(gridDefinition[fy][fx].extraAlpha);
	    					canvas.drawBitmap(
	    							mBitmapArray[gridDefinition[fy][fx].extraImageID],
	                        gridDefinition[fy][fx].posX + gridDefinition[fy][fx].floaterShiftX,
	                        gridDefinition[fy][fx].posY + gridDefinition[fy][fx].floaterShiftY,
	                        mPaint);
    					}
    					catch (Throwable e)
    					{
    						gridDefinition[fy][fx].extraImageID = gridDefinition[fy][fx].extraImageID;
    					}
						// Restored so the next draw starts from full opacity.
						mPaint.setAlpha(255);
    				}
        		}
        		// Every square's flag is cleared at the end of the last pass, so flags only gather
        		// between two draws.
        		gridDefinition[fy][fx].needsRendering = false;        			
        	}
        }        
        
        // Foreground.
        if (mBitmapForeground != null)
        {
        	// Set explicitly because the last square drawn may have left the paint at a lower
        	// alpha.
        	mPaint.setAlpha(255);
        	if (mRotate90Degrees)
        		canvas.drawBitmap(mBitmapForeground, gridDefinition[gridDefinition.length-1][0].posX, gridDefinition[gridDefinition.length-1][0].posY, mPaint);
        	else
        		canvas.drawBitmap(mBitmapForeground, gridDefinition[0][0].posX, gridDefinition[0][0].posY, mPaint);
        	
        }          
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Sizes arriving before initialisation are dropped entirely, so width stays 0 and
		// getSizeSet stays false.
		if (!mViewInitialised) return;
		mControlWidth = w;
		mControlHeight = h;
		// Resetting here lets onSizeChangedSpecific set rotation before refreshGridPositions reads
		// it.
		mRotate90Degrees = false;
		
        // Focusable so that key navigation can focus the view, which getRenderHighlights requires.
        this.setFocusable(true);
        
        onSizeChangedSpecific(w, h);
        
        // Relayout clears the bitmap cache, so refreshBoardState must follow to reload every
        // square's images at the new sizes.
        refreshGridPositions(w, h);
        refreshBoardState(false);		
	}	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The end-game check runs first, so time and pressure stay unrecorded after the game ends.
		if (isGameOver() && inputNotAllowInEndGame())
			return mTouchBooleanOnConsume;

        // Record the time and pressure of every event, even those that carry no usable position.
		mCurrentPointerTime = event.getEventTime();
		mCurrentPointerPressure = event.getPressure();
		if (viewAccessMode != MODE_GAMEPLAY)
			return mTouchBooleanOnConsume;

		// Build.VERSION.SDK is a string, so it is parsed to pick single-touch handling below API
		// level 5.
		if (Integer.parseInt(Build.VERSION.SDK) < 5)
		{
	        // Old fashioned single-touch method for API levels below 5
	        
			mCurrentPointerX = (short)event.getX();
			mCurrentPointerY = (short)event.getY();
	        // Each press first commits and clears the old selection, then tries to select under
	        // the pointer. A piece that is not a legal drag target is deselected again unless
	        // mKeepSelectionAfterPointerPress is set.
	        if (event.getAction() == MotionEvent.ACTION_DOWN) {
	
	        	// Treat the last selection as committed. Drag off the current selection.
	        	clearAllDraggingAndAnimation();
	        	if (!selectPieceFromPointer((short)event.getX(), (short)event.getY())) return mTouchBooleanOnConsume;
	        	if (mDraggingAllowed) {
	        		if (gameSpecificIsLegalDragTarget(mHighlightedID) == false) {
	        			if (mKeepSelectionAfterPointerPress == false) {
	        				clearAllDraggingAndAnimation();
	        				mHighlightedID = -1;
	        				mPieceSelected = false;
	        			}
	        		}
	        	}
	        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
	            if (mPieceSelected && mHighlightedID >= 0) {
                	if (mDraggingAllowed)
                		gameSpecificDragFunction((short)event.getX(), (short)event.getY());
	            }
	        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            	if (mPieceSelected && mHighlightedID >= 0) {
                	if (mDraggingAllowed)
                		gameSpecificFinishDrag((short)event.getX(), (short)event.getY());
	            }
	        }
	        // Returns true here even though the early exits return mTouchBooleanOnConsume.
	        return true;
		}

		// From API level 5 onwards, multitouch is possible.
		mCurrentPointerX = (short)event.getX();
		mCurrentPointerY = (short)event.getY();
		int action = PointerAPIWrapper.getActionType(event);
		// A pointer-up event is handled like ACTION_UP, which clears the active pointer and
		// finishes any drag.
		if (PointerAPIWrapper.isACTION_POINTER_UP_event(event)) action = MotionEvent.ACTION_UP;
        switch(action){
    	case MotionEvent.ACTION_DOWN:
    		final int pointerIndexDown = 0;
			// The first pointer's id is recorded so later moves follow that finger.
			mActivePointerId = PointerAPIWrapper.getPointerId(event, pointerIndexDown);
        	// Treat the last selection as committed. Drag off the current selection.
        	clearAllDraggingAndAnimation();
        	if (!selectPieceFromPointer((short)event.getX(), (short)event.getY())) return mTouchBooleanOnConsume;
        	if (mDraggingAllowed) {
        		if (gameSpecificIsLegalDragTarget(mHighlightedID) == false) {
        			if (mKeepSelectionAfterPointerPress == false) {
        				clearAllDraggingAndAnimation();
        				mHighlightedID = -1;
        				mPieceSelected = false;
        			}
        		}
        	}
        	break;
    	case MotionEvent.ACTION_MOVE:
            // Moves are ignored once the active pointer has been cleared, which stops dragging
            // after a pointer-up.
            if (mActivePointerId != INVALID_POINTER_ID) {
            	if (mPieceSelected && mHighlightedID >= 0) {
                	if (mDraggingAllowed)
                	{
                		final int pointerIndexMove = PointerAPIWrapper.findPointerIndex(event, mActivePointerId);
                		float x = PointerAPIWrapper.getXFromIndex(event, pointerIndexMove);
                		float y = PointerAPIWrapper.getYFromIndex(event, pointerIndexMove);
                		
                        // Taken from the tracked pointer rather than from getX(), which reads the
                        // first pointer in the event.
                        mCurrentPointerX = (short)x;
                        mCurrentPointerY = (short)y;
                		
                        gameSpecificDragFunction((short)x, (short)y);
                	}
	            }
            	// The whole view is invalidated on each move, on top of the dirty rectangles from
            	// setDragShift.
            	invalidate();
             }
            break;
    	case MotionEvent.ACTION_UP:
    	case MotionEvent.ACTION_CANCEL:
    		// Cleared before the finish hook, so moves arriving afterwards are ignored.
    		mActivePointerId = INVALID_POINTER_ID;
        	if (mPieceSelected && mHighlightedID >= 0) {
            	if (mDraggingAllowed)
            		gameSpecificFinishDrag((short)event.getX(), (short)event.getY());
            }
    		break;
    	

        }
        return true;   
	}	

	
	/**
	 * Scales estate units by whichever axis fits tighter, then centres the grid. With estate
	 * totals 8 by 6 in a 480 by 320 view, scale is 53.33, unit squares get 53 px, the grid is 424
	 * by 318, and it starts at left 28, top 1. Estate totals must be non-zero and the grid
	 * non-empty.
	 */
	public void refreshGridPositions(int viewWidth, int viewHeight)
	{
		if (viewWidth <= 0 || viewHeight <= 0)
			return;
		float scaler;
		// Since we allow for 90 degree rotations, we shall flip the axes at this point. From now, the variable names will just be off.
		if (mRotate90Degrees)
		{
			int swap = viewWidth;
			viewWidth = viewHeight;
			viewHeight = swap;
		}
		// Cached bitmaps were rendered at the old square sizes, so they are dropped before sizes
		// change.
		clearAllBitmaps();
		
		// Establish the desired grid extents in 'Estate' gridbase units
		int gridEstateWTotal = 0;
		int gridEstateHTotal = 0;
		for (int ty = 0; ty < gridDefinition.length; ty++)
		{
			// Totals use column 0 for heights and row 0 for widths, so rows are assumed to share
			// those sizes.
			gridEstateHTotal += gridDefinition[ty][0].estateY;			
		}
		for (int tx = 0; tx < gridDefinition[0].length; tx++)
		{
			gridEstateWTotal += gridDefinition[0][tx].estateX;			
		}
		
		// We might wish to centre the grid and supply a scaling factor. Pick whichever scaling factor is the most dominant.
		float scaleW = (float)viewWidth / (float)gridEstateWTotal;
		float scaleH = (float)viewHeight / (float)gridEstateHTotal;
		scaler = scaleW < scaleH ? scaleW : scaleH;		
		
		for (int ty = 0; ty < gridDefinition.length; ty++)
		{
			for (int tx = 0; tx < gridDefinition[ty].length; tx++)
			{
				GridSquareBase cur = gridDefinition[ty][tx];
				// Truncation to short drops fractions, so the grid can end a few pixels short of
				// the view.
				cur.sizeX = (short)((float)cur.estateX * scaler);
				cur.sizeY = (short)((float)cur.estateY * scaler);		
			}
		}
		mGridWidth = 0;
		mGridHeight = 0;
		// Next, total grid dimensions so that it can be (optionally) centred
		for (int ty = 0; ty < gridDefinition.length; ty++)
		{
			mGridHeight += gridDefinition[ty][0].sizeY;			
		}
		for (int tx = 0; tx < gridDefinition[0].length; tx++)
		{
			mGridWidth += gridDefinition[0][tx].sizeX;			
		}
		// Determine the final left and top positions of the grid to centralise it
		int gridLeft = viewWidth / 2 - mGridWidth / 2;
		int gridTop = viewHeight / 2 - mGridHeight / 2;

		// Set the actual squares
		
		if (mRotate90Degrees)
		{
			// Rotated, row 0 lands at the right edge and later rows move left, while column 0 sits
			// at the bottom and later columns move up.
			short shiftYUp = (short)gridTop;
			for (int ty = 0; ty < gridDefinition.length; ty++)
			{
				short shiftXRight = 0;
				for (int tx = 0; tx < gridDefinition[ty].length; tx++)
				{
					gridDefinition[ty][tx].posX = (short)(viewHeight - shiftYUp - gridDefinition[ty][tx].sizeY);
					gridDefinition[ty][tx].posY = (short)(viewWidth - shiftXRight - gridLeft - gridDefinition[ty][tx].sizeX);
					
					shiftXRight += gridDefinition[ty][tx].sizeX;
				}
				shiftYUp += gridDefinition[ty][0].sizeY;			
			}			
		}
		else
		{
			short shiftDown = (short)gridTop;
			for (int ty = 0; ty < gridDefinition.length; ty++)
			{
				short shiftRight = (short)gridLeft;
				for (int tx = 0; tx < gridDefinition[ty].length; tx++)
				{
					gridDefinition[ty][tx].posX = shiftRight;
					gridDefinition[ty][tx].posY = shiftDown;
					
					shiftRight += gridDefinition[ty][tx].sizeX;
				}
				shiftDown += gridDefinition[ty][0].sizeY;			
			}		
		}
		// Called with the possibly swapped dimensions, after every square has its final position.
		postRefreshGridPositionsSpecific(viewWidth, viewHeight);
	}	  
	
	public void postRefreshGridPositionsSpecific(int viewWidth, int viewHeight)
	{
	}
	
    /**
     * Clears the current selection first, so any failure leaves nothing selected. On success it
     * marks the squares that will move, records the drag start and resets their shift to zero.
     */
    public boolean selectPieceFromPointer(short pointerX, short pointerY) {

		if (isGameOver())
			return false;
    	
    	mHighlightedID = -1;
		mPieceSelected = false;
		
		GridSquareBase sq = getSquareFromPointer(pointerX, pointerY);
		if (sq == null)
			return false;
	    // If no value is set for floaterType, just get out without selection.
		if (sq.floaterTypeID == -1) return false;
			
		// Since this goes off the actual floaterType of chosen piece, it's not necessarily a piece of the current player.
	    if (mFloaterTypeBasedMovement) {
	    	// The selection is keyed by floater type, so it may pick up a piece of any owner.
	    	mHighlightedID = sq.floaterTypeID;
	    	// Every square holding this floater type is marked, so a piece spread over several
	    	// squares drags as one.
	    	setBeingAnimated_FloatType(mHighlightedID);
	    }
	    // Otherwise base movement on square ID.
	    else {
	    	mHighlightedID = sq.id;
	    	// Only this square is marked; other squares keep their flags, which the press handler
	    	// has already cleared.
	    	setBeingAnimated_SquareID(mHighlightedID);
	    }
	
		m_movesMadeThisDrag = 0;
		mPieceSelected = true;
		mDragStartX = pointerX;
		mDragStartY = pointerY;
		setDragShift(0,0);
		return true;
	}	
    
    /**
     * Resets every square's flag, so only squares of this floater type end up animated.
     */
    public void setBeingAnimated_FloatType(short floatTypeID)
    {
    	for (int ty = 0; ty < gridDefinition.length; ty++)
		{
			for (int tx = 0; tx < gridDefinition[ty].length; tx++)
			{
				GridSquareBase curSquare = gridDefinition[ty][tx];
				curSquare.beingAnimated = false;
				if (curSquare.floaterTypeID == floatTypeID)
					curSquare.beingAnimated = true;
			}
		}    	
    }
    /**
     * Only sets the flag; other squares' flags are left as they were.
     */
    public void setBeingAnimated_SquareID(int squareID)
    {
    	GridSquareBase selectSquare = getSquare(squareID);
		if (selectSquare != null)
			selectSquare.beingAnimated = true;
    }

	/**
	 * Moves every animated square to the new shift and invalidates the union of their old and new
	 * rectangles. A 50 px square at posX 100 moving from shift 0 to 20 dirties X 100 to 170.
	 */
	public void setDragShift(int dragShiftX, int dragShiftY) {
		int dirtyRectMinX = 9999;
		int dirtyRectMinY = 9999;
		int dirtyRectMaxX = 0;
		int dirtyRectMaxY = 0;
		for (int ty = 0; ty < gridDefinition.length; ty++)
		{
			for (int tx = 0; tx < gridDefinition[ty].length; tx++)
			{
				GridSquareBase curSquare = gridDefinition[ty][tx];
				if (curSquare.beingAnimated)
				{
					// First, recalculate the old dirty rectangle, as if no movement has occurred
					if (curSquare.posX + curSquare.floaterShiftX < dirtyRectMinX)
						dirtyRectMinX = curSquare.posX + curSquare.floaterShiftX;
					if (curSquare.posY + curSquare.floaterShiftY < dirtyRectMinY)
						dirtyRectMinY = curSquare.posY + curSquare.floaterShiftY;
					if (curSquare.posX + curSquare.floaterShiftX + curSquare.sizeX > dirtyRectMaxX)
						dirtyRectMaxX = curSquare.posX + curSquare.floaterShiftX + curSquare.sizeX;
					if (curSquare.posY + curSquare.floaterShiftY + curSquare.sizeY > dirtyRectMaxY)
						dirtyRectMaxY = curSquare.posY + curSquare.floaterShiftY + curSquare.sizeY;
					curSquare.floaterShiftX = (short)dragShiftX;
					curSquare.floaterShiftY = (short)dragShiftY;
					if (curSquare.posX + dragShiftX < dirtyRectMinX)
						dirtyRectMinX = curSquare.posX + dragShiftX;
					if (curSquare.posY + dragShiftY < dirtyRectMinY)
						dirtyRectMinY = curSquare.posY + dragShiftY;
					if (curSquare.posX + dragShiftX + curSquare.sizeX > dirtyRectMaxX)
						dirtyRectMaxX = curSquare.posX + dragShiftX + curSquare.sizeX;
					if (curSquare.posY + dragShiftY + curSquare.sizeY > dirtyRectMaxY)
						dirtyRectMaxY = curSquare.posY + dragShiftY + curSquare.sizeY;
				}
			}
		}
		invalidate(dirtyRectMinX, dirtyRectMinY, dirtyRectMaxX, dirtyRectMaxY);
	}	
	
	/**
	 * Moves one square and invalidates its old and new rectangles. Squares not being animated are
	 * skipped, and so is a zero shift unless forceRedraw is set.
	 */
	public void setDragShift_Single(GridSquareBase curSquare, int dragShiftX, int dragShiftY, boolean forceRedraw) {
		if (!curSquare.beingAnimated || (dragShiftX == 0 && dragShiftY == 0 && !forceRedraw))
			return;
		int dirtyRectMinX = 9999;
		int dirtyRectMinY = 9999;
		int dirtyRectMaxX = 0;
		int dirtyRectMaxY = 0;
		// First, recalculate the old dirty rectangle, as if no movement has occurred
		if (curSquare.posX + curSquare.floaterShiftX < dirtyRectMinX)
			dirtyRectMinX = curSquare.posX + curSquare.floaterShiftX;
		if (curSquare.posY + curSquare.floaterShiftY < dirtyRectMinY)
			dirtyRectMinY = curSquare.posY + curSquare.floaterShiftY;
		if (curSquare.posX + curSquare.floaterShiftX + curSquare.sizeX > dirtyRectMaxX)
			dirtyRectMaxX = curSquare.posX + curSquare.floaterShiftX + curSquare.sizeX;
		if (curSquare.posY + curSquare.floaterShiftY + curSquare.sizeY > dirtyRectMaxY)
			dirtyRectMaxY = curSquare.posY + curSquare.floaterShiftY + curSquare.sizeY;
		curSquare.floaterShiftX = (short)dragShiftX;
		curSquare.floaterShiftY = (short)dragShiftY;
		if (curSquare.posX + dragShiftX < dirtyRectMinX)
			dirtyRectMinX = curSquare.posX + dragShiftX;
		if (curSquare.posY + dragShiftY < dirtyRectMinY)
			dirtyRectMinY = curSquare.posY + dragShiftY;
		if (curSquare.posX + dragShiftX + curSquare.sizeX > dirtyRectMaxX)
			dirtyRectMaxX = curSquare.posX + dragShiftX + curSquare.sizeX;
		if (curSquare.posY + dragShiftY + curSquare.sizeY > dirtyRectMaxY)
			dirtyRectMaxY = curSquare.posY + dragShiftY + curSquare.sizeY;
		invalidate(dirtyRectMinX, dirtyRectMinY, dirtyRectMaxX, dirtyRectMaxY);
	}	
	
	/**
	 * Shifts where this square is in a frame or drop sequence; unknown square ids are ignored.
	 */
	public void setFrameAnimOffset_SquareID(int squareID, int frameAnimOffset)
	{
		GridSquareBase curSquare = getSquare(squareID);
		if (curSquare != null)
			curSquare.frameAnimOffset = (short)frameAnimOffset;
	}
	
	/**
	 * Stores raw cache slot indices without invalidating; each value must be -1 or a filled slot,
	 * because onDraw indexes the bitmap array with it.
	 */
	public void setGridBackImages(short[][] baseImageIDs) {
		for (int ty = 0; ty < gridDefinition.length; ty++) {
			for (int tx = 0; tx < gridDefinition[ty].length; tx++) {
				gridDefinition[ty][tx].baseImageID = baseImageIDs[ty][tx];				
			}
		}
	}	
	
	/**
	 * Estate sizes take effect only on the next refreshGridPositions.
	 */
	public void setGridEstateX(short[][] estateXs) {
		for (int ty = 0; ty < gridDefinition.length; ty++) {
			for (int tx = 0; tx < gridDefinition[ty].length; tx++) {
				gridDefinition[ty][tx].estateX = estateXs[ty][tx];				
			}
		}
	}	    
	public void setGridEstateY(short[][] estateYs) {
		for (int ty = 0; ty < gridDefinition.length; ty++) {
			for (int tx = 0; tx < gridDefinition[ty].length; tx++) {
				gridDefinition[ty][tx].estateY = estateYs[ty][tx];				
			}
		}
	}	
	
	
	/**
	 * Stores raw cache slot indices like setGridBackImages, and does not touch floater types.
	 */
	public void setGridFloatImages(short[][] floatImageIDs) {
		for (int ty = 0; ty < gridDefinition.length; ty++) {
			for (int tx = 0; tx < gridDefinition[ty].length; tx++) {
				gridDefinition[ty][tx].floaterImageID = floatImageIDs[ty][tx];				
			}
		}
	}	

	/**
	 * Replaces ids in place; any selection or lookup keyed on old ids no longer matches.
	 */
	public void setGridIDs(short[][] squareIDs) {
		for (int ty = 0; ty < gridDefinition.length; ty++) {
			for (int tx = 0; tx < gridDefinition[ty].length; tx++) {
				gridDefinition[ty][tx].id = squareIDs[ty][tx];				
			}
		}
	}	
	
	public void setViewAccessMode(int mode)
	{
		viewAccessMode = mode;
	}
	
	/**
	 * Starts a blocking move of all animated squares from one shift to another. Interval counts of
	 * 1 or less are raised to 2, and the first tick runs after frameTime milliseconds.
	 */
	public void setupAnimation(int startX, int startY, int endX, int endY, int intervals, int frameTime)
	{
		viewAccessMode = MODE_ANIMATING;
		
		m_animationPassive = false;
		m_animationType = ANIMATION_MOVE;
		m_animationFrameTime = frameTime;
		m_animateMoveIntervalsPassed = 0;
		m_animateFrameRepeats = 0;
		m_animateMoveStartShiftX = startX;
		m_animateMoveStartShiftY = startY;		
		m_animateMoveEndShiftX = endX;
		m_animateMoveEndShiftY = endY;
		m_animateMoveIntervalsMax = intervals;
		if (m_animateMoveIntervalsMax <= 1) m_animateMoveIntervalsMax = 2;		
		
		if (mRedrawHandler != null)
			mRedrawHandler.sleep(frameTime);
	}
	
	/**
	 * The counter starts at -1 and a tick runs immediately, so the first frame shows the start
	 * alpha at once.
	 */
	public void setupAnimation_Alpha(int alphaStart, int alphaEnd, int frameType, int intervals, int repeats, int frameTime, boolean passiveAnimationScaler) {
		m_animationPassive = passiveAnimationScaler;
		if (m_animationPassive)
			viewAccessMode = MODE_GAMEPLAY;
		else
			viewAccessMode = MODE_ANIMATING;
		
		m_animationType = ANIMATION_ALPHA;
		m_animateFrameType = frameType;
		
		m_animationFrameTime = frameTime;
		m_animateFrameRepeats = repeats;
		
		m_animationDirection = 1;
		m_animateMoveIntervalsPassed = -1;
		
		m_animateMoveIntervalsMax = intervals;
		
		m_animateAlphaStart = alphaStart;
		m_animateAlphaEnd = alphaEnd;
		
		animationUpdate();
	}
	// Animates the start square's floater towards the target square; does nothing if either square is missing
	public void setupAnimation_Auto(int startSquareID, int targetSquareID, int intervals, int frameTime)
	{
		// The shifts run from zero to the difference between the two squares' positions: a start
		// square at X 40 with its target at X 140 moves 100 px right.
		setBeingAnimated_SquareID(startSquareID);

		GridSquareBase startS = getSquare(startSquareID);
		GridSquareBase endS = getSquare(targetSquareID);
		if (startS == null || endS == null) return;
		viewAccessMode = MODE_ANIMATING;
		
		m_animationPassive = false;
		m_animationType = ANIMATION_MOVE;
		m_animationFrameTime = frameTime;
		m_animateMoveIntervalsPassed = 0;
		m_animateFrameRepeats = 0;
		m_animateMoveStartShiftX = 0;
		m_animateMoveStartShiftY = 0;		
		m_animateMoveEndShiftX = endS.posX - startS.posX;
		m_animateMoveEndShiftY = endS.posY - startS.posY;
		m_animateMoveIntervalsMax = intervals;
		if (m_animateMoveIntervalsMax <= 1) m_animateMoveIntervalsMax = 2;		
		
		if (mRedrawHandler != null)
			mRedrawHandler.sleep(frameTime);
	}
	
	// Moves the specified tile to an exact end position. Modifies shift X/Y down from the start to end.
	public void setupAnimation_Drop(int startX, int startY, int endX, int endY, float dropSpeedScaler, int frameTime)
	{
		viewAccessMode = MODE_ANIMATING;
		
		m_animationPassive = false;
		m_animationType = ANIMATION_MOVE_DROP;
		m_animationFrameTime = frameTime;
		m_animateMoveIntervalsPassed = 0;
		m_animateFrameRepeats = 0;
		m_animateMoveStartShiftX = startX;
		m_animateMoveStartShiftY = startY;		
		m_animateMoveEndShiftX = endX;
		m_animateMoveEndShiftY = endY;
		m_animateMoveIntervalsMax = 10000;
		m_animateMoveDropSpeedScaler = dropSpeedScaler;
		
		if (mRedrawHandler != null)
			mRedrawHandler.sleep(frameTime);
	}
	
	// Drops the start square's floater towards the target square; does nothing if either square is missing
	public void setupAnimation_Drop_Auto(int startSquareID, int targetSquareID, float dropSpeedScaler, int frameTime)
	{
		// The end shift is the positional difference between the squares, but only its Y part is
		// used by the drop.
		setBeingAnimated_SquareID(startSquareID);

		GridSquareBase startS = getSquare(startSquareID);
		GridSquareBase endS = getSquare(targetSquareID);
		if (startS == null || endS == null) return;
		viewAccessMode = MODE_ANIMATING;
		
		m_animationPassive = false;
		m_animationType = ANIMATION_MOVE_DROP;
		m_animationFrameTime = frameTime;
		m_animateMoveIntervalsPassed = 0;
		m_animateFrameRepeats = 0;
		m_animateMoveStartShiftX = 0;
		m_animateMoveStartShiftY = 0;		
		m_animateMoveEndShiftX = endS.posX - startS.posX;
		m_animateMoveEndShiftY = endS.posY - startS.posY;
		m_animateMoveIntervalsMax = 10000;
		m_animateMoveDropSpeedScaler = dropSpeedScaler;
		
		if (mRedrawHandler != null)
			mRedrawHandler.sleep(frameTime);
	}	
	
	
	
	// REQUIRES a frameAnimOffset value if the sequence is going to be of shifted length from the blit's intervals!
	public void setupAnimation_Frame(int[] drawableIDs, int intervalBaseMin, int frameType, int repeats, int frameTime, boolean passiveAnimationScaler)
	{
		m_animationPassive = passiveAnimationScaler;
		if (m_animationPassive)
			viewAccessMode = MODE_GAMEPLAY;
		else
			viewAccessMode = MODE_ANIMATING;
		
		m_animationType = ANIMATION_FRAME;
		m_animateFrameType = frameType;
		
		m_animationFrameTime = frameTime;
		m_animateFrameRepeats = repeats;
		
		
		// Used to indicate which of our options we're up to
		m_animateMoveIntervalsPassed = -1;
		
		// Needs at least 1 higher than Passed so the end animation runs, and reset uses this thing like a max
		m_animateMoveIntervalsMax = drawableIDs.length - 1 + intervalBaseMin;
		
		m_animateFrameDrawableIDs = drawableIDs;
		
		animationUpdate();
	}	
	
	/**
	 * Flips selection only when a piece is highlighted, and returns the resulting state.
	 */
	public boolean toggleSelectPiece()
	{
		if (mHighlightedID >= 0) {
			mPieceSelected = !mPieceSelected;
		}
		return mPieceSelected;
	}	

}
