/*
 * Caches the context, its window manager, layout inflater and display size in pixels, so overlay
 * components that extend it share one place to add windows and size them against the screen.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.mediaplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;

public class BaseComponents {
    private final String TAG = BaseComponents.class.getSimpleName();
    private Context context;
    private WindowManager mWindowManager;
    private LayoutInflater mInflater;
    private int displayWidth;
    private int displayHeight;


    public BaseComponents(Context context) {
        this.context = context;
        // The display size is read once here, so a later rotation or resize is not reflected in
        // these values.
        displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        displayHeight = context.getResources().getDisplayMetrics().heightPixels;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mInflater = LayoutInflater.from(context);
    }


    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public WindowManager getWindowManager() {
        return mWindowManager;
    }


    /**
     * Only logs when the instance is collected, which traces component lifetimes.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LogUtils.LogD(TAG, "finalize()");
    }
}
