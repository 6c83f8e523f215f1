/*
 * Plays two one-particle explosions on the same SurfaceView, the second started 500 ms after the
 * first, and checks that the second still lasts about its full second. Each end is stamped by an
 * EndAnimationListener, and runFor keeps idling the main looper while wall-clock time passes.
 */
package rs.dorbevia.renvenex.gui.animation.explode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.dorbevia.renvenex.gui.animation.EndAnimationListener;

@RunWith(RobolectricTestRunner.class)
public class ExplosionThreadTest {

	/** An explosion of 1 s of one particle that stands still in the middle of the surface, so only its time ends it. */
	private ExplodeAnimation explosion(SurfaceView surface, long[] endedAt) {
		// A 4x4 bitmap explodes at 200,200, the middle of the 400x400 surface that the test lays
		// out.
		ExplodeAnimation explosion = new ExplodeAnimation(surface.getHolder(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), new int[] {200, 200});
		explosion.setParticleCount(1);
		explosion.setSpeedInterval(0, 0);
		explosion.setGravity(0);
		explosion.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(android.view.animation.Animation animation) {
				endedAt[0] = System.currentTimeMillis();
			}
		});
		return explosion;
	}

	private void runFor(long ms) throws InterruptedException {
		// Sleeps in 20 ms steps and idles the main looper each time, so posted end callbacks run
		// on real time.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void anExplosionStartedWhileAnotherIsDrawnLastsItsOwnTime() throws Exception {
		SurfaceView surface = new SurfaceView(RuntimeEnvironment.getApplication());
		surface.layout(0, 0, 400, 400);
		long[] firstEnded = {0};
		long[] secondEnded = {0};
		explosion(surface, firstEnded).play();
		runFor(500);
		long secondStarted = System.currentTimeMillis();
		explosion(surface, secondEnded).play();
		runFor(1500);
		assertTrue("the first ended", firstEnded[0] > 0);
		// About 1000 ms is expected, and the 900 ms floor leaves 100 ms for timing slack. If the
		// second explosion had ended with the first, about 500 ms after its own start, this check
		// fails.
		assertTrue("the second ended " + (secondEnded[0] - secondStarted) + " ms after its start", secondEnded[0] - secondStarted >= 900);
	}
}
