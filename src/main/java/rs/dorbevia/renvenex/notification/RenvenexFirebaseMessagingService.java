/*
 * Shows incoming Firebase Cloud Messaging messages as a system notification, unless the user has
 * switched notifications off in UserPreferences. onMessageReceived picks the text and hands it to
 * sendNotification, which builds a notification titled with the app name that opens
 * LoadingActivity when tapped. test feeds text straight into the same path.
 */
package rs.dorbevia.renvenex.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.UserPreferences;
import rs.dorbevia.renvenex.gui.LoadingActivity;

public class RenvenexFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = "NotificationService";
    private NotificationManager mNotificationManager;


    /**
     * Only messages with a notification payload are shown. The text is read from the data key
     * "message", or is the notification's body when that key is absent.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String messageBody = remoteMessage.getData().get("message");
            if (messageBody == null) {
                messageBody = remoteMessage.getNotification().getBody();
            }
            sendNotification(messageBody);
        }
    }

    /**
     * Shows msg through the same path as a received message, so the notification preference still
     * applies.
     */
    public void test(String msg) {
        sendNotification(msg);
    }

    private void sendNotification(String msg) {

        UserPreferences pref = new UserPreferences(this.getApplication());
        // Returns before anything is built, so nothing is posted while the setting is off.
        if(pref.getSettingsNotif()==UserPreferences.SettingOff)
            return;

        mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // Tapping the notification starts LoadingActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, LoadingActivity.class), 0);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setContentText(msg)
                         .setLargeIcon(((BitmapDrawable)getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap());

        mBuilder.setContentIntent(contentIntent);
        Notification notification = mBuilder.build();
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // A fixed id is passed every time, so each new message replaces the notification already
        // shown instead of adding another.
        mNotificationManager.notify(android.R.attr.type, notification);
    }
}
