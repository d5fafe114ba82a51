package com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao;

/**
 * The app's user; the weight feeds FitAct's calories.
 */
public class User {
    /**
     * The default getUser relies on before any user is saved.
     */
    private String name = "";
    /**
     * Pounds; 0 until set.
     */
    private float weightPound;
    /** Relative to the app's files directory. */
    private String imagePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getWeightPound() {
        return weightPound;
    }

    public void setWeightPound(float weightPound) {
        this.weightPound = weightPound;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
