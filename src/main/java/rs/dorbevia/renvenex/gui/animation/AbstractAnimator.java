/*
 * Defines the lifecycle every animator here shares: play() marks it playing, tells each listener
 * it started, then either ends at once when playEffective is set or hands over to the subclass's
 * onStart(). Subclasses call end() when their work completes, which clears playing, tells
 * listeners it ended and runs onEnd(); cancel() stops it through onCancel() instead. The finished
 * flag lets end() or cancel() take effect at most once per play. Groups and the executor chain
 * steps with ConnectionListener instances, which may be added mid-play and are removed again by
 * reset().
 */
package rs.dorbevia.renvenex.gui.animation;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import java.util.ArrayList;

public abstract class AbstractAnimator {
    public static int END_PLAYING_ANIMATIONS = 0;
    public static int END_ALL_ANIMATIONS = 1;

    /**
     * Listeners are called in insertion order on start and end, and the Animation argument they
     * receive is always null.
     */
    protected ArrayList<AnimationListener> listeners = new ArrayList<>();
    protected boolean canceled = false;
    protected String name;
    protected boolean playing = false;
    protected boolean finished = false;

    public boolean isPlaying() {
        return playing;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * When true, play() skips onStart() and ends at once, so listeners still see start then end
     * with nothing animated.
     */
    protected boolean playEffective = false;

    public void setPlayEffective(boolean playEffective) {
        this.playEffective = playEffective;
    }

    public void play() {
        canceled = false;
        finished = false;

        playing = true;
        for (AnimationListener l : listeners)
            l.onAnimationStart(null);

        if (playEffective) {
            end();
        } else {
            onStart();
        }
    }

    protected final void end() {
        if (!finished) {
            finished = true;

            playing = false;
            for (AnimationListener l : listeners)
                l.onAnimationEnd(null);

            onEnd();
        }
    }

    /**
     * canceled is set before onCancel() runs, so end callbacks fired from inside it can check the
     * flag and skip end(). END_PLAYING_ANIMATIONS tells listeners of the end only if it was
     * playing; END_ALL_ANIMATIONS tells them even if it never started.
     */
    public final void cancel(int type) {
        if (!finished) {
            boolean wasPlaying = playing;
            canceled = true;
            playing = false;

            onCancel(type);

            for (AnimationListener l : listeners)
                if ((type == END_PLAYING_ANIMATIONS && wasPlaying) || (type == END_ALL_ANIMATIONS))
                    l.onAnimationEnd(null);

            finished = true;
        }
    }

    abstract protected void onStart();

    protected abstract void onEnd();

    protected abstract void onCancel(int type);

    public void setName(String n) {
        name = n;
    }

    public AbstractAnimator addAnimationListener(AnimationListener listener) {
        // Only ConnectionListener instances may join while playing; any other listener then
        // throws.
        if (playing && (!(listener instanceof ConnectionListener)))
            throw new RuntimeException("Not allowed adding listener during animation playing a:" + this.toString());
        listeners.add(listener);
        return this;
    }

    protected void reset() {
        clearConnections(listeners);
    }

    protected static void clearConnections(ArrayList<AnimationListener> list) {
        synchronized (list) {
            // Stepping i back after a removal makes the element that shifted into slot i get
            // checked too.
            for (int i = 0; i < list.size(); ++i)
                if (list.get(i) instanceof ConnectionListener)
                    list.remove(i--);
        }
    }

    public abstract long getDuration();

    public abstract void setDuration(long millis);

    protected abstract class ConnectionListener implements AnimationListener {
        @Override
        public abstract void onAnimationEnd(Animation animation);

        @Override
        public abstract void onAnimationStart(Animation animation);

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    }

    protected abstract class EndConnectionListener extends ConnectionListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public abstract void onAnimationEnd(Animation animation);
    }

    protected abstract class StartConnectionListener extends ConnectionListener {
        @Override
        public abstract void onAnimationStart(Animation animation);

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    }

    @Override
    public String toString() {
        if (name != null)
            return name;
        else
            return this.getClass().getSimpleName();
    }

}
