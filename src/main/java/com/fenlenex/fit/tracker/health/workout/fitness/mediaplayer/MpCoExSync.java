/*
 * Callbacks a player uses to ask its coordinator to open, close or switch it.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.mediaplayer;

public interface MpCoExSync {
    void openMp(MediaPlayer mediaPlayer);

    void closeMp(MediaPlayer mediaPlayer);

    void switchMp(MediaPlayer mediaPlayer);
}
