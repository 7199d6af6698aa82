package uk.co.zalnovik.spadesfree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.FileNotFoundException;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.ActionBarAPIWrapper;
import uk.co.zalnovik.fireballUI.HelperAPIs;

public class SpadesFreeActivity extends AIFBase {
	
	private int mBackground;
	private int mBackgroundSelection;
	private boolean mShowFaces;
	private boolean mAnimateFaces;
	private boolean mThinkingAnimsOff;
	public boolean mActionBarAlwaysShown = false;
	private String mUserName;
	private int mRunCount;
	private SoundManager mSoundManager;
	private int mAppState = -1; //Used to indicate what context various dialogs are in
	//Array of stacked views - push and pop these so we can press back to navigate through the app pages
	private int mViewStackCurrent = 0;
	private int[] mViewStackContents = new int[20];

	//Array of player selected characters
	private int[] mPlayerSelection_Actual = new int[4];
	private int[] mPlayerSelection_Pre = new int[4];
	private int[] mPlayerSelectionMIN = new int[4];
	private int[] mPlayerSelectionMAX = new int[4];

	public class StatsForLevel {
		StatsForLevel() {};
		public int mWins = 0;
		public int mDraws = 0;
		public int mLosses = 0;
	}

	private StatsForLevel[] mStatsPerLevel = new StatsForLevel[14];
		
	private FaceManager mFaceManager = new FaceManager(this);
	
    private static final int[] faces_ = {R.id.p1_face, R.id.p2_face, R.id.p3_face, R.id.p4_face};
   	private static final int[] stars_ = {0, R.id.p2_stars, R.id.p3_stars, R.id.p4_stars};
   	private static final int[] names_ = {R.id.p1_name, R.id.p2_name, R.id.p3_name, R.id.p4_name};
    private static final int[] starredPlayerNumbers = {3, 3, 3, 3, 9};
	
	private void positionBubbles() {
        //Get references to our UI Elements
        FrameLayout[] bubbles; bubbles = new FrameLayout[4];
        bubbles[1] = (FrameLayout) findViewById(R.id.p2_bubble);
        bubbles[2] = (FrameLayout) findViewById(R.id.p3_bubble);
        bubbles[3] = (FrameLayout) findViewById(R.id.p4_bubble);
        
        LinearLayout[] verticalWrappers; verticalWrappers = new LinearLayout[4];
        verticalWrappers[1] = (LinearLayout) findViewById(R.id.p2);
        verticalWrappers[2] = (LinearLayout) findViewById(R.id.p3);
        verticalWrappers[3] = (LinearLayout) findViewById(R.id.p4);
        
        //Get the layout params the wrappers were given in our XML
        LinearLayout.LayoutParams[] linearLayoutParams; linearLayoutParams = new LinearLayout.LayoutParams[4];
        linearLayoutParams[1] = (LinearLayout.LayoutParams) verticalWrappers[1].getLayoutParams();
        linearLayoutParams[2] = (LinearLayout.LayoutParams) verticalWrappers[2].getLayoutParams();
        linearLayoutParams[3] = (LinearLayout.LayoutParams) verticalWrappers[3].getLayoutParams();
        
        //Get the screen positions of the wrappers
        int[] loc2 = new int[2];
        verticalWrappers[1].getLocationOnScreen(loc2);
        int[] loc3 = new int[2];
        verticalWrappers[2].getLocationOnScreen(loc3);
        int[] loc4 = new int[2];
        verticalWrappers[3].getLocationOnScreen(loc4);
        
        int top = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) bubbles[1].getLayoutParams();
		frameLayoutParams.setMargins(linearLayoutParams[1].width/14, loc2[1]-frameLayoutParams.height + linearLayoutParams[1].height/4 - top, 0, 0);
		bubbles[1].setLayoutParams(frameLayoutParams);
				
		frameLayoutParams = (FrameLayout.LayoutParams) bubbles[2].getLayoutParams();
		frameLayoutParams.setMargins(mScreenSize[0]/2 - 2*frameLayoutParams.width/3, loc3[1] + linearLayoutParams[2].height - linearLayoutParams[2].height/4 - top, 0, 0);
		bubbles[2].setLayoutParams(frameLayoutParams);
		
		frameLayoutParams = (FrameLayout.LayoutParams) bubbles[3].getLayoutParams();
		frameLayoutParams.setMargins(mScreenSize[0]-frameLayoutParams.width-linearLayoutParams[3].width/14, loc2[1]-frameLayoutParams.height + linearLayoutParams[1].height/4 - top, 0, 0);
		bubbles[3].setLayoutParams(frameLayoutParams);
	}
	
   	public boolean GetAppAboutToShowCrossPromotionScreen() {
   		//If we're about to show a periodic promo
   		return (mAppState <= 0  && (GetMoreGamesStartOffset() % GetMoreGamesFrequency()) == 0 && mGooglePlayStoreInstalled);	
   	}
    
    int GetMoreGamesStartOffset() {
    	if (GetMoreGameOffsetTest()) return mRunCount + 1; else return mRunCount;
    }
    
    private void pushViewStack(int pushview) {
    	if (mViewStackCurrent<20) {
    		mViewStackContents[mViewStackCurrent] = pushview;
    		mViewStackCurrent++;
    	}
    }
    	
	private void randomiseRandomPlayers() {
		for (int iFor = 1; iFor < 4; iFor++) {
			if (mPlayerSelection_Pre[iFor]==-1) {
				mPlayerSelection_Actual[iFor] = -1; //Start with none selected;
			} else {
				mPlayerSelection_Actual[iFor] = mPlayerSelection_Pre[iFor];
			}
		}
		for (int iFor = 1; iFor < 4; iFor++) {
			if (mPlayerSelection_Pre[iFor]==-1) {
				boolean validCharacterSelected = false;
				//First get the range of characters we're supposed to select from
				int characterMin = 0;
				for (int iFor2 = 0; iFor2 < mPlayerSelectionMIN[iFor]-1; iFor2++) characterMin = characterMin + starredPlayerNumbers[iFor2];
				int characterMax = 0;
				for (int iFor2 = 0; iFor2 < mPlayerSelectionMAX[iFor]; iFor2++) characterMax = characterMax + starredPlayerNumbers[iFor2];
				int iWatchdog = 0;
				while (!validCharacterSelected) {
					mPlayerSelection_Actual[iFor] = mRandy.nextInt(characterMax - characterMin) + characterMin;
					//Ok, now ensure it's not a duplicate, and if it is then repick the character
					boolean foundDuplicate = false;
					for (int iFor2 = 1; iFor2<4; iFor2++) {
						if (iFor2==iFor) continue;
						if (mPlayerSelection_Actual[iFor]==mPlayerSelection_Actual[iFor2]) foundDuplicate = true;
					}
					if (!foundDuplicate) validCharacterSelected = true; else iWatchdog++;
					if (iWatchdog>10001) validCharacterSelected = true;
				}
			}
		}
	}
	
	private void runPhotoPicker() {
		Intent i = new Intent(android.content.Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    i.setType("image/*");
	    if (allowCropping()) {
		    i.putExtra("crop", "true");
		    i.putExtra("aspectX", mScreenSize[0]);
		    i.putExtra("aspectY", mScreenSize[1]);
		    i.putExtra("outputX", mScreenSize[0]);
		    i.putExtra("outputY", mScreenSize[1]);
		    i.putExtra("scale", true);
		    i.putExtra("scaleUpIfNeeded", true);
		    Uri tempUri = getTempUri("temporary_background.jpg");
		    i.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
		    i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	    }
	    SpadesFreeActivity.safedk_FragmentActivity_startActivityForResult_e56928f8b530a6072bef74f3c2961619(this, Intent.createChooser(i, "Choose image in..."), 6000);	
	}
	
	private void setBackground() {
		if (mCustomBackground != null) {
			if (findViewById(R.id.backimage) != null) {
				ImageView imageView = (ImageView) findViewById(R.id.backimage); 
				imageView.setImageBitmap(mCustomBackground);
			}
		} else {
			int backgroundUsed;
			if (mBackgroundSelection==0) {
				backgroundUsed = ((mRunCount + 102) % 14) + 1;
			} else {
				if (mBackgroundSelection==15) {
					backgroundUsed = ((mRunCount + 98) % 3) + 15;
				} else {
					backgroundUsed = mBackgroundSelection;
					if (backgroundUsed>15) backgroundUsed--;
				}
			}
			int backgroundToUse = backgrounds_free[backgroundUsed-1];
			mBackground = backgroundUsed;
			if (findViewById(R.id.backimage) != null) {
				ImageView imageView = (ImageView) findViewById(R.id.backimage); 
				imageView.setImageResource(backgroundToUse);
			}
		}
		
	}
	
	//Set the difficulty text
	private void updateDifficultyText() {
		int difficulty = getDifficultyOfGame_Pre();
		if (difficulty == -1) {
			((TextView) findViewById(R.id.difficulty)).setText(R.string.random);
			findViewById(R.id.star).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.difficulty)).setText(String.valueOf(difficulty)+" x ");
			findViewById(R.id.star).setVisibility(View.VISIBLE);
		}
	}
	
	private void updateFaceManager(boolean pre) {
		int[] playerSelection;
		playerSelection = new int[4];
		playerSelection[0] = -1;
		if (pre) {
			playerSelection[1] = mPlayerSelection_Pre[1];
			playerSelection[2] = mPlayerSelection_Pre[2];
			playerSelection[3] = mPlayerSelection_Pre[3];
		} else {
			playerSelection[1] = mPlayerSelection_Actual[1];
			playerSelection[2] = mPlayerSelection_Actual[2];
			playerSelection[3] = mPlayerSelection_Actual[3];
		}
		
		//Face views and their animation overlays
		ImageView[] playerFacesIV;
		playerFacesIV = new ImageView[4];        
		ImageView[] playerFaces2IV_Thinking;
		playerFaces2IV_Thinking = new ImageView[4];
		ImageView[] playerFaces2IV_UnThinking;
		playerFaces2IV_UnThinking = new ImageView[4];

        playerFacesIV[1] = (ImageView) findViewById(R.id.p2_face);
        playerFacesIV[2] = (ImageView) findViewById(R.id.p3_face);
        playerFacesIV[3] = (ImageView) findViewById(R.id.p4_face);

        playerFaces2IV_Thinking[1] = (ImageView) findViewById(R.id.p2_face_anim);
        playerFaces2IV_Thinking[2] = (ImageView) findViewById(R.id.p3_face_anim);
        playerFaces2IV_Thinking[3] = (ImageView) findViewById(R.id.p4_face_anim);

        playerFaces2IV_UnThinking[1] = (ImageView) findViewById(R.id.p2_face_anim2);
        playerFaces2IV_UnThinking[2] = (ImageView) findViewById(R.id.p3_face_anim2);
        playerFaces2IV_UnThinking[3] = (ImageView) findViewById(R.id.p4_face_anim2);

        if (HelperAPIs.getAndroidVersion() >= 11) {
            if (playerSelection[1] != -1) {
                float scaleForFace = 1.0f * FaceManager.CHARACTER_FACE_FACING[playerSelection[1]];
                if (scaleForFace != 0.0f) {
                    playerFacesIV[1].setScaleX(scaleForFace);
                    playerFaces2IV_Thinking[1].setScaleX(scaleForFace);
                    playerFaces2IV_UnThinking[1].setScaleX(scaleForFace);
                } else {
                    playerFacesIV[1].setScaleX(1.0f);
                    playerFaces2IV_Thinking[1].setScaleX(1.0f);
                    playerFaces2IV_UnThinking[1].setScaleX(1.0f);
                }
            } else {
                playerFacesIV[1].setScaleX(1.0f);
                playerFaces2IV_Thinking[1].setScaleX(1.0f);
                playerFaces2IV_UnThinking[1].setScaleX(1.0f);
            }
            if (playerSelection[2] != -1) {
                float scaleForFace = 1.0f * FaceManager.CHARACTER_FACE_FACING[playerSelection[2]];
                if (scaleForFace != 0.0f) {
                    playerFacesIV[2].setScaleX(scaleForFace);
                    playerFaces2IV_Thinking[2].setScaleX(scaleForFace);
                    playerFaces2IV_UnThinking[2].setScaleX(scaleForFace);
                } else {
                    playerFacesIV[2].setScaleX(1.0f);
                    playerFaces2IV_Thinking[2].setScaleX(1.0f);
                    playerFaces2IV_UnThinking[2].setScaleX(1.0f);
                }
            } else {
                playerFacesIV[2].setScaleX(1.0f);
                playerFaces2IV_Thinking[2].setScaleX(1.0f);
                playerFaces2IV_UnThinking[2].setScaleX(1.0f);
            }
            if (playerSelection[3] != -1) {
                float scaleForFace = -1.0f * FaceManager.CHARACTER_FACE_FACING[playerSelection[3]];
                if (scaleForFace != 0.0f) {
                    playerFacesIV[3].setScaleX(scaleForFace);
                    playerFaces2IV_Thinking[3].setScaleX(scaleForFace);
                    playerFaces2IV_UnThinking[3].setScaleX(scaleForFace);
                } else {
                    playerFacesIV[3].setScaleX(1.0f);
                    playerFaces2IV_Thinking[3].setScaleX(1.0f);
                    playerFaces2IV_UnThinking[3].setScaleX(1.0f);
                }
            } else {
                playerFacesIV[3].setScaleX(1.0f);
                playerFaces2IV_Thinking[3].setScaleX(1.0f);
                playerFaces2IV_UnThinking[3].setScaleX(1.0f);
            }
        }

        FrameLayout[] bubbles; bubbles = new FrameLayout[4];

        bubbles[1] = (FrameLayout) findViewById(R.id.p2_bubble);
        bubbles[2] = (FrameLayout) findViewById(R.id.p3_bubble);
        bubbles[3] = (FrameLayout) findViewById(R.id.p4_bubble);
        
        TextView[] bubbles_text; bubbles_text = new TextView[4];
        
        bubbles_text[1] = (TextView) findViewById(R.id.p2_bubble_text);
        bubbles_text[2] = (TextView) findViewById(R.id.p3_bubble_text);
        bubbles_text[3] = (TextView) findViewById(R.id.p4_bubble_text);
        
        //If the user has no character selected in a specific slot, then don't show it in the animations.
        for (int iFor = 1; iFor < 4; iFor++) {
        	if (playerSelection[iFor]==-1) {
        		playerFaces2IV_UnThinking[iFor].setImageDrawable(null);
        		playerFaces2IV_Thinking[iFor].setImageDrawable(null);
        		playerFacesIV[iFor] = null;
        		playerFaces2IV_UnThinking[iFor] = null;
        		playerFaces2IV_Thinking[iFor] = null;
            }
        }
		
		String playerNames[] = new String[4];
		playerNames[0] = mUserName;
		if (playerSelection[1]!=-1) playerNames[1] = getString(characterNames[playerSelection[1]]);
		if (playerSelection[2]!=-1) playerNames[2] = getString(characterNames[playerSelection[2]]);
		if (playerSelection[3]!=-1) playerNames[3] = getString(characterNames[playerSelection[3]]);
		
		//If faces aren't shown or aren't animated, pass no face views
		if (!mShowFaces || !mAnimateFaces) {
			playerFacesIV = null;
			playerFaces2IV_UnThinking = null;
			playerFaces2IV_Thinking = null;
        }
		
		mFaceManager.initPlayerAnimationsAndBubbles(pre, playerSelection, playerFacesIV, playerFaces2IV_Thinking, playerFaces2IV_UnThinking, bubbles, bubbles_text, playerNames, mThinkingAnimsOff);
	}
	
	//Load in the players' faces, names and stars
	private void updatePlayerGameFacesAndNames() {
		if (!mShowFaces) {
			//Not using face images
			((ImageView) findViewById(R.id.p2_face)).setImageResource(R.drawable.face_00);		
	        ((ImageView) findViewById(R.id.p3_face)).setImageResource(R.drawable.face_00);	
	        ((ImageView) findViewById(R.id.p4_face)).setImageResource(R.drawable.face_00);
		} else {
			//Using face images
			((ImageView) findViewById(R.id.p2_face)).setImageResource(characterFaces[mPlayerSelection_Actual[1]]);		
	        ((ImageView) findViewById(R.id.p3_face)).setImageResource(characterFaces[mPlayerSelection_Actual[2]]);	
	        ((ImageView) findViewById(R.id.p4_face)).setImageResource(characterFaces[mPlayerSelection_Actual[3]]);
		}

		//Player 1's name
		((TextView) findViewById(R.id.p1_name)).setText(mUserName); //User name

		//Player 2's name
		((TextView) findViewById(R.id.p2_name)).setText(characterNames[mPlayerSelection_Actual[1]]);
		//Player 3's name
		((TextView) findViewById(R.id.p3_name)).setText(characterNames[mPlayerSelection_Actual[2]]);
		//Player 4's name
		((TextView) findViewById(R.id.p4_name)).setText(characterNames[mPlayerSelection_Actual[3]]);
		
		//Load in the stars for the CPUS
		ImageView[] players_stars; players_stars = new ImageView[4];
        players_stars[1] = (ImageView) findViewById(R.id.p2_stars);
        players_stars[2] = (ImageView) findViewById(R.id.p3_stars);
        players_stars[3] = (ImageView) findViewById(R.id.p4_stars);
        players_stars[1].setImageResource(characterDisplayedDifficulties[mPlayerSelection_Actual[1]]);
		players_stars[2].setImageResource(characterDisplayedDifficulties[mPlayerSelection_Actual[2]]);
		players_stars[3].setImageResource(characterDisplayedDifficulties[mPlayerSelection_Actual[3]]);
	}
	
	//Show the selected (or random) opponent in a player slot
	private void updatePlayerSelectionFaces(int playerNumber) {
		if (playerNumber<1) return;
		if (playerNumber>3) return;
		if (findViewById(faces_[playerNumber]) != null) {
			if (findViewById(stars_[playerNumber]) != null) {
				if (findViewById(names_[playerNumber]) != null) {
					if (mPlayerSelection_Pre[playerNumber] != -1) {
						//Set the face
						if (!mShowFaces) {
							((ImageView) findViewById(faces_[playerNumber])).setImageResource(R.drawable.face_00);
						} else {
							((ImageView) findViewById(faces_[playerNumber])).setImageResource(characterFaces[mPlayerSelection_Pre[playerNumber]]);
						}
						((ImageView) findViewById(faces_[playerNumber])).setAlpha(255);

						//Set the difficulty
						((ImageView) findViewById(stars_[playerNumber])).setImageResource(characterDisplayedDifficulties[mPlayerSelection_Pre[playerNumber]]);

						//Set the name
						((TextView) findViewById(names_[playerNumber])).setText(characterNames[mPlayerSelection_Pre[playerNumber]]);	
					} else {
						//RANDOM SLOT
						((ImageView) findViewById(faces_[playerNumber])).setImageResource(R.drawable.face_random);
						((ImageView) findViewById(faces_[playerNumber])).setAlpha(255);

						//Set the difficulty range
						int slotNum = ((mPlayerSelectionMIN[playerNumber]-1) * 5) + (mPlayerSelectionMAX[playerNumber]-1);
						((ImageView) findViewById(stars_[playerNumber])).setImageResource(randomRanges[slotNum]);

						//Set the name
						((TextView) findViewById(names_[playerNumber])).setText(R.string.random);			
					}
				}
			}
		}
	}
	
    @Override public void PlayButtonSFX() {
    	mSoundManager.playSound(0, 0);
    }
	
	@Override public String Get_AppTitle() {
		return getString(R.string.app_name);
	}
	
	@Override public String Get_AppName_OldAndNew(int oldAndNew) { //0 - Old free app, 1 = New free app, 2 = old paid app, 3 = new paid app
		switch (oldAndNew) {
			case 0:
				return getString(R.string.app_name_free_old);
			case 1:
				return getString(R.string.app_name_free_new);
			case 2:
				return getString(R.string.app_name_paid_old);
			default:
				return getString(R.string.app_name_paid_new);
		}
	}
	
	public boolean GetLargeAdsOk() {
		if (findViewById(R.id.xlarge_layout_tag) != null) return true; else return false;
	}
	
	public void BannerAdLoaded_Specific() {
		if (findViewById(R.id.Title) != null) findViewById(R.id.Title).setVisibility(View.INVISIBLE);
	}
	
	public void LockGame_Specific() {
		if (findViewById(R.id.ButtonPlay) != null) findViewById(R.id.ButtonPlay).setVisibility(View.INVISIBLE);
		if (findViewById(R.id.Intro_CheckBox) != null) findViewById(R.id.Intro_CheckBox).setVisibility(View.INVISIBLE);
		if (isGoogleCompatible()) {
			if (isSignedIn()) {
				if (findViewById(R.id.TextViewGoogle) != null) ((TextView) findViewById(R.id.TextViewGoogle)).setVisibility(View.INVISIBLE);
				if (findViewById(R.id.sign_in_button) != null) findViewById(R.id.sign_in_button).setVisibility(View.GONE);
				if (findViewById(R.id.sign_out_button) != null) findViewById(R.id.sign_out_button).setVisibility(View.INVISIBLE);
			} else {
				if (findViewById(R.id.TextViewGoogle) != null) ((TextView) findViewById(R.id.TextViewGoogle)).setVisibility(View.INVISIBLE);
				if (findViewById(R.id.sign_in_button) != null) findViewById(R.id.sign_in_button).setVisibility(View.INVISIBLE);
				if (findViewById(R.id.sign_out_button) != null) findViewById(R.id.sign_out_button).setVisibility(View.GONE);
			}
		}
	}
	
	public void UnlockGame_Specific() {
		if (findViewById(R.id.ButtonPlay) != null) findViewById(R.id.ButtonPlay).setVisibility(View.VISIBLE);
		if (isGoogleCompatible()) {
			if (isSignedIn()) {
				if (findViewById(R.id.TextViewGoogle) != null) ((TextView) findViewById(R.id.TextViewGoogle)).setVisibility(View.VISIBLE);
				if (findViewById(R.id.sign_in_button) != null) findViewById(R.id.sign_in_button).setVisibility(View.GONE);
				if (findViewById(R.id.sign_out_button) != null) findViewById(R.id.sign_out_button).setVisibility(View.VISIBLE);
			} else {
				if (findViewById(R.id.TextViewGoogle) != null) ((TextView) findViewById(R.id.TextViewGoogle)).setVisibility(View.VISIBLE);
				if (findViewById(R.id.sign_in_button) != null) findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
				if (findViewById(R.id.sign_out_button) != null) findViewById(R.id.sign_out_button).setVisibility(View.GONE);
			}
		}
	}
	
	public void ShowActionBar(boolean delay) {
		if (delay && !mActionBarAlwaysShown) return;
		switch(mAppState) {
			case 7:
			case 9:
			case 3:
				ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
				ActionBarAPIWrapper.showActionBar(mActivityContext, false);
				break;
			default: break;
		}
	}
	
	public void HideActionBar(boolean delay) {
		ActionBarAPIWrapper.hideActionBar(mActivityContext);
	}
	
	protected boolean areThereExistingInternalStatsLogged() {
		int sumOfAllRuns = 0;
		for (int iFor = 1; iFor < 14; iFor++) sumOfAllRuns = sumOfAllRuns + mStatsPerLevel[iFor].mWins + mStatsPerLevel[iFor].mLosses + mStatsPerLevel[iFor].mDraws;
		if (sumOfAllRuns>0) return true; else return false;
	}
	
	protected boolean attemptInternalStatsLoad() {
	  	//Try and load our stats file in.
		boolean statsFound = false;
	  	try 
		{
	  		openFileInput("spades-saverecords.save");
	  		statsFound = true;
	  	}
	  	catch (FileNotFoundException e) { statsFound = false; }	
	  	return statsFound;
	}
	
	@Override public float Get_TextSizeForPleaseWait() {
		if (findViewById(R.id.TextView01) != null) return ((TextView) findViewById(R.id.TextView01)).getTextSize() * 2; else return 50.f;
	}
	
	@Override public ViewGroup Get_LayoutForPleaseWait() {
		if (findViewById(R.id.PleaseWaitHolder) != null) return (ViewGroup) findViewById(R.id.PleaseWaitHolder); else return null;
	}
	
	@Override public void SaveAppSettings() {
		saveLocalVals();
	}
	
	@Override public String Get_Analytics_TrackingID() {
		return getString(R.string.ga_trackingId);
	}
	
	@Override public String Get_Analytics_SampleRate() {
		return getString(R.string.ga_sampleFrequency);
	}
	
	@Override public int GetDialogStyle() {
		return getDialogTheme();
	}
	
	@Override public void PostCloseXmasDialog() {
		if (mAppState==4) startScrollingTimer();
	}
}
