package uk.co.zalnovik.spadesfree;

import android.app.Dialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.StorageAPIWrapper;
import uk.co.zalnovik.fireballUI.TournamentTable;

@SuppressWarnings("deprecation")
public class SpadesFreeActivity extends AIFBase {

    private static String rank[] = {"0", "0", "2", "3", "4", "5", "6", "7", "8", "9", "T", "J", "Q", "K", "A", "0"};
    private static String suit[] = {"H", "D", "C", "S"};


    private int m10for200success;
    private int m10for200penalty;
    private int mTenBagPenalty;
    private int mNilPoints;
    private int mOvertrickPts;
    private int mEncourageNils_int_1711, mAggressive_int_1711;
    private String overallScoreTableExplain;

    public SpadesFreeActivity()
    {
        super(1);
    }

    private void createTextForScoreTableExplain(int playerPos, int whichLine, int playerScore, int playerBid, int playerFinalTricks, int currentTricksMade, int tricksPenalty, int matchBags, int oppBags, int roundBags, int roundOppBags, boolean usingTmfT)
    {
        String partner = "your partner's";
        String partnerLower = "your";
        String teampartnerLower = "your team";

        String youOrOpponent = "you";

        String person = "You";
        // Lower-case form of person, for use mid-sentence
        String personLower = "you";

        if(playerPos == 2)
        {
            person = getString(characterNames[mPlayerSelection_Actual[2]]);
            personLower = person;
            partner = "your";
            youOrOpponent = "they";
        }
        else if(playerPos == 3)
        {
            person = getString(characterNames[mPlayerSelection_Actual[1]]);
            personLower = person;
            partner = "their partner's";
            youOrOpponent = "they";
            teampartnerLower = "their team";
        }
        else if(playerPos == 4)
        {
            person = getString(characterNames[mPlayerSelection_Actual[3]]);
            personLower = person;
            partner = "their partner's";
            youOrOpponent = "they";
            teampartnerLower = "their team";
        }
        else if(playerPos == 5)
        {
            person = "Your team";
            personLower = "your team";
        }
        else if(playerPos == 6)
        {
            youOrOpponent = "they";
            person = "Their team";
            personLower = "their team";
            partnerLower = "their";
            teampartnerLower = "their team";
        }

        if(whichLine == 0)
        {
            String bidString = "Nil";
            if(playerScore > 0)
                bidString = String.valueOf(playerScore) +" trick";
            if(playerScore > 1)
                bidString += "s";
            if(playerPos <=4)
            {
              if(usingTmfT)
              {
                  overallScoreTableExplain = "The team made a 10 for 200 bid last round.";

                  if(playerScore == 0)
                      overallScoreTableExplain += "\n\n" + person + " also bid Nil, giving the team two targets.";
              }
              else
              {
                  overallScoreTableExplain = person + " bid " + bidString + " last round.";
                  overallScoreTableExplain += "\n\nThis bid + " + partner + " bid = " + teampartnerLower + "'s overall trick target for the round.";
                  if(playerScore == 0)
                      overallScoreTableExplain += "\n\nAs this was a Nil bid, " + teampartnerLower + " also gets a points bonus if " + youOrOpponent + " individually manage to get no tricks, or a penalty if " + youOrOpponent + " don't.";
              }
            }
            else
            {   // team
                if(usingTmfT)
                {
                    overallScoreTableExplain = person +" made a 10 for 200 bid last round.";

                    if(m10for200success == 0)
                        overallScoreTableExplain += "\n\nThe team needed to make exactly 10 tricks in order to score 200 points.";
                    else
                        overallScoreTableExplain += "\n\nThe team needed to make 10 or more tricks in order to score 200 points.";

                    overallScoreTableExplain += "\n\nFailing to do this would give the team a penalty of " + String.valueOf((m10for200penalty == 0 ? 200 : 100)) + " points.";
                }
                else
                {
                    overallScoreTableExplain = person +" made a combined bid of " + bidString + " last round.";
                    overallScoreTableExplain += "\n\nThe team needs to make this number of tricks in total to score " + String.valueOf(playerScore * 10) + " points (10 x combined bid). Otherwise they lose " + String.valueOf(playerScore * 10) + " points.";
                }
            }
        }
        else if(whichLine == 1)
        {
            String tricksString = String.valueOf(playerScore) + " trick";
            if(playerScore != 1)
                tricksString += "s";

            if(playerPos <= 4)
            {
                overallScoreTableExplain = person +" won " + tricksString + " last round.";
                if(playerBid == 0 )
                {
                    if(playerScore == 0)
                        overallScoreTableExplain += "\n\nAs " + personLower + " successfully won no tricks, " + youOrOpponent + " will get the appropriate Nil bonus for the round.";
                    else
                        overallScoreTableExplain += "\n\n" + person +" failed to win no tricks for the Nil bid. The tricks " + youOrOpponent + " won will not count towards the team total, but will count towards bags for the team.";
                }
                else
                {
                    if(playerFinalTricks == 0)
                        overallScoreTableExplain += "\n\nAs their partner bid Nil, only these tricks will count towards the team's target total tricks.";
                    else
                        overallScoreTableExplain += "\n\nThis is added to " + partner + " won tricks, and compared to the team bid to determine scoring.";
                }
            }
            else
            {
                if((playerFinalTricks != 0) && (currentTricksMade != 0))
                    overallScoreTableExplain = person +" made a combined total of " + tricksString + " last round.";
                else
                    overallScoreTableExplain = person + " made a total of " + tricksString + " last round towards the target. Nil bid players do not add their tricks to this total.";

                if(usingTmfT)
                {
                    if( ((m10for200success == 0) && (tricksPenalty == 10)) || ((m10for200success != 0) && (tricksPenalty >= 10)) )
                        overallScoreTableExplain += "\n\nThe team successfully made the 10 for 200 bid, so win 200 points.";
                    else
                    {
                        overallScoreTableExplain += "\n\nThe team failed to make the 10 for 200 bid, so get a " + String.valueOf((m10for200penalty == 0 ? 200 : 100)) + " point penalty.";
                    }
                }
                else
                {

                    if(playerScore >= playerBid)
                    {
                        int scoreForBid = playerBid * 10;
                        String greaterEqual = "greater than";
                        if(playerScore == playerBid)
                            greaterEqual = "equal to";
                        overallScoreTableExplain += "\n\nThe team makes " + String.valueOf(scoreForBid) + " points (10 x combined bid) as this total is " + greaterEqual + " " + partnerLower + " combined bid of " + String.valueOf(playerBid) + " tricks.";
                    }
                    else
                    {
                        overallScoreTableExplain += "\n\nThe team loses " + String.valueOf(playerBid * 10) + " points (10 x combined bid) as this total is less than " + partnerLower + " combined bid of " + String.valueOf(playerBid) + " tricks.";
                    }
                }
            }
        }
        else if(whichLine == 2)
        {
            if((tricksPenalty != 0) && (matchBags != 0))
            {
                overallScoreTableExplain = "Teams get a bag for each trick they make over their combined bid. This is added to the team's total bags for the match.\n\n";
                if(playerScore > 0)
                    overallScoreTableExplain += person +" got " + String.valueOf(playerScore) + " bags last round:\n(" + String.valueOf(playerFinalTricks) + " + " + String.valueOf(currentTricksMade) + " made) - " + String.valueOf(playerBid) + " bid = " + String.valueOf(playerScore);

                else // playerScore is 0
                    overallScoreTableExplain += person +" did not make more tricks than was bid this round, so got no bags.";
            }
            else
            {
                overallScoreTableExplain = "As there has been a nil bid by this team, the bags are calculated separately for each player's bids and then added together.\n\n";

                int bags1 = playerFinalTricks - tricksPenalty;
                int bags2 = currentTricksMade - matchBags;
                if(bags1 < 0)
                    bags1 = 0;
                if(bags2 < 0)
                    bags2 = 0;

                overallScoreTableExplain += person + " got " + String.valueOf(playerScore) + " bags last round:\n" + String.valueOf(bags1) + " bags + " + String.valueOf(bags2) + " bags = " + String.valueOf(bags1 + bags2) + " bags";
            }
        }
        else if(whichLine == 3)
        {
            overallScoreTableExplain = person + " got a bonus score of " + String.valueOf(playerScore) + " last round.";
            if(playerPos <= 4)
            {
                if( ((mNilPoints == 0) && (playerScore == 100))
                	|| ((mNilPoints == 1) && (playerScore == 50)) )
                    overallScoreTableExplain += "\n\nThis was from bidding Nil and successfully getting no tricks.";
                else
                    overallScoreTableExplain += "\n\nThis was from bidding Blind Nil and successfully getting no tricks." ;
            }
            else
            {
                if(usingTmfT)
                {
                    boolean explained = false;
                    if( ((m10for200success == 0) && (playerBid == 10)) || ((m10for200success != 0) && (playerBid >= 10)) )
                    {
                        if(playerScore == 200)
                        {
                            overallScoreTableExplain += "\n\nThis is the bonus from successfully making the 10 for 200 bid.";
                            explained = true;
                        }
                        else if(playerScore > 200)
                        {
                            overallScoreTableExplain += "\n\nThis is the bonus from successfully making the 10 for 200 bid, added to the combined bonuses from each player.";
                            explained = true;
                        }
                    }
                    if(explained == false)
                            overallScoreTableExplain += "\n\nThis is the combination of both players' bonuses";
                }
                else
                {
                    overallScoreTableExplain += "\n\nThis is the combination of both players' bonuses.";
                }
            }
        }
        else if(whichLine == 4)
        {
            overallScoreTableExplain = person + " got a penalty score of " + String.valueOf(playerScore) + " last round.";
            if(playerPos <= 4)
            {
                if( ((mNilPoints == 0) && (playerScore == -100))
                	|| ((mNilPoints == 1) && (playerScore == -50)) )
                    overallScoreTableExplain += "\n\nThis was from bidding Nil and failing to win no tricks.";
                else
                    overallScoreTableExplain += "\n\nThis was from bidding Blind Nil and failing to win no tricks." ;
            }
            else
            {
                if(usingTmfT)
                {
                    boolean made = ((m10for200success == 0) && (playerBid == 10)) || ((m10for200success != 0) && (playerBid >= 10));
                    if(made == false)
                    {
                        if(playerScore == -(m10for200penalty == 0 ? 200 : 100))
                            overallScoreTableExplain += "\n\nThis is the penalty from failing to make the 10 for 200 bid.";
                        else
                            overallScoreTableExplain += "\n\nThis is the penalty from failing to make the 10 for 200 bid, added to any penalties from each player.";
                    }
                    else
                            overallScoreTableExplain += "\n\nThis is the combination of both players' penalties";
                }
                else
                {
                    overallScoreTableExplain += "\n\nThis is the combination of both players' penalties.";
                }

                if(mTenBagPenalty == 0)
                    overallScoreTableExplain += "\n\nTeams also get a penalty of 100 points if their bag total for the match passes 10. 10 bags are then taken off their total.";
            }
        }
        else if(whichLine == 5)
        {
          if(usingTmfT)
          {
              overallScoreTableExplain = "This is the total of all the bonuses and penalties from above.";
          }
          else
          {
            int bags = matchBags + oppBags - playerBid;
            if(bags < 0)
                bags = 0;

            if( (roundBags == 0) || (roundOppBags == 0) )
            {
                // Bags counted separately for each player, then added
                int bags1 = matchBags - roundBags;
                int bags2 = oppBags - roundOppBags;
                if(bags1 < 0)
                    bags1 = 0;
                if(bags2 < 0)
                    bags2 = 0;
                bags = bags1 + bags2;
            }

            int baseScore = 0;

            if(playerFinalTricks >= playerBid)
            {
                baseScore = playerBid * 10;
                overallScoreTableExplain = person + " got a base score for the round of " + String.valueOf(baseScore) + " (10 x combined bid), because the team met their bid.";
            }
            else
            {
                baseScore = - (playerBid * 10);
                overallScoreTableExplain = person + " got a base score for the round of " + String.valueOf(baseScore) + " (10 x combined bid), because the team failed to meet their bid.";
            }

            if( (currentTricksMade != 0) || (tricksPenalty != 0) )
                overallScoreTableExplain += "\n\nThe total team bonuses ("+ String.valueOf(currentTricksMade) +") and penalties ("+ String.valueOf(tricksPenalty) +") for the round are then added.";

            // Points per bag, depending on the overtrick setting
            int multiplier = 0;

            if(mOvertrickPts == 0)
                multiplier = 1;
            if(mOvertrickPts == 2)
                multiplier = -1;
            if(mOvertrickPts == 3)
                multiplier = -10;

            if(mOvertrickPts != 1)
            {
                int points = bags * multiplier;
                if(points != 0)
                {
                    overallScoreTableExplain += "\n\nThe team also get " + String.valueOf(multiplier) +" points per bag in the round, so "+ String.valueOf(points) + " in this case.";
                }
            }

            overallScoreTableExplain += "\n\nRound score: \n";

            String formula = "";

            if(baseScore >= 0)
                formula += String.valueOf(baseScore);
            else
                formula += "- "+String.valueOf(-baseScore);

            int count = 0;
            if(currentTricksMade != 0)
            {
                count++;
                if(currentTricksMade > 0)
                    formula += " + "+String.valueOf(currentTricksMade);
                else
                    formula += " - "+String.valueOf(-currentTricksMade);
            }
            if(tricksPenalty != 0)
            {
                count++;
                if(tricksPenalty > 0)
                    formula += " + "+String.valueOf(tricksPenalty);
                else
                    formula += " - "+String.valueOf(-tricksPenalty);
            }
            if(mOvertrickPts != 1)
            {
                int points = bags * multiplier;
                if(points != 0)
                {
                    count++;
                    if(points > 0)
                        formula += " + "+String.valueOf(points);
                    else
                        formula += " - "+String.valueOf(-points);
                }
            }

            if(count > 0)
                formula += " = "+String.valueOf(playerScore);
            else
                formula = String.valueOf(playerScore);

            overallScoreTableExplain += formula;
          }
        }
        else if(whichLine == 6)
        {
            overallScoreTableExplain = person + " has a current match score of " + String.valueOf(playerScore) + ".\n\nThis is the running total from all rounds so far, and includes the score from the last round.";
        }
        else if(whichLine == 7)
        {
            overallScoreTableExplain = person + " has a current total of " + String.valueOf(playerScore) + " bags so far this match.\n\nThis is the running total from all rounds so far, and includes the bags from the last round.";
            if(mTenBagPenalty == 0)
                 overallScoreTableExplain += "\n\nWhen total bags reaches or exceeds 10, the team is given a 100 point penalty and 10 bags are removed from the total.";
        }

        // Score table explanation dialog
        showDialog(26);
    }

    public static final int byteArrayToInt(byte[] b) {
        return (b[0] << 24)
                + ((b[1] & 0xFF) << 16)
                + ((b[2] & 0xFF) << 8)
                + (b[3] & 0xFF);
    }

    private String getCardText(int cardindex)
    {
        if(cardindex == 15)
            return "JokB";
        if(cardindex == 31)
            return "JokR";
        String cardtext = rank[cardindex%16] + suit[cardindex/16];
        return cardtext;
    }

    public class StatsForCharacter {
        public int mWins = 0;
        public int mDraws = 0;
        public int mLosses = 0;
        public int mWinsWithPlayer = 0;
        public int mLossesWithPlayer = 0;
        public int mWinsAgainstPlayer = 0;
        public int mLossesAgainstPlayer = 0;

        StatsForCharacter() {}
    }

    public class StatsForLevel {
        public int mWins = 0;
        public int mDraws = 0;
        public int mLosses = 0;

        StatsForLevel() {}
    }

    private static final int[] weightedDifficulties = { 1,1,1, 2,2,2, 3,3,3, 4,4,4, 5,5,5, 5,5,5, 5,5,5 };

    private int getDifficultyOfGame_Actual()
    {
        // Both opponents' weighted strengths, offset by the partner's
        int diff = weightedDifficulties[mPlayerSelection_Actual[1]] + weightedDifficulties[mPlayerSelection_Actual[3]] + 5 - weightedDifficulties[mPlayerSelection_Actual[2]];
        return diff;
    }

	private int getDifficultyOfGame_Pre()
    {
    	int[] diffs = new int[4];
    	int okay = 1;
    	for(int i = 1; i < 4; i++)
        {
    		diffs[i] = mPlayerSelection_Pre[i];
    		if(mPlayerSelection_Pre[i] == -1)
            {	// Unspecified
    			if(mPlayerSelectionMIN[i] == mPlayerSelectionMAX[i])
    				diffs[i] = mPlayerSelectionMIN[i];	// only one option
    			else
    			{
    				diffs[i] = -1;
    				okay = 0;
    			}
            }
    		else
    		{
    			diffs[i] = weightedDifficulties[ mPlayerSelection_Pre[i] ];
    		}
        }
        int diff = -1;
    	if(okay != 0)
    	diff = diffs[1] + diffs[3] + 5 - diffs[2];
        return diff;
    }

    private File getTempFile(String name)
    {
        giveWritePermissionIfReadGranted();
        String state = Environment.getExternalStorageState();
        if(Environment.MEDIA_MOUNTED.equals(state))
        {
            File file = new File(StorageAPIWrapper.getExternalCacheDir(this), name);
            try {
                file.createNewFile();
            } catch (IOException e) {}
            return file;
        }
        else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            // Read-only storage: nothing can be written
        }
        return null;
    }

    private Uri getTempUri(String name)
    {
        return Uri.fromFile(getTempFile(name));
    }

    private int popViewStack()
    {
        if(mViewStackCurrent > 0)
        {
            mViewStackCurrent--;
            return mViewStackContents[mViewStackCurrent];
        }
        return -1;
    }

    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            	switch(seekBar.getId())  
                {  
                case R.id.seekBar_EncourageNils:
                	mEncourageNils_int_1711  = seekBar.getProgress();
            		((TextView)findViewById(R.id.Settings_TextValue20)).setText(String.valueOf(mEncourageNils_int_1711+1)+"/5");
                    break;

                case R.id.seekBar_Aggressive:
                	mAggressive_int_1711  = seekBar.getProgress();
            		((TextView)findViewById(R.id.Settings_TextValue13)).setText(String.valueOf(mAggressive_int_1711+1)+"/5");
            		break;
                }
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
    
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}  
    };

    private View.OnTouchListener mActionBarClearOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            HideActionBar();
            return(false);
        }
    };

    public boolean mActionBarAlwaysShown = false;
    public boolean mFullScreenAdShowing = false;
    
    private int mViewStackCurrent = 0;
    private int[] mViewStackContents = new int[20];
    
    private int mPlayerSelection_Actual[] = new int[4];	// Actual per seat
    private int mPlayerSelection_Pre[] = new int[4];		// set up screen
    private int mLastGreetingFromCharacter[] = new int[40];

    private int mPlayerSelectionMIN[] = new int[4];		// set up screen
    private int mPlayerSelectionMAX[] = new int[4];		// set up screen
    
    private StatsForLevel mStatsPerLevel[] = new StatsForLevel[14];

    private StatsForCharacter[] mStatsPerCharacter = new StatsForCharacter[21];


    private int mPlayerChoice = 0;
    private int mGeneralScreenSize = 1;
    private int mGeneralScreenAspect = 1;
    private int AIFNET_popup_type = 0;
	private int mAdAttemptNumber = 0;

    private String mVersionName = null;

    private Dialog mCurrentDialog = null;
    private int mDialogScrollTo = 0;
    private long m_lastBubbleTime = 0;

    private SpadesGridView mSpadesView = null;
    private TournamentTable mTournamentTable = null;

    private FaceManager mFaceManager = new FaceManager(this);
    private Typeface mChessFont = null;
    private int mAppState = -1;
    private int mAppState_Previous = -1;

    private int mOtherCardGamesInstalled = 0;

    private Interpolator mInterp_in = null, mInterp_out = null;

    private boolean mIsPaused = false;

    private Toast m_toast = null;

    private boolean mRecommendDone = false;

}
