package com.fenlenex.fit.tracker.health.workout.fitness.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite file "PasswordManager", the name BackupRestoreService backs up and restores.
 */
public class Database extends SQLiteOpenHelper {
    /**
     * Both tables share this helper, which opens the file on first use.
     */
    private final FitActTable fitActTable = new FitActTable(this);
    private final UserProfileTable userProfileTable = new UserProfileTable(this);

    public Database(Context context) {
        // Version 1; raising it calls onUpgrade, so a schema change needs code there.
        super(context, "PasswordManager", null, 1);
        // Backup and restore copy the single database file, so no write-ahead log is kept beside it.
        setWriteAheadLoggingEnabled(false);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created.
        db.execSQL(FitActTable.CREATE);
        db.execSQL(UserProfileTable.CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    public FitActTable getFitActTable() {
        return fitActTable;
    }

    public UserProfileTable getUserProfileTable() {
        return userProfileTable;
    }
}
