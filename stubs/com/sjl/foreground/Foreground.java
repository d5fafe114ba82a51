// Stand-in for com.sjl.foreground.Foreground (not served by any package registry): counts the
// app's started activities and tells its listeners when the first starts and the last stops.
package com.sjl.foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Foreground implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private final List<Listener> listeners = new ArrayList<>();
    private int started;
    private boolean foreground;

    public static Foreground init(Application application) {
        Foreground foreground = new Foreground();
        application.registerActivityLifecycleCallbacks(foreground);
        return foreground;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        if (!foreground) {
            foreground = true;
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        // A rotation stops and restarts the activity: that is no trip to the background.
        if (started == 0 && foreground && !activity.isChangingConfigurations()) {
            foreground = false;
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
