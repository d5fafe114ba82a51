/*
 * Shows a drop target as its own overlay window near the bottom centre of the screen and tests
 * whether a dragged item overlaps it. createView must run first: it adds the window, and a
 * one-shot layout listener then records the measured size, places the window, computes the padded
 * drop rectangle and hides the window at 1x1. setVisibility switches between that size and the
 * measured one. isInBucket and getPositionInBucket work against the padded rectangle.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.mediaplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;

public class BubbleTrashBucket extends BaseComponents {
    private static final String TAG = BubbleTrashBucket.class.getSimpleName();

    private ImageButton ibBubbleTrash;
    private Size ibBubbleTrashSize;
    private WindowManager.LayoutParams mLayoutParams;
    private int mVisibility;
    private Point mRangePoint1;
    private Point mRangePoint2;
    private int mRangePadding;
    private View bubbleView;

    public BubbleTrashBucket(Context context) {
        super(context);
        // Adds 15dp of slack on every side of the bucket, so a drop counts slightly outside its
        // drawn bounds.
        mRangePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
    }

    /**
     * Creates the trash bucket overlay window. Once laid out it is shrunk to 1x1 and
     * its drop range is computed around its position near the bottom of the screen.
     */
    public void createView() {
        mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        // Start/top gravity makes x and y absolute offsets from the screen's top-left corner,
        // which the range points rely on.
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mRangePoint1 = new Point();
        mRangePoint2 = new Point();
        bubbleView = getInflater().inflate(R.layout.media_remote_control_bubble_trash_layout, null);

        bubbleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The listener removes itself at once so placement runs only after the first
                // layout; otherwise the relayouts caused by updateViewLayout would run it again
                // and reset the window to 1x1.
                bubbleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ibBubbleTrashSize = new Size(bubbleView.getWidth(), bubbleView.getHeight());
                // Centred horizontally and placed 90% of the way down the free vertical space: a
                // 1080x1920 display and a 200x200 view give x = 440 and y = 1548.
                mLayoutParams.x = (int) ((getDisplayWidth() - bubbleView.getWidth()) * 0.5f);
                mLayoutParams.y = (int) ((getDisplayHeight() - bubbleView.getHeight()) * 0.9f);
                // With 30px of padding, the drop range becomes (410,1518) to (670,1778).
                mRangePoint1.x = mLayoutParams.x - mRangePadding;
                mRangePoint1.y = mLayoutParams.y - mRangePadding;
                mRangePoint2.x = mLayoutParams.x + bubbleView.getWidth() + mRangePadding;
                mRangePoint2.y = mLayoutParams.y + bubbleView.getHeight() + mRangePadding;
                mVisibility = View.INVISIBLE;
                // Hiding shrinks the window instead of changing the view's visibility; mVisibility
                // only records the state.
                mLayoutParams.width = 1;
                mLayoutParams.height = 1;
                getWindowManager().updateViewLayout(bubbleView, mLayoutParams);
            }
        });

        ibBubbleTrash = (ImageButton) bubbleView.findViewById(R.id.img_bubble);
        getWindowManager().addView(bubbleView, mLayoutParams);
    }

    public void destroyView() {
        getWindowManager().removeView(bubbleView);
    }

    void setVisibility(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                mVisibility = View.VISIBLE;
                // Uses the size captured in the layout callback, so this is valid only after the
                // first layout that createView triggers.
                mLayoutParams.width = ibBubbleTrashSize.getWidth();
                mLayoutParams.height = ibBubbleTrashSize.getHeight();
                getWindowManager().updateViewLayout(bubbleView, mLayoutParams);
                break;
            case View.INVISIBLE:
                mVisibility = View.INVISIBLE;
                mLayoutParams.width = 1;
                mLayoutParams.height = 1;
                getWindowManager().updateViewLayout(bubbleView, mLayoutParams);
            default:
                break;
        }
    }


    interface Trash {
        Point getPosition();

        Size getSize();
    }

    public boolean isInBucket(Trash trash) {
        // Inclusive overlap test between the item's box and the padded range; a 100-wide item at x
        // = 320 reaches 420, which is at least 410 and so passes on that side.
        if (trash.getPosition().x + trash.getSize().getWidth() >= mRangePoint1.x
                && trash.getPosition().y + trash.getSize().getHeight() >= mRangePoint1.y
                && trash.getPosition().x <= mRangePoint2.x
                && trash.getPosition().y <= mRangePoint2.y) {
            return true;
        }
        return false;
    }

    public Point getPositionInBucket(Trash trash) {
        Point position = new Point();
        // Centres the item in the padded range: for a range of 410..670 and a 100-wide item, x =
        // (260 - 100) * 0.5 + 410 = 490.
        position.x = (int) ((mRangePoint2.x - mRangePoint1.x - trash.getSize().getWidth()) * 0.5 + mRangePoint1.x);
        position.y = (int) ((mRangePoint2.y - mRangePoint1.y - trash.getSize().getHeight()) * 0.5 + mRangePoint1.y);
        return position;
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LogUtils.LogD(TAG, "finalize()");
    }
}
