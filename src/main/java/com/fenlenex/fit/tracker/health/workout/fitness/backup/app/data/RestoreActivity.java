/*
 * Shows a full-screen progress view for a database restore. The activity starts
 * BackupRestoreService with the restore action if the service is not running, binds to it while
 * resumed, and registers itself as the service's task listener. Progress values drive a percent
 * label and an animated circle. The circle shows success and closes the screen after four seconds,
 * or shows failure on a negative value. Back presses are ignored, so the screen stays up for the
 * whole restore.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.backup.app.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.widget.TextView;

import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.services.BackupRestoreService;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;
import com.fenlenex.fit.tracker.health.workout.fitness.util.Utils;

public class RestoreActivity extends ActionBarActivity implements BackupRestoreService.BrTaskListener {
    private AnimatedCircleLoadingView animatedCircleLoadingView;
    private TextView tvPercent;
    private Intent serviceIntent;
    private BackupRestoreService service;
    /**
     * Set on the first connection so that rebinding after a pause does not restart the
     * indeterminate animation.
     */
    private boolean isAnimationStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restore_activity_layout);
        animatedCircleLoadingView = (AnimatedCircleLoadingView) findViewById(R.id.circle_loading_view);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        serviceIntent = new Intent(this, BackupRestoreService.class);
        serviceIntent.setAction("com.fenlenex.action.RESTORE");
        // The running check keeps a recreated activity from sending a second restore intent to a
        // service that is already running.
        if (!Utils.isMyServiceRunning(this, BackupRestoreService.class)) {
            LogUtils.LogI("BackupRestoreService", "starting service");
            startService(serviceIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding in onResume and unbinding in onPause keeps the connection paired with
        // visibility; BIND_AUTO_CREATE creates the service if it is not running.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unbindService(serviceConnection);
    }

    @Override
    public void onBackPressed() {
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            BackupRestoreService.LocalBinder binder = (BackupRestoreService.LocalBinder) iBinder;
            service = binder.getService();
            // Registering as the listener is what makes this activity receive the progress calls
            // handled in onProgressUpdate.
            service.setTaskListener(RestoreActivity.this);
            if (!isAnimationStarted) {
                animatedCircleLoadingView.startIndeterminate();
                isAnimationStarted = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            service.setTaskListener(null);
            service = null;
        }
    };

    @Override
    public void onProgressUpdate(int progress) {
        // Values above 99 mean done and negative values mean failure, while anything else, e.g.
        // 57, just shows "57%"; RestoreTask publishes -1 when a restore does not complete.
        if (progress > 99) {
            tvPercent.setText("100%");
            animatedCircleLoadingView.stopOk();
            // The 4000 ms delay lets the success animation play before the activity finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 4000);
        } else if (progress < 0) {
            animatedCircleLoadingView.stopFailure();
        } else {
            tvPercent.setText("" + progress + "%");
        }
    }
}
