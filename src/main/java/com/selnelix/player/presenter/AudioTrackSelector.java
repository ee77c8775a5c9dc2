/*
 * Looks up the alternative audio track that matches the configured language through TrackIdFinder,
 * then passes the resulting id to the player controls.
 */
package com.selnelix.player.presenter;

import com.selnelix.player.contract.PlayerControls;
import com.selnelix.player.model.TrackInfo;
import com.selnelix.player.tracks.TrackIdFinder;

import java.util.List;

/**
 * for a specified assets, select the desired audio track, if available
 */
public class AudioTrackSelector {
    private final PlayerControls playerController;
    private final TrackIdFinder trackFormatter;
    private final String language;

    public AudioTrackSelector(PlayerControls controller, TrackIdFinder formatter, String language) {
        this.playerController = controller;
        this.trackFormatter = formatter;
        this.language = language;
    }

    void selectAlternativeAudio() {
        final List<TrackInfo> audioTracks = playerController.getAlternativeAudioTracks();
        // With no alternative tracks nothing is called, so findTrackId never receives an empty
        // list.
        if (audioTracks.size() > 0) {
            playerController.setVolume(trackFormatter.findTrackId(audioTracks, language));
        }
    }

}
