/*
 * Stand-in for the device (the Android host's part): boots Robolectric outside surefire, lets it
 * create the app from the manifest (ApplicationService), starts LoadingActivity and then reads
 * commands from standard input, one per line, idling the main looper up to its next frame between
 * them (frames go by the main looper's clock, as a display's do):
 *   tap <view-id-name>             performClick, or DOWN+UP at the view's centre if it has no click listener
 *   swipe <x1> <y1> <x2> <y2> ...  DOWN at the first point, MOVEs along each segment, UP at the last,
 *                                  dispatched to the window (window coordinates)
 *   back                           onBackPressed of the current activity
 *   wait <ms>                      advances the main looper's clock by ms, sleeping real time a little too
 *   screen                         the current activity, then `id-name [Class] "text"` per visible view with an id
 *   shot <file.png>                the window and its surfaces drawn into a PNG
 *   quit                           (or end of input)
 * Each command answers "ok", the screen listing, or "error: ...".
 * Run: mvn -q test-compile && mvn -q exec:java -Dexec.mainClass=device.DeviceMain -Dexec.classpathScope=test
 * Not named *Test, so surefire does not run it.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import rs.dorbevia.renvenex.gui.LoadingActivity;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceMain {

	public static void main(String[] args) throws InterruptedException {
		// What surefire's argLine sets for the tests; exec:java runs inside Maven's JVM.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// Robolectric's main thread inherits the daemon flag of the thread that boots it; exec:java
		// waits for non-daemon threads, so boot from a daemon thread.
		AtomicReference<Result> result = new AtomicReference<>();
		Thread runner = new Thread(() -> result.set(new JUnitCore().run(DeviceMain.class)), "robolectric-boot");
		runner.setDaemon(true);
		runner.start();
		runner.join();
		for (Failure f : result.get().getFailures()) {
			System.out.println("error: " + f.getTrace());
		}
		// The app's own timer thread is not a daemon: end the process as the host would.
		System.exit(0);
	}

	/** Started activities, the current one last. */
	private final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();

	/** Where the commands answer; tests read it back with {@link #command(String)}. */
	private PrintStream out = System.out;

	@Test
	public void run() throws Exception {
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			String[] a = line.trim().split("\\s+");
			if (a[0].isEmpty()) {
				continue;
			}
			if (a[0].equals("quit")) {
				break;
			}
			try {
				command(a);
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			System.out.flush();
		}
	}

	/** Starts LoadingActivity as the launcher does, with frames that go by the main looper's clock. */
	public void start() {
		ShadowChoreographer.setPaused(true);
		stack.add(Robolectric.buildActivity(LoadingActivity.class).setup());
		idle();
	}

	/** Runs one command line and gives back what it answered (for tests). */
	public String command(String line) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		out = new PrintStream(bytes, true, "UTF-8");
		try {
			command(line.trim().split("\\s+"));
		} finally {
			out = System.out;
		}
		return bytes.toString("UTF-8");
	}

	/** Waits (as the wait command does) until the condition holds; false after ms. */
	public boolean waitFor(BooleanSupplier condition, long ms) throws Exception {
		for (long left = ms; left > 0; left -= 20) {
			if (condition.getAsBoolean()) {
				return true;
			}
			step(20);
		}
		return condition.getAsBoolean();
	}

	/** Lets socket threads deliver, then runs the main looper ms further. */
	private void step(long ms) throws InterruptedException {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		follow();
	}

	private void command(String[] a) throws Exception {
		Activity activity = current();
		if (activity == null && !a[0].equals("wait")) {
			out.println("error: no activity");
			return;
		}
		switch (a[0]) {
		case "tap":
			tap(activity, a[1]);
			break;
		case "swipe":
			float[] points = new float[a.length - 1];
			for (int i = 0; i < points.length; i++) {
				points[i] = Float.parseFloat(a[i + 1]);
			}
			swipe(activity, points);
			break;
		case "back":
			activity.onBackPressed();
			idle();
			break;
		case "wait":
			for (long left = Long.parseLong(a[1]); left > 0; left -= 20) {
				step(Math.min(20, left));
			}
			break;
		case "screen":
			out.println("activity " + activity.getClass().getName());
			list(activity, activity.getWindow().getDecorView());
			return;
		case "shot":
			View decor = activity.getWindow().getDecorView();
			// Views removed while animating are kept until a frame ends their animation, which
			// no screen here draws: drop them as a finished frame would.
			clearDisappearing(decor);
			// Animations are drawn at the time of the frame, which a device's window sets.
			ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			decor.draw(canvas);
			// The surfaces (the app's one is ordered on top of the window) as the display composes them.
			drawSurfaces(decor, canvas);
			try (OutputStream out = new FileOutputStream(a[1])) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			break;
		default:
			out.println("error: unknown command " + a[0]);
			return;
		}
		out.println("ok");
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs what is due on the main looper and its next frame, then follows started and finished activities. */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		follow();
	}

	private void follow() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			Class<? extends Activity> cls = null;
			try {
				if (intent.getComponent() != null) {
					cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				}
			} catch (ClassNotFoundException e) {
			}
			if (cls == null) {
				// Not an activity of the app (e.g. the store or a web page): only reported.
				out.println("external " + intent + (intent.getData() != null ? " " + intent.getData() : ""));
				continue;
			}
			ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			if (previous != null) {
				previous.pause();
			}
			stack.add(Robolectric.buildActivity(cls, intent).setup());
			if (previous != null) {
				previous.stop();
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (!c.get().isFinishing()) {
				continue;
			}
			boolean top = i == stack.size() - 1;
			stack.remove(i);
			if (top) {
				c.pause();
				if (!stack.isEmpty()) {
					stack.get(stack.size() - 1).restart().resume();
				}
				c.stop();
			}
			c.destroy();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void tap(Activity activity, String name) {
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		ArrayList<View> found = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), id, found);
		if (id == 0 || found.isEmpty()) {
			throw new IllegalArgumentException("no visible view " + name);
		}
		// The last one found is drawn on top.
		View view = found.get(found.size() - 1);
		if (view.hasOnClickListeners()) {
			view.performClick();
		} else {
			long time = SystemClock.uptimeMillis();
			touch(view, time, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
			touch(view, time, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
		}
		idle();
	}

	/** points: x1, y1, x2, y2, ... */
	private void swipe(Activity activity, float[] p) {
		View decor = activity.getWindow().getDecorView();
		int steps = 10;
		long downTime = SystemClock.uptimeMillis();
		touch(decor, downTime, MotionEvent.ACTION_DOWN, p[0], p[1]);
		for (int k = 2; k + 1 < p.length; k += 2) {
			for (int i = 1; i <= steps; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				touch(decor, downTime, MotionEvent.ACTION_MOVE, p[k - 2] + (p[k] - p[k - 2]) * i / steps,
						p[k - 1] + (p[k + 1] - p[k - 1]) * i / steps);
			}
		}
		touch(decor, downTime, MotionEvent.ACTION_UP, p[p.length - 2], p[p.length - 1]);
		idle();
	}

	private static void touch(View view, long downTime, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void clearDisappearing(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			group.clearDisappearingChildren();
			for (int i = 0; i < group.getChildCount(); i++) {
				clearDisappearing(group.getChildAt(i));
			}
		}
	}

	private static void drawSurfaces(View view, Canvas canvas) {
		if (view instanceof SurfaceView) {
			((ShadowSurfaceFrame) Shadow.extract(view)).drawShown(canvas);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			drawSurfaces(((ViewGroup) view).getChildAt(i), canvas);
		}
	}

	private static void collect(View view, int id, ArrayList<View> found) {
		if (!view.isShown()) {
			return;
		}
		if (view.getId() == id) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), id, found);
			}
		}
	}

	private void list(Activity activity, View view) {
		if (!view.isShown()) {
			return;
		}
		int id = view.getId();
		if (id != View.NO_ID && (id >>> 24) == 0x7f) {
			String line = activity.getResources().getResourceEntryName(id) + " [" + view.getClass().getSimpleName() + "]";
			if (view instanceof TextView) {
				line += " \"" + ((TextView) view).getText().toString().replace("\n", "\\n") + "\"";
			}
			out.println(line);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				list(activity, group.getChildAt(i));
			}
		}
	}
}
