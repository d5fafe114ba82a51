package com.fenlenex.fit.tracker.health.workout.fitness;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenex.fit.tracker.health.workout.fitness.addActivity.AddFitActActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.custom.view.RoundImage;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.User;
import com.fenlenex.fit.tracker.health.workout.fitness.fitActDetail.FitActDetailActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.history.HistoryActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.navigation.NavigationDrawerFragment;
import com.fenlenex.fit.tracker.health.workout.fitness.profile.UserProfileActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.services.RemoteControlService;
import com.fenlenex.fit.tracker.health.workout.fitness.setting.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs MainActivity under Robolectric. The qualifiers fix the screen size so list rows lay out and
 * can be found and tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets the list loader's background load finish and the views lay out until done holds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The loader runs on a real thread, so real sleeping is needed as well as looper time.
        // This gives up after 1000 rounds: about 10 s of real time and 20 s of looper time.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    public static MyListCursorAdapter loaded(MainActivity a) throws InterruptedException {
        MyListCursorAdapter adapter = (MyListCursorAdapter) ((RecyclerView) a.findViewById(R.id.cardList)).getAdapter();
        // The cursor stays null until the first load is delivered.
        idleUntil(() -> adapter.getCursor() != null);
        return adapter;
    }

    /** Another screen covers MainActivity: it stops, and its loaders stop once the stop message runs. */
    public static void cover(ActivityController<MainActivity> c) {
        // Pause must come before stop, as in the real lifecycle.
        c.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String rowText(MainActivity a, int position, int id) {
        View row = ((RecyclerView) a.findViewById(R.id.cardList)).getLayoutManager().findViewByPosition(position);
        // Null while the row is not laid out yet; callers poll this through idleUntil.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    public static void tap(RecyclerView list, int position) {
        View v = list.getLayoutManager().findViewByPosition(position);
        // The row's centre in the list's own coordinates, which are what dispatchTouchEvent
        // expects.
        float x = v.getX() + v.getWidth() / 2f, y = v.getY() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 20 ms after down, short enough to be a tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Saves a type 2 row and returns its row id.
     */
    static long save(int meters, int seconds, long start) {
        FitAct f = new FitAct();
        f.setType(2);
        f.setDistance(meters);
        f.setDuration(seconds);
        f.setStartTime(start);
        return FTA.database.getFitActTable().insertFitAct(f);
    }

    private static Intent next(MainActivity a) {
        // Each call takes the next start off the queue, so successive calls see successive
        // screens.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private static void assertStarted(IntentForResult r, Class<?> cls, int requestCode) {
        assertEquals(cls.getName(), r.intent.getComponent().getClassName());
        assertEquals(requestCode, r.requestCode);
    }

    @Test
    public void launcherStartsMainActivityUnderFtaWithEmptyView() throws Exception {
        // The launcher activity comes from the merged manifest, not from a name written in the
        // test.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(a.getApplication() instanceof FTA);
        loaded(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view_container).getVisibility());
    }

    @Test
    public void startSetsUpAppToolbarDrawerAndFirstLaunchValues() throws Exception {
        // Enables RemoteControlService as a notification listener before the activity starts; the
        // start intent is checked below.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + RemoteControlService.class.getName());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertNotNull(FTA.database);
        assertNotNull(FTA.tracker);
        // FTA's Foreground listener starts the music remote as the app comes to the front
        boolean remoteStarted = false;
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            remoteStarted |= RemoteControlService.ACTION_R_C_START_VIEW.equals(started.getAction());
        }
        assertTrue(remoteStarted);
        assertNotNull(a.getSupportActionBar());
        // Runs the posted work of the drawer fragment before the drawer is opened.
        shadowOf(Looper.getMainLooper()).idle();
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        assertEquals("true", NavigationDrawerFragment.readFromPreferences(a, NavigationDrawerFragment.KEY_USER_LEARNED_DRAWER, ""));
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
        assertEquals(1, p.getInt("currentSelectedFitAct", 0));
        assertTrue(p.getBoolean("isConfig", false));
    }

    @Test
    public void emptyListCountsTotalsRowAsEmptyAndButtonStartsActivity() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty list still counts one item, the totals row.
        assertEquals(1, loaded(a).getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.cardList).getVisibility());
        a.findViewById(R.id.btn_empty_view).performClick();
        assertStarted(shadowOf(a).getNextStartedActivityForResult(), AddFitActActivity.class, MainActivity.REQUEST_START_ACTIVITY);
    }

    @Test
    public void savedActivitiesListNewestFirstOpenDetailAndReloadAfterAdd() throws Exception {
        save(2000, 600, 1000000L);
        long newer = save(3500, 1200, 2000000L);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity a = c.get();
        MyListCursorAdapter adapter = loaded(a);
        // Rows exist only after layout, so the test waits for the first row's text.
        idleUntil(() -> rowText(a, 0, R.id.tv_label_count) != null);
        // Two saved rows plus the totals row.
        assertEquals(3, adapter.getItemCount());
        assertEquals("Total of last 2", rowText(a, 0, R.id.tv_label_count));
        // 600 s + 1200 s = 1800 s, shown as 30 minutes.
        assertEquals("0h 30min", rowText(a, 0, R.id.tv_duration));
        // 2000 m + 3500 m = 5500 m, shown as 5.5 km.
        assertEquals("5.5km", rowText(a, 0, R.id.tv_distance));
        // Row 1 is the later start, so the list shows the newest first.
        assertEquals("3.5", rowText(a, 1, R.id.tv_distance));

        tap((RecyclerView) a.findViewById(R.id.cardList), 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(FitActDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(newer, ((FitAct) detail.getSerializableExtra("fitActParam")).getId());

        // the host's part: AddFitActActivity saved one more and returns result 2 with its row id
        long id = save(1000, 300, 3000000L);
        // The list is stopped before the result arrives, the same case as returning from a
        // full-screen add.
        cover(c);
        a.onActivityResult(MainActivity.REQUEST_ADD_MANUAL_ACTIVITY, MainActivity.RESULT_CURSOR_RELOAD,
                new Intent().putExtra("inserted_row_id", id));
        // 4 items: three saved rows plus the totals row.
        c.restart().resume();
        idleUntil(() -> adapter.getItemCount() == 4);
        // Loader 10 resets the inserted row id to -1 once the reload has used it.
        assertEquals(-1, ((MainActivity.MyCursorLoader) a.getSupportLoaderManager().<Cursor>getLoader(10)).insertedRowId);
        // The new row has the latest start, so it comes first after the totals row.
        assertEquals(id, adapter.getItem(1).getId());

        // the result may also come while the list is still started, as beside the add screen
        long another = save(1000, 300, 4000000L);
        // Only paused, so the list is still started when the result comes.
        c.pause();
        a.onActivityResult(MainActivity.REQUEST_START_ACTIVITY, MainActivity.RESULT_CURSOR_RELOAD,
                new Intent().putExtra("inserted_row_id", another));
        c.resume();
        // 5 items: four saved rows plus the totals row.
        idleUntil(() -> adapter.getItemCount() == 5);
        assertEquals(another, adapter.getItem(1).getId());
    }

    @Test
    public void backWithNoLoadedAdIsTheUsualBack() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No ad is loaded in tests, so back finishes the activity at once.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes only real files
    public void drawerRowsAndHeaderOpenTheirScreens() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Profile name", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        // With no photo saved, the default icon is tinted white.
        assertEquals(new PorterDuffColorFilter(a.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN),
                ((ImageView) a.findViewById(R.id.img_user)).getColorFilter());
        RecyclerView drawer = (RecyclerView) a.findViewById(R.id.drawerList);
        // Seven rows, tapped below in order from 0 to 6.
        assertEquals(7, drawer.getAdapter().getItemCount());
        tap(drawer, 0);
        // Rows 0 and 1 open the same screen with request codes 1 and 2. Row 1 also passes its code
        // as an extra.
        assertStarted(shadowOf(a).getNextStartedActivityForResult(), AddFitActActivity.class, 1);
        tap(drawer, 1);
        IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
        assertStarted(add, AddFitActActivity.class, 2);
        assertEquals(2, add.intent.getIntExtra("requestCode", 0));
        tap(drawer, 2);
        assertEquals(HistoryActivity.class.getName(), next(a).getComponent().getClassName());
        tap(drawer, 3);
        assertEquals(SettingsActivity.class.getName(), next(a).getComponent().getClassName());
        tap(drawer, 4);
        Intent rate = next(a);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(), rate.getDataString());
        tap(drawer, 5);
        Intent mail = next(a);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        tap(drawer, 6);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) about.findViewById(R.id.tv_about_us)).getText().toString().startsWith("Fitness Tracker 1.0\n"));
        about.findViewById(R.id.dialogButton).performClick();
        assertFalse(about.isShowing());
        a.findViewById(R.id.containerDrawerImage).performClick();
        assertEquals(UserProfileActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes only real files
    public void headerShowsSavedPhotoRound() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "me.png"))) {
            // A real 8x8 PNG, so native graphics can decode it.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        User user = FTA.database.getUserProfileTable().getUser();
        // A bare name, resolved in the files directory where the PNG was just written.
        user.setImagePath("me.png");
        FTA.database.getUserProfileTable().saveUser(user);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView photo = (ImageView) a.findViewById(R.id.img_user);
        assertTrue(photo.getDrawable() instanceof RoundImage);
        // A real photo gets no tint, unlike the default icon.
        assertNull(photo.getColorFilter());
    }
}
