/*
 * Commands a player view sends to the media source: play, pause, previous, next and a metadata
 * refresh.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.mediaplayer;

public interface MediaPlayerControls {
    public void sendPlayKey();

    public void sendPauseKey();

    public void sendPreviousKey();

    public void sendNextKey();

    public void updateMetadata();
}
