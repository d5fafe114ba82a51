package com.fenlenex.fit.tracker.health.workout.fitness.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.User;

/**
 * The single user profile, kept in row 1.
 */
public class UserProfileTable {
    private static final String TABLE = "user_profile";
    static final String CREATE = "CREATE TABLE " + TABLE
            + " (_id INTEGER PRIMARY KEY, name TEXT, weight_pound REAL, image_path TEXT)";

    private final SQLiteOpenHelper helper;

    UserProfileTable(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * The saved user, or a new one with an empty name before any is saved.
     */
    public User getUser() {
        // Without row 1 the user keeps its defaults: weight 0 and a null image path.
        User user = new User();
        // Columns are read by index in CREATE order: 1 name, 2 weight_pound, 3 image_path.
        Cursor c = helper.getReadableDatabase().query(TABLE, null, "_id = 1", null, null, null, null);
        if (c.moveToFirst()) {
            user.setName(c.getString(1));
            user.setWeightPound(c.getFloat(2));
            user.setImagePath(c.getString(3));
        }
        c.close();
        return user;
    }

    public long saveUser(User user) {
        ContentValues values = new ContentValues();
        // A fixed id with CONFLICT_REPLACE overwrites the one row instead of adding another.
        values.put("_id", 1);
        values.put("name", user.getName());
        values.put("weight_pound", user.getWeightPound());
        values.put("image_path", user.getImagePath());
        // Returns the row id, or -1 on failure.
        return helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
