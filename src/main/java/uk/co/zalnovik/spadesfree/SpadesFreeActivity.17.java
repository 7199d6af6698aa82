package uk.co.zalnovik.spadesfree;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TextView;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.TournamentTable;

public class SpadesFreeActivity extends AIFBase {

    private int mAppState = -1;

    private int mViewStackCurrent = 0;
    private int mViewStackContents[] = new int[20];

    static private final int[] winTextViews = {
        0, R.id.WinText02, R.id.WinText03, R.id.WinText04, R.id.WinText05, R.id.WinText06, R.id.WinText07, R.id.WinText08, R.id.WinText09, R.id.WinText10, R.id.WinText11, R.id.WinText12, R.id.WinText13, R.id.WinText14
    };

    static private final int[] lossTextViews = {
        0, R.id.LossText02, R.id.LossText03, R.id.LossText04, R.id.LossText05, R.id.LossText06, R.id.LossText07, R.id.LossText08, R.id.LossText09, R.id.LossText10, R.id.LossText11, R.id.LossText12, R.id.LossText13, R.id.LossText14
    };

    private int m10for200available;
    private int m10for200active;
    private int m10for200success;
    private int m10for200penalty;
    private int mPlayerSelection_Actual[] = new int[4];
    private int mPlayerSelection_Pre[] = new int[4];
    private boolean mAggressive;
    private boolean mEncourageNils;
    private boolean mAggressiveEncourage_Accepted;
    private int mAggressive_int;
    private int mEncourageNils_int;
    private int mAggressive_int_1711;
    private int mEncourageNils_int_1711;
    private boolean mProMode;
    private boolean mSpeedPlay;
    private SoundManager mSoundManager;
    private boolean mTapToPlay;
    private boolean mTapToClearTrick;
    private boolean mFastAnimation;
    private boolean mScreenTransitions;
    private int mRunCount;
    private int mRatingMessageCounter;
    private boolean mHeartsPromoDone;
    private boolean mDeckPopupDone;
    private int[] mLastGreetingFromCharacter = {0,0,0,0,0,0,0,0,0,0,
                                                0,0,0,0,0,0,0,0,0,0,
                                                0,0,0,0,0,0,0,0,0,0,
                                                0,0,0,0,0,0,0,0,0,0,};
    private int mPieceSelection;
    private int mBackgroundSelection;
    private int mModeSelection;
    private int mHumanPlayers;
    private boolean mIsTournamentMode;
    private boolean mVisitedMatchSettings;
	private int mVersionDialogDoneUpTo;
    private boolean mWelcome1Done;
    private boolean mWelcome2Done;
    private boolean mWelcome3Done;
    private boolean mWelcome4Done;
    private boolean mShowFaces;
    private boolean mAnimateFaces;
    private boolean mShowBubbles;
    private boolean mShowLegalMoves;
    private boolean mShowWinning;
    private int mSpeedupAI;
    private int mSpeedupAI_Initial;
    private int mAverageTime_28;
    private int mAverageTime_26;
    private int mUserRandomBucket;
    private boolean mShowSpeedUp;
    private boolean mDontShowInGamePlayerInfoPopup;
    private int mPlayButtonPresses;
    private int mMatchID;
    private int mTournamentMatchID;
    private boolean mAskedAboutBubbles;
    private SpadesGridView mSpadesView = null;
    private TournamentTable mTournamentTable = null;
    private boolean mTournamentIntroShown;

    private int mPlayTo;
    private int mTenBagPenalty;
    private int mOvertrickPts;
    private int mLeadClub;
    private int mBreakSpades;
    private int mBlindNil;
    private int mPassing;
    private int mNilPoints;
    private int mJokers;
    private int mNilAllowed;

    private boolean mHideStatusBar;

    private boolean mDefaultsUsed;
    private boolean mAllowHandUndo;
    private boolean mAllowUndoDialogDone;

    private boolean mChangedBoardorPieces;
    private boolean mChangedBackground;
    private int mGamesCompleted_Analytics;
    private boolean mLastIntroSoundChoice;

    private boolean mShowDeal;
    private boolean mThinkingAnimsOff;
    private boolean mShowVoids;

    private String mUserName;
    private int mTricksWon;
    private int mBidsMet;

    private boolean m100ptWin;
    private boolean m200ptWin;
    private boolean m300ptWin;
    private boolean m400ptWin;
    private boolean mNilMade;
    private boolean mBlindNilMade;

    private int mUserID;

    private boolean mShowThinking;

    private int mPlayerSelectionMIN[] = new int[4];
    private int mPlayerSelectionMAX[] = new int[4];

    public class StatsForLevel {
       public int mWins = 0;
       public int mDraws = 0;
       public int mLosses = 0;

       StatsForLevel() {
       }
    }

    private StatsForLevel mStatsPerLevel[] = new StatsForLevel[14];

    // fills the next match with random scores once all four players are known
    public void progressTournament() {
        if (mTournamentTable == null)
            return;
        TournamentTable.TournamentMatch match = mTournamentTable.getNextMatch();
        if (match == null)
            return;
        int iPlayer0 = -1;
        int iPlayer1 = -1;
        int iPlayer2 = -1;
        int iPlayer3 = -1;
        if (match.mTeams != null) {
            iPlayer0 = mTournamentTable.getPlayerIDFromTeam(match.mTeams[0], 0);
            iPlayer1 = mTournamentTable.getPlayerIDFromTeam(match.mTeams[0], 1);
            iPlayer2 = mTournamentTable.getPlayerIDFromTeam(match.mTeams[1], 0);
            iPlayer3 = mTournamentTable.getPlayerIDFromTeam(match.mTeams[1], 1);
        }
        if (iPlayer0 == -1 || iPlayer1 == -1 || iPlayer2 == -1 || iPlayer3 == -1)
            return;
        int iScore[] = new int[2];
        Random rn = new Random();
        iScore[0] = rn.nextInt(500);
        iScore[1] = rn.nextInt(500);
        match.setMatchResult(iScore);
        tournamentFillLayout();
    }

    public void refreshStatsScreen() {
        int iIndex;
        int iAverageDifficulty = 0;
        int iWinCount = 0;
        int iLossCount = 0;
        int iDrawCount = 0;
        for (iIndex=1; iIndex < 14; iIndex++) {
            int iPlayed = 0;
            int iIsCurrent;

            if (mViewStackContents[mViewStackCurrent-1] == 3) {
                iIsCurrent = getDifficultyOfGame_Pre();
            } else {
                iIsCurrent = getDifficultyOfGame_Actual();
            }
            if (iIsCurrent == iIndex+1) {
                iIsCurrent = 1;
            } else {
                iIsCurrent = 0;
            }
            StatsForLevel currentStats = mStatsPerLevel[iIndex];
            iPlayed = currentStats.mWins + currentStats.mLosses + currentStats.mDraws;
            iWinCount += currentStats.mWins;
            iDrawCount += currentStats.mDraws;
            if (iPlayed > 0) {
                iAverageDifficulty += (iIndex*iIndex*5*(2*currentStats.mWins+currentStats.mDraws)/(2*currentStats.mWins+currentStats.mDraws+2*currentStats.mLosses) );
            }
            iLossCount += currentStats.mLosses;
            int iWinPlusDraw = currentStats.mWins*100;
            iWinPlusDraw += (50*currentStats.mDraws);
            int iWinPCT;
            if (iPlayed > 0)
                iWinPCT = iWinPlusDraw/iPlayed;
            else
                iWinPCT = -1;
            if (currentStats.mWins > 0)
                ((TextView)findViewById(winTextViews[iIndex])).setText(String.valueOf(mStatsPerLevel[iIndex].mWins));
            else
                ((TextView)findViewById(winTextViews[iIndex])).setText("-");
            if (mStatsPerLevel[iIndex].mDraws > 0)
                ((TextView)findViewById(drawTextViews[iIndex])).setText(String.valueOf(mStatsPerLevel[iIndex].mDraws));
            else
                ((TextView)findViewById(drawTextViews[iIndex])).setText("-");
            if (mStatsPerLevel[iIndex].mLosses > 0)
                ((TextView)findViewById(lossTextViews[iIndex])).setText(String.valueOf(mStatsPerLevel[iIndex].mLosses));
            else
                ((TextView)findViewById(lossTextViews[iIndex])).setText("-");
            if (iWinPCT >= 0)
                ((TextView)findViewById(winPCTTextViews[iIndex])).setText(String.valueOf(iWinPCT)+"%");
            else
                ((TextView)findViewById(winPCTTextViews[iIndex])).setText("-");
            if (iIsCurrent == 1) {
                ((TextView)findViewById(winTextViews[iIndex])).setBackgroundColor(0x33ffff00);
                ((TextView)findViewById(drawTextViews[iIndex])).setBackgroundColor(0x33ffff00);
                ((TextView)findViewById(lossTextViews[iIndex])).setBackgroundColor(0x33ffff00);
                ((TextView)findViewById(winPCTTextViews[iIndex])).setBackgroundColor(0x33ffff00);
                ((TextView)findViewById(nameTextViews2[iIndex])).setBackgroundColor(0x33ffff00);
            } else {
                if (iIndex % 2 == 0) {
                    ((TextView)findViewById(winTextViews[iIndex])).setBackgroundColor(0x22000000);
                    ((TextView)findViewById(lossTextViews[iIndex])).setBackgroundColor(0x22000000);
                    ((TextView)findViewById(drawTextViews[iIndex])).setBackgroundColor(0x33000000);
                    ((TextView)findViewById(winPCTTextViews[iIndex])).setBackgroundColor(0x33000000);
                    ((TextView)findViewById(nameTextViews2[iIndex])).setBackgroundColor(0x33000000);
                } else {
                    ((TextView)findViewById(drawTextViews[iIndex])).setBackgroundColor(0x11000000);
                    ((TextView)findViewById(winPCTTextViews[iIndex])).setBackgroundColor(0x11000000);
                    ((TextView)findViewById(nameTextViews2[iIndex])).setBackgroundColor(0x11000000);
                }

            }
        }
        ((TextView)findViewById(R.id.WinTextTitle)).setBackgroundColor(0x22000000);
        ((TextView)findViewById(R.id.LossTextTitle)).setBackgroundColor(0x22000000);
        ((TextView)findViewById(R.id.DrawTextTitle)).setBackgroundColor(0x33000000);
        ((TextView)findViewById(R.id.WinPCTTextTitle)).setBackgroundColor(0x33000000);
        ((TextView)findViewById(R.id.TextViewTitle01)).setBackgroundColor(0x33000000);
        ((TextView)findViewById(R.id.Rating)).setText(getString(R.string.your_rating)+ " ?");

        iAverageDifficulty+= 10;

        ((TextView)findViewById(R.id.OverallPCT)).setText(getString(R.string.win_rate)+ "  - ");
        if (iWinCount+iDrawCount+iLossCount > 0) {
            int iWinPCT = iWinCount*100+iDrawCount*50;
            iWinPCT = iWinPCT/(iWinCount+iLossCount+iDrawCount);
            ((TextView)findViewById(R.id.Rating)).setText(getString(R.string.your_rating)+ " "+String.valueOf(iAverageDifficulty));
            ((TextView)findViewById(R.id.OverallPCT)).setText(getString(R.string.win_rate)+ " "+String.valueOf(iWinPCT)+'%');
        }
    }

    public void resetBidButtons() {
        if (mSpadesView.m_rulesNilAllowed == 1)
            ((ImageButton)findViewById(R.id.Bid_0)).setAlpha(128);
        else
            ((ImageButton)findViewById(R.id.Bid_0)).setAlpha(32);
        ((ImageButton)findViewById(R.id.Bid_1)).setAlpha(128);
        ((ImageButton)findViewById(R.id.Bid_2)).setAlpha(128);
        ((ImageButton)findViewById(R.id.Bid_3)).setAlpha(128);
        ((ImageButton)findViewById(R.id.Bid_4)).setAlpha(128);
        ((ImageButton)findViewById(R.id.Bid_5)).setAlpha(128);
        ((ImageButton)findViewById(R.id.Bid_6)).setAlpha(128);
        ((ImageButton)findViewById(R.id.Bid_7)).setAlpha(128);
        ((ImageButton)findViewById(R.id.Bid_8)).setAlpha(128);
        ((ImageButton)findViewById(R.id.Bid_9)).setAlpha(128);
        ((ImageButton)findViewById(R.id.Bid_10)).setAlpha(128);
        ((ImageButton)findViewById(R.id.Bid_11)).setAlpha(128);
        ((ImageButton)findViewById(R.id.Bid_12)).setAlpha(128);
        ((ImageButton)findViewById(R.id.Bid_13)).setAlpha(128);
    }

    @Override
    public void responseToRestoreOldStats(boolean iMerge) {
        saveEverything(true);
    }

    public boolean restoreEverything(boolean isForceReset) {
        try {
            FileInputStream stats_str = openFileInput("spades-saverecords.save");
            loadStatsFromStream(stats_str, false);
        } catch (FileNotFoundException e) { }

        if (mAppState == 7 && mSpadesView != null && !isForceReset)
        {
            try {
                FileInputStream str;
                str=openFileInput("spades-savegame.save");
                int iReturn = mSpadesView.RestoreSavedGame(str);
                try {
                    str.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // a failed restore removes the saved game
                if (iReturn <= 0) {
                    mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(993), 1000);
                    deleteFile("spades-savegame.save");
                    return false;
                }
            } catch (FileNotFoundException e1) {
                return false;
            }
        }

        return true;
    }

    public void resumeGameFromIntro() {
        try {
            FileInputStream str;
            str=openFileInput("spades-savegame.save");
        } catch (FileNotFoundException e) {
            if (mIsTournamentMode) {
                changeCurrentStage_Request(11, false);
            } else {
                changeCurrentStage_Request(3, false);
            }
            return;
        }

        if (mIsTournamentMode) {
           changeCurrentStage_Request(7, false);
        } else {
           changeCurrentStage_Request(7, false);
        }
    }

    public boolean saveEverything(boolean dontSaveMatch) {
        saveLocalVals();

        try {
            FileOutputStream stats_str;
            stats_str=openFileOutput("spades-saverecords.save", 0);
            saveStatsToStream(stats_str);
        } catch (FileNotFoundException e) {
        }
        if (!dontSaveMatch)
            return saveMatch();
        else
            return true;
    }

    public void saveLocalVals() {
        SharedPreferences preferences = getSharedPreferences("spades-prefs", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = preferences.edit();

        int i;
        prefsEditor.putBoolean("statusBar", mHideStatusBar);
        prefsEditor.putBoolean("screenTransitions", mScreenTransitions);
        prefsEditor.putBoolean("tapToPlay", mTapToPlay);
        prefsEditor.putBoolean("tapToClearTrick", mTapToClearTrick);
        prefsEditor.putBoolean("fastAnimation", mFastAnimation);
        prefsEditor.putBoolean("showThinking", mShowThinking);
        prefsEditor.putBoolean("sfx", mSoundManager.mSfxOn);
        prefsEditor.putBoolean("lastSoundChoice", mLastIntroSoundChoice);
        prefsEditor.putInt("pieceSelection", mPieceSelection);
        prefsEditor.putInt("backgroundSelection2", mBackgroundSelection);
        prefsEditor.putInt("player1", mPlayerSelection_Actual[0]);
        prefsEditor.putInt("player2", mPlayerSelection_Actual[1]);
        prefsEditor.putInt("player3", mPlayerSelection_Actual[2]);
        prefsEditor.putInt("player4", mPlayerSelection_Actual[3]);

        prefsEditor.putInt("mPlayerSelection_Pre1", mPlayerSelection_Pre[0]);
        prefsEditor.putInt("mPlayerSelection_Pre2", mPlayerSelection_Pre[1]);
        prefsEditor.putInt("mPlayerSelection_Pre3", mPlayerSelection_Pre[2]);
        prefsEditor.putInt("mPlayerSelection_Pre4", mPlayerSelection_Pre[3]);
        for (i=0;i<mLastGreetingFromCharacter.length;i++) {
            prefsEditor.putInt("mLastGreetingFromCharacter"+String.valueOf(i), mLastGreetingFromCharacter[i]);
        }
        prefsEditor.putInt("humanPlayers", mHumanPlayers);
        prefsEditor.putInt("runCount", mRunCount);
        prefsEditor.putInt("ratingCounter", mRatingMessageCounter);
        prefsEditor.putBoolean("welcome1", mWelcome1Done);
        prefsEditor.putBoolean("welcome2", mWelcome2Done);
        prefsEditor.putBoolean("welcome3", mWelcome3Done);
        prefsEditor.putBoolean("welcome4", mWelcome4Done);
        prefsEditor.putBoolean("mDeckPopupDone", mDeckPopupDone);
        prefsEditor.putBoolean("promo1", mHeartsPromoDone);

        prefsEditor.putBoolean("showFaces", mShowFaces);
        prefsEditor.putBoolean("animateFaces", mAnimateFaces);
        prefsEditor.putBoolean("mShowBubbles", mShowBubbles);
        prefsEditor.putBoolean("showLegalMoves", mShowLegalMoves);
        prefsEditor.putInt("versionDialog", mVersionDialogDoneUpTo);
        prefsEditor.putInt("playTo", mPlayTo);
        prefsEditor.putInt("tenBagPenalty", mTenBagPenalty);
        prefsEditor.putInt("overtrickPts", mOvertrickPts);
        prefsEditor.putInt("leadClub", mLeadClub);
        prefsEditor.putInt("blindNil", mBlindNil);
        prefsEditor.putInt("passing", mPassing);
        prefsEditor.putInt("nilPoints", mNilPoints);
        prefsEditor.putInt("mBreakSpades", mBreakSpades);
        prefsEditor.putInt("jokers", mJokers);

        prefsEditor.putInt("m10for200available", m10for200available);
        prefsEditor.putInt("m10for200active", m10for200active);
        prefsEditor.putInt("m10for200success", m10for200success);
        prefsEditor.putInt("m10for200penalty", m10for200penalty);
        prefsEditor.putInt("mNilAllowed", mNilAllowed);

        prefsEditor.putBoolean("mDontShowInGamePlayerInfoPopup", mDontShowInGamePlayerInfoPopup);
        prefsEditor.putInt("playButtonPresses", mPlayButtonPresses);
        prefsEditor.putInt("userID", mUserID);
        prefsEditor.putInt("matchID", mMatchID);
        prefsEditor.putInt("speedupAI", mSpeedupAI);
        prefsEditor.putBoolean("showWinning", mShowWinning);
        prefsEditor.putInt("mUserRandomBucket", mUserRandomBucket);
        prefsEditor.putBoolean("mShowSpeedUp", mShowSpeedUp);
        prefsEditor.putBoolean("mProMode", mProMode);
        prefsEditor.putBoolean("mSpeedPlay", mSpeedPlay);
        prefsEditor.putBoolean("mAggressive", mAggressive);
        prefsEditor.putBoolean("mEncourageNils", mEncourageNils);
        prefsEditor.putInt("mAggressive_int", mAggressive_int);
        prefsEditor.putInt("mEncourageNils_int", mEncourageNils_int);
        prefsEditor.putInt("mAggressive_int_1711", mAggressive_int_1711);
        prefsEditor.putInt("mEncourageNils_int_1711", mEncourageNils_int_1711);
        prefsEditor.putBoolean("mAggressiveEncourage_Accepted", mAggressiveEncourage_Accepted);
        prefsEditor.putBoolean("mDefaultsUsed", mDefaultsUsed);
        prefsEditor.putBoolean("mThinkingAnimsOff", mThinkingAnimsOff);
        prefsEditor.putBoolean("mShowVoids", mShowVoids);
        prefsEditor.putBoolean("mAllowHandUndo", mAllowHandUndo);
        prefsEditor.putBoolean("mAllowUndoDialogDone", mAllowUndoDialogDone);
        prefsEditor.putBoolean("mShowDeal", mShowDeal);
        prefsEditor.putBoolean("mAskedAboutBubbles", mAskedAboutBubbles);
        prefsEditor.putString("mUserName", mUserName);
        prefsEditor.putInt("mSpeedupAI_Initial", mSpeedupAI_Initial);
        prefsEditor.putInt("mAverageTime_28", mAverageTime_28);
        prefsEditor.putInt("mAverageTime_26", mAverageTime_26);
        prefsEditor.putBoolean("changedBoardorPieces"+String.valueOf(3), mChangedBoardorPieces);
        prefsEditor.putBoolean("changedBackground"+String.valueOf(3), mChangedBackground);
        prefsEditor.putInt("mGamesCompleted_Analytics"+String.valueOf(3), mGamesCompleted_Analytics);
        prefsEditor.putInt("mTricksWon", mTricksWon);
        prefsEditor.putInt("mBidsMet", mBidsMet);
        prefsEditor.putBoolean("m100ptWin", m100ptWin);
        prefsEditor.putBoolean("m200ptWin", m200ptWin);
        prefsEditor.putBoolean("m300ptWin", m300ptWin);
        prefsEditor.putBoolean("m400ptWin", m400ptWin);
        prefsEditor.putBoolean("mNilMade", mNilMade);
        prefsEditor.putBoolean("mBlindNilMade", mBlindNilMade);

        prefsEditor.putBoolean("mIsTournamentMode", mIsTournamentMode);
        prefsEditor.putInt("mTournamentMatchID", mTournamentMatchID);
        prefsEditor.putBoolean("mTournamentIntroShown", mTournamentIntroShown);

        prefsEditor.putInt("mModeSelection", mModeSelection);
        prefsEditor.putBoolean("mVisitedMatchSettings", mVisitedMatchSettings);
        prefsEditor.putInt("mPlayerSelectionMIN0", mPlayerSelectionMIN[0]);
        prefsEditor.putInt("mPlayerSelectionMIN1", mPlayerSelectionMIN[1]);
        prefsEditor.putInt("mPlayerSelectionMIN2", mPlayerSelectionMIN[2]);
        prefsEditor.putInt("mPlayerSelectionMIN3", mPlayerSelectionMIN[3]);
        prefsEditor.putInt("mPlayerSelectionMAX0", mPlayerSelectionMAX[0]);
        prefsEditor.putInt("mPlayerSelectionMAX1", mPlayerSelectionMAX[1]);
        prefsEditor.putInt("mPlayerSelectionMAX2", mPlayerSelectionMAX[2]);
        prefsEditor.putInt("mPlayerSelectionMAX3", mPlayerSelectionMAX[3]);

        if (mCustomBackgroundPath != null) {
            prefsEditor.putString("customBackground", mCustomBackgroundPath.toString());
        } else {
            prefsEditor.putString("customBackground", null);
        }

        saveSettings_Base(prefsEditor);

        prefsEditor.commit();
    }

    public boolean saveMatch() {
        if (mAppState == 7) {
            if (mSpadesView != null && mSpadesView.IsGameSavableNow())
            {
                FileOutputStream str;
                try {
                    str=openFileOutput("spades-savegame.save", 0);
                    int iReturn = mSpadesView.SaveCurrentGame(str);
                    if (iReturn <= 0) {
                        Log.i("AI_LOG", "********************************************* saveMatch FAILED ****");
                        trackerSend("Event", "Corrupt saveMatch", null, 1);
                    }
                    try {
                        str.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e1) {
                    return false;
                }
            }
        }
        return true;
    }

}
