package com.selnelix.player.tracks;

import com.selnelix.player.model.TrackInfo;

import java.util.List;

public class TrackIdFinder {

    /**
     * Matches the language ignoring case and returns the first match. An empty list throws, and a
     * null languageCode throws.
     */
    public int findTrackId(List<TrackInfo> subtitleTracks, String languageCode) {
        for (int i = 0; i < subtitleTracks.size(); i++) {
            final TrackInfo track = subtitleTracks.get(i);
            if (languageCode.equalsIgnoreCase(track.getLanguage())) {
                return track.getId();
            }
        }
        return subtitleTracks.get(0).getId(); //default to first language if the preference one was not found
    }
}
