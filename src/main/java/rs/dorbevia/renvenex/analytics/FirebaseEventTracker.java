/*
 * Reports actions, user properties and the current screen to Firebase Analytics through one
 * instance obtained from the application. Token purchases are not reported, and the install source
 * becomes the user property "source".
 */
package rs.dorbevia.renvenex.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import rs.dorbevia.renvenex.ApplicationService;

public class FirebaseEventTracker implements EventTrackerIF  {
	
	private FirebaseAnalytics firebaseAnalytics;
	
	public FirebaseEventTracker(ApplicationService application)
	{
		firebaseAnalytics = FirebaseAnalytics.getInstance(application); 
	}

	@Override
	public void trackAction(Context context, String action) {
		Bundle bundle = new Bundle();
		// Logged with an empty bundle, so only the event name is recorded.
		firebaseAnalytics.logEvent(action, bundle);
	}

	@Override
	public void trackProperty(Context context, String property, String value) {
		firebaseAnalytics.setUserProperty(property, value);
	}

	@Override
	public void startActivity(Activity activity) {
		// Uses the activity's simple class name as the screen name; passing null as the class
		// override leaves Firebase to use the activity's own class.
		firebaseAnalytics.setCurrentScreen(activity, activity.getClass().getSimpleName(), null);
	}

	@Override
	public void trackTokenPurchase(String productId, float totalPrice, int productQuantity,String purchaseId, String currency) {
		// Purchases are not tracked here.
	}

	@Override
	public void trackInstallSource(Context context, String source) {
		// Uses the property name "source", not the "$install_source" name used by FBEventTracker.
		firebaseAnalytics.setUserProperty("source", source);
        Log.i("FirebaseEventTracker", "Install source:"+source);
	}
}
