package uk.co.zalnovik.spadesfree;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.TournamentTable;

public class SpadesFreeActivity extends AIFBase {

	// Full Screen Ad Showing
	public boolean mFullScreenAdShowing = false;
	
	// Selections
	private int mPieceSelection;
	private int mBackgroundSelection;
	private int mModeSelection;
	
	// AI speed-up levels and average times for games 28 and 26
	private int mSpeedupAI;
	private int mSpeedupAI_Initial;
	private int mAverageTime_28;
	private int mAverageTime_26;
	
	// Sound
	private SoundManager mSoundManager;
	
	// Actual player selection
	private int[] mPlayerSelection_Actual = new int[4];
	private int mPlayerChoice = 0;
	
	// Main Screen View
	private SpadesGridView mSpadesView = null;
	// Tournament Manager
	private TournamentTable mTournamentTable = null;
	// Face Manager
	private FaceManager mFaceManager = new FaceManager( this ); 
	
	// Current screen
	private int mAppState = -1; 
	
	// Toast
	private Toast m_toast = null;
    
    public void createNewTournament( ) 
    {
    	mTournamentTable = new TournamentTable();
    	
    	int[][] pairings = new int[8][];
    	int[]	playT = new int[16];
    	
    	int i, hold, pick1, pick2;
    	
        // Randomly Pick Seats for all player and save
        for( i = 0; i < 16; i++ )
        	playT[i] = i-1;
        
        for( i = 0; i < 1000; i++ )
        {
        	pick1 = mRandy.nextInt( 15 ) + 1;
        	pick2 = mRandy.nextInt( 15 ) + 1;
        	hold = playT[pick1];
        	playT[pick1] = playT[pick2];
        	playT[pick2] = hold;
        }
        
        // Human always takes seat 1
        hold = playT[1];
        playT[1] = mPlayerSelection_Actual[2];
        for( i = 2; i < 16; i++ )
        {
        	if( playT[i] == mPlayerSelection_Actual[2] )
        	{
        		playT[i] = hold;
        		break;
        	}
        }        
        
        pick1 = 0;
        for( i = 0; i < 8; i++ )
        {
        	pairings[i] = new int[2];
        	pairings[i][0] = playT[pick1+0];
        	pairings[i][1] = playT[pick1+1];
        	
        	pick1 = pick1 + 2;
        }
        
        mTournamentTable.tournamentInitialise( 3, 2, pairings );
        
    }
    
    /*
     * Cleanup old stage from screen
     */
    public void cleanUpStage( int oldstage )
    {
    	int i;
    	
    	if( oldstage == -1 )
    		return;
    	
    	if( mSpadesView != null )
    	{
    		mSpeedupAI = mSpadesView.mLevelReduction;
    		mSpeedupAI_Initial = mSpadesView.mLevelReduction_Initial;
    		mAverageTime_28 = mSpadesView.mLevelAvTime_28;
    		mAverageTime_26 = mSpadesView.mLevelAvTime_26;
    		
    		mSpadesView.cleanUpGridBaseView();
    		mSpadesView = null;
    	}
    	
    	stopScrollingTimer();
    	
    	mActivityHandler.removeCallbacksAndMessages( 995 );
    	
    	switch( oldstage )
    	{
    	case 0:
    		findViewById(R.id.ButtonPlay).setOnClickListener(null);
			findViewById(R.id.ButtonPlay).clearFocus();
    		break;
    	
    	case 1:
			for( i = 0; i < mTotalCrossPromAds; i++ )
			{
				if( findViewById( crossPromButtons[i] ) != null )
				{
					ImageButton lImg = (ImageButton)findViewById( crossPromButtons[i] );
					
					lImg.setImageDrawable(null);
					lImg.setOnClickListener(null);
					lImg.clearFocus();
				}
				((LinearLayout)findViewById(crossPromSlots[i])).removeAllViews();
			}

			findViewById(R.id.CrossProm_ExitButton).setOnClickListener(null);
			findViewById(R.id.CrossProm_ExitButton).clearFocus();
			
			if( findViewById( R.id.CrossProm_ViewAll ) != null )
			{
				findViewById( R.id.CrossProm_ViewAll ).setOnClickListener(null);
				findViewById( R.id.CrossProm_ViewAll ).clearFocus();
			}
    		break;
    		
    	case 2:
			break;
			
    	case 3: // new game screen
   			findViewById( R.id.p2_change ).setOnClickListener(null);
   			findViewById( R.id.p3_change ).setOnClickListener(null);
   			findViewById( R.id.p4_change ).setOnClickListener(null);
   			findViewById( R.id.NewGameSettings_ContinueButton ).setOnClickListener(null);
   			findViewById( R.id.NewGameSettings_MatchSettingsButton ).setOnClickListener(null);    	  
			
			findViewById( R.id.p2_change ).clearFocus();
			findViewById( R.id.p3_change ).clearFocus();
			findViewById( R.id.p4_change ).clearFocus();
			findViewById(R.id.NewGameSettings_ContinueButton).clearFocus();
			findViewById(R.id.NewGameSettings_MatchSettingsButton).clearFocus();			
			findViewById(R.id.MoreGames).clearFocus();
					
			((ImageView) findViewById( R.id.p2_face )).setImageDrawable(null);
			((ImageView) findViewById( R.id.p3_face )).setImageDrawable(null);
			((ImageView) findViewById( R.id.p4_face )).setImageDrawable(null);
			 
			((ImageView) findViewById( R.id.p2_stars )).setImageDrawable(null);
			((ImageView) findViewById( R.id.p3_stars )).setImageDrawable(null);
			((ImageView) findViewById( R.id.p4_stars )).setImageDrawable(null);	
			
			if( findViewById(R.id.ButtonMenu) != null )
			{
				findViewById(R.id.ButtonMenu).setOnClickListener(null);
				findViewById(R.id.ButtonMenu).clearFocus();
			}
		   		
			break;
			
    	case 4:
    		findViewById(R.id.Pieces_Left).setOnClickListener(null);
    		findViewById(R.id.Pieces).setOnClickListener(null);
    		findViewById(R.id.Pieces_Right).setOnClickListener(null);
    		
    		findViewById(R.id.Background).setOnClickListener(null);
    		findViewById(R.id.BackgroundArrowLeft).setOnClickListener(null);
    		findViewById(R.id.BackgroundArrowRight).setOnClickListener(null);
    		
    		findViewById(R.id.Settings_CheckBox01).setOnClickListener(null);
    		findViewById(R.id.Settings_CheckBox02).setOnClickListener(null);
    		findViewById(R.id.Settings_CheckBox03).setOnClickListener(null);
    		findViewById(R.id.Settings_CheckBox04).setOnClickListener(null);
    		findViewById(R.id.Settings_CheckBox05).setOnClickListener(null);
    		findViewById(R.id.Settings_CheckBox06).setOnClickListener(null);
    		findViewById(R.id.Settings_CheckBox07).setOnClickListener(null);
    		findViewById(R.id.Settings_CheckBox08).setOnClickListener(null);    		

    		findViewById(R.id.Settings_ExitButton).setOnClickListener(null);
    		findViewById(R.id.Settings_RecommendButton).setOnClickListener(null);
    		
    		findViewById(R.id.Pieces_Left).clearFocus();
    		findViewById(R.id.Pieces).clearFocus();
    		findViewById(R.id.Pieces_Right).clearFocus();
    	
    		findViewById(R.id.Background).clearFocus();
    		findViewById(R.id.BackgroundArrowLeft).clearFocus();
    		findViewById(R.id.BackgroundArrowRight).clearFocus();
    	
    		findViewById(R.id.Settings_CheckBox01).clearFocus();
    		findViewById(R.id.Settings_CheckBox02).clearFocus();
    		findViewById(R.id.Settings_CheckBox03).clearFocus();
    		findViewById(R.id.Settings_CheckBox04).clearFocus();
    		findViewById(R.id.Settings_CheckBox05).clearFocus();
    		findViewById(R.id.Settings_CheckBox06).clearFocus();
    		findViewById(R.id.Settings_CheckBox07).clearFocus();
    		findViewById(R.id.Settings_CheckBox08).clearFocus();
    		
    		findViewById(R.id.Settings_ExitButton).clearFocus();
    		findViewById(R.id.Settings_RecommendButton).clearFocus(); 

    		trackerSend( "SettingsExit", "Pieces", String.valueOf( mPieceSelection ), mPieceSelection );
    		trackerSend( "SettingsExit", "Background Selection", String.valueOf( mBackgroundSelection ), mBackgroundSelection );
    		
    		break;
    		
    	case 5:
    		findViewById(R.id.Help_ExitButton).setOnClickListener(null);
    		findViewById(R.id.Help_RulesButton).setOnClickListener(null);

    		findViewById(R.id.ScrollView).clearFocus();
    		findViewById(R.id.Help_ExitButton).clearFocus();   		
    		findViewById(R.id.Help_RulesButton).clearFocus();   	
    		
    		break;
    		
    	case 6:
    		findViewById(R.id.Help_ExitButton).setOnClickListener(null);

    		findViewById(R.id.ScrollView).clearFocus();
    		findViewById(R.id.Help_ExitButton).clearFocus();
    		
    		break;
    		
    	case 7:
    		killAdViews( false );
    		
    		((Button)findViewById(R.id.blindnil_yes)).setOnClickListener(null);
    		((Button)findViewById(R.id.blindnil_no)).setOnClickListener(null);
    		
    		((ImageButton)findViewById(R.id.Bid_0)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_1)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_2)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_3)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_4)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_5)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_6)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_7)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_8)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_9)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_10)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_11)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_12)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_13)).setOnClickListener(null);
    		
    		((ImageButton)findViewById(R.id.Bid_ok)).setOnClickListener(null);
    		findViewById(R.id.ButtonUndo).setOnClickListener(null); 
    		findViewById(R.id.passbutton).setOnClickListener(null);
    		
    		((Button)findViewById(R.id.blindnil_yes)).clearFocus();
    		((Button)findViewById(R.id.blindnil_no)).clearFocus();
    		
    		((ImageButton)findViewById(R.id.Bid_0)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_1)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_2)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_3)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_4)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_5)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_6)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_7)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_8)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_9)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_10)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_11)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_12)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_13)).clearFocus();
    		
    		((ImageButton)findViewById(R.id.Bid_ok)).clearFocus(); 
    		findViewById(R.id.ButtonUndo).clearFocus(); 
    		findViewById(R.id.passbutton).clearFocus();
    		
    		findViewById(R.id.spades).clearFocus();

    		if( findViewById(R.id.ButtonMenu) != null )
    		{
				findViewById(R.id.ButtonMenu).setOnClickListener(null);
				findViewById(R.id.ButtonMenu).clearFocus();
    		}
    		
    		if( findViewById(R.id.adcontainer) != null )
    			((LinearLayout)findViewById(R.id.adcontainer)).removeAllViews();
			
			if( findViewById(R.id.animation) != null )
				((SnowLayout)findViewById(R.id.animation)).clearSnowAnimation();
			
			if( findViewById(R.id.animation_star) != null )
				((StarLayout)findViewById(R.id.animation_star)).clearStarAnimation();
			
			((ImageView)findViewById( R.id.p2_face )).setImageDrawable(null);
			((ImageView)findViewById( R.id.p3_face )).setImageDrawable(null);
			((ImageView)findViewById( R.id.p4_face )).setImageDrawable(null);
    		
    		break;
    		
    	case 8:
    		findViewById(R.id.MatchSettings_ExitButton).setOnClickListener(null);
    		findViewById(R.id.MatchSettings_ExitButton).clearFocus();
    		
    		findViewById(R.id.MatchSettings_ResetButton).setOnClickListener(null);
    		findViewById(R.id.MatchSettings_ResetButton).clearFocus();
    		
    		findViewById(R.id.MatchOpt1_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt1_Left).clearFocus();
    		findViewById(R.id.MatchOpt1_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt1_Right).clearFocus();
    		findViewById(R.id.MatchOpt1).setOnClickListener(null);
    		findViewById(R.id.MatchOpt1).clearFocus();
    		
    		findViewById(R.id.MatchOpt2_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt2_Left).clearFocus();
    		findViewById(R.id.MatchOpt2_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt2_Right).clearFocus();
    		findViewById(R.id.MatchOpt2).setOnClickListener(null);
    		findViewById(R.id.MatchOpt2).clearFocus(); 
    		
    		findViewById(R.id.MatchOpt3_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt3_Left).clearFocus();
    		findViewById(R.id.MatchOpt3_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt3_Right).clearFocus();
    		findViewById(R.id.MatchOpt3).setOnClickListener(null);
    		findViewById(R.id.MatchOpt3).clearFocus();
    		
    		findViewById(R.id.MatchOpt4_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt4_Left).clearFocus();
    		findViewById(R.id.MatchOpt4_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt4_Right).clearFocus();
    		findViewById(R.id.MatchOpt4).setOnClickListener(null);
    		findViewById(R.id.MatchOpt4).clearFocus(); 
    		
    		findViewById(R.id.MatchOpt5_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt5_Left).clearFocus();
    		findViewById(R.id.MatchOpt5_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt5_Right).clearFocus();
    		findViewById(R.id.MatchOpt5).setOnClickListener(null);
    		findViewById(R.id.MatchOpt5).clearFocus();
    		
    		findViewById(R.id.MatchOpt6_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt6_Left).clearFocus();
    		findViewById(R.id.MatchOpt6_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt6_Right).clearFocus();
    		findViewById(R.id.MatchOpt6).setOnClickListener(null);
    		findViewById(R.id.MatchOpt6).clearFocus(); 
    		
    		findViewById(R.id.MatchOpt7_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt7_Left).clearFocus();
    		findViewById(R.id.MatchOpt7_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt7_Right).clearFocus();
    		findViewById(R.id.MatchOpt7).setOnClickListener(null);
    		findViewById(R.id.MatchOpt7).clearFocus();
    		
    		findViewById(R.id.MatchOpt8_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt8_Left).clearFocus();
    		findViewById(R.id.MatchOpt8_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt8_Right).clearFocus();
    		findViewById(R.id.MatchOpt8).setOnClickListener(null);
    		findViewById(R.id.MatchOpt8).clearFocus(); 
    		
    		findViewById(R.id.MatchOpt9_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt9_Left).clearFocus();
    		findViewById(R.id.MatchOpt9_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt9_Right).clearFocus();
    		findViewById(R.id.MatchOpt9).setOnClickListener(null);
    		findViewById(R.id.MatchOpt9).clearFocus();

    		break;
    		
    	case 9:
    		// Exit Button
    		findViewById(R.id.Stats_ExitButton).setOnClickListener(null);
    		findViewById(R.id.Stats_ExitButton).clearFocus();
    		
    		findViewById(R.id.ButtonMenu).setOnClickListener(null);
    		findViewById(R.id.ButtonMenu).clearFocus();
    		
    		break;
    		
    	case 10:
    		findViewById(R.id.Stats_ExitButton).setOnClickListener(null);
    		findViewById(R.id.Stats_ExitButton).clearFocus();
    		
    		break;
    	}
    	

    	if( findViewById(R.id.AIF_LinearLayout) != null )
    	{
    		((AIF_LinearLayout) findViewById( R.id.AIF_LinearLayout )).setActivityHandler( null );
    		((AIF_LinearLayout) findViewById( R.id.AIF_LinearLayout )).setAnimationsActive( false );
    	}
    }
    
    /**
     * Handles the back and volume keys
     */
    @Override
    public boolean dispatchKeyEvent( KeyEvent event )
    {
		if( mAppState == 7 )
		{
			if(( event.getKeyCode() >= 7 ) && ( event.getKeyCode() <= 16 ))
				mSpadesView.requestFocus();
			
			if(( event.getUnicodeChar() >= '0' ) && ( event.getUnicodeChar() <= '9' ))
				mSpadesView.requestFocus();
		}
		
    	if( event.getKeyCode() == KeyEvent.KEYCODE_BACK )
    	{
    		if( event.getAction() != KeyEvent.ACTION_UP )
    		{
    			if( findViewById(R.id.AIF_LinearLayout) != null )
    			{
    				if( ((AIF_LinearLayout) findViewById( R.id.AIF_LinearLayout )).getLayoutState() != 1 )
    					return true;
    			}
    			
    			if(( !isInterstitialReadyToShow()) || ( !mFullScreenAdShowing ))
    			{
    				if( testLeaveGame( -1 ))
    					changeCurrentStage_Request( -1, true );
    			}
    		}
    		
        	return true;
    	}    
    	else if( event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP )
    	{
    		if( event.getAction() != KeyEvent.ACTION_UP )
    			if( mSoundManager != null )
    				mSoundManager.increaseVolume();

    		return true;
    	}
    	else if( event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN )
    	{
    		if( event.getAction() != KeyEvent.ACTION_UP )
    			if( mSoundManager != null )
    				mSoundManager.decreaseVolume();

    		return true;
    	}
    	
    	return super.dispatchKeyEvent( event );
    }
    
    /**
     * Routes touches according to the current screen
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent event )
    {
    	int x,y;
    	int top,left;

    	switch ( mAppState )
    	{
    	case 0:	// Welcome Screen	    		
    		if( findViewById(R.id.AIF_LinearLayout) != null )
    			if( ((AIF_LinearLayout) findViewById( R.id.AIF_LinearLayout )).getLayoutState() != 1 )
    				return super.dispatchTouchEvent( event );
    			
    		if( !super.dispatchTouchEvent( event ))
    		{
    			if(( findViewById(R.id.ButtonPlay) != null ) && (( event.getAction() == 0 ) || ( event.getAction() == 1 )))
    				findViewById(R.id.ButtonPlay).dispatchTouchEvent( event );
    		} 
    		
    		return true; 	

    	case 4:
    	case 8:
    	case 11:

    		if( findViewById(R.id.AIF_LinearLayout) != null )
    		{
    			if( ((AIF_LinearLayout) findViewById( R.id.AIF_LinearLayout )).getLayoutState() != 1 )
    				return super.dispatchTouchEvent( event );
    		}  		
        	
			stopScrollingTimer();
  
			return super.dispatchTouchEvent( event );
			
    	case 3:   
    		if( findViewById(R.id.AIF_LinearLayout) != null )
    			if( ((AIF_LinearLayout) findViewById( R.id.AIF_LinearLayout )).getLayoutState() != 1 )
    				return super.dispatchTouchEvent( event );
    		
    		if(( event.getAction() != MotionEvent.ACTION_UP ))
    			return super.dispatchTouchEvent( event );

    		if( !super.dispatchTouchEvent( event ))
    		{    			
    			x = (int)event.getX();
    			y = (int)event.getY();
    		
    			View parent = findViewById(R.id.AIF_LinearLayout);
    			View grand = findViewById( R.id.p2_holder );
    			View grand1 = findViewById( R.id.p3_holder );
    			
    			View p2 = findViewById( R.id.p2 );
    			View p3 = findViewById( R.id.p3 );
    			View p4 = findViewById( R.id.p4 );
    			
    			// Check Player 2
    			top = parent.getTop() + grand.getTop() + p2.getTop();
    			left = parent.getLeft() + grand.getLeft() + p2.getLeft();
    			if(( x >= left ) && ( x <= left + p2.getWidth() ) && ( y >= top ) && ( y <= top + p2.getHeight() ) && ( mModeSelection == 0 ))
    			{
    				mPlayerChoice = 1;
					showDialog( 4 );
    				// Sound
					mSoundManager.playSound( 0, 0 );
					return true;
    			}
    			
    			// Check Player 3
    			top = parent.getTop() + grand1.getTop() + p3.getTop();
    			left = parent.getLeft() + grand1.getLeft() + p3.getLeft();
    			if(( x >= left ) && ( x <= left + p3.getWidth() ) && ( y >= top ) && ( y <= top + p3.getHeight() ))
    			{
					mPlayerChoice = 2;
					showDialog( 4 );
					// Sound
					mSoundManager.playSound( 0, 0 );
	    			return true;
    			}
    			
    			// Check Player 4
    			top = parent.getTop() + grand.getTop() + p4.getTop();
    			left = parent.getLeft() + grand.getLeft() + p4.getLeft();
    			if(( x >= left ) && ( x <= left + p4.getWidth() ) && ( y >= top ) && ( y <= top + p4.getHeight() ) && ( mModeSelection == 0 ))
    			{
    				mPlayerChoice = 3;
	    			showDialog( 4 );
					// Sound
					mSoundManager.playSound( 0, 0 );
	    			return true;
    			}    		
            }
    		
    		return true;

    	case 7:
    		if( event.getAction() == MotionEvent.ACTION_DOWN )
    		{
	    		if( m_toast != null )
	    		{
	    			m_toast.cancel();
	    			m_toast = null;
	    		}
    			mFaceManager.hideAllBubbles();
    		}
   
		default:
			return super.dispatchTouchEvent( event );
    	}
    }

}
