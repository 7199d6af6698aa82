/*
 * Lays out a rectangular grid of squares scaled to fit an Android View, caches one bitmap per
 * drawable in fixed-size parallel arrays, and draws each square in layers: backgrounds, base,
 * floater with extra image and highlight, overlay, then foreground. Touch input selects the square
 * under the pointer and hands drag and drop to abstract game hooks. The setupAnimation_* methods
 * fill the shared m_animate* fields and start a Handler loop; each tick runs animationUpdate,
 * which moves, fades, scales or swaps frames on every square flagged beingAnimated, then calls
 * gameSpecificMakeMove and gameSpecificGetNextAnimation at the end. InitGridBaseView and
 * defineGrid must run before the first size change, and a subclass must set mViewInitialised
 * before layout or drawing happen; refreshGridPositions builds importantSquares, which drawing and
 * animation loop over.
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
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class GridBaseView3 extends View {
    
	/**
	 * Indexed [row][column], as defineGrid builds it; every square object here is shared with
	 * importantSquares, so state changed through either array is seen by both.
	 */
	protected GridSquareBase[][] gridDefinition;
	/**
	 * Squares whose id is not -1, in row-major order, rebuilt by refreshGridPositions; onDraw,
	 * animationUpdate and the drag shifts only visit these, so it is null until the first layout.
	 */
	protected GridSquareBase[] importantSquares;
	/**
	 * Holds a floaterTypeID when mFloaterTypeBasedMovement is true, otherwise a square id; -1
	 * means nothing is highlighted, and onDraw compares it with each square's floaterTypeID.
	 */
	public short mHighlightedID = -1;
	/**
	 * Pointer position at the touch-down that selected a piece, recorded by selectPieceFromPointer
	 * for the subclass drag code.
	 */
	protected short mDragStartX, mDragStartY;
	/**
	 * Range 0 to 99 inside the hit square: a pointer 30 px into a 40 px wide square gives
	 * 30*100/40 = 75.
	 */
	protected short m_selectionPctX, m_selectionPctY; //sub-piece selection (set on selectPieceFromPointer)
	/**
	 * Vector from the pointer to the centre of the nearest square, set by
	 * getSquareFromPointer_Clostest; positive X means the centre lies to the right of the pointer.
	 */
	protected int m_relativeX_Closest, m_relativeY_Closest;
	/**
	 * Touch input is handled only in MODE_GAMEPLAY, and animationUpdate only ticks in
	 * MODE_ANIMATING or in MODE_GAMEPLAY with a passive animation, so MODE_LOCKED blocks both.
	 */
	public int viewAccessMode = 0;
	public final static int MODE_GAMEPLAY = 0;
	public final static int MODE_ANIMATING = 1;
	public final static int MODE_LOCKED = 2;
	/**
	 * Sent to mActivityHandler after every handled resize; its value 9 lies outside 0 to 8, the
	 * animation type values that the same handler receives as completion messages.
	 */
	public final static int MESSAGE_VIEW_RESIZED = 9;
	protected boolean mViewInitialised = false;
	/**
	 * Last size given to onSizeChanged, before any swap for rotation.
	 */
	protected int mControlWidth=0, mControlHeight=0;
	/**
	 * Pointer state written by onTouchEvent on each event it handles.
	 */
	protected short mCurrentPointerX=0, mCurrentPointerY=0;
	protected long mCurrentPointerTime=0;
	protected float mCurrentPointerPressure=0;
	protected long mPointerDownTime=0, mPointerUpTime=0;
    protected boolean mPieceSelected = false;
    /**
     * When true, selecting a square flags every square sharing its floaterTypeID, so they drag
     * together.
     */
    protected boolean mFloaterTypeBasedMovement = false;
    protected boolean mDraggingAllowed = true;	
    protected boolean mKeepSelectionAfterPointerPress = false;
	/**
	 * Returned by onTouchEvent whenever it ignores input or the touch-down hits no piece.
	 */
	protected boolean mTouchBooleanOnConsume = true;
	/**
	 * When true, a passive animation's end calls refreshBoardState(false).
	 */
	protected boolean mAutoRefreshAfterPassiveAnim = false;	
	protected boolean mTopLevelDealsWithEndAnimation = false;  //overrides default end animation handling    
    public static final int INVALID_POINTER_ID = -1;
    /**
     * Pointer id captured on ACTION_DOWN and reset on up or cancel; ACTION_MOVE is ignored while
     * it is INVALID_POINTER_ID.
     */
    protected int mActivePointerId = INVALID_POINTER_ID;
    /**
     * Reset to 0 on every selection and on clearAllDraggingAndAnimation.
     */
    protected int m_movesMadeThisDrag = 0;
    /**
     * Set by onFocusChanged; highlights are drawn only while it is true and the view is not in
     * touch mode.
     */
    protected boolean mHasFocus;  
	
	//=== grid definition ===
	protected int mGridWidth=0, mGridHeight=0;
	/**
	 * Number of filled slots in the three parallel arrays; squares store slot indexes in their
	 * image fields, so a slot index is only valid until clearAllBitmaps resets this to 0.
	 */
	protected short mBitmapCount=0;
	/**
	 * getMaxBitmaps is called while the object is being constructed, before subclass field
	 * initialisers and constructor bodies run, so it must return a value that does not depend on
	 * subclass instance state; the same value bounds every later loop over these arrays.
	 */
	protected Bitmap[] mBitmapArray = new Bitmap[getMaxBitmaps()];
	/**
	 * Cache key for each slot; lookups scan only the first mBitmapCount entries, so stale keys
	 * left in higher slots are never matched.
	 */
	protected int[] mDrawableRefArray = new int[getMaxBitmaps()]; //compared to resource IDs
	protected short[] mSquareTypeRefArray = new short[getMaxBitmaps()];
	/**
	 * Whole-grid bitmaps, each created at most once until clearAllBitmaps recycles it and nulls
	 * it.
	 */
	protected Bitmap mBitmapBackground=null, mBitmapBackground2=null, mBitmapForeground=null;
	/**
	 * One Paint shared by every draw; each layer sets its alpha before drawing, so any new draw
	 * call must set alpha too.
	 */
	protected final Paint mPaint = new Paint();

	/**
	 * When true, refreshGridPositions swaps width and height and places rows along X, and the
	 * background loaders create swapped bitmaps; onSizeChanged resets it to false before calling
	 * onSizeChangedSpecific.
	 */
	protected boolean mRotate90Degrees = false;
	
	/**
	 * Drives the animation loop; after handlerCleanUp it is null and setup methods no longer
	 * schedule ticks.
	 */
	protected RefreshHandler mRedrawHandler = new RefreshHandler();
    /**
     * Set at the end of a tick once the elapsed time reaches the duration; the following tick then
     * runs the completion branch instead of drawing a frame, so completion always lands one tick
     * after the last frame.
     */
    protected boolean m_animateDone;
    public final static int MESSAGE_REFRESH = 5;

    /**
     * These type values double as the what of the completion message sent to mActivityHandler,
     * matching the MESSAGE_ANIMATION_COMPLETE_* constant of equal value.
     */
    public final static int ANIMATION_MOVE = 0;
    public final static int ANIMATION_FRAME = 1;
    public final static int ANIMATION_ALPHA = 2;
    public final static int ANIMATION_CUSTOM = 3;
    protected int m_animationType; //1=Frame Transitions, 0=1 to 1 movement without any transition effect, 2 = Alpha
    public final static int MESSAGE_ANIMATION_COMPLETE_MOVE = 0;
    public final static int MESSAGE_ANIMATION_COMPLETE_FRAME = 1;
    public final static int MESSAGE_ANIMATION_COMPLETE_ALPHA = 2;
    public final static int MESSAGE_ANIMATION_COMPLETE_CUSTOM = 3;
    /**
     * A passive animation runs while viewAccessMode stays MODE_GAMEPLAY, so touch still works, and
     * its end skips the game move hooks.
     */
    protected boolean m_animationPassive; //use for end game etc.

    protected long m_animateTimeStart; //ms
    protected long m_animateTimeDuration; //ms
    /**
     * Delay between ticks; also the frame length used to index frame and drop animations.
     */
    protected long m_animationFrameTime = 20; //ms
    
    //frame type animation
    protected int m_animationDirection;  //1 = normal, -1 = inverted
    public final static int FRAMES_OF_PIECE_ANIM = 15;
    /**
     * -1 repeats forever, a positive count is used up one per repeat, 0 plays once; move and
     * multi-move types never repeat.
     */
    protected int m_animateFrameRepeats;
    protected int m_animateFrameType;  //1 = base tile, 2 = highlight, 0 = floater, 3 = extra image
    /**
     * Held by reference, so the caller must not change the array while the animation runs.
     */
    protected int[] m_animateFrameDrawableIDs;
    public final static int ANIMATION_FRAME_BASE = 1;
    public final static int ANIMATION_FRAME_HIGHLIGHT = 2;
    public final static int ANIMATION_FRAME_FLOATER = 0;	    
    public final static int ANIMATION_FRAME_EXTRA = 3;
    /**
     * Start and end offsets for ANIMATION_MOVE and the drop types, in pixels relative to each
     * square's position.
     */
    protected int m_animateMoveStartShiftX, m_animateMoveStartShiftY;
    protected int m_animateMoveEndShiftX, m_animateMoveEndShiftY;
    
    //alpha animation
    protected int m_animateAlphaStart;
    protected int m_animateAlphaEnd;
    
    //scaling animation
    public final static int ANIMATION_SCALE = 7;
    public final static int MESSAGE_ANIMATION_COMPLETE_SCALE = 7;
    /**
     * Scale animation endpoints, interpolated linearly with no easing.
     */
    protected float m_animateScaleStartX, m_animateScaleStartY;
    protected float m_animateScaleEndX, m_animateScaleEndY;

    //rotation animation
    protected float m_animateRotateStart, m_animateRotateEnd;  
    
    //drop animation (drop down speed increments with time)
    public final static int ANIMATION_MOVE_DROP = 4;
    public final static int MESSAGE_ANIMATION_COMPLETE_MOVE_DROP = 4;
    /**
     * Drop distance grows with the square of (frames elapsed times this scaler).
     */
    protected float m_animateMoveDropSpeedScaler;
    
    //optional multi-move animation
    public final static int ANIMATION_MOVE_MULTI = 5;
    public final static int MESSAGE_ANIMATION_COMPLETE_MOVE_MULTI = 5;
    public final static int ANIMATION_MOVE_MULTI_SHIFT = 6;
    public final static int MESSAGE_ANIMATION_COMPLETE_MOVE_MULTI_SHIFT = 6;
    public final static int ANIMATION_MOVE_MULTI_OFFSET = 8;
    public final static int MESSAGE_ANIMATION_COMPLETE_MOVE_MULTI_OFFSET = 8;
    
    //=== support methods for managing animation (subclass) ===    
	abstract public int getMaxBitmaps();
	abstract public int gameSpecificDragFunction(short X, short Y); //move piece with drag
	abstract public boolean gameSpecificIsLegalDragTarget(int pieceType); //see if you can select the piece specified
	abstract public int gameSpecificFinishDrag(short X, short Y); //finalise / drop piece
	/**
	 * Called once when a non-passive animation ends, before gameSpecificGetNextAnimation.
	 */
	abstract public boolean gameSpecificMakeMove(boolean isPlayer); //use for MODE_ANIMATING (see m_animate variables)
	/**
	 * Returning true means the subclass started another animation, which must schedule its own
	 * tick; returning false sends the completion message and ends the chain.
	 */
	abstract public boolean gameSpecificGetNextAnimation();
    abstract public void refreshBoardState(boolean playAI); //post-move rendering and any game specific functions you need
    abstract public void postAnimationRefreshBoardState(boolean playAI);
    abstract public boolean isGameOver();
    abstract public void onSizeChangedSpecific(int newWidth, int newHeight); //resize your bitmaps if needed
       
    /**
     * Runs after positions are computed but before importantSquares is rebuilt, so id changes made
     * here decide which squares are included.
     */
    public void postRefreshGridPositionsSpecific(int newWidth, int newHeight) {}
    
    /**
     * Highlights appear only for key or trackball navigation: not in touch mode and focused.
     */
    public boolean getRenderHighlights() {
      return !isInTouchMode() && mHasFocus;    
    }
           
    /**
     * When true, pieces being animated or forced last also get their highlight, but only while
     * getRenderHighlights is true.
     */
    public boolean getRenderHighlightsOnAnim() {
    		return false;
    }
    
    /**
     * When true, the highlight is drawn over the floater and extra image instead of beneath them.
     */
    public boolean getRenderHighlightsLast() {
		return false;
    }
    
    /**
     * When true, every square with a highlight image is highlighted, not only the one matching
     * mHighlightedID.
     */
    public boolean getRenderHighlightsAlways() {
		return false;
    }    
    
    /**
     * When true, highlights use each square's highlightAlpha even with no piece selected;
     * otherwise an unselected highlight is drawn at alpha 128.
     */
    public boolean getIgnoreSelectedPieceForHighlights() {
		return false;
    }
        
	/**
	 * Handler bound to the Looper of the thread that constructs the view; every MESSAGE_REFRESH
	 * runs one animationUpdate tick, which schedules the next one itself.
	 */
	public class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_REFRESH:
					animationUpdate();
					break;
			}
		}

		/**
		 * Removing pending refreshes first keeps at most one tick queued, so several setup calls
		 * in a row do not speed the loop up.
		 */
		public void sleep(long mDelayMS) {
			removeMessages(MESSAGE_REFRESH);
			sendMessageDelayed(obtainMessage(MESSAGE_REFRESH), mDelayMS);
		}
	}	
    
	protected Handler mActivityHandler;
	
	/**
	 * Must run before onSizeChanged or the end of a non-passive animation, since both send to
	 * mActivityHandler.
	 */
	public void InitGridBaseView(Handler newHandler) { //call this method after calling super class constructor
	    mActivityHandler = newHandler;
	}	
	
	/**
	 * Order matters: dragging and animation are cleared while the handler still exists, then the
	 * handler is dropped so no tick runs again, then every cached bitmap is recycled.
	 * gridDefinition must already be defined.
	 */
	public void cleanUpGridBaseView() {
		clearAllDraggingAndAnimation();
		handlerCleanUp();
		clearAllBitmaps();
		mActivityHandler = null;
	}
	
	/**
	 * The from square is flagged before the null checks, so if only toID is missing it stays
	 * flagged and no animation starts. Example: from square at (100,200), to square at (160,200),
	 * 15 frames of 20 ms gives an end shift of (60,0) over 300 ms.
	 */
	public void setupAnimation_Auto(int fromID, int toID, float startRotation, float endRotation, int numFrames, int frameTime) {
		setBeingAnimated_SquareID(fromID);
		GridSquareBase myFromSquare = getSquare(fromID);
		GridSquareBase myToSquare = getSquare(toID);
		if (myFromSquare==null) return;
		if (myToSquare==null) return;
		
        viewAccessMode = MODE_ANIMATING;
        m_animationPassive = false;     
        m_animationType = ANIMATION_MOVE;
        m_animationFrameTime = frameTime;
        m_animateFrameRepeats=0;
        
        m_animateMoveStartShiftX = 0;
        m_animateMoveStartShiftY = 0;        
		m_animateMoveEndShiftX = myToSquare.posX - myFromSquare.posX;
		m_animateMoveEndShiftY = myToSquare.posY - myFromSquare.posY;
        
		m_animateRotateStart = startRotation;
		m_animateRotateEnd = endRotation;
		myFromSquare.floaterRotation = startRotation;
        
        m_animateDone=false;
        m_animateTimeStart = SystemClock.uptimeMillis();
        m_animateTimeDuration = (numFrames) * frameTime;                                  
        
        if (mRedrawHandler != null)
        	mRedrawHandler.sleep(m_animationFrameTime);
	}	

	//NB: move (backwards) animations require you to first set the "to" tile
	public void setBeingAnimated_FromTo_Reverse(int fromID, int toID) {
		GridSquareBase myFromSquare = getSquare(fromID);
		GridSquareBase myToSquare = getSquare(toID);		
		if (myFromSquare==null) return;
		if (myToSquare==null) return;
		myToSquare.beingAnimated = true;
		myToSquare.animStartX = (short) (myFromSquare.posX - myToSquare.posX);
		myToSquare.animStartY = (short) (myFromSquare.posY - myToSquare.posY);			
		myToSquare.animShiftX = (short) (myToSquare.animStartX * -1);
		myToSquare.animShiftY = (short) (myToSquare.animStartY * -1);			
	}
	
	/**
	 * Overwrites the square's posX and posY with the start point; its original position survives
	 * only as animStart plus animShift, which the multi-move type reaches as easing goes to 1.
	 */
	public void setBeingAnimated_FromToXY_Reverse(int pieceID, int startX, int startY) {
		GridSquareBase mySquare = getSquare(pieceID);
		if (mySquare==null) return;
		mySquare.beingAnimated = true;
		mySquare.animStartX = (short) startX;
		mySquare.animStartY = (short) startY;			
		mySquare.animShiftX = (short) (mySquare.posX - startX);
		mySquare.animShiftY = (short) (mySquare.posY - startY);	
		mySquare.posX = mySquare.animStartX;
		mySquare.posY = mySquare.animStartY;
	}
	
	/**
	 * The duration of 10000 frames is only a ceiling; the drop branch of animationUpdate sets the
	 * duration to 0 once every flagged square has landed.
	 */
	public void setupAnimation_Drop_Auto(int fromID, int toID, float dropSpeedScaler, int frameTime) {
		setBeingAnimated_SquareID(fromID);
		GridSquareBase myFromSquare = getSquare(fromID);
		GridSquareBase myToSquare = getSquare(toID);
		if (myFromSquare==null) return;
		if (myToSquare==null) return;
		
        viewAccessMode = MODE_ANIMATING;
        m_animationPassive = false;     
        m_animationType = ANIMATION_MOVE_DROP;
        m_animationFrameTime = frameTime;
        m_animateFrameRepeats=0;
        
        m_animateMoveStartShiftX = 0;
        m_animateMoveStartShiftY = 0;        
		m_animateMoveEndShiftX = myToSquare.posX - myFromSquare.posX;
		m_animateMoveEndShiftY = myToSquare.posY - myFromSquare.posY;
        
		m_animateRotateStart = 0.0f;
		m_animateRotateEnd = 0.0f;
		m_animateMoveDropSpeedScaler = dropSpeedScaler;
		
        m_animateDone=false;
        m_animateTimeStart = SystemClock.uptimeMillis();
        m_animateTimeDuration = 10000 * frameTime; //timeout       
        
        if (mRedrawHandler != null)
        	mRedrawHandler.sleep(m_animationFrameTime);
	}		
	
	/**
	 * Multi-move types read each square's own animShift, so the squares must first be flagged with
	 * one of the setBeingAnimated_* methods that set it.
	 */
	public void setupAnimation_Multi(int numFrames, int frameTime) {
        viewAccessMode = MODE_ANIMATING;
        m_animationPassive = false;     
        m_animationType = ANIMATION_MOVE_MULTI;
        m_animationFrameTime = frameTime;
        m_animateFrameRepeats=0;
        m_animateDone=false;
        m_animateTimeStart = SystemClock.uptimeMillis();
        m_animateTimeDuration = (numFrames) * frameTime;                                  
        
        if (mRedrawHandler != null)
        	mRedrawHandler.sleep(m_animationFrameTime);
	}

	/**
	 * Like setupAnimation_Multi, but each square's frameAnimOffset delays it by that many
	 * hundredths of the duration, and the run lasts until the last square arrives.
	 */
	public void setupAnimation_Multi_Offset(int numFrames, int frameTime) {
        viewAccessMode = MODE_ANIMATING;
        m_animationPassive = false;     
        m_animationType = ANIMATION_MOVE_MULTI_OFFSET;
        m_animationFrameTime = frameTime;
        m_animateFrameRepeats=0;
        m_animateDone=false;
        m_animateTimeStart = SystemClock.uptimeMillis();
        m_animateTimeDuration = (numFrames) * frameTime;                                  
        
        if (mRedrawHandler != null)
        	mRedrawHandler.sleep(m_animationFrameTime);
	}
	
	/**
	 * Offsets start at each square's animStart and move by animShift, as set by the reverse
	 * setBeingAnimated methods.
	 */
	public void setupAnimation_Multi_Shift(int numFrames, int frameTime) {
        viewAccessMode = MODE_ANIMATING;
        m_animationPassive = false;     
        m_animationType = ANIMATION_MOVE_MULTI_SHIFT;
        m_animationFrameTime = frameTime;
        m_animateFrameRepeats=0;
        m_animateDone=false;
        m_animateTimeStart = SystemClock.uptimeMillis();
        m_animateTimeDuration = (numFrames) * frameTime;                                  
        
        if (mRedrawHandler != null)
        	mRedrawHandler.sleep(m_animationFrameTime);
	}
	
	/**
	 * Takes explicit start and end offsets instead of deriving them from two squares; only the
	 * start X and the Y offsets are used by the drop branch.
	 */
	public void setupAnimation_Drop(int offsetStartX, int offsetStartY, int offsetEndX, int offsetEndY, float dropSpeedScaler, int frameTime) {
        viewAccessMode = MODE_ANIMATING;
        m_animationPassive = false;     
        m_animationType = ANIMATION_MOVE_DROP;
        m_animationFrameTime = frameTime;
        m_animateFrameRepeats=0;
        
        m_animateMoveStartShiftX = offsetStartX;
        m_animateMoveStartShiftY = offsetStartY;
		m_animateMoveEndShiftX = offsetEndX;
		m_animateMoveEndShiftY = offsetEndY;
        
		m_animateRotateStart = 0.0f;
		m_animateRotateEnd = 0.0f;
		m_animateMoveDropSpeedScaler = dropSpeedScaler;
		
        m_animateDone=false;
        m_animateTimeStart = SystemClock.uptimeMillis();
        m_animateTimeDuration = 10000 * frameTime; //timeout       
        
        if (mRedrawHandler != null)
        	mRedrawHandler.sleep(m_animationFrameTime);
	}			
	
	/**
	 * After this the handler is gone for good; setup calls still set state but no tick is ever
	 * scheduled.
	 */
	public void handlerCleanUp() {
		if (mRedrawHandler != null) mRedrawHandler.removeCallbacksAndMessages(null);
		mRedrawHandler = null;		
	}

	/**
	 * Removing all queued ticks is what stops a passive animation, since the mode check alone
	 * would still let it tick. Squares that were animated or shifted are marked for rendering so
	 * their old area is repainted; requires gridDefinition to be defined. animStart and animShift
	 * are left unchanged.
	 */
	public void clearAllDraggingAndAnimation() {
        if (mRedrawHandler != null) mRedrawHandler.removeCallbacksAndMessages(null);
        	
        viewAccessMode = MODE_GAMEPLAY;
        
		//set to normal rendering mode
		m_movesMadeThisDrag=0;
        mPieceSelected = false;
	    for (int x=0; x<gridDefinition.length; x++) {
	    	for (int y=0; y<gridDefinition[x].length; y++) {
	    		if (gridDefinition[x][y].beingAnimated || gridDefinition[x][y].floaterShiftX!=0 || gridDefinition[x][y].floaterShiftY!=0) {
		    		gridDefinition[x][y].needsRendering = true;
		    	}
	    		gridDefinition[x][y].beingAnimated = false;
	    		gridDefinition[x][y].floaterShiftX=0;
    			gridDefinition[x][y].floaterShiftY=0;
    			gridDefinition[x][y].floaterRotation=0f;	    		
	    	}
	    }
	        
    	invalidate();		
	}
	    
	/**
	 * Cached slots are recycled and the count is reset, but the image index fields held by squares
	 * are not, so callers must reload images before the next draw; onSizeChanged does so through
	 * refreshBoardState.
	 */
	public void clearAllBitmaps() {
        if (mBitmapBackground != null) { 
        	mBitmapBackground.recycle();
        	mBitmapBackground = null;
        }
        if (mBitmapBackground2 != null) { 
        	mBitmapBackground2.recycle();
        	mBitmapBackground2 = null;
        }        
        if (mBitmapForeground != null) { 
        	mBitmapForeground.recycle();
        	mBitmapForeground = null;
        }
		mBitmapCount = 0;
	    for (int i=0; i<getMaxBitmaps(); i++) {
	    	if (mBitmapArray[i] != null) {
	    		mBitmapArray[i].recycle();
	    		mBitmapArray[i] = null;
	    		mDrawableRefArray[i] = -1;
	    		mSquareTypeRefArray[i] = -1;
	    	}
	    }			
	}
	    
	/**
	 * Calls animationUpdate at once, so the first alpha is applied now and the next tick is
	 * scheduled. Example: 0 to 255 over 10 frames of 30 ms with frameRepeats 2 plays three 300 ms
	 * fades, the middle one in reverse.
	 */
	public void setupAnimation_Alpha(int startAlpha, int endAlpha, int frameType, int numFrames, int frameRepeats, int frameTime, boolean passive) {
		m_animationPassive = passive;
		if (passive) {
			viewAccessMode = MODE_GAMEPLAY;
		} else {
			viewAccessMode = MODE_ANIMATING;
		}
		m_animationType = ANIMATION_ALPHA;
        m_animateFrameType = frameType; //1=base tile, 2=highlight, 0=floater , 3=Extra Image
        m_animationFrameTime = frameTime;
        m_animateFrameRepeats = frameRepeats;
       	m_animationDirection = 1;
        m_animateDone=false;
        m_animateTimeStart = SystemClock.uptimeMillis();
        m_animateTimeDuration = (numFrames) * frameTime;
        m_animateAlphaStart = startAlpha;
        m_animateAlphaEnd = endAlpha;        
        animationUpdate();
	}	
    
	/**
	 * Like the alpha setup, the first scale is applied immediately; scales are centred on each
	 * square and apply only to squares drawn in the dynamic pass of onDraw.
	 */
	public void setupAnimation_Scale(float startScaleX, float startScaleY, float endScaleX, float endScaleY, int numFrames, int frameTime, boolean passive) {
		m_animationPassive = passive;
		if (passive) {
			viewAccessMode = MODE_GAMEPLAY;
		} else {
			viewAccessMode = MODE_ANIMATING;
		}
		m_animationType = ANIMATION_SCALE;
        m_animationFrameTime = frameTime;
        m_animateFrameRepeats=0;
        m_animationDirection = 1;
        m_animateDone=false;
        m_animateTimeStart = SystemClock.uptimeMillis();
        m_animateTimeDuration = (numFrames) * frameTime;
        m_animateScaleStartX = startScaleX;
        m_animateScaleStartY = startScaleY;
        m_animateScaleEndX = endScaleX;
        m_animateScaleEndY = endScaleY;
        animationUpdate();
	}	    	    
    
	/**
	 * Duration spans the frames after the first, plus frameOffset extra frame periods. Example: 5
	 * frames, offset 0, 40 ms gives 160 ms, and frame index 4 is reached exactly at the end.
	 */
	public void setupAnimation_Frame(int[] frameIDs, int frameOffset, int frameType, int frameRepeats, int frameTime, boolean passive) {
		m_animationPassive = passive;
		if (passive) {
			viewAccessMode = MODE_GAMEPLAY;
		} else {
			viewAccessMode = MODE_ANIMATING;
		}
		m_animationType = ANIMATION_FRAME; //actually means "play sequence" because this one is more complicated
        m_animateFrameType = frameType; //1=base tile, 2=highlight, 0=floater
        m_animationFrameTime = frameTime;
        m_animateFrameRepeats = frameRepeats;
        m_animateDone=false;
        m_animateTimeStart = SystemClock.uptimeMillis();
        m_animateTimeDuration = (frameIDs.length-1 + frameOffset) * frameTime;                                  
        m_animateFrameDrawableIDs = frameIDs;
        animationUpdate();
	}	    
	
    /**
     * One tick: computes progress, handles repeats, then either runs the completion branch or
     * advances every flagged square by animation type and schedules the next tick.
     */
    public void animationUpdate(){ 
    	long newtime;
    	float multiplier;
    	float rawMultiplier; //unclamped progress, used by the offset animation
        // Ticks arriving in any other mode do nothing and are not rescheduled, which ends the
        // loop.
        if (viewAccessMode==MODE_ANIMATING || (viewAccessMode==MODE_GAMEPLAY && m_animationPassive)) {
        	newtime = SystemClock.uptimeMillis();
        	// Progress as a fraction of the duration: 150 ms into a 300 ms run gives 0.5; the
        	// clamped copy stops at 1, while the offset type uses the raw value so delayed squares
        	// can still progress.
        	rawMultiplier = 1.0f * (newtime-m_animateTimeStart) / m_animateTimeDuration;
        	multiplier = rawMultiplier;
        	if (multiplier>1.0f) multiplier=1.0f;
        	
        	//check for repeat and handle
        	if (newtime>=m_animateTimeStart + m_animateTimeDuration 
        			&& m_animationType!=ANIMATION_MOVE 
        			&& m_animationType!=ANIMATION_MOVE_MULTI) {
        		// A repeat restarts the clock at the current time and flips the direction, so
        		// progress starts again near 0 and the done check below stays false.
        		boolean doRepeat=false;
        		if (m_animateFrameRepeats==-1) doRepeat=true;
        		if (m_animateFrameRepeats>0) {
        			m_animateFrameRepeats--;
        			doRepeat=true;
        		}
        		
        		if (doRepeat) {
        			m_animateDone=false;
                    m_animateTimeStart = newtime;
                    m_animationDirection=m_animationDirection * -1;
        			newtime = SystemClock.uptimeMillis();
        			multiplier = 1.0f * (newtime-m_animateTimeStart) / m_animateTimeDuration;
        			if (multiplier>1.0f) multiplier=1.0f; 
        		}
        	}
        	
        	
        	// Reached on the tick after the end was recorded; this branch never schedules another
        	// tick.
        	if (m_animateDone) {        
            	if (!m_animationPassive) {
	        		// The subclass applies the finished move and may start the next animation
	        		// inside gameSpecificGetNextAnimation.
	        		gameSpecificMakeMove(false);        		
	        		//Now you can make move and check game winning state
	        		//you should also update your animation data
	        		if (!gameSpecificGetNextAnimation()) {
	            		// The message what is the animation type, matching the
	            		// MESSAGE_ANIMATION_COMPLETE_* constant of the same value.
	            		mActivityHandler.sendMessage(mActivityHandler.obtainMessage(m_animationType));            		
	            		
	                	// With mTopLevelDealsWithEndAnimation set, the view stays in
	                	// MODE_ANIMATING and touch stays blocked until other code changes the
	                	// mode.
	                	if (!mTopLevelDealsWithEndAnimation) {
	                    viewAccessMode = MODE_GAMEPLAY;
	                    postAnimationRefreshBoardState(false);            			
	                	}
	            	}
	        		
	
            	} else {
            		
            		// Passive animations end without any game move; the mode is already gameplay
            		// unless it was changed meanwhile.
            		viewAccessMode = MODE_GAMEPLAY;
            		
            		if (mAutoRefreshAfterPassiveAnim) {
            			refreshBoardState(false);
            		}
            	}
            	
        	} else {
	            // The easing (sin(pi*m - pi/2) + 1) / 2 gives 0 at m=0, 0.5 at m=0.5 and 1 at m=1,
	            // slow at both ends. Example: span 60 at m=0.25 gives easing 0.146 and a shift of
	            // 8 after truncation.
	            if (m_animationType==ANIMATION_MOVE) {            	
	            	//special case handling for rotation of ghost piece (after a move)
	            	double easing = (Math.sin(multiplier * Math.PI - Math.PI/2) + 1.0) / 2.0;
	            	int spanX = m_animateMoveEndShiftX - m_animateMoveStartShiftX;
	            	int spanY = m_animateMoveEndShiftY - m_animateMoveStartShiftY;
	            	int renderXShift = (int) (spanX * easing);
	            	int renderYShift = (int) (spanY * easing);
	            	// Rotation is truncated to whole degrees by the int cast.
	            	int theRotationOffset = (int) ((m_animateRotateEnd - m_animateRotateStart) * easing);
	            	boolean floaterRotate = (m_animateRotateEnd-m_animateRotateStart) != 0f;
	            	if (Math.abs(renderXShift) > Math.abs(spanX)) renderXShift = spanX; //cut off at end
	            	if (Math.abs(renderYShift) > Math.abs(spanY)) renderYShift = spanY; //cut off at end              	            	            	            	
	            	
	            	// Rotating pieces pass true so setDragShift enlarges the repainted box to
	            	// cover the rotated drawing.
	            	setDragShift(m_animateMoveStartShiftX + renderXShift, m_animateMoveStartShiftY + renderYShift, m_animateRotateStart + theRotationOffset, (floaterRotate) ? true : false);
	            } else if (m_animationType==ANIMATION_MOVE_MULTI) {
	        		//special case handling for movement of ghost pieces only       		
	            	//as we already have beingAnimated flags set on the proper squares, and are doing nothing by the move, this becomes quite easy   
	            	int renderXShift, renderYShift;
	            	double easing = (Math.sin(multiplier * Math.PI - Math.PI/2) + 1.0) / 2.0;
	            	// Each flagged square moves from its own position by its own animShift, all in
	            	// step with the same easing.
	            	for (int i=0; i<importantSquares.length; i++) {
		        		if (importantSquares[i].beingAnimated) {
			            	renderXShift = (int) (importantSquares[i].animShiftX * easing);
			            	renderYShift = (int) (importantSquares[i].animShiftY * easing);
			            	if (Math.abs(renderXShift) > Math.abs(importantSquares[i].animShiftX)) renderXShift = importantSquares[i].animShiftX; //cut off at end
			            	if (Math.abs(renderYShift) > Math.abs(importantSquares[i].animShiftY)) renderYShift = importantSquares[i].animShiftY; //cut off at end
			            	setDragShift_Single(importantSquares[i], renderXShift, renderYShift, true); //note non zero handling
		        		}
		        	}
	            	
	            } else if (m_animationType==ANIMATION_MOVE_MULTI_OFFSET) {
	        		//special case handling for movement of ghost pieces only       		
	            	//as we already have beingAnimated flags set on the proper squares, and are doing nothing by the move, this becomes quite easy   
	            	int renderXShift, renderYShift;
	            	boolean tryFinished = true;
	            	for (int i=0; i<importantSquares.length; i++) {
		        		if (importantSquares[i].beingAnimated) {
		            		// Each square's offset, in hundredths of the duration, delays its
		            		// start: raw progress 0.7 with offset 20 gives 0.5, eased to 0.5.
		            		float calculatedSquareMult = rawMultiplier - (float) importantSquares[i].frameAnimOffset / 100f;
		            		if (calculatedSquareMult<0f) calculatedSquareMult = 0f; else if (calculatedSquareMult>1f) calculatedSquareMult = 1f;

		            		if (calculatedSquareMult<1f) tryFinished = false;
		            		
		            		double easing = (Math.sin(calculatedSquareMult * Math.PI - Math.PI/2) + 1.0) / 2.0;
		        			
			            	renderXShift = (int) (importantSquares[i].animShiftX * easing);
			            	renderYShift = (int) (importantSquares[i].animShiftY * easing);
			            	if (Math.abs(renderXShift) > Math.abs(importantSquares[i].animShiftX)) renderXShift = importantSquares[i].animShiftX; //cut off at end
			            	if (Math.abs(renderYShift) > Math.abs(importantSquares[i].animShiftY)) renderYShift = importantSquares[i].animShiftY; //cut off at end
			            	setDragShift_Single(importantSquares[i], renderXShift, renderYShift, true); //note non zero handling
		        		}
		        	}
	            	// A zero duration makes the done check below true on this tick; otherwise
	            	// newtime is zeroed so that check fails even after the nominal duration has
	            	// passed.
	            	if (tryFinished) m_animateTimeDuration = 0;
	            	else newtime = 0; //keep running until every square has arrived
	            		              	
	            } else if (m_animationType==ANIMATION_MOVE_MULTI_SHIFT) {         	            	          	           	
	            	//special case handling for shifting of tiles 
	            	int renderXShift, renderYShift;
	            	// The drawn offset is animStart plus the eased share of animShift, so a square
	            	// flagged by setBeingAnimated_FromTo_Reverse slides from the other square into
	            	// its own place.
	            	double easing = (Math.sin(multiplier * Math.PI - Math.PI/2) + 1.0) / 2.0;
	            	for (int i=0; i<importantSquares.length; i++) {
		        		if (importantSquares[i].beingAnimated) {
			            	renderXShift = (int) (importantSquares[i].animShiftX * easing);
			            	renderYShift = (int) (importantSquares[i].animShiftY * easing);
			            	if (Math.abs(renderXShift) > Math.abs(importantSquares[i].animShiftX)) renderXShift = importantSquares[i].animShiftX; //cut off at end
			            	if (Math.abs(renderYShift) > Math.abs(importantSquares[i].animShiftY)) renderYShift = importantSquares[i].animShiftY; //cut off at end
			            	setDragShift_Single(importantSquares[i], importantSquares[i].animStartX + renderXShift, importantSquares[i].animStartY + renderYShift, true); //note non zero handling
		        		}
		        	}
	            	
	            } else if (m_animationType==ANIMATION_MOVE_DROP) {
	            	// Frames are counted from the start minus each square's frameAnimOffset, and
	            	// distance is (frames*scaler) squared. Example: 200 ms at 20 ms per frame,
	            	// offset 5, scaler 2 gives 5 frames and 100 px; once the start plus that
	            	// reaches the end offset the square snaps to the end.
	            	boolean allDown=true;
	            	int myFrame, renderYShift;
	        		for (int i=0; i<importantSquares.length; i++) {
	            		if (importantSquares[i].beingAnimated) {
	            			
	                    	myFrame = (int) ((newtime-m_animateTimeStart) / m_animationFrameTime) - importantSquares[i].frameAnimOffset;
	                    	if (myFrame<0) myFrame=0;
	                    	
	            			renderYShift = (int) ((myFrame * m_animateMoveDropSpeedScaler) * (myFrame * m_animateMoveDropSpeedScaler)); 
	    	            	if (m_animateMoveStartShiftY + renderYShift >= m_animateMoveEndShiftY) {
	    	            		setDragShift_Single(importantSquares[i], 
	    	            				m_animateMoveStartShiftX, m_animateMoveEndShiftY, true);
	    	            	} else {
	    	            		allDown = false;
	    	            		// Passing false makes setDragShift_Single skip a square whose
	    	            		// offset is still (0,0), avoiding a repaint before it starts
	    	            		// falling.
	    	            		setDragShift_Single(importantSquares[i], 
	    	            				m_animateMoveStartShiftX, m_animateMoveStartShiftY + renderYShift, false); //note non zero handling
	    	            	}
	    	            }            	          		
	            	}
	        		if (allDown) m_animateTimeDuration = 0;
	            	
	            } else if (m_animationType==ANIMATION_FRAME) { //NB: DO NOT invalidate() here
	            	// Frame index is elapsed frames plus each square's frameAnimOffset; indexes
	            	// outside the array leave the square unchanged. The load methods repaint only
	            	// when the image index changes, and any frame type other than base or
	            	// highlight loads a floater.
	            	int newFrame = 0;
	            	for (int i=0; i<importantSquares.length; i++) {
	            		if (importantSquares[i].beingAnimated) {
	            			newFrame = (int) ((newtime-m_animateTimeStart) / m_animationFrameTime)
	            					 + importantSquares[i].frameAnimOffset;
		            		if (newFrame>=0 && newFrame<m_animateFrameDrawableIDs.length) { 
		            			if (m_animateFrameType==ANIMATION_FRAME_BASE) {
		            				loadBaseImage(importantSquares[i].id, m_animateFrameDrawableIDs[newFrame], Bitmap.Config.ARGB_8888);
		            			} else if (m_animateFrameType==ANIMATION_FRAME_HIGHLIGHT) {
		            				loadHighlightImage(importantSquares[i].id, m_animateFrameDrawableIDs[newFrame]);
		            			} else {
		            				// Reloading the floater keeps the square's floaterTypeID, and
		            				// a changed image resets floaterAlpha to 255.
		            				loadFloaterImage(importantSquares[i].id, m_animateFrameDrawableIDs[newFrame], importantSquares[i].floaterTypeID, Bitmap.Config.ARGB_8888);
		            			}
		            		}     	          		
		            	}
	            	}
	
	            } else if (m_animationType==ANIMATION_ALPHA) {
	            	
	            	// Example: fading 0 to 255 at progress 0.4 gives 102; with the direction
	            	// reversed it gives 0 + 255 - 102 = 153.
	            	short newAlpha;
	            	int range=m_animateAlphaEnd - m_animateAlphaStart;
	            	int alphaShift = (int) (multiplier * range);
	            	newAlpha = (short) (m_animateAlphaStart + alphaShift);
	            	if (m_animationDirection==-1) newAlpha = (short) (m_animateAlphaStart + range - alphaShift);
	            	for (int i=0; i<importantSquares.length; i++) {
	            		if (importantSquares[i].beingAnimated) {
	            			
	            			// Type extra sets extraAlpha, and any type other than base, extra or
	            			// highlight sets floaterAlpha; only each square's own rectangle is
	            			// repainted.
	            			if (m_animateFrameType==ANIMATION_FRAME_BASE) {
	            				importantSquares[i].baseAlpha = newAlpha;
		            		} else if (m_animateFrameType==ANIMATION_FRAME_EXTRA) {
		            			importantSquares[i].extraAlpha = newAlpha;
		            		} else if (m_animateFrameType==ANIMATION_FRAME_HIGHLIGHT) {
			            		importantSquares[i].highlightAlpha = newAlpha;
			            	} else {
		            			importantSquares[i].floaterAlpha = newAlpha;
		            		}     	          		
	            			invalidate(importantSquares[i].posX,importantSquares[i].posY,importantSquares[i].posX+importantSquares[i].sizeX,importantSquares[i].posY+importantSquares[i].sizeY);
		            	}
	            	}
	            	
	            } else if (m_animationType==ANIMATION_SCALE) {
	            	
	            	// Scale is linear in progress and ignores the repeat direction.
	            	float newScaleX = m_animateScaleStartX + (m_animateScaleEndX-m_animateScaleStartX) * multiplier;
	            	float newScaleY = m_animateScaleStartY + (m_animateScaleEndY-m_animateScaleStartY) * multiplier;
	            	for (int i=0; i<importantSquares.length; i++) {
	            		if (importantSquares[i].beingAnimated) {
	            			importantSquares[i].scaleX= newScaleX;
	            			importantSquares[i].scaleY= newScaleY;
		            		invalidate(importantSquares[i].posX,importantSquares[i].posY,importantSquares[i].posX+importantSquares[i].sizeX,importantSquares[i].posY+importantSquares[i].sizeY);
		            	}
	            	}
	            	
	            }
	            
	            // Only the frame branch reschedules; the next tick's done check or repeat logic
	            // decides what follows.
	            if (mRedrawHandler != null)
	            	mRedrawHandler.sleep(m_animationFrameTime);
        	}
            
            // Recorded after the frame was drawn, so the final frame is always shown once before
            // completion runs.
            if (newtime>=m_animateTimeStart + m_animateTimeDuration) m_animateDone=true;
        }           	
    }
    
	/**
	 * -1 clears the custom image. Otherwise the bitmap is fetched or created at the square's
	 * custom size, and the square is repainted only if its slot index actually changes. If the
	 * cache is full or the square is missing, nothing changes.
	 */
	public void loadCustomImage(int pieceID, int imageID, Bitmap.Config bitmapConfig) {
		if (imageID==-1) {
			GridSquareBase myPiece = getSquare(pieceID);
			if (myPiece==null) return;
			myPiece.customImageID=-1;
			myPiece.needsRendering=true;
    		invalidate(myPiece.posX,myPiece.posY,myPiece.posX+myPiece.sizeX,myPiece.posY+myPiece.sizeY);
			return;
		}
		int theIndex = getBitmapIndex(pieceID, imageID, bitmapConfig, false, true);
    	if (theIndex==-1) return;
    	GridSquareBase myPiece = getSquare(pieceID);
		if (myPiece==null) return;
    	if (myPiece.customImageID==theIndex) return;
		myPiece.customImageID=(short) theIndex;
		myPiece.needsRendering=true;
		invalidate(myPiece.posX,myPiece.posY,myPiece.posX+myPiece.sizeX,myPiece.posY+myPiece.sizeY);
	}
	
	/**
	 * Same flow as loadCustomImage, sized by the square's extra size.
	 */
	public void loadExtraImage(int pieceID, int imageID, Bitmap.Config bitmapConfig) {
		if (imageID==-1) {
			GridSquareBase myPiece = getSquare(pieceID);
			if (myPiece==null) return;
			myPiece.extraImageID=-1;
			myPiece.needsRendering=true;
    		invalidate(myPiece.posX,myPiece.posY,myPiece.posX+myPiece.sizeX,myPiece.posY+myPiece.sizeY);
			return;
		}
		int theIndex = getBitmapIndex(pieceID, imageID, bitmapConfig, true, false);
    	if (theIndex==-1) return;
    	GridSquareBase myPiece = getSquare(pieceID);
		if (myPiece==null) return;
    	if (myPiece.extraImageID==theIndex) return;
		myPiece.extraImageID=(short) theIndex;
		myPiece.needsRendering=true;
		invalidate(myPiece.posX,myPiece.posY,myPiece.posX+myPiece.sizeX,myPiece.posY+myPiece.sizeY);
	}
	
	/**
	 * Same flow, but the cached bitmap is cropped from the supplied bitmap instead of drawn from a
	 * resource; imageID acts only as the cache key.
	 */
	public void loadExtraImage_Custom(int pieceID, int imageID, Bitmap resizedBitmap) {
		if (imageID==-1) {
			GridSquareBase myPiece = getSquare(pieceID);
			if (myPiece==null) return;
			myPiece.extraImageID=-1;
			myPiece.needsRendering=true;
    		invalidate(myPiece.posX,myPiece.posY,myPiece.posX+myPiece.sizeX,myPiece.posY+myPiece.sizeY);
			return;
		}
		int theIndex = getBitmapIndex_Custom(pieceID, imageID, true, resizedBitmap);
    	if (theIndex==-1) return;
    	GridSquareBase myPiece = getSquare(pieceID);
		if (myPiece==null) return;
    	if (myPiece.extraImageID==theIndex) return;
		myPiece.extraImageID=(short) theIndex;
		myPiece.needsRendering=true;
		invalidate(myPiece.posX,myPiece.posY,myPiece.posX+myPiece.sizeX,myPiece.posY+myPiece.sizeY);
	}
    	
	/**
	 * Same flow for the base layer, sized to the square.
	 */
	public void loadBaseImage(int pieceID, int imageID, Bitmap.Config bitmapConfig) {
		if (imageID==-1) {
			GridSquareBase myPiece = getSquare(pieceID);
			if (myPiece==null) return;
			myPiece.baseImageID=-1;
			myPiece.needsRendering=true;
    		invalidate(myPiece.posX,myPiece.posY,myPiece.posX+myPiece.sizeX,myPiece.posY+myPiece.sizeY);
			return;
		}
    	int theIndex = getBitmapIndex(pieceID, imageID, bitmapConfig, false, false);
    	if (theIndex==-1) return;
    	GridSquareBase myPiece = getSquare(pieceID);
		if (myPiece==null) return;
    	if (myPiece.baseImageID==theIndex) return;
		myPiece.baseImageID=(short) theIndex;
		myPiece.needsRendering=true;
		invalidate(myPiece.posX,myPiece.posY,myPiece.posX+myPiece.sizeX,myPiece.posY+myPiece.sizeY);
	}
	
	/**
	 * -1 clears both floaterImageID and floaterTypeID. Returns null when the cache is full, and
	 * the square otherwise, so callers can check it; a changed image or type resets floaterAlpha
	 * to 255.
	 */
	public GridSquareBase loadFloaterImage(int pieceID, int imageID, short pieceType, Bitmap.Config bitmapConfig) {
		if (imageID==-1) {
			GridSquareBase myPiece = getSquare(pieceID);
			if (myPiece==null) return myPiece;
			myPiece.floaterImageID=-1;
			myPiece.floaterTypeID=-1;
			myPiece.needsRendering=true;
    		invalidate(myPiece.posX,myPiece.posY,myPiece.posX+myPiece.sizeX,myPiece.posY+myPiece.sizeY);
			return myPiece;
		}
    	int theIndex = getBitmapIndex(pieceID, imageID, bitmapConfig, false, false);
    	if (theIndex==-1) return null;
    	GridSquareBase myPiece = getSquare(pieceID);    	
		if (myPiece==null) return myPiece; //returned so that animations can check the square
    	if (myPiece.floaterImageID==theIndex && myPiece.floaterTypeID==pieceType) {
    		return myPiece;
    	}
		myPiece.floaterImageID=(short) theIndex;
		myPiece.floaterTypeID=pieceType;
		myPiece.needsRendering=true;
		myPiece.floaterAlpha=255;
		invalidate(myPiece.posX,myPiece.posY,myPiece.posX+myPiece.sizeX,myPiece.posY+myPiece.sizeY);
		return myPiece;
	}
	
	/**
	 * Highlights are always cached as ARGB_8888, sized to the square.
	 */
	public void loadHighlightImage(int pieceID, int imageID) {
		if (imageID==-1) {
			GridSquareBase myPiece = getSquare(pieceID);
			if (myPiece==null) return;
			myPiece.highlightImageID=-1;
			myPiece.needsRendering=true;
    		invalidate(myPiece.posX,myPiece.posY,myPiece.posX+myPiece.sizeX,myPiece.posY+myPiece.sizeY);
			return;
		}
    	int theIndex = getBitmapIndex(pieceID, imageID, Bitmap.Config.ARGB_8888, false, false);
    	if (theIndex==-1) return;
    	GridSquareBase myPiece = getSquare(pieceID);
		if (myPiece==null) return; 
    	if (myPiece.highlightImageID==theIndex) return;
		myPiece.highlightImageID=(short) theIndex;
		myPiece.needsRendering=true;
		invalidate(myPiece.posX,myPiece.posY,myPiece.posX+myPiece.sizeX,myPiece.posY+myPiece.sizeY);
	}	
	
	/**
	 * Same flow for the overlay layer, which onDraw draws at the unshifted square position.
	 */
	public void loadOverlayImage(int pieceID, int imageID, Bitmap.Config bitmapConfig) {
		if (imageID==-1) {
			GridSquareBase myPiece = getSquare(pieceID);
			if (myPiece==null) return;
			myPiece.overlayImageID=-1;
			myPiece.needsRendering=true;
    		invalidate(myPiece.posX,myPiece.posY,myPiece.posX+myPiece.sizeX,myPiece.posY+myPiece.sizeY);
			return;
		}
    	int theIndex = getBitmapIndex(pieceID, imageID, bitmapConfig, false, false);
    	if (theIndex==-1) return;
    	GridSquareBase myPiece = getSquare(pieceID);
		if (myPiece==null) return;
    	if (myPiece.overlayImageID==theIndex) return;
		myPiece.overlayImageID=(short) theIndex;
		myPiece.needsRendering=true;
		invalidate(myPiece.posX,myPiece.posY,myPiece.posX+myPiece.sizeX,myPiece.posY+myPiece.sizeY);
	}	

	/**
	 * Same flow, setting overlay2ImageID.
	 */
	public void loadOverlay2Image(int pieceID, int imageID, Bitmap.Config bitmapConfig) {
		if (imageID==-1) {
			GridSquareBase myPiece = getSquare(pieceID);
			if (myPiece==null) return;
			myPiece.overlay2ImageID=-1;
			myPiece.needsRendering=true;
    		invalidate(myPiece.posX,myPiece.posY,myPiece.posX+myPiece.sizeX,myPiece.posY+myPiece.sizeY);
			return;
		}
    	int theIndex = getBitmapIndex(pieceID, imageID, bitmapConfig, false, false);
    	if (theIndex==-1) return;
    	GridSquareBase myPiece = getSquare(pieceID);
		if (myPiece==null) return;
    	if (myPiece.overlay2ImageID==theIndex) return;
		myPiece.overlay2ImageID=(short) theIndex;
		myPiece.needsRendering=true;
		invalidate(myPiece.posX,myPiece.posY,myPiece.posX+myPiece.sizeX,myPiece.posY+myPiece.sizeY);
	}	
	
	/**
	 * Runs only once per bitmap lifetime and only after layout has set the grid size; the drawable
	 * is stretched to the whole grid, with dimensions swapped when rotated.
	 */
	public void loadBackgroundImage(int bitmapRef) {
		if (mBitmapBackground!=null) return; //only do once!
		if (mGridHeight==0 || mGridWidth==0) return; //checking
		
		// put the drawable on the canvas
		Drawable drawable = getContext().getResources().getDrawable(bitmapRef);
		if (mRotate90Degrees) {
			mBitmapBackground = Bitmap.createBitmap(mGridHeight, mGridWidth, Bitmap.Config.ARGB_8888);
			Canvas myBmpCanvas = new Canvas(mBitmapBackground);
			drawable.setBounds(0, 0, mGridHeight, mGridWidth);
			drawable.draw(myBmpCanvas);
		} else {
			mBitmapBackground = Bitmap.createBitmap(mGridWidth, mGridHeight, Bitmap.Config.ARGB_8888);
			Canvas myBmpCanvas = new Canvas(mBitmapBackground);
			drawable.setBounds(0, 0, mGridWidth, mGridHeight);
			drawable.draw(myBmpCanvas);
		}
	}	
	
	/**
	 * Second background layer, drawn over the first with the same rules.
	 */
	public void loadBackground2Image(int bitmapRef) {
		if (mBitmapBackground2!=null) return; //only do once!
		if (mGridHeight==0 || mGridWidth==0) return; //checking
		
		// put the drawable on the canvas
		Drawable drawable = getContext().getResources().getDrawable(bitmapRef);
		if (mRotate90Degrees) {
			mBitmapBackground2 = Bitmap.createBitmap(mGridHeight, mGridWidth, Bitmap.Config.ARGB_8888);
			Canvas myBmpCanvas = new Canvas(mBitmapBackground2);
			drawable.setBounds(0, 0, mGridHeight, mGridWidth);
			drawable.draw(myBmpCanvas);
		} else {
			mBitmapBackground2 = Bitmap.createBitmap(mGridWidth, mGridHeight, Bitmap.Config.ARGB_8888);
			Canvas myBmpCanvas = new Canvas(mBitmapBackground2);
			drawable.setBounds(0, 0, mGridWidth, mGridHeight);
			drawable.draw(myBmpCanvas);
		}
	}		
	

	/**
	 * RGB_565 has no alpha channel, so transparent parts of the drawable are not kept.
	 */
	public void loadBackgroundImage_NoAlpha(int bitmapRef) {
		if (mBitmapBackground!=null) return; //only do once!
		if (mGridHeight==0 || mGridWidth==0) return; //checking
		
		// put the drawable on the canvas
		Drawable drawable = getContext().getResources().getDrawable(bitmapRef);
		if (mRotate90Degrees) {
			mBitmapBackground = Bitmap.createBitmap(mGridHeight, mGridWidth, Bitmap.Config.RGB_565);
			Canvas myBmpCanvas = new Canvas(mBitmapBackground);
			drawable.setBounds(0, 0, mGridHeight, mGridWidth);
			drawable.draw(myBmpCanvas);
		} else {
			mBitmapBackground = Bitmap.createBitmap(mGridWidth, mGridHeight, Bitmap.Config.RGB_565);
			Canvas myBmpCanvas = new Canvas(mBitmapBackground);
			drawable.setBounds(0, 0, mGridWidth, mGridHeight);
			drawable.draw(myBmpCanvas);
		}
	}	
	
	/**
	 * ARGB_4444 keeps alpha at lower colour depth.
	 */
	public void loadBackgroundImage_LowQual(int bitmapRef) {
		if (mBitmapBackground!=null) return; //only do once!
		if (mGridHeight==0 || mGridWidth==0) return; //checking
		
		// put the drawable on the canvas
		Drawable drawable = getContext().getResources().getDrawable(bitmapRef);
		if (mRotate90Degrees) {
			mBitmapBackground = Bitmap.createBitmap(mGridHeight, mGridWidth, Bitmap.Config.ARGB_4444);
			Canvas myBmpCanvas = new Canvas(mBitmapBackground);
			drawable.setBounds(0, 0, mGridHeight, mGridWidth);
			drawable.draw(myBmpCanvas);
		} else {
			mBitmapBackground = Bitmap.createBitmap(mGridWidth, mGridHeight, Bitmap.Config.ARGB_4444);
			Canvas myBmpCanvas = new Canvas(mBitmapBackground);
			drawable.setBounds(0, 0, mGridWidth, mGridHeight);
			drawable.draw(myBmpCanvas);
		}
	}	
	
	/**
	 * Drawn last in onDraw, over every square, at full alpha.
	 */
	public void loadForegroundImage(int bitmapRef) {
		if (mBitmapForeground!=null) return; //only do once!
		if (mGridHeight==0 || mGridWidth==0) return; //checking
		
		// put the drawable on the canvas
		Drawable drawable = getContext().getResources().getDrawable(bitmapRef);
		if (mRotate90Degrees) {
			mBitmapForeground = Bitmap.createBitmap(mGridHeight, mGridWidth, Bitmap.Config.ARGB_8888);
			Canvas myBmpCanvas = new Canvas(mBitmapForeground);
			drawable.setBounds(0, 0, mGridHeight, mGridWidth);
			drawable.draw(myBmpCanvas);
		} else {
			mBitmapForeground = Bitmap.createBitmap(mGridWidth, mGridHeight, Bitmap.Config.ARGB_8888);
			Canvas myBmpCanvas = new Canvas(mBitmapForeground);						
			drawable.setBounds(0, 0, mGridWidth, mGridHeight);
			drawable.draw(myBmpCanvas);
		}
	}	
	
	/**
	 * Same as loadForegroundImage, using ARGB_4444.
	 */
	public void loadForegroundImage_LowQual(int bitmapRef) {
		if (mBitmapForeground!=null) return; //only do once!
		if (mGridHeight==0 || mGridWidth==0) return; //checking
		
		// put the drawable on the canvas
		Drawable drawable = getContext().getResources().getDrawable(bitmapRef);
		if (mRotate90Degrees) {
			mBitmapForeground = Bitmap.createBitmap(mGridHeight, mGridWidth, Bitmap.Config.ARGB_4444);
			Canvas myBmpCanvas = new Canvas(mBitmapForeground);
			drawable.setBounds(0, 0, mGridHeight, mGridWidth);
			drawable.draw(myBmpCanvas);
		} else {
			mBitmapForeground = Bitmap.createBitmap(mGridWidth, mGridHeight, Bitmap.Config.ARGB_4444);
			Canvas myBmpCanvas = new Canvas(mBitmapForeground);						
			drawable.setBounds(0, 0, mGridWidth, mGridHeight);
			drawable.draw(myBmpCanvas);
		}
	}	
	
	//old specified image size method
	public int getBitmapIndex(int width, int height, int drawableRef) {
		for (int i=0; i<mBitmapCount; i++) {
			if (mDrawableRefArray[i] == drawableRef) return i;
		}
		
		if (mBitmapCount<getMaxBitmaps()) {
			Drawable drawable = getContext().getResources().getDrawable(drawableRef);
			Bitmap myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas myBmpCanvas = new Canvas(myBitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(myBmpCanvas);
			mBitmapArray[mBitmapCount] = myBitmap;
			mDrawableRefArray[mBitmapCount]=drawableRef;
			mBitmapCount++;
			return mBitmapCount-1;
		}
			
		return -1; //no space left or error
	}
	
	/**
	 * The cache key is the drawable id alone, so a drawable already cached at another size is
	 * returned at that size. On a miss the bitmap is sized to the square's extra size, custom size
	 * or own size, in that priority; -1 means the square is missing or the cache is full.
	 */
	public int getBitmapIndex(int pieceID, int drawableRef, Bitmap.Config bitmapConfig, boolean extraBitmap, boolean customBitmap) {
		for (int i=0; i<mBitmapCount; i++) {
			if (mDrawableRefArray[i] == drawableRef) return i;
		}
		
		if (mBitmapCount<getMaxBitmaps()) {
			GridSquareBase thePiece = getSquare(pieceID);
			if (thePiece==null) return -1;
			Drawable drawable = getContext().getResources().getDrawable(drawableRef);
			short theWidth=thePiece.sizeX, theHeight=thePiece.sizeY;
			if (extraBitmap) {
				theWidth=thePiece.extraSizeX;
				theHeight=thePiece.extraSizeY;
			} else if (customBitmap) {
				theWidth=thePiece.customSizeX;
				theHeight=thePiece.customSizeY;
			}
			Bitmap myBitmap = Bitmap.createBitmap(theWidth, theHeight, bitmapConfig);
			Canvas myBmpCanvas = new Canvas(myBitmap);
			drawable.setBounds(0, 0, theWidth, theHeight);
			drawable.draw(myBmpCanvas);
			mBitmapArray[mBitmapCount] = myBitmap;
			mDrawableRefArray[mBitmapCount]=drawableRef;
			mBitmapCount++;
			return mBitmapCount-1;
		}
			
		return -1; //no space left or error
	}
	
	/**
	 * Scales to cover the square, then crops the centre. Example: a 400x200 source (aspect 2) for
	 * a 100x100 square is scaled to 200x100 and cropped from x=50.
	 */
	public int getBitmapIndex_Custom(int pieceID, int drawableRef, boolean extraBitmap, Bitmap sourceBitmap) {
		//drawable (image) ID should be unique across custom and non-custom
		for (int i=0; i<mBitmapCount; i++) {
			if (mDrawableRefArray[i] == drawableRef) return i;
		}
		
		if (mBitmapCount<getMaxBitmaps()) {
			GridSquareBase thePiece = getSquare(pieceID);
			if (thePiece==null) return -1;
			short theWidth=thePiece.sizeX, theHeight=thePiece.sizeY;
			if (extraBitmap) {
				theWidth=thePiece.extraSizeX;
				theHeight=thePiece.extraSizeY;
			}
			Bitmap scaledBitmap = null;
			Bitmap croppedBitmap = null;
			float bitmapAspect = (float) sourceBitmap.getWidth() / (float) sourceBitmap.getHeight();
			float pieceAspect = (float) theWidth / (float) theHeight;
			int mCX=0, mCY=0;
			if (bitmapAspect>pieceAspect) {  //wider than the square: crop left and right
				int newWidth = (int) (1f * bitmapAspect * theHeight);
				scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, newWidth, theHeight, false);
				mCX = (newWidth-theWidth) / 2;
				if (mCX<=0) mCX=0;			
			} else { //taller than the square: crop top and bottom
				int newHeight = (int) (1f * theWidth / bitmapAspect);
				scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, theWidth, newHeight, false);
				mCY = (newHeight-theHeight) / 2;
				if (mCY<=0) mCY=0;
			}
			croppedBitmap = Bitmap.createBitmap(scaledBitmap, mCX, mCY, theWidth, theHeight, null, false);
			
			mBitmapArray[mBitmapCount] = croppedBitmap;
			mDrawableRefArray[mBitmapCount]=drawableRef;
			mBitmapCount++;
			return mBitmapCount-1;
		}
			
		return -1; //no space left or error
	}
		
	/**
	 * Lookup only; never creates a bitmap.
	 */
	public int getBitmapIndex_noCreate(int drawableRef) {		
		for (int i=0; i<mBitmapCount; i++) {
			if (mDrawableRefArray[i] == drawableRef) return i;
		}		
		return -1; //not found
	}

	/**
	 * Builds one square per entry, indexed [y][x], and passes each square its column and row.
	 */
	public void defineGrid(short[][] imageIDs, short[][] widthArrayX, short[][] widthArrayY) {
		//note that the order of refresh means the squares with higher image id (in the array) will be over the top
		gridDefinition = new GridSquareBase[imageIDs.length][]; //this initializes the size of the first dimension of the array 
	    for(int y = 0; y < imageIDs.length; y++) {
	    	gridDefinition[y] = new GridSquareBase[imageIDs[y].length]; //this initializes the size of the second dimension of the array
	    }
		for (int y=0; y<imageIDs.length; y++) {
			for (int x=0; x<imageIDs[y].length; x++) {
	            gridDefinition[y][x] = new GridSquareBase(imageIDs[y][x], (short)x, (short)y, widthArrayX[y][x], widthArrayY[y][x]);
	        }		
		}
	}
	
	/**
	 * Each setter requires an array with the same shape as gridDefinition and writes it square by
	 * square.
	 */
	public void setGridIDs(short[][] gridIDs) {
		for (int y=0; y<gridDefinition.length; y++)
			for (int x=0; x<gridDefinition[y].length; x++) {
	            gridDefinition[y][x].id = gridIDs[y][x];
	        }		
	}

	/**
	 * Estate values are relative sizes; refreshGridPositions scales them to pixels using totals
	 * taken from row 0 and column 0.
	 */
	public void setGridEstateX(short[][] gridEstateX) {
		for (int y=0; y<gridDefinition.length; y++)
			for (int x=0; x<gridDefinition[y].length; x++) {
	            gridDefinition[y][x].estateX = gridEstateX[y][x];
	        }		
	}
	
	public void setGridEstateY(short[][] gridEstateY) {
		for (int y=0; y<gridDefinition.length; y++)
			for (int x=0; x<gridDefinition[y].length; x++) {
	            gridDefinition[y][x].estateY = gridEstateY[y][x];
	        }		
	}	
	
	/**
	 * Writes cache slot indexes directly, without loading bitmaps.
	 */
	public void setGridBackImages(short[][] gridBackImages) {
		for (int y=0; y<gridDefinition.length; y++)
			for (int x=0; x<gridDefinition[y].length; x++) {
	            gridDefinition[y][x].baseImageID = gridBackImages[y][x];
	        }		
	}
	
	public void setGridFloatImages(short[][] gridFloatImages) {
		for (int y=0; y<gridDefinition.length; y++)
			for (int x=0; x<gridDefinition[y].length; x++) {
	            gridDefinition[y][x].floaterImageID = gridFloatImages[y][x];
	        }		
	}
	
	/**
	 * Repaints each square's rectangle through invalidate, leaving actual drawing to the next
	 * onDraw.
	 */
	public void clearGridSquareTempData() {
		//this should not clear the drawableID's - invalidate is used so no render is forced here
		for (int y=0; y<gridDefinition.length; y++)
			for (int x=0; x<gridDefinition[y].length; x++) {
				gridDefinition[y][x].clearGridSquare_Temporary();
				invalidate(gridDefinition[y][x].posX,gridDefinition[y][x].posY,gridDefinition[y][x].posX+gridDefinition[y][x].sizeX,gridDefinition[y][x].posY+gridDefinition[y][x].sizeY);
	        }		
	}
	
	public void clearBeingAnimated() {
		//allows you to deal with all the states on a case by case basis in your subclass!
		for (int y=0; y<gridDefinition.length; y++)
			for (int x=0; x<gridDefinition[y].length; x++) {
				gridDefinition[y][x].beingAnimated = false;
	        }		
	}	
	
	/**
	 * Linear scan in row-major order; the first square with a matching id wins, and null means
	 * none. Every image loader calls this.
	 */
	public GridSquareBase getSquare(int pieceID) {	    
		for (int y=0; y<gridDefinition.length; y++)
			for (int x=0; x<gridDefinition[y].length; x++) {
	            if (gridDefinition[y][x].id == pieceID) return gridDefinition[y][x];
	        }
	    return null;
	}
	
	/**
	 * The offset's unit depends on the animation: frames for frame and drop types, hundredths of
	 * the duration for the multi-offset type.
	 */
	public void setFrameAnimOffset_SquareID(int pieceID, int frameOffset) {	    
		GridSquareBase thePiece = getSquare(pieceID);
		if (thePiece==null) return;
		thePiece.frameAnimOffset = (short) frameOffset;
	}	
	
	/**
	 * Toggles only while something is highlighted; returns the resulting selection state.
	 */
	public boolean toggleSelectPiece() {
		if (mHighlightedID>=0) mPieceSelected = !mPieceSelected;
		return mPieceSelected;
	}
	
	public void setBeingAnimated_SquareID(int pieceID) {	    
		GridSquareBase thePiece = getSquare(pieceID);
		if (thePiece==null) return;
		thePiece.beingAnimated = true;
	}

	/**
	 * Shift is the distance from the current position to an absolute point: posX 100 with destX
	 * 160 gives 60.
	 */
	public void setBeingAnimated_FromToXY(int pieceID, int destX, int destY) {	    
		GridSquareBase thePiece = getSquare(pieceID);
		if (thePiece==null) return;
		thePiece.beingAnimated = true;
		thePiece.animStartX = thePiece.posX;
		thePiece.animStartY = thePiece.posY;			
		thePiece.animShiftX = (short) (destX - thePiece.posX);
		thePiece.animShiftY = (short) (destY - thePiece.posY);
	}	
	
	/**
	 * Start and destination are both absolute; posX and posY are left unchanged.
	 */
	public void setBeingAnimated_FromXYToXY(int pieceID, int fromX, int fromY, int destX, int destY) {	    
		GridSquareBase thePiece = getSquare(pieceID);
		if (thePiece==null) return;
		thePiece.beingAnimated = true;
		thePiece.animStartX = (short) fromX;
		thePiece.animStartY = (short) fromY;			
		thePiece.animShiftX = (short) (destX - thePiece.animStartX);
		thePiece.animShiftY = (short) (destY - thePiece.animStartY);
	}
	
	public void setBeingAnimated_FromTo(int pieceID, int destID) {	    
		GridSquareBase thePiece = getSquare(pieceID);
		if (thePiece==null) return;
		GridSquareBase theDest = getSquare(destID);
		if (theDest==null) return;
		thePiece.beingAnimated = true;
		thePiece.animStartX = thePiece.posX;
		thePiece.animStartY = thePiece.posY;			
		thePiece.animShiftX = (short) (theDest.posX - thePiece.posX);
		thePiece.animShiftY = (short) (theDest.posY - thePiece.posY);
	}	
	
	//old ANIMATION_MOVE
	public void setupAnimation(int startX, int startY, int endX, int endY, float startAngle, float endAngle, int numFrames, int frameTime) {
        viewAccessMode = MODE_ANIMATING;
        m_animationPassive = false;     
        m_animationType = ANIMATION_MOVE;
        m_animationFrameTime = frameTime;
        m_animateFrameRepeats=0;
        
        m_animateMoveStartShiftX = startX;
        m_animateMoveStartShiftY = startY;
		m_animateMoveEndShiftX = endX;
		m_animateMoveEndShiftY = endY;
        
		m_animateRotateStart = startAngle;
		m_animateRotateEnd = endAngle;
		
        m_animateDone=false;
        m_animateTimeStart = SystemClock.uptimeMillis();
        m_animateTimeDuration = (numFrames) * frameTime;                                  
        
        if (mRedrawHandler != null)
        	mRedrawHandler.sleep(m_animationFrameTime);
	}		

	//shifts all animated squares together
	public void setDragShift(int shiftX, int shiftY, float theta, boolean allowZero) {
        int minxbox = 9999, maxxbox = 0, minybox = 9999, maxybox = 0;
		for(int i = 0; i < importantSquares.length; i++) {
			
			if(importantSquares[i].beingAnimated) {
                //calc affected render area
                int myposx = importantSquares[i].posX, myposy = importantSquares[i].posY;
	            int mysizex = importantSquares[i].sizeX, mysizey = importantSquares[i].sizeY;
				
	          	//rotated items need a larger square area around the piece
	            if (allowZero) {    
	            	int bubbleSize = (mysizex > mysizey ? mysizex : mysizey) * 10 / 7;
	            	myposx -= (bubbleSize - mysizex) / 2;
	            	myposy -= (bubbleSize - mysizey) / 2;
	            	mysizex = bubbleSize;
	            	mysizey = mysizex;
	            }

                //include the current area
	            if ((myposx + importantSquares[i].floaterShiftX) < minxbox) {
	                minxbox = myposx + importantSquares[i].floaterShiftX;
	            }
	            if ((myposy + importantSquares[i].floaterShiftY) < minybox) {
	                minybox = myposy + importantSquares[i].floaterShiftY;
	            }
	            if ((myposx + importantSquares[i].floaterShiftX + mysizex) > maxxbox) {
	                maxxbox = myposx + importantSquares[i].floaterShiftX + mysizex;
	            }
	            if ((myposy + importantSquares[i].floaterShiftY + mysizey) > maxybox) {
	                maxybox = myposy + importantSquares[i].floaterShiftY + mysizey;
	            }

                importantSquares[i].floaterShiftX = (short) shiftX;
                importantSquares[i].floaterShiftY = (short) shiftY;
                importantSquares[i].floaterRotation = theta;
                                	                  
                //now check if we need to update box size (encompasses current and new area cumulatively)
                if ((myposx + importantSquares[i].floaterShiftX) < minxbox) {
                    minxbox = myposx + importantSquares[i].floaterShiftX;
                }
                if ((myposy + importantSquares[i].floaterShiftY) < minybox) {
                    minybox = myposy + importantSquares[i].floaterShiftY;
                }
                if ((myposx + importantSquares[i].floaterShiftX + mysizex) > maxxbox) {
                    maxxbox = myposx + importantSquares[i].floaterShiftX + mysizex;
                }
                if ((myposy + importantSquares[i].floaterShiftY + mysizey) > maxybox) {
                    maxybox = myposy + importantSquares[i].floaterShiftY + mysizey;
                }
			}
		}
        
        invalidate(minxbox, minybox, maxxbox, maxybox);
	}
	
	//shifts a single square
	public void setDragShift_Single(GridSquareBase theSquare, int shiftX, int shiftY, boolean allowZero) {
		if (!theSquare.beingAnimated) return;
		if (!allowZero) {
			if (shiftX==0 && shiftY==0) return;
		}
		
		int minxbox = 9999, maxxbox = 0, minybox = 9999, maxybox = 0;
		
		int myposx = theSquare.posX, myposy = theSquare.posY;
        int mysizex = theSquare.sizeX, mysizey = theSquare.sizeY;

        //include the current area
        if ((myposx + theSquare.floaterShiftX) < minxbox) {
            minxbox = myposx + theSquare.floaterShiftX;
        }
        if ((myposy + theSquare.floaterShiftY) < minybox) {
            minybox = myposy + theSquare.floaterShiftY;
        }
        if ((myposx + theSquare.floaterShiftX + mysizex) > maxxbox) {
            maxxbox = myposx + theSquare.floaterShiftX + mysizex;
        }
        if ((myposy + theSquare.floaterShiftY + mysizey) > maxybox) {
            maxybox = myposy + theSquare.floaterShiftY + mysizey;
        }

        theSquare.floaterShiftX = (short) shiftX;
        theSquare.floaterShiftY = (short) shiftY;
        theSquare.floaterRotation = 0;
                                
        //now check if we need to update box size (encompasses current and new area cumulatively)
        if ((myposx + theSquare.floaterShiftX) < minxbox) {
            minxbox = myposx + theSquare.floaterShiftX;
        }
        if ((myposy + theSquare.floaterShiftY) < minybox) {
            minybox = myposy + theSquare.floaterShiftY;
        }
        if ((myposx + theSquare.floaterShiftX + mysizex) > maxxbox) {
            maxxbox = myposx + theSquare.floaterShiftX + mysizex;
        }
        if ((myposy + theSquare.floaterShiftY + mysizey) > maxybox) {
            maxybox = myposy + theSquare.floaterShiftY + mysizey;
        }
        
        invalidate(minxbox, minybox, maxxbox, maxybox);
	}
        
	/**
	 * x is the column and y the row; out-of-range values return null instead of throwing.
	 */
	public GridSquareBase getSquareFromGridPos(int x, int y) {	    
		if (y>=gridDefinition.length || y<0) return null;
		if (x>=gridDefinition[y].length || x<0) return null;		
		return gridDefinition[y][x];
	}
	
	/**
	 * Ranges are half-open, so a pointer exactly on a shared edge hits the right or lower square;
	 * the percentages stay 0 when nothing is hit.
	 */
	public GridSquareBase getSquareFromPointer(short pointerX, short pointerY) {
		m_selectionPctX = 0;
		m_selectionPctY = 0;
	    for (int y=0; y<gridDefinition.length; y++)
			for (int x=0; x<gridDefinition[y].length; x++) {
				if (pointerX>=gridDefinition[y][x].posX && pointerX<gridDefinition[y][x].posX+gridDefinition[y][x].sizeX)
					if (pointerY>=gridDefinition[y][x].posY && pointerY<gridDefinition[y][x].posY+gridDefinition[y][x].sizeY) {
						m_selectionPctX = (short) ((pointerX - gridDefinition[y][x].posX) * 100 / gridDefinition[y][x].sizeX);
						m_selectionPctY = (short) ((pointerY - gridDefinition[y][x].posY) * 100 / gridDefinition[y][x].sizeY);
						return gridDefinition[y][x];
					}
	        }
	    return null;
	}
	
	/**
	 * Compares squared distances from the pointer to each square's centre; ties keep the earlier
	 * square, and a non-empty grid always yields a square.
	 */
	public GridSquareBase getSquareFromPointer_Clostest(short pointerX, short pointerY) {
		GridSquareBase theSquare = gridDefinition[0][0];
		m_relativeX_Closest = 0;
		m_relativeY_Closest = 0;
		long closest = 99999999;
		int relX, relY;
		long distance;
		
	    for (int y=0; y<gridDefinition.length; y++)
			for (int x=0; x<gridDefinition[y].length; x++) {
				relX = gridDefinition[y][x].posX + gridDefinition[y][x].sizeX/2 - pointerX;
				relY = gridDefinition[y][x].posY + gridDefinition[y][x].sizeY/2 - pointerY;
				distance = relX*relX + relY*relY; //squared distance
				if (distance<closest) {
					closest = distance;
					theSquare = gridDefinition[y][x];
					m_relativeX_Closest = relX;
					m_relativeY_Closest = relY;
				}
	        }
	    return theSquare;
	}
	
	/**
	 * Returns the first important square with that floater type, or null.
	 */
	public GridSquareBase getSquareOfFloaterID(short floaterID) {
		for (int i=0; i<importantSquares.length; i++) {           
            if (importantSquares[i].floaterTypeID == floaterID) return importantSquares[i];
		}
		return null;
	}
	
	public GridSquareBase getSquareOfSquareID(short specificID) {
		for (int i=0; i<importantSquares.length; i++) {           
            if (importantSquares[i].id == specificID) return importantSquares[i];
		}
		return null;
	}	
	
	// COMMENTS:  note the ordering here means lower order squares could potentially tower above higher order ones
    @Override
    public void onDraw(Canvas canvas) {
    	super.onDraw(canvas);

    	// Nothing is drawn until the subclass marks the view initialised and a grid exists.
    	if (!mViewInitialised) return;
    	if (gridDefinition==null) return;
		    	
    	boolean isFocused = getRenderHighlights();
		boolean hiliteOnAnim = getRenderHighlightsOnAnim() && isFocused;
		boolean hiliteLast = getRenderHighlightsLast();
		boolean hiliteAlways = getRenderHighlightsAlways();
		boolean dontHiliteSelection = getIgnoreSelectedPieceForHighlights();
		
    	int boxLeft = 0, boxTop = 0;
    	// Only squares inside the dirty clip area are marked for rendering, so partial
    	// invalidations redraw just the squares they touch.
    	Rect clipRect = canvas.getClipBounds();
    	Rect squareRect = new Rect();
		mPaint.setAlpha(255);	            
    	//mark every square inside the clip region for rendering
    	for (int i=0; i<importantSquares.length; i++) {
    		boxLeft = importantSquares[i].posX;
    		boxTop = importantSquares[i].posY;
    		squareRect.set(boxLeft, boxTop, boxLeft + importantSquares[i].sizeX, boxTop + importantSquares[i].sizeY);
    		if (Rect.intersects(clipRect, squareRect)) 
    			importantSquares[i].needsRendering = true;
	    }  	             

        //draw background    
        if (mBitmapBackground!=null) {    
        	//special rotation handling
        	if (mRotate90Degrees) {
        		canvas.drawBitmap(mBitmapBackground, gridDefinition[gridDefinition.length-1][0].posX, gridDefinition[gridDefinition.length-1][0].posY, mPaint);      
        	} else {
   	            canvas.drawBitmap(mBitmapBackground, gridDefinition[0][0].posX, gridDefinition[0][0].posY, mPaint);    		
        	}
		}
       
      //draw background 2   
      if (mBitmapBackground2!=null) {    
      	//special rotation handling
      	if (mRotate90Degrees) {
      		canvas.drawBitmap(mBitmapBackground2, gridDefinition[gridDefinition.length-1][0].posX, gridDefinition[gridDefinition.length-1][0].posY, mPaint);      
      	} else {
 	            canvas.drawBitmap(mBitmapBackground2, gridDefinition[0][0].posX, gridDefinition[0][0].posY, mPaint);    		
      	}
      }      
      
        //draw base images
	    for (int i=0; i<importantSquares.length; i++) {    	       
            // Base images are drawn only for squares in the clip area, at the unshifted position.
            if (importantSquares[i].baseImageID >= 0) { //draw base image (1st layer count)
            	if (!importantSquares[i].needsRendering) continue;
            	            	
            	boxLeft = importantSquares[i].posX;
    	        boxTop = importantSquares[i].posY;
            	
            	mPaint.setAlpha(importantSquares[i].baseAlpha);
            	
		   		canvas.drawBitmap(mBitmapArray[importantSquares[i].baseImageID], boxLeft, boxTop, mPaint);            	
            }    
        }
	    
	    
    	//draw static pieces paying attention to rotation
	    for (int i=0; i<importantSquares.length; i++) {           
            // Static pass: floaters not being animated and not forced last, drawn at their shifted
            // position, rotated about their centre by floaterRotation_Fixed.
            if (! (importantSquares[i].floaterImageID >= 0)) continue;
            if (importantSquares[i].beingAnimated) continue;
        	if (importantSquares[i].forceRenderLast) continue;
            if (!importantSquares[i].needsRendering) continue;            	
	        	
            boxLeft = importantSquares[i].posX + importantSquares[i].floaterShiftX;
            boxTop = importantSquares[i].posY + importantSquares[i].floaterShiftY;
	        
            if (importantSquares[i].floaterRotation_Fixed != 0f) {
	        	canvas.save();
	        	canvas.rotate(importantSquares[i].floaterRotation_Fixed, boxLeft + importantSquares[i].sizeX/2, boxTop + importantSquares[i].sizeY/2);
            }
            // The highlight goes beneath the floater here, or above it in the block after the
            // extra image when hiliteLast is true.
            if (isFocused && !hiliteLast) {
            	if (importantSquares[i].highlightImageID>=0) 
            		if (importantSquares[i].floaterTypeID == mHighlightedID || hiliteAlways) {
            			if (mPieceSelected==true || dontHiliteSelection)
            				mPaint.setAlpha(importantSquares[i].highlightAlpha);
            			else
            				mPaint.setAlpha(128);	    
            			
            			canvas.drawBitmap(mBitmapArray[importantSquares[i].highlightImageID], boxLeft, boxTop, mPaint);
            		}
            }
	            	mPaint.setAlpha(importantSquares[i].floaterAlpha);
	            	
	        canvas.drawBitmap(mBitmapArray[importantSquares[i].floaterImageID], boxLeft, boxTop, mPaint);
            // The extra image is offset by extraShift from the floater's position.
            if (importantSquares[i].extraImageID >= 0) {
            	try {
	            	mPaint.setAlpha(importantSquares[i].extraAlpha);
	            	canvas.drawBitmap(mBitmapArray[importantSquares[i].extraImageID], boxLeft+importantSquares[i].extraShiftX, boxTop+importantSquares[i].extraShiftY, mPaint);
            	}
            	catch (Throwable t) {
            		importantSquares[i].extraImageID=importantSquares[i].extraImageID;
            	}
            }
            if (isFocused && hiliteLast) {
            	if (importantSquares[i].highlightImageID>=0) 
            		if (importantSquares[i].floaterTypeID == mHighlightedID || hiliteAlways) {
            			if (mPieceSelected==true || dontHiliteSelection)
            				mPaint.setAlpha(importantSquares[i].highlightAlpha);
            			else
            				mPaint.setAlpha(128);	  
            			
            			canvas.drawBitmap(mBitmapArray[importantSquares[i].highlightImageID], boxLeft, boxTop, mPaint);
            		}
            }
            
	        if (importantSquares[i].floaterRotation_Fixed != 0f) {
	        	canvas.restore();
	        }            	            		                                
   		}	        
	        
    	//draw dynamic pieces paying attention to rotation, followed by each square's overlay
	    for (int i=0; i<importantSquares.length; i++) {           
            // Dynamic pass: animated or forced-last floaters are drawn regardless of the clip
            // marks and after every static floater, so they appear above them; rotation and scale
            // share the shifted centre.
            if (importantSquares[i].floaterImageID >= 0 && (importantSquares[i].beingAnimated || importantSquares[i].forceRenderLast)) {
            
	            if (importantSquares[i].floaterRotation != 0f || importantSquares[i].scaleX!=1f || importantSquares[i].scaleY!=1f) {
		        	canvas.save();
		        	if (importantSquares[i].floaterRotation != 0f) canvas.rotate(importantSquares[i].floaterRotation, importantSquares[i].posX + importantSquares[i].floaterShiftX + importantSquares[i].sizeX/2, importantSquares[i].posY + importantSquares[i].floaterShiftY + importantSquares[i].sizeY/2);
		        	if (importantSquares[i].scaleX!=1f || importantSquares[i].scaleY!=1f) canvas.scale(importantSquares[i].scaleX, importantSquares[i].scaleY, importantSquares[i].posX + importantSquares[i].floaterShiftX + importantSquares[i].sizeX/2, importantSquares[i].posY + importantSquares[i].floaterShiftY + importantSquares[i].sizeY/2);
	            }
	            if (hiliteOnAnim && !hiliteLast) {
	            	if (importantSquares[i].highlightImageID>=0) 
	            		if (importantSquares[i].floaterTypeID == mHighlightedID || hiliteAlways) {
	            			if (mPieceSelected==true || dontHiliteSelection)
	            				mPaint.setAlpha(importantSquares[i].highlightAlpha);
	            			else
	            				mPaint.setAlpha(128);	    
	            			
	            			canvas.drawBitmap(mBitmapArray[importantSquares[i].highlightImageID], importantSquares[i].posX + importantSquares[i].floaterShiftX, importantSquares[i].posY + importantSquares[i].floaterShiftY, mPaint);
	            		}
	            }
		            	mPaint.setAlpha(importantSquares[i].floaterAlpha);
		        canvas.drawBitmap(mBitmapArray[importantSquares[i].floaterImageID], importantSquares[i].posX + importantSquares[i].floaterShiftX, importantSquares[i].posY + importantSquares[i].floaterShiftY, mPaint);
		        
		        if (importantSquares[i].extraImageID >= 0) {
		        	try {
		        		mPaint.setAlpha(importantSquares[i].extraAlpha);
		        		canvas.drawBitmap(mBitmapArray[importantSquares[i].extraImageID], importantSquares[i].posX + importantSquares[i].floaterShiftX + importantSquares[i].extraShiftX, importantSquares[i].posY + importantSquares[i].floaterShiftY + importantSquares[i].extraShiftY, mPaint);
		        	}
		        	catch (Throwable t) {
		        		importantSquares[i].extraImageID=importantSquares[i].extraImageID;
		        	}
		        	// Restored to full alpha so the next square's draws start from a known alpha.
		        	mPaint.setAlpha(255);
		        }
	            if (hiliteOnAnim && hiliteLast) {
	            	if (importantSquares[i].highlightImageID>=0) 
	            		if (importantSquares[i].floaterTypeID == mHighlightedID || hiliteAlways) {
	            			if (mPieceSelected==true || dontHiliteSelection)
	            				mPaint.setAlpha(importantSquares[i].highlightAlpha);
	            			else
	            				mPaint.setAlpha(128);	   
	            			
	            			canvas.drawBitmap(mBitmapArray[importantSquares[i].highlightImageID], importantSquares[i].posX + importantSquares[i].floaterShiftX, importantSquares[i].posY + importantSquares[i].floaterShiftY, mPaint);
	            		}
	            }	            	                                
	            if (importantSquares[i].floaterRotation != 0f || importantSquares[i].scaleX!=1f || importantSquares[i].scaleY!=1f) {
	            	canvas.restore();
	            }
            }
	    
		    //overlays
            if (importantSquares[i].overlayImageID >= 0 && importantSquares[i].needsRendering) {
            	boxLeft = importantSquares[i].posX;
    	        boxTop = importantSquares[i].posY;
            	
            	mPaint.setAlpha(importantSquares[i].overlayAlpha);
            	canvas.drawBitmap(mBitmapArray[importantSquares[i].overlayImageID], boxLeft, boxTop, mPaint);
            }  	
	    	// Cleared after every pass, so the next onDraw marks squares again from its own clip
	    	// area.
	    	importantSquares[i].needsRendering = false;            	
        }
      	    
	    if (mBitmapForeground!=null) {   
	        mPaint.setAlpha(255);
	        //special rotation handling
	        if (mRotate90Degrees) {
	        	canvas.drawBitmap(mBitmapForeground, gridDefinition[gridDefinition.length-1][0].posX, gridDefinition[gridDefinition.length-1][0].posY, mPaint);        		
	        } else {
  	            canvas.drawBitmap(mBitmapForeground, gridDefinition[0][0].posX, gridDefinition[0][0].posY, mPaint);    		
	        }
	    }	    
    }
	
        
    public void setViewAccessMode(int accessMode) {
        viewAccessMode = accessMode;
    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    	// Highlights depend on focus, so the whole view is repainted on every change.
    	mHasFocus = gainFocus;
    	invalidate();
    }
	
	//if you override this, you might want to set parameters for view based on screen size
    @Override
	protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        // Order: record size, let the subclass resize (it may set mRotate90Degrees, since the
        // reset comes first), lay out the grid, reload images through refreshBoardState, then
        // notify the activity. mActivityHandler must be set.
        if (!mViewInitialised) return;
    	mControlWidth = newWidth; //support for rotation    	
    	mControlHeight = newHeight;
    	mRotate90Degrees=false;
		setFocusable(true);
		
		onSizeChangedSpecific(newWidth, newHeight);
		refreshGridPositions(newWidth, newHeight);					
		
		refreshBoardState(false);
		
		mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_VIEW_RESIZED));
	}
    
    //passed in width, height accounts for potential screen rotation (i.e. canvas size)
	public void refreshGridPositions(int width, int height) {
		// Also empties the bitmap cache below, so every image must be reloaded after layout.
		clearAllDraggingAndAnimation();
		
		// Non-positive sizes return after clearing animation, keeping the previous positions and
		// importantSquares.
		if (width<=0 || height<=0) return;
		
		if (mRotate90Degrees) {
			int numA = width;
			width = height;
			height = numA;
		}
        
		//re-create size of bitmaps etc. for new dimensions
		clearAllBitmaps();
		
		int totalY=0;
	    // Totals come from column 0 and row 0 only, so all rows are assumed to share widths and
	    // all columns to share heights.
	    for (int y=0; y<gridDefinition.length; y++) totalY+=gridDefinition[y][0].estateY;
		int totalX=0;
	    for (int x=0; x<gridDefinition[0].length; x++) totalX+=gridDefinition[0][x].estateX;
	    
	    float xMultiplier = 1f * width / totalX;
	    float yMultiplier = 1f * height / totalY;
	    //select the min multiplier in order to keep fit on screen
	    if (yMultiplier<xMultiplier) xMultiplier=yMultiplier;	    
	    
		for (int y=0; y<gridDefinition.length; y++)
			for (int x=0; x<gridDefinition[y].length; x++) {
	            gridDefinition[y][x].sizeX = (short) (gridDefinition[y][x].estateX * xMultiplier);
	            gridDefinition[y][x].sizeY = (short) (gridDefinition[y][x].estateY * xMultiplier);
	            gridDefinition[y][x].extraSizeX = gridDefinition[y][x].sizeX;
	            gridDefinition[y][x].extraSizeY = gridDefinition[y][x].sizeY;
	            gridDefinition[y][x].customSizeX = gridDefinition[y][x].sizeX;
	            gridDefinition[y][x].customSizeY = gridDefinition[y][x].sizeY;
	        }					
        mGridWidth=0;
        mGridHeight=0;
        for (int y=0; y<gridDefinition.length; y++) mGridHeight+=gridDefinition[y][0].sizeY;
        for (int x=0; x<gridDefinition[0].length; x++) mGridWidth+=gridDefinition[0][x].sizeX;
        short yStart = (short) (height/2 - mGridHeight/2);
        short xStart = (short) (width/2 - mGridWidth/2);
        int xInc, yInc;
        
        // When rotated, rows run right to left along X and columns bottom to top along Y, using
        // the already swapped width and height.
        if (mRotate90Degrees) {
            xInc = 0;
            for (int y=0; y<gridDefinition.length; y++) {            	
            	for (int x=0; x<gridDefinition[y].length; x++) {                    
            		gridDefinition[y][x].posX = (short) (height - yStart - gridDefinition[y][x].sizeY);
                    gridDefinition[y][x].posY = (short) (width - xInc - xStart - gridDefinition[y][x].sizeX);
                    xInc+=gridDefinition[y][x].sizeX;
                }
            	xInc = 0;
            	yStart+=gridDefinition[y][0].sizeY;
            }        	
        } else {
            xInc = 0;
            yInc = 0;
            for (int y=0; y<gridDefinition.length; y++) {            	
            	for (int x=0; x<gridDefinition[y].length; x++) {                    
            		gridDefinition[y][x].posX = (short) (xInc + xStart);
                    gridDefinition[y][x].posY = (short) (yInc + yStart);
                    xInc+=gridDefinition[y][x].sizeX;
                }
            	xInc = 0;
            	yInc+=gridDefinition[y][0].sizeY;
            }
        }
        
        postRefreshGridPositionsSpecific(width, height);        
        
        // Rebuilt after the subclass hook, so squares whose id is -1 at this point are neither
        // drawn nor animated.
        int importantSquareCount=0;
	    for (int y=0; y<gridDefinition.length; y++)
			for (int x=0; x<gridDefinition[y].length; x++) 
	            if (gridDefinition[y][x].id != -1) importantSquareCount++;

	    importantSquares = new GridSquareBase[importantSquareCount]; //size of array
	    
	    int importantIndex=0;
	    for (int y=0; y<gridDefinition.length; y++)
			for (int x=0; x<gridDefinition[y].length; x++) 
	            if (gridDefinition[y][x].id != -1) {
	            	importantSquares[importantIndex] = gridDefinition[y][x];
	            	importantIndex++;
	            }		
		
	}
		
	/**
	 * Clears any previous highlight first, so a miss leaves nothing selected. On a hit with a
	 * floater, the piece (or every square of its floater type) is flagged, and its shift and
	 * rotation are reset and repainted. Returns false when the game is over.
	 */
	public boolean selectPieceFromPointer(short pointerX, short pointerY) {		
		if(isGameOver()) return false;
		mHighlightedID = -1;
		mPieceSelected = false;
        GridSquareBase mySquare = getSquareFromPointer(pointerX, pointerY);
        if (mySquare != null) {
        	if (mySquare.floaterTypeID != -1) {
        		if (mFloaterTypeBasedMovement == true) {
        			mHighlightedID = mySquare.floaterTypeID;
        			setBeingAnimated_FloatType(mHighlightedID);
        		} else {
        			mHighlightedID = mySquare.id;
        			setBeingAnimated_SquareID(mHighlightedID);
        		}   
        		m_movesMadeThisDrag=0;
        		mPieceSelected = true;
        		mDragStartX = pointerX;
        		mDragStartY = pointerY;
        		setDragShift(0,0,0,false);
        		return true;
        	} 
        }
        return false;
	}
	
	/**
	 * Leaves exactly the squares with the given floater type flagged, clearing every other flag.
	 */
	public void setBeingAnimated_FloatType(short floatTypeID) {	    
		for (int y=0; y<gridDefinition.length; y++)
			for (int x=0; x<gridDefinition[y].length; x++) {
				gridDefinition[y][x].beingAnimated = false;
	            if (gridDefinition[y][x].floaterTypeID == floatTypeID)
	            	gridDefinition[y][x].beingAnimated = true;
	        }
	}	

	/**
	 * Default blocks all touch input once the game is over.
	 */
	public boolean inputNotAllowInEndGame() {
		return true;
	}	
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
		// Ignored input still returns mTouchBooleanOnConsume, which decides whether the event is
		// reported as consumed.
		if(isGameOver() && inputNotAllowInEndGame()) return mTouchBooleanOnConsume;
		
    	mCurrentPointerTime = event.getEventTime();
    	mCurrentPointerPressure=event.getPressure();
    	if (viewAccessMode == MODE_GAMEPLAY) {            	
    		// Platforms reporting SDK level 5 or higher take the multi-pointer path; older ones
    		// use the single-pointer branch below.
    		if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
        		mCurrentPointerX = (short) event.getX();
        		mCurrentPointerY = (short) event.getY();
	        	int pointerAction = PointerAPIWrapper.getActionType(event);

	        	if (PointerAPIWrapper.isACTION_POINTER_UP_event(event)) pointerAction=MotionEvent.ACTION_UP; //a secondary pointer going up is handled as a full up

	    		switch (pointerAction) {
	    		case MotionEvent.ACTION_DOWN:
		    		mPointerDownTime=mCurrentPointerTime;
		    		// Index 0 is the first finger down; its id, not its index, is kept, because
		    		// indexes change as other fingers come and go.
		    		mActivePointerId = PointerAPIWrapper.getPointerId(event, 0);
		            // Any running animation, passive ones included, is stopped and all shifts are
		            // cleared before the new selection.
		            clearAllDraggingAndAnimation();	
		            if (!selectPieceFromPointer((short) event.getX(), (short) event.getY())) return mTouchBooleanOnConsume;
		            // With dragging allowed, a piece that is not a legal drag target is deselected
		            // unless mKeepSelectionAfterPointerPress is set; with dragging off, a tap
		            // keeps its selection.
		            if (mDraggingAllowed && !gameSpecificIsLegalDragTarget(mHighlightedID) && !mKeepSelectionAfterPointerPress) {
		            	clearAllDraggingAndAnimation();	
		            	mHighlightedID=-1;
		            	mPieceSelected=false;
		            }
	                break;
	            case MotionEvent.ACTION_MOVE:
		            if (mActivePointerId != INVALID_POINTER_ID) {
		            	if (mPieceSelected && mHighlightedID >= 0 && mDraggingAllowed) {
		            		// Reads the coordinates of the tracked pointer by looking up its
		            		// current index.
		            		int pointerIndex = PointerAPIWrapper.findPointerIndex(event, mActivePointerId);
		            		float tempXFloat = PointerAPIWrapper.getXFromIndex(event, pointerIndex);
		            		float tempYFloat = PointerAPIWrapper.getYFromIndex(event, pointerIndex);
		            		
		            		mCurrentPointerX = (short) tempXFloat;
		            		mCurrentPointerY = (short) tempYFloat;
		            		gameSpecificDragFunction( mCurrentPointerX, mCurrentPointerY );
		            	}	
		            	// Repaints the whole view on every move while a pointer is tracked.
		            	invalidate();
		            }
		            break;
	            case MotionEvent.ACTION_UP:
	            case MotionEvent.ACTION_CANCEL:
	        		mPointerUpTime=mCurrentPointerTime;	
	        		mActivePointerId = INVALID_POINTER_ID;
		            // The drop position is passed to the subclass, which completes the drag.
		            if (mPieceSelected && mHighlightedID >= 0 && mDraggingAllowed) {
		            	gameSpecificFinishDrag( (short) event.getX(), (short) event.getY() );
		            }
	                break;
	    		}
    		} else { //handling before SDK 5
        		mCurrentPointerX = (short) event.getX();
        		mCurrentPointerY = (short) event.getY();
		    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    		mPointerDownTime=mCurrentPointerTime;
		            clearAllDraggingAndAnimation();	
		            if (!selectPieceFromPointer((short) event.getX(), (short) event.getY())) return mTouchBooleanOnConsume;
		            if (mDraggingAllowed && !gameSpecificIsLegalDragTarget(mHighlightedID) && !mKeepSelectionAfterPointerPress) {
		            	clearAllDraggingAndAnimation();	
		            	mHighlightedID=-1;
		            	mPieceSelected=false;
		            }
		        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {	
		            if (mPieceSelected && mHighlightedID >= 0 && mDraggingAllowed) {
		            	gameSpecificDragFunction( (short) event.getX(), (short) event.getY() );
		            }	        	
		    	} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
	        		mPointerUpTime=mCurrentPointerTime;					
		            if (mPieceSelected && mHighlightedID >= 0 && mDraggingAllowed) {
		            	gameSpecificFinishDrag( (short) event.getX(), (short) event.getY() );
		            }				            	
		    	} 
    		}
    		
    		// Events handled in MODE_GAMEPLAY are always reported as consumed; other modes fall
    		// through to mTouchBooleanOnConsume.
    		return true; 
        }
    	
    	return mTouchBooleanOnConsume; 
    }	
	
    public GridBaseView3(Context context) {
        super(context);
    }
    
    public GridBaseView3(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }
    
    public GridBaseView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }    
	
}
