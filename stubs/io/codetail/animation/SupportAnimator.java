// Stand-in for io.codetail's SupportAnimator (CircularReveal library, not served): wraps the
// framework's android.animation.Animator that runs the reveal.
package io.codetail.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;

public class SupportAnimator {

    public interface AnimatorListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();
    }

    private final Animator animator;

    SupportAnimator(Animator animator) {
        this.animator = animator;
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void addListener(final AnimatorListener listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel();
            }
        });
    }

    public void start() {
        animator.start();
    }
}
