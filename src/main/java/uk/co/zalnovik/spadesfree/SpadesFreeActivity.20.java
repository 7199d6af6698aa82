package uk.co.zalnovik.spadesfree;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;

import uk.co.zalnovik.aifbase.AIFBase;

public class SpadesFreeActivity extends AIFBase {
    private Typeface mChessFont = null;

    protected String Get_PublicKey_PaidVersion() { return "YOUR_LICENSING_PUBLIC_KEY"; }
    protected byte[] Get_Salt() { return SALT; }

    private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };


    protected void getAIFNETdefaults()
    {
return;
    }

    public class StatsForLevel
    {
        public int mWins = 0;
        public int mDraws = 0;
        public int mLosses = 0;

        StatsForLevel() {}
    }

    public class StatsForCharacter
    {
        public int mWins = 0;
        public int mDraws = 0;
        public int mLosses = 0;

        public int mWinsWithPlayer = 0;
        public int mLossesWithPlayer = 0;
        public int mWinsAgainstPlayer = 0;
        public int mLossesAgainstPlayer = 0;

        StatsForCharacter() {}
    }


    private int mRunCount; // used to count how many times the app has run
    private int mAppState = -1;
    private int mUserRandomBucket;
 
      
    boolean GetMoreGameOffsetTest() { return (mUserRandomBucket < 50); }

    public int GetRunCounter() { return mRunCount; }

public long GetPKID() { return 4294967295L; }


    public int GetGameStageForAnalytics() { return mAppState; }

    public boolean UsesCloudSave() { return false; }

    public String Get_AppName() { return "spadesfree"; }
    public String Get_BannerID() { return "YOUR_BANNER_ID"; }
    public String Get_InterstitialID() { return "YOUR_INTERSTITIAL_ID"; }

    public String Get_MoPubBannerID_Regular() { return "YOUR_MOPUB_BANNER_ID_REGULAR"; }
    public String Get_MoPubBannerID_Large() { return "YOUR_MOPUB_BANNER_ID_LARGE"; }
    public String Get_MoPubBannerID_Alternative() { return "YOUR_MOPUB_BANNER_ID_ALTERNATIVE"; }
    public String Get_MoPubInterstitialID_Amazon() { return "YOUR_MOPUB_INTERSTITIAL_ID_AMAZON"; }
    public String Get_MoPubInterstitialID_GooglePlay() { return "YOUR_MOPUB_INTERSTITIAL_ID_GOOGLE_PLAY"; }
    public String Get_MoPubInterstitialID_Alternative() { return "YOUR_MOPUB_INTERSTITIAL_ID_ALTERNATIVE"; }

    public String Get_AdmobBannerID() { return "YOUR_ADMOB_BANNER_ID"; }
    public String Get_AdmobBannerID_AdmobGDPRSubset() { return "YOUR_ADMOB_BANNER_ID_GDPR_SUBSET"; }
    public String Get_AdmobBannerID_AdmobOnly() { return "YOUR_ADMOB_BANNER_ID_ADMOB_ONLY"; }
    public String Get_AdmobBannerID_Mediation() { return "YOUR_ADMOB_BANNER_ID_MEDIATION"; }
    public String Get_AdmobInterstitialID() { return "YOUR_ADMOB_INTERSTITIAL_ID"; }
    public String Get_AdmobInterstitialID_AdmobGDPRSubset() { return "YOUR_ADMOB_INTERSTITIAL_ID_GDPR_SUBSET"; }
    public String Get_AdmobInterstitialID_AdmobOnly() { return "YOUR_ADMOB_INTERSTITIAL_ID_ADMOB_ONLY"; }
    public String Get_AdmobInterstitialID_Mediation() { return "YOUR_ADMOB_INTERSTITIAL_ID_MEDIATION"; }

    public String Get_InMobiBannerID() { return "YOUR_INMOBI_BANNER_ID"; }
    public String Get_InMobiInterstitialID() { return "YOUR_INMOBI_INTERSTITIAL_ID"; }

    public String Get_BannerID_GP_MediumTablet() { return "YOUR_BANNER_ID_GP_MEDIUM_TABLET"; }
    public String Get_BannerID_Amazon() { return "YOUR_BANNER_ID_AMAZON"; }
    public String Get_InterstitialID_Amazon() { return "YOUR_INTERSTITIAL_ID_AMAZON"; }
    public String Get_MMTrackingID() {return "YOUR_MM_TRACKING_ID";}

    public String Get_VungleAppID() { return "YOUR_VUNGLE_APP_ID"; }

    public int Get_ColourForPleaseWait() { return Color.WHITE; }
    
    public View.OnClickListener getOnClickListener() { return mClickListener; }    
    public int getSignInButton_ViewID() { return R.id.sign_in_button; }
    public int getSignOutButton_ViewID() { return R.id.sign_out_button; }

    public int getGooglePlusText_ViewID() { return R.id.TextViewGoogle; }
    public int getGooglePlusText1_StringID() { return R.string.google1; }
    public int getGooglePlusText2_StringID() { return R.string.google2; }
    public int Get_AdContainerID() { return R.id.adcontainer; }

    public int GetDialogImageXmas_Settings() { return R.drawable.options_icon_xmas; }
    public boolean Get_ScreenTransitions() { return mScreenTransitions; }
    
    public Typeface GetFont() {  return mChessFont;}
         
    public boolean NeedsLicenceCheck() { return false; }
    public boolean IsAmazonVersion() { 
        return false;
    }
    
public boolean IsVersionPaid() { return false; }

  private boolean mScreenTransitions;

public void PrepareDialogReminder(){}

public void checkCardGamesInstalled(){}
public void resumeUI(){}
    

    public boolean UsesMultiplayer() { return false; }


    public class SoundManager
    {
        private SoundPool mSoundPool;
        private int[] mLoadedSFXIDs;
        private AudioManager  mAudioManager;
        private Context mContext;
        public boolean mSfxOn;

        public void addSound(int Index, int SoundID)
        {
            mLoadedSFXIDs[Index] = mSoundPool.load(mContext, SoundID, 1);
        }

public void decreaseVolume() {
    if(mAudioManager != null) {
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI);
    }

}

public void increaseVolume() {
    if(mAudioManager != null) {
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);
    }

}

        public void initSounds(Context theContext, int NumSounds) {
             mContext = theContext;
             mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
             mAudioManager = (AudioManager)mContext.getSystemService(AUDIO_SERVICE);
             mLoadedSFXIDs = new int[NumSounds];
         }

        public void playSound(int index, int oddsOfTen) {

            if (mSfxOn) {
                float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                float streamVolume = streamVolumeCurrent / streamVolumeMax;

                if (index == 0)
                    streamVolume /= 4;
                else if (oddsOfTen != 0) {
                    streamVolume /= oddsOfTen;
                }

                mSoundPool.play(mLoadedSFXIDs[index], streamVolume, streamVolume, 1, 0, 1f);
            }
        }

        public void playLoopedSound(int index)
        {
            if (mSfxOn) {
                float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                float streamVolume = streamVolumeCurrent / streamVolumeMax;

                mSoundPool.play(mLoadedSFXIDs[index], streamVolume, streamVolume, 1, -1, 1f);
            }
        }
    }

    
}
