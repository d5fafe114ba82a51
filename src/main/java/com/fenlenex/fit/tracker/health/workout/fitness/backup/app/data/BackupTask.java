/*
 * Copies the app's SQLite database file into a directory on external storage, as an AsyncTask run
 * for a Service that it holds only through a weak reference. onPreExecute puts the service in the
 * foreground with a backup notification. doInBackground copies the database into a temp file in
 * the backup directory, then renames that file over the backup file. onPostExecute removes the
 * foreground state and stops BackupRestoreService. On success the backup time is stored in default
 * shared preferences under the key BackupUtil reads, and is also sent as an ordered broadcast.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.backup.app.data;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.services.BackupRestoreService;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;
import com.fenlenex.fit.tracker.health.workout.fitness.util.NotificationUtil;
import com.fenlenex.fit.tracker.health.workout.fitness.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.Calendar;

public class BackupTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = Utils.class.getSimpleName();

    private String appDatabase;
    private String sdCardDatabaseDir;
    private String sdCardDatabase;
    /**
     * Weak so the task does not keep the service alive; each phase checks get() for null and skips
     * its service work when the service is gone.
     */
    private WeakReference<Service> wService;
    private NotificationCompat.Builder notificationBuilder;

    public BackupTask(Service service, String _appDatabase, String _sdCardDatabaseDir, String _sdCardDatabase) {
        wService = new WeakReference<>(service);
        appDatabase = _appDatabase;
        sdCardDatabaseDir = _sdCardDatabaseDir;
        sdCardDatabase = _sdCardDatabase;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (wService.get() == null) {
            LogUtils.LogW(TAG ,"service not available ");
        } else {
            LogUtils.LogI(TAG ,"BackTask onPreExecute ");

            notificationBuilder = NotificationUtil.getNotification(wService.get(), "Backup",
                    "Creating backup of fitness database",
                    R.drawable.ic_restore_white_48dp, -1);
            // startForeground keeps the service running with a visible notification during the
            // copy; onPostExecute undoes this with stopForeground.
            wService.get().startForeground(NotificationUtil.NOTIFICATION_ID_BACKUP_RESTORE_SERVICE,
                    notificationBuilder.build());
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        LogUtils.LogI(TAG ,"BackupTask onPostExecute");
        Service service = wService.get();
        if (service != null) {
            // stopForeground(true) also removes the notification before the service is stopped.
            service.stopForeground(true);
            service.stopService(new Intent(service, BackupRestoreService.class));
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // This strong local reference keeps the service reachable for the whole background run
        // once it has been obtained here.
        Service service = wService.get();
        if (service != null) {
            long startTime = System.currentTimeMillis();
            boolean isBackupSuccessful = false;
            try {
                File sd = Environment.getExternalStorageDirectory();
                // Returning here exits doInBackground at once, so the minimum-duration wait and
                // the success bookkeeping are skipped; onPostExecute still runs and stops the
                // service.
                if (!sd.canWrite()) {
                    return null;
                }
                File currentDB = wService.get().getDatabasePath(appDatabase);
                // sdCardDatabaseDir is appended straight to the storage path, so it needs its own
                // leading separator.
                File backupDir = new File(sd.getAbsolutePath() + sdCardDatabaseDir);
                File backupDB = new File(sd.getAbsolutePath() + sdCardDatabaseDir, sdCardDatabase);
                // mkdirs is only tried when the directory is missing; if it fails, the task gives
                // up the same way as for unwritable storage.
                if (!backupDir.exists() && !backupDir.mkdirs()) {
                    return null;
                }
                // Writing to a temp file first means an existing backup is replaced only after a
                // full copy exists; a copy that throws leaves the old backup untouched.
                File tempFile = Utils.createTempFile(sd.getAbsolutePath() + sdCardDatabaseDir);
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(tempFile).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();

                // The old backup is deleted before the rename, and success needs both the delete
                // and the rename to return true.
                if (backupDB.exists()) {
                    boolean deleted = backupDB.delete();
                    if (deleted && tempFile.renameTo(backupDB)) {
                        isBackupSuccessful = true;
                    }
                } else {
                    if (tempFile.renameTo(backupDB)) {
                        isBackupSuccessful = true;
                    }
                }
                // After a successful rename the temp file no longer exists under its own name, so
                // this only removes a leftover when the rename failed.
                if (tempFile.exists()) {
                    if (tempFile.delete()) {
                        LogUtils.LogI(TAG, "temp file removed");
                    }
                }
            } catch (Exception e) {
                LogUtils.LogE(TAG ,"Exception: " ,e);
            }
            // lets keep backup notification alive for at least 10 seconds if backup is too fast
            long taskDuration = (System.currentTimeMillis() - startTime);
            // Example: a copy that takes 2500 ms sleeps 7500 ms more, while a copy over 10000 ms
            // does not sleep at all.
            if (taskDuration < 10000) {
                try {
                    Thread.sleep(10000 - taskDuration);
                } catch (Exception e) {
                    LogUtils.LogE(TAG ,"Exception: " ,e);
                }
            }

            if (isBackupSuccessful) {
                LogUtils.LogI(TAG ,"Database backup created " + Utils.dateFormat_MMM_DD.format(Calendar.getInstance().getTime()));
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service);
                long backupTime = System.currentTimeMillis();
                // BackupUtil.backupDataOnSdCard compares this timestamp against its one-day
                // interval.
                preferences.edit().putLong("com.fenlenex.LAST_BACKUP_TIME", backupTime).apply();
                Intent intent = new Intent("com.fenlenex.action.BACKUP");
                intent.putExtra("com.fenlenex.LAST_BACKUP_TIME", backupTime);
                // The ordered broadcast uses the same action string as the service intent in
                // BackupUtil, and its extra carries the same timestamp as the preference.
                service.sendOrderedBroadcast(intent, null);
            }
        }
        return null;
    }
}
