package uk.co.zalnovik.spadesfree;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.safedk.android.utils.Logger;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;
import uk.co.zalnovik.aifbase.AIFBase;
import uk.co.zalnovik.fireballUI.ActionBarAPIWrapper;
import uk.co.zalnovik.fireballUI.HelperAPIs;
import uk.co.zalnovik.fireballUI.StorageAPIWrapper;
import uk.co.zalnovik.fireballUI.TournamentTable;


public class SpadesFreeActivity extends AIFBase {
	private static final boolean DEBUGGING_AI = false;
	public static final int SEX_MALE = 1;
	public static final int SEX_FEMALE = 2;
    private static final boolean TESTING_TOURNAMENT = false;
	private static final boolean VERSION_FOR_AMAZON = false; // Build flags

	private static final String BASE64_PUBLIC_KEY = "YOUR_LICENSE_PUBLIC_KEY";
	
	// MoPub ad ids
	private static final String MOPUB_ID = "YOUR_MOPUB_AD_UNIT_ID";
	private static final String MOPUB_ID_LARGE = "YOUR_MOPUB_AD_UNIT_ID_LARGE";
	
	// Need a random salt thing for obfuscation
	private static final byte[] SALT = new byte[] {
	    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	// Seat, rank and suit codes
	private static String[] sides = new String [] { "S", "W", "N", "E"};
	private static String[] rank = new String [] { "0", "0", "2", "3", "4", "5", "6", "7", "8", "9", "T", "J", "Q", "K", "A", "0"};
	private static String[] suit = new String [] { "H", "D", "C", "S"}; // Hearts, Diamonds, Clubs, Spades

    private static final String[] jokersetNames = new String [] { "RULE_NORM", "RULE_NYC", "RULE_BAR", "RULE_DEU", "RULE_JOK"};
    private static final String[] seatNames = new String [] {"EPlayerSouth", "EPlayerWest", "EPlayerNorth", "EPlayerEast"};

    private static final int K_Aggression = 32;
    private static final int K_Special = 512;
    private static final int K_Strange = 4;
    private static final int K_Timidity = 128;

	private static final int SCREEN_SIZE_SMALL = 0;		// Screen size categories
	private static final int SCREEN_SIZE_MEDIUM = 1;
	private static final int SCREEN_SIZE_LARGE = 2;

	private static final int SCREEN_ASPECT_SHORT = 0;	// Screen aspect ratio categories
	private static final int SCREEN_ASPECT_MEDIUM = 1;
	private static final int SCREEN_ASPECT_LONG = 2;

	private static final int RANDOM_BACKGROUNDS_OPTION = 0;					// Background option indices
	private static final int RANDOM_XMAS_BACKGROUNDS_OPTION_FREE = 15;
	private static final int RANDOM_XMAS_BACKGROUNDS_OPTION_PAID = 17;

	//  Save game filename
    private static final String SAVED_GAME_NAME = "spades-savegame.save";
	private static final String SAVED_RECORDS_NAME = "spades-saverecords.save";
    private static final String SAVED_TOURNAMENT_NAME = "spades-tournament.save";

	// Shared preferences name
	private static final String SPADES_PREFS_NAME = "spades-prefs";

	// Temporary file for a background photo
	private static final String TEMP_PHOTO_FILE_BACKGROUND = "temporary_background.jpg";

	private static final int SELECT_BACKGROUND = 6000;

	/********************************************************************************************/
	// Constants
	/********************************************************************************************/	
	// The total number of characters
    private static final int TOTAL_CHARACTERS = 21;
    
    // Saving preferences
    public static final byte SAVE_VERSION_NUMBER_RECORDS = 4;
    
	// Handler message ids
	public static final int MESSAGE_WAIT_AI = 989;
	public static final int MESSAGE_DELAY_AI = 990;
	public static final int MESSAGE_SHOW_ROUND_OVER = 991;
	public static final int MESSAGE_DELAY_GAMEOVER = 992;
	public static final int MESSAGE_SHOW_CORRUPT_MESSAGE = 993;
	
	public static final int MESSAGE_SHOW_NEW_FEATURE_INTRO = 994;
	public static final int MESSAGE_REFRESH_TABLET_AD = 995;
	
    public static final int MESSAGE_SCROLL_DIALOG = 997; // scrolling
	public static final int MESSAGE_SHOW_SQUARE_AD = 999;

    // Sound effect indices
	private static final int SFX_SELECT = 0;
	private static final int SFX_PIECEDROP = 1;
	private static final int SFX_PIECEDROP2 = 2;
	private static final int SFX_PIECEDROP3 = 3;
	private static final int SFX_PIECESLIDE = 4;
	private static final int SFX_SHUFFLE = 5;
	private static final int SFX_POSITIVE = 6;
	private static final int SFX_NEGATIVE = 7;
	private static final int SFX_REWARD = 8;
		
    private static final int MAX_STACK_ENTRIES = 20;
	
	/********************************************************************************************/
	// Some Spades-specific dialog ids
	/********************************************************************************************/
	private static final int SPADES_DIALOG_GAME_OVER                    = 0;
	private static final int SPADES_DIALOG_RECOMMEND_WARNING            = 1;
	private static final int SPADES_DIALOG_SPLAT_CONFIRM = 2; 
	private static final int SPADES_DIALOG_RATING = 3;
	private static final int SPADES_DIALOG_PLAYER_SELECTION = 4;
    private static final int SPADES_DIALOG_ROUND_OVER					= 5; 
	private static final int SPADES_DIALOG_SPLAT_CONFIRM_STATS = 6; 
	private static final int SPADES_DIALOG_WELCOME_1                    = 8;
	private static final int SPADES_DIALOG_WELCOME_2                    = 9;
	private static final int SPADES_DIALOG_WELCOME_3                    = 10;
	private static final int SPADES_DIALOG_WELCOME_4                    = 11;
	private static final int SPADES_DIALOG_UPGRADE 						= 12;
	private static final int SPADES_DIALOG_RESET_STATS 					= 13;
	private static final int SPADES_DIALOG_PROMO						= 14;
	private static final int SPADES_DIALOG_VERSION_POPUP_INTRO 			= 15;
	private static final int SPADES_DIALOG_RESET_RULES					= 16;
	private static final int SPADES_DIALOG_CORRUPT_FILE					= 17;
	private static final int SPADES_DIALOG_SIGNIN						= 21;
	private static final int SPADES_DIALOG_TRUMPS_POPUP					= 22;
	private static final int SPADES_DIALOG_SPEEDUP						= 23;
	private static final int SPADES_DIALOG_RULES_POPUP					= 24;
	private static final int SPADES_DIALOG_DIFFICULTY_EXPLAIN					= 25;
	private static final int SPADES_DIALOG_SCORE_TABLE_EXPLAIN			= 26;
	private static final int SPADES_DIALOG_PRO_MODE		= 27;
	private static final int SPADES_DIALOG_SPEED_PLAY					= 28;
	private static final int SPADES_DIALOG_AGGRESSIVE					= 29;
	private static final int SPADES_DIALOG_VOIDS						= 30;
	private static final int SPADES_DIALOG_BLIND_NIL_UNDO				= 31;
	private static final int SPADES_DIALOG_UNDO_ALL						= 32;
	private static final int SPADES_DIALOG_SPEECH_BUBBLES				= 33;
	private static final int SPADES_DIALOG_EDIT_NAME					= 34;
	private static final int SPADES_DIALOG_ENCOURAGENILS	= 35;
	private static final int SPADES_DIALOG_NEW_SETTINGS	= 36;
	private static final int SPADES_DIALOG_10FOR200_CONFIRM	= 37;
    private static final int SPADES_DIALOG_10FOR200_CHOICE	= 38;
	private static final int SPADES_DIALOG_NIL_BIDS_NOT_ALLOWED	= 39;
	private static final int SPADES_DIALOG_TOURNAMENT_INTRO	= 40;
    private static final int SPADES_DIALOG_TOURNAMENT_MATCHUP	= 41;
    private static final int SPADES_DIALOG_INGAME_PLAYER_INFO	= 42;
    private static final int SPADES_DIALOG_TOURNAMENT_QUIT	= 43;
    private static final int SPADES_DIALOG_DONT_SHOW_PLAYER_INFO	= 44;
    private static final int SPADES_DIALOG_CANT_CREATE_REPORT	= 45;

    private static final int CURRENT_VERSION_DIALOG_ID = 25;

/********************************************************************************************/
	// Some Spades-specific state ids
	/********************************************************************************************/
    private static final int SPADES_STATE_SPLASH				= 0; 
	private static final int SPADES_STATE_CROSSPROM				= 1; 
	private static final int SPADES_STATE_NEWGAME_SETTINGS		= 3; 
	private static final int SPADES_STATE_SETTINGS				= 4; 
	private static final int SPADES_STATE_HELP					= 5; 
    private static final int SPADES_STATE_HELP2                 = 6;
	private static final int SPADES_STATE_GAMEPLAY				= 7; 
    private static final int SPADES_STATE_RULES                 = 8;
	private static final int SPADES_STATE_STATS 				= 9; 
	private static final int SPADES_STATE_STATS2 				= 10; 
    private static final int SPADES_STATE_TOURNAMENT_TABLE = 11;

	private static final int ART_LOGGING_VERSION = 3;

    /********************************************************************************************/
	// Hard coded resource ids lined up with seats and other data
	/********************************************************************************************/
	private static final int faces_[] = {R.id.p1_face, R.id.p2_face, R.id.p3_face, R.id.p4_face};
	private static final int stars_[] = {0, R.id.p2_stars, R.id.p3_stars, R.id.p4_stars};
	private static final int names_[] = {R.id.p1_name, R.id.p2_name, R.id.p3_name, R.id.p4_name};

	private static final int[] sfxResourceIDs = new int [] { R.raw.select, R.raw.piecedrop, R.raw.piecedrop2, R.raw.piecedrop3, R.raw.move, R.raw.shuffle, R.raw.positive, R.raw.negative, R.raw.reward};

	/********************************************************************************************/
	// Thresholds for prompting for a rating
	/********************************************************************************************/
	private static final int[] ratingMessageThresholds = new int [] { 2, 6, 15, 30 };

	private static final int[] pieceButtons = new int [] {R.drawable.src_piece1, R.drawable.src_piece2, R.drawable.src_piece3, R.drawable.src_piece_xmas};

	private static final int[] backgroundButtons_paid = new int [] {R.drawable.src_background1, R.drawable.src_background2, R.drawable.src_background3, R.drawable.src_background4,
		R.drawable.src_background5, R.drawable.src_background6, R.drawable.src_background7, R.drawable.src_background8, 
		R.drawable.src_background9, R.drawable.src_background10, R.drawable.src_background11, R.drawable.src_background12, 
		R.drawable.src_background13, R.drawable.src_background14, R.drawable.src_background15, R.drawable.src_background16, R.drawable.src_background17, R.drawable.src_background_xmas_cycle, R.drawable.src_background1_xmas, R.drawable.src_background2_xmas, R.drawable.src_background3_xmas};

	private static final int[] backgroundButtons_free = new int [] {R.drawable.src_background1, R.drawable.src_background2, R.drawable.src_background3, R.drawable.src_background4,
		R.drawable.src_background5, R.drawable.src_background6, R.drawable.src_background7, R.drawable.src_background8,
		R.drawable.src_background9, R.drawable.src_background10, R.drawable.src_background11, R.drawable.src_background12,
		R.drawable.src_background13, R.drawable.src_background14, R.drawable.src_background15, R.drawable.src_background_xmas_cycle, R.drawable.src_background1_xmas, R.drawable.src_background2_xmas, R.drawable.src_background3_xmas};


	private static final int[] trumpsButtons = new int [] {R.drawable.src_trumps1, R.drawable.src_trumps2, R.drawable.src_trumps3, R.drawable.src_trumps4, R.drawable.src_trumps5};
	private static final int[] trumpsExplain = new int [] {R.string.trumps_01, R.string.trumps_02, R.string.trumps_03, R.string.trumps_04, R.string.trumps_05};
	private static final int[] backgrounds_free = new int [] {R.drawable.bg_001, R.drawable.bg_002, R.drawable.bg_003, R.drawable.bg_004, R.drawable.bg_005, R.drawable.bg_006, R.drawable.bg_007, 
		R.drawable.bg_008, R.drawable.bg_009, R.drawable.bg_010, R.drawable.bg_011, R.drawable.bg_012, R.drawable.bg_013, R.drawable.bg_014, 
		R.drawable.bg_001_xmas, R.drawable.bg_002_xmas, R.drawable.bg_003_xmas};
	private static final int[] backgrounds_paid = new int [] {R.drawable.bg_001, R.drawable.bg_002, R.drawable.bg_003, R.drawable.bg_004, R.drawable.bg_005, R.drawable.bg_006, R.drawable.bg_007, 
		R.drawable.bg_008, R.drawable.bg_009, R.drawable.bg_010, R.drawable.bg_011, R.drawable.bg_012, R.drawable.bg_013, R.drawable.bg_014, R.drawable.bg_015, R.drawable.bg_016, 
		R.drawable.bg_001_xmas, R.drawable.bg_002_xmas, R.drawable.bg_003_xmas};

	// Character stuff
	/********************************************************************************************/
	private static final int[] characterFaces = new int [] {R.drawable.face_01, R.drawable.face_02, R.drawable.face_03, R.drawable.face_04, R.drawable.face_05, 
		R.drawable.face_06, R.drawable.face_07, R.drawable.face_08, R.drawable.face_09, R.drawable.face_10, 
		R.drawable.face_11, R.drawable.face_12, R.drawable.face_13, R.drawable.face_14, R.drawable.face_15, 
		R.drawable.face_16, R.drawable.face_17, R.drawable.face_18, R.drawable.face_19, R.drawable.face_20, 
		R.drawable.face_21};
	private static final int[] characterFaces_dialog = new int [] {R.drawable.face_01_, R.drawable.face_02_, R.drawable.face_03_, R.drawable.face_04_, R.drawable.face_05_, 
		R.drawable.face_06_, R.drawable.face_07_, R.drawable.face_08_, R.drawable.face_09_, R.drawable.face_10_, 
		R.drawable.face_11_, R.drawable.face_12_, R.drawable.face_13_, R.drawable.face_14_, R.drawable.face_15_, 
		R.drawable.face_16_, R.drawable.face_17_, R.drawable.face_18_, R.drawable.face_19_, R.drawable.face_20_, 
		R.drawable.face_21_};
	private static final int[] characterDifficulties = new int [] {5, 5, 5, 14, 14, 14, 21, 21, 21, 26, 26, 26, 28, 28, 28, 28, 28, 28, 28, 28 ,28}; 
    private static final int[] weightedDifficulties =  new int [] {1, 1, 1, 2, 2, 2,  3,  3,  3,  4,  4,  4,  5,  5,  5,  5,  5,  5,  5,  5 ,5};
    private static final int[] starredPlayerNumbers = new int [] {3, 3, 3, 3, 9};

	private static final int[] characterStyles = new int [] {0, 128, 64, 256, 32, 0, 64, 0, 0, 64, 32, 0, 128, 0, 0, 128, 0, 0, 4, 12, 8,}; // character personality
    private static final int[] aitype =                      {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    public static final int[] CHARACTER_FACE_SEX =           {2, 1, 1, 2, 2, 1, 1, 2, 2, 1, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1};
	private static final int[] characterDescriptions = new int [] {R.string.desc_01, R.string.desc_02, R.string.desc_03, R.string.desc_04, R.string.desc_05, R.string.desc_06, R.string.desc_07, R.string.desc_08, R.string.desc_09, R.string.desc_10, R.string.desc_11, R.string.desc_12, R.string.desc_13, R.string.desc_14, R.string.desc_15, R.string.desc_16, R.string.desc_17, R.string.desc_18, R.string.desc_19, R.string.desc_20, R.string.desc_21}; 
	private static final int[] characterDisplayedDifficulties = new int [] {R.drawable.skill_1, R.drawable.skill_1, R.drawable.skill_1, R.drawable.skill_2, R.drawable.skill_2, R.drawable.skill_2, R.drawable.skill_3, R.drawable.skill_3, R.drawable.skill_3, R.drawable.skill_4, R.drawable.skill_4, R.drawable.skill_4, R.drawable.skill_5, R.drawable.skill_5, R.drawable.skill_5, R.drawable.skill_5, R.drawable.skill_5, R.drawable.skill_5, R.drawable.skill_5, R.drawable.skill_5, R.drawable.skill_5}; // star ratings
	
	private static final int[] randomRanges = new int [] {R.drawable.skill_1,  R.drawable.random_1_2, R.drawable.random_1_3,  R.drawable.random_1_4,  R.drawable.random_1_5, 
														  R.drawable.skill_1, 					      R.drawable.skill_2,  R.drawable.random_2_3,  R.drawable.random_2_4,  R.drawable.random_2_5, 
														  R.drawable.skill_1, R.drawable.skill_1,                        R.drawable.skill_3,  R.drawable.random_3_4,  R.drawable.random_3_5, 
														  R.drawable.skill_1, R.drawable.skill_1, R.drawable.skill_1,                        R.drawable.skill_4,  R.drawable.random_4_5, 
														  R.drawable.skill_1, R.drawable.skill_1, R.drawable.skill_1, R.drawable.skill_1,                         R.drawable.skill_5}; // random ranges
	private static final int[] characterNames = new int [] {R.string.name1, R.string.name2, R.string.name3, R.string.name4, R.string.name5, R.string.name6, R.string.name7, R.string.name8, R.string.name9, R.string.name10, 
															R.string.name11, R.string.name12, R.string.name13, R.string.name14, R.string.name15, R.string.name16, R.string.name17, R.string.name18, R.string.name19, R.string.name20, R.string.name21};

	// Match option strings
	private static final int matchOpt1[] = {R.string.playTo1, R.string.playTo2, R.string.playTo3, R.string.playTo4, R.string.playTo5, R.string.playTo6};
	private static final int matchOpt2[] = {R.string.tenptpenalty1, R.string.tenptpenalty2};
	private static final int matchOpt3[] = {R.string.overtrick1, R.string.overtrick2, R.string.overtrick3, R.string.overtrick4};
	private static final int matchOpt4[] = {R.string.leadclub1, R.string.leadclub2};
	private static final int matchOpt5[] = {R.string.blindnil1, R.string.blindnil2, R.string.blindnil4};
	private static final int matchOpt6[] = {R.string.passing1, R.string.passing2, R.string.passing3, R.string.passing4, R.string.passing5};
	private static final int matchOpt7[] = {R.string.nilPoints1, R.string.nilPoints2};
	private static final int matchOpt8[] = {R.string.jokers1, R.string.jokers2, R.string.jokers3, R.string.jokers4, R.string.jokers5};	
	private static final int matchOpt9[] = {R.string.breakSpades1, R.string.breakSpades2};	
	private static final int matchOpt10[] = {R.string.bid10for200available1, R.string.bid10for200available2, R.string.bid10for200available3, R.string.bid10for200available4};
	private static final int matchOpt11[] = {R.string.bid10for200active1, R.string.bid10for200active2};	
	private static final int matchOpt12[] = {R.string.bid10for200success1, R.string.bid10for200success2};	
	private static final int matchOpt13[] = {R.string.bid10for200penalty1, R.string.bid10for200penalty2};	
	private static final int matchOpt14[] = {R.string.nilbidallowed1, R.string.nilbidallowed2};	
	
	private static final int matchOpt1_vals[] = {300, 500, 4, 8, 12, 16};
	private static final int matchOpt2_vals[] = {100, 0};
	private static final int matchOpt3_vals[] = {1, 0, -1, -10};
	private static final int matchOpt4_vals[] = {0, 1};
	private static final int matchOpt5_vals[] = {100, 200, 0};
	private static final int matchOpt6_vals[] = {0, 1, 2, 3, 4};
	private static final int matchOpt7_vals[] = {100, 50};
	private static final int matchOpt8_vals[] = {0, 1, 2, 3, 4};	
	private static final int matchOpt9_vals[] = {0, 1};	
	private static final int matchOpt10_vals[] = {0, -10000, 100, 200};
	private static final int matchOpt11_vals[] = {0, 1};	
	private static final int matchOpt12_vals[] = {0, 1};	
	private static final int matchOpt13_vals[] = {200, 0};	
	private static final int matchOpt14_vals[] = {0, 1};
	
	private static final boolean PRIVACY_POLICY = true;
	private static final int[] jokerRuleNames = new int[] {R.string.trumps_1, R.string.trumps_2, R.string.trumps_3, R.string.trumps_4, R.string.trumps_5};

	/********************************************************************************************/
	// Text view ids for the stats view
	/********************************************************************************************/
	private static final int[] winTextViews = new int[] {0, R.id.WinText02, R.id.WinText03, R.id.WinText04, R.id.WinText05, R.id.WinText06, R.id.WinText07, R.id.WinText08, R.id.WinText09, R.id.WinText10, R.id.WinText11, R.id.WinText12, R.id.WinText13, R.id.WinText14}; 
	private static final int[] drawTextViews = new int[] {0, R.id.DrawText02, R.id.DrawText03, R.id.DrawText04, R.id.DrawText05, R.id.DrawText06, R.id.DrawText07, R.id.DrawText08, R.id.DrawText09, R.id.DrawText10, R.id.DrawText11, R.id.DrawText12, R.id.DrawText13, R.id.DrawText14}; 
	private static final int[] lossTextViews = new int[] {0, R.id.LossText02, R.id.LossText03, R.id.LossText04, R.id.LossText05, R.id.LossText06, R.id.LossText07, R.id.LossText08, R.id.LossText09, R.id.LossText10, R.id.LossText11, R.id.LossText12, R.id.LossText13, R.id.LossText14}; 
	private static final int[] winPCTTextViews = new int[] {0, R.id.WinPCTText02, R.id.WinPCTText03, R.id.WinPCTText04, R.id.WinPCTText05, R.id.WinPCTText06, R.id.WinPCTText07, R.id.WinPCTText08, R.id.WinPCTText09, R.id.WinPCTText10, R.id.WinPCTText11, R.id.WinPCTText12, R.id.WinPCTText13, R.id.WinPCTText14}; 

	private static final int[] nameTextViews2 = new int[] {R.id.TextView01, R.id.TextView02, R.id.TextView03, R.id.TextView04, R.id.TextView05,
			                                           R.id.TextView06, R.id.TextView07, R.id.TextView08, R.id.TextView09, R.id.TextView10,
			                                           R.id.TextView11, R.id.TextView12, R.id.TextView13, R.id.TextView14, R.id.TextView15,
			                                           R.id.TextView16, R.id.TextView17, R.id.TextView18, R.id.TextView19, R.id.TextView20, R.id.TextView21}; 

	private static final int[] handPCTTextViews2 = new int[] {R.id.HandPCTText01, R.id.HandPCTText02, R.id.HandPCTText03, R.id.HandPCTText04, R.id.HandPCTText05,
			                                           R.id.HandPCTText06, R.id.HandPCTText07, R.id.HandPCTText08, R.id.HandPCTText09, R.id.HandPCTText10,
			                                           R.id.HandPCTText11, R.id.HandPCTText12, R.id.HandPCTText13, R.id.HandPCTText14, R.id.HandPCTText15,
			                                           R.id.HandPCTText16, R.id.HandPCTText17, R.id.HandPCTText18, R.id.HandPCTText19, R.id.HandPCTText20, R.id.HandPCTText21};

	private SpadesGridView mSpadesView = null;

	private static final int[] winTextViews2 = { R.id.WinText01, R.id.WinText02, R.id.WinText03, R.id.WinText04,
			R.id.WinText05, R.id.WinText06, R.id.WinText07, R.id.WinText08, R.id.WinText09, R.id.WinText10,
			R.id.WinText11, R.id.WinText12, R.id.WinText13, R.id.WinText14, R.id.WinText15, R.id.WinText16,
			R.id.WinText17, R.id.WinText18, R.id.WinText19, R.id.WinText20, R.id.WinText21 };

	private static final int[] lossTextViews2 = { R.id.LossText01, R.id.LossText02, R.id.LossText03, R.id.LossText04,
			R.id.LossText05, R.id.LossText06, R.id.LossText07, R.id.LossText08, R.id.LossText09, R.id.LossText10,
			R.id.LossText11, R.id.LossText12, R.id.LossText13, R.id.LossText14, R.id.LossText15, R.id.LossText16,
			R.id.LossText17, R.id.LossText18, R.id.LossText19, R.id.LossText20, R.id.LossText21 };

	private static final int[] winPCTTextViews2 = { R.id.WinPCTText01, R.id.WinPCTText02, R.id.WinPCTText03,
			R.id.WinPCTText04, R.id.WinPCTText05, R.id.WinPCTText06, R.id.WinPCTText07, R.id.WinPCTText08,
			R.id.WinPCTText09, R.id.WinPCTText10, R.id.WinPCTText11, R.id.WinPCTText12, R.id.WinPCTText13,
			R.id.WinPCTText14, R.id.WinPCTText15, R.id.WinPCTText16, R.id.WinPCTText17, R.id.WinPCTText18,
			R.id.WinPCTText19, R.id.WinPCTText20, R.id.WinPCTText21 };

	private static final int[] scoreTableViews = { R.id.bid_1, R.id.bid_2, R.id.bid_us, R.id.bid_3, R.id.bid_4,
			R.id.bid_them, R.id.made_1, R.id.made_2, R.id.made_us, R.id.made_3, R.id.made_4, R.id.made_them,
			R.id.bags_us, R.id.bags_them, R.id.bonus_1, R.id.bonus_2, R.id.bonus_us, R.id.bonus_3, R.id.bonus_4,
			R.id.bonus_them, R.id.penalty_1, R.id.penalty_2, R.id.penalty_us, R.id.penalty_3, R.id.penalty_4,
			R.id.penalty_them, R.id.score_us, R.id.score_them, R.id.score_total_us, R.id.score_total_them,
			R.id.bags_total_us, R.id.bags_total_them };

	private boolean mChangedBackground;
	private int mBackgroundSelection;
	private int mBackground;

	private int mPieceSelection;

	private boolean mChangedBoardorPieces;

	private int mHumanPlayers;

	private boolean mScreenTransitions;

	private boolean mTapToPlay;
	private boolean mSpeedPlay;
	private boolean mAnimateFaces;
	private boolean mShowFaces;
	private boolean mShowVoids;
	private boolean mShowLegalMoves;
	private boolean mShowSpeedUp;
	private boolean mAggressive;
	private boolean mEncourageNils;
	private boolean mShowWinning;
	private boolean mShowBubbles;
	private boolean mAskedAboutBubbles;
	private boolean mDontShowInGamePlayerInfoPopup;
	private boolean mProMode;
	private boolean mVisitedMatchSettings;

	public int[] mTempFaceChange = new int[4];
	public int[] mTextCountForResponses = new int[4];

	private int mAggressive_int;
	private int mAggressive_int_1711;
	private int mEncourageNils_int;
	private int mEncourageNils_int_1711;
	private int mSpeedupAI_Initial;

	private String overallScoreTableExplain;

	private int mAverageTime_26;
	private int mAverageTime_28;

	private int mBreakSpades;
	private int mJokers;
	private int mLeadClub;
	private int mNilAllowed;
	private boolean mNilMade;
	private boolean mBlindNilMade;

	private int mBlindNil;
	private int mNilPoints;
	private int mOvertrickPts;
	private int mPassing;
	private int mRunCount;
	private int mTenBagPenalty;
	private int m10for200active;
	private int m10for200available;
	private int m10for200success;
	private int m10for200penalty;

	private int mBidsMet;
	private int mTricksWon;

	private int mPlayTo;

	private boolean mIsTournamentMode;
	private int mTournamentMatchID;

	private boolean mWelcome1Done;
	private boolean mWelcome2Done;
	private boolean mWelcome3Done;
	private boolean mWelcome4Done;
	private boolean mTournamentIntroShown;

	private boolean m100ptWin;
	private boolean m200ptWin;
	private boolean m300ptWin;
	private boolean m400ptWin;
	private boolean mDeckPopupDone;
	private boolean mHideStatusBar;
	private boolean mBackIsAllowed;

	private int mMoveToAfterDismissLayout;

	private int mModeSelection;

	private boolean mAllowHandUndo;
	private boolean mAllowUndoDialogDone;
	private boolean mTapToClearTrick;
	private int mPlayButtonPresses;
	private boolean mShowThinking;
	private boolean mShowDeal;
	private boolean mHeartsPromoDone;
	private int mMatchID;

	private SoundManager mSoundManager;

	private Handler mScrollTimerHandler = new Handler();

	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			float scrollAlgo = mDensityScale * 0.5f;
			int timerLength_ms = 50;
			if (scrollAlgo < 1) {
				scrollAlgo = 1;
				timerLength_ms = 100;
			}
			ScrollView sv = (ScrollView) SpadesFreeActivity.this.findViewById(R.id.ScrollView);
			if (sv != null) {
				sv.smoothScrollTo(0, (int) (sv.getScrollY() + scrollAlgo));
			}

			mScrollTimerHandler.postDelayed(this, timerLength_ms);
		}
	};

	Animation.AnimationListener animationListener_BID = new Animation.AnimationListener() {
		public void onAnimationEnd(Animation animation) {
			SpadesGridView fView = mSpadesView;
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	};

	public boolean mShowDelayedInterstitial = false;

	protected int mMatchupButtonMode = -1;

	protected TournamentTable.TournamentMatch mCurrentTournamentMatch = null;
	private Dialog dialogScore = null;

	private String mUserName;
	private int mUserID;
	private int mUserRandomBucket;
	private int mVersionDialogDoneUpTo;
	private boolean mLastIntroSoundChoice;
	private int mRatingMessageCounter;

	private int mGamesCompleted_Analytics;
	private boolean mDefaultsUsed;
	private int mSpeedupAI;

	private boolean mAggressiveEncourage_Accepted;

	private boolean mThinkingAnimsOff;

	private boolean mFastAnimation;

	// Maps code indices to characters; '?' marks unused codes.
	public final char[] convert = {
			  '?','0','1','2','3','4','5','6','7','8','9','a','b','c','d','\u00a3',
			  '?','e','f','g','h','i','j','k','l','m','n','o','p','q','r','$',
			  '?','s','t','u','v','w','x','y','z','A','B','C','D','E','F','?',
			  '?','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','?',
			  '?','?','?','?','?','?','?','?','?','?','?','?','?','?','?','?',
			  '?','?','?','?','?','?','?','?','?','?','?','?','?','?','?'};
	
	private View.OnClickListener mScoreTableClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			int otherId0 = 0;
			int otherId1 = 0;
			int otherId2 = 0;
			int otherId3 = 0;
			int otherId4 = 0;
			int otherId5 = 0;
			int otherId6 = 0;
			int otherId7 = 0;
			
			boolean hasStar = ((TextView)dialogScore.findViewById(R.id.bid_us)).getText().toString().contains("*");
			boolean hasStarThem = ((TextView)dialogScore.findViewById(R.id.bid_them)).getText().toString().contains("*");
			
			// This is the value we want to explain...
			int cellValue = 0;
			try {
				cellValue = Integer.parseInt(((TextView)v).getText().toString().replaceAll("\\*", ""));
			} catch (NumberFormatException nfe) {
				// nothing to do
				return;
			}

			// Cells not listed here need no other values
			switch (v.getId()) {
			case R.id.score_us:
				otherId0 = R.id.bid_us;
				otherId1 = R.id.bonus_us;
				otherId2 = R.id.made_us;
				otherId3 = R.id.made_2;
				otherId4 = R.id.penalty_us;
				otherId5 = R.id.bid_2;
				otherId6 = R.id.bid_1;
				otherId7 = R.id.made_1;
				break;
			case R.id.score_them:
				otherId0 = R.id.bid_them;
				otherId1 = R.id.bonus_them;
				otherId2 = R.id.made_them;
				otherId3 = R.id.made_4;
				otherId4 = R.id.penalty_them;
				otherId5 = R.id.bid_4;
				otherId6 = R.id.bid_3;
				otherId7 = R.id.made_3;
				break;
			case R.id.bid_us:
				otherId0 = R.id.made_us;
				otherId1 = 0;
				otherId2 = 0;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.made_us:
				otherId0 = R.id.bid_us;
				otherId1 = R.id.bid_2;
				otherId2 = R.id.bid_1;
				otherId3 = 0;
				otherId4 = R.id.made_us;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.bonus_us:
				otherId0 = R.id.made_us;
				otherId1 = 0;
				otherId2 = 0;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.bags_us:
				otherId0 = R.id.bid_us;
				otherId1 = R.id.made_2;
				otherId2 = R.id.made_1;
				otherId3 = 0;
				otherId4 = R.id.bid_1;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = R.id.bid_2;
				break;
			case R.id.penalty_us:
				otherId0 = R.id.made_us;
				otherId1 = 0;
				otherId2 = 0;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.bid_them:
				otherId0 = R.id.made_them;
				otherId1 = 0;
				otherId2 = 0;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.made_them:
				otherId0 = R.id.bid_them;
				otherId1 = R.id.bid_4;
				otherId2 = R.id.bid_3;
				otherId3 = 0;
				otherId4 = R.id.made_them;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.bonus_them:
				otherId0 = R.id.made_them;
				otherId1 = 0;
				otherId2 = 0;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.bags_them:
				otherId0 = R.id.bid_them;
				otherId1 = R.id.made_4;
				otherId2 = R.id.made_3;
				otherId3 = 0;
				otherId4 = R.id.bid_3;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = R.id.bid_4;
				break;
			case R.id.penalty_them:
				otherId0 = R.id.made_them;
				otherId1 = 0;
				otherId2 = 0;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.made_1:
				otherId0 = R.id.bid_1;
				otherId1 = 0;
				otherId2 = R.id.bid_2;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.made_2:
				otherId0 = R.id.bid_2;
				otherId1 = 0;
				otherId2 = R.id.bid_1;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.made_3:
				otherId0 = R.id.bid_3;
				otherId1 = 0;
				otherId2 = R.id.bid_4;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.made_4:
				otherId0 = R.id.bid_4;
				otherId1 = 0;
				otherId2 = R.id.bid_3;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
				
			}
			
			int value0 = 0;
			int value1 = 0;
			int value2 = 0;
			int value3 = 0;
			int value4 = 0;
			int value5 = 0;
			int value6 = 0;
			int value7 = 0;
			
			// Get the other values, in the order the explanation expects them
			if (otherId0 != 0) {
				try {
					value0 = Integer.parseInt(((TextView)dialogScore.findViewById(otherId0)).getText().toString().replaceAll("\\*", ""));
				} catch (NumberFormatException nfe) {
					// nothing to do 
					return;
				}
			}
			if (otherId2 != 0) {
				try {
					value1 = Integer.parseInt(((TextView)dialogScore.findViewById(otherId2)).getText().toString().replaceAll("\\*", ""));
				} catch (NumberFormatException nfe) {
					// nothing to do 
					return;
				}
			}
			if (otherId1 != 0) {
				try {
					value2 = Integer.parseInt(((TextView)dialogScore.findViewById(otherId1)).getText().toString().replaceAll("\\*", ""));
				} catch (NumberFormatException nfe) {
					// nothing to do 
				}
			}
			
			if (otherId4 != 0) {
				try {
					value3 = Integer.parseInt(((TextView)dialogScore.findViewById(otherId4)).getText().toString().replaceAll("\\*", ""));
				} catch (NumberFormatException nfe) {
					// nothing to do 
				}
			}
			if (otherId7 != 0) {
				try {
					value4 = Integer.parseInt(((TextView)dialogScore.findViewById(otherId7)).getText().toString().replaceAll("\\*", ""));
				} catch (NumberFormatException nfe) {
					// nothing to do 
				}
			}
			if (otherId3 != 0) {
				try {
					value5 = Integer.parseInt(((TextView)dialogScore.findViewById(otherId3)).getText().toString().replaceAll("\\*", ""));
				} catch (NumberFormatException nfe) {
					// nothing to do 
				}
			}
			if (otherId6 != 0) {
				try {
					value6 = Integer.parseInt(((TextView)dialogScore.findViewById(otherId6)).getText().toString().replaceAll("\\*", ""));
				} catch (NumberFormatException nfe) {
					// nothing to do 
				}
			}
			if (otherId5 != 0) {
				try {
					value7 = Integer.parseInt(((TextView)dialogScore.findViewById(otherId5)).getText().toString().replaceAll("\\*", ""));
				} catch (NumberFormatException nfe) {
					// nothing to do 
				}
			}
			// Now depending on cellValue and the field clicked below we explain the supplied values...
			
			switch (v.getId()) {
				case R.id.score_us:
					createTextForScoreTableExplain(5,5,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStar);
					break;
				case R.id.score_them:
					createTextForScoreTableExplain(6,5,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStarThem);
					break;
				case R.id.bid_us:
					createTextForScoreTableExplain(5,0,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStar);
					break;
				case R.id.made_us:
					createTextForScoreTableExplain(5,1,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStar);
				break;
				case R.id.bonus_us:
					createTextForScoreTableExplain(5,3,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStar);
					break;
				case R.id.bags_us:
					createTextForScoreTableExplain(5,2,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
					break;
				case R.id.penalty_us:
					createTextForScoreTableExplain(5,4,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStar);
					break;
				case R.id.bid_them:
					createTextForScoreTableExplain(6,0,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStarThem);
					break;
				case R.id.made_them:
					createTextForScoreTableExplain(6,1,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStarThem);
				break;
			case R.id.bonus_them:
				createTextForScoreTableExplain(6,3,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStarThem);
				break;
			case R.id.bags_them:
				createTextForScoreTableExplain(6,2,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.penalty_them:
				createTextForScoreTableExplain(6,4,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStarThem);
				break;
			case R.id.made_1:
				createTextForScoreTableExplain(1,1,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.made_2:
				createTextForScoreTableExplain(2,1,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.made_3:
				createTextForScoreTableExplain(3,1,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.made_4:
				createTextForScoreTableExplain(4,1,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.bid_1:
				createTextForScoreTableExplain(1,0,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStar);
				break;
			case R.id.bid_2:
				createTextForScoreTableExplain(2,0,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStar);
				break;
			case R.id.bid_3:
				createTextForScoreTableExplain(3,0,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStarThem);
				break;
			case R.id.bid_4:
				createTextForScoreTableExplain(4,0,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStarThem);
				break;
			case R.id.bonus_1:
				createTextForScoreTableExplain(1,3,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.bonus_2:
				createTextForScoreTableExplain(2,3,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.bonus_3:
				createTextForScoreTableExplain(3,3,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.bonus_4:
				createTextForScoreTableExplain(4,3,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.penalty_1:
				createTextForScoreTableExplain(1,4,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.penalty_2:
				createTextForScoreTableExplain(2,4,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.penalty_3:
				createTextForScoreTableExplain(3,4,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.penalty_4:
				createTextForScoreTableExplain(4,4,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.score_total_us:
				createTextForScoreTableExplain(5,6,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.score_total_them:
				createTextForScoreTableExplain(6,6,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.bags_total_us:
				createTextForScoreTableExplain(5,7,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.bags_total_them:
				createTextForScoreTableExplain(6,7,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			}
			
			
			
		}
		
	};
	
	public boolean mActionBarAlwaysShown = false;
	
	/** view stack to manage back/home button*/
	private int mViewStackCurrent = 0;
	/** view stack to manage back/home button*/
	private int[] mViewStackContents = new int[20];
	private int [] mPlayerSelection_Pre = new int[4];
	private int [] mPlayerSelectionMIN = new int[4];
	private int mPlayerChoice = 0;
	/** Link to tournament table class */
	private TournamentTable mTournamentTable = null;
	
	
	/**
	 * Displays the AI avatars
	 */
	private FaceManager mFaceManager = new FaceManager(this);
	
	
	/** Stores the previous app state*/
	private int mAppState_Previous = -1;
	
	private boolean mRecommendDone = false;
	
	
	/**
	 * OnClick listener shared by the app's buttons and check boxes.
	 * Every click ends with the click sound.
	 */	
	private View.OnClickListener mClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View buttonPressed) 
		{
			switch(buttonPressed.getId())	
			{
				//---------------------------------------------------------------------------------------------------------- Game controls
				case R.id.ButtonUndo:
				{
					if (mSpadesView.IsGameInterruptibleNow() && !mSpadesView.isMatchOver())	// if the screen looks undoable & we're in a state ready for UI interaction
					{
						if (mSpadesView.getUndoButtonEnabled())
						{
							if (mSpadesView.isHintThinkingInProgress())
							{
								mSpadesView.abandonAISearch();		// abort the hint search but stay on this move
							}
							else
							{
								resetBidButtons();
								findViewById(R.id.Bid_ok).setVisibility(View.INVISIBLE);
							
								mSpadesView.abandonAISearch();	// abort AI, and rewind to the preceding gamestate
								mSpadesView.rewindSingleMove(false);
								processNextGameStage();
							}
						}	
						else
						{
							mSpadesView.updateUndoAndMenuButtons(false);	
							if (!mAllowHandUndo	&& mSpadesView.m_atStartOfHand)
							{
								showDialog(32);	//prompt to enable in-hand undo
							}							
						}					
					}						
					break;
				}
				case R.id.Bid_ok:
				{
					if (mSpadesView.isAIThinking())	break;
					
					if (mSpadesView.get10for200BidValueNeeded() == mSpadesView.mChosenBid) // we bid a value consistent with 10-for-200
					{
						int current10for200Value = mSpadesView.getIs10for200LegalBidNow();
						
						if (current10for200Value == 3)
						{
							showDialog(37);
						}
						else if (current10for200Value == 2)
						{
							showDialog(38);
						}
						else if (current10for200Value == 1)
						{
							mSpadesView.play10for200BidMove();
						}
						else
						{
							mSpadesView.playBidMove(mSpadesView.mChosenBid);
						}	
					}
					else
					{
						mSpadesView.playBidMove(mSpadesView.mChosenBid);
					}
					
					resetBidButtons();
					findViewById(R.id.Bid_ok).setVisibility(View.INVISIBLE);	
					break;
				}
				case R.id.Bid_0:
				case R.id.Bid_1:
				case R.id.Bid_2:
				case R.id.Bid_3:
				case R.id.Bid_4:
				case R.id.Bid_5:
				case R.id.Bid_6:
				case R.id.Bid_7:
				case R.id.Bid_8:
				case R.id.Bid_9:
				case R.id.Bid_10:
				case R.id.Bid_11:
				case R.id.Bid_12:
				case R.id.Bid_13:
				{
					if ((mSpadesView.m_rulesNilAllowed == 0) && (buttonPressed.getId() == R.id.Bid_0))
					{
						showDialog(39);
					}
					else if (!mSpadesView.isAIThinking())
					{
						resetBidButtons();
						((ImageButton)buttonPressed).setAlpha(255);
						if (buttonPressed.getId() == R.id.Bid_0)
						{
							mSpadesView.mChosenBid = 0;
						}
						else if (buttonPressed.getId() == R.id.Bid_1)
						{
							mSpadesView.mChosenBid = 1;
						}
						else if (buttonPressed.getId() == R.id.Bid_2)
						{
							mSpadesView.mChosenBid = 2;
						}
						else if (buttonPressed.getId() == R.id.Bid_3)
						{
							mSpadesView.mChosenBid = 3;
						}
						else if (buttonPressed.getId() == R.id.Bid_4)
						{
							mSpadesView.mChosenBid = 4;
						}
						else if (buttonPressed.getId() == R.id.Bid_5)
						{
							mSpadesView.mChosenBid = 5;
						}
						else if (buttonPressed.getId() == R.id.Bid_6)
						{
							mSpadesView.mChosenBid = 6;
						}
						else if (buttonPressed.getId() == R.id.Bid_7)
						{
							mSpadesView.mChosenBid = 7;
						}
						else if (buttonPressed.getId() == R.id.Bid_8)
						{
							mSpadesView.mChosenBid = 8;
						}
						else if (buttonPressed.getId() == R.id.Bid_9)
						{
							mSpadesView.mChosenBid = 9;
						}
						else if (buttonPressed.getId() == R.id.Bid_10)
						{
							mSpadesView.mChosenBid = 10;
						}
						else if (buttonPressed.getId() == R.id.Bid_11)
						{
							mSpadesView.mChosenBid = 11;
						}
						else if (buttonPressed.getId() == R.id.Bid_12)
						{
							mSpadesView.mChosenBid = 12;
						}
						else if (buttonPressed.getId() == R.id.Bid_13)
						{
							mSpadesView.mChosenBid = 13;
						}
						
						((ImageButton)findViewById(R.id.Bid_ok)).setVisibility(View.VISIBLE);
					}
					break;
				}
				case R.id.blindnil_yes:
				{
					if (mSpadesView.isAIThinking())	break;

					if (mSpadesView.getIs10for200LegalBidNow() == 4)
					{
						mSpadesView.playResponseTo10for200(true);
					}
					else
					{
						mSpadesView.playBlindNilBid(true);
					}
					
					if (mActionBarAlwaysShown)
					{
						ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
					}
				break;
				}

				case R.id.blindnil_no:
				{
					if (mSpadesView.isAIThinking())	break;
					
					if (mSpadesView.getIs10for200LegalBidNow() == 4)
					{
						mSpadesView.playResponseTo10for200(false);
					}
					else
					{
						mSpadesView.playBlindNilBid(false);
					}
					
					if (mActionBarAlwaysShown)
					{
						ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
					}
				break;
				}
				
				//---------------------------------------------------------------------------------------------------------- Player selection
				case R.id.p2: { mPlayerChoice = 1; showDialog(42);  break; }
				case R.id.p3: { mPlayerChoice = 2; showDialog(42);  break; }
				case R.id.p4: { mPlayerChoice = 3; showDialog(42);  break; }
				case R.id.p2_change:   case R.id.p3_change:   case R.id.p4_change: 
				{ 
					switch (buttonPressed.getId())
					{
						case R.id.p2_change:	mPlayerChoice = 1;	break;
						case R.id.p3_change:	mPlayerChoice = 2;	break;
						case R.id.p4_change:	mPlayerChoice = 3;	break;
					}
					showDialog(4);
					
					break;
				}
				// avatar buttons of the player selection dialog have ids 9000-9020, the reset button 9021
				case 9000:		case 9001:		case 9002:		case 9003:		case 9004:		case 9005:		case 9006:		case 9007:
				case 9008:		case 9009:		case 9010:		case 9011:		case 9012:		case 9013:		case 9014:		case 9015:
				case 9016:		case 9017:		case 9018:		case 9019:		case 9020:
				{
					int selectedEntry = buttonPressed.getId() - 9000;
					boolean rejected = false;
					for (int j = 1; j < 4; j++)
					{
						if (mPlayerSelection_Pre[j] == selectedEntry && mPlayerChoice != j)
						{
							if (mModeSelection == 0)
							{
								rejected = true;	// already taken by another player, do nothing
							}
							else
							{
								mPlayerSelection_Pre[j] = -1;	// already taken by another player: clear that player
							}
							break;
						}
					}
					if (rejected)
					{
						break;
					}

					// remove the dialog and paint the new face
					removeDialog(4);
					
					mPlayerSelection_Pre[mPlayerChoice] = selectedEntry;
					updatePlayerSelectionFaces(mPlayerChoice);
					if (mPlayerChoice == 2 && !mWelcome4Done && weightedDifficulties[mPlayerSelection_Pre[2]] < 5)
					{
						showDialog(11);
						mWelcome4Done = true;
					}
					updateFaceManager(true);
					mFaceManager.startAnimateFacesTimer();
					updateDifficultyText();
					
					break;
				}
				case 9021:
				{
					removeDialog(4);
					
					mPlayerSelection_Pre[mPlayerChoice] = -1;
					updatePlayerSelectionFaces(mPlayerChoice);
					if (mPlayerChoice == 2 && !mWelcome4Done && mPlayerSelectionMIN[2] < 5)
					{
						showDialog(11);
						mWelcome4Done = true;
					}
					updateFaceManager(true);
					mFaceManager.startAnimateFacesTimer();
					updateDifficultyText();
					
					break;
				}
				
				//---------------------------------------------------------------------------------------------------------- Card back controls
				case R.id.Pieces: case R.id.Pieces_Right: // these two do the same thing
				{
					mChangedBoardorPieces = true;
					mPieceSelection++;
			
					if (mPieceSelection > (pieceButtons.length - 1))
					{
						mPieceSelection = 0;
					}
					((ImageButton)findViewById(R.id.Pieces)).setImageResource(pieceButtons[mPieceSelection]);
			
					break;
				}	
				case R.id.Pieces_Left:
				{
					mChangedBoardorPieces = true;
					mPieceSelection--;
			
					if (mPieceSelection < 0)
					{
						mPieceSelection = pieceButtons.length - 1;
					}
			
					((ImageButton)findViewById(R.id.Pieces)).setImageResource(pieceButtons[mPieceSelection]);
				
					break;
				}
				
				//---------------------------------------------------------------------------------------------------------- Backgrounds controls
				case R.id.Backgrounds_Custom:
				{
					mChangedBackground = true;
					runPhotoPicker();
					break;
				}
				case R.id.Background: case R.id.BackgroundArrowRight: // these two do the same thing
				{
					mChangedBackground = true;
					mCustomBackgroundPath = null;
					if (mCustomBackground != null)
					{
						mCustomBackground.recycle();
					}
					mCustomBackground = null;
					
					final int [] backgroundButtons = backgroundButtons_free;
			
					mBackgroundSelection++;
					if (mBackgroundSelection > (backgroundButtons.length - 1))
					{
						mBackgroundSelection = 0;
					}
			
					setBackground();
			
					((ImageButton)findViewById(R.id.Background)).setImageResource(backgroundButtons[mBackgroundSelection]);
		
					break;
				}
				case R.id.BackgroundArrowLeft:
				{
					mChangedBackground = true;
					mCustomBackgroundPath = null;
					if (mCustomBackground != null)
					{
						mCustomBackground.recycle();
					}
					mCustomBackground = null;
					
					final int [] backgroundButtons = backgroundButtons_free;
			
					mBackgroundSelection--;
					if (mBackgroundSelection < 0)
					{
						mBackgroundSelection = backgroundButtons.length - 1;
					}
			
					setBackground();
			
					((ImageButton)findViewById(R.id.Background)).setImageResource(backgroundButtons[mBackgroundSelection]);
		
					break;
				}
        
				//---------------------------------------------------------------------------------------------------------- Main Menu
				case R.id.ButtonPlay:
				{
					if (!showXMasModeDialog(true))
					{
						leaveIntroScreen(true);
					}
					break;
				}
				case R.id.Help_RulesButton:
				{
					changeCurrentStage_Request(6, false);
					break;
				} 				
				case R.id.Help_ExitButton:
				{
					changeCurrentStage_Request(-1, false);
					break;
				}
        		
				case R.id.CrossPromImage01: 	case R.id.CrossPromImage02:		case R.id.CrossPromImage03: 	case R.id.CrossPromImage04:
				case R.id.CrossPromImage05: 	case R.id.CrossPromImage06:		case R.id.CrossPromImage07: 	case R.id.CrossPromImage08:
				case R.id.CrossPromImage09: 	case R.id.CrossPromImage10:		case R.id.CrossPromImage11: 	case R.id.CrossPromImage12:
				{
					processMoreGamesIconClick(buttonPressed.getId());
        			break;
				}
				case R.id.CrossProm_ExitButton:
				{
					if (mAppState_Previous == 0)
					{
						resumeGameFromIntro();
					}
					else
					{
						changeCurrentStage_Request(-1, false);
					}
					break;
				}
				case R.id.CrossProm_ViewAll:
				{
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setData(Uri.parse("market://search?q=pub:%22Sample Studio Co%22"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try
					{
						safedk_Context_startActivity(SpadesFreeActivity.this, intent);
					}
					catch (Exception e)
					{
					}
					break;
				}
				
                
				case R.id.passbutton:		mSpadesView.playPassMove();			findViewById(R.id.pass_option).setVisibility(View.INVISIBLE);			break;
 

        		
				case R.id.trumps_indicator:		showDialog(22);		break;
				case R.id.aggressive_help:		showDialog(29);		break;
				case R.id.speedplay_help:		showDialog(28);		break;
				case R.id.promode_help:			showDialog(27);		break;
				case R.id.void_help:			showDialog(30);		break;	
				case R.id.encouragenils_help:	showDialog(35);		break;
				 
				case R.id.ButtonMenu:
				{
					if (ActionBarAPIWrapper.isShowing(mActivityContext))
					{
						HideActionBar();
					}
					else
					{
						ShowActionBar(false);
					}
					break;
				}
				case R.id.ButtonSpeedUpPlay:
				{
					showDialog(23);
					
					Button speedUpButton = (Button)findViewById(R.id.ButtonSpeedUpPlay);
					if (speedUpButton != null)
					{
						speedUpButton.setAnimation(null);
						speedUpButton.setVisibility(View.INVISIBLE);
						if (mSpadesView != null)
						{
							mSpadesView.m_speedUpButton = null;
						}
					}
					break;
				}
				
				//---------------------------------------------------------------------------------------------------------- Match Settings
        		
				case R.id.MatchSettings_ExitButton: 		changeCurrentStage_Request(-1, false);		break;			// go back
				case R.id.MatchSettings_ResetButton:		showDialog(16);								break;			// ask if we want to reset the rules
				case R.id.Stats_ExitButton:					changeCurrentStage_Request(-1, false);		break;			// go back
				case R.id.Stats_CharacterButton:			changeCurrentStage_Request(10, false);		break;
				
				//---------------------------------------------------------------------------------------------------------- Settings
        				
				case R.id.Settings_ExitButton:				changeCurrentStage_Request(-1, false);		break;			// go back
				case R.id.Settings_RecommendButton:
				{
					mRecommendDone = true;
					showDialog(1);
					break;
				}
				case R.id.Settings_CheckBox01: // sound
				{
					if (((CheckBox) buttonPressed).isChecked())	{	mSoundManager.mSfxOn = true;	}
					else										{	mSoundManager.mSfxOn = false;	}
					mLastIntroSoundChoice = mSoundManager.mSfxOn;
					break;
				}
				case R.id.Settings_CheckBox02: // status bar
				{
					if (((CheckBox) buttonPressed).isChecked())
					{
						mHideStatusBar = true;
						getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
					else
					{
						mHideStatusBar = false;
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
					break;
				}
				case R.id.Settings_CheckBox03: // UI slides and transitions
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mScreenTransitions = true;	}
					else																			{	mScreenTransitions = false;	}
					if(findViewById(R.id.AIF_LinearLayout) != null)
					{
						((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).setAnimationsActive(mScreenTransitions);
					}
					break;
				}
				
				case R.id.Settings_CheckBox15: // show voids
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mShowVoids = true;	}
					else																			{	mShowVoids = false;	}
					mShowSpeedUp = false;
					break;																			
				}
				
				case R.id.Settings_CheckBox16: // hand undo
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mAllowHandUndo = true;	}
					else																			{	mAllowHandUndo = false;	}
					break;																			
				}
				
				case R.id.Settings_CheckBox04: // tap to play
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mTapToPlay = true;	}
					else																			{	mTapToPlay = false;	}	
					mShowSpeedUp = false;
					break;																			
				}
				case R.id.Settings_CheckBox05: // tap to clear tricks
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mTapToClearTrick = true;	}
					else																			{	mTapToClearTrick = false;	}
					mShowSpeedUp = false;
					break;
				}
				case R.id.Settings_CheckBox06: // fast animation
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mFastAnimation = true;	}
					else																			{	mFastAnimation = false;	}
					mShowSpeedUp = false;
					break;																	
				}
				case R.id.Settings_CheckBox07: // show avatars
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mShowFaces = true;	}
					else																			{	mShowFaces = false;	}
					break;																			
				}
				case R.id.Settings_CheckBox08: // show legal moves
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mShowLegalMoves = true;	}
					else																			{	mShowLegalMoves = false;	}
					break;																			
				}
				case R.id.Settings_CheckBox09: // animate faces
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mAnimateFaces = true;	}
					else																			{	mAnimateFaces = false;	}
					break;																			
				}
				case R.id.Settings_CheckBox10: // show winning
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mShowWinning = true;	}
					else																			{	mShowWinning = false;	}
					break;																			
				}
				
				case R.id.Settings_CheckBox11: // pro mode
				{
					if (((CheckBox) buttonPressed).isChecked())										
					{	
						mProMode = true;	
						mSpeedPlay = false;		((CheckBox) findViewById(R.id.Settings_CheckBox12)).setChecked(mSpeedPlay);
					}
					else																			
					{
						mProMode = false;
					}	
					break;																			
				}
				
				
				case R.id.Settings_CheckBox12: // super speed mode
				{
					if (((CheckBox) buttonPressed).isChecked())										
					{	
						mSpeedPlay = true;
						mProMode = false;		((CheckBox) findViewById(R.id.Settings_CheckBox11)).setChecked(mProMode);
					}
					else																			{	mSpeedPlay = false;		}
					break;																			
				}
				
				case R.id.Settings_CheckBox14: // thinking animations off
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mThinkingAnimsOff = true;	}
					else																			{	mThinkingAnimsOff = false;	}	
					break;																			
				}

				case R.id.Settings_CheckBox17: // show deal
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mShowDeal = true;	}
					else																			{	mShowDeal = false;	}	
					break;																			
				}

				case R.id.Settings_CheckBox18: // festive mode option
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mFestiveMode = true;	}
					else																			{	mFestiveMode = false;	}	
					break;
				}
				
				case R.id.Settings_CheckBox19: // show bubbles
				{
					if (((CheckBox) buttonPressed).isChecked())										{	mShowBubbles = true;	}
					else																			{	mShowBubbles = false;	}	
					break;																			
				}
				
				
				
				case R.id.NewGameSettings_ContinueButton:
				{
					mPlayButtonPresses++;	
					if
					(	mPlayTo == 1 &&
						mTenBagPenalty == 0 && 
						mOvertrickPts == 0 &&
						mLeadClub == 0 &&
						mBlindNil == 0 &&
						mPassing == 0 &&
						mNilPoints == 0 &&
						mBreakSpades == 0 &&
						mJokers == 0 &&
						!mVisitedMatchSettings
					)
					{
						showDialog(24);		// ask once if the user has walked right past the match settings screen
						mVisitedMatchSettings = true;
					}
					else
					{
						randomiseRandomPlayers();
						mIsTournamentMode = false;	
						mTournamentMatchID = -1;
						changeCurrentStage_Request(7, false);
					}
					break;
				}
				
				
				//---------------------------------------------------------------------------------------------------------- 	Match rules
				case R.id.MatchOpt1: case R.id.MatchOpt1_Right:
				{
					mPlayTo++;
					if (mPlayTo > (matchOpt1.length - 1)) {mPlayTo = 0;}
					((Button)findViewById(R.id.MatchOpt1)).setText(matchOpt1[mPlayTo]);
					break;
				}	
				case R.id.MatchOpt1_Left:
				{
					mPlayTo--;
					if (mPlayTo < 0) {mPlayTo = matchOpt1.length - 1;}
					((Button)findViewById(R.id.MatchOpt1)).setText(matchOpt1[mPlayTo]);
					break;
				}	
				case R.id.MatchOpt2: case R.id.MatchOpt2_Right:
				{
					mTenBagPenalty++;
					if (mTenBagPenalty > (matchOpt2.length - 1)) {mTenBagPenalty = 0;}
					((Button)findViewById(R.id.MatchOpt2)).setText(matchOpt2[mTenBagPenalty]);
					break;
				}	
				case R.id.MatchOpt2_Left:
				{
					mTenBagPenalty--;
					if (mTenBagPenalty < 0) {mTenBagPenalty = matchOpt2.length - 1;}
					((Button)findViewById(R.id.MatchOpt2)).setText(matchOpt2[mTenBagPenalty]);
					break;
				}	
				case R.id.MatchOpt3: case R.id.MatchOpt3_Right:
				{
					mOvertrickPts++;
					if (mOvertrickPts > (matchOpt3.length - 1)) {mOvertrickPts = 0;}
					((Button)findViewById(R.id.MatchOpt3)).setText(matchOpt3[mOvertrickPts]);
					break;
				}	
				case R.id.MatchOpt3_Left:
				{
					mOvertrickPts--;
					if (mOvertrickPts < 0) {mOvertrickPts = matchOpt3.length - 1;}
					((Button)findViewById(R.id.MatchOpt3)).setText(matchOpt3[mOvertrickPts]);
					break;
				}	
				case R.id.MatchOpt4: case R.id.MatchOpt4_Right:
				{
					mLeadClub++;
					if (mLeadClub > (matchOpt4.length - 1)) {mLeadClub = 0;}
					((Button)findViewById(R.id.MatchOpt4)).setText(matchOpt4[mLeadClub]);
					break;
				}	
				case R.id.MatchOpt4_Left:
				{
					mLeadClub--;
					if (mLeadClub < 0) {mLeadClub = matchOpt4.length - 1;}
					((Button)findViewById(R.id.MatchOpt4)).setText(matchOpt4[mLeadClub]);
					break;
				}	
				case R.id.MatchOpt5: case R.id.MatchOpt5_Right:
				{
					mBlindNil++;
					if (mBlindNil > (matchOpt5.length - 1)) {mBlindNil = 0;}
					((Button)findViewById(R.id.MatchOpt5)).setText(matchOpt5[mBlindNil]);
					break;
				}	
				case R.id.MatchOpt5_Left:
				{
					mBlindNil--;
					if (mBlindNil < 0) {mBlindNil = matchOpt5.length - 1;}
					((Button)findViewById(R.id.MatchOpt5)).setText(matchOpt5[mBlindNil]);
					break;
				}
				case R.id.MatchOpt6: case R.id.MatchOpt6_Right:
				{
					mPassing++;
					if (mPassing > (matchOpt6.length - 1)) {mPassing = 0;}
					((Button)findViewById(R.id.MatchOpt6)).setText(matchOpt6[mPassing]);
					break;
				}	
				case R.id.MatchOpt6_Left:
				{
					mPassing--;
					if (mPassing < 0) {mPassing = matchOpt6.length - 1;}
					((Button)findViewById(R.id.MatchOpt6)).setText(matchOpt6[mPassing]);
					break;
				}	
				case R.id.MatchOpt7: case R.id.MatchOpt7_Right:
				{
					mNilPoints++;
					if (mNilPoints > (matchOpt7.length - 1)) {mNilPoints = 0;}
					((Button)findViewById(R.id.MatchOpt7)).setText(matchOpt7[mNilPoints]);
					break;
				}	
				case R.id.MatchOpt7_Left: 
				{
					mNilPoints--;
					if (mNilPoints < 0) {mNilPoints = matchOpt7.length - 1;}
					((Button)findViewById(R.id.MatchOpt7)).setText(matchOpt7[mNilPoints]);
					break;
				}	
				case R.id.MatchOpt8: case R.id.MatchOpt8_Right: 
				{
					mJokers++;
					if (mJokers > (matchOpt8.length - 1)) 
					{
						mJokers = 0;
					}
					((ImageButton)findViewById(R.id.MatchOpt8)).setImageResource(trumpsButtons[mJokers]);
					((TextView)findViewById(R.id.MatchOpt8_Title)).setText(getString(R.string.trumps) + " " + getString(jokerRuleNames[mJokers]));
					break;
				}	
				case R.id.MatchOpt8_Left: 
				{
					mJokers--;
					if (mJokers < 0) {mJokers = matchOpt8.length - 1;}
					((ImageButton)findViewById(R.id.MatchOpt8)).setImageResource(trumpsButtons[mJokers]);
					((TextView)findViewById(R.id.MatchOpt8_Title)).setText(getString(R.string.trumps) + " " + getString(jokerRuleNames[mJokers]));
					break;
				}	
				case R.id.MatchOpt9: case R.id.MatchOpt9_Right:
				{
					mBreakSpades++;
					if (mBreakSpades > (matchOpt9.length - 1)) {mBreakSpades = 0;}
					((Button)findViewById(R.id.MatchOpt9)).setText(matchOpt9[mBreakSpades]);
					break;
				}	
				case R.id.MatchOpt9_Left:
				{
					mBreakSpades--;
					if (mBreakSpades < 0) {mBreakSpades = matchOpt9.length - 1;}
					((Button)findViewById(R.id.MatchOpt9)).setText(matchOpt9[mBreakSpades]);
					break;
				}	
				case R.id.MatchOpt10: case R.id.MatchOpt10_Right:
				{
					m10for200available++;
					if (m10for200available > (matchOpt10.length - 1)) {m10for200available = 0;}
					((Button)findViewById(R.id.MatchOpt10)).setText(matchOpt10[m10for200available]);
					updateRulesButtons();
					break;
				}	
				case R.id.MatchOpt10_Left:
				{
					m10for200available--;
					if (m10for200available < 0) {m10for200available = matchOpt10.length - 1;}
					((Button)findViewById(R.id.MatchOpt10)).setText(matchOpt10[m10for200available]);
					updateRulesButtons();
					break;
				}	
				case R.id.MatchOpt11: case R.id.MatchOpt11_Right:
				{
					m10for200active++;
					if (m10for200active > (matchOpt11.length - 1)) {m10for200active = 0;}
					((Button)findViewById(R.id.MatchOpt11)).setText(matchOpt11[m10for200active]);
					break;
				}	
				case R.id.MatchOpt11_Left:
				{
					m10for200active--;
					if (m10for200active < 0) {m10for200active = matchOpt11.length - 1;}
					((Button)findViewById(R.id.MatchOpt11)).setText(matchOpt11[m10for200active]);
					break;
				}	
				case R.id.MatchOpt12: case R.id.MatchOpt12_Right:
				{
					m10for200success++;
					if (m10for200success > (matchOpt12.length - 1)) {m10for200success = 0;}
					((Button)findViewById(R.id.MatchOpt12)).setText(matchOpt12[m10for200success]);
					break;
				}	
				case R.id.MatchOpt12_Left:
				{
					m10for200success--;
					if (m10for200success < 0) {m10for200success = matchOpt12.length - 1;}
					((Button)findViewById(R.id.MatchOpt12)).setText(matchOpt12[m10for200success]);
					break;
				}	
				case R.id.MatchOpt13: case R.id.MatchOpt13_Right:
				{
					m10for200penalty++;
					if (m10for200penalty > (matchOpt13.length - 1)) {m10for200penalty = 0;}
					((Button)findViewById(R.id.MatchOpt13)).setText(matchOpt13[m10for200penalty]);
					break;
				}	
				case R.id.MatchOpt13_Left:
				{
					m10for200penalty--;
					if (m10for200penalty < 0) {m10for200penalty = matchOpt13.length - 1;}
					((Button)findViewById(R.id.MatchOpt13)).setText(matchOpt13[m10for200penalty]);
					break;
				}	
				case R.id.MatchOpt14: case R.id.MatchOpt14_Right:
				{
					mNilAllowed++;
					if (mNilAllowed > (matchOpt14.length - 1)) {mNilAllowed = 0;}
					((Button)findViewById(R.id.MatchOpt14)).setText(matchOpt14[mNilAllowed]);
					updateRulesButtons();
					break;
				}	
				case R.id.MatchOpt14_Left:
				{
					mNilAllowed--;
					if (mNilAllowed < 0) {mNilAllowed = matchOpt14.length - 1;}
					((Button)findViewById(R.id.MatchOpt14)).setText(matchOpt14[mNilAllowed]);
					updateRulesButtons();
					break;
				}	
				//---------------------------------------------------------------------------------------------------------- 	Tournament
				case R.id.NewGameSettings_ButtonChangeName:
				{
					showDialog(34);
					break;
				}
				
				case R.id.MoreGames:
				{
					changeCurrentStage_Request(1, false);
					break;
				}
				case R.id.Tournament_ProgressButton:
				{
					showDialog(41);
					break;				
				}
				case R.id.Tournament_ExitButton:
				{
					if (mViewStackContents[mViewStackCurrent - 1] == 7)	// don't ask, just go back if the back is taking us out of the tournament screens
					{
						changeCurrentStage_Request(-1, false);
					}
					
					else if (mTournamentTable.isTournamentOver())	
					{
						changeCurrentStage_Request(-1, false);
					}
					else
					{
						showDialog(43);
					}
					break;					
				}
				
				case R.id.NewGameSettings_MatchSettingsButton:
				{
					changeCurrentStage_Request(8, false);
					break;
				}
				
				case R.id.NewGameSettings_ModeButton:
				{
					mModeSelection = 1 - mModeSelection;
					updateNewGameSettingsLayout();
					break;
				}
        		
				case R.id.NewGameSettings_DifficultyButton:
				{
					showDialog(25);
					break;
				}
				
				//---------------------------------------------------------------------------------------------------------- 	Sign in
				
        		case R.id.sign_in_button:
        		{
        			mMoveToAfterSignIn = -1;
        			beginUserInitiatedSignIn();
        			break;
        		}
        		
        		case R.id.sign_out_button:
        		{
        			signOut();
        			if(findViewById(R.id.TextViewGoogle) != null)    ((TextView)findViewById(R.id.TextViewGoogle)).setText(R.string.google1);
        			if(findViewById(R.id.sign_in_button) != null) findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
        			if(findViewById(R.id.sign_out_button) != null) findViewById(R.id.sign_out_button).setVisibility(View.GONE);
        			break;
        		}
        	}
        	
        	mSoundManager.playSound(0, 0);
		}
	};

    public SpadesFreeActivity()
    {
        super(1);
    }

    private void createTextForScoreTableExplain(int playerPos, int whichLine, int playerScore, int playerBid, int playerFinalTricks, int currentTricksMade, int tricksPenalty, int matchBags, int oppBags, int roundBags, int roundOppBags, boolean usingTmfT)
    {
        String partner = "your partner's";
        String partnerLower = "your";
        String teampartnerLower = "your team";

        String youOrOpponent = "you";

        String person = "You";
        // Lower-case form of person, for use mid-sentence
        String personLower = "you";

        if(playerPos == 2)
        {
            person = getString(characterNames[mPlayerSelection_Actual[2]]);
            personLower = person;
            partner = "your";
            youOrOpponent = "they";
        }
        else if(playerPos == 3)
        {
            person = getString(characterNames[mPlayerSelection_Actual[1]]);
            personLower = person;
            partner = "their partner's";
            youOrOpponent = "they";
            teampartnerLower = "their team";
        }
        else if(playerPos == 4)
        {
            person = getString(characterNames[mPlayerSelection_Actual[3]]);
            personLower = person;
            partner = "their partner's";
            youOrOpponent = "they";
            teampartnerLower = "their team";
        }
        else if(playerPos == 5)
        {
            person = "Your team";
            personLower = "your team";
        }
        else if(playerPos == 6)
        {
            youOrOpponent = "they";
            person = "Their team";
            personLower = "their team";
            partnerLower = "their";
            teampartnerLower = "their team";
        }

        if(whichLine == 0)
        {
            String bidString = "Nil";
            if(playerScore > 0)
                bidString = String.valueOf(playerScore) +" trick";
            if(playerScore > 1)
                bidString += "s";
            if(playerPos <=4)
            {
              if(usingTmfT)
              {
                  overallScoreTableExplain = "The team made a 10 for 200 bid last round.";

                  if(playerScore == 0)
                      overallScoreTableExplain += "\n\n" + person + " also bid Nil, giving the team two targets.";
              }
              else
              {
                  overallScoreTableExplain = person + " bid " + bidString + " last round.";
                  overallScoreTableExplain += "\n\nThis bid + " + partner + " bid = " + teampartnerLower + "'s overall trick target for the round.";
                  if(playerScore == 0)
                      overallScoreTableExplain += "\n\nAs this was a Nil bid, " + teampartnerLower + " also gets a points bonus if " + youOrOpponent + " individually manage to get no tricks, or a penalty if " + youOrOpponent + " don't.";
              }
            }
            else
            {   // team
                if(usingTmfT)
                {
                    overallScoreTableExplain = person +" made a 10 for 200 bid last round.";

                    if(m10for200success == 0)
                        overallScoreTableExplain += "\n\nThe team needed to make exactly 10 tricks in order to score 200 points.";
                    else
                        overallScoreTableExplain += "\n\nThe team needed to make 10 or more tricks in order to score 200 points.";

                    overallScoreTableExplain += "\n\nFailing to do this would give the team a penalty of " + String.valueOf((m10for200penalty == 0 ? 200 : 100)) + " points.";
                }
                else
                {
                    overallScoreTableExplain = person +" made a combined bid of " + bidString + " last round.";
                    overallScoreTableExplain += "\n\nThe team needs to make this number of tricks in total to score " + String.valueOf(playerScore * 10) + " points (10 x combined bid). Otherwise they lose " + String.valueOf(playerScore * 10) + " points.";
                }
            }
        }
        else if(whichLine == 1)
        {
            String tricksString = String.valueOf(playerScore) + " trick";
            if(playerScore != 1)
                tricksString += "s";

            if(playerPos <= 4)
            {
                overallScoreTableExplain = person +" won " + tricksString + " last round.";
                if(playerBid == 0 )
                {
                    if(playerScore == 0)
                        overallScoreTableExplain += "\n\nAs " + personLower + " successfully won no tricks, " + youOrOpponent + " will get the appropriate Nil bonus for the round.";
                    else
                        overallScoreTableExplain += "\n\n" + person +" failed to win no tricks for the Nil bid. The tricks " + youOrOpponent + " won will not count towards the team total, but will count towards bags for the team.";
                }
                else
                {
                    if(playerFinalTricks == 0)
                        overallScoreTableExplain += "\n\nAs their partner bid Nil, only these tricks will count towards the team's target total tricks.";
                    else
                        overallScoreTableExplain += "\n\nThis is added to " + partner + " won tricks, and compared to the team bid to determine scoring.";
                }
            }
            else
            {
                if((playerFinalTricks != 0) && (currentTricksMade != 0))
                    overallScoreTableExplain = person +" made a combined total of " + tricksString + " last round.";
                else
                    overallScoreTableExplain = person + " made a total of " + tricksString + " last round towards the target. Nil bid players do not add their tricks to this total.";

                if(usingTmfT)
                {
                    if( ((m10for200success == 0) && (tricksPenalty == 10)) || ((m10for200success != 0) && (tricksPenalty >= 10)) )
                        overallScoreTableExplain += "\n\nThe team successfully made the 10 for 200 bid, so win 200 points.";
                    else
                    {
                        overallScoreTableExplain += "\n\nThe team failed to make the 10 for 200 bid, so get a " + String.valueOf((m10for200penalty == 0 ? 200 : 100)) + " point penalty.";
                    }
                }
                else
                {

                    if(playerScore >= playerBid)
                    {
                        int scoreForBid = playerBid * 10;
                        String greaterEqual = "greater than";
                        if(playerScore == playerBid)
                            greaterEqual = "equal to";
                        overallScoreTableExplain += "\n\nThe team makes " + String.valueOf(scoreForBid) + " points (10 x combined bid) as this total is " + greaterEqual + " " + partnerLower + " combined bid of " + String.valueOf(playerBid) + " tricks.";
                    }
                    else
                    {
                        overallScoreTableExplain += "\n\nThe team loses " + String.valueOf(playerBid * 10) + " points (10 x combined bid) as this total is less than " + partnerLower + " combined bid of " + String.valueOf(playerBid) + " tricks.";
                    }
                }
            }
        }
        else if(whichLine == 2)
        {
            if((tricksPenalty != 0) && (matchBags != 0))
            {
                overallScoreTableExplain = "Teams get a bag for each trick they make over their combined bid. This is added to the team's total bags for the match.\n\n";
                if(playerScore > 0)
                    overallScoreTableExplain += person +" got " + String.valueOf(playerScore) + " bags last round:\n(" + String.valueOf(playerFinalTricks) + " + " + String.valueOf(currentTricksMade) + " made) - " + String.valueOf(playerBid) + " bid = " + String.valueOf(playerScore);

                else // playerScore is 0
                    overallScoreTableExplain += person +" did not make more tricks than was bid this round, so got no bags.";
            }
            else
            {
                overallScoreTableExplain = "As there has been a nil bid by this team, the bags are calculated separately for each player's bids and then added together.\n\n";

                int bags1 = playerFinalTricks - tricksPenalty;
                int bags2 = currentTricksMade - matchBags;
                if(bags1 < 0)
                    bags1 = 0;
                if(bags2 < 0)
                    bags2 = 0;

                overallScoreTableExplain += person + " got " + String.valueOf(playerScore) + " bags last round:\n" + String.valueOf(bags1) + " bags + " + String.valueOf(bags2) + " bags = " + String.valueOf(bags1 + bags2) + " bags";
            }
        }
        else if(whichLine == 3)
        {
            overallScoreTableExplain = person + " got a bonus score of " + String.valueOf(playerScore) + " last round.";
            if(playerPos <= 4)
            {
                if( ((mNilPoints == 0) && (playerScore == 100))
                	|| ((mNilPoints == 1) && (playerScore == 50)) )
                    overallScoreTableExplain += "\n\nThis was from bidding Nil and successfully getting no tricks.";
                else
                    overallScoreTableExplain += "\n\nThis was from bidding Blind Nil and successfully getting no tricks." ;
            }
            else
            {
                if(usingTmfT)
                {
                    boolean explained = false;
                    if( ((m10for200success == 0) && (playerBid == 10)) || ((m10for200success != 0) && (playerBid >= 10)) )
                    {
                        if(playerScore == 200)
                        {
                            overallScoreTableExplain += "\n\nThis is the bonus from successfully making the 10 for 200 bid.";
                            explained = true;
                        }
                        else if(playerScore > 200)
                        {
                            overallScoreTableExplain += "\n\nThis is the bonus from successfully making the 10 for 200 bid, added to the combined bonuses from each player.";
                            explained = true;
                        }
                    }
                    if(explained == false)
                            overallScoreTableExplain += "\n\nThis is the combination of both players' bonuses";
                }
                else
                {
                    overallScoreTableExplain += "\n\nThis is the combination of both players' bonuses.";
                }
            }
        }
        else if(whichLine == 4)
        {
            overallScoreTableExplain = person + " got a penalty score of " + String.valueOf(playerScore) + " last round.";
            if(playerPos <= 4)
            {
                if( ((mNilPoints == 0) && (playerScore == -100))
                	|| ((mNilPoints == 1) && (playerScore == -50)) )
                    overallScoreTableExplain += "\n\nThis was from bidding Nil and failing to win no tricks.";
                else
                    overallScoreTableExplain += "\n\nThis was from bidding Blind Nil and failing to win no tricks." ;
            }
            else
            {
                if(usingTmfT)
                {
                    boolean made = ((m10for200success == 0) && (playerBid == 10)) || ((m10for200success != 0) && (playerBid >= 10));
                    if(made == false)
                    {
                        if(playerScore == -(m10for200penalty == 0 ? 200 : 100))
                            overallScoreTableExplain += "\n\nThis is the penalty from failing to make the 10 for 200 bid.";
                        else
                            overallScoreTableExplain += "\n\nThis is the penalty from failing to make the 10 for 200 bid, added to any penalties from each player.";
                    }
                    else
                            overallScoreTableExplain += "\n\nThis is the combination of both players' penalties";
                }
                else
                {
                    overallScoreTableExplain += "\n\nThis is the combination of both players' penalties.";
                }

                if(mTenBagPenalty == 0)
                    overallScoreTableExplain += "\n\nTeams also get a penalty of 100 points if their bag total for the match passes 10. 10 bags are then taken off their total.";
            }
        }
        else if(whichLine == 5)
        {
          if(usingTmfT)
          {
              overallScoreTableExplain = "This is the total of all the bonuses and penalties from above.";
          }
          else
          {
            int bags = matchBags + oppBags - playerBid;
            if(bags < 0)
                bags = 0;

            if( (roundBags == 0) || (roundOppBags == 0) )
            {
                // Bags counted separately for each player, then added
                int bags1 = matchBags - roundBags;
                int bags2 = oppBags - roundOppBags;
                if(bags1 < 0)
                    bags1 = 0;
                if(bags2 < 0)
                    bags2 = 0;
                bags = bags1 + bags2;
            }

            int baseScore = 0;

            if(playerFinalTricks >= playerBid)
            {
                baseScore = playerBid * 10;
                overallScoreTableExplain = person + " got a base score for the round of " + String.valueOf(baseScore) + " (10 x combined bid), because the team met their bid.";
            }
            else
            {
                baseScore = - (playerBid * 10);
                overallScoreTableExplain = person + " got a base score for the round of " + String.valueOf(baseScore) + " (10 x combined bid), because the team failed to meet their bid.";
            }

            if( (currentTricksMade != 0) || (tricksPenalty != 0) )
                overallScoreTableExplain += "\n\nThe total team bonuses ("+ String.valueOf(currentTricksMade) +") and penalties ("+ String.valueOf(tricksPenalty) +") for the round are then added.";

            // Points per bag, depending on the overtrick setting
            int multiplier = 0;

            if(mOvertrickPts == 0)
                multiplier = 1;
            if(mOvertrickPts == 2)
                multiplier = -1;
            if(mOvertrickPts == 3)
                multiplier = -10;

            if(mOvertrickPts != 1)
            {
                int points = bags * multiplier;
                if(points != 0)
                {
                    overallScoreTableExplain += "\n\nThe team also get " + String.valueOf(multiplier) +" points per bag in the round, so "+ String.valueOf(points) + " in this case.";
                }
            }

            overallScoreTableExplain += "\n\nRound score: \n";

            String formula = "";

            if(baseScore >= 0)
                formula += String.valueOf(baseScore);
            else
                formula += "- "+String.valueOf(-baseScore);

            int count = 0;
            if(currentTricksMade != 0)
            {
                count++;
                if(currentTricksMade > 0)
                    formula += " + "+String.valueOf(currentTricksMade);
                else
                    formula += " - "+String.valueOf(-currentTricksMade);
            }
            if(tricksPenalty != 0)
            {
                count++;
                if(tricksPenalty > 0)
                    formula += " + "+String.valueOf(tricksPenalty);
                else
                    formula += " - "+String.valueOf(-tricksPenalty);
            }
            if(mOvertrickPts != 1)
            {
                int points = bags * multiplier;
                if(points != 0)
                {
                    count++;
                    if(points > 0)
                        formula += " + "+String.valueOf(points);
                    else
                        formula += " - "+String.valueOf(-points);
                }
            }

            if(count > 0)
                formula += " = "+String.valueOf(playerScore);
            else
                formula = String.valueOf(playerScore);

            overallScoreTableExplain += formula;
          }
        }
        else if(whichLine == 6)
        {
            overallScoreTableExplain = person + " has a current match score of " + String.valueOf(playerScore) + ".\n\nThis is the running total from all rounds so far, and includes the score from the last round.";
        }
        else if(whichLine == 7)
        {
            overallScoreTableExplain = person + " has a current total of " + String.valueOf(playerScore) + " bags so far this match.\n\nThis is the running total from all rounds so far, and includes the bags from the last round.";
            if(mTenBagPenalty == 0)
                 overallScoreTableExplain += "\n\nWhen total bags reaches or exceeds 10, the team is given a 100 point penalty and 10 bags are removed from the total.";
        }

        // Score table explanation dialog
        showDialog(26);
    }

    public static final int byteArrayToInt(byte[] b) {
        return (b[0] << 24)
                + ((b[1] & 0xFF) << 16)
                + ((b[2] & 0xFF) << 8)
                + (b[3] & 0xFF);
    }

    private String getCardText(int cardindex)
    {
        if(cardindex == 15)
            return "JokB";
        if(cardindex == 31)
            return "JokR";
        return rank[cardindex%16] + suit[cardindex/16];
    }

    public class StatsForCharacter {
        public int mWins = 0;
        public int mDraws = 0;
        public int mLosses = 0;
        public int mWinsWithPlayer = 0;
        public int mLossesWithPlayer = 0;
        public int mWinsAgainstPlayer = 0;
        public int mLossesAgainstPlayer = 0;

        StatsForCharacter() {}
    }

    public class StatsForLevel {
        public int mWins = 0;
        public int mDraws = 0;
        public int mLosses = 0;

        StatsForLevel() {}
    }

    private int getDifficultyOfGame_Actual()
    {
        // Both opponents' weighted strengths, offset by the partner's
        return weightedDifficulties[mPlayerSelection_Actual[1]] + weightedDifficulties[mPlayerSelection_Actual[3]] + 5 - weightedDifficulties[mPlayerSelection_Actual[2]];
    }

	private int getDifficultyOfGame_Pre()
    {
    	int[] diffs = new int[4];
    	int okay = 1;
    	for(int i = 1; i < 4; i++)
        {
    		diffs[i] = mPlayerSelection_Pre[i];
    		if(mPlayerSelection_Pre[i] == -1)
            {	// Unspecified
    			if(mPlayerSelectionMIN[i] == mPlayerSelectionMAX[i])
    				diffs[i] = mPlayerSelectionMIN[i];	// only one option
    			else
    			{
    				diffs[i] = -1;
    				okay = 0;
    			}
            }
    		else
    		{
    			diffs[i] = weightedDifficulties[ mPlayerSelection_Pre[i] ];
    		}
        }
        int diff = -1;
    	if(okay != 0)
    	diff = diffs[1] + diffs[3] + 5 - diffs[2];
        return diff;
    }

    private File getTempFile(String name)
    {
        giveWritePermissionIfReadGranted();
        String state = Environment.getExternalStorageState();
        if(Environment.MEDIA_MOUNTED.equals(state))
        {
            File file = new File(StorageAPIWrapper.getExternalCacheDir(this), name);
            try {
                file.createNewFile();
            } catch (IOException e) {}
            return file;
        }
        else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            // Read-only storage: nothing can be written
        }
        return null;
    }

    private Uri getTempUri(String name)
    {
        return Uri.fromFile(getTempFile(name));
    }

    private int popViewStack()
    {
        if(mViewStackCurrent > 0)
        {
            mViewStackCurrent--;
            return mViewStackContents[mViewStackCurrent];
        }
        return -1;
    }

    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            	switch(seekBar.getId())  
                {  
                case R.id.seekBar_EncourageNils:
                	mEncourageNils_int_1711  = seekBar.getProgress();
            		((TextView)findViewById(R.id.Settings_TextValue20)).setText(String.valueOf(mEncourageNils_int_1711+1)+"/5");
                    break;

                case R.id.seekBar_Aggressive:
                	mAggressive_int_1711  = seekBar.getProgress();
            		((TextView)findViewById(R.id.Settings_TextValue13)).setText(String.valueOf(mAggressive_int_1711+1)+"/5");
            		break;
                }
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
    
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}  
    };

    private View.OnTouchListener mActionBarClearOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            HideActionBar();
            return(false);
        }
    };
    
    private int mPlayerSelection_Actual[] = new int[4];	// Actual per seat
    private int mLastGreetingFromCharacter[] = new int[40];
    private int mPlayerSelectionMAX[] = new int[4];		// set up screen
    
    private StatsForLevel mStatsPerLevel[] = new StatsForLevel[14];

    private StatsForCharacter[] mStatsPerCharacter = new StatsForCharacter[21];
    private int mGeneralScreenSize = 1;
    private int mGeneralScreenAspect = 1;
    private int AIFNET_popup_type = 0;
	private int mAdAttemptNumber = 0;

    private String mVersionName = null;

    private Dialog mCurrentDialog = null;
    private int mDialogScrollTo = 0;
    private long m_lastBubbleTime = 0;
    private Typeface mChessFont = null;
    private int mAppState = -1;

    private int mOtherCardGamesInstalled = 0;

    private Interpolator mInterp_in = null, mInterp_out = null;

    private boolean mIsPaused = false;

    private Toast m_toast = null;
	
	private void positionBubbles() {
        //Get references to our UI Elements
        FrameLayout[] bubbles; bubbles = new FrameLayout[4];
        bubbles[1] = (FrameLayout) findViewById(R.id.p2_bubble);
        bubbles[2] = (FrameLayout) findViewById(R.id.p3_bubble);
        bubbles[3] = (FrameLayout) findViewById(R.id.p4_bubble);
        
        LinearLayout[] verticalWrappers; verticalWrappers = new LinearLayout[4];
        verticalWrappers[1] = (LinearLayout) findViewById(R.id.p2);
        verticalWrappers[2] = (LinearLayout) findViewById(R.id.p3);
        verticalWrappers[3] = (LinearLayout) findViewById(R.id.p4);
        
        //Get the layout params the wrappers were given in our XML
        LinearLayout.LayoutParams[] linearLayoutParams; linearLayoutParams = new LinearLayout.LayoutParams[4];
        linearLayoutParams[1] = (LinearLayout.LayoutParams) verticalWrappers[1].getLayoutParams();
        linearLayoutParams[2] = (LinearLayout.LayoutParams) verticalWrappers[2].getLayoutParams();
        linearLayoutParams[3] = (LinearLayout.LayoutParams) verticalWrappers[3].getLayoutParams();
        
        //Get the screen positions of the wrappers
        int[] loc2 = new int[2];
        verticalWrappers[1].getLocationOnScreen(loc2);
        int[] loc3 = new int[2];
        verticalWrappers[2].getLocationOnScreen(loc3);
        int[] loc4 = new int[2];
        verticalWrappers[3].getLocationOnScreen(loc4);
        
        int top = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) bubbles[1].getLayoutParams();
		frameLayoutParams.setMargins(linearLayoutParams[1].width/14, loc2[1]-frameLayoutParams.height + linearLayoutParams[1].height/4 - top, 0, 0);
		bubbles[1].setLayoutParams(frameLayoutParams);
				
		frameLayoutParams = (FrameLayout.LayoutParams) bubbles[2].getLayoutParams();
		frameLayoutParams.setMargins(mScreenSize[0]/2 - 2*frameLayoutParams.width/3, loc3[1] + linearLayoutParams[2].height - linearLayoutParams[2].height/4 - top, 0, 0);
		bubbles[2].setLayoutParams(frameLayoutParams);
		
		frameLayoutParams = (FrameLayout.LayoutParams) bubbles[3].getLayoutParams();
		frameLayoutParams.setMargins(mScreenSize[0]-frameLayoutParams.width-linearLayoutParams[3].width/14, loc2[1]-frameLayoutParams.height + linearLayoutParams[1].height/4 - top, 0, 0);
		bubbles[3].setLayoutParams(frameLayoutParams);
	}
	
   	public boolean GetAppAboutToShowCrossPromotionScreen() {
   		//If we're about to show a periodic promo
   		return (mAppState <= 0  && (GetMoreGamesStartOffset() % GetMoreGamesFrequency()) == 0 && mGooglePlayStoreInstalled);	
   	}
    
    int GetMoreGamesStartOffset() {
    	if (GetMoreGameOffsetTest()) return mRunCount + 1; else return mRunCount;
    }
    
    private void pushViewStack(int pushview) {
    	if (mViewStackCurrent<20) {
    		mViewStackContents[mViewStackCurrent] = pushview;
    		mViewStackCurrent++;
    	}
    }
    	
	private void randomiseRandomPlayers() {
		for (int iFor = 1; iFor < 4; iFor++) {
			if (mPlayerSelection_Pre[iFor]==-1) {
				mPlayerSelection_Actual[iFor] = -1; //Start with none selected;
			} else {
				mPlayerSelection_Actual[iFor] = mPlayerSelection_Pre[iFor];
			}
		}
		for (int iFor = 1; iFor < 4; iFor++) {
			if (mPlayerSelection_Pre[iFor]==-1) {
				boolean validCharacterSelected = false;
				//First get the range of characters we're supposed to select from
				int characterMin = 0;
				for (int iFor2 = 0; iFor2 < mPlayerSelectionMIN[iFor]-1; iFor2++) characterMin = characterMin + starredPlayerNumbers[iFor2];
				int characterMax = 0;
				for (int iFor2 = 0; iFor2 < mPlayerSelectionMAX[iFor]; iFor2++) characterMax = characterMax + starredPlayerNumbers[iFor2];
				int iWatchdog = 0;
				while (!validCharacterSelected) {
					mPlayerSelection_Actual[iFor] = mRandy.nextInt(characterMax - characterMin) + characterMin;
					//Ok, now ensure it's not a duplicate, and if it is then repick the character
					boolean foundDuplicate = false;
					for (int iFor2 = 1; iFor2<4; iFor2++) {
						if (iFor2==iFor) continue;
						if (mPlayerSelection_Actual[iFor]==mPlayerSelection_Actual[iFor2]) foundDuplicate = true;
					}
					if (!foundDuplicate) validCharacterSelected = true; else iWatchdog++;
					if (iWatchdog>10001) validCharacterSelected = true;
				}
			}
		}
	}
	
	private void runPhotoPicker() {
		Intent i = new Intent(android.content.Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    i.setType("image/*");
	    if (allowCropping()) {
		    i.putExtra("crop", "true");
		    i.putExtra("aspectX", mScreenSize[0]);
		    i.putExtra("aspectY", mScreenSize[1]);
		    i.putExtra("outputX", mScreenSize[0]);
		    i.putExtra("outputY", mScreenSize[1]);
		    i.putExtra("scale", true);
		    i.putExtra("scaleUpIfNeeded", true);
		    Uri tempUri = getTempUri("temporary_background.jpg");
		    i.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
		    i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	    }
	    SpadesFreeActivity.safedk_FragmentActivity_startActivityForResult(this, Intent.createChooser(i, "Choose image in..."), 6000);	
	}
	
	private void setBackground() {
		if (mCustomBackground != null) {
			if (findViewById(R.id.backimage) != null) {
				ImageView imageView = (ImageView) findViewById(R.id.backimage); 
				imageView.setImageBitmap(mCustomBackground);
			}
		} else {
			int backgroundUsed;
			if (mBackgroundSelection==0) {
				backgroundUsed = ((mRunCount + 102) % 14) + 1;
			} else {
				if (mBackgroundSelection==15) {
					backgroundUsed = ((mRunCount + 98) % 3) + 15;
				} else {
					backgroundUsed = mBackgroundSelection;
					if (backgroundUsed>15) backgroundUsed--;
				}
			}
			int backgroundToUse = backgrounds_free[backgroundUsed-1];
			mBackground = backgroundUsed;
			if (findViewById(R.id.backimage) != null) {
				ImageView imageView = (ImageView) findViewById(R.id.backimage); 
				imageView.setImageResource(backgroundToUse);
			}
		}
		
	}
	
	//Set the difficulty text
	private void updateDifficultyText() {
		int difficulty = getDifficultyOfGame_Pre();
		if (difficulty == -1) {
			((TextView) findViewById(R.id.difficulty)).setText(R.string.random);
			findViewById(R.id.star).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.difficulty)).setText(String.valueOf(difficulty)+" x ");
			findViewById(R.id.star).setVisibility(View.VISIBLE);
		}
	}
	
	private void updateFaceManager(boolean pre) {
		int[] playerSelection;
		playerSelection = new int[4];
		playerSelection[0] = -1;
		if (pre) {
			playerSelection[1] = mPlayerSelection_Pre[1];
			playerSelection[2] = mPlayerSelection_Pre[2];
			playerSelection[3] = mPlayerSelection_Pre[3];
		} else {
			playerSelection[1] = mPlayerSelection_Actual[1];
			playerSelection[2] = mPlayerSelection_Actual[2];
			playerSelection[3] = mPlayerSelection_Actual[3];
		}
		
		//Face views and their animation overlays
		ImageView[] playerFacesIV;
		playerFacesIV = new ImageView[4];        
		ImageView[] playerFaces2IV_Thinking;
		playerFaces2IV_Thinking = new ImageView[4];
		ImageView[] playerFaces2IV_UnThinking;
		playerFaces2IV_UnThinking = new ImageView[4];

        playerFacesIV[1] = (ImageView) findViewById(R.id.p2_face);
        playerFacesIV[2] = (ImageView) findViewById(R.id.p3_face);
        playerFacesIV[3] = (ImageView) findViewById(R.id.p4_face);

        playerFaces2IV_Thinking[1] = (ImageView) findViewById(R.id.p2_face_anim);
        playerFaces2IV_Thinking[2] = (ImageView) findViewById(R.id.p3_face_anim);
        playerFaces2IV_Thinking[3] = (ImageView) findViewById(R.id.p4_face_anim);

        playerFaces2IV_UnThinking[1] = (ImageView) findViewById(R.id.p2_face_anim2);
        playerFaces2IV_UnThinking[2] = (ImageView) findViewById(R.id.p3_face_anim2);
        playerFaces2IV_UnThinking[3] = (ImageView) findViewById(R.id.p4_face_anim2);

        if (HelperAPIs.getAndroidVersion() >= 11) {
            if (playerSelection[1] != -1) {
                float scaleForFace = 1.0f * FaceManager.CHARACTER_FACE_FACING[playerSelection[1]];
                if (scaleForFace != 0.0f) {
                    playerFacesIV[1].setScaleX(scaleForFace);
                    playerFaces2IV_Thinking[1].setScaleX(scaleForFace);
                    playerFaces2IV_UnThinking[1].setScaleX(scaleForFace);
                } else {
                    playerFacesIV[1].setScaleX(1.0f);
                    playerFaces2IV_Thinking[1].setScaleX(1.0f);
                    playerFaces2IV_UnThinking[1].setScaleX(1.0f);
                }
            } else {
                playerFacesIV[1].setScaleX(1.0f);
                playerFaces2IV_Thinking[1].setScaleX(1.0f);
                playerFaces2IV_UnThinking[1].setScaleX(1.0f);
            }
            if (playerSelection[2] != -1) {
                float scaleForFace = 1.0f * FaceManager.CHARACTER_FACE_FACING[playerSelection[2]];
                if (scaleForFace != 0.0f) {
                    playerFacesIV[2].setScaleX(scaleForFace);
                    playerFaces2IV_Thinking[2].setScaleX(scaleForFace);
                    playerFaces2IV_UnThinking[2].setScaleX(scaleForFace);
                } else {
                    playerFacesIV[2].setScaleX(1.0f);
                    playerFaces2IV_Thinking[2].setScaleX(1.0f);
                    playerFaces2IV_UnThinking[2].setScaleX(1.0f);
                }
            } else {
                playerFacesIV[2].setScaleX(1.0f);
                playerFaces2IV_Thinking[2].setScaleX(1.0f);
                playerFaces2IV_UnThinking[2].setScaleX(1.0f);
            }
            if (playerSelection[3] != -1) {
                float scaleForFace = -1.0f * FaceManager.CHARACTER_FACE_FACING[playerSelection[3]];
                if (scaleForFace != 0.0f) {
                    playerFacesIV[3].setScaleX(scaleForFace);
                    playerFaces2IV_Thinking[3].setScaleX(scaleForFace);
                    playerFaces2IV_UnThinking[3].setScaleX(scaleForFace);
                } else {
                    playerFacesIV[3].setScaleX(1.0f);
                    playerFaces2IV_Thinking[3].setScaleX(1.0f);
                    playerFaces2IV_UnThinking[3].setScaleX(1.0f);
                }
            } else {
                playerFacesIV[3].setScaleX(1.0f);
                playerFaces2IV_Thinking[3].setScaleX(1.0f);
                playerFaces2IV_UnThinking[3].setScaleX(1.0f);
            }
        }

        FrameLayout[] bubbles; bubbles = new FrameLayout[4];

        bubbles[1] = (FrameLayout) findViewById(R.id.p2_bubble);
        bubbles[2] = (FrameLayout) findViewById(R.id.p3_bubble);
        bubbles[3] = (FrameLayout) findViewById(R.id.p4_bubble);
        
        TextView[] bubbles_text; bubbles_text = new TextView[4];
        
        bubbles_text[1] = (TextView) findViewById(R.id.p2_bubble_text);
        bubbles_text[2] = (TextView) findViewById(R.id.p3_bubble_text);
        bubbles_text[3] = (TextView) findViewById(R.id.p4_bubble_text);
        
        //If the user has no character selected in a specific slot, then don't show it in the animations.
        for (int iFor = 1; iFor < 4; iFor++) {
        	if (playerSelection[iFor]==-1) {
        		playerFaces2IV_UnThinking[iFor].setImageDrawable(null);
        		playerFaces2IV_Thinking[iFor].setImageDrawable(null);
        		playerFacesIV[iFor] = null;
        		playerFaces2IV_UnThinking[iFor] = null;
        		playerFaces2IV_Thinking[iFor] = null;
            }
        }
		
		String playerNames[] = new String[4];
		playerNames[0] = mUserName;
		if (playerSelection[1]!=-1) playerNames[1] = getString(characterNames[playerSelection[1]]);
		if (playerSelection[2]!=-1) playerNames[2] = getString(characterNames[playerSelection[2]]);
		if (playerSelection[3]!=-1) playerNames[3] = getString(characterNames[playerSelection[3]]);
		
		//If faces aren't shown or aren't animated, pass no face views
		if (!mShowFaces || !mAnimateFaces) {
			playerFacesIV = null;
			playerFaces2IV_UnThinking = null;
			playerFaces2IV_Thinking = null;
        }
		
		mFaceManager.initPlayerAnimationsAndBubbles(pre, playerSelection, playerFacesIV, playerFaces2IV_Thinking, playerFaces2IV_UnThinking, bubbles, bubbles_text, playerNames, mThinkingAnimsOff);
	}
	
	//Load in the players' faces, names and stars
	private void updatePlayerGameFacesAndNames() {
		if (!mShowFaces) {
			//Not using face images
			((ImageView) findViewById(R.id.p2_face)).setImageResource(R.drawable.face_00);		
	        ((ImageView) findViewById(R.id.p3_face)).setImageResource(R.drawable.face_00);	
	        ((ImageView) findViewById(R.id.p4_face)).setImageResource(R.drawable.face_00);
		} else {
			//Using face images
			((ImageView) findViewById(R.id.p2_face)).setImageResource(characterFaces[mPlayerSelection_Actual[1]]);		
	        ((ImageView) findViewById(R.id.p3_face)).setImageResource(characterFaces[mPlayerSelection_Actual[2]]);	
	        ((ImageView) findViewById(R.id.p4_face)).setImageResource(characterFaces[mPlayerSelection_Actual[3]]);
		}

		//Player 1's name
		((TextView) findViewById(R.id.p1_name)).setText(mUserName); //User name

		//Player 2's name
		((TextView) findViewById(R.id.p2_name)).setText(characterNames[mPlayerSelection_Actual[1]]);
		//Player 3's name
		((TextView) findViewById(R.id.p3_name)).setText(characterNames[mPlayerSelection_Actual[2]]);
		//Player 4's name
		((TextView) findViewById(R.id.p4_name)).setText(characterNames[mPlayerSelection_Actual[3]]);
		
		//Load in the stars for the CPUS
		ImageView[] players_stars; players_stars = new ImageView[4];
        players_stars[1] = (ImageView) findViewById(R.id.p2_stars);
        players_stars[2] = (ImageView) findViewById(R.id.p3_stars);
        players_stars[3] = (ImageView) findViewById(R.id.p4_stars);
        players_stars[1].setImageResource(characterDisplayedDifficulties[mPlayerSelection_Actual[1]]);
		players_stars[2].setImageResource(characterDisplayedDifficulties[mPlayerSelection_Actual[2]]);
		players_stars[3].setImageResource(characterDisplayedDifficulties[mPlayerSelection_Actual[3]]);
	}
	
	//Show the selected (or random) opponent in a player slot
	private void updatePlayerSelectionFaces(int playerNumber) {
		if (playerNumber<1) return;
		if (playerNumber>3) return;
		if (findViewById(faces_[playerNumber]) != null) {
			if (findViewById(stars_[playerNumber]) != null) {
				if (findViewById(names_[playerNumber]) != null) {
					if (mPlayerSelection_Pre[playerNumber] != -1) {
						//Set the face
						if (!mShowFaces) {
							((ImageView) findViewById(faces_[playerNumber])).setImageResource(R.drawable.face_00);
						} else {
							((ImageView) findViewById(faces_[playerNumber])).setImageResource(characterFaces[mPlayerSelection_Pre[playerNumber]]);
						}
						((ImageView) findViewById(faces_[playerNumber])).setAlpha(255);

						//Set the difficulty
						((ImageView) findViewById(stars_[playerNumber])).setImageResource(characterDisplayedDifficulties[mPlayerSelection_Pre[playerNumber]]);

						//Set the name
						((TextView) findViewById(names_[playerNumber])).setText(characterNames[mPlayerSelection_Pre[playerNumber]]);	
					} else {
						//RANDOM SLOT
						((ImageView) findViewById(faces_[playerNumber])).setImageResource(R.drawable.face_random);
						((ImageView) findViewById(faces_[playerNumber])).setAlpha(255);

						//Set the difficulty range
						int slotNum = ((mPlayerSelectionMIN[playerNumber]-1) * 5) + (mPlayerSelectionMAX[playerNumber]-1);
						((ImageView) findViewById(stars_[playerNumber])).setImageResource(randomRanges[slotNum]);

						//Set the name
						((TextView) findViewById(names_[playerNumber])).setText(R.string.random);			
					}
				}
			}
		}
	}
	
    @Override public void PlayButtonSFX() {
    	mSoundManager.playSound(0, 0);
    }
	
	@Override public String Get_AppTitle() {
		return getString(R.string.app_name);
	}
	
	@Override public String Get_AppName_OldAndNew(int oldAndNew) { //0 - Old free app, 1 = New free app, 2 = old paid app, 3 = new paid app
		switch (oldAndNew) {
			case 0:
				return getString(R.string.app_name_free_old);
			case 1:
				return getString(R.string.app_name_free_new);
			case 2:
				return getString(R.string.app_name_paid_old);
			default:
				return getString(R.string.app_name_paid_new);
		}
	}
	
	public boolean GetLargeAdsOk() {
		if (findViewById(R.id.xlarge_layout_tag) != null) return true; else return false;
	}
	
	public void BannerAdLoaded_Specific() {
		if (findViewById(R.id.Title) != null) findViewById(R.id.Title).setVisibility(View.INVISIBLE);
	}
	
	public void LockGame_Specific() {
		if (findViewById(R.id.ButtonPlay) != null) findViewById(R.id.ButtonPlay).setVisibility(View.INVISIBLE);
		if (findViewById(R.id.Intro_CheckBox) != null) findViewById(R.id.Intro_CheckBox).setVisibility(View.INVISIBLE);
		if (isGoogleCompatible()) {
			if (isSignedIn()) {
				if (findViewById(R.id.TextViewGoogle) != null) ((TextView) findViewById(R.id.TextViewGoogle)).setVisibility(View.INVISIBLE);
				if (findViewById(R.id.sign_in_button) != null) findViewById(R.id.sign_in_button).setVisibility(View.GONE);
				if (findViewById(R.id.sign_out_button) != null) findViewById(R.id.sign_out_button).setVisibility(View.INVISIBLE);
			} else {
				if (findViewById(R.id.TextViewGoogle) != null) ((TextView) findViewById(R.id.TextViewGoogle)).setVisibility(View.INVISIBLE);
				if (findViewById(R.id.sign_in_button) != null) findViewById(R.id.sign_in_button).setVisibility(View.INVISIBLE);
				if (findViewById(R.id.sign_out_button) != null) findViewById(R.id.sign_out_button).setVisibility(View.GONE);
			}
		}
	}
	
	public void UnlockGame_Specific() {
		if (findViewById(R.id.ButtonPlay) != null) findViewById(R.id.ButtonPlay).setVisibility(View.VISIBLE);
		if (isGoogleCompatible()) {
			if (isSignedIn()) {
				if (findViewById(R.id.TextViewGoogle) != null) ((TextView) findViewById(R.id.TextViewGoogle)).setVisibility(View.VISIBLE);
				if (findViewById(R.id.sign_in_button) != null) findViewById(R.id.sign_in_button).setVisibility(View.GONE);
				if (findViewById(R.id.sign_out_button) != null) findViewById(R.id.sign_out_button).setVisibility(View.VISIBLE);
			} else {
				if (findViewById(R.id.TextViewGoogle) != null) ((TextView) findViewById(R.id.TextViewGoogle)).setVisibility(View.VISIBLE);
				if (findViewById(R.id.sign_in_button) != null) findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
				if (findViewById(R.id.sign_out_button) != null) findViewById(R.id.sign_out_button).setVisibility(View.GONE);
			}
		}
	}
	
	public void ShowActionBar(boolean delay) {
		if (delay && !mActionBarAlwaysShown) return;
		switch(mAppState) {
			case 7:
			case 9:
			case 3:
				ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
				ActionBarAPIWrapper.showActionBar(mActivityContext, false);
				break;
			default: break;
		}
	}
	
	public void HideActionBar(boolean delay) {
		ActionBarAPIWrapper.hideActionBar(mActivityContext);
	}
	
	protected boolean areThereExistingInternalStatsLogged() {
		int sumOfAllRuns = 0;
		for (int iFor = 1; iFor < 14; iFor++) sumOfAllRuns = sumOfAllRuns + mStatsPerLevel[iFor].mWins + mStatsPerLevel[iFor].mLosses + mStatsPerLevel[iFor].mDraws;
		if (sumOfAllRuns>0) return true; else return false;
	}
	
	protected boolean attemptInternalStatsLoad() {
	  	//Try and load our stats file in.
		boolean statsFound = false;
	  	try 
		{
	  		openFileInput("spades-saverecords.save");
	  		statsFound = true;
	  	}
	  	catch (FileNotFoundException e) { statsFound = false; }	
	  	return statsFound;
	}
	
	@Override public float Get_TextSizeForPleaseWait() {
		if (findViewById(R.id.TextView01) != null) return ((TextView) findViewById(R.id.TextView01)).getTextSize() * 2; else return 50.f;
	}
	
	@Override public ViewGroup Get_LayoutForPleaseWait() {
		if (findViewById(R.id.PleaseWaitHolder) != null) return (ViewGroup) findViewById(R.id.PleaseWaitHolder); else return null;
	}
	
	@Override public void SaveAppSettings() {
		saveLocalVals();
	}
	
	@Override public String Get_Analytics_TrackingID() {
		return getString(R.string.ga_trackingId);
	}
	
	@Override public String Get_Analytics_SampleRate() {
		return getString(R.string.ga_sampleFrequency);
	}
	
	@Override public int GetDialogStyle() {
		return getDialogTheme();
	}
	
	@Override public void PostCloseXmasDialog() {
		if (mAppState==4) startScrollingTimer();
	}



	/**
	 * State Transition Methods
	 * 
	 */
	
	
	public void changeCurrentStage_Final( int newappstate )
	{
		if( newappstate != 0 )
		{
			// finish activity if locked
			if( mGameLocked )
			{
				finish();
			}
		}
		
		mFullScreenAdShowing = false;

		mAppState_Previous = mAppState;
		
		// if the new stage is "the previous stage"
		if( newappstate == -1 )
		{
			mAppState = popViewStack();
			
			if( mAppState == -1 )
			{
				finish();
				return;
			}
		} else
		{
			// put the previous app state on the view stack
			mAppState = newappstate;
			
			if( mAppState_Previous != 1 )
				pushViewStack( mAppState_Previous );
		}
		
		cleanUpStage(mAppState_Previous);
		
		HelperAPIs.getScreenSize(mActivityContext);
		
		switch( mAppState )
		{
			case 0: // main menu
			{
							
				if( mGooglePlayStoreInstalled == false )
					setContentView(R.layout.layout_splash_nogpg);
				else
					setContentView(R.layout.layout_splash);
				
				mSpadesView = (SpadesGridView) findViewById(R.id.spades);
				mSpadesView.initView(	mActivityHandler, null, null, null,
										null, null, null, null, null, null, null, null, 
										null, null, null, 
										null, null, null, false, false, mTapToPlay,false, false, 
										0, mPieceSelection, false, mSpeedupAI, mProMode?1:0, mSpeedPlay?1:0, 3, 3, mAverageTime_28, mAverageTime_26, mSpeedupAI_Initial, null, mAllowHandUndo,
										false,false,false,false );		
				
				mEngineVersion = mSpadesView.mEngineVersion;
				
				// set up the match
				mSpadesView.setUpNewMatch( -1, new int[] {26,26,26,26}, new int[] {0,0,0,0}, new int[] {1,1,1,1}, 16, matchOpt2_vals[mTenBagPenalty], matchOpt3_vals[mOvertrickPts], matchOpt4_vals[mLeadClub], matchOpt5_vals[mBlindNil], matchOpt6_vals[mPassing],
								matchOpt7_vals[mNilPoints], matchOpt8_vals[mJokers], matchOpt9_vals[mBreakSpades], 
								matchOpt10_vals[m10for200available], matchOpt11_vals[m10for200active], matchOpt12_vals[m10for200success], matchOpt13_vals[m10for200penalty], matchOpt14_vals[mNilAllowed] );
				
				// restore data if possible
				try {
					openFileInput("spades-saverecords.save");
					restoreEverything(false);
				} catch (FileNotFoundException e) {
					// Do nothing
				}

				findViewById(R.id.ButtonPlay).requestFocus();
				
				((CheckBox)findViewById(R.id.Intro_CheckBox)).setChecked( mLastIntroSoundChoice );				
				
				((CheckBox)findViewById(R.id.Intro_CheckBox)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.ButtonPlay)).setTypeface( mChessFont, Typeface.BOLD );

				findViewById(R.id.ButtonPlay).setOnClickListener( mClickListener );
				
				createPrivacyLink( (ViewGroup)findViewById(R.id.TextView01).getParent(), ((TextView)findViewById(R.id.TextView01)) , false , false, false);
								
				if( findViewById( R.id.Intro_CheckBox ) != null )
					findViewById( R.id.Intro_CheckBox ).setVisibility(View.INVISIBLE);
				
				prepareSignInButtons( mClickListener, mChessFont, Typeface.BOLD );
				
				if( mVersionDialogDoneUpTo < 25 && mRunCount >= 0 )
				{
					mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(994), 1000);
				} else
				{
					mVersionDialogDoneUpTo = 25;
				}
				
				break;
			}
			
			case 9: // stats
			{
				setContentView(R.layout.layout_stats);
				
				findViewById(R.id.Stats_ExitButton).setOnClickListener( mClickListener );
				findViewById(R.id.ButtonMenu).setOnClickListener( mClickListener );
				findViewById(R.id.Stats_CharacterButton).setOnClickListener( mClickListener );							
			
		
				
				((TextView)findViewById(R.id.TextViewTitle01)).setTypeface( mChessFont, Typeface.BOLD );			
				((TextView)findViewById(R.id.TextView00)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView02)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView03)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView04)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView05)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView06)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView07)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView08)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView09)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView10)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView11)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView12)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView13)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView14)).setTypeface( mChessFont, Typeface.BOLD );
				
				((TextView)findViewById(R.id.WinTextTitle)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText02)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText03)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText04)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText05)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText06)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText07)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText08)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText09)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText10)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText11)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText12)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText13)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinText14)).setTypeface( mChessFont, Typeface.BOLD );
				
				((TextView)findViewById(R.id.DrawTextTitle)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText02)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText03)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText04)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText05)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText06)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText07)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText08)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText09)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText10)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText11)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText12)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText13)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.DrawText14)).setTypeface( mChessFont, Typeface.BOLD );
				
				((TextView)findViewById(R.id.LossTextTitle)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText02)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText03)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText04)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText05)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText06)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText07)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText08)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText09)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText10)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText11)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText12)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText13)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossText14)).setTypeface( mChessFont, Typeface.BOLD );
				
				((TextView)findViewById(R.id.WinPCTTextTitle)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText02)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText03)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText04)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText05)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText06)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText07)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText08)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText09)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText10)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText11)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText12)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText13)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTText14)).setTypeface( mChessFont, Typeface.BOLD );
				
				((TextView)findViewById(R.id.Rating)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.OverallPCT)).setTypeface( mChessFont, Typeface.BOLD );
				
				((TextView)findViewById(R.id.Stats_ExitButton)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.ButtonMenu)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Stats_CharacterButton)).setTypeface( mChessFont, Typeface.BOLD );							

				findViewById(R.id.Stats_ExitButton).requestFocus();
				
				refreshStatsScreen();	
				
				break;
			}
			
			case 10: // stats per character
			{
				setContentView(R.layout.layout_stats2);
				
				findViewById(R.id.Stats_ExitButton).setOnClickListener( mClickListener );
			
				
				((TextView)findViewById(R.id.TextViewTitle01)).setTypeface( mChessFont, Typeface.BOLD );
				for( int i=0; i < 21; i++ )
				{
					((TextView)findViewById(nameTextViews2[i])).setTypeface( mChessFont, Typeface.BOLD );
					((TextView)findViewById(handPCTTextViews2[i])).setTypeface( mChessFont, Typeface.BOLD );
					((TextView)findViewById(winTextViews2[i])).setTypeface( mChessFont, Typeface.BOLD );
					((TextView)findViewById(lossTextViews2[i])).setTypeface( mChessFont, Typeface.BOLD );
					((TextView)findViewById(winPCTTextViews2[i])).setTypeface( mChessFont, Typeface.BOLD );
				}
				((TextView)findViewById(R.id.TextViewTitle01)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.HandPCTTextTitle)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinTextTitle)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.LossTextTitle)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.WinPCTTextTitle)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Stats_ExitButton)).setTypeface( mChessFont, Typeface.BOLD );		
				
				findViewById(R.id.Stats_ExitButton).requestFocus();
				
				
				for( int i=0; i < 21; i++ )
				{
					int matches = mStatsPerCharacter[i].mWins + mStatsPerCharacter[i].mLosses;
					int wins = mStatsPerCharacter[i].mLossesAgainstPlayer + mStatsPerCharacter[i].mWinsAgainstPlayer;
					int winsagainst = mStatsPerCharacter[i].mLossesWithPlayer + mStatsPerCharacter[i].mWinsWithPlayer;
				}
				
				
				boolean selected;
				for( int i=0; i < 21; i++ )
				{
					if( mViewStackContents[mViewStackCurrent - 2] == 3 )
						selected = (mPlayerSelection_Pre[1] == i || mPlayerSelection_Pre[2] == i || mPlayerSelection_Pre[3] == i);
					else
						selected = (mPlayerSelection_Actual[1] == i || mPlayerSelection_Actual[2] == i || mPlayerSelection_Actual[3] == i );
					
					((TextView)findViewById(nameTextViews2[i])).setText( characterNames[i] );
					
					if( mStatsPerCharacter[i].mWinsAgainstPlayer > 0 )
						((TextView)findViewById(handPCTTextViews2[i])).setText( String.valueOf( mStatsPerCharacter[i].mWinsAgainstPlayer ) );
					else
						((TextView)findViewById(handPCTTextViews2[i])).setText( "-" );
					
					if( mStatsPerCharacter[i].mLossesAgainstPlayer > 0 )
						((TextView)findViewById(winTextViews2[i])).setText( String.valueOf( mStatsPerCharacter[i].mLossesAgainstPlayer ) );
					else
						((TextView)findViewById(winTextViews2[i])).setText( "-" );
					
					if( mStatsPerCharacter[i].mWinsWithPlayer > 0 )
						((TextView)findViewById(lossTextViews2[i])).setText( String.valueOf( mStatsPerCharacter[i].mWinsWithPlayer ) );
					else
						((TextView)findViewById(lossTextViews2[i])).setText( "-" );
					
					if( mStatsPerCharacter[i].mLossesWithPlayer > 0 )
						((TextView)findViewById(winPCTTextViews2[i])).setText( String.valueOf( mStatsPerCharacter[i].mLossesWithPlayer ) );
					else
						((TextView)findViewById(winPCTTextViews2[i])).setText( "-" );
					
					if( selected )
					{   
						((TextView)findViewById(nameTextViews2[i])).setBackgroundColor( 0x33FFFF00 );
						((TextView)findViewById(winTextViews2[i])).setBackgroundColor( 0x33FFFF00 );
						((TextView)findViewById(winPCTTextViews2[i])).setBackgroundColor( 0x33FFFF00 );
						((TextView)findViewById(lossTextViews2[i])).setBackgroundColor( 0x33FFFF00 );
						((TextView)findViewById(handPCTTextViews2[i])).setBackgroundColor( 0x33FFFF00 );
					} else
					{
						if( (i % 2) == 0 )
						{
							((TextView)findViewById(nameTextViews2[i])).setBackgroundColor( 0x22000000 & 0xFF000000 );
							((TextView)findViewById(winTextViews2[i])).setBackgroundColor( 0x22000000 & 0xFF000000 );
							((TextView)findViewById(winPCTTextViews2[i])).setBackgroundColor( 0x22000000 & 0xFF000000 );
							((TextView)findViewById(lossTextViews2[i])).setBackgroundColor( 0x33000000 & 0xFF000000 );
							((TextView)findViewById(handPCTTextViews2[i])).setBackgroundColor( 0x33000000 & 0xFF000000 );
						} else
						{
							((TextView)findViewById(lossTextViews2[i])).setBackgroundColor( 0x11000000 & 0xFF000000 );
							((TextView)findViewById(handPCTTextViews2[i])).setBackgroundColor( 0x11000000 & 0xFF000000 );
						}
					}
				}
				

				((TextView)findViewById(R.id.HandPCTTextTitle)).setBackgroundColor( 0x11000000 & 0xFF000000 );
				((TextView)findViewById(R.id.LossTextTitle)).setBackgroundColor( 0x11000000 & 0xFF000000 );
				
				break;
			}

		
			case 5: // help
			{
				setContentView(R.layout.layout_help);
				
				findViewById(R.id.ScrollView).requestFocus();
				
				findViewById(R.id.Help_ExitButton).setOnClickListener( mClickListener );
				findViewById(R.id.Help_RulesButton).setOnClickListener( mClickListener );
				
				((Button)findViewById(R.id.Help_ExitButton)).setTypeface( mChessFont, Typeface.BOLD );	
				((Button)findViewById(R.id.Help_RulesButton)).setTypeface( mChessFont, Typeface.BOLD );	
				Linkify.addLinks(((TextView)findViewById(R.id.TextView02)), Linkify.ALL);
				
				break;
			}
			
			case 6: // second help page
			{
				setContentView(R.layout.layout_help2);
				
				findViewById(R.id.ScrollView).requestFocus();
				
				findViewById(R.id.Help_ExitButton).setOnClickListener( mClickListener );
				
				((Button)findViewById(R.id.Help_ExitButton)).setTypeface( mChessFont, Typeface.BOLD );	
				
				break;
			}
			
			case 4: // settings
			{
				getAIFNETdefaults();

				setContentView(R.layout.layout_settings);

				ViewGroup col = (ViewGroup)findViewById(R.id.AIF_LinearLayout);
				float h = ((TextView)findViewById(R.id.Settings_CheckBox01)).getTextSize() * 4.f / 5.f;
				
				TextView privacy_tv = new TextView(this);
				
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		                 FrameLayout.LayoutParams.WRAP_CONTENT,
		                 FrameLayout.LayoutParams.WRAP_CONTENT);
		         params.gravity = Gravity.BOTTOM|Gravity.RIGHT;
		         
				privacy_tv.setGravity( Gravity.CENTER );
				privacy_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, h);
				privacy_tv.setTextColor(Color.LTGRAY);
				privacy_tv.setShadowLayer(1.5f, 1.0f, 1.0f, Color.BLACK);
				privacy_tv.setLayoutParams(params);
				
				privacy_tv.setTypeface(mChessFont,Typeface.BOLD);
				
				if( IsVersionPaid() )
    				createPrivacyLink( col, privacy_tv , false , false, true );
                else
                	createPrivacyLink_Button( col, privacy_tv , false, false, true, Color.BLACK );

				findViewById(R.id.Settings_CheckBox01).requestFocus();				
				findViewById(R.id.Settings_CheckBox01).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox02).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox03).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox04).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox05).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox06).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox07).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox08).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox09).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox10).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox11).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox12).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox14).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox15).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox16).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox17).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox18).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_CheckBox19).setOnClickListener( mClickListener );
				
				
				findViewById(R.id.promode_help).setOnClickListener( mClickListener );
				findViewById(R.id.void_help).setOnClickListener( mClickListener );				
				findViewById(R.id.speedplay_help).setOnClickListener( mClickListener );
				findViewById(R.id.aggressive_help).setOnClickListener( mClickListener );
				findViewById(R.id.encouragenils_help).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_ExitButton).setOnClickListener( mClickListener );
				findViewById(R.id.Settings_RecommendButton).setOnClickListener( mClickListener );
				
				findViewById(R.id.Backgrounds_Custom).setOnClickListener( mClickListener );
				
				findViewById(R.id.Pieces_Left).setOnClickListener( mClickListener );
				findViewById(R.id.Pieces).setOnClickListener( mClickListener );
				findViewById(R.id.Pieces_Right).setOnClickListener( mClickListener );
				
				findViewById(R.id.Background).setOnClickListener( mClickListener );
				findViewById(R.id.BackgroundArrowLeft).setOnClickListener( mClickListener );
				findViewById(R.id.BackgroundArrowRight).setOnClickListener( mClickListener );
				
				
				
				((ImageButton)findViewById(R.id.Pieces)).setImageResource(  pieceButtons[mPieceSelection] );
				
				((ImageButton)findViewById(R.id.Background)).setImageResource(  backgroundButtons_free[mBackgroundSelection] );
				
				if( mCustomBackground != null )
				{
					((ImageButton)findViewById(R.id.Background)).setImageResource(  R.drawable.src_background_cutsom );
				}
				
				((CheckBox)findViewById(R.id.Settings_CheckBox01)).setChecked( mSoundManager.mSfxOn );				
				((CheckBox)findViewById(R.id.Settings_CheckBox02)).setChecked( mHideStatusBar );
				((CheckBox)findViewById(R.id.Settings_CheckBox03)).setChecked( mScreenTransitions );
				((CheckBox)findViewById(R.id.Settings_CheckBox04)).setChecked( mTapToPlay );
				((CheckBox)findViewById(R.id.Settings_CheckBox05)).setChecked( mTapToClearTrick );
				((CheckBox)findViewById(R.id.Settings_CheckBox06)).setChecked( mFastAnimation );
				((CheckBox)findViewById(R.id.Settings_CheckBox07)).setChecked( mShowFaces );
				((CheckBox)findViewById(R.id.Settings_CheckBox08)).setChecked( mShowLegalMoves );
				((CheckBox)findViewById(R.id.Settings_CheckBox09)).setChecked( mAnimateFaces );
				((CheckBox)findViewById(R.id.Settings_CheckBox10)).setChecked( mShowWinning );
				((CheckBox)findViewById(R.id.Settings_CheckBox11)).setChecked( mProMode );
				((CheckBox)findViewById(R.id.Settings_CheckBox12)).setChecked( mSpeedPlay );
				((CheckBox)findViewById(R.id.Settings_CheckBox14)).setChecked( mThinkingAnimsOff );
				((CheckBox)findViewById(R.id.Settings_CheckBox15)).setChecked( mShowVoids );	
				((CheckBox)findViewById(R.id.Settings_CheckBox16)).setChecked( mAllowHandUndo );		
				((CheckBox)findViewById(R.id.Settings_CheckBox17)).setChecked( mShowDeal );	
				((CheckBox)findViewById(R.id.Settings_CheckBox18)).setChecked( mFestiveMode );
				((CheckBox)findViewById(R.id.Settings_CheckBox19)).setChecked( mShowBubbles );
				
				((SeekBar)findViewById(R.id.seekBar_Aggressive)).setMax(4);
				((SeekBar)findViewById(R.id.seekBar_Aggressive)).setOnSeekBarChangeListener( mSeekBarListener );
				((SeekBar)findViewById(R.id.seekBar_Aggressive)).setProgress(mAggressive_int_1711);
				((TextView)findViewById(R.id.Settings_TextValue13)).setText(String.valueOf(mAggressive_int_1711 + 1) + "/5");	
				
				((SeekBar)findViewById(R.id.seekBar_EncourageNils)).setMax(4);
				((SeekBar)findViewById(R.id.seekBar_EncourageNils)).setOnSeekBarChangeListener( mSeekBarListener );
				((SeekBar)findViewById(R.id.seekBar_EncourageNils)).setProgress(mEncourageNils_int_1711);
				((TextView)findViewById(R.id.Settings_TextValue20)).setText(String.valueOf(mEncourageNils_int_1711 + 1) + "/5");	
			
				if( mConfigScreenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE )
					((CheckBox)findViewById(R.id.Settings_CheckBox02)).setVisibility(View.GONE);
				
				// typeface stuff
				((Button)findViewById(R.id.Settings_ExitButton)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.Settings_RecommendButton)).setTypeface( mChessFont, Typeface.BOLD );							
				((CheckBox)findViewById(R.id.Settings_CheckBox01)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox02)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox03)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox04)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox05)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox06)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox07)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox08)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox09)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox10)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox11)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox12)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Settings_Text13)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Settings_TextValue13)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox14)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox15)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox16)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox17)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox18)).setTypeface( mChessFont, Typeface.BOLD );
				((CheckBox)findViewById(R.id.Settings_CheckBox19)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Settings_Text20)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Settings_TextValue20)).setTypeface( mChessFont, Typeface.BOLD );
				
				if( HelperAPIs.getAndroidVersion() < 11 )
					((CheckBox)findViewById(R.id.Settings_CheckBox19)).setVisibility(View.GONE);
				
				((TextView)findViewById(R.id.Title1)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Title2)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Title3)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Title4)).setTypeface( mChessFont, Typeface.BOLD );

				if( findViewById(R.id.TextView01) != null )
				{
					((TextView)findViewById(R.id.TextView01)).setTypeface( mChessFont, Typeface.BOLD );
				}
				
				((Button)findViewById(R.id.Backgrounds_Custom)).setTypeface( mChessFont, Typeface.BOLD );							
				
				
				checkCardGamesInstalled();
				
				if( mGooglePlayStoreInstalled == false )
				{		
					((Button)findViewById(R.id.Settings_RecommendButton)).setVisibility( View.GONE );
					ViewGroup.MarginLayoutParams paras = (LinearLayout.LayoutParams)findViewById(R.id.Settings_ExitButton).getLayoutParams();
                    paras.setMargins( 0, 0, 0, 0 );
                    findViewById(R.id.Settings_ExitButton).setLayoutParams(paras);
				}
				
				break;
			}
			
			case 7: // in game
			{
				if( mIsTournamentMode )
				{
					TournamentTable.TournamentMatch next_match = mTournamentTable.getNextMatch();
					mTournamentMatchID = next_match.mMatchId;
					
					int team1_player1, team1_player2, team2_player1, team2_player2;
					if( next_match.mTeams != null )
					{
						team1_player1 = mTournamentTable.getPlayerIDFromTeam( next_match.mTeams[0], 0 );
						team1_player2 = mTournamentTable.getPlayerIDFromTeam( next_match.mTeams[0], 1 );
						team2_player1 = mTournamentTable.getPlayerIDFromTeam( next_match.mTeams[1], 0 );
						team2_player2 = mTournamentTable.getPlayerIDFromTeam( next_match.mTeams[1], 1 );
					} else
					{
						team1_player1 = -1;
						team1_player2 = -1;
						team2_player1 = -1;
						team2_player2 = -1;
					}
					
					// seat the other players relative to the -1 entry
					if( team1_player1 == -1 )
					{
						mPlayerSelection_Actual[2] = team1_player2;
						mPlayerSelection_Actual[1] = team2_player1;
						mPlayerSelection_Actual[3] = team2_player2;
					} else if( team1_player2 == -1 )
					{
						mPlayerSelection_Actual[2] = team1_player1;
						mPlayerSelection_Actual[1] = team2_player1;
						mPlayerSelection_Actual[3] = team2_player2;
					} else if( team2_player1 == -1 )
					{
						mPlayerSelection_Actual[2] = team2_player2;
						mPlayerSelection_Actual[1] = team1_player1;
						mPlayerSelection_Actual[3] = team1_player2;
					} else if( team2_player2 == -1 )
					{
						mPlayerSelection_Actual[2] = team2_player1;
						mPlayerSelection_Actual[1] = team1_player1;
						mPlayerSelection_Actual[3] = team1_player2;
					} else
					{
						mPlayerSelection_Actual[5] = 5;
					}
					
					mPlayerSelection_Pre[0] = mPlayerSelection_Actual[0];
					mPlayerSelection_Pre[1] = mPlayerSelection_Actual[1];
					mPlayerSelection_Pre[2] = mPlayerSelection_Actual[2];
					mPlayerSelection_Pre[3] = mPlayerSelection_Actual[3];
				}
				
				getAIFNETdefaults();
				
				mBackIsAllowed = false;								
				
				if( HelperAPIs.getAndroidVersion() <= 4 )
					setContentView(R.layout.layout_main_medium_paid);	            	
				else
					setContentView(R.layout.layout_main_medium);
				

				findViewById(R.id.spades).requestFocus();
				
				// interface components
				TextView[] name_views = new TextView[] {(TextView)findViewById(R.id.p1_name),
                        (TextView)findViewById(R.id.p2_name),
                        (TextView)findViewById(R.id.p3_name),
                        (TextView)findViewById(R.id.p4_name) };
                
                LinearLayout[] player_cards = new LinearLayout[] { (LinearLayout)findViewById(R.id.p1) };
                
                ImageView[] face_views = new ImageView[] { null,
                        (ImageView)findViewById(R.id.p2_face),
                        (ImageView)findViewById(R.id.p3_face),
                        (ImageView)findViewById(R.id.p4_face) };
                
                ImageView[] star_views = new ImageView[] { null,
                        (ImageView)findViewById(R.id.p2_stars),
                        (ImageView)findViewById(R.id.p3_stars),
                        (ImageView)findViewById(R.id.p4_stars) };
                
                TextView[] bid_views = new TextView[] {(TextView)findViewById(R.id.p1_bid),
                        (TextView)findViewById(R.id.p2_bid),
                        (TextView)findViewById(R.id.p3_bid),
                        (TextView)findViewById(R.id.p4_bid) };
                
                TextView[] won_views = new TextView[] {(TextView)findViewById(R.id.p1_won),
                        (TextView)findViewById(R.id.p2_won),
                        (TextView)findViewById(R.id.p3_won),
                        (TextView)findViewById(R.id.p4_won) };
                

                TextView[] score_views = new TextView[] {(TextView)findViewById(R.id.team1_score),
                        (TextView)findViewById(R.id.team2_score) };
                
        		if( mShowBubbles )
        			mAskedAboutBubbles = true;
        		
        		// the speed up button is only passed on when it can be used
        		Button speedup_button = (Button)findViewById(R.id.ButtonSpeedUpPlay);
        		if( speedup_button != null )
        		{
        			if( (!mTapToPlay && !mTapToClearTrick) || !mShowSpeedUp )
        			{
        				speedup_button.setVisibility( View.INVISIBLE );
        				speedup_button = null;
        			} else
        			{
        				speedup_button.setTypeface( mChessFont, Typeface.BOLD );
        				speedup_button.setOnClickListener( mClickListener );
        			}
        		}
        		
                // Ensure the trump button listens for taps
                if( mConfigScreenSize <= Configuration.SCREENLAYOUT_SIZE_SMALL )
                {
                	((ImageButton)findViewById(R.id.trumps_indicator)).setVisibility(View.GONE);
                } else
                {
                	((ImageButton)findViewById(R.id.trumps_indicator)).setImageResource(  trumpsButtons[mJokers] );
                	((ImageButton)findViewById(R.id.trumps_indicator)).setOnClickListener( mClickListener );
                }
                
                ImageView[] thinking_views = null;
                if( !mThinkingAnimsOff )
                {
                	thinking_views = new ImageView[] { (ImageView)findViewById(R.id.p2_thinking),
                			(ImageView)findViewById(R.id.p3_thinking),
                			(ImageView)findViewById(R.id.p4_thinking) };
                	for( int i=0; i < 3; i++ )
                	{
                		thinking_views[i].setImageResource( R.drawable.src_thinking_anim );
                		thinking_views[i].setVisibility( View.INVISIBLE );
                	}
                }
                
                LinearLayout[] void_views = null;
                if( mShowVoids )
                {
                	findViewById(R.id.p2_voidsuits).setVisibility( View.VISIBLE );
                	findViewById(R.id.p3_voidsuits).setVisibility( View.VISIBLE );
                	findViewById(R.id.p4_voidsuits).setVisibility( View.VISIBLE );
                	void_views = new LinearLayout[] { null,
                			(LinearLayout)findViewById(R.id.p2_voidsuits),
                			(LinearLayout)findViewById(R.id.p3_voidsuits),
                			(LinearLayout)findViewById(R.id.p4_voidsuits) };
                } else
                {
                	findViewById(R.id.p2_voidsuits).setVisibility( View.INVISIBLE );
                	findViewById(R.id.p3_voidsuits).setVisibility( View.INVISIBLE );
                	findViewById(R.id.p4_voidsuits).setVisibility( View.INVISIBLE );
                }
        		
                mSpadesView = (SpadesGridView) findViewById(R.id.spades);
                mSpadesView.initView( mActivityHandler, (Button)findViewById(R.id.ButtonUndo), 
                					findViewById(R.id.ButtonMenu)!= null? (Button)findViewById(R.id.ButtonMenu) : null,
                					thinking_views, player_cards, face_views, star_views, name_views, bid_views, won_views,  
                					score_views, (LinearLayout)findViewById(R.id.numberpad) , (LinearLayout)findViewById(R.id.blindnil_option), (LinearLayout)findViewById(R.id.pass_option), (Button)findViewById(R.id.passbutton), 
                					speedup_button, (TextView)findViewById(R.id.TextView_PlayTo1), (TextView)findViewById(R.id.TextView_PlayTo2), mShowLegalMoves, mShowWinning, 
                					mTapToPlay, mTapToClearTrick, false, 0, mPieceSelection, mFastAnimation, mSpeedupAI, mProMode?1:0, mSpeedPlay?1:0, mAggressive_int_1711 + 1, mEncourageNils_int_1711 + 1, mAverageTime_28, mAverageTime_26, mSpeedupAI_Initial,
                					void_views, mAllowHandUndo, mSoundManager.mSfxOn, mShowDeal, mShowBubbles, false);
                

                // typeface stuff
                for( int i=0; i < 4; i++ )
                {
                	bid_views[i].setTypeface( mChessFont, Typeface.BOLD );
                	won_views[i].setTypeface( mChessFont, Typeface.BOLD );
                }
                
                ((TextView)findViewById(R.id.TextView_Bid)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.TextView_PlayTo1)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.TextView_PlayTo2)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.team1_score)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.team2_score)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.TextView01)).setTypeface( mChessFont, Typeface.BOLD );
                ((Button)findViewById(R.id.blindnil_yes)).setTypeface( mChessFont, Typeface.BOLD );
                ((Button)findViewById(R.id.blindnil_no)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.TextView_pass)).setTypeface( mChessFont, Typeface.BOLD );
                ((Button)findViewById(R.id.passbutton)).setTypeface( mChessFont, Typeface.BOLD );
                ((Button)findViewById(R.id.ButtonUndo)).setTypeface( mChessFont, Typeface.BOLD );
                ((Button)findViewById(R.id.ButtonSpeedUpPlay)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.p1_name)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.p2_name)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.p3_name)).setTypeface( mChessFont, Typeface.BOLD );
                ((TextView)findViewById(R.id.p4_name)).setTypeface( mChessFont, Typeface.BOLD );
                
                ((Button)findViewById(R.id.blindnil_yes)).setOnClickListener( mClickListener );
                ((Button)findViewById(R.id.blindnil_no)).setOnClickListener( mClickListener );
                
                ((ImageButton)findViewById(R.id.Bid_0)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_1)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_2)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_3)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_4)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_5)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_6)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_7)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_8)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_9)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_10)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_11)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_12)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_13)).setOnClickListener( mClickListener );
                ((ImageButton)findViewById(R.id.Bid_ok)).setOnClickListener( mClickListener );
                findViewById(R.id.ButtonUndo).setOnClickListener( mClickListener );
                ((Button)findViewById(R.id.passbutton)).setOnClickListener( mClickListener );
                ((Button)findViewById(R.id.ButtonSpeedUpPlay)).setOnClickListener( mClickListener );
                
                // Ensure the player game info icons listen for taps
                
                if( mDontShowInGamePlayerInfoPopup )
                {
                	findViewById(R.id.p2).setClickable( false );
                	findViewById(R.id.p3).setClickable( false );
                	findViewById(R.id.p4).setClickable( false );
                } else
                {
	                ((LinearLayout)findViewById(R.id.p2)).setOnClickListener( mClickListener );
	                ((LinearLayout)findViewById(R.id.p3)).setOnClickListener( mClickListener );
	                ((LinearLayout)findViewById(R.id.p4)).setOnClickListener( mClickListener );
                }
                
                // if extended passing is set, change the card passing wording
                if( mPassing >= 3 )
                {
                	((TextView)findViewById(R.id.TextView_pass)).setText( R.string.passcard_prompt2 );
                	((Button)findViewById(R.id.passbutton)).setText( R.string.passcard_button2 );
                } else
                {
                	((TextView)findViewById(R.id.TextView_pass)).setText( R.string.passcard_prompt );
                	((Button)findViewById(R.id.passbutton)).setText( R.string.passcard_button );
                }
                updatePlayerGameFacesAndNames();
                                
                updateFaceManager(false);
				resetBidButtons();
				
				((ImageButton)findViewById(R.id.Bid_ok)).setVisibility( View.INVISIBLE );
				
				mActionBarAlwaysShown = true;
	    		if( findViewById(R.id.ButtonMenu) != null )
	    		{
					((Button)findViewById(R.id.ButtonMenu)).setTypeface( mChessFont, Typeface.BOLD );
					findViewById(R.id.ButtonMenu).setOnClickListener( mClickListener );
					mActionBarAlwaysShown = false;
			    }
				
				if( mActionBarAlwaysShown == false )
                	mSpadesView.setOnTouchListener( mActionBarClearOnTouchListener );
				
				
				int[] diffs = new int[] { 25, characterDifficulties[mPlayerSelection_Actual[1]], characterDifficulties[mPlayerSelection_Actual[2]], characterDifficulties[mPlayerSelection_Actual[3]] };
				int[] styles = new int[] { 0, characterStyles[mPlayerSelection_Actual[1]], characterStyles[mPlayerSelection_Actual[2]], characterStyles[mPlayerSelection_Actual[3]] };
				int[] aitypes = new int[] { 0, aitype[mPlayerSelection_Actual[1]], aitype[mPlayerSelection_Actual[2]], aitype[mPlayerSelection_Actual[3]] };
				
				if( mAppState_Previous == 3 )
				{
					restoreEverything(true);
					mSpadesView.setUpNewMatch( 0, diffs, styles, aitypes, matchOpt1_vals[mPlayTo], matchOpt2_vals[mTenBagPenalty], matchOpt3_vals[mOvertrickPts], matchOpt4_vals[mLeadClub], matchOpt5_vals[mBlindNil], matchOpt6_vals[mPassing],
							matchOpt7_vals[mNilPoints], matchOpt8_vals[mJokers], matchOpt9_vals[mBreakSpades],
							matchOpt10_vals[m10for200available], matchOpt11_vals[m10for200active], matchOpt12_vals[m10for200success], matchOpt13_vals[m10for200penalty], matchOpt14_vals[mNilAllowed]  );
					
					mMatchID = mSpadesView.m_seed;
				} else {
					
					if( mAppState_Previous == 0 || (( mAppState_Previous == 1 ) && (newappstate != -1) ) )
					{
						if( mIsTournamentMode )
						{
							pushViewStack( 3 );
							pushViewStack( 11 );
						} else
						pushViewStack( 3 );
					}
					
					if( ! restoreEverything(false) )
					{
						mSpadesView.setUpNewMatch( 0, diffs, styles, aitypes, matchOpt1_vals[mPlayTo], matchOpt2_vals[mTenBagPenalty], matchOpt3_vals[mOvertrickPts], matchOpt4_vals[mLeadClub], matchOpt5_vals[mBlindNil], matchOpt6_vals[mPassing],
								matchOpt7_vals[mNilPoints], matchOpt8_vals[mJokers], matchOpt9_vals[mBreakSpades],
								matchOpt10_vals[m10for200available], matchOpt11_vals[m10for200active], matchOpt12_vals[m10for200success], matchOpt13_vals[m10for200penalty], matchOpt14_vals[mNilAllowed]  );
						
						mMatchID = mSpadesView.m_seed;
					}
				}
                
				break;
			}
			
			case 8: // match settings
			{
				mVisitedMatchSettings = true;
				
				setContentView(R.layout.layout_matchsettings);
				
				findViewById(R.id.MatchSettings_ExitButton).setOnClickListener( mClickListener );
				((Button)findViewById(R.id.MatchSettings_ExitButton)).setTypeface( mChessFont, Typeface.BOLD );
				findViewById(R.id.MatchSettings_ResetButton).setOnClickListener( mClickListener );
				((Button)findViewById(R.id.MatchSettings_ResetButton)).setTypeface( mChessFont, Typeface.BOLD );
				
				if( findViewById(R.id.TextView01) != null )
				{
					((TextView)findViewById(R.id.TextView01)).setTypeface( mChessFont, Typeface.BOLD );
				}
				
				findViewById(R.id.MatchOpt1_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt1_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt1).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt1_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt1)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt2_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt2_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt2).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt2_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt2)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt3_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt3_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt3).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt3_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt3)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt4_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt4_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt4).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt4_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt4)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt5_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt5_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt5).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt5_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt5)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt6_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt6_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt6).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt6_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt6)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt7_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt7_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt7).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt7_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt7)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt8_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt8_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt8).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt8_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.MatchOpt8_Title)).setText( getString(R.string.trumps) + " " + getString(jokerRuleNames[mJokers]) );
				
				findViewById(R.id.MatchOpt9_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt9_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt9).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt9_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt9)).setTypeface( mChessFont, Typeface.BOLD );

				findViewById(R.id.MatchOpt10_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt10_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt10).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt10_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt10)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt11_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt11_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt11).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt11_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt11)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt12_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt12_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt12).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt12_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt12)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt13_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt13_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt13).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt13_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt13)).setTypeface( mChessFont, Typeface.BOLD );
				
				findViewById(R.id.MatchOpt14_Left).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt14_Right).setOnClickListener( mClickListener );
				findViewById(R.id.MatchOpt14).setOnClickListener( mClickListener );
				((TextView)findViewById(R.id.MatchOpt14_Title)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.MatchOpt14)).setTypeface( mChessFont, Typeface.BOLD );
				
				((Button)findViewById(R.id.MatchOpt1)).setText( matchOpt1[mPlayTo] );
				((Button)findViewById(R.id.MatchOpt2)).setText( matchOpt2[mTenBagPenalty] );
				((Button)findViewById(R.id.MatchOpt3)).setText( matchOpt3[mOvertrickPts] );
				((Button)findViewById(R.id.MatchOpt4)).setText( matchOpt4[mLeadClub] );
				((Button)findViewById(R.id.MatchOpt5)).setText( matchOpt5[mBlindNil] );
				((Button)findViewById(R.id.MatchOpt6)).setText( matchOpt6[mPassing] );
				((Button)findViewById(R.id.MatchOpt7)).setText( matchOpt7[mNilPoints] );
				((Button)findViewById(R.id.MatchOpt9)).setText( matchOpt9[mBreakSpades] );
				((Button)findViewById(R.id.MatchOpt10)).setText( matchOpt10[m10for200available] );
				((Button)findViewById(R.id.MatchOpt11)).setText( matchOpt11[m10for200active] );
				((Button)findViewById(R.id.MatchOpt12)).setText( matchOpt12[m10for200success] );
				((Button)findViewById(R.id.MatchOpt13)).setText( matchOpt13[m10for200penalty] );
				((Button)findViewById(R.id.MatchOpt14)).setText( matchOpt14[mNilAllowed] );
				
		        
				((TextView)findViewById(R.id.Title4)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Title5)).setTypeface( mChessFont, Typeface.BOLD );
				
				((TextView)findViewById(R.id.TextView_CannotChange)).setTypeface( mChessFont, Typeface.BOLD );
				
				updateRulesButtons();
				
				((ImageButton)findViewById(R.id.MatchOpt8)).setImageResource(  trumpsButtons[mJokers] );
				findViewById(R.id.MatchSettings_ExitButton).requestFocus();

				// coming from a game the settings are read only
				if( mAppState_Previous == 7 )
				{
					findViewById(R.id.MatchOpt1_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt1_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt2_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt2_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt3_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt3_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt4_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt4_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt5_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt5_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt6_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt6_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt7_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt7_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt8_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt8_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt9_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt9_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt10_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt10_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt11_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt11_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt12_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt12_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt13_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt13_Right).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt14_Left).setVisibility( View.GONE );
					findViewById(R.id.MatchOpt14_Right).setVisibility( View.GONE );
					((Button)findViewById(R.id.MatchOpt1)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt2)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt3)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt4)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt5)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt6)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt7)).setOnClickListener( null );
					((ImageButton)findViewById(R.id.MatchOpt8)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt9)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt10)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt11)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt12)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt13)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt14)).setOnClickListener( null );
					((Button)findViewById(R.id.MatchOpt1)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt2)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt3)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt4)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt5)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt6)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt7)).setEnabled( false );
					((ImageButton)findViewById(R.id.MatchOpt8)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt9)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt10)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt11)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt12)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt13)).setEnabled( false );
					((Button)findViewById(R.id.MatchOpt14)).setEnabled( false );
					((Button)findViewById(R.id.MatchSettings_ExitButton)).setText(R.string.back);
					((Button)findViewById(R.id.MatchSettings_ResetButton)).setVisibility( View.GONE );							
					
					ViewGroup.MarginLayoutParams paras = (LinearLayout.LayoutParams)findViewById(R.id.MatchSettings_ExitButton).getLayoutParams();
                    paras.setMargins( 0, 0, 0, 0 );
                    findViewById(R.id.MatchSettings_ExitButton).setLayoutParams(paras);
														
				} else
					((TextView)findViewById(R.id.TextView_CannotChange)).setVisibility( View.GONE );
				
				break;
			}

		
			case 1: // more games
			{
				setContentView(R.layout.layout_crossprom_dynamic);
				
				if( mViewStackCurrent <= 2 )
				{
					((TextView)findViewById(R.id.CrossProm_ExitButton)).setText( R.string.continue_message );
				} else
				{
					((TextView)findViewById(R.id.CrossProm_ExitButton)).setText( R.string.back );
				}
				
				// Create the ids for the content slots
				crossPromButtons = new int[] { R.id.CrossPromImage01, R.id.CrossPromImage02, R.id.CrossPromImage03, R.id.CrossPromImage04,
	                                      		R.id.CrossPromImage05, R.id.CrossPromImage06, R.id.CrossPromImage07, R.id.CrossPromImage08,
	                                      		R.id.CrossPromImage09, R.id.CrossPromImage10, R.id.CrossPromImage11, R.id.CrossPromImage12 };
				
				// create the text fields
				crossPromText = new int[] { R.id.CrossPromText01, R.id.CrossPromText02, R.id.CrossPromText03, R.id.CrossPromText04,
						                        R.id.CrossPromText05, R.id.CrossPromText06, R.id.CrossPromText07, R.id.CrossPromText08,
											    R.id.CrossPromText09, R.id.CrossPromText10, R.id.CrossPromText11, R.id.CrossPromText12 };

				// create the tick fields
				crossPromTick = new int[] { R.id.CrossPromTick01, R.id.CrossPromTick02, R.id.CrossPromTick03, R.id.CrossPromTick04,
						                        R.id.CrossPromTick05, R.id.CrossPromTick06, R.id.CrossPromTick07, R.id.CrossPromTick08,
											    R.id.CrossPromTick09, R.id.CrossPromTick10, R.id.CrossPromTick11, R.id.CrossPromTick12 };

				
				// create the slot ids for refreshing content
				crossPromSlots = new int[] { R.id.CrossPromImage01_holder, R.id.CrossPromImage02_holder, R.id.CrossPromImage03_holder, R.id.CrossPromImage04_holder,
	                    									  R.id.CrossPromImage05_holder, R.id.CrossPromImage06_holder, R.id.CrossPromImage07_holder, R.id.CrossPromImage08_holder,
	                    									  R.id.CrossPromImage09_holder, R.id.CrossPromImage10_holder, R.id.CrossPromImage11_holder, R.id.CrossPromImage12_holder };
				
				prepareMoreGamesLayout();
				
				if( findViewById(R.id.TextView02) != null )
				{
					((TextView)findViewById(R.id.TextView02)).setTypeface( mChessFont, Typeface.BOLD );
				}
				
				if( findViewById(R.id.CrossProm_ViewAll) != null )
				{
					((TextView)findViewById(R.id.CrossProm_ViewAll)).setTypeface( mChessFont, Typeface.BOLD );
					findViewById(R.id.CrossProm_ViewAll).setOnClickListener( mClickListener );
				}
	
				((TextView)findViewById(R.id.CrossProm_ExitButton)).setTypeface( mChessFont, Typeface.BOLD );
				findViewById(R.id.CrossProm_ExitButton).setOnClickListener( mClickListener );
				findViewById(R.id.CrossProm_ExitButton).requestFocus();

				
				break;
			}
			
			case 3: // new game settings
			{	
				setContentView(R.layout.layout_newgamesettings);
				
				((TextView)findViewById(R.id.p1_name)).setText( mUserName );
								
				updatePlayerSelectionFaces(1);
				updatePlayerSelectionFaces(2);
				updatePlayerSelectionFaces(3);
				
				updateDifficultyText();
				
				((TextView)findViewById(R.id.difficulty_title)).setTypeface( mChessFont, Typeface.BOLD );				
				((TextView)findViewById(R.id.difficulty)).setTypeface( mChessFont, Typeface.BOLD );				
				((TextView)findViewById(R.id.p1_name)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p2_name)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p3_name)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p4_name)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.TextView01)).setTypeface( mChessFont, Typeface.BOLD );				
				((TextView)findViewById(R.id.p2_change)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p3_change)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p4_change)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p1_side)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p2_side)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p3_side)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.p4_side)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.NewGameSettings_ContinueButton)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.NewGameSettings_DifficultyButton)).setTypeface( mChessFont, Typeface.BOLD );
				((Button)findViewById(R.id.NewGameSettings_MatchSettingsButton)).setTypeface( mChessFont, Typeface.BOLD );	
				((Button)findViewById(R.id.NewGameSettings_ButtonChangeName)).setTypeface( mChessFont, Typeface.BOLD );	
				
				findViewById(R.id.NewGameSettings_ContinueButton).requestFocus();
				findViewById(R.id.NewGameSettings_MatchSettingsButton).requestFocus();
				
				
				mActionBarAlwaysShown = true;
	    		if( findViewById(R.id.ButtonMenu) != null )
	    		{
					((Button)findViewById(R.id.ButtonMenu)).setTypeface( mChessFont, Typeface.BOLD );
					findViewById(R.id.ButtonMenu).setOnClickListener( mClickListener );
					mActionBarAlwaysShown = false;
			    }
				
				findViewById(R.id.p2_change).setOnClickListener( mClickListener );
				findViewById(R.id.p3_change).setOnClickListener( mClickListener );
				findViewById(R.id.p4_change).setOnClickListener( mClickListener );
				
				findViewById(R.id.NewGameSettings_ContinueButton).setOnClickListener( mClickListener );
				findViewById(R.id.NewGameSettings_DifficultyButton).setOnClickListener( mClickListener );
				findViewById(R.id.NewGameSettings_MatchSettingsButton).setOnClickListener( mClickListener );
				findViewById(R.id.MoreGames).setOnClickListener( mClickListener );
				findViewById(R.id.NewGameSettings_ButtonChangeName).setOnClickListener( mClickListener );
				
				if( mGooglePlayStoreInstalled == false )
				{		
					findViewById(R.id.MoreGames).setVisibility( View.INVISIBLE );
					findViewById(R.id.MenuIconAIF).setVisibility( View.INVISIBLE );
				}						
				
				if( findViewById(R.id.NewGameSettings_ModeButton) != null )
				{
					findViewById(R.id.NewGameSettings_ModeButton).setVisibility( View.GONE );
				}
				
				if( findViewById(R.id.mode_title) != null )
				{
					findViewById(R.id.mode_title).setVisibility( View.GONE );
				}
				
				updateNewGameSettingsLayout();
				
				updateFaceManager(true);
				
				if( mPlayButtonPresses < 3 )
        		{
        			Animation ani_grow = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                    		Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ani_grow.setDuration(600);
                    ani_grow.setStartTime(0);
                    ani_grow.setStartOffset(0);
                    ani_grow.setFillBefore(false);
                    ani_grow.setFillAfter(false);
                    ani_grow.setRepeatCount( Animation.INFINITE);
                    ani_grow.setRepeatMode( Animation.REVERSE);
        			
                    findViewById(R.id.NewGameSettings_MatchSettingsButton).startAnimation( ani_grow );
        		}

				break;
			}
			
			case 11: // tournament
			{
				if( (mAppState_Previous == 0) || (( mAppState_Previous == 1 ) && (newappstate != -1) ) )
				{
					pushViewStack( 3 );
				}

				mIsTournamentMode = true;
				
				setContentView(R.layout.layout_tournament);
			
				((Button)findViewById(R.id.Tournament_ProgressButton)).setOnClickListener( mClickListener );
				((Button)findViewById(R.id.Tournament_ExitButton)).setOnClickListener( mClickListener );
				
				((TextView)findViewById(R.id.Tournament_ProgressButton)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Tournament_ExitButton)).setTypeface( mChessFont, Typeface.BOLD );
				
				((TextView)findViewById(R.id.TitleText)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Semi1)).setTypeface( mChessFont, Typeface.BOLD );
				((TextView)findViewById(R.id.Semi2)).setTypeface( mChessFont, Typeface.BOLD );
				
				mActionBarAlwaysShown = true;
	    		if( findViewById(R.id.ButtonMenu) != null )
	    		{
					((Button)findViewById(R.id.ButtonMenu)).setTypeface( mChessFont, Typeface.BOLD );
					findViewById(R.id.ButtonMenu).setOnClickListener( mClickListener );
					mActionBarAlwaysShown = false;
			    }
				
				
				
				// get all the match levels
				LinearLayout[] mastering_matches = new LinearLayout[] { 
						(LinearLayout)findViewById(R.id.match01),					
						(LinearLayout)findViewById(R.id.match02),
						(LinearLayout)findViewById(R.id.match03),
						(LinearLayout)findViewById(R.id.match04),
						(LinearLayout)findViewById(R.id.match05),
						(LinearLayout)findViewById(R.id.match06),
						(LinearLayout)findViewById(R.id.match07)};
	    			
	    	    for( int b=0; b < mTournamentTable.mMatches.length; b++ )
	    	    {
	    	    	
					((TextView)mastering_matches[b].findViewById(R.id.Score1)).setTypeface( mChessFont, Typeface.BOLD );
					((TextView)mastering_matches[b].findViewById(R.id.Score2)).setTypeface( mChessFont, Typeface.BOLD );
					
					((TextView)mastering_matches[b].findViewById(R.id.TextViewTitle01)).setTypeface( mChessFont, Typeface.BOLD );
					if( mastering_matches[b].findViewById(R.id.Title) != null )
						((TextView)mastering_matches[b].findViewById(R.id.Title)).setTypeface( mChessFont, Typeface.BOLD );
	    	    }
	    	    
	    	    tournamentFillLayout();
				
				if( mViewStackContents[mViewStackCurrent - 1] == 7 )
				{
					((TextView)findViewById(R.id.Tournament_ProgressButton)).setVisibility( View.GONE );
					ViewGroup.MarginLayoutParams paras = (LinearLayout.LayoutParams)findViewById(R.id.Tournament_ExitButton).getLayoutParams();
                    paras.setMargins( 0, 0, 0, 0 );
                    findViewById(R.id.Tournament_ExitButton).setLayoutParams(paras);
					((TextView)findViewById(R.id.Tournament_ExitButton)).setText( R.string.back );
				}
				
				break;
			}
			
			default:
				break;
		}
		
		
		if( findViewById(R.id.AIF_LinearLayout) != null )
		{
			((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).setActivityHandler( mActivityHandler );
			((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).setAnimationsActive( mScreenTransitions);
			((AIF_LinearLayout)findViewById(R.id.AIF_LinearLayout)).setInterpolators( mInterp_in , mInterp_out);
			
			setBackground();
		}			
		
		HideActionBar();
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
    
    public void createNewTournament( ) 
    {
    	mTournamentTable = new TournamentTable();
    	
    	int[][] pairings = new int[8][];
    	int[]	playT = new int[16];
    	
    	int i, hold, pick1, pick2;
    	
        // Randomly Pick Seats for all player and save
        for( i = 0; i < 16; i++ )
        	playT[i] = i-1;
        
        for( i = 0; i < 1000; i++ )
        {
        	pick1 = mRandy.nextInt( 15 ) + 1;
        	pick2 = mRandy.nextInt( 15 ) + 1;
        	hold = playT[pick1];
        	playT[pick1] = playT[pick2];
        	playT[pick2] = hold;
        }
        
        // Human always takes seat 1
        hold = playT[1];
        playT[1] = mPlayerSelection_Actual[2];
        for( i = 2; i < 16; i++ )
        {
        	if( playT[i] == mPlayerSelection_Actual[2] )
        	{
        		playT[i] = hold;
        		break;
        	}
        }        
        
        pick1 = 0;
        for( i = 0; i < 8; i++ )
        {
        	pairings[i] = new int[2];
        	pairings[i][0] = playT[pick1+0];
        	pairings[i][1] = playT[pick1+1];
        	
        	pick1 = pick1 + 2;
        }
        
        mTournamentTable.tournamentInitialise( 3, 2, pairings );
        
    }
    
    /*
     * Cleanup old stage from screen
     */
    public void cleanUpStage( int oldstage )
    {
    	int i;
    	
    	if( oldstage == -1 )
    		return;
    	
    	if( mSpadesView != null )
    	{
    		mSpeedupAI = mSpadesView.mLevelReduction;
    		mSpeedupAI_Initial = mSpadesView.mLevelReduction_Initial;
    		mAverageTime_28 = mSpadesView.mLevelAvTime_28;
    		mAverageTime_26 = mSpadesView.mLevelAvTime_26;
    		
    		mSpadesView.cleanUpGridBaseView();
    		mSpadesView = null;
    	}
    	
    	stopScrollingTimer();
    	
    	mActivityHandler.removeCallbacksAndMessages( 995 );
    	
    	switch( oldstage )
    	{
    	case 0:
    		findViewById(R.id.ButtonPlay).setOnClickListener(null);
			findViewById(R.id.ButtonPlay).clearFocus();
    		break;
    	
    	case 1:
			for( i = 0; i < mTotalCrossPromAds; i++ )
			{
				if( findViewById( crossPromButtons[i] ) != null )
				{
					ImageButton lImg = (ImageButton)findViewById( crossPromButtons[i] );
					
					lImg.setImageDrawable(null);
					lImg.setOnClickListener(null);
					lImg.clearFocus();
				}
				((LinearLayout)findViewById(crossPromSlots[i])).removeAllViews();
			}

			findViewById(R.id.CrossProm_ExitButton).setOnClickListener(null);
			findViewById(R.id.CrossProm_ExitButton).clearFocus();
			
			if( findViewById( R.id.CrossProm_ViewAll ) != null )
			{
				findViewById( R.id.CrossProm_ViewAll ).setOnClickListener(null);
				findViewById( R.id.CrossProm_ViewAll ).clearFocus();
			}
    		break;
    		
    	case 2:
			break;
			
    	case 3: // new game screen
   			findViewById( R.id.p2_change ).setOnClickListener(null);
   			findViewById( R.id.p3_change ).setOnClickListener(null);
   			findViewById( R.id.p4_change ).setOnClickListener(null);
   			findViewById( R.id.NewGameSettings_ContinueButton ).setOnClickListener(null);
   			findViewById( R.id.NewGameSettings_MatchSettingsButton ).setOnClickListener(null);    	  
			
			findViewById( R.id.p2_change ).clearFocus();
			findViewById( R.id.p3_change ).clearFocus();
			findViewById( R.id.p4_change ).clearFocus();
			findViewById(R.id.NewGameSettings_ContinueButton).clearFocus();
			findViewById(R.id.NewGameSettings_MatchSettingsButton).clearFocus();			
			findViewById(R.id.MoreGames).clearFocus();
					
			((ImageView) findViewById( R.id.p2_face )).setImageDrawable(null);
			((ImageView) findViewById( R.id.p3_face )).setImageDrawable(null);
			((ImageView) findViewById( R.id.p4_face )).setImageDrawable(null);
			 
			((ImageView) findViewById( R.id.p2_stars )).setImageDrawable(null);
			((ImageView) findViewById( R.id.p3_stars )).setImageDrawable(null);
			((ImageView) findViewById( R.id.p4_stars )).setImageDrawable(null);	
			
			if( findViewById(R.id.ButtonMenu) != null )
			{
				findViewById(R.id.ButtonMenu).setOnClickListener(null);
				findViewById(R.id.ButtonMenu).clearFocus();
			}
		   		
			break;
			
    	case 4:
    		findViewById(R.id.Pieces_Left).setOnClickListener(null);
    		findViewById(R.id.Pieces).setOnClickListener(null);
    		findViewById(R.id.Pieces_Right).setOnClickListener(null);
    		
    		findViewById(R.id.Background).setOnClickListener(null);
    		findViewById(R.id.BackgroundArrowLeft).setOnClickListener(null);
    		findViewById(R.id.BackgroundArrowRight).setOnClickListener(null);
    		
    		findViewById(R.id.Settings_CheckBox01).setOnClickListener(null);
    		findViewById(R.id.Settings_CheckBox02).setOnClickListener(null);
    		findViewById(R.id.Settings_CheckBox03).setOnClickListener(null);
    		findViewById(R.id.Settings_CheckBox04).setOnClickListener(null);
    		findViewById(R.id.Settings_CheckBox05).setOnClickListener(null);
    		findViewById(R.id.Settings_CheckBox06).setOnClickListener(null);
    		findViewById(R.id.Settings_CheckBox07).setOnClickListener(null);
    		findViewById(R.id.Settings_CheckBox08).setOnClickListener(null);    		

    		findViewById(R.id.Settings_ExitButton).setOnClickListener(null);
    		findViewById(R.id.Settings_RecommendButton).setOnClickListener(null);
    		
    		findViewById(R.id.Pieces_Left).clearFocus();
    		findViewById(R.id.Pieces).clearFocus();
    		findViewById(R.id.Pieces_Right).clearFocus();
    	
    		findViewById(R.id.Background).clearFocus();
    		findViewById(R.id.BackgroundArrowLeft).clearFocus();
    		findViewById(R.id.BackgroundArrowRight).clearFocus();
    	
    		findViewById(R.id.Settings_CheckBox01).clearFocus();
    		findViewById(R.id.Settings_CheckBox02).clearFocus();
    		findViewById(R.id.Settings_CheckBox03).clearFocus();
    		findViewById(R.id.Settings_CheckBox04).clearFocus();
    		findViewById(R.id.Settings_CheckBox05).clearFocus();
    		findViewById(R.id.Settings_CheckBox06).clearFocus();
    		findViewById(R.id.Settings_CheckBox07).clearFocus();
    		findViewById(R.id.Settings_CheckBox08).clearFocus();
    		
    		findViewById(R.id.Settings_ExitButton).clearFocus();
    		findViewById(R.id.Settings_RecommendButton).clearFocus(); 

    		trackerSend( "SettingsExit", "Pieces", String.valueOf( mPieceSelection ), mPieceSelection );
    		trackerSend( "SettingsExit", "Background Selection", String.valueOf( mBackgroundSelection ), mBackgroundSelection );
    		
    		break;
    		
    	case 5:
    		findViewById(R.id.Help_ExitButton).setOnClickListener(null);
    		findViewById(R.id.Help_RulesButton).setOnClickListener(null);

    		findViewById(R.id.ScrollView).clearFocus();
    		findViewById(R.id.Help_ExitButton).clearFocus();   		
    		findViewById(R.id.Help_RulesButton).clearFocus();   	
    		
    		break;
    		
    	case 6:
    		findViewById(R.id.Help_ExitButton).setOnClickListener(null);

    		findViewById(R.id.ScrollView).clearFocus();
    		findViewById(R.id.Help_ExitButton).clearFocus();
    		
    		break;
    		
    	case 7:
    		killAdViews( false );
    		
    		((Button)findViewById(R.id.blindnil_yes)).setOnClickListener(null);
    		((Button)findViewById(R.id.blindnil_no)).setOnClickListener(null);
    		
    		((ImageButton)findViewById(R.id.Bid_0)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_1)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_2)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_3)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_4)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_5)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_6)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_7)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_8)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_9)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_10)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_11)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_12)).setOnClickListener(null);
    		((ImageButton)findViewById(R.id.Bid_13)).setOnClickListener(null);
    		
    		((ImageButton)findViewById(R.id.Bid_ok)).setOnClickListener(null);
    		findViewById(R.id.ButtonUndo).setOnClickListener(null); 
    		findViewById(R.id.passbutton).setOnClickListener(null);
    		
    		((Button)findViewById(R.id.blindnil_yes)).clearFocus();
    		((Button)findViewById(R.id.blindnil_no)).clearFocus();
    		
    		((ImageButton)findViewById(R.id.Bid_0)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_1)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_2)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_3)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_4)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_5)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_6)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_7)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_8)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_9)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_10)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_11)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_12)).clearFocus();
    		((ImageButton)findViewById(R.id.Bid_13)).clearFocus();
    		
    		((ImageButton)findViewById(R.id.Bid_ok)).clearFocus(); 
    		findViewById(R.id.ButtonUndo).clearFocus(); 
    		findViewById(R.id.passbutton).clearFocus();
    		
    		findViewById(R.id.spades).clearFocus();

    		if( findViewById(R.id.ButtonMenu) != null )
    		{
				findViewById(R.id.ButtonMenu).setOnClickListener(null);
				findViewById(R.id.ButtonMenu).clearFocus();
    		}
    		
    		if( findViewById(R.id.adcontainer) != null )
    			((LinearLayout)findViewById(R.id.adcontainer)).removeAllViews();
			
			if( findViewById(R.id.animation) != null )
				((SnowLayout)findViewById(R.id.animation)).clearSnowAnimation();
			
			if( findViewById(R.id.animation_star) != null )
				((StarLayout)findViewById(R.id.animation_star)).clearStarAnimation();
			
			((ImageView)findViewById( R.id.p2_face )).setImageDrawable(null);
			((ImageView)findViewById( R.id.p3_face )).setImageDrawable(null);
			((ImageView)findViewById( R.id.p4_face )).setImageDrawable(null);
    		
    		break;
    		
    	case 8:
    		findViewById(R.id.MatchSettings_ExitButton).setOnClickListener(null);
    		findViewById(R.id.MatchSettings_ExitButton).clearFocus();
    		
    		findViewById(R.id.MatchSettings_ResetButton).setOnClickListener(null);
    		findViewById(R.id.MatchSettings_ResetButton).clearFocus();
    		
    		findViewById(R.id.MatchOpt1_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt1_Left).clearFocus();
    		findViewById(R.id.MatchOpt1_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt1_Right).clearFocus();
    		findViewById(R.id.MatchOpt1).setOnClickListener(null);
    		findViewById(R.id.MatchOpt1).clearFocus();
    		
    		findViewById(R.id.MatchOpt2_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt2_Left).clearFocus();
    		findViewById(R.id.MatchOpt2_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt2_Right).clearFocus();
    		findViewById(R.id.MatchOpt2).setOnClickListener(null);
    		findViewById(R.id.MatchOpt2).clearFocus(); 
    		
    		findViewById(R.id.MatchOpt3_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt3_Left).clearFocus();
    		findViewById(R.id.MatchOpt3_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt3_Right).clearFocus();
    		findViewById(R.id.MatchOpt3).setOnClickListener(null);
    		findViewById(R.id.MatchOpt3).clearFocus();
    		
    		findViewById(R.id.MatchOpt4_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt4_Left).clearFocus();
    		findViewById(R.id.MatchOpt4_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt4_Right).clearFocus();
    		findViewById(R.id.MatchOpt4).setOnClickListener(null);
    		findViewById(R.id.MatchOpt4).clearFocus(); 
    		
    		findViewById(R.id.MatchOpt5_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt5_Left).clearFocus();
    		findViewById(R.id.MatchOpt5_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt5_Right).clearFocus();
    		findViewById(R.id.MatchOpt5).setOnClickListener(null);
    		findViewById(R.id.MatchOpt5).clearFocus();
    		
    		findViewById(R.id.MatchOpt6_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt6_Left).clearFocus();
    		findViewById(R.id.MatchOpt6_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt6_Right).clearFocus();
    		findViewById(R.id.MatchOpt6).setOnClickListener(null);
    		findViewById(R.id.MatchOpt6).clearFocus(); 
    		
    		findViewById(R.id.MatchOpt7_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt7_Left).clearFocus();
    		findViewById(R.id.MatchOpt7_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt7_Right).clearFocus();
    		findViewById(R.id.MatchOpt7).setOnClickListener(null);
    		findViewById(R.id.MatchOpt7).clearFocus();
    		
    		findViewById(R.id.MatchOpt8_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt8_Left).clearFocus();
    		findViewById(R.id.MatchOpt8_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt8_Right).clearFocus();
    		findViewById(R.id.MatchOpt8).setOnClickListener(null);
    		findViewById(R.id.MatchOpt8).clearFocus(); 
    		
    		findViewById(R.id.MatchOpt9_Left).setOnClickListener(null);
    		findViewById(R.id.MatchOpt9_Left).clearFocus();
    		findViewById(R.id.MatchOpt9_Right).setOnClickListener(null);
    		findViewById(R.id.MatchOpt9_Right).clearFocus();
    		findViewById(R.id.MatchOpt9).setOnClickListener(null);
    		findViewById(R.id.MatchOpt9).clearFocus();

    		break;
    		
    	case 9:
    		// Exit Button
    		findViewById(R.id.Stats_ExitButton).setOnClickListener(null);
    		findViewById(R.id.Stats_ExitButton).clearFocus();
    		
    		findViewById(R.id.ButtonMenu).setOnClickListener(null);
    		findViewById(R.id.ButtonMenu).clearFocus();
    		
    		break;
    		
    	case 10:
    		findViewById(R.id.Stats_ExitButton).setOnClickListener(null);
    		findViewById(R.id.Stats_ExitButton).clearFocus();
    		
    		break;
    	}
    	

    	if( findViewById(R.id.AIF_LinearLayout) != null )
    	{
    		((AIF_LinearLayout) findViewById( R.id.AIF_LinearLayout )).setActivityHandler( null );
    		((AIF_LinearLayout) findViewById( R.id.AIF_LinearLayout )).setAnimationsActive( false );
    	}
    }
    
    /**
     * Handles the back and volume keys
     */
    @Override
    public boolean dispatchKeyEvent( KeyEvent event )
    {
		if( mAppState == 7 )
		{
			if(( event.getKeyCode() >= 7 ) && ( event.getKeyCode() <= 16 ))
				mSpadesView.requestFocus();
			
			if(( event.getUnicodeChar() >= '0' ) && ( event.getUnicodeChar() <= '9' ))
				mSpadesView.requestFocus();
		}
		
    	if( event.getKeyCode() == KeyEvent.KEYCODE_BACK )
    	{
    		if( event.getAction() != KeyEvent.ACTION_UP )
    		{
    			if( findViewById(R.id.AIF_LinearLayout) != null )
    			{
    				if( ((AIF_LinearLayout) findViewById( R.id.AIF_LinearLayout )).getLayoutState() != 1 )
    					return true;
    			}
    			
    			if(( !isInterstitialReadyToShow()) || ( !mFullScreenAdShowing ))
    			{
    				if( testLeaveGame( -1 ))
    					changeCurrentStage_Request( -1, true );
    			}
    		}
    		
        	return true;
    	}    
    	else if( event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP )
    	{
    		if( event.getAction() != KeyEvent.ACTION_UP )
    			if( mSoundManager != null )
    				mSoundManager.increaseVolume();

    		return true;
    	}
    	else if( event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN )
    	{
    		if( event.getAction() != KeyEvent.ACTION_UP )
    			if( mSoundManager != null )
    				mSoundManager.decreaseVolume();

    		return true;
    	}
    	
    	return super.dispatchKeyEvent( event );
    }
    
    /**
     * Routes touches according to the current screen
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent event )
    {
    	int x,y;
    	int top,left;

    	switch ( mAppState )
    	{
    	case 0:	// Welcome Screen	    		
    		if( findViewById(R.id.AIF_LinearLayout) != null )
    			if( ((AIF_LinearLayout) findViewById( R.id.AIF_LinearLayout )).getLayoutState() != 1 )
    				return super.dispatchTouchEvent( event );
    			
    		if( !super.dispatchTouchEvent( event ))
    		{
    			if(( findViewById(R.id.ButtonPlay) != null ) && (( event.getAction() == 0 ) || ( event.getAction() == 1 )))
    				findViewById(R.id.ButtonPlay).dispatchTouchEvent( event );
    		} 
    		
    		return true; 	

    	case 4:
    	case 8:
    	case 11:

    		if( findViewById(R.id.AIF_LinearLayout) != null )
    		{
    			if( ((AIF_LinearLayout) findViewById( R.id.AIF_LinearLayout )).getLayoutState() != 1 )
    				return super.dispatchTouchEvent( event );
    		}  		
        	
			stopScrollingTimer();
  
			return super.dispatchTouchEvent( event );
			
    	case 3:   
    		if( findViewById(R.id.AIF_LinearLayout) != null )
    			if( ((AIF_LinearLayout) findViewById( R.id.AIF_LinearLayout )).getLayoutState() != 1 )
    				return super.dispatchTouchEvent( event );
    		
    		if(( event.getAction() != MotionEvent.ACTION_UP ))
    			return super.dispatchTouchEvent( event );

    		if( !super.dispatchTouchEvent( event ))
    		{    			
    			x = (int)event.getX();
    			y = (int)event.getY();
    		
    			View parent = findViewById(R.id.AIF_LinearLayout);
    			View grand = findViewById( R.id.p2_holder );
    			View grand1 = findViewById( R.id.p3_holder );
    			
    			View p2 = findViewById( R.id.p2 );
    			View p3 = findViewById( R.id.p3 );
    			View p4 = findViewById( R.id.p4 );
    			
    			// Check Player 2
    			top = parent.getTop() + grand.getTop() + p2.getTop();
    			left = parent.getLeft() + grand.getLeft() + p2.getLeft();
    			if(( x >= left ) && ( x <= left + p2.getWidth() ) && ( y >= top ) && ( y <= top + p2.getHeight() ) && ( mModeSelection == 0 ))
    			{
    				mPlayerChoice = 1;
					showDialog( 4 );
    				// Sound
					mSoundManager.playSound( 0, 0 );
					return true;
    			}
    			
    			// Check Player 3
    			top = parent.getTop() + grand1.getTop() + p3.getTop();
    			left = parent.getLeft() + grand1.getLeft() + p3.getLeft();
    			if(( x >= left ) && ( x <= left + p3.getWidth() ) && ( y >= top ) && ( y <= top + p3.getHeight() ))
    			{
					mPlayerChoice = 2;
					showDialog( 4 );
					// Sound
					mSoundManager.playSound( 0, 0 );
	    			return true;
    			}
    			
    			// Check Player 4
    			top = parent.getTop() + grand.getTop() + p4.getTop();
    			left = parent.getLeft() + grand.getLeft() + p4.getLeft();
    			if(( x >= left ) && ( x <= left + p4.getWidth() ) && ( y >= top ) && ( y <= top + p4.getHeight() ) && ( mModeSelection == 0 ))
    			{
    				mPlayerChoice = 3;
	    			showDialog( 4 );
					// Sound
					mSoundManager.playSound( 0, 0 );
	    			return true;
    			}    		
            }
    		
    		return true;

    	case 7:
    		if( event.getAction() == MotionEvent.ACTION_DOWN )
    		{
	    		if( m_toast != null )
	    		{
	    			m_toast.cancel();
	    			m_toast = null;
	    		}
    			mFaceManager.hideAllBubbles();
    		}
   
		default:
			return super.dispatchTouchEvent( event );
    	}
    }

	/////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////

	public int forceEarlyBubble()
	{
		// no game running yet, so get out fast
		if (mSpadesView==null)
		{
			return -1;
		}

		FaceManager faceman; 
		int i;
		int comment = 41;

		// pick random player
		int dangerFinder = mRandy.nextInt(20)+1;
		int player = -1;

		for (i=1; i<4; i++)
		{
			dangerFinder --;
			if (dangerFinder==0)
			{
				player = i;
				break;
			}
		}

		// faceman instance (common call)
		faceman = mFaceManager;

		// validity checks
		if (player>0 && mSpadesView.mEarlyCommentThisRound[player]==false)
		{
			if (faceman.showBubble(player,comment, mThinkingAnimsOff, 0)==0) player = -1;
			else
			{
				mSpadesView.mEarlyCommentThisRound[player] = true;
				mSpadesView.mEarlyCommentThisRoundALL      = true;
			}
		}
		else player = -1;

		return player;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////

	public void forceGreetingBubble()
	{
		FaceManager faceman;
		int player;
		int greeting;

		Calendar cal = Calendar.getInstance();
		int yearDay = (1000 * cal.get(Calendar.YEAR)) + (cal.get(Calendar.DAY_OF_YEAR));

		int hour     = cal.get(Calendar.HOUR_OF_DAY);
		int timeSpan = 0;
		if (hour>=4 && hour<=12)
		{
			timeSpan =  512;
		}
		else
		if (hour>=13 && hour<=17)
		{
			timeSpan = 1024;
		}
		else
		if (hour>=18 && hour<=22)
		{
			timeSpan = 2048;
		}

		// decide number of characters available for roll!
		int readyChars = 0;
		int i;
		for (i=1;i<=3;i++)
			if (yearDay>mLastGreetingFromCharacter[mPlayerSelection_Actual[i]]) readyChars++;

		// none available?
		player = (-1);

		if (readyChars>0)
		{
			// select the correct readychar in terms of "Nth" option
			int defaultCharacter = 1 + mRandy.nextInt(readyChars);
			// pick the Nth character that has not greeted today
			for (i=1; i<=3; i++)
			{
				if (yearDay>mLastGreetingFromCharacter[mPlayerSelection_Actual[i]])
				{
					defaultCharacter--;
					if (defaultCharacter==0)
					{
						player = i;
						break;
					}
				}
			}
		}
		mLastGreetingFromCharacter[mPlayerSelection_Actual[1]] = yearDay;
		mLastGreetingFromCharacter[mPlayerSelection_Actual[2]] = yearDay;
		mLastGreetingFromCharacter[mPlayerSelection_Actual[3]] = yearDay;

		// greeting comment
		greeting = 40;
		if ( player!=(-1))
		{
			faceman = mFaceManager;
			faceman.showBubble(player,greeting, mThinkingAnimsOff, timeSpan);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////

	int getDialogTheme()
	{
		return (getUsingNonFloatingDialogs())?(R.style.PlaqueTheme_NonFloat):(R.style.PlaqueTheme); 
	}
	
	/////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////

	protected String getGameString()
	{
		byte textArray[] = mSpadesView.eng_getEngVersion();
		String report = "User Comments: \n\n\nVersion = "+Character.toString((char)textArray[0])+Character.toString((char)textArray[1])+Character.toString((char)textArray[2]);
		// game specifics
		report += "\nSeed = "+mSpadesView.eng_getLastDealSeed()+"\n";
		// JOKERS
		report += "Joker settings = "+getString(matchOpt8[mJokers])+"\n";
		// PRO
		report += "\nPro Mode = "+mProMode;
		report += "\nSpeed Play = "+mSpeedPlay;
		// BIDS
		report += "\nAggressive Bids = "+(mAggressive_int_1711+1);
		// BIDS
		report += "\nEncourage Nils = "+(mEncourageNils_int_1711+1);

		int [] scoreData = mSpadesView.eng_getScoreTableData();

		// more game specifics
		report += "\n\nHands Played = "+mSpadesView.eng_getHandsPlayed();
		report += "\n\nScore after hand N/S = "+scoreData[28];
		report += "\nScore after hand E/W = "+scoreData[29];           
		report += "\nBags after hand N/S = "+scoreData[30];
		report += "\nBags after hand E/W = "+scoreData[31];
		report += "\n\n";

		// get latest values
		saveLocalVals();
		saveMatch();
		report += "Play Levels (S,W,N,E): N/A, "+mSpadesView.m_AIStrength[1]+", "+mSpadesView.m_AIStrength[2]+", "+mSpadesView.m_AIStrength[3]+"\n";
		report += "Play Styles (S,W,N,E): N/A, "+mSpadesView.m_AIStyle[1]+", "+mSpadesView.m_AIStyle[2]+", "+mSpadesView.m_AIStyle[3]+"\n";
		report += "AI Type (S,W,N,E): N/A, "+mSpadesView.m_AIMode[1]+", "+mSpadesView.m_AIMode[2]+", "+mSpadesView.m_AIMode[3]+"\n\n";

		// gimme more
		report += "Lead Lowest Club: "+ (mSpadesView.m_rulesLeadClubs==1 ? "true": "false");

		// PASSING
		if (mSpadesView.m_rulesPassing==0)
		{
			report += "\nCard Passing: iBlindNilPassingAllowed = FALSE, iNilPassingAllowed = FALSE, iAllow2cardPassing = FALSE"; 
		}
		else if (mSpadesView.m_rulesPassing==1)
		{
			report += "\nCard Passing: iBlindNilPassingAllowed = TRUE, iNilPassingAllowed = FALSE, iAllow2cardPassing = FALSE"; 
		}
		else if (mSpadesView.m_rulesPassing==2)
		{
			report += "\nCard Passing: iBlindNilPassingAllowed = TRUE, iNilPassingAllowed = TRUE, iAllow2cardPassing = FALSE"; 
		}
		else if (mSpadesView.m_rulesPassing==3)
		{
			report += "\nCard Passing: iBlindNilPassingAllowed = TRUE, iNilPassingAllowed = FALSE, iAllow2cardPassing = TRUE"; 
		}
		else
		{
			report += "\nCard Passing: iBlindNilPassingAllowed = TRUE, iNilPassingAllowed = TRUE, iAllow2cardPassing = TRUE"; 
		}

		// more rules
		report += "\nPlay To: "+mSpadesView.m_rulesPlayTo;
		report += "\nTen Bag Penalty: "+mSpadesView.m_rulesTenBagPenalty;
		report += "\nBlind Nil Gap: "+mSpadesView.m_rulesBlindNilGap;
		report += "\nNil Bonus: "+mSpadesView.m_rulesNilScore;
		report += "\nBreak Spades: "+mSpadesView.m_rulesBreakSpades;
		report += "\nOvertrick Pts: "+mSpadesView.m_rulesOvertrickPts;
		report += "\n10for200 Available: "+mSpadesView.m_rules10for200rule;
		report += "\n10for200 Bid: "+mSpadesView.m_rules10for200bids;
		report += "\n10for200 Success: "+mSpadesView.m_rules10for200success;
		report += "\n10for200 Penalty: "+mSpadesView.m_rules10for200failure;
		report += "\n\n";


		// rewinding game FIRST!

		// CAPTURE this position so we can "snap back" afterwards
		int recordStart = mSpadesView.eng_getCurrentMoveInHistory();
		int recordEnd   = mSpadesView.eng_getTotalMovesInHistory();

		int purse = recordEnd-1;
		while (mSpadesView.mMoveHistory[purse*4]!=1) purse--;	// scan back to deal

		// skip past the deal
		purse++;

		mSpadesView.eng_jumpToGivenMove(purse);

		int handsPlayed = mSpadesView.eng_getHandsPlayed();

		int score_NS           = scoreData[28];
		int score_EW           = scoreData[29];
		int score_Bags_NS      = scoreData[30];
		int score_Bags_EW      = scoreData[31];

		int count = 0;
		// SCAN IN players cards! (e.g. all 13 cards as enum)
		report += "Cards at start of hand ------\n";
		for (int i=0;i<4;i++)
		{
			int cards[] = mSpadesView.eng_getHandCards(i);
			report += sides[i]+": ";
			for (int l=0;l<13;l++)
			{
				if (cards[l]>0) report += getCardText(cards[l])+" ";
			}
			report+="\n";
		}
		report+="----------------------------------------------\n\n";
		
		

		// jump to end
		mSpadesView.eng_jumpToGivenMove(recordEnd);

		byte side;
		int table         = -1;

		count = 0;
		for (int scanner=purse; scanner<=(recordEnd-1); scanner++)
		{
			side = mSpadesView.mMoveHistory[(scanner)*4+3];
			if (side<0 || side>3) continue;

			report += sides[side]+" ";
			// first player of session
			if (table==-1) table = side;

			// move types: 2 bid, 3 blind nil, 10 10for200, 4/5/9 pass, 6 card play
			if (mSpadesView.mMoveHistory[(scanner)*4]==2)
			{
				report += "Bid: "+mSpadesView.mMoveHistory[(scanner)*4+2]+"\n";	// bid count
				count++;
			}
			else if (mSpadesView.mMoveHistory[scanner*4]==3)
			{
				report += "Bid Blind Nil\n";
				count++;
			}
			else if (mSpadesView.mMoveHistory[scanner*4]==10)
			{
				report += "10for200 ("+mSpadesView.mMoveHistory[(scanner)*4+2]+")\n";
				count++;
			}
			else if (mSpadesView.mMoveHistory[scanner*4]==4 || 
					 mSpadesView.mMoveHistory[scanner*4]==5 || 
					 mSpadesView.mMoveHistory[scanner*4]==9)
			{
				// passes do not advance the count
				if (mSpadesView.getNumCardsToPass()>1)
				{
					if (mSpadesView.mMoveHistory[(scanner)*4+1]!=0)
						report += "Pass: "+getCardText(mSpadesView.mMoveHistory[(scanner)*4+1])+" "+getCardText(mSpadesView.mMoveHistory[(scanner)*4+2])+"\n";	// enums = card values AND suits
					else
						report += "Pass: NULL";
				}
				else
				{
					if (mSpadesView.mMoveHistory[(scanner)*4+1]!=0)
						report += "Pass: "+getCardText(mSpadesView.mMoveHistory[(scanner)*4+1])+"\n";
					else
						report += "Pass: NULL";
				}
			}
			else
			{
				if (mSpadesView.mMoveHistory[scanner*4]==6)	report += "Play: "+getCardText(mSpadesView.mMoveHistory[(scanner)*4+1])+"\n";
				count++;
			}
			if (count%4==0) report += "\n";
		}

		report += "\n\n"+"Cards now --------------------------\n";
		for (int i=0;i<4;i++)
		{
			int cards[] = mSpadesView.eng_getHandCards(i);
			report += sides[i]+": ";
			for (int l=0;l<13;l++)
			{
				if (cards[l]>0) report += getCardText(cards[l])+" ";
			}
			report+="\n";
		}
		report += "----------------------------------------------\n\n";

		report += "Tricks won (S,W,N,E): "+scoreData[6]+","+scoreData[9]+","+scoreData[7]+","+scoreData[10]+"\n\n";

		report += "\n\n";

		// full engine details
		{
			report += "\n\n--------ENGINE PARAMETERS--------\n\n";

			final String form = "\n#define %-19s %s";

			report += String.format(form,"WEST_LEVEL",mSpadesView.m_AIStrength[1]);
			if (mSpadesView.m_AIStrength[1]!=28) 
			{
				report +="  // ************** LOWER PLAY LEVEL DETECTED **************** ";
			}
			report += String.format(form,"WEST_STYLE",mSpadesView.m_AIStyle[1]);
			report += String.format(form,"WEST_AI",mSpadesView.m_AIMode[1]);
			report += String.format(form,"NORTH_LEVEL",mSpadesView.m_AIStrength[2]);
			if (mSpadesView.m_AIStrength[2]!=28) 
			{
				report +="  // ************** LOWER PLAY LEVEL DETECTED **************** ";
			}
			report += String.format(form,"NORTH_STYLE",mSpadesView.m_AIStyle[2]);
			report += String.format(form,"NORTH_AI",mSpadesView.m_AIMode[2]);
			report += String.format(form,"EAST_LEVEL",mSpadesView.m_AIStrength[3]);
			if (mSpadesView.m_AIStrength[3]!=28) 
			{
				report +="  // ************** LOWER PLAY LEVEL DETECTED **************** ";
			}
			report += String.format(form,"EAST_STYLE",mSpadesView.m_AIStyle[3]);
			report += String.format(form,"EAST_AI",mSpadesView.m_AIMode[3]);

			// unique deal
			report += String.format(form,"FORCEDEAL",mSpadesView.eng_getLastDealSeed());

			// first player of the session
			if (table>=0)
			{
				report += String.format(form,"FORCELEAD",seatNames[table]);
			}


			report += String.format(form,"AGGRESSIVE",mAggressive_int_1711+1);
			report += String.format(form,"ENCOURAGENIL",mEncourageNils_int_1711+1);

			report += String.format(form,"CARDPASSING",mSpadesView.m_rulesPassing);
			report += String.format(form,"BLINDNILGAP",mSpadesView.m_rulesBlindNilGap);

			report += String.format(form,"JOKERSET",jokersetNames[mJokers]);
			report += String.format(form,"ALLOW2CARDPASSING",mSpadesView.m_rulesPassing >= 3 ? 1 : 0);

			report += String.format(form,"TESTCLUBLEAD",mSpadesView.m_rulesLeadClubs);

			report += String.format(form,"BAGGINGCRED",mSpadesView.m_rulesOvertrickPts);
			report += String.format(form,"BAGGINGPEN",mSpadesView.m_rulesTenBagPenalty);

			report += String.format(form,"NS_POINTS",score_NS);
			report += String.format(form,"EW_POINTS",score_EW);
			report += String.format(form,"NS_BAGS",score_Bags_NS);
			report += String.format(form,"EW_BAGS",score_Bags_EW);

			if (mSpadesView.m_rulesPlayTo<100)
			{
				report += String.format(form,"HANDSLIMIT",mSpadesView.m_rulesPlayTo);
			}
			else 
			{
				report += String.format(form,"WINSCORE",mSpadesView.m_rulesPlayTo);
			}

			report += String.format(form,"HANDSPLAYED",handsPlayed);

			report += String.format(form,"BLINDNILGAP",mSpadesView.m_rulesBlindNilGap);

			report += String.format(form,"R10for200_Available",mSpadesView.m_rules10for200rule);
			report += String.format(form,"R10for200_Bid",mSpadesView.m_rules10for200bids);
			report += String.format(form,"R10for200_Success",mSpadesView.m_rules10for200success);
			report += String.format(form,"R10for200_Penalty",mSpadesView.m_rules10for200failure);

			report += String.format(form,"BREAKSPADES",mSpadesView.m_rulesBreakSpades);
			report += String.format(form,"NILBIDBONUS",mSpadesView.m_rulesNilScore);



			report += "\n\n-----------------------------\n\n";
		}


		// set engine to present time
		mSpadesView.eng_jumpToGivenMove(recordStart);

		return report;
	}

	@Override
	protected String getRateMeText()
	{
		return getString(R.string.rate_body);
	}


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


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		mActivityContext = this;

		setTheme(R.style.ParchmentTheme_Holo);
		super.onCreate(savedInstanceState);

		final int DEFAULT_PIECES = 0;
		final int DEFAULT_BACKGROUND = 1;

		mVersionName = "Not Set";
		try {
			mVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e2) {
			e2.printStackTrace();
		}

		// get the interpolators if API level 7 or better
		if (HelperAPIs.getAndroidVersion() >= 7) {
			mInterp_in = AnimationUtils.loadInterpolator(this, R.anim.interp_in);
			mInterp_out = AnimationUtils.loadInterpolator(this, R.anim.interp_out);
		}

		mScreenSize = HelperAPIs.getScreenSize(mActivityContext); // returns w, h
		mDensityScale = getResources().getDisplayMetrics().density;
		mConfigScreenSize = HelperAPIs.getConfigScreenSize(mActivityContext);

		float scaledAspect = (float)mScreenSize[1] / (float)mScreenSize[0];
		mGeneralScreenAspect = 1;
		if (scaledAspect <= 1.4f) {
			mGeneralScreenAspect = 0;
		} else if (scaledAspect >= 1.6f) {
			mGeneralScreenAspect = 2;
		} 

		// now work out how big the screen is in inches using the screen resolution and DPI
		float pixelWidth = mScreenSize[0];
		float pixelHeight = mScreenSize[1];
		float dpiWidth = getResources().getDisplayMetrics().xdpi;
		float dpiHeight = getResources().getDisplayMetrics().ydpi;
		float displayWidth = pixelWidth / dpiWidth;
		float displayHeight = pixelHeight / dpiHeight;
		float displayDiagonal = (float) Math.sqrt((displayWidth*displayWidth) + (displayHeight*displayHeight));

		mGeneralScreenSize = 1;
		if (displayDiagonal < 3.4f) {
			mGeneralScreenSize = 0;
		} else if (displayDiagonal > 4.5f) {
			mGeneralScreenSize = 2;
		}

		checkCardGamesInstalled();

		// Initialise the SoundManager
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(this, sfxResourceIDs.length);
		for (int i = 0; i < sfxResourceIDs.length; i++)
		{
			mSoundManager.addSound(i, sfxResourceIDs[i]);
		}

		int i;
		for (i = 0; i < 14; i++) {
			mStatsPerLevel[i] = new StatsForLevel();
		}
		for (i = 0; i < 21; i++) {
			mStatsPerCharacter[i] = new StatsForCharacter();
		}

		// deal with prefs
		SharedPreferences prefs = this.getSharedPreferences("spades-prefs", Context.MODE_PRIVATE);

		mHideStatusBar = prefs.getBoolean("statusBar", mConfigScreenSize < 3);
		mScreenTransitions = prefs.getBoolean("screenTransitions", true);
		mTapToPlay = prefs.getBoolean("tapToPlay", displayDiagonal > 5.3 ? false : true);
		mTapToClearTrick = prefs.getBoolean("tapToClearTrick", true);
		mFastAnimation = prefs.getBoolean("fastAnimation", true);
		mShowThinking = prefs.getBoolean("showThinking", true);

		mSoundManager.mSfxOn = prefs.getBoolean("sfx", true);
		mLastIntroSoundChoice = prefs.getBoolean("lastSoundChoice", true);

		mPieceSelection = prefs.getInt("pieceSelection", DEFAULT_PIECES);

		int tempBackground = prefs.getInt("backgroundSelection", -1);
		if (tempBackground == -1) {
			mBackgroundSelection = prefs.getInt("backgroundSelection2", DEFAULT_BACKGROUND);
		} else {
			mBackgroundSelection = prefs.getInt("backgroundSelection2", -1);
			if (mBackgroundSelection == -1) {
				mBackgroundSelection = tempBackground;
				if (mBackgroundSelection >= 14) {
					mBackgroundSelection++;
				}
			}
		}

		mPlayerSelection_Actual[0] = prefs.getInt("player1", 0);
		mPlayerSelection_Actual[1] = prefs.getInt("player2", 12);		
		mPlayerSelection_Actual[2] = prefs.getInt("player3", 16);
		mPlayerSelection_Actual[3] = prefs.getInt("player4", 17);		

		mPlayerSelection_Pre[0] = prefs.getInt("mPlayerSelection_Pre1", mPlayerSelection_Actual[0]);
		mPlayerSelection_Pre[1] = prefs.getInt("mPlayerSelection_Pre2", mPlayerSelection_Actual[1]);		
		mPlayerSelection_Pre[2] = prefs.getInt("mPlayerSelection_Pre3", mPlayerSelection_Actual[2]);
		mPlayerSelection_Pre[3] = prefs.getInt("mPlayerSelection_Pre4", mPlayerSelection_Actual[3]);		

		for (i = 0; i < mLastGreetingFromCharacter.length; i++) {
			mLastGreetingFromCharacter[i] = prefs.getInt("mLastGreetingFromCharacter" + String.valueOf(i), 0);
		}
		mHumanPlayers = prefs.getInt("humanPlayers", 1);

		mRunCount = prefs.getInt("runCount", -2);
		mRatingMessageCounter = prefs.getInt("ratingCounter", 0);

		mWelcome1Done = prefs.getBoolean("welcome1", false);
		mWelcome2Done = prefs.getBoolean("welcome2", false);
		mWelcome3Done = prefs.getBoolean("welcome3", false);
		mWelcome4Done = prefs.getBoolean("welcome4", false);
		mDeckPopupDone = prefs.getBoolean("mDeckPopupDone", false);
		mHeartsPromoDone = prefs.getBoolean("promo1", false);

		mShowFaces = prefs.getBoolean("showFaces", true);
		mAnimateFaces = prefs.getBoolean("animateFaces", true);
		mShowBubbles = prefs.getBoolean("mShowBubbles", false);
		mShowLegalMoves = prefs.getBoolean("showLegalMoves", mRunCount == -2);

		mVersionDialogDoneUpTo = prefs.getInt("versionDialog", 25);

		mPlayTo = prefs.getInt("playTo", 1);
		mTenBagPenalty = prefs.getInt("tenBagPenalty", 0);
		mOvertrickPts = prefs.getInt("overtrickPts", 0);
		mLeadClub = prefs.getInt("leadClub", 0);
		mBlindNil = prefs.getInt("blindNil", 0);
		mPassing = prefs.getInt("passing", 0);
		mNilPoints = prefs.getInt("nilPoints", 0);
		mBreakSpades = prefs.getInt("mBreakSpades", 0);
		mJokers = prefs.getInt("jokers", 0);

		m10for200available = prefs.getInt("m10for200available", 0);
		m10for200active = prefs.getInt("m10for200active", 0);
		m10for200success = prefs.getInt("m10for200success", 0);
		m10for200penalty = prefs.getInt("m10for200penalty", 0);

		mNilAllowed = prefs.getInt("mNilAllowed", 1);

		mDontShowInGamePlayerInfoPopup = prefs.getBoolean("mDontShowInGamePlayerInfoPopup", false);
		mPlayButtonPresses = prefs.getInt("playButtonPresses", 0);
		mUserID = prefs.getInt("userID", mRandy.nextInt());
		mMatchID = prefs.getInt("matchID", 0);
		mSpeedupAI = prefs.getInt("speedupAI", 2);
		mShowWinning = prefs.getBoolean("showWinning", true);
		mShowSpeedUp = prefs.getBoolean("mShowSpeedUp", true);
		mProMode = prefs.getBoolean("mProMode", false);
		mSpeedPlay = prefs.getBoolean("mSpeedPlay", false);
		mAggressive = prefs.getBoolean("mAggressive", false);
		mEncourageNils = prefs.getBoolean("mEncourageNils", false);
		mAggressive_int = prefs.getInt("mAggressive_int", 2);
		mEncourageNils_int = prefs.getInt("mEncourageNils_int", 1);
		mAggressive_int_1711 = prefs.getInt("mAggressive_int_1711", 2);
		mEncourageNils_int_1711 = prefs.getInt("mEncourageNils_int_1711", 1);
		mAggressiveEncourage_Accepted = prefs.getBoolean("mAggressiveEncourage_Accepted", mRunCount == -2);
		mDefaultsUsed = prefs.getBoolean("mDefaultsUsed", mRunCount != -2 );
		mThinkingAnimsOff = prefs.getBoolean("mThinkingAnimsOff", false);
		mShowVoids = prefs.getBoolean("mShowVoids", false);
		mAllowHandUndo = prefs.getBoolean("mAllowHandUndo", false);
		mAllowUndoDialogDone = prefs.getBoolean("mAllowUndoDialogDone", mRunCount == -2);
		mShowDeal = prefs.getBoolean("mShowDeal", true);
		mAskedAboutBubbles = prefs.getBoolean("mAskedAboutBubbles", false);
		mUserName = prefs.getString("mUserName", "You");

		if (HelperAPIs.getAndroidVersion() < 11) {
			mShowBubbles = false;
			mAskedAboutBubbles = true;
		}

		mPlayerSelectionMIN[0] = prefs.getInt("mPlayerSelectionMIN0", 1);
		mPlayerSelectionMIN[1] = prefs.getInt("mPlayerSelectionMIN1", 1);
		mPlayerSelectionMIN[2] = prefs.getInt("mPlayerSelectionMIN2", 1);
		mPlayerSelectionMIN[3] = prefs.getInt("mPlayerSelectionMIN3", 1);

		mPlayerSelectionMAX[0] = prefs.getInt("mPlayerSelectionMAX0", 5);
		mPlayerSelectionMAX[1] = prefs.getInt("mPlayerSelectionMAX1", 5);
		mPlayerSelectionMAX[2] = prefs.getInt("mPlayerSelectionMAX2", 5);
		mPlayerSelectionMAX[3] = prefs.getInt("mPlayerSelectionMAX3", 5);

		mSpeedupAI_Initial = prefs.getInt("mSpeedupAI_Initial", 2);
		mAverageTime_28 = prefs.getInt("mAverageTime_28", 400);
		mAverageTime_26 = prefs.getInt("mAverageTime_26", 400);
		mUserRandomBucket = prefs.getInt("mUserRandomBucket", new Random().nextInt(100));

		mChangedBoardorPieces = prefs.getBoolean("changedBoardorPieces" + String.valueOf(3), false);
		mChangedBackground = prefs.getBoolean("changedBackground" + String.valueOf(3), false);
		mGamesCompleted_Analytics = prefs.getInt("mGamesCompleted_Analytics" + String.valueOf(3), 0);

		mTricksWon = prefs.getInt("mTricksWon", 0);
		mBidsMet = prefs.getInt("mBidsMet", 0);
		m100ptWin = prefs.getBoolean("m100ptWin", false); 
		m200ptWin = prefs.getBoolean("m200ptWin", false); 
		m300ptWin = prefs.getBoolean("m300ptWin", false); 
		m400ptWin = prefs.getBoolean("m400ptWin", false); 
		mNilMade = prefs.getBoolean("mNilMade", false);
		mBlindNilMade = prefs.getBoolean("mBlindNilMade", false); 

		mIsTournamentMode = prefs.getBoolean("mIsTournamentMode", false); 
		mTournamentMatchID = prefs.getInt("mTournamentMatchID", -1);
		mTournamentIntroShown = prefs.getBoolean("mTournamentIntroShown", false); 
		mModeSelection = prefs.getInt("mModeSelection", 0);
		mVisitedMatchSettings = prefs.getBoolean("mVisitedMatchSettings", false);

		
		loadSettings_Base(prefs);
		
		try {
			mCustomBackgroundPath = null;
			String url = prefs.getString("customBackground", null);
			if (url != null) {

				mCustomBackgroundPath = Uri.parse(url);
			}
		} catch(IllegalArgumentException error) {error.printStackTrace();}

		// update runCount
		mRunCount++;

		mChessFont = Typeface.createFromAsset(getAssets(), "Chantelli_Antiqua.ttf");

		if (mHideStatusBar) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		try {
			loadBackgroundCustomImage(mCustomBackgroundPath, false);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		changeCurrentStage_Final(0);

		boolean showWelcome = mRunCount == -1;
		AfterOnCreate(showWelcome, false);
	}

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
                            mSpadesView.m_aggressive = mAggressive_int_1711 + 1;
                            mSpadesView.m_encourageNils = mEncourageNils_int_1711 + 1;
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
                    safedk_Context_startActivity(this, Intent.createChooser(sendIntent, "Send email..."));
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

	@Override
	protected void onPrepareDialog(final int dialogId, final Dialog dialog) {
		onPrepareDialog_Base(dialogId, dialog);
		
		switch (dialogId) {
		case 4:		// choose a player
		{
			mCurrentDialog = dialog;
			
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			    public void onDismiss(DialogInterface dialog) {
			        
			    	updatePlayerSelectionFaces(1);
			    	updatePlayerSelectionFaces(2);
			    	updatePlayerSelectionFaces(3);
			   }
			});
			
			LinearLayout ll1 = (LinearLayout)dialog.findViewById(R.id.ScrollViewLayout);
			ll1.removeAllViews();

			int linePixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,getResources().getDisplayMetrics());
			int pfpDimens = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,getResources().getDisplayMetrics());

			if(dialog.findViewById(R.id.large_layout_tag)!=null) {
				linePixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,180 ,getResources().getDisplayMetrics());
				pfpDimens = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,getResources().getDisplayMetrics());
			}
			else if(dialog.findViewById(R.id.xlarge_layout_tag)!=null) {
				linePixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,240 ,getResources().getDisplayMetrics());
				pfpDimens= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,160 ,getResources().getDisplayMetrics());
			}
			
			int pointerPos = 0;
			int posCounter = 0;
			for (int i = 0;i < 21; i++) {
				boolean isDisabled = false;
				
				for (int j = 1; j < 4; j++) {
					boolean selectedBy = (mPlayerSelection_Pre[j] == i);
					
					if (selectedBy && (mPlayerChoice == j)) {
						pointerPos = posCounter;
					}
					
					// another player already has this character
					if (selectedBy && (mPlayerChoice != j) && (mModeSelection == 0)) {
						isDisabled = true;
						break;
					}
				}
				
				LinearLayout topicHolder = new LinearLayout(this);
		        LinearLayout.LayoutParams hllp11 = new LinearLayout.LayoutParams(
		        		LinearLayout.LayoutParams.MATCH_PARENT,
		        		linePixels
		        		);
		        hllp11.gravity = Gravity.CENTER;
		        topicHolder.setLayoutParams(hllp11);
		        topicHolder.setOrientation(LinearLayout.HORIZONTAL);
		        topicHolder.setId(9000 + i);
		        topicHolder.setBackgroundResource(R.drawable.player_info_line);
		        topicHolder.setClickable(true);
		        topicHolder.setOnClickListener(mClickListener);
		        
					LinearLayout LAY_Face = new LinearLayout(this);
					LinearLayout.LayoutParams hip23 = new LinearLayout.LayoutParams(pfpDimens,linePixels);
					LAY_Face.setLayoutParams(hip23);
					LAY_Face.setOrientation(LinearLayout.VERTICAL);
			        
         			ImageView iv3 = new ImageView(this);
        			LinearLayout.LayoutParams hip26 = new LinearLayout.LayoutParams(pfpDimens, pfpDimens);
        			hip26.gravity = Gravity.CENTER; 
        			iv3.setLayoutParams(hip26);   

        			iv3.setScaleType(ImageView.ScaleType.FIT_XY);
        			iv3.setAdjustViewBounds(true);
        			
        			if (!mShowFaces) {
        				iv3.setImageResource(R.drawable.face_00);
        			} else {
        				iv3.setImageResource(characterFaces_dialog[i]);
        			}
        			
        			if (isDisabled) {
        				iv3.setAlpha((int)(0.4f * 255.0f));
        			}
        			
        			LAY_Face.addView(iv3);
        			
      
			        TextView TV_DetTXT = new TextView(this);
			        LinearLayout.LayoutParams ll23 = new LinearLayout.LayoutParams(
			        	     LinearLayout.LayoutParams.MATCH_PARENT,
			        	     LinearLayout.LayoutParams.WRAP_CONTENT);
					TV_DetTXT.setGravity(Gravity.CENTER);
					TV_DetTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pfpDimens * 25) / 100);
					if (isDisabled) {
						TV_DetTXT.setTextColor(Color.GRAY);
					} else {
						TV_DetTXT.setTextColor(Color.WHITE);
					}
					TV_DetTXT.setLayoutParams(ll23);
					TV_DetTXT.setText(getString(characterNames[i]));
					TV_DetTXT.setTypeface(mChessFont, Typeface.BOLD);
					LAY_Face.addView(TV_DetTXT);

					topicHolder.addView(LAY_Face);
					
					LinearLayout LAY_Info = new LinearLayout(this);
					LinearLayout.LayoutParams hip25 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
        			LAY_Info.setLayoutParams(hip25);   

        			LAY_Info.setOrientation(LinearLayout.VERTICAL);
   
        			TextView TV_Description = new TextView(this);
			        LinearLayout.LayoutParams ll24 = new LinearLayout.LayoutParams(
			        	     LinearLayout.LayoutParams.MATCH_PARENT,
			        	     (linePixels * 50) / 100);

				            
			        TV_Description.setGravity(Gravity.CENTER);
				    TV_Description.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pfpDimens * 15) / 100);
       			    TV_Description.setTextColor(Color.DKGRAY);
			        TV_Description.setShadowLayer(1.5f, 1, 1, Color.WHITE);
				    TV_Description.setLayoutParams(ll24);
	         		TV_Description.setText(getString(characterDescriptions[i]));
	         		TV_Description.setTypeface(mChessFont, Typeface.BOLD);			                    
			        LAY_Info.addView(TV_Description);
        			
         			ImageView Hards = new ImageView(this);
        			LinearLayout.LayoutParams ll26 = new LinearLayout.LayoutParams(
        					LinearLayout.LayoutParams.MATCH_PARENT,
        					(linePixels * 20) / 100);
        			Hards.setLayoutParams(ll26);   

        			Hards.setScaleType(ImageView.ScaleType.FIT_XY);
        			Hards.setAdjustViewBounds(true);
        			
        			Hards.setImageResource(characterDisplayedDifficulties[i]);
        			LAY_Info.addView(Hards);	
        			
			        TextView TV_Stars = new TextView(this);
			        LinearLayout.LayoutParams ll27 = new LinearLayout.LayoutParams(
			        	     LinearLayout.LayoutParams.MATCH_PARENT,
			        	     (linePixels * 30) / 100);

					String statsTxt = "Wins: " + String.valueOf(mStatsPerCharacter[i].mWins) + " Losses: " + String.valueOf(mStatsPerCharacter[i].mLosses);

				            
			        TV_Stars.setGravity(Gravity.CENTER);
			        TV_Stars.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pfpDimens * 16) / 100);
					if (isDisabled) {
						TV_Stars.setTextColor(Color.GRAY);
					} else {
						TV_Stars.setTextColor(Color.WHITE);
					}
					TV_Stars.setLayoutParams(ll27);
					TV_Stars.setText(statsTxt);
					TV_Stars.setTypeface(mChessFont, Typeface.BOLD);
					LAY_Info.addView(TV_Stars);
			        
			        topicHolder.addView(LAY_Info);
					
			        ll1.addView(topicHolder);
				
			        posCounter++;
				}

			// no character chosen yet: scroll to the random choice
			if (mPlayerSelection_Pre[mPlayerChoice] == -1) {
				pointerPos = posCounter;
			}
			
			// the last one is the random choice
			LinearLayout RNDtopicHolder = new LinearLayout(this);
			LinearLayout.LayoutParams RNDhllp11 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(linePixels / 8) * 11
					);
			RNDhllp11.gravity = Gravity.CENTER;
			RNDtopicHolder.setLayoutParams(RNDhllp11);
			RNDtopicHolder.setOrientation(LinearLayout.HORIZONTAL);
			RNDtopicHolder.setId(9021);
			RNDtopicHolder.setBackgroundResource(R.drawable.player_info_line);
			RNDtopicHolder.setClickable(true);
			RNDtopicHolder.setOnClickListener(mClickListener);
		  
	 					LinearLayout RND_LAY_Face = new LinearLayout(this);
	 					LinearLayout.LayoutParams RND_hip23 = new LinearLayout.LayoutParams(pfpDimens,(linePixels / 8) * 11);
	 					RND_LAY_Face.setLayoutParams(RND_hip23);
	 					RND_LAY_Face.setOrientation(LinearLayout.VERTICAL);
				        
		         			ImageView RND_iv3 = new ImageView(this);
		        			LinearLayout.LayoutParams RND_hip26 = new LinearLayout.LayoutParams(pfpDimens, pfpDimens);
		        			RND_hip26.gravity = Gravity.CENTER; 
		        			RND_iv3.setLayoutParams(RND_hip26);   

		        			RND_iv3.setScaleType(ImageView.ScaleType.FIT_XY);
		        			RND_iv3.setAdjustViewBounds(true);
		        			
		        			RND_iv3.setImageResource(R.drawable.face_random);
		        			RND_LAY_Face.addView(RND_iv3);
		        			
		      
		        			TextView RND_TV_DetTXT = new TextView(this);
						        LinearLayout.LayoutParams RND_ll23 = new LinearLayout.LayoutParams(
						        	     LinearLayout.LayoutParams.MATCH_PARENT,
						        	     LinearLayout.LayoutParams.WRAP_CONTENT);
		        			RND_TV_DetTXT.setGravity(Gravity.CENTER);
		        			RND_TV_DetTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pfpDimens * 25) / 100);
		        			RND_TV_DetTXT.setTextColor(Color.WHITE);
		        			RND_TV_DetTXT.setLayoutParams(RND_ll23);
		        			
		        			RND_TV_DetTXT.setText(getString(R.string.random));
		        			
		        			RND_TV_DetTXT.setTypeface(mChessFont, Typeface.BOLD);
		        			RND_LAY_Face.addView(RND_TV_DetTXT);

		        			RNDtopicHolder.addView(RND_LAY_Face);

		        			LinearLayout RND_LAY_Info = new LinearLayout(this);
		        			RND_LAY_Info.setLayoutParams(new LinearLayout.LayoutParams(
		        					LinearLayout.LayoutParams.MATCH_PARENT,
		        					LinearLayout.LayoutParams.MATCH_PARENT));
		        			RND_LAY_Info.setOrientation(LinearLayout.VERTICAL);
		        		
		        			// min / max difficulty star pickers for the random player
		        			final View TopicItem_randomisation = getLayoutInflater().inflate(R.layout.component_random_player, null);
		        			
							((TextView)TopicItem_randomisation.findViewById(R.id.Text1)).setTypeface(mChessFont, Typeface.BOLD);
							((TextView)TopicItem_randomisation.findViewById(R.id.Text2)).setTypeface(mChessFont, Typeface.BOLD);
							((TextView)TopicItem_randomisation.findViewById(R.id.Text3)).setTypeface(mChessFont, Typeface.BOLD);

							((TextView)TopicItem_randomisation.findViewById(R.id.Text1)).setTextColor(Color.DKGRAY);
							((TextView)TopicItem_randomisation.findViewById(R.id.Text1)).setShadowLayer(1.5f, 1, 1, Color.WHITE);
							((TextView)TopicItem_randomisation.findViewById(R.id.Text2)).setTextColor(Color.DKGRAY);
							((TextView)TopicItem_randomisation.findViewById(R.id.Text2)).setShadowLayer(1.5f, 1, 1, Color.WHITE);
							((TextView)TopicItem_randomisation.findViewById(R.id.Text3)).setTextColor(Color.DKGRAY);
							((TextView)TopicItem_randomisation.findViewById(R.id.Text3)).setShadowLayer(1.5f, 1, 1, Color.WHITE);

							updateDialogStars(TopicItem_randomisation);
							
		        			RND_LAY_Info.addView(TopicItem_randomisation);

		        			
		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Min1)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {

		        			    	mSoundManager.playSound(0,0);
       			    			
		        			    	mPlayerSelectionMIN[mPlayerChoice] = 1;
	        			
		        			    	if (mPlayerSelectionMAX[mPlayerChoice] < mPlayerSelectionMIN[mPlayerChoice]) {
		        			    		mPlayerSelectionMAX[mPlayerChoice] = mPlayerSelectionMIN[mPlayerChoice];
		        			    	}
		        			    	
		        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Min2)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {
		        			    	
		        			    	mSoundManager.playSound(0,0);
       			    			
		        			    	mPlayerSelectionMIN[mPlayerChoice] = 2;
	        			
		        			    	if (mPlayerSelectionMAX[mPlayerChoice] < mPlayerSelectionMIN[mPlayerChoice]) {
		        			    		mPlayerSelectionMAX[mPlayerChoice] = mPlayerSelectionMIN[mPlayerChoice];
		        			    	}
		        			    	         			    	
		        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Min3)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {

			        			    mSoundManager.playSound(0,0);
	       			    			
			        			    	mPlayerSelectionMIN[mPlayerChoice] = 3;
		        			
			        			    	if (mPlayerSelectionMAX[mPlayerChoice] < mPlayerSelectionMIN[mPlayerChoice]) {
			        			    		mPlayerSelectionMAX[mPlayerChoice] = mPlayerSelectionMIN[mPlayerChoice];
			        			    	}

			        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Min4)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {

		        			    	mSoundManager.playSound(0,0);
       			    			
		        			    	mPlayerSelectionMIN[mPlayerChoice] = 4;
	        			
		        			    	if (mPlayerSelectionMAX[mPlayerChoice] < mPlayerSelectionMIN[mPlayerChoice]) {
		        			    		mPlayerSelectionMAX[mPlayerChoice] = mPlayerSelectionMIN[mPlayerChoice];
		        			    	}

		        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Min5)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {

		        			    	mSoundManager.playSound(0,0);
       			    			
		        			    	mPlayerSelectionMIN[mPlayerChoice] = 5;
	        			
		        			    	if (mPlayerSelectionMAX[mPlayerChoice] < mPlayerSelectionMIN[mPlayerChoice]) {
		        			    		mPlayerSelectionMAX[mPlayerChoice] = mPlayerSelectionMIN[mPlayerChoice];
		        			    	}

		        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });


		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Max1)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {

		        			    	mSoundManager.playSound(0,0);
       			    			
		        			    	mPlayerSelectionMAX[mPlayerChoice] = 1;
	        			
		        			    	if (mPlayerSelectionMIN[mPlayerChoice] > mPlayerSelectionMAX[mPlayerChoice]) {
		        			    		mPlayerSelectionMIN[mPlayerChoice] = mPlayerSelectionMAX[mPlayerChoice];
		        			    	}
		        			    	
		        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Max2)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {
		        			    	
		        			    	mSoundManager.playSound(0,0);
       			    			
		        			    	mPlayerSelectionMAX[mPlayerChoice] = 2;
	        			
		        			    	if (mPlayerSelectionMIN[mPlayerChoice] > mPlayerSelectionMAX[mPlayerChoice]) {
		        			    		mPlayerSelectionMIN[mPlayerChoice] = mPlayerSelectionMAX[mPlayerChoice];
		        			    	}
		        			    	         			    	
		        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Max3)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {

			        			    mSoundManager.playSound(0,0);
	       			    			
			        			    	mPlayerSelectionMAX[mPlayerChoice] = 3;
		        			
			        			    	if (mPlayerSelectionMIN[mPlayerChoice] > mPlayerSelectionMAX[mPlayerChoice]) {
			        			    		mPlayerSelectionMIN[mPlayerChoice] = mPlayerSelectionMAX[mPlayerChoice];
			        			    	}

			        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Max4)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {

		        			    	mSoundManager.playSound(0,0);
       			    			
		        			    	mPlayerSelectionMAX[mPlayerChoice] = 4;
	        			
		        			    	if (mPlayerSelectionMIN[mPlayerChoice] > mPlayerSelectionMAX[mPlayerChoice]) {
		        			    		mPlayerSelectionMIN[mPlayerChoice] = mPlayerSelectionMAX[mPlayerChoice];
		        			    	}

		        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Max5)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {

		        			    	mSoundManager.playSound(0,0);
       			    			
		        			    	mPlayerSelectionMAX[mPlayerChoice] = 5;
	        			
		        			    	if (mPlayerSelectionMIN[mPlayerChoice] > mPlayerSelectionMAX[mPlayerChoice]) {
		        			    		mPlayerSelectionMIN[mPlayerChoice] = mPlayerSelectionMAX[mPlayerChoice];
		        			    	}

		        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			RNDtopicHolder.addView(RND_LAY_Info);
		        			
		        			ll1.addView(RNDtopicHolder);

					mDialogScrollTo = (pointerPos * linePixels) - (linePixels / 2);
	      		    Message msg = mActivityHandler.obtainMessage(997);
	      			mActivityHandler.sendMessageDelayed(msg, 10);  
			
		}
			break;
			
			
		case 34:	// user name input
			{
					InputFilter filter = new InputFilter() {
				        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				            return null;
				        }
					};
					InputFilter filter2 = new InputFilter.LengthFilter(10);
					((EditText)dialog.findViewById(R.id.editText1)).setFilters(new InputFilter[]{filter,filter2});
					((EditText)dialog.findViewById(R.id.editText1)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
					((EditText)dialog.findViewById(R.id.editText1)).setText(mUserName);
					((EditText)dialog.findViewById(R.id.editText1)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
					    @Override
					    public void onFocusChange(View view, boolean hasFocus) {
					        if (hasFocus) {
					            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					        }
					    }
					});
					((EditText)dialog.findViewById(R.id.editText1)).requestFocus();
					((EditText)dialog.findViewById(R.id.editText1)).selectAll();
        			
			}
			break;
		
		case 41:	// tournament matchup
			{
			
				updateMatchupDialog(dialog,true);
				
				((Button)dialog.findViewById(R.id.PlayButton)).setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {

				    	mSoundManager.playSound(0,0);

					    	if (mAppState == 7) {

					    		removeDialog(dialogId);

					    	} else {

						    	if (mMatchupButtonMode == -1) {
						    		
						    		removeDialog(dialogId);
						    		
						    	} else if (mMatchupButtonMode == 0) {
						    		
						    		removeDialog(dialogId);

						    		changeCurrentStage_Request(7,false);
						
						    	} else if (mMatchupButtonMode == 1) {
					    			
						    		progressTournament();					    		
					    			updateMatchupDialog(dialog,false);
						    		
						    	} else {
						    		
						    		updateMatchupDialog(dialog,true);
						    		
						    	}

					    	}

				    	saveEverything(true);
				    	
			        }
				});
				
			}
		
			break;
			
			
		case 42:	// player stats
			{
				
				TextView tv = (TextView) dialog.findViewById(R.id.Description);
				tv.setText(characterDescriptions[mPlayerSelection_Actual[mPlayerChoice]]);
				
				ImageView iv = (ImageView) dialog.findViewById(R.id.Face);
				iv.setImageResource(characterFaces_dialog[mPlayerSelection_Actual[mPlayerChoice]]);
				
				((TextView) dialog.findViewById(R.id.Wins)).setTextColor(Color.WHITE);
				((TextView) dialog.findViewById(R.id.Wins)).setText("Wins: " + String.valueOf(mStatsPerCharacter[mPlayerSelection_Actual[mPlayerChoice]].mWins) + " Losses: " + String.valueOf(mStatsPerCharacter[mPlayerSelection_Actual[mPlayerChoice]].mLosses));

				iv = (ImageView) dialog.findViewById(R.id.Stars);
				iv.setImageResource(characterDisplayedDifficulties[mPlayerSelection_Actual[mPlayerChoice]]);

				((Button)dialog.findViewById(R.id.PlayButton)).setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {
				    		
				    		if (((CheckBox)dialog.findViewById(R.id.CheckBox1)).isChecked() == true) {
				    			showDialog(44);
				    		}
	    			
				    		mSoundManager.playSound(0,0);

				    		removeDialog(dialogId);
					
			        }
				});
				
			}
		
			break;
		}
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// Inflate the menu items
		MenuInflater inflater = getMenuInflater();
		menu.clear(); 
		if (mAppState == 3 || mAppState == 11)
		{
			inflater.inflate(R.menu.menu_full, menu);
			if (isGoogleSwitchedOn()) {
				if (!isSignedIn()) {
					final MenuItem item12 = menu.findItem(R.id.menuitem12);
					if (item12 != null) {
						item12.setVisible(false);
					}
				}
			}
			if (!mGooglePlayStoreInstalled) {
				final MenuItem item11 = menu.findItem(R.id.menuitem11);
				if (item11 != null) {
					item11.setVisible(false);
				}
				final MenuItem item12 = menu.findItem(R.id.menuitem12);
				if (item12 != null) {
					item12.setVisible(false);
				}
			}
			final MenuItem item1 = menu.findItem(R.id.menuitem1);
			if (item1 != null) {
				item1.setVisible(false);
			}
			final MenuItem item7 = menu.findItem(R.id.menuitem7); // hint button
			if (item7 != null) {
				item7.setVisible(false);
			}
			final MenuItem item10 = menu.findItem(R.id.menuitem10);
			if (item10 != null) {
				item10.setVisible(false);
			}
			final MenuItem item13 = menu.findItem(R.id.menuitem13);
			if (item13 != null) {
				item13.setVisible(false);
			}
			final MenuItem item14 = menu.findItem(R.id.menuitem14);
			if (item14 != null) {
				item14.setVisible(false);
			}
			if (!mGooglePlayStoreInstalled) {
				final MenuItem item2 = menu.findItem(R.id.menuitem2);
				if (item2 != null) {
					item2.setVisible(false);
				}
			}
		}
		else if (mAppState == 9)
		{
			inflater.inflate(R.menu.menu_stats, menu);
		}
		else if (mAppState == 7) {
			if ((mSpadesView.IsGameInterruptibleNow()) && (mSpadesView.isHumanMove()) && (!mSpadesView.isGameOver()))
			{
				inflater.inflate(R.menu.menu_full, menu);
				if (isGoogleSwitchedOn()) {
					if (!isSignedIn()) {
						final MenuItem item12 = menu.findItem(R.id.menuitem12);
						if (item12 != null) {
							item12.setVisible(false);
						}
					}
				}
				if (!mGooglePlayStoreInstalled) {
					final MenuItem item11 = menu.findItem(R.id.menuitem11);
					if (item11 != null) {
						item11.setVisible(false);
					}
					final MenuItem item12 = menu.findItem(R.id.menuitem12);
					if (item12 != null) {
						item12.setVisible(false);
					}
				}
				// now work out what to change based on the current state of the game
				if (!mSpadesView.isMoveValidForHint() || mSpadesView.isGameOver() || mSpadesView.isHintThinkingInProgress() || (mSpadesView.isBlindNilOptionShown())) {
					final MenuItem item7 = menu.findItem(R.id.menuitem7); // hint button
					if (item7 != null) {
						item7.setVisible(false);
					}
				}
				final MenuItem item14 = menu.findItem(R.id.menuitem14);
				if (item14 != null) {
					item14.setVisible(false);
				}
				final MenuItem item10 = menu.findItem(R.id.menuitem10);
				if (item10 != null) {
					item10.setVisible(false);
				}
				if (!mGooglePlayStoreInstalled) {
					final MenuItem item2 = menu.findItem(R.id.menuitem2);
					if (item2 != null) {
						item2.setVisible(false);
					}
				}
			}
		}
		return true;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		startSnowAnimation();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		if (findViewById(R.id.animation) != null) {
			SnowLayout mMySnow = (SnowLayout) findViewById(R.id.animation);
			mMySnow.clearSnowAnimation();
		}
	}

	@Override
	protected void onResume()
	{
		// clear dialogs left over while in the menu
		if (mAppState == 0) {
			removeDialog(0);
			removeDialog(1);
			removeDialog(2);
			removeDialog(3);
			removeDialog(4);
			removeDialog(6);
			removeDialog(5);
			removeDialog(12);
			removeDialog(13);
			removeDialog(14);
			removeDialog(15);
			removeDialog(16);
			removeDialog(17);
			removeDialog(21);
			removeDialog(22);
			removeDialog(23);
			removeDialog(24);
			removeDialog(25);
			removeDialog(26);
		}

		if ((mSpadesView != null) && (mIsPaused)) {
			if ((mAppState == 7)) {
				if (!mSpadesView.isAIMove() && (!mSpadesView.isGameOver())) {
					mIsPaused = false;
					processNextGameStage();
				}
			}
		}
		mIsPaused = false;
		super.onResume();
	}

	@Override
	public void processGoogleLogging()
	{
		checkAchievements(false);
	}

	public void processGoogleLogging_Customise() {
		if (isSignedIn()) {
			mAchievementsClient.f(getString(R.string.achievement_creative));
		}
	}

	public void processGoogleLogging_Recommend() {
		if (isSignedIn()) {
			mAchievementsClient.f(getString(R.string.achievement_spread_the_word));
		}
	}

	protected void processNextGameStage() {

		// nothing to do until the game view is ready
		if (mSpadesView == null) {
			return;
		}

		if (mSpadesView.isBoardInactive()) {
			return;
		}

		if (mAppState == 7) {
			ActionBarAPIWrapper.invalidateOptionsMenu(mActivityContext);
			if ((mActionBarAlwaysShown) && (!mFullScreenAdShowing)) {
				ShowActionBar(false);  // hides the action bar.
			}
		} 

		if (!mSpadesView.isGameOver()){
			if (mIsStopped && mSpadesView.isDemo()) { // demo stays paused while stopped
				return;
			}
			if (mSpadesView.isAIMove()) {
				if ((mSpadesView.isDemo() && (mSpadesView.eng_getGameStage() == 2)))
				{
					mSpadesView.playBidMove(3);
				}
				else // next AI player makes move.
				{
					mSpadesView.findAIMove(false);
				}
			}
			else {
				if (!mAskedAboutBubbles && !mShowBubbles && (mSpadesView.eng_getCurrentMoveInHistory() > 30)) {
					showDialog(33);
				}
				// quick guide welcome dialogs
				else if (!mWelcome2Done) {
					if ((mSpadesView.eng_getGameStage() == 5) && (mSpadesView.isHumanMove())) {
						showDialog(9);
						mWelcome2Done = true;
					}
				}
				else if (!mWelcome3Done) {
					if (mSpadesView.eng_getGameStage() == 6 && mSpadesView.isHumanMove()) {
						showDialog(10);
						mWelcome3Done = true;
					}
				}
				// offer undo
				else if (!mAllowUndoDialogDone && (!mAllowHandUndo)) {
					if ((mSpadesView.eng_blindnilLegal(0) == 1) && (mSpadesView.m_blindBidOptionPassed == 0) && (mSpadesView.isHumanMove())) {
						if (mSpadesView.eng_getGameStage() == 2) {
							showDialog(31);
							mAllowUndoDialogDone = true;
						}
					}
				}
			}
		}
		else {
			showDialog(0);
		}
	}

	protected void processStatsAtEndOfGame(boolean lost, boolean drawn, boolean showAdDelayed) {

		int statArrayOffset;

		if (mSpadesView == null) {
			return;
		}
		
		statArrayOffset = getDifficultyOfGame_Actual()-1;

		if (!mSpadesView.isSinglePlayerGame()) {
			return;
		}

		if (drawn) {
			mStatsPerLevel[statArrayOffset].mDraws += 1;
			checkAchievements(true);
			attemptShowInterstitial(!showAdDelayed, false, false, 1);
			return;
		}
		else if (lost) {
			mStatsPerLevel[statArrayOffset].mLosses += 1;
			mStatsPerCharacter[mPlayerSelection_Actual[2]].mLosses += 1;
			mStatsPerCharacter[mPlayerSelection_Actual[1]].mWins += 1;
			mStatsPerCharacter[mPlayerSelection_Actual[3]].mWins += 1;
			mStatsPerCharacter[mPlayerSelection_Actual[2]].mLossesWithPlayer += 1;
			mStatsPerCharacter[mPlayerSelection_Actual[1]].mWinsAgainstPlayer += 1;
			mStatsPerCharacter[mPlayerSelection_Actual[3]].mWinsAgainstPlayer += 1;
			setTournamentMatchResult(true);
			checkAchievements(true);
			attemptShowInterstitial(!showAdDelayed, false, false, 2);
			return;
		}
		else {
			boolean showRatingDialog;
			showRatingDialog = false;
			setTournamentMatchResult(false);
			if (mSpadesView.userWonVsAI()) {
				mStatsPerLevel[statArrayOffset].mWins += 1;
				// Rating System.
				showRatingDialog = testShowRatingDialog();
			}
			else if (mSpadesView.userLostVsAI()) {
				mStatsPerLevel[statArrayOffset].mLosses += 1;
			}
			else if (mSpadesView.userDrawVsAI()) {
				mStatsPerLevel[statArrayOffset].mDraws += 1;
			}
			if (mSpadesView.userWonVsAI()) {
				mStatsPerCharacter[mPlayerSelection_Actual[2]].mWins += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[1]].mLosses += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[3]].mLosses += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[2]].mWinsWithPlayer += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[1]].mLossesAgainstPlayer += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[3]].mLossesAgainstPlayer += 1;
			}
			else if (mSpadesView.userLostVsAI()) {
				mStatsPerCharacter[mPlayerSelection_Actual[2]].mLosses += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[1]].mWins += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[3]].mWins += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[2]].mLossesWithPlayer += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[1]].mWinsAgainstPlayer += 1;
				mStatsPerCharacter[mPlayerSelection_Actual[3]].mWinsAgainstPlayer += 1;
			}
			checkAchievements(true);
			if (HelperAPIs.getAndroidVersion() >= 8) {
				if (!showRatingDialog) {
					if (mSpadesView.userWonVsAI()) {
						AIFNET_popup_type = 1; // won
					}
					else {
						AIFNET_popup_type = 2; // lost or drawn
					}
					if ((showAdDelayed)) {
						mShowDelayedInterstitial = true;
					}
					else {
						attemptShowInterstitial(true, AIFNET_popup_type == 0, false, AIFNET_popup_type);
					}
				}
			}
		}

		// Analytics.
		mGamesCompleted_Analytics++;
		if (mGamesCompleted_Analytics >= 2) {
			// stop offering the speed up button
			mShowSpeedUp = false;
			if ((showAdDelayed)) {
				final Button speedButton = (Button) findViewById(R.id.ButtonSpeedUpPlay);
				if (speedButton != null) {
					speedButton.setAnimation(null);
					speedButton.setVisibility(View.INVISIBLE);
					if (mSpadesView != null) {
						mSpadesView.m_speedUpButton = null;
					}
				}
			}
		}
		// google analytics.
		String mAggroType = "A" + String.valueOf(mAggressive_int_1711 + 1);
		String mEncourageType = "E" + String.valueOf(mEncourageNils_int_1711 + 1);

		if (mSpadesView.userWonVsAI()) {
			trackerSend("GameOver", "Win 1p", String.valueOf(statArrayOffset), statArrayOffset);
			trackerSend("GameOver", "Win 1p", String.valueOf(statArrayOffset)+"_"+mAggroType+ mEncourageType, statArrayOffset);
		}
		else if (mSpadesView.userLostVsAI()) {
			trackerSend("GameOver", "Loss 1p", String.valueOf(statArrayOffset), statArrayOffset);
			trackerSend("GameOver", "Loss 1p", String.valueOf(statArrayOffset)+"_"+mAggroType+ mEncourageType, statArrayOffset);
		}
		else if (mSpadesView.userDrawVsAI()) {
			trackerSend("GameOver", "Draw 1p", String.valueOf(statArrayOffset), statArrayOffset);
			trackerSend("GameOver", "Draw 1p", String.valueOf(statArrayOffset)+"_"+mAggroType+ mEncourageType, statArrayOffset);
		}
		trackerSend("GameOver", "Speedup AI", String.valueOf(mSpadesView.mLevelReduction), 0);
		trackerSend("GameOver", "Show Faces", String.valueOf(mShowFaces), (mShowFaces ? 1 : 0));
		trackerSend("GameOver", "Animate Faces", String.valueOf(mAnimateFaces), (mAnimateFaces ? 1 : 0));
		trackerSend("GameOver", "Show bubbles", String.valueOf(mShowBubbles), (mShowBubbles ? 1 : 0));
		trackerSend("GameOver", "SFX On", String.valueOf(mSoundManager.mSfxOn), (mSoundManager.mSfxOn ? 1 : 0));
		trackerSend("GameOver", "Tap to play card", String.valueOf(mTapToPlay), (mTapToPlay ? 1 : 0));
		trackerSend("GameOver", "Tap to clear trick", String.valueOf(mTapToClearTrick), (mTapToClearTrick ? 1 : 0));
		trackerSend("GameOver", "Pieces", String.valueOf(mPieceSelection), mPieceSelection);
		trackerSend("GameOver", "Fast Animation", String.valueOf(mFastAnimation), (mFastAnimation ? 1 : 0));
		trackerSend("GameOver", "Screen Transitions", String.valueOf(mScreenTransitions), (mScreenTransitions ? 1 : 0));
		trackerSend("GameOver", "Background Selection", String.valueOf(mBackgroundSelection), mBackgroundSelection);
		trackerSend("GameOver", "Pro Mode", String.valueOf(mProMode), (mProMode ? 1 : 0));
		trackerSend("GameOver", "Speed Play", String.valueOf(mSpeedPlay), (mSpeedPlay ? 1 : 0));
		trackerSend("GameOver", "Aggressive Bids", String.valueOf(mAggressive_int_1711 + 1), mAggressive_int_1711 + 1);
		trackerSend("GameOver", "Encourage Nils", String.valueOf(mEncourageNils_int_1711 + 1), mEncourageNils_int_1711 + 1);
		trackerSend("GameOver", "Show Thinking", String.valueOf(mShowThinking), (mShowThinking ? 1 : 0));
		trackerSend("GameOver", "Winning card", String.valueOf(mShowWinning), (mShowWinning ? 1 : 0));
		trackerSend("GameOver", "Legal Cards", String.valueOf(mShowLegalMoves), (mShowLegalMoves ? 1 : 0));
		trackerSend("GameOver", "Player Suits", String.valueOf(mShowVoids), (mShowVoids ? 1 : 0));
		trackerSend("GameOver", "Show Deal", String.valueOf(mShowDeal), (mShowDeal ? 1 : 0));
		trackerSend("GameOver", "Undo Hands", String.valueOf(mAllowHandUndo), (mAllowHandUndo ? 1 : 0));
		trackerSend("GameOver", "Snow Mode", String.valueOf(mFestiveMode), (mFestiveMode ? 1 : 0));
		trackerSend("GameOver", "Trump set", String.valueOf(matchOpt8_vals[mJokers]), matchOpt8_vals[mJokers]);
		trackerSend("GameOver", "Play To", String.valueOf(matchOpt1_vals[mPlayTo]), matchOpt1_vals[mPlayTo]);
		trackerSend("GameOver", "Card Passing", String.valueOf(matchOpt6_vals[mPassing]), matchOpt6_vals[mPassing]);
		trackerSend("GameOver", "Ten Bag Penalty", String.valueOf(matchOpt2_vals[mTenBagPenalty]), matchOpt2_vals[mTenBagPenalty]);
		trackerSend("GameOver", "Overtrick Pts", String.valueOf(matchOpt3_vals[mOvertrickPts]), matchOpt3_vals[mOvertrickPts]);
		trackerSend("GameOver", "Lead Club", String.valueOf(matchOpt4_vals[mLeadClub]), matchOpt4_vals[mLeadClub]);
		trackerSend("GameOver", "Blind Nil Gap", String.valueOf(matchOpt5_vals[mBlindNil]), matchOpt5_vals[mBlindNil]);
		trackerSend("GameOver", "Nil Points", String.valueOf(matchOpt7_vals[mNilPoints]), matchOpt7_vals[mNilPoints]);
		trackerSend("GameOver", "Break Spades at Start", String.valueOf(matchOpt9_vals[mBreakSpades]), matchOpt9_vals[mBreakSpades]);
		trackerSend("GameOver", "Nil Allowed", String.valueOf(matchOpt14_vals[mNilAllowed]), matchOpt14_vals[mNilAllowed]);
		trackerSend("GameOver", "10 for 200 bid Available", String.valueOf(matchOpt10_vals[m10for200available]), matchOpt10_vals[m10for200available]);
		trackerSend("GameOver", "10 for 200 bid Active", String.valueOf(matchOpt11_vals[m10for200active]), matchOpt11_vals[m10for200active]);
		trackerSend("GameOver", "10 for 200 bid Success", String.valueOf(matchOpt12_vals[m10for200success]), matchOpt12_vals[m10for200success]);
		trackerSend("GameOver", "10 for 200 bid Penalty", String.valueOf(matchOpt13_vals[m10for200penalty]), matchOpt13_vals[m10for200penalty]);

		if (GetMoreGameOffsetTest()) {
			trackerSend("GameOver", "Bucket", "0", 0);
		}
		else {
			trackerSend("GameOver", "Bucket", "1", 1);
		}

		if (mGamesCompleted_Analytics >= 2) {
			// log appearance changes once a player has completed a couple of games
			if (mChangedBoardorPieces) {
				trackerSend("GameOver", "Pieces Changed 2 games", String.valueOf(mPieceSelection), mPieceSelection);
			}
			if (mChangedBackground) {
				if (mCustomBackground != null) {
					// selected custom background
					trackerSend("GameOver", "Background changed 2 games", "Custom", 0);
				}
				else {
					trackerSend("GameOver", "Background changed 2 games", String.valueOf(mBackgroundSelection), mBackgroundSelection);
				}
			}
		}
	}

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

	@Override 	
	public boolean saveStatsToStream( OutputStream os) {
		if (os != null) {
			try {
				os.write(4); //format version!

				for (int i=0; i<14; ++i ) {
					os.write(intToByteArray(mStatsPerLevel[i].mWins));
					os.write(intToByteArray(mStatsPerLevel[i].mDraws));
					os.write(intToByteArray(mStatsPerLevel[i].mLosses));
				}
				
				for (int i=0; i<21; ++i) {
					os.write(intToByteArray(mStatsPerCharacter[i].mWins));
					os.write(intToByteArray(mStatsPerCharacter[i].mDraws));
					os.write(intToByteArray(mStatsPerCharacter[i].mLosses));
					os.write(intToByteArray(mStatsPerCharacter[i].mWinsWithPlayer));
					os.write(intToByteArray(mStatsPerCharacter[i].mLossesWithPlayer));
					os.write(intToByteArray(mStatsPerCharacter[i].mWinsAgainstPlayer));
					os.write(intToByteArray(mStatsPerCharacter[i].mLossesAgainstPlayer));
				}
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	

	void sendBidSuccessTrackingData(String variantPrefix) {
		//Bids, tricks, scores & seats
		int bids[] = new int[4];
		int tricks[] = new int[4];

		int partnerBids[] = new int[4];
		int partnerTricks[] = new int[4];

		int combinedBids[] = new int[4];
		int combinedTricks[] = new int[4];
		
		boolean[] isNil = new boolean[4];
		
		int[] scoreData = mSpadesView.eng_getScoreData();
		bids[0] = scoreData[0];
        bids[1] = scoreData[1];
        bids[2] = scoreData[2];
        bids[3] = scoreData[3];
        tricks[0] = scoreData[4];
        tricks[1] = scoreData[5];
        tricks[2] = scoreData[6];
        tricks[3] = scoreData[7];

        partnerBids[0] = bids[2];
        partnerBids[1] = bids[3];
        partnerBids[2] = bids[0];
        partnerBids[3] = bids[1];
        
        partnerTricks[0] = tricks[2];
        partnerTricks[1] = tricks[3];
        partnerTricks[2] = tricks[0];
        partnerTricks[3] = tricks[1];
        
        //team bids and tricks
        combinedBids[0] = bids[0] + bids[2];
        combinedBids[1] = bids[1] + bids[3];
        combinedBids[2] = bids[0] + bids[2]; //same as for [0,2]...
        combinedBids[3] = bids[1] + bids[3]; //same as for [1,3]...

        combinedTricks[0] = tricks[0] + tricks[2];
        combinedTricks[1] = tricks[1] + tricks[3];
        combinedTricks[2] = tricks[0] + tricks[2]; //same as for [0,2]...
        combinedTricks[3] = tricks[1] + tricks[3]; //same as for [1,3]...

        //true when this seat or its partner bid nil
        isNil[0] = (bids[0] == 0) || (bids[2] == 0);
        isNil[1] = (bids[1] == 0) || (bids[3] == 0);
        isNil[2] = (bids[0] == 0) || (bids[2] == 0);
        isNil[3] = (bids[1] == 0) || (bids[3] == 0);

        
        String strPbv = (mProMode) ? "P" : "-";
        String strSpeedv = (mSpeedPlay) ? "S" : "-";
        String strPassingv = "-";
        if (mPassing==2) strPassingv = "1";
        if (mPassing==4) strPassingv = "2";
        String strAggv = "A" +String.valueOf(mAggressive_int_1711+1);
        String strEncv = "E" +String.valueOf(mEncourageNils_int_1711+1);
        
        for( int i = 0; i<4; ++i ) {
        	if (bids[i] >= 100 ) continue; //nothing's been bid!
	        String strSeatv="User";
	        if (i>0) {
	        	strSeatv =	getString(characterNames[mPlayerSelection_Actual[i]]);
	        }

	        trackerSend(variantPrefix + " Bid Stats", strSeatv, String.valueOf(bids[i]), tricks[i]);
	
	        if( bids[i] == 0 ) {
	        	trackerSend(variantPrefix + " Bids Made Stats", strSeatv, "Bid:"+String.valueOf(bids[i])+" "+strPbv+strSpeedv+strPassingv+strAggv+strEncv, 	(tricks[i]==bids[i])?1:0);
	        } else {
	        	trackerSend(variantPrefix + " Bids Made Stats", strSeatv, "Bid:"+String.valueOf(bids[i])+" "+strPbv+strSpeedv+strPassingv+strAggv+strEncv, 	(tricks[i]>=bids[i])?1:0);
	        }  
	        
	        if((isNil[i]==false)) {
	        	trackerSend(variantPrefix + " Combined Bids Made Stats", strSeatv, "Bid:"+String.valueOf(bids[i])+" "+strPbv+strSpeedv+strPassingv+strAggv+strEncv + "_nonils", 	(combinedTricks[i]>=combinedBids[i])?1:0);
	        } else if ((bids[i] != 0) &&
	        		   (partnerBids[i] == 0 ) ) {
	        	trackerSend(variantPrefix + " Combined Bids Made Stats", strSeatv, "Bid:"+String.valueOf(bids[i])+" "+strPbv+strSpeedv+strPassingv+strAggv+strEncv + "_supnil", 	(tricks[i]>=bids[i] && partnerTricks[i] == 0)?1:0);
	        } else if ((partnerBids[i] != 0) &&
	        		   (bids[i] == 0 ) ) {
	        	trackerSend(variantPrefix + " Combined Bids Made Stats", strSeatv, "Bid:"+String.valueOf(bids[i])+" "+strPbv+strSpeedv+strPassingv+strAggv+strEncv + "_bidnil", 	(partnerTricks[i]>=partnerBids[i] && tricks[i] == 0)?1:0);
	        } else if ((partnerBids[i] == 0) &&
	        		   (bids[i] == 0 ) ) {
	        	trackerSend(variantPrefix + " Combined Bids Made Stats", strSeatv, "Bid:"+String.valueOf(bids[i])+" "+strPbv+strSpeedv+strPassingv+strAggv+strEncv + "_twonil", 	(partnerTricks[i]==0 && tricks[i] == 0)?1:0);
	        }  


        }
		int overallStratDiff = weightedDifficulties[mPlayerSelection_Actual[1]] + weightedDifficulties[mPlayerSelection_Actual[3]] + 5 - weightedDifficulties[mPlayerSelection_Actual[2]];
        
        if((isNil[0]==false)) {
	        trackerSend(variantPrefix + " Overall Combined Bids Us", String.valueOf(overallStratDiff),"Bid:"+String.valueOf(combinedBids[0])+" "+strPbv+strSpeedv+strPassingv+strAggv+strEncv, 	(combinedTricks[0]>=combinedBids[0])?1:0);
        }
        if((isNil[1]==false)) {
	        trackerSend(variantPrefix + " Overall Combined Bids Them", String.valueOf(overallStratDiff),"Bid:"+String.valueOf(combinedBids[1])+" "+strPbv+strSpeedv+strPassingv+strAggv+strEncv, 	(combinedTricks[1]<combinedBids[1])?0:1);
        }
        
        
	}
	


	protected  void setTournamentMatchResult( boolean surrendered )
	{
		if (mIsTournamentMode == false) return;
		if (mTournamentMatchID == -1) return;
		int mScores[] = new int[2];
		if (surrendered) {
			mScores[0] = 0;
			mScores[1] = 500;
			mTournamentTable.mMatches[mTournamentMatchID].setMatchResult(mScores);
		} else {
			if( mSpadesView.eng_getScoreData() != null ) {
				mScores[0] = mSpadesView.mScoreData[8];
				mScores[1] = mSpadesView.mScoreData[9];
				mTournamentTable.mMatches[mTournamentMatchID].setMatchResult(mScores);
			}
		}
		
	}

	protected void startFlurryAnimation()
	{
		if(
               (mSpadesView.isDemo() == false) && 
                (findViewById( R.id.animation ) != null)
              ) { 
           //get view location in screen
           int[] viewCoords = new int[2];
           mSpadesView.getLocationInWindow(viewCoords);
           DisplayMetrics dm=null;
           int screenHeight = 0;
           if(findViewById( R.id.MainLayout ) != null)
           {
                 dm = new DisplayMetrics();
                 getWindowManager().getDefaultDisplay().getMetrics(dm);
                   FrameLayout fl = (FrameLayout) findViewById( R.id.MainLayout );
                   screenHeight = fl.getMeasuredHeight();
                     }
           int starXCoords[] = null;
           int starYCoords[] = null;
           int androidVersion = HelperAPIs.getAndroidVersion();  
           if(androidVersion>=11)
           {
                 starXCoords = new int[10];
                 starYCoords = new int[10];
           }else
           {
                 starXCoords = new int[6];
                 starYCoords = new int[6];
           }
           
           int offsetX = mScreenSize[0]/8;
           final int offsetY = mScreenSize[1]/8;
           int wdt = (mScreenSize[0]-offsetX*2)/2;
           int hgt = (mScreenSize[1]-offsetY*2)/6;
           int hgt2 = (mScreenSize[1]-offsetY*2)/20;
          
           if( mInLandscape ) {
              offsetX = mScreenSize[0]/4;
              wdt = (mScreenSize[0]-offsetX*2)/2;
           }
           for( int i=0; i<starXCoords.length; ++i ) {
              if(androidVersion>=11)
              {
                     starXCoords[starXCoords.length-i-1] = (mRandy.nextInt(wdt) + offsetX + (i%2) * wdt);
                     starYCoords[starXCoords.length-i-1] = (mRandy.nextInt(hgt) + offsetY + (i/2) * hgt);
                     
              }else
              {
                     starXCoords[i] = (mRandy.nextInt(wdt) + offsetX + (i%2) * wdt);
                     starYCoords[i] = (mRandy.nextInt(hgt2) + offsetY + (i/2) * hgt2);
              }
           }

          final StarLayout asv = (StarLayout) findViewById( R.id.animation_star );

          asv.startStarAnimation(starXCoords, starYCoords, mScreenSize[0]/2, mScreenSize[1]);
          mSoundManager.playSound(8, 0);
              
        }
        
	}


    public void startScrollingTimer() {
       ScrollView sv = (ScrollView)findViewById( R.id.ScrollView );
       if( sv == null ) return;
       if( mScrollTimerHandler == null ) return;
       if( mUpdateTimeTask == null ) return;
    	mScrollTimerHandler.removeCallbacks(mUpdateTimeTask);
        mScrollTimerHandler.postDelayed(mUpdateTimeTask, 100);
    }



    protected void startSnowAnimation() {
    	if( 
              (mFestiveMode == true) && 
              (mAppState == 7) &&	// has to be a running game
              (findViewById( R.id.animation ) != null)
              ) { 
	    	//get view location in screen
	        int[] viewCoords = new int[2];
	        mSpadesView.getLocationInWindow(viewCoords);
	        DisplayMetrics dm=null;
	        int screenHeight = 0;
	        if(findViewById( R.id.MainLayout ) != null)
	        {
	              dm = new DisplayMetrics();
	              getWindowManager().getDefaultDisplay().getMetrics(dm);
	                FrameLayout fl = (FrameLayout) findViewById( R.id.MainLayout );
	                screenHeight = fl.getMeasuredHeight();
	                  }
	        final int piecesX = 12;
	        final int piecesY = 5;
	        HelperAPIs.getAndroidVersion();
	        int snowXCoords[] = new int[piecesX*piecesY];
	        int snowYCoords[] = new int[piecesX*piecesY];
	        
	        for( int i=0; i<snowXCoords.length; ++i ) {
	              snowXCoords[snowXCoords.length-i-1] = (mRandy.nextInt(mScreenSize[0]) );
	              snowYCoords[snowXCoords.length-i-1] = (mRandy.nextInt(mScreenSize[1]));
	        }
        
	           SnowLayout asv = (SnowLayout) findViewById( R.id.animation );

	           asv.startSnowAnimation(snowXCoords, snowYCoords, mScreenSize[0]/2, mScreenSize[1]);
           
              
        }
        
	}


    public void stopScrollingTimer() {
       if (mScrollTimerHandler == null) return;
       if (mUpdateTimeTask == null) return;
    	mScrollTimerHandler.removeCallbacks(mUpdateTimeTask);
    }
    
	@Override
	public void switchOffFestiveMode(){
		mPieceSelection = mRevertTo1;
	    mBackgroundSelection = mRevertTo2;
    	mCustomBackgroundPath = mRevert_CustomBackgroundPath;
		try {
			loadBackgroundCustomImage(mCustomBackgroundPath, false);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		updateSettingsScreenAfterThemeChange();	    
	}

	@Override
	public void switchToFestiveMode(){
		
		mRevertTo1 = mPieceSelection;
	    mRevertTo2 = mBackgroundSelection;
    	mRevert_CustomBackgroundPath = mCustomBackgroundPath;
	    
		mCustomBackgroundPath = null;
		if( mCustomBackground != null ) mCustomBackground.recycle();
		mCustomBackground = null;
		
		mPieceSelection = 3;
	    mBackgroundSelection = 15;
		
		updateSettingsScreenAfterThemeChange();	    
	}
	
	public boolean testLeaveGame( int newState ) {
	      if( (mAppState == 7 ) ) {	// running game

	         if( mSpadesView.isMatchOver() ) return false;
	         if( mSpadesView.IsGameInterruptibleNow() == false ) return false; 
	         mSpadesView.clearAllDraggingAndAnimation();
 	         
	         if( (newState == -1) && (mBackIsAllowed == false) && (mSpadesView.isMatchOver() == false) ) {
	            if( mSpadesView.isSinglePlayerGame() == false ) {
	               showDialog(2); 
	            } else {
	               showDialog(6); 
	            }
	            return false;
	         } 	     
	      }
	   return true;
	}

	public void tournamentFillLayout() {
		if( mTournamentTable == null ) return;
		LinearLayout mLayouts[] = new LinearLayout[]{
				(LinearLayout)findViewById( R.id.match01 ), 
				(LinearLayout)findViewById( R.id.match02 ), 
				(LinearLayout)findViewById( R.id.match03 ), 
				(LinearLayout)findViewById( R.id.match04 ), 
				(LinearLayout)findViewById( R.id.match05 ), 
				(LinearLayout)findViewById( R.id.match06 ),  
				(LinearLayout)findViewById( R.id.match07 ) 
		};
		for( int i=0; i<mTournamentTable.mMatches.length; ++ i ) {
			int faceA = R.drawable.face_00, faceB = R.drawable.face_00, faceC = R.drawable.face_00, faceD = R.drawable.face_00;
			int paX = -1, paY = -1, paZ = -1, paW = -1;
			if( mTournamentTable.mMatches[i].mTeams != null ) {
				paX = mTournamentTable.getPlayerIDFromTeam(mTournamentTable.mMatches[i].mTeams[0], 0);
				paY = mTournamentTable.getPlayerIDFromTeam(mTournamentTable.mMatches[i].mTeams[0], 1);
				paZ = mTournamentTable.getPlayerIDFromTeam(mTournamentTable.mMatches[i].mTeams[1], 0);
				paW = mTournamentTable.getPlayerIDFromTeam(mTournamentTable.mMatches[i].mTeams[1], 1);
			}
			if( paX>=0) faceA = characterFaces_dialog[paX];
			if( paY>=0) faceB = characterFaces_dialog[paY];
			if( paZ>=0) faceC = characterFaces_dialog[paZ];
			if( paW>=0) faceD = characterFaces_dialog[paW];
			((ImageView)mLayouts[i].findViewById(R.id.Team1_1)).setImageResource(faceA);
			((ImageView)mLayouts[i].findViewById(R.id.Team1_2)).setImageResource(faceB);
			((ImageView)mLayouts[i].findViewById(R.id.Team2_1)).setImageResource(faceC);
			((ImageView)mLayouts[i].findViewById(R.id.Team2_2)).setImageResource(faceD);
			
			//default state
			((ImageView)mLayouts[i].findViewById(R.id.Team1_1)).setImageAlpha(255);
			((ImageView)mLayouts[i].findViewById(R.id.Team1_2)).setImageAlpha(255);
			((ImageView)mLayouts[i].findViewById(R.id.Team2_1)).setImageAlpha(255);
			((ImageView)mLayouts[i].findViewById(R.id.Team2_2)).setImageAlpha(255);
			
			if( mTournamentTable.mMatches[i].mState == 0 ) {	// not started yet
				((ImageView)mLayouts[i].findViewById(R.id.Team1_1)).setImageAlpha(128);
				((ImageView)mLayouts[i].findViewById(R.id.Team1_2)).setImageAlpha(128);
				((ImageView)mLayouts[i].findViewById(R.id.Team2_1)).setImageAlpha(128);
				((ImageView)mLayouts[i].findViewById(R.id.Team2_2)).setImageAlpha(128);
				((TextView)mLayouts[i].findViewById(R.id.Score1)).setText("-");
				((TextView)mLayouts[i].findViewById(R.id.Score2)).setText("-");

			} else {
				if( mTournamentTable.mMatches[i].mState == 1 ) {	// in progress
					((TextView)mLayouts[i].findViewById(R.id.Score1)).setText("-");
					((TextView)mLayouts[i].findViewById(R.id.Score2)).setText("-");
				} else {
					((TextView)mLayouts[i].findViewById(R.id.Score1)).setText(String.valueOf(mTournamentTable.mMatches[i].mScores[0]));
					((TextView)mLayouts[i].findViewById(R.id.Score2)).setText(String.valueOf(mTournamentTable.mMatches[i].mScores[1]));
					if( mTournamentTable.mMatches[i].mScores[0] > mTournamentTable.mMatches[i].mScores[1] ) {
						((TextView)mLayouts[i].findViewById(R.id.Score1)).setTextColor( 0xFFFFFFFF );
						((TextView)mLayouts[i].findViewById(R.id.Score2)).setTextColor( 0xFFCCCCCC );
						((ImageView)mLayouts[i].findViewById(R.id.Team1_1)).setImageAlpha(255);
						((ImageView)mLayouts[i].findViewById(R.id.Team1_2)).setImageAlpha(255);
						((ImageView)mLayouts[i].findViewById(R.id.Team2_1)).setImageAlpha(168);
						((ImageView)mLayouts[i].findViewById(R.id.Team2_2)).setImageAlpha(168);
					} else {
						((TextView)mLayouts[i].findViewById(R.id.Score2)).setTextColor( 0xFFFFFFFF );
						((TextView)mLayouts[i].findViewById(R.id.Score1)).setTextColor( 0xFFCCCCCC );
						
						((ImageView)mLayouts[i].findViewById(R.id.Team1_1)).setImageAlpha(168);
						((ImageView)mLayouts[i].findViewById(R.id.Team1_2)).setImageAlpha(168);
						((ImageView)mLayouts[i].findViewById(R.id.Team2_1)).setImageAlpha(255);
						((ImageView)mLayouts[i].findViewById(R.id.Team2_2)).setImageAlpha(255);
					}
				}
			}
				
		} 
		
		if( mTournamentTable.isTournamentOver() ) {
			findViewById(R.id.Tournament_ProgressButton).setVisibility(View.GONE);
		} else {
			findViewById(R.id.Tournament_ProgressButton).setVisibility(View.VISIBLE);
		}
	
	}


    protected void updateDialogStars(View dialog)
    {
		if (mPlayerSelectionMIN[mPlayerChoice] >= 2)
			((ImageView) dialog.findViewById(R.id.Min2)).setImageResource(R.drawable.level_star);
		else
			((ImageView) dialog.findViewById(R.id.Min2)).setImageResource(R.drawable.level_star_outline);
		if (mPlayerSelectionMIN[mPlayerChoice] >= 3)
			((ImageView) dialog.findViewById(R.id.Min3)).setImageResource(R.drawable.level_star);
		else
			((ImageView) dialog.findViewById(R.id.Min3)).setImageResource(R.drawable.level_star_outline);
		if (mPlayerSelectionMIN[mPlayerChoice] >= 4)
			((ImageView) dialog.findViewById(R.id.Min4)).setImageResource(R.drawable.level_star);
		else
			((ImageView) dialog.findViewById(R.id.Min4)).setImageResource(R.drawable.level_star_outline);
		if (mPlayerSelectionMIN[mPlayerChoice] >= 5)
			((ImageView) dialog.findViewById(R.id.Min5)).setImageResource(R.drawable.level_star);
		else
			((ImageView) dialog.findViewById(R.id.Min5)).setImageResource(R.drawable.level_star_outline);
		
		if (mPlayerSelectionMAX[mPlayerChoice] >= 2)
			((ImageView) dialog.findViewById(R.id.Max2)).setImageResource(R.drawable.level_star);
		else
			((ImageView) dialog.findViewById(R.id.Max2)).setImageResource(R.drawable.level_star_outline);
		if (mPlayerSelectionMAX[mPlayerChoice] >= 3)
			((ImageView) dialog.findViewById(R.id.Max3)).setImageResource(R.drawable.level_star);
		else
			((ImageView) dialog.findViewById(R.id.Max3)).setImageResource(R.drawable.level_star_outline);
		if (mPlayerSelectionMAX[mPlayerChoice] >= 4)
			((ImageView) dialog.findViewById(R.id.Max4)).setImageResource(R.drawable.level_star);
		else
			((ImageView) dialog.findViewById(R.id.Max4)).setImageResource(R.drawable.level_star_outline);
		if (mPlayerSelectionMAX[mPlayerChoice] >= 5)
			((ImageView) dialog.findViewById(R.id.Max5)).setImageResource(R.drawable.level_star);
		else
			((ImageView) dialog.findViewById(R.id.Max5)).setImageResource(R.drawable.level_star_outline);
    }

    
    public void updateFacesAndBubbles()
    {
    	if (mSpadesView == null)
    		return;


    	int g,i,happy;
    	long now = SystemClock.uptimeMillis();

    	int[] bubble = mSpadesView.getCharacterBubble();
    	
    	int bubbles = 0;			// how many bubbles we have
    	int buttons = 0;			// how many of them have (optional) buttons... - used in case we only show one
    	for (i=1; i<4; i++)
    	{
    		mTextCountForResponses[i] = 0;
    		if (bubble[i] > 0)
    		{
    			mTextCountForResponses[i] = mFaceManager.getTextCountForEventAndPlayer(bubble[i], i);
    			if (mTextCountForResponses[i] > 0)
    				buttons++;
    		}
    	}
    		
    	
    	float[] val = mSpadesView.getCharacterHappiness();
		if (val == null || bubble == null)
			return;
    			
    	// animate the faces
    	// -ve = sad, 0=neutral, +ve=happy
    	if (mShowFaces && mAnimateFaces)
    	{
    		for (i=1; i<4; i++)
    		{
    			// also returns whether we had a 'notable' face change
        		mTempFaceChange[i] = mFaceManager.updateHappiness(i, bubble[i], val[i]);
    		}
    	}

      	// see if we have a bubble out (for a player)
      	if (mShowBubbles)
      	{
      		for (int loop=1; loop<=3; loop++)
      		{
      			if (bubble[loop] > 0)
      				bubbles++;
      		}
      		if (bubbles > 0)			// bubble for a player..
      		{
      			g = -1;							// init...
      			if (buttons > 0)				// pick one of those with responses
      			{
      				i = mRandy.nextInt(buttons)+1;	// count (1..)
      				for (g=1; g<=3; g++)
      				{
      					if (mTextCountForResponses[g] > 0)
      					{
      						i--;
      						if (i == 0)
      							break;
      					}
      				}
      			}
      			else							// otherwise pick any player with a bubble
      			{
      				i = mRandy.nextInt(bubbles)+1;	// pick this one (1..)
      				for (g=1; g<=3; g++)
      				{
      					if (bubble[g] > 0)
      					{
      						i--;
      						if (i == 0)
      							break;
      					}
      				}
      			}

      			// show the bubble
      			if (g > 0 && g <= 3)
      			{
      				happy = mFaceManager.showBubble(g, bubble[g], mThinkingAnimsOff, 0);
					switch (happy)
					{
						case 0:
							break;
						case 1:
						case 2:
							mSoundManager.playSound(6, 4);
							mFaceManager.pulseFace(g);
							m_lastBubbleTime = now;				// for next bubble load
							break;
						case 3:
							mSoundManager.playSound(7, 3);
							mFaceManager.pulseFace(g);
							m_lastBubbleTime = now;				// for next bubble load
							break;
						case 4:
							// if a notable face change, make it now...
							if (mTempFaceChange[g] == 2)
								mFaceManager.pulseFace(g);
							if (mTempFaceChange[g] == 3)
								mFaceManager.pulseFace(g);
							break;
						default:
							break;
					}
      			}
      		}
      		else
      		{
      			// no naturally occurring bubble...
      			// see if there is a bubble for an early comment
      			i = 0;
      			if (mSpadesView.allowedToMakeEarlyComment())
      				i = forceEarlyBubble();
      			if (i >= 1)
      			{
      				mSoundManager.playSound(6, 4);
     				mFaceManager.pulseFace(i);
      			}
      		}
      	}
    }							// update faces and bubbles


    protected void updateMatchupDialog(Dialog dialog, boolean populateOurValues)
    {
		if (populateOurValues)
    		mCurrentTournamentMatch = mTournamentTable.getNextMatch();	
    	int index;

    	int player1 = mTournamentTable.getPlayerIDFromTeam(mCurrentTournamentMatch.mTeams[0], 0);
    	int player2 = mTournamentTable.getPlayerIDFromTeam(mCurrentTournamentMatch.mTeams[0], 1);
    	int player3 = mTournamentTable.getPlayerIDFromTeam(mCurrentTournamentMatch.mTeams[1], 0);
    	int player4 = mTournamentTable.getPlayerIDFromTeam(mCurrentTournamentMatch.mTeams[1], 1);
    	int id1 = R.drawable.face_00;
    	int id2 = R.drawable.face_00;
    	int id3 = R.drawable.face_00;
    	int id4 = R.drawable.face_00;
    	if (player1 >= 0)
    		id1 = characterFaces_dialog[player1];
    	if (player2 >= 0)
    		id2 = characterFaces_dialog[player2];
    	if (player3 >= 0)
    		id3 = characterFaces_dialog[player3];
    	if (player4 >= 0)
    		id4 = characterFaces_dialog[player4];
    	((ImageView) dialog.findViewById(R.id.Team1_1)).setImageResource(id1);
    	((ImageView) dialog.findViewById(R.id.Team1_2)).setImageResource(id2);
    	((ImageView) dialog.findViewById(R.id.Team2_1)).setImageResource(id3);
    	((ImageView) dialog.findViewById(R.id.Team2_2)).setImageResource(id4);
    	
    	String name1 = mUserName;
    	String name2 = mUserName;
    	String name3 = mUserName;
    	String name4 = mUserName;
    	index = 0;
    	if (player1 >= 0)
    	{
    		name1 = getString(characterNames[player1]);
    		index++;
    	}
    	if (player2 >= 0)
    	{
    		name2 = getString(characterNames[player2]);
    		index++;
    	}
    	if (player3 >= 0)
    	{
    		name3 = getString(characterNames[player3]);
    		index++;
    	}
    	if (player4 >= 0)
    	{
    		name4 = getString(characterNames[player4]);
    		index++;
    	}
    	((TextView) dialog.findViewById(R.id.Name1_1)).setText(name1);
    	((TextView) dialog.findViewById(R.id.Name1_2)).setText(name2);
    	((TextView) dialog.findViewById(R.id.Name2_1)).setText(name3);
    	((TextView) dialog.findViewById(R.id.Name2_2)).setText(name4);


		mMatchupButtonMode = 0;					// play
    	if (mCurrentTournamentMatch.mState >= 2 && mCurrentTournamentMatch.mRound == 1)
    	{
        	((Button) dialog.findViewById(R.id.PlayButton)).setText(R.string.ok);
         	mMatchupButtonMode = -1;
    	}
    	else if (index < 4)
    	{
    		((Button) dialog.findViewById(R.id.PlayButton)).setText(R.string.play);
    	}
    	else if (mCurrentTournamentMatch.mState == 1)
    	{
         	((Button) dialog.findViewById(R.id.PlayButton)).setText(R.string.view_result);
         	mMatchupButtonMode = 1;
    	}
    	else
    	{
         	((Button) dialog.findViewById(R.id.PlayButton)).setText(R.string.next_match);
         	mMatchupButtonMode = 2;
		}
    	
    	
    	if (mCurrentTournamentMatch.mState >= 2 && mCurrentTournamentMatch.mRound == 1)
    	{
        	((TextView) dialog.findViewById(R.id.Text2)).setText("Tournament over...");
    	}
    	else if (mCurrentTournamentMatch.mRound == 1)
    	{
     		((TextView) dialog.findViewById(R.id.Text2)).setText(getString(R.string.round_3) + " " + getString(R.string.round_add_on));
    	}
    	else if (mCurrentTournamentMatch.mRound == 2)
    	{
     		((TextView) dialog.findViewById(R.id.Text2)).setText(getString(R.string.round_2) + " " + getString(R.string.round_add_on));
    	}
    	else
    	{
     		((TextView) dialog.findViewById(R.id.Text2)).setText(getString(R.string.round_1) + " " + getString(R.string.round_add_on));
    	}

    	
    	// update the scores, and change the text
    	if (mCurrentTournamentMatch.mState >= 2)
    	{
        	((TextView) dialog.findViewById(R.id.Text)).setText(R.string.tournament_matchup_intro);
			((TextView) dialog.findViewById(R.id.Score1)).setText(String.valueOf(mCurrentTournamentMatch.mScores[0]));
			((TextView) dialog.findViewById(R.id.Score2)).setText(String.valueOf(mCurrentTournamentMatch.mScores[1]));
    	}
    	else
    	{
        	((TextView) dialog.findViewById(R.id.Text)).setText(R.string.tournament_matchup_intro);
			((TextView) dialog.findViewById(R.id.Score1)).setText("-");
			((TextView) dialog.findViewById(R.id.Score2)).setText("-");
    	}
    }
    
    
    
    
    public void updateNewGameSettingsLayout()
    {
    	if (mModeSelection == 1)			// tournament
        {
			if (findViewById(R.id.mode_title) != null)
				((TextView) findViewById(R.id.mode_title)).setText(R.string.tournament);

        	findViewById(R.id.difficulty_title).setVisibility(View.INVISIBLE);							// not relevant in tournament mode
        	findViewById(R.id.difficulty).setVisibility(View.INVISIBLE);								// not relevant in tournament mode
           	findViewById(R.id.NewGameSettings_DifficultyButton).setVisibility(View.INVISIBLE);			// not relevant in tournament mode
        	findViewById(R.id.p2).setVisibility(View.INVISIBLE);
        	findViewById(R.id.p4).setVisibility(View.INVISIBLE);
        	findViewById(R.id.star).setVisibility(View.INVISIBLE);
        }
        else
        {
			if (findViewById(R.id.mode_title) != null)
				((TextView) findViewById(R.id.mode_title)).setText(R.string.single_match);

        	findViewById(R.id.difficulty_title).setVisibility(View.VISIBLE);
        	findViewById(R.id.difficulty).setVisibility(View.VISIBLE);
           	findViewById(R.id.NewGameSettings_DifficultyButton).setVisibility(View.VISIBLE);
        	findViewById(R.id.p2).setVisibility(View.VISIBLE);
        	findViewById(R.id.p4).setVisibility(View.VISIBLE);
        	findViewById(R.id.star).setVisibility(View.VISIBLE);
        }
    }
 	
    public void updateRulesButtons()
    {
        if (mNilAllowed == 0)
        {
    		((Button) findViewById(R.id.MatchOpt5)).setEnabled(false);
    		((Button) findViewById(R.id.MatchOpt6)).setEnabled(false);
    		((Button) findViewById(R.id.MatchOpt7)).setEnabled(false);

    		((Button) findViewById(R.id.MatchOpt5)).setAlpha(0.5f);
    		((Button) findViewById(R.id.MatchOpt6)).setAlpha(0.5f);
    		((Button) findViewById(R.id.MatchOpt7)).setAlpha(0.5f);

    		findViewById(R.id.MatchOpt5_Left).setVisibility(View.INVISIBLE);
    		findViewById(R.id.MatchOpt5_Right).setVisibility(View.INVISIBLE);
    		findViewById(R.id.MatchOpt6_Left).setVisibility(View.INVISIBLE);
    		findViewById(R.id.MatchOpt6_Right).setVisibility(View.INVISIBLE);
    		findViewById(R.id.MatchOpt7_Left).setVisibility(View.INVISIBLE);
    		findViewById(R.id.MatchOpt7_Right).setVisibility(View.INVISIBLE);

    		((TextView) findViewById(R.id.MatchOpt5_Title)).setTextColor(0xff444444);
    		((TextView) findViewById(R.id.MatchOpt6_Title)).setTextColor(0xff444444);
    		((TextView) findViewById(R.id.MatchOpt7_Title)).setTextColor(0xff444444);
        }
        else
        {
    		((Button) findViewById(R.id.MatchOpt5)).setEnabled(true);
    		((Button) findViewById(R.id.MatchOpt6)).setEnabled(true);
    		((Button) findViewById(R.id.MatchOpt7)).setEnabled(true);

    		((Button) findViewById(R.id.MatchOpt5)).setAlpha(1.0f);
    		((Button) findViewById(R.id.MatchOpt6)).setAlpha(1.0f);
    		((Button) findViewById(R.id.MatchOpt7)).setAlpha(1.0f);

    		findViewById(R.id.MatchOpt5_Left).setVisibility(View.VISIBLE);
    		findViewById(R.id.MatchOpt5_Right).setVisibility(View.VISIBLE);
    		findViewById(R.id.MatchOpt6_Left).setVisibility(View.VISIBLE);
    		findViewById(R.id.MatchOpt6_Right).setVisibility(View.VISIBLE);
    		findViewById(R.id.MatchOpt7_Left).setVisibility(View.VISIBLE);
    		findViewById(R.id.MatchOpt7_Right).setVisibility(View.VISIBLE);

    		((TextView) findViewById(R.id.MatchOpt5_Title)).setTextColor(0xffffffff);
    		((TextView) findViewById(R.id.MatchOpt6_Title)).setTextColor(0xffffffff);
    		((TextView) findViewById(R.id.MatchOpt7_Title)).setTextColor(0xffffffff);
        }
 
         if (m10for200available == 0)
         {
     		((Button) findViewById(R.id.MatchOpt11)).setEnabled(false);
     		((Button) findViewById(R.id.MatchOpt12)).setEnabled(false);
     		((Button) findViewById(R.id.MatchOpt13)).setEnabled(false);

     		((Button) findViewById(R.id.MatchOpt11)).setAlpha(0.5f);
     		((Button) findViewById(R.id.MatchOpt12)).setAlpha(0.5f);
     		((Button) findViewById(R.id.MatchOpt13)).setAlpha(0.5f);

     		findViewById(R.id.MatchOpt11_Left).setVisibility(View.INVISIBLE);
     		findViewById(R.id.MatchOpt11_Right).setVisibility(View.INVISIBLE);
     		findViewById(R.id.MatchOpt12_Left).setVisibility(View.INVISIBLE);
     		findViewById(R.id.MatchOpt12_Right).setVisibility(View.INVISIBLE);
     		findViewById(R.id.MatchOpt13_Left).setVisibility(View.INVISIBLE);
     		findViewById(R.id.MatchOpt13_Right).setVisibility(View.INVISIBLE);

     		((TextView) findViewById(R.id.MatchOpt11_Title)).setTextColor(0xff444444);
     		((TextView) findViewById(R.id.MatchOpt12_Title)).setTextColor(0xff444444);
     		((TextView) findViewById(R.id.MatchOpt13_Title)).setTextColor(0xff444444);
         }
         else
         {
     		((Button) findViewById(R.id.MatchOpt11)).setEnabled(true);
     		((Button) findViewById(R.id.MatchOpt12)).setEnabled(true);
     		((Button) findViewById(R.id.MatchOpt13)).setEnabled(true);

     		((Button) findViewById(R.id.MatchOpt11)).setAlpha(1.0f);
     		((Button) findViewById(R.id.MatchOpt12)).setAlpha(1.0f);
     		((Button) findViewById(R.id.MatchOpt13)).setAlpha(1.0f);

     		findViewById(R.id.MatchOpt11_Left).setVisibility(View.VISIBLE);
     		findViewById(R.id.MatchOpt11_Right).setVisibility(View.VISIBLE);
     		findViewById(R.id.MatchOpt12_Left).setVisibility(View.VISIBLE);
     		findViewById(R.id.MatchOpt12_Right).setVisibility(View.VISIBLE);
     		findViewById(R.id.MatchOpt13_Left).setVisibility(View.VISIBLE);
     		findViewById(R.id.MatchOpt13_Right).setVisibility(View.VISIBLE);

     		((TextView) findViewById(R.id.MatchOpt11_Title)).setTextColor(0xffffffff);
     		((TextView) findViewById(R.id.MatchOpt12_Title)).setTextColor(0xffffffff);
     		((TextView) findViewById(R.id.MatchOpt13_Title)).setTextColor(0xffffffff);
         }
    
 		findViewById(R.id.ScrollView).invalidate();
    }
    

    
    void updateSettingsScreenAfterThemeChange()
    {
		if (mAppState == 4)
		{
			((ImageButton) findViewById(R.id.Pieces)).setImageResource(pieceButtons[mPieceSelection]);
			((ImageButton) findViewById(R.id.Background)).setImageResource(backgroundButtons_free[mBackgroundSelection]);
			if (mCustomBackground != null)
				((ImageButton) findViewById(R.id.Background)).setImageResource(R.drawable.src_background_cutsom);
			((CheckBox) findViewById(R.id.Settings_CheckBox18)).setChecked(mFestiveMode);
		
			setBackground();
		}
    }
    
    
	@Override
	public boolean userHasExistingStats()
    {
    	boolean check = false;
    	for (int i=0; i<14; i++)
    	{
			StatsForLevel stats = mStatsPerLevel[i];
			if (stats.mWins > 0 || stats.mDraws > 0 || stats.mLosses > 0)
			{
				check = true;
				break;
			}
    	}
    	return check;
    }



	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 6000 && resultCode == RESULT_OK && null != intent)
		{
			try
			{
	     		if (allowCropping())
	     		{
					mCustomBackgroundPath = Uri.fromFile(getTempFile("temporary_background.jpg"));
	     		}
	     		else
	     		{
	     			mCustomBackgroundPath = intent.getData();
	     		}
				loadBackgroundCustomImage(mCustomBackgroundPath, true);
				if (mCustomBackground != null)
				{
					if (findViewById(R.id.Background) != null)
						((ImageButton) findViewById(R.id.Background)).setImageResource(R.drawable.src_background_cutsom);
					setBackground();
				}
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
		}
	}



	public static final byte[] intToByteArray(int value)
	{
		byte[] result = new byte[4]; // the result is an array of 4 Bytes
		result[0] = (byte)(value >>> 24); // the first element contains the
		// first Byte
		result[1] = (byte)(value >>> 16); // the second element contains the
		// second Byte
		result[2] = (byte)(value >>> 8); // the third element contains the
		// third Byte
		result[3] = (byte)value; // the fourth element contains the fourth
		// Byte
		return result;
	}



	@Override
	public boolean GetAIFNET_AreWeAtStartOfApp()
	{
		return mAppState <= 0;
	}

	@Override
	public boolean DoPrivacyPolicy()
	{
		return true;
	}
	
	@Override
	public int GetDialogBackground()
	{
		return R.drawable.dialog_bg;
	}
	
	@Override
	public int GetDialogImageXmas()
	{
		return R.drawable.xmas_popup;
	}
	
	
	@Override
	public int GetAIFNET_Default_Pop()
	{
		return 50;
	}
	@Override
	public int GetAIFNET_Default_StartPop()
	{
		return 50;
	}


	public static void safedk_Context_startActivity(Context context, Intent intent)
	{
	    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
	    if (intent == null) {
	        return;
	    }
	    
	    context.startActivity(intent);
	}

	public static void safedk_FragmentActivity_startActivityForResult(FragmentActivity activity, Intent intent, int requestCode)
	{
	    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
	    if (intent == null) {
	        return;
	    }
	    
	    activity.startActivityForResult(intent, requestCode);
	    
	}



	@Override
	public boolean ThisAppForcesNonPersonalisedAds() {
		return false;
	}

    protected String Get_PublicKey_PaidVersion() { return "YOUR_LICENSING_PUBLIC_KEY"; }
    protected byte[] Get_Salt() { return SALT; }


    protected void getAIFNETdefaults()
    {
return;
    }
 
      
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
    public boolean isDebugBuild_DoNotUseOutsideOfDefinition() { return false; }
    public boolean IsAmazonVersion() { 
        return false;
    }
    
public boolean IsVersionPaid() { return false; }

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
