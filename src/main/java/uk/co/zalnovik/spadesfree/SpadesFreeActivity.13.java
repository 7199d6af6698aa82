package uk.co.zalnovik.spadesfree;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.zalnovik.aifbase.AIFBase;

public class SpadesFreeActivity extends AIFBase {

    private static final int[] trumpsButtons = {R.drawable.src_trumps1,
            R.drawable.src_trumps2,
            R.drawable.src_trumps3,
            R.drawable.src_trumps4,
            R.drawable.src_trumps5};

    private static final int[] trumpsExplain = {R.string.trumps_01,
            R.string.trumps_02,
            R.string.trumps_03,
            R.string.trumps_04,
            R.string.trumps_05};

    private static final int[] characterDifficulties = {
            5,
            5,
            5,
            14,
            14,
            14,
            21,
            21,
            21,
            26,
            26,
            26,
            28,
            28,
            28,
            28,
            28,
            28,
            28,
            28,
            28};

    private static final int[] characterStyles = {
            0,
            128,
            64,
            256,
            32,
            0,
            64,
            0,
            0,
            64,
            32,
            0,
            128,
            0,
            0,
            128,
            0,
            0,
            4,
            12,
            8};

    // AI type per character
    private static final int[] aitype = {1, 1, 1, 1, 1,
            1, 1, 1, 1, 1,
            1, 1, 1, 1, 1,
            1, 1, 1, 1, 1,
            1};

    private static final int[] matchOpt1 = {R.string.playTo1, R.string.playTo2, R.string.playTo3, R.string.playTo4, R.string.playTo5, R.string.playTo6};
    private static final int[] matchOpt2 = {R.string.tenptpenalty1, R.string.tenptpenalty2};
    private static final int[] matchOpt3 = {R.string.overtrick1, R.string.overtrick2, R.string.overtrick3, R.string.overtrick4};
    private static final int[] matchOpt4 = {R.string.leadclub1, R.string.leadclub2};
    private static final int[] matchOpt5 = {R.string.blindnil1, R.string.blindnil2, R.string.blindnil4};
    private static final int[] matchOpt6 = {R.string.passing1, R.string.passing2, R.string.passing3, R.string.passing4, R.string.passing5};
    private static final int[] matchOpt7 = {R.string.nilPoints1, R.string.nilPoints2};
    private static final int[] matchOpt9 = {R.string.breakSpades1, R.string.breakSpades2};
    private static final int[] matchOpt10 = {R.string.bid10for200available1, R.string.bid10for200available2, R.string.bid10for200available3, R.string.bid10for200available4};
    private static final int[] matchOpt11 = {R.string.bid10for200active1, R.string.bid10for200active2};
    private static final int[] matchOpt12 = {R.string.bid10for200success1, R.string.bid10for200success2};
    private static final int[] matchOpt13 = {R.string.bid10for200penalty1, R.string.bid10for200penalty2};
    private static final int[] matchOpt14 = {R.string.nilbidallowed1, R.string.nilbidallowed2};
    private static final int[] matchOpt1_vals = {300, 500, 4, 8, 12, 16};
    private static final int[] matchOpt2_vals = {100, 0};
    private static final int[] matchOpt3_vals = {1, 0, -1, -10};
    private static final int[] matchOpt4_vals = {0, 1};
    private static final int[] matchOpt5_vals = {100, 200, 0};
    private static final int[] matchOpt6_vals = {0, 1, 2, 3, 4};
    private static final int[] matchOpt7_vals = {100, 50};
    private static final int[] matchOpt8_vals = {0, 1, 2, 3, 4};
    private static final int[] matchOpt9_vals = {0, 1};
    private static final int[] matchOpt10_vals = {0, -10000, 100, 200};
    private static final int[] matchOpt11_vals = {0, 1};
    private static final int[] matchOpt12_vals = {0, 1};
    private static final int[] matchOpt13_vals = {200, 0};
    private static final int[] matchOpt14_vals = {0, 1};

    private static final int[] jokerRuleNames = {R.string.trumps_1,
            R.string.trumps_2,
            R.string.trumps_3,
            R.string.trumps_4,
            R.string.trumps_5};

    private int m10for200active;
    private int m10for200available;
    private int m10for200penalty;
    private int m10for200success;
    private int mAggressive_int;
    private int mAggressive_int_1711;
    private boolean mAllowHandUndo;
    private boolean mAskedAboutBubbles;
    private boolean mBackIsAllowed;
    private int mBlindNil;
    private int mBreakSpades;
    private boolean mDontShowInGamePlayerInfoPopup;
    private int mEncourageNils_int;
    private int mEncourageNils_int_1711;
    private boolean mIsTournamentMode;
    private int mJokers;
    private int mLeadClub;
    private int mMatchID;
    private int mNilAllowed;
    private int mNilPoints;
    private int mOvertrickPts;
    private int mPassing;
    private int mPlayTo;
    private int mRatingMessageCounter;
    private boolean mShowBubbles;
    private boolean mShowSpeedUp;
    private SoundManager mSoundManager;
    private boolean mTapToClearTrick;
    private boolean mTapToPlay;
    private int mTenBagPenalty;
    private int mTournamentMatchID;
    private String mUserName;
    private int mVersionDialogDoneUpTo;
    private String overallScoreTableExplain;
    private Dialog dialogScore = null;
    private int mPlayerSelection_Actual[] = new int[4];
    private SpadesGridView mSpadesView = null;

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;

        if ((dialog = onCreateDialog_Base(id)) != null) {
            return dialog;
        }

        switch (id) {
            case 0:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_gameover);
                dialog.setCancelable(false);

                // Swallow the search key
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_SEARCH
                                && event.getRepeatCount() == 0) {
                            return true;
                        }
                        return false;
                    }
                });

                ((TextView) dialog.findViewById(R.id.Text1)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text2)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.UndoLastMove)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.PlayAgain)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.MainMenu)).setTypeface(mChessFont, Typeface.BOLD);

                break;

            case 1:
            case 8:
            case 9:
            case 10:
            case 11:
            case 22:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 35:
            case 39:
            case 40:
            case 45:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_prompt);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                ((TextView) dialog.findViewById(R.id.Text)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.ContinueButton)).setTypeface(mChessFont, Typeface.BOLD);
                break;
            case 2:
            case 13:
            case 16:
            case 37:
            case 43:
            case 44:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_yesno);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_SEARCH:
                                if (event.getRepeatCount() == 0) {
                                    return true;
                                }
                                break;
                        }
                        return false;
                    }
                });
                ((TextView) dialog.findViewById(R.id.Text)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.YesButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.NoButton)).setTypeface(mChessFont, Typeface.BOLD);
                break;
            case 3:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_rating);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                ((TextView) dialog.findViewById(R.id.Text)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.YesButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.NoButton)).setTypeface(mChessFont, Typeface.BOLD);
                break;
            case 4:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_playerselection);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                ((TextView) dialog.findViewById(R.id.Text)).setTypeface(mChessFont, Typeface.BOLD);
                break;
            case 5: {
                dialog = new Dialog(this, getDialogTheme());
                dialogScore = dialog;
                dialog.setContentView(R.layout.dialog_score);
                dialog.setCancelable(false);
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_SEARCH:
                                if (event.getRepeatCount() == 0) {
                                    return true;
                                }
                                break;
                        }
                        return false;
                    }
                });
                if (mSpadesView != null) {
                    ((Button) dialog.findViewById(R.id.ReportButton)).setVisibility(View.GONE);
                    ((TextView) dialog.findViewById(R.id.ClickForExplain)).setVisibility(View.VISIBLE);
                    int[] scoredata = mSpadesView.eng_getScoreTableData();
                    for (int i = 0; i < 32; i++) {
                        ((TextView) dialog.findViewById(scoreTableViews[i])).setTypeface(mChessFont, Typeface.BOLD);
                        ((TextView) dialog.findViewById(scoreTableViews[i])).setTextColor(0xff300000);

                        if (i >= 0 && i <= 5) {
                            if (scoredata[i] >= 200) {
                                ((TextView) dialog.findViewById(scoreTableViews[i])).setText("10*");
                                ((TextView) dialog.findViewById(scoreTableViews[i])).setTextColor(0xff000077);
                            } else {
                                ((TextView) dialog.findViewById(scoreTableViews[i])).setText(String.valueOf(scoredata[i]));
                                ((TextView) dialog.findViewById(scoreTableViews[i])).setTextColor(0xff000077);
                            }
                        } else if (i >= 14 && i <= 25) {
                            if (scoredata[i] == 0) {
                                ((TextView) dialog.findViewById(scoreTableViews[i])).setText("-");
                            } else {
                                ((TextView) dialog.findViewById(scoreTableViews[i])).setText(String.valueOf(scoredata[i]));
                                ((TextView) dialog.findViewById(scoreTableViews[i])).setTextColor(0xff000077);
                            }
                        } else {
                            ((TextView) dialog.findViewById(scoreTableViews[i])).setText(String.valueOf(scoredata[i]));
                            ((TextView) dialog.findViewById(scoreTableViews[i])).setTextColor(0xff000077);
                        }
                        ((TextView) dialog.findViewById(scoreTableViews[i])).setClickable(true);
                        ((TextView) dialog.findViewById(scoreTableViews[i])).setOnClickListener(mScoreTableClickListener);
                    }

                    if (dialog.findViewById(R.id.PlayTo) != null) {
                        if (matchOpt1_vals[mPlayTo] < 100) {
                            ((TextView) dialog.findViewById(R.id.PlayTo)).setText("(" + String.valueOf(mSpadesView.eng_getHandsPlayed()) + " of " + String.valueOf(matchOpt1_vals[mPlayTo]) + " hands completed)");
                        } else {
                            ((TextView) dialog.findViewById(R.id.PlayTo)).setText("(First to " + String.valueOf(matchOpt1_vals[mPlayTo]) + " Pts)");
                        }
                    }

                    if (matchOpt2_vals[mTenBagPenalty] == 0) {
                        dialog.findViewById(R.id.Text10).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.bags_total_us).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.bags_total_them).setVisibility(View.INVISIBLE);
                    } else {
                        dialog.findViewById(R.id.Text10).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.bags_total_us).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.bags_total_them).setVisibility(View.VISIBLE);
                    }

                    if (matchOpt3_vals[mOvertrickPts] == 0 && matchOpt2_vals[mTenBagPenalty] == 0) {
                        dialog.findViewById(R.id.Text04).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.bags_us).setVisibility(View.INVISIBLE);
                        dialog.findViewById(R.id.bags_them).setVisibility(View.INVISIBLE);
                    } else {
                        dialog.findViewById(R.id.Text04).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.bags_us).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.bags_them).setVisibility(View.VISIBLE);
                    }

                }


                ((TextView) dialog.findViewById(R.id.Text12)).setText(characterNames[mPlayerSelection_Actual[2]]);
                ((TextView) dialog.findViewById(R.id.Text14)).setText(characterNames[mPlayerSelection_Actual[1]]);
                ((TextView) dialog.findViewById(R.id.Text15)).setText(characterNames[mPlayerSelection_Actual[3]]);

                ((TextView) dialog.findViewById(R.id.Text01)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text02)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text03)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text04)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text05)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text06)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text07)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text08)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text09)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text10)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text11)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text12)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text13)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text14)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text15)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text16)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.ClickForExplain)).setTypeface(mChessFont, Typeface.BOLD);

                ((TextView) dialog.findViewById(R.id.ClickForExplain)).setTextColor(0xff000077);
                Animation shrinkAnim = new ScaleAnimation(0.95f, 1.0f,
                        0.95f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
                shrinkAnim.setDuration(700);
                shrinkAnim.setStartTime(0);
                shrinkAnim.setStartOffset(0);
                shrinkAnim.setFillBefore(false);
                shrinkAnim.setFillAfter(false);
                shrinkAnim.setRepeatCount(Animation.INFINITE);
                shrinkAnim.setRepeatMode(Animation.REVERSE);

                ((TextView) dialog.findViewById(R.id.ClickForExplain)).startAnimation(shrinkAnim);

                if (dialog.findViewById(R.id.PlayTo) != null) {
                    ((TextView) dialog.findViewById(R.id.PlayTo)).setTypeface(mChessFont, Typeface.BOLD);
                }
                ((TextView) dialog.findViewById(R.id.Text)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.ReportButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.ContinueButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.UndoButton)).setTypeface(mChessFont, Typeface.BOLD);
            }
            break;
            case 6:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_exitgame);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_SEARCH:
                                if (event.getRepeatCount() == 0) {
                                    return true;
                                }
                                break;
                        }
                        return false;
                    }
                });
                ((TextView) dialog.findViewById(R.id.Text)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.ResignButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.DrawButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.AbandonButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.CancelButton)).setTypeface(mChessFont, Typeface.BOLD);

                if (mIsTournamentMode) {
                    ((Button) dialog.findViewById(R.id.DrawButton)).setVisibility(View.GONE);
                    ((Button) dialog.findViewById(R.id.AbandonButton)).setVisibility(View.GONE);
                } else {
                    ((Button) dialog.findViewById(R.id.DrawButton)).setVisibility(View.VISIBLE);
                    ((Button) dialog.findViewById(R.id.AbandonButton)).setVisibility(View.VISIBLE);
                }
                break;
            case 12:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_upgrade);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                ((TextView) dialog.findViewById(R.id.Text)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.NoButton)).setTypeface(mChessFont, Typeface.BOLD);
                break;
            case 14:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_bonusdeck);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                ((TextView) dialog.findViewById(R.id.Text)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text2)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.YesButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.NoButton)).setTypeface(mChessFont, Typeface.BOLD);
                break;
            case 15:
            case 17:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_newfeature);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                ((TextView) dialog.findViewById(R.id.Text)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.ContinueButton)).setTypeface(mChessFont, Typeface.BOLD);
                break;
            case 21:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_signin);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                if (mGoogleFont == null)
                    mGoogleFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

                ((TextView) dialog.findViewById(R.id.Text)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.sign_in_button)).setTypeface(mGoogleFont, Typeface.NORMAL);
                ((Button) dialog.findViewById(R.id.NoButton)).setTypeface(mChessFont, Typeface.BOLD);
                break;
            case 23:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_yesno_speedup);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_SEARCH:
                                if (event.getRepeatCount() == 0) {
                                    return true;
                                }
                                break;
                        }
                        return false;
                    }
                });
                ((TextView) dialog.findViewById(R.id.Text1)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text2)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.YesButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.NoButton)).setTypeface(mChessFont, Typeface.BOLD);
                break;
            case 24:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_rules_hint);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                ((TextView) dialog.findViewById(R.id.Text1)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.NoButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.YesButton)).setTypeface(mChessFont, Typeface.BOLD);
                break;
            case 31:
            case 32:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_undoall);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                ((TextView) dialog.findViewById(R.id.Text)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.ChangeButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.ContinueButton)).setTypeface(mChessFont, Typeface.BOLD);
                break;
            case 33:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_speech);
                dialog.setCancelable(false);
                ((TextView) dialog.findViewById(R.id.Text1)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text2)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.NoButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.YesButton)).setTypeface(mChessFont, Typeface.BOLD);
                break;
            case 34:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_changename);
                dialog.setCancelable(false);

                ((TextView) dialog.findViewById(R.id.Text)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text2)).setTypeface(mChessFont, Typeface.BOLD);
                ((EditText) dialog.findViewById(R.id.editText1)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.AcceptButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.ResetButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.CancelButton)).setTypeface(mChessFont, Typeface.BOLD);
                break;
            case 36:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_acceptnewsettings);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                ((TextView) dialog.findViewById(R.id.Text)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.NoButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.YesButton)).setTypeface(mChessFont, Typeface.BOLD);
                break;
            case 38:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_10for200choice);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_SEARCH:
                                if (event.getRepeatCount() == 0) {
                                    return true;
                                }
                                break;
                        }
                        return false;
                    }
                });
                ((TextView) dialog.findViewById(R.id.Text)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.YesButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.NoButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.CancelButton)).setTypeface(mChessFont, Typeface.BOLD);
                break;
            case 41:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_tournament_matchup);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                ((TextView) dialog.findViewById(R.id.Text)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Text2)).setTypeface(mChessFont, Typeface.BOLD);

                ((TextView) dialog.findViewById(R.id.TextViewTitle01)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.PlayButton)).setTypeface(mChessFont, Typeface.BOLD);

                ((TextView) dialog.findViewById(R.id.Name1_1)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Name1_2)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Name2_1)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Name2_2)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.ScoreTitle)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Score1)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Score2)).setTypeface(mChessFont, Typeface.BOLD);

                break;
            case 42:
                dialog = new Dialog(this, getDialogTheme());
                dialog.setContentView(R.layout.dialog_player_info_ingame);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                ((TextView) dialog.findViewById(R.id.Description)).setTypeface(mChessFont, Typeface.BOLD);
                ((TextView) dialog.findViewById(R.id.Wins)).setTypeface(mChessFont, Typeface.BOLD);
                ((Button) dialog.findViewById(R.id.PlayButton)).setTypeface(mChessFont, Typeface.BOLD);
                ((CheckBox) dialog.findViewById(R.id.CheckBox1)).setTypeface(mChessFont, Typeface.BOLD);
                break;
            default:
                break;
        }

        switch (id) {
            case 0: {
                int state = mSpadesView.getGameOverState();

                if (mIsTournamentMode) {
                    ((Button) dialog.findViewById(R.id.MainMenu)).setText(R.string.continue_message);
                } else {
                    ((Button) dialog.findViewById(R.id.MainMenu)).setText(R.string.main_menu);
                }

                switch (state) {
                    case 6:
                        ((TextView) dialog.findViewById(R.id.Text1)).setText("You & " + getString(characterNames[mPlayerSelection_Actual[2]]) + " win!");
                        break;
                    case 7:
                        ((TextView) dialog.findViewById(R.id.Text1)).setText(getString(characterNames[mPlayerSelection_Actual[1]]) + " & " + getString(characterNames[mPlayerSelection_Actual[3]]) + " win!");
                        break;
                    case 8:
                        ((TextView) dialog.findViewById(R.id.Text1)).setText(R.string.draw);
                        break;
                }

                mSpadesView.mScoreData = mSpadesView.eng_getScoreData();
                if (mSpadesView.mScoreData != null) {
                    ((TextView) dialog.findViewById(R.id.Text2)).setText(String.valueOf(mSpadesView.mScoreData[8]) + " vs " + String.valueOf(mSpadesView.mScoreData[9]));
                }

                ((Button) dialog.findViewById(R.id.MainMenu)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        processStatsAtEndOfGame(false, false, false);
                        mBackIsAllowed = true;
                        changeCurrentStage_Request(-1, false);
                        removeDialog(id);
                    }
                });

                ((Button) dialog.findViewById(R.id.UndoLastMove)).setVisibility((mSpadesView.eng_getCurrentMoveInHistory() > 0 && !mIsTournamentMode) ? View.VISIBLE : View.GONE);
                ((Button) dialog.findViewById(R.id.UndoLastMove)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        mSpadesView.rewindSingleMove(false);
                        mSpadesView.refreshBoardState(false);
                        processNextGameStage();
                        removeDialog(id);
                    }
                });

                if (mIsTournamentMode) {
                    ((Button) dialog.findViewById(R.id.PlayAgain)).setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (dialog.findViewById(R.id.PlayAgain)).getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    (dialog.findViewById(R.id.PlayAgain)).setLayoutParams(params);
                    ((Button) dialog.findViewById(R.id.PlayAgain)).setText(R.string.back);
                } else {
                    ((Button) dialog.findViewById(R.id.PlayAgain)).setVisibility(View.VISIBLE);
                }

                ((Button) dialog.findViewById(R.id.PlayAgain)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        processStatsAtEndOfGame(false, false, true);
                        randomiseRandomPlayers();
                        updatePlayerGameFacesAndNames();
                        updateFaceManager(false);

                        int[] diffs = {25, characterDifficulties[mPlayerSelection_Actual[1]], characterDifficulties[mPlayerSelection_Actual[2]], characterDifficulties[mPlayerSelection_Actual[3]]};
                        int[] styles = {0, characterStyles[mPlayerSelection_Actual[1]], characterStyles[mPlayerSelection_Actual[2]], characterStyles[mPlayerSelection_Actual[3]]};
                        int[] script = {0, aitype[mPlayerSelection_Actual[1]], aitype[mPlayerSelection_Actual[2]], aitype[mPlayerSelection_Actual[3]]};
                        mSpadesView.setUpNewMatch(0, diffs, styles, script,
                                matchOpt1_vals[mPlayTo],
                                matchOpt2_vals[mTenBagPenalty],
                                matchOpt3_vals[mOvertrickPts],
                                matchOpt4_vals[mLeadClub],
                                matchOpt5_vals[mBlindNil],
                                matchOpt6_vals[mPassing],
                                matchOpt7_vals[mNilPoints],
                                matchOpt8_vals[mJokers],
                                matchOpt9_vals[mBreakSpades],
                                matchOpt10_vals[m10for200available],
                                matchOpt11_vals[m10for200active],
                                matchOpt12_vals[m10for200success],
                                matchOpt13_vals[m10for200penalty],
                                matchOpt14_vals[mNilAllowed]);

                        mMatchID = mSpadesView.m_seed;
                        mSpadesView.refreshBoardState(false);

                        processNextGameStage();
                        removeDialog(id);
                    }
                });
                break;
            }
            case 1:
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.recommend_warning));
                ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        Intent i = new Intent(Intent.ACTION_SEND);
                        String subject = getString(R.string.mail_subject);
                        i.putExtra(Intent.EXTRA_SUBJECT, subject);
                        String body = getString(R.string.mail_body);
                        i.putExtra(Intent.EXTRA_TEXT, body);
                        i.setType("text/plain");
                        startActivity(Intent.createChooser(i, getString(R.string.mail_prompt)));
                        removeDialog(id);
                    }
                });
                break;
            case 2:
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.splat_confirm));

                ((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        mBackIsAllowed = true;
                        changeCurrentStage_Request(-1, false);
                        removeDialog(id);
                    }
                });

                ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        removeDialog(id);
                    }
                });
                break;
            case 3:
                ((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id=uk.co.zalnovik.spadesfree"));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(i);
                        } catch (Exception e) {
                        }
                        // Don't ask for a rating again
                        mRatingMessageCounter = 100000;
                        removeDialog(id);
                    }
                });

                ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        removeDialog(id);
                    }
                });
                break;
            case 5: {

                ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);

                        if (mSpadesView != null) {
                            if (mSpadesView.isGameOver()) {

                                if (mShowBubbles) {
                                    updateFacesAndBubbles();

                                    mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(992), (mShowBubbles) ? 2700L : 50L);
                                } else {
                                    showDialog(0);
                                }
                            } else {

                                // issue the last bid tracking info at game level
                                sendBidSuccessTrackingData("_ALL");
                                int wc = mStatsPerLevel[9].mWins;
                                int tc = mStatsPerLevel[9].mDraws + mStatsPerLevel[9].mLosses + mStatsPerLevel[9].mWins;
                                if (tc >= 10 && ((wc * 100) / tc) >= 50) {
                                    sendBidSuccessTrackingData("_BEST");
                                }
                                attemptShowInterstitial(false, false, true, 4);
                                processNextGameStage();
                            }
                        }
                    }
                });

                ((Button) dialog.findViewById(R.id.UndoButton)).setOnClickListener(new Button.OnClickListener() {

                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        mSpadesView.rewindSingleMove(false);
                        mSpadesView.refreshBoardState(false);
                        processNextGameStage();
                        removeDialog(id);
                    }

                });

                ((Button) dialog.findViewById(R.id.ReportButton)).setOnClickListener(new Button.OnClickListener() {

                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        if (isThereAFutureHandInTheHistory()) {

                            showDialog(45);
                        } else {
                            Intent msg = new Intent(android.content.Intent.ACTION_SENDTO);
                            msg.setData(Uri.parse("mailto:"));
                            String gameString = getGameString();
                            msg.putExtra(Intent.EXTRA_TEXT, gameString);
                            msg.putExtra(Intent.EXTRA_EMAIL, new String[]{"playreports@studio.example"});
                            msg.putExtra(Intent.EXTRA_SUBJECT, "Spades play report");
                            startActivity(Intent.createChooser(msg, "Send email..."));
                        }
                    }

                });

            }
            break;
            case 6: {
                ((Button) dialog.findViewById(R.id.ResignButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        mBackIsAllowed = true;
                        processStatsAtEndOfGame(true, false, false);
                        changeCurrentStage_Request(-1, false);
                        removeDialog(id);
                    }
                });

                ((Button) dialog.findViewById(R.id.DrawButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        mBackIsAllowed = true;
                        processStatsAtEndOfGame(false, true, false);
                        changeCurrentStage_Request(-1, false);
                        removeDialog(id);
                    }
                });

                ((Button) dialog.findViewById(R.id.AbandonButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        mBackIsAllowed = true;
                        attemptShowInterstitial(true, false, false, 1);

                        changeCurrentStage_Request(-1, false);
                        removeDialog(id);
                    }
                });

                ((Button) dialog.findViewById(R.id.CancelButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        removeDialog(id);
                    }
                });
                break;
            }
            case 8:
            case 9:
            case 10:
            case 11:
                if (id == 8) {
                    ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.welcome1));
                } else if (id == 9) {
                    if (mTapToPlay) {
                        ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.welcome2));
                    } else {
                        ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.welcome2_alt));
                    }
                } else if (id == 10) {
                    ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.welcome3));
                } else {
                    ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.welcome4));
                }
                ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        removeDialog(id);
                    }
                });
                break;
            case 12: {
                ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }

                });
                break;
            }
            case 13:
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.reset_question));

                ((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        for (int i = 0; i < 14; i++)
                            mStatsPerLevel[i] = new StatsForLevel();
                        for (int i = 0; i < 21; i++)
                            mStatsPerCharacter[i] = new StatsForCharacter();

                        deleteFile("spades-saverecords.save");

                        if (mAppState == 9) {
                            refreshStatsScreen();
                        }
                        saveEverything(true);
                        removeDialog(id);
                    }
                });

                ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        removeDialog(id);
                    }
                });
                break;
            case 14: {


                ((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id=uk.co.zalnovik.heartsfree"));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(i);
                        } catch (Exception e) {
                        }
                        removeDialog(id);
                    }
                });

                ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }

                });
                break;
            }
            case 15: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.new_feature_intro));

                ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        mVersionDialogDoneUpTo = 25;
                        removeDialog(id);
                    }

                });
                break;
            }
            case 16: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.reset_rules_question));
                ((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        mPlayTo = 1;
                        mTenBagPenalty = 0; //1 = none, 0 = standard
                        mOvertrickPts = 0;
                        mLeadClub = 0;
                        mBlindNil = 0;
                        mPassing = 0;
                        mNilPoints = 0;
                        mBreakSpades = 0;
                        mJokers = 0;
                        m10for200available = 0;
                        m10for200active = 0;
                        m10for200success = 0;
                        m10for200penalty = 0;
                        mNilAllowed = 1;

                        ((Button) findViewById(R.id.MatchOpt1)).setText(matchOpt1[mPlayTo]);
                        ((Button) findViewById(R.id.MatchOpt2)).setText(matchOpt2[mTenBagPenalty]);
                        ((Button) findViewById(R.id.MatchOpt3)).setText(matchOpt3[mOvertrickPts]);
                        ((Button) findViewById(R.id.MatchOpt4)).setText(matchOpt4[mLeadClub]);
                        ((Button) findViewById(R.id.MatchOpt5)).setText(matchOpt5[mBlindNil]);
                        ((Button) findViewById(R.id.MatchOpt6)).setText(matchOpt6[mPassing]);
                        ((Button) findViewById(R.id.MatchOpt7)).setText(matchOpt7[mNilPoints]);
                        ((Button) findViewById(R.id.MatchOpt9)).setText(matchOpt9[mBreakSpades]);
                        ((Button) findViewById(R.id.MatchOpt10)).setText(matchOpt10[m10for200available]);
                        ((Button) findViewById(R.id.MatchOpt11)).setText(matchOpt11[m10for200active]);
                        ((Button) findViewById(R.id.MatchOpt12)).setText(matchOpt12[m10for200success]);
                        ((Button) findViewById(R.id.MatchOpt13)).setText(matchOpt13[m10for200penalty]);
                        ((Button) findViewById(R.id.MatchOpt14)).setText(matchOpt14[mNilAllowed]);

                        updateRulesButtons();

                        ((ImageButton) findViewById(R.id.MatchOpt8)).setImageResource(trumpsButtons[mJokers]);
                        ((TextView) findViewById(R.id.MatchOpt8_Title)).setText(getString(R.string.trumps) + " " + getString(jokerRuleNames[mJokers]));

                        removeDialog(id);
                    }
                });

                ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });
                break;
            }
            case 17: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.corrupt_file));

                ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        removeDialog(id);
                    }

                });
                break;
            }
            case 21: {
                dialog.findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        beginUserInitiatedSignIn();
                        removeDialog(id);
                    }
                });

                ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        removeDialog(id);
                    }
                });
                break;
            }
            case 22: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.trumps) + " " + getString(jokerRuleNames[mJokers]) + "\n\n" + getString(trumpsExplain[mJokers]) + getString(R.string.trumps_extra));
                ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });
                break;
            }
            case 23: {

                ((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        mTapToPlay = false;
                        mTapToClearTrick = false;

                        if (mSpadesView != null) {
                            mSpadesView.m_tapToPlay = false;
                            mSpadesView.m_tapToClearTrick = false;
                        }
                        mShowSpeedUp = false;
                        removeDialog(id);

                        if (mSpadesView != null) {
                            mSpadesView.refreshBoardState(false);
                        }

                        processNextGameStage();
                    }
                });

                ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        mShowSpeedUp = false;
                        removeDialog(id);

                        if (mSpadesView != null) {
                            mSpadesView.refreshBoardState(false);
                        }
                    }
                });
                break;
            }
            case 24: {

                ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);

                        if (mAppState == 3) {
                            randomiseRandomPlayers();
                            mIsTournamentMode = false;
                            mTournamentMatchID = -1;
                            changeCurrentStage_Request(7, false);
                        }
                    }
                });

                ((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        removeDialog(id);

                        if (mAppState == 3) {
                            changeCurrentStage_Request(8, false);
                        }
                    }
                });
                break;
            }
            case 25: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.difficulty_explain));
                ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });
                break;
            }
            case 26: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(overallScoreTableExplain);
                ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });
                break;
            }
            case 27: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.pro_mode_explain));
                ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });
                break;
            }
            case 28: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.speed_play_explain));
                ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });
                break;
            }
            case 29: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.aggressive_explain));
                ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });
                break;
            }
            case 30: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.voids_explain));
                ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });
                break;
            }
            case 31:
            case 32: {
                if (id == 32)
                    ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.allowundo_all));
                else
                    ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.allowundo_blindnil));

                ((Button) dialog.findViewById(R.id.ChangeButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        mAllowHandUndo = true;
                        mSpadesView.m_undoHandAllowed = true;
                        mSpadesView.updateUndoAndMenuButtons(false);

                        removeDialog(id);
                    }
                });

                ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });
                break;
            }
            case 33: {

                ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        removeDialog(id);
                        mShowBubbles = false;
                        mAskedAboutBubbles = true;
                        trackerSend("Event", "Speech Bubbles Popup", "off", 0);
                    }
                });

                ((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        removeDialog(id);
                        mShowBubbles = true;
                        mAskedAboutBubbles = true;
                        trackerSend("Event", "Speech Bubbles Popup", "on", 1);

                        if (mShowBubbles)
                            forceGreetingBubble();
                    }
                });

                break;
            }
            case 34: {
                final Dialog thisDialog = dialog;

                ((Button) dialog.findViewById(R.id.AcceptButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        Editable m = ((EditText) thisDialog.findViewById(R.id.editText1)).getText();
                        mUserName = m.toString();

                        if ((TextView) findViewById(R.id.p1_name) != null)
                            ((TextView) findViewById(R.id.p1_name)).setText(mUserName);

                        mSoundManager.playSound(0, 0);
                        removeDialog(id);
                    }
                });

                ((Button) dialog.findViewById(R.id.ResetButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mUserName = "You";
                        ((TextView) findViewById(R.id.p1_name)).setText(mUserName);

                        mSoundManager.playSound(0, 0);
                        removeDialog(id);
                    }
                });


                ((Button) dialog.findViewById(R.id.CancelButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);
                        removeDialog(id);
                    }
                });
                break;
            }
            case 35: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.encouragenils_explain));
                ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });
                break;
            }
            case 36: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.new_settings));

                ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                        mAggressive_int_1711 = mAggressive_int;
                        mEncourageNils_int_1711 = mEncourageNils_int;

                        if (mSpadesView != null) {
                            mSpadesView.m_aggressive = mAggressive_int_1711;
                            mSpadesView.m_encourageNils = mEncourageNils_int_1711;
                        }
                    }
                });

                ((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });

                break;
            }
            case 37: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.confirm_10for200));
                ((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                        mSpadesView.play10for200BidMove();
                    }
                });

                ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });
                break;
            }
            case 38: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.choice_10for200_1) + " " + String.valueOf(mSpadesView.mChosenBid) + " " + getString(R.string.choice_10for200_2));
                ((Button) dialog.findViewById(R.id.NoButton)).setText(getString(R.string.choice_10for200_no_1) + " " + String.valueOf(mSpadesView.mChosenBid) + " " + getString(R.string.choice_10for200_no_2));

                ((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                        mSpadesView.play10for200BidMove();
                    }
                });

                ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                        mSpadesView.playBidMove(mSpadesView.mChosenBid);
                    }
                });

                ((Button) dialog.findViewById(R.id.CancelButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });
                break;
            }
            case 39: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.nil_bids_not_allowed));
                ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });
                break;
            }
            case 40: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.tournament_intro));
                ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });
                break;
            }
            case 43: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.quit_tournament_question));
                ((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        mTournamentTable = null;
                        mIsTournamentMode = false;
                        mTournamentMatchID = -1;

                        changeCurrentStage_Request(-1, false);

                        removeDialog(id);
                    }
                });

                ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });
                break;
            }
            case 44: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.confirm_dontshowpopup));
                ((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mDontShowInGamePlayerInfoPopup = true;

                        (findViewById(R.id.p2)).setClickable(false);
                        (findViewById(R.id.p3)).setClickable(false);
                        (findViewById(R.id.p4)).setClickable(false);

                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });

                ((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });
                break;
            }
            case 45: {
                ((TextView) dialog.findViewById(R.id.Text)).setText(getString(R.string.cant_create_report));
                ((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        mSoundManager.playSound(0, 0);

                        removeDialog(id);
                    }
                });
                break;
            }
            default:
                break;
        }

        return dialog;
    }
}
