package com.fenlenex.fit.tracker.health.workout.fitness.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private static final long T = 1700000000000L;

    private FitActTable table() {
        return FTA.database.getFitActTable();
    }

    private long add(int type, long start) {
        FitAct fitAct = new FitAct();
        fitAct.setType(type);
        fitAct.setStartTime(start);
        fitAct.setDuration(60);
        return table().insertFitAct(fitAct);
    }

    private List<Long> ids(Cursor c) {
        List<Long> ids = new ArrayList<>();
        while (c.moveToNext()) ids.add(c.getLong(0));
        c.close();
        return ids;
    }

    @Test
    public void insertStoresCaloriesAndRoundTripsThenDeletes() {
        FitAct fitAct = new FitAct();
        fitAct.setName("Morning");
        fitAct.setDescription("park");
        fitAct.setType(2);
        fitAct.setStartTime(T);
        fitAct.setDuration(0, 30, 0);
        fitAct.setDistance(5000);
        fitAct.setPathEncoded("_p~iF~ps|U");
        fitAct.setWeight(150);
        fitAct.setFactor(0.06);
        long id = table().insertFitAct(fitAct);
        // the file BackupRestoreService copies
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("PasswordManager").length() > 0);

        Cursor c = table().getFitActsTopRecentCursor(5);
        c.moveToFirst();
        FitAct read = FitAct.fromCursor(c);
        c.close();
        assertEquals(id, read.getId());
        assertEquals("Morning", read.getName());
        assertEquals("park", read.getDescription());
        assertEquals(2, read.getType());
        assertEquals(T, read.getStartTime());
        assertEquals(1800, read.getDuration());
        assertEquals(5000, read.getDistanceM());
        assertEquals(270, read.getCalories());
        assertEquals("_p~iF~ps|U", read.getPathEncoded());
        assertEquals(150f, read.getWeight(), 0f);

        assertEquals(1, table().delete(read));
        assertEquals(0, ids(table().getFitActsTopRecentCursor(5)).size());
    }

    @Test
    public void queriesOrderLimitAndBounds() {
        assertNull(table().getFirstFitAct());
        long a = add(1, T + 2000);
        long b = add(1, T);
        long c = add(3, T + 1000);
        long d = add(1, T + 3000);

        assertEquals(List.of(d, a), ids(table().getFitActsTopRecentCursor(2)));
        // from is included, to is not
        assertEquals(List.of(a, c, b), ids(table().getFitActsWithRangeCursor(T, T + 3000)));
        List<FitAct> walks = table().getFitActForActType(1, 2);
        assertEquals(2, walks.size());
        assertEquals(d, walks.get(0).getId());
        assertEquals(a, walks.get(1).getId());
        assertEquals(b, table().getFirstFitAct().getId());
    }

    @Test
    public void userIsBlankUntilSaved() {
        UserProfileTable users = FTA.database.getUserProfileTable();
        assertEquals("", users.getUser().getName());

        User user = users.getUser();
        user.setName("Ann");
        user.setWeightPound(140.5f);
        user.setImagePath("user.png");
        users.saveUser(user);
        user.setName("Ann B");
        users.saveUser(user);

        User saved = users.getUser();
        assertEquals("Ann B", saved.getName());
        assertEquals(140.5f, saved.getWeightPound(), 0f);
        assertEquals("user.png", saved.getImagePath());
    }
}
