/*
 * Responds to the custom music-player-state broadcast by copying its boolean extra into default
 * shared preferences under the same key. It then starts RemoteControlService with an action to
 * show or hide the remote view. A missing extra counts as false, so that case stops the view, and
 * other actions are ignored.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenlenex.fit.tracker.health.workout.fitness.services.RemoteControlService;

public class MusicStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent myIntent) {
        if ("com.fenlenex.action.MUSIC_PLAYER_STATE_CHANGE".equals(myIntent.getAction())) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);


            // Both branches write the preference before starting the service, so the stored flag
            // already holds the new value when the start request is sent.
            if (myIntent.getBooleanExtra("pref_is_music_active", false)) {
                prefs.edit().putBoolean("pref_is_music_active", true).apply();
                context.startService(new Intent(context, RemoteControlService.class)
                        .setAction("com.fenlenex.ACTION_R_C_START_VIEW"));
            } else {
                prefs.edit().putBoolean("pref_is_music_active", false).apply();
                context.startService(new Intent(context, RemoteControlService.class)
                        .setAction("com.fenlenex.ACTION_R_C_STOP_VIEW"));
            }

        }
    }
}
