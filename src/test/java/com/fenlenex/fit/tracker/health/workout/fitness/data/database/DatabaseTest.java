package com.fenlenex.fit.tracker.health.workout.fitness.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * Fixed base start time in ms. Rows are inserted out of start order so every check depends on
     * start time, not insertion order.
     */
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

    /**
     * Reads column 0 as the id and closes the cursor.
     */
    private List<Long> ids(Cursor c) {
        List<Long> ids = new ArrayList<>();
        while (c.moveToNext()) ids.add(c.getLong(0));
        c.close();
        return ids;
    }

    @Test
    public void queriesOrderLimitAndBounds() {
        assertNull(table().getFirstFitAct());
        long a = add(1, T + 2000);
        long b = add(1, T);
        long c = add(3, T + 1000);
        long d = add(1, T + 3000);

        // Most recent start first, cut to the limit of 2.
        assertEquals(List.of(d, a), ids(table().getFitActsTopRecentCursor(2)));
        // from is included, to is not
        assertEquals(List.of(a, c, b), ids(table().getFitActsWithRangeCursor(T, T + 3000)));
        // Only type 1 rows, newest first, up to 2, so c and b are left out.
        List<FitAct> walks = table().getFitActForActType(1, 2);
        assertEquals(2, walks.size());
        assertEquals(d, walks.get(0).getId());
        assertEquals(a, walks.get(1).getId());
        // The first activity is the earliest start, not the first inserted.
        assertEquals(b, table().getFirstFitAct().getId());
    }
}
