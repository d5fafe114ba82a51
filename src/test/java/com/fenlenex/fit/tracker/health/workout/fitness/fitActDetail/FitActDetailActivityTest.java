package com.fenlenex.fit.tracker.health.workout.fitness.fitActDetail;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.MainActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.history.HistoryActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.util.ShareObject;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fenlenex.fit.tracker.health.workout.fitness.MainActivityTest.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fixed phone-sized screen, so the tab strip and rows lay out the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class FitActDetailActivityTest {

    /**
     * 5000 m in 1800 s at weight 70. The returned object carries the new row id, so a delete can
     * find it.
     */
    private static FitAct insert(int type, String route) {
        FitAct fitAct = new FitAct();
        fitAct.setType(type);
        fitAct.setStartTime(1700000000000L);
        fitAct.setDuration(1800);
        fitAct.setDistance(5000);
        fitAct.setWeight(70);
        // Only this in-memory copy uses factor 0.06. Read back from the database, the expected 113
        // is not 70 × 30 × 0.06 = 126.
        fitAct.setFactor(0.06);
        fitAct.setPathEncoded(route);
        fitAct.setId(FTA.database.getFitActTable().insertFitAct(fitAct));
        return fitAct;
    }

    private static FitActDetailActivity open(Intent intent) {
        FitActDetailActivity activity = Robolectric.buildActivity(FitActDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    private static FitActDetailActivity open(FitAct fitAct) {
        return open(new Intent().putExtra(FitActDetailActivity.KEY_FIT_ACT_PARAM, fitAct));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void assertHeader(FitActDetailActivity activity, FitAct fitAct, String name, int colorRes) {
        View root = activity.findViewById(android.R.id.content);
        int color = activity.getResources().getColor(colorRes);
        assertEquals(name, text(root, R.id.tv_activity));
        assertEquals(fitAct.getStartDateAndTime(), text(root, R.id.tv_start_time));
        assertEquals(color, ((ColorDrawable) root.findViewById(R.id.top_view_container).getBackground()).getColor());
        assertEquals(color, ((ColorDrawable) root.findViewById(R.id.app_bar).getBackground()).getColor());
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN),
                ((ImageView) root.findViewById(R.id.img_activity)).getColorFilter());
        assertNotEquals(View.VISIBLE, root.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void opensFromExtraOrSharedReferenceThemedByType() {
        FitAct running = insert(2, null);
        assertHeader(open(running), running, "Running", R.color.act_type_running);

        FitAct badminton = insert(4, null);
        // The activity is passed by a key into ShareObject rather than as an extra.
        String key = ShareObject.putObject(badminton);
        FitActDetailActivity shared = open(new Intent()
                .putExtra(FitActDetailActivity.KEY_IS_FIT_ACT_REFERENCE_SHARED_PARAM, true)
                .putExtra(FitActDetailActivity.KEY_FIT_ACT_REFERENCE_PARAM, key));
        assertHeader(shared, badminton, "Badminton", R.color.act_type_others);
    }

    private static GoogleMap map(FitActDetailActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SupportMapFragment) return ((SupportMapFragment) fragment).getMap();
        }
        throw new AssertionError("no map fragment");
    }

    @Test
    public void propertiesAndMapTabsWithAndWithoutRoute() {
        List<LatLng> path = Arrays.asList(new LatLng(48.85, 2.35), new LatLng(48.86, 2.29), new LatLng(48.80, 2.30));
        insert(1, PolyUtil.encode(path));
        // as the lists pass it: read back from the database, calories from the type's factor
        FitActDetailActivity activity = open(FTA.database.getFitActTable().getFirstFitAct());

        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("Properties", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("Map", ((TextView) strip.getChildAt(1)).getText().toString());

        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recycler_view);
        String[] labels = {"Duration", "Distance", "Speed", "Pace", "Calories"};
        // Pace 06:00 is 30 min over 5 km.
        String[] values = {"0h 30min", "5", "9.99", "06:00", "113"};
        assertEquals(5, rows.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(labels[i], text(rows.getChildAt(i), R.id.tv_label));
            assertEquals(values[i], text(rows.getChildAt(i), R.id.tv_detail));
        }

        GoogleMap map = map(activity);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_path_not_avaiable).getVisibility());
        List<LatLng> drawn = map.polylines.get(0).getPoints();
        assertEquals(3, drawn.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(path.get(i).latitude, drawn.get(i).latitude, 1e-5);
            assertEquals(path.get(i).longitude, drawn.get(i).longitude, 1e-5);
        }
        // The camera centres on the route's bounds: (48.80 + 48.86) / 2 = 48.83 and (2.29 + 2.35)
        // / 2 = 2.32.
        assertEquals(48.83, map.getCameraPosition().target.latitude, 1e-5);
        assertEquals(2.32, map.getCameraPosition().target.longitude, 1e-5);
        // left at once: the delayed map work must not run on the closed screen
        Robolectric.buildActivity(FitActDetailActivity.class, activity.getIntent()).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // Without a route, the "not available" text shows, nothing is drawn and the map cannot be
        // scrolled.
        activity = open(insert(2, null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_path_not_avaiable).getVisibility());
        assertTrue(map(activity).polylines.isEmpty());
        assertFalse(map(activity).getUiSettings().isScrollGesturesEnabled());
    }

    @Test
    public void deleteAsksThenRemovesNotifiesAndCloses() throws InterruptedException {
        FitAct fitAct = insert(1, null);
        // The main list is built first so the delete's change notification can be seen shrinking
        // it by one.
        final RecyclerView mainList = (RecyclerView) Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.cardList);
        idleUntil(() -> mainList.getAdapter().getItemCount() == 2);

        FitActDetailActivity activity = open(fitAct);
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // Cancel keeps both the screen and the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn).performClick();
        assertFalse(activity.isFinishing());
        assertNotNull(FTA.database.getFitActTable().getFirstFitAct());

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButton).performClick();
        assertTrue(activity.isFinishing());
        assertNull(FTA.database.getFitActTable().getFirstFitAct());
        List<android.net.Uri> notified = new ArrayList<>();
        for (ShadowContentResolver.NotifiedUri n : shadowOf(activity.getContentResolver()).getNotifiedUris()) {
            notified.add(n.uri);
        }
        // Both list URIs are notified so each list reloads without the deleted row.
        assertTrue(notified.containsAll(Arrays.asList(MainActivity.uri, HistoryActivity.uri)));
        idleUntil(() -> mainList.getAdapter().getItemCount() == 1);
    }
}
