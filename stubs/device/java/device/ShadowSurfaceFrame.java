/*
 * Stand-in for the device (the Android host's part): a SurfaceView's holder as a device gives it,
 * over Robolectric's fake holder, which answers null to both of these: the surface frame is the
 * view's size, and lockCanvas gives a canvas on a buffer of that size; unlockCanvasAndPost makes it
 * the frame the surface shows, which the device's shot draws over the window.
 * Registered for all runs in src/test/resources/robolectric.properties.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowSurfaceFrame extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;

	/** The buffer drawn into, and the one posted last (what the surface shows). */
	private Bitmap back;
	private Bitmap shown;

	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, view.getWidth(), view.getHeight());
		}

		@Override
		public Canvas lockCanvas() {
			synchronized (ShadowSurfaceFrame.this) {
				int width = Math.max(1, view.getWidth());
				int height = Math.max(1, view.getHeight());
				if (back == null || back.getWidth() != width || back.getHeight() != height) {
					back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				}
				return new Canvas(back);
			}
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized (ShadowSurfaceFrame.this) {
				Bitmap drawn = back;
				back = shown;
				shown = drawn;
			}
		}
	};

	/** Draws what the surface shows onto the canvas (a shot of the window), at the view's place in it. */
	public synchronized void drawShown(Canvas canvas) {
		if (shown != null && view.isShown()) {
			int[] at = new int[2];
			view.getLocationInWindow(at);
			canvas.drawBitmap(shown, at[0], at[1], null);
		}
	}

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
