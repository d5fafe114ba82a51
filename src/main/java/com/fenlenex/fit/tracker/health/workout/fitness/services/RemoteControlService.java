package com.fenlenex.fit.tracker.health.workout.fitness.services;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.view.KeyEvent;

import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.mediaplayer.MediaPlayerControls;
import com.fenlenex.fit.tracker.health.workout.fitness.mediaplayer.MediaPlayerHandler;
import com.fenlenex.fit.tracker.health.workout.fitness.mediaplayer.MpCollapsed;
import com.fenlenex.fit.tracker.health.workout.fitness.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The music remote. As the app's notification listener it may register a RemoteController; it
 * passes the playing app's updates on to the bubble views and their media keys back to that app.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class RemoteControlService extends NotificationListenerService
        implements MediaPlayerControls, RemoteController.OnClientUpdateListener {

    public static final String ACTION_R_C_START_VIEW = "com.fenlenex.ACTION_R_C_START_VIEW";
    public static final String ACTION_R_C_STOP_VIEW = "com.fenlenex.ACTION_R_C_STOP_VIEW";
    public static final String ACTION_R_C_RESTART_VIEW = "com.fenlenex.ACTION_R_C_RESTART_VIEW";

    private final List<RemoteController.OnClientUpdateListener> listeners = new ArrayList<>();
    private RemoteController remoteController;
    private MediaPlayerHandler mediaPlayerHandler;
    private boolean hasClient;
    private int playState;
    private RemoteController.MetadataEditor metadata;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated like an unknown action, so the service starts without touching
        // the view.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_R_C_START_VIEW.equals(action)) {
            // -1 for both coordinates is also what a restart passes when its extras are missing.
            startView(-1, -1);
        } else if (ACTION_R_C_STOP_VIEW.equals(action)) {
            stopView();
        } else if (ACTION_R_C_RESTART_VIEW.equals(action)) {
            // A new handler also reads the display size again.
            stopView();
            startView(intent.getIntExtra(MpCollapsed.POSITION_X, -1),
                    intent.getIntExtra(MpCollapsed.POSITION_Y, -1));
        }
        // If the process is killed, the system does not restart the service, so the view returns
        // only with a new start command.
        return START_NOT_STICKY;
    }

    private void startView(int positionX, int positionY) {
        // A second start is a no-op while a handler exists. The view is also skipped while the
        // music remote preference is off or, from M on, while overlay permission is missing.
        if (mediaPlayerHandler != null || !PrefUtils.isMusicRemoteActive()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))) {
            return;
        }
        mediaPlayerHandler = new MediaPlayerHandler(this, this);
        mediaPlayerHandler.startView(positionX, positionY);
    }

    private void stopView() {
        if (mediaPlayerHandler == null) {
            return;
        }
        mediaPlayerHandler.stopView();
        // Clearing the field is what lets a later startView build a new handler.
        mediaPlayerHandler = null;
    }

    @Override
    public void onDestroy() {
        stopView();
        // The controller exists only after updateMetadata has run once.
        if (remoteController != null) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterRemoteController(remoteController);
        }
        super.onDestroy();
    }

    public void addClientUpdateListener(RemoteController.OnClientUpdateListener listener) {
        // A listener added twice gets every update twice, and one remove takes out only one of the
        // copies.
        listeners.add(listener);
    }

    public void removeClientUpdateListener(RemoteController.OnClientUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * The first call registers the RemoteController, which then sends the playing app's client,
     * state and metadata; later calls send the last of these again to the listeners.
     */
    @Override
    public void updateMetadata() {
        if (remoteController == null) {
            remoteController = new RemoteController(this, this);
            int artSize = getResources().getDimensionPixelSize(R.dimen.mp_bubble_size);
            // Artwork arrives scaled to the bubble size, so the views need not scale it.
            remoteController.setArtworkConfiguration(artSize, artSize);
            ((AudioManager) getSystemService(AUDIO_SERVICE)).registerRemoteController(remoteController);
        } else if (hasClient) {
            // Kept aside because onClientChange(false) sets the metadata field to null.
            RemoteController.MetadataEditor lastMetadata = metadata;
            // The stored client, state and metadata are replayed in the order the controller sends
            // them, so listeners reset before state and metadata arrive.
            onClientChange(false);
            onClientPlaybackStateUpdate(playState);
            // Null when no metadata has come since the last client change.
            if (lastMetadata != null) {
                onClientMetadataUpdate(lastMetadata);
            }
        }
    }

    /**
     * Callable only after updateMetadata has created the controller; before that remoteController
     * is null. Down then up makes one complete press.
     */
    private void sendKey(int keyCode) {
        remoteController.sendMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        remoteController.sendMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Override
    public void sendPlayKey() {
        sendKey(KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    @Override
    public void sendPauseKey() {
        sendKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    @Override
    public void sendPreviousKey() {
        sendKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    @Override
    public void sendNextKey() {
        sendKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    @Override
    public void onClientChange(boolean clearing) {
        // Metadata is dropped on every client change, so a new client never gets the old client's
        // metadata replayed.
        hasClient = !clearing;
        metadata = null;
        for (RemoteController.OnClientUpdateListener listener : listeners) {
            listener.onClientChange(clearing);
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        // Stored for the replay in updateMetadata, which uses this one-argument form.
        playState = state;
        for (RemoteController.OnClientUpdateListener listener : listeners) {
            listener.onClientPlaybackStateUpdate(state);
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        // Only the state is stored; time, position and speed are not replayed.
        playState = state;
        for (RemoteController.OnClientUpdateListener listener : listeners) {
            listener.onClientPlaybackStateUpdate(state, stateChangeTimeMs, currentPosMs, speed);
        }
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        // Transport flags are not stored, so updateMetadata cannot replay them.
        for (RemoteController.OnClientUpdateListener listener : listeners) {
            listener.onClientTransportControlUpdate(transportControlFlags);
        }
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        // Kept so a later updateMetadata can send it again.
        metadata = metadataEditor;
        for (RemoteController.OnClientUpdateListener listener : listeners) {
            listener.onClientMetadataUpdate(metadataEditor);
        }
    }
}
