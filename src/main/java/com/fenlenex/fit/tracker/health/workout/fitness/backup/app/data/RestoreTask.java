/*
 * Restores the app database from a backup file on external storage, as an AsyncTask for a service,
 * and reports progress. The backup must first open read-only and pass SQLite's integrity check.
 * doInBackground then copies it over the app's database file in 1 KB reads, keeping a progress
 * notification in the foreground. Each change in whole percent is published to an optional, weakly
 * held listener. A run that does not finish the copy publishes -1 instead, while a finished copy
 * is followed by Configuration.configure on the service. onPostExecute removes the foreground
 * notification and stops BackupRestoreService.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.backup.app.data;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.services.BackupRestoreService;
import com.fenlenex.fit.tracker.health.workout.fitness.util.Configuration;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;
import com.fenlenex.fit.tracker.health.workout.fitness.util.NotificationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RestoreTask extends AsyncTask<Void, Integer, Void> {
    private static String TAG = RestoreTask.class.getSimpleName();

    private String appDatabase;
    private String sdCardDatabase;
    private WeakReference<Service> wService;
    private WeakReference<BackupRestoreService.BrTaskListener> brTaskListener;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Last percent computed by the copy loop, and the value getWorkPercentage returns.
     */
    private int newPercent;

    /**
     * Held weakly so the task does not keep a listener such as an activity alive; it can be unset
     * or collected, and onProgressUpdate checks both cases.
     */
    public void setBrTaskListener(BackupRestoreService.BrTaskListener brTaskListener) {
        this.brTaskListener = new WeakReference<>(brTaskListener);
    }

    public int getWorkPercentage() {
        return newPercent;
    }

    public RestoreTask(Service service, String _appDatabase, String _sdCardDatabaseDir, String _sdCardDatabase) {
        wService = new WeakReference<>(service);
        appDatabase = _appDatabase;
        // Directory and file name are joined here, and doInBackground appends the result straight
        // to the storage path, so the directory needs a leading separator.
        sdCardDatabase = _sdCardDatabaseDir + "/" + _sdCardDatabase;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (wService.get() == null) {
            LogUtils.LogW(TAG ,"service not available ");
        } else {
            LogUtils.LogI(TAG ,"RestoreTask onPreExecute ");
            // Obtained before the copy starts; only the progress loop uses it.
            notificationManager = (NotificationManager)
                    wService.get().getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (wService.get() == null) {
            LogUtils.LogW(TAG ,"service not available ");
            return null;
        }
        boolean isRestored = false;
        try {
            File sd = Environment.getExternalStorageDirectory();

            // If storage is not writable nothing is logged and isRestored stays false, so -1 is
            // published.
            if (sd.canWrite()) {
                File backupDbFile = new File(sd + sdCardDatabase);
                if (backupDbFile.exists() || backupDbFile.isFile()) {
                    // Opened read-only just for the integrity check; when the check passes, it is
                    // closed before the file is copied.
                    SQLiteDatabase backupDB = SQLiteDatabase.openDatabase(backupDbFile.getAbsolutePath(), null,
                            SQLiteDatabase.OPEN_READONLY);

                    if (backupDB.isDatabaseIntegrityOk()) {
                        backupDB.close();

                        File currentDbFile =  wService.get().getDatabasePath(appDatabase);
                        // On a fresh install the file and its directory may be missing. If mkdirs
                        // returns false, createNewFile is skipped, and the FileOutputStream below
                        // still tries to create the file.
                        if (!currentDbFile.exists()) {
                            if (currentDbFile.getParentFile().mkdirs()) {
                                if (!currentDbFile.createNewFile()) {
                                    LogUtils.LogW(TAG, "Cannot create database file for FitnessTracker");
                                    // continue anyway, the output stream creates the file if possible
                                }
                            }
                        }

                        FileInputStream src = new FileInputStream(backupDbFile);
                        FileOutputStream dst = new FileOutputStream(currentDbFile);

                        // Number of 1 KB reads as a float. Example: 10240 bytes gives 10.0, so
                        // read i maps to i*10 percent. For 10500 bytes (10.25), the eleventh read
                        // computes 1100/10.25 = 107, which the listener shows as 100%.
                        float numberOfIterations = (backupDbFile.length() / 1024f);
                        byte[] buffer = new byte[1024];
                        int length;
                        int i = 1;
                        int oldPercent = 0;
                        // Target time in ms per percent step; the time measured for the first step
                        // decides how long each step sleeps to reach this target.
                        int maxMoveCost = 400;
                        long startTime = System.currentTimeMillis();
                        // -1 means not measured yet, and -2 means the first step took longer than
                        // maxMoveCost; either -2 or a measured 0 disables sleeping.
                        long unitMoveCost = -1;

                        // numberOfIterations is 0 only for an empty file; then read returns -1 at
                        // once, so the loop never touches the unbuilt notification.
                        if (numberOfIterations > 0) {
                            // show the progress notification only if the backup file is not empty

                            notificationBuilder = NotificationUtil.getNotification(wService.get(), "Restore",
                                    "Restoring fitness database",
                                    R.drawable.ic_restore_white_48dp, 0);
                            wService.get().startForeground(NotificationUtil.NOTIFICATION_ID_BACKUP_RESTORE_SERVICE,
                                    notificationBuilder.build());
                        }

                        while ((length = src.read(buffer)) > 0) {
                            dst.write(buffer, 0, length);
                            newPercent = (int)((i * 100)/numberOfIterations);
                            LogUtils.LogI(TAG ,"newPercent " + newPercent);
                            // Progress work runs only when the whole percent changes, so there is
                            // one update per distinct percent value rather than one per read.
                            if (oldPercent != newPercent) {
                                oldPercent = newPercent;
                                if (unitMoveCost == -1) {
                                    // Measured once, at the first change. Example: 150 ms gives a
                                    // sleep of 400 - 150 = 250 ms for every change, so 100 steps
                                    // take at least about 25 s.
                                    unitMoveCost = (System.currentTimeMillis() - startTime);
                                    if (unitMoveCost > maxMoveCost) {
                                        // there is no need to force thread to sleep
                                        unitMoveCost = -2;
                                    }
                                }
                                if (unitMoveCost > 0) {
                                    try {
                                        // slow down to keep the progress animation smooth and easy to view
                                        Thread.sleep(maxMoveCost - unitMoveCost);
                                    } catch (Exception e) {
                                        LogUtils.LogE(TAG ,"Exception: " ,e);
                                    }
                                }
                                LogUtils.LogI(TAG ,"call publish progress " + newPercent);
                                // publishProgress hands the value to onProgressUpdate on the main
                                // thread, while the notification is updated directly from this
                                // thread.
                                publishProgress(newPercent);
                                notificationBuilder.setProgress(100, newPercent, false);
                                notificationManager.notify(NotificationUtil.NOTIFICATION_ID_BACKUP_RESTORE_SERVICE,
                                        notificationBuilder.build());
                            }
                            i++;
                        }
                        // Reached only when read stops returning bytes; an exception during the
                        // copy skips this step, so -1 is published below.
                        isRestored = true;
                        src.close();
                        dst.close();
                    } else {
                        LogUtils.LogW(TAG ,"backup database is corrupt");
                    }

                } else {
                    LogUtils.LogW(TAG ,"backup database file not available");
                }
            }
        } catch (Exception e) {
            LogUtils.LogE(TAG ,"Exception: " ,e);
        }

        if (isRestored) {
            LogUtils.LogI(TAG ,"Database restore successful at "
                    + new SimpleDateFormat("MMM dd, yyyy hh:mma").format(Calendar.getInstance().getTime()));
            // now configure the app
            Configuration.configure(wService.get());
        } else {
            // The listener receives -1 as a failure, which RestoreActivity shows with stopFailure.
            publishProgress(-1);
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Skips silently when no listener is set or it has been collected; values published
        // meanwhile are not replayed, though getWorkPercentage still returns the latest percent.
        if (brTaskListener != null && brTaskListener.get() != null) {
            LogUtils.LogI(TAG ,"onProgressUpdate " + values[0]);
            brTaskListener.get().onProgressUpdate(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        LogUtils.LogI(TAG ,"onPostExecute");
        if (wService.get() != null) {
            LogUtils.LogI(TAG, "service reference is not null");
            // stopForeground(true) also removes the progress notification before the service is
            // stopped.
            wService.get().stopForeground(true);
            wService.get().stopService(new Intent(wService.get(), BackupRestoreService.class));
        }
    }
}
