package uk.co.zalnovik.aifbase;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;

import uk.co.zalnovik.aifbase_core.AIFBase_Core;

public abstract class AIFBase extends AIFBase_Core

		implements Handler.Callback
{
    protected int mAgeSelected;

    private ConsentInformation mConsentInformation;

	protected boolean mPrivacyShown_US;

    private boolean mLongClickPrivacy = false;

    protected int mHouseAdCounter_Inter = 0;

    protected int[] inter_order_ = {14, 8, 2, 0, 9, 10, 12, 7, 4, 8, 2, 0, 9, 10, 12, 1, 6, 8, 2, 0, 9, 10, 12, 5, 3, 8,
            2, 0, 9, 10, 12, 11, 13};

    protected int[] inter_order_a = {7, 2, 0, 8, 9, 6, 4, 7, 2, 0, 8, 9, 1, 5, 7, 2, 0, 8, 9, 10, 3, 7, 2, 0, 8, 9, 11};

    protected int[] crossProm_Images_Random_GP;

    protected String[] crossProm_Package_Random_GP;

    protected int[] crossProm_Images_Random_Amazon;

    protected String[] crossProm_Package_Random_Amazon;

    protected CountDownTimer mInterstitialDialog_CountDownTimer;

    protected boolean mUserHasOptedOut_CCPA;

    protected boolean mIntroScreenExitedOnce;

    private int mAgeSelected_temp;

	@Override
	protected Dialog onCreateDialog_Base(final int dialogID)
	{
		Dialog theDialog = super.onCreateDialog_Base(dialogID);

		if(theDialog != null)
		{
			return theDialog;
		}

		Button theButton;

		switch (dialogID)
		{
            case 707:
            {
                theDialog = new Dialog(this, GetDialogStyle());
                theDialog.setContentView(R.layout.dialog_paid_promo);

                theDialog.setCancelable(true);

                ((TextView) theDialog.findViewById(R.id.Text)).setText(getPaidPromoText());

                String full_path = getApplicationContext().getPackageName();
                String file = full_path.substring(16, full_path.length()-4);

                if (IsAmazonVersion())
                {
                    for(int i = 0; i < crossProm_Package_Random_Amazon.length; i++)
                    {
                        if (file.contentEquals(crossProm_Package_Random_Amazon[i]))
                        {
                            ImageView img = (ImageView) theDialog.findViewById(R.id.ImageView01);

                            // image matching this app's package
                            img.setImageResource(crossProm_Images_Random_Amazon[i]);
                            break;
                        }
                    }
                }
                else
                {
                    for(int i = 0; i < crossProm_Package_Random_GP.length; i++)
                    {
                        if (file.contentEquals(crossProm_Package_Random_GP[i]))
                        {
                            ImageView img = (ImageView) theDialog.findViewById(R.id.ImageView01);

                            // image matching this app's package
                            img.setImageResource(crossProm_Images_Random_GP[i]);
                            break;
                        }
                    }
                }

                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                if (GetFont() != null)
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                    ((Button) theDialog.findViewById(R.id.PaidButton)).setTypeface(GetFont(), Typeface.BOLD);
                    ((Button) theDialog.findViewById(R.id.NoButton)).setTypeface(GetFont(), Typeface.BOLD);
                }
                break;
            }
            case 750:
            {
                theDialog = new Dialog(this, GetDialogStyle());

                theDialog.setContentView(R.layout.dialog_base_prompt);

                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                theDialog.setCancelable(false);

                if (GetFont() != null)
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                    ((TextView) theDialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
                }
                break;
            }
            case 712:
			{
	    				theDialog = new Dialog(this, GetDialogStyle());
	    				theDialog.setContentView(R.layout.dialog_privacy_ads_ccpa_link);
                theDialog.setCancelable(false);

	                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

	                if (GetFont() != null)
	                {
	                    ((TextView)theDialog.findViewById(R.id.Text1)).setTypeface(GetFont(), Typeface.BOLD);
                        ((TextView)theDialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
				    ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setTypeface(GetFont(), Typeface.BOLD);
                        ((Button) theDialog.findViewById(R.id.CCPA)).setTypeface(GetFont(), Typeface.BOLD);
                        ((Button) theDialog.findViewById(R.id.PersonalisedAds)).setTypeface(GetFont(), Typeface.BOLD);
	                }

                if (AdmobGDPRRegion() == 1)
                {
                    // configure display sections accordingly
                    // IF CCPA hide EEA area enabled
                    if (GetCCPAHideCMPArea() == 1)
                    {
                        // hide the button unless the user is in the US
                        if (!isInUSA())
                        {
                            ((Button) theDialog.findViewById(R.id.CCPA)).setVisibility(View.GONE);
                        }
                    }
                }
                ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setMovementMethod(LinkMovementMethod.getInstance());
                ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setLinkTextColor(Color.BLUE);

                if (mLongClickPrivacy)
                {
                    // hide personalised ads button
                    ((Button) theDialog.findViewById(R.id.PersonalisedAds)).setVisibility(View.GONE);
                }

                if (mLongClickPrivacy)
                {
                    addFirebaseDeleteLink(((TextView) theDialog.findViewById(R.id.Text1)).getTextSize(), (LinearLayout) theDialog.findViewById(R.id.RootView), 712);
                }

        			break;
			}

            case 713:
            {
                theDialog = new Dialog(this, GetDialogStyle());

                theDialog.setContentView(R.layout.dialog_base_prompt);

                theDialog.setCancelable(false);

                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                if (GetFont() != null)
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                    ((TextView) theDialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
                }
                break;
            }

			case 711:
            {
				theDialog = new Dialog(this, GetDialogStyle());
                theDialog.setContentView(R.layout.dialog_privacy_basic);

                theDialog.setCancelable(false);

                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                if (GetFont() != null)
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                    ((Button) theDialog.findViewById(R.id.YesButton)).setTypeface(GetFont(), Typeface.BOLD);
				    ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setTypeface(GetFont(), Typeface.BOLD);
                }
                ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setMovementMethod(LinkMovementMethod.getInstance());
                ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setLinkTextColor(Color.BLUE);
                break;
			}

            case 714:
            {
                theDialog = new Dialog(this, GetDialogStyle());
                theDialog.setContentView(R.layout.dialog_ccpa_explain);
                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                theDialog.setCancelable(true);
                if (theDialog.findViewById(R.id.ScrollView) != null)
                {
                    ((ScrollView) theDialog.findViewById(R.id.ScrollView)).setScrollbarFadingEnabled(false);
                }
                if (GetFont() != null)
                {
                    ((TextView)theDialog.findViewById(R.id.TextTitle)).setTypeface(GetFont(), Typeface.BOLD);
                    ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                    ((TextView) theDialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
                    ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setTypeface(GetFont(), Typeface.BOLD);
                    ((TextView) theDialog.findViewById(R.id.Text_CCPA_Opt_Out)).setTypeface(GetFont(), Typeface.BOLD);
                }
                ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setMovementMethod(LinkMovementMethod.getInstance());
                ((TextView) theDialog.findViewById(R.id.Text_Privacy)).setLinkTextColor(Color.BLUE);
                break;
            }
            case 715:
            {
                theDialog = new Dialog(this, GetDialogStyle());

                theDialog.setContentView(R.layout.dialog_base_prompt);

                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                theDialog.setCancelable(false);
                if (GetFont() != null)
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                    ((TextView) theDialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
                }
                break;
            }
            case 758:
            {
                theDialog = new Dialog(this, GetDialogStyle());

                theDialog.setContentView(R.layout.dialog_age_gate);

                theDialog.setCancelable(false);
                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                ((TextView) theDialog.findViewById(R.id.Text2)).setTypeface(GetFont(), Typeface.BOLD);
                ((TextView) theDialog.findViewById(R.id.Age)).setTypeface(GetFont(), Typeface.BOLD);
                ((TextView) theDialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);

                ((SeekBar) theDialog.findViewById(R.id.seekBar)).setProgress(10);
                ((TextView) theDialog.findViewById(R.id.Age)).setText(R.string.how_old_are_you_slider);
                ((TextView) theDialog.findViewById(R.id.Age)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) theDialog.findViewById(R.id.Text)).getTextSize());
                ((Button) theDialog.findViewById(R.id.ContinueButton)).setVisibility(View.INVISIBLE);

                break;
            }
            case 754:
            {
                theDialog = new Dialog(this, GetDialogStyle());

                theDialog.setContentView(R.layout.dialog_base_yesno);

                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                ((TextView) theDialog.findViewById(R.id.Text)).setText(R.string.delete_firebase_data_body);

                theDialog.setCancelable(true);
                if (GetFont() != null)
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                    ((Button) theDialog.findViewById(R.id.YesButton)).setTypeface(GetFont(), Typeface.BOLD);
                    ((Button) theDialog.findViewById(R.id.NoButton)).setTypeface(GetFont(), Typeface.BOLD);
                }
                break;
            }
            case 755:
            case 756:
            {
                theDialog = new Dialog(this, GetDialogStyle());

                theDialog.setContentView(R.layout.dialog_base_prompt);

                ((LinearLayout) theDialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

                theDialog.setCancelable(false);
                if (GetFont() != null)
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
                    ((TextView) theDialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
                }
                break;
            }
            case 757:
            {
                theDialog = new Dialog(this, GetDialogStyle());

                if (mInLandscape)
                {
                    theDialog.setContentView(R.layout.dialog_house_interstitial_landscape);
                }
                else
                {
                    theDialog.setContentView(R.layout.dialog_house_interstitial);
                }
                theDialog.setCancelable(false);


                // no background

                break;
            }
		}

		if(theDialog != null)
		{
			theDialog.setOnCancelListener(new OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					removeDialog(dialogID);
				}
			});

            final Dialog finalTheDialog = theDialog;

            switch (dialogID)
    		{
                case 711:
                {
	    						theButton = (Button)theDialog.findViewById(R.id.YesButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);
                            mPrivacyShown_US = true;
		    						UnlockGame();
                            SaveAppSettings();
                            mOrientationChange = false;
                            if (mIntroScreenExitedOnce)
                            {
                                InitAdSDKs();
                            }
                        }
                    });
                    break;
                }

                case 712:
                {
                    theButton = (Button)theDialog.findViewById(R.id.CCPA);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            // go to ccpa dialog presenting choice to opt out
                            showDialog(714);
                        }
                    });

                    theButton = (Button)theDialog.findViewById(R.id.PersonalisedAds);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            // show existing CMP dialog
                            // otherwise show the US privacy text
                            if (AdmobGDPRRegion() == 1)
                            {
                                if (mConsentInformation != null && mConsentInformation.isConsentFormAvailable())
                                {
                                    killAdViews(true);

                                    // call to google auto-managed CMP
                                    // do not remove dialog which will be hidden behind gdpr CMP window while it is shown
                                    loadForm(false);
                                }
                                else
                                {
                                    showConsentFormNotAvailableToast();
                                }
                            }
                            else
                            {
                                showDialog(713);
                            }
                        }
                    });

		    				theButton = (Button)theDialog.findViewById(R.id.ContinueButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);
                            SaveAppSettings();
                        }
                    });
		    				break;
                }
                case 713:
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setText(R.string.privacy_and_ads_text_3_usa);

                    theButton = (Button)theDialog.findViewById(R.id.ContinueButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);
                        }
                    });
                    break;
                }
                case 714:
                {
                    theButton = (Button)theDialog.findViewById(R.id.ContinueButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);
                        }
                    });

                    ((TextView) theDialog.findViewById(R.id.Text_CCPA_Opt_Out)).setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            mUserHasOptedOut_CCPA = true;
                            // save settings now!
                            SaveAppSettings();
                            // set the CCPA flags
                            setCCPAFlags();
                            showDialog(715);
                        }
                    });
                    break;
                }
                case 754:
                {
    				theButton = (Button)theDialog.findViewById(R.id.YesButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();

                            // disable crash reporting and delete this installation's Firebase data
                            if (FirebaseCrashlytics.getInstance() != null)
                            {
                                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);

                                FirebaseInstallations.getInstance().delete().addOnCompleteListener(
                                        new OnCompleteListener<Void>()
                                        {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task)
                                            {
                                                if (task.isSuccessful())
                                                {
                                                    showDialog(755);
                                                }
                                                else
                                                {
                                                    showDialog(756);
                                                }
                                            }
                                        });
                            }

                            removeDialog(dialogID);
                        }
                    });

                    theButton = (Button)theDialog.findViewById(R.id.NoButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);
                        }
                    });
                    break;
                }
                case 755:
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setText(R.string.delete_firebase_data_success);

                    theButton = (Button)theDialog.findViewById(R.id.ContinueButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);
                        }
                    });
                    break;
                }
                case 756:
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setText(R.string.delete_firebase_data_fail);

                    theButton = (Button)theDialog.findViewById(R.id.ContinueButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);
                        }
                    });
                    break;
                }
                case 707:
                {
                    theButton = (Button)theDialog.findViewById(R.id.PaidButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            openStoreURLForPaidApp();
                        }
                    });

		    				theButton = (Button)theDialog.findViewById(R.id.NoButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);
                            attemptCacheInterstitial();
                        }
                    });
		    				break;
                }
                case 750:
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setText(R.string.paid_version_installed);

                    theButton = (Button)theDialog.findViewById(R.id.ContinueButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);

                            showNewNamePopup();
                        }
                    });

                    break;
                }
                case 757:
                {
                    final ImageView ad = (ImageView) finalTheDialog.findViewById(R.id.ad);
                    ad.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (IsAmazonVersion())
                            {
                                houseAdClick(inter_order_a[mHouseAdCounter_Inter]);
                            }
                            else
                            {
                                houseAdClick(inter_order_[mHouseAdCounter_Inter]);
                            }
                            if (mInterstitialDialog_CountDownTimer != null)
                            {
                                mInterstitialDialog_CountDownTimer.cancel();
                            }
                        }
                    });

                    final ImageView close = (ImageView) finalTheDialog.findViewById(R.id.close);
                    close.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // close
                            removeDialog(dialogID);
                            if (mInterstitialDialog_CountDownTimer != null)
                            {
                                mInterstitialDialog_CountDownTimer.cancel();
                            }
                        }
                    });

                    break;
                }
                case 758:
                {
                    final Dialog final_dialog = finalTheDialog;

                    ((SeekBar) theDialog.findViewById(R.id.seekBar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
                    {

                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                        {
                            if (fromUser)
                            {
                                mAgeSelected_temp = progress;
                                String ageStr = String.valueOf(progress) + " " + getString(R.string.years);
                                if (progress <= 12)
                                {
                                    ageStr = getString(R.string.how_old_are_you_12orunder);
                                }
                                else if (progress >= 60)
                                {
                                    ageStr = "60+ " + getString(R.string.years);
                                }
                                ((TextView) final_dialog.findViewById(R.id.Age)).setText(ageStr);
                                ((TextView) final_dialog.findViewById(R.id.Age)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) final_dialog.findViewById(R.id.Text)).getTextSize()*3.0f/2.0f);
                                ((Button) final_dialog.findViewById(R.id.ContinueButton)).setVisibility(View.VISIBLE);
                            }
                        }

                        public void onStartTrackingTouch(SeekBar seekBar)
                        {
                        }

                        public void onStopTrackingTouch(SeekBar seekBar)
                        {
                        }
                    });

                    theButton = (Button)theDialog.findViewById(R.id.ContinueButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (mAgeSelected_temp >= 0)
                            {
                                mAgeSelected = mAgeSelected_temp;
                                removeDialog(dialogID);
                                PlayButtonSFX();

                                // call to google auto-managed CMP
                                requestGoogleCMP();
                            }
                        }
                    });
                    break;
                }
                case 715:
                {
                    ((TextView) theDialog.findViewById(R.id.Text)).setText(getString(R.string.ccpa_explain_2_new) + getString(R.string.ccpa_explain_3_new));

                    theButton = (Button)theDialog.findViewById(R.id.ContinueButton);
                    theButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PlayButtonSFX();
                            removeDialog(dialogID);
                        }
                    });
                    break;
                }
            }
        }
		return theDialog;
	}

}
