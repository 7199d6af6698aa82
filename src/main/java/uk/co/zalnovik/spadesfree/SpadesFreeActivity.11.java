package uk.co.zalnovik.spadesfree;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import java.io.IOException;
import java.io.InputStream;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.ActionBarAPIWrapper;
import uk.co.zalnovik.fireballUI.TournamentTable;

public class SpadesFreeActivity extends AIFBase {

    private boolean mFastAnimation = false;

    private boolean mAggressiveEncourage_Accepted = false;

    private int mMoveToAfterDismissLayout;

    public boolean mShowDelayedInterstitial = false;
    public boolean mActionBarAlwaysShown = false;
    public boolean mFullScreenAdShowing = false;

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

    public class StatsForCharacter
    {
        public int mWins;
        public int mDraws;
        public int mLosses;

        public int mWinsWithPlayer;
        public int mLossesWithPlayer;
        public int mWinsAgainstPlayer;
        public int mLossesAgainstPlayer;

        StatsForCharacter()
        {
            mWins = 0;
            mDraws = 0;
            mLosses = 0;

            mWinsWithPlayer = 0;
            mLossesWithPlayer = 0;
            mWinsAgainstPlayer = 0;
            mLossesAgainstPlayer = 0;
        }
    };


    private int mVersionDialogDoneUpTo = 0;


    private StatsForLevel[] mStatsPerLevel = new StatsForLevel[14];
    private StatsForCharacter[] mStatsPerCharacter = new StatsForCharacter[21];

    private boolean mLastIntroSoundChoice;


    private int AIFNET_popup_type = 0;

    private boolean mShowBubbles;

    private Dialog mCurrentDialog = null;
    private int mDialogScrollTo = 0;

    private long m_lastBubbleTime = 0;


    private SpadesGridView mSpadesView = null;

    private SoundManager mSoundManager;

    private TournamentTable mTournamentTable = null;

    private boolean mIsTournamentMode;
    private boolean mTournamentIntroShown;
    private int mUserID;


    private FaceManager mFaceManager = new FaceManager(this);


    private Typeface mChessFont = null;


    private int mAppState = -1;
    private int mAppState_Previous = -1;
    private Toast m_toast = null; //need class variable for continuous updating, otherweise old toast stays around.


    /*************************** Handler & Processing ********************************************/
    private boolean mRecommendDone = false;

    Animation.AnimationListener animationListener_BID = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation anim)
        {
            SpadesGridView spadesView = mSpadesView;
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {}

        @Override
        public void onAnimationStart(Animation arg0) {}

    };


    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            // play the queued AI move
            case 105:
                if (mSpadesView.eng_getCorruption() > 0)
                {
                    trackerSend("Corrupt Game", String.valueOf(mUserID), "GAMESTATE CORRUPT", 1);
                }

                if (mSpadesView != null) {
                    mSpadesView.playAIMove();
                }

                if (mActionBarAlwaysShown)
                {
                    ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
                }
                break;

            // undo state after a hint move
            case 2:
                if (mSpadesView.lastMoveWasAHint()) {
                    mSpadesView.resetAfterHint();
                }
                break;

            // scroll the current dialog
            case 997:
                if (mCurrentDialog != null) {
                    ScrollView dialogScroll = (ScrollView) mCurrentDialog.findViewById(R.id.ScrollView);
                    if (dialogScroll != null) {
                        dialogScroll.scrollTo(0, mDialogScrollTo);
                    }
                }
                break;

            // loading finished
            case 101:
                if (!mSpadesView.isDemo())
                {
                    removeDialog(6);
                    removeDialog(2);
                    processGoogleLogging();

                    boolean sentRecently = false;
                    long currentTime    = SystemClock.uptimeMillis();
                    long deltaTime      = (currentTime - m_lastBubbleTime );
                    if ( deltaTime< 1000) {
                        sentRecently = true;
                    }

                    mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(991), sentRecently ? 1000 : 50);

                }
                else
                {
                    mSpadesView.setUpNewGame((int) SystemClock.elapsedRealtime(), -1);
                    mSpadesView.refreshBoardState(false);
                    processNextGameStage();
                }

                break;

            // layout animation ended
            case 10998:
                if (findViewById(R.id.AIF_LinearLayout) != null)
                {
                    ((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).animationEndMessageReceived();
                }

                if (mAppState == 7)
                    SetupBannerAd((ViewGroup) findViewById(R.id.adcontainer), false);

                mFaceManager.startAnimateFacesTimer();

                if (mAppState == 7 || mAppState == 0) {

                    mSpadesView.unlockBoard();
                    mSpadesView.refreshBoardState(false);
                    processNextGameStage();
                }

                if (mAppState == 7) {

                    startSnowAnimation();
                    positionBubbles();

                    if (mShowBubbles) {
                        forceGreetingBubble();
                    }

                    if ((mAppState_Previous == 0 || mAppState_Previous == 1) && mIsTournamentMode && mTournamentTable != null)
                    {
                        showDialog(41);
                    }
                }

                if ((mAppState == 7 || mAppState == 3) && mActionBarAlwaysShown) {
                    //force redisplay of action bar
                    ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
                    if (!mFullScreenAdShowing)
                    {
                        ShowActionBar(false);
                    }
                }

                if ((mAppState == 8 || mAppState == 10 || mAppState == 11))
                {
                    startScrollingTimer();
                }

                if (mAppState == 4)
                {
                    if (false == showXMasModeDialog(false))
                    {
                        startScrollingTimer();
                    }
                }

                if (mAppState == 11 && mTournamentIntroShown == false)
                {
                    mTournamentIntroShown = true;
                    showDialog(40);
                }


                if (mRecommendDone)
                    processGoogleLogging_Recommend();

                if (mAppState == 9)
                {
                    showNewStatsExplain();
                }

                switch (mAppState) {
                    case 0:
                        trackerPageLog("SPADES_STATE_SPLASH");
                        break;
                    case 7:
                        trackerPageLog("SPADES_STATE_GAMEPLAY");
                        break;
                    case 1:
                        trackerPageLog("SPADES_STATE_CROSSPROM");
                        break;
                    case 3:
                        trackerPageLog("SPADES_STATE_NEWGAME_SETTINGS");
                        break;
                    case 4:
                        trackerPageLog("SPADES_STATE_SETTINGS");
                        break;
                    case 8:
                        trackerPageLog("SPADES_STATE_RULES");
                        break;
                    case 5:
                        trackerPageLog("SPADES_STATE_HELP");
                        break;
                    case 6:
                        trackerPageLog("SPADES_STATE_HELP2");
                        break;
                    case 9:
                        trackerPageLog("SPADES_STATE_STATS");
                        break;
                    case 10:
                        trackerPageLog("SPADES_STATE_STATS2");
                        break;
                }
                break;


            // board changed / redraw
            case 0:
            case 1:
            case 5:
            case 6:
            case 8:
                if (mSpadesView != null)
                {

                    if ((mAppState == 7 || mAppState == 0)) {
                        mSpadesView.setViewAccessMode(0);
                        mSpadesView.postAnimationRefreshBoardState(false);

                        if (mSpadesView.isDemo() == false) {

                            saveLocalVals();
                            saveMatch();

                            if (msg.what == 8 && mShowDelayedInterstitial) {
                                attemptShowInterstitial(
                                        false,
                                        AIFNET_popup_type == 0,
                                        false,
                                        AIFNET_popup_type
                                );
                            }
                        }

                        //Turn delay back off again
                        mShowDelayedInterstitial = false;


                        mSpadesView.unlockBoard();//including for the demo

                        mSpadesView.updateUndoAndMenuButtons(false);//including for the demo

                        boolean gameOver = mSpadesView.isGameOver();

                        if (gameOver == false)
                        {

                            if (mSpadesView.eng_getGameStage() == 1 && mSpadesView.eng_getCurrentMoveInHistory() > 1 && !mSpadesView.isDemo())
                            {
                                processGoogleLogging();

                                boolean sentRecently = false;
                                long currentTime = SystemClock.uptimeMillis();
                                long deltaTime = (currentTime - m_lastBubbleTime);
                                if (deltaTime < 1000) {
                                    sentRecently = true;
                                }

                                mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(991), sentRecently ? 1000 : 50);

                            }
                            else
                            {
                                if (!mSpadesView.isDemo())
                                {
                                    updateFacesAndBubbles();
                                }

                                processNextGameStage();
                            }

                        }

                    }
                }

                break;

            // illegal move toast
            case 107:
            {
                if (m_toast != null) {
                    m_toast.cancel();
                    m_toast = null;
                }

                LayoutInflater inflater = getLayoutInflater();

                View layout = inflater.inflate(R.layout.custom_toast,
                        (ViewGroup) findViewById(R.id.toast_layout_root));

                TextView text = (TextView) layout.findViewById(R.id.text);

                if (mSpadesView.mIllegalMoveType == 0)
                    text.setText("Illegal Move\nYou must follow the suit that was led.");
                else if (mSpadesView.mIllegalMoveType == 1)
                    text.setText("Illegal Move\nSpades have not yet been broken.");
                else
                    text.setText("Illegal Move\nMust lead with lowest Club.");

                text.setTypeface(mChessFont, Typeface.BOLD);

                m_toast = new Toast(getApplicationContext());

                m_toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, mScreenSize[1] / 8);
                m_toast.setDuration(Toast.LENGTH_SHORT);
                m_toast.setView(layout);
                m_toast.show();
            }
                break;


            // flash the last bid
            case 108:
                if (mSpadesView != null)
                {
                    View lastBidText = mSpadesView.getLastBidText();

                    lastBidText.setVisibility(View.VISIBLE);

                    AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(mFastAnimation ? (1 * 120) : (4 * 75));
                    anim.setStartTime(0);
                    anim.setStartOffset(0);
                    anim.setFillBefore(false);
                    anim.setFillAfter(false);
                    anim.setRepeatCount(3);//so 4 stages of animation.
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setAnimationListener(animationListener_BID);

                    lastBidText.startAnimation(anim); // animated fadeout

                    int minSearchTime = mFastAnimation == true ? 800 : (4 * 400);

                    if (mSpadesView.m_lastThinkTime >= minSearchTime) {
                        mActivityHandler.sendMessage(mActivityHandler.obtainMessage(0));
                    } else {
                        mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(0), minSearchTime - mSpadesView.m_lastThinkTime);
                    }
                }

                break;


            // highlight the chosen bid
            case 109:
                if (mSpadesView != null) {
                    resetBidButtons();
                    int chosenBid = mSpadesView.mChosenBid;

                    if (chosenBid == 0 && mSpadesView.m_rulesNilAllowed == 1)
                        ((ImageButton) findViewById(R.id.Bid_0)).setAlpha(255);
                    else if (chosenBid == 1)
                        ((ImageButton) findViewById(R.id.Bid_1)).setAlpha(255);
                    else if (chosenBid == 2)
                        ((ImageButton) findViewById(R.id.Bid_2)).setAlpha(255);
                    else if (chosenBid == 3)
                        ((ImageButton) findViewById(R.id.Bid_3)).setAlpha(255);
                    else if (chosenBid == 4)
                        ((ImageButton) findViewById(R.id.Bid_4)).setAlpha(255);
                    else if (chosenBid == 5)
                        ((ImageButton) findViewById(R.id.Bid_5)).setAlpha(255);
                    else if (chosenBid == 6)
                        ((ImageButton) findViewById(R.id.Bid_6)).setAlpha(255);
                    else if (chosenBid == 7)
                        ((ImageButton) findViewById(R.id.Bid_7)).setAlpha(255);
                    else if (chosenBid == 8)
                        ((ImageButton) findViewById(R.id.Bid_8)).setAlpha(255);
                    else if (chosenBid == 9)
                        ((ImageButton) findViewById(R.id.Bid_9)).setAlpha(255);
                    else if (chosenBid == 10)
                        ((ImageButton) findViewById(R.id.Bid_10)).setAlpha(255);
                    else if (chosenBid == 11)
                        ((ImageButton) findViewById(R.id.Bid_11)).setAlpha(255);
                    else if (chosenBid == 12)
                        ((ImageButton) findViewById(R.id.Bid_12)).setAlpha(255);
                    else if (chosenBid == 13)
                        ((ImageButton) findViewById(R.id.Bid_13)).setAlpha(255);

                    ((ImageButton) findViewById(R.id.Bid_ok)).setVisibility(View.VISIBLE);
                }
            break;


            case 103:
                if (mSpadesView != null && !mSpadesView.isDemo())
                    mSoundManager.playSound(4, 0);
                break;

            // one of three card sounds at random
            case 106:
            {
                if (mSpadesView != null && !mSpadesView.isDemo())
                {
                    int rand = mRandy.nextInt(3);
                    if (rand == 0)
                        mSoundManager.playSound(1, 0);
                    else if (rand == 1)
                        mSoundManager.playSound(2, 0);
                    else
                        mSoundManager.playSound(3, 0);
                }
            }
            break;

            case 110:
            {
                if (mSpadesView != null && !mSpadesView.isDemo())
                    mSoundManager.playSound(5, 4);
            }
            break;
            case 111:
            {
                if (mSpadesView != null)
                {
                    mSpadesView.showAIDataToast();
                }
            }
            break;

            case 10999:

                changeCurrentStage_Final(mMoveToAfterDismissLayout);

                break;

            case 989:
                leaveIntroScreen(false);
                break;

            case 990:
                processNextGameStage();
                break;

            case 991:
                showDialog(5);
                break;

            case 992:
                showDialog(0);
                break;

            case 993:
                showDialog(17);
                break;

            case 994:
                if (!mAggressiveEncourage_Accepted)
                {
                    showDialog(36);
                    mAggressiveEncourage_Accepted = true;
                    mVersionDialogDoneUpTo = 25;
                }
                else
                {
                    showDialog(15);
                }
                break;
        }


        return true;
    }




    protected boolean isThereAFutureHandInTheHistory()
    {
        int index = mSpadesView.eng_getCurrentMoveInHistory();
        while (index <= (mSpadesView.eng_getTotalMovesInHistory() - 1))
        {
            // 4 bytes per move, first byte is the move type (1 = end of hand)
            if (mSpadesView.mMoveHistory[index * 4] == 1)
            {
                return true;
            }

            ++index;
        }
        return false;
    }



    @Override
    public void leaveIntroScreen(boolean isPause)
    {
        if (mSpadesView == null)
            return;

        if (mSpadesView.isAIThinking() == false)
        {
            leaveIntroScreen_Base();
        }
        else
        {
            mSpadesView.abandonAISearch();
            findViewById(R.id.ButtonPlay).setEnabled(false);
            mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(989), (isPause ? 10 : 200));
        }

    }
    public void leaveIntroScreen_Base()
    {
        if (mAppState != 0) return;

        if (mGameLocked)
        {
            if (findViewById(R.id.ButtonPlay) != null)
                findViewById(R.id.ButtonPlay).setEnabled(true);
        }
        else
        {
            AfterIntroScreenExit();

            mSoundManager.mSfxOn = ((CheckBox) findViewById(R.id.Intro_CheckBox)).isChecked();
            mLastIntroSoundChoice = mSoundManager.mSfxOn;

            if ((GetMoreGamesStartOffset() % GetMoreGamesFrequency() == 0) && mGooglePlayStoreInstalled)
            {
                changeCurrentStage_Request(1, false);
            }
            else
            {

                resumeGameFromIntro();
                AIFNET_popup_type = 0;
                attemptShowInterstitial(true, AIFNET_popup_type == 0, false, AIFNET_popup_type);
            }
        }

    }



    @Override
    public void loadLocalStatsFile()
    {
        restoreEverything(true);
    }



    @Override
    public boolean loadStatsFromStream (InputStream f, boolean bRestoreData)
    {
        if (f != null)
        {
            try
            {
                byte[] buffer = new byte[4];

                byte[] versionBuffer = new byte[1];
                versionBuffer[0] = (byte) 0xFF;
                f.read(versionBuffer);

                if (bRestoreData == true)
                {
                    if (versionBuffer[0] < 0 || versionBuffer[0] > 4)
                    {
                        return false;
                    }
                }

                for(int i = 0;i < 14;i++)
                {
                    f.read(buffer);
                    mStatsPerLevel[i].mWins = byteArrayToInt(buffer);
                    f.read(buffer);
                    mStatsPerLevel[i].mDraws = byteArrayToInt(buffer);
                    f.read(buffer);
                    mStatsPerLevel[i].mLosses = byteArrayToInt(buffer);

                    if (bRestoreData == true)
                    {
                        if ( mStatsPerLevel[i].mWins < 0               ||
                                mStatsPerLevel[i].mDraws < 0           ||
                                mStatsPerLevel[i].mLosses < 0          ||
                                mStatsPerLevel[i].mWins > 100000       ||
                                mStatsPerLevel[i].mDraws > 100000      ||
                                mStatsPerLevel[i].mLosses > 100000)
                        {
                            return false;
                        }
                    }
                }

                // number of characters stored depends on the file version
                int MAXBOTS = versionBuffer[0] > 1 ? 18 : 15;
                if (versionBuffer[0] > 3)
                {
                    MAXBOTS = 21;
                }


                for(int i = 0;i < MAXBOTS;i++)
                {
                    f.read(buffer);
                    mStatsPerCharacter[i].mWins = byteArrayToInt(buffer);
                    f.read(buffer);
                    mStatsPerCharacter[i].mDraws = byteArrayToInt(buffer);
                    f.read(buffer);
                    mStatsPerCharacter[i].mLosses = byteArrayToInt(buffer);



                    if (versionBuffer[0] > 2)
                    {
                        f.read(buffer);
                        mStatsPerCharacter[i].mWinsWithPlayer = byteArrayToInt(buffer);
                        f.read(buffer);
                        mStatsPerCharacter[i].mLossesWithPlayer = byteArrayToInt(buffer);

                        f.read(buffer);
                        mStatsPerCharacter[i].mWinsAgainstPlayer = byteArrayToInt(buffer);
                        f.read(buffer);
                        mStatsPerCharacter[i].mLossesAgainstPlayer = byteArrayToInt(buffer);
                    }



                    if (bRestoreData == true)
                    {
                        if ( mStatsPerCharacter[i].mWins < 0           ||
                                mStatsPerCharacter[i].mDraws < 0           ||
                                mStatsPerCharacter[i].mLosses < 0          ||
                                mStatsPerCharacter[i].mWins > 100000       ||
                                mStatsPerCharacter[i].mDraws > 100000      ||
                                mStatsPerCharacter[i].mLosses > 100000)
                        {
                            return false;
                        }
                    }
                }


                f.close();

                if (mAppState == 9)
                {
                    refreshStatsScreen();
                    saveEverything(true);
                }

            }
            catch (IOException e)
            {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }



}
