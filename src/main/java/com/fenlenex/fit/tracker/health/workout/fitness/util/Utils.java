package com.fenlenex.fit.tracker.health.workout.fitness.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class Utils {
    /**
     * SimpleDateFormat is not thread-safe, so these shared instances must stay on one thread. They
     * use the default locale.
     */
    public static final SimpleDateFormat dateFormatWithYear = new SimpleDateFormat("MMM dd, yyyy");
    /**
     * Twelve-hour time with AM/PM and no space, e.g. "07:30AM".
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mma");
    public static final SimpleDateFormat dateFormat_MMM_DD = new SimpleDateFormat("MMM dd");
    /**
     * E.g. "Tue 05, 07:30AM"; there is no month or year.
     */
    public static final SimpleDateFormat historyTimeFormat = new SimpleDateFormat("EEE dd, hh:mma");

    public static final boolean KITKAT_PLUS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static final Interpolator ACCELERATE = new AccelerateInterpolator();
    public static final Interpolator DECELERATE = new DecelerateInterpolator();

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry. From Android O on, this list holds only the
        // caller's own services. Only class names are compared.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The icon drawn over a circle of the given colour, at the notification large icon size.
     */
    public static Bitmap notificationLargeIcon(Context context, int iconId, int colorRes) {
        Resources res = context.getResources();
        int w = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        int h = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        // ARGB_8888 keeps the corners outside the circle transparent.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(res.getColor(colorRes));
        // The radius is half the smaller side, so the circle fits. For 64x64 it is 32, centred at
        // (32, 32).
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
        Drawable icon = res.getDrawable(iconId);
        // The icon fills the middle half; for 64x64 that is 16 to 48 on each axis.
        icon.setBounds(w / 4, h / 4, w * 3 / 4, h * 3 / 4);
        icon.draw(canvas);
        return bitmap;
    }

    public static File createTempFile(String dir) throws IOException {
        // Throws IOException when dir does not exist. The file is named like backup123.tmp.
        return File.createTempFile("backup", ".tmp", new File(dir));
    }

    public static float centerX(View view) {
        return view.getX() + view.getWidth() / 2f;
    }

    public static float centerY(View view) {
        return view.getY() + view.getHeight() / 2f;
    }

    /**
     * The view's centre in its parent's coordinates.
     */
    public static Point center(View view) {
        // The cast truncates toward zero, e.g. 10.5 becomes 10.
        return new Point((int) centerX(view), (int) centerY(view));
    }

    /**
     * The view's diagonal: a circular reveal of this radius covers the view from any point in it.
     */
    public static float maxRadius(View view) {
        // E.g. a 300x400 view gives 500.
        return (float) Math.hypot(view.getWidth(), view.getHeight());
    }
}
