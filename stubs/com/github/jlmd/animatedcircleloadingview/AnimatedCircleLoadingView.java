// Stand-in for com.github.jlmd:AnimatedCircleLoadingView, which is not served: a circle that
// spins while indeterminate, then shows a tick (ok) or a cross (failure).
package com.github.jlmd.animatedcircleloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AnimatedCircleLoadingView extends View {
    private static final int IDLE = 0, LOADING = 1, OK = 2, FAILURE = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = IDLE;

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startIndeterminate() {
        setState(LOADING, "loading");
    }

    public void stopOk() {
        setState(OK, "done");
    }

    public void stopFailure() {
        setState(FAILURE, "failed");
    }

    private void setState(int newState, String description) {
        state = newState;
        setContentDescription(description);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.8f;
        if (r <= 0 || state == IDLE) return;
        paint.setStrokeWidth(r / 8);
        paint.setColor(state == OK ? Color.rgb(67, 160, 71) : state == FAILURE ? Color.rgb(229, 57, 53) : Color.GRAY);
        if (state == LOADING) {
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, (SystemClock.uptimeMillis() / 3) % 360, 270, false, paint);
            postInvalidateOnAnimation();
            return;
        }
        canvas.drawCircle(cx, cy, r, paint);
        float h = r / 2;
        if (state == OK) {
            canvas.drawLine(cx - h, cy, cx - h / 3, cy + h * 2 / 3, paint);
            canvas.drawLine(cx - h / 3, cy + h * 2 / 3, cx + h, cy - h / 2, paint);
        } else {
            canvas.drawLine(cx - h, cy - h, cx + h, cy + h, paint);
            canvas.drawLine(cx - h, cy + h, cx + h, cy - h, paint);
        }
    }
}
