package uk.co.zalnovik.spadesfree;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.HelperAPIs;
import uk.co.zalnovik.fireballUI.TournamentTable;

public class SpadesFreeActivity extends AIFBase {

	private SpadesGridView mSpadesView = null;
	private TournamentTable mTournamentTable = null;

	private int mAppState = -1;

	private boolean mSpeedPlay;
	private int mAggressive;
	private int mEncourageNils;
	private boolean mProMode;
	private int mPassing;
	private static final int[] weightedDifficulties = {1,1,1, 2,2,2, 3,3,3, 4,4,4, 5,5,5,5,5,5,5,5,5};
	private boolean mIsTournamentMode;
	private int mTournamentMatchID;

	private boolean mBackIsAllowed;
	private int mBackgroundSelection;
	private int mPieceSelection;
	private SoundManager mSoundManager;
	private Handler mScrollTimerHandler = new Handler();
	private int[] mPlayerSelection_Actual = new int[4];
	private StatsForLevel[] mStatsPerLevel = new StatsForLevel[14];
	private StatsForCharacter[] mStatsPerCharacter = new StatsForCharacter[21];

	@Override 	
	public boolean saveStatsToStream( OutputStream os) {
		if (os != null) {
			try {
				os.write(4); //format version!

				for (int i=0; i<14; ++i ) {
					os.write(intToByteArray(mStatsPerLevel[i].mWins));
					os.write(intToByteArray(mStatsPerLevel[i].mDraws));
					os.write(intToByteArray(mStatsPerLevel[i].mLosses));
				}
				
				for (int i=0; i<21; ++i) {
					os.write(intToByteArray(mStatsPerCharacter[i].mWins));
					os.write(intToByteArray(mStatsPerCharacter[i].mDraws));
					os.write(intToByteArray(mStatsPerCharacter[i].mLosses));
					os.write(intToByteArray(mStatsPerCharacter[i].mWinsWithPlayer));
					os.write(intToByteArray(mStatsPerCharacter[i].mLossesWithPlayer));
					os.write(intToByteArray(mStatsPerCharacter[i].mWinsAgainstPlayer));
					os.write(intToByteArray(mStatsPerCharacter[i].mLossesAgainstPlayer));
				}
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	

	void sendBidSuccessTrackingData(String variantPrefix) {
		//Bids, tricks, scores & seats
		int bids[] = new int[4];
		int tricks[] = new int[4];

		int partnerBids[] = new int[4];
		int partnerTricks[] = new int[4];

		int combinedBids[] = new int[4];
		int combinedTricks[] = new int[4];
		
		boolean[] isNil = new boolean[4];
		
		int[] scoreData = mSpadesView.eng_getScoreData();
		bids[0] = scoreData[0];
        bids[1] = scoreData[1];
        bids[2] = scoreData[2];
        bids[3] = scoreData[3];
        tricks[0] = scoreData[4];
        tricks[1] = scoreData[5];
        tricks[2] = scoreData[6];
        tricks[3] = scoreData[7];

        partnerBids[0] = bids[2];
        partnerBids[1] = bids[3];
        partnerBids[2] = bids[0];
        partnerBids[3] = bids[1];
        
        partnerTricks[0] = tricks[2];
        partnerTricks[1] = tricks[3];
        partnerTricks[2] = tricks[0];
        partnerTricks[3] = tricks[1];
        
        //team bids and tricks
        combinedBids[0] = bids[0] + bids[2];
        combinedBids[1] = bids[1] + bids[3];
        combinedBids[2] = bids[0] + bids[2]; //same as for [0,2]...
        combinedBids[3] = bids[1] + bids[3]; //same as for [1,3]...

        combinedTricks[0] = tricks[0] + tricks[2];
        combinedTricks[1] = tricks[1] + tricks[3];
        combinedTricks[2] = tricks[0] + tricks[2]; //same as for [0,2]...
        combinedTricks[3] = tricks[1] + tricks[3]; //same as for [1,3]...

        //true when this seat or its partner bid nil
        isNil[0] = (bids[0] == 0) || (bids[2] == 0);
        isNil[1] = (bids[1] == 0) || (bids[3] == 0);
        isNil[2] = (bids[0] == 0) || (bids[2] == 0);
        isNil[3] = (bids[1] == 0) || (bids[3] == 0);

        
        String strPbv = (mProMode) ? "P" : "-";
        String strSpeedv = (mSpeedPlay) ? "S" : "-";
        String strPassingv = "-";
        if (mPassing==2) strPassingv = "1";
        if (mPassing==4) strPassingv = "2";
        String strAggv = "A" +String.valueOf(mAggressive+1);
        String strEncv = "E" +String.valueOf(mEncourageNils+1);
        
        for( int i = 0; i<4; ++i ) {
        	if (bids[i] >= 100 ) continue; //nothing's been bid!
	        String strSeatv="User";
	        if (i>0) {
	        	strSeatv =	getString(characterNames[mPlayerSelection_Actual[i]]);
	        }

	        trackerSend(variantPrefix + " Bid Stats", strSeatv, String.valueOf(bids[i]), tricks[i]);
	
	        if( bids[i] == 0 ) {
	        	trackerSend(variantPrefix + " Bids Made Stats", strSeatv, "Bid:"+String.valueOf(bids[i])+" "+strPbv+strSpeedv+strPassingv+strAggv+strEncv, 	(tricks[i]==bids[i])?1:0);
	        } else {
	        	trackerSend(variantPrefix + " Bids Made Stats", strSeatv, "Bid:"+String.valueOf(bids[i])+" "+strPbv+strSpeedv+strPassingv+strAggv+strEncv, 	(tricks[i]>=bids[i])?1:0);
	        }  
	        
	        if((isNil[i]==false)) {
	        	trackerSend(variantPrefix + " Combined Bids Made Stats", strSeatv, "Bid:"+String.valueOf(bids[i])+" "+strPbv+strSpeedv+strPassingv+strAggv+strEncv + "_nonils", 	(combinedTricks[i]>=combinedBids[i])?1:0);
	        } else if ((bids[i] != 0) &&
	        		   (partnerBids[i] == 0 ) ) {
	        	trackerSend(variantPrefix + " Combined Bids Made Stats", strSeatv, "Bid:"+String.valueOf(bids[i])+" "+strPbv+strSpeedv+strPassingv+strAggv+strEncv + "_supnil", 	(tricks[i]>=bids[i] && partnerTricks[i] == 0)?1:0);
	        } else if ((partnerBids[i] != 0) &&
	        		   (bids[i] == 0 ) ) {
	        	trackerSend(variantPrefix + " Combined Bids Made Stats", strSeatv, "Bid:"+String.valueOf(bids[i])+" "+strPbv+strSpeedv+strPassingv+strAggv+strEncv + "_bidnil", 	(partnerTricks[i]>=partnerBids[i] && tricks[i] == 0)?1:0);
	        } else if ((partnerBids[i] == 0) &&
	        		   (bids[i] == 0 ) ) {
	        	trackerSend(variantPrefix + " Combined Bids Made Stats", strSeatv, "Bid:"+String.valueOf(bids[i])+" "+strPbv+strSpeedv+strPassingv+strAggv+strEncv + "_twonil", 	(partnerTricks[i]==0 && tricks[i] == 0)?1:0);
	        }  


        }
		int overallStratDiff = weightedDifficulties[mPlayerSelection_Actual[1]] + weightedDifficulties[mPlayerSelection_Actual[3]] + 5 - weightedDifficulties[mPlayerSelection_Actual[2]];
        
        if((isNil[0]==false)) {
	        trackerSend(variantPrefix + " Overall Combined Bids Us", String.valueOf(overallStratDiff),"Bid:"+String.valueOf(combinedBids[0])+" "+strPbv+strSpeedv+strPassingv+strAggv+strEncv, 	(combinedTricks[0]>=combinedBids[0])?1:0);
        }
        if((isNil[1]==false)) {
	        trackerSend(variantPrefix + " Overall Combined Bids Them", String.valueOf(overallStratDiff),"Bid:"+String.valueOf(combinedBids[1])+" "+strPbv+strSpeedv+strPassingv+strAggv+strEncv, 	(combinedTricks[1]<combinedBids[1])?0:1);
        }
        
        
	}
	


	protected  void setTournamentMatchResult( boolean surrendered )
	{
		if (mIsTournamentMode == false) return;
		if (mTournamentMatchID == -1) return;
		int mScores[] = new int[2];
		if (surrendered) {
			mScores[0] = 0;
			mScores[1] = 500;
			mTournamentTable.mMatches[mTournamentMatchID].setMatchResult(mScores);
		} else {
			if( mSpadesView.eng_getScoreData() != null ) {
				mScores[0] = mSpadesView.mScoreData[8];
				mScores[1] = mSpadesView.mScoreData[9];
				mTournamentTable.mMatches[mTournamentMatchID].setMatchResult(mScores);
			}
		}
		
	}

	protected void startFlurryAnimation()
	{
		if(
               (mSpadesView.isDemo() == false) && 
                (findViewById( R.id.animation ) != null)
              ) { 
           //get view location in screen
           int[] viewCoords = new int[2];
           mSpadesView.getLocationInWindow(viewCoords);
           DisplayMetrics dm=null;
           int screenHeight = 0;
           if(findViewById( R.id.MainLayout ) != null)
           {
                 dm = new DisplayMetrics();
                 getWindowManager().getDefaultDisplay().getMetrics(dm);
                   FrameLayout fl = (FrameLayout) findViewById( R.id.MainLayout );
                   screenHeight = fl.getMeasuredHeight();
                     }
           int starXCoords[] = null;
           int starYCoords[] = null;
           int androidVersion = HelperAPIs.getAndroidVersion();  
           if(androidVersion>=11)
           {
                 starXCoords = new int[10];
                 starYCoords = new int[10];
           }else
           {
                 starXCoords = new int[6];
                 starYCoords = new int[6];
           }
           
           int offsetX = mScreenSize[0]/8;
           final int offsetY = mScreenSize[1]/8;
           int wdt = (mScreenSize[0]-offsetX*2)/2;
           int hgt = (mScreenSize[1]-offsetY*2)/6;
           int hgt2 = (mScreenSize[1]-offsetY*2)/20;
          
           if( mInLandscape ) {
              offsetX = mScreenSize[0]/4;
              wdt = (mScreenSize[0]-offsetX*2)/2;
           }
           for( int i=0; i<starXCoords.length; ++i ) {
              if(androidVersion>=11)
              {
                     starXCoords[starXCoords.length-i-1] = (mRandy.nextInt(wdt) + offsetX + (i%2) * wdt);
                     starYCoords[starXCoords.length-i-1] = (mRandy.nextInt(hgt) + offsetY + (i/2) * hgt);
                     
              }else
              {
                     starXCoords[i] = (mRandy.nextInt(wdt) + offsetX + (i%2) * wdt);
                     starYCoords[i] = (mRandy.nextInt(hgt2) + offsetY + (i/2) * hgt2);
              }
           }

          final StarLayout asv = (StarLayout) findViewById( R.id.animation_star );

          asv.startStarAnimation(starXCoords, starYCoords, mScreenSize[0]/2, mScreenSize[1]);
          mSoundManager.playSound(8, 0);
              
        }
        
	}


    public void startScrollingTimer() {
       ScrollView sv = (ScrollView)findViewById( R.id.ScrollView );
       if( sv == null ) return;
       if( mScrollTimerHandler == null ) return;
       if( mUpdateTimeTask == null ) return;
    	mScrollTimerHandler.removeCallbacks(mUpdateTimeTask);
        mScrollTimerHandler.postDelayed(mUpdateTimeTask, 100);
    }



    protected void startSnowAnimation() {
    	if( 
              (mFestiveMode == true) && 
              (mAppState == 7) &&	// has to be a running game
              (findViewById( R.id.animation ) != null)
              ) { 
	    	//get view location in screen
	        int[] viewCoords = new int[2];
	        mSpadesView.getLocationInWindow(viewCoords);
	        DisplayMetrics dm=null;
	        int screenHeight = 0;
	        if(findViewById( R.id.MainLayout ) != null)
	        {
	              dm = new DisplayMetrics();
	              getWindowManager().getDefaultDisplay().getMetrics(dm);
	                FrameLayout fl = (FrameLayout) findViewById( R.id.MainLayout );
	                screenHeight = fl.getMeasuredHeight();
	                  }
	        final int piecesX = 12;
	        final int piecesY = 5;
	        HelperAPIs.getAndroidVersion();
	        int snowXCoords[] = new int[piecesX*piecesY];
	        int snowYCoords[] = new int[piecesX*piecesY];
	        
	        for( int i=0; i<snowXCoords.length; ++i ) {
	              snowXCoords[snowXCoords.length-i-1] = (mRandy.nextInt(mScreenSize[0]) );
	              snowYCoords[snowXCoords.length-i-1] = (mRandy.nextInt(mScreenSize[1]));
	        }
        
	           SnowLayout asv = (SnowLayout) findViewById( R.id.animation );

	           asv.startSnowAnimation(snowXCoords, snowYCoords, mScreenSize[0]/2, mScreenSize[1]);
           
              
        }
        
	}


    public void stopScrollingTimer() {
       if (mScrollTimerHandler == null) return;
       if (mUpdateTimeTask == null) return;
    	mScrollTimerHandler.removeCallbacks(mUpdateTimeTask);
    }
    
	@Override
	public void switchOffFestiveMode(){
		mPieceSelection = mRevertTo1;
	    mBackgroundSelection = mRevertTo2;
    	mCustomBackgroundPath = mRevert_CustomBackgroundPath;
		try {
			loadBackgroundCustomImage(mCustomBackgroundPath, false);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		updateSettingsScreenAfterThemeChange();	    
	}

	@Override
	public void switchToFestiveMode(){
		
		mRevertTo1 = mPieceSelection;
	    mRevertTo2 = mBackgroundSelection;
    	mRevert_CustomBackgroundPath = mCustomBackgroundPath;
	    
		mCustomBackgroundPath = null;
		if( mCustomBackground != null ) mCustomBackground.recycle();
		mCustomBackground = null;
		
		mPieceSelection = 3;
	    mBackgroundSelection = 15;
		
		updateSettingsScreenAfterThemeChange();	    
	}
	
	public boolean testLeaveGame( int newState ) {
	      if( (mAppState == 7 ) ) {	// running game

	         if( mSpadesView.isMatchOver() ) return false;
	         if( mSpadesView.IsGameInterruptibleNow() == false ) return false; 
	         mSpadesView.clearAllDraggingAndAnimation();
 	         
	         if( (newState == -1) && (mBackIsAllowed == false) && (mSpadesView.isMatchOver() == false) ) {
	            if( mSpadesView.isSinglePlayerGame() == false ) {
	               showDialog(2); 
	            } else {
	               showDialog(6); 
	            }
	            return false;
	         } 	     
	      }
	   return true;
	}

	public void tournamentFillLayout() {
		if( mTournamentTable == null ) return;
		LinearLayout mLayouts[] = new LinearLayout[]{
				(LinearLayout)findViewById( R.id.match01 ), 
				(LinearLayout)findViewById( R.id.match02 ), 
				(LinearLayout)findViewById( R.id.match03 ), 
				(LinearLayout)findViewById( R.id.match04 ), 
				(LinearLayout)findViewById( R.id.match05 ), 
				(LinearLayout)findViewById( R.id.match06 ),  
				(LinearLayout)findViewById( R.id.match07 ) 
		};
		for( int i=0; i<mTournamentTable.mMatches.length; ++ i ) {
			int faceA = R.drawable.face_00, faceB = R.drawable.face_00, faceC = R.drawable.face_00, faceD = R.drawable.face_00;
			int paX = -1, paY = -1, paZ = -1, paW = -1;
			if( mTournamentTable.mMatches[i].mTeams != null ) {
				paX = mTournamentTable.getPlayerIDFromTeam(mTournamentTable.mMatches[i].mTeams[0], 0);
				paY = mTournamentTable.getPlayerIDFromTeam(mTournamentTable.mMatches[i].mTeams[0], 1);
				paZ = mTournamentTable.getPlayerIDFromTeam(mTournamentTable.mMatches[i].mTeams[1], 0);
				paW = mTournamentTable.getPlayerIDFromTeam(mTournamentTable.mMatches[i].mTeams[1], 1);
			}
			if( paX>=0) faceA = characterFaces_dialog[paX];
			if( paY>=0) faceB = characterFaces_dialog[paY];
			if( paZ>=0) faceC = characterFaces_dialog[paZ];
			if( paW>=0) faceD = characterFaces_dialog[paW];
			((ImageView)mLayouts[i].findViewById(R.id.Team1_1)).setImageResource(faceA);
			((ImageView)mLayouts[i].findViewById(R.id.Team1_2)).setImageResource(faceB);
			((ImageView)mLayouts[i].findViewById(R.id.Team2_1)).setImageResource(faceC);
			((ImageView)mLayouts[i].findViewById(R.id.Team2_2)).setImageResource(faceD);
			
			//default state
			((ImageView)mLayouts[i].findViewById(R.id.Team1_1)).setImageAlpha(255);
			((ImageView)mLayouts[i].findViewById(R.id.Team1_2)).setImageAlpha(255);
			((ImageView)mLayouts[i].findViewById(R.id.Team2_1)).setImageAlpha(255);
			((ImageView)mLayouts[i].findViewById(R.id.Team2_2)).setImageAlpha(255);
			
			if( mTournamentTable.mMatches[i].mState == 0 ) {	// not started yet
				((ImageView)mLayouts[i].findViewById(R.id.Team1_1)).setImageAlpha(128);
				((ImageView)mLayouts[i].findViewById(R.id.Team1_2)).setImageAlpha(128);
				((ImageView)mLayouts[i].findViewById(R.id.Team2_1)).setImageAlpha(128);
				((ImageView)mLayouts[i].findViewById(R.id.Team2_2)).setImageAlpha(128);
				((TextView)mLayouts[i].findViewById(R.id.Score1)).setText("-");
				((TextView)mLayouts[i].findViewById(R.id.Score2)).setText("-");

			} else {
				if( mTournamentTable.mMatches[i].mState == 1 ) {	// in progress
					((TextView)mLayouts[i].findViewById(R.id.Score1)).setText("-");
					((TextView)mLayouts[i].findViewById(R.id.Score2)).setText("-");
				} else {
					((TextView)mLayouts[i].findViewById(R.id.Score1)).setText(String.valueOf(mTournamentTable.mMatches[i].mScores[0]));
					((TextView)mLayouts[i].findViewById(R.id.Score2)).setText(String.valueOf(mTournamentTable.mMatches[i].mScores[1]));
					if( mTournamentTable.mMatches[i].mScores[0] > mTournamentTable.mMatches[i].mScores[1] ) {
						((TextView)mLayouts[i].findViewById(R.id.Score1)).setTextColor( 0xFFFFFFFF );
						((TextView)mLayouts[i].findViewById(R.id.Score2)).setTextColor( 0xFFCCCCCC );
						((ImageView)mLayouts[i].findViewById(R.id.Team1_1)).setImageAlpha(255);
						((ImageView)mLayouts[i].findViewById(R.id.Team1_2)).setImageAlpha(255);
						((ImageView)mLayouts[i].findViewById(R.id.Team2_1)).setImageAlpha(168);
						((ImageView)mLayouts[i].findViewById(R.id.Team2_2)).setImageAlpha(168);
					} else {
						((TextView)mLayouts[i].findViewById(R.id.Score2)).setTextColor( 0xFFFFFFFF );
						((TextView)mLayouts[i].findViewById(R.id.Score1)).setTextColor( 0xFFCCCCCC );
						
						((ImageView)mLayouts[i].findViewById(R.id.Team1_1)).setImageAlpha(168);
						((ImageView)mLayouts[i].findViewById(R.id.Team1_2)).setImageAlpha(168);
						((ImageView)mLayouts[i].findViewById(R.id.Team2_1)).setImageAlpha(255);
						((ImageView)mLayouts[i].findViewById(R.id.Team2_2)).setImageAlpha(255);
					}
				}
			}
				
		} 
		
		if( mTournamentTable.isTournamentOver() ) {
			findViewById(R.id.Tournament_ProgressButton).setVisibility(View.GONE);
		} else {
			findViewById(R.id.Tournament_ProgressButton).setVisibility(View.VISIBLE);
		}
	
	}
	
	
}
