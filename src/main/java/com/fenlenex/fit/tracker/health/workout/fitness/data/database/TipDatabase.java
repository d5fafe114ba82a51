/*
 * Supplies the app's fixed list of tips, built in memory on each call. updateTipsDatabase creates
 * a new ArrayList, fills it with seventeen Tip objects in a fixed order, and returns it. The class
 * keeps no state between calls, and nothing is read from storage.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.data.database;

import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.Tip;

import java.util.ArrayList;
import java.util.List;

public class TipDatabase {

    /**
     * Builds and returns a new mutable list on every call, so anything a caller adds, removes or
     * reorders is lost on the next call. Entries keep insertion order; the text of each one begins
     * with its position, 1 through 17, so index 0 holds the entry starting with "1".
     */
    public List<Tip> updateTipsDatabase() {
        ArrayList<Tip> tipsDb = new ArrayList<>();
        // The two literals joined with + form one compile-time constant string, passed as the
        // second constructor argument.
        tipsDb.add(new Tip("", "1 Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip" + "Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip"));
        tipsDb.add(new Tip("", "2 Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip" + "Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip"));
        tipsDb.add(new Tip("", "3 Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip" + "Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip"));
        tipsDb.add(new Tip("", "4 Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip" + "Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip"));
        tipsDb.add(new Tip("", "5 Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip" + "Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip"));
        tipsDb.add(new Tip("", "6 Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip" + "Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip"));
        tipsDb.add(new Tip("", "7 Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip" + "Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip"));
        tipsDb.add(new Tip("", "8 Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip" + "Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip"));
        tipsDb.add(new Tip("", "9 Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip" + "Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip"));
        tipsDb.add(new Tip("", "10 Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip" + "Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip"));
        tipsDb.add(new Tip("", "11 Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip" + "Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip"));
        tipsDb.add(new Tip("", "12 Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip" + "Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip"));
        tipsDb.add(new Tip("", "13 Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip" + "Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip"));
        tipsDb.add(new Tip("", "14 Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip" + "Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip"));
        tipsDb.add(new Tip("", "15 Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip" + "Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip"));
        tipsDb.add(new Tip("", "16 Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip" + "Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip"));
        tipsDb.add(new Tip("", "17 Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip" + "Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip Tip"));
        return tipsDb;
    }

}
