/*
 * Stand-in for the device (the Android host's part): a SurfaceView's holder as Robolectric fakes
 * it (no surface to draw on: lockCanvas answers null), but with the surface frame a device reports,
 * the view's size, where Robolectric's holder answers null.
 * Registered for all runs in src/test/resources/robolectric.properties.
 */
package device;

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

	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, view.getWidth(), view.getHeight());
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
