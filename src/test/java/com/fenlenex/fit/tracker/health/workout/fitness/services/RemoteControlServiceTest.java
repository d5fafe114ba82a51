package com.fenlenex.fit.tracker.health.workout.fitness.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.mediaplayer.MpCollapsed;
import com.fenlenex.fit.tracker.health.workout.fitness.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Tests the floating remote: with access granted it adds four windows, which windows() returns in
 * a fixed order.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> keys = new ArrayList<>();
    private MediaController player;
    private RemoteControlService service;

    @Before
    public void setUp() {
        // Preconditions for the remote: the service listed as notification listener, the
        // keep-music preference on and overlay permission granted; one test clears the first.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, RemoteControlService.class).flattenToString());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(PrefUtils.PREF_KEEP_MUSIC_ACTIVE, true).commit();
        ShadowSettings.setCanDrawOverlays(true);
        // The playing app's session: it handles transport controls and records the keys it gets.
        final Binder binder = new Binder();
        // A dynamic proxy implements the hidden ISessionController interface. Unlisted methods
        // return null, which throws NullPointerException for any primitive return type, so each
        // such method the controller calls needs a case.
        ISessionController session = (ISessionController) Proxy.newProxyInstance(
                ISessionController.class.getClassLoader(), new Class[]{ISessionController.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "sendMediaButton":
                            // args[1] is the KeyEvent; only ACTION_UP is recorded so each press
                            // counts once.
                            KeyEvent key = (KeyEvent) args[1];
                            if (key.getAction() == KeyEvent.ACTION_UP) keys.add(key.getKeyCode());
                            return true;
                        // getFlags returns a long, so the int flag is widened before boxing; a
                        // boxed Integer would fail the proxy's cast.
                        case "getFlags": return (long) MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS;
                        case "asBinder": return binder;
                        // Identity-based hashCode and equals keep the proxy usable in maps and
                        // lists.
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default: return null;
                    }
                });
        player = new MediaController(app, new MediaSession.Token(Process.myUid(), session));
        // Registers the controller as an active session so the service finds a player to control.
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(player);
        service = Robolectric.buildService(RemoteControlService.class).create().get();
    }

    private void send(Intent intent) {
        // The service is driven directly with start id 1, then the main looper runs what the call
        // posted.
        service.onStartCommand(intent, 0, 1);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Service starts requested by the app are only recorded, not run; this checks the action and
     * delivers it.
     */
    private void sendStarted(String action) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(action, intent.getAction());
        send(intent);
    }

    /** In the order added: the expanded player's backdrop and controls, the bubble, the bucket. */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    private ImageButton bubble() {
        return windows().get(2).findViewById(R.id.img_bubble);
    }

    private void touch(View view, int action, long time, float x, float y) {
        // Down time and event time are the same, with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    private void tap(long time) {
        touch(bubble(), MotionEvent.ACTION_DOWN, time, 0, 0);
        touch(bubble(), MotionEvent.ACTION_UP, time, 0, 0);
    }

    @Test
    public void foregroundShowsTheRemoteAndBackgroundRemovesIt() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        sendStarted(RemoteControlService.ACTION_R_C_START_VIEW);
        assertEquals(5, windows().size()); // the activity's window and the remote's four
        // Once the only activity stops, the app requests the stop action and only the activity's
        // window remains.
        activity.stop();
        sendStarted(RemoteControlService.ACTION_R_C_STOP_VIEW);
        assertEquals(1, windows().size());
    }

    @Test
    public void withoutListenerAccessNothingStarts() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        Robolectric.buildActivity(Activity.class).setup().stop();
        // Without listener access, going to the background starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void controlsSendMediaKeysAndStateSwitchesTheIcon() {
        send(new Intent(RemoteControlService.ACTION_R_C_START_VIEW));
        tap(SystemClock.uptimeMillis());
        // Waiting past the double-tap timeout makes the tap count as a single tap, which sends
        // play while the state is not yet playing.
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 1, TimeUnit.MILLISECONDS);
        shadowOf(player).executeOnPlaybackStateChanged(new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_pause_white_24dp, shadowOf(bubble().getDrawable()).getCreatedFromResId());
        View controls = windows().get(1);
        assertEquals(R.drawable.ic_pause_white_24dp, shadowOf(((ImageButton) controls
                .findViewById(R.id.img_play_pause)).getDrawable()).getCreatedFromResId());
        controls.findViewById(R.id.img_previous).performClick();
        controls.findViewById(R.id.img_play_pause).performClick();
        controls.findViewById(R.id.img_next).performClick();
        // The bubble tap's PLAY comes first, then the three buttons; play/pause sends PAUSE
        // because the state is now playing.
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PREVIOUS,
                KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT), keys);
    }

    @Test
    public void doubleTapSwitchesPlayersAndTrashDropStopsTheRemote() {
        send(new Intent(RemoteControlService.ACTION_R_C_START_VIEW));
        View controls = windows().get(1);
        long time = SystemClock.uptimeMillis();
        tap(time);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // 100 ms apart lies within the double-tap timeout, so the two taps open the expanded
        // controls; a click on the backdrop hides them again.
        tap(time + 100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, controls.getVisibility());
        windows().get(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, controls.getVisibility());

        // Drags the bubble from its own position onto the bucket's; the drop clears
        // "pref_is_music_active" and requests the stop action.
        WindowManager.LayoutParams from = (WindowManager.LayoutParams) windows().get(2).getLayoutParams();
        WindowManager.LayoutParams to = (WindowManager.LayoutParams) windows().get(3).getLayoutParams();
        time = SystemClock.uptimeMillis();
        touch(bubble(), MotionEvent.ACTION_DOWN, time, from.x, from.y);
        touch(bubble(), MotionEvent.ACTION_MOVE, time + 50, to.x, to.y);
        touch(bubble(), MotionEvent.ACTION_UP, time + 100, to.x, to.y);
        ShadowLooper.idleMainLooper();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_is_music_active", true));
        sendStarted(RemoteControlService.ACTION_R_C_STOP_VIEW);
        // No activity runs in this test, so no window remains.
        assertEquals(0, windows().size());

        // A state-change broadcast with the flag true brings the remote back.
        app.sendBroadcast(new Intent("com.fenlenex.action.MUSIC_PLAYER_STATE_CHANGE")
                .putExtra("pref_is_music_active", true));
        ShadowLooper.idleMainLooper();
        sendStarted(RemoteControlService.ACTION_R_C_START_VIEW);
        assertEquals(4, windows().size());
    }

    @Test
    public void restartRebuildsTheBubbleAtTheGivenPosition() {
        send(new Intent(RemoteControlService.ACTION_R_C_START_VIEW));
        // Restart moves the bubble to the given x and y and keeps four windows, not eight, so the
        // old ones are removed.
        send(new Intent(RemoteControlService.ACTION_R_C_RESTART_VIEW)
                .putExtra(MpCollapsed.POSITION_X, 10).putExtra(MpCollapsed.POSITION_Y, 20));
        assertEquals(4, windows().size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows().get(2).getLayoutParams();
        assertEquals(10, params.x);
        assertEquals(20, params.y);
    }
}
