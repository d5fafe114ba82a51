package com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao;

/**
 * One tip: a title and its text.
 */
public class Tip {
    /**
     * Both fields are final, so a Tip doesn't change after construction.
     */
    public final String title;
    public final String text;

    public Tip(String title, String text) {
        this.title = title;
        this.text = text;
    }
}
