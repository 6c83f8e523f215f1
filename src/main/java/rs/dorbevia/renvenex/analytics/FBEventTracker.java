/*
 * Sends actions and user properties to a Facebook AppEventsLogger built from the application. When
 * an activity starts it tags the logger with the current player's id, if a player is known. Token
 * purchases are ignored, and the install source is stored as the user property "$install_source"
 * through trackProperty.
 */
package rs.dorbevia.renvenex.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;

import rs.dorbevia.renvenex.ApplicationService;
import rs.renvenex.player.message.PlayerInfo;

public class FBEventTracker implements EventTrackerIF {

	private AppEventsLogger tracker;

    private ApplicationService app;

	public FBEventTracker(ApplicationService app) {
        // The logger is created once, from the application, and reused for every call; the context
        // arguments of the methods are not used.
        tracker = AppEventsLogger.newLogger(app);

        this.app = app;
	}

	@Override
	public void trackAction(Context context, String action) {
		Bundle bundle = new Bundle();
		// Events are logged with an empty bundle, so only the event name is recorded.
		tracker.logEvent(action, bundle);
	}

	@Override
	public void trackProperty(Context context, String property, String value) {
		Bundle user_props = new Bundle();
		user_props.putString(property, value);

		// The completion callback is empty, so the result of the property update is not inspected.
		tracker.updateUserProperties(user_props, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
			}
		});
	}

	@Override
	public void startActivity(Activity activity) {
        // Both checks are needed because there may be no player controller or no player info yet;
        // in that case the user id is left unchanged.
        if (app.getPlayerController() != null && app.getPlayerController().getPlayerInfo() != null) {
            PlayerInfo info = app.getPlayerController().getPlayerInfo();
            // Appending "" turns the numeric player id into the string the logger expects.
            tracker.setUserID(info.getPlayerId() + "");
        }
	}

	@Override
	public void trackTokenPurchase(String productId, float totalPrice, int productQuantity,String purchaseId, String currency) {
	}

	@Override
	public void trackInstallSource(Context context, String source) {
		trackProperty(context, "$install_source",  source);
        Log.i("FBEventTracker", "Install source:"+source);
	}
}
