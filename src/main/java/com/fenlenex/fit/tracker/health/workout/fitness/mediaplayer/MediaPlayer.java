/*
 * Base for the floating player views. It receives playback updates from the platform
 * RemoteController and keeps a playing flag, while its view and animation methods are empty hooks
 * for subclasses. A playing state sets the flag and calls onPlay; any other state clears it and
 * calls onPause. It also holds the controls used to send media keys and the coordinator it asks to
 * open, close or switch players.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.mediaplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.os.Build;

import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class MediaPlayer extends BaseComponents implements RemoteController.OnClientUpdateListener {
    private static final String TAG = MediaPlayer.class.getSimpleName();

    /**
     * Set only by playback updates, and false until the first one arrives.
     */
    protected boolean isPlaying;
    private MediaPlayerControls mediaPlayerControls;
    private MpCoExSync mpCoExSync;

    public boolean isPlaying() {
        return isPlaying;
    }

    public MediaPlayer(Context context) {
        super(context);
    }

    public void expand(int startAnimationDelay) {

    }

    public void collapse(int startAnimationDelay) {

    }

    public int getAnimationDurationExpand() {
        return 0;
    }

    public void getAnimationDurationCollapse() {

    }

    public void createView() {

    }

    public void destroyView() {

    }

    /**
     * Gives the offset that centres one span within another, truncated: a container of 1080 and a
     * contained span of 200 give 440, and a larger contained span gives a negative offset.
     */
    public int calculateCenter(int containerEnd, int containedEnd) {
        return (int) ((containerEnd - containedEnd) * 0.5f);
    }

    protected void onPlay() {

    }

    protected void onPause() {

    }

    public MediaPlayerControls getMediaPlayerControls() {
        return mediaPlayerControls;
    }

    public void setMediaPlayerControls(MediaPlayerControls mediaPlayerControls) {
        this.mediaPlayerControls = mediaPlayerControls;
    }

    public MpCoExSync getMpCoExSync() {
        return mpCoExSync;
    }

    public void setMpCoExSync(MpCoExSync mpCoExSync) {
        this.mpCoExSync = mpCoExSync;
    }

    /*
       android.media.RemoteController API
        */
    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        LogUtils.LogI(TAG,"TransportControlUpdate");
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs,
                                            float speed) {
        LogUtils.LogI(TAG,"PlaybackStateUpdate 1");
        // Delegates so both overloads share one state mapping; the timing, position and speed
        // arguments are ignored.
        onClientPlaybackStateUpdate(state);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        switch (state) {
            case RemoteControlClient.PLAYSTATE_PLAYING:
                isPlaying = true;
                onPlay();
                LogUtils.LogI(TAG,"onClientPlaybackStateUpdate play");
                break;
            // Every state other than playing is treated as a pause, including stopped, buffering
            // and error.
            default:
                isPlaying = false;
                onPause();
                LogUtils.LogI(TAG,"onClientPlaybackStateUpdate pause");
                break;
        }
        LogUtils.LogI(TAG,"PlaybackStateUpdate 2");
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        LogUtils.LogI(TAG,"onClientMetadataUpdate");
    }

    @Override
    public void onClientChange(boolean clearing) {
        LogUtils.LogI(TAG,"onClientChange"+ " "+clearing);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LogUtils.LogD(TAG, "finalize()");
    }
}
