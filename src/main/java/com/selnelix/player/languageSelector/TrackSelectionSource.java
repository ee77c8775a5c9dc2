/*
 * Contract for the subtitle selection state that SubtitleTrackPresenter reads. It takes in the
 * available languages and a chosen code, and publishes the selection, the list, whether subtitles
 * are on and whether any language exists. It also shows or hides the subtitle controls.
 */
package com.selnelix.player.languageSelector;

import java.util.List;

public interface TrackSelectionSource {
    io.reactivex.Observable<String> observeSelectedSubtitleLanguage();

    void selectSubtitleLanguage(String languageCode);

    void setAvailableLanguages(List<String> subtitleTracks);

    io.reactivex.Observable<List<String>> observeAvailableLanguages();

    io.reactivex.Observable<Boolean> observeSubtitlesEnabled();

    io.reactivex.Observable<Boolean> observeHasAvailableLanguages();

    void showSubtitleControls();

    void hideSubtitleControls();
}
