package uk.co.zalnovik.aifbase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import uk.co.zalnovik.aifbase_core.AIFBase_Core;
import uk.co.zalnovik.fireballUI.HelperAPIs;
import uk.co.zalnovik.onlinepromo.HelperService;

public abstract class AIFBase extends AIFBase_Core implements Handler.Callback {

	protected MaxAdView mBannerAdView_MAX = null;
	protected int mAgeSelected;
	protected int mHouseAdCounter_Inter = 0;

	private ConsentInformation mConsentInformation;

	private long mTimeOfLastInterstitial = -3000000;
	public boolean aStartInterstitialAttempted = false;

	protected int mBannerCounter = 0;
	public List<Integer> mRecentAds_AdCounter = new ArrayList<Integer>();
	public List<String> mRecentAds_AdReviewId = new ArrayList<String>();
	public List<String> mRecentAds_Id = new ArrayList<String>();
	public List<String> mRecentAds_Network = new ArrayList<String>();
	public List<Integer> mRecentAds_Actions = new ArrayList<Integer>();


	protected int[] inter_order_ = { 14, 8, 2, 0, 9, 10, 12, 7, 4, 8, 2, 0, 9, 10, 12, 1, 6, 8, 2, 0, 9, 10, 12, 5, 3, 8, 2, 0, 9, 10, 12, 11, 13};

	protected int[] inter_order_a = {7,2,0,8,9,6,4,7,2,0,8,9,1,5,7,2,0,8,9,10,3,7,2,0,8,9,11};

	protected int[] crossProm_Images_Random_GP; //play
	protected String[] crossProm_Name_Random_GP;
	protected String[] crossProm_Package_Random_GP;
	protected int[] crossProm_Special_Random_GP;
	protected boolean[] crossProm_Installed_Random_GP;
	protected int[] crossProm_Images_Random_Amazon;
	protected String[] crossProm_Name_Random_Amazon;
	protected String[] crossProm_Package_Random_Amazon;
	protected int[] crossProm_Special_Random_Amazon;
	protected boolean[] crossProm_Installed_Random_Amazon;

	protected boolean mQuickHouseInter;
	protected Dialog mInterstitalDialog_Final;
	protected CountDownTimer mInterstitialDialog_CountDownTimer;

	protected HelperService mBoundService;

	private final Runnable mRunnable;
	private Handler mDataMonitorHandler;

	private Handler mHouseAdsHandler;
	private int mDataUsageIndex;
	private boolean[] mRunningLog;


	@Override
	protected void onDestroy() {
		logDebugOnly_i("AIFACTORYLOG", "ON DESTROY");
		super.onDestroy();

		if (mDataMonitorHandler != null && mRunnable != null) {
			mDataMonitorHandler.removeCallbacks(mRunnable);
		}
		mDataMonitorHandler = null;

		mConsentInformation = null;
		killAdViews(true);

		mHouseAdsHandler = null;

		//clear webview variations_seed files on Android 9 when enabled by parameter 33
		if (HelperAPIs.getAndroidVersion() == 28 && GetAIFNETParameter(33) > 0)  {
			File dir = this.getDir("webview", Context.MODE_PRIVATE);
			if (dir != null) {
				String prefixAndroidVariationsServiceFile = dir.getPath() + "/variations_seed";
				File fp = new File(prefixAndroidVariationsServiceFile);
				if (fp.exists()) {
					fp.delete();
				}
				prefixAndroidVariationsServiceFile = dir.getPath() + "/variations_seed_new";
				File fp2 = new File(prefixAndroidVariationsServiceFile);
				if (fp2.exists()) {
					fp2.delete();
				}
			}
		}


		if (!IsVersionPaid() && HelperAPIs.getAndroidVersion() >= 8){
			//Service
			doUnbindService();
			Intent mServiceIntent = new Intent(this.getApplicationContext(), HelperService.class);
			this.stopService(mServiceIntent);
		}
	}


	@Override
	protected void onPause() {
		logDebugOnly_i("AIFACTORYLOG", "ON PAUSE");
		if (mBannerAdView_MAX != null) {
			updateRecentBannerAction(1);
		}
		stopHouseAds();
		super.onPause();
	}

	protected void onPrepareDialog_Base(int dialogID, Dialog dialog) {
		switch(dialogID) {
			case 757:
				if (mInterstitialDialog_CountDownTimer != null) {
					mInterstitialDialog_CountDownTimer.cancel();
				}
				mInterstitalDialog_Final = dialog;
				((TextView) mInterstitalDialog_Final.findViewById(R.id.close_text)).setVisibility(View.VISIBLE);
				((ImageView) mInterstitalDialog_Final.findViewById(R.id.close)).setVisibility(View.INVISIBLE);

				if (mQuickHouseInter) {
					((TextView) mInterstitalDialog_Final.findViewById(R.id.close_text)).setVisibility(View.INVISIBLE);
					((ImageView) mInterstitalDialog_Final.findViewById(R.id.close)).setVisibility(View.VISIBLE);
				} else {
					new CountDownTimer(5000, 1000) {
						public void onTick(long millisUntilFinished) {
							if (mInterstitalDialog_Final != null) {
								((TextView) mInterstitalDialog_Final.findViewById(R.id.close_text)).setText(String.valueOf((millisUntilFinished + 999) / 1000));
							}
						}
						public void onFinish() {
							if (mInterstitalDialog_Final != null) {
								((TextView) mInterstitalDialog_Final.findViewById(R.id.close_text)).setVisibility(View.INVISIBLE);
								((ImageView) mInterstitalDialog_Final.findViewById(R.id.close)).setVisibility(View.VISIBLE);
							}
						}
					}.start();
				}

				if (IsAmazonVersion()) {
					if (mInLandscape) {
						((ImageView) mInterstitalDialog_Final.findViewById(R.id.ad)).setImageResource(inter_Images_Landscape_a[inter_order_a[mHouseAdCounter_Inter]]);
					} else {
						((ImageView) mInterstitalDialog_Final.findViewById(R.id.ad)).setImageResource(inter_Images_a[inter_order_a[mHouseAdCounter_Inter]]);
					}
				} else {
					if (mInLandscape) {
						((ImageView) mInterstitalDialog_Final.findViewById(R.id.ad)).setImageResource(inter_Images_Landscape_[inter_order_[mHouseAdCounter_Inter]]);
					} else {
						((ImageView) mInterstitalDialog_Final.findViewById(R.id.ad)).setImageResource(inter_Images_[inter_order_[mHouseAdCounter_Inter]]);
					}
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		logDebugOnly_i("AIFACTORYLOG", "ON RESUME");

		int i = mDataUsageIndex - 1;
		if (i < 0) {
			i = 95;
		}
		mRunningLog[i] = mRunningForeground;
		if (!IsVersionPaid() && findViewById(Get_AdContainerID()) != null) {
			logDebugOnly_i("AIFACTORYLOG", "SetupBannerAd on restore");
			SetupBannerAd((ViewGroup) findViewById(Get_AdContainerID()), true);
		}
		super.onResume();
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		logDebugOnly_i("AIFACTORYLOG", "ON STOP");
		if (mActivityHandler != null) {
			mActivityHandler.removeMessages(5003);
			mActivityHandler.removeMessages(5001);
			mActivityHandler.removeMessages(5009);
		}
		super.onStop();
	}

	protected void pauseBannerAds(){
		logDebugOnly_i("AIFACTORYLOG_BANNER", "Pause Banner Ad Views");
		if (mBannerAdView_MAX != null) {
			mBannerAdView_MAX.stopAutoRefresh();
		}
	}

	@Override
	protected void prepareMoreGamesLayout() {
		aStartInterstitialAttempted = true;

		int[] cross_images = crossProm_Images_Random_GP;
		String[] cross_packages = crossProm_Package_Random_GP;
		String[] cross_names = crossProm_Name_Random_GP;
		boolean[] cross_installed = crossProm_Installed_Random_GP;
		int[] cross_special = crossProm_Special_Random_GP;

		if (IsAmazonVersion()) {
			cross_images = crossProm_Images_Random_Amazon;
			cross_packages = crossProm_Package_Random_Amazon;
			cross_names = crossProm_Name_Random_Amazon;
			cross_installed = crossProm_Installed_Random_Amazon;
			cross_special = crossProm_Special_Random_Amazon;
		}

		for (int i=0;i<cross_images.length;i++) {
			String packageName = "uk.co.zalnovik." + cross_packages[i];
			cross_installed[i] = false;
			if (IsAmazonUnderground()) {
				if (AIFBase_Core.packageIsInstalled(packageName + "ultimata", this)) {
					cross_installed[i] = true;
				}
			} else {
				if (AIFBase_Core.packageIsInstalled(packageName, this)) {
					cross_installed[i] = true;
				} else if (AIFBase_Core.packageIsInstalled(packageName + "free", this)) {
					cross_installed[i] = true;
				} else  {
					cross_special[i] = getGameSpecificHardcodedPushes(packageName);
					int p = GetSpecialMoreGamesTreatment(packageName + "free");
					if (p > 0) {
						cross_special[i] = p;
					}
				}
			}
			if (getPackageName().contentEquals(packageName)) {
				cross_special[i] = 3;
			} else if (getPackageName().contentEquals(packageName + "free")) {
				cross_special[i] = 3;
			}
		}

		java.util.Random rnd = new Random();

		for (int j=0; j<cross_images.length*2; j++) {
			int p1 = rnd.nextInt(cross_images.length);
			int p2 = rnd.nextInt(cross_images.length);
			swapIcon(p1, p2);
		}

		for (int i=mTotalCrossPromAds;i<cross_images.length;i++) {
			if (cross_special[i] > 0) {
				for (int j=0;j<mTotalCrossPromAds;j++) {
					if (cross_special[j] == 0) {
						swapIcon(i, j);
						break;
					}
				}
			}
		}

		for (int i=0;i<mTotalCrossPromAds;i++) {
			ImageButton mImages = (ImageButton) findViewById(crossPromButtons[i]);
			mImages.setImageResource(cross_images[i]);
			mImages.setOnClickListener(getOnClickListener());

			((TextView) findViewById(crossPromText[i])).setText(cross_names[i]);
			if (GetFont() != null) {
				((TextView) findViewById(crossPromText[i])).setTypeface(GetFont(), Typeface.BOLD);
			}

			if (cross_installed[i]) {
				findViewById(crossPromTick[i]).setVisibility(View.VISIBLE);
				mImages.setAlpha(70);
			} else {
				if (cross_special[i] == 1) {
					findViewById(crossPromTick[i]).setVisibility(View.VISIBLE);
					((ImageView) findViewById(crossPromTick[i])).setImageResource(R.drawable.icon_overlay_new);
					mImages.setAlpha(255);

					AnimationSet animationSet = new AnimationSet(true);

					Animation animation1 = new AlphaAnimation(1.0f, 0.0f);
					animation1.setDuration(1000);
					animation1.setStartTime(0);
					animation1.setStartOffset(0);
					animation1.setFillBefore(false);
					animation1.setFillAfter(false);
					animation1.setRepeatCount(Animation.INFINITE);
					animation1.setRepeatMode(Animation.REVERSE);
					animationSet.addAnimation(animation1);

					float from = 1.0f;
					float to =0.9f;
					Animation animation2 = new ScaleAnimation(from,to,from,to,Animation.RELATIVE_TO_SELF,.5f,Animation.RELATIVE_TO_SELF,.5f);
					animation2.setDuration(1000);
					animation2.setStartTime(0);
					animation2.setStartOffset(0);
					animation2.setFillBefore(false);
					animation2.setFillAfter(false);
					animation2.setRepeatCount(Animation.INFINITE);
					animation2.setRepeatMode(Animation.REVERSE);
					animationSet.addAnimation(animation2);
					animation2.setRepeatCount(Animation.INFINITE);
					animation2.setRepeatMode(Animation.REVERSE);
					animationSet.setStartTime(0);
					((ImageView) findViewById(crossPromTick[i])).startAnimation(animationSet);
				} else if (cross_special[i] == 2) {
					findViewById(crossPromTick[i]).setVisibility(View.VISIBLE);
					((ImageView) findViewById(crossPromTick[i])).setImageResource(R.drawable.icon_overlay_new_version);
					mImages.setAlpha(255);

					AnimationSet animationSet = new AnimationSet(true);

					Animation animation1 = new AlphaAnimation(1.0f, 0.0f);
					animation1.setDuration(1000);
					animation1.setStartTime(0);
					animation1.setStartOffset(0);
					animation1.setFillBefore(false);
					animation1.setFillAfter(false);
					animation1.setRepeatCount(Animation.INFINITE);
					animation1.setRepeatMode(Animation.REVERSE);
					animationSet.addAnimation(animation1);

					float from = 1.0f;
					float to =0.9f;
					Animation animation2 = new ScaleAnimation(from,to,from,to,Animation.RELATIVE_TO_SELF,.5f,Animation.RELATIVE_TO_SELF,.5f);
					animation2.setDuration(1000);
					animation2.setStartTime(0);
					animation2.setStartOffset(0);
					animation2.setFillBefore(false);
					animation2.setFillAfter(false);
					animation2.setRepeatCount(Animation.INFINITE);
					animation2.setRepeatMode(Animation.REVERSE);
					animationSet.addAnimation(animation2);
					animation2.setRepeatCount(Animation.INFINITE);
					animation2.setRepeatMode(Animation.REVERSE);
					animationSet.setStartTime(0);
					((ImageView) findViewById(crossPromTick[i])).startAnimation(animationSet);
				} else {
					findViewById(crossPromTick[i]).setVisibility(View.INVISIBLE);
					mImages.setAlpha(255);
				}
			}
		}

		if (mBoundService != null && mBoundService.needToShowNewVersionPopup(GetRunCounter(), IsAmazonVersion(), HelperAPIs.getAndroidVersion()))  {
			logDebugOnly_i("AIFACTORYLOG", "SHOW NEW VERSION POPUP");
			if (mActivityHandler != null) {
				mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(5005), Get_ScreenTransitions()?800:20);
			}
			setTimeOfLastInterstitial();
		}
	}

	@Override
	protected void processMoreGamesIconClick(int viewId) {
		int clicked = 0;

		if (viewId == crossPromButtons[1]) {
			clicked = 1;
		} else if (viewId == crossPromButtons[2]) {
			clicked = 2;
		} else if (viewId == crossPromButtons[3]) {
			clicked = 3;
		} else if (viewId == crossPromButtons[4]) {
			clicked = 4;
		} else if (viewId == crossPromButtons[5]) {
			clicked = 5;
		} else if (viewId == crossPromButtons[6]) {
			clicked = 6;
		} else if (viewId == crossPromButtons[7]) {
			clicked = 7;
		} else if (viewId == crossPromButtons[8]) {
			clicked = 8;
		} else if (viewId == crossPromButtons[9]) {
			clicked = 9;
		} else if (viewId == crossPromButtons[10]) {
			clicked = 10;
		} else if (viewId == crossPromButtons[11]) {
			clicked = 11;
		} 

		String[] cross_packages = crossProm_Package_Random_GP;

		if (IsAmazonVersion()) {
			cross_packages = crossProm_Package_Random_Amazon;
		}

		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		String freePackageName =  "uk.co.zalnovik." + cross_packages[clicked] + "free";
		String paidPackageName =  "uk.co.zalnovik." + cross_packages[clicked];
		String defaultLink = "market://details?id=uk.co.zalnovik." + cross_packages[clicked] + "free";
		if (IsAmazonVersion())  {
			defaultLink = "amzn://apps/android?p=uk.co.zalnovik." + cross_packages[clicked] + "free";
		} else {
			marketIntent.setPackage("com.android.vending");
		}


		if (IsAmazonUnderground()) {
			freePackageName =  "uk.co.zalnovik." + cross_packages[clicked] + "ultimata";
			paidPackageName =  "uk.co.zalnovik." + cross_packages[clicked] + "ultimata";
		}

		boolean sameAsFree = false;
		if (freePackageName.contentEquals(mActivityContext.getPackageName())) {
			sameAsFree = true;
		}
		if (paidPackageName.contentEquals(mActivityContext.getPackageName())) {
			sameAsFree = true;
		}

		if (AIFBase_Core.packageIsInstalled(paidPackageName, mActivityContext)) {
			defaultLink = "market://details?id=uk.co.zalnovik." + cross_packages[clicked];
			if (IsAmazonVersion())  {
				defaultLink = "amzn://apps/android?p=uk.co.zalnovik." + cross_packages[clicked];
			} else {
				marketIntent.setPackage("com.android.vending");
			}
		}

		if (IsAmazonUnderground()) {
			defaultLink = "amzn://apps/android?p=uk.co.zalnovik." + cross_packages[clicked] + "ultimata";
		}

		if (!sameAsFree) {
			marketIntent.setData(Uri.parse(defaultLink + "&referrer=utm_source%3D" + Get_AppName() + "%26utm_campaign%3Dmoregames"));
			marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				AIFBase.safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, marketIntent);
			} catch (Exception e) {
				// no store app available to open the link
			}
		}
	}


	public void requestGoogleCMP() {
		if (isInDebugMode()) {
			logDebugOnly_v("AIFACTORYLOG_INIT", "-------- requestGoogleCMP ---------");
		}
		ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
				.addTestDeviceHashedId("YOUR_TEST_DEVICE_HASHED_ID")
				.build();

		ConsentRequestParameters params = null;
		if (isInDebugMode()) {
			if (mAgeSelected >= 0) {
				params = new ConsentRequestParameters.Builder()
						.setTagForUnderAgeOfConsent(mAgeSelected < 16)
						.setConsentDebugSettings(debugSettings)
						.build();
			} else {
				params = new ConsentRequestParameters.Builder()
						.setConsentDebugSettings(debugSettings)
						.build();
			}
		} else {
			if (mAgeSelected >= 0) {
				params = new ConsentRequestParameters.Builder()
						.setTagForUnderAgeOfConsent(mAgeSelected < 16)
						.build();
			} else {
				params = new ConsentRequestParameters.Builder()
						.build();
			}
		}


		mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
		TriggerWaitTextChangeTimer();
		mConsentInformation.requestConsentInfoUpdate(
				this,
				params,
				() -> {
					if (mConsentInformation != null) {
						boolean isConsentFormAvailable = mConsentInformation.isConsentFormAvailable();
						int consentStatus = mConsentInformation.getConsentStatus();

						if (isConsentFormAvailable && consentStatus == ConsentInformation.ConsentStatus.REQUIRED ) {
							loadForm(true);
						} else {
							startupTaskDone(3);
						}
					}
				},
				( error -> {
						logDebugOnly_w("AIFACTORYLOG_INIT", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
						startupTaskDone(3);
					})
		);

		checkConsentStatus(true);
	}

	public void resetTimeOfLastInterstitial() {
		mTimeOfLastInterstitial = -3000000;
		if (isInDebugMode()) {
			logDebugOnly_i("AIFACTORYLOG_INTER", "resetTimeOfLastInterstitial: "+mTimeOfLastInterstitial);
		}
	}

	public void saveRecentBannerList() {
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivityContext);
		SharedPreferences.Editor editor = mPrefs.edit();

		for (int i=2;i>=0;i--) {
			if (i < mRecentAds_AdReviewId.size()) {
				editor.putInt("mRecentAds_AdCounter_" + String.valueOf(i), mRecentAds_AdCounter.get(i));
				editor.putString("mRecentAds_AdReviewId_" + String.valueOf(i), mRecentAds_AdReviewId.get(i));
				editor.putString("mRecentAds_Id_" + String.valueOf(i), mRecentAds_Id.get(i));
				editor.putString("mRecentAds_Network_" + String.valueOf(i), mRecentAds_Network.get(i));
				editor.putInt("mRecentAds_Actions_" + String.valueOf(i), mRecentAds_Actions.get(i));
			}
		}

		editor.putInt("mBannerCounter", mBannerCounter);
		editor.commit();
	}
}
