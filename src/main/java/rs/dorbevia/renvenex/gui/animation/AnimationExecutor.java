/*
 * Runs animators one at a time for a named channel. A new animator plays at once if none is
 * playing; otherwise an end listener on the current one queues it and retries scheduling when that
 * one finishes. Because end() clears playing before calling listeners, the retry finds the slot
 * free, and several queued animators play in order, each later one attaching to the one just
 * started. stop() blocks all later scheduling.
 */
package rs.dorbevia.renvenex.gui.animation;

import android.view.animation.Animation;

import rs.dorbevia.renvenex.ApplicationService;

public class AnimationExecutor {
    private AbstractAnimator animator = null;
    private boolean stopped = false;
    private String name;
    private ApplicationService app;

    public AnimationExecutor(String name, ApplicationService app) {
        this.name = name;
        this.app = app;
    }

    /**
     * Animators scheduled here end at once while the application reports bulk event processing;
     * the force variant keeps the animator's existing playEffective.
     */
    public void scheduleAnimation(AbstractAnimator newAnimator) {
        newAnimator.setPlayEffective(app.isEventBulkProcessing());
        scheduleAnimation(newAnimator, newAnimator.toString());
    }

    public void scheduleAnimationForce(AbstractAnimator newAnimator) {
        scheduleAnimation(newAnimator, newAnimator.toString());
    }

    private synchronized void scheduleAnimation(final AbstractAnimator newAnimator, final String nameAnim) {
        if (!stopped) {
            // An immediate animator first cancels the current one rather than waiting behind it.
            if (newAnimator.playEffective)
                cancel();

            if ((animator == null) || (!animator.isPlaying())) {
                animator = newAnimator;
                animator.setName(nameAnim);
                animator.play();

            } else {
                animator.addAnimationListener(animator.new EndConnectionListener() {
                    public void onAnimationEnd(Animation animation) {
                        scheduleAnimation(newAnimator, nameAnim);
                    }
                });
            }
        }
    }

    public void stop() {
        stopped = true;
        if ((animator != null) && (animator.isPlaying()))
            animator.cancel(AbstractAnimator.END_ALL_ANIMATIONS);
    }

    public boolean cancel() {
        boolean wasPlaying;
        if ((animator != null) && (animator.isPlaying())) {
            animator.cancel(AbstractAnimator.END_ALL_ANIMATIONS);
            wasPlaying = true;
        } else {
            wasPlaying = false;
        }
        return wasPlaying;
    }

    public String getName() {
        return name;
    }
}
