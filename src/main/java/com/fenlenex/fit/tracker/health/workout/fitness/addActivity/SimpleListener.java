package com.fenlenex.fit.tracker.health.workout.fitness.addActivity;

import io.codetail.animation.SupportAnimator;

/**
 * Reveal listener for callers that only care about start and end.
 */
public abstract class SimpleListener implements SupportAnimator.AnimatorListener {

    /**
     * Cancel does nothing; subclasses implement the other callbacks.
     */
    @Override
    public void onAnimationCancel() {
    }
}
