/*
 * Runs the promotion and configuration side of a host game. The host starts this service with
 * intent extras, binds to it, and then asks it for banners, version prompts and ad settings.
 * onStartCommand restores persisted state from the "HelperService" preferences, identifies the
 * calling package and records which sibling packages are installed. startProcessAIFNETFile then
 * parses the stored promo file through the native engine, applies its parameters in
 * postProcessActions and may fetch a fresh copy. That download runs on an executor, and
 * PostDownload_Runnable replaces the stored file and posts MESSAGE_AIFNET_READY or
 * MESSAGE_AIFNET_FAILED to the host handler. The first of those two messages is the only one sent,
 * because postProcessActions_MessageSent is never cleared in this class.
 */
package uk.co.zalnovik.onlinepromo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.safedk.android.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.EncodingUtils;

public class HelperService extends Service {
	/**
	 * Pairs of package base name and one-letter code. An uppercase letter marks the base package
	 * and a lowercase letter marks the base plus "free". Pair index c/2 is the popup slot for the
	 * base package, and c/2+32 is the slot for the free one. The final pair has an empty letter,
	 * and every loop that checks the letter length skips it. For example, if chess and
	 * checkersfree are installed, findInstalledApps produces "Ck".
	 */
	public static final String[] appsToCheck = {
			"uk.co.zalnovik.chess", "c", "uk.co.zalnovik.checkers", "k", "uk.co.zalnovik.backgammon", "b", "uk.co.zalnovik.sudoku", "u",
			"uk.co.zalnovik.go", "g", "uk.co.zalnovik.rr", "v", "uk.co.zalnovik.fial", "f", "uk.co.zalnovik.moveit", "m", "uk.co.zalnovik.spades", "s",
			"uk.co.zalnovik.hearts", "h", "uk.co.zalnovik.ginrummy", "r", "uk.co.zalnovik.stickyblocks", "i", "uk.co.zalnovik.mancala", "a",
			"uk.co.zalnovik.dominoes", "d", "uk.co.zalnovik.euchre", "e", "uk.co.zalnovik.shogi", "j", "uk.co.zalnovik.cribbage", "l",
			"uk.co.zalnovik.chinesechess", "n", "uk.co.zalnovik.solitaire", "o", "uk.co.zalnovik.tictactoe", "t", "uk.co.zalnovik.gomoku", "y",
			"uk.co.zalnovik.ships", "w", "uk.co.zalnovik.chinesecheckers", "x", "uk.co.zalnovik.doudizhou", "z", 
			"%22AI Factory Limited%22", "" };

	private static final int COMMAND_INIT = 0;
	private static final int COMMAND_PROMO_QUERY = 1;

	/**
	 * onStartCommand assigns these numbers to mCallerAppID; for example, checkersfree becomes 5
	 * and rrfree becomes 4.
	 */
	public static final int GAME_MOVEIT = 0;
	public static final int GAME_BACKGAMMON = 1;
	public static final int GAME_CHESS = 2;
	public static final int GAME_GO = 3;
	public static final int GAME_REVERSI = 4;
	public static final int GAME_CHECKERS = 5;
	public static final int GAME_SUDOKU = 6;
	public static final int GAME_FIAL = 7;
	public static final int GAME_SPADES = 8;
	public static final int GAME_HEARTS = 9;
	public static final int GAME_GINRUMMY = 10;
	public static final int GAME_STICKYBLOCKS = 11;
	public static final int GAME_MANCALA = 12;
	public static final int GAME_DOMINOES = 13;
	public static final int GAME_EUCHRE = 14;
	public static final int GAME_SHOGI = 15;
	public static final int GAME_CRIBBAGE = 16;
	public static final int GAME_CHINESECHESS = 17;
	public static final int GAME_SOLITAIRE = 18;
	public static final int GAME_TICTACTOE = 19;
	public static final int GAME_BATTLESHIPS = 20;
	public static final int GAME_CHINESECHECKERS = 21;
	public static final int GAME_DOUDIZHOU = 22;
	
	
	/**
	 * GetBanner receives these values as previousGameID and uses them to index mBannerSeeds, which
	 * has five slots, so values 0 to 4 fit.
	 */
	public static final int MOMENT_STARTUP = 1;
	public static final int MOMENT_ENDOFWIN = 2;
	public static final int MOMENT_ENDOFGAME = 3;
	public static final int MOMENT_ENDOFPART = 4;

	public static final int STORE_GOOGLEPLAY = 1;
	public static final int STORE_AMAZON = 2;

	/**
	 * Indexes into mParameters, in the same order as mParamNames, which runs from SPMASK:: at 0 to
	 * META_USLAW:: at 39.
	 */
	public static final int PARAM_SPMASK = 0;
	public static final int PARAM_SPID = 1;
	public static final int PARAM_SPALL = 2;
	public static final int PARAM_OPOP = 3;
	public static final int PARAM_KPOP = 4; 
	/**
	 * The BANNERSTOP, INTERSTOP, BANNERALT and INTERALT aliases reuse the values 4 to 7, but they
	 * index mStringParameters, not mParameters.
	 */
	public static final int PARAM_BANNERSTOP = 4;
	public static final int PARAM_CPOP = 5;
	public static final int PARAM_INTERSTOP = 5;
	public static final int PARAM_SPOP = 6;
	public static final int PARAM_BANNERALT = 6;
	public static final int PARAM_VPOP = 7;
	public static final int PARAM_INTERALT = 7;
	public static final int PARAM_BPOP = 8;
	public static final int PARAM_HPOP = 9;	
	public static final int PARAM_RPOP = 10;
	public static final int PARAM_UPOP = 11;
	public static final int PARAM_EPOP = 12;
	public static final int PARAM_CICO = 13;
	public static final int PARAM_CICOS = 14;
	public static final int PARAM_MGF = 15;
	public static final int PARAM_SPOP2 = 16;
	public static final int PARAM_HPOP2 = 17;	
	public static final int PARAM_RPOP2 = 18;
	public static final int PARAM_KBLK = 19;
	public static final int PARAM_CPOPS = 20;
	public static final int PARAM_OPOPS = 21;
	public static final int PARAM_KPOPS = 22;
	public static final int PARAM_SPOPS = 23;
	public static final int PARAM_VPOPS = 24;
	public static final int PARAM_BPOPS = 25;
	public static final int PARAM_HPOPS = 26;	
	public static final int PARAM_RPOPS = 27;
	public static final int PARAM_UPOPS = 28;
	public static final int PARAM_EPOPS = 29;
	public static final int PARAM_PAID = 30;
	public static final int PARAM_DATA1 = 31;
	public static final int PARAM_DATA0 = 32;
	public static final int PARAM_WEBVIEWFIX = 33;
	public static final int PARAM_RFIRST = 34;
	public static final int PARAM_RGROW = 35;
	public static final int PARAM_SAMSBUGTABS = 36;
	public static final int PARAM_SAMSBUGALL = 37;
	public static final int PARAM_SAMSBUGTABL = 38;
	public static final int PARAM_META_USLAW = 39;
	
	/**
	 * Indexes 0 to 3 of mStringParameters, matching the first four entries of mStringParamNames.
	 */
	public static final int PARAM_MGN = 0;
	public static final int PARAM_MGU = 1;
	public static final int PARAM_MGP = 2;
	public static final int PARAM_SPADES_AN = 3;
	
	/**
	 * Codes stored in mAdNetwork_Dual_New and returned by GetAdNetwork.
	 */
	public static final int ADNETWORK_OFF = 0;
	public static final int ADNETWORK_MOPUB = 1;
	public static final int ADNETWORK_ADMOB_MEDIATION = 2;
	public static final int ADNETWORK_MAX = 3;
	public static final int ADNETWORK_ADMOB_ONLY = 4;
	public static final int ADNETWORK_GDPR_AO_ELSE_MM = 5;
	public static final int ADNETWORK_GDPR_AS_ELSE_MM = 6;
	public static final int ADNETWORK_ADMOB_SUBSET = 7;
	public static final int ADNETWORK_GDPR_AS_ELSE_AM = 8;

	/**
	 * Results of getSpecialAdMode.
	 */
	public static final int SPECIAL_AD_TREATMENT_NONE = 0;
	public static final int SPECIAL_AD_TREATMENT_OFF = 1;
	public static final int SPECIAL_AD_TREATMENT_ALT = 2;
	
	/**
	 * Results of getMoreGamesSpecialTreatment.
	 */
	public static final int MOREGAMES_TREATMENT_NONE = 0;
	public static final int MOREGAMES_TREATMENT_NEW = 1;
	public static final int MOREGAMES_TREATMENT_UPDATED = 2;
	public static final int MOREGAMES_TREATMENT_SILENTPUSH = 3;

	
	static {
		// Every eng_ method is bound to this native library, so the library must load when the
		// class initialises; if it cannot be found, class initialisation fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("onlinepromo");
	}
		
	/**
	 * Returns 1 when a banner should be shown. The eng_GetBanner_ getters below are read only
	 * after this call, and GetBanner reads them in the 1 branch. The delays array and the returned
	 * delays hold five values.
	 */
	private native int eng_GetBanner(int seed, int caller_app_id, int bannertype, int moment,
			int[] delays, byte[] installed_apps, int totalPopupsShown, int totalPopupsClicked, byte[] clicks_made, int territory);
	private native byte[] eng_GetBanner_Text();
	private native byte[] eng_GetBanner_Code();
	private native byte[] eng_GetBanner_Button();
	private native byte[] eng_GetBanner_Image();
	private native byte[] eng_GetBanner_Link();
	private native int eng_GetBanner_Version();
	private native int[] eng_GetBanner_Delays();
	/**
	 * Callers treat a result of 1 as success and 0 as failure. A result of 2 acts as a kill signal
	 * that wipes the stored files and the persisted state.
	 */
	private native int eng_ProcessPromoFile(byte[] filename);
	private native byte[] eng_GetNetHost();
	private native int eng_GetTimeBeforeRefresh();
	public native int eng_GetShowPopupNow(int caller_app_id, int moment);
	private native int eng_GetParameter(byte[] parameter);
	private native byte[] eng_GetStringParameter(byte[] parameter);
	private native int eng_GetAdNetwork(int installer, int territory);
	
	/**
	 * A null intent is ignored. Because this service is not an Activity, callers add
	 * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a non-activity
	 * context.
	 */
	public static void startActivitySafely(Context context, Intent intent)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null)
			return;
		context.startActivity(intent);
	}
	
	/**
	 * Runs on the executor thread created by DownloadFile. It streams mUrl into mPromoFile and
	 * reports through the outer fields bytesDownloaded, mPromoFileDownloaded and mDownloadAborted.
	 * At the end it posts postRunnable to the main-thread handler, except on the zero-length early
	 * return; in that case the timeout in DownloadFile runs the post step instead.
	 */
	public class DownloadFile_Runnable implements Runnable
    {
		public String mUrl = null;
		public PostDownload_Runnable postRunnable = null;
		public Handler postHandler = null;
		
		@Override
		public void run() {
			// These counters are shared with PostDownload_Runnable, which reads bytesDownloaded to
			// decide between success and failure.
			bytesDownloaded = 0;
			mPostRunnable_called = false;
			File tmpfile;

			m_startTime = SystemClock.elapsedRealtime();
			mPromoFileDownloaded = false;
			mDownloadAborted = false;
			
			try {
				URL dest = new URL(mUrl);
				URLConnection ucon = dest.openConnection();
				ucon.connect();
				
				// URLConnection reports -1 when the length is unknown, so only an explicit length
				// of zero aborts; an unknown length still proceeds to download.
				int totalSize = ucon.getContentLength();  
				if (totalSize==0)
				{
					mDownloadAborted = true;
					bytesDownloaded = 0;
					return;
				}
				
                Log.i("HelperService", "AIFNET attempting");				
				
				if (loggingOn)
					Log.i("HelperService", "**** Attempting to download "+totalSize+" bytes from [ "+mUrl+" ]");
	            // download the file
	            InputStream input = new BufferedInputStream(dest.openStream());
	            
	            // The download overwrites "A.new" directly; the last good file, "B.current", is
	            // left untouched until the new one processes successfully.
	            tmpfile = mPromoFile;
	            
	            OutputStream output = new FileOutputStream(tmpfile); 
	            byte data[] = new byte[1024];
	            int count;
	            while ((count = input.read(data)) != -1) {
					bytesDownloaded+=count;
	            	output.write(data, 0, count);
	            }
	            // The flag is set before flush and close. If either of those throws, the catch
	            // block resets it to false.
	            mPromoFileDownloaded = true;
	            output.flush();
	            output.close();
	            input.close();

			} catch (Exception e) {
				// Any exception, including a connection or stream failure, zeroes bytesDownloaded,
				// so the post step takes its failure path.
				if(loggingOn)
					Log.e("HelperService","**** Download aborted, or there is a download problem");
				e.printStackTrace();
				mDownloadAborted = true;
				mPromoFileDownloaded = false;
				bytesDownloaded = 0;
			}
            
 			// Posting to the main-looper handler runs the post step on the main thread.
 			postHandler.post(postRunnable);
		}
	
    }

	/**
	 * Handles the outcome of a download: it adjusts the retry backoff, processes and rotates the
	 * files, then notifies the host. It can be reached twice, through the handler post and through
	 * the timeout task in DownloadFile, and mPostRunnable_called makes the second call return at
	 * once. Success is judged only by bytesDownloaded being nonzero.
	 */
	public class PostDownload_Runnable implements Runnable
	{
		@Override
		public void run() {
			if (mPostRunnable_called)
				return;
			mPostRunnable_called = true;
			
			int tmpd;
			
			try {
				
				String processString;
				if (bytesDownloaded != 0)
				{
					
					// Each successful download halves the backoff preset; integer division takes 8
					// to 4, 2, 1 and then 0.
					mBackoffPreset/=2;
					
					final float elapsedTimeSec = (SystemClock.elapsedRealtime()-m_startTime)/1000.0f;
					processString = new String("Download finished. (" + bytesDownloaded + " bytes read in " + elapsedTimeSec + " seconds)");
					Log.i("AIFADS", "AIFNET DOWNLOAD COMPLETE");
					
					if (mPromoFileDownloaded)
					{
						mPromoFileAvailable_New = true;
						mLatestPromoFile = mPromoFile;
						
						Log.i("HelperService", "AIFNET done");
					}
				}
				else
				{
					// A failure with a stored file that processed successfully doubles the preset
					// (0→1→2→4→8) and loads it into the count. startProcessAIFNETFile then skips
					// one download per start until the count reaches zero. Without a usable stored
					// file there is no backoff, so the next start tries again.
					if (mPromoFileAvailable_Old && mPromoFileProcessed==1)
					{
						if (mBackoffPreset==0)
							mBackoffPreset = 1;
						else
							mBackoffPreset*=2;
						mBackoffCount = mBackoffPreset;
					}
					else
					{
						mBackoffCount = 0;
						mBackoffPreset = 0;
					}
					
					// Caps both values at 8, so at most eight starts are skipped after repeated
					// failures.
					if (mBackoffCount > 8)
						mBackoffCount = 8;
					if (mBackoffPreset > 8)
						mBackoffPreset = 8;
					
					processString = new String("Download failed!");
					Log.i("HelperService", "AIFNET fail");
				}

				if (loggingOn)
					Log.i("HelperService","****** " + processString);

				if (loggingOn)
					Log.i("HelperService","****** Backoff Preset = " + mBackoffPreset);
				
				if (loggingOn)
					Log.i("HelperService","****** Backoff Count = " + mBackoffCount);
				
				tmpd = 0;
				// mPromoFileAvailable_New becomes true only when a download completed above, or
				// stays true from an earlier download in this service instance.
				if (mPromoFileAvailable_New)
				{
					tmpd = eng_ProcessPromoFile(EncodingUtils.getAsciiBytes(mLatestPromoFile.getPath()));
					// If the stored file was already processed and applied, the old file is parsed
					// again after the new one. This leaves the engine holding the data that
					// matches the parameters already in use. The new file still replaces the old
					// one on disk for the next start.
					if (mPromoFileAvailable_Old && mPromoFileProcessed==1 && postProcessActions_Done)
					{
						mPromoFileProcessed = eng_ProcessPromoFile(EncodingUtils.getAsciiBytes(mPromoFile_Old.getPath()));
						if (loggingOn)
							Log.i("HelperService","****** Old file re-processed to overwrite: " + mPromoFileProcessed);
						
						
					}
					else
					{
						mPromoFileProcessed = tmpd;
					}
					
					// The new file parsed, so "A.new" becomes "B.current", deleting the previous
					// "B.current" first.
					if (tmpd==1) // success!
					{
						if (loggingOn)
							Log.i("HelperService","****** NEW eng_ProcessPromoFile success");
						
						if (mPromoFileAvailable_Old)
						{
							mPromoFile_Old.delete();
							if (loggingOn)
								Log.i("HelperService","****** old file deleted, new file renamed to old file");
						}
						mPromoFile.renameTo(mPromoFile_Old);
						
						// When nothing has been applied yet (no stored file, or it failed to
						// parse), the new file is applied now with true, which records
						// mLastDownloadTime.
						if (!postProcessActions_Done)
						{
							if (loggingOn)
								Log.i("HelperService","****** post processing new file, as none have been done yet ");
							mPromoFileProcessed = tmpd;
							postProcessActions(true);
						}
						else
						{
							if (loggingOn)
								Log.i("HelperService","****** not post processing new file, as old one has been done ");
						}
					}
					else if (tmpd==0)
					{
						if (loggingOn)
							Log.e("HelperService","****** NEW eng_ProcessPromoFile failed");
					}
					else if(tmpd==2)
					{
						// The engine signalled a kill: both files are deleted, the delays and ad
						// settings return to their start values, and the backoff is set to 16,
						// above the cap of 8 that applies on the failure path.
						if (loggingOn)
							Log.w("HelperService","****** KILL detected");
						
						if (mPromoFileAvailable_Old)
						{
							mPromoFile_Old.delete();
							mPromoFileAvailable_Old = false;
						}
						if (mPromoFileAvailable_New)
						{
							mPromoFile.delete();
							mPromoFileAvailable_New = false;
						}
						mPromoFileDownloaded = false;
						mPromoFileProcessed = 0;
						mDelays[0] = 1;
						mDelays[1] = 0;
						mDelays[2] = 0;
						mDelays[3] = 0;
						mDelays[4] = 0;
						mBackoffPreset = 16;
						mBackoffCount = 16;
						mAdNetwork_Dual_New = ADNETWORK_GDPR_AO_ELSE_MM; 
						mAdNetwork_MaxOverride = 0; 
						mCCPAHideCMPArea = 0;
						mLastDownloadTime = System.currentTimeMillis() - 30*24*60*60*1000;
						mLastDownloadAttemptTime = System.currentTimeMillis() - 30*24*60*60*1000;
						
						// Writes the reset values at once, under the same keys that saveAllData
						// and onStartCommand use.
						SharedPreferences prefs = getSharedPreferences("HelperService",MODE_PRIVATE);
						SharedPreferences.Editor ed = prefs.edit();
						
						ed.putInt("delay1", mDelays[0]);
						ed.putInt("delay2", mDelays[1]);
						ed.putInt("delay3", mDelays[2]);
						ed.putInt("delay4", mDelays[3]);
						ed.putInt("lastbanner", mDelays[4]);
						ed.putInt("backoff_preset_new", mBackoffPreset);
						ed.putInt("backoff_count_new", mBackoffCount);
						ed.putInt("mAdNetwork_Dual_New", mAdNetwork_Dual_New);
						ed.putInt("mAdNetwork_MaxOverride", mAdNetwork_MaxOverride);
						ed.putInt("mCCPAHideCMPArea", mCCPAHideCMPArea);
						ed.putLong("lastdownloadtime", mLastDownloadTime);
						ed.putLong("mLastDownloadAttemptTime", mLastDownloadAttemptTime);
						ed.commit();
					}
				}
				else
				{
					// On failure this persists the updated backoff preset and count.
					saveAllData();
				}
				
				if (loggingOn)
					Log.i("HelperService","after download attempt: Message Sent: " + postProcessActions_MessageSent);
				// The flag is cleared before sending, so the message reports a finished attempt.
				downloadBeingAttempted = false;
				sendAIFNETMessage();
			} catch (Exception e) {
				// Any exception in the post step can only produce MESSAGE_AIFNET_FAILED, and only
				// if no message has gone out yet.
				e.printStackTrace();
				if (mActivityHandler!=null && !postProcessActions_MessageSent)
				{
					mActivityHandler.removeMessages(MESSAGE_AIFNET_READY);
					mActivityHandler.removeMessages(MESSAGE_AIFNET_FAILED);
					if (loggingOn)
						Log.i("HelperService","MESSAGE_AIFNET_FAILED sent, after download fail");
					mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(MESSAGE_AIFNET_FAILED), 200);
					postProcessActions_MessageSent = true;
				}
				downloadBeingAttempted = false;
			}
		}
	}
	
	/**
	 * Every verbose Log call in this class is gated by this flag.
	 */
	private boolean loggingOn = false;
	/**
	 * When true, this swaps in a test URL, ignores the engine's refresh time and lengthens the
	 * download timeout from 3 to 20 seconds.
	 */
	private boolean useTestAIFNETFile = false;
	
	/**
	 * 7×24×60×60×1000 = 604,800,000 ms. A download attempt older than this clears the backoff in
	 * startProcessAIFNETFile.
	 */
	private long mTimeBeforeBackoffIsReset = 7*24*60*60*1000; // one week
	
	private final IBinder mBinder = new LocalBinder();
	/**
	 * True when "B.current", the last file that processed successfully, was found in the data
	 * folder at start.
	 */
	private boolean mPromoFileAvailable_Old = false;
	private boolean mPromoFileAvailable_New = false;
	private File mRootDataFolder = null;
	/**
	 * "A.new", the download target; mPromoFile_Old is "B.current".
	 */
	private File mPromoFile = null;
	private File mPromoFile_Old = null;
	private File mLatestPromoFile = null;
	/**
	 * Letters built by findInstalledApps. The ASCII bytes go to eng_GetBanner as installed_apps.
	 */
	private String mAppsInstalled = "";
	private byte[] mAppsInstalledByte;
	private String mCallerPackage = null;
	private String mDefaultURL = null;
	private int mAdSupport = 1;
	private String mTrackerID = null;
	private int mCallerAppID = 0;
	private char mCallerAppLetter = '-';
	private String mAppName = null;
	private double mAnalyticsSampleRate = 100.0;
	
	/**
	 * Up to ten version notes newer than mVersionCode. Each weight is importance×10000 plus the
	 * version number, so sorting by weight groups notes by importance and then by version.
	 */
	private String [] mVersionStrings = new String[10];
	private int [] mVersionStrings_Weight = new int[10];
	private int mVersionStringCount = 0;
	private int mVersionPromptImportance = 0;
	private int mVersionLatestAvailable = -1;
	private boolean mVersion_ShownThisStartup = false;
	private boolean mVersion_LatestOnGooglePlay = false;
	private boolean mVersion_LatestOnAmazon = false;
	private int mVersionMinimumAndroidVersion = 1;	
	
	private String mClicksMade = "";
	private byte[] mClicksMadeByte = new byte[64];
	
	private String mBannerText = null;
	private String mCodeText  = null;
	private String mButtonText = null;
	private String mGraphic = null;
	private String mAppLink = null;

	/**
	 * Five values passed to eng_GetBanner and replaced by eng_GetBanner_Delays after each
	 * GetBanner call. They persist as delay1 to delay4 and lastbanner.
	 */
	private int[] mDelays = new int[5];
	/**
	 * The preset is the current backoff size and the count is the number of starts still to skip;
	 * both are persisted with the suffix _new.
	 */
	private int mBackoffPreset = 0;
	private int mBackoffCount = 0;
	private int mAdNetwork_Dual_New = ADNETWORK_GDPR_AO_ELSE_MM;
	private int mAdNetwork_MaxOverride = 0;
	private int mCCPAHideCMPArea = 0;
	private long mLastDownloadTime = 0;
	private long mLastDownloadAttemptTime = 0;
	
	private int mVersion_LastShownVersion = -1;
	private int mVersion_ShownCount = 0;	
	private boolean mVersion_DontShowAgain = false;	
	
	private int mVersion_QueryCount = 0;
	private int mVersion_FirstQueryStartupCounter = 0;
	/**
	 * Offsets, in startups after the first query, at which a normal-importance version prompt is
	 * due. If the first query happens at startup 5, the prompt is due at startups 5, 8, 13, 19,
	 * 25, 31, 37 and 43.
	 */
	private static final int [] mNormalNewVersionFrequency = { 0, 3, 8, 14, 20, 26, 32, 38 };
	
	/**
	 * 64 popup slots, indexed as described for appsToCheck. This class only reads them from the
	 * mPopupsShownN and mPopupsClickedN preference keys.
	 */
	private int [] mPopupsShown = new int[64];
	private int [] mPopupsClicked = new int[64];
	private int mTotalPopupsShown;
	private int mTotalPopupsClicked;
	
	/**
	 * Keys requested from the engine by postProcessActions. Their order must stay aligned with the
	 * PARAM_ indexes, from 0 to 39.
	 */
	private static final String [] mParamNames = new String[] {
		"SPMASK::", "SPID::", "SPALL::", "OPOP::", "KPOP::", "CPOP::", "SPOP::", "VPOP::", "BPOP::", "HPOP::", "RPOP::", "UPOP::", "EPOP::",
		"CICO::", "CICOS::", "MGF::", "SPOP2::", "HPOP2::", "RPOP2::", "KBLK::", "CPOPS::", "OPOPS::", "KPOPS::", "SPOPS::", "VPOPS::",
		"BPOPS::", "HPOPS::", "RPOPS::", "UPOPS::", "EPOPS::", "PAID::", "DATA1::", "DATA0::", "WEBVIEWFIX::", "RFIRST::", "RGROW::",
		"SAMSBUGTABS::", "SAMSBUGALL::", "SAMSBUGTABL::", "META_USLAW::", };
	/**
	 * Set to -1 in onStartCommand, meaning unset, until postProcessActions fills them from the
	 * engine.
	 */
	private int [] mParameters = new int[mParamNames.length];
	
	/**
	 * The first four entries are read through PARAM_MGN to PARAM_SPADES_AN; the last four are read
	 * through the BANNERSTOP to INTERALT aliases at 4 to 7.
	 */
	private static final String [] mStringParamNames = new String[] { "MGN::", "MGU::", "MGP::", "SPADES_AN::", "BANNERSTOP::", "INTERSTOP::", "BANNERALT::", "INTERALT::" };	
	private String [] mStringParameters = new String[mStringParamNames.length];

	/**
	 * Prefixes for per-app keys. postProcessActions first tries prefix+letter+"::", for example
	 * "ADNET_C::" for the chess free package. It then falls back to prefix+"_"+"::", for example
	 * "ADNET__::".
	 */
	private static final String PARAM_ADSTART = "ADSTART_";
	private int mParameters_AdStart = -1;
	private static final String PARAM_ADREPEAT = "ADREPEAT_";
	private int mParameters_AdRepeat = -1;
	private static final String PARAM_ADNET = "ADNET_";
	private static final String PARAM_USEMAX = "USEMAXALL_";
	private static final String PARAM_CCPA_HIDE_CMP = "CCPA_HIDE_";
	private static final String PARAM_GENERIC = "_";
	
	/**
	 * Draws a fresh seed for a moment after each GetBanner call. TestGetBanner reuses the current
	 * seed, so it repeats the decision GetBanner would make next.
	 */
	private Random mSeedGenerator = new Random();
	private int [] mBannerSeeds = new int[5];
	private String [] mBannerArtRequired = new String[5];
	private File [] mBannerArtFiles = new File[5];
	private boolean mArtBeingDownloaded = false;
	
	/**
	 * The host's versionCode. Version notes must be newer than it, and banners with an engine
	 * version at or below it are not displayed.
	 */
	private int mVersionCode = 0;
	
	/**
	 * 1 when the device locale country is "US"; otherwise 0. It is passed to eng_GetBanner.
	 */
	private int m_territory = 0;
	private Locale m_currentLocale = null;
	
	/**
	 * Set by the host through setActivityHandler; it receives MESSAGE_AIFNET_READY (777) or
	 * MESSAGE_AIFNET_FAILED (778).
	 */
	private Handler mActivityHandler = null;
	public static final int MESSAGE_AIFNET_READY = 777;
	public static final int MESSAGE_AIFNET_FAILED = 778;
	
	private boolean mPromoFileDownloaded = false;
	/**
	 * Latest engine result for the file in use: 0 failed, 1 processed, 2 killed. GetBanner needs
	 * exactly 1, while postProcessActions and the version prompt accept any value above 0.
	 */
	private int mPromoFileProcessed = 0;
	/**
	 * Set once postProcessActions has applied a file. It decides between READY and FAILED, and
	 * whether a new file is applied at once or only stored.
	 */
	private boolean postProcessActions_Done = false;
	private boolean postProcessActions_MessageSent = false;
	
	/**
	 * True from the start of a download until its post step finishes. While it is true,
	 * startProcessAIFNETFile leaves the message to that post step unless parameters are already
	 * applied.
	 */
	private boolean downloadBeingAttempted = false;
	private boolean mDownloadAborted = false;
	public boolean mPostRunnable_called;
	public long m_startTime;
	public long bytesDownloaded;
	
	/**
	 * Creates a two-thread scheduled executor for each call. The download runs immediately, and a
	 * timeout task is queued for 3 seconds, or 20 in test mode. shutdown() refuses new work but,
	 * under ScheduledThreadPoolExecutor's default policy, still runs the queued timeout. A
	 * download still running at the timeout therefore counts as a failure: bytes are zeroed, the
	 * post step runs on the executor thread, and shutdownNow interrupts the download thread.
	 */
	protected void DownloadFile(String url) {
 		
		ScheduledExecutorService backgroundService = Executors.newScheduledThreadPool(2);
	    
		// A main-looper handler, so the normal post step runs on the main thread.
		Handler downloadHandler = new Handler(Looper.getMainLooper());
	    final DownloadFile_Runnable runnablePlainServer = new DownloadFile_Runnable();
	    final PostDownload_Runnable runnableResultServer = new PostDownload_Runnable();
	    
	    runnablePlainServer.mUrl = url;
	    runnablePlainServer.postHandler = downloadHandler;
	    runnablePlainServer.postRunnable = runnableResultServer;
	    
	    // These shared fields are cleared before the executor starts, so a stale flag from an
	    // earlier attempt cannot block this attempt's post step.
	    m_startTime=0;
	    bytesDownloaded=0;
	    mPostRunnable_called=false;
	    
	    backgroundService.execute(runnablePlainServer);
	    
	    // timeout: run the post-download step if the download has not finished yet
	    backgroundService.schedule(() -> 
	        {
	            if (!mPostRunnable_called){
	                bytesDownloaded=0;
	                runnableResultServer.run();
	            }
	            backgroundService.shutdownNow();
	        }, useTestAIFNETFile ? 20 : 3, TimeUnit.SECONDS);
	    backgroundService.shutdown();

	}	
	
	/**
	 * For each lettered pair, checks whether a launchable activity exists for the base package and
	 * then for the "free" variant. It appends an uppercase letter or a lowercase letter
	 * respectively. Any exception is swallowed, and mAppsInstalledByte then keeps its previous
	 * value.
	 */
	private void findInstalledApps()
    {
		mAppsInstalled = "";
    	try {
			long startTime = System.currentTimeMillis();
        	PackageManager pm = getPackageManager();
        	for (int c=0; c<appsToCheck.length; c+=2)
        	{
        		// Skips the final pair, whose letter is empty.
        		if (appsToCheck[c+1].length()>0)
        		{
        			Intent appStartIntent = pm.getLaunchIntentForPackage(appsToCheck[c]);
        			if (appStartIntent!=null)
        			{
   						List<ResolveInfo> mApps = pm.queryIntentActivities(appStartIntent, PackageManager.MATCH_DEFAULT_ONLY);
   						if (mApps.size()>0)
   						{
   	    					mAppsInstalled += appsToCheck[c+1].toUpperCase();
   						}
        			}
        			
        			appStartIntent = pm.getLaunchIntentForPackage(appsToCheck[c]+"free");
        			if (appStartIntent!=null)
        			{
   						List<ResolveInfo> mApps = pm.queryIntentActivities(appStartIntent, PackageManager.MATCH_DEFAULT_ONLY);
   						if (mApps.size()>0)
   						{
   	    					mAppsInstalled += appsToCheck[c+1];
   						}
        			}
        		}
        	}
			Long elapsedTime = System.currentTimeMillis() - startTime;
			if (loggingOn)
				Log.i("HelperService", "*************** Counted "+mAppsInstalled.length()+" apps in "+elapsedTime+" millisecs");
			
			if (loggingOn)
				Log.i("HelperService", "*************** Apps Installed: "+mAppsInstalled);

			mAppsInstalledByte = EncodingUtils.getAsciiBytes(mAppsInstalled);
    	} catch (Exception e)
    	{
    		
    	}
    	
    }

    /**
     * Encodes clicked popups the same way findInstalledApps encodes installed packages. A click
     * count in slot c/2 adds the uppercase letter and one in slot c/2+32 adds the lowercase
     * letter. For example, clicks in slot 1 (checkers) and slot 32 (chessfree) give "Kc".
     */
    private void getClickedList()
    {
    	mClicksMade = "";
    	
    	try {
        	
        	for (int c=0; c<appsToCheck.length; c+=2)
        	{
        		if (appsToCheck[c+1].length()>0)
        		{
        			if (mPopupsClicked[c/2]>0)
        			{
        				mClicksMade += appsToCheck[c+1].toUpperCase();
        			}
        			if (mPopupsClicked[(c/2)+32]>0)
        			{
        				mClicksMade += appsToCheck[c+1];
        			}
        		}
        	}
    	
			if (loggingOn)
				Log.i("HelperService", "*************** Apps Clicked: "+mClicksMade);

			mClicksMadeByte = EncodingUtils.getAsciiBytes(mClicksMade);
    	} catch (Exception e)
    	{
    		
    	}
		
    }
    
    /**
     * Persists download timing, delays, backoff, ad settings and version-prompt counters. commit()
     * writes synchronously, so the values are on disk when this returns.
     */
    public void saveAllData()
    {
		SharedPreferences prefs = getSharedPreferences("HelperService",MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();

		ed.putInt("mAdNetwork_Dual_New", mAdNetwork_Dual_New);
		ed.putInt("mAdNetwork_MaxOverride", mAdNetwork_MaxOverride);
		ed.putInt("mCCPAHideCMPArea", mCCPAHideCMPArea);
		ed.putLong("lastdownloadtime", mLastDownloadTime);
		ed.putLong("mLastDownloadAttemptTime", mLastDownloadAttemptTime);
		
		ed.putInt("delay1", mDelays[0]);
		ed.putInt("delay2", mDelays[1]);
		ed.putInt("delay3", mDelays[2]);
		ed.putInt("delay4", mDelays[3]);
		ed.putInt("lastbanner", mDelays[4]);
		ed.putInt("backoff_preset_new", mBackoffPreset);
		ed.putInt("backoff_count_new", mBackoffCount);
		
		ed.putInt("mVersion_LastShownVersion", mVersion_LastShownVersion);
		ed.putInt("mVersion_ShownCount", mVersion_ShownCount);
		ed.putInt("mVersion_QueryCount", mVersion_QueryCount);
		ed.putInt("mVersion_FirstQueryStartupCounter", mVersion_FirstQueryStartupCounter);
		
		ed.commit();    	
    }
    
    /**
     * Notifies the host exactly once, sending READY if a file has been applied and FAILED
     * otherwise. The message goes out after 200 ms, and pending messages of either kind are
     * removed first. If no handler is set, nothing is sent and the flag stays false, so a later
     * call can still send.
     */
    private void sendAIFNETMessage()
    {
		if (loggingOn)
			Log.i("HelperService","sendAIFNETMessage: Download Currently Being Attempted: " + downloadBeingAttempted + " Message Already Sent: " + postProcessActions_MessageSent);
    	
    	if (mActivityHandler!=null && !postProcessActions_MessageSent)
		{
			mActivityHandler.removeMessages(MESSAGE_AIFNET_READY);
			mActivityHandler.removeMessages(MESSAGE_AIFNET_FAILED);
			if (postProcessActions_Done)
			{
				if (loggingOn)
					Log.i("HelperService","MESSAGE_AIFNET_READY sent, after connection");
				mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(MESSAGE_AIFNET_READY), 200);
			}
			else
			{
				if (loggingOn)
					Log.i("HelperService","MESSAGE_AIFNET_FAILED sent, after connection");
				mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(MESSAGE_AIFNET_FAILED), 200);
			}
			postProcessActions_MessageSent = true;

		}
    	else
    	{
    		if (loggingOn)
    			Log.i("HelperService","sendAIFNETMessage not done, message sent before");
    	}
    }
    
    
	/**
	 * True after a download in this service instance read all its bytes. The kill path resets it.
	 */
	public boolean GetAIFNETDownloadedThisSession()
	{
		return mPromoFileDownloaded;
	}
	
	/**
	 * Returns -1 for an out-of-range index, or when the engine had no value for that key.
	 */
	public int GetAIFNETParameter(int param)
	{
		if (param>=0 && param<mParameters.length)
			return mParameters[param];
		return -1;
	}
	
	/**
	 * Returns null for an out-of-range index, and before postProcessActions has filled the array.
	 */
	public String GetAIFNETStringParameter(int param)
	{
		if (param>=0 && param<mStringParameters.length)
			return mStringParameters[param];
		return null;
	}
	
	public int GetAIFNETParameter_AdStart()
	{
		return mParameters_AdStart;
	}

	public int GetAIFNETParameter_AdRepeat()
	{
		return mParameters_AdRepeat;
	}

	/**
	 * An override value of exactly 1 forces ADNETWORK_MAX. A stored code of 1 is reported as
	 * ADNETWORK_GDPR_AO_ELSE_MM, and any other code is returned unchanged.
	 */
	public int GetAdNetwork()
	{
		if (mAdNetwork_MaxOverride==1)
			return ADNETWORK_MAX;
		else if (mAdNetwork_Dual_New == ADNETWORK_MOPUB )
			return ADNETWORK_GDPR_AO_ELSE_MM;
		return mAdNetwork_Dual_New;
	}
	
	public int GetCCPAHideCMPArea()
	{
		return mCCPAHideCMPArea;
	}
	
	/**
	 * app must be a full free package name, such as the chess base plus "free". Its lowercase
	 * letter is then looked up in the MGN, MGU and MGP strings, in that order. For example, letter
	 * "c" with MGN "ck" gives MOREGAMES_TREATMENT_NEW. A null string throws inside the try block,
	 * and the method returns NONE.
	 */
	public int getMoreGamesSpecialTreatment(String app)
	{
		try
		{
			for (int c=0; c<appsToCheck.length; c+=2)
			{
				if (appsToCheck[c+1].length()>0)
				{
					if ( (appsToCheck[c]+"free").contentEquals(app))
					{
						// found it
						if (mStringParameters[PARAM_MGN].contains(appsToCheck[c+1]))
						{
							return MOREGAMES_TREATMENT_NEW;
						}
						else if (mStringParameters[PARAM_MGU].contains(appsToCheck[c+1]))
						{
							return MOREGAMES_TREATMENT_UPDATED;
						}
						else if (mStringParameters[PARAM_MGP].contains(appsToCheck[c+1]))
						{
							return MOREGAMES_TREATMENT_SILENTPUSH;
						}

						return MOREGAMES_TREATMENT_NONE;
					}
				}
			}
		} catch (Exception e)
		{
			return MOREGAMES_TREATMENT_NONE;
		}
		
		return MOREGAMES_TREATMENT_NONE;
	}
	
	// accounts for which ad network and the list of exclusions
	public int getSpecialAdMode(boolean mediateGDPR, int previousGameID)
	{
		// mediateGDPR selects string parameters 4 and 6 (the banner lists); otherwise 5 and 7 (the
		// interstitial lists).
		String mTreatmentList = mediateGDPR ? mStringParameters[4] : mStringParameters[5];
		String mAltTreatmentList = mediateGDPR ? mStringParameters[6] : mStringParameters[7];
		// Entries are wrapped in question marks. For example, previousGameID 2 and letter 'C' are
		// matched as "?2?" or "?C?", so "?12?" does not match "2". The OFF list is checked before
		// the ALT list.
		String mAppIDString = "?"+String.valueOf(previousGameID)+"?";
		String mAppLetterString = "?"+mCallerAppLetter+"?";
		if (mTreatmentList!=null)
		{
			if (mTreatmentList.contains(mAppIDString) || mTreatmentList.contains(mAppLetterString))
			{
				return SPECIAL_AD_TREATMENT_OFF;
			}
		}
		if (mAltTreatmentList!=null)
		{
			if (mAltTreatmentList.contains(mAppIDString) || mAltTreatmentList.contains(mAppLetterString))
			{
				return SPECIAL_AD_TREATMENT_ALT;
			}
		}		
		return SPECIAL_AD_TREATMENT_NONE;
	}
	
	/**
	 * Needs a processed file, an Android version at or above the minimum, and a note for the store
	 * in use. It also needs no popup already shown this instance and the don't-show flag clear.
	 * Each call that passes these checks increments mVersion_QueryCount, even when it returns
	 * false. The first such call records nosCount as the base. Importance 1 and 2 return true at
	 * once, while importance 0 returns true only at the offsets in mNormalNewVersionFrequency.
	 */
	public boolean needToShowNewVersionPopup(int nosCount, boolean fromAmazon, int androidVersion)
	{
		if (mPromoFileProcessed>0)
		{
			if (androidVersion<mVersionMinimumAndroidVersion)
				return false;
			if (!fromAmazon && !mVersion_LatestOnGooglePlay)
				return false;
			if (fromAmazon && !mVersion_LatestOnAmazon)
				return false;
			if (mVersionStringCount>0)
			{
				if (!mVersion_ShownThisStartup)
				{
					if (mVersion_QueryCount==0)
					{
						mVersion_FirstQueryStartupCounter = nosCount;
					}					
					mVersion_QueryCount++;	
					if (mVersionPromptImportance==2 && !mVersion_DontShowAgain) // this is a must update
					{
						return true;
					}
					else if (mVersionPromptImportance==1 && !mVersion_DontShowAgain) // prefer an update
					{
						return true;
					}
					else if (mVersionPromptImportance==0 && !mVersion_DontShowAgain) // typical
					{
						// Example: with the base at startup 10, nosCount 18 gives 8, which is in
						// the table, so the method returns true; 17 gives 7 and falls through to
						// false.
						int nosQueries = nosCount - mVersion_FirstQueryStartupCounter;
						for(int i=0; i<mNormalNewVersionFrequency.length; i++)
						{
							if (nosQueries==mNormalNewVersionFrequency[i])
								return true;
						}
					}	
				}
			}
		}
		return false;
	}
	
	/**
	 * Builds one text from the sorted notes. A dashed line is placed where the importance group
	 * (weight/10000) changes, and a blank line elsewhere. For example, weights 20105, 10103 and
	 * 10102 give a dash line after the first note and a blank line after the second. The code text
	 * is "+1" to "+3" for importance 0 to 2, and no Graphic extra is sent.
	 */
	public void showNewVersionPopup(int nosCount, boolean fromAmazon, int androidVersion)
	{
		if (needToShowNewVersionPopup(nosCount, fromAmazon, androidVersion))
		{
			Intent intent = new Intent(getBaseContext(), OnlinePromoDialog.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			mBannerText = "";
			for (int c=0; c<mVersionStringCount; c++)
			{
				if (c>0)
				{
					// separator between groups of different importance
					if (mVersionStrings_Weight[c-1]/10000 != mVersionStrings_Weight[c]/10000)
						mBannerText += "\n------------------------\n";
					else
						mBannerText += "\n\n";
				}
				mBannerText += mVersionStrings[c];
			}
			mAppLink = "market://details?id=" + mCallerPackage;
			if (mVersionPromptImportance==0)
				mCodeText = "+1";
			else if (mVersionPromptImportance==1)
				mCodeText = "+2";
			else if (mVersionPromptImportance==2)
				mCodeText = "+3";
			mButtonText = "Update";
			mGraphic = "";
			
			intent.putExtra("uk.co.zalnovik.onlinepromo.BannerText", mBannerText);
			intent.putExtra("uk.co.zalnovik.onlinepromo.CodeText", mCodeText);
			intent.putExtra("uk.co.zalnovik.onlinepromo.ButtonText", mButtonText);
			intent.putExtra("uk.co.zalnovik.onlinepromo.AppLink", mAppLink);
			intent.putExtra("uk.co.zalnovik.onlinepromo.TrackerID", mTrackerID);
			intent.putExtra("uk.co.zalnovik.onlinepromo.AppName", mAppName);
			intent.putExtra("uk.co.zalnovik.onlinepromo.SampleRate", mAnalyticsSampleRate);

			startActivitySafely(this, intent);
			
			// Marking the popup as shown blocks further prompts for the rest of this service
			// instance. The shown version and count are persisted by the next saveAllData.
			mVersion_ShownCount++;
			mVersion_LastShownVersion = mVersionLatestAvailable;
			mVersion_ShownThisStartup = true;
		}
	}
	
    /**
     * Returns 0 unless the file in use processed to exactly 1. previousGameID must be 0 to 4,
     * because it indexes mBannerSeeds; anything else throws, and the catch returns 0. After the
     * engine call, the delays are updated, saved and the seed rerolled whether or not a dialog
     * opens, including when globallySuppressed forces 0.
     */
    public int GetBanner(int bannerType, int previousGameID, boolean globallySuppressed)
    {
    	try
    	{
			if (mPromoFileProcessed!=1)
			{
	    		if (loggingOn)
	    			Log.i("HelperService", "-- GetBanner: mPromoFileProcessed != 1 ");
			
				return 0;
			}
			
			// Reloads the popup counts from preferences so the totals and click letters passed to
			// the engine are current.
			updateClickedData();
			
			if (loggingOn)
				Log.i("HelperService", "** Delay Values USED = " + String.valueOf(mDelays[0]) + "," + String.valueOf(mDelays[1]) + "," + String.valueOf(mDelays[2]) + "," + String.valueOf(mDelays[3]) + "," + String.valueOf(mDelays[4]));		
			
			int mShowIt = eng_GetBanner(mBannerSeeds[previousGameID], mCallerAppID, bannerType, previousGameID, mDelays, mAppsInstalledByte, mTotalPopupsShown, mTotalPopupsClicked, mClicksMadeByte, m_territory);
			if (globallySuppressed)
				mShowIt = 0;
			
			if (mShowIt==1)
			{
	    		if (loggingOn)
	    			Log.i("HelperService", "-- GetBanner: Success! Moment:"+String.valueOf(previousGameID));				
				
				byte[] tmpText = eng_GetBanner_Text();
				byte[] tmpCode = eng_GetBanner_Code();
				byte[] tmpButton = eng_GetBanner_Button();
				byte[] tmpGraphic = eng_GetBanner_Image();
				byte[] tmpAppLink = eng_GetBanner_Link();
				
				mBannerText = EncodingUtils.getAsciiString(tmpText);
				mCodeText = EncodingUtils.getAsciiString(tmpCode);
	    		mButtonText = EncodingUtils.getAsciiString(tmpButton);
				mGraphic = EncodingUtils.getAsciiString(tmpGraphic);
				mAppLink = EncodingUtils.getAsciiString(tmpAppLink);
				
				File aiffile = null;
				
				boolean preventBanner = false;
				// An empty text with a graphic name longer than one character is an image banner.
				// Its file must exist in the data folder, or both the display and the return value
				// are set to 0.
				if (mBannerText.length()==0 && mGraphic!=null)
				{
					if (mGraphic.length()>1)
					{
						aiffile = new File(mRootDataFolder,mGraphic);
						if (!aiffile.exists())
						{
							if (loggingOn)
								Log.e("HelperService", "-- Art not found for banner");
	
							preventBanner = true;
							mShowIt = 0;
						}
					}
				}
				
				int nec_Version = eng_GetBanner_Version();
				// A nonzero engine version at or below this app's versionCode blocks the dialog.
				// mShowIt stays 1 in that case, so the caller still receives 1.
				if (nec_Version!=0 && mVersionCode>=nec_Version)
				{
					if (loggingOn)
						Log.i("HelperService", "-- Banner not for this version");
					
					preventBanner = true;
				}
				
				if (loggingOn)
					Log.i("HelperService", "-- Banner Text = " + mBannerText);
				
				if (loggingOn)
					Log.i("HelperService", "-- Code Text = " + mCodeText);

				if (loggingOn)
					Log.i("HelperService", "-- Button Text = " + mButtonText);				
				
				if (loggingOn)
					Log.i("HelperService", "-- Graphic = " + mGraphic);

				if (loggingOn)
					Log.i("HelperService", "-- Banner Text = " + mAppLink);

				if (loggingOn)
					Log.i("HelperService", "-- Version = " + nec_Version);

				
				if (!preventBanner)
				{
					Intent intent = new Intent(getBaseContext(), OnlinePromoDialog.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("uk.co.zalnovik.onlinepromo.BannerText", mBannerText);
					intent.putExtra("uk.co.zalnovik.onlinepromo.CodeText", mCodeText);
					intent.putExtra("uk.co.zalnovik.onlinepromo.ButtonText", mButtonText);
					if (aiffile!=null)
						intent.putExtra("uk.co.zalnovik.onlinepromo.Graphic", aiffile.getPath());
					intent.putExtra("uk.co.zalnovik.onlinepromo.AppLink", mAppLink);
					intent.putExtra("uk.co.zalnovik.onlinepromo.TrackerID", mTrackerID);
					intent.putExtra("uk.co.zalnovik.onlinepromo.AppName", mAppName);
					intent.putExtra("uk.co.zalnovik.onlinepromo.SampleRate", mAnalyticsSampleRate);

					startActivitySafely(this, intent);
				}
			}
			else
			{
	    		if (loggingOn)
	    			Log.i("HelperService", "-- GetBanner: Not this time! " + String.valueOf(mShowIt) + " Moment:" + String.valueOf(previousGameID));				
			}
			
			// The engine's returned array replaces mDelays, so the next call and the persisted
			// values use the engine's updated delays.
			mDelays = eng_GetBanner_Delays();
			
			if (loggingOn)
				Log.i("HelperService", "-- Delay Values = " + String.valueOf(mDelays[0]) + "," + String.valueOf(mDelays[1]) + "," + String.valueOf(mDelays[2]) + "," + String.valueOf(mDelays[3]) + "," + String.valueOf(mDelays[4]));

			saveAllData();
		
			// Rerolls only this moment's seed. The next GetBanner call for the same moment gets a
			// new draw, while TestGetBanner in between sees the seed that call will use.
			mBannerSeeds[previousGameID] = mSeedGenerator.nextInt();
			if (loggingOn)
				Log.i("HelperService", "****** Random number (end of GetBanner) " + String.valueOf(previousGameID) + ": " + String.valueOf(mBannerSeeds[previousGameID]));

			return mShowIt;
    	} catch(Exception e)
    	{
			e.printStackTrace();
    	}
		return 0;
    }

    /**
     * Makes the same engine call as GetBanner. It does not refresh click data, open a dialog,
     * update delays, save or reroll the seed.
     */
    public int TestGetBanner(int bannerType, int previousGameID)
    {
    	try
    	{
			if (mPromoFileProcessed!=1)
			{
				return 0;
			}

			return eng_GetBanner(mBannerSeeds[previousGameID], mCallerAppID, bannerType, previousGameID, mDelays, mAppsInstalledByte, mTotalPopupsShown, mTotalPopupsClicked, mClicksMadeByte, m_territory);
    	} catch(Exception e)
    	{
			e.printStackTrace();
    	}
		return 0;
    }
    
    
	/**
	 * Rebuilds both popup arrays and their totals from preferences, then rebuilds the click
	 * letters. Keys missing from preferences count as 0.
	 */
	public void updateClickedData()
	{
		SharedPreferences prefs = getSharedPreferences("HelperService",MODE_PRIVATE);
		
		mTotalPopupsShown=0;
		mTotalPopupsClicked=0;
		
		for (int c=0; c<mPopupsShown.length; c++) 
		{
			mPopupsShown[c] = prefs.getInt("mPopupsShown"+String.valueOf(c), 0);
			mPopupsClicked[c] = prefs.getInt("mPopupsClicked"+String.valueOf(c), 0);
			mTotalPopupsShown+= mPopupsShown[c];
			mTotalPopupsClicked+= mPopupsClicked[c];
		}
		
		getClickedList();
		
		if (loggingOn)
		{
			for (int c=0; c<appsToCheck.length; c+=2)
			{
				Log.i("LOAD",appsToCheck[c] + ": " + mPopupsShown[c/2] + "/" + mPopupsClicked[c/2]);
				Log.i("LOAD",appsToCheck[c] + "free: " + mPopupsShown[c/2+32] + "/" + mPopupsClicked[c/2+32]);				
			}
		}
	}
	
    /**
     * Returned from onBind so an in-process client can call getService and use this instance
     * directly.
     */
    public class LocalBinder extends Binder {
        public HelperService getService() {
            return HelperService.this;
        }
    }    
    
    @Override
    public void onCreate() {
		super.onCreate();
    
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    
    @Override
    public void onDestroy() {
    	
    	// Persists state before the service goes away; popup counts are not written here.
    	saveAllData();

		super.onDestroy();
    }

	/**
	 * Should be called before startProcessAIFNETFile. A notification attempted while the handler
	 * is null is not queued; it is retried only by a later sendAIFNETMessage call.
	 */
	public void setActivityHandler(Handler handler)
	{
		mActivityHandler = handler;
	}
	
	/**
	 * Needs onStartCommand to have run first, because that sets the file paths and the saved
	 * timing. The method parses the stored file for the engine's host URL, refresh interval and RB
	 * percentage, and applies that file at once. It then downloads only if the RB roll, the
	 * refresh interval and the backoff all allow it. When a download starts, its post step sends
	 * the host message unless parameters were already applied.
	 */
	public void startProcessAIFNETFile()
	{
		try {
			Long updateFrequencyMilli;
			Long timeNow;

			long startTime = System.currentTimeMillis();
			timeNow = Long.valueOf(startTime);
		
			// The 50% default matters only for the roll; the skip at the roll requires a stored
			// file that processed to 1, so without one the roll never blocks a download.
			int pctChanceOfUpdate = 50;

			String mDefaultURLToUse;
	
			mDefaultURLToUse = mDefaultURL;
			if (useTestAIFNETFile)
				mDefaultURLToUse = "https://www.nethost.example/nethost/AIFNET_TEST.txt";
			updateFrequencyMilli = Long.valueOf(0);
			
			if (mPromoFileAvailable_Old)
			{
				if (loggingOn)
					Log.i("HelperService", "** Processing Old File");
					
				mLatestPromoFile = mPromoFile_Old;
	        	mPromoFileProcessed = eng_ProcessPromoFile(EncodingUtils.getAsciiBytes(mLatestPromoFile.getPath()));
	        	if (mPromoFileProcessed==1)
	        	{
	    			if (loggingOn)
	    				Log.i("HelperService", "** Old File Successfully Processed");					
	        		
	        		byte[] newHost = eng_GetNetHost();
	    			mDefaultURLToUse = EncodingUtils.getAsciiString(newHost);
	    			if (useTestAIFNETFile)
	    				mDefaultURLToUse = "https://www.nethost.example/nethost/AIFNET_TEST.txt";
	    			// Forces the host URL from the engine to https.
	    			mDefaultURLToUse = mDefaultURLToUse.replace("http:", "https:");	    			
	    			long tbr = eng_GetTimeBeforeRefresh();
	    			if (useTestAIFNETFile)
	    				tbr = 0;
	    			
	    			// The engine gives minutes; 60 becomes 3,600,000 ms. Without a processed
	    			// stored file the interval stays 0.
	    			updateFrequencyMilli = tbr*60*1000;
	    			
	    			// get the RB variable (percent chance of attempting an update)
					pctChanceOfUpdate = eng_GetParameter(EncodingUtils.getAsciiBytes("RB::"));
					// A negative result means the key is absent, and 100 makes every roll pass.
					if (pctChanceOfUpdate<0)
					{
		    			if (loggingOn)
		    				Log.i("HelperService", "** RB not found, so set to 100 ");				
						pctChanceOfUpdate = 100;
					}
	    			
	    			if (loggingOn)
	    				Log.i("HelperService", "** New Net Host = " + mDefaultURLToUse);					 
	    			if (loggingOn)
	    				Log.i("HelperService", "** Minutes between downloads = " + (updateFrequencyMilli/(1000*60)));		    			
	        	}
	        	else if (mPromoFileProcessed==0)
	        	{
	    			if (loggingOn)
	    				Log.e("HelperService", "** eng_ProcessPromoFile failed with old version on startup");					 
	        	}
	        	else if (mPromoFileProcessed==2)
	        	{
	    			if (loggingOn)
	    				Log.w("HelperService", "** kill detected");					 
	        		
	        	}
			}
			else
			{
    			if (loggingOn)
    				Log.i("HelperService", "** Old File Not Available");					
			}
			
			// mPromoFile is null when external storage was not mounted in onStartCommand, and then
			// no download is considered.
			if (mPromoFile!=null)
			{
    			if (loggingOn) 
    			{
    				Log.i("HelperService", "** Backoff Count = " + mBackoffCount); 
    			}
    			
        		long msSinceLastDownload = startTime - mLastDownloadTime;
        		long msSinceLastDownloadAttempt = startTime - mLastDownloadAttemptTime;

    			if (loggingOn) 
    			{
    				Log.i("HelperService", "** Current Time = " + timeNow); 
    				Log.i("HelperService", "** Last Download Time = " + mLastDownloadTime); 
    				Log.i("HelperService", "** Time Since Last Update = " + msSinceLastDownload); 
    				Log.i("HelperService", "** Time Between Downloads = " + updateFrequencyMilli); 
    			}	        		
        		
	        	int randomNumberFile = this.mSeedGenerator.nextInt(100);
	        	// nextInt(100) gives 0 to 99. With RB 30, values 30 to 99 skip, which is 70 of
	        	// 100.
	        	boolean filterOutUpdate = randomNumberFile>=pctChanceOfUpdate;
	        	
    			if (loggingOn) 
    			{
    				Log.i("HelperService", "** randomNumber = " + randomNumberFile); 
    				Log.i("HelperService", "** PCTChanceOfUpdate = " + pctChanceOfUpdate); 
    			}	        	
	        	
	        	if (mPromoFileAvailable_Old && mPromoFileProcessed==1)
	        	{
	        		// post process the file we already have before the download begins
	        		if (loggingOn)
	        			Log.i("HelperService", "** Post process on the file we already have - we now always do this on startup");	    
	        		// Applying the stored file before any download means parameters are ready even
	        		// if the download fails or times out.
	        		postProcessActions(false);
	        	}
	        	
	        	if (filterOutUpdate && mPromoFileProcessed==1)
	        	{
	        		if (loggingOn)
	        			Log.i("HelperService", "** Skipped due to RB percentage value");
	        	}
	        	else
	        	{
	        		// A gap between 0 and the interval skips the download. A negative gap, where
	        		// the stored time is ahead of now, counts as due.
	        		if (msSinceLastDownload <= updateFrequencyMilli && msSinceLastDownload >= 0)
	        		{
	        			if (loggingOn)
	        				Log.i("HelperService", "** Not time to update, so don't bother downloading");
	        		}
	        		else
	        		{
	        			// More than a week since the last attempt clears the backoff, so a
	        			// long-idle install retries at once.
	        			if (msSinceLastDownloadAttempt > this.mTimeBeforeBackoffIsReset)
	        			{
	        				mBackoffCount = 0;
	        				mBackoffPreset = 0;
	        			}
		        		// Example: a preset of 4 sets the count to 4. The next four eligible
		        		// starts decrement it to 0 without downloading, and the fifth downloads.
		        		if (mBackoffCount==0)
		        		{
				    		if (loggingOn)
				    			Log.i("HelperService", "** Execute file download");
				    		downloadBeingAttempted = true;
				    		
				        	// The attempt time is recorded here, but it is saved only by a later
				        	// saveAllData, such as the one in the post step.
				        	mLastDownloadAttemptTime = startTime;
		
				        	DownloadFile(mDefaultURLToUse); // method handles downloads and delays	
		        		}
		        		else
		        		{
		    				if (loggingOn)
		    					Log.i("HelperService", "** Decrease Backoff and don't download");
		    				mBackoffCount--;
		        		}
	        		}
	        	}
	        	
			}
			
			// otherwise the post-download step sends the message
			if (postProcessActions_Done || !downloadBeingAttempted)
			{
				// If parameters are already applied, READY goes out now even while a download
				// runs, and the post step's own call then only logs.
				sendAIFNETMessage();
			}
			
    		long stopTime = System.currentTimeMillis();
    		long elapsedTime = stopTime - startTime;
    		if (loggingOn)
    			Log.i("HelperService", "*************** onStartCommand took "+elapsedTime+" millisecs");
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception still gives the host a message, FAILED unless a file was already
			// applied.
			sendAIFNETMessage();
		}
	}
	
	/**
	 * With a processed file, this copies every numeric and string parameter from the engine and
	 * derives the ad and version settings. It then marks the file applied and saves. self is the
	 * uppercase letter of the running package's free variant, such as "K" for checkersfree, or "_"
	 * when the package is not listed. With "_", both lookups use the generic key.
	 */
	public void postProcessActions(boolean incrementLastDownloadTime)
	{
		if (mPromoFileProcessed>0) // just in case we have a new one to load
    	{
    		for (int c=0; c<mParameters.length; c++)
    		{
        		mParameters[c] = eng_GetParameter(EncodingUtils.getAsciiBytes(mParamNames[c]));
    		}
    		
    		String self = "_";
    		
			try {
	        	
	        	for (int c=0; c<appsToCheck.length; c+=2)
	        	{
	        		if (appsToCheck[c+1].length()>0)
	        		{
	        			if ( (appsToCheck[c]+"free").contentEquals(getPackageName()))
	        			{
	       					self = appsToCheck[c+1].toUpperCase();
	       					break;
	        			}
	        		}
	        	}
			} catch (Exception e) {				
			}
	        
    		mAdNetwork_Dual_New = eng_GetParameter(EncodingUtils.getAsciiBytes(PARAM_ADNET+self+"::"));
    		if (mAdNetwork_Dual_New<0)
    			mAdNetwork_Dual_New = eng_GetParameter(EncodingUtils.getAsciiBytes(PARAM_ADNET+PARAM_GENERIC+"::"));    		    		    			
    		mAdNetwork_MaxOverride = eng_GetParameter(EncodingUtils.getAsciiBytes(PARAM_USEMAX+self+"::"));
    		if (mAdNetwork_MaxOverride<0)
    			mAdNetwork_MaxOverride = eng_GetParameter(EncodingUtils.getAsciiBytes(PARAM_USEMAX+PARAM_GENERIC+"::"));
    		
    		mCCPAHideCMPArea = eng_GetParameter(EncodingUtils.getAsciiBytes(PARAM_CCPA_HIDE_CMP+self+"::"));
    		if (mCCPAHideCMPArea<0)
    			mCCPAHideCMPArea = eng_GetParameter(EncodingUtils.getAsciiBytes(PARAM_CCPA_HIDE_CMP+PARAM_GENERIC+"::"));
    		
    		// Only the network code gets a fallback value here. The override and CCPA values may
    		// stay negative, and GetAdNetwork acts only on an override of exactly 1.
    		if (mAdNetwork_Dual_New<0)
    			mAdNetwork_Dual_New = ADNETWORK_GDPR_AO_ELSE_MM;
    		
    		mParameters_AdStart = eng_GetParameter(EncodingUtils.getAsciiBytes(PARAM_ADSTART+self+"::"));
    		if (mParameters_AdStart<0)
    			mParameters_AdStart = eng_GetParameter(EncodingUtils.getAsciiBytes(PARAM_ADSTART+PARAM_GENERIC+"::"));
    		
    		mParameters_AdRepeat = eng_GetParameter(EncodingUtils.getAsciiBytes(PARAM_ADREPEAT+self+"::"));    
    		if (mParameters_AdRepeat<0)
    			mParameters_AdRepeat = eng_GetParameter(EncodingUtils.getAsciiBytes(PARAM_ADREPEAT+PARAM_GENERIC+"::"));    		
    		
    		for (int c=0; c<mStringParameters.length; c++)
    		{
        		mStringParameters[c] = EncodingUtils.getAsciiString(eng_GetStringParameter(EncodingUtils.getAsciiBytes(mStringParamNames[c])));
    		}    		

    		// Version keys use the caller's letter. For letter 'C' they are "VC::" (latest
    		// version), "VCP::" (platforms: G and/or A), "VCA::" (minimum Android version) and
    		// "VC<n>::" (the note for version n).
    		String versionBase = "V"+mCallerAppLetter;
    		mVersionLatestAvailable = eng_GetParameter(EncodingUtils.getAsciiBytes(versionBase+"::"));
    		String versionPlatforms = EncodingUtils.getAsciiString(eng_GetStringParameter(EncodingUtils.getAsciiBytes(versionBase+"P::")));
    		mVersion_LatestOnGooglePlay = versionPlatforms.contains("G");
    		mVersion_LatestOnAmazon = versionPlatforms.contains("A");
    		mVersionMinimumAndroidVersion = eng_GetParameter(EncodingUtils.getAsciiBytes(versionBase+"A::"));
    		mVersionStringCount = 0;
    		mVersionPromptImportance = 0;
    		// Walks from the latest version down to mVersionCode+1 and keeps notes longer than one
    		// character. A leading '*' marks importance 1 and '#' marks importance 2, and the
    		// first character is always dropped. For example, with versionCode 100, notes
    		// "#Fix"(103), "*New"(102) and "xTidy"(101) give weights 20103, 10102 and 101, and
    		// overall importance 2.
    		for (int t=mVersionLatestAvailable; t>mVersionCode; t--)
    		{
    			String tmp = EncodingUtils.getAsciiString(eng_GetStringParameter(EncodingUtils.getAsciiBytes(versionBase+String.valueOf(t)+"::")));
    			if (tmp.length()>1)
    			{
    				int thisPI = 0;
    				char firstChar = tmp.charAt(0);
    				if (firstChar=='*')
    					thisPI = 1;
    				else if (firstChar=='#')
    					thisPI = 2;
    				
    				if (mVersionPromptImportance<thisPI)
    					mVersionPromptImportance = thisPI;
    					
    				mVersionStrings[mVersionStringCount] = tmp.substring(1);
    				mVersionStrings_Weight[mVersionStringCount] = (thisPI*10000)+t;
    				mVersionStringCount++;
    			}
    			// Stops at ten notes, the array size.
    			if (mVersionStringCount>=mVersionStrings.length)
    				break;
    		}
    		
    		if (mVersionStringCount>0)
    		{
    			// A newer latest version than the one last shown starts prompting afresh: the
    			// query count, shown count and don't-show flag are reset.
    			if (mVersionLatestAvailable!=mVersion_LastShownVersion) // reset values if necessary
    			{
    				mVersion_QueryCount = 0;	
    				mVersion_ShownCount = 0;	
    				mVersion_DontShowAgain = false;	    				
    			}
    		}
    		
    		// sort by importance and then versionID
    		boolean ordered = false;
    		// A bubble sort in descending weight order, so higher importance comes first and then
    		// newer versions. The note strings move with their weights.
    		while (!ordered)
    		{
    			ordered = true;
    			for (int safe=0; safe<mVersionStringCount-1; safe++)
    			{
    				if (mVersionStrings_Weight[safe]<mVersionStrings_Weight[safe+1])
    				{
    					int tmp = mVersionStrings_Weight[safe];
    					mVersionStrings_Weight[safe] = mVersionStrings_Weight[safe+1];
    					mVersionStrings_Weight[safe+1] = tmp;
    					String tmpS = mVersionStrings[safe];
    					mVersionStrings[safe] = mVersionStrings[safe+1];
    					mVersionStrings[safe+1] = tmpS;
    					ordered=false;
    				}
    			}
    		}
    		
    		
    		if (loggingOn)
    		{
				Log.i("HelperService", "****** Ad Network Set = " + mAdNetwork_Dual_New); 
				Log.i("HelperService", "****** Max Override = " + mAdNetwork_MaxOverride); 
				Log.i("HelperService", "****** CCPA Hide = " + mCCPAHideCMPArea); 
    		}
    		
    		// Only the post-download path passes true. Applying the stored file at startup does
    		// not reset the refresh clock.
    		if (incrementLastDownloadTime)
            	mLastDownloadTime = System.currentTimeMillis();
    		
    		// Saving runs even when nothing was processed, which persists the current counters.
    		postProcessActions_Done = true;
    	}
    	
		saveAllData();

	}


	/**
	 * Restores the persisted state and sets the parameters to -1. With an intent, it also reads
	 * the caller's extras, maps the package to an ID, letter and name, scans the installed
	 * siblings and locates the promo files. START_STICKY lets the system restart the service after
	 * a kill with a null intent, and the extras block is then skipped.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
    	long startTime = System.currentTimeMillis();
		
		downloadBeingAttempted = false;
		// Stays 0 if the package lookup fails, which makes every version note count as newer.
		mVersionCode=0;
		try {
		    mVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		
		m_currentLocale = getResources().getConfiguration().locale;
		m_territory = 0;
		if (m_currentLocale!=null)
		{
			if (m_currentLocale.getCountry().contentEquals("US"))
				m_territory = 1; // US
		}
		
		SharedPreferences prefs = getSharedPreferences("HelperService",MODE_PRIVATE);

		mDelays[0] = prefs.getInt("delay1", 1);
		mDelays[1] = prefs.getInt("delay2", 0);
		mDelays[2] = prefs.getInt("delay3", 0);
		mDelays[3] = prefs.getInt("delay4", 0);
		mDelays[4] = prefs.getInt("lastbanner", 0);
		mBackoffPreset = prefs.getInt("backoff_preset_new", 0);
		mBackoffCount = prefs.getInt("backoff_count_new", 0);
		mAdNetwork_Dual_New = prefs.getInt("mAdNetwork_Dual_New", ADNETWORK_GDPR_AO_ELSE_MM);
		mAdNetwork_MaxOverride = prefs.getInt("mAdNetwork_MaxOverride", 0);
		mCCPAHideCMPArea = prefs.getInt("mCCPAHideCMPArea", 0);
		// The default is just ahead of now, so on a first run the gap computed in
		// startProcessAIFNETFile is close to zero or negative.
		mLastDownloadTime = prefs.getLong("lastdownloadtime", startTime+1);
		mLastDownloadAttemptTime = prefs.getLong("mLastDownloadAttemptTime", startTime+1);
		
		mVersion_LastShownVersion = prefs.getInt("mVersion_LastShownVersion", -1);	
		mVersion_ShownCount = prefs.getInt("mVersion_ShownCount", 0);	
		mVersion_DontShowAgain = prefs.getBoolean("mVersion_DontShowAgain", false);	

		mVersion_QueryCount = prefs.getInt("mVersion_QueryCount", 0);	
		mVersion_FirstQueryStartupCounter = prefs.getInt("mVersion_FirstQueryStartupCounter", 0);	

		for (int c=0; c<mPopupsShown.length; c++) 
		{
			mPopupsShown[c] = prefs.getInt("mPopupsShown"+String.valueOf(c), 0);
			mPopupsClicked[c] = prefs.getInt("mPopupsClicked"+String.valueOf(c), 0);
		}

		// -1 marks every parameter unset until postProcessActions runs, so getters return -1
		// before a file is applied.
		for (int c=0; c<mParameters.length;c++)
			mParameters[c] = -1;
		mParameters_AdStart = -1;
		mParameters_AdRepeat = -1;
		
        if (loggingOn)
        	Log.i("HelperService", "** Received start id " + startId + ": " + intent);
        
        if (loggingOn)
        	Log.i("HelperService", "** Delay Values LOADED = " + String.valueOf(mDelays[0]) + "," + String.valueOf(mDelays[1]) + "," + String.valueOf(mDelays[2]) + "," + String.valueOf(mDelays[3]) + "," + String.valueOf(mDelays[4]));
        if (loggingOn)
        	Log.i("HelperService", "** Backoff Preset LOADED = " + String.valueOf(mBackoffPreset));
		if (loggingOn)
			Log.i("HelperService", "** Backoff Count LOADED = " + String.valueOf(mBackoffCount));

        if (intent!=null)
        {
			if (loggingOn)
				Log.i("HelperService", "** Intent available...");
				
        	Bundle extras = intent.getExtras();
        
        	mCallerPackage = (String) extras.getCharSequence("uk.co.zalnovik.onlinepromo.PackageName");
        	mDefaultURL = (String) extras.getCharSequence("uk.co.zalnovik.onlinepromo.DefaultURL");
        	mAdSupport = extras.getInt("uk.co.zalnovik.onlinepromo.AdSupport");
        	mTrackerID = (String) extras.getCharSequence("uk.co.zalnovik.onlinepromo.TrackerID");
        	mAnalyticsSampleRate = extras.getDouble("uk.co.zalnovik.onlinepromo.SampleRate");
        	
  			findInstalledApps();
           	if (loggingOn)
           		Log.i("HelperService","** App        = " + mCallerPackage);
           	if (loggingOn)
           		Log.i("HelperService","** Ad Support = " + String.valueOf(mAdSupport));
        	
  			// An unlisted caller keeps ID 0, letter 'i' and name "i". Each listed letter is the
  			// uppercase form of that game's letter in appsToCheck, and each ID matches the GAME_
  			// constant; for example, rrfree maps to 4 and 'V'.
  			mCallerAppLetter = 'i';
           	mCallerAppID = 0;
           	mAppName = "i";
           	if (mCallerPackage.contentEquals("uk.co.zalnovik.checkersfree")) 
           	{
           		mCallerAppID = 5;
           		mAppName = "checkersfree";
           		mCallerAppLetter = 'K';
           	}
           	else if (mCallerPackage.contentEquals("uk.co.zalnovik.chessfree"))
           	{
           		mCallerAppID = 2;
           		mAppName = "chessfree";
           		mCallerAppLetter = 'C';
           	}
           	else if (mCallerPackage.contentEquals("uk.co.zalnovik.rrfree"))
           	{
           		mCallerAppID = 4;
           		mAppName = "rrfree";
           		mCallerAppLetter = 'V';
           	}
           	else if (mCallerPackage.contentEquals("uk.co.zalnovik.moveitfree"))
           	{
           		mCallerAppID = 0;
           		mAppName = "moveitfree";
           		mCallerAppLetter = 'M';
           	}
           	else if (mCallerPackage.contentEquals("uk.co.zalnovik.stickyblocksfree"))
           	{
           		mCallerAppID = 11;
           		mAppName = "stickyblocksfree";
           		mCallerAppLetter = 'I';
           	}
           	else if (mCallerPackage.contentEquals("uk.co.zalnovik.spadesfree"))
           	{
           		mCallerAppID = 8;
           		mAppName = "spadesfree";
           		mCallerAppLetter = 'S';
           	}
           	else if (mCallerPackage.contentEquals("uk.co.zalnovik.heartsfree"))
           	{
           		mCallerAppID = 9;
           		mAppName = "heartsfree";
           		mCallerAppLetter = 'H';
           	}
           	else if (mCallerPackage.contentEquals("uk.co.zalnovik.ginrummyfree"))
           	{
           		mCallerAppID = 10;
           		mAppName = "ginrummyfree";
           		mCallerAppLetter = 'R';
           	}
           	else if (mCallerPackage.contentEquals("uk.co.zalnovik.backgammonfree"))
           	{
           		mCallerAppID = 1;
           		mAppName = "backgammonfree";
           		mCallerAppLetter = 'B';
           	}
           	else if (mCallerPackage.contentEquals("uk.co.zalnovik.gofree"))
           	{
           		mCallerAppID = 3;
           		mAppName = "gofree";
           		mCallerAppLetter = 'G';
           	}
           	else if (mCallerPackage.contentEquals("uk.co.zalnovik.sudokufree"))
           	{
           		mCallerAppID = 6;
            	mAppName = "sudokufree";
            	mCallerAppLetter = 'U';
            }
            else if (mCallerPackage.contentEquals("uk.co.zalnovik.fialfree"))
           	{
            	mCallerAppID = 7;
            	mAppName = "fialfree";
            	mCallerAppLetter = 'F';
            }
           	else if (mCallerPackage.contentEquals("uk.co.zalnovik.solitairefree"))
           	{
           		mCallerAppID = 18;
            	mAppName = "solitairefree";
            	mCallerAppLetter = 'O';
            }
           	else if (mCallerPackage.contentEquals("uk.co.zalnovik.euchrefree"))
           	{
           		mCallerAppID = 14;
            	mAppName = "euchrefree";
            	mCallerAppLetter = 'E';
            }
        	
        	// Cleared before the check, so a file deleted since the last start is not treated as
        	// available.
        	mPromoFileAvailable_Old = false;
        	String state = Environment.getExternalStorageState();
    		if (Environment.MEDIA_MOUNTED.equals(state)) 
    		{
    			if (loggingOn)
    				Log.i("HelperService", "** External Storage Writeable");					
    			// We can read and write the media
    			try {
    				// The app's external files folder holds "A.new", "B.current" and any banner
    				// art looked up in GetBanner.
    				mRootDataFolder = getExternalFilesDir(null);
        			if (loggingOn)
        				Log.i("HelperService", "** Storage Folder = " + mRootDataFolder.getPath());					

        			mPromoFile = new File(mRootDataFolder,"A.new");

        			mPromoFile_Old = new File(mRootDataFolder,"B.current");
            		if (mPromoFile_Old.exists())
            		{
            			if (loggingOn)
            				Log.i("HelperService", "** Old File Detected");					
                		mPromoFileAvailable_Old = true;
            		}
            		
    			} catch (Exception e)
    			{
    				e.printStackTrace();
    			}
    		} 
    		else 
    		{
    			// the media cannot be written
    			if (loggingOn)
    				Log.e("HelperService", "** External Storage not writable at the moment");					
    		}

        	
		}


		// START_STICKY is returned whether or not storage was available.
		return Service.START_STICKY;
    }
	
}
