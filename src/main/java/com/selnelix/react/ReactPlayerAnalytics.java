package com.selnelix.react;

/**
 * What the player reports to the React Native side about the asset it plays.
 */
public interface ReactPlayerAnalytics {

    /**
     * The position reached in the asset, so that the JS side can resume from it.
     */
    void saveProgress(String assetId, long position);

    /**
     * Playback of the asset started at the given position (null when none was asked for).
     */
    void reportStart(String assetId, Long position);
}
