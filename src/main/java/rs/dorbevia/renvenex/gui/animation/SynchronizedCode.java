package rs.dorbevia.renvenex.gui.animation;

/**
 * Runs syncCode() as a step and ends at once, so in a sequence it runs only after the previous
 * step ends; it reports 1 ms and ignores setDuration().
 */
public abstract class SynchronizedCode extends AbstractAnimator {
    public void onStart() {
        syncCode();
        end();
    }

    public void onEnd() {
    }

    @Override
    public void onCancel(int type) {
    }

    @Override
    public long getDuration() {
        return 1;
    }

    @Override
    public void setDuration(long millis) {

    }

    abstract public void syncCode();
}
