/*
 * Stand-in for the device's Toast.makeText as an app targeting an SDK below 30 gets it (part of the
 * device stand-in): the toast carries its text view, so getView() is not null. Robolectric's own
 * ShadowToast makes toasts without a view. Registered in src/test/resources/robolectric.properties.
 */
package device;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ShadowViewToast extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		TextView view = new TextView(context);
		view.setText(text);
		toast.setView(view);
		return toast;
	}
}
