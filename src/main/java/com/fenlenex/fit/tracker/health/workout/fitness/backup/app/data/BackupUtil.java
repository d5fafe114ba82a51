/*
 * Decides when a backup runs and schedules it. backupDataOnSdCard starts BackupRestoreService with
 * the backup action in three cases: when forced, when the stored last-backup time is more than a
 * day old, or when the muddystore file exists. registerAutoBackup sets a repeating daily alarm
 * that starts the same service with the same action, unless a matching pending intent already
 * exists.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.backup.app.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.fenlenex.fit.tracker.health.workout.fitness.services.BackupRestoreService;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;

import java.io.File;

public class BackupUtil {
    private static final String TAG = BackupUtil.class.getSimpleName();
    private static final long BACKUP_TIME_INTERVAL = 86400000L; // one day in milliseconds

    // backs up the database only if the last backup is older than 24 hours or the old store file exists
    public static void backupDataOnSdCard(Context context) {
        backupDataOnSdCard(context, false);
    }
    public static void backupDataOnSdCard(Context context, boolean forceToBackup) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference reads as 0, so on a first run the difference is the whole current
        // epoch time, far above one day.
        long lastBackupTime = preferences.getLong("com.fenlenex.LAST_BACKUP_TIME", 0);
        long backUpDiff = System.currentTimeMillis() - lastBackupTime;
        File muddyStore = new File(Environment.getDataDirectory().getAbsolutePath() + "/FitnessTracker/muddystore");

        // Example: a last backup 25 hours ago gives 90000000 ms, which is above 86400000, so the
        // service starts; at 23 hours (82800000 ms) it starts only if forced or if muddystore
        // exists.
        if (forceToBackup || backUpDiff > BACKUP_TIME_INTERVAL || muddyStore.exists()) {
            Intent backupServiceIntent = new Intent(context, BackupRestoreService.class);
            backupServiceIntent.setAction("com.fenlenex.action.BACKUP");
            context.startService(backupServiceIntent);
        }
    }

    public static void registerAutoBackup(Context context) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent backupServiceIntent = new Intent(context, BackupRestoreService.class);
            backupServiceIntent.setAction("com.fenlenex.action.BACKUP");
            // FLAG_NO_CREATE returns an existing matching PendingIntent, or null without creating
            // one, so this detects an alarm already registered for this intent with request code
            // 0.
            PendingIntent pendingIntent =
                    PendingIntent.getService(context, 0, backupServiceIntent,
                            PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                LogUtils.LogD(TAG, "backupServiceIntent is already active");
                return;
            }
            pendingIntent =
                    PendingIntent.getService(context, 0, backupServiceIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC does not wake the device; the first run is one interval from now, and it repeats
            // every 24 hours after that.
            alarmManager.setRepeating(AlarmManager.RTC,
                    System.currentTimeMillis() + BACKUP_TIME_INTERVAL,
                    BACKUP_TIME_INTERVAL, pendingIntent);
    }
}
