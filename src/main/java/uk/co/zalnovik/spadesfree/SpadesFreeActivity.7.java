package uk.co.zalnovik.spadesfree;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.FileNotFoundException;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.HelperAPIs;
import uk.co.zalnovik.fireballUI.TournamentTable;

public class SpadesFreeActivity extends AIFBase {

	private boolean mFastAnimation;			// should animations be fast or normal speed
	private boolean mShowLegalMoves;		// should legal moves be shown
	private boolean mShowBubbles;			// should bubbles be shown
	private boolean mAskedAboutBubbles;
	private boolean mShowFaces;				// should player faces be shown
	private boolean mShowDeal;				// should the dealing animation be shown
	private boolean mShowSpeedUp;			// should the speed up button be shown
	private boolean mScreenTransitions;		// should the screen have transitions
	private boolean mHideStatusBar;			// should the status bar be hidden
	private boolean mAllowHandUndo;
	private int m10for200active;
	private int m10for200available;
	private int m10for200penalty;
	private int m10for200success;
	private int mNilAllowed;
	private int mEncourageNils_int_1711;	// encourage nils integer setting
	private int mAggressive_int_1711;
	private boolean mAnimateFaces;			// should player faces animate
	private boolean mLastIntroSoundChoice;	// the last state of the sound checkbox on the intro screen
	private boolean mDontShowInGamePlayerInfoPopup;
	private boolean mBackIsAllowed;
	private boolean mIsTournamentMode;
	private int mMatchID;
	private int mPlayButtonPresses;
	private int mRunCount;

	
	
	private boolean mProMode;				// should pro mode be used
	private int mAverageTime_28;
	private int mAverageTime_26;
	
	
	// Match settings
	private int mPlayTo;
	private int mOvertrickPts;
	private int mLeadClub;
	private int mBlindNil;
	private int mPassing;
	private int mNilPoints;
	private int mJokers;
	private int mBreakSpades;
	
	// Aesthetic settings
	private int mBackgroundSelection;
	private int mPieceSelection;
	
	
	// image IDs for piece selection
	private static final int pieceButtons[] = { 	R.drawable.src_piece1,
												R.drawable.src_piece2,
												R.drawable.src_piece3,
												R.drawable.src_piece_xmas	};
	
	private static final int trumpsButtons[] = { R.drawable.src_trumps1,
												 R.drawable.src_trumps2,
												 R.drawable.src_trumps3,
												 R.drawable.src_trumps4,
												 R.drawable.src_trumps5 };

	// per character AI settings
	private static final int characterDifficulties[] = { 5, 5, 5, 14, 14, 14, 21, 21, 21, 26, 26, 26, 28, 28, 28, 28, 28,
												28, 28, 28, 28 };
	private static final int characterStyles[] = { 0, 128, 64, 256, 32, 0, 64, 0, 0, 64, 32, 0, 128, 0, 0, 128, 0, 0, 4,
												12, 8 };
	private static final int aitype[] = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };

	// match option names
	private static final int matchOpt1[] = { R.string.playTo1, R.string.playTo2, R.string.playTo3, R.string.playTo4,
												R.string.playTo5, R.string.playTo6 };
	private static final int matchOpt2[] = { R.string.tenptpenalty1, R.string.tenptpenalty2 };
	private static final int matchOpt3[] = { R.string.overtrick1, R.string.overtrick2, R.string.overtrick3,
												R.string.overtrick4 };
	private static final int matchOpt4[] = { R.string.leadclub1, R.string.leadclub2 };
	private static final int matchOpt5[] = { R.string.blindnil1, R.string.blindnil2, R.string.blindnil4 };
	private static final int matchOpt6[] = { R.string.passing1, R.string.passing2, R.string.passing3, R.string.passing4,
												R.string.passing5 };
	private static final int matchOpt7[] = { R.string.nilPoints1, R.string.nilPoints2 };
	private static final int matchOpt9[] = { R.string.breakSpades1, R.string.breakSpades2 };
	private static final int matchOpt10[] = { R.string.bid10for200available1, R.string.bid10for200available2,
												R.string.bid10for200available3, R.string.bid10for200available4 };
	private static final int matchOpt11[] = { R.string.bid10for200active1, R.string.bid10for200active2 };
	private static final int matchOpt12[] = { R.string.bid10for200success1, R.string.bid10for200success2 };
	private static final int matchOpt13[] = { R.string.bid10for200penalty1, R.string.bid10for200penalty2 };
	private static final int matchOpt14[] = { R.string.nilbidallowed1, R.string.nilbidallowed2 };

	// match option values passed to the game view
	private static final int matchOpt1_vals[] = { 300, 500, 4, 8, 12, 16 };
	private static final int matchOpt2_vals[] = { 100, 0 };
	private static final int matchOpt3_vals[] = { 1, 0, -1, -10 };
	private static final int matchOpt4_vals[] = { 0, 1 };
	private static final int matchOpt5_vals[] = { 100, 200, 0 };
	private static final int matchOpt6_vals[] = { 0, 1, 2, 3, 4 };
	private static final int matchOpt7_vals[] = { 100, 50 };
	private static final int matchOpt8_vals[] = { 0, 1, 2, 3, 4 };
	private static final int matchOpt9_vals[] = { 0, 1 };
	private static final int matchOpt10_vals[] = { 0, -10000, 100, 200 };
	private static final int matchOpt11_vals[] = { 0, 1 };
	private static final int matchOpt12_vals[] = { 0, 1 };
	private static final int matchOpt13_vals[] = { 200, 0 };
	private static final int matchOpt14_vals[] = { 0, 1 };

	private static final int jokerRuleNames[] = { R.string.trumps_1, R.string.trumps_2, R.string.trumps_3,
												R.string.trumps_4, R.string.trumps_5 };



	/**
	 * State Transition Methods
	 * 
	 */
	
	
	public void changeCurrentStage_Final( int newappstate )
	{
		if( newappstate != 0 )
		{
			// finish activity if locked
			if( mGameLocked )
			{
				finish();
			}
		}
		
		mFullScreenAdShowing = false;

		mAppState_Previous = mAppState;
		
		// if the new stage is "the previous stage"
		if( newappstate == -1 )
		{
			mAppState = popViewStack();
			
			if( mAppState == -1 )
			{
				finish();
				return;
			}
		} else
		{
			// put the previous app state on the view stack
			mAppState = newappstate;
			
			if( mAppState_Previous != 1 )
				pushViewStack( mAppState_Previous );
		}
		
		cleanUpStage(mAppState_Previous);
		
		HelperAPIs.getScreenSize(mActivityContext);
		
		switch( mAppState )
		{
			case 0: // main menu
			{
							
				if( mGooglePlayStoreInstalled == false )
					setContentView(R.layout.layout_splash_nogpg);
				else
					setContentView(R.layout.layout_splash);
				
				mSpadesView = (SpadesGridView) findViewById(R.id.spades);
				mSpadesView.initView(	mActivityHandler, null, null, null,
										null, null, null, null, null, null, null, null, 
										null, null, null, 
										null, null, null, false, false, mTapToPlay,false, false, 
										0, mPieceSelection, false, mSpeedupAI, mProMode?1:0, mSpeedPlay?1:0, 3, 3, mAverageTime_28, mAverageTime_26, mSpeedupAI_Initial, null, mAllowHandUndo,
										false,false,false,false );		
				
				mEngineVersion = mSpadesView.mEngineVersion;
				
				// set up the match
				mSpadesView.setUpNewMatch( -1, new int[] {26,26,26,26}, new int[] {0,0,0,0}, new int[] {1,1,1,1}, 16, matchOpt2_vals[mTenBagPenalty], matchOpt3_vals[mOvertrickPts], matchOpt4_vals[mLeadClub], matchOpt5_vals[mBlindNil], matchOpt6_vals[mPassing],
								matchOpt7_vals[mNilPoints], matchOpt8_vals[mJokers], matchOpt9_vals[mBreakSpades], 
								matchOpt10_vals[m10for200available], matchOpt11_vals[m10for200active], matchOpt12_vals[m10for200success], matchOpt13_vals[m10for200penalty], matchOpt14_vals[mNilAllowed] );
				
				// restore data if possible
				try {
					openFileInput("spades-saverecords.save");
					restoreEverything(false);
				} catch (FileNotFoundException e) {
					// Do nothing
				}

				findViewById(R.id.ButtonPlay).requestFocus();
				
				((CheckBox)findViewById(R.id.Intro_CheckBox)).setChecked( mLastIntroSoundChoice );				
				
				((CheckBox)findViewById(R.id.Intro_CheckBox)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.ButtonPlay)).setTypeface( mChessFont, Typeface.BOLD );

				findViewById(R.id.ButtonPlay).setOnClickListener( mClickListener );
				
				createPrivacyLink( (ViewGroup)findViewById(R.id.TextView01).getParent(), ((TextView)findViewById(R.id.TextView01)) , false , false, false);
								
				if( findViewById( R.id.Intro_CheckBox ) != null )
					findViewById( R.id.Intro_CheckBox ).setVisibility(View.INVISIBLE);
				
				prepareSignInButtons( mClickListener, mChessFont, Typeface.BOLD );
				
				if( mVersionDialogDoneUpTo < 25 && mRunCount >= 0 )
				{
					mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(994), 1000);
				} else
				{
					mVersionDialogDoneUpTo = 25;
				}
				
				break;
			}
			
			case 9: // stats
			{
				setContentView(R.layout.layout_stats);
				
				findViewById(R.id.Stats_ExitButton).setOnClickListener( mClickListener );
				findViewById(R.id.ButtonMenu).setOnClickListener( mClickListener );
				findViewById(R.id.Stats_CharacterButton).setOnClickListener( mClickListener );							
			
		
				
				((TextView)findViewById(R.id.TextViewTitle01)).setTypeface( mChessFont, Typeface.BOLD );			
				((TextView)findViewById(R.id.TextView00)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView02)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView03)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView04)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView05)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView06)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView07)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView08)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView09)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView10)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView11)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView12)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView13)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView14)).setTypeface( mChessFont, Typeface.BOLD );
				
				((TextView)findViewById(R.id.WinTextTitle)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText02)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText03)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText04)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText05)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText06)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText07)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText08)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText09)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText10)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText11)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText12)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText13)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText14)).setTypeface( mChessFont, Typeface.BOLD );
				
				((TextView)findViewById(R.id.DrawTextTitle)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText02)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText03)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText04)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText05)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText06)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText07)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText08)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText09)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText10)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText11)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText12)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText13)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText14)).setTypeface( mChessFont, Typeface.BOLD );
				
				((TextView)findViewById(R.id.LossTextTitle)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText02)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText03)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText04)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText05)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText06)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText07)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText08)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText09)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText10)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText11)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText12)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText13)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText14)).setTypeface( mChessFont, Typeface.BOLD );
				
				((TextView)findViewById(R.id.WinPCTTextTitle)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText02)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText03)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText04)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText05)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText06)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText07)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText08)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText09)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText10)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText11)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText12)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText13)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText14)).setTypeface( mChessFont, Typeface.BOLD );
				
				((TextView)findViewById(R.id.Rating)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.OverallPCT)).setTypeface( mChessFont, Typeface.BOLD );
				
				((TextView)findViewById(R.id.Stats_ExitButton)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.ButtonMenu)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Stats_CharacterButton)).setTypeface( mChessFont, Typeface.BOLD );							

				findViewById(R.id.Stats_ExitButton).requestFocus();
				
				refreshStatsScreen();	
				
				break;
			}
			
			case 10: // stats per character
			{
				setContentView(R.layout.layout_stats2);
				
				findViewById(R.id.Stats_ExitButton).setOnClickListener( mClickListener );
			
				
				((TextView)findViewById(R.id.TextViewTitle01)).setTypeface( mChessFont, Typeface.BOLD );
				for( int i=0; i < 21; i++ )
				{
					((TextView)findViewById(nameTextViews2[i])).setTypeface( mChessFont, Typeface.BOLD );
					((TextView)findViewById(handPCTTextViews2[i])).setTypeface( mChessFont, Typeface.BOLD );
					((TextView)findViewById(winTextViews2[i])).setTypeface( mChessFont, Typeface.BOLD );
					((TextView)findViewById(lossTextViews2[i])).setTypeface( mChessFont, Typeface.BOLD );
					((TextView)findViewById(winPCTTextViews2[i])).setTypeface( mChessFont, Typeface.BOLD );
				}
				((TextView)findViewById(R.id.TextViewTitle01)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.HandPCTTextTitle)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinTextTitle)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossTextTitle)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTTextTitle)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Stats_ExitButton)).setTypeface( mChessFont, Typeface.BOLD );		
				
				findViewById(R.id.Stats_ExitButton).requestFocus();
				
				
				for( int i=0; i < 21; i++ )
				{
					int matches = mStatsPerCharacter[i].mWins + mStatsPerCharacter[i].mLosses;
					int wins = mStatsPerCharacter[i].mLossesAgainstPlayer + mStatsPerCharacter[i].mWinsAgainstPlayer;
					int winsagainst = mStatsPerCharacter[i].mLossesWithPlayer + mStatsPerCharacter[i].mWinsWithPlayer;
				}
				
				
				boolean selected;
				for( int i=0; i < 21; i++ )
				{
					if( mViewStackContents[mViewStackCurrent - 2] == 3 )
						selected = (mPlayerSelection_Pre[1] == i || mPlayerSelection_Pre[2] == i || mPlayerSelection_Pre[3] == i);
					else
						selected = (mPlayerSelection_Actual[1] == i || mPlayerSelection_Actual[2] == i || mPlayerSelection_Actual[3] == i );
					
					((TextView)findViewById(nameTextViews2[i])).setText( characterNames[i] );
					
					if( mStatsPerCharacter[i].mWinsAgainstPlayer > 0 )
						((TextView)findViewById(handPCTTextViews2[i])).setText( String.valueOf( mStatsPerCharacter[i].mWinsAgainstPlayer ) );
					else
						((TextView)findViewById(handPCTTextViews2[i])).setText( "-" );
					
					if( mStatsPerCharacter[i].mLossesAgainstPlayer > 0 )
						((TextView)findViewById(winTextViews2[i])).setText( String.valueOf( mStatsPerCharacter[i].mLossesAgainstPlayer ) );
					else
						((TextView)findViewById(winTextViews2[i])).setText( "-" );
					
					if( mStatsPerCharacter[i].mWinsWithPlayer > 0 )
						((TextView)findViewById(lossTextViews2[i])).setText( String.valueOf( mStatsPerCharacter[i].mWinsWithPlayer ) );
					else
						((TextView)findViewById(lossTextViews2[i])).setText( "-" );
					
					if( mStatsPerCharacter[i].mLossesWithPlayer > 0 )
						((TextView)findViewById(winPCTTextViews2[i])).setText( String.valueOf( mStatsPerCharacter[i].mLossesWithPlayer ) );
					else
						((TextView)findViewById(winPCTTextViews2[i])).setText( "-" );
					
					if( selected )
					{   
						((TextView)findViewById(nameTextViews2[i])).setBackgroundColor( 0x33FFFF00 );
						((TextView)findViewById(winTextViews2[i])).setBackgroundColor( 0x33FFFF00 );
						((TextView)findViewById(winPCTTextViews2[i])).setBackgroundColor( 0x33FFFF00 );
						((TextView)findViewById(lossTextViews2[i])).setBackgroundColor( 0x33FFFF00 );
						((TextView)findViewById(handPCTTextViews2[i])).setBackgroundColor( 0x33FFFF00 );
					} else
					{
						if( (i % 2) == 0 )
						{
							((TextView)findViewById(nameTextViews2[i])).setBackgroundColor( 0x22000000 & 0xFF000000 );
							((TextView)findViewById(winTextViews2[i])).setBackgroundColor( 0x22000000 & 0xFF000000 );
							((TextView)findViewById(winPCTTextViews2[i])).setBackgroundColor( 0x22000000 & 0xFF000000 );
							((TextView)findViewById(lossTextViews2[i])).setBackgroundColor( 0x33000000 & 0xFF000000 );
							((TextView)findViewById(handPCTTextViews2[i])).setBackgroundColor( 0x33000000 & 0xFF000000 );
						} else
						{
							((TextView)findViewById(lossTextViews2[i])).setBackgroundColor( 0x11000000 & 0xFF000000 );
							((TextView)findViewById(handPCTTextViews2[i])).setBackgroundColor( 0x11000000 & 0xFF000000 );
						}
					}
				}
				

				((TextView)findViewById(R.id.HandPCTTextTitle)).setBackgroundColor( 0x11000000 & 0xFF000000 );
				((TextView)findViewById(R.id.LossTextTitle)).setBackgroundColor( 0x11000000 & 0xFF000000 );
				
				break;
			}

		
			case 5: // help
			{
				setContentView(R.layout.layout_help);
				
				findViewById(R.id.ScrollView).requestFocus();
				
				findViewById(R.id.Help_ExitButton).setOnClickListener( mClickListener );
				findViewById(R.id.Help_RulesButton).setOnClickListener( mClickListener );
				
				((Button)findViewById(R.id.Help_ExitButton)).setTypeface( mChessFont, Typeface.BOLD );	
				((Button)findViewById(R.id.Help_RulesButton)).setTypeface( mChessFont, Typeface.BOLD );	
				Linkify.addLinks(((TextView)findViewById(R.id.TextView02)), Linkify.ALL);
				
				break;
			}
			
			case 6: // second help page
			{
				setContentView(R.layout.layout_help2);
				
				findViewById(R.id.ScrollView).requestFocus();
				
				findViewById(R.id.Help_ExitButton).setOnClickListener( mClickListener );
				
				((Button)findViewById(R.id.Help_ExitButton)).setTypeface( mChessFont, Typeface.BOLD );	
				
				break;
			}
			
			case 4: // settings
			{
				getAIFNETdefaults();

				setContentView(R.layout.layout_settings);

				ViewGroup col = (ViewGroup)findViewById(R.id.AIF_LinearLayout);
				float h = ((TextView)findViewById(R.id.Settings_CheckBox01)).getTextSize() * 4.f / 5.f;
				
				TextView privacy_tv = new TextView(this);
				
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		                 FrameLayout.LayoutParams.WRAP_CONTENT,
		                 FrameLayout.LayoutParams.WRAP_CONTENT);
		         params.gravity = Gravity.BOTTOM|Gravity.RIGHT;
		         
				privacy_tv.setGravity( Gravity.CENTER );
				privacy_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, h);
				privacy_tv.setTextColor(Color.LTGRAY);
				privacy_tv.setShadowLayer(1.5f, 1.0f, 1.0f, Color.BLACK);
				privacy_tv.setLayoutParams(params);
				
				privacy_tv.setTypeface(mChessFont,Typeface.BOLD);
				
				if( IsVersionPaid() )
    				createPrivacyLink( col, privacy_tv , false , false, true );
                else
                	createPrivacyLink_Button( col, privacy_tv , false, false, true, Color.BLACK );

				findViewById(R.id.Settings_CheckBox01).requestFocus();				
				findViewById(R.id.Settings_CheckBox01).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox02).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox03).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox04).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox05).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox06).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox07).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox08).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox09).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox10).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox11).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox12).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox14).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox15).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox16).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox17).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox18).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox19).setOnClickListener( mClickListener );
				
				
				findViewById(R.id.promode_help).setOnClickListener( mClickListener );
				findViewById(R.id.void_help).setOnClickListener( mClickListener );				
				findViewById(R.id.speedplay_help).setOnClickListener( mClickListener );
				findViewById(R.id.aggressive_help).setOnClickListener( mClickListener );
				findViewById(R.id.encouragenils_help).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_ExitButton).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_RecommendButton).setOnClickListener( mClickListener );
				
				findViewById(R.id.Backgrounds_Custom).setOnClickListener( mClickListener );
				
				findViewById(R.id.Pieces_Left).setOnClickListener( mClickListener );
				findViewById(R.id.Pieces).setOnClickListener( mClickListener );
				findViewById(R.id.Pieces_Right).setOnClickListener( mClickListener );
				
				findViewById(R.id.Background).setOnClickListener( mClickListener );
				findViewById(R.id.BackgroundArrowLeft).setOnClickListener( mClickListener );
				findViewById(R.id.BackgroundArrowRight).setOnClickListener( mClickListener );
				
				
				
				((ImageButton)findViewById(R.id.Pieces)).setImageResource(  pieceButtons[mPieceSelection] );
				
				((ImageButton)findViewById(R.id.Background)).setImageResource(  backgroundButtons_free[mBackgroundSelection] );
				
				if( mCustomBackground != null )
				{
					((ImageButton)findViewById(R.id.Background)).setImageResource(  R.drawable.src_background_cutsom );
				}
				
				((CheckBox)findViewById(R.id.Settings_CheckBox01)).setChecked( mSoundManager.mSfxOn );				
				((CheckBox)findViewById(R.id.Settings_CheckBox02)).setChecked( mHideStatusBar );
				((CheckBox)findViewById(R.id.Settings_CheckBox03)).setChecked( mScreenTransitions );
				((CheckBox)findViewById(R.id.Settings_CheckBox04)).setChecked( mTapToPlay );
				((CheckBox)findViewById(R.id.Settings_CheckBox05)).setChecked( mTapToClearTrick );
				((CheckBox)findViewById(R.id.Settings_CheckBox06)).setChecked( mFastAnimation );
				((CheckBox)findViewById(R.id.Settings_CheckBox07)).setChecked( mShowFaces );
				((CheckBox)findViewById(R.id.Settings_CheckBox08)).setChecked( mShowLegalMoves );
				((CheckBox)findViewById(R.id.Settings_CheckBox09)).setChecked( mAnimateFaces );
				((CheckBox)findViewById(R.id.Settings_CheckBox10)).setChecked( mShowWinning );
				((CheckBox)findViewById(R.id.Settings_CheckBox11)).setChecked( mProMode );
				((CheckBox)findViewById(R.id.Settings_CheckBox12)).setChecked( mSpeedPlay );
				((CheckBox)findViewById(R.id.Settings_CheckBox14)).setChecked( mThinkingAnimsOff );
				((CheckBox)findViewById(R.id.Settings_CheckBox15)).setChecked( mShowVoids );	
				((CheckBox)findViewById(R.id.Settings_CheckBox16)).setChecked( mAllowHandUndo );		
				((CheckBox)findViewById(R.id.Settings_CheckBox17)).setChecked( mShowDeal );	
				((CheckBox)findViewById(R.id.Settings_CheckBox18)).setChecked( mFestiveMode );
				((CheckBox)findViewById(R.id.Settings_CheckBox19)).setChecked( mShowBubbles );
				
				((SeekBar)findViewById(R.id.seekBar_Aggressive)).setMax(4);
				((SeekBar)findViewById(R.id.seekBar_Aggressive)).setOnSeekBarChangeListener( mSeekBarListener );
				((SeekBar)findViewById(R.id.seekBar_Aggressive)).setProgress(mAggressive_int_1711);
				((TextView)findViewById(R.id.Settings_TextValue13)).setText(String.valueOf(mAggressive_int_1711 + 1) + "/5");	
				
				((SeekBar)findViewById(R.id.seekBar_EncourageNils)).setMax(4);
				((SeekBar)findViewById(R.id.seekBar_EncourageNils)).setOnSeekBarChangeListener( mSeekBarListener );
				((SeekBar)findViewById(R.id.seekBar_EncourageNils)).setProgress(mEncourageNils_int_1711);
				((TextView)findViewById(R.id.Settings_TextValue20)).setText(String.valueOf(mEncourageNils_int_1711 + 1) + "/5");	
			
				if( mConfigScreenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE )
					((CheckBox)findViewById(R.id.Settings_CheckBox02)).setVisibility(View.GONE);
				
				// typeface stuff
				((Button)findViewById(R.id.Settings_ExitButton)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.Settings_RecommendButton)).setTypeface( mChessFont, Typeface.BOLD );							
				((CheckBox)findViewById(R.id.Settings_CheckBox01)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox02)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox03)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox04)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox05)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox06)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox07)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox08)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox09)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox10)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox11)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox12)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Settings_Text13)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Settings_TextValue13)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox14)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox15)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox16)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox17)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox18)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox19)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Settings_Text20)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Settings_TextValue20)).setTypeface( mChessFont, Typeface.BOLD );
				
				if( HelperAPIs.getAndroidVersion() < 11 )
					((CheckBox)findViewById(R.id.Settings_CheckBox19)).setVisibility(View.GONE);
				
				((TextView)findViewById(R.id.Title1)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Title2)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Title3)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Title4)).setTypeface( mChessFont, Typeface.BOLD );

				if( findViewById(R.id.TextView01) != null )
				{
					((TextView)findViewById(R.id.TextView01)).setTypeface( mChessFont, Typeface.BOLD );
				}
				
				((Button)findViewById(R.id.Backgrounds_Custom)).setTypeface( mChessFont, Typeface.BOLD );							
				
				
				checkCardGamesInstalled();
				
				if( mGooglePlayStoreInstalled == false )
				{		
					((Button)findViewById(R.id.Settings_RecommendButton)).setVisibility( View.GONE );
					ViewGroup.MarginLayoutParams paras = (LinearLayout.LayoutParams)findViewById(R.id.Settings_ExitButton).getLayoutParams();
                    paras.setMargins( 0, 0, 0, 0 );
                    findViewById(R.id.Settings_ExitButton).setLayoutParams(paras);
				}
				
				break;
			}
			
			case 7: // in game
			{
				if( mIsTournamentMode )
				{
					TournamentTable.TournamentMatch next_match = mTournamentTable.getNextMatch();
					mTournamentMatchID = next_match.mMatchId;
					
					int team1_player1, team1_player2, team2_player1, team2_player2;
					if( next_match.mTeams != null )
					{
						team1_player1 = mTournamentTable.getPlayerIDFromTeam( next_match.mTeams[0], 0 );
						team1_player2 = mTournamentTable.getPlayerIDFromTeam( next_match.mTeams[0], 1 );
						team2_player1 = mTournamentTable.getPlayerIDFromTeam( next_match.mTeams[1], 0 );
						team2_player2 = mTournamentTable.getPlayerIDFromTeam( next_match.mTeams[1], 1 );
					} else
					{
						team1_player1 = -1;
						team1_player2 = -1;
						team2_player1 = -1;
						team2_player2 = -1;
					}
					
					// seat the other players relative to the -1 entry
					if( team1_player1 == -1 )
					{
						mPlayerSelection_Actual[2] = team1_player2;
						mPlayerSelection_Actual[1] = team2_player1;
						mPlayerSelection_Actual[3] = team2_player2;
					} else if( team1_player2 == -1 )
					{
						mPlayerSelection_Actual[2] = team1_player1;
						mPlayerSelection_Actual[1] = team2_player1;
						mPlayerSelection_Actual[3] = team2_player2;
					} else if( team2_player1 == -1 )
					{
						mPlayerSelection_Actual[2] = team2_player2;
						mPlayerSelection_Actual[1] = team1_player1;
						mPlayerSelection_Actual[3] = team1_player2;
					} else if( team2_player2 == -1 )
					{
						mPlayerSelection_Actual[2] = team2_player1;
						mPlayerSelection_Actual[1] = team1_player1;
						mPlayerSelection_Actual[3] = team1_player2;
					} else
					{
						mPlayerSelection_Actual[5] = 5;
					}
					
					mPlayerSelection_Pre[0] = mPlayerSelection_Actual[0];
					mPlayerSelection_Pre[1] = mPlayerSelection_Actual[1];
					mPlayerSelection_Pre[2] = mPlayerSelection_Actual[2];
					mPlayerSelection_Pre[3] = mPlayerSelection_Actual[3];
				}
				
				getAIFNETdefaults();
				
				mBackIsAllowed = false;								
				
				if( HelperAPIs.getAndroidVersion() <= 4 )
					setContentView(R.layout.layout_main_medium_paid);	            	
				else
					setContentView(R.layout.layout_main_medium);
				

				findViewById(R.id.spades).requestFocus();
				
				// interface components
				TextView[] name_views = new TextView[] {(TextView)findViewById(R.id.p1_name),
                        (TextView)findViewById(R.id.p2_name),
                        (TextView)findViewById(R.id.p3_name),
                        (TextView)findViewById(R.id.p4_name) };
                
                LinearLayout[] player_cards = new LinearLayout[] { (LinearLayout)findViewById(R.id.p1) };
                
                ImageView[] face_views = new ImageView[] { null,
                        (ImageView)findViewById(R.id.p2_face),
                        (ImageView)findViewById(R.id.p3_face),
                        (ImageView)findViewById(R.id.p4_face) };
                
                ImageView[] star_views = new ImageView[] { null,
                        (ImageView)findViewById(R.id.p2_stars),
                        (ImageView)findViewById(R.id.p3_stars),
                        (ImageView)findViewById(R.id.p4_stars) };
                
                TextView[] bid_views = new TextView[] {(TextView)findViewById(R.id.p1_bid),
                        (TextView)findViewById(R.id.p2_bid),
                        (TextView)findViewById(R.id.p3_bid),
                        (TextView)findViewById(R.id.p4_bid) };
                
                TextView[] won_views = new TextView[] {(TextView)findViewById(R.id.p1_won),
                        (TextView)findViewById(R.id.p2_won),
                        (TextView)findViewById(R.id.p3_won),
                        (TextView)findViewById(R.id.p4_won) };
                

                TextView[] score_views = new TextView[] {(TextView)findViewById(R.id.team1_score),
                        (TextView)findViewById(R.id.team2_score) };
                
        		if( mShowBubbles )
        			mAskedAboutBubbles = true;
        		
        		// the speed up button is only passed on when it can be used
        		Button speedup_button = (Button)findViewById(R.id.ButtonSpeedUpPlay);
        		if( speedup_button != null )
        		{
        			if( (!mTapToPlay && !mTapToClearTrick) || !mShowSpeedUp )
        			{
        				speedup_button.setVisibility( View.INVISIBLE );
        				speedup_button = null;
        			} else
        			{
        				speedup_button.setTypeface( mChessFont, Typeface.BOLD );
        				speedup_button.setOnClickListener( mClickListener );
        			}
        		}
        		
                // Ensure the trump button listens for taps
                if( mConfigScreenSize <= Configuration.SCREENLAYOUT_SIZE_SMALL )
                {
                	((ImageButton)findViewById(R.id.trumps_indicator)).setVisibility(View.GONE);
                } else
                {
                	((ImageButton)findViewById(R.id.trumps_indicator)).setImageResource(  trumpsButtons[mJokers] );
                	((ImageButton)findViewById(R.id.trumps_indicator)).setOnClickListener( mClickListener );
                }
                
                ImageView[] thinking_views = null;
                if( !mThinkingAnimsOff )
                {
                	thinking_views = new ImageView[] { (ImageView)findViewById(R.id.p2_thinking),
                			(ImageView)findViewById(R.id.p3_thinking),
                			(ImageView)findViewById(R.id.p4_thinking) };
                	for( int i=0; i < 3; i++ )
                	{
                		thinking_views[i].setImageResource( R.drawable.src_thinking_anim );
                		thinking_views[i].setVisibility( View.INVISIBLE );
                	}
                }
                
                LinearLayout[] void_views = null;
                if( mShowVoids )
                {
                	findViewById(R.id.p2_voidsuits).setVisibility( View.VISIBLE );
                	findViewById(R.id.p3_voidsuits).setVisibility( View.VISIBLE );
                	findViewById(R.id.p4_voidsuits).setVisibility( View.VISIBLE );
                	void_views = new LinearLayout[] { null,
                			(LinearLayout)findViewById(R.id.p2_voidsuits),
                			(LinearLayout)findViewById(R.id.p3_voidsuits),
                			(LinearLayout)findViewById(R.id.p4_voidsuits) };
                } else
                {
                	findViewById(R.id.p2_voidsuits).setVisibility( View.INVISIBLE );
                	findViewById(R.id.p3_voidsuits).setVisibility( View.INVISIBLE );
                	findViewById(R.id.p4_voidsuits).setVisibility( View.INVISIBLE );
                }
        		
                mSpadesView = (SpadesGridView) findViewById(R.id.spades);
                mSpadesView.initView( mActivityHandler, (Button)findViewById(R.id.ButtonUndo), 
                					findViewById(R.id.ButtonMenu)!= null? (Button)findViewById(R.id.ButtonMenu) : null,
                					thinking_views, player_cards, face_views, star_views, name_views, bid_views, won_views,  
                					score_views, (LinearLayout)findViewById(R.id.numberpad) , (LinearLayout)findViewById(R.id.blindnil_option), (LinearLayout)findViewById(R.id.pass_option), (Button)findViewById(R.id.passbutton), 
                					speedup_button, (TextView)findViewById(R.id.TextView_PlayTo1), (TextView)findViewById(R.id.TextView_PlayTo2), mShowLegalMoves, mShowWinning, 
                					mTapToPlay, mTapToClearTrick, false, 0, mPieceSelection, mFastAnimation, mSpeedupAI, mProMode?1:0, mSpeedPlay?1:0, mAggressive_int_1711 + 1, mEncourageNils_int_1711 + 1, mAverageTime_28, mAverageTime_26, mSpeedupAI_Initial,
                					void_views, mAllowHandUndo, mSoundManager.mSfxOn, mShowDeal, mShowBubbles, false);
                

                // typeface stuff
                for( int i=0; i < 4; i++ )
                {
                	bid_views[i].setTypeface( mChessFont, Typeface.BOLD );
                	won_views[i].setTypeface( mChessFont, Typeface.BOLD );
                }
                
                ((TextView)findViewById(R.id.TextView_Bid)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.TextView_PlayTo1)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.TextView_PlayTo2)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.team1_score)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.team2_score)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.TextView01)).setTypeface( mChessFont, Typeface.BOLD );
                ((Button)findViewById(R.id.blindnil_yes)).setTypeface( mChessFont, Typeface.BOLD );
                ((Button)findViewById(R.id.blindnil_no)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.TextView_pass)).setTypeface( mChessFont, Typeface.BOLD );
                ((Button)findViewById(R.id.passbutton)).setTypeface( mChessFont, Typeface.BOLD );
                ((Button)findViewById(R.id.ButtonUndo)).setTypeface( mChessFont, Typeface.BOLD );
                ((Button)findViewById(R.id.ButtonSpeedUpPlay)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.p1_name)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.p2_name)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.p3_name)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.p4_name)).setTypeface( mChessFont, Typeface.BOLD );
                
                ((Button)findViewById(R.id.blindnil_yes)).setOnClickListener( mClickListener );
                ((Button)findViewById(R.id.blindnil_no)).setOnClickListener( mClickListener );
                
                ((ImageButton)findViewById(R.id.Bid_0)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_1)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_2)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_3)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_4)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_5)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_6)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_7)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_8)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_9)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_10)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_11)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_12)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_13)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_ok)).setOnClickListener( mClickListener );
                findViewById(R.id.ButtonUndo).setOnClickListener( mClickListener );
                ((Button)findViewById(R.id.passbutton)).setOnClickListener( mClickListener );
                ((Button)findViewById(R.id.ButtonSpeedUpPlay)).setOnClickListener( mClickListener );
                
                // Ensure the player game info icons listen for taps
                
                if( mDontShowInGamePlayerInfoPopup )
                {
                	findViewById(R.id.p2).setClickable( false );
                	findViewById(R.id.p3).setClickable( false );
                	findViewById(R.id.p4).setClickable( false );
                } else
                {
	                ((LinearLayout)findViewById(R.id.p2)).setOnClickListener( mClickListener );
	                ((LinearLayout)findViewById(R.id.p3)).setOnClickListener( mClickListener );
	                ((LinearLayout)findViewById(R.id.p4)).setOnClickListener( mClickListener );
                }
                
                // if extended passing is set, change the card passing wording
                if( mPassing >= 3 )
                {
                	((TextView)findViewById(R.id.TextView_pass)).setText( R.string.passcard_prompt2 );
                	((Button)findViewById(R.id.passbutton)).setText( R.string.passcard_button2 );
                } else
                {
                	((TextView)findViewById(R.id.TextView_pass)).setText( R.string.passcard_prompt );
                	((Button)findViewById(R.id.passbutton)).setText( R.string.passcard_button );
                }
                updatePlayerGameFacesAndNames();
                                
                updateFaceManager(false);
				resetBidButtons();
				
				((ImageButton)findViewById(R.id.Bid_ok)).setVisibility( View.INVISIBLE );
				
				mActionBarAlwaysShown = true;
	    		if( findViewById(R.id.ButtonMenu) != null )
	    		{
					((Button)findViewById(R.id.ButtonMenu)).setTypeface( mChessFont, Typeface.BOLD );
					findViewById(R.id.ButtonMenu).setOnClickListener( mClickListener );
					mActionBarAlwaysShown = false;
			    }
				
				if( mActionBarAlwaysShown == false )
                	mSpadesView.setOnTouchListener( mActionBarClearOnTouchListener );
				
				
				int[] diffs = new int[] { 25, characterDifficulties[mPlayerSelection_Actual[1]], characterDifficulties[mPlayerSelection_Actual[2]], characterDifficulties[mPlayerSelection_Actual[3]] };
				int[] styles = new int[] { 0, characterStyles[mPlayerSelection_Actual[1]], characterStyles[mPlayerSelection_Actual[2]], characterStyles[mPlayerSelection_Actual[3]] };
				int[] aitypes = new int[] { 0, aitype[mPlayerSelection_Actual[1]], aitype[mPlayerSelection_Actual[2]], aitype[mPlayerSelection_Actual[3]] };
				
				if( mAppState_Previous == 3 )
				{
					restoreEverything(true);
					mSpadesView.setUpNewMatch( 0, diffs, styles, aitypes, matchOpt1_vals[mPlayTo], matchOpt2_vals[mTenBagPenalty], matchOpt3_vals[mOvertrickPts], matchOpt4_vals[mLeadClub], matchOpt5_vals[mBlindNil], matchOpt6_vals[mPassing],
							matchOpt7_vals[mNilPoints], matchOpt8_vals[mJokers], matchOpt9_vals[mBreakSpades],
							matchOpt10_vals[m10for200available], matchOpt11_vals[m10for200active], matchOpt12_vals[m10for200success], matchOpt13_vals[m10for200penalty], matchOpt14_vals[mNilAllowed]  );
					
					mMatchID = mSpadesView.m_seed;
				} else {
					
					if( mAppState_Previous == 0 || (( mAppState_Previous == 1 ) && (newappstate != -1) ) )
					{
						if( mIsTournamentMode )
						{
							pushViewStack( 3 );
							pushViewStack( 11 );
						} else
						pushViewStack( 3 );
					}
					
					if( ! restoreEverything(false) )
					{
						mSpadesView.setUpNewMatch( 0, diffs, styles, aitypes, matchOpt1_vals[mPlayTo], matchOpt2_vals[mTenBagPenalty], matchOpt3_vals[mOvertrickPts], matchOpt4_vals[mLeadClub], matchOpt5_vals[mBlindNil], matchOpt6_vals[mPassing],
								matchOpt7_vals[mNilPoints], matchOpt8_vals[mJokers], matchOpt9_vals[mBreakSpades],
								matchOpt10_vals[m10for200available], matchOpt11_vals[m10for200active], matchOpt12_vals[m10for200success], matchOpt13_vals[m10for200penalty], matchOpt14_vals[mNilAllowed]  );
						
						mMatchID = mSpadesView.m_seed;
					}
				}
                
				break;
			}
			
			case 8: // match settings
			{
				mVisitedMatchSettings = true;
				
				setContentView(R.layout.layout_matchsettings);
				
				findViewById(R.id.MatchSettings_ExitButton).setOnClickListener( mClickListener );
				((Button)findViewById(R.id.MatchSettings_ExitButton)).setTypeface( mChessFont, Typeface.BOLD );
				findViewById(R.id.MatchSettings_ResetButton).setOnClickListener( mClickListener );
				((Button)findViewById(R.id.MatchSettings_ResetButton)).setTypeface( mChessFont, Typeface.BOLD );
				
				if( findViewById(R.id.TextView01) != null )
				{
					((TextView)findViewById(R.id.TextView01)).setTypeface( mChessFont, Typeface.BOLD );
				}
				
				findViewById(R.id.MatchOpt1_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt1_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt1).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt1_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt1)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt2_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt2_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt2).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt2_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt2)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt3_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt3_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt3).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt3_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt3)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt4_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt4_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt4).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt4_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt4)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt5_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt5_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt5).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt5_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt5)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt6_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt6_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt6).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt6_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt6)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt7_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt7_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt7).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt7_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt7)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt8_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt8_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt8).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt8_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.MatchOpt8_Title)).setText( getString(R.string.trumps) + " " + getString(jokerRuleNames[mJokers]) );
				
				findViewById(R.id.MatchOpt9_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt9_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt9).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt9_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt9)).setTypeface( mChessFont, Typeface.BOLD );

				findViewById(R.id.MatchOpt10_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt10_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt10).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt10_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt10)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt11_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt11_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt11).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt11_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt11)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt12_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt12_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt12).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt12_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt12)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt13_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt13_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt13).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt13_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt13)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt14_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt14_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt14).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt14_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt14)).setTypeface( mChessFont, Typeface.BOLD );
				
				((Button)findViewById(R.id.MatchOpt1)).setText( matchOpt1[mPlayTo] );
				((Button)findViewById(R.id.MatchOpt2)).setText( matchOpt2[mTenBagPenalty] );
				((Button)findViewById(R.id.MatchOpt3)).setText( matchOpt3[mOvertrickPts] );
				((Button)findViewById(R.id.MatchOpt4)).setText( matchOpt4[mLeadClub] );
				((Button)findViewById(R.id.MatchOpt5)).setText( matchOpt5[mBlindNil] );
				((Button)findViewById(R.id.MatchOpt6)).setText( matchOpt6[mPassing] );
				((Button)findViewById(R.id.MatchOpt7)).setText( matchOpt7[mNilPoints] );
				((Button)findViewById(R.id.MatchOpt9)).setText( matchOpt9[mBreakSpades] );
				((Button)findViewById(R.id.MatchOpt10)).setText( matchOpt10[m10for200available] );
				((Button)findViewById(R.id.MatchOpt11)).setText( matchOpt11[m10for200active] );
				((Button)findViewById(R.id.MatchOpt12)).setText( matchOpt12[m10for200success] );
				((Button)findViewById(R.id.MatchOpt13)).setText( matchOpt13[m10for200penalty] );
				((Button)findViewById(R.id.MatchOpt14)).setText( matchOpt14[mNilAllowed] );
				
		        
				((TextView)findViewById(R.id.Title4)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Title5)).setTypeface( mChessFont, Typeface.BOLD );
				
				((TextView)findViewById(R.id.TextView_CannotChange)).setTypeface( mChessFont, Typeface.BOLD );
				
				updateRulesButtons();
				
				((ImageButton)findViewById(R.id.MatchOpt8)).setImageResource(  trumpsButtons[mJokers] );
				findViewById(R.id.MatchSettings_ExitButton).requestFocus();

				// coming from a game the settings are read only
				if( mAppState_Previous == 7 )
				{
					findViewById(R.id.MatchOpt1_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt1_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt2_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt2_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt3_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt3_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt4_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt4_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt5_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt5_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt6_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt6_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt7_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt7_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt8_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt8_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt9_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt9_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt10_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt10_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt11_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt11_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt12_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt12_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt13_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt13_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt14_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt14_Right).setVisibility( View.GONE );
					((Button)findViewById(R.id.MatchOpt1)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt2)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt3)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt4)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt5)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt6)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt7)).setOnClickListener( null );
					((ImageButton)findViewById(R.id.MatchOpt8)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt9)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt10)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt11)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt12)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt13)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt14)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt1)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt2)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt3)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt4)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt5)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt6)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt7)).setEnabled( false );
					((ImageButton)findViewById(R.id.MatchOpt8)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt9)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt10)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt11)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt12)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt13)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt14)).setEnabled( false );
					((Button)findViewById(R.id.MatchSettings_ExitButton)).setText(R.string.back);
					((Button)findViewById(R.id.MatchSettings_ResetButton)).setVisibility( View.GONE );							
					
					ViewGroup.MarginLayoutParams paras = (LinearLayout.LayoutParams)findViewById(R.id.MatchSettings_ExitButton).getLayoutParams();
                    paras.setMargins( 0, 0, 0, 0 );
                    findViewById(R.id.MatchSettings_ExitButton).setLayoutParams(paras);
														
				} else
					((TextView)findViewById(R.id.TextView_CannotChange)).setVisibility( View.GONE );
				
				break;
			}

		
			case 1: // more games
			{
				setContentView(R.layout.layout_crossprom_dynamic);
				
				if( mViewStackCurrent <= 2 )
				{
					((TextView)findViewById(R.id.CrossProm_ExitButton)).setText( R.string.continue_message );
				} else
				{
					((TextView)findViewById(R.id.CrossProm_ExitButton)).setText( R.string.back );
				}
				
				// Create the ids for the content slots
				crossPromButtons = new int[] { R.id.CrossPromImage01, R.id.CrossPromImage02, R.id.CrossPromImage03, R.id.CrossPromImage04,
	                                      		R.id.CrossPromImage05, R.id.CrossPromImage06, R.id.CrossPromImage07, R.id.CrossPromImage08,
	                                      		R.id.CrossPromImage09, R.id.CrossPromImage10, R.id.CrossPromImage11, R.id.CrossPromImage12 };
				
				// create the text fields
				crossPromText = new int[] { R.id.CrossPromText01, R.id.CrossPromText02, R.id.CrossPromText03, R.id.CrossPromText04,
						                        R.id.CrossPromText05, R.id.CrossPromText06, R.id.CrossPromText07, R.id.CrossPromText08,
											    R.id.CrossPromText09, R.id.CrossPromText10, R.id.CrossPromText11, R.id.CrossPromText12 };

				// create the tick fields
				crossPromTick = new int[] { R.id.CrossPromTick01, R.id.CrossPromTick02, R.id.CrossPromTick03, R.id.CrossPromTick04,
						                        R.id.CrossPromTick05, R.id.CrossPromTick06, R.id.CrossPromTick07, R.id.CrossPromTick08,
											    R.id.CrossPromTick09, R.id.CrossPromTick10, R.id.CrossPromTick11, R.id.CrossPromTick12 };

				
				// create the slot ids for refreshing content
				crossPromSlots = new int[] { R.id.CrossPromImage01_holder, R.id.CrossPromImage02_holder, R.id.CrossPromImage03_holder, R.id.CrossPromImage04_holder,
	                    									  R.id.CrossPromImage05_holder, R.id.CrossPromImage06_holder, R.id.CrossPromImage07_holder, R.id.CrossPromImage08_holder,
	                    									  R.id.CrossPromImage09_holder, R.id.CrossPromImage10_holder, R.id.CrossPromImage11_holder, R.id.CrossPromImage12_holder };
				
				prepareMoreGamesLayout();
				
				if( findViewById(R.id.TextView02) != null )
				{
					((TextView)findViewById(R.id.TextView02)).setTypeface( mChessFont, Typeface.BOLD );
				}
				
				if( findViewById(R.id.CrossProm_ViewAll) != null )
				{
					((TextView)findViewById(R.id.CrossProm_ViewAll)).setTypeface( mChessFont, Typeface.BOLD );
					findViewById(R.id.CrossProm_ViewAll).setOnClickListener( mClickListener );
				}
	
				((TextView)findViewById(R.id.CrossProm_ExitButton)).setTypeface( mChessFont, Typeface.BOLD );
				findViewById(R.id.CrossProm_ExitButton).setOnClickListener( mClickListener );
				findViewById(R.id.CrossProm_ExitButton).requestFocus();

				
				break;
			}
			
			case 3: // new game settings
			{	
				setContentView(R.layout.layout_newgamesettings);
				
				((TextView)findViewById(R.id.p1_name)).setText( mUserName );
								
				updatePlayerSelectionFaces(1);
				updatePlayerSelectionFaces(2);
				updatePlayerSelectionFaces(3);
				
				updateDifficultyText();
				
				((TextView)findViewById(R.id.difficulty_title)).setTypeface( mChessFont, Typeface.BOLD );				
				((TextView)findViewById(R.id.difficulty)).setTypeface( mChessFont, Typeface.BOLD );				
				((TextView)findViewById(R.id.p1_name)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p2_name)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p3_name)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p4_name)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView01)).setTypeface( mChessFont, Typeface.BOLD );				
				((TextView)findViewById(R.id.p2_change)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p3_change)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p4_change)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p1_side)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p2_side)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p3_side)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p4_side)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.NewGameSettings_ContinueButton)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.NewGameSettings_DifficultyButton)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.NewGameSettings_MatchSettingsButton)).setTypeface( mChessFont, Typeface.BOLD );	
				((Button)findViewById(R.id.NewGameSettings_ButtonChangeName)).setTypeface( mChessFont, Typeface.BOLD );	
				
				findViewById(R.id.NewGameSettings_ContinueButton).requestFocus();
				findViewById(R.id.NewGameSettings_MatchSettingsButton).requestFocus();
				
				
				mActionBarAlwaysShown = true;
	    		if( findViewById(R.id.ButtonMenu) != null )
	    		{
					((Button)findViewById(R.id.ButtonMenu)).setTypeface( mChessFont, Typeface.BOLD );
					findViewById(R.id.ButtonMenu).setOnClickListener( mClickListener );
					mActionBarAlwaysShown = false;
			    }
				
				findViewById(R.id.p2_change).setOnClickListener( mClickListener );
				findViewById(R.id.p3_change).setOnClickListener( mClickListener );
				findViewById(R.id.p4_change).setOnClickListener( mClickListener );
				
				findViewById(R.id.NewGameSettings_ContinueButton).setOnClickListener( mClickListener );
				findViewById(R.id.NewGameSettings_DifficultyButton).setOnClickListener( mClickListener );
				findViewById(R.id.NewGameSettings_MatchSettingsButton).setOnClickListener( mClickListener );
				findViewById(R.id.MoreGames).setOnClickListener( mClickListener );
				findViewById(R.id.NewGameSettings_ButtonChangeName).setOnClickListener( mClickListener );
				
				if( mGooglePlayStoreInstalled == false )
				{		
					findViewById(R.id.MoreGames).setVisibility( View.INVISIBLE );
					findViewById(R.id.MenuIconAIF).setVisibility( View.INVISIBLE );
				}						
				
				if( findViewById(R.id.NewGameSettings_ModeButton) != null )
				{
					findViewById(R.id.NewGameSettings_ModeButton).setVisibility( View.GONE );
				}
				
				if( findViewById(R.id.mode_title) != null )
				{
					findViewById(R.id.mode_title).setVisibility( View.GONE );
				}
				
				updateNewGameSettingsLayout();
				
				updateFaceManager(true);
				
				if( mPlayButtonPresses < 3 )
        		{
        			Animation ani_grow = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                    		Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ani_grow.setDuration(600);
                    ani_grow.setStartTime(0);
                    ani_grow.setStartOffset(0);
                    ani_grow.setFillBefore(false);
                    ani_grow.setFillAfter(false);
                    ani_grow.setRepeatCount( Animation.INFINITE);
                    ani_grow.setRepeatMode( Animation.REVERSE);
        			
                    findViewById(R.id.NewGameSettings_MatchSettingsButton).startAnimation( ani_grow );
        		}

				break;
			}
			
			case 11: // tournament
			{
				if( (mAppState_Previous == 0) || (( mAppState_Previous == 1 ) && (newappstate != -1) ) )
				{
					pushViewStack( 3 );
				}

				mIsTournamentMode = true;
				
				setContentView(R.layout.layout_tournament);
			
				((Button)findViewById(R.id.Tournament_ProgressButton)).setOnClickListener( mClickListener );
				((Button)findViewById(R.id.Tournament_ExitButton)).setOnClickListener( mClickListener );
				
				((TextView)findViewById(R.id.Tournament_ProgressButton)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Tournament_ExitButton)).setTypeface( mChessFont, Typeface.BOLD );
				
				((TextView)findViewById(R.id.TitleText)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Semi1)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Semi2)).setTypeface( mChessFont, Typeface.BOLD );
				
				mActionBarAlwaysShown = true;
	    		if( findViewById(R.id.ButtonMenu) != null )
	    		{
					((Button)findViewById(R.id.ButtonMenu)).setTypeface( mChessFont, Typeface.BOLD );
					findViewById(R.id.ButtonMenu).setOnClickListener( mClickListener );
					mActionBarAlwaysShown = false;
			    }
				
				
				
				// get all the match levels
				LinearLayout[] mastering_matches = new LinearLayout[] { 
						(LinearLayout)findViewById(R.id.match01),					
						(LinearLayout)findViewById(R.id.match02),
						(LinearLayout)findViewById(R.id.match03),
						(LinearLayout)findViewById(R.id.match04),
						(LinearLayout)findViewById(R.id.match05),
						(LinearLayout)findViewById(R.id.match06),
						(LinearLayout)findViewById(R.id.match07)};
	    			
	    	    for( int b=0; b < mTournamentTable.mMatches.length; b++ )
	    	    {
	    	    	
					((TextView)mastering_matches[b].findViewById(R.id.Score1)).setTypeface( mChessFont, Typeface.BOLD );
					((TextView)mastering_matches[b].findViewById(R.id.Score2)).setTypeface( mChessFont, Typeface.BOLD );
					
					((TextView)mastering_matches[b].findViewById(R.id.TextViewTitle01)).setTypeface( mChessFont, Typeface.BOLD );
					if( mastering_matches[b].findViewById(R.id.Title) != null )
						((TextView)mastering_matches[b].findViewById(R.id.Title)).setTypeface( mChessFont, Typeface.BOLD );
	    	    }
	    	    
	    	    tournamentFillLayout();
				
				if( mViewStackContents[mViewStackCurrent - 1] == 7 )
				{
					((TextView)findViewById(R.id.Tournament_ProgressButton)).setVisibility( View.GONE );
					ViewGroup.MarginLayoutParams paras = (LinearLayout.LayoutParams)findViewById(R.id.Tournament_ExitButton).getLayoutParams();
                    paras.setMargins( 0, 0, 0, 0 );
                    findViewById(R.id.Tournament_ExitButton).setLayoutParams(paras);
					((TextView)findViewById(R.id.Tournament_ExitButton)).setText( R.string.back );
				}
				
				break;
			}
			
			default:
				break;
		}
		
		
		if( findViewById(R.id.AIF_LinearLayout) != null )
		{
			((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).setActivityHandler( mActivityHandler );
			((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).setAnimationsActive( mScreenTransitions);
			((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).setInterpolators( mInterp_in , mInterp_out);
			
			setBackground();
		}			
		
		HideActionBar();
	}

}
