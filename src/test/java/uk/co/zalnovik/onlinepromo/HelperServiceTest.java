/*
 * Drives the promo helper service under Robolectric. Each test starts and binds it with a
 * promo-file URL, waits for a message to reach a main-looper handler or for a file to change, then
 * checks the parameters, files, preferences and dialog intents the service leaves behind. start
 * creates the service, binds it through its LocalBinder and installs the handler that records each
 * message's what code, and only then asks it to process the file. await polls a condition while
 * advancing the main looper's fake time. The current and download files sit in the app's external
 * files directory, so a test that writes the current file before start gives the service an
 * existing promo file to read.
 */
package uk.co.zalnovik.onlinepromo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperServiceTest {
	/**
	 * The bundled sample promo file is addressed by its resource URL and passed as the default
	 * URL, so the download reads a local file.
	 */
	private static final String SAMPLE = HelperServiceTest.class.getResource("AIFNET.txt").toString();
	private Application app;
	/**
	 * Both are resolved in setUp against the external files directory; tests assert which of them
	 * exists once processing is over.
	 */
	private File current, download;
	/**
	 * Filled by the handler installed in start, which runs on the main looper, so it only grows
	 * while await idles that looper.
	 */
	private final List<Integer> messages = new ArrayList<>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// External storage is marked mounted before getExternalFilesDir is called, since both
		// promo files are placed there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		current = new File(app.getExternalFilesDir(null), "B.current");
		download = new File(app.getExternalFilesDir(null), "A.new");
	}

	/** Starts and binds the service as AIFBase.initAIFNET and onServiceConnected do, the promo file at url. */
	private HelperService start(String url) {
		// The intent carries the package name and the promo URL as extras; the same intent is used
		// for the start command and for binding.
		Intent intent = new Intent(app, HelperService.class)
				.putExtra("uk.co.zalnovik.onlinepromo.PackageName", app.getPackageName())
				.putExtra("uk.co.zalnovik.onlinepromo.DefaultURL", url);
		// The service is created and sent its start command, with start id 1, before it is bound,
		// the order a device uses when a service is started and then bound.
		HelperService service = Robolectric.buildService(HelperService.class, intent).create().startCommand(0, 1).get();
		// The binder hands back the service object itself, which the tests then call directly.
		service = ((HelperService.LocalBinder) service.onBind(intent)).getService();
		// Only each message's what code is kept, so tests compare lists of codes.
		service.setActivityHandler(new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what)));
		// Processing is requested after the handler is set, so a result message has a handler to
		// reach.
		service.startProcessAIFNETFile();
		return service;
	}

	/**
	 * Polls at most 200 times, each round sleeping 20 ms for background work and idling the main
	 * looper by 250 ms of fake time: at most about 4 s real and 50 s of looper time. The final
	 * assertTrue fails the test if the condition never held.
	 */
	private void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Returns as soon as the first message arrives, so tests that compare the whole message list
	 * expect exactly one.
	 */
	private HelperService startWithSample() throws InterruptedException {
		HelperService service = start(SAMPLE);
		await(() -> !messages.isEmpty());
		return service;
	}

	@Test
	public void aDownloadedPromoFileSetsTheParametersThatAIFBaseReads() throws Exception {
		HelperService service = startWithSample();
		// Exactly one ready message, and no failure message.
		assertEquals(List.of(HelperService.MESSAGE_AIFNET_READY), messages);
		// After a good download the new file has become the current one, and no A.new is left
		// behind.
		assertTrue(current.exists());
		assertFalse(download.exists());
		assertTrue(service.GetAIFNETDownloadedThisSession());
		assertEquals(3, service.GetAIFNETParameter(HelperService.PARAM_SPMASK));
		assertEquals(1, service.GetAIFNETParameter(HelperService.PARAM_META_USLAW));
		assertEquals(-1, service.GetAIFNETParameter(HelperService.PARAM_WEBVIEWFIX));
		assertEquals(HelperService.ADNETWORK_MAX, service.GetAdNetwork());
		assertEquals(120, service.GetAIFNETParameter_AdStart());
		assertEquals(90, service.GetAIFNETParameter_AdRepeat());
		assertEquals(1, service.GetCCPAHideCMPArea());
		assertEquals("", service.GetAIFNETStringParameter(HelperService.PARAM_SPADES_AN));
		// Only the boolean argument differs, so with the sample file that flag alone chooses
		// between OFF and NONE at the same value 30.
		assertEquals(HelperService.SPECIAL_AD_TREATMENT_OFF, service.getSpecialAdMode(true, 30));
		assertEquals(HelperService.SPECIAL_AD_TREATMENT_NONE, service.getSpecialAdMode(false, 30));
		// Promoted games are classed by package name, one as new and another as updated.
		assertEquals(HelperService.MOREGAMES_TREATMENT_NEW, service.getMoreGamesSpecialTreatment("uk.co.zalnovik.heartsfree"));
		assertEquals(HelperService.MOREGAMES_TREATMENT_UPDATED, service.getMoreGamesSpecialTreatment("uk.co.zalnovik.chessfree"));
	}

	@Test
	public void aFailedDownloadReportsFailure() throws Exception {
		// A file URI under the cache directory that was never written makes the download fail
		// without any network.
		start(new File(app.getCacheDir(), "missing.txt").toURI().toString());
		await(() -> !messages.isEmpty());
		assertEquals(List.of(HelperService.MESSAGE_AIFNET_FAILED), messages);
		// On failure nothing becomes the current file.
		assertFalse(current.exists());
	}

	@Test
	public void aKillFileDeletesTheFilesAndBacksOff() throws Exception {
		File kill = new File(app.getCacheDir(), "kill.txt");
		Files.writeString(kill.toPath(), "KILL::1\n");
		// The seeded current file has a NETHOST line naming the kill file's URI. The test expects
		// the kill to take effect even though start passes the sample URL.
		Files.writeString(current.toPath(), "RB::100\nNETHOST::" + kill.toURI() + "\n");
		HelperService service = start(SAMPLE);
		// The kill is detected by its effect, the deletion of the current file, not by a message.
		await(() -> !current.exists());
		assertFalse(download.exists());
		SharedPreferences prefs = app.getSharedPreferences("HelperService", 0);
		// After the kill, both the backoff count and the backoff preset in the service's
		// preference file read 16.
		assertEquals(16, prefs.getInt("backoff_count_new", 0));
		assertEquals(16, prefs.getInt("backoff_preset_new", 0));
		// With the promo files deleted, GetBanner gives 0 for a moment that shows a banner with
		// the sample file.
		assertEquals(0, service.GetBanner(HelperService.STORE_GOOGLEPLAY, HelperService.MOMENT_ENDOFWIN, false));
	}

	@Test
	public void aBannerIsShownInTheDialogAndItsClickOpensTheLink() throws Exception {
		HelperService service = startWithSample();
		// A result of 1 means a banner was chosen, and it is shown by starting the dialog
		// activity.
		assertEquals(1, service.GetBanner(HelperService.STORE_GOOGLEPLAY, HelperService.MOMENT_ENDOFWIN, false));
		// Robolectric records the started intent instead of launching it, so the test builds the
		// dialog from that intent itself.
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(OnlinePromoDialog.class.getName(), shown.getComponent().getClassName());
		OnlinePromoDialog dialog = Robolectric.buildActivity(OnlinePromoDialog.class, shown).setup().get();
		assertEquals("Chess Free: take on the computer at chess", ((TextView) dialog.findViewById(R.id.Text)).getText().toString());
		assertNotNull(dialog.findViewById(R.id.icon));
		dialog.findViewById(R.id.YesButton).performClick();
		Intent opened = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The store link carries a URL-encoded referrer naming the source app and campaign, and
		// the click also finishes the dialog.
		assertEquals("market://details?id=uk.co.zalnovik.chessfree&referrer=utm_source%3Dspadesfree%26utm_campaign%3Daifnet",
				opened.getDataString());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void theBannerChoiceFollowsAppMomentDelaysAndInstalledApps() throws Exception {
		ComponentName chess = new ComponentName("uk.co.zalnovik.chessfree", "uk.co.zalnovik.chessfree.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		launcher.addCategory(Intent.CATEGORY_DEFAULT);
		// Registers the chess app as installed with a launcher activity, so at the end of a win
		// the banner promotes the other game instead.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(chess);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(chess, launcher);
		HelperService service = startWithSample();
		// The first start-up moment gives no banner, and an Amazon store gives none at any moment.
		assertEquals("the first start shows none", 0, service.GetBanner(HelperService.STORE_GOOGLEPLAY, HelperService.MOMENT_STARTUP, false));
		assertEquals("no banner for Amazon", 0, service.GetBanner(HelperService.STORE_AMAZON, HelperService.MOMENT_ENDOFGAME, false));
		assertEquals(1, service.GetBanner(HelperService.STORE_GOOGLEPLAY, HelperService.MOMENT_ENDOFWIN, false));
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals("market://details?id=uk.co.zalnovik.heartsfree", shown.getStringExtra("uk.co.zalnovik.onlinepromo.AppLink"));
		// TestGetBanner also answers 0 right after a banner. The two GetBanner calls that follow
		// return 0 and the third returns 1, which the message ties to the sample's DELAY2::2
		// entry.
		assertEquals(0, service.TestGetBanner(HelperService.STORE_GOOGLEPLAY, HelperService.MOMENT_ENDOFWIN));
		assertEquals(0, service.GetBanner(HelperService.STORE_GOOGLEPLAY, HelperService.MOMENT_ENDOFWIN, false));
		assertEquals(0, service.GetBanner(HelperService.STORE_GOOGLEPLAY, HelperService.MOMENT_ENDOFWIN, false));
		assertEquals("after DELAY2::2", 1, service.GetBanner(HelperService.STORE_GOOGLEPLAY, HelperService.MOMENT_ENDOFWIN, false));
	}

	@Test
	public void aNewVersionIsAnnouncedInTheDialog() throws Exception {
		HelperService service = startWithSample();
		// The popup is an OnlinePromoDialog started as an activity, built here from the recorded
		// intent.
		service.showNewVersionPopup(0, false, 30);
		OnlinePromoDialog dialog = Robolectric.buildActivity(OnlinePromoDialog.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// The title comes from the app's resources and the body text from the sample file.
		assertEquals(app.getString(R.string.update2), ((TextView) dialog.findViewById(R.id.TextTitle)).getText().toString());
		assertEquals("Faster play and new house rules.", ((TextView) dialog.findViewById(R.id.Text)).getText().toString());
	}
}
