/*
 * Shows a floating media remote as two overlay windows: a bubble with previous, play/pause and
 * next buttons, and a transparent full-screen button behind it whose click calls switchMp on
 * getMpCoExSync(). createView adds both windows, measures them after their first layout, stores
 * their sizes and the bubble's two positions, then shrinks each window to 1x1. expand restores
 * those sizes and slides and fades the bubble in, and collapse reverses this. createView must run
 * before expand or collapse, because they read the layout params, sizes and points it fills in,
 * and onPlay/onPause keep the play/pause icon in step with playback.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.mediaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;

import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.custom.animation.TranslateAnimationWM;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;

public class MpExpanded extends MediaPlayer {
    public final String TAG = MpExpanded.class.getSimpleName();
    private View bubbleView;
    private int bubbleViewWidth;
    private int bubbleViewHeight;
    private Button mBtnClose;
    private int mBtnCloseWidth;
    private int mBtnCloseHeight;

    private WindowManager.LayoutParams mBtnCloseParams;
    private WindowManager.LayoutParams mLayoutParams;


    /**
     * Bubble position while hidden, which is mMpExpandedAppearDistance above mExpandLocation, so
     * the bubble slides down as it appears.
     */
    private Point mCollapsedLocation = new Point();
    private Point mExpandLocation = new Point();

    private View mImgBtnPrevious;
    private ImageButton mImgBtnPlayPause;
    private View mImgBtnNext;

    private int collapsedViewHeight;
    private int mMpExpandedAppearDistance;

    public MpExpanded(Context ctx) {
        super(ctx);
        collapsedViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                ctx.getResources().getDisplayMetrics());
        mMpExpandedAppearDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                ctx.getResources().getDisplayMetrics());
    }

    /**
     * Set by createView, expand and collapse; nothing in this class reads it.
     */
    private boolean isExpanded;

    @Override
    public void createView() {
        isExpanded = false;
        // MATCH_PARENT on both sides lets the close button cover the whole screen while it is at
        // full size, so a tap anywhere outside the bubble reaches it.
        mBtnCloseParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        mBtnClose = new Button(getContext());
        mBtnClose.setText(""); // just background button ...
        mBtnClose.setBackgroundColor(Color.TRANSPARENT);
        mBtnClose.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the listener runs only once; otherwise the resize below would
                // cause a new layout and the 1x1 size would be stored as the full size.
                mBtnClose.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // These hold the MATCH_PARENT constants rather than pixels, and expand writes them
                // back to restore full-screen size.
                mBtnCloseWidth = mBtnCloseParams.width;
                mBtnCloseHeight = mBtnCloseParams.height;
                // A 1x1 window stays attached but covers almost nothing, so it does not catch
                // touches until expand enlarges it.
                mBtnCloseParams.width = mBtnCloseParams.height = 1;
                getWindowManager().updateViewLayout(mBtnClose, mBtnCloseParams);
            }
        });
        getWindowManager().addView(mBtnClose, mBtnCloseParams);

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMpCoExSync().switchMp(MpExpanded.this);
            }
        });

        mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        mLayoutParams.gravity = Gravity.START | Gravity.TOP;

        bubbleView = getInflater().inflate(R.layout.media_remote_control_bubble_expanded_layout, null);

        bubbleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The bubble is measured here, at its WRAP_CONTENT size, before the shrink below;
                // expand reuses these numbers.
                bubbleViewWidth = bubbleView.getWidth();
                bubbleViewHeight = bubbleView.getHeight();

                // Centres the bubble horizontally and puts it 30% down the free height; for
                // example, a 1080x1920 display at density 3 with a 600 px bubble gives x = 240 and
                // y = (1920 - 120) * 0.3 = 540, so the collapsed y is 540 - 60 = 480.
                mLayoutParams.x = (int) ((getDisplayWidth() - bubbleViewWidth) * 0.5f);
                mLayoutParams.y = (int) ((getDisplayHeight() - collapsedViewHeight) * 0.3f);

                mCollapsedLocation.x = mLayoutParams.x;
                mCollapsedLocation.y = mLayoutParams.y - mMpExpandedAppearDistance;

                mExpandLocation.x = mLayoutParams.x;
                mExpandLocation.y = mLayoutParams.y;

                // Must stay after the size reads above, and must happen at all: a second pass
                // would record the shrunken 1x1 size.
                bubbleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                bubbleView.setVisibility(View.INVISIBLE);
                mLayoutParams.width = mLayoutParams.height = 1;
                // Alpha starts at 0 so expand's fade runs from fully transparent.
                bubbleView.setAlpha(0f);
                getWindowManager().updateViewLayout(bubbleView, mLayoutParams);
            }
        });


        getWindowManager().addView(bubbleView, mLayoutParams);

        mImgBtnPrevious = bubbleView.findViewById(R.id.img_previous);
        mImgBtnPlayPause = (ImageButton) bubbleView.findViewById(R.id.img_play_pause);
        mImgBtnNext = bubbleView.findViewById(R.id.img_next);

        mImgBtnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMediaPlayerControls().sendPreviousKey();
            }
        });

        mImgBtnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the key from the state at click time; the icon itself changes only when
                // onPlay/onPause call back.
                if (isPlaying())
                    getMediaPlayerControls().sendPauseKey();
                else
                    getMediaPlayerControls().sendPlayKey();
            }
        });

        mImgBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMediaPlayerControls().sendNextKey();
            }
        });

    }

    @Override
    public void expand(int startAnimationDelay) {
        isExpanded = true;
        // The icon is set before the bubble becomes visible, so it matches the current playback
        // state even if that changed while the bubble was hidden.
        setImgBtnPlayPauseSrc();

        bubbleView.setVisibility(View.VISIBLE);
        mLayoutParams.width = bubbleViewWidth;
        mLayoutParams.height = bubbleViewHeight;

        // The bubble still sits at the position from the last move; the animator below jumps it to
        // mCollapsedLocation on its first update.
        getWindowManager().updateViewLayout(bubbleView, mLayoutParams);

        mBtnCloseParams.width = mBtnCloseWidth;
        mBtnCloseParams.height = mBtnCloseHeight;
        // Restoring the close button to full screen is what makes a tap outside the bubble call
        // switchMp.
        getWindowManager().updateViewLayout(mBtnClose, mBtnCloseParams);

        TranslateAnimationWM tawm = new TranslateAnimationWM() {
            @Override
            public void update(float x, float y) {
                mLayoutParams.x = (int) x;
                mLayoutParams.y = (int) y;
                getWindowManager().updateViewLayout(bubbleView, mLayoutParams);
            }
        };
        tawm.mFromXDelta = mCollapsedLocation.x;
        tawm.mToXDelta = mExpandLocation.x;
        tawm.mFromYDelta = mCollapsedLocation.y;
        tawm.mToYDelta = mExpandLocation.y;

        ValueAnimator translateAnim = ValueAnimator.ofFloat(0, 1);

        translateAnim.setInterpolator(new DecelerateInterpolator());
        translateAnim.addUpdateListener(tawm);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(bubbleView, "alpha", 0, 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setStartDelay(startAnimationDelay);
        // The set's duration applies to both children, so the slide and the fade end together
        // after 300 ms, once startAnimationDelay has passed.
        animatorSet.setDuration(300);
        animatorSet.playTogether(translateAnim, alphaAnim);
        animatorSet.start();
    }

    @Override
    public void collapse(int startAnimationDelay) {
        isExpanded = false;
        // The touch catcher shrinks at once, not after the animation, so taps outside the bubble
        // stop reaching it as soon as collapse starts.
        mBtnCloseParams.width = 1;
        mBtnCloseParams.height = 1;
        getWindowManager().updateViewLayout(mBtnClose, mBtnCloseParams);

        TranslateAnimationWM tawm = new TranslateAnimationWM() {
            @Override
            public void update(float x, float y) {
                mLayoutParams.x = (int) x;
                mLayoutParams.y = (int) y;
                getWindowManager().updateViewLayout(bubbleView, mLayoutParams);
            }
        };

        tawm.mFromXDelta = mExpandLocation.x;
        tawm.mToXDelta = mCollapsedLocation.x;
        tawm.mFromYDelta = mExpandLocation.y;
        tawm.mToYDelta = mCollapsedLocation.y;

        ValueAnimator translateAnim = ValueAnimator.ofFloat(1, 0);
        // Only the slide gets 200 ms; the set has no duration of its own, so the fade keeps the
        // default animator duration.
        translateAnim.setDuration(200);
        translateAnim.setInterpolator(new AccelerateInterpolator());
        translateAnim.addUpdateListener(tawm);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(bubbleView, "alpha", 1, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnim, alphaAnim);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // set after animation
                bubbleView.setVisibility(View.INVISIBLE);
                // Shrinking waits for the end of the animation so the fade-out stays visible;
                // afterwards the window is 1x1 again, as createView left it.
                mLayoutParams.width = mLayoutParams.height = 1;
                getWindowManager().updateViewLayout(bubbleView, mLayoutParams);
            }
        });
        animatorSet.start();
    }

    private void setImgBtnPlayPauseSrc() {
        if (isPlaying()) {
            mImgBtnPlayPause.setImageResource(R.drawable.ic_pause_white_24dp);
        } else {
            mImgBtnPlayPause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        }
    }

    @Override
    protected void onPlay() {
        setImgBtnPlayPauseSrc();
    }

    @Override
    protected void onPause() {
        setImgBtnPlayPauseSrc();
    }

    @Override
    public void destroyView() {
        // Both removals share one try block, so if removing mBtnClose throws, the bubble removal
        // is skipped and only the error is logged.
        try {
            getWindowManager().removeView(mBtnClose);
            getWindowManager().removeView(bubbleView);
        } catch (Exception e) {
            LogUtils.LogE(TAG, e.toString());
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LogUtils.LogD(TAG, "finalize()");
    }
}
