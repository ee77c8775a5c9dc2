package com.selnelix.player.languageSelector;

import java.util.List;

/**
 * Subtitle choice stream that SubtitleTrackPresenter observes. LanguageSelectorBinder supplies a
 * TrackSelectionModel for it.
 */
public interface TrackSelectionSource {
    io.reactivex.o<String> observeSelectedSubtitleLanguage();

    void selectSubtitleLanguage(String languageCode);

    void setAvailableLanguages(List<String> subtitleTracks);

    io.reactivex.o<List<String>> observeAvailableLanguages();

    io.reactivex.o<Boolean> observeSubtitlesEnabled();

    io.reactivex.o<Boolean> observeHasAvailableLanguages();

    void showSubtitleControls();

    void hideSubtitleControls();
}
