package com.fenlenex.fit.tracker.health.workout.fitness.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.FitAct;

import java.util.ArrayList;
import java.util.List;

/**
 * Logged activities. The column order is the one FitAct.fromCursor reads; columns 8 to 13 and 15
 * are reserved so that route stays at 14 and weight at 16.
 */
public class FitActTable {
    private static final String TABLE = "fit_act";
    /**
     * Rows are read by column index, so new columns go at the end; AUTOINCREMENT never reuses ids
     * of deleted rows.
     */
    static final String CREATE = "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " name TEXT, description TEXT, type INTEGER, start_time INTEGER, duration INTEGER,"
            + " distance INTEGER, calories INTEGER, reserved8 TEXT, reserved9 TEXT, reserved10 TEXT,"
            + " reserved11 TEXT, reserved12 TEXT, reserved13 TEXT, route TEXT, reserved15 TEXT, weight REAL)";
    /**
     * Shared order of the list queries.
     */
    private static final String NEWEST_FIRST = "start_time DESC";

    private final SQLiteOpenHelper helper;

    FitActTable(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Stores the calories worked out from the weight and factor the caller has just set.
     */
    public long insertFitAct(FitAct fitAct) {
        fitAct.calculateCalories();
        ContentValues values = new ContentValues();
        values.put("name", fitAct.getName());
        values.put("description", fitAct.getDescription());
        values.put("type", fitAct.getType());
        values.put("start_time", fitAct.getStartTime());
        values.put("duration", fitAct.getDuration());
        values.put("distance", fitAct.getDistanceM());
        values.put("calories", fitAct.getCalories());
        values.put("route", fitAct.getPathEncoded());
        values.put("weight", fitAct.getWeight());
        // Returns the new row id, or -1 when the insert fails; reserved columns stay NULL.
        return helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Returns the number of rows deleted.
     */
    public long delete(FitAct fitAct) {
        // Matches on id alone; no other field of fitAct is used.
        return helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(fitAct.getId())});
    }

    public Cursor getFitActsTopRecentCursor(int n) {
        // The caller owns the returned cursor and closes it.
        return helper.getReadableDatabase().query(TABLE, null, null, null, null, null, NEWEST_FIRST, String.valueOf(n));
    }

    /**
     * Activities starting at or after from and before to, newest first.
     */
    public Cursor getFitActsWithRangeCursor(long from, long to) {
        // to is exclusive, so back-to-back ranges such as one day and the next never count a row
        // twice.
        return helper.getReadableDatabase().query(TABLE, null, "start_time >= ? AND start_time < ?",
                new String[]{String.valueOf(from), String.valueOf(to)}, null, null, NEWEST_FIRST);
    }

    public List<FitAct> getFitActForActType(int type, int limit) {
        Cursor c = helper.getReadableDatabase().query(TABLE, null, "type = ?",
                new String[]{String.valueOf(type)}, null, null, NEWEST_FIRST, String.valueOf(limit));
        // Reads every row and closes the cursor itself, unlike the cursor getters.
        List<FitAct> fitActs = new ArrayList<>();
        while (c.moveToNext()) {
            fitActs.add(FitAct.fromCursor(c));
        }
        c.close();
        return fitActs;
    }

    /**
     * The oldest activity, or null when none is stored.
     */
    public FitAct getFirstFitAct() {
        // Ascending by start time with limit 1 gives the earliest activity.
        Cursor c = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "start_time ASC", "1");
        FitAct fitAct = c.moveToFirst() ? FitAct.fromCursor(c) : null;
        c.close();
        return fitAct;
    }
}
