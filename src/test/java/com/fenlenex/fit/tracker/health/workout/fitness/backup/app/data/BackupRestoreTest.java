package com.fenlenex.fit.tracker.health.workout.fitness.backup.app.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.services.BackupRestoreService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Backup and restore run as AsyncTasks inside BackupRestoreService. Their work is queued in
 * `tasks` so each test chooses when it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    private Application app;
    private ShadowApplication host;
    private SharedPreferences prefs;
    private File backupFile;
    private final List<Runnable> tasks = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        host = shadowOf(app);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        backupFile = new File(Environment.getExternalStorageDirectory(), "/FitnessTracker/muddystore/fitness-activities-store.db");
        // AsyncTask work is appended to `tasks` instead of going to a background thread.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    private void saveFitAct(String name) {
        FitAct fitAct = new FitAct();
        fitAct.setName(name);
        fitAct.setDuration(600);
        FTA.database.getFitActTable().insertFitAct(fitAct);
    }

    private int storedFitActs() {
        return FTA.database.getFitActTable().getFitActsTopRecentCursor(10).getCount();
    }

    /** Runs the service with the intent the app started; its task waits in {@link #tasks}. */
    private ServiceController<BackupRestoreService> startService(String action) {
        Intent intent = host.getNextStartedService();
        assertEquals(action, intent.getAction());
        // Builds the service from the intent the app really sent, so the action and extras match.
        return Robolectric.buildService(BackupRestoreService.class, intent).create().startCommand(0, 1);
    }

    /** Runs the queued background work and the main looper; the task then stops the service. */
    private void finishTasks() {
        while (!tasks.isEmpty()) tasks.remove(0).run();
        // Posts from the finished tasks run here, and the service must have stopped itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(host.getNextStoppedService());
    }

    private void backup() {
        // Without isConfig the service writes nothing, as backupWhenNotConfiguredWritesNothing
        // shows.
        prefs.edit().putBoolean("isConfig", true).commit();
        // The true argument forces a backup. The one-argument call skips it while a fresh backup
        // exists.
        BackupUtil.backupDataOnSdCard(app, true);
        BackupRestoreService service = startService(BackupRestoreService.ACTION_BACKUP).get();
        finishTasks();
        assertEquals(11, shadowOf(service).getLastForegroundNotificationId());
    }

    /** Starts RestoreActivity; the host runs the service it starts and answers its bind. */
    private RestoreActivity restore() {
        // Only created, so the screen has sent its start intent. The service is built from it and
        // its binder registered before start and resume, where the screen binds.
        ActivityController<RestoreActivity> screen = Robolectric.buildActivity(RestoreActivity.class).create();
        ServiceController<BackupRestoreService> service = startService(BackupRestoreService.ACTION_RESTORE);
        host.setComponentNameAndServiceForBindService(new ComponentName(app, BackupRestoreService.class),
                service.get().onBind(null));
        screen.start().resume();
        finishTasks();
        return screen.get();
    }

    private CharSequence percent(RestoreActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_percent)).getText();
    }

    private CharSequence circle(RestoreActivity screen) {
        return screen.findViewById(R.id.circle_loading_view).getContentDescription();
    }

    @Test
    public void backupCopiesDatabaseToExternalStorage() {
        saveFitAct("walk");
        backup();
        // The backup is the whole database file, checked by size.
        assertEquals(app.getDatabasePath("PasswordManager").length(), backupFile.length());
        long time = prefs.getLong(BackupRestoreService.LAST_BACKUP_TIME, 0);
        assertTrue(time > 0);
        // The last broadcast carries the same time as the stored preference.
        Intent sent = host.getBroadcastIntents().get(host.getBroadcastIntents().size() - 1);
        assertEquals(BackupRestoreService.ACTION_BACKUP, sent.getAction());
        assertEquals(time, sent.getLongExtra(BackupRestoreService.LAST_BACKUP_TIME, 0));
        // the daily check finds the fresh backup and starts nothing
        BackupUtil.backupDataOnSdCard(app);
        assertNull(host.getNextStartedService());
    }

    @Test
    public void backupWhenNotConfiguredWritesNothing() {
        BackupUtil.backupDataOnSdCard(app);
        startService(BackupRestoreService.ACTION_BACKUP);
        // No task queued, so no folder is made and no backup time is stored.
        assertTrue(tasks.isEmpty());
        assertFalse(backupFile.getParentFile().exists());
        assertEquals(0, prefs.getLong(BackupRestoreService.LAST_BACKUP_TIME, 0));
    }

    @Test
    public void autoBackupIsRegisteredOnce() {
        BackupUtil.registerAutoBackup(app);
        BackupUtil.registerAutoBackup(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The second call adds no alarm. The one alarm repeats daily and fires ACTION_BACKUP.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(BackupRestoreService.ACTION_BACKUP, shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    @Test
    public void backupThenRestoreBringsBackSavedActivities() {
        saveFitAct("walk");
        saveFitAct("run");
        backup();
        // Added after the backup and not in it, so the restore brings the count back to 2.
        saveFitAct("swim");
        prefs.edit().putBoolean("isConfig", false).commit();

        RestoreActivity screen = restore();
        assertEquals(2, storedFitActs());
        assertTrue(prefs.getBoolean("isConfig", false));
        assertEquals("100%", percent(screen));
        assertEquals("done", circle(screen));
        // After success the screen closes itself within four seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void restoreWithoutBackupShowsFailure() {
        saveFitAct("walk");
        // With no backup file, the database is left as it was and the screen shows 0% and
        // "failed".
        RestoreActivity screen = restore();
        assertEquals(1, storedFitActs());
        assertEquals("0%", percent(screen));
        assertEquals("failed", circle(screen));
        assertFalse(prefs.getBoolean("isConfig", false));
    }
}
