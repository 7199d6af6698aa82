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

/**
 * Base view for a board drawn as a grid of GridSquareBase cells. It owns a bitmap cache, drives
 * timed move, drop, frame and alpha animations through RefreshHandler, and routes touch input to
 * the abstract gameSpecific* hooks. Drawing positions come from refreshGridPositions(), so most
 * methods need defineGrid() and a size change to have run first.
 */
public abstract class GridBaseView2 extends View {
/**
 * Pointer position when the current piece was selected, set in selectPieceFromPointer().
 */
protected short mDragStartX;
protected short mDragStartY;
/**
 * Where inside the hit square the last pointer lookup landed, 0..99 on each axis. Both are reset
 * to 0 when the pointer is over no square.
 */
protected short m_selectionPctX;
protected short m_selectionPctY;
protected boolean mHasFocus;
public short mHighlightedID = -1;  //either a square id or a floater type id, depending on mFloaterTypeBasedMovement
protected boolean mPieceSelected = false;

protected boolean mRotate90Degrees;  //landscape layout

protected boolean mFloaterTypeBasedMovement = false; //if true we select/move pieces based on corresponding Floater_type value, rather than grid square_id value

/**
 * Current grid def. Grid is array of rows. Each row has an array of grid cells. GridSquare is implemented by GridSquareBase class.
 * This stores the current board state - ie floaters and such on the board, and is drawn on screen.
 */
protected GridSquareBase[][] gridDefinition;
/*
 * Current important squares. This array is a single list of all squares in the grid whose id is not -1.
 * Used so the grid can be looped through once with index [i] instead of with nested loops.
 * Note this only works if you dont need to know the row/col number.
 */
protected GridSquareBase[] importantSquares;



/**
 * Only ACTION_MOVE events for this pointer move the selected piece. ACTION_UP and ACTION_CANCEL
 * reset it to INVALID_POINTER_ID.
 */
protected int mActivePointerId = INVALID_POINTER_ID;  //keeps track of touch events and assigns touch event IDs etc. Allows multitouch capability.

/**
 * Reset to 0 on every new selection and whenever dragging and animation are cleared.
 */
protected int m_movesMadeThisDrag = 0;
protected Handler mActivityHandler;

/**
 * Overwritten by every setupAnimation_* call with its frameTime argument.
 */
protected long m_animationFrameTime = 20; //ms between animation frames
protected int m_animationType;

/**
 * These values equal the matching ANIMATION_* constants, so animationUpdate() sends
 * m_animationType unchanged as the completion message code.
 */
public static final int MESSAGE_ANIMATION_COMPLETE_MOVE = 0;//animating a move
public static final int MESSAGE_ANIMATION_COMPLETE_FRAME = 1;//animating frames
public static final int MESSAGE_ANIMATION_COMPLETE_ALPHA = 2;//animating floater alpha
public static final int MESSAGE_ANIMATION_COMPLETE_CUSTOM = 3;     //custom game-specific animation
public static final int MESSAGE_ANIMATION_COMPLETE_MOVE_DROP = 4;//animating a drop
public static final int MESSAGE_ANIMATION_COMPLETE_MOVE_MULTI = 5;//animating several moves at once

/**
 * Sent only to the internal RefreshHandler, never to mActivityHandler. Sharing the value 5 with
 * MESSAGE_ANIMATION_COMPLETE_MOVE_MULTI therefore doesn't mix the two up.
 */
public static final int MESSAGE_REFRESH = 5;

/**
 * Touch input is handled only in MODE_GAMEPLAY. Passive animations run while the mode stays
 * MODE_GAMEPLAY.
 */
protected int viewAccessMode = MODE_GAMEPLAY;
public static final int MODE_GAMEPLAY = 0;
public static final int MODE_ANIMATING = 1;
public static final int MODE_LOCKED = 2;

protected int m_animationDirection;
protected int m_animateMoveIntervalsPassed;
protected int m_animateMoveIntervalsMax;
/**
 * Each repeat is one reversal. With 2 the animation runs forward, back, then forward again.
 */
protected int m_animateFrameRepeats;  //if this is > 0 then REPEAT animation of frames until counts down to 0. -1 repeats forever.

//move specific
protected int m_animateMoveStartShiftX;
protected int m_animateMoveStartShiftY;
protected int m_animateMoveEndShiftX;
protected int m_animateMoveEndShiftY;
protected float m_animateRotateStart;
protected float m_animateRotateEnd;

public static final int ANIMATION_MOVE = 0;
public static final int ANIMATION_MOVE_DROP = 4;
public static final int ANIMATION_MOVE_MULTI = 5;
public static final int ANIMATION_FRAME = 1;
public static final int ANIMATION_ALPHA = 2;
public static final int ANIMATION_CUSTOM = 3;
public static final int ANIMATION_MAX_FRAMES = 20;
public static final int FRAMES_OF_PIECE_ANIM = 15;

//frame specific
public static final int ANIMATION_FRAME_BASE = 1;
public static final int ANIMATION_FRAME_FLOATER = 0;
public static final int ANIMATION_FRAME_HIGHLIGHT = 2;
public static final int ANIMATION_FRAME_EXTRA = 3;
protected int[] m_animateFrameDrawableIDs;
protected int m_animateFrameType;

protected int m_animateAlphaStart;
protected int m_animateAlphaEnd;
protected float m_animateMoveDropSpeedScaler;

/**
 * When the passive animation ends, only the mode is reset. gameSpecificMakeMove() and the activity
 * completion message are skipped.
 */
protected boolean m_animationPassive; //if TRUE then user can still click on stuff and move pieces; when it completes control is not passed back to the activity.
public static final int INVALID_POINTER_ID = -1;    



protected int mControlWidth = 0;
protected int mControlHeight = 0;
protected short mCurrentPointerX = 0;
protected short mCurrentPointerY = 0;
protected long mCurrentPointerTime = 0;
protected float mCurrentPointerPressure = 0;

protected boolean mDraggingAllowed = true;
protected boolean mKeepSelectionAfterPointerPress = false; //if true then for pointer select events we keep selection active, even if selected piece is not a legal "gameSpecificIsLegalDragTarget" target
/**
 * Returned from onTouchEvent when input is refused: game over, not in MODE_GAMEPLAY, or a press
 * that hits no piece.
 */
protected boolean mTouchBooleanOnConsume = true;
protected boolean mAutoRefreshAfterPassiveAnim = false; //if true then when a passive animation finishes the board state is refreshed.
protected int mGridWidth = 0; //size of final drawn grid
protected int mGridHeight = 0;


protected short mBitmapCount = 0;
/**
 * Sized by getMaxBitmaps() during field initialisation, which runs inside the superclass
 * constructor before any subclass field is set. getMaxBitmaps() must therefore not depend on
 * subclass fields.
 */
protected Bitmap[] mBitmapArray = new Bitmap[getMaxBitmaps()]; //stores all our bitmaps, so we don't create multiple copies of the same bitmap. Also use for custom animation frames. NULL if this slot is free.
/**
 * Java fills this with 0, not -1, at creation. Lookups only scan the first mBitmapCount slots, so
 * unused slots are never matched.
 */
protected int[] mDrawableRefArray = new int[getMaxBitmaps()];  //stores related Drawables ID so we don't duplicate bitmaps. -1 if this slot is free.
/**
 * Nothing in this class writes to it except clearAllBitmaps().
 */
protected short[] mSquareTypeRefArray = new short[getMaxBitmaps()];  //what square type we derived the bitmap from, so we know the size. -1 if this slot is free. Not yet used.

protected Bitmap mBitmapBackground = null;
protected Bitmap mBitmapBackground2 = null;
protected Bitmap mBitmapForeground = null;

protected final Paint mPaint = new Paint();

/**
 * Set to null by handlerCleanUp(). Every use copies it to a local and checks for null first.
 */
protected RefreshHandler mRedrawHandler = new RefreshHandler();

private Rect rectTemp = new Rect();
private Rect rectMaster = new Rect();

/**
 * Both constructors leave mViewInitialised false, so size changes are ignored until the subclass
 * sets it.
 */
public GridBaseView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
}

public GridBaseView2(Context context, AttributeSet attrs) {
        super(context, attrs);
}

	/**
	 * The handler given here receives the animation completion messages. It is set to null again
	 * by cleanUpGridBaseView().
	 */
	public void InitGridBaseView(Handler parentHandler) {
		this.mActivityHandler = parentHandler;
	}
	
	/**
	 * Fixes the capacity of the bitmap cache. It is also called while this class's fields are
	 * initialised, before any subclass constructor body runs.
	 */
	public abstract int getMaxBitmaps();
	
	
	//handles all details of animation,including moving to the next animation when done.
	//mostly called by messages sent by timers
	public void animationUpdate() {
		//on a normal animation continue with it, but animPassive animations also need to be updated every time "redrawHandler.sleep" expires
		if (viewAccessMode == MODE_ANIMATING || (viewAccessMode == MODE_GAMEPLAY && m_animationPassive)) {
			
			//detect end of animation, and calculate any per-frame changes.
			if (m_animateMoveIntervalsPassed >= m_animateMoveIntervalsMax) {
				// One timer tick. It runs only while animating, or during a passive animation in
				// gameplay mode. It either reverses at the end of a pass, finishes, or advances
				// one interval and reschedules itself. A finished non-passive animation does not
				// reschedule here, so any animation chained by gameSpecificGetNextAnimation() has
				// to start its own timer through a setupAnimation_* call.
				int reverse = 0;

				//if we have a single move animation, then do NOT reverse animations. If we don't have a single move animation, then reverse if either repeats are left, or repeat is infinite.
				if (m_animationType == ANIMATION_MOVE || m_animationType == ANIMATION_MOVE_MULTI) {
					//dont animate in reverse
					reverse = 0;
				} else {
					//check if we have some animation repeats left
					if (m_animateFrameRepeats == -1) reverse = 1; //infinte repeats left, so reverse animation
					// Move animations never reverse. Drop setups set repeats to 0, so they never
					// reverse either.
					if (m_animateFrameRepeats > 0) { reverse = 1; m_animateFrameRepeats--;}
				
				}
				
				//finished in this direction, so reverse (if we have some repeats left). If not then stop animation.
				if (reverse == 1) {
					// Set to -1 so the increment below brings it back to 0 within this same tick.
					m_animateMoveIntervalsPassed = -1;
					// Only the alpha branch reads the direction. Frame animations simply replay
					// from their first frame on each repeat.
					m_animationDirection = -m_animationDirection;
				} 
			}
		
			//check again for end of animation, since we may have just reversed, although this time we know for sure reverse not possible.
			if (m_animateMoveIntervalsPassed >= m_animateMoveIntervalsMax) {
				//animation is finished. 

				//completely finished. pass back to control to the input player.
				if (!m_animationPassive) {
					// The move is committed to the game state before asking whether another
					// animation follows.
					gameSpecificMakeMove(false);
					// A true result means the subclass has already started the next animation, so
					// nothing more is done here.
					if (gameSpecificGetNextAnimation() == false) {
						//no more animations. Tell UI activity we're finished with all animations, then pass back control of viewAccessMode to game next player.
						mActivityHandler.sendMessage(mActivityHandler.obtainMessage(m_animationType));	
						// Set back to gameplay before refreshing the board, so input is accepted
						// again once the refresh is done.
						this.viewAccessMode = MODE_GAMEPLAY;
					
						postAnimationRefreshBoardState(false);
						// Returns without scheduling another tick, which stops the timer.
						return;
					}
				
				} else {
					//leave passive animation, go back to normal input enabled mode.
					this.viewAccessMode = MODE_GAMEPLAY;
				
					//refresh board state if requested.
					if (this.mAutoRefreshAfterPassiveAnim) refreshBoardState(false);
				}
			
			} else {
				//advance to next step
				this.m_animateMoveIntervalsPassed = this.m_animateMoveIntervalsPassed + 1;

                    // Only this branch applies a rotation. The multi and drop branches go through
                    // setDragShift_Single, which resets floaterRotation to 0.
                    if (m_animationType == ANIMATION_MOVE) {
                    //calculate x,y point of floater based on current point, ie where is it between shiftX & endShiftX

                        double turn = ((float)this.m_animateMoveIntervalsPassed * Math.PI) / (float)this.m_animateMoveIntervalsMax;  //sin wave
                        // Equals (1 - cos(turn)) / 2, which eases from 0 to 1, slow at both ends.
                        // Example with intervalsMax 4 and a span of 100 px: steps 1..4 give 14,
                        // 50, 85 and 100 px.
                        double scaler = (1.0 + Math.sin(turn - (Math.PI / 2.0))) / 2.0 ;
                        int spanX = this.m_animateMoveEndShiftX - this.m_animateMoveStartShiftX;
                        int spanY = this.m_animateMoveEndShiftY - this.m_animateMoveStartShiftY;
                        // Truncated to whole pixels, so a span of 1 px only moves once scaler
                        // reaches 1.
                        int localShiftX = (int)((float)spanX * scaler);
                        int localShiftY = (int)((float)spanY * scaler);

                        // Truncated to whole degrees. From 0 to 90 degrees, the halfway step is at
                        // 45.
                        int localRot = (int)((m_animateRotateEnd-m_animateRotateStart) * scaler);
                        boolean doRotation = true;
                        // With no rotation span, setDragShift does not enlarge the area it
                        // invalidates.
                        if (m_animateRotateEnd-m_animateRotateStart == 0.0f) doRotation = false;

                        // at some rates of sin wave small error means we slightly overshoot, so fix this here in this function.
                        if (Math.abs(localShiftX) > Math.abs(spanX)) localShiftX = spanX;
                        if (Math.abs(localShiftY) > Math.abs(spanY)) localShiftY = spanY;

                        // All squares flagged beingAnimated get the same shift and rotation.
                        setDragShift(m_animateMoveStartShiftX+localShiftX, m_animateMoveStartShiftY+localShiftY, m_animateRotateStart + localRot, doRotation);
					} else if (m_animationType == ANIMATION_MOVE_MULTI) {
						//calculate x,y point of ALL important pieces based on current point, ie where is it between shiftX & endShiftX

                        double turn = ((float)this.m_animateMoveIntervalsPassed * Math.PI) / (float)this.m_animateMoveIntervalsMax;  //sin wave
                        // Same easing as the single move. Each square's offset is its own
                        // animShift scaled by it.
                        double scaler = (1.0 + Math.sin(turn - (Math.PI / 2.0))) / 2.0 ;

						for (int i=0; i<this.importantSquares.length; i++) {
							GridSquareBase tmp = this.importantSquares[i];
							if (tmp.beingAnimated) {             //skip floaters etc as they're not being animated
								// animShift is measured from the square's current posX/posY, as
								// set by the setBeingAnimated_FromTo* methods.
								int localShiftX = (int)((float)tmp.animShiftX * scaler);
								int localShiftY = (int)((float)tmp.animShiftY * scaler);

								// at some rates of sin wave small error means we slightly overshoot, so fix this here in this function.
								if (Math.abs(localShiftX) > Math.abs(this.importantSquares[i].animShiftX)) localShiftX = this.importantSquares[i].animShiftX;
								if (Math.abs(localShiftY) > Math.abs(this.importantSquares[i].animShiftY)) localShiftY = this.importantSquares[i].animShiftY;

								// Forced, so a square whose offset is still 0 on the first step is
								// redrawn anyway.
								setDragShift_Single(tmp, localShiftX, localShiftY, true);
							}

                    	}
					} else if (m_animationType == ANIMATION_MOVE_DROP) {
                    	//calculate position of floaters based on current point, ie where is it between shiftX & endShiftX


						boolean allPiecesStopped = true;
						for (int i=0; i<this.importantSquares.length; i++) {
							GridSquareBase tmp = this.importantSquares[i];
							if (tmp.beingAnimated) {             //skip those not being animated

								// A positive frameAnimOffset delays when this square starts
								// falling. It stays at the start shift until the count passes the
								// offset.
								int frameAnimTimeOffset =  m_animateMoveIntervalsPassed - tmp.frameAnimOffset;
								if (frameAnimTimeOffset < 0) frameAnimTimeOffset = 0;

								// Distance is (t * speed)^2. Example with speed 2 at t = 5: (5 *
								// 2)^2 = 100 px below the start shift.
								int localShiftY = (int)((frameAnimTimeOffset * m_animateMoveDropSpeedScaler) * (frameAnimTimeOffset * m_animateMoveDropSpeedScaler)); //squared speedup from start pos, without Math.pow

								// Only downward drops are handled: a piece stops once its Y
								// reaches or passes the end Y.
								if (((float)this.m_animateMoveStartShiftY + localShiftY) >= (float)m_animateMoveEndShiftY) { //reached or passed the end, so stop there
									// Snaps exactly to the end Y and forces a redraw, so overshoot
									// on the last step never shows.
									setDragShift_Single(tmp, m_animateMoveStartShiftX, m_animateMoveEndShiftY, true);
                                } else {

									// Not forced, so a piece still at shift (0,0) before its
									// offset is reached is not invalidated.
									setDragShift_Single(tmp, m_animateMoveStartShiftX, m_animateMoveStartShiftY + localShiftY, false);
									allPiecesStopped = false; //flag that we have SOME thing left to animate.
								}
							}
							
						}
						
						//if everything stopped then terminate animation.
						if (allPiecesStopped) m_animateMoveIntervalsPassed = m_animateMoveIntervalsMax;
						
                    } else if (m_animationType == ANIMATION_FRAME) {
                    
                    	//keyframe update of all important squares
						for (int i=0; i<this.importantSquares.length; i++) {
							// Example: with frameAnimOffset -2, this square shows frame 0 on
							// interval 2. Intervals that land outside the frame array leave the
							// last loaded image in place.
							GridSquareBase tmp = this.importantSquares[i];
							if (tmp.beingAnimated) {           //skip those not being animated

								//offset based on frame time per square.
								int frameID = m_animateMoveIntervalsPassed + tmp.frameAnimOffset;

								//allow for frame time not starting at square until its timer has ticked up to start point.
								if ((frameID >= 0) && (frameID < m_animateFrameDrawableIDs.length)) {

									//the load functions reuse an existing bitmap slot for a drawable already loaded.

									if (m_animateFrameType == ANIMATION_FRAME_BASE) {
										// Frame IDs are drawable IDs. Each one is cached once in
										// mBitmapArray and reused on later frames and repeats.
										loadBaseImage(tmp.id, m_animateFrameDrawableIDs[frameID]);	
									} else if (m_animateFrameType == ANIMATION_FRAME_HIGHLIGHT) {
										loadHighlightImage(tmp.id, m_animateFrameDrawableIDs[frameID]);	

									} else {
										//default value
										loadFloaterImage(tmp.id, m_animateFrameDrawableIDs[frameID], tmp.floaterTypeID, Bitmap.Config.ARGB_8888);
									}
								}
					
							}
					
						}
                    } else if (m_animationType == ANIMATION_ALPHA) {
                    	
                    	// Linear interpolation. With start 0, end 255 and max 10, interval 4 gives
                    	// 0 + 255*4/10 = 102.
                    	int newAlpha = this.m_animateAlphaStart + (int)((m_animateAlphaEnd-m_animateAlphaStart) * (float)this.m_animateMoveIntervalsPassed / (float)this.m_animateMoveIntervalsMax);
                    	// Mirrors the value for the backward pass. In the same example, interval 4
                    	// gives 255 - 102 = 153, so alpha returns from 255 toward 0.
                    	if (m_animationDirection == -1) newAlpha = this.m_animateAlphaStart + ((m_animateAlphaEnd-m_animateAlphaStart) - ((newAlpha - m_animateAlphaStart)));
                    	
						for (int i=0; i<this.importantSquares.length; i++) {
							GridSquareBase tmp = this.importantSquares[i];
							if (tmp.beingAnimated) {           //skip those not being animated
								
								if (m_animateFrameType == ANIMATION_FRAME_BASE) {
									// frameType selects which layer fades: base, extra, or (for
									// any other value) the floater.
									tmp.baseAlpha = (short)newAlpha;
								} else if (m_animateFrameType == ANIMATION_FRAME_EXTRA) {
									tmp.extraAlpha = (short)newAlpha;
								} else { //ANIMATION_FRAME_FLOATER
									tmp.floaterAlpha = (short)newAlpha;
								}

								// Only the square's own rectangle is invalidated, so a floater
								// shifted off its square is not repainted by this.
								invalidate(tmp.posX,tmp.posY, tmp.posX+tmp.sizeX, tmp.posY+tmp.sizeY);
							}
					
						}
						
                    }

		                // Copied to a local because handlerCleanUp() may set the field to null.
		                RefreshHandler rh2 = mRedrawHandler;
		                if (rh2 != null) /*handler is null once cleaned up*/ rh2.sleep(this.m_animationFrameTime);	
			
            	}
		}
	}


	
	        
	/**
	 * After this runs, the bitmap cache and both handlers are gone. Animations cannot restart
	 * until the handler and images are recreated.
	 */
	public void cleanUpGridBaseView() { //tells us to clean up mem usage etc, since we're leaving the activity, generally when an Android user pressed Back/Home keys.

		//kill all running tasks / animations, ie handler etc.
		clearAllDraggingAndAnimation(); //stops all dragging and animation.
		
		
		// Pending ticks are removed before the handler reference is dropped, so no queued
		// animationUpdate() runs after cleanup.
		handlerCleanUp();
		clearAllBitmaps();		
		// animationUpdate() sends completion messages through this field, which is why all
		// animation is stopped first.
		mActivityHandler = null;

		//normal cleanuppery of stuff specific to subclasses can go in subclass
		
	}
	
	public void handlerCleanUp() {
		   RefreshHandler rh = mRedrawHandler;
		    if (rh != null) {
		      // Cancel pending render calls. 
		      rh.removeCallbacksAndMessages(null);
		      mRedrawHandler = null;
		   }	    
	}
	
	
	/**
	 * Recycles every cached bitmap and empties the cache. Square image fields are indexes into
	 * mBitmapArray, so images must be reloaded before the next draw. Background and foreground
	 * loaders only create a bitmap when the field is null, so this is also what lets them rebuild
	 * at a new size.
	 */
	public void clearAllBitmaps() {
		if (this.mBitmapBackground != null) {
			this.mBitmapBackground.recycle();
			this.mBitmapBackground = null;
		}

		if (this.mBitmapBackground2 != null) {
			this.mBitmapBackground2.recycle();
			this.mBitmapBackground2 = null;
		}
		
		if (this.mBitmapForeground != null) {
			this.mBitmapForeground.recycle();
			this.mBitmapForeground = null;
		}	
	
		// Resetting the count also makes getBitmapIndex refill slots from index 0.
		this.mBitmapCount = 0; 
		for (int i=0; i<this.getMaxBitmaps(); i++) {
			if (this.mBitmapArray[i] != null) {					
				this.mBitmapArray[i].recycle();
				this.mBitmapArray[i] = null; 
				this.mDrawableRefArray[i] = -1; 
				this.mSquareTypeRefArray[i] = -1; 
			}
		}
		
	}

	
	/**
	 * Removes pending timer ticks, so a running animation stops without gameSpecificMakeMove() or
	 * a completion message. viewAccessMode is left unchanged. Requires defineGrid() to have run.
	 */
	public void clearAllDraggingAndAnimation() {
		//stop dragging this piece and all animation on all pieces.
		
		//stop all pending redraw handler messages now.
		if (this.mRedrawHandler != null) this.mRedrawHandler.removeCallbacksAndMessages(null);
		
		this.m_movesMadeThisDrag = 0;
		this.mPieceSelected = false;
	
		for (int i=0; i<gridDefinition.length; i++) {
			for (int j=0; j<gridDefinition[i].length; j++) {
				// Squares that were moved or animated are flagged so their home position is
				// repainted.
				if ((gridDefinition[i][j].beingAnimated == true)||(gridDefinition[i][j].floaterShiftX != 0)||(gridDefinition[i][j].floaterShiftY != 0)) gridDefinition[i][j].needsRendering = true;
				gridDefinition[i][j].beingAnimated = false;
				gridDefinition[i][j].floaterShiftX = 0;
				gridDefinition[i][j].floaterShiftY = 0;
				gridDefinition[i][j].floaterRotation = 0;
			}
		}
		// Full invalidate, because shifted floaters may have been drawn outside their own squares.
		this.invalidate(); //redraw screen to reflect fact we've terminated all animation etc.
	}
	
	public void clearBeingAnimated() {
	
		for (int i=0; i<gridDefinition.length; i++) {
			for (int j=0; j<gridDefinition[i].length; j++) {
				gridDefinition[i][j].beingAnimated = false;
			}
		}
	
	}

	/**
	 * Invalidates every square's rectangle, including squares with id -1.
	 */
	public void clearGridSquareTempData() {
	
		for (int i=0; i<gridDefinition.length; i++) {
			for (int j=0; j<gridDefinition[i].length; j++) {
				gridDefinition[i][j].clearGridSquare_Temporary();
				
				//improve, isnt it just the extra/floater images you want to clear ?
				invalidate(gridDefinition[i][j].posX,gridDefinition[i][j].posY, gridDefinition[i][j].posX+gridDefinition[i][j].sizeX, gridDefinition[i][j].posY+gridDefinition[i][j].sizeY);

			}
		}
	
	}
	
	/**
	 * One cell per entry of intsGridID, so rows may differ in length. The size arrays must be at
	 * least as large, row by row. The column index j is passed before the row index i.
	 */
	public void defineGrid(short[][] intsGridID, short[][] intsGridXSize, short[][] intsGridYSize) {


		// Replaces the whole grid. importantSquares still refers to the old cells until
		// refreshGridPositions() runs.
		this.gridDefinition = new GridSquareBase[intsGridID.length][];

		for (int i=0; i<intsGridID.length; i++) this.gridDefinition[i] = new GridSquareBase[intsGridID[i].length];

		for (int i=0; i<intsGridID.length; i++) {
			for (int j=0; j<intsGridID[i].length; j++) {

				gridDefinition[i][j] = new GridSquareBase(intsGridID[i][j], (short)j, (short)i, intsGridXSize[i][j], intsGridYSize[i][j]);
			}
		}
		
	}

	
	//returns the index for this bitmap in the mBitmapArray, and if necessary creates a bitmap from the drawable.
	//main functionality is that it doesn't create the bitmap if one already exists for that type, and keeps bitmap mem under control.

	public int getBitmapIndex(int gridSquareID, int drawableID, Bitmap.Config imageConfig, boolean createExtraSlot) {
	// Bitmap cache keyed only by drawable ID. The first request fixes the bitmap size, taken from
	// that square (or its extra size), and later squares of another size reuse it. Returns -1 when
	// the cache is full, or when an uncached drawable is asked for with an unknown square ID.
	int i;
	int retCode = -1;
	Drawable gridDrawable;
	Bitmap tempBitmap;

	    //look in array to see if we already have this drawable
	    for (i=0;i<this.mBitmapCount;i++) {
			// A hit is returned before the square is looked up, so an unknown gridSquareID still
			// gets a cached index.
			if (this.mDrawableRefArray[i] == drawableID) return i;
	    }
	
	    //not cached yet
	    if (retCode == -1) {

			//add to array, set retCode to return it, watch out for overflow scenarios etc.
			if (this.mBitmapCount < this.getMaxBitmaps()) {		    	
				GridSquareBase tempSquare = this.getSquare(gridSquareID);
				if (tempSquare == null) return -1;

				gridDrawable = getContext().getResources().getDrawable(drawableID);
				int bitmapSizeX = tempSquare.sizeX;
				int bitmapSizeY = tempSquare.sizeY;
				// Extra sizes default to the square size in refreshGridPositions() unless changed
				// afterwards.
				if (createExtraSlot) { //extra images use the extra size.
					bitmapSizeX = tempSquare.extraSizeX;
					bitmapSizeY = tempSquare.extraSizeY;					
				}

				// Bitmap.createBitmap throws on a width or height of 0, so square sizes must be
				// set before images are loaded.
				tempBitmap = Bitmap.createBitmap(bitmapSizeX, bitmapSizeY, imageConfig);
				Canvas aCanvas = new Canvas(tempBitmap);
				gridDrawable.setBounds(0, 0, bitmapSizeX, bitmapSizeY);
				gridDrawable.draw(aCanvas);					    		
	
	    		// The slot stays filled until clearAllBitmaps(). There is no per-slot eviction, so
	    		// the number of distinct drawables is capped by getMaxBitmaps().
	    		this.mBitmapArray[mBitmapCount] = tempBitmap;	//store a copy of the bitmap, we don't want to hold onto its drawable
	    		this.mDrawableRefArray[mBitmapCount] = drawableID;
	    		this.mBitmapCount++;
	    		retCode = mBitmapCount-1;	//newly created, set index, index is zero based so subtract 1 from size.			
			}
	    }
	
	    return retCode;
}

	/**
	 * Highlights only make sense for key or trackball navigation: focused and not in touch mode.
	 */
	public boolean getRenderHighlights() {

		boolean possiblePointerUIOutline = true;
		if (this.isInTouchMode() == true) possiblePointerUIOutline = false;
		if (possiblePointerUIOutline == true && this.mHasFocus == true) return true;
		
		return false;
	}
	
	public boolean getRenderHighlightsOnAnim() {return false;}  //true if we want to render the highlight marker on animating pieces too.
	public boolean getRenderHighlightsLast() {return false;} //true if we want to render the highlight marker on top of the floater. by default we render it underneath.
	public boolean getRenderHighlightsAlways() {return false;} //true if highlights are rendered for every piece, not only the highlighted one


	//given a game square ID, find the @GridSquareBase for it, if any.
	public GridSquareBase getSquare(int gridSquareID) {
		
		// Linear row-major search. With duplicate IDs, the first match wins.
		for (int i=0; i<gridDefinition.length; i++) {
			for (int j=0; j<gridDefinition[i].length; j++) {
				if (gridDefinition[i][j].id == gridSquareID) return gridDefinition[i][j];
			}
		}

		return null;
	}
	
	public GridSquareBase getSquareFromGridPos(int gameX, int gameY) {

		// Indexed [row][column], so gameY selects the row. Out-of-range coordinates return null
		// rather than throwing.
		if ((gameY >= gridDefinition.length) || (gameY<0)) return null;
		if ((gameX >= gridDefinition[gameY].length) || (gameX<0)) return null;
		
		return gridDefinition[gameY][gameX];
	}	
	
	//returns the exact square that a given pointer is over
	public GridSquareBase getSquareFromPointer(short xPointerPos, short yPointerPos) { 
			
			// The pct values are cleared first so a miss leaves them at 0.
			this.m_selectionPctX = 0;
			this.m_selectionPctY = 0;
			
			for (int i=0; i<gridDefinition.length; i++) {
				for (int j=0; j<gridDefinition[i].length; j++) {
					// Half-open bounds, so a pixel on a shared edge belongs to the square to its
					// right or below.
					if (xPointerPos >= gridDefinition[i][j].posX && xPointerPos < gridDefinition[i][j].posX+gridDefinition[i][j].sizeX) {
						if (yPointerPos >= gridDefinition[i][j].posY && yPointerPos < gridDefinition[i][j].posY+gridDefinition[i][j].sizeY) {

							//record what % x/y of the square the pointer is over.
							m_selectionPctX = (short)((xPointerPos - gridDefinition[i][j].posX)*100 / gridDefinition[i][j].sizeX);
							// Example: posX 100, sizeX 60, pointer at x 130 gives (30 * 100) / 60
							// = 50.
							m_selectionPctY = (short)((yPointerPos - gridDefinition[i][j].posY)*100 / gridDefinition[i][j].sizeY);

							return gridDefinition[i][j];
						}
					}
				}
			}

			return null;
	}	
	

	/**
	 * A drawableID of -1 removes the floater and its type. Otherwise the cached image is attached,
	 * and alpha is reset to 255 only when the image or type actually changes. Returns null if the
	 * square is unknown or the cache is full.
	 */
	public GridSquareBase loadFloaterImage(int gridSquareID, int drawableID, short floaterTypeID, Bitmap.Config imageConfig) {

		GridSquareBase tempSquare = null;
		int tempIndex;
	
		if (drawableID == -1) {
		
			tempSquare = this.getSquare(gridSquareID);
			if (tempSquare != null) {
	    			tempSquare.floaterImageID = -1;
	    			tempSquare.floaterTypeID = (short)-1;
	    			tempSquare.needsRendering = true;
					this.invalidate(tempSquare.posX,tempSquare.posY, tempSquare.posX+tempSquare.sizeX, tempSquare.posY+tempSquare.sizeY);
			}
		
		} else {    	
			tempIndex = this.getBitmapIndex(gridSquareID, drawableID, imageConfig, false);			
	    
			if (tempIndex != -1) {
	    		   
				tempSquare = this.getSquare(gridSquareID);
				if (tempSquare == null) return tempSquare;
		    	
				// Unchanged image and type skip the invalidate, so repeated loads from frame
				// animation don't force redraws.
				if (tempSquare.floaterImageID != (short)tempIndex || tempSquare.floaterTypeID != floaterTypeID) {
	    			tempSquare.floaterImageID = (short)tempIndex;
	    			tempSquare.floaterTypeID = floaterTypeID;
	    			tempSquare.needsRendering = true;
	    			tempSquare.floaterAlpha = 255;
					this.invalidate(tempSquare.posX,tempSquare.posY, tempSquare.posX+tempSquare.sizeX, tempSquare.posY+tempSquare.sizeY);
				}
			}
		}
		
	
		return tempSquare;
	}

	
	/**
	 * Searches importantSquares, so it needs refreshGridPositions() to have run. Returns only the
	 * first square holding that type.
	 */
	public GridSquareBase getSquareOfFloaterID(short specificFloaterTypeID) {
		for (int i=0; i<this.importantSquares.length; i++) {
			if (this.importantSquares[i].floaterTypeID == specificFloaterTypeID) {
				return this.importantSquares[i];
			}
		}
		
		return null;
	}
	
	
	public GridSquareBase getSquareOfSquareID(short specificSquareID) {
		for (int i=0; i<this.importantSquares.length; i++) {
			if (this.importantSquares[i].id == specificSquareID) {
				return this.importantSquares[i];
			}
		}

		return null;
	}


	/**
	 * A drawableID of -1 clears the base image. Otherwise the square is redrawn only if its cache
	 * index changes.
	 */
	public void loadBaseImage(int gridSquareID, int drawableID) {
		GridSquareBase tempSquare;
		int tempIndex;
	
		if (drawableID == -1) {
			tempSquare = this.getSquare(gridSquareID);
			if (tempSquare != null) {
	    			tempSquare.baseImageID = (short)-1;
	    			tempSquare.needsRendering = true;
					this.invalidate(tempSquare.posX,tempSquare.posY, tempSquare.posX+tempSquare.sizeX, tempSquare.posY+tempSquare.sizeY);
			}
		
		} else {    	
			tempIndex = this.getBitmapIndex(gridSquareID, drawableID, Bitmap.Config.ARGB_8888, false);			    	    
			if (tempIndex != -1) {
				tempSquare = this.getSquare(gridSquareID);
				if (tempSquare != null) {
					if (tempSquare.baseImageID != (short)tempIndex) {
						tempSquare.baseImageID = (short)tempIndex;
						tempSquare.needsRendering = true;
	    				this.invalidate(tempSquare.posX,tempSquare.posY, tempSquare.posX+tempSquare.sizeX, tempSquare.posY+tempSquare.sizeY);
					}
				}
			}
		}

	}
	

	/**
	 * Uses the square's extraSizeX/extraSizeY for a newly created bitmap. A drawable already
	 * cached at another size is reused as is.
	 */
	public void loadExtraImage(int gridSquareID, int drawableID, Bitmap.Config imageConfig) {
		GridSquareBase tempSquare;
		int tempIndex;
	
		if (drawableID == -1) {
			tempSquare = this.getSquare(gridSquareID);
			if (tempSquare != null) {
	    			tempSquare.extraImageID = (short)-1;
	    			tempSquare.needsRendering = true;
					this.invalidate(tempSquare.posX,tempSquare.posY, tempSquare.posX+tempSquare.sizeX, tempSquare.posY+tempSquare.sizeY);
			}
		
		} else {    	
			tempIndex = this.getBitmapIndex(gridSquareID, drawableID, imageConfig, true);			    	    
			if (tempIndex != -1) {
				tempSquare = this.getSquare(gridSquareID);
				if (tempSquare != null && (tempSquare.extraImageID != (short)tempIndex)) {
					tempSquare.extraImageID = (short)tempIndex;
	    				tempSquare.needsRendering = true;
	    				this.invalidate(tempSquare.posX,tempSquare.posY, tempSquare.posX+tempSquare.sizeX, tempSquare.posY+tempSquare.sizeY);
				}
			}
		}
	}


	public void loadHighlightImage(int gridSquareID, int drawableID) {
		GridSquareBase tempSquare;
		int tempIndex;
	
		if (drawableID == -1) {
			tempSquare = this.getSquare(gridSquareID);
			if (tempSquare != null) {
	    			tempSquare.highlightImageID = (short)-1;
	    			tempSquare.needsRendering = true;
					this.invalidate(tempSquare.posX,tempSquare.posY, tempSquare.posX+tempSquare.sizeX, tempSquare.posY+tempSquare.sizeY);
			}
		
		} else {    	
			tempIndex = this.getBitmapIndex(gridSquareID, drawableID, Bitmap.Config.ARGB_8888, false);			    	    
			if (tempIndex != -1) {
				tempSquare = this.getSquare(gridSquareID);
				if (tempSquare != null) {
					if (tempSquare.highlightImageID != (short)tempIndex) {
						tempSquare.highlightImageID = (short)tempIndex;
						tempSquare.needsRendering = true;
	    				this.invalidate(tempSquare.posX,tempSquare.posY, tempSquare.posX+tempSquare.sizeX, tempSquare.posY+tempSquare.sizeY);
					}
				}
			}
		}

	}


	/**
	 * Only builds the bitmap when none exists, so changing the image needs clearAllBitmaps()
	 * first. mGridWidth and mGridHeight must already be set by refreshGridPositions().
	 */
	public void loadBackgroundImage(int drawableID) {
		if (this.mBitmapBackground == null) {
			Drawable gridDrawable = getContext().getResources().getDrawable(drawableID);
			// In the rotated layout, grid width and height are swapped to match the on-screen
			// orientation.
			if (this.mRotate90Degrees) {
				this.mBitmapBackground = Bitmap.createBitmap(this.mGridHeight, this.mGridWidth, Bitmap.Config.ARGB_8888);
				Canvas aCanvas = new Canvas(this.mBitmapBackground);
				gridDrawable.setBounds(0, 0, this.mGridHeight, this.mGridWidth);
				gridDrawable.draw(aCanvas);
				return;
			}
			this.mBitmapBackground = Bitmap.createBitmap(this.mGridWidth, this.mGridHeight, Bitmap.Config.ARGB_8888);
			Canvas aCanvas = new Canvas(this.mBitmapBackground);
			gridDrawable.setBounds(0, 0, this.mGridWidth, this.mGridHeight);
			gridDrawable.draw(aCanvas);
		}
	}

	//lower quality background to save memory
	public void loadBackgroundImage_LowQual(int drawableID) {
		if (this.mBitmapBackground == null) {
			Drawable gridDrawable = getContext().getResources().getDrawable(drawableID);
			if (this.mRotate90Degrees) {
				// ARGB_4444 uses half the memory per pixel of ARGB_8888.
				this.mBitmapBackground = Bitmap.createBitmap(this.mGridHeight, this.mGridWidth, Bitmap.Config.ARGB_4444);
				Canvas aCanvas = new Canvas(this.mBitmapBackground);
				gridDrawable.setBounds(0, 0, this.mGridHeight, this.mGridWidth);
				gridDrawable.draw(aCanvas);
				return;
			}
			this.mBitmapBackground = Bitmap.createBitmap(this.mGridWidth, this.mGridHeight, Bitmap.Config.ARGB_4444);
			Canvas aCanvas = new Canvas(this.mBitmapBackground);
			gridDrawable.setBounds(0, 0, this.mGridWidth, this.mGridHeight);
			gridDrawable.draw(aCanvas);
		}
	}

	//background without an alpha channel
	public void loadBackgroundImage_NoAlpha(int drawableID) {
		if (this.mBitmapBackground == null) {
			Drawable gridDrawable = getContext().getResources().getDrawable(drawableID);
			if (this.mRotate90Degrees) {
				// RGB_565 has no alpha channel, so transparent areas of the drawable are not kept.
				this.mBitmapBackground = Bitmap.createBitmap(this.mGridHeight, this.mGridWidth, Bitmap.Config.RGB_565);
				Canvas aCanvas = new Canvas(this.mBitmapBackground);
				gridDrawable.setBounds(0, 0, this.mGridHeight, this.mGridWidth);
				gridDrawable.draw(aCanvas);
				return;
			}
			this.mBitmapBackground = Bitmap.createBitmap(this.mGridWidth, this.mGridHeight, Bitmap.Config.RGB_565);
			Canvas aCanvas = new Canvas(this.mBitmapBackground);
			gridDrawable.setBounds(0, 0, this.mGridWidth, this.mGridHeight);
			gridDrawable.draw(aCanvas);
		}
	}

	public void loadBackground2Image(int drawableID) {
		if (this.mBitmapBackground2 == null) {
			Drawable gridDrawable = getContext().getResources().getDrawable(drawableID);
			if (this.mRotate90Degrees) {
				this.mBitmapBackground2 = Bitmap.createBitmap(this.mGridHeight, this.mGridWidth, Bitmap.Config.ARGB_8888);
				Canvas aCanvas = new Canvas(this.mBitmapBackground2);
				gridDrawable.setBounds(0, 0, this.mGridHeight, this.mGridWidth);
				gridDrawable.draw(aCanvas);
				return;
			}
			this.mBitmapBackground2 = Bitmap.createBitmap(this.mGridWidth, this.mGridHeight, Bitmap.Config.ARGB_8888);
			Canvas aCanvas = new Canvas(this.mBitmapBackground2);
			gridDrawable.setBounds(0, 0, this.mGridWidth, this.mGridHeight);
			gridDrawable.draw(aCanvas);
		}
	}

	public void loadForegroundImage(int drawableID) {
		if (this.mBitmapForeground == null) {
			Drawable gridDrawable = getContext().getResources().getDrawable(drawableID);
			if (this.mRotate90Degrees) {
				this.mBitmapForeground = Bitmap.createBitmap(this.mGridHeight, this.mGridWidth, Bitmap.Config.ARGB_8888);
				Canvas aCanvas = new Canvas(this.mBitmapForeground);
				gridDrawable.setBounds(0, 0, this.mGridHeight, this.mGridWidth);
				gridDrawable.draw(aCanvas);
				return;
			}
			this.mBitmapForeground = Bitmap.createBitmap(this.mGridWidth, this.mGridHeight, Bitmap.Config.ARGB_8888);
			Canvas aCanvas = new Canvas(this.mBitmapForeground);
			gridDrawable.setBounds(0, 0, this.mGridWidth, this.mGridHeight);
			gridDrawable.draw(aCanvas);
		}
	}
	

	/**
	 * The offset is stored as a short. Frame animation adds it to the frame index, while drop
	 * animation subtracts it as a start delay.
	 */
	public void setFrameAnimOffset_SquareID(int gridSquareID, int frameAnimOffset) {
	    		           
		GridSquareBase tempSquare = this.getSquare(gridSquareID);
		if (tempSquare != null) tempSquare.frameAnimOffset = (short)frameAnimOffset;
	
	}
	


	/**
	 * Does not clear the flag on other squares. Unknown IDs are ignored.
	 */
	public void setBeingAnimated_SquareID(int gridSquareID) {
    	
		GridSquareBase tempSquare = this.getSquare(gridSquareID);
    	if (tempSquare != null) {
    		tempSquare.beingAnimated = true;
    	}
    	
    	return;
	}

	
	//sets beingAnimated flags on all squares holding this floater type, and clears it on all others.
	public void setBeingAnimated_FloatType(short floaterType) {
    	
		// Scans the full grid, including squares with id -1, unlike importantSquares.
		for (int row=0; row<this.gridDefinition.length; row++) {
			for (int col=0; col<this.gridDefinition[row].length; col++) {
				GridSquareBase tempSquare = this.gridDefinition[row][col];
				tempSquare.beingAnimated = false;
				if (tempSquare.floaterTypeID == floaterType) tempSquare.beingAnimated = true;
			}
		}
    	
    	return;
	}

	
	
	/**
	 * Prepares a square for a multi-move toward another square. The floater travels by the
	 * difference in their positions, for example source posX 100 and target posX 160 give
	 * animShiftX 60. Nothing happens if either ID is unknown.
	 */
	public void setBeingAnimated_FromTo(int fromGridSquareID, int toGridSquareID) {
    	
		GridSquareBase sourceSquare = this.getSquare(fromGridSquareID);
		GridSquareBase targetSquare = this.getSquare(toGridSquareID);
    	if (sourceSquare != null && targetSquare != null) {
    		sourceSquare.beingAnimated = true;
    		
    		sourceSquare.animStartX = sourceSquare.posX;
    		sourceSquare.animStartY = sourceSquare.posY;
    		sourceSquare.animShiftX = (short)(targetSquare.posX - sourceSquare.animStartX);
    		sourceSquare.animShiftY = (short)(targetSquare.posY - sourceSquare.animStartY);
    	}
    	
    	return;
	}
	
	/**
	 * Same as setBeingAnimated_FromTo but with a pixel target. The shift is truncated to short.
	 */
	public void setBeingAnimated_FromToXY(int gridSquareID, int toX, int toY) {
    	
		GridSquareBase sourceSquare = this.getSquare(gridSquareID);
    	if (sourceSquare != null) {
    		sourceSquare.beingAnimated = true;
    		
    		sourceSquare.animStartX = sourceSquare.posX;
    		sourceSquare.animStartY = sourceSquare.posY;
    		sourceSquare.animShiftX = (short)(toX - sourceSquare.animStartX);
    		sourceSquare.animShiftY = (short)(toY - sourceSquare.animStartY);
    	}
    	
    	return;
	}
	

	//same as setBeingAnimated_FromToXY(), but reverse the direction, ie the square is moved to the given position and animates back to its own position. warning: this overwrites the square's position data.
	public void setBeingAnimated_FromToXY_Reverse(int gridSquareID, int toX, int toY) {
    	
		GridSquareBase sourceSquare = this.getSquare(gridSquareID);
    	if (sourceSquare != null) {
    		sourceSquare.beingAnimated = true;
    		
    		// The start point becomes the given position and posX/posY are overwritten with it.
    		// The multi-move then eases the floater back to the original position. Positions stay
    		// moved until refreshGridPositions() recalculates them.
    		sourceSquare.animStartX = (short)toX;
    		sourceSquare.animStartY = (short)toY;
    		sourceSquare.animShiftX = (short)(sourceSquare.posX - sourceSquare.animStartX);
    		sourceSquare.animShiftY = (short)(sourceSquare.posY - sourceSquare.animStartY);
    		
    		sourceSquare.posX = sourceSquare.animStartX;
    		sourceSquare.posY = sourceSquare.animStartY;
    	}
    	
    	return;
	}
	
		/**
		 * Only animShift affects drawing during a multi-move, and it is measured from posX/posY,
		 * not from fromX/fromY.
		 */
		public void setBeingAnimated_FromXYToXY(int gridSquareID, int fromX, int fromY, int toX, int toY) {
    	
		GridSquareBase sourceSquare = this.getSquare(gridSquareID);
    	if (sourceSquare != null) {
    		sourceSquare.beingAnimated = true;
    		
    		sourceSquare.animStartX = (short)fromX;
    		sourceSquare.animStartY = (short)fromY;
    		sourceSquare.animShiftX = (short)(toX - sourceSquare.animStartX);
    		sourceSquare.animShiftY = (short)(toY - sourceSquare.animStartY);
    	}
    	    	
    	return;
	}


	//moves all animated floaters to the given shift and invalidates the area covering their old and new positions.
	//allowForRotation enlarges the invalidated area so a rotated floater is fully redrawn.
	public void setDragShift(int shiftX, int shiftY, float floaterRotation, boolean allowForRotation) {
		// Starts from inverted bounds so the first square sets them. The invalidated area is the
		// union of old and new floater rectangles across all animated squares.
		int minX = 9999;
		int minY = 9999;
		int maxX = 0;
		int maxY = 0;

		for (int i=0; i<this.importantSquares.length; i++) {
			GridSquareBase tmp = this.importantSquares[i];
			if (tmp.beingAnimated) {
				int posX = tmp.posX;
				int posY = tmp.posY;
				int sizeX = tmp.sizeX;
				int sizeY = tmp.sizeY;
				if (allowForRotation) {
					// Grows the box to 10/7 (about 1.43) of the larger side, which covers the
					// square's sqrt(2) (about 1.41) diagonal at any angle. Example: 70x50 becomes
					// 100x100, moved left by 15 and up by 25.
					int rotatedSize = (sizeX > sizeY ? sizeX : sizeY) * 10 / 7;
					posX -= (rotatedSize - sizeX) / 2;
					posY -= (rotatedSize - sizeY) / 2;
					sizeX = rotatedSize;
					sizeY = sizeX;
				}

				//old position
				if (posX + tmp.floaterShiftX < minX) minX = posX + tmp.floaterShiftX;
				if (posY + tmp.floaterShiftY < minY) minY = posY + tmp.floaterShiftY;
				if (posX + tmp.floaterShiftX + sizeX > maxX) maxX = posX + tmp.floaterShiftX + sizeX;
				if (posY + tmp.floaterShiftY + sizeY > maxY) maxY = posY + tmp.floaterShiftY + sizeY;

				// Shifts are stored as short, so offsets outside the short range wrap.
				tmp.floaterShiftX = (short)shiftX;
				tmp.floaterShiftY = (short)shiftY;
				tmp.floaterRotation = floaterRotation;

				//new position
				if (posX + tmp.floaterShiftX < minX) minX = posX + tmp.floaterShiftX;
				if (posY + tmp.floaterShiftY < minY) minY = posY + tmp.floaterShiftY;
				if (posX + tmp.floaterShiftX + sizeX > maxX) maxX = posX + tmp.floaterShiftX + sizeX;
				if (posY + tmp.floaterShiftY + sizeY > maxY) maxY = posY + tmp.floaterShiftY + sizeY;
			}
		}

		// Invalidates only the area covering both positions, not the whole view.
		invalidate(minX, minY, maxX, maxY);
	}


	//moves a single animated floater to the given shift, unless the shift is zero and no update is forced.
	public void setDragShift_Single(GridSquareBase tmp, int shiftX, int shiftY, boolean forceUpdate) {
		// Skipped for squares not being animated. A zero shift is also skipped unless forced, so
		// pieces that haven't started moving cause no redraw.
		if (tmp.beingAnimated && (shiftX != 0 || shiftY != 0 || forceUpdate)) {
			int posX = tmp.posX;
			int posY = tmp.posY;
			int sizeX = tmp.sizeX;
			int sizeY = tmp.sizeY;

			//old position
			int minX = 9999;
			int minY = 9999;
			int maxX = 0;
			int maxY = 0;
			if (posX + tmp.floaterShiftX < minX) minX = posX + tmp.floaterShiftX;
			if (posY + tmp.floaterShiftY < minY) minY = posY + tmp.floaterShiftY;
			if (posX + tmp.floaterShiftX + sizeX > maxX) maxX = posX + tmp.floaterShiftX + sizeX;
			if (posY + tmp.floaterShiftY + sizeY > maxY) maxY = posY + tmp.floaterShiftY + sizeY;

			tmp.floaterShiftX = (short)shiftX;
			tmp.floaterShiftY = (short)shiftY;
			// Rotation is always cleared here, so drop and multi moves never draw rotated.
			tmp.floaterRotation = 0;

			//new position
			if (posX + tmp.floaterShiftX < minX) minX = posX + tmp.floaterShiftX;
			if (posY + tmp.floaterShiftY < minY) minY = posY + tmp.floaterShiftY;
			if (posX + tmp.floaterShiftX + sizeX > maxX) maxX = posX + tmp.floaterShiftX + sizeX;
			if (posY + tmp.floaterShiftY + sizeY > maxY) maxY = posY + tmp.floaterShiftY + sizeY;

			invalidate(minX, minY, maxX, maxY);
		}
	}



/**
 * newIDs must match the grid's shape row by row. importantSquares keeps the old selection of
 * squares until refreshGridPositions() runs.
 */
public void setGridIDs(short[][] newIDs) {
	
	for (int i=0; i<this.gridDefinition.length; i++) {
		for (int j=0; j<this.gridDefinition[i].length; j++) {
			this.gridDefinition[i][j].id = newIDs[i][j];
		}
	}
	
}




/**
 * Values are indexes into mBitmapArray, not drawable IDs. onDraw indexes the cache with them
 * directly.
 */
public void setGridBackImages(short[][] newIDs) {
	
	for (int i=0; i<this.gridDefinition.length; i++) {
		for (int j=0; j<this.gridDefinition[i].length; j++) {
			this.gridDefinition[i][j].baseImageID = newIDs[i][j];
		}
	}
	
}



/**
 * Values are indexes into mBitmapArray, not drawable IDs. floaterTypeID is left unchanged.
 */
public void setGridFloatImages(short[][] newIDs) {
	
	for (int i=0; i<this.gridDefinition.length; i++) {
		for (int j=0; j<this.gridDefinition[i].length; j++) {
			this.gridDefinition[i][j].floaterImageID = newIDs[i][j];
		}
	}
	
}


/**
 * Estate values are the relative sizes that refreshGridPositions() scales to pixels.
 */
public void setGridEstateX(short[][] newValues) {
	
	for (int i=0; i<this.gridDefinition.length; i++) {
		for (int j=0; j<this.gridDefinition[i].length; j++) {
			this.gridDefinition[i][j].estateX = newValues[i][j];
		}
	}
	
}

public void setGridEstateY(short[][] newValues) {
	
	for (int i=0; i<this.gridDefinition.length; i++) {
		for (int j=0; j<this.gridDefinition[i].length; j++) {
			this.gridDefinition[i][j].estateY = newValues[i][j];
		}
	}
	
}


 /**
  * Layer order: background, background2, base images, static floaters, then animated or
  * forced-last floaters, then foreground. Static layers are only drawn for squares inside the clip
  * area. Animated ones are drawn on every call.
  */
 @Override
 public void onDraw( Canvas canvas) {


	super.onDraw(canvas);

	
	
	//don't draw anything until the view and grid are set up
	if (mViewInitialised == false || this.gridDefinition == null) return;

	//only show highlights if view is focused and not in touch mode
	boolean possiblePointerUIOutline = this.getRenderHighlights();
	
	// Highlights on animating pieces need both the subclass option and the focus/touch-mode
	// condition.
	int renderHighlightsOnAnimation = 0;
	if (this.getRenderHighlightsOnAnim() && possiblePointerUIOutline == true) renderHighlightsOnAnimation = 1;

	boolean renderHighlightsLast = this.getRenderHighlightsLast();
	boolean renderHighlightsAlways = this.getRenderHighlightsAlways();
	
	// Clip bounds reflect the invalidated area, and that decides which squares are marked for
	// drawing.
	canvas.getClipBounds(this.rectMaster);

 	this.mPaint.setAlpha(255); //must do each screen refresh as alpha may have been changed for rendering some floaters
 	int i;
	

	//mark every square inside the area being redrawn
	for (i=0; i < this.importantSquares.length; i++) {
    	this.rectTemp.set(importantSquares[i].posX, importantSquares[i].posY, importantSquares[i].posX + importantSquares[i].sizeX, importantSquares[i].posY + importantSquares[i].sizeY);
    	if (Rect.intersects(this.rectMaster, this.rectTemp)) this.importantSquares[i].needsRendering = true;
	}

 	
 	          
 	if (this.mBitmapBackground != null) {			
      // In the rotated layout, backgrounds are placed at the first square of the last row instead
      // of at the first square of the first row.
      if (this.mRotate90Degrees) canvas.drawBitmap(this.mBitmapBackground, this.gridDefinition[gridDefinition.length-1][0].posX, this.gridDefinition[gridDefinition.length-1][0].posY, this.mPaint);
      else canvas.drawBitmap(this.mBitmapBackground, this.gridDefinition[0][0].posX, this.gridDefinition[0][0].posY, this.mPaint);
	}
	
    	if (this.mBitmapBackground2 != null) {			
 		if (this.mRotate90Degrees) canvas.drawBitmap(this.mBitmapBackground2, this.gridDefinition[gridDefinition.length-1][0].posX, this.gridDefinition[gridDefinition.length-1][0].posY, this.mPaint);
		else canvas.drawBitmap(this.mBitmapBackground2, this.gridDefinition[0][0].posX, this.gridDefinition[0][0].posY, this.mPaint);
    	}
	
    	//draw base images for squares
	for (i=0; i < this.importantSquares.length; i++) {
        	
    	// A negative index means no base image.
    	if (this.importantSquares[i].baseImageID >= (short)0 && this.importantSquares[i].needsRendering) {
				this.mPaint.setAlpha(importantSquares[i].baseAlpha);
				
	            canvas.drawBitmap(this.mBitmapArray[this.importantSquares[i].baseImageID], this.importantSquares[i].posX, this.importantSquares[i].posY, this.mPaint);
			
	    }
	}
 
          
        //then draw floating images for pieces that are not animating
    	for (i=0; i < this.importantSquares.length; i++) {
    		// forceRenderLast squares are drawn in the later pass so they appear on top, even when
    		// not animating.
    		if (this.importantSquares[i].floaterImageID >= (short)0  && this.importantSquares[i].beingAnimated == false && this.importantSquares[i].forceRenderLast == false) {
	    	
    		if (this.importantSquares[i].needsRendering) {
	
	    		// Each rotate is paired with a restore under the same condition, so the canvas
	    		// matrix does not carry into the next square.
	    		if(this.importantSquares[i].floaterRotation_Fixed != 0) {	
    				canvas.save();
	    			canvas.rotate(this.importantSquares[i].floaterRotation_Fixed, this.importantSquares[i].posX + this.importantSquares[i].floaterShiftX + ((float)this.importantSquares[i].sizeX / 2.0f) , this.importantSquares[i].posY + this.importantSquares[i].floaterShiftY + ((float)this.importantSquares[i].sizeY / 2.0f));
	    		}

		    	
			    if (possiblePointerUIOutline == true && renderHighlightsLast == false) {//draw the highlight under the piece
		    		if (this.importantSquares[i].highlightImageID >= (short)0 && (this.importantSquares[i].floaterTypeID == this.mHighlightedID || renderHighlightsAlways == true)) { 
		    			// Highlight is full strength for a selected piece and half strength while
		    			// only hovered.
		    			if (this.mPieceSelected)
							this.mPaint.setAlpha(255);
						else
							this.mPaint.setAlpha(128);
							
				    	canvas.drawBitmap(this.mBitmapArray[this.importantSquares[i].highlightImageID], this.importantSquares[i].posX + this.importantSquares[i].floaterShiftX, this.importantSquares[i].posY + this.importantSquares[i].floaterShiftY, this.mPaint);
				    }
			    }
		     
			    // floaterAlpha is set by loadFloaterImage() and alpha animations.
			    this.mPaint.setAlpha(this.importantSquares[i].floaterAlpha);
			    canvas.drawBitmap(this.mBitmapArray[this.importantSquares[i].floaterImageID], this.importantSquares[i].posX + this.importantSquares[i].floaterShiftX, this.importantSquares[i].posY + this.importantSquares[i].floaterShiftY, this.mPaint);
		    
			    if (this.importantSquares[i].extraImageID >= (short)0) {
			    	                                         
			    	try {
				    	this.mPaint.setAlpha(this.importantSquares[i].extraAlpha);
			    		canvas.drawBitmap(this.mBitmapArray[this.importantSquares[i].extraImageID], this.importantSquares[i].posX + this.importantSquares[i].floaterShiftX + this.importantSquares[i].extraShiftX, this.importantSquares[i].posY + this.importantSquares[i].floaterShiftY + this.importantSquares[i].extraShiftY, this.mPaint);
			    	} catch (Throwable e) {
			    		//failure drawing the extra image is ignored
			    		this.importantSquares[i].extraImageID = this.importantSquares[i].extraImageID;
					}
		    	}
		    
			    if (possiblePointerUIOutline == true && renderHighlightsLast == true) { //draw the highlight on top of the piece
		    		if (this.importantSquares[i].highlightImageID >= (short)0 && (this.importantSquares[i].floaterTypeID == this.mHighlightedID || renderHighlightsAlways == true)) { 
		    			if (this.mPieceSelected)
							this.mPaint.setAlpha(255);
						else
							this.mPaint.setAlpha(128);
							
				    	canvas.drawBitmap(this.mBitmapArray[this.importantSquares[i].highlightImageID], this.importantSquares[i].posX + this.importantSquares[i].floaterShiftX, this.importantSquares[i].posY + this.importantSquares[i].floaterShiftY, this.mPaint);
				    }
			    }		     
			    
			    
			    if(this.importantSquares[i].floaterRotation_Fixed != 0) canvas.restore();
		    
    		}	
	    	}
    	}

    	//then draw animating (or forced last) floating images on top of the others
    	for (i=0; i < this.importantSquares.length; i++) {
    		// These are drawn last so moving pieces pass over the static ones.
    		if (this.importantSquares[i].floaterImageID >= (short)0  && (this.importantSquares[i].beingAnimated == true || this.importantSquares[i].forceRenderLast == true)) {
	
	    			// Animated floaters use floaterRotation from the move animation, while static
	    			// ones use floaterRotation_Fixed.
	    			if(this.importantSquares[i].floaterRotation != 0) {	
	    				canvas.save();
		    			canvas.rotate(this.importantSquares[i].floaterRotation, this.importantSquares[i].posX + this.importantSquares[i].floaterShiftX + ((float)this.importantSquares[i].sizeX / 2.0f) , this.importantSquares[i].posY + this.importantSquares[i].floaterShiftY + ((float)this.importantSquares[i].sizeY / 2.0f));
		    		}
	
			    	
				    if (renderHighlightsOnAnimation == 1 && renderHighlightsLast == false) {//draw the highlight under the piece
			    		if (this.importantSquares[i].highlightImageID >= (short)0 && (this.importantSquares[i].floaterTypeID == this.mHighlightedID || renderHighlightsAlways == true)) { 
			    			if (this.mPieceSelected)
								this.mPaint.setAlpha(255);
							else
								this.mPaint.setAlpha(128);
							
					    	canvas.drawBitmap(this.mBitmapArray[this.importantSquares[i].highlightImageID], this.importantSquares[i].posX + this.importantSquares[i].floaterShiftX, this.importantSquares[i].posY + this.importantSquares[i].floaterShiftY, this.mPaint);
					    }
				    }
			     
			    
			    
			    	this.mPaint.setAlpha(this.importantSquares[i].floaterAlpha);
			    	canvas.drawBitmap(this.mBitmapArray[this.importantSquares[i].floaterImageID], this.importantSquares[i].posX + this.importantSquares[i].floaterShiftX, this.importantSquares[i].posY + this.importantSquares[i].floaterShiftY, this.mPaint);
	
				    if (this.importantSquares[i].extraImageID >= (short)0) {
				    	                                         
				    	try {
					    	this.mPaint.setAlpha(this.importantSquares[i].extraAlpha);
				    		canvas.drawBitmap(this.mBitmapArray[this.importantSquares[i].extraImageID], this.importantSquares[i].posX + this.importantSquares[i].floaterShiftX + this.importantSquares[i].extraShiftX, this.importantSquares[i].posY + this.importantSquares[i].floaterShiftY + this.importantSquares[i].extraShiftY, this.mPaint);
				    	} catch (Throwable e) {
				    		//failure drawing the extra image is ignored
				    		this.importantSquares[i].extraImageID = this.importantSquares[i].extraImageID;
						}
			    		// Resets the alpha left over from a faded extra image before the highlight
			    		// draw.
			    		this.mPaint.setAlpha(255);
			    	}
				    
				    if (renderHighlightsOnAnimation == 1 && renderHighlightsLast == true) {//draw the highlight on top of the piece
			    		if (this.importantSquares[i].highlightImageID >= (short)0 && (this.importantSquares[i].floaterTypeID == this.mHighlightedID || renderHighlightsAlways == true)) { 
			    			if (this.mPieceSelected)
								this.mPaint.setAlpha(255);
							else
								this.mPaint.setAlpha(128);
							
					    	canvas.drawBitmap(this.mBitmapArray[this.importantSquares[i].highlightImageID], this.importantSquares[i].posX + this.importantSquares[i].floaterShiftX, this.importantSquares[i].posY + this.importantSquares[i].floaterShiftY, this.mPaint);
					    }
				    }
				    
				    
			    
			    if(this.importantSquares[i].floaterRotation != 0) canvas.restore();
		}
	    	
	    	// Cleared on every important square, drawn or not. The next draw only repaints squares
	    	// marked again.
	    	this.importantSquares[i].needsRendering = false;
    	}
    	

    
 	if (this.mBitmapForeground != null) {
 		this.mPaint.setAlpha(255);
 		if (this.mRotate90Degrees) canvas.drawBitmap(this.mBitmapForeground, this.gridDefinition[gridDefinition.length-1][0].posX, this.gridDefinition[gridDefinition.length-1][0].posY, this.mPaint);
		else canvas.drawBitmap(this.mBitmapForeground, this.gridDefinition[0][0].posX, this.gridDefinition[0][0].posY, this.mPaint);
	}
	 
 }
 
 
 
/**
 * Focus decides whether highlights are drawn, so the whole view is redrawn on every change.
 */
@Override
protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
        	mHasFocus = true;
        }
        else {
        	mHasFocus = false;
        }
        this.invalidate();
}


/**
 * Called once per finished non-passive animation, before gameSpecificGetNextAnimation().
 */
public abstract boolean gameSpecificMakeMove(boolean animPassive);
/**
 * Returns true only after starting the next animation itself.
 */
public abstract boolean gameSpecificGetNextAnimation();
//if this move can be made by a user, ie they can select & drag a piece off the current square to somewhere else.
public abstract boolean gameSpecificIsLegalDragTarget(int squareID);
public abstract int gameSpecificFinishDrag(short newPointerX, short newPointerY);
/**
 * Called for each pointer move while a piece is selected and dragging is allowed.
 */
public abstract int gameSpecificDragFunction(short newPointerX, short newPointerY);
public abstract void onSizeChangedSpecific(int w, int h);
/**
 * Called once the last chained non-passive animation finishes and the mode is back to gameplay.
 */
public abstract void postAnimationRefreshBoardState(boolean animPassive);


/**
 * Order matters: rotation is reset, then the subclass hook may change rotation or estate values,
 * then positions are recalculated, which clears the bitmap cache. The board state is refreshed
 * last, so images are reloaded at the new sizes.
 */
@Override
protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	
	//don't try to set positions and stuff if whole structural objects not initialised yet
	if (this.mViewInitialised) {
		this.mControlWidth = w;
		this.mControlHeight = h;
		
		this.mRotate90Degrees = false;

		this.setFocusable(true);
		this.onSizeChangedSpecific(w, h);
		this.refreshGridPositions(w, h);
		this.refreshBoardState(false);
	}
}


public abstract boolean isGameOver();

/**
 * When true, onTouchEvent ignores all input once isGameOver() is true.
 */
public boolean inputNotAllowInEndGame() {return true;} //true if for this game the finished state is just final and no other actions are allowed or processed.
    
//returns mTouchBooleanOnConsume if input is not accepted in the current state
@Override
public boolean onTouchEvent(MotionEvent event) {

	//do nothing if the game is over
	if (isGameOver() == true && inputNotAllowInEndGame()) return this.mTouchBooleanOnConsume;
	
	mCurrentPointerTime = event.getEventTime();
	mCurrentPointerPressure = event.getPressure();

	// Touches during MODE_ANIMATING or MODE_LOCKED fall through to return mTouchBooleanOnConsume
	// unhandled. Passive animations keep the mode at gameplay, and a new press cancels them
	// through clearAllDraggingAndAnimation().
	if (this.viewAccessMode == MODE_GAMEPLAY) {

		// Build.VERSION.SDK is the API level as a string. Levels below 5 take the single-pointer
		// path further down.
		if(Integer.parseInt(Build.VERSION.SDK) >= 5) {
			mCurrentPointerX = (short)event.getX();
			mCurrentPointerY = (short)event.getY();

			int eventAction = PointerAPIWrapper.getActionType(event); 
			// An event the wrapper reports as a pointer-up is handled like ACTION_UP, so it ends
			// the drag and clears the active pointer.
			if (PointerAPIWrapper.isACTION_POINTER_UP_event(event)) eventAction = MotionEvent.ACTION_UP;
			
			switch(eventAction){
			case MotionEvent.ACTION_DOWN:
				//remember which pointer started the drag.
				mActivePointerId = PointerAPIWrapper.getPointerId(event, 0);				
				// Cancels any running animation and resets all shifts before the new selection is
				// made.
				this.clearAllDraggingAndAnimation(); //when pointers are touched, stop everything.
	        	if(!selectPieceFromPointer((short)event.getX(), (short)event.getY())) return this.mTouchBooleanOnConsume;
				// mHighlightedID is a floater type ID when mFloaterTypeBasedMovement is set, and
				// gameSpecificIsLegalDragTarget receives that value.
				if (mDraggingAllowed && !gameSpecificIsLegalDragTarget(mHighlightedID) && !mKeepSelectionAfterPointerPress) { //if piece can't be dragged, de-select it.
					clearAllDraggingAndAnimation();
					mHighlightedID = -1;
					mPieceSelected = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				//only follow the pointer that started the drag
				if (mActivePointerId != INVALID_POINTER_ID) {
					// A negative highlight ID means nothing is selected, so moves only redraw.
					if (this.mPieceSelected && this.mHighlightedID >= 0 && this.mDraggingAllowed) {
						int tempIndexPtr = PointerAPIWrapper.findPointerIndex(event, mActivePointerId);
						float fromXPtr = PointerAPIWrapper.getXFromIndex(event, tempIndexPtr);
						float fromYPtr = PointerAPIWrapper.getYFromIndex(event, tempIndexPtr);
						mCurrentPointerX = (short)fromXPtr;
						mCurrentPointerY = (short)fromYPtr;
						this.gameSpecificDragFunction((short)fromXPtr, (short)fromYPtr);
					}
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mActivePointerId = INVALID_POINTER_ID; 
				// The up position comes from getX()/getY() of the event, not from the tracked
				// pointer.
				if (this.mPieceSelected && this.mHighlightedID >= 0 && this.mDraggingAllowed) this.gameSpecificFinishDrag((short)event.getX(), (short)event.getY());
				break;
			}
		
		} else { //old sdk version
		mCurrentPointerX = (short)event.getX();
		mCurrentPointerY = (short)event.getY();

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.clearAllDraggingAndAnimation(); //when pointers are touched, stop everything.
	        	if(!selectPieceFromPointer((short)event.getX(), (short)event.getY())) return this.mTouchBooleanOnConsume;
				if (mDraggingAllowed && !gameSpecificIsLegalDragTarget(mHighlightedID) && !mKeepSelectionAfterPointerPress) { //if piece can't be dragged, de-select it.
					clearAllDraggingAndAnimation();
					mHighlightedID = -1;
					mPieceSelected = false;
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (this.mPieceSelected && this.mHighlightedID >= 0 && this.mDraggingAllowed) {
					this.gameSpecificDragFunction((short)event.getX(), (short)event.getY());
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				if (this.mPieceSelected && this.mHighlightedID >= 0 && this.mDraggingAllowed) this.gameSpecificFinishDrag((short)event.getX(), (short)event.getY());
			}
		}

		// Every event handled in gameplay mode is consumed, whatever the drag result.
		return true;
	}
	
	return this.mTouchBooleanOnConsume;
}

//calculates squares sizes/positions so they now fit into the view, based on the estate values of the grid.
//also stores squares with a valid id in "importantSquares[]".
public void refreshGridPositions(int mapViewSizeX, int mapViewSizeY) {
	
	
	// Zero or negative sizes leave positions, bitmaps and importantSquares unchanged.
	if (mapViewSizeX <= 0 || mapViewSizeY <= 0) return;
	
	// Swapped so the rest of the layout is computed in grid orientation.
	if (this.mRotate90Degrees == true) {
		int tempInt = mapViewSizeX;
		mapViewSizeX = mapViewSizeY;
		mapViewSizeY = tempInt;
	}
	
	//re-load all the images with correct sizes etc.
	this.clearAllBitmaps();


	// Row heights are summed from column 0 and column widths from row 0, so every row is assumed
	// to share those sizes.
	int currTotalEstX = 0;
	int currTotalEstY = 0;
	
	float scaler;

	for (int j=0; j<this.gridDefinition.length; j++) {
		currTotalEstY += this.gridDefinition[j][0].estateY;
	}
	
	for (int i=0; i<this.gridDefinition[0].length; i++) {
		currTotalEstX += this.gridDefinition[0][i].estateX;
	}
	
	// Example: a 480x800 view with estate totals of 8 by 10 gives scaleX 60 and scaleY 80. The
	// lower value, 60, is used, so the grid is 480x600 px.
	float scaleX = (float)mapViewSizeX / currTotalEstX;
	float scaleY = (float)mapViewSizeY / currTotalEstY;
	
	//use the lower scale so the whole grid fits.
	scaler = (scaleY < scaleX) ? scaleY : scaleX;
	

	for (int j=0; j<this.gridDefinition.length; j++) {
		for (int i=0; i<this.gridDefinition[j].length; i++) {
			// Truncated to whole pixels, so the drawn grid may be a few pixels smaller than the
			// estate totals times scaler.
			this.gridDefinition[j][i].sizeX = (short)(this.gridDefinition[j][i].estateX * scaler);
			this.gridDefinition[j][i].sizeY = (short)(this.gridDefinition[j][i].estateY * scaler);
			
			//preset extra size to the square size.
			this.gridDefinition[j][i].extraSizeX = gridDefinition[j][i].sizeX;
			// Any custom extra size set earlier is lost here.
			this.gridDefinition[j][i].extraSizeY = gridDefinition[j][i].sizeY;
		}
	}
	
	//clear size values so at 0 as we add them up.
	this.mGridWidth = 0;
	this.mGridHeight = 0;
	
	for (int j=0; j<this.gridDefinition.length; j++) {
		this.mGridHeight = this.mGridHeight + this.gridDefinition[j][0].sizeY;
	}
	
	for (int i=0; i<this.gridDefinition[0].length; i++) {
		this.mGridWidth = this.mGridWidth + this.gridDefinition[0][i].sizeX;
	}
	
	
	//center the grid in the view
	int startX = (mapViewSizeX/2) - (this.mGridWidth/2);
	// Continuing the example: startX = 240 - 240 = 0 and startY = 400 - 300 = 100.
	int startY = (mapViewSizeY/2) - (this.mGridHeight/2);

	
	if (this.mRotate90Degrees) {
		//rows run right to left, columns bottom to top
		for (short j=0; j<gridDefinition.length; j++) {
			short currLinearPosition = 0;
			for (int i=0; i<gridDefinition[j].length; i++) {
				
				// In the rotated layout, rows advance from right to left and columns from bottom
				// to top.
				gridDefinition[j][i].posX = (short)(mapViewSizeY - startY - gridDefinition[j][i].sizeY);
				gridDefinition[j][i].posY = (short)(mapViewSizeX - currLinearPosition - startX - gridDefinition[j][i].sizeX);
				
				currLinearPosition += gridDefinition[j][i].sizeX;
			}
			// Row advance uses the first cell of each row, like the height total above.
			startY += gridDefinition[j][0].sizeY;
		}
		
	} else {
	
		//rows run top to bottom, columns left to right
		for (int j=0; j<gridDefinition.length; j++) {
			short currLinearPosition = (short)startX;
			for (int i=0; i<gridDefinition[j].length; i++) {		

				gridDefinition[j][i].posX = currLinearPosition;
				gridDefinition[j][i].posY = (short)startY;
				currLinearPosition += gridDefinition[j][i].sizeX;
			}
			startY += gridDefinition[j][0].sizeY;
		}
	}

    //hook for subclasses
    postRefreshGridPositionsSpecific(mapViewSizeX, mapViewSizeY);


	//size of important square info.
	int importantSquareCount = 0;
	// Counted first so the array is sized exactly. Squares with id -1 never enter it, so they are
	// never drawn or animated.
	for (int i=0; i<gridDefinition.length; i++) {
		for (int j=0; j<gridDefinition[i].length; j++) {
			if (gridDefinition[i][j].id  != -1) importantSquareCount++;
		}
	}
		
	this.importantSquares = new GridSquareBase[importantSquareCount];
	
	// Reused as the write index. The fill order is row-major.
	importantSquareCount = 0;
	for (int i=0; i<gridDefinition.length; i++) {
		for (int j=0; j<gridDefinition[i].length; j++) {
			if (gridDefinition[i][j].id  != -1) {
				this.importantSquares[importantSquareCount] = this.gridDefinition[i][j];
				importantSquareCount++;
			}
		}
	}
	
}

//hook for subclasses, called after the grid positions are calculated.
public void postRefreshGridPositionsSpecific(int mapViewSizeX, int mapViewSizeY) {}

//onSizeChanged ignores size changes until this is set.
protected boolean mViewInitialised = false;

public abstract void refreshBoardState(boolean animPassive);

/** getBitmapIndex for a bitmap of a given size; creates and caches the bitmap if it wasn't in the cache
 *
 * @param drawableID drawable ID used as the cache key
 * @return index of the cached bitmap, or -1 if no slot is free
 */
public int getBitmapIndex(int bmWidth, int bmHeight, int drawableID) {
    // Same cache as the square-based overload, but the size is given directly. A drawable already
    // cached at another size is returned unchanged.
    int i;
    int retCode = -1;
    Drawable gridDrawable;
    Bitmap tempBitmap;

    //look in array to see if we already have this drawable
    for (i = 0; i < this.mBitmapCount; i++) {
        if (this.mDrawableRefArray[i] == drawableID) return i;
    }

    //not cached yet
    if (retCode == -1) {

        //add to array, set retCode to return it, watch out for overflow scenarios etc.
        if (this.mBitmapCount < this.getMaxBitmaps()) {

            gridDrawable = getContext().getResources().getDrawable(drawableID);

            // Bitmap.createBitmap throws on a width or height of 0.
            tempBitmap = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.ARGB_8888);
            Canvas aCanvas = new Canvas(tempBitmap);
            gridDrawable.setBounds(0, 0, bmWidth, bmHeight);
            gridDrawable.draw(aCanvas);

            this.mBitmapArray[mBitmapCount] = tempBitmap;    //store a copy of the bitmap, we don't want to hold onto its drawable
            this.mDrawableRefArray[mBitmapCount] = drawableID;
            this.mBitmapCount++;
            retCode = mBitmapCount - 1;    //newly created, set index, index is zero based so subtract 1 from size.
        }
    }

    return retCode;
}



/**
 * Clears the current selection first, so a press on an empty square or on no square leaves nothing
 * selected. Returns false when the game is over or no floater is under the pointer.
 */
public boolean selectPieceFromPointer(short pointerX, short pointerY) {

    	if (this.isGameOver()) {
			return false;
		}

		this.mHighlightedID = -1;
		this.mPieceSelected = false;
		
        //get square actually under the pointer so that we know what row/col the piece moves from, and select floater for display.
        GridSquareBase rowColSquare = this.getSquareFromPointer(pointerX, pointerY);
        if (rowColSquare != null && rowColSquare.floaterTypeID != (short)-1) {
			// Type-based selection marks every square holding that floater type, so all of them
			// move together. Square-based selection adds only the one square.
			if (this.mFloaterTypeBasedMovement) {
				this.mHighlightedID = rowColSquare.floaterTypeID;
				this.setBeingAnimated_FloatType(this.mHighlightedID);
			} else {
				this.mHighlightedID = rowColSquare.id;
				this.setBeingAnimated_SquareID(this.mHighlightedID);
			}
			
        		this.m_movesMadeThisDrag = 0;
            this.mPieceSelected = true;
    		this.mDragStartX = pointerX;
    		this.mDragStartY = pointerY;
		
			// Sets zero shift on the selected squares and invalidates them so the highlight shows
			// at once.
			this.setDragShift(0, 0, 0f, false); //initial offsets for highlighted square etc
			
			return true;
        }
 
		return false;
    }
    

	//moves the animated floaters from a start shift to an end shift, easing along a sine curve.
	public void setupAnimation(int moveStartShiftX, int moveStartShiftY, int moveEndShiftX, int moveEndShiftY, float rotateStart, float rotateEnd, int intervalsMax, int frameTime) {
		// Move animation of all squares already flagged beingAnimated. The first step runs one
		// frameTime after this call, not immediately.
		this.viewAccessMode = MODE_ANIMATING;
		this.m_animationPassive = false;
		this.m_animationType = ANIMATION_MOVE;
		this.m_animationFrameTime = frameTime;
		this.m_animateMoveIntervalsPassed = 0;
		this.m_animateFrameRepeats = 0; //no repeat by default
		
		this.m_animateMoveStartShiftX = moveStartShiftX;
		this.m_animateMoveStartShiftY = moveStartShiftY;
		this.m_animateMoveEndShiftX = moveEndShiftX;
		this.m_animateMoveEndShiftY = moveEndShiftY;
		this.m_animateRotateStart = rotateStart;
		this.m_animateRotateEnd = rotateEnd;
		
		this.m_animateMoveIntervalsMax = intervalsMax;
		// At least 2 intervals, so the easing never divides by zero and always has a midpoint.
		if (this.m_animateMoveIntervalsMax <= 1) this.m_animateMoveIntervalsMax = 2;
	
	    RefreshHandler rh = this.mRedrawHandler;
	    if (rh != null) rh.sleep(this.m_animationFrameTime); //parameter is ms
		
	}

	//changes the alpha of the animated squares' base, extra or floater image.
	public void setupAnimation_Alpha(int alphaStart, int alphaEnd, int frameType, int intervalsMax, int frameRepeats, int frameTime, boolean animPassive) {
		// Alpha animation. It runs its first step immediately because the count starts at -1.
		// Passive mode keeps input enabled.
		this.m_animationPassive = animPassive;
		if (animPassive) this.viewAccessMode = MODE_GAMEPLAY;
		else this.viewAccessMode = MODE_ANIMATING;
		this.m_animationType = ANIMATION_ALPHA;
		this.m_animateFrameType = frameType;
		this.m_animationFrameTime = frameTime;
		this.m_animateFrameRepeats = frameRepeats;
		this.m_animationDirection = 1;
		this.m_animateMoveIntervalsPassed = -1; //we do ++ at the start of each new frame
		this.m_animateMoveIntervalsMax = intervalsMax;
		this.m_animateAlphaStart = alphaStart;
		this.m_animateAlphaEnd = alphaEnd;
		
		// Draws interval 0 now. Later intervals come from the refresh timer.
		animationUpdate();
	}
	
	//marks the from square as animated and moves its floater to the to square
	public void setupAnimation_Auto(int fromGameSquareID, int toGameSquareID, float rotateStart, float rotateEnd, int intervalsMax, int frameTime) {
		// The from square is flagged before the null checks, so it stays flagged even if the
		// target is unknown.
		this.setBeingAnimated_SquareID(fromGameSquareID);
		GridSquareBase tempSquareFrom = this.getSquare(fromGameSquareID);
		GridSquareBase tempSquareTo = this.getSquare(toGameSquareID);
		
		
    	// With an unknown square nothing is scheduled and the mode is unchanged.
    	if (tempSquareFrom == null || tempSquareTo == null) return;
    	
    	
		this.viewAccessMode = MODE_ANIMATING;
		this.m_animationPassive = false;
		this.m_animationType = ANIMATION_MOVE;
		this.m_animationFrameTime = frameTime;
		this.m_animateMoveIntervalsPassed = 0;
		this.m_animateFrameRepeats = 0; //no repeat by default
		
		this.m_animateMoveStartShiftX = 0;
		this.m_animateMoveStartShiftY = 0;
		
		// The end shift is the pixel offset between the two squares. For example, posX 100 to posX
		// 160 gives 60.
		this.m_animateMoveEndShiftX = tempSquareTo.posX - tempSquareFrom.posX;
		this.m_animateMoveEndShiftY = tempSquareTo.posY - tempSquareFrom.posY;
		
		this.m_animateRotateStart = rotateStart;
		this.m_animateRotateEnd = rotateEnd;
		
		// Applied now so the first drawn frame already shows the start rotation.
		tempSquareFrom.floaterRotation = rotateStart;
		
		this.m_animateMoveIntervalsMax = intervalsMax;
		if (this.m_animateMoveIntervalsMax <= 1) this.m_animateMoveIntervalsMax = 2;
	
	    RefreshHandler rh = this.mRedrawHandler;
	    if (rh != null) rh.sleep(this.m_animationFrameTime); //parameter is ms
		
	}


//like movement but speeds up along a squared curve to give "drop" effect.
public void setupAnimation_Drop(int moveStartShiftX, int moveStartShiftY, int moveEndShiftX, int moveEndShiftY, float dropSped, int frameTime) {
	// Drop animation. The end is reached by distance, not by interval count: see
	// m_animateMoveIntervalsMax below.
	this.viewAccessMode = MODE_ANIMATING;
	this.m_animationPassive = false;
	this.m_animationType = ANIMATION_MOVE_DROP;
	this.m_animationFrameTime = frameTime;
	this.m_animateMoveIntervalsPassed = 0;
	this.m_animateFrameRepeats = 0; //no repeat by default
	
	this.m_animateMoveStartShiftX = moveStartShiftX;
	this.m_animateMoveStartShiftY = moveStartShiftY;
	this.m_animateMoveEndShiftX = moveEndShiftX;
	this.m_animateMoveEndShiftY = moveEndShiftY;
	this.m_animateRotateStart = 0f;
	this.m_animateRotateEnd = 0f;
	
	// An upper bound only. With 20 ms frames it would take 200 s to reach. The animation normally
	// ends when every piece has landed.
	this.m_animateMoveIntervalsMax = 10000;
	this.m_animateMoveDropSpeedScaler = dropSped;
	
    RefreshHandler rh = this.mRedrawHandler;
    if (rh != null) rh.sleep(this.m_animationFrameTime); //parameter is ms

}

public void setupAnimation_Drop_Auto(int fromGameSquareID, int toGameSquareID, float dropSped, int frameTime) {
	this.setBeingAnimated_SquareID(fromGameSquareID);
	GridSquareBase tempSquareFrom = this.getSquare(fromGameSquareID);
	GridSquareBase tempSquareTo = this.getSquare(toGameSquareID);
	
	
	// An unknown square leaves the from square flagged but schedules nothing.
	if (!(tempSquareFrom != null && tempSquareTo != null)) return;
    	
    	
	this.viewAccessMode = MODE_ANIMATING;
	this.m_animationPassive = false;
	this.m_animationType = ANIMATION_MOVE_DROP;
	this.m_animationFrameTime = frameTime;
	this.m_animateMoveIntervalsPassed = 0;
	this.m_animateFrameRepeats = 0; //no repeat by default
	
	this.m_animateMoveStartShiftX = 0;
	this.m_animateMoveStartShiftY = 0;
	
	this.m_animateMoveEndShiftX = tempSquareTo.posX - tempSquareFrom.posX;
	this.m_animateMoveEndShiftY = tempSquareTo.posY - tempSquareFrom.posY;
	
	this.m_animateRotateStart = 0f;
	this.m_animateRotateEnd = 0f;
	
	this.m_animateMoveIntervalsMax = 10000;
	this.m_animateMoveDropSpeedScaler = dropSped;
	
    RefreshHandler rh = this.mRedrawHandler;
    if (rh != null) rh.sleep(this.m_animationFrameTime); //parameter is ms

}



// use this for frame animation only, not movement.
public void setupAnimation_Frame(int[] frameImageArray, int extraIntervals, int frameType, int frameRepeats, int frameTime, boolean animPassive) {
	// Frame animation, driven by drawable IDs swapped into each animated square's chosen layer.
	this.m_animationPassive = animPassive;
	if (animPassive) this.viewAccessMode = MODE_GAMEPLAY;
	else this.viewAccessMode = MODE_ANIMATING;
	this.m_animationType = ANIMATION_FRAME;
	this.m_animateFrameType = frameType;
	this.m_animationFrameTime = frameTime;
	this.m_animateFrameRepeats = frameRepeats;
	// The first animationUpdate() call below moves the count to 0 and shows frame 0.
	this.m_animateMoveIntervalsPassed = -1; //we do ++ at the start of each new frame
	
	//one interval per frame plus any extra intervals
	this.m_animateMoveIntervalsMax = (frameImageArray.length-1) + extraIntervals; 
	// Example: 4 frames and 2 extra intervals give a maximum of 5. Frames 0..3 show on intervals
	// 0..3, and the last frame is held for intervals 4 and 5.
	this.m_animateFrameDrawableIDs = frameImageArray;
	
	animationUpdate();
	
}


//moves every animated square by its own animShift at the same time
public void setupAnimation_Multi(int intervalsMax, int frameTime) {
	// Each animated square moves by its own animShift, so those must be set first with the
	// setBeingAnimated_FromTo* methods.
	this.viewAccessMode = MODE_ANIMATING;
	this.m_animationPassive = false;
	this.m_animationType = ANIMATION_MOVE_MULTI;
	this.m_animationFrameTime = frameTime;
	this.m_animateMoveIntervalsPassed = 0;
	this.m_animateFrameRepeats = 0; //no repeat by default
	
	this.m_animateMoveIntervalsMax = intervalsMax;
	// At least 2 intervals, so the easing never divides by zero.
	if (this.m_animateMoveIntervalsMax <= 1) this.m_animateMoveIntervalsMax = 2;

    RefreshHandler rh = this.mRedrawHandler;
    if (rh != null) rh.sleep(this.m_animationFrameTime); //parameter is ms
}



//toggles selection of the highlighted piece, if there is one. returns the new selection state.
public boolean toggleSelectPiece() {
	// Without a highlighted piece, the selection state is returned unchanged.
	if (this.mHighlightedID >= 0) {
		this.mPieceSelected = !this.mPieceSelected;
	}
	
	return this.mPieceSelected;
}   
    

	protected void setViewAccessMode(int value) {
		viewAccessMode = value;
	}


	//drives animationUpdate() through delayed MESSAGE_REFRESH messages
	class RefreshHandler extends Handler {
		/**
		 * Drives animationUpdate() on the thread whose looper was current when the view was built,
		 * normally the UI thread.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_REFRESH) {
				GridBaseView2.this.animationUpdate();
			}
		}

		public void sleep(long delayMillis) {
			// Any pending tick is removed first, so repeated calls never run two timers at once.
			this.removeMessages(MESSAGE_REFRESH);
			sendMessageDelayed(obtainMessage(MESSAGE_REFRESH), delayMillis);
		}
	}

}
