package com.selnelix.player.languageSelector;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.selnelix.util.UserSessionStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The subtitle side of the language selector: the subtitle languages the stream offers, the chosen
 * one and whether subtitles are switched on. The switch starts from the stored setting and is
 * stored again on every change.
 */
public class TrackSelectionModel implements TrackSelectionSource {

    private final UserSessionStore playerSettings;
    private final LanguageSettings config;
    private final io.reactivex.subjects.BehaviorSubject<String> selectedLanguageSubject;
    private final io.reactivex.subjects.BehaviorSubject<List<String>> availableLanguagesSubject;
    private final io.reactivex.subjects.BehaviorSubject<Boolean> subtitlesEnabledSubject;
    private String selectedLanguage;

    public TrackSelectionModel(LifecycleOwner lifecycleOwner, UserSessionStore playerSettings, LanguageSettings config) {
        this.playerSettings = playerSettings;
        this.config = config;
        selectedLanguageSubject = io.reactivex.subjects.BehaviorSubject.create();
        availableLanguagesSubject = io.reactivex.subjects.BehaviorSubject.createDefault(new ArrayList<>());
        subtitlesEnabledSubject = io.reactivex.subjects.BehaviorSubject.createDefault(Boolean.TRUE.equals(config.isSubtitleSwitchedOn()));
        selectedLanguage = config.getDefaultSubtitleLanguageCode();
        lifecycleOwner.getLifecycle().addObserver((GenericLifecycleObserver) this::onLifecycleEvent);
    }

    private void onLifecycleEvent(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (Lifecycle.Event.ON_DESTROY == event) {
            selectedLanguageSubject.onComplete();
            availableLanguagesSubject.onComplete();
            subtitlesEnabledSubject.onComplete();
        }
    }

    @Override
    public io.reactivex.Observable<String> observeSelectedSubtitleLanguage() {
        return selectedLanguageSubject;
    }

    /**
     * The chosen language is kept even when the stream does not offer it, so a later list that
     * holds it selects it again.
     */
    @Override
    public void selectSubtitleLanguage(String languageCode) {
        selectedLanguage = languageCode;
        selectPreferredLanguage(availableLanguagesSubject.getValue());
    }

    @Override
    public void setAvailableLanguages(List<String> subtitleTracks) {
        List<String> orderedLanguages = orderLanguages(subtitleTracks);
        availableLanguagesSubject.onNext(orderedLanguages);
        selectPreferredLanguage(orderedLanguages);
    }

    /**
     * The chosen language when the list holds it, otherwise the first one; an empty list selects
     * nothing.
     */
    private void selectPreferredLanguage(List<String> languages) {
        if (languages != null && !languages.isEmpty()) {
            selectedLanguageSubject.onNext(languages.contains(selectedLanguage) ? selectedLanguage : languages.get(0));
        }
    }

    /**
     * Same rule as the audio languages: with an order in the config, only the languages it lists
     * are kept, in its order.
     */
    private List<String> orderLanguages(List<String> subtitleLanguages) {
        List<String> order = config.getOrderedSubtitleLanguageCodeList();
        if (subtitleLanguages.isEmpty() || order == null || order.isEmpty()) {
            return subtitleLanguages;
        }
        List<String> orderedLanguages = new ArrayList<>();
        Set<String> subtitleLanguagesSet = new HashSet<>(subtitleLanguages);
        for (String language : order) {
            if (subtitleLanguagesSet.contains(language)) {
                orderedLanguages.add(language);
            }
        }
        return orderedLanguages;
    }

    @Override
    public io.reactivex.Observable<List<String>> observeAvailableLanguages() {
        return availableLanguagesSubject;
    }

    @Override
    public io.reactivex.Observable<Boolean> observeSubtitlesEnabled() {
        return subtitlesEnabledSubject;
    }

    /**
     * True while subtitles are switched on and the stream offers at least one subtitle language.
     */
    @Override
    public io.reactivex.Observable<Boolean> observeHasAvailableLanguages() {
        return io.reactivex.Observable.combineLatest(subtitlesEnabledSubject, availableLanguagesSubject,
                (enabled, languages) -> enabled && !languages.isEmpty());
    }

    @Override
    public void showSubtitleControls() {
        setSubtitlesEnabled(true);
    }

    @Override
    public void hideSubtitleControls() {
        setSubtitlesEnabled(false);
    }

    private void setSubtitlesEnabled(boolean enabled) {
        // Stored under the setting that LanguageSettings.isSubtitleSwitchedOn reads.
        playerSettings.setSubtitleSwitchedOn(enabled);
        subtitlesEnabledSubject.onNext(enabled);
    }
}
