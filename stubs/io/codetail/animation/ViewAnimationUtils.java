// Stand-in for io.codetail's ViewAnimationUtils (CircularReveal library, not served): hands on to
// android.view.ViewAnimationUtils; before API 21 a plain value animator keeps the timing and
// callbacks without the clip.
package io.codetail.animation;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;

public final class ViewAnimationUtils {

    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return new SupportAnimator(Build.VERSION.SDK_INT >= 21
                ? android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius)
                : ValueAnimator.ofFloat(startRadius, endRadius));
    }
}
