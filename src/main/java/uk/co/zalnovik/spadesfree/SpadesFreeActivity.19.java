package uk.co.zalnovik.spadesfree;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.safedk.android.utils.Logger;
import java.io.FileNotFoundException;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.TournamentTable;

public class SpadesFreeActivity extends AIFBase
{


	private boolean mAnimateFaces;
	private boolean mShowFaces;
	private boolean mShowBubbles;
	private String mUserName;



	private int m10for200available = 0;
	
	
	
	private static final int[] pieceButtons = {
			R.drawable.src_piece1,
			R.drawable.src_piece2,
			R.drawable.src_piece3,
			R.drawable.src_piece_xmas, };
	
    
	public int[] mTempFaceChange 					= new int[4];				// for getting a value back from updateHappiness()
    public int[] mTextCountForResponses				= new int[4];				// used in case we only choose a single 'winner'
    
    protected int mMatchupButtonMode								= -1;			// cache the state of the buttons in the Matchup Dialog...
    protected TournamentTable.TournamentMatch mCurrentTournamentMatch = null;
    
    private int mPlayerSelectionMIN[] 								= {0, 0, 0, 0};
    private int mPlayerSelectionMAX[]								= {0, 0, 0, 0};
    
    private int mModeSelection;
    
    private int mBackgroundSelection;
    private int mPieceSelection;
    private boolean mThinkingAnimsOff;
    
    private int mNilAllowed;

    private StatsForLevel[] mStatsPerLevel = new StatsForLevel[14];

    private int mPlayerChoice = 0;
	private long m_lastBubbleTime = 0;

    private SpadesGridView mSpadesView = null;
    private SoundManager mSoundManager;
    private TournamentTable mTournamentTable = null;
    private FaceManager mFaceManager = new FaceManager(this);
    
    
    private int mAppState = -1;
    

    
    public class StatsForLevel
    {
    	public int mWins;
    	public int mDraws;
    	public int mLosses;
    	StatsForLevel()
    	{
    		mWins = 0;
    		mDraws = 0;
    		mLosses = 0;
    	}
    };


    protected void updateDialogStars(View dialog)
    {
		if (mPlayerSelectionMIN[mPlayerChoice] >= 2)
			((ImageView) dialog.findViewById(R.id.Min2)).setImageResource(R.drawable.level_star);
		else
			((ImageView) dialog.findViewById(R.id.Min2)).setImageResource(R.drawable.level_star_outline);
		if (mPlayerSelectionMIN[mPlayerChoice] >= 3)
			((ImageView) dialog.findViewById(R.id.Min3)).setImageResource(R.drawable.level_star);
		else
			((ImageView) dialog.findViewById(R.id.Min3)).setImageResource(R.drawable.level_star_outline);
		if (mPlayerSelectionMIN[mPlayerChoice] >= 4)
			((ImageView) dialog.findViewById(R.id.Min4)).setImageResource(R.drawable.level_star);
		else
			((ImageView) dialog.findViewById(R.id.Min4)).setImageResource(R.drawable.level_star_outline);
		if (mPlayerSelectionMIN[mPlayerChoice] >= 5)
			((ImageView) dialog.findViewById(R.id.Min5)).setImageResource(R.drawable.level_star);
		else
			((ImageView) dialog.findViewById(R.id.Min5)).setImageResource(R.drawable.level_star_outline);
		
		if (mPlayerSelectionMAX[mPlayerChoice] >= 2)
			((ImageView) dialog.findViewById(R.id.Max2)).setImageResource(R.drawable.level_star);
		else
			((ImageView) dialog.findViewById(R.id.Max2)).setImageResource(R.drawable.level_star_outline);
		if (mPlayerSelectionMAX[mPlayerChoice] >= 3)
			((ImageView) dialog.findViewById(R.id.Max3)).setImageResource(R.drawable.level_star);
		else
			((ImageView) dialog.findViewById(R.id.Max3)).setImageResource(R.drawable.level_star_outline);
		if (mPlayerSelectionMAX[mPlayerChoice] >= 4)
			((ImageView) dialog.findViewById(R.id.Max4)).setImageResource(R.drawable.level_star);
		else
			((ImageView) dialog.findViewById(R.id.Max4)).setImageResource(R.drawable.level_star_outline);
		if (mPlayerSelectionMAX[mPlayerChoice] >= 5)
			((ImageView) dialog.findViewById(R.id.Max5)).setImageResource(R.drawable.level_star);
		else
			((ImageView) dialog.findViewById(R.id.Max5)).setImageResource(R.drawable.level_star_outline);
    }

    
    public void updateFacesAndBubbles()
    {
    	if (mSpadesView == null)
    		return;


    	int g,i,happy;
    	long now = SystemClock.uptimeMillis();

    	int[] bubble = mSpadesView.getCharacterBubble();
    	
    	int bubbles = 0;			// how many bubbles we have
    	int buttons = 0;			// how many of them have (optional) buttons... - used in case we only show one
    	for (i=1; i<4; i++)
    	{
    		mTextCountForResponses[i] = 0;
    		if (bubble[i] > 0)
    		{
    			mTextCountForResponses[i] = mFaceManager.getTextCountForEventAndPlayer(bubble[i], i);
    			if (mTextCountForResponses[i] > 0)
    				buttons++;
    		}
    	}
    		
    	
    	float[] val = mSpadesView.getCharacterHappiness();
		if (val == null || bubble == null)
			return;
    			
    	// animate the faces
    	// -ve = sad, 0=neutral, +ve=happy
    	if (mShowFaces && mAnimateFaces)
    	{
    		for (i=1; i<4; i++)
    		{
    			// also returns whether we had a 'notable' face change
        		mTempFaceChange[i] = mFaceManager.updateHappiness(i, bubble[i], val[i]);
    		}
    	}

      	// see if we have a bubble out (for a player)
      	if (mShowBubbles)
      	{
      		for (int loop=1; loop<=3; loop++)
      		{
      			if (bubble[loop] > 0)
      				bubbles++;
      		}
      		if (bubbles > 0)			// bubble for a player..
      		{
      			g = -1;							// init...
      			if (buttons > 0)				// pick one of those with responses
      			{
      				i = mRandy.nextInt(buttons)+1;	// count (1..)
      				for (g=1; g<=3; g++)
      				{
      					if (mTextCountForResponses[g] > 0)
      					{
      						i--;
      						if (i == 0)
      							break;
      					}
      				}
      			}
      			else							// otherwise pick any player with a bubble
      			{
      				i = mRandy.nextInt(bubbles)+1;	// pick this one (1..)
      				for (g=1; g<=3; g++)
      				{
      					if (bubble[g] > 0)
      					{
      						i--;
      						if (i == 0)
      							break;
      					}
      				}
      			}

      			// show the bubble
      			if (g > 0 && g <= 3)
      			{
      				happy = mFaceManager.showBubble(g, bubble[g], mThinkingAnimsOff, 0);
					switch (happy)
					{
						case 0:
							break;
						case 1:
						case 2:
							mSoundManager.playSound(6, 4);
							mFaceManager.pulseFace(g);
							m_lastBubbleTime = now;				// for next bubble load
							break;
						case 3:
							mSoundManager.playSound(7, 3);
							mFaceManager.pulseFace(g);
							m_lastBubbleTime = now;				// for next bubble load
							break;
						case 4:
							// if a notable face change, make it now...
							if (mTempFaceChange[g] == 2)
								mFaceManager.pulseFace(g);
							if (mTempFaceChange[g] == 3)
								mFaceManager.pulseFace(g);
							break;
						default:
							break;
					}
      			}
      		}
      		else
      		{
      			// no naturally occurring bubble...
      			// see if there is a bubble for an early comment
      			i = 0;
      			if (mSpadesView.allowedToMakeEarlyComment())
      				i = forceEarlyBubble();
      			if (i >= 1)
      			{
      				mSoundManager.playSound(6, 4);
     				mFaceManager.pulseFace(i);
      			}
      		}
      	}
    }							// update faces and bubbles


    protected void updateMatchupDialog(Dialog dialog, boolean populateOurValues)
    {
		if (populateOurValues)
    		mCurrentTournamentMatch = mTournamentTable.getNextMatch();	
    	int index;

    	int player1 = mTournamentTable.getPlayerIDFromTeam(mCurrentTournamentMatch.mTeams[0], 0);
    	int player2 = mTournamentTable.getPlayerIDFromTeam(mCurrentTournamentMatch.mTeams[0], 1);
    	int player3 = mTournamentTable.getPlayerIDFromTeam(mCurrentTournamentMatch.mTeams[1], 0);
    	int player4 = mTournamentTable.getPlayerIDFromTeam(mCurrentTournamentMatch.mTeams[1], 1);
    	int id1 = R.drawable.face_00;
    	int id2 = R.drawable.face_00;
    	int id3 = R.drawable.face_00;
    	int id4 = R.drawable.face_00;
    	if (player1 >= 0)
    		id1 = characterFaces_dialog[player1];
    	if (player2 >= 0)
    		id2 = characterFaces_dialog[player2];
    	if (player3 >= 0)
    		id3 = characterFaces_dialog[player3];
    	if (player4 >= 0)
    		id4 = characterFaces_dialog[player4];
    	((ImageView) dialog.findViewById(R.id.Team1_1)).setImageResource(id1);
    	((ImageView) dialog.findViewById(R.id.Team1_2)).setImageResource(id2);
    	((ImageView) dialog.findViewById(R.id.Team2_1)).setImageResource(id3);
    	((ImageView) dialog.findViewById(R.id.Team2_2)).setImageResource(id4);
    	
    	String name1 = mUserName;
    	String name2 = mUserName;
    	String name3 = mUserName;
    	String name4 = mUserName;
    	index = 0;
    	if (player1 >= 0)
    	{
    		name1 = getString(characterNames[player1]);
    		index++;
    	}
    	if (player2 >= 0)
    	{
    		name2 = getString(characterNames[player2]);
    		index++;
    	}
    	if (player3 >= 0)
    	{
    		name3 = getString(characterNames[player3]);
    		index++;
    	}
    	if (player4 >= 0)
    	{
    		name4 = getString(characterNames[player4]);
    		index++;
    	}
    	((TextView) dialog.findViewById(R.id.Name1_1)).setText(name1);
    	((TextView) dialog.findViewById(R.id.Name1_2)).setText(name2);
    	((TextView) dialog.findViewById(R.id.Name2_1)).setText(name3);
    	((TextView) dialog.findViewById(R.id.Name2_2)).setText(name4);


		mMatchupButtonMode = 0;					// play
    	if (mCurrentTournamentMatch.mState >= 2 && mCurrentTournamentMatch.mRound == 1)
    	{
        	((Button) dialog.findViewById(R.id.PlayButton)).setText(R.string.ok);
         	mMatchupButtonMode = -1;
    	}
    	else if (index < 4)
    	{
    		((Button) dialog.findViewById(R.id.PlayButton)).setText(R.string.play);
    	}
    	else if (mCurrentTournamentMatch.mState == 1)
    	{
         	((Button) dialog.findViewById(R.id.PlayButton)).setText(R.string.view_result);
         	mMatchupButtonMode = 1;
    	}
    	else
    	{
         	((Button) dialog.findViewById(R.id.PlayButton)).setText(R.string.next_match);
         	mMatchupButtonMode = 2;
		}
    	
    	
    	if (mCurrentTournamentMatch.mState >= 2 && mCurrentTournamentMatch.mRound == 1)
    	{
        	((TextView) dialog.findViewById(R.id.Text2)).setText("Tournament over...");
    	}
    	else if (mCurrentTournamentMatch.mRound == 1)
    	{
     		((TextView) dialog.findViewById(R.id.Text2)).setText(getString(R.string.round_3) + " " + getString(R.string.round_add_on));
    	}
    	else if (mCurrentTournamentMatch.mRound == 2)
    	{
     		((TextView) dialog.findViewById(R.id.Text2)).setText(getString(R.string.round_2) + " " + getString(R.string.round_add_on));
    	}
    	else
    	{
     		((TextView) dialog.findViewById(R.id.Text2)).setText(getString(R.string.round_1) + " " + getString(R.string.round_add_on));
    	}

    	
    	// update the scores, and change the text
    	if (mCurrentTournamentMatch.mState >= 2)
    	{
        	((TextView) dialog.findViewById(R.id.Text)).setText(R.string.tournament_matchup_intro);
			((TextView) dialog.findViewById(R.id.Score1)).setText(String.valueOf(mCurrentTournamentMatch.mScores[0]));
			((TextView) dialog.findViewById(R.id.Score2)).setText(String.valueOf(mCurrentTournamentMatch.mScores[1]));
    	}
    	else
    	{
        	((TextView) dialog.findViewById(R.id.Text)).setText(R.string.tournament_matchup_intro);
			((TextView) dialog.findViewById(R.id.Score1)).setText("-");
			((TextView) dialog.findViewById(R.id.Score2)).setText("-");
    	}
    }
    
    
    
    
    public void updateNewGameSettingsLayout()
    {
    	if (mModeSelection == 1)			// tournament
        {
			if (findViewById(R.id.mode_title) != null)
				((TextView) findViewById(R.id.mode_title)).setText(R.string.tournament);

        	findViewById(R.id.difficulty_title).setVisibility(View.INVISIBLE);							// not relevant in tournament mode
        	findViewById(R.id.difficulty).setVisibility(View.INVISIBLE);								// not relevant in tournament mode
           	findViewById(R.id.NewGameSettings_DifficultyButton).setVisibility(View.INVISIBLE);			// not relevant in tournament mode
        	findViewById(R.id.p2).setVisibility(View.INVISIBLE);
        	findViewById(R.id.p4).setVisibility(View.INVISIBLE);
        	findViewById(R.id.star).setVisibility(View.INVISIBLE);
        }
        else
        {
			if (findViewById(R.id.mode_title) != null)
				((TextView) findViewById(R.id.mode_title)).setText(R.string.single_match);

        	findViewById(R.id.difficulty_title).setVisibility(View.VISIBLE);
        	findViewById(R.id.difficulty).setVisibility(View.VISIBLE);
           	findViewById(R.id.NewGameSettings_DifficultyButton).setVisibility(View.VISIBLE);
        	findViewById(R.id.p2).setVisibility(View.VISIBLE);
        	findViewById(R.id.p4).setVisibility(View.VISIBLE);
        	findViewById(R.id.star).setVisibility(View.VISIBLE);
        }
    }
 	
    public void updateRulesButtons()
    {
        if (mNilAllowed == 0)
        {
    		((Button) findViewById(R.id.MatchOpt5)).setEnabled(false);
    		((Button) findViewById(R.id.MatchOpt6)).setEnabled(false);
    		((Button) findViewById(R.id.MatchOpt7)).setEnabled(false);

    		((Button) findViewById(R.id.MatchOpt5)).setAlpha(0.5f);
    		((Button) findViewById(R.id.MatchOpt6)).setAlpha(0.5f);
    		((Button) findViewById(R.id.MatchOpt7)).setAlpha(0.5f);

    		findViewById(R.id.MatchOpt5_Left).setVisibility(View.INVISIBLE);
    		findViewById(R.id.MatchOpt5_Right).setVisibility(View.INVISIBLE);
    		findViewById(R.id.MatchOpt6_Left).setVisibility(View.INVISIBLE);
    		findViewById(R.id.MatchOpt6_Right).setVisibility(View.INVISIBLE);
    		findViewById(R.id.MatchOpt7_Left).setVisibility(View.INVISIBLE);
    		findViewById(R.id.MatchOpt7_Right).setVisibility(View.INVISIBLE);

    		((TextView) findViewById(R.id.MatchOpt5_Title)).setTextColor(0xff444444);
    		((TextView) findViewById(R.id.MatchOpt6_Title)).setTextColor(0xff444444);
    		((TextView) findViewById(R.id.MatchOpt7_Title)).setTextColor(0xff444444);
        }
        else
        {
    		((Button) findViewById(R.id.MatchOpt5)).setEnabled(true);
    		((Button) findViewById(R.id.MatchOpt6)).setEnabled(true);
    		((Button) findViewById(R.id.MatchOpt7)).setEnabled(true);

    		((Button) findViewById(R.id.MatchOpt5)).setAlpha(1.0f);
    		((Button) findViewById(R.id.MatchOpt6)).setAlpha(1.0f);
    		((Button) findViewById(R.id.MatchOpt7)).setAlpha(1.0f);

    		findViewById(R.id.MatchOpt5_Left).setVisibility(View.VISIBLE);
    		findViewById(R.id.MatchOpt5_Right).setVisibility(View.VISIBLE);
    		findViewById(R.id.MatchOpt6_Left).setVisibility(View.VISIBLE);
    		findViewById(R.id.MatchOpt6_Right).setVisibility(View.VISIBLE);
    		findViewById(R.id.MatchOpt7_Left).setVisibility(View.VISIBLE);
    		findViewById(R.id.MatchOpt7_Right).setVisibility(View.VISIBLE);

    		((TextView) findViewById(R.id.MatchOpt5_Title)).setTextColor(0xffffffff);
    		((TextView) findViewById(R.id.MatchOpt6_Title)).setTextColor(0xffffffff);
    		((TextView) findViewById(R.id.MatchOpt7_Title)).setTextColor(0xffffffff);
        }
 
         if (m10for200available == 0)
         {
     		((Button) findViewById(R.id.MatchOpt11)).setEnabled(false);
     		((Button) findViewById(R.id.MatchOpt12)).setEnabled(false);
     		((Button) findViewById(R.id.MatchOpt13)).setEnabled(false);

     		((Button) findViewById(R.id.MatchOpt11)).setAlpha(0.5f);
     		((Button) findViewById(R.id.MatchOpt12)).setAlpha(0.5f);
     		((Button) findViewById(R.id.MatchOpt13)).setAlpha(0.5f);

     		findViewById(R.id.MatchOpt11_Left).setVisibility(View.INVISIBLE);
     		findViewById(R.id.MatchOpt11_Right).setVisibility(View.INVISIBLE);
     		findViewById(R.id.MatchOpt12_Left).setVisibility(View.INVISIBLE);
     		findViewById(R.id.MatchOpt12_Right).setVisibility(View.INVISIBLE);
     		findViewById(R.id.MatchOpt13_Left).setVisibility(View.INVISIBLE);
     		findViewById(R.id.MatchOpt13_Right).setVisibility(View.INVISIBLE);

     		((TextView) findViewById(R.id.MatchOpt11_Title)).setTextColor(0xff444444);
     		((TextView) findViewById(R.id.MatchOpt12_Title)).setTextColor(0xff444444);
     		((TextView) findViewById(R.id.MatchOpt13_Title)).setTextColor(0xff444444);
         }
         else
         {
     		((Button) findViewById(R.id.MatchOpt11)).setEnabled(true);
     		((Button) findViewById(R.id.MatchOpt12)).setEnabled(true);
     		((Button) findViewById(R.id.MatchOpt13)).setEnabled(true);

     		((Button) findViewById(R.id.MatchOpt11)).setAlpha(1.0f);
     		((Button) findViewById(R.id.MatchOpt12)).setAlpha(1.0f);
     		((Button) findViewById(R.id.MatchOpt13)).setAlpha(1.0f);

     		findViewById(R.id.MatchOpt11_Left).setVisibility(View.VISIBLE);
     		findViewById(R.id.MatchOpt11_Right).setVisibility(View.VISIBLE);
     		findViewById(R.id.MatchOpt12_Left).setVisibility(View.VISIBLE);
     		findViewById(R.id.MatchOpt12_Right).setVisibility(View.VISIBLE);
     		findViewById(R.id.MatchOpt13_Left).setVisibility(View.VISIBLE);
     		findViewById(R.id.MatchOpt13_Right).setVisibility(View.VISIBLE);

     		((TextView) findViewById(R.id.MatchOpt11_Title)).setTextColor(0xffffffff);
     		((TextView) findViewById(R.id.MatchOpt12_Title)).setTextColor(0xffffffff);
     		((TextView) findViewById(R.id.MatchOpt13_Title)).setTextColor(0xffffffff);
         }
    
 		findViewById(R.id.ScrollView).invalidate();
    }
    

    
    void updateSettingsScreenAfterThemeChange()
    {
		if (mAppState == 4)
		{
			((ImageButton) findViewById(R.id.Pieces)).setImageResource(pieceButtons[mPieceSelection]);
			((ImageButton) findViewById(R.id.Background)).setImageResource(backgroundButtons_free[mBackgroundSelection]);
			if (mCustomBackground != null)
				((ImageButton) findViewById(R.id.Background)).setImageResource(R.drawable.src_background_cutsom);
			((CheckBox) findViewById(R.id.Settings_CheckBox18)).setChecked(mFestiveMode);
		
			setBackground();
		}
    }
    
    
	@Override
	public boolean userHasExistingStats()
    {
    	boolean check = false;
    	for (int i=0; i<14; i++)
    	{
			StatsForLevel stats = mStatsPerLevel[i];
			if (stats.mWins > 0 || stats.mDraws > 0 || stats.mLosses > 0)
			{
				check = true;
				break;
			}
    	}
    	return check;
    }



	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 6000 && resultCode == RESULT_OK && null != intent)
		{
			try
			{
	     		if (allowCropping())
	     		{
					mCustomBackgroundPath = Uri.fromFile(getTempFile("temporary_background.jpg"));
	     		}
	     		else
	     		{
	     			mCustomBackgroundPath = intent.getData();
	     		}
				loadBackgroundCustomImage(mCustomBackgroundPath, true);
				if (mCustomBackground != null)
				{
					if (findViewById(R.id.Background) != null)
						((ImageButton) findViewById(R.id.Background)).setImageResource(R.drawable.src_background_cutsom);
					setBackground();
				}
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
		}
	}



	public static final byte[] intToByteArray(int value)
	{
		byte[] result = new byte[4]; // the result is an array of 4 Bytes
		result[0] = (byte)(value >>> 24); // the first element contains the
		// first Byte
		result[1] = (byte)(value >>> 16); // the second element contains the
		// second Byte
		result[2] = (byte)(value >>> 8); // the third element contains the
		// third Byte
		result[3] = (byte)value; // the fourth element contains the fourth
		// Byte
		return result;
	}



	@Override
	public boolean GetAIFNET_AreWeAtStartOfApp()
	{
		return mAppState <= 0;
	}

	@Override
	public boolean DoPrivacyPolicy()
	{
		return true;
	}
	
	@Override
	public int GetDialogBackground()
	{
		return R.drawable.dialog_bg;
	}
	
	@Override
	public int GetDialogImageXmas()
	{
		return R.drawable.xmas_popup;
	}
	
	
	@Override
	public int GetAIFNET_Default_Pop()
	{
		return 50;
	}
	@Override
	public int GetAIFNET_Default_StartPop()
	{
		return 50;
	}


	public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent)
	{
	    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
	    if (intent == null) {
	        return;
	    }
	    
	    context.startActivity(intent);
	}

	public static void safedk_FragmentActivity_startActivityForResult_e56928f8b530a6072bef74f3c2961619(FragmentActivity activity, Intent intent, int requestCode)
	{
	    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
	    if (intent == null) {
	        return;
	    }
	    
	    activity.startActivityForResult(intent, requestCode);
	    
	}



	@Override
	public boolean CouldAppealToChildren() {
		return false;
	}
}
