/*
 * Shows a floating media-control bubble as an overlay window and moves it between a collapsed
 * spot, which the user can drag, and an expanded spot near the screen centre. createView must run
 * first: it adds the window, measures the bubble on its first layout to set the expand point,
 * travel limits and starting spot, and wires touch handling. Each touch feeds a GestureDetector
 * for taps and double taps, while the raw stream drives dragging, dropping into the trash bucket
 * and a snap-to-edge release animation. Remote-controller callbacks update the artwork and
 * play/pause icon, and decide whether taps send media keys or open a music app.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.mediaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.RemoteController;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Size;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.custom.animation.TranslateAnimationWM;
import com.fenlenex.fit.tracker.health.workout.fitness.services.RemoteControlService;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;

import io.codetail.widget.RevealFrameLayout;

/**
 * Implementing Trash lets the bucket read the bubble's live window position and measured size
 * through getPosition and getSize.
 */
public class MpCollapsed extends MediaPlayer implements BubbleTrashBucket.Trash {
    public static final String TAG = MpCollapsed.class.getSimpleName();

    /**
     * Extra keys under which the window's x and y are sent to RemoteControlService when the view
     * detaches while music is active.
     */
    public static final String POSITION_X = "positionX";
    public static final String POSITION_Y = "positionY";

    private View bubbleView;

    private WindowManager.LayoutParams mLayoutParams;

    private ImageView imgAlbumArt;
    private ImageButton imgBubble;

    private GestureDetector gestureDetector;

    /**
     * Distance in pixels, set from 10dp in the constructor, that the finger must leave in some
     * axis before a press becomes a drag; moveMode records that switch and is cleared on every
     * down and up.
     */
    private float diffToActivateMoveMode;
    private boolean moveMode;

    private RevealFrameLayout rflAlbumArtContainer;

    /**
     * On a configuration change, asks the service to restart the view without position extras,
     * then drops the attach listener so a later detach of this view does not send a second restart
     * with the old coordinates.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent myIntent) {
            if (myIntent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                Intent intent = new Intent(getContext(), RemoteControlService.class);
                intent.setAction("com.fenlenex.ACTION_R_C_RESTART_VIEW");
                getContext().startService(intent);

                try {
                    bubbleView.removeOnAttachStateChangeListener(onAttachStateChangeListener);
                } catch (Exception e) {
                    LogUtils.LogE(TAG, "message: ", e);
                }
            }
        }
    };

    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    private static final int DOUBLE_TAP_MIN_TIME = 40;

    /**
     * Collapsed spot is where the bubble rests and is updated after drags and snaps; the expand
     * spot is computed once on first layout; mBubbleLocation is the single Point handed out by
     * getPosition.
     */
    private Point mCollapsedLocation = new Point();
    private Point mExpandLocation = new Point();
    private Point mBubbleLocation = new Point();

    private Size mBubbleSize;
    private int rflAlbumArtAnimationRadius;
    private int imgAlbumArtRadius;

    /**
     * Largest x that keeps the whole bubble on screen; the right-edge target of the release snap.
     */
    private int maximumX;

    private boolean isCollapsed;
    private boolean isViewCreated;

    /**
     * Scratch values written by getAnimationDurationExpand, ordered so x1 <= x2 and y1 <= y2.
     */
    private int x1;
    private int x2;
    private int y1;
    private int y2;
    /**
     * Reference length that animation durations are scaled against; zero until the first layout
     * sets it.
     */
    int totalDistance;

    BubbleTrashBucket bubbleTrashBucket;
    /**
     * Looked up once, on the first entry into the bucket, and reused for every later pin.
     */
    private Point trashPositionInBubbleTrashBucket;

    /**
     * True while the release snap runs; onTouch swallows every event until the snap's end listener
     * clears it.
     */
    private boolean releaseAnimation;

    /**
     * Set by onClientChange; selects between sending play/pause keys and launching a music player.
     */
    private boolean isRemoteClientRegistered;

    private SharedPreferences preferences;

    private TranslateAnimationWM transVWM;

    /**
     * When the window detaches while the preference says music is active (false if the key is
     * missing), asks the service to restart the view at the last window coordinates.
     */
    private View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {

        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (preferences.getBoolean("pref_is_music_active", false)) {
                Intent intent = new Intent(getContext(), RemoteControlService.class);
                intent.setAction("com.fenlenex.ACTION_R_C_RESTART_VIEW");
                intent.putExtra(POSITION_X, mLayoutParams.x);
                intent.putExtra(POSITION_Y, mLayoutParams.y);
                getContext().startService(intent);
            }
        }
    };

    @SuppressWarnings("deprecation")
    public MpCollapsed(final Context context) {
        super(context);

        // Converts 10dp to pixels for the screen density, e.g. 30 px at density 3.
        diffToActivateMoveMode = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void createView() {
        // Negative coordinates mean no saved spot, so the bubble starts at the right edge,
        // vertically centred.
        createView(-1, -1);
    }

    public void createView(int positionX, int positionY) {
        isCollapsed = true;
        // An overlay window that never takes focus, so keys and focus stay with the app beneath;
        // WRAP_CONTENT sizes it to the inflated layout.
        mLayoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);

        // Top-start gravity makes x and y offsets from the top-left corner, which all position
        // math here assumes.
        mLayoutParams.gravity = Gravity.TOP | Gravity.START;

        bubbleView = getInflater().inflate(R.layout.media_remote_control_bubble_layout, null);
        // The bubble's size is unknown until its first layout, so this listener runs once and then
        // removes itself.
        bubbleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                bubbleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                mExpandLocation.x = (int) ((getDisplayWidth() - bubbleView.getWidth()) * 0.5f);
                mExpandLocation.y = (int) ((getDisplayHeight() - bubbleView.getHeight()) * 0.3f);
                mBubbleSize = new Size(bubbleView.getWidth(), bubbleView.getHeight());

                maximumX = getDisplayWidth() - bubbleView.getWidth();
                // Worked example: on a 1080x1920 display with a 120x120 bubble, the expand spot is
                // (480, 540), maximumX is 960 and totalDistance is sqrt(1260^2 + 480^2), about
                // 1348.
                totalDistance = (int) Math.sqrt((Math.pow((getDisplayHeight() - bubbleView.getHeight()) * 0.7, 2) + Math.pow((getDisplayWidth() - bubbleView.getWidth()) * 0.5f, 2)));
                rflAlbumArtAnimationRadius = (int) (bubbleView.getWidth() * 0.5f);

                // Both the remembered collapsed location and the live window position are set, so
                // the first expand animation starts from where the bubble actually sits. A rebuilt
                // bubble keeps the position it was given.
                mCollapsedLocation.x = mLayoutParams.x = positionX >= 0 ? positionX : getDisplayWidth() - bubbleView.getWidth();
                mCollapsedLocation.y = mLayoutParams.y = positionY >= 0 ? positionY : (int) ((getDisplayHeight() - bubbleView.getHeight()) * 0.5f);

                // Pushes the starting position to the window once it has been laid out.
                getWindowManager().updateViewLayout(bubbleView, mLayoutParams);
            }
        });

        // Moves the window to the coordinates it receives on each animator frame; the touch
        // listener fills its from and to values before every release snap.
        final TranslateAnimationWM transVWM = new TranslateAnimationWM() {

            @Override
            public void update(float dx, float dy) {
                mLayoutParams.x = (int) dx;
                mLayoutParams.y = (int) dy;

                LogUtils.LogI(TAG, "dx: " + dx + ", dy: " + dy);

                getWindowManager().updateViewLayout(bubbleView, mLayoutParams);
            }
        };

        // After a snap, the edge spot where the window ended becomes the collapsed spot that
        // expand starts from and collapse returns to.
        AnimatorListenerAdapter releaseAnimListener = new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                releaseAnimation = false;
                mCollapsedLocation.x = mLayoutParams.x;
                mCollapsedLocation.y = mLayoutParams.y;
            }
        };

        // A single animator is reused for every release; its end points are set just before each
        // start.
        final ValueAnimator releaseAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        releaseAnimator.setInterpolator(new DecelerateInterpolator());
        releaseAnimator.addUpdateListener(transVWM);
        releaseAnimator.addListener(releaseAnimListener);

        // The window is added before the layout listener above can fire, since that needs a
        // laid-out view.
        getWindowManager().addView(bubbleView, mLayoutParams);

        rflAlbumArtContainer = (RevealFrameLayout) bubbleView.findViewById(R.id.rfl_album_art_container);
        imgAlbumArt = (ImageView) bubbleView.findViewById(R.id.img_album_art);
        imgBubble = (ImageButton) bubbleView.findViewById(R.id.img_bubble);

        imgAlbumArt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                imgAlbumArt.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Half the measured artwork width, taken once after the artwork's first layout.
                imgAlbumArtRadius = (int) (imgAlbumArt.getWidth() * 0.5f);
            }
        });

        // onSingleTapConfirmed only fires once the double-tap window has passed, so a double tap
        // never also toggles playback.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps are ignored after a drag or while expanded; with a registered client they
                // toggle by isPlaying(), otherwise they open a music player if one resolves, using
                // NEW_TASK because the start comes from a plain Context.
                if (!moveMode && isCollapsed) {
                    if (isRemoteClientRegistered) {
                        if (isPlaying()) {
                            getMediaPlayerControls().sendPauseKey();
                        } else {
                            getMediaPlayerControls().sendPlayKey();
                        }
                    } else {
                        Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                            getContext().startActivity(intent);
                        }
                    }
                }

                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // With a registered client a double tap passes this view to switchMp; without one
                // it opens a music player like a single tap.
                if (!moveMode && isCollapsed) {
                    if (isRemoteClientRegistered) {
                        getMpCoExSync().switchMp(MpCollapsed.this);
                    } else {
                        Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                            getContext().startActivity(intent);
                        }
                    }
                }

                return super.onDoubleTap(e);
            }
        });

        imgBubble.setOnTouchListener(new View.OnTouchListener() {
            // Alias of mLayoutParams, the same object, so positions written here are what expand,
            // collapse and getPosition read.
            private WindowManager.LayoutParams paramsF = mLayoutParams;
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;
            private long lastClickTime;
            private float newX;
            private float newY;
            private boolean secondClick;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // During the release snap, touches are consumed and never reach the gesture
                // detector, so taps mid-animation do nothing.
                if (releaseAnimation) {
                    return true;
                }

                // The detector sees every event before the switch, so tap detection runs alongside
                // the drag logic.
                gestureDetector.onTouchEvent(event);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Stores the window and finger start so moves are applied as deltas; the
                        // 0.9 scale is press feedback shown only when collapsed.
                        initialX = paramsF.x;
                        initialY = paramsF.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        moveMode = false;

                        if (isCollapsed) {
                            bubbleView.setScaleX(0.9f);
                            bubbleView.setScaleY(0.9f);
                        }

                        // Returning false lets the button's own touch handling also see the down.
                        return false;
                    case MotionEvent.ACTION_UP:
                        // The bucket is hidden on every release, whether or not it was shown.
                        bubbleTrashBucket.setVisibility(View.INVISIBLE);

                        if (!moveMode) {
                            LogUtils.LogD(TAG, "single tap");
                        } else {
                            // Dropped in the bucket: the window is pinned to the bucket slot and
                            // an ordered broadcast marks music inactive; the break skips the snap,
                            // the collapsed-spot update and the scale reset.
                            if (bubbleTrashBucket.isInBucket(MpCollapsed.this)) {
                                if (trashPositionInBubbleTrashBucket == null) {
                                    trashPositionInBubbleTrashBucket = bubbleTrashBucket.getPositionInBucket(MpCollapsed.this);
                                }

                                paramsF.x = trashPositionInBubbleTrashBucket.x;
                                paramsF.y = trashPositionInBubbleTrashBucket.y;

                                Intent intent = new Intent("com.fenlenex.action.MUSIC_PLAYER_STATE_CHANGE");
                                intent.putExtra("pref_is_music_active", false);
                                getContext().sendOrderedBroadcast(intent, null);

                                break;
                            }

                            transVWM.mFromXDelta = paramsF.x;
                            transVWM.mFromYDelta = paramsF.y;

                            LogUtils.LogI(TAG, "dx: " + paramsF.x + ", dy: " + paramsF.y);

                            // Snaps to the right edge (maximumX) when the bubble is right of the
                            // expand x, else to x = 0, keeping y; e.g. x = 700 with expand x 480
                            // goes to 960.
                            if (mExpandLocation.x < paramsF.x) {
                                transVWM.mToXDelta = maximumX;
                            } else {
                                transVWM.mToXDelta = 0;
                            }

                            transVWM.mToYDelta = paramsF.y;

                            // The flag is set right after start, so further touches are blocked
                            // until the end listener clears it.
                            releaseAnimator.setDuration(200);
                            releaseAnimator.start();
                            releaseAnimation = true;
                        }

                        // Records the drop point; if a snap started, its end listener later
                        // replaces it with the edge spot.
                        if (isCollapsed) {
                            mCollapsedLocation.x = paramsF.x;
                            mCollapsedLocation.y = paramsF.y;
                        }

                        bubbleView.setScaleX(1.0f);
                        bubbleView.setScaleY(1.0f);
                        moveMode = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isCollapsed) {
                            // New position is the start position plus the finger delta, clamped to
                            // 0 through display width and height; e.g. initialX 960 with the
                            // finger moved 300 px left gives 660.
                            newX = initialX + (int) (event.getRawX() - initialTouchX);
                            newY = initialY + (int) (event.getRawY() - initialTouchY);

                            if( newX < 0 ){
                                newX = 0;
                            }

                            if( newY < 0 ){
                                newY = 0;
                            }

                            if( newX > getDisplayWidth() ){
                                newX = getDisplayWidth();
                            }

                            if( newY > getDisplayHeight() ){
                                newY = getDisplayHeight();
                            }

                            if (moveMode) {
                                paramsF.x = (int) newX;
                                paramsF.y = (int) newY;

                                // While over the bucket the window is pinned to the bucket slot
                                // instead of following the finger.
                                if (bubbleTrashBucket.isInBucket(MpCollapsed.this)) {
                                    if (trashPositionInBubbleTrashBucket == null) {
                                        trashPositionInBubbleTrashBucket = bubbleTrashBucket.getPositionInBucket(MpCollapsed.this);
                                    }

                                    paramsF.x = trashPositionInBubbleTrashBucket.x;
                                    paramsF.y = trashPositionInBubbleTrashBucket.y;
                                }

                                getWindowManager().updateViewLayout(bubbleView, paramsF);

                                LogUtils.LogI(TAG, "dx: " + paramsF.x + ", dy: " + paramsF.y);
                            } else {
                                // While the finger stays inside the square of half-side
                                // diffToActivateMoveMode around the down point the press stays a
                                // tap; leaving it shows the bucket, enters move mode and applies
                                // this same move at once.
                                if (initialTouchX + diffToActivateMoveMode > event.getRawX() &&
                                        initialTouchX - diffToActivateMoveMode < event.getRawX() &&
                                        initialTouchY + diffToActivateMoveMode > event.getRawY() &&
                                        initialTouchY - diffToActivateMoveMode < event.getRawY()) {
                                    // do nothing
                                } else {
                                    bubbleTrashBucket.setVisibility(View.VISIBLE);
                                    moveMode = true;
                                    paramsF.x = (int) newX;
                                    paramsF.y = (int) newY;

                                    if (bubbleTrashBucket.isInBucket(MpCollapsed.this)) {
                                        if (trashPositionInBubbleTrashBucket == null) {
                                            trashPositionInBubbleTrashBucket = bubbleTrashBucket.getPositionInBucket(MpCollapsed.this);
                                        }

                                        paramsF.x = trashPositionInBubbleTrashBucket.x;
                                        paramsF.y = trashPositionInBubbleTrashBucket.y;
                                    }

                                    getWindowManager().updateViewLayout(bubbleView, paramsF);

                                    LogUtils.LogI(TAG, "dx: " + paramsF.x + ", dy: " + paramsF.y);
                                }
                            }
                        }

                        break;
                }
                // Move and up events are consumed so the button's own handling does not also act
                // on them.
                return true;
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        // Registered on each createView; destroyView unregisters it.
        getContext().registerReceiver(mBroadcastReceiver, filter);

        bubbleView.addOnAttachStateChangeListener(onAttachStateChangeListener);
    }

    @Override
    public int getAnimationDurationExpand() {
        // Duration for both expand and collapse, from the straight-line distance between the
        // collapsed and expand spots relative to totalDistance.
        if (mCollapsedLocation.x > mExpandLocation.x) {
            x2 = mCollapsedLocation.x;
            x1 = mExpandLocation.x;
        } else {
            x1 = mCollapsedLocation.x;
            x2 = mExpandLocation.x;
        }

        if (mCollapsedLocation.y > mExpandLocation.y) {
            y2 = mCollapsedLocation.y;
            y1 = mExpandLocation.y;
        } else {
            y1 = mCollapsedLocation.y;
            y2 = mExpandLocation.y;
        }

        LogUtils.LogI(TAG, " x2 " + x2 + ", x1 " + x1 + ", y2 " + y2 + ", y1 " + y1);

        double distance = (Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2)));

        // Example: collapsed (960, 900) and expand (480, 540) give distance 600; with
        // totalDistance 1348 that is 445 ms, which both checks keep.
        int duration = (int) ((distance / totalDistance) * 1000);

        // Values above 1000 become 500 and values below 400 become 300, so the result ranges from
        // 300 through 1000 ms.
        if (duration > 1000) {
            duration = 500;
        }

        if (duration < 400) {
            duration = 300;
        }

        LogUtils.LogI(TAG, " distance " + distance + ", total " + totalDistance + ", cal " + duration);
        return duration;
    }

    @Override
    public void expand(int startAnimationDelay) {
        LogUtils.LogI(TAG, "expand");

        // Cleared first so taps and drags, which require isCollapsed, stop while expanded; the
        // icon is blanked for the expanded state.
        isCollapsed = false;

        imgBubble.setImageResource(android.R.color.transparent);

        TranslateAnimationWM tawm = new TranslateAnimationWM() {

            @Override
            public void update(float dx, float dy) {
                mLayoutParams.x = (int) dx;
                mLayoutParams.y = (int) dy;

                getWindowManager().updateViewLayout(bubbleView, mLayoutParams);
            }
        };

        // Animates the window from the collapsed spot to the expand spot, decelerating.
        tawm.mFromXDelta = mCollapsedLocation.x;
        tawm.mToXDelta = mExpandLocation.x;

        tawm.mFromYDelta = mCollapsedLocation.y;
        tawm.mToYDelta = mExpandLocation.y;

        LogUtils.LogI(TAG, tawm.mFromXDelta + ", " + tawm.mToXDelta + ", " + tawm.mFromYDelta + ", " + tawm.mToYDelta);

        ValueAnimator oa = ValueAnimator.ofFloat(1.0f, 0.0f);
        oa.setDuration(getAnimationDurationExpand());
        oa.setInterpolator(new DecelerateInterpolator());
        oa.addUpdateListener(tawm);
        oa.start();
    }

    @Override
    public void collapse(int startAnimationDelay) {
        LogUtils.LogI(TAG, "collapse");

        // Set before the animation so the play/pause handlers update the icon again; the icon is
        // picked from the current isPlaying field.
        isCollapsed = true;

        if (isPlaying) {
            imgBubble.setImageResource(R.drawable.ic_pause_white_24dp);
        } else {
            imgBubble.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        }

        TranslateAnimationWM tawm = new TranslateAnimationWM() {

            @Override
            public void update(float dx, float dy) {
                mLayoutParams.x = (int) dx;
                mLayoutParams.y = (int) dy;

                getWindowManager().updateViewLayout(bubbleView, mLayoutParams);
            }
        };

        // Animates back from the expand spot to the collapsed spot, accelerating; the duration
        // matches expand because the distance is the same.
        tawm.mFromXDelta = mExpandLocation.x;
        tawm.mToXDelta = mCollapsedLocation.x;

        tawm.mFromYDelta = mExpandLocation.y;
        tawm.mToYDelta = mCollapsedLocation.y;

        ValueAnimator oa = ValueAnimator.ofFloat(1.0f, 0.0f);
        oa.setDuration(getAnimationDurationExpand());
        oa.setInterpolator(new AccelerateInterpolator());
        oa.addUpdateListener(tawm);
        oa.start();
    }

    public void showView() {
    }

    public void hideView() {
    }

    @Override
    @TargetApi(19)
    public void onClientMetadataUpdate(RemoteController.MetadataEditor editor) {
        LogUtils.LogI(TAG, "onClientMetadataUpdate");

        // Shows the artwork bitmap from the controller's metadata, with null passed as the
        // fallback.
        imgAlbumArt.setVisibility(View.VISIBLE);
        imgAlbumArt.setImageBitmap(editor.getBitmap(RemoteController.MetadataEditor.BITMAP_KEY_ARTWORK, null));
    }

    @Override
    public void onClientChange(boolean clearing) {
        LogUtils.LogI(TAG, "onClientMetadataUpdate");

        // A clearing client resets to the generic track icon, hides the artwork and makes later
        // taps open a music player instead of sending keys.
        if (clearing) {
            imgBubble.setImageResource(R.drawable.ic_audiotrack_white_36dp);
            imgAlbumArt.setVisibility(View.INVISIBLE);
            isRemoteClientRegistered = false;
        } else {
            isRemoteClientRegistered = true;
        }
    }

    @Override
    protected void onPlay() {
        // The icon only changes while collapsed, since the expanded bubble shows none; collapse
        // sets the right icon on its own.
        if (isCollapsed) {
            imgBubble.setImageResource(R.drawable.ic_pause_white_24dp);
        }
    }

    @Override
    protected void onPause() {
        if (isCollapsed) {
            imgBubble.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        }
    }

    @Override
    public void destroyView() {
        // The attach listener is removed before the window so the removal does not send a restart
        // request; failures here are logged and do not stop removal.
        try {
            bubbleView.removeOnAttachStateChangeListener(onAttachStateChangeListener);
        } catch (Exception e) {
            LogUtils.LogE(TAG, "message: ", e);
        }

        try {
            // Unregistering a receiver that is not registered throws, which is caught and logged.
            getContext().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            LogUtils.LogE(TAG, "Exception", e);
        }

        getWindowManager().removeView(bubbleView);
    }

    @Override
    public Point getPosition() {
        // Returns the same Point object on every call, refreshed from the window params, so a
        // caller sees it change on the next call.
        mBubbleLocation.x = mLayoutParams.x;
        mBubbleLocation.y = mLayoutParams.y;
        return mBubbleLocation;
    }

    @Override
    public Size getSize() {
        // Null until the first layout has measured the bubble.
        return mBubbleSize;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LogUtils.LogD(TAG, "finalize()");
    }
}
