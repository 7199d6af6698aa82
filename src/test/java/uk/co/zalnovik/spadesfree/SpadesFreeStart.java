package uk.co.zalnovik.spadesfree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import uk.co.zalnovik.onlinepromo.HelperService;

/** The start: launches SpadesFreeActivity as Android would, pictures its screen to target/ and prints its texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpadesFreeStart {
	/**
	 * Static, so tests reach them by static import; each launch replaces both.
	 */
	public static SpadesFreeActivity activity;
	public static ActivityController<SpadesFreeActivity> controller;

	/** Android's part: the promo service that the activity starts and binds, then the activity created, started and resumed. */
	public static SpadesFreeActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		// The service must exist and answer bindService before setup, because the activity binds
		// it while starting.
		AndroidHost.promo = Robolectric.buildService(HelperService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HelperService.class), AndroidHost.promo.get().onBind(null));
		// setup() takes the activity through create, start and resume, and makes it visible.
		controller = Robolectric.buildActivity(SpadesFreeActivity.class).setup();
		activity = controller.get();
		run(2000);
		return activity;
	}

	/** Runs the main looper for ms of its clock, giving a thinking computer player real time to answer. */
	public static void run(long ms) {
		// Runs in 50 ms steps, so ms rounds up to a multiple of 50 and 0 runs nothing.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			SpadesGridView view = activity.findViewById(R.id.spades);
			// The computer player thinks on its own thread. Up to 5000 real 1 ms sleeps let it
			// finish and post its move, which idle() then runs. With no board there is no wait.
			for (int i = 0; i < 5000 && view != null && view.isAIThinking(); i++) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	/** The view with this id on the top showing dialog that has one, else on the activity's screen. */
	public static View find(int id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Newest dialog first, then the activity; null if the view is nowhere.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
			if (v != null) return v;
		}
		return activity.findViewById(id);
	}

	/** Clicks the view with this id as the user would, then lets the program run for a second. */
	static void click(int id) {
		View v = find(id);
		assertTrue("no view " + Integer.toHexString(id) + " to click", v != null && v.isShown());
		v.performClick();
		run(1000);
	}

	/** Taps the window at (x, y) through the activity, as a finger does. */
	static void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// 80 ms between down and up stays well under the long-press timeout.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
		run(300);
	}

	/** The texts shown in the view tree under v. */
	static List<String> texts(View v, List<String> out) {
		// Hidden subtrees and empty texts are left out, in depth-first order.
		if (v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	static File picture(View root, String name) throws Exception {
		// The root must be laid out, or a width of 0 fails createBitmap; target/ must exist.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void start() throws Exception {
		launch();
		SpadesGridView demo = activity.findViewById(R.id.spades);
		int before = demo.eng_getCurrentMoveInHistory();
		run(5000);
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + picture(root, "spadesfree-start"));
		List<String> texts = texts(root, new ArrayList<>());
		for (String text : texts) System.out.println("  " + text);
		// The splash screen's demo match must have moved on during the five seconds.
		assertTrue(demo.isDemo() && demo.eng_getCurrentMoveInHistory() > before);
		assertTrue(texts.contains(activity.getString(R.string.play)));
	}
}
