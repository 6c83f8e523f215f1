/*
 * Passes messages between the socket adapter and the application. Server events are posted to the
 * main thread, where each goes first to the adapter's sniffMessage and then to the application's
 * controller. A ServerEventGroup is unpacked and replayed as a batch. Client actions get the
 * session user's id and go straight to the adapter.
 */
package rs.dorbevia.renvenex;

import android.os.Handler;
import android.os.Looper;

import rs.dorbevia.renvenex.communication.SocketAdapter;
import rs.renvenex.communication.message.PlayerAction;
import rs.renvenex.communication.message.ServerEvent;
import rs.renvenex.communication.message.ServerEventGroup;

public class MessageTransporter {
    private ApplicationService application;
    private SocketAdapter adapter;

    public MessageTransporter(SocketAdapter socketAdapter, ApplicationService app) {
        adapter = socketAdapter;
        application = app;
    }



    public void sendMessageFromServerToClient(final ServerEvent event) {

        // A new main-looper Handler is made on each call, so events run on the UI thread in
        // posting order, whatever thread calls this.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                if (event instanceof ServerEventGroup) {
                    // During the batch, bulk processing is flagged and sound is muted.
                    application.setEventBulkProcessing(true);
                    application.getSoundManager().setSoundEnabled(false);
                    for (ServerEvent msg : ((ServerEventGroup)event).events) {
                        // Time left after the delay: a timeout of 30 with a delay of 12 gives 18,
                        // while a delay of 40, or a timeout of 0 or less, gives -1.
                        long remainingTime = msg.timeoutForResponse - msg.delay;
                        if (msg.timeoutForResponse > 0 && remainingTime > 0) {
                            msg.timeoutForResponse = (int)remainingTime;
                        }
                        else {
                            msg.timeoutForResponse = -1;
                        }
                        adapter.sniffMessage(msg);
                        application.pushMessageToController(msg);
                    }
                    application.setEventBulkProcessing(false);
                    // Sound is restored from the user's effects setting, not from the state it had
                    // before the batch.
                    application.getSoundManager().setSoundEnabled(application.getUserPreferences().getSettingsEffects() == UserPreferences.SettingOn);
                }
                else {
                    adapter.sniffMessage(event);
                    application.pushMessageToController(event);
                }
            }
        });
    }
    public void sendMessageFromClientToServer(PlayerAction event) {
        // The id is stamped here, so any player id the caller set is overwritten.
        event.setPlayerId(application.getSessionUser().getId());
        adapter.sendMessage(event);
    }


}
