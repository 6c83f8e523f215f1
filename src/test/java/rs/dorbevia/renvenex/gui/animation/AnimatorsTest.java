/*
 * Unit tests of animation classes on Robolectric: an AnimationExecutor's queue after a cancel, the
 * booster change's count text, a count-down replayed after reset, and a cloned view's parent. They
 * use the ApplicationService for its global timer and animation builder.
 */
package rs.dorbevia.renvenex.gui.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rs.dorbevia.renvenex.ApplicationService;

@RunWith(RobolectricTestRunner.class)
public class AnimatorsTest {
	private final ApplicationService app = (ApplicationService) org.robolectric.RuntimeEnvironment.getApplication();

	@Test
	public void anAnimatorQueuedBehindOneCancelledWhilePlayingPlays() {
		AnimationExecutor executor = new AnimationExecutor("test", app);
		Pause first = new Pause(app.getGlobalTimer(), 5000);
		Pause next = new Pause(app.getGlobalTimer(), 5000);
		// The pause named next is queued behind first, and cancelling first must let the executor
		// start next.
		executor.scheduleAnimation(first);
		executor.scheduleAnimation(next);
		first.cancel(AbstractAnimator.END_PLAYING_ANIMATIONS);
		assertTrue("the queued animator plays after the cancel", next.isPlaying());
		// Ends the remaining pause so that its 5 s timer does not outlive the test.
		next.cancel(AbstractAnimator.END_ALL_ANIMATIONS);
	}

	@Test
	public void aBoosterChangeToThreeAndAHalfCountsToThreeAndAHalf() {
		FrameLayout root = new FrameLayout(app);
		TextView change = new TextView(app);
		TextView progress = new TextView(app);
		AbstractAnimator anim = app.getAnimationBuilder().buildBoosterChangeAnimation(root, new ImageView(app),
				new int[] {0, 0}, new int[] {10, 10}, change, new ProgressBar(app), progress, 3, 0.5);
		anim.setPlayEffective(true);
		anim.play();
		assertEquals("x 3.5", progress.getText().toString());
	}

	@Test
	public void aCountDownPlaysAgainAfterItsEnd() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int[] ticks = {0};
		CountDownAnimator2 count = new CountDownAnimator2(2, 20, activity) {
			@Override
			public void onTick() {
				ticks[0]++;
			}
		};
		for (int play = 1; play <= 2; play++) {
			// The animator is reset before each play, and ticks accumulate across plays, so the
			// expected count is 2 after the first play and 4 after the second.
			count.reset();
			count.play();
			// Polls at most 100 times at 20 ms, about 2 s in all, idling the main looper so that
			// posted ticks run.
			for (int i = 0; i < 100 && !count.isFinished(); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("ticks after play " + play, 2 * play, ticks[0]);
		}
	}

	@Test
	public void aViewAnimatedInItsOwnLayoutStaysThere() {
		FrameLayout container = new FrameLayout(app);
		FrameLayout layout = new FrameLayout(app);
		ImageView view = new ImageView(app);
		layout.addView(view);
		CloneImageViewAnimator anim = new CloneImageViewAnimator(true, container, view, new AlphaAnimation(0, 1), 100, true, true);
		anim.play();
		// Animating a clone must leave the original view in its own layout rather than move it
		// into the container.
		assertSame(layout, view.getParent());
		anim.cancel(AbstractAnimator.END_ALL_ANIMATIONS);
	}
}
