/*
 * Robolectric tests that launch SpadesFreeActivity through SpadesFreeStart and drive it as a user
 * would, by clicking views found by id or by shown text. The checks then look at views, shared
 * preferences, started intents and private activity fields read by reflection. setUp resets the
 * Traffic shadow's byte count and suppresses the festive prompt before each test. A test must call
 * launch() before any helper that touches the activity. Each click runs the main looper for 2000
 * ms, so the next assertion sees the dialogs and posted work that the click caused.
 */
package uk.co.zalnovik.aifbase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;

import uk.co.zalnovik.spadesfree.SpadesFreeActivity;
import uk.co.zalnovik.spadesfree.SpadesFreeActivityTest;
import uk.co.zalnovik.spadesfree.SpadesFreeStart;

/**
 * AIFBase's and AIFBase_Core's jobs, driven from the launched SpadesFreeActivity by clicking its views; the host is
 * spadesfree.AndroidHost's (robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AIFBaseTest.Traffic.class)
public class AIFBaseTest {
	/**
	 * Set by launch() together with the activity; close() uses it to take the activity through
	 * pause, stop and destroy.
	 */
	ActivityController<SpadesFreeActivity> controller;
	SpadesFreeActivity a;
	final Application app = RuntimeEnvironment.getApplication();

	/** Host: the bytes the device counts for the app, which Robolectric reports as unsupported. */
	@Implements(TrafficStats.class)
	public static class Traffic extends ShadowTrafficStats {
		/**
		 * Static, so a value set by one test outlives it; setUp puts it back to zero, and the
		 * data-use test raises it to 25000000.
		 */
		static long received;

		/**
		 * Reports the same count whatever uid is asked for.
		 */
		@Implementation
		protected static long getUidRxBytes(int uid) {
			return received;
		}

		/**
		 * Sent bytes are zero, so only the received count can change what the app measures.
		 */
		@Implementation
		protected static long getUidTxBytes(int uid) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		// Clears any count left by an earlier test.
		Traffic.received = 0;
		// Keeps the festive prompt from covering the intro; the festive-season test sets this back
		// to false.
		prefs().edit().putBoolean("mFestiveMode_DontAsk", true).commit();
	}

	SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE; this is a different file from the default preferences
		// that the opt-out test reads.
		return app.getSharedPreferences("spades-prefs", 0);
	}

	void launch() {
		a = SpadesFreeStart.launch();
		controller = SpadesFreeStart.controller;
	}

	/** The user leaves the game. */
	void close() {
		// The 100 ms run lets work posted during teardown finish before the next launch.
		controller.pause().stop().destroy();
		run(100);
	}

	void run(long ms) {
		SpadesFreeStart.run(ms);
	}

	static Dialog top() {
		return SpadesFreeActivityTest.topDialog();
	}

	/**
	 * Looks in the top dialog first and falls back to the activity, so a dialog view with the same
	 * id hides the activity's.
	 */
	View find(int id) {
		Dialog d = top();
		View v = d == null ? null : d.findViewById(id);
		return v != null ? v : a.findViewById(id);
	}

	void click(View v) {
		// A null or hidden view fails here with its description rather than clicking something the
		// user could not reach.
		assertTrue("not shown: " + v, v != null && v.isShown());
		v.performClick();
		run(2000);
	}

	void click(int id) {
		click(find(id));
	}

	/** The view on the screen or top dialog that shows this text. */
	View text(int stringId) {
		Dialog d = top();
		// Searches only the top dialog when there is one, with no fallback to the activity, unlike
		// find(int).
		View v = find(d != null ? d.getWindow().getDecorView() : a.getWindow().getDecorView(), app.getString(stringId));
		assertNotNull(app.getString(stringId), v);
		return v;
	}

	/**
	 * Depth-first search in child order that returns the first TextView whose characters match;
	 * contentEquals compares the text without regard to spans. It returns null when nothing
	 * matches.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	/**
	 * Walks from the activity's runtime class up through its superclasses and returns the first
	 * field with this name, made accessible so private fields can be read and set. It fails with
	 * the name if no class declares it.
	 */
	Field declared(String name) {
		for (Class<?> c = a.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// declared higher up
			}
		throw new AssertionError(name);
	}

	Object field(String name) {
		try {
			return declared(name).get(a);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** Play, then Continue on the new-game screen: the game screen with its ad container. */
	void startMatch() {
		click(R.id.ButtonPlay);
		click(R.id.NewGameSettings_ContinueButton);
		// After Continue, the No button must be on screen, or click fails.
		click(R.id.NoButton);
	}

	String nextStartedUri() {
		// getNextStartedActivity takes the intent off the queue, so each call moves to the next
		// started activity; an intent without data gives the string "null".
		Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull("nothing started", started);
		return String.valueOf(started.getData());
	}

	@Test
	public void theConsentFormIsShownOnceThenTheGameUnlocks() {
		launch();
		// Launch alone must get past the consent form.
		assertEquals(ConsentInformation.ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(app).getConsentStatus());
		assertTrue(find(R.id.ButtonPlay).isShown());
	}

	@Test
	public void leavingTheIntroStartsTheAdSdkWhoseBannerLoadsIntoTheAdContainer() {
		launch();
		startMatch();
		ViewGroup container = a.findViewById(R.id.adcontainer);
		// Exactly one child, the visible AdView, and the activity's own flag must agree that the
		// banner loaded.
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
		assertEquals(true, field("mBannerLoaded"));
	}

	@Test
	public void privacyLinkLetsTheUserOptOutOfTheSaleOfData() {
		launch();
		click(text(R.string.privacy_policy_and_ads));
		click(R.id.CCPA);
		click(R.id.Text_CCPA_Opt_Out);
		// The opt-out is written to the default shared preferences, not to spades-prefs.
		assertEquals("1YYN", PreferenceManager.getDefaultSharedPreferences(app).getString("IABUSPrivacy_String", null));
	}

	@Test
	public void longPressOnThePrivacyLinkOffersToDeleteTheCollectedData() {
		launch();
		// performLongClick skips click(), so the looper is run by hand.
		text(R.string.privacy_policy_and_ads).performLongClick();
		run(1000);
		click(text(R.string.delete_firebase_data));
		click(R.id.YesButton);
		assertNotNull(text(R.string.delete_firebase_data_success));
	}

	@Test
	public void aReturningUserWhoNeverPlayedSeesAHouseInterstitialThatLeadsToTheStore() {
		launch();
		// The close and the second launch make the user a returning one before Play is pressed.
		close();
		launch();
		click(R.id.ButtonPlay);
		ImageView ad = (ImageView) find(R.id.ad);
		assertNotNull(ad.getDrawable());
		click(ad);
		assertTrue(nextStartedUri().startsWith("market://details?id=uk.co.zalnovik."));
		click(R.id.close);
		// Closing the house ad leaves no dialog on top.
		assertNull(top());
	}

	@Test
	public void anInterstitialCachedAtTheStartIsShownWhenTheReturningUserPlays() {
		launch();
		click(R.id.ButtonPlay);
		close();
		// ten minutes later
		prefs().edit().putLong("mTimeOfLastInterstitial", System.currentTimeMillis() - 600000).commit();
		launch();
		Object cached = field("mInterstitial_Admob");
		assertNotNull(cached);
		click(R.id.ButtonPlay);
		assertNull(top());
		// Showing the interstitial resets its time to within the last minute and swaps in a newly
		// loaded one.
		assertTrue(System.currentTimeMillis() - (Long) field("mTimeOfLastInterstitial") < 60000);
		assertNotSame(cached, field("mInterstitial_Admob"));
	}

	/** A device with the Play Store. */
	void playStore() {
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		// Registering a package with this name makes the package manager report the Play Store as
		// installed.
		shadowOf(app.getPackageManager()).installPackage(store);
	}

	/** ... whose user has started the game runCount + 2 times before. */
	void playStoreAnd(int runCount) {
		playStore();
		prefs().edit().putInt("runCount", runCount).putInt("mUserRandomBucket", 80).commit();
	}

	@Test
	public void theFourthAdMomentPromotesThePaidVersionWithThisGamesPicture() {
		playStoreAnd(0);
		// The count is set before launch so the app reads it at start.
		prefs().edit().putInt("mShowPopupAdCount", 3).commit();
		launch();
		click(R.id.ButtonPlay);
		// The dialog is kept because top() no longer returns it once it is closed.
		Dialog promo = top();
		assertNotNull(((ImageView) promo.findViewById(R.id.ImageView01)).getDrawable());
		click(R.id.PaidButton);
		assertTrue(nextStartedUri().startsWith("market://details?id=uk.co.zalnovik.spades&"));
		click(R.id.NoButton);
		assertFalse(promo.isShowing());
	}

	@Test
	public void theMoreGamesScreenLeadsToTheStorePageOfTheGameWhoseIconIsTapped() {
		playStoreAnd(3);
		launch();
		click(R.id.ButtonPlay);
		// Picks a slot that doesn't show Spades: if CrossPromText01 reads "Spades", slot is 1 and
		// the second icon is tapped, otherwise the first.
		int slot = "Spades".contentEquals(((TextView) find(R.id.CrossPromText01)).getText()) ? 1 : 0;
		String name = ((TextView) find(slot == 0 ? R.id.CrossPromText01 : R.id.CrossPromText02)).getText().toString();
		click(slot == 0 ? R.id.CrossPromImage01 : R.id.CrossPromImage02);
		String uri = nextStartedUri();
		String game = uri.substring("market://details?id=uk.co.zalnovik.".length(), uri.indexOf("free&"));
		List<String> names = Arrays.asList((String[]) field("crossProm_Name_Random_GP"));
		assertEquals(name, names.get(Arrays.asList((String[]) field("crossProm_Package_Random_GP")).indexOf(game)));
		assertTrue(uri.endsWith("utm_campaign%3Dmoregames"));
	}

	/** The user taps Sign in on the intro and picks the device's Google account in the account chooser. */
	void signIn() {
		shadowOf(AccountManager.get(app)).addAccount(new Account("player@example.com", "com.google"));
		click(R.id.sign_in_button);
		// The chooser is run in its own SignInHubActivity, and its result code and intent are
		// handed back to the game as the answer to its request.
		ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
		assertNotNull(chooser);
		Activity hub = Robolectric.buildActivity(SignInHubActivity.class, chooser.intent).setup().get();
		shadowOf(a).receiveResult(chooser.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
		run(1000);
	}

	@Test
	public void signingInOnTheIntroSwapsTheSignInButtonForSignOut() {
		playStore();
		launch();
		signIn();
		assertFalse(find(R.id.sign_in_button).isShown());
		assertTrue(find(R.id.sign_out_button).isShown());
		click(R.id.sign_out_button);
		assertTrue(find(R.id.sign_in_button).isShown());
	}

	@Test
	public void theAchievementsMenuItemOpensTheAchievementsScreenOfTheSignedInPlayer() {
		playStore();
		launch();
		signIn();
		// clickMenuItem returns true only when the activity handles the item.
		assertTrue(shadowOf(a).clickMenuItem(R.id.menuitem11));
		run(1000);
		ShadowActivity.IntentForResult screen = shadowOf(a).getNextStartedActivityForResult();
		assertNotNull(screen);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", screen.intent.getAction());
	}

	@Test
	public void inTheFestiveSeasonTheSettingsScreenOffersFestiveThemesThatYesPutsOn() throws Exception {
		prefs().edit().putBoolean("mFestiveMode_DontAsk", false).commit();
		launch();
		// Set after launch, so it replaces whatever value the app worked out at start.
		declared("isChristmasPeriod").set(a, true); // the festive season, in whatever month the test runs
		assertTrue(shadowOf(a).clickMenuItem(R.id.menuitem4));
		run(2000);
		click(R.id.YesButton);
		// Yes switches to background 15 and closes the offer.
		assertEquals(15, field("mBackgroundSelection"));
		assertNull(top());
	}

	@Test
	public void inFestiveModeSnowFallsOnTheGame() {
		prefs().edit().putBoolean("mFestiveMode", true).putBoolean("mFestiveMode_DontAsk", true).commit();
		launch();
		startMatch();
		assertTrue(((ViewGroup) a.findViewById(R.id.animation)).getChildCount() > 0);
	}

	@Test
	public void fullScreenDialogsChosenUnderThePrivacyLinkStayChosenAfterTheGameIsClosed() {
		launch();
		text(R.string.privacy_policy_and_ads).performLongClick();
		run(1000);
		// The privacy dialog floats by default before the option is turned off.
		assertTrue(top().getWindow().isFloating());
		click(text(R.string.force_floating_dialog_off));
		close();
		launch();
		click(text(R.string.privacy_policy_and_ads));
		// The choice outlives close() and a new launch.
		assertFalse(top().getWindow().isFloating());
	}

	@Test
	public void heavyDataUseInAQuarterHourPausesTheInterstitialsUntilTheNextCheck() {
		launch();
		click(R.id.ButtonPlay);
		Traffic.received = 25000000;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		// 25000000 received bytes at the first 15-minute check pause interstitials; the count
		// stays the same through the next quarter hour, and the following check clears the pause.
		assertEquals(true, field("mPauseInterstitials"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		assertEquals(false, field("mPauseInterstitials"));
	}

	@Test
	public void withTheAdNetworkSwitchedOffByThePromoFileTheBannerIsAHouseAdForAnotherGame() throws Exception {
		// Mounting external storage lets the promo file be written before launch, so the app finds
		// it at start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Files.writeString(new File(app.getExternalFilesDir(null), "B.current").toPath(), "ADNET_S::0\n");
		launch();
		startMatch();
		ViewGroup container = a.findViewById(R.id.adcontainer);
		assertEquals(1, container.getChildCount());
		ImageView house = (ImageView) container.getChildAt(0);
		assertNotNull(house.getDrawable());
		click(house);
		String uri = nextStartedUri();
		// The house ad must lead to another game of the same publisher, not Spades, and the URI
		// must end with "backfill".
		assertTrue(uri, uri.startsWith("market://details?id=uk.co.zalnovik.") && !uri.contains("id=uk.co.zalnovik.spades") && uri.endsWith("backfill"));
	}
}
