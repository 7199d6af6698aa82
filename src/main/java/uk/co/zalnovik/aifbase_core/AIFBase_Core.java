/*
 * Provides the shared base for a game Activity: subclasses supply stats storage, dialog styling,
 * opponents and store details through abstract and overridable hooks, and this class runs startup,
 * dialogs, permissions, file import and export, and the rating prompt. onCreate creates
 * mActivityHandler with this class as its callback. AfterOnCreate then unlocks paid builds, checks
 * the package key, requests an in-app review object and builds the sorted opponent list. Delayed
 * messages on the handler drive the please-wait label, the rating prompt and the new-name popup,
 * and onDestroy clears them. Stats live in a main file plus a backup_ copy, and their success
 * flags persist through loadSettings_Base and saveSettings_Base.
 */
package uk.co.zalnovik.aifbase_core;

import U.b_2;
import U.c_2;
import U.d_2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.OpenableColumns;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.zalnovik.basegameutils.GooglePlusGameActivity;
import uk.co.zalnovik.fireballUI.HelperAPIs;

/**
 * Handles Activity Base Functions
 * 
 */
public abstract class AIFBase_Core extends GooglePlusGameActivity implements Handler.Callback {
	protected final static boolean AIF_VERBOSE_LOGGING = false;
	/**
	 * Constant false, so isInDebugMode depends only on the subclass's
	 * isDebugBuild_DoNotUseOutsideOfDefinition.
	 */
	protected final static boolean DEBUG_MODE_OVERRIDE = false;
	private static final String AIF_FOLDER = "Game Stats";
	
	/**
	 * Request codes passed to ActivityCompat.requestPermissions and matched again in
	 * onRequestPermissionsResult, getPermissionExplanation and getPermissionMissingText; the four
	 * storage codes share the same texts.
	 */
	protected static final int MY_PERMISSIONS_REQUEST_LOAD_STATS = 402;
	protected static final int MY_PERMISSIONS_REQUEST_LOAD_MATCH = 404;
	protected static final int MY_PERMISSIONS_REQUEST_SAVE_STATS = 401;
	protected static final int MY_PERMISSIONS_REQUEST_SAVE_MATCH = 403;
	protected static final int MY_PERMISSIONS_REQUEST_NOTIFICATIONS = 800;
	/**
	 * Dialog ids for showDialog, built in onCreateDialog_Base; each dialog removes itself after
	 * use, so the next showDialog builds it again with current text.
	 */
	protected static final int BASE_DIALOG_EXPLAIN_PERMISSION = 705;
	protected static final int BASE_DIALOG_RESTORE_STATS_QUESTION = 706;
	protected static final int BASE_DIALOG_PERMISSION_MISSING = 708;
	/**
	 * 365 days in milliseconds, 31,536,000,000; the 365L makes the product long, because the same
	 * product in int arithmetic would pass the int limit of about 2.1 billion.
	 */
	private static final long ONE_YEAR_MILLIS = 365L * 24 * 60 * 60 * 1000;
	/**
	 * Set once the explanation dialog's Continue button has been pressed; from then on
	 * checkPermission requests directly unless the system wants a rationale, and
	 * checkUserClicked_DoNotAskAgain depends on it.
	 */
	protected boolean mShownPermissionExplainFirstTime;
	/**
	 * The permission and request code remembered for the explanation and missing-permission
	 * dialogs, whose buttons read them after the dialog is shown; both persist in the settings.
	 */
	protected String mPreviousPermission;
	protected int mPreviousPermissionIDExplained;
	protected static final int BASE_DIALOG_RATING = 710;
	protected static final int BASE_DIALOG_XMAS = 702;
	protected static final int BASE_DIALOG_XMAS_REVERT = 703;
	protected static final int BASE_DIALOG_XMAS_BASIC = 704;
	protected static final int BASE_DIALOG_STATS_LOAD_ERROR = 716;
	protected static final int BASE_DIALOG_STATS_NEW_SYSTEM_EXPLAIN = 717;
	protected static final int BASE_DIALOG_STATS_LOAD_CONFIRM = 718;
	protected static final int BASE_DIALOG_ERROR_MESSAGE = 719;
	protected static final int BASE_DIALOG_WRONG_FILE_TYPE = 720;
	protected static final int BASE_DIALOG_NEW_NAME = 721;
	protected static final int BASE_DIALOG_SAMSUNG_DIALOG_BUG = 722;
	protected static final int BASE_DIALOG_DEBUG_MODE = 723;
	protected static final int BASE_DIALOG_MULTIPLAYER_NOTIFICATION_EXPLAIN = 724;
	protected static final int BASE_DIALOG_WRONG_FILE_TYPE_IMPORT = 725;
	/**
	 * Call counts at which the rating prompt is due; testShowRatingDialog multiplies each by 1, 2
	 * or 3 depending on the package name and tests for exact equality.
	 */
	private static final int ratingMessageThresholds_Free[] = {2, 6, 15, 30, 60, 120, 240};
	private static final int ratingMessageThresholds_Paid[] = {3, 10, 25, 50, 100, 200, 400};
	/**
	 * Request codes for the document picker intents, matched in onActivityResult.
	 */
	protected static final int LOAD_STATS_FILE = 7002;
	protected static final int SAVE_STATS_FILE = 7001;
	protected static final int SAVE_OTHER_FILE = 7003;
	protected static final int LOAD_OTHER_FILE = 7004;
	protected boolean mFestiveMode;
	protected boolean mFestiveMode_DontAsk;
	protected boolean mFestiveMode_Basic_Done;
	protected boolean mRevertPopupDone;
	protected boolean mFestiveMode_Accepted;
	protected boolean mNewStatsSystemExplainDone;
	protected boolean mNeedToShowNewNamePopup;
	protected boolean mForceFloatingDialogsOff;
	protected boolean mForceFloatingDialogsOn;
	protected String mEngineVersion = null;
	protected int mTotalCrossPromAds = 12;
	protected int[] crossPromButtons;
	protected int[] crossPromText;
	protected int[] crossPromTick;
	protected int[] crossPromSlots;
	/**
	 * Built once by progress_BuildListOfOpponents and sorted by ascending difficulty, so after
	 * sorting an opponent's array index no longer equals its mId; look opponents up with
	 * getOpponent.
	 */
	protected AIFBase_Core_Opponent[] mOpponentList = null;
	/**
	 * Start values below and above any expected difficulty, so the first opponent read sets both;
	 * afterwards they hold the largest and smallest difficulty in the list.
	 */
	protected int mMaxOpponentDifficulty = -1;
	protected int mMinOpponentDifficulty = 200000;
	/**
	 * Only ever set to true, by setIsChristmasPeriod.
	 */
	protected boolean isChristmasPeriod = false;
	protected int mRevertTo1;
	protected int mRevertTo2;
	protected int mRevertTo3;
	protected int mRevertTo4;
	protected static final String STATS_FILE_EXTENSION = ".stats";
	/**
	 * Save error codes sit in separate hex digits so saveStats_withBackup can OR the main and
	 * backup results into one code; a good main save with a missing backup gives 0x1000, shown as
	 * 4096.
	 */
	protected static final int SAVE_ERROR_FILE_NOT_FOUND1 = 0x10;
	protected static final int SAVE_ERROR_FILE_NOT_FOUND2 = 0x1000;
	protected static final int SAVE_ERROR_FILE_READ_ERROR1 = 0x100;
	protected static final int SAVE_ERROR_FILE_READ_ERROR2 = 0x10000;
	/**
	 * Load error codes are ORed in loadStats_withBackup and shown in decimal; a missing main file
	 * plus a missing backup gives 0x1000010 | 0x1001000 = 0x1001010, shown as 16781328.
	 */
	protected static final int LOAD_ERROR_SAVE_NOT_OK = 0x1000001;
	protected static final int LOAD_ERROR_FILE_NOT_FOUND1 = 0x1000010;
	protected static final int LOAD_ERROR_FILE_NOT_FOUND2 = 0x1001000;
	protected static final int LOAD_ERROR_FILE_READ_ERROR1 = 0x1000100;
	protected static final int LOAD_ERROR_FILE_READ_ERROR2 = android.R.attr.theme;
	/**
	 * Counts calls to testShowRatingDialog across runs; the rating dialog's Yes button sets it to
	 * 100000, above every threshold times three, so the prompt never comes due again.
	 */
	protected int mRatingMessageCounterBase;
	/**
	 * One slot per entry of the oppIDs array given to progress_AssessOpponentChange, holding the
	 * suggested replacement id or -1 for no change.
	 */
	public int progress_mSuggestedOpponentChanges[] = null;
	protected Bitmap mCustomBackground = null;
	protected Uri mCustomBackgroundPath;
	protected Uri mRevert_CustomBackgroundPath;
	protected Uri mRevert_Path2;
	public boolean mGooglePlayStoreInstalled = false;
	/**
	 * Activity passed to the permission helpers and returned by GetMainActivityContext; it must
	 * refer to a live Activity before checkPermission and the related methods run.
	 */
	protected Activity mActivityContext;
	public String mDeviceLanguage;

	/**
	 * Id of the please-wait label that LockGame creates; -1 until the label exists, which is how
	 * LockGame builds it only once.
	 */
	private int mPleaseWait_ID = -1;

	/**
	 * Message what values for mActivityHandler, dispatched in handleMessage.
	 */
	protected static final int MESSAGE_SHOW_BASE_RATING_POPUP = 806;
	protected static final int MESSAGE_SHOW_NEW_NAME_POPUP = 807;
	protected static final int MESSAGE_UPDATE_WAIT_TEXT = 808;
	protected static final int MESSAGE_CONTINUE_NO_ADS = 809;
	protected static final int MESSAGE_TEST_GP_AGE_DELAY = 810;

	/**
	 * Delays in milliseconds: the wait text changes 4000 ms after TriggerWaitTextChangeTimer and
	 * house ads start 6000 ms after that, 10 seconds in all, unless UnlockGame cancels both first.
	 */
	protected static final int WAIT_TIME_MESSAGE_CHANGE = 4000;
	protected static final int WAIT_TIME_CONTINUE_NO_ADS = 6000;

	/**
	 * Bound to the main looper and used only for the age-check timeout that CheckAgeSignals posts.
	 */
	Handler gp_age_handler = new Handler(Looper.getMainLooper());
	/**
	 * Flipped by the timeout so the fallback reports at most once per Activity instance; nothing
	 * resets it.
	 */
	final AtomicBoolean gp_age_completed = new AtomicBoolean(false);
	// Falls back to finishing the startup task if the age check never answers
	Runnable gp_age_timeout = () -> {
		// compareAndSet lets only the first run through; the age-check listeners cancel this
		// callback instead of setting the flag.
		if (gp_age_completed.compareAndSet(false, true)) {
			logDebugOnly_i("GAMELOG_TRACK", "Google CheckAgeSignals: Timed out \u2014 fallback");
			startupTaskDone(2);
		}
	};
	/**
	 * Result of the last age check, saved and restored with the other base settings.
	 */
	protected boolean mAgeSignals_UseRestrictedAds = false;
	/**
	 * Time of the last age check that ended in a known status; 0 means never, which forces a
	 * check.
	 */
	private long mAgeSignals_LastSuccessfulCheck = 0;
	private String mAgeSignals_mInstallID = null;
	private int mAmazonTestCase = 0;

	protected ReviewManager mReviewManager = null;
	protected ReviewInfo mReviewInfo = null;

	public int GetRunCounter_GPG() {
		return GetRunCounter();
	}

	public abstract int GetRunCounter();

	protected abstract boolean areThereExistingInternalStatsLogged();

	protected abstract boolean attemptInternalStatsLoad();

	/**
	 * Receives the user's answer from the restore-stats question dialog, just before
	 * ShowGDPRorResumeApp runs.
	 */
	protected abstract void responseToRestoreOldStats(boolean restoreOldStats);

	protected abstract String Get_PublicKey_PaidVersion();

	protected abstract byte[] Get_Salt();

	public abstract boolean IsVersionPaid();

	public abstract void ShowActionBar(boolean forceShow);

	public abstract void HideActionBar(boolean forceHide);

	public abstract View.OnClickListener getOnClickListener();

	public abstract void BannerAdLoaded_Specific();

	/**
	 * Background drawable for every base dialog's RootView, and for the festive dialogs through
	 * GetDialogBackgroundXmas unless that is overridden.
	 */
	public abstract int GetDialogBackground();

	/**
	 * May return null, in which case the base dialogs that check for it keep their layout
	 * typeface.
	 */
	public abstract Typeface GetFont();

	public abstract int GetDialogStyle();

	/**
	 * Runs after the festive and revert dialogs close; empty here.
	 */
	public void PostCloseXmasDialog() {

	}

	public abstract void PlayButtonSFX();

	public abstract boolean Get_ScreenTransitions();

	public abstract String Get_AppName();

	/**
	 * onCreateDialog_Base asks for indexes 0 to 3 to fill the new-name message.
	 */
	public abstract String Get_AppName_OldAndNew(int index);

	public abstract boolean isDebugBuild_DoNotUseOutsideOfDefinition();

	protected abstract String getRateMeText();

	/**
	 * True for a debug build of the subclass; DEBUG_MODE_OVERRIDE is fixed at false.
	 */
	public boolean isInDebugMode() {

		return isDebugBuild_DoNotUseOutsideOfDefinition() || DEBUG_MODE_OVERRIDE;
	}

	/**
	 * Verbose logging follows debug mode exactly, so logDebugOnly_i, _v and _w print only in debug
	 * builds.
	 */
	public boolean isInVerboseLoggingMode() {

		return isInDebugMode();
	}

	public boolean IsAmazonUnderground() {
		return false;
	}
	protected boolean mOrientationChange = false;

	protected String mVersionName = null;
	/**
	 * Must equal the key that initGoogleServices derives from the package name, or the Activity
	 * finishes.
	 */
	public abstract long GetPKID();

	/**
	 * Starts locked; UnlockGame clears it, and the free build's wait-text messages act only while
	 * it is true.
	 */
	protected boolean mGameLocked = true;
	/**
	 * Container for the please-wait label; returning null turns the label off in LockGame and
	 * UnlockGame.
	 */
	public abstract ViewGroup Get_LayoutForPleaseWait();

	public abstract int Get_ColourForPleaseWait();

	public abstract float Get_TextSizeForPleaseWait();

	/**
	 * Called by the festive dialog buttons once they close; empty here.
	 */
	public void leaveIntroScreen(boolean askXMas) {

	}

	protected Random mRandy = new Random();
	protected String mErrorText = null;
	protected String mErrorCode = null;
	public AIFBase_Core() {

		super();

	}

	public AIFBase_Core(int something) {

		super(something);

	}
	public int GetDialogImageXmas() {
		return 0;
	}

	public int GetDialogImageXmas_Settings() {
		return 0;
	}

	/**
	 * Copies in 1 KB chunks until read returns 0 or -1; both streams are opened here and closed by
	 * try-with-resources even when a read or write throws.
	 */
	public static void copyFile(File source, File destination) throws IOException {

		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
			byte[] buf = new byte[1024];
			int length;
			while ((length = in.read(buf)) > 0) {
				out.write(buf, 0, length);
			}
		}

	}
	
	/**
	 * Closes only the input it opens; the caller keeps destination and must close it.
	 */
	public static void copyFile(File source, OutputStream destination) throws IOException {

		try (InputStream in = new FileInputStream(source)) {
			byte[] buf = new byte[1024];
			int length;
			while ((length = in.read(buf)) > 0) {
				destination.write(buf, 0, length);
			}
		}

	}
	
	/**
	 * Closes only the output file it opens; source stays open for the caller.
	 */
	public static void copyFile(InputStream source, File destination) throws IOException {

		try (OutputStream out = new FileOutputStream(destination)) {
			byte[] buf = new byte[1024];
			int length;
			while ((length = source.read(buf)) > 0) {
				out.write(buf, 0, length);
			}
		}

	}

	/**
	 * Maps the EXIF orientation tag to a rotation in degrees; a missing tag, a flipped or
	 * transposed orientation, a bad number and any read error all give 0.
	 */
	public static int getExifRotation(String imgPath) {
		try {
			ExifInterface exif = new ExifInterface(imgPath);
			String rotationAmount = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			if (!TextUtils.isEmpty(rotationAmount)) {
				int rotationParam = Integer.parseInt(rotationAmount);
				switch (rotationParam) {
					case ExifInterface.ORIENTATION_NORMAL:
						return 0;
					case ExifInterface.ORIENTATION_ROTATE_90:
						return 90;
					case ExifInterface.ORIENTATION_ROTATE_180:
						return 180;
					case ExifInterface.ORIENTATION_ROTATE_270:
						return 270;
					default:
						return 0;
				}
			} else {
				return 0;
			}
		} catch (Exception ex) {
			return 0;
		}
	}

	/**
	 * Last-modified time that getFileName reads from the provider's last_modified column; 0 when
	 * unknown.
	 */
	private long lastModifiedFromImport = 0;
	/**
	 * Suffix the imported file name must end with; set by startImportFileIntent and checked in
	 * onActivityResult.
	 */
	public String mFilePickerExtension = null;

	/**
	 * Opens the system save-document picker with a suggested name; the result arrives in
	 * onActivityResult as SAVE_OTHER_FILE.
	 */
	public void startExportFileIntent(String fileName) {
		// request a file to save to
		Intent intentFileExport = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intentFileExport.addCategory(Intent.CATEGORY_OPENABLE);

		// Any MIME type is accepted, so the file type is checked by name once the picker returns.
		intentFileExport.setType("*/*");
		intentFileExport.putExtra(Intent.EXTRA_TITLE, fileName);
		safedk_ComponentActivity_startActivityForResult(this, intentFileExport, SAVE_OTHER_FILE);
	}

	/**
	 * Opens the document picker for any type; the chosen name must end with extention or
	 * onActivityResult shows the wrong-type import dialog.
	 */
	public void startImportFileIntent(String extention) {
		mFilePickerExtension = extention;
		// request a file to open
		Intent intentFileImport = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intentFileImport.addCategory(Intent.CATEGORY_OPENABLE);

		intentFileImport.setType("*/*");
		safedk_ComponentActivity_startActivityForResult(this, intentFileImport, LOAD_OTHER_FILE);
	}

	/**
	 * Suggests the app title plus .stats, because onActivityResult only saves to a name that
	 * contains that extension.
	 */
	public void startExportStatsIntent() {
		String title = Get_AppTitle();
		Intent intentFileExport = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intentFileExport.addCategory(Intent.CATEGORY_OPENABLE);

		intentFileExport.setType("*/*");
		intentFileExport.putExtra(Intent.EXTRA_TITLE, title + STATS_FILE_EXTENSION);
		safedk_ComponentActivity_startActivityForResult(this, intentFileExport, SAVE_STATS_FILE);
	}

	/**
	 * The result arrives as LOAD_STATS_FILE and is accepted only if its name contains .stats.
	 */
	public void startImportStatsIntent() {
		String title = Get_AppTitle();
		Intent intentFileImport = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intentFileImport.addCategory(Intent.CATEGORY_OPENABLE);

		intentFileImport.setType("*/*");
		intentFileImport.putExtra(Intent.EXTRA_TITLE, title + STATS_FILE_EXTENSION);
		safedk_ComponentActivity_startActivityForResult(this, intentFileImport, LOAD_STATS_FILE);
	}

	/**
	 * Returns the display name the content provider reports, or else the part of the URI path
	 * after the last slash; a path /a/b/game.stats yields game.stats. It also resets
	 * lastModifiedFromImport and fills it when the provider has the column.
	 */
	public String getFileName(Uri uri) {
		lastModifiedFromImport = 0;
		String result = null;
		if (uri.getScheme().equals("content")) {
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
				}
				// last_modified is optional; getColumnIndex returns -1 when the provider lacks it,
				// leaving the time at 0.
				if (cursor != null && cursor.moveToFirst()) {
					int lastModColumn = cursor.getColumnIndex("last_modified");
					if (lastModColumn != -1) {
						lastModifiedFromImport = cursor.getLong(lastModColumn);
					}
				}

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		// Covers non-content URIs and providers that returned no display name.
		if (result == null) {
			result = uri.getPath();
			int cut = result.lastIndexOf('/');
			if (cut != -1) {
				result = result.substring(cut + 1);
			}
		}
		return result;
	}

	/**
	 * Reads the _data column that holds a file path; returns null when there is no cursor, no such
	 * column or no row, and closes the cursor in every case.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { "_data" };
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			if (cursor == null) {
				return null;
			}
			int columnIndex = cursor.getColumnIndex("_data");
			if (columnIndex == -1 || !cursor.moveToFirst()) {
				return null;
			}
			return cursor.getString(columnIndex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Dispatches document-picker results by request code. Cancelled pickers and null intents do
	 * nothing, and each file is checked by name before its stream is used.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultcode, Intent intent) {
		super.onActivityResult(requestCode, resultcode, intent);
		switch (requestCode) { // before anything, specify what to do in a
									// switch statement based on the request code

		case SAVE_STATS_FILE: {
			if (resultcode == RESULT_OK) { // if the result is ok (no error)
				if (intent != null) { // if there is an intent (file returned by
										// picker)
					try {
						String name = getFileName(intent.getData());
						// contains rather than endsWith, so a name such as game.stats.txt is
						// accepted too.
						if (name.contains(STATS_FILE_EXTENSION)) {
							OutputStream file = getContentResolver().openOutputStream(intent.getData());
							// The base saveStatsToStream writes nothing and returns false;
							// subclasses supply the format.
							saveStatsToStream(file);
						} else {
							showDialog(BASE_DIALOG_WRONG_FILE_TYPE);
							return;
						}
					} catch (FileNotFoundException e) {

					}
				}
			}
			break;
		}

		case LOAD_STATS_FILE: {
			if (resultcode == RESULT_OK) { // if the result is ok (no error)
				if (intent != null) { // if there is an intent (file returned by
										// picker)
					try {
						String name = getFileName(intent.getData());
						if (name.contains(STATS_FILE_EXTENSION)) {
							// Kept in a field because the confirm dialog's Yes button reads it
							// later.
							mImportStream = getContentResolver().openInputStream(intent.getData());
							if (mImportStream != null) {
								if (userHasExistingStats()) {
									// give a warning asking whether they are
									// happy to
									// wipe out existing stats completely.
									showDialog(BASE_DIALOG_STATS_LOAD_CONFIRM);
								} else {
									// With no existing stats the import runs at once; on failure
									// loadLocalStatsFile runs before the error dialog appears.
									if (!loadStatsFromStream(mImportStream, true)) {

										loadLocalStatsFile();
										showDialog(BASE_DIALOG_STATS_LOAD_ERROR);

									}
								}
							}
						} else {
							showDialog(BASE_DIALOG_STATS_LOAD_ERROR);
						}
					} catch (FileNotFoundException e) {
						showDialog(BASE_DIALOG_STATS_LOAD_ERROR);
					}
				}
			}
			break;
		}

		case SAVE_OTHER_FILE: {
			if (resultcode == RESULT_OK) { // if the result is ok (no error)
				if (intent != null) { // if there is an intent (file returned by
										// picker)
					try {
						String name = getFileName(intent.getData());
						if (isOtherFileNameExtensionOk(name)) {
							OutputStream file = getContentResolver().openOutputStream(intent.getData());
							exportOtherFileToStream(file);
						} else {
							showDialog(BASE_DIALOG_WRONG_FILE_TYPE);
							return;
						}
					} catch (FileNotFoundException e) {

					}
				}
			}
			break;
		}

		case LOAD_OTHER_FILE: {
			if (resultcode == RESULT_OK) { // if the result is ok (no error)
				if (intent != null) { // if there is an intent (file returned by
										// picker)
					try {
						mImportStream = getContentResolver().openInputStream(intent.getData());
						String fileExtension = getFileName(intent.getData());
						// mFilePickerExtension comes from the last startImportFileIntent call; the
						// input stream is already open before this name check.
						if (fileExtension.endsWith(mFilePickerExtension)) {
							if (mImportStream != null) {

								// getFileName has just refreshed lastModifiedFromImport, so the
								// import receives this file's modification time.
								if (!importOtherFileFromStream(mImportStream, fileExtension, lastModifiedFromImport)) {

									showDialog(BASE_DIALOG_STATS_LOAD_ERROR);

								}
							}
						} else {
							showDialog(BASE_DIALOG_WRONG_FILE_TYPE_IMPORT);
							return;
						}
					} catch (FileNotFoundException e) {
						showDialog(BASE_DIALOG_STATS_LOAD_ERROR);
					}
				}
			}
			break;
		}
		}
	}

	public boolean exportOtherFileToStream(OutputStream stream) {
		return false;
	}

	public boolean importOtherFileFromStream(InputStream stream, String requiredFileType, long modified) {
		return false;
	}

	/**
	 * The base export, import and name check all return false, so SAVE_OTHER_FILE always shows the
	 * wrong-type dialog until a subclass overrides this check.
	 */
	public boolean isOtherFileNameExtensionOk(String name) {
		return false;
	}

	protected void processMoreGamesIconClick(int index) {

	}

	/**
	 * Returns true when the SIM country, the network country or the time-zone ID points to the
	 * United States, and also when any check cannot be made. It writes the upper-case two-letter
	 * codes, or -- when unavailable, to mSimCountry and mNetworkCountry.
	 */
	protected boolean isInUSA() {

		List<String> listOfInternationalElectronicSystemCodes = new ArrayList<String>();

		listOfInternationalElectronicSystemCodes.add("US");

		// We're testing different methods to see whether they fail or not. If
		// any of them fails, we treat the user as being in the U.S.
		boolean failed = true;

		// failed is cleared only when the SIM check finishes without an exception; a later check
		// that throws or sees a short time-zone ID sets it again.
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			mSimCountry = tm.getSimCountryIso();

			if (mSimCountry != null && mSimCountry.length() == 2) { // SIM
																	// country
																	// code is
																	// available
				mSimCountry = mSimCountry.toUpperCase();
				for (int i = 0; i < listOfInternationalElectronicSystemCodes.size(); i++) {
					if (listOfInternationalElectronicSystemCodes.get(i).equalsIgnoreCase(mSimCountry)) { // country
																											// code
																											// match
						logDebugOnly_i("GAMELOG", "is USA User (sim)");
						return true;
					}
				}
			} else {
				mSimCountry = "--";
			}
			failed = false;
		} catch (Exception e) {
			// Backup test required
		}

		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// On CDMA phones the network check is skipped and mNetworkCountry keeps its previous
			// value.
			if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
				mNetworkCountry = tm.getNetworkCountryIso();

				if (mNetworkCountry != null && mNetworkCountry.length() == 2) { // network
																				// country
																				// code
																				// available
					mNetworkCountry = mNetworkCountry.toUpperCase();
					for (int i = 0; i < listOfInternationalElectronicSystemCodes.size(); i++) {
						if (listOfInternationalElectronicSystemCodes.get(i).equalsIgnoreCase(mNetworkCountry)) { // country
																													// code
																													// match
							logDebugOnly_i("GAMELOG", "is USA User (net)");
							return true;
						}
					}
				} else {
					mNetworkCountry = "--";
				}
			}
		} catch (Exception e) {
			failed = true;
		}

		try {
			String time = TimeZone.getDefault().getID().toLowerCase();
			// IDs shorter than 10 characters, such as UTC or GMT, are not matched and count as a
			// failure, which makes the method return true; america/new_york passes the length test
			// and matches america.
			if (time.length() >= 10) {
				if ((time.contains("america") || time.contains("us/") || time.contains("etc") || time.contains("gmt"))) {
					logDebugOnly_i("GAMELOG", "is USA User (time)");
					return true;
				}
			} else {
				failed = true;
			}
		} catch (Exception e) {
			failed = true;
		}

		try {
			String time = Calendar.getInstance().getTimeZone().getID().toLowerCase();
			if (time.length() >= 10) {
				if ((time.contains("america") || time.contains("us/") || time.contains("etc") || time.contains("gmt"))) {
					logDebugOnly_i("GAMELOG", "is USA User (time)");
					return true;
				}
			} else {
				failed = true;
			}
		} catch (Exception e) {
			failed = true;
		}

		if (failed) {
			logDebugOnly_i("GAMELOG", "is USA User (err)");
			return true;
		}

		return false;
	}
	
	protected boolean isInEEA() {

		List<String> listOfInternationalElectronicSystemCodes = new ArrayList<String>();

		listOfInternationalElectronicSystemCodes.add("AT");
		listOfInternationalElectronicSystemCodes.add("BE");
		listOfInternationalElectronicSystemCodes.add("BG");
		listOfInternationalElectronicSystemCodes.add("HR");
		listOfInternationalElectronicSystemCodes.add("CY");
		listOfInternationalElectronicSystemCodes.add("CZ");
		listOfInternationalElectronicSystemCodes.add("DK");
		listOfInternationalElectronicSystemCodes.add("EE");
		listOfInternationalElectronicSystemCodes.add("FI");
		listOfInternationalElectronicSystemCodes.add("FR");
		listOfInternationalElectronicSystemCodes.add("DE");
		listOfInternationalElectronicSystemCodes.add("GR");
		listOfInternationalElectronicSystemCodes.add("HU");
		listOfInternationalElectronicSystemCodes.add("IE");
		listOfInternationalElectronicSystemCodes.add("IT");
		listOfInternationalElectronicSystemCodes.add("LV");
		listOfInternationalElectronicSystemCodes.add("LT");
		listOfInternationalElectronicSystemCodes.add("LU");
		listOfInternationalElectronicSystemCodes.add("MT");
		listOfInternationalElectronicSystemCodes.add("NL");
		listOfInternationalElectronicSystemCodes.add("PL");
		listOfInternationalElectronicSystemCodes.add("PT");
		listOfInternationalElectronicSystemCodes.add("RO");
		listOfInternationalElectronicSystemCodes.add("SK");
		listOfInternationalElectronicSystemCodes.add("SI");
		listOfInternationalElectronicSystemCodes.add("ES");
		listOfInternationalElectronicSystemCodes.add("SE");
		listOfInternationalElectronicSystemCodes.add("ES");
		listOfInternationalElectronicSystemCodes.add("GB");

		// Extra
		listOfInternationalElectronicSystemCodes.add("IS");
		listOfInternationalElectronicSystemCodes.add("LI");
		listOfInternationalElectronicSystemCodes.add("NO");
		listOfInternationalElectronicSystemCodes.add("CH");

		// We're testing different methods to see whether they fail or not. If
		// any of them fails, we treat the user as being within the EEA
		boolean failed = true;

		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			mSimCountry = tm.getSimCountryIso();

			if (mSimCountry != null && mSimCountry.length() == 2) { // SIM
																	// country
																	// code is
																	// available
				mSimCountry = mSimCountry.toUpperCase();
				for (int i = 0; i < listOfInternationalElectronicSystemCodes.size(); i++) {
					if (listOfInternationalElectronicSystemCodes.get(i).equalsIgnoreCase(mSimCountry)) { // country
																											// code
																											// match
						logDebugOnly_i("GAMELOG", "is EU User (sim)");
						return true;
					}
				}
			} else {
				mSimCountry = "--";
			}
			// Same structure and failure rule as isInUSA, with the listed country codes and
			// time-zone words euro, gb, gmt, greenwich, eire and etc; europe/berlin is 13
			// characters and contains euro, so it returns true whatever the SIM says.
			failed = false;
		} catch (Exception e) {
			// Backup test required
		}

		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
				mNetworkCountry = tm.getNetworkCountryIso();

				if (mNetworkCountry != null && mNetworkCountry.length() == 2) { // network
																				// country
																				// code
																				// available
					mNetworkCountry = mNetworkCountry.toUpperCase();
					for (int i = 0; i < listOfInternationalElectronicSystemCodes.size(); i++) {
						if (listOfInternationalElectronicSystemCodes.get(i).equalsIgnoreCase(mNetworkCountry)) { // country
																													// code
																													// match
							logDebugOnly_i("GAMELOG", "is EU User (net)");
							return true;
						}
					}
				} else {
					mNetworkCountry = "--";
				}
			}
		} catch (Exception e) {
			failed = true;
		}

		try {
			String time = TimeZone.getDefault().getID().toLowerCase();
			if (time.length() >= 10) {
				if ((time.contains("euro") || time.contains("gb") || time.contains("gmt") || time.contains("greenwich") || time.contains("eire") || time.contains("etc"))) {
					logDebugOnly_i("GAMELOG", "is EU User (time)");
					return true;
				}
			} else {
				failed = true;
			}
		} catch (Exception e) {
			failed = true;
		}

		try {
			String time = Calendar.getInstance().getTimeZone().getID().toLowerCase();
			if (time.length() >= 10) {
				if ((time.contains("euro") || time.contains("gb") || time.contains("gmt") || time.contains("greenwich") || time.contains("eire") || time.contains("etc"))) {
					logDebugOnly_i("GAMELOG", "is EU User (time)");
					return true;
				}
			} else {
				failed = true;
			}
		} catch (Exception e) {
			failed = true;
		}

		// Reached when no check matched; any failed check still counts the user as inside the
		// listed area.
		if (failed) {
			logDebugOnly_i("GAMELOG", "is EU User (err)");
			return true;
		}

		return false;
	}

	/**
	 * Paid builds are unlocked first, then the package key is checked, which can finish the
	 * Activity. For paid builds that are not rotating, a pending new-name popup is posted 50 ms
	 * later, otherwise resumeUI runs now; free builds do neither here.
	 */
	protected void AfterOnCreate(boolean initialSetupOK, boolean orientationChange) {

		mOrientationChange = orientationChange;

		if (IsVersionPaid()) {
			UnlockGame();
		}

		initGoogleServices();
		if (IsVersionPaid() && !mOrientationChange) {
			if (mNeedToShowNewNamePopup) {

				if (mActivityHandler != null) {
					Message msg = mActivityHandler.obtainMessage(MESSAGE_SHOW_NEW_NAME_POPUP);
					mActivityHandler.sendMessageDelayed(msg, 50);
				}
			} else {

				resumeUI();
			}
		}
		
		if (!IsAmazonVersion()){
			// The review object is requested up front so the rating message can launch the review
			// at once; mReviewInfo stays null until the task succeeds, and handleMessage then
			// falls back to the base rating dialog.
			mReviewManager = ReviewManagerFactory.create(this);
			if (mReviewManager != null) {
			    Task<ReviewInfo> request = mReviewManager.requestReviewFlow();
			    if (request != null){
			    request.addOnCompleteListener(task -> {
			        if (task.isSuccessful()) {
			            mReviewInfo = task.getResult();
			        }
			    });
			}
			}

		}
		
		// Builds nothing when the list already exists or the subclass reports no opponents.
		progress_BuildListOfOpponents();
	}

	public void resumeUI() {

	}

	/**
	 * Amazon builds count as having a store; other builds scan the installed packages for the Play
	 * Store package name. The flag stays false when it is absent, which makes testShowRatingDialog
	 * return false.
	 */
	void CheckGooglePlayInstalled() {

		if (IsAmazonVersion()) {
			mGooglePlayStoreInstalled = true;
		} else {

			PackageManager pm = getApplication().getPackageManager();
			List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			for (PackageInfo packageInfo : packages) {
				if (packageInfo.packageName.equals("com.android.vending")) {
					mGooglePlayStoreInstalled = true;
					break;
				}
			}

			logDebugOnly_i("GAMELOG", "mGooglePlayStoreInstalled: " + String.valueOf(mGooglePlayStoreInstalled));
		}
	}

	/**
	 * Stops both pending wait-text steps without unlocking the game.
	 */
	public void CancelWaitTextTimers() {

		if (mActivityHandler != null) {
			mActivityHandler.removeMessages(MESSAGE_UPDATE_WAIT_TEXT);
			mActivityHandler.removeMessages(MESSAGE_CONTINUE_NO_ADS);
		}
	}

	@Override
	public Handler GetActivityHandler() {

		return mActivityHandler;
	}

	public int GetDialogBackgroundXmas() {

		return GetDialogBackground();
	}

	@Override
	public Activity GetMainActivityContext() {

		return mActivityContext;
	}

	/**
	 * Runs on the main thread through mActivityHandler. Returning false lets the Handler also run
	 * its own handleMessage, which does nothing for a plain Handler.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case MESSAGE_UPDATE_WAIT_TEXT: {

			// Free, still-locked builds only: show the longer wait text, restart its pulse and
			// schedule the house-ads step 6000 ms later.
			if (!IsVersionPaid() && mGameLocked) {
				if (findViewById(mPleaseWait_ID) != null) {
					logDebugOnly_v("GAMELOG_INIT", "-------- MESSAGE_UPDATE_WAIT_TEXT ---------");
					((TextView) findViewById(mPleaseWait_ID)).setText(R.string.please_wait_long);
					Animation scale1 = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					scale1.setDuration(600);
					scale1.setStartTime(0);
					scale1.setStartOffset(0);
					scale1.setFillBefore(false);
					scale1.setFillAfter(false);
					scale1.setRepeatCount(Animation.INFINITE);
					scale1.setRepeatMode(Animation.REVERSE);
					((TextView) findViewById(mPleaseWait_ID)).setAnimation(null);

					((TextView) findViewById(mPleaseWait_ID)).startAnimation(scale1);
				}

				if (mActivityHandler != null) {
					logDebugOnly_v("GAMELOG_INIT", "-------- Sending MESSAGE_CONTINUE_NO_ADS ---------");
					Message mapNumMsg = mActivityHandler.obtainMessage(MESSAGE_CONTINUE_NO_ADS);
					mActivityHandler.sendMessageDelayed(mapNumMsg, WAIT_TIME_CONTINUE_NO_ADS);
				}
			}
			break;
		}

		case MESSAGE_CONTINUE_NO_ADS: {
			logDebugOnly_v("GAMELOG_INIT", "-------- MESSAGE_CONTINUE_NO_ADS ---------");
			// Checked again because UnlockGame may have run during the delay; UnlockGame also
			// removes this message.
			if (!IsVersionPaid() && mGameLocked) {
				StartAppWithHouseAds();
			}
			break;
		}

		case MESSAGE_SHOW_BASE_RATING_POPUP: {

			// The in-app review needs both the manager and a ReviewInfo from AfterOnCreate; Amazon
			// builds and failed review requests get BASE_DIALOG_RATING instead.
			if (!IsAmazonVersion() && mReviewInfo != null && mReviewManager != null) {
				logDebugOnly_i("GAME", "RATERATERATE");
			    mReviewManager.launchReviewFlow(this, mReviewInfo);
			} else {
				// Fallback: use the base rating dialog
				showDialog(BASE_DIALOG_RATING);
			}

			break;
		}

		case MESSAGE_SHOW_NEW_NAME_POPUP: {

			showNewNamePopup();
			break;
		}

		case MESSAGE_TEST_GP_AGE_DELAY: {

			// Same ending as the age-check listeners: cancel the pending timeout, then report task
			// 2 done.
			gp_age_handler.removeCallbacks(gp_age_timeout);
	        startupTaskDone(2);

			break;
		}

		}
		return false;
	}

	/**
	 * Below API 33 (TIRAMISU) notifications need no runtime grant, so true is returned.
	 */
	protected boolean hasNotificationPermission() {

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			return ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
		}
		return true;
	}

	/**
	 * Unless the package name contains .test, builds a key by shifting left one bit and ORing in
	 * each character code, then finishes the Activity if it differs from GetPKID(). For ab: 0
	 * becomes 97 after a, then 97 << 1 = 194 and 194 | 98 = 226. Because bits are ORed rather than
	 * added, overlapping bits merge, and long names push early bits out of the 64-bit value.
	 */
	protected void initGoogleServices() {

		String packageName = getPackageName();

		// Test builds (package name containing ".test") skip the key check
		if (!packageName.contains(".test")) {

			long key = 0;
			int strlen = packageName.length();

			for (int i = 0; i < strlen; i++) {
				key <<= 1;
				key |= packageName.charAt(i);
			}

			if (GetPKID() != key) {

				Log.e("GAMELOG", "Google Services Failed To Initialise");
				finish();
			}
		}
	}

	protected void logScreenViewEvent(String screenName) {
	}

	protected void logScreenInteractEvent(String screenName, String interactionname) {
	}

	protected void logCustomEvent(String eventName, Map.Entry<String, Integer>[] intProperties, Map.Entry<String, String>[] stringProperties) {
	}

	protected void prepareMoreGamesLayout() {

	}

	protected void createPrivacyLink(ViewGroup layout, TextView textView, boolean showPrivacy, boolean showTerms, boolean showExtra) {

	}

	/**
	 * Opens the store page listing the developer's apps; on Play the intent is pinned to the Play
	 * Store package. A missing store app throws into the empty catch, so nothing happens.
	 */
	protected void processViewAllGamesClick() {
		String finalLink;
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);

		if (IsAmazonVersion()) {
			finalLink = "amzn://apps/android?p=uk.co.zalnovik.checkers&showAll=1";
		} else {
			marketIntent.setPackage("com.android.vending");
			String paidInfo = "/store/apps/dev?id=0000000000000000000";
			finalLink = "https://play.google.com" + paidInfo + "";
		}
		trackerSend("Cross Prom", "View all", finalLink, 0);
		marketIntent.setData(Uri.parse(finalLink));
		marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			safedk_Context_startActivity(this, marketIntent);
		} catch (Exception ex) {

		}
	}

	/**
	 * Opens the store page of another package whose name ends in appName; the referrer is
	 * URL-encoded, %3D for = and %26 for &, so it decodes to utm_source=<app
	 * name>&utm_campaign=<campaign>.
	 */
	protected void storeLinkClick(String appName, String campaign) {
		String link = "market://details?id=uk.co.zalnovik." + appName;
		if (IsAmazonVersion()) {
			link = "amzn://apps/android?p=uk.co.zalnovik." + appName;
		}

		link += "&referrer=utm_source%3D" + Get_AppName() + "%26utm_campaign%3D" + campaign;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(link));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			safedk_Context_startActivity(this, intent);
		} catch (Exception ex) {

		}
	}

	/**
	 * Returns true when it started something, either the explanation dialog or the system request,
	 * and false when already granted or below API 33. forceRequest, passed by the explanation
	 * dialog's Continue button, skips the rationale check so that dialog does not reopen itself.
	 */
	protected boolean requestMultiplayerNotificationPermission(boolean forceRequest) {
		if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			// Show rationale if we should
			// If they had denied it before, show them the explain dialog
			if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) && !forceRequest) {
				showDialog(BASE_DIALOG_MULTIPLAYER_NOTIFICATION_EXPLAIN);
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.POST_NOTIFICATIONS }, MY_PERMISSIONS_REQUEST_NOTIFICATIONS);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Counts a package as installed only when it has a launch intent that resolves to at least one
	 * activity; any exception gives false.
	 */
	protected static boolean packageIsInstalled(String targetPackage, Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			Intent launchIntent = pm.getLaunchIntentForPackage(targetPackage);

			if (launchIntent != null) {

				List<ResolveInfo> list = pm.queryIntentActivities(launchIntent, PackageManager.MATCH_DEFAULT_ONLY);
				if (list.size() > 0) {
					return true;
				}
			}

		} catch (Exception e) {

		}
		return false;
	}

	protected void trackerSend(String category, String action, String label, int value) {
	}

	protected void trackerPageLog(String page) {
	}

	/**
	 * True only when HelperAPIs.getAndroidVersion() is 15 to 20 and the build is not Amazon; when
	 * false, loadBackgroundCustomImage applies the EXIF rotation itself.
	 */
	protected boolean allowCropping() {
		return HelperAPIs.getAndroidVersion() >= 15 && HelperAPIs.getAndroidVersion() < 21 && !IsAmazonVersion();
	}

	/**
	 * Uses MY_PERMISSIONS_REQUEST_SAVE_STATS, whose granted result onRequestPermissionsResult does
	 * not act on.
	 */
	protected void giveWritePermissionIfReadGranted() {
		// request write access only when read access has already been granted
		if (ContextCompat.checkSelfPermission(mActivityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ContextCompat.checkSelfPermission(mActivityContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(mActivityContext, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, MY_PERMISSIONS_REQUEST_SAVE_STATS);
			}
		}
	}

	/**
	 * When granted, calls ShowGDPRorResumeApp and returns true. Otherwise returns false and either
	 * requests directly, once the explanation has been shown and no rationale is wanted, or stores
	 * the permission and code and shows BASE_DIALOG_EXPLAIN_PERMISSION, whose Continue button
	 * makes the request.
	 */
	protected boolean checkPermission(String permission, int permission_id) {
		if (ContextCompat.checkSelfPermission(mActivityContext, permission) != PackageManager.PERMISSION_GRANTED) {
			// Once explained, request directly unless the system wants a rationale shown
			if (mShownPermissionExplainFirstTime && !ActivityCompat.shouldShowRequestPermissionRationale(mActivityContext, permission)) {
				ActivityCompat.requestPermissions(mActivityContext, new String[] { permission }, permission_id);
			} else {
				mPreviousPermission = permission;
				mPreviousPermissionIDExplained = permission_id;
				showDialog(BASE_DIALOG_EXPLAIN_PERMISSION);
			}
			return false;
		} else {
			ShowGDPRorResumeApp();

			return true;
		}
	}

	/**
	 * Unlike checkPermission it never requests; its dialog's Continue button calls checkPermission
	 * with the stored values.
	 */
	protected boolean checkPermissionGranted(String permission, int permission_id) {
		if (ContextCompat.checkSelfPermission(mActivityContext, permission) != PackageManager.PERMISSION_GRANTED) {

			mPreviousPermission = permission;
			mPreviousPermissionIDExplained = permission_id;
			showDialog(BASE_DIALOG_PERMISSION_MISSING);

			return false;
		} else {

			return true;
		}
	}

	/**
	 * Treats the permission as permanently refused when it is still denied, the explanation was
	 * shown before, and the system no longer wants a rationale; before the first explanation it
	 * always returns false.
	 */
	protected boolean checkUserClicked_DoNotAskAgain(String permission) {
		if (ContextCompat.checkSelfPermission(mActivityContext, permission) != PackageManager.PERMISSION_GRANTED) {
			if (mShownPermissionExplainFirstTime && !ActivityCompat.shouldShowRequestPermissionRationale(mActivityContext, permission)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The four storage codes share one text, with a separate string for paid builds; any other
	 * code gets the literal not found.
	 */
	protected String getPermissionExplanation(int requestCode) {
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_SAVE_STATS:
		case MY_PERMISSIONS_REQUEST_LOAD_STATS:
		case MY_PERMISSIONS_REQUEST_SAVE_MATCH:
		case MY_PERMISSIONS_REQUEST_LOAD_MATCH:
			if (IsVersionPaid()) {
				return getString(R.string.permission_warning_paid);
			}
			return getString(R.string.permission_warning);
		default:
			return "not found";
		}
	}

	protected String getPermissionMissingText(String permission, int requestCode) {
		String text;
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_SAVE_STATS:
		case MY_PERMISSIONS_REQUEST_LOAD_STATS:
		case MY_PERMISSIONS_REQUEST_SAVE_MATCH:
		case MY_PERMISSIONS_REQUEST_LOAD_MATCH:
			text = getString(R.string.permission_missing);
			break;
		default:
			text = "not found";
			break;
		}
		// Adds the extra paragraph when the user appears to have chosen not to be asked again.
		if (checkUserClicked_DoNotAskAgain(permission)) {
			return text + "\n\n" + getString(R.string.permission_missing_extra);
		}
		return text;
	}

	/**
	 * Called after permission steps end and after the restore-stats answer; empty here.
	 */
	protected void ShowGDPRorResumeApp() {
		// empty as may be overloaded
	}

	protected void StartAppWithHouseAds() {
		// empty as may be overloaded
	}

	public boolean checkIfExternalStatsFileExists() {
		// empty as may be overloaded
		return false;
	}

	/**
	 * Two-letter country codes written by isInUSA and isInEEA, or -- when unknown.
	 */
	protected String mSimCountry = "--";
	protected String mNetworkCountry = "--";
	/**
	 * Screen width and height in pixels for scaleToScreen and loadBackgroundCustomImage; it starts
	 * as {0, 0}, and loadBackgroundCustomImage divides by the larger entry, so it must be nonzero
	 * by then.
	 */
	protected int[] mScreenSize = new int[2];
	protected float mDensityScale = 1.0f;
	/**
	 * Set in onCreate: the display density and the screen size in dp, so 1080 pixels at density
	 * 3.0 gives 360 dp.
	 */
	protected float mDensityScale_Core;
	protected float mDpWidth_Core;
	protected float mDpHeight_Core;
	protected int mConfigScreenSize = 0;
	protected boolean mInLandscape = false;
	protected int mConfigDensity = 160;

	/**
	 * Reads the settings that saveSettings_Base writes, so the keys must stay identical in both
	 * methods. Missing keys take defaults, and the stats-file flags default to true so the first
	 * run tries the main file.
	 */
	public void loadSettings_Base(SharedPreferences settings) {


		mFestiveMode = settings.getBoolean("mFestiveMode", false);
		mFestiveMode_DontAsk = settings.getBoolean("mFestiveMode_DontAsk", false);
		mFestiveMode_Basic_Done = settings.getBoolean("mFestiveMode_Basic_Done", false);
		mRevertPopupDone = settings.getBoolean("mRevertPopupDone", false);
		// With no stored value it copies mFestiveMode, so an active festive mode counts as
		// accepted.
		mFestiveMode_Accepted = settings.getBoolean("mFestiveMode_Accepted", mFestiveMode);
		mShownPermissionExplainFirstTime = settings.getBoolean("mShownPermissionExplainFirstTime", false);
		// Stored under the key mPreviousPermissionExplained, not under the field's name.
		mPreviousPermission = settings.getString("mPreviousPermissionExplained", null);
		mPreviousPermissionIDExplained = settings.getInt("mPreviousPermissionIDExplained", 0);
		mRatingMessageCounterBase = settings.getInt("mRatingMessageCounterBase", 0);
		mNewStatsSystemExplainDone = settings.getBoolean("mNewStatsSystemExplainDone", false);
		mNeedToShowNewNamePopup = settings.getBoolean("mNeedToShowNewNamePopup", GetRunCounter() >= -1);
		mForceFloatingDialogsOff = settings.getBoolean("mForceFloatingDialogsOff", false);
		mForceFloatingDialogsOn = settings.getBoolean("mForceFloatingDialogsOn", false);

		// A zero counter takes the value stored under ratingCounter, if any, so a count kept under
		// that key carries over.
		if (mRatingMessageCounterBase == 0) {
			mRatingMessageCounterBase = settings.getInt("ratingCounter", 0);
		}
		
		mRevertTo1 = settings.getInt("mRevertTo1", 0);
		mRevertTo2 = settings.getInt("mRevertTo2", 0);
		mRevertTo3 = settings.getInt("mRevertTo3", 0);
		mRevertTo4 = settings.getInt("mRevertTo4", 0);
		
		
		mAgeSignals_UseRestrictedAds = settings.getBoolean("mAgeSignals_UseRestrictedAds", false);
	    mAgeSignals_LastSuccessfulCheck = settings.getLong("mAgeSignals_LastSuccessfulCheck", 0);
	    mAgeSignals_mInstallID = settings.getString("mAgeSignals_mInstallID", null);
	    
	    mAmazonTestCase = settings.getInt("mAmazonTestCase", 0);
			
		mStatsFile_Ok_SAVING = settings.getBoolean("mStatsFile_Ok_SAVING", true);
	    mStatsFile_Backup_Ok_SAVING = settings.getBoolean("mStatsFile_Backup_Ok_SAVING", true);
	    mStatsFile_Ok_LOADING = settings.getBoolean("mStatsFile_Ok_LOADING", true);
	    mStatsFile_Backup_Ok_LOADING = settings.getBoolean("mStatsFile_Backup_Ok_LOADING", true);
	    
	    
		// An IllegalArgumentException while restoring the URIs is printed and ends the method, so
		// any URI not yet reached keeps its previous value.
		try {
			
			
			mRevert_CustomBackgroundPath = null;
			String pathString = settings.getString("revert_customBackground", null);
			if (pathString != null) {
				mRevert_CustomBackgroundPath = Uri.parse(pathString);
			}
			
			mRevert_Path2 = null;
			pathString = settings.getString("revert_customCardBack", null);
			if (pathString != null) {
				mRevert_Path2 = Uri.parse(pathString);
			
			}

		} catch (IllegalArgumentException ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Logs errors whatever the debug state; only the info, verbose and warning helpers depend on
	 * verbose mode, and all four drop a null tag or message.
	 */
	public void logDebugOnly_e(String tag, String msg) {

		if (tag != null && msg != null) {
			Log.e(tag, msg);
		}
	}

	public void logDebugOnly_i(String tag, String msg) {

		if (tag != null && msg != null) {
			if (isInVerboseLoggingMode()) {
				Log.i(tag, msg);
			}
		}
	}

	public void logDebugOnly_v(String tag, String msg) {

		if (tag != null && msg != null) {
			if (isInVerboseLoggingMode()) {
				Log.v(tag, msg);
			}
		}
	}

	public void logDebugOnly_w(String tag, String msg) {

		if (tag != null && msg != null) {
			if (isInVerboseLoggingMode()) {
				Log.w(tag, msg);
			}
		}
	}

	/**
	 * Creates mActivityHandler with this Activity as its callback before anything can post to it,
	 * reads the version name (Not Set if the lookup fails) and the screen size in dp, then checks
	 * for a store app and sets the festive-period flag.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivityHandler = new Handler(this);
		

		mVersionName = "Not Set";
		try {
			mVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		WindowManager wm = getWindowManager(); 
		Display d = wm.getDefaultDisplay(); 
		DisplayMetrics metrics = new DisplayMetrics(); 
		d.getMetrics(metrics); 

		mDensityScale_Core = this.getResources().getDisplayMetrics().density;
		mDpHeight_Core = metrics.heightPixels / mDensityScale_Core;
		mDpWidth_Core = metrics.widthPixels / mDensityScale_Core;
		
		CheckGooglePlayInstalled();
		setIsChristmasPeriod();

	}

	/**
	 * Only the first grant result is read. A granted LOAD_STATS request also asks for write access
	 * and, when an external stats file exists, shows the restore question, whose buttons resume
	 * the app later; other granted codes do nothing here, and a denial resumes the app.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length > 0) {
			int result = grantResults[0];
			if (result == PackageManager.PERMISSION_GRANTED) {
				if (requestCode == MY_PERMISSIONS_REQUEST_LOAD_STATS) {
					giveWritePermissionIfReadGranted();
					if (checkIfExternalStatsFileExists()) {
						showDialog(BASE_DIALOG_RESTORE_STATS_QUESTION);
						return;
					}
					ShowGDPRorResumeApp();
				}
			} else if (result == PackageManager.PERMISSION_DENIED) {
				ShowGDPRorResumeApp();
			}
		}
	}

	/**
	 * Calendar.MONTH counts from 0, so 11 is December, 10 November and 0 January: the period runs
	 * from 29 November to 2 January inclusive. It only sets the flag and never clears it.
	 */
	protected void setIsChristmasPeriod() {

		Calendar c = Calendar.getInstance();
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		if (month == 11) {
			isChristmasPeriod = true;
		} else if (month == 10 && day >= 29) {
			isChristmasPeriod = true;
		} else if (month == 0 && day <= 2) {
			isChristmasPeriod = true;
		}
	}

	/**
	 * Builds the dialog for a base id and returns null for other ids, leaving those to the caller.
	 * Each button ends with removeDialog(id), so showDialog builds a fresh dialog the next time;
	 * id is captured by the listeners.
	 */
	protected Dialog onCreateDialog_Base(int id) {

		Dialog dialog = null;

		switch (id) {

		case BASE_DIALOG_RESTORE_STATS_QUESTION: {
			// ------------------------------------------------------------------------------------------------------------------------
			logScreenViewEvent("BASE_DIALOG_RESTORE_STATS_QUESTION");

			dialog = new Dialog(this, GetDialogStyle());

			dialog.setContentView(R.layout.dialog_base_yesno);

			((LinearLayout) dialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

			dialog.setCancelable(false);

			if (GetFont() != null) {
				((TextView) dialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.YesButton)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.NoButton)).setTypeface(GetFont(), Typeface.BOLD);

			}

			String restoreStatsQuestion = getString(R.string.restore_stats_question);
			String extraPhrase = "";
			// The extra sentence is added only when internal stats already exist.
			if (areThereExistingInternalStatsLogged()) {

				extraPhrase = getString(R.string.restore_stats_question_extra);
			}

			((TextView) dialog.findViewById(R.id.Text)).setText(restoreStatsQuestion + extraPhrase);
			((TextView) dialog.findViewById(R.id.YesButton)).setText(R.string.store_stats_question_yes);
			((TextView) dialog.findViewById(R.id.NoButton)).setText(R.string.no_thanks);

			((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					// Passes the answer to the subclass, then resumes startup, which
					// onRequestPermissionsResult left to this dialog.
					responseToRestoreOldStats(true);
					ShowGDPRorResumeApp();
					removeDialog(id);
					logScreenInteractEvent("BASE_DIALOG_RESTORE_STATS_QUESTION", "YesButton");
				}
			});
			((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					responseToRestoreOldStats(false);
					ShowGDPRorResumeApp();
					removeDialog(id);
					logScreenInteractEvent("BASE_DIALOG_RESTORE_STATS_QUESTION", "NoButton");
				}
			});
			break;
		}

		case BASE_DIALOG_XMAS_BASIC: {
			// ------------------------------------------------------------------------------------------------------------------------
			logScreenViewEvent("BASE_DIALOG_XMAS_BASIC");

			dialog = new Dialog(this, GetDialogStyle());
			dialog.setContentView(R.layout.dialog_xmas_basic);
			dialog.setCancelable(false);
			if (dialog.findViewById(R.id.ImageView01) != null) {
				((ImageView) dialog.findViewById(R.id.ImageView01)).setImageResource(GetDialogImageXmas());
			}
			if (dialog.findViewById(R.id.ImageView02) != null) {
				((ImageView) dialog.findViewById(R.id.ImageView02)).setImageResource(GetDialogImageXmas_Settings());
			}
			((LinearLayout) dialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackgroundXmas());

			if (GetFont() != null) {
				((TextView) dialog.findViewById(R.id.Text1)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.Text2)).setTypeface(GetFont(), Typeface.BOLD);
				((Button) dialog.findViewById(R.id.MaybeButton)).setTypeface(GetFont(), Typeface.BOLD);
			}

			((Button) dialog.findViewById(R.id.MaybeButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					// Marks the basic festive offer as done so showXMasModeDialog does not show it
					// again on a later return from settings.
					mFestiveMode_Basic_Done = true;
					removeDialog(id);
					leaveIntroScreen(true);

					logScreenInteractEvent("BASE_DIALOG_XMAS_BASIC", "MaybeButton");
				}
			});

			break;
		}

		case BASE_DIALOG_XMAS_REVERT: {
			// ------------------------------------------------------------------------------------------------------------------------
			logScreenViewEvent("BASE_DIALOG_XMAS_REVERT");

			dialog = new Dialog(this, GetDialogStyle());
			dialog.setContentView(R.layout.dialog_xmas_revert);
			dialog.setCancelable(false);
			if (dialog.findViewById(R.id.ImageView01) != null) {
				((ImageView) dialog.findViewById(R.id.ImageView01)).setImageResource(GetDialogImageXmas());
			}
			((LinearLayout) dialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackgroundXmas());

			if (GetFont() != null) {
				((TextView) dialog.findViewById(R.id.Text1)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.Text2)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.Text3)).setTypeface(GetFont(), Typeface.BOLD);
				((Button) dialog.findViewById(R.id.RevertButton)).setTypeface(GetFont(), Typeface.BOLD);
				((Button) dialog.findViewById(R.id.KeepButton)).setTypeface(GetFont(), Typeface.BOLD);
			}

			((Button) dialog.findViewById(R.id.RevertButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					// Both buttons set mRevertPopupDone, so the revert offer appears only once;
					// Revert also turns festive mode off.
					mRevertPopupDone = true;

					mFestiveMode = false;

					switchOffFestiveMode();
					
					removeDialog(id);
					PostCloseXmasDialog();

					logScreenInteractEvent("BASE_DIALOG_XMAS_REVERT", "RevertButton");
				}
			});

			((Button) dialog.findViewById(R.id.KeepButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					mRevertPopupDone = true;

					removeDialog(id);
					PostCloseXmasDialog();

					logScreenInteractEvent("BASE_DIALOG_XMAS_REVERT", "KeepButton");
				}
			});

			break;
		}

		case BASE_DIALOG_XMAS: {
			// ------------------------------------------------------------------------------------------------------------------------
			logScreenViewEvent("BASE_DIALOG_XMAS");

			dialog = new Dialog(this, GetDialogStyle());
			dialog.setContentView(R.layout.dialog_xmas);
			dialog.setCancelable(false);
			if (dialog.findViewById(R.id.ImageView01) != null) {
				((ImageView) dialog.findViewById(R.id.ImageView01)).setImageResource(GetDialogImageXmas());
			}
			((LinearLayout) dialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackgroundXmas());

			if (GetFont() != null) {
				((TextView) dialog.findViewById(R.id.Text1)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.Text2)).setTypeface(GetFont(), Typeface.BOLD);
				((Button) dialog.findViewById(R.id.NoButton)).setTypeface(GetFont(), Typeface.BOLD);
				((Button) dialog.findViewById(R.id.YesButton)).setTypeface(GetFont(), Typeface.BOLD);
				((Button) dialog.findViewById(R.id.MaybeButton)).setTypeface(GetFont(), Typeface.BOLD);
			}

			((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					// No stops future offers, and Yes stops them and turns festive mode on; Maybe
					// records nothing, so showXMasModeDialog offers again next time.
					mFestiveMode_DontAsk = true;
					mFestiveMode = false;
					removeDialog(id);
					leaveIntroScreen(true);
					PostCloseXmasDialog();

					logScreenInteractEvent("BASE_DIALOG_XMAS", "NoButton");
				}
			});
			((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();

					mFestiveMode_DontAsk = true;
					mFestiveMode_Accepted = true;
					mFestiveMode = true;

					switchToFestiveMode();
					
					removeDialog(id);
					leaveIntroScreen(true);
					PostCloseXmasDialog();

					logScreenInteractEvent("BASE_DIALOG_XMAS", "YesButton");
				}
			});
			((Button) dialog.findViewById(R.id.MaybeButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					removeDialog(id);
					leaveIntroScreen(true);
					PostCloseXmasDialog();

					logScreenInteractEvent("BASE_DIALOG_XMAS", "MaybeButton");
				}
			});
			break;
		}

		case BASE_DIALOG_RATING: {

			// ------------------------------------------------------------------------------------------------------------------------
			logScreenViewEvent("BASE_DIALOG_RATING");

			dialog = new Dialog(this, GetDialogStyle());
			dialog.setContentView(R.layout.dialog_base_rating);

			// The only cancelable base dialog; the shared cancel listener at the end then removes
			// it.
			dialog.setCancelable(true);

			// Paid builds drop every occurrence of " Free", so "Rate Game Free" becomes "Rate
			// Game".
			String text = getRateMeText();
			if (IsVersionPaid()) {
				text = text.replace(" Free", "");
			}

			((TextView) dialog.findViewById(R.id.Text)).setText(text);
			((TextView) dialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
			((Button) dialog.findViewById(R.id.YesButton)).setTypeface(GetFont(), Typeface.BOLD);
			((Button) dialog.findViewById(R.id.NoButton)).setTypeface(GetFont(), Typeface.BOLD);

			((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					openStoreURLForThisApp();
					// Large enough that no threshold in testShowRatingDialog ever matches again.
					mRatingMessageCounterBase = 100000;
					removeDialog(id);

					logScreenInteractEvent("BASE_DIALOG_RATING", "YesButton");
				}
			});
			((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					removeDialog(id);

					logScreenInteractEvent("BASE_DIALOG_RATING", "NoButton");
				}
			});

			break;
		}

		case BASE_DIALOG_PERMISSION_MISSING: {
			// -----------------------------------------------------------------------------------------------------------------------
			logScreenViewEvent("BASE_DIALOG_PERMISSION_MISSING");

			dialog = new Dialog(this, GetDialogStyle());
			dialog.setContentView(R.layout.dialog_base_prompt);
			((LinearLayout) dialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());
			dialog.setCancelable(false);

			if (GetFont() != null) {
				((TextView) dialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
			}

			((TextView) dialog.findViewById(R.id.Text)).setText(getPermissionMissingText(mPreviousPermission, mPreviousPermissionIDExplained));

			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					removeDialog(id);
					// Retries the whole flow, so checkPermission may explain again or request
					// directly.
					checkPermission(mPreviousPermission, mPreviousPermissionIDExplained);

					logScreenInteractEvent("BASE_DIALOG_PERMISSION_MISSING", "ContinueButton");
				}
			});
			break;
		}

		case BASE_DIALOG_EXPLAIN_PERMISSION: {
			// -----------------------------------------------------------------------------------------------------------------------
			logScreenViewEvent("BASE_DIALOG_EXPLAIN_PERMISSION");

			dialog = new Dialog(this, GetDialogStyle());
			dialog.setContentView(R.layout.dialog_base_prompt);
			((LinearLayout) dialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());
			dialog.setCancelable(false);
			if (GetFont() != null) {
				((TextView) dialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
			}

			((TextView) dialog.findViewById(R.id.Text)).setText(getPermissionExplanation(mPreviousPermissionIDExplained));

			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					removeDialog(id);

					// Recorded before the request so later checkPermission calls go straight to
					// the system dialog unless a rationale is wanted; nothing is requested if the
					// permission was granted meanwhile.
					mShownPermissionExplainFirstTime = true;
					if (mPreviousPermission != null) {
						if (ContextCompat.checkSelfPermission(mActivityContext, mPreviousPermission) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(mActivityContext, new String[] { mPreviousPermission }, mPreviousPermissionIDExplained);
						}
					}

					logScreenInteractEvent("BASE_DIALOG_EXPLAIN_PERMISSION", "ContinueButton");
				}
			});

			break;
		}

		case BASE_DIALOG_STATS_LOAD_ERROR: {
			// ------------------------------------------------------------------------------------------------------------------------
			logScreenViewEvent("BASE_DIALOG_STATS_LOAD_ERROR");

			dialog = new Dialog(this, GetDialogStyle());
			dialog.setContentView(R.layout.dialog_base_prompt);
			((LinearLayout) dialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());
			dialog.setCancelable(false);
			if (GetFont() != null) {
				((TextView) dialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
			}

			((TextView) dialog.findViewById(R.id.Text)).setText(R.string.import_error);

			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					removeDialog(id);

					logScreenInteractEvent("BASE_DIALOG_STATS_LOAD_ERROR", "ContinueButton");
				}
			});

			break;
		}

		case BASE_DIALOG_STATS_NEW_SYSTEM_EXPLAIN: {
			// ------------------------------------------------------------------------------------------------------------------------
			logScreenViewEvent("BASE_DIALOG_STATS_NEW_SYSTEM_EXPLAIN");

			dialog = new Dialog(this, GetDialogStyle());
			dialog.setContentView(R.layout.dialog_base_prompt);
			((LinearLayout) dialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());
			dialog.setCancelable(false);

			if (GetFont() != null) {
				((TextView) dialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
			}

			((TextView) dialog.findViewById(R.id.Text)).setText(R.string.new_stats_explain);

			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					mNewStatsSystemExplainDone = true;
					PlayButtonSFX();
					removeDialog(id);

					logScreenInteractEvent("BASE_DIALOG_STATS_NEW_SYSTEM_EXPLAIN", "ContinueButton");
				}
			});

			break;
		}

		case BASE_DIALOG_STATS_LOAD_CONFIRM: {
			// ------------------------------------------------------------------------------------------------------------------------
			logScreenViewEvent("BASE_DIALOG_STATS_LOAD_CONFIRM");

			dialog = new Dialog(this, GetDialogStyle());
			dialog.setContentView(R.layout.dialog_base_yesno);

			((LinearLayout) dialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());

			dialog.setCancelable(false);

			if (GetFont() != null) {
				((TextView) dialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.YesButton)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.NoButton)).setTypeface(GetFont(), Typeface.BOLD);
			}

			((TextView) dialog.findViewById(R.id.Text)).setText(R.string.load_confirm);
			((TextView) dialog.findViewById(R.id.YesButton)).setText(R.string.base_import);
			((TextView) dialog.findViewById(R.id.NoButton)).setText(R.string.base_cancel);

			((Button) dialog.findViewById(R.id.YesButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					removeDialog(id);

					// Reads the stream that onActivityResult stored; on failure loadLocalStatsFile
					// runs before the error dialog is shown.
					if (!loadStatsFromStream(mImportStream, true)) {
						loadLocalStatsFile();
						showDialog(BASE_DIALOG_STATS_LOAD_ERROR);
					}

					logScreenInteractEvent("BASE_DIALOG_STATS_LOAD_CONFIRM", "YesButton");
				}
			});
			((Button) dialog.findViewById(R.id.NoButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Drops the stored stream so a later confirm cannot reuse it.
					mImportStream = null;
					PlayButtonSFX();
					removeDialog(id);

					logScreenInteractEvent("BASE_DIALOG_STATS_LOAD_CONFIRM", "NoButton");
				}
			});

			break;
		}

		case BASE_DIALOG_ERROR_MESSAGE: {
			// ------------------------------------------------------------------------------------------------------------------------
			logScreenViewEvent("BASE_DIALOG_ERROR_MESSAGE");

			// Text and code come from showErrorDialog, which sets both fields just before calling
			// showDialog.
			dialog = new Dialog(this, GetDialogStyle());
			dialog.setContentView(R.layout.dialog_base_prompt);
			((LinearLayout) dialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());
			dialog.setCancelable(false);
			if (GetFont() != null) {
				((TextView) dialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
			}

			((TextView) dialog.findViewById(R.id.Text)).setText(mErrorText + "\n\nError: " + mErrorCode);

			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					removeDialog(id);

					logScreenInteractEvent("BASE_DIALOG_ERROR_MESSAGE", "ContinueButton");
				}
			});

			break;
		}

		case BASE_DIALOG_WRONG_FILE_TYPE: {

			// ------------------------------------------------------------------------------------------------------------------------
			logScreenViewEvent("BASE_DIALOG_WRONG_FILE_TYPE");

			dialog = new Dialog(this, GetDialogStyle());
			dialog.setContentView(R.layout.dialog_base_prompt);
			((LinearLayout) dialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());
			dialog.setCancelable(false);
			if (GetFont() != null) {
				((TextView) dialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
			}

			((TextView) dialog.findViewById(R.id.Text)).setText(R.string.wrong_file_type);

			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					removeDialog(id);

					logScreenInteractEvent("BASE_DIALOG_WRONG_FILE_TYPE", "ContinueButton");
				}
			});

			break;
		}

		case BASE_DIALOG_NEW_NAME: {
			// ------------------------------------------------------------------------------------------------------------------------
			logScreenViewEvent("BASE_DIALOG_NEW_NAME");

			dialog = new Dialog(this, GetDialogStyle());
			dialog.setContentView(R.layout.dialog_base_prompt);
			((LinearLayout) dialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());
			dialog.setCancelable(false);
			if (GetFont() != null) {
				((TextView) dialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
			}

			String extraText = "";

			extraText = Get_AppName_OldAndNew(2);
			
			
			String newText = Get_AppName_OldAndNew(3);
			
			String oldText = Get_AppName_OldAndNew(0);
			String newTextSmall = Get_AppName_OldAndNew(1);
			

			// Fills the slots in R.string.new_names in the order old name, short new name, extra
			// text, full new name, which are indexes 0, 1, 2 and 3.
			String text = String.format(getString(R.string.new_names), oldText, newTextSmall, extraText, newText);

			((TextView) dialog.findViewById(R.id.Text)).setText(text);

			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Cleared before resumeUI so that showNewNamePopup resumes directly next time.
					mNeedToShowNewNamePopup = false;

					PlayButtonSFX();
					removeDialog(id);

					resumeUI();

					logScreenInteractEvent("BASE_DIALOG_NEW_NAME", "ContinueButton");
				}
			});

			break;
		}

		case BASE_DIALOG_SAMSUNG_DIALOG_BUG: {
			// ------------------------------------------------------------------------------------------------------------------------
			logScreenViewEvent("BASE_DIALOG_SAMSUNG_DIALOG_BUG");

			dialog = new Dialog(this, GetDialogStyle());
			dialog.setContentView(R.layout.dialog_base_prompt);
			((LinearLayout) dialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());
			dialog.setCancelable(false);
			if (GetFont() != null) {
				((TextView) dialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
			}

			((TextView) dialog.findViewById(R.id.Text)).setText(R.string.samsung_bug_explain);

			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// This prompt also clears mNeedToShowNewNamePopup.
					mNeedToShowNewNamePopup = false;

					PlayButtonSFX();
					removeDialog(id);

					logScreenInteractEvent("BASE_DIALOG_SAMSUNG_DIALOG_BUG", "ContinueButton");
				}
			});

			break;
		}

		case BASE_DIALOG_DEBUG_MODE: {
			// ------------------------------------------------------------------------------------------------------------------------
			logScreenViewEvent("BASE_DIALOG_DEBUG_MODE");

			dialog = new Dialog(this, GetDialogStyle());
			dialog.setContentView(R.layout.dialog_base_prompt);
			((LinearLayout) dialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());
			dialog.setCancelable(false);
			if (GetFont() != null) {
				((TextView) dialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
			}

			((TextView) dialog.findViewById(R.id.Text)).setText("DEBUG MODE");

			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					removeDialog(id);

					logScreenInteractEvent("BASE_DIALOG_DEBUG_MODE", "ContinueButton");
				}
			});

			break;
		}

		// --------------------------------------- NOTIFICATIONS ---------------------------------------------

		case BASE_DIALOG_MULTIPLAYER_NOTIFICATION_EXPLAIN: {
			// ------------------------------------------------------------------------------------------------------------------------
			logScreenViewEvent("BASE_DIALOG_MULTIPLAYER_NOTIFICATION_EXPLAIN");

			dialog = new Dialog(this, GetDialogStyle());
			dialog.setContentView(R.layout.dialog_base_prompt);
			((LinearLayout) dialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());
			dialog.setCancelable(false);
			if (GetFont() != null) {
				((TextView) dialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
			}

			((TextView) dialog.findViewById(R.id.Text)).setText(R.string.multiplayer_notification_explain);

			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					removeDialog(id);
					// true skips the rationale check, so this dialog is not shown again in a loop.
					requestMultiplayerNotificationPermission(true);

					logScreenInteractEvent("BASE_DIALOG_MULTIPLAYER_NOTIFICATION_EXPLAIN", "ContinueButton");
				}
			});

			break;
		}

		case BASE_DIALOG_WRONG_FILE_TYPE_IMPORT: {

			// ------------------------------------------------------------------------------------------------------------------------
			logScreenViewEvent("BASE_DIALOG_WRONG_FILE_TYPE_IMPORT");

			dialog = new Dialog(this, GetDialogStyle());
			dialog.setContentView(R.layout.dialog_base_prompt);
			((LinearLayout) dialog.findViewById(R.id.RootView)).setBackgroundResource(GetDialogBackground());
			dialog.setCancelable(false);
			if (GetFont() != null) {
				((TextView) dialog.findViewById(R.id.Text)).setTypeface(GetFont(), Typeface.BOLD);
				((TextView) dialog.findViewById(R.id.ContinueButton)).setTypeface(GetFont(), Typeface.BOLD);
			}

			((TextView) dialog.findViewById(R.id.Text)).setText(R.string.wrong_file_type_import);

			((Button) dialog.findViewById(R.id.ContinueButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					PlayButtonSFX();
					removeDialog(id);

					logScreenInteractEvent("BASE_DIALOG_WRONG_FILE_TYPE_IMPORT", "ContinueButton");
				}
			});

			break;
		}
		}
		// A cancel, which only the rating dialog allows, removes the dialog just as its buttons
		// do.
		if (dialog != null) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {

					removeDialog(id);
				}
			});
		}

		return dialog;
	}

	/**
	 * Results of the last save and load of the main and backup stats files; they persist in the
	 * settings, so a failed main save on one run makes loadStats_withBackup skip the main file on
	 * the next.
	 */
	protected boolean mStatsFile_Ok_SAVING = true;

	protected boolean mStatsFile_Backup_Ok_SAVING = true;

	protected boolean mStatsFile_Ok_LOADING = true;

	protected boolean mStatsFile_Backup_Ok_LOADING = true;

	/**
	 * Set when both main and backup loads fail; while set, saveStats_withBackup writes nothing, so
	 * files that could not be read are not replaced.
	 */
	protected boolean mBlockStatsSave = false;
	/**
	 * Limit each error dialog to once per Activity instance.
	 */
	protected boolean mCode1_dialogShown = false;
	protected boolean mCode2_dialogShown = false;

	/**
	 * Loads the main file unless the last main save failed, then falls back to backup_ plus the
	 * same name, and returns true when either load succeeded. A main-file failure shows the error
	 * dialog even when the backup loaded.
	 */
	public boolean loadStats_withBackup(String FILENAME) {

		logDebugOnly_i("GAMELOG_STATS", "---------------------------------------");

		int closeCode = 0;

		if (mStatsFile_Ok_SAVING) {

			try {

				mStatsFile_Ok_LOADING = loadStatsFromStream(openFileInput(FILENAME), false);
				if (!mStatsFile_Ok_LOADING) {
					closeCode = LOAD_ERROR_FILE_READ_ERROR1;
				}

			} catch (FileNotFoundException e) {
				mStatsFile_Ok_LOADING = false;
				closeCode = LOAD_ERROR_FILE_NOT_FOUND1;
			}

		} else {
			logDebugOnly_i("GAMELOG_STATS", "--- LOAD: We didn't try loading the core stats, due to it not saving properly before");
			mStatsFile_Ok_LOADING = false;
			// Sets only the flag bit; the backup step ORs in its own code.
			closeCode |= LOAD_ERROR_SAVE_NOT_OK;
		}

		if (mStatsFile_Ok_LOADING) {
			logDebugOnly_i("GAMELOG_STATS", "--- LOAD: mStatsFile_Ok_LOADING = " + String.valueOf(mStatsFile_Ok_LOADING));
		} else {
			Log.e("GAMELOG_STATS", "--- LOAD: mStatsFile_Ok_LOADING = " + String.valueOf(mStatsFile_Ok_LOADING));
		}

		if (!mStatsFile_Ok_LOADING) {
			try {

				// Tried only when the main file failed or was skipped, so after a good main load
				// the backup flag keeps its previous value.
				mStatsFile_Backup_Ok_LOADING = loadStatsFromStream(openFileInput("backup_" + FILENAME), false);
				if (!mStatsFile_Backup_Ok_LOADING) {
					closeCode |= LOAD_ERROR_FILE_READ_ERROR2;
				}

			} catch (FileNotFoundException e) {
				mStatsFile_Backup_Ok_LOADING = false;
				closeCode |= LOAD_ERROR_FILE_NOT_FOUND2;
			}
			if (mStatsFile_Backup_Ok_LOADING) {
				logDebugOnly_i("GAMELOG_STATS", "--- LOAD: mStatsFile_Backup_Ok_LOADING = " + String.valueOf(mStatsFile_Backup_Ok_LOADING));
			} else {
				Log.e("GAMELOG_STATS", "--- LOAD: mStatsFile_Backup_Ok_LOADING = " + String.valueOf(mStatsFile_Backup_Ok_LOADING));
			}

		}

		if (!mStatsFile_Ok_LOADING && !mStatsFile_Backup_Ok_LOADING) {
			mBlockStatsSave = true;
		} else {
			mBlockStatsSave = false;
		}

		if (mBlockStatsSave) {

			logDebugOnly_i("GAMELOG_STATS", "--- LOAD: SAVE STATS BLOCKED !!!!");
		}

		if (!mStatsFile_Ok_LOADING) {
			if (!mCode2_dialogShown) {
				showErrorDialog(getString(R.string.error_load), String.valueOf(closeCode));
				mCode2_dialogShown = true;
			}
		}

		return mStatsFile_Ok_LOADING || mStatsFile_Backup_Ok_LOADING;
	}

	/**
	 * Refuses while mBlockStatsSave is set. It writes the main file first and the backup only when
	 * that succeeded, and returns the OR of both flags; when the main write fails, the backup flag
	 * still holds its earlier value.
	 */
	public boolean saveStats_withBackup(String FILENAME) {

		logDebugOnly_i("GAMELOG_STATS", "---------------------------------------");

		if (mBlockStatsSave) {

			logDebugOnly_i("GAMELOG_STATS", "--- LOAD: We didn't try saving stats, due to stats not loading properly before");
			return false;
		}

		int closeCode = 0;

		try {
			// MODE_PRIVATE replaces any existing file of that name.
			mStatsFile_Ok_SAVING = saveStatsToStream(openFileOutput(FILENAME, Context.MODE_PRIVATE));
			if (!mStatsFile_Ok_SAVING) {
				closeCode = SAVE_ERROR_FILE_READ_ERROR1;
			}

		} catch (FileNotFoundException e) {

			mStatsFile_Ok_SAVING = false;
			closeCode = SAVE_ERROR_FILE_NOT_FOUND1;
		}

		if (mStatsFile_Ok_SAVING) {
			logDebugOnly_i("GAMELOG_STATS", "*** SAVE: mStatsFile_Ok_SAVING = " + String.valueOf(mStatsFile_Ok_SAVING));
		} else {
			Log.e("GAMELOG_STATS", "*** SAVE: mStatsFile_Ok_SAVING = " + String.valueOf(mStatsFile_Ok_SAVING));
		}

		if (mStatsFile_Ok_SAVING) {

			try {
				mStatsFile_Backup_Ok_SAVING = saveStatsToStream(openFileOutput("backup_" + FILENAME, Context.MODE_PRIVATE));
				if (!mStatsFile_Backup_Ok_SAVING) {
					closeCode |= SAVE_ERROR_FILE_READ_ERROR2;
				}

			} catch (FileNotFoundException e) {
				mStatsFile_Backup_Ok_SAVING = false;
				closeCode |= SAVE_ERROR_FILE_NOT_FOUND2;
			}

			if (mStatsFile_Backup_Ok_SAVING) {
				logDebugOnly_i("GAMELOG_STATS", "*** SAVE: mStatsFile_Backup_Ok_SAVING = " + String.valueOf(mStatsFile_Backup_Ok_SAVING));
			} else {
				Log.e("GAMELOG_STATS", "*** SAVE: mStatsFile_Backup_Ok_SAVING = " + String.valueOf(mStatsFile_Backup_Ok_SAVING));
			}

		} else {
			Log.e("GAMELOG_STATS", "*** SAVE: Backup not being saved as main file failed");
		}

		// Either failure shows the error once, though a good main save with a failed backup still
		// returns true.
		if (!(mStatsFile_Ok_SAVING && mStatsFile_Backup_Ok_SAVING)) {

			if (!mCode1_dialogShown) {
				showErrorDialog(getString(R.string.error_save), String.valueOf(closeCode));
				mCode1_dialogShown = true;
			}

		}

		return mStatsFile_Ok_SAVING || mStatsFile_Backup_Ok_SAVING;
	}

	public boolean saveStatsToStream(OutputStream outputStream) {

		// Custom method to be overridden by however the game
		// desires to store stats on the device
		return false;
	}

	public boolean loadStatsFromStream(InputStream inputStream, boolean fromImport) {

		// Custom method to be overridden by however the game
		// desires to store stats on the device
		return false;
	}

	/**
	 * Returning true makes every stats import ask for confirmation first.
	 */
	public boolean userHasExistingStats() {

		// Custom method to be overridden by however the game
		// desires to store stats on the device
		return true;
	}

	public void loadLocalStatsFile() {

	}

	public void saveStatsFileLoadingFlags() {

	}

	public void showNewStatsExplain() {

	}

	public void switchOffFestiveMode() {

	}

	public void switchToFestiveMode() {

	}

	/**
	 * Stores the text and code for BASE_DIALOG_ERROR_MESSAGE, which reads both when built, and
	 * sends the code to trackerSend.
	 */
	protected void showErrorDialog(String errorText, String errorCode) {
		// Received onStop() , do not show dialog
		if (!mIsStopped) {
			mErrorText = errorText;
			mErrorCode = errorCode;
			showDialog(BASE_DIALOG_ERROR_MESSAGE);

			trackerSend("Error", errorCode, null, 0);
		}
	}

	/**
	 * Posted by AfterOnCreate; resumes the UI at once when the popup is no longer pending,
	 * otherwise the dialog's Continue button does so.
	 */
	public void showNewNamePopup() {
		if (mNeedToShowNewNamePopup) {
			showDialog(BASE_DIALOG_NEW_NAME);
			return;
		}
		resumeUI();
	}

	/**
	 * Import stream held between the picker result and the confirm dialog's answer.
	 */
	private InputStream mImportStream = null;
	public boolean mRunningForeground = false;
	public boolean mIsStopped = false;
	public abstract String Get_AppTitle();

	@Override
	protected void onPause() {
		logDebugOnly_i("GAMELOG", "ON PAUSE");

		mRunningForeground = false;

		super.onPause();
	}

	@Override
	protected void onResume() {
		logDebugOnly_i("GAMELOG", "ON RESUME");

		mRunningForeground = true;
		super.onResume();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		logDebugOnly_i("GAMELOG", "ON DESTROY");

		super.onDestroy();

		// Removing all pending messages and nulling the handler keeps delayed wait-text, rating
		// and popup messages from running after destroy; each method that posts checks for null
		// first.
		if (mActivityHandler != null) {
			mActivityHandler.removeCallbacksAndMessages(null);
			mActivityHandler = null;
		}
	}

	/**
	 * The target package is this package name without its last four characters, so a.b.gameabcd
	 * opens a.b.game; paid builds do nothing.
	 */
	public void openStoreURLForPaidApp() {

		if (!IsVersionPaid()) {
			String pkgName = getApplicationContext().getPackageName();
			pkgName = pkgName.substring(0, pkgName.length() - 4);
			String standardApp = "market://details?id=" + pkgName;

			String link = standardApp;
			if (IsAmazonVersion()) {
				String amazonApp = "amzn://apps/android?p=" + pkgName;
				link = amazonApp;
			}

			link += "&referrer=utm_source%3D" + Get_AppName() + "%26utm_campaign%3Dprivacy";
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(link));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				safedk_Context_startActivity(this, intent);
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Opens this app's own store page; the rating dialog's Yes button calls it.
	 */
	public void openStoreURLForThisApp() {

		String pkgName = getApplicationContext().getPackageName();
		String standardApp = "market://details?id=" + pkgName;

		String link = standardApp;
		if (IsAmazonVersion()) {
			String amazonApp = "amzn://apps/android?p=" + pkgName;
			link = amazonApp;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(link));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			safedk_Context_startActivity(this, intent);
		} catch (Exception ex) {

		}
	}


	/**
	 * One opponent's id, name and difficulty, plus the success rate and game count that
	 * progress_AssessOpponentChange copies in before each assessment.
	 */
	protected static class AIFBase_Core_Opponent {
		public int mId;
		public String mName;
		public int mDifficulty;
		public float mSuccessVs = 0;
		public int mGamesVs = 0;

		AIFBase_Core_Opponent(int mId, String mName, int mDifficulty) {
			super();
			this.mId = mId;
			this.mName = mName;
			this.mDifficulty = mDifficulty;
		}

		public void updateStats(float successVs, int gamesVs) {
			this.mSuccessVs = successVs;
			this.mGamesVs = gamesVs;
		}
	}
	// SPECIFIC
	public float progress_GetSuccessVsOpponent(int oppID) {
		return 0;
	}

	// SPECIFIC
	public int progress_GetGamesVsOpponent(int oppByID) {
		return 0;
	}

	public int[] progress_GetGamesIntervalsForChecking() {
		return null;
	}

	public int progress_GetOpponentDifficulty(int oppByID) {
		return 0;
	}

	public int progress_GetNumberOfOpponents() {
		return 0;
	}

	/**
	 * Builds the list once: reads each difficulty, tracks the range, then bubble-sorts ascending.
	 * Swaps happen only on strict greater-than, so equal difficulties keep id order; difficulties
	 * 3, 1, 2 for ids 0, 1, 2 end in the order ids 1, 2, 0.
	 */
	public void progress_BuildListOfOpponents() {
		if (mOpponentList == null && progress_GetNumberOfOpponents() > 0) {

			// build the list of opponents once, tracking the difficulty range

			mOpponentList = new AIFBase_Core_Opponent[progress_GetNumberOfOpponents()];

			for (int i = 0; i < mOpponentList.length; i++) {

				int diff = progress_GetOpponentDifficulty(i);
				if (diff > mMaxOpponentDifficulty) {
					mMaxOpponentDifficulty = diff;
				}
				if (diff < mMinOpponentDifficulty) {
					mMinOpponentDifficulty = diff;
				}

				mOpponentList[i] = new AIFBase_Core_Opponent(i, progress_GetOpponentName(i), diff);
			}

			// now we have to sort the list by difficulty

			boolean allSorted = false;

			while (!allSorted) {
				allSorted = true;

				for (int j = 0; j < mOpponentList.length - 1; j++) {

					if (mOpponentList[j].mDifficulty > mOpponentList[j + 1].mDifficulty) {
						AIFBase_Core_Opponent temp = mOpponentList[j];
						mOpponentList[j] = mOpponentList[j + 1];
						mOpponentList[j + 1] = temp;
						allSorted = false;
					}
				}

			}
		}
	}

	public String progress_GetOpponentName(int oppByID) {
		return "Not Set";
	}

	// SPECIFIC
	public int progress_GetSuccessRateLowerBounds() {
		return 0;
	}

	// SPECIFIC
	public int progress_GetSuccessRateUpperBounds() {
		return 0;
	}

	/**
	 * Returns true when at least one opponent in oppIDs gets a suggested replacement. Stats are
	 * refreshed for all opponents, and an opponent is judged only when its game count has just
	 * crossed a checking interval. Above the upper success bound it moves to a harder opponent and
	 * below the lower bound to an easier one, unless it already has the highest or lowest
	 * difficulty.
	 */
	public boolean progress_AssessOpponentChange(int[] oppIDs, int mapNumberToCheck) {

		int[] intervals = progress_GetGamesIntervalsForChecking();
		if (intervals == null) {
			return false;
		}

		if (mOpponentList == null) {
			return false;
		}

		boolean readyForChange = false;

		// Reset on each call with -1 for no change; it is also passed on as an exclusion list, so
		// two slots cannot get the same replacement.
		progress_mSuggestedOpponentChanges = new int[oppIDs.length];
		Arrays.fill(progress_mSuggestedOpponentChanges, -1);

		for (int i = 0; i < mOpponentList.length; i++) {
			mOpponentList[i].updateStats(progress_GetSuccessVsOpponent(mOpponentList[i].mId), progress_GetGamesVsOpponent(mOpponentList[i].mId));
		}

		for (int j = 0; j < oppIDs.length; j++) {
			AIFBase_Core_Opponent curOpp = getOpponent(oppIDs[j]);

			boolean doWeHaveOpponentChangeData = progress_CheckForPassingInterval(curOpp, mapNumberToCheck);

			if (doWeHaveOpponentChangeData) {

				if (curOpp.mSuccessVs > progress_GetSuccessRateUpperBounds() && curOpp.mDifficulty < mMaxOpponentDifficulty) {

					progress_mSuggestedOpponentChanges[j] = progress_FindAlternativePlayerID(curOpp, 1, progress_mSuggestedOpponentChanges, oppIDs);
				} else if (curOpp.mSuccessVs < progress_GetSuccessRateLowerBounds() && curOpp.mDifficulty > mMinOpponentDifficulty) {
					progress_mSuggestedOpponentChanges[j] = progress_FindAlternativePlayerID(curOpp, -1, progress_mSuggestedOpponentChanges, oppIDs);
				}

				if (progress_mSuggestedOpponentChanges[j] != -1) {
					readyForChange = true;
				}
			}
		}

		return readyForChange;
	}

	/**
	 * True when some interval lies in (mGamesVs - mapNumberToCheck, mGamesVs], meaning the last
	 * mapNumberToCheck games crossed it. With intervals {5, 10} and mapNumberToCheck 1, 5 games
	 * gives true and 6 gives false; with mapNumberToCheck 3, 7 games gives true since 7 >= 5 and 4
	 * < 5.
	 */
	protected boolean progress_CheckForPassingInterval(AIFBase_Core_Opponent opp, int mapNumberToCheck) {

		boolean doWeHaveOpponentChangeData = false;
		if (progress_GetGamesIntervalsForChecking() != null) {

			int[] intervals = progress_GetGamesIntervalsForChecking();

			for (int i = 0; i < intervals.length; i++) {

				if (opp.mGamesVs >= intervals[i] && opp.mGamesVs - mapNumberToCheck < intervals[i]) {
					return true;
				}
			}
		}
		return doWeHaveOpponentChangeData;
	}

	/**
	 * Linear search by mId, needed because sorting broke the link between index and id; null when
	 * the list is unbuilt or the id is unknown.
	 */
	protected AIFBase_Core_Opponent getOpponent(int oppID) {

		if (mOpponentList == null) {
			// no opponent list has been built
			return null;
		}

		for (int i = 0; i < mOpponentList.length; i++) {
			if (oppID == mOpponentList[i].mId) {
				return mOpponentList[i];
			}
		}

		return null;
	}

	/**
	 * Walks the sorted list from the current opponent toward harder (direction 1) or easier (-1)
	 * entries, skipping ids already suggested or already in oppIDs and any with the same
	 * difficulty. The first pass takes the nearest opponent with no games; failing that, the
	 * second takes the nearest whose success rate lies within the bounds. Returns that id or -1.
	 */
	protected int progress_FindAlternativePlayerID(AIFBase_Core_Opponent curOpp, int direction, int[] alreadyChangedOpps, int[] allOpps) {

		int curOppPos = -1;

		for (int i = 0; i < mOpponentList.length; i++) {
			if (curOpp.mId == mOpponentList[i].mId) {
				curOppPos = i;
				break;
			}
		}

		int replacementOppPos = -1;

		if (curOppPos != -1) {

			for (int j = curOppPos + direction; j >= 0 && j < mOpponentList.length; j += direction) {

				boolean checksOut = true;

				// checking if the opponent has already been altered on this loop round

				if (alreadyChangedOpps != null)
					for (int k = 0; k < alreadyChangedOpps.length; k++) {

						if (mOpponentList[j].mId == alreadyChangedOpps[k]) {
							checksOut = false;
						}
					}

				// checking if the opponent is already in the list of candidate opponents

				if (allOpps != null)
					for (int k = 0; k < allOpps.length; k++) {
						if (mOpponentList[j].mId == allOpps[k]) {
							checksOut = false;
						}
					}

				// prefer an unplayed opponent of a different difficulty

				AIFBase_Core_Opponent candidateOpp = mOpponentList[j];

				// With difficulties A 1, B 2, C 2, D 3 and B moving up, C is skipped for its equal
				// difficulty and D is taken if it has no games and is not excluded.
				if (candidateOpp.mDifficulty != curOpp.mDifficulty && candidateOpp.mGamesVs == 0 && checksOut) {
					replacementOppPos = j;
					break;
				}
			}
		}

		// otherwise fall back to an opponent whose success rate lies within the bounds

		if (replacementOppPos == -1) {
			for (int j = curOppPos + direction; j >= 0 && j < mOpponentList.length; j += direction) {

				boolean checksOut = true;
				if (alreadyChangedOpps != null)
					for (int k = 0; k < alreadyChangedOpps.length; k++) {

						if (mOpponentList[j].mId == alreadyChangedOpps[k]) {
							checksOut = false;
						}
					}

				if (allOpps != null)
					for (int k = 0; k < allOpps.length; k++) {
						if (mOpponentList[j].mId == allOpps[k]) {
							checksOut = false;
						}
					}

				AIFBase_Core_Opponent candidateOpp = mOpponentList[j];

				if (candidateOpp.mDifficulty != curOpp.mDifficulty && candidateOpp.mSuccessVs <= progress_GetSuccessRateUpperBounds() && mOpponentList[j].mSuccessVs >= progress_GetSuccessRateLowerBounds()
						&& checksOut) {
					replacementOppPos = j;
					break;
				}
			}
		}

		return replacementOppPos == -1 ? -1 : mOpponentList[replacementOppPos].mId;
	}

	public void HideActionBar() {

		HideActionBar(true);
	}

	/**
	 * Restarts the pulse: a 600 ms scale between 90% and 100% about the centre that reverses
	 * forever.
	 */
	public void UpdatePleaseWaitText(String text) {

		if (findViewById(mPleaseWait_ID) != null) {
			((TextView) findViewById(mPleaseWait_ID)).setText(text);
			Animation scale1 = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scale1.setDuration(600);
			scale1.setStartTime(0);
			scale1.setStartOffset(0);
			scale1.setFillBefore(false);
			scale1.setFillAfter(false);
			scale1.setRepeatCount(Animation.INFINITE);
			scale1.setRepeatMode(Animation.REVERSE);

			((TextView) findViewById(mPleaseWait_ID)).setAnimation(null);
			((TextView) findViewById(mPleaseWait_ID)).startAnimation(scale1);
		}
	}

	/**
	 * Free builds only. The first call creates the label with a generated id, centred in
	 * Get_LayoutForPleaseWait() and pulsing; later calls only make that label visible again.
	 */
	public void LockGame() {

		logDebugOnly_v("GAMELOG_INIT", "-------- LockGame ---------");
		if (!IsVersionPaid()) {
			mGameLocked = true;
			
			LockGame_Specific();

			if (Get_LayoutForPleaseWait() != null) {
				if (mPleaseWait_ID == -1) {

					TextView txtView = new TextView(this);

					mPleaseWait_ID = View.generateViewId();

					txtView.setId(mPleaseWait_ID);

					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

					params.gravity = Gravity.CENTER;

					txtView.setGravity(Gravity.CENTER);
					txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Get_TextSizeForPleaseWait());
					txtView.setTextColor(Get_ColourForPleaseWait());
					// ARGB value: black with alpha 0x55, about one third opaque.
					txtView.setBackgroundColor(0x55000000);
					txtView.setLayoutParams(params);

					txtView.setText(R.string.please_wait);
					Get_LayoutForPleaseWait().addView(txtView);

					Animation scale1 = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					scale1.setDuration(600);
					scale1.setStartTime(0);
					scale1.setStartOffset(0);
					scale1.setFillBefore(false);
					scale1.setFillAfter(false);
					scale1.setRepeatCount(Animation.INFINITE);
					scale1.setRepeatMode(Animation.REVERSE);
					txtView.startAnimation(scale1);
				}
				else {
				if (findViewById(mPleaseWait_ID) != null) {
					findViewById(mPleaseWait_ID).setVisibility(View.VISIBLE);
				}
				}
			}
		}
	}

	/**
	 * Starts the two-step wait sequence that handleMessage carries on; does nothing for paid or
	 * unlocked builds.
	 */
	public void TriggerWaitTextChangeTimer() {

		if ((mGameLocked && !IsVersionPaid()) && mActivityHandler != null) {
			logDebugOnly_v("GAMELOG_INIT", "-------- Sending MESSAGE_UPDATE_WAIT_TEXT ---------");
			Message mapNumMsg = mActivityHandler.obtainMessage(MESSAGE_UPDATE_WAIT_TEXT);
			mActivityHandler.sendMessageDelayed(mapNumMsg, WAIT_TIME_MESSAGE_CHANGE);
		}
	}

	/**
	 * Runs for paid and free builds. In debug builds the label stays visible with a marker text;
	 * otherwise its animation is cancelled and it is hidden. Pending wait-text messages are
	 * removed in both cases so house ads cannot start after unlocking.
	 */
	public void UnlockGame() {
		logDebugOnly_v("GAMELOG_INIT", "-------- UnlockGame ---------");
		mGameLocked = false;
		
		UnlockGame_Specific();
		
		if (Get_LayoutForPleaseWait() != null) {
			if (mPleaseWait_ID != -1) {

				if (findViewById(mPleaseWait_ID) != null) {
					if (isInDebugMode() || isInVerboseLoggingMode()) {
						if (isInDebugMode()) {
							((TextView) findViewById(mPleaseWait_ID)).setText("*** DEBUG MODE ***");
						} else if (isInVerboseLoggingMode()) {
							((TextView) findViewById(mPleaseWait_ID)).setText("*** VERBOSE LOGGING ***");
						}
					} else {
						if (findViewById(mPleaseWait_ID).getAnimation() != null) {
							findViewById(mPleaseWait_ID).getAnimation().cancel();
						}
						findViewById(mPleaseWait_ID).setAnimation(null);

						findViewById(mPleaseWait_ID).setVisibility(View.GONE);
					}
				}
			}
		}

		if (mActivityHandler != null) {
			mActivityHandler.removeMessages(MESSAGE_UPDATE_WAIT_TEXT);
			mActivityHandler.removeMessages(MESSAGE_CONTINUE_NO_ADS);
		}
	}
	public abstract void UnlockGame_Specific();

	public abstract void LockGame_Specific();

	/**
	 * Returns false when no store app was found. It increments the persisted counter and, on an
	 * exact threshold match, posts the rating message one second later and returns true. Free
	 * thresholds with a multiple of 3 fall on calls 6, 18, 45, 90 and so on; a multiple of 1 gives
	 * 2, 6, 15 and so on.
	 */
	public boolean testShowRatingDialog() {

		if (!mGooglePlayStoreInstalled) {
			return false;
		}

		int[] ratingMesThresholds = ratingMessageThresholds_Free;
		if (IsVersionPaid()) {
			ratingMesThresholds = ratingMessageThresholds_Paid;
		}
		
		String pkgName = getApplicationContext().getPackageName();
		
		int threshMultiple = 1;
		// Two package-name substrings scale the thresholds by 2 and by 3; any other name keeps 1.
		if (pkgName.contains("zalnovik.rr")){
			threshMultiple = 2;
		} else if (pkgName.contains("zalnovik.fial")){
			threshMultiple = 3;
		} 
		

		mRatingMessageCounterBase++;

		boolean messageDue = false;

		for (int i = 0; i < ratingMesThresholds.length; i++) {
			if (mRatingMessageCounterBase == ratingMesThresholds[i] * threshMultiple) {

				messageDue = true;
				break;
			}
		}

		if (messageDue) {

			if (mActivityHandler != null) {

				Message mapNumMsg = mActivityHandler.obtainMessage(MESSAGE_SHOW_BASE_RATING_POPUP);
				mActivityHandler.sendMessageDelayed(mapNumMsg, 1000);
			}

			return true;
		} else {
			return false;
		}
	}

	
	/**
	 * Writes the same keys loadSettings_Base reads; the editor belongs to the caller, who must
	 * commit or apply it.
	 */
	public void saveSettings_Base(SharedPreferences.Editor editor) {

		editor.putBoolean("mFestiveMode", mFestiveMode);
		editor.putBoolean("mFestiveMode_DontAsk", mFestiveMode_DontAsk);
		editor.putBoolean("mFestiveMode_Basic_Done", mFestiveMode_Basic_Done);
		editor.putBoolean("mRevertPopupDone", mRevertPopupDone);
		editor.putBoolean("mFestiveMode_Accepted", mFestiveMode_Accepted);
		editor.putBoolean("mShownPermissionExplainFirstTime", mShownPermissionExplainFirstTime);
		editor.putString("mPreviousPermissionExplained", mPreviousPermission);
		editor.putInt("mPreviousPermissionIDExplained", mPreviousPermissionIDExplained);
		editor.putInt("mRatingMessageCounterBase", mRatingMessageCounterBase);
		editor.putBoolean("mNewStatsSystemExplainDone", mNewStatsSystemExplainDone);
		editor.putBoolean("mNeedToShowNewNamePopup", mNeedToShowNewNamePopup);

		editor.putBoolean("mForceFloatingDialogsOff", mForceFloatingDialogsOff);
		editor.putBoolean("mForceFloatingDialogsOn", mForceFloatingDialogsOn);
		

		editor.putInt("mRevertTo1", mRevertTo1);
		editor.putInt("mRevertTo2", mRevertTo2);
		editor.putInt("mRevertTo3", mRevertTo3);
		editor.putInt("mRevertTo4", mRevertTo4);
		
		
		editor.putBoolean("mAgeSignals_UseRestrictedAds", mAgeSignals_UseRestrictedAds);
	    editor.putLong("mAgeSignals_LastSuccessfulCheck", mAgeSignals_LastSuccessfulCheck);
	    editor.putString("mAgeSignals_mInstallID", mAgeSignals_mInstallID);
	    
	    editor.putInt("mAmazonTestCase", mAmazonTestCase);
		
		editor.putBoolean("mStatsFile_Ok_SAVING", mStatsFile_Ok_SAVING);
	    editor.putBoolean("mStatsFile_Backup_Ok_SAVING", mStatsFile_Backup_Ok_SAVING);
	    editor.putBoolean("mStatsFile_Ok_LOADING", mStatsFile_Ok_LOADING);
	    editor.putBoolean("mStatsFile_Backup_Ok_LOADING", mStatsFile_Backup_Ok_LOADING);
		
		// Writing null removes the key, so a cleared path loads back as null.
		if (mRevert_CustomBackgroundPath != null) {
			editor.putString("revert_customBackground", mRevert_CustomBackgroundPath.toString());
		} else{
			editor.putString("revert_customBackground", null);
		}
		
		if (mRevert_Path2 != null) {
			editor.putString("revert_customCardBack", mRevert_Path2.toString());
		} else{
			editor.putString("revert_customCardBack", null);
		}
	}

	/**
	 * Shows at most one festive dialog and returns true if it did. During the period, a return
	 * from settings can show the basic offer once; otherwise the full offer shows until answered
	 * Yes or No. When neither applies, an accepted and still active festive mode gets the revert
	 * offer once, in or out of the period.
	 */
	protected boolean showXMasModeDialog(boolean returningFromSettings) {
		// Here we want to handle the display of the Christmas dialog

		// First phase, when they haven't been asked, so we offer the christmas content
		if (isChristmasPeriod && !mFestiveMode_DontAsk && !mFestiveMode && returningFromSettings && !mFestiveMode_Basic_Done) {

			showDialog(BASE_DIALOG_XMAS_BASIC);
			return true;
		}

		if (isChristmasPeriod && !mFestiveMode_DontAsk && !mFestiveMode && !returningFromSettings) {

			showDialog(BASE_DIALOG_XMAS);
			return true;
		}
		else if (!mRevertPopupDone && mFestiveMode && !returningFromSettings && mFestiveMode_Accepted) {
			showDialog(BASE_DIALOG_XMAS_REVERT);
			return true;
		}

		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		mIsStopped = false;
	}

	@Override
	protected void onStop() {
		logDebugOnly_i("GAMELOG", "ON STOP");
		super.onStop();
		mIsStopped = true;
	}

	/**
	 * Scales to the screen width and keeps the source aspect ratio for the height, so 2000 x 1000
	 * on a 1080-wide screen gives 1080 x 540; maintainAspect is passed as createScaledBitmap's
	 * filter flag.
	 */
	public Bitmap scaleToScreen(Bitmap source, boolean maintainAspect) {

		float aspectRatio = (float) source.getWidth() / (float) source.getHeight();
		return Bitmap.createScaledBitmap(source, mScreenSize[0], (int) (((float) mScreenSize[0]) / aspectRatio), maintainAspect);
	}

	/**
	 * Writes the scaled image as PNG, which ignores the quality value 90, to custombackground.tmp
	 * in the external files folder, then points mCustomBackgroundPath at it. Errors are logged and
	 * the path keeps its old value.
	 */
	private void storeImage(Bitmap image) {

		File pictureFile = new File(this.getExternalFilesDir(null), "custombackground.tmp");
		try {
			image = scaleToScreen(image, true);

			FileOutputStream fos = new FileOutputStream(pictureFile);

			image.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();

			mCustomBackgroundPath = Uri.fromFile(pictureFile);
			return;
		} catch (FileNotFoundException e) {
			Log.d("GAMELOG", "File not found: " + e.getMessage());
		} catch (IOException e) {
			Log.d("GAMELOG", "Error accessing file: " + e.getMessage());
		}

		return;
	}

	/**
	 * Recycles the old bitmap first. Images already inside the app's external files folder are
	 * decoded directly; any other URI goes through the copy path, which decodes at reduced size,
	 * may correct the EXIF rotation and saves a copy through storeImage.
	 */
	protected void loadBackgroundCustomImage(Uri mCustomBackgroundPathLocal, Boolean createCopy) throws FileNotFoundException {
		if (mCustomBackground != null) {
			mCustomBackground.recycle();
		}
		mCustomBackground = null;

		if (mCustomBackgroundPathLocal != null) {

			if (!createCopy) {
				File folder = this.getExternalFilesDir(null);
				if (!mCustomBackgroundPathLocal.toString().contains(folder.toString())) {
					createCopy = true;
				}
			}

			if (!createCopy) {
				mCustomBackground = BitmapFactory.decodeStream(getContentResolver().openInputStream(mCustomBackgroundPathLocal), null, null);
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				try {
					// A bounds-only decode fills outWidth and outHeight without allocating pixels.
					BitmapFactory.decodeStream(getContentResolver().openInputStream(mCustomBackgroundPathLocal), null, options);
				} catch (Exception ex) {
					ex.printStackTrace();
					return;
				}

				int currentHeight = options.outHeight;
				int currentWidth = options.outWidth;
				int curMax = currentHeight;
				if (currentWidth > currentHeight) {
					curMax = currentWidth;
				}

				// The sample size is the longer image side divided by the longer screen side, so
				// mScreenSize must be nonzero here.
				options.inSampleSize = curMax / ((mScreenSize[1] > mScreenSize[0]) ? mScreenSize[1] : mScreenSize[0]);
				if (options.inSampleSize < 1) {
					options.inSampleSize = 1;
				}

				// round the sample size up to a power of two
				if (options.inSampleSize > 2) {

					// Values from 3 to 64 round up to the next power of two, so 3 becomes 4 and 5
					// becomes 8; 1 and 2 stay, and values above 64 are left as computed. A
					// 4000-pixel image on a 1920 screen gives 2, 8000 gives 4, and 10000 gives 5,
					// rounded to 8.
					int reference = 2;
					int referenceMax = 4;
					for (int i = 0; i < 5; i++) {

						if (options.inSampleSize > reference && options.inSampleSize <= referenceMax) {
							options.inSampleSize = referenceMax;
							break;
						} else {
							reference *= 2;
							referenceMax *= 2;
						}
					}
				}

				options.inJustDecodeBounds = false;

				mCustomBackground = BitmapFactory.decodeStream(getContentResolver().openInputStream(mCustomBackgroundPathLocal), null, options);

				// Rotation comes from the EXIF data at the real file path, which exists only when
				// the provider reports a _data column.
				if (!allowCropping()) {
					String realPath = getRealPathFromURI(this, mCustomBackgroundPathLocal);
					int amendRot = 0;
					if (realPath != null) {

						amendRot = getExifRotation(realPath);
					}
					if (amendRot != 0) {
						if (realPath != null) {
							Matrix m = new Matrix();
							m.postRotate(amendRot);
							mCustomBackground = Bitmap.createBitmap(mCustomBackground, 0, 0, mCustomBackground.getWidth(), mCustomBackground.getHeight(), m, true);
						}
					}
				}

				if (mCustomBackground != null) {
					storeImage(mCustomBackground);
				}

			}
		}
	}

	/**
	 * Every path reports startup task 2 done, directly or from a listener or the timeout. A check
	 * that succeeded less than a year ago is reused unless verbose logging is on. The Amazon path
	 * runs synchronously; the Google path is asynchronous with a 3000 ms timeout.
	 */
	protected void CheckAgeSignals() {
		long currentTimeMillis = System.currentTimeMillis();
		if (mAgeSignals_LastSuccessfulCheck != 0 && currentTimeMillis - mAgeSignals_LastSuccessfulCheck < ONE_YEAR_MILLIS
				&& !isInVerboseLoggingMode()) {
			logDebugOnly_i("GAMELOG_AGE", "Google CheckAgeSignals: skipped");
			startupTaskDone(2);
			return;
		}

		if (IsAmazonVersion()) {
			logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: mAgeSignals_UseRestrictedAds value beforehand = " + String.valueOf(mAgeSignals_UseRestrictedAds));
			// Below API 24 restricted ads are assumed without recording a check time, so the check
			// repeats on the next launch.
			if (Build.VERSION.SDK_INT < 24) {
				logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: Assume restricted ads due to Android version being too low to run Amazon code");
				mAgeSignals_UseRestrictedAds = true;
			} else {
				AmazonUserDataClient client = new AmazonUserDataClient(getApplicationContext());
				AmazonUserDataClient.UserData myData;
				try {
					myData = client.getMyData(getApplicationContext(), 0);
				} catch (TimeoutException e) {
					logDebugOnly_w("GAMELOG_AGE", e.getMessage());
					logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: TimeoutException");
					myData = null;
				} catch (InterruptedException e) {
					logDebugOnly_w("GAMELOG_AGE", e.getMessage());
					logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: InterruptedException");
					myData = null;
				} catch (ExecutionException e) {
					logDebugOnly_w("GAMELOG_AGE", e.getMessage());
					logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: ExecutionException");
					myData = null;
				}

				// Any of the three exceptions leaves myData null and the stored result unchanged.
				if (myData != null) {
					if (myData.getResponseStatus().equals("SUCCESS")) {
						logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: SUCCESS");
						if (myData.getUserStatus() != null) {
							// Supervised or no-consent users are restricted when the lower age
							// bound is under 13, and verified users are not; only these two
							// outcomes record the check time, so other statuses are retried next
							// launch.
							if (myData.getUserStatus().equals("SUPERVISED") || myData.getUserStatus().equals("CONSENT_NOT_GRANTED")) {
								mAgeSignals_LastSuccessfulCheck = currentTimeMillis;
								logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: SUPERVISED");
								mAgeSignals_mInstallID = myData.getUserId();
								if (myData.getAgeLower().intValue() < 13) {
									logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: AgeLower Under 13: " + myData.getAgeLower());
									logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: mAgeSignals_UseRestrictedAds true");
									mAgeSignals_UseRestrictedAds = true;
								} else {
									logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: AgeLower 13 or more: " + myData.getAgeLower());
									logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: mAgeSignals_UseRestrictedAds false");
									mAgeSignals_UseRestrictedAds = false;
								}
							} else if (myData.getUserStatus().equals("VERIFIED")) {
								mAgeSignals_LastSuccessfulCheck = currentTimeMillis;
								logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: VERIFIED");
								logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: mAgeSignals_UseRestrictedAds false");
								mAgeSignals_UseRestrictedAds = false;
							} else if (myData.getUserStatus().equals("UNKNOWN")) {
								logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: UNKNOWN");
								logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: mAgeSignals_UseRestrictedAds Unchanged");
							} else {
								logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: Other State: " + myData.getUserStatus());
								logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: mAgeSignals_UseRestrictedAds Unchanged");
							}
						} else {
							logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: status null");
							logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: mAgeSignals_UseRestrictedAds Unchanged");
						}
					} else {
						logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: status: " + myData.getResponseStatus());
						logDebugOnly_i("GAMELOG_AGE", "Amazon CheckAgeSignals: mAgeSignals_UseRestrictedAds Unchanged");
					}
				}
			}
			startupTaskDone(2);
			return;
		}

		// The timeout is posted before the request so an unanswered request still ends the task;
		// if the manager is null, only the timeout ends it.
		gp_age_handler.postDelayed(gp_age_timeout, 3000);
		b_2 ageSignalsManager = c_2.a(getApplicationContext());
		if (ageSignalsManager != null) {
			ageSignalsManager.a(d_2.a().a()).addOnFailureListener(e -> {
				if (e != null) {
					logDebugOnly_w("GAMELOG_AGE", "Google CheckAgeSignals: " + e.getMessage());
					logDebugOnly_i("GAMELOG_AGE", "Google CheckAgeSignals: exception");
				}
				gp_age_handler.removeCallbacks(gp_age_timeout);
				startupTaskDone(2);
			}).addOnSuccessListener(result -> {
				Integer userStatus;
				String installId;
				Integer ageLower;
				if (result != null) {
					userStatus = result.f();
					installId = result.d();
					ageLower = result.a();
				} else {
					userStatus = null;
					ageLower = null;
					installId = null;
				}
				if (userStatus != null) {
					// Values 1, 2 and 3 take the branch logged as SUPERVISED, 0 the VERIFIED
					// branch and 4 the UNKNOWN branch, which changes nothing and records no time.
					// A missing lower age bound in the supervised branch counts as restricted.
					if (userStatus.equals(1) || userStatus.equals(2) || userStatus.equals(3)) {
						mAgeSignals_LastSuccessfulCheck = System.currentTimeMillis();
						logDebugOnly_i("GAMELOG_AGE", "Google CheckAgeSignals: SUPERVISED");
						mAgeSignals_mInstallID = installId;
						if (ageLower != null) {
							if (ageLower.intValue() < 13) {
								logDebugOnly_i("GAMELOG_AGE", "Google CheckAgeSignals: mAgeSignals_UseRestrictedAds true");
								mAgeSignals_UseRestrictedAds = true;
							} else {
								logDebugOnly_i("GAMELOG_AGE", "Google CheckAgeSignals: mAgeSignals_UseRestrictedAds false");
								mAgeSignals_UseRestrictedAds = false;
							}
						} else {
							logDebugOnly_i("GAMELOG_AGE", "Google CheckAgeSignals: mAgeSignals_UseRestrictedAds true");
							mAgeSignals_UseRestrictedAds = true;
						}
					} else if (userStatus.equals(0)) {
						mAgeSignals_LastSuccessfulCheck = System.currentTimeMillis();
						logDebugOnly_i("GAMELOG_AGE", "Google CheckAgeSignals: VERIFIED");
						mAgeSignals_UseRestrictedAds = false;
					} else if (userStatus.equals(4)) {
						logDebugOnly_i("GAMELOG_AGE", "Google CheckAgeSignals: UNKNOWN");
					}
				}
				// Both listeners cancel the timeout before reporting, so the fallback runs only
				// when neither has answered within 3000 ms.
				gp_age_handler.removeCallbacks(gp_age_timeout);
				startupTaskDone(2);
			});
		}
	}

	/**
	 * Receives task id 2 from every age-check path; empty here.
	 */
	public synchronized void startupTaskDone(int taskId) {

	}

	/**
	 * Created in onCreate and nulled in onDestroy.
	 */
	protected Handler mActivityHandler = null;

	/**
	 * Both wrappers log the call, return on a null intent, and otherwise start the activity, with
	 * or without a result request.
	 */
	public static void safedk_ComponentActivity_startActivityForResult(ComponentActivity activity, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public static void safedk_Context_startActivity(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}

}
