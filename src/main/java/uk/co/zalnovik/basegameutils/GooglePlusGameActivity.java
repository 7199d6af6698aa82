package uk.co.zalnovik.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Base activity for games that sign in to Google Play Games. It holds the signed-in account and
 * the API clients, keeps the layout's sign-in and sign-out widgets in step with them, and
 * remembers between runs whether to sign in silently on start.
 */
public abstract class GooglePlusGameActivity extends AppCompatActivity
{
  /**
   * Bit flags for setRequestedClients. Only CLIENT_GAMES changes anything here: it adds a scope in
   * getSignInOptions.
   */
  public static final int CLIENT_GAMES = 1;
  public static final int CLIENT_APPSTATE = 4;
  public static final int CLIENT_SNAPSHOT = 8;

  // Request code used to invoke sign in user interactions.
  protected static final int RC_SIGN_IN = 9001;
  protected static final int RC_SEARCH_PLAYERS = 9002;

  static final int RC_SELECT_PLAYERS = 10000;
  static final int RC_LOOK_AT_MATCHES = 10001;

  /**
   * The achievements and leaderboard screens are started with RC_UNUSED. onActivityResult has no
   * branch for it, so whatever they return is dropped.
   */
  public static final int RC_RESOLVE = 5000;
  public static final int RC_UNUSED = 5001;
  static final String TAG = "Multiplayer";

  // Client used to sign in with Google APIs
  protected GoogleSignInClient mSignInClient = null;

  // Currently signed in account
  protected GoogleSignInAccount mGoogleSignInAccount = null;

  // Clients used to access the APIs
  protected AchievementsClient mAchievementsClient = null;
  protected LeaderboardsClient mLeaderboardsClient = null;
  protected SnapshotsClient mSnapshotClient = null;
  protected PlayersClient mPlayersClient = null;

  // Image manager used for profile pictures
  protected ImageManager mImageManager = null;

  // This current player
  protected Player 			mThisPlayer = null;
  protected String mThisPlayer_GPGId = null;
  protected Drawable        mThisPlayerImage = null; //player Image

  //This is the opponent exchanged by Turn-Based Multiplayer calls
  protected Player 			mOpponentPlayer = null;

  // This is the player searched for by searchPlayers
  protected Player 			mSearchForPlayer = null;

  // This is all the players in the turn based match
  public HashMap<String, Player> mAllMatchPlayers = new HashMap<String, Player>();

  // This is the players being invited to a turn based match
  public  HashMap<String, Player>      mInvitePlayers    = new HashMap<String, Player>();

  public  HashMap<String, Drawable>    mPlayerImages     = new HashMap<String, Drawable>();
  public  HashMap<String, Drawable>    mPlayerImages_Gameplay = new HashMap<String, Drawable>();
  public  List<String> 				       mRecentPlayers_Ids = new ArrayList<String>();
  public	List<Player> 				       mRecentPlayers_Players = new ArrayList<Player>();
  protected String              mDeviceLanguage;
  protected boolean             mDeviceLanguageNeedsToBeSubmittedDatabase;

  // Whether to sign in silently when the activity starts
  private boolean mConnectOnStart = false;

  // Multiplayer
  private boolean mMultiplayerTokenChanged = false;

  //The image loaded listener for the play icon
  private ImageManager.OnImageLoadedListener imageLoadListener = new ImageManager.OnImageLoadedListener()
  {
    // Called for the current player's picture. The drawable is stored even when
    // isRequestedDrawable is false, so updateThisPlayerUI must cope with a drawable that is not
    // the player's picture.
    public void onImageLoaded(android.net.Uri uri, Drawable drawable, boolean isRequestedDrawable)
    {
      if (!isRequestedDrawable)
      {
        Log.e(TAG, "player image wasn't loaded");
      }

      mThisPlayerImage = drawable;
      updateThisPlayerUI();
    }
  };

  //used to manually and automatically update the signin status
  protected boolean googlePlusCompatible   = false;
  protected boolean googlePlusSwitchedOff  = false;
  public boolean mErrorWithProfile		 = false;
  public boolean isDoingTurn = false;
  /**
   * The screen to open once sign-in succeeds: 1 achievements, 2 all leaderboards, 3 the
   * leaderboard named in mMoveToAfterSignIn_specific, -1 none. onSignInSucceeded resets it to -1
   * whether or not it was used.
   */
  public int mMoveToAfterSignIn = -1;
  public String mMoveToAfterSignIn_specific;
  public Typeface mGoogleFont = null;
  public boolean m_delayDisconnect = false;
  public boolean m_exitAppAfterDisconnect = false;

  public boolean PLAYER_ID_TEST = false;

  public static final int MAX_PLAYER_INFO = 20;

  /**
   * Bit mask of the CLIENT_ flags. It is read by getSignInOptions, which onCreate calls, so it has
   * to be set before onCreate, as both constructors do.
   */
  protected int mRequestedClients = CLIENT_GAMES;
  protected void setRequestedClients(int requestedClients)
  {
    mRequestedClients = requestedClients;
  }

  public GooglePlusGameActivity()
  {
    super();
    setRequestedClients(CLIENT_GAMES);
  }

  public GooglePlusGameActivity(int requestedClients)
  {
    super();
    setRequestedClients(requestedClients);
  }

  /**
   * Starts an activity for a result, doing nothing when there is no intent to start
   */
  public static void startActivityForResultIfPresent(ComponentActivity activity, Intent intent, int requestCode)
  {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
    // When a task gives no intent there is nothing to start, and the call is skipped rather than
    // passed on to startActivityForResult.
    if (intent == null)
      return;
    activity.startActivityForResult(intent, requestCode);
  }

  public abstract Handler GetActivityHandler();

  public abstract Activity GetMainActivityContext();

  public abstract boolean UsesCloudSave();

  /**
   * When true, isGoogleCompatible is false, which turns off every Google Play path in this class.
   */
  public abstract boolean IsAmazonVersion();

  /**
   * Called when the client is connected to Google Play and can switch to the main menu
   */
  public void startGame()
  {
  }

  /**
   * This is a callback when we have connected the onStart
   * @param account The signed-in GoogleSignInAccount.
   */
  private void onConnected(GoogleSignInAccount account)
  {
    Log.d("AIF_SIGNIN", "onConnected(): connected to Google APIs");

    // Every client is bound to the account just signed in and is replaced on each connect.
    // onDisconnected clears the achievements, leaderboards and snapshot clients.
    mAchievementsClient = Games.a(this, account);
    mLeaderboardsClient = Games.b(this, account);
    mSnapshotClient		= Games.d(this, account);
    mPlayersClient      = Games.c(this, account);
    mImageManager       = ImageManager.create(this);

    // The clients are set first because onSignInSucceeded may call getCurrentPlayerSignedIn, which
    // needs mPlayersClient and mImageManager.
    onSignInSucceeded(account);
  }

  /**
   * Called when the image of this player has been loaded
   */
  protected void updateThisPlayerUI()
  {
    //update the playerImage Used by Game
  }

  /**
   * Called after the player has signed in
   */
  public void processGoogleLogging()
  {
  }


  public void onUserDataUpdated() { }

  /**
   * This is a callback when we have disconnected the onStart
   */
  private void onDisconnected()
  {
    Log.d("AIF_SIGNIN", "onDisconnected()");

    mAchievementsClient = null;
    mLeaderboardsClient = null;
    mSnapshotClient = null;

    // onSignInFailed clears the stored account, so isSignedIn turns false and the widgets show the
    // signed-out state.
    onSignInFailed();
  }

  private void signInSilently()
  {
    // Sign in the currently signed in account silently
    GoogleSignInOptions signInOptions = getSignInOptions();
    // A failed silent attempt is only logged: the widgets stay as they were, and the user can
    // still press the sign-in button.
    GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(this);

    if (signedInAccount != null)
    {
      Log.d("AIF_SIGNIN", "signInSilently  Account ID:" + signedInAccount.getId());
      // Only whether the server auth code is present is logged, never its value.
      Log.d("AIF_SIGNIN", "signInSilently  ServerAuthCode:" + (signedInAccount.getServerAuthCode() != null ? "present" : "null"));
    }

    // All three conditions must hold. An account that lacks a scope of the current options, or has
    // no server auth code, goes through silentSignIn below instead.
    if (signedInAccount != null && GoogleSignIn.hasPermissions(signedInAccount, signInOptions.getScopeArray()) && signedInAccount.getServerAuthCode() != null)
    {
      onConnected(signedInAccount);

      Log.d("AIF_SIGNIN", "signInSilently  hasPermissions");
      return;
    }
    else // Google recommends using silent login first and if that fails displays a login button
    {
      Log.d("AIF_SIGNIN", "signInSilently  doesn't have permissions");
    }

    GoogleSignInClient signInClient = GoogleSignIn.getClient(this, signInOptions);
    // Passing the activity ties the listener to its lifecycle, so it is not called once the
    // activity has stopped.
    signInClient.silentSignIn().addOnCompleteListener(this,
        new OnCompleteListener<GoogleSignInAccount>()
        {
          @Override
          public void onComplete(@NonNull Task<GoogleSignInAccount> task)
          {
            if (task.isSuccessful())
            {
              Log.d("AIF_SIGNIN", "signInSilently  Task Success");

              GoogleSignInAccount signedInAccount = task.getResult();
              onConnected(signedInAccount);
            }
            else
            {
              Log.w("AIF_SIGNIN", "signInSilently  Task Fail ", task.getException());
            }
          }
        });
  }

  /**
   * Written to the "GOOGLE_PLAY_GAMES_2" preferences that onStart reads back. Mode 0 is private to
   * the app.
   */
  protected void saveConnectOnStartSetting()
  {
    // save whether we're logged in so we can try to sign in silently next time.
    SharedPreferences sp = getSharedPreferences("GOOGLE_PLAY_GAMES_2", 0);
    SharedPreferences.Editor editor = sp.edit();
    editor.putBoolean("mConnectOnStart", mConnectOnStart);
    // commit writes synchronously, so the flag is stored before onStop returns.
    editor.commit();
  }

  public void saveGameBeforeLogin()
  {
  }

  /**
   * Prepare the sign in button and respond to clicks
   */
  public void prepareSignInButtons(View.OnClickListener googlePlusEventsListener, Typeface textTypeface, int textStyle)
  {
    // Start the game clients
    if (isGoogleCompatible())
    {
      // Each view is found through the subclass's id getters. The base getters return -1, and the
      // null checks skip any view the current layout lacks. Nothing happens when
      // isGoogleCompatible is false.
      Log.d("AIF_SIGNIN", "prepareSignInButtons");

      // The font is read from assets on the first call only and reused afterwards.
      if (mGoogleFont == null)
        mGoogleFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

      if (findViewById(getSignInButton_ViewID()) != null)
        ((Button)findViewById(getSignInButton_ViewID())).setTypeface(mGoogleFont, Typeface.NORMAL);

      if (findViewById(getSignInButton_ViewID()) != null)
        findViewById(getSignInButton_ViewID()).setOnClickListener(googlePlusEventsListener);

      if (findViewById(getSignOutButton_ViewID()) != null)
      {
        findViewById(getSignOutButton_ViewID()).setOnClickListener(googlePlusEventsListener);
        ((Button)findViewById(getSignOutButton_ViewID())).setTypeface(textTypeface, textStyle);
      }

      // Signed in shows the sign-out button and the +1 view; signed out shows the sign-in button
      // instead.
      if (isSignedIn())
      {
        if (findViewById(getGooglePlusText_ViewID()) != null) {
          ((TextView)findViewById(getGooglePlusText_ViewID())).setText(getGooglePlusText2_StringID());
          ((TextView)findViewById(getGooglePlusText_ViewID())).setTypeface(textTypeface, textStyle);
        }

        if (findViewById(getSignInButton_ViewID()) != null)
          findViewById(getSignInButton_ViewID()).setVisibility(View.GONE);

        if (findViewById(getSignOutButton_ViewID()) != null)
          findViewById(getSignOutButton_ViewID()).setVisibility(View.VISIBLE);

        // -1 means the layout has no such view, so findViewById is not called for it.
        if (getPlusOneButton_ViewID() != -1)
        {
          if (findViewById(getPlusOneButton_ViewID()) != null)
            findViewById(getPlusOneButton_ViewID()).setVisibility(View.VISIBLE);
        }
      }
      else
      {
        if (findViewById(getGooglePlusText_ViewID()) != null) {
          ((TextView)findViewById(getGooglePlusText_ViewID())).setText(getGooglePlusText1_StringID());
          ((TextView)findViewById(getGooglePlusText_ViewID())).setTypeface(textTypeface, textStyle);
        }

        if (findViewById(getSignInButton_ViewID()) != null)
          findViewById(getSignInButton_ViewID()).setVisibility(View.VISIBLE);

        if (findViewById(getSignOutButton_ViewID()) != null)
          findViewById(getSignOutButton_ViewID()).setVisibility(View.GONE);

        if (getPlusOneButton_ViewID() != -1)
        {
          if (findViewById(getPlusOneButton_ViewID()) != null)
            findViewById(getPlusOneButton_ViewID()).setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * These getters return -1 for "none". Subclasses override them with their own string and view
   * resource ids.
   */
  public int getGooglePlusText1_StringID()
  {
    return -1;
  }

  public int getGooglePlusText2_StringID()
  {
    return -1;
  }

  public int getGooglePlusText_ViewID()
  {
    return -1;
  }

  public int getSignInButton_ViewID()
  {
    return -1;
  }

  public int getSignOutButton_ViewID()
  {
    return -1;
  }

  public int getPlusOneButton_ViewID()
  {
    return -1;
  }

  public int getSwitchOffButton_ViewID()
  {
    return -1;
  }

    /* Start of Multiplayer */

  /**
   * Show User Interface to Search Players
   */
  public void searchPlayer()
  {
    // Needs a completed connect, because mPlayersClient is null until onConnected. A failed task
    // is dropped with no callback; a success returns through onActivityResult under
    // RC_SEARCH_PLAYERS.
    mPlayersClient.c().addOnCompleteListener(new OnCompleteListener<Intent>() {
      @Override
      public void onComplete(@NonNull Task<Intent> task) {
        if (!task.isSuccessful())
          return;
        Intent intent = task.getResult();
        startActivityForResultIfPresent(GooglePlusGameActivity.this, intent, RC_SEARCH_PLAYERS);
      }
    });
  }

  /**
   * Search Player Completed
   */
  public void onSearchPlayerCompleted()
  {
  }

  /**
   * Resumes multiplayer - re-load the data!
   */
  public void multiplayerResume()
  {
  }

  /**
   *
   * @return  A Google {@link GoogleSignInOptions}
   */
  GoogleSignInOptions getSignInOptions() {
    // Starts from the default games sign-in and adds the Games.d scope only when CLIENT_GAMES is
    // requested.
    GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

    if ((mRequestedClients & CLIENT_GAMES) != 0)
    {
      builder.requestScopes(Games.d);
    }

    return builder.build();
  }

  /**
   * Creates the sign in client when Google Play Services can be used.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Start the game clients
    if (isGoogleCompatible())
    {
      // The user is signed in silently in onStart when mConnectOnStart is set.
      Log.d("AIF_SIGNIN", "onCreate  GoogleSignIn.getClient");

      // Built once with the options from mRequestedClients. beginUserInitiatedSignIn and signOut
      // use it behind the same isGoogleCompatible check.
      mSignInClient = GoogleSignIn.getClient(this, getSignInOptions());
    }
  }

  /**
   * Called by UI to Start sing in - this is an explicit sign-in sign
   */
  public void beginUserInitiatedSignIn()
  {
    if (isGoogleCompatible())
    {
      Log.d("AIF_SIGNIN", "beginUserInitiatedSignIn");

      // Start the sign in flow
      Intent intent = mSignInClient.getSignInIntent();
      // The outcome comes back in onActivityResult under RC_SIGN_IN.
      startActivityForResultIfPresent(this, intent, RC_SIGN_IN);
    }
  }

  /***
   * Called When User Signs In
   * @param signedInAccount
   */
  public void onSignInSucceeded(GoogleSignInAccount signedInAccount)
  {
    Log.d("AIF_SIGNIN", "onSignInSucceeded");

    // Set the greeting appropriately on main menu
    mGoogleSignInAccount = signedInAccount;

    // The player is loaded here only when PLAYER_ID_TEST is set; otherwise mThisPlayer keeps its
    // earlier value.
    if (PLAYER_ID_TEST)
      getCurrentPlayerSignedIn(signedInAccount, false);

    if (findViewById(getGooglePlusText_ViewID()) != null)
      ((TextView)findViewById(getGooglePlusText_ViewID())).setText(getGooglePlusText2_StringID());

    if (findViewById(getSignInButton_ViewID()) != null)
      findViewById(getSignInButton_ViewID()).setVisibility(View.GONE);

    if (findViewById(getSignOutButton_ViewID()) != null)
      findViewById(getSignOutButton_ViewID()).setVisibility(View.VISIBLE);

    if (getPlusOneButton_ViewID() != -1)
    {
      if (findViewById(getPlusOneButton_ViewID()) != null)
        findViewById(getPlusOneButton_ViewID()).setVisibility(View.VISIBLE);
    }

    if (getSwitchOffButton_ViewID() != -1)
    {
      if (findViewById(getSwitchOffButton_ViewID()) != null) {
        ((CheckBox)findViewById(getSwitchOffButton_ViewID())).setTextColor(Color.GRAY);
        ((CheckBox)findViewById(getSwitchOffButton_ViewID())).setEnabled(false);
      }
    }

    // The subclass hook runs after the widgets show the signed-in state and before any pending
    // screen is opened.
    processGoogleLogging();

    //Do we need to move ?
    if (mMoveToAfterSignIn == 1)
    {
      if (isSignedIn())
      {
        showAchievements();
      }
    }
    else if (mMoveToAfterSignIn == 2)
    {
      if (isSignedIn())
      {
        showAllLeaderboards();
      }
    }
    else if (mMoveToAfterSignIn == 3)
    {
      if (isSignedIn())
      {
        showLeaderboard(mMoveToAfterSignIn_specific);
      }
    }
    // Cleared even when unused, so a later sign-in never reopens a screen chosen earlier.
    mMoveToAfterSignIn = -1;

    // The cloud load starts only after the account is stored.
    if (UsesCloudSave())
    {
      loadFromCloud();
    }
  }

  /**
   * Called When User Fails to sign in
   */
  public void onSignInFailed()
  {
    Log.w("AIF_SIGNIN", "onSignInFailed");

    mGoogleSignInAccount = null;

    if (findViewById(getGooglePlusText_ViewID()) != null)
      ((TextView)findViewById(getGooglePlusText_ViewID())).setText(getGooglePlusText1_StringID());

    if (findViewById(getSignInButton_ViewID()) != null)
      findViewById(getSignInButton_ViewID()).setVisibility(View.VISIBLE);

    if (findViewById(getSignOutButton_ViewID()) != null)
      findViewById(getSignOutButton_ViewID()).setVisibility(View.GONE);

    if (getPlusOneButton_ViewID() != -1)
    {
      if (findViewById(getPlusOneButton_ViewID()) != null)
        findViewById(getPlusOneButton_ViewID()).setVisibility(View.GONE);
    }
  }

  /**
   * Called from UI Menu option
   */
  protected void signOut()
  {
    if (isGoogleCompatible())
    {
      Log.d("AIF_SIGNIN", "signOut");

      // The local state below is cleared at once, without waiting for the task.
      // updateUIAfterSignOut runs only when the sign-out completes.
      mSignInClient.signOut().addOnCompleteListener(this,
          new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task)
            {
              updateUIAfterSignOut();
            }
          });

      mGoogleSignInAccount = null;

      mThisPlayer = null;
      mThisPlayer_GPGId = null;
      mThisPlayerImage = null;

      // Saved as false so the next onStart does not sign in silently.
      mConnectOnStart = false;

      saveConnectOnStartSetting();
    }
  }

  /**
   * Checking if is compatible and has Google Play Services - override this to disable
   */
  protected boolean isGoogleCompatible()
  {
    // Checked before the cached flag, so an Amazon build is never treated as compatible.
    if (IsAmazonVersion())
      return false;
    if (googlePlusCompatible)
      return true;

    // Once true, the result is cached in googlePlusCompatible. A false result is worked out again
    // on every call.
    if (HelperAPIs.getAndroidVersion() >= 9)
    {
      googlePlusCompatible = true;
      return true;
    }

    return false;
  }

  /**
   * Check whether Google Plus is switched on to avoid writing messages every
   * few moves
   */
  protected boolean isGoogleSwitchedOn()
  {
    if (isGoogleCompatible())
    {
      if (isSignedIn())
        return true;
      else
        return !googlePlusSwitchedOff;
    }

    return false;
  }

  /**
   * Check whether signed in and return true or false
   */
  protected boolean isSignedIn()
  {
    if (isGoogleCompatible())
    {
      // Only the stored account is checked; no call is made to Google.
      if (mGoogleSignInAccount != null)
        return true;
    }
    return false;
  }

  //Called after user Sign-Out
  public void updateUIAfterSignOut() { }

  //Called After Sign In is Processed
  public void updateUIAfterGoogleSignIn(boolean signedIn) { }


  /**
   * Called When Activity Starts
   */
  protected void onStart()
  {
    super.onStart();

    // try signing in silently
    if (isGoogleCompatible())
    {
      // get settings
      SharedPreferences sp = getSharedPreferences("GOOGLE_PLAY_GAMES_2", 0);
      mConnectOnStart 			= sp.getBoolean("mConnectOnStart", false);
      mMultiplayerTokenChanged = sp.getBoolean("mMultiplayerTokenChanged", false);

      // The default "not set" never matches a language code, so the first run flags the language
      // for submission. A stored true flag stays true even when the language matches, and a change
      // also sets it: for example, saved "eng" with device "fra" gives true and mDeviceLanguage
      // "fra".
      mDeviceLanguage = sp.getString("mDeviceLanguage", "not set");
      String deviceLanguage = Locale.getDefault().getISO3Language();

      mDeviceLanguageNeedsToBeSubmittedDatabase = sp.getBoolean("mDeviceLanguageNeedsToBeSubmittedDatabase", true);

      if (!mDeviceLanguage.equals(deviceLanguage))
        mDeviceLanguageNeedsToBeSubmittedDatabase = true;

      mDeviceLanguage = deviceLanguage;

      // Only a manual sign-in that succeeded before, saved as true in onActivityResult, triggers
      // the silent attempt.
      if (mConnectOnStart)
      {
        signInSilently();
      }
    }
  }

  /**
   * Loads the signed in player and starts loading their image
   */
  public void getCurrentPlayerSignedIn(GoogleSignInAccount signedInAccount, final boolean startGame)
  {
    // Needs mPlayersClient and mImageManager from onConnected. A failed task leaves mThisPlayer
    // null, and no image is requested.
    mPlayersClient.d().addOnCompleteListener(
        new OnCompleteListener<Player>() {
          @Override
          public void onComplete(@NonNull Task<Player> task) {
            Log.d("AIF_SIGNIN", "getCurrentPlayerSignedIn  Complete");

            mThisPlayer = task.isSuccessful() ? task.getResult() : null;
            if (mThisPlayer == null)
              Log.w("AIF_SIGNIN", "getCurrentPlayerSignedIn  Player null");
            else
            {
              if (PLAYER_ID_TEST)
                Log.d("AIF_SIGNIN", "getCurrentPlayerSignedIn  Player not null: "+mThisPlayer.X1());
              else
                Log.d("AIF_SIGNIN", "getCurrentPlayerSignedIn  Player not null");

              // The load ends in imageLoadListener, which stores mThisPlayerImage and calls
              // updateThisPlayerUI.
              Uri playerImageUri = mThisPlayer.q();

              mImageManager.loadImage(imageLoadListener, playerImageUri);
            }
          }
        });
  }

  /**
   * Loads from Cloud
   */
  public void loadFromCloud()
  {
  }

  /**
   * Called When State is Loaded
   */
  public void onStateLoaded(int statusCode, int stateKey, byte[] localData)
  {
  }

  /**
   * Called When statue needs to be resolved
   */
  public byte[] onStateConflict(byte[] serverData, byte[] localData)
  {
    return null;
  }


  /*----------------------------- Player images/icons -------------------------*/

  public boolean loadPlayerProfileIconToView(ImageView playerImageView, Player mPlayerToLoad, boolean forceUpdate, boolean cloneIt)
  {
    // Returns true when a cached picture was set or a load was started. The view is touched only
    // when it is empty or forceUpdate is set. cloneIt reads the gameplay cache instead of the main
    // one.
    if (mPlayerToLoad == null)
      return false;

    Drawable playerImageUri = playerImageView.getDrawable(); //set Drawable
    String playerId = mPlayerToLoad.X1();

    if (playerImageUri == null || forceUpdate)
    {
      HashMap<String, Drawable> playerImages = mPlayerImages;
      if (cloneIt)
        playerImages = mPlayerImages_Gameplay;

      // A key that is present with a null value returns false without starting another load.
      if (playerImages.containsKey(playerId))
      {
        Drawable loadedDrawable = playerImages.get(playerId);
        if (loadedDrawable != null)
        {
          playerImageView.setImageDrawable(loadedDrawable);
          return true;
        }
      }
      else
      {
        Uri iconUri = mPlayerToLoad.q();

        final String lPlayerId = mPlayerToLoad.X1();

        // Create the listener for image.
        ImageManager.OnImageLoadedListener imageLoadedListener = new ImageManager.OnImageLoadedListener() {
          @Override
          public void onImageLoaded(android.net.Uri uri, Drawable drawable, boolean isRequestedDrawable) {
            // If the requested avatar image is successfully loaded, set this to
            // the UI.
            // Otherwise, an error occurs while loading the image.

            if (!isRequestedDrawable)
            {
              Log.e(TAG, "player image wasn't loaded");
            }

            if (drawable != null)
            {
              mPlayerImages.put(lPlayerId, drawable);
              // The gameplay cache gets its own mutable copy, so changing one drawable's state
              // does not show in the other.
              mPlayerImages_Gameplay.put(lPlayerId, drawable.getConstantState().newDrawable().mutate());

              playerImageView.setImageDrawable(drawable);
            }
          }
        };

        // With no icon URI nothing is loaded, and false is returned.
        if (iconUri != null)
        {
          mImageManager.loadImage(imageLoadedListener, iconUri);
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Sign into Google Services when our activity returns
   * @param requestCode
   * @param resultCode
   * @param intent
   */

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);

    if (requestCode == RC_SIGN_IN)
    {
      // Every result except cancel is parsed; a failure shows the exception's message in a dialog.
      if (resultCode != RESULT_CANCELED)
      {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
        try
        {
          Log.d("AIF_SIGNIN", "signInManually  Task Success");

          // getResult throws ApiException when sign-in failed, which skips the connect-on-start
          // save below.
          onConnected(task.getResult(ApiException.class));

          // Saved only after a manual sign-in succeeds, so the next onStart signs in silently.
          mConnectOnStart = true;
          saveConnectOnStartSetting();
        }
        catch (ApiException apiException)
        {
          Log.w("AIF_SIGNIN", "signInManually  Task Failure");

          String message = apiException.getMessage();

          if (message == null || message.isEmpty())
          {
            message = "Sign In Error";
          }
          // The fallback text covers an exception with no message. onDisconnected runs before the
          // dialog, so the widgets already show the signed-out state.
          onDisconnected();

          new AlertDialog.Builder(this).setMessage(message)
              .setNeutralButton(android.R.string.ok, null).show();
        }
      }
    }
    else if (requestCode == RC_SEARCH_PLAYERS)
    {
      if (resultCode != RESULT_CANCELED)
      {
        if (resultCode == RESULT_OK)
        {
          // Only the first search result is kept.
          ArrayList<Player> playerArrayExtra = intent.getParcelableArrayListExtra("player_search_results");
          mSearchForPlayer = playerArrayExtra.get(0);

          if (PLAYER_ID_TEST)
          {
            Log.w("AIF_SIGNIN", "mSearchForPlayer:" + mSearchForPlayer.X1());
          }

          onSearchPlayerCompleted();
        }
      }
    }
  }

  /**
   * Called When Activity Stops
   */
  protected void onStop()
  {
    super.onStop();

    // we stopped. Remember that we are disconnected
    if (isGoogleCompatible())
    {
      // Stores the current mConnectOnStart, so the next onStart decides whether to sign in
      // silently.
      saveConnectOnStartSetting();
    }
  }

  /**
   * Called When Activity Resumes
   */
  protected void onResume()
  {
    super.onResume();
  }

  /**
   * Called When Activity Is Destroyed
   */
  protected void onDestroy()
  {
    super.onDestroy();
  }


  /**
   * Show achievements UI
   */
  protected void showAchievements()
  {
    // Uses the last signed-in account rather than the stored clients. The screen is started with
    // RC_UNUSED, so its result is ignored.
    Games.a(this, GoogleSignIn.getLastSignedInAccount(this))
        .a()
        .addOnSuccessListener(
            new OnSuccessListener<Intent>() {
              @Override
              public void onSuccess(Intent intent) {
                startActivityForResultIfPresent(GooglePlusGameActivity.this, intent, RC_UNUSED);
              }
            });
  }

  /**
   * Show leaderboard UI for all boards
   */
  protected void showAllLeaderboards()
  {
    Games.b(this, GoogleSignIn.getLastSignedInAccount(this))
        .e()
        .addOnSuccessListener(
            new OnSuccessListener<Intent>() {
              @Override
              public void onSuccess(Intent intent) {
                startActivityForResultIfPresent(GooglePlusGameActivity.this, intent, RC_UNUSED);
              }
            });
  }

  /**
   * Show leaderboard UI for specific id
   */
  protected void showLeaderboard(String leaderboardId)
  {
    Games.b(this, GoogleSignIn.getLastSignedInAccount(this))
        .g(leaderboardId)
        .addOnSuccessListener(
            new OnSuccessListener<Intent>() {
              @Override
              public void onSuccess(Intent intent) {
                startActivityForResultIfPresent(GooglePlusGameActivity.this, intent, RC_UNUSED);
              }
            });
  }

  public boolean shouldSignIntoFirebaseToo()
  {
    return false;
  }

}
