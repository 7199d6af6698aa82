package uk.co.zalnovik.spadesfree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.ActionBarAPIWrapper;

public class SpadesFreeActivity extends AIFBase
{
	private int mAppState = -1;
	private SpadesGridView mSpadesView = null;

	private boolean mIsPaused = false;

	private SoundManager mSoundManager;

    public boolean mActionBarAlwaysShown = false;

	@Override
	protected void onDestroy()
	{
		cleanUpStage(mAppState);

        Bitmap customBackground = mCustomBackground;
        if(customBackground != null)
        {
            customBackground.recycle();
            mCustomBackground = null;
        }

		super.onDestroy();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(mActionBarAlwaysShown == false)
        {
            if (item.getItemId() != R.id.menuitem999)
                HideActionBar();
        }

        //ignore if the AI is busy
        if(mSpadesView != null)
        {
            if (mSpadesView.isAIThinking())
                return true;
        }

        switch (item.getItemId())
        {
            case R.id.menuitem1:
            {
                mSoundManager.playSound(0, 0);
                boolean result = testLeaveGame(-1);
                if(result)
                {
                    changeCurrentStage_Request(-1, false);
                }

                if(mActionBarAlwaysShown)
                    ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
            }
            break;

            case R.id.menuitem2:
            {
                mSoundManager.playSound(0, 0);
                changeCurrentStage_Request(1, false);

                if(mActionBarAlwaysShown)
                    ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
            }
            break;

            case R.id.menuitem3:
            {
                mSoundManager.playSound(0, 0);
                changeCurrentStage_Request(5, false);

                if(mActionBarAlwaysShown)
                    ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
            }
            break;

            case R.id.menuitem4:
            {
                mSoundManager.playSound(0, 0);
                changeCurrentStage_Request(4, false);

                if(mActionBarAlwaysShown)
                    ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
            }
            break;

            // Quit
            case R.id.menuitem5:
            {
                mSoundManager.playSound(0, 0);
                finish();
            }
            break;

            case R.id.menuitem9:
            {
                mSoundManager.playSound(0, 0);
                changeCurrentStage_Request(9, false);

                if(mActionBarAlwaysShown)
                    ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
            }
            break;

            // Play report by email
            case R.id.menuitem10:
            {
                mSoundManager.playSound(0, 0);

                if(isThereAFutureHandInTheHistory())
                {
                    showDialog(45);
                }
                else
                {
                    //send email request
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                    sendIntent.setData(Uri.parse("mailto:"));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getGameString());
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"play.reports@mail.example"});
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Spades play report");
                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, Intent.createChooser(sendIntent, "Send email..."));
                }

                if(mActionBarAlwaysShown)
                    ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
            }
            break;

            // Achievements
            case R.id.menuitem11:
            {
                mSoundManager.playSound(0, 0);
                if (isSignedIn())
                {
                    showAchievements();
                }
                else
                {
                    mMoveToAfterSignIn = 1;
                    showDialog(21);
                }

                if(mActionBarAlwaysShown)
                    ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
            }
            break;

            case R.id.menuitem12:
            {
                // sign out of game services
                mSoundManager.playSound(0, 0);
                if (isSignedIn())
                {
                    signOut();
                    if(mActionBarAlwaysShown)
                        ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
                }

                if(mActionBarAlwaysShown)
                    ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
            }
            break;

            case R.id.menuitem13:
            {
                mSoundManager.playSound(0, 0);
                changeCurrentStage_Request(8, false);

                if(mActionBarAlwaysShown)
                    ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
            }
            break;

            case R.id.menuitem14:
            {
                mSoundManager.playSound(0, 0);
                changeCurrentStage_Request(11, false);

                if(mActionBarAlwaysShown)
                    ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
            }
            break;

            case R.id.menuitem100:
            {
                mSoundManager.playSound(0, 0);
                showDialog(13);
            }
            break;


            case R.id.menuitem101:
            {
                mSoundManager.playSound(0, 0);
                startExportStatsIntent();
            }
            break;

            case R.id.menuitem102:
            {
                mSoundManager.playSound(0, 0);
                startImportStatsIntent();
            }
            break;


            // Find AI move (hint)

            case R.id.menuitem7:
            {
                if(mSpadesView.isMoveValidForHint())
                {
                    if (mSpadesView.isAIMove() == false)
                    {
                        if (mSpadesView.isGameOver() == false)
                        {
                            if (mSpadesView.isAIThinking() == false)
                            {
                                if (mSpadesView.IsGameInterruptibleNow() == true)
                                {
                                    resetBidButtons();
                                    ((ImageButton) findViewById(R.id.Bid_ok)).setVisibility(View.INVISIBLE);
                                    mSoundManager.playSound(0, 0);
                                    mSpadesView.findAIMove(true);

                                    if(mActionBarAlwaysShown)
                                        ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
                                }
						}
					}
				}
			}
            }
            break;

            default:
                return false;
		}

        return true;
	}

	@Override
	protected void onPause()
	{
        super.onPause();
        stopScrollingTimer();

		// check if there is anything to save
        saveEverything(false);

		// ensure pause flag is set
		mIsPaused = true;

        if((mSpadesView != null) && (mAppState == 7))
        {
            if(!mSpadesView.isAIMove())
            {
                if(!mSpadesView.isGameOver())
                {
                    mSpadesView.abandonAISearch();
                }
            }
        }
	}

}
