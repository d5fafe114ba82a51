/*
 * Runs database backup and restore as background AsyncTasks started by intent actions, with at
 * most one task of each kind running at a time. Clients start work by sending ACTION_BACKUP or
 * ACTION_RESTORE to onStartCommand. They may then bind through LocalBinder to reach this service
 * and register a BrTaskListener for restore progress. Backup is skipped until the "isConfig"
 * preference is true, which Configuration.configure sets.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.fenlenex.fit.tracker.health.workout.fitness.backup.app.data.BackupTask;
import com.fenlenex.fit.tracker.health.workout.fitness.backup.app.data.RestoreTask;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;

public class BackupRestoreService extends Service {
    private static final String TAG = BackupRestoreService.class.getSimpleName();
    public static final String ACTION_BACKUP ="com.fenlenex.action.BACKUP";
    public static final String ACTION_RESTORE ="com.fenlenex.action.RESTORE";
    public static final String SD_CARD_DIR_PATH = "/FitnessTracker/muddystore";
    //Database Names:-
    private static final String APP_DATABASE_NAME = "PasswordManager";
    public static final String SD_CARD_DATABASE_NAME = "fitness-activities-store.db";
    public static final long BACKUP_INVALIDATE_DURATION = 86400000; //24*60*60*1000
    //SharedPreference Key if any
    public static final String LAST_BACKUP_TIME = "com.fenlenex.LAST_BACKUP_TIME";

    /**
     * These task fields persist across start commands, so a new request is ignored while the
     * previous task has not reached FINISHED.
     */
    private BackupTask backupTask;
    private RestoreTask restoreTask;

    public BackupRestoreService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.LogI(TAG, "onBind");
        // Each bind creates a new binder, but every binder hands back this same service instance.
        return new LocalBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.LogI(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.LogI(TAG, "onCreate");
        if (restoreTask == null){
            LogUtils.LogI(TAG, "restoreTask is null");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without an action starts no task, and an unrecognised action is
        // ignored as well.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(ACTION_BACKUP)) {
                // A new task is created only when none exists or the last one finished, because an
                // AsyncTask instance can be executed only once.
                if ((backupTask == null || backupTask.getStatus() == AsyncTask.Status.FINISHED) &&
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isConfig", false)) {
                    backupTask = new BackupTask(this, APP_DATABASE_NAME, SD_CARD_DIR_PATH, SD_CARD_DATABASE_NAME);
                    backupTask.execute();
                }
            } else if (intent.getAction().equals(ACTION_RESTORE)
                    && (restoreTask == null || restoreTask.getStatus() == AsyncTask.Status.FINISHED)) {
                restoreTask = new RestoreTask(this, APP_DATABASE_NAME, SD_CARD_DIR_PATH, SD_CARD_DATABASE_NAME);
                restoreTask.execute();
            }

            LogUtils.LogI(TAG, "onStartCommand");
        }

        // Returns the default Service start result for every intent, including ignored ones.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Lets clients in the same process call the service directly, for example setTaskListener,
     * after binding.
     */
    public class LocalBinder extends Binder {
        public BackupRestoreService getService() {
            return BackupRestoreService.this;
        }
    }

    /**
     * This has effect only after a restore task has been created. The listener is called at once
     * with the current percentage, so it must not be null, and it shows progress without waiting
     * for the next update.
     */
    public void setTaskListener(BrTaskListener brTaskListener){
        if (restoreTask != null){
            restoreTask.setBrTaskListener(brTaskListener);
            brTaskListener.onProgressUpdate(restoreTask.getWorkPercentage());
            LogUtils.LogI(TAG, "listener registerd with restore service");
        }
    }

    public interface BrTaskListener{
        void onProgressUpdate(final int percentageComplete);
    }
}
