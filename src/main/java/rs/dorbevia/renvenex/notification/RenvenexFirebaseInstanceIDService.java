package rs.dorbevia.renvenex.notification;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.PlayerController;
import rs.renvenex.communication.message.GcmRegistrationInfo;

/**
 * Sends each refreshed messaging token to the game server through the player controller.
 */
public class RenvenexFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Runs on the main thread; if no player controller exists yet, this token is dropped and not
     * retried here.
     */
    private void sendRegistrationToServer(final String refreshedToken) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                PlayerController pc  = ((ApplicationService) getApplication()).getPlayerController();
                if(pc != null)
                {
                    pc.sendMessage(new GcmRegistrationInfo(refreshedToken));
                    Log.i("GCM Registration", "FCB Registration code refreshed:"+refreshedToken);
                }

            }
        };
        // Posting moves the send onto the main looper, off the thread that delivered the refresh.
        mainHandler.post(myRunnable);
    }
}
