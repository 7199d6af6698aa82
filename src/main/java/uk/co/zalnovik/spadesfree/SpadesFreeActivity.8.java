package uk.co.zalnovik.spadesfree;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import uk.co.zalnovik.aifbase.AIFBase;

public class SpadesFreeActivity extends AIFBase {
    private StatsForLevel[] mStatsPerLevel = new StatsForLevel[14];
    private StatsForCharacter[] mStatsPerCharacter = new StatsForCharacter[21];

    private boolean mScreenTransitions;
    private int mMoveToAfterDismissLayout;
    private SpadesGridView mSpadesView = null;

    private FaceManager mFaceManager = new FaceManager(this);

    private int mAppState = -1;

    private boolean mNilMade;
    private boolean mBlindNilMade;
    private int mTricksWon;
    private int mBidsMet;

    private boolean m100ptWin;
    private boolean m200ptWin;
    private boolean m300ptWin;
    private boolean m400ptWin;

    public class StatsForCharacter {
        public int mWins;
        public int mDraws;
        public int mLosses;
        public int mWinsWithPlayer;
        public int mLossesWithPlayer;
        public int mWinsAgainstPlayer;
        public int mLossesAgainstPlayer;

        StatsForCharacter() {
            mWins = 0;
            mDraws = 0;
            mLosses = 0;
            mWinsWithPlayer = 0;
            mLossesWithPlayer = 0;
            mWinsAgainstPlayer = 0;
            mLossesAgainstPlayer = 0;
        }
    }

    public void changeCurrentStage_Request(int move_to, boolean doFast) {
        closeOptionsMenu();
        HideActionBar();
        if (mSpadesView != null)
            mSpadesView.handlerCleanUp();
        mFaceManager.stopAnimateFacesTimer();

        if (mAppState == 7) {
            if (findViewById(R.id.adcontainer) != null)
                ((LinearLayout) findViewById(R.id.adcontainer)).setVisibility(View.INVISIBLE);
            if (findViewById(R.id.p2_bubble) != null) {
                findViewById(R.id.p2_bubble).setAnimation(null);
                findViewById(R.id.p3_bubble).setAnimation(null);
                findViewById(R.id.p4_bubble).setAnimation(null);
                findViewById(R.id.p2_bubble).setVisibility(View.INVISIBLE);
                findViewById(R.id.p3_bubble).setVisibility(View.INVISIBLE);
                findViewById(R.id.p4_bubble).setVisibility(View.INVISIBLE);
            }

            if (move_to != -1) {
                if (mSpadesView.IsGameInterruptibleNow() && !saveEverything(false)) {
                    // Not able to save properly, so delete any save.
                    deleteFile("spades-savegame.save");
                    return;
                }
            }
            else {
                saveEverything(true);
                deleteFile("spades-savegame.save");
            }
        }
        if (mAppState == 4 && mCustomBackground != null)
            processGoogleLogging_Customise();
        if (!doFast && mScreenTransitions) {
            if (findViewById(R.id.AIF_LinearLayout) != null) {
                mMoveToAfterDismissLayout = move_to;

                if (mAppState == 0) {
                    // Fade out the image while the layout is dismissed
                    AlphaAnimation animation1 = new AlphaAnimation(1f, 0);
                    animation1.setDuration(500);
                    animation1.setStartTime(0);
                    animation1.setStartOffset(0);
                    animation1.setFillBefore(false);
                    animation1.setFillAfter(true);
                    ((ImageView) findViewById(R.id.ImageView01)).startAnimation(animation1);
                }
                ((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).dismissLayout();
            }
            else {
                changeCurrentStage_Final(move_to);
            }
        }
        else {
            changeCurrentStage_Final(move_to);
        }
    }

    public void checkAchievements(boolean doCommit) {
        int handsPlayed, bid, trick;
        int allTricks = 0;
        int allBids = 0;
        boolean nilMadeThisGame = false;
        boolean blindNilMadeThisGame = false;
        int[] scoreRef = null;
        if (mSpadesView != null && !mSpadesView.isDemo()) {
            handsPlayed = mSpadesView.eng_getHandsPlayed();
            int[] bids = mSpadesView.eng_getUserBids();
            int[] tricks = mSpadesView.eng_getUserTricks();
            for (int i = 0; i < handsPlayed; i++) {
                trick = tricks[i];
                allTricks += trick;
                bid = bids[i];
                if ((bid % 100 == trick))
                    allBids++;
                if ((bid % 100 == 0) && trick == 0) {
                    nilMadeThisGame = true;
                    if (bid >= 100)
                        blindNilMadeThisGame = true;
                }
            }
            if (nilMadeThisGame) {
                mNilMade = true;
                if (blindNilMadeThisGame)
                    mBlindNilMade = true;
            }
        }
        if (mSpadesView != null)
            scoreRef = mSpadesView.getScoreData_Safe();

        if (mAppState == 7 && scoreRef != null && doCommit
                && mSpadesView.userWonVsAI()) {
            int winningBy = (scoreRef[28] - scoreRef[29]);
            if (winningBy >= 100)
                m100ptWin = true;
            if (winningBy >= 200)
                m200ptWin = true;
            if (winningBy >= 300)
                m300ptWin = true;
            if (winningBy >= 400)
                m400ptWin = true;
        }

       // Connected game services
       if (isSignedIn()) {
            // Total tricks won
            if (mTricksWon + allTricks >= 1)
                mAchievementsClient.f(getString(R.string.achievement_tricksy_bronze));
            if (mTricksWon + allTricks >= 500)
                mAchievementsClient.f(getString(R.string.achievement_tricksy_silver));
            if (mTricksWon + allTricks >= 10000)
                mAchievementsClient.f(getString(R.string.achievement_tricksy_gold));

            // Hands where the bid was met exactly
            if (mBidsMet + allBids >= 1)
                mAchievementsClient.f(getString(R.string.achievement_ace_bronze));
            if (mBidsMet + allBids >= 50)
                mAchievementsClient.f(getString(R.string.achievement_ace_silver));
            if (mBidsMet + allBids >= 1000)
                mAchievementsClient.f(getString(R.string.achievement_ace_gold));

            //If nil or blind nil made
            if (mNilMade) {
                mAchievementsClient.f(getString(R.string.achievement_nil_winner));
                if (mBlindNilMade)
                    mAchievementsClient.f(getString(R.string.achievement_blind_nil_winner));
            }

            // Winning margin against the AI
            if (m100ptWin)
                mAchievementsClient.f(getString(R.string.achievement_100pt_win));
            if (m200ptWin)
                mAchievementsClient.f(getString(R.string.achievement_200pt_win));
            if (m300ptWin)
                mAchievementsClient.f(getString(R.string.achievement_300pt_win));
            if (m400ptWin)
                mAchievementsClient.f(getString(R.string.achievement_400pt_win));

            // Total wins over AI levels 1 to 13
            int totalAttempts = 0;
            for (int level = 1; level < 14; level++) {
                totalAttempts += mStatsPerLevel[level].mWins;
            }
            if (totalAttempts >= 1)
                mAchievementsClient.f(getString(R.string.achievement_gamer_bronze));
            if (totalAttempts >= 25)
                mAchievementsClient.f(getString(R.string.achievement_gamer_silver));
            if (totalAttempts >= 200)
                mAchievementsClient.f(getString(R.string.achievement_gamer_gold));

            // Won with every character as partner, and every character has lost against the player
            boolean forDealerOK = true;
            boolean asOpponentOK = true;
            for (int i = 0; i < 21; i++) {
                StatsForCharacter what = mStatsPerCharacter[i];
                if (what.mWinsWithPlayer == 0)
                    forDealerOK = false;
                if (what.mLossesAgainstPlayer == 0)
                    asOpponentOK = false;
            }

            if (forDealerOK)
                mAchievementsClient.f(getString(R.string.achievement_versatile));
            if (asOpponentOK)
                mAchievementsClient.f(getString(R.string.achievement_clean_sweep));
        }
        if (doCommit) {
            mTricksWon += allTricks;
            mBidsMet += allBids;
        }
    }
}
