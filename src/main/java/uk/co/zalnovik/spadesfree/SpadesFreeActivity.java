package uk.co.zalnovik.spadesfree;

import uk.co.zalnovik.aifbase.AIFBase;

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
}
