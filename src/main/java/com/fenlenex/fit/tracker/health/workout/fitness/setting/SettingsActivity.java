package com.fenlenex.fit.tracker.health.workout.fitness.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.fenlenex.fit.tracker.health.workout.fitness.MainActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.util.PrefUtils;

/**
 * The three preferences PrefUtils reads; a new distance unit is cached at once and the main list
 * reloads in it; the music switch is broadcast to MusicStateChangeReceiver.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Listening lasts from here until onDestroy, so changes are heard even while the activity
        // is in the background.
        PrefUtils.registerOnSharedPreferenceChangeListener(this, this);
    }

    @Override
    protected void onDestroy() {
        PrefUtils.unregisterOnSharedPreferenceChangeListener(this, this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (PrefUtils.PREF_DISTANCE_UNIT.equals(key)) {
            // The cached unit is updated before the reload is triggered, so the reloaded list
            // reads the new unit.
            PrefUtils.updateDistanceUnit();
            getContentResolver().notifyChange(MainActivity.uri, null);
        } else if (PrefUtils.PREF_KEEP_MUSIC_ACTIVE.equals(key)) {
            // The action and the extra name must match what the receiver reads.
            Intent intent = new Intent("com.fenlenex.action.MUSIC_PLAYER_STATE_CHANGE");
            intent.putExtra("pref_is_music_active", PrefUtils.isMusicRemoteActive());
            sendOrderedBroadcast(intent, null);
        }
    }
}
