package com.fenlenex.fit.tracker.health.workout.fitness.setting;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.provider.Settings;
import android.view.WindowManager;

import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.MainActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.addActivity.AddFitActActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.services.RemoteControlService;
import com.fenlenex.fit.tracker.health.workout.fitness.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;


import static com.fenlenex.fit.tracker.health.workout.fitness.MainActivityTest.cover;
import static com.fenlenex.fit.tracker.health.workout.fitness.MainActivityTest.idleUntil;
import static com.fenlenex.fit.tracker.health.workout.fitness.MainActivityTest.rowText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Each call builds a fresh SettingsActivity; only its preferences are used.
     */
    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void unitChangeShowsMilesAtOnceAndBack() throws Exception {
        FitAct fitAct = new FitAct();
        // 5000 m reads "5km" under unit value "2" and "3.1mi" under "3", since 5000 m is about
        // 3.107 mi.
        fitAct.setDistance(5000);
        FTA.database.getFitActTable().insertFitAct(fitAct);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        idleUntil(() -> "5km".equals(rowText(main.get(), 0, R.id.tv_distance)));
        cover(main);
        ListPreference unit = (ListPreference) open().findPreference(PrefUtils.PREF_DISTANCE_UNIT);
        unit.setValue("3");
        // The record formats with the current unit at call time, so the change shows without
        // reloading it.
        assertEquals("3.1mi", fitAct.getDistanceWithUnitStr());
        main.restart().resume();
        // MainActivity shows miles only after it comes back through restart and resume.
        idleUntil(() -> "3.1mi".equals(rowText(main.get(), 0, R.id.tv_distance)));
        unit.setValue("2");
        assertEquals("5km", fitAct.getDistanceWithUnitStr());
    }

    @Test
    public void keepScreenOnKeepsTrackingScreenOn() {
        ((CheckBoxPreference) open().findPreference(PrefUtils.PREF_KEEP_SCREEN_ACTIVE)).setChecked(true);
        AddFitActActivity add = Robolectric.buildActivity(AddFitActActivity.class).setup().visible().get();
        // A Point at 0,0 is passed as origin; after the looper idles, mActivityStarted is set and
        // the window keeps the screen on.
        add.startActivityFragment(new Point());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(add.mActivityStarted);
        assertTrue((add.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void musicSwitchAllowsTheRemoteBubble() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, RemoteControlService.class).flattenToString());
        ShadowSettings.setCanDrawOverlays(true);
        CheckBoxPreference music = (CheckBoxPreference) open().findPreference(PrefUtils.PREF_KEEP_MUSIC_ACTIVE);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        // Windows already present from the settings screen are counted so only the remote's are
        // compared.
        int settingsWindows = windows.getViews().size();
        RemoteControlService service = Robolectric.buildService(RemoteControlService.class).create().get();
        Intent start = new Intent(RemoteControlService.ACTION_R_C_START_VIEW);
        service.onStartCommand(start, 0, 1);
        // With the music preference off, a start adds no window.
        assertEquals(settingsWindows, windows.getViews().size());
        // Cleared so that the next started service is the one the switch causes.
        shadowOf(app).clearStartedServices();
        // the switch's broadcast reaches MusicStateChangeReceiver, which starts the service
        music.setChecked(true);
        ShadowLooper.idleMainLooper();
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        ShadowLooper.idleMainLooper();
        // The remote's four windows.
        assertEquals(settingsWindows + 4, windows.getViews().size());
        music.setChecked(false);
        ShadowLooper.idleMainLooper();
        // Unchecking leads to another service start whose action removes the four windows.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        assertEquals(settingsWindows, windows.getViews().size());
    }
}
