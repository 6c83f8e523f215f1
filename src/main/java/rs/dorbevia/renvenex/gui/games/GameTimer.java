/*
 * Runs one countdown at a time. A java.util.Timer thread fires every second, and each tick is
 * posted to the main thread, where the TimerHandlerIF gets onTick with the remaining milliseconds
 * and finally timeout. startTimer always cancels the previous countdown first. currentHandler and
 * currentTask are the shared state, and ticks compare against them.
 */
package rs.dorbevia.renvenex.gui.games;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

import rs.dorbevia.renvenex.TimerHandlerIF;

public class GameTimer {
    private Timer timer = new Timer("game-timer");
    private TimerHandlerIF currentHandler;
    private TimerTask currentTask;

    /**
     * Runs on the main thread, where it checks that its handler is still the current one before
     * reporting.
     */
    public class TimerGuiHandler implements Runnable {

        TimerHandlerIF handler;
        long end;

        public TimerGuiHandler(TimerHandlerIF handler, long end) {
            this.handler = handler;
            this.end = end;
        }

        @Override
        public void run() {
            if (handler != null && handler == currentHandler && currentHandler != null) {
                long now = System.currentTimeMillis();
                if (now >= end) {
                    // The end is reached: no further ticks for this timer.
                    currentTask.cancel();
                    currentHandler.timeout();
                } else {
                    currentHandler.onTick(end - now);
                }
            }
        }

    }

    /**
     * A negative timeout only cancels. For 2000 ms, ticks at about 300 and 1300 ms report about
     * 1700 and 700 left, and the tick at 2300 ms reaches the end and calls timeout.
     */
    public void startTimer(final int timeout, final TimerHandlerIF timeoutHandler) {
        cancel();
        if (timeout >= 0) {
            currentHandler = timeoutHandler;
            final long end = System.currentTimeMillis() + timeout;
            currentTask = new TimerTask() {

                @Override
                public void run() {
                    // Each tick carries this timer's own handler, so a stale tick of a cancelled or
                    // replaced timer fails the check above.
                    new Handler(Looper.getMainLooper()).post(new TimerGuiHandler(timeoutHandler, end));
                }

            };

            // The first tick comes after 300 ms, then one every 1000 ms.
            timer.scheduleAtFixedRate(currentTask, 300L, 1000L);
        }
    }

    public void cancel() {
        timer.purge();
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
        if (currentHandler != null) {
            // The old handler is told it was cancelled. Clearing the field makes already-posted
            // ticks fail their identity check.
            currentHandler.cancel();
            currentHandler = null;
        }
    }

}
