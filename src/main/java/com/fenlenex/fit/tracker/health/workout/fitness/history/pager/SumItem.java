/*
 * Holds a title and a description of any type for one pager page; toString prints both for
 * logging.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.history.pager;

public class SumItem {
    public String title;
    public Object description;

    public SumItem(String title, Object description) {
        this.title = title;
        this.description = description;
    }

    @Override
    public String toString() {
        return "[title:" + title + ", description:" + description + "]";
    }
}
