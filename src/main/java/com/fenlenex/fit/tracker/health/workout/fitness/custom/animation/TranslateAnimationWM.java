package com.fenlenex.fit.tracker.health.workout.fitness.custom.animation;

import android.animation.ValueAnimator;

/**
 * Listener that maps a ValueAnimator's interpolated fraction onto a translation from the
 * from-deltas to the to-deltas and hands the result to update(). Both axes read the same
 * interpolated fraction, so they move in step.
 */
public abstract class TranslateAnimationWM implements ValueAnimator.AnimatorUpdateListener {
    public float mFromXDelta = 0.0f;
    public float mFromYDelta = 0.0f;
    public float mToXDelta = 0.0f;
    public float mToYDelta = 0.0f;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float x = this.mFromXDelta;
        float y = this.mFromYDelta;
        // When from equals to, the axis keeps its start value. getAnimatedFraction() is already
        // interpolated, so it is used as it is.
        if (this.mFromXDelta != this.mToXDelta) {
            // Example: from 0, to 100, interpolated 0.25 gives x = 25.
            x = this.mFromXDelta + ((this.mToXDelta - this.mFromXDelta) * animation.getAnimatedFraction());
        }
        if (this.mFromYDelta != this.mToYDelta) {
            y = this.mFromYDelta + ((this.mToYDelta - this.mFromYDelta) * animation.getAnimatedFraction());
        }
        update(x, y);
    }

    public abstract void update(float deltaX, float deltaY);
}
