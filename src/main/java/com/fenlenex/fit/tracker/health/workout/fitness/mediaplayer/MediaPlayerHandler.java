/*
 * Builds and coordinates the expanded player, the collapsed player and the trash bucket overlays.
 * It sets itself as both players' coordinator, and both share one controls object. startView
 * creates all three windows, subscribes both players to playback updates and requests metadata.
 * stopView undoes this. switchMp runs the paired expand or collapse animations when a player asks
 * to change form.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.mediaplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.fenlenex.fit.tracker.health.workout.fitness.services.RemoteControlService;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class MediaPlayerHandler implements MpCoExSync {
    private final String TAG = MediaPlayerHandler.class.getSimpleName();

    MediaPlayerControls controls;
    private final MpExpanded mMpExpanded;
    private final MpCollapsed mMpCollapsed;
    private final BubbleTrashBucket mBubbleTrashBucket;

    /**
     * The controls must be a RemoteControlService, because startView and stopView cast them to
     * register listeners.
     */
    public MediaPlayerHandler(Context context, MediaPlayerControls mediaPlayerControls) {
        controls = mediaPlayerControls;

        mBubbleTrashBucket = new BubbleTrashBucket(context);

        mMpExpanded = new MpExpanded(context);
        mMpExpanded.setMpCoExSync(this);
        mMpExpanded.setMediaPlayerControls(controls);

        mMpCollapsed = new MpCollapsed(context);
        mMpCollapsed.setMpCoExSync(this);
        mMpCollapsed.setMediaPlayerControls(controls);
        // The collapsed player shares the same bucket instance that this handler creates and
        // destroys.
        mMpCollapsed.bubbleTrashBucket = mBubbleTrashBucket;

    }

    public void startView(int positionX, int positionY) {
        mMpExpanded.createView();
        mMpCollapsed.createView(positionX, positionY);
        mBubbleTrashBucket.createView();
        ((RemoteControlService) controls).addClientUpdateListener(mMpExpanded);
        ((RemoteControlService) controls).addClientUpdateListener(mMpCollapsed);
        controls.updateMetadata();

    }

    /**
     * Players are unsubscribed before their windows are removed, so later playback updates no
     * longer reach them after teardown.
     */
    public void stopView() {
        ((RemoteControlService) controls).removeClientUpdateListener(mMpExpanded);
        ((RemoteControlService) controls).removeClientUpdateListener(mMpCollapsed);
        mBubbleTrashBucket.destroyView();
        mMpExpanded.destroyView();
        mMpCollapsed.destroyView();
    }

    @Override
    public void openMp(MediaPlayer mediaPlayer) {

    }

    @Override
    public void closeMp(MediaPlayer mediaPlayer) {

    }

    @Override
    public void switchMp(MediaPlayer mediaPlayer) {
        int animDuration;
        if (mediaPlayer instanceof MpCollapsed) {
            animDuration = mMpCollapsed.getAnimationDurationExpand();
            // The collapsed form expands at once, and the expanded one starts 200 before the
            // collapsed animation ends, with a floor of 0: a duration of 500 gives a delay of 300,
            // and a duration of 150 gives 0.
            mMpCollapsed.expand(0);
            mMpExpanded.expand((animDuration - 200) > 0 ? (animDuration - 200) : 0);
        } else if (mediaPlayer instanceof MpExpanded) {
            mMpCollapsed.collapse(0);
            mMpExpanded.collapse(0);
        }
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LogUtils.LogD(TAG, "finalize()");
    }
}
