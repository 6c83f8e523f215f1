/*
 * Tracker whose only effect is in trackInstallSource, which saves the source as the referral in
 * UserPreferences so getReferral returns it later; every other method does nothing.
 */
package rs.dorbevia.renvenex.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import rs.dorbevia.renvenex.UserPreferences;

public class LocalEventTracker implements EventTrackerIF  {
	
	public LocalEventTracker()
	{
	}
	
	@Override
	public void trackAction(Context context, String action) {
	}

	@Override
	public void trackProperty(Context context, String property, String value) {
	}

	@Override
	public void startActivity(Activity activity) {
	}

	@Override
	public void trackTokenPurchase(String productId, float totalPrice, int productQuantity,String purchaseId, String currency) {
	}

	@Override
	public void trackInstallSource(Context context, String source) {
        // A new UserPreferences is opened on each call; it reads the same named store as every
        // other instance.
        UserPreferences pref = new UserPreferences(context);
        pref.setReferral(source);

        Log.i("LocalEventTracker", "Install source:"+source);
	}
}
