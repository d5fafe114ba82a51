/*
 * Builds notification builders whose tap returns to MainActivity, with an optional progress bar,
 * and defines the notification IDs used for posting them.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.fenlenex.fit.tracker.health.workout.fitness.MainActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.R;

public class NotificationUtil {

    /**
     * These IDs are distinct, so notifications posted under them do not replace each other.
     */
    public static final int NOTIFICATION_ID_FITACT_SERVICE = 10;
    public static final int NOTIFICATION_ID_BACKUP_RESTORE_SERVICE = 11;

    public static NotificationCompat.Builder getNotification(Context context, String title, String msg,
                                                             int iconId, int progress) {

        Intent appIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
        // stacking a new one. NO_HISTORY keeps it off the back stack once the user leaves.
        appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
        // updates it in place.
        PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(title)
                .setContentText(msg).setSmallIcon(R.drawable.ic_notification_app).setWhen(System.currentTimeMillis())
                .setContentIntent(appPendingIntent);

        //adding progress
        if (progress > -1) {
            // Any negative progress omits the bar. A value of 40, for example, shows a determinate
            // bar 40 of 100 full.
            builder.setProgress(100, progress, false);
        }
        builder.setLargeIcon(Utils.notificationLargeIcon(context, iconId, R.color.colorPrimary));
        return builder;
    }
}
