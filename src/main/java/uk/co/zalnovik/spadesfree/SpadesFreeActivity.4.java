package uk.co.zalnovik.spadesfree;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.ActionBarAPIWrapper;
import uk.co.zalnovik.fireballUI.TournamentTable;

/**
 * The activity for the game. The screens are laid out and updated here, and the listeners for the
 * UI components are handled here.
 */
public class SpadesFreeActivity extends AIFBase 
{

	
	//-------------------------------------------------------------------------
	//------------------------------------------------------------------------- option values
	
	/** card back images*/
	private final static int [] pieceButtons = {R.drawable.src_piece1, R.drawable.src_piece2, R.drawable.src_piece3, R.drawable.src_piece_xmas};
	/** Trump selections*/
	private final static int [] trumpsButtons = {R.drawable.src_trumps1, R.drawable.src_trumps2, R.drawable.src_trumps3, R.drawable.src_trumps4, R.drawable.src_trumps5};
	
	/** difficulty of each selectable avatar, indexed by avatar number (0-20)*/
	private final static int [] weightedDifficulties =   {1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	/** values for winning target*/
	private final static int [] matchOpt1 = {R.string.playTo1, R.string.playTo2, R.string.playTo3, R.string.playTo4, R.string.playTo5, R.string.playTo6};
	/** values for penalty for 10 bags*/
	private final static int [] matchOpt2 = {R.string.tenptpenalty1,  R.string.tenptpenalty2};
	/** values for points per overtrick*/
	private final static int [] matchOpt3 = {R.string.overtrick1,  R.string.overtrick2,  R.string.overtrick3,  R.string.overtrick4};
	/** values for lead first club*/
	private final static int [] matchOpt4 = {R.string.leadclub1,  R.string.leadclub2};
	/** values for blind nil*/
	private final static int [] matchOpt5 = {R.string.blindnil1,  R.string.blindnil2,  R.string.blindnil4};
	/** values for card passing rule*/
	private final static int [] matchOpt6 = {R.string.passing1,  R.string.passing2,  R.string.passing3,  R.string.passing4,  R.string.passing5};
	/** values for nil in points*/
	private final static int [] matchOpt7 = {R.string.nilPoints1,  R.string.nilPoints2};
	/** values for jokers*/
	private final static int [] matchOpt8 = {R.string.jokers1,  R.string.jokers2,  R.string.jokers3,  R.string.jokers4,  R.string.jokers5};
	/** values for breaking spades*/
	private final static int [] matchOpt9 = {R.string.breakSpades1,  R.string.breakSpades2};
	/** values for 10-for-200 availability*/
	private final static int [] matchOpt10 = {R.string.bid10for200available1,  R.string.bid10for200available2,  R.string.bid10for200available3, R.string.bid10for200available4};
	/** values for when 10-for-200 becomes active*/
	private final static int [] matchOpt11 = {R.string.bid10for200active1,  R.string.bid10for200active2};
	/** values for the result of a successful 10-for-200*/
	private final static int [] matchOpt12 = {R.string.bid10for200success1,  R.string.bid10for200success2};
	/** values for the result of a failed 10-for-200*/
	private final static int [] matchOpt13 = {R.string.bid10for200penalty1,  R.string.bid10for200penalty2};
	/** values for normal nil*/
	private final static int [] matchOpt14 = {R.string.nilbidallowed1,  R.string.nilbidallowed2};
	
	/** values for name of trumps*/
	private final static int [] jokerRuleNames = {R.string.trumps_1,  R.string.trumps_2,  R.string.trumps_3,  R.string.trumps_4,  R.string.trumps_5};
	
	// match rule selections
	private int m10for200active;
	private int m10for200available;
	private int m10for200penalty;
	private int m10for200success;
	private int mBlindNil;
	private int mBreakSpades;
	private int mJokers;
	private int mLeadClub;
	private int mNilAllowed;
	private int mNilPoints;
	private int mOvertrickPts;
	private int mPassing;
	private int mPlayTo;
	private int mTenBagPenalty;
	
	// settings screen options
	private boolean mAllowHandUndo;
	private int mBackgroundSelection;
	private int mPieceSelection;
	
	private boolean mHideStatusBar;
	private boolean mAnimateFaces;
	private boolean mScreenTransitions;
	private boolean mTapToPlay;
	private boolean mTapToClearTrick;
	private boolean mFastAnimation;
	private boolean mShowFaces;
	private boolean mShowLegalMoves;
	private boolean mShowWinning;
	private boolean mProMode;
	private boolean mThinkingAnimsOff;
	private boolean mShowVoids;
	private boolean mShowDeal;
	private boolean mShowBubbles;
	private boolean mShowSpeedUp;
	private boolean mLastIntroSoundChoice;
	
	
	private boolean mChangedBoardorPieces;
	private boolean mChangedBackground;
	/** number of times the play button was pressed*/
	private int mPlayButtonPresses;
	private boolean mSpeedPlay;
	private boolean mVisitedMatchSettings;
	private boolean mWelcome4Done;
	
	private SoundManager mSoundManager;
	
	public boolean mActionBarAlwaysShown = false;
	
	/** view stack to manage back/home button*/
	private int mViewStackCurrent = 0;
	/** view stack to manage back/home button*/
	private int[] mViewStackContents = new int[20];
	
	// player selection
	private int mModeSelection;
	private int [] mPlayerSelection_Pre = new int[4];
	private int [] mPlayerSelectionMIN = new int[4];
	private int mPlayerChoice = 0;
	
	/** the game view*/
	private SpadesGridView mSpadesView = null;
	/** Link to tournament table class */
	private TournamentTable mTournamentTable = null;
	/** Flag to indicate tournament mode */
	private boolean mIsTournamentMode;
	/** Database ID used in tournament*/
	private int mTournamentMatchID;
	
	
	/**
	 * Displays the AI avatars
	 */
	private FaceManager mFaceManager = new FaceManager(this);
	
	
	/** Stores the previous app state*/
	private int mAppState_Previous = -1;
	
	private boolean mRecommendDone = false;
	
	
	/**
	 * OnClick listener shared by the app's buttons and check boxes.
	 * Every click ends with the click sound.
	 */	
	private View.OnClickListener mClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View buttonPressed) 
		{
			switch(buttonPressed.getId())	
			{
				//---------------------------------------------------------------------------------------------------------- Game controls
				case R.id.ButtonUndo:
				{
					if (mSpadesView.IsGameInterruptibleNow() && !mSpadesView.isMatchOver())	// if the screen looks undoable & we're in a state ready for UI interaction
					{
						if (mSpadesView.getUndoButtonEnabled())
						{
							if (mSpadesView.isHintThinkingInProgress())
							{
								mSpadesView.abandonAISearch();		// abort the hint search but stay on this move
							}
							else
							{
								resetBidButtons();
								findViewById(R.id.Bid_ok).setVisibility(View.INVISIBLE);
							
								mSpadesView.abandonAISearch();	// abort AI, and rewind to the preceding gamestate
								mSpadesView.rewindSingleMove(false);
								processNextGameStage();
							}
						}	
						else
						{
							mSpadesView.updateUndoAndMenuButtons(false);	
							if (!mAllowHandUndo	&& mSpadesView.m_atStartOfHand)
							{
								showDialog(32);	//prompt to enable in-hand undo
							}							
						}					
					}						
					break;
				}
				case R.id.Bid_ok:
				{
					if (mSpadesView.isAIThinking())	break;
					
					if (mSpadesView.get10for200BidValueNeeded() == mSpadesView.mChosenBid) // we bid a value consistent with 10-for-200
					{
						int current10for200Value = mSpadesView.getIs10for200LegalBidNow();
						
						if (current10for200Value == 3)
						{
							showDialog(37);
						}
						else if (current10for200Value == 2)
						{
							showDialog(38);
						}
						else if (current10for200Value == 1)
						{
							mSpadesView.play10for200BidMove();
						}
						else
						{
							mSpadesView.playBidMove(mSpadesView.mChosenBid);
						}	
					}
					else
					{
						mSpadesView.playBidMove(mSpadesView.mChosenBid);
					}
					
					resetBidButtons();
					findViewById(R.id.Bid_ok).setVisibility(View.INVISIBLE);	
					break;
				}
				case R.id.Bid_0:
				case R.id.Bid_1:
				case R.id.Bid_2:
				case R.id.Bid_3:
				case R.id.Bid_4:
				case R.id.Bid_5:
				case R.id.Bid_6:
				case R.id.Bid_7:
				case R.id.Bid_8:
				case R.id.Bid_9:
				case R.id.Bid_10:
				case R.id.Bid_11:
				case R.id.Bid_12:
				case R.id.Bid_13:
				{
					if ((mSpadesView.m_rulesNilAllowed == 0) && (buttonPressed.getId() == R.id.Bid_0))
					{
						showDialog(39);
					}
					else if (!mSpadesView.isAIThinking())
					{
						resetBidButtons();
						((ImageButton)buttonPressed).setAlpha(255);
						if (buttonPressed.getId() == R.id.Bid_0)
						{
							mSpadesView.mChosenBid = 0;
						}
						else if (buttonPressed.getId() == R.id.Bid_1)
						{
							mSpadesView.mChosenBid = 1;
						}
						else if (buttonPressed.getId() == R.id.Bid_2)
						{
							mSpadesView.mChosenBid = 2;
						}
						else if (buttonPressed.getId() == R.id.Bid_3)
						{
							mSpadesView.mChosenBid = 3;
						}
						else if (buttonPressed.getId() == R.id.Bid_4)
						{
							mSpadesView.mChosenBid = 4;
						}
						else if (buttonPressed.getId() == R.id.Bid_5)
						{
							mSpadesView.mChosenBid = 5;
						}
						else if (buttonPressed.getId() == R.id.Bid_6)
						{
							mSpadesView.mChosenBid = 6;
						}
						else if (buttonPressed.getId() == R.id.Bid_7)
						{
							mSpadesView.mChosenBid = 7;
						}
						else if (buttonPressed.getId() == R.id.Bid_8)
						{
							mSpadesView.mChosenBid = 8;
						}
						else if (buttonPressed.getId() == R.id.Bid_9)
						{
							mSpadesView.mChosenBid = 9;
						}
						else if (buttonPressed.getId() == R.id.Bid_10)
						{
							mSpadesView.mChosenBid = 10;
						}
						else if (buttonPressed.getId() == R.id.Bid_11)
						{
							mSpadesView.mChosenBid = 11;
						}
						else if (buttonPressed.getId() == R.id.Bid_12)
						{
							mSpadesView.mChosenBid = 12;
						}
						else if (buttonPressed.getId() == R.id.Bid_13)
						{
							mSpadesView.mChosenBid = 13;
						}
						
						((ImageButton)findViewById(R.id.Bid_ok)).setVisibility(View.VISIBLE);
					}
					break;
				}
				case R.id.blindnil_yes:
				{
					if (mSpadesView.isAIThinking())	break;

					if (mSpadesView.getIs10for200LegalBidNow() == 4)
					{
						mSpadesView.playResponseTo10for200(true);
					}
					else
					{
						mSpadesView.playBlindNilBid(true);
					}
					
					if (mActionBarAlwaysShown)
					{
						ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
					}
				break;
				}

				case R.id.blindnil_no:
				{
					if (mSpadesView.isAIThinking())	break;
					
					if (mSpadesView.getIs10for200LegalBidNow() == 4)
					{
						mSpadesView.playResponseTo10for200(false);
					}
					else
					{
						mSpadesView.playBlindNilBid(false);
					}
					
					if (mActionBarAlwaysShown)
					{
						ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
					}
				break;
				}
				
				//---------------------------------------------------------------------------------------------------------- Player selection
				case R.id.p2: { mPlayerChoice = 1; showDialog(42);  break; }
				case R.id.p3: { mPlayerChoice = 2; showDialog(42);  break; }
				case R.id.p4: { mPlayerChoice = 3; showDialog(42);  break; }
				case R.id.p2_change:   case R.id.p3_change:   case R.id.p4_change: 
				{ 
					switch (buttonPressed.getId())
					{
						case R.id.p2_change:	mPlayerChoice = 1;	break;
						case R.id.p3_change:	mPlayerChoice = 2;	break;
						case R.id.p4_change:	mPlayerChoice = 3;	break;
					}
					showDialog(4);
					
					break;
				}
				// avatar buttons of the player selection dialog have ids 9000-9020, the reset button 9021
				case 9000:		case 9001:		case 9002:		case 9003:		case 9004:		case 9005:		case 9006:		case 9007:
				case 9008:		case 9009:		case 9010:		case 9011:		case 9012:		case 9013:		case 9014:		case 9015:
				case 9016:		case 9017:		case 9018:		case 9019:		case 9020:
				{
					int selectedEntry = buttonPressed.getId() - 9000;
					boolean rejected = false;
					for (int j = 1; j < 4; j++)
					{
						if (mPlayerSelection_Pre[j] == selectedEntry && mPlayerChoice != j)
						{
							if (mModeSelection == 0)
							{
								rejected = true;	// already taken by another player, do nothing
							}
							else
							{
								mPlayerSelection_Pre[j] = -1;	// already taken by another player: clear that player
							}
							break;
						}
					}
					if (rejected)
					{
						break;
					}

					// remove the dialog and paint the new face
					removeDialog(4);
					
					mPlayerSelection_Pre[mPlayerChoice] = selectedEntry;
					updatePlayerSelectionFaces(mPlayerChoice);
					if (mPlayerChoice == 2 && !mWelcome4Done && weightedDifficulties[mPlayerSelection_Pre[2]] < 5)
					{
						showDialog(11);
						mWelcome4Done = true;
					}
					updateFaceManager(true);
					mFaceManager.startAnimateFacesTimer();
					updateDifficultyText();
					
					break;
				}
				case 9021:
				{
					removeDialog(4);
					
					mPlayerSelection_Pre[mPlayerChoice] = -1;
					updatePlayerSelectionFaces(mPlayerChoice);
					if (mPlayerChoice == 2 && !mWelcome4Done && mPlayerSelectionMIN[2] < 5)
					{
						showDialog(11);
						mWelcome4Done = true;
					}
					updateFaceManager(true);
					mFaceManager.startAnimateFacesTimer();
					updateDifficultyText();
					
					break;
				}
				
				//---------------------------------------------------------------------------------------------------------- Card back controls
				case R.id.Pieces: case R.id.Pieces_Right: // these two do the same thing
				{
					mChangedBoardorPieces = true;
					mPieceSelection++;
			
					if (mPieceSelection > (pieceButtons.length - 1))
					{
						mPieceSelection = 0;
					}
					((ImageButton)findViewById(R.id.Pieces)).setImageResource(pieceButtons[mPieceSelection]);
			
					break;
				}	
				case R.id.Pieces_Left:
				{
					mChangedBoardorPieces = true;
					mPieceSelection--;
			
					if (mPieceSelection < 0)
					{
						mPieceSelection = pieceButtons.length - 1;
					}
			
					((ImageButton)findViewById(R.id.Pieces)).setImageResource(pieceButtons[mPieceSelection]);
				
					break;
				}
				
				//---------------------------------------------------------------------------------------------------------- Backgrounds controls
				case R.id.Backgrounds_Custom:
				{
					mChangedBackground = true;
					runPhotoPicker();
					break;
				}
				case R.id.Background: case R.id.BackgroundArrowRight: // these two do the same thing
				{
					mChangedBackground = true;
					mCustomBackgroundPath = null;
					if (mCustomBackground != null)
					{
						mCustomBackground.recycle();
					}
					mCustomBackground = null;
					
					final int [] backgroundButtons = backgroundButtons_free;
			
					mBackgroundSelection++;
					if (mBackgroundSelection > (backgroundButtons.length - 1))
					{
						mBackgroundSelection = 0;
					}
			
					setBackground();
			
					((ImageButton)findViewById(R.id.Background)).setImageResource(backgroundButtons[mBackgroundSelection]);
		
					break;
				}
				case R.id.BackgroundArrowLeft:
				{
					mChangedBackground = true;
					mCustomBackgroundPath = null;
					if (mCustomBackground != null)
					{
						mCustomBackground.recycle();
					}
					mCustomBackground = null;
					
					final int [] backgroundButtons = backgroundButtons_free;
			
					mBackgroundSelection--;
					if (mBackgroundSelection < 0)
					{
						mBackgroundSelection = backgroundButtons.length - 1;
					}
			
					setBackground();
			
					((ImageButton)findViewById(R.id.Background)).setImageResource(backgroundButtons[mBackgroundSelection]);
		
					break;
				}
        
				//---------------------------------------------------------------------------------------------------------- Main Menu
				case R.id.ButtonPlay:
				{
					if (!showXMasModeDialog(true))
					{
						leaveIntroScreen(true);
					}
					break;
				}
				case R.id.Help_RulesButton:
				{
					changeCurrentStage_Request(6, false);
					break;
				} 				
				case R.id.Help_ExitButton:
				{
					changeCurrentStage_Request(-1, false);
					break;
				}
        		
				case R.id.CrossPromImage01: 	case R.id.CrossPromImage02:		case R.id.CrossPromImage03: 	case R.id.CrossPromImage04:
				case R.id.CrossPromImage05: 	case R.id.CrossPromImage06:		case R.id.CrossPromImage07: 	case R.id.CrossPromImage08:
				case R.id.CrossPromImage09: 	case R.id.CrossPromImage10:		case R.id.CrossPromImage11: 	case R.id.CrossPromImage12:
				{
					processMoreGamesIconClick(buttonPressed.getId());
        			break;
				}
				case R.id.CrossProm_ExitButton:
				{
					if (mAppState_Previous == 0)
					{
						resumeGameFromIntro();
					}
					else
					{
						changeCurrentStage_Request(-1, false);
					}
					break;
				}
				case R.id.CrossProm_ViewAll:
				{
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setData(Uri.parse("market://search?q=pub:%22Sample Studio Co%22"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try
					{
						safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(SpadesFreeActivity.this, intent);
					}
					catch (Exception e)
					{
					}
					break;
				}
				
                
				case R.id.passbutton:		mSpadesView.playPassMove();			findViewById(R.id.pass_option).setVisibility(View.INVISIBLE);			break;
 

        		
				case R.id.trumps_indicator:		showDialog(22);		break;
				case R.id.aggressive_help:		showDialog(29);		break;
				case R.id.speedplay_help:		showDialog(28);		break;
				case R.id.promode_help:			showDialog(27);		break;
				case R.id.void_help:			showDialog(30);		break;	
				case R.id.encouragenils_help:	showDialog(35);		break;
				 
				case R.id.ButtonMenu:
				{
					if (ActionBarAPIWrapper.isShowing(mActivityContext))
					{
						HideActionBar();
					}
					else
					{
						ShowActionBar(false);
					}
					break;
				}
				case R.id.ButtonSpeedUpPlay:
				{
					showDialog(23);
					
					Button speedUpButton = (Button)findViewById(R.id.ButtonSpeedUpPlay);
					if (speedUpButton != null)
					{
						speedUpButton.setAnimation(null);
						speedUpButton.setVisibility(View.INVISIBLE);
						if (mSpadesView != null)
						{
							mSpadesView.m_speedUpButton = null;
						}
					}
					break;
				}
				
				//---------------------------------------------------------------------------------------------------------- Match Settings
        		
				case R.id.MatchSettings_ExitButton: 		changeCurrentStage_Request(-1, false);		break;			// go back
				case R.id.MatchSettings_ResetButton:		showDialog(16);								break;			// ask if we want to reset the rules
				case R.id.Stats_ExitButton:					changeCurrentStage_Request(-1, false);		break;			// go back
				case R.id.Stats_CharacterButton:			changeCurrentStage_Request(10, false);		break;
				
				//---------------------------------------------------------------------------------------------------------- Settings
        				
				case R.id.Settings_ExitButton:				changeCurrentStage_Request(-1, false);		break;			// go back
				case R.id.Settings_RecommendButton:
				{
					mRecommendDone = true;
					showDialog(1);
					break;
				}
				case R.id.Settings_CheckBox01: // sound
				{
					if (((CheckBox) buttonPressed).isChecked())	{	mSoundManager.mSfxOn = true;	}
					else										{	mSoundManager.mSfxOn = false;	}
					mLastIntroSoundChoice = mSoundManager.mSfxOn;
					break;
				}
				case R.id.Settings_CheckBox02: // status bar
				{
					if (((CheckBox) buttonPressed).isChecked())
					{
						mHideStatusBar = true;
						getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
					else
					{
						mHideStatusBar = false;
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
					break;
				}
				case R.id.Settings_CheckBox03: // UI slides and transitions
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mScreenTransitions = true;	}
					else																			{	mScreenTransitions = false;	}
					if(findViewById(R.id.AIF_LinearLayout) != null)
					{
						((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).setAnimationsActive(mScreenTransitions);
					}
					break;
				}
				
				case R.id.Settings_CheckBox15: // show voids
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mShowVoids = true;	}
					else																			{	mShowVoids = false;	}
					mShowSpeedUp = false;
					break;																			
				}
				
				case R.id.Settings_CheckBox16: // hand undo
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mAllowHandUndo = true;	}
					else																			{	mAllowHandUndo = false;	}
					break;																			
				}
				
				case R.id.Settings_CheckBox04: // tap to play
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mTapToPlay = true;	}
					else																			{	mTapToPlay = false;	}	
					mShowSpeedUp = false;
					break;																			
				}
				case R.id.Settings_CheckBox05: // tap to clear tricks
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mTapToClearTrick = true;	}
					else																			{	mTapToClearTrick = false;	}
					mShowSpeedUp = false;
					break;
				}
				case R.id.Settings_CheckBox06: // fast animation
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mFastAnimation = true;	}
					else																			{	mFastAnimation = false;	}
					mShowSpeedUp = false;
					break;																	
				}
				case R.id.Settings_CheckBox07: // show avatars
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mShowFaces = true;	}
					else																			{	mShowFaces = false;	}
					break;																			
				}
				case R.id.Settings_CheckBox08: // show legal moves
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mShowLegalMoves = true;	}
					else																			{	mShowLegalMoves = false;	}
					break;																			
				}
				case R.id.Settings_CheckBox09: // animate faces
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mAnimateFaces = true;	}
					else																			{	mAnimateFaces = false;	}
					break;																			
				}
				case R.id.Settings_CheckBox10: // show winning
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mShowWinning = true;	}
					else																			{	mShowWinning = false;	}
					break;																			
				}
				
				case R.id.Settings_CheckBox11: // pro mode
				{
					if (((CheckBox) buttonPressed).isChecked())										
					{	
						mProMode = true;	
						mSpeedPlay = false;		((CheckBox) findViewById(R.id.Settings_CheckBox12)).setChecked(mSpeedPlay);
					}
					else																			
					{
						mProMode = false;
					}	
					break;																			
				}
				
				
				case R.id.Settings_CheckBox12: // super speed mode
				{
					if (((CheckBox) buttonPressed).isChecked())										
					{	
						mSpeedPlay = true;
						mProMode = false;		((CheckBox) findViewById(R.id.Settings_CheckBox11)).setChecked(mProMode);
					}
					else																			{	mSpeedPlay = false;		}
					break;																			
				}
				
				case R.id.Settings_CheckBox14: // thinking animations off
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mThinkingAnimsOff = true;	}
					else																			{	mThinkingAnimsOff = false;	}	
					break;																			
				}

				case R.id.Settings_CheckBox17: // show deal
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mShowDeal = true;	}
					else																			{	mShowDeal = false;	}	
					break;																			
				}

				case R.id.Settings_CheckBox18: // festive mode option
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mFestiveMode = true;	}
					else																			{	mFestiveMode = false;	}	
					break;
				}
				
				case R.id.Settings_CheckBox19: // show bubbles
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mShowBubbles = true;	}
					else																			{	mShowBubbles = false;	}	
					break;																			
				}
				
				
				
				case R.id.NewGameSettings_ContinueButton:
				{
					mPlayButtonPresses++;	
					if
					(	mPlayTo == 1 &&
						mTenBagPenalty == 0 && 
						mOvertrickPts == 0 &&
						mLeadClub == 0 &&
						mBlindNil == 0 &&
						mPassing == 0 &&
						mNilPoints == 0 &&
						mBreakSpades == 0 &&
						mJokers == 0 &&
						!mVisitedMatchSettings
					)
					{
						showDialog(24);		// ask once if the user has walked right past the match settings screen
						mVisitedMatchSettings = true;
					}
					else
					{
						randomiseRandomPlayers();
						mIsTournamentMode = false;	
						mTournamentMatchID = -1;
						changeCurrentStage_Request(7, false);
					}
					break;
				}
				
				
				//---------------------------------------------------------------------------------------------------------- 	Match rules
				case R.id.MatchOpt1: case R.id.MatchOpt1_Right:
				{
					mPlayTo++;
					if (mPlayTo > (matchOpt1.length - 1)) {mPlayTo = 0;}
					((Button)findViewById(R.id.MatchOpt1)).setText(matchOpt1[mPlayTo]);
					break;
				}	
				case R.id.MatchOpt1_Left:
				{
					mPlayTo--;
					if (mPlayTo < 0) {mPlayTo = matchOpt1.length - 1;}
					((Button)findViewById(R.id.MatchOpt1)).setText(matchOpt1[mPlayTo]);
					break;
				}	
				case R.id.MatchOpt2: case R.id.MatchOpt2_Right:
				{
					mTenBagPenalty++;
					if (mTenBagPenalty > (matchOpt2.length - 1)) {mTenBagPenalty = 0;}
					((Button)findViewById(R.id.MatchOpt2)).setText(matchOpt2[mTenBagPenalty]);
					break;
				}	
				case R.id.MatchOpt2_Left:
				{
					mTenBagPenalty--;
					if (mTenBagPenalty < 0) {mTenBagPenalty = matchOpt2.length - 1;}
					((Button)findViewById(R.id.MatchOpt2)).setText(matchOpt2[mTenBagPenalty]);
					break;
				}	
				case R.id.MatchOpt3: case R.id.MatchOpt3_Right:
				{
					mOvertrickPts++;
					if (mOvertrickPts > (matchOpt3.length - 1)) {mOvertrickPts = 0;}
					((Button)findViewById(R.id.MatchOpt3)).setText(matchOpt3[mOvertrickPts]);
					break;
				}	
				case R.id.MatchOpt3_Left:
				{
					mOvertrickPts--;
					if (mOvertrickPts < 0) {mOvertrickPts = matchOpt3.length - 1;}
					((Button)findViewById(R.id.MatchOpt3)).setText(matchOpt3[mOvertrickPts]);
					break;
				}	
				case R.id.MatchOpt4: case R.id.MatchOpt4_Right:
				{
					mLeadClub++;
					if (mLeadClub > (matchOpt4.length - 1)) {mLeadClub = 0;}
					((Button)findViewById(R.id.MatchOpt4)).setText(matchOpt4[mLeadClub]);
					break;
				}	
				case R.id.MatchOpt4_Left:
				{
					mLeadClub--;
					if (mLeadClub < 0) {mLeadClub = matchOpt4.length - 1;}
					((Button)findViewById(R.id.MatchOpt4)).setText(matchOpt4[mLeadClub]);
					break;
				}	
				case R.id.MatchOpt5: case R.id.MatchOpt5_Right:
				{
					mBlindNil++;
					if (mBlindNil > (matchOpt5.length - 1)) {mBlindNil = 0;}
					((Button)findViewById(R.id.MatchOpt5)).setText(matchOpt5[mBlindNil]);
					break;
				}	
				case R.id.MatchOpt5_Left:
				{
					mBlindNil--;
					if (mBlindNil < 0) {mBlindNil = matchOpt5.length - 1;}
					((Button)findViewById(R.id.MatchOpt5)).setText(matchOpt5[mBlindNil]);
					break;
				}
				case R.id.MatchOpt6: case R.id.MatchOpt6_Right:
				{
					mPassing++;
					if (mPassing > (matchOpt6.length - 1)) {mPassing = 0;}
					((Button)findViewById(R.id.MatchOpt6)).setText(matchOpt6[mPassing]);
					break;
				}	
				case R.id.MatchOpt6_Left:
				{
					mPassing--;
					if (mPassing < 0) {mPassing = matchOpt6.length - 1;}
					((Button)findViewById(R.id.MatchOpt6)).setText(matchOpt6[mPassing]);
					break;
				}	
				case R.id.MatchOpt7: case R.id.MatchOpt7_Right:
				{
					mNilPoints++;
					if (mNilPoints > (matchOpt7.length - 1)) {mNilPoints = 0;}
					((Button)findViewById(R.id.MatchOpt7)).setText(matchOpt7[mNilPoints]);
					break;
				}	
				case R.id.MatchOpt7_Left: 
				{
					mNilPoints--;
					if (mNilPoints < 0) {mNilPoints = matchOpt7.length - 1;}
					((Button)findViewById(R.id.MatchOpt7)).setText(matchOpt7[mNilPoints]);
					break;
				}	
				case R.id.MatchOpt8: case R.id.MatchOpt8_Right: 
				{
					mJokers++;
					if (mJokers > (matchOpt8.length - 1)) 
					{
						mJokers = 0;
					}
					((ImageButton)findViewById(R.id.MatchOpt8)).setImageResource(trumpsButtons[mJokers]);
					((TextView)findViewById(R.id.MatchOpt8_Title)).setText(getString(R.string.trumps) + " " + getString(jokerRuleNames[mJokers]));
					break;
				}	
				case R.id.MatchOpt8_Left: 
				{
					mJokers--;
					if (mJokers < 0) {mJokers = matchOpt8.length - 1;}
					((ImageButton)findViewById(R.id.MatchOpt8)).setImageResource(trumpsButtons[mJokers]);
					((TextView)findViewById(R.id.MatchOpt8_Title)).setText(getString(R.string.trumps) + " " + getString(jokerRuleNames[mJokers]));
					break;
				}	
				case R.id.MatchOpt9: case R.id.MatchOpt9_Right:
				{
					mBreakSpades++;
					if (mBreakSpades > (matchOpt9.length - 1)) {mBreakSpades = 0;}
					((Button)findViewById(R.id.MatchOpt9)).setText(matchOpt9[mBreakSpades]);
					break;
				}	
				case R.id.MatchOpt9_Left:
				{
					mBreakSpades--;
					if (mBreakSpades < 0) {mBreakSpades = matchOpt9.length - 1;}
					((Button)findViewById(R.id.MatchOpt9)).setText(matchOpt9[mBreakSpades]);
					break;
				}	
				case R.id.MatchOpt10: case R.id.MatchOpt10_Right:
				{
					m10for200available++;
					if (m10for200available > (matchOpt10.length - 1)) {m10for200available = 0;}
					((Button)findViewById(R.id.MatchOpt10)).setText(matchOpt10[m10for200available]);
					updateRulesButtons();
					break;
				}	
				case R.id.MatchOpt10_Left:
				{
					m10for200available--;
					if (m10for200available < 0) {m10for200available = matchOpt10.length - 1;}
					((Button)findViewById(R.id.MatchOpt10)).setText(matchOpt10[m10for200available]);
					updateRulesButtons();
					break;
				}	
				case R.id.MatchOpt11: case R.id.MatchOpt11_Right:
				{
					m10for200active++;
					if (m10for200active > (matchOpt11.length - 1)) {m10for200active = 0;}
					((Button)findViewById(R.id.MatchOpt11)).setText(matchOpt11[m10for200active]);
					break;
				}	
				case R.id.MatchOpt11_Left:
				{
					m10for200active--;
					if (m10for200active < 0) {m10for200active = matchOpt11.length - 1;}
					((Button)findViewById(R.id.MatchOpt11)).setText(matchOpt11[m10for200active]);
					break;
				}	
				case R.id.MatchOpt12: case R.id.MatchOpt12_Right:
				{
					m10for200success++;
					if (m10for200success > (matchOpt12.length - 1)) {m10for200success = 0;}
					((Button)findViewById(R.id.MatchOpt12)).setText(matchOpt12[m10for200success]);
					break;
				}	
				case R.id.MatchOpt12_Left:
				{
					m10for200success--;
					if (m10for200success < 0) {m10for200success = matchOpt12.length - 1;}
					((Button)findViewById(R.id.MatchOpt12)).setText(matchOpt12[m10for200success]);
					break;
				}	
				case R.id.MatchOpt13: case R.id.MatchOpt13_Right:
				{
					m10for200penalty++;
					if (m10for200penalty > (matchOpt13.length - 1)) {m10for200penalty = 0;}
					((Button)findViewById(R.id.MatchOpt13)).setText(matchOpt13[m10for200penalty]);
					break;
				}	
				case R.id.MatchOpt13_Left:
				{
					m10for200penalty--;
					if (m10for200penalty < 0) {m10for200penalty = matchOpt13.length - 1;}
					((Button)findViewById(R.id.MatchOpt13)).setText(matchOpt13[m10for200penalty]);
					break;
				}	
				case R.id.MatchOpt14: case R.id.MatchOpt14_Right:
				{
					mNilAllowed++;
					if (mNilAllowed > (matchOpt14.length - 1)) {mNilAllowed = 0;}
					((Button)findViewById(R.id.MatchOpt14)).setText(matchOpt14[mNilAllowed]);
					updateRulesButtons();
					break;
				}	
				case R.id.MatchOpt14_Left:
				{
					mNilAllowed--;
					if (mNilAllowed < 0) {mNilAllowed = matchOpt14.length - 1;}
					((Button)findViewById(R.id.MatchOpt14)).setText(matchOpt14[mNilAllowed]);
					updateRulesButtons();
					break;
				}	
				//---------------------------------------------------------------------------------------------------------- 	Tournament
				case R.id.NewGameSettings_ButtonChangeName:
				{
					showDialog(34);
					break;
				}
				
				case R.id.MoreGames:
				{
					changeCurrentStage_Request(1, false);
					break;
				}
				case R.id.Tournament_ProgressButton:
				{
					showDialog(41);
					break;				
				}
				case R.id.Tournament_ExitButton:
				{
					if (mViewStackContents[mViewStackCurrent - 1] == 7)	// don't ask, just go back if the back is taking us out of the tournament screens
					{
						changeCurrentStage_Request(-1, false);
					}
					
					else if (mTournamentTable.isTournamentOver())	
					{
						changeCurrentStage_Request(-1, false);
					}
					else
					{
						showDialog(43);
					}
					break;					
				}
				
				case R.id.NewGameSettings_MatchSettingsButton:
				{
					changeCurrentStage_Request(8, false);
					break;
				}
				
				case R.id.NewGameSettings_ModeButton:
				{
					mModeSelection = 1 - mModeSelection;
					updateNewGameSettingsLayout();
					break;
				}
        		
				case R.id.NewGameSettings_DifficultyButton:
				{
					showDialog(25);
					break;
				}
				
				//---------------------------------------------------------------------------------------------------------- 	Sign in
				
        		case R.id.sign_in_button:
        		{
        			mMoveToAfterSignIn = -1;
        			beginUserInitiatedSignIn();
        			break;
        		}
        		
        		case R.id.sign_out_button:
        		{
        			signOut();
        			if(findViewById(R.id.TextViewGoogle) != null)    ((TextView)findViewById(R.id.TextViewGoogle)).setText(R.string.google1);
        			if(findViewById(R.id.sign_in_button) != null) findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
        			if(findViewById(R.id.sign_out_button) != null) findViewById(R.id.sign_out_button).setVisibility(View.GONE);
        			break;
        		}
        	}
        	
        	mSoundManager.playSound(0, 0);
		}
	};
	
}
