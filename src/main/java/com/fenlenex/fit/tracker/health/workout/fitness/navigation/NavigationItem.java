/*
 * Holds the icon resource, label and separator flag for one drawer row.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.navigation;

public class NavigationItem {
    public int iconId;
    public String title;
    public boolean isItemSeparatorVisible=false;
}
