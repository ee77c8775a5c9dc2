/*
 * Keeps the list of available languages and the currently chosen language in RxJava
 * BehaviorSubjects, so late subscribers get the latest values. The wanted language starts as the
 * session store's getTitle value or, if that is null, the configured default. Each new non-empty
 * list, and each selectSubtitleLanguage call, emits the wanted language if the list contains it
 * and otherwise the list's first entry. Lists are filtered and ordered by the configured order
 * before they are published. On the owner's ON_DESTROY the internal subscription is disposed and
 * both subjects complete.
 */
package com.selnelix.player.languageSelector;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.selnelix.util.UserSessionStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LanguageSelectionModelImpl implements LanguageSelectorModel {

    private final LanguageSettings config;
    /**
     * Has no value until a non-empty list arrives, so subscribers see nothing before then.
     */
    private io.reactivex.subjects.BehaviorSubject<String> selectedLanguageSubject;
    private io.reactivex.subjects.BehaviorSubject<List<String>> availableLanguagesSubject;
    /**
     * The wanted language is kept apart from what was emitted: with "de" wanted and list [en, fr],
     * "en" is emitted, but "de" stays wanted and wins once a list contains it.
     */
    private String selectedLanguage;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private UserSessionStore playerSettings;

    public LanguageSelectionModelImpl(LifecycleOwner lifecycleOwner, UserSessionStore playerSettings, LanguageSettings config) {
        this.playerSettings = playerSettings;
        this.config = config;
        disposables = new io.reactivex.disposables.CompositeDisposable();
        selectedLanguageSubject = io.reactivex.subjects.BehaviorSubject.create();
        // Because of the default empty list, the constructor's own subscription first receives an
        // empty list and emits no selection, and observeHasAvailableLanguages starts with false.
        availableLanguagesSubject = io.reactivex.subjects.BehaviorSubject.createDefault(new ArrayList<>());
        initSelectedLanguage();
        subscribeToAvailableLanguages();
        lifecycleOwner.getLifecycle().addObserver((GenericLifecycleObserver) this::onLifecycleEvent);
    }

    private void onLifecycleEvent(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (Lifecycle.Event.ON_DESTROY == event) {
            disposables.clear();
            // After completion, further onNext calls are ignored, so setAvailableLanguages or
            // selectSubtitleLanguage after destroy publish nothing.
            selectedLanguageSubject.onComplete();
            availableLanguagesSubject.onComplete();
        }
    }

    private void initSelectedLanguage() {
        selectedLanguage = loadSavedLanguage();
        if (selectedLanguage == null) {
            // May still be null if the config has no default; containsSelectedLanguage then
            // returns false and the first listed language is chosen.
            selectedLanguage = config.getDefaultAudioLanguageCode();
        }
    }

    private void subscribeToAvailableLanguages() {
        this.disposables.add(availableLanguagesSubject.subscribe((io.reactivex.functions.Consumer<List<String>>) this::onAvailableLanguagesChanged));
    }

    private void onAvailableLanguagesChanged(List<String> languages) {
        selectPreferredLanguage(languages);
    }

    private void selectPreferredLanguage(List<String> languages) {
        // An empty list emits nothing, which leaves the previous selection as the subject's latest
        // value.
        if (!languages.isEmpty()) {
            String language;
            if (containsSelectedLanguage(languages)) {
                language = selectedLanguage;
            } else {
                language = languages.get(0);
            }
            selectedLanguageSubject.onNext(language);
        }
    }

    private boolean containsSelectedLanguage(List<String> languages) {
        if (selectedLanguage != null) {
            for (String language : languages) {
                if (language.equals(selectedLanguage)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public io.reactivex.Observable<String> observeSelectedSubtitleLanguage() {
        return selectedLanguageSubject;
    }

    @Override
    public io.reactivex.Observable<Boolean> observeHasAvailableLanguages() {
        return availableLanguagesSubject.map(LanguageSelectionModelImpl::hasItems);
    }

    @Override
    public io.reactivex.Observable<List<String>> observeAvailableLanguages() {
        return availableLanguagesSubject;
    }

    @Override
    public void setAvailableLanguages(List<String> subtitleTracks) {
        List<String> orderedLanguages = orderLanguages(subtitleTracks);
        availableLanguagesSubject.onNext(orderedLanguages);
    }

    @Override
    public void selectSubtitleLanguage(String languageCode) {
        selectedLanguage = languageCode;
        // Reuses the latest published list, so choosing a code that is not in it emits the list's
        // first entry instead.
        List<String> languageList = availableLanguagesSubject.getValue();
        selectPreferredLanguage(languageList);
    }

    private static Boolean hasItems(List<String> items) {
        return items.size() > 0;
    }

    private String loadSavedLanguage() {
        return playerSettings.getTitle();
    }

    private List<String> orderLanguages(List<String> subtitleLanguages) {
        // Returns the input list itself when it is empty or there is no configured order to apply.
        if (subtitleLanguages.isEmpty() || config.getOrderedAudioLanguageCodeList() == null || config.getOrderedAudioLanguageCodeList().isEmpty()) {
            return subtitleLanguages;
        } else {
            // Keeps only the languages found in the configured order, in that order: tracks [fr,
            // en, de] with order [de, en] give [de, en], and fr is dropped. Matching is exact, and
            // a code repeated in the configured list is added once per repeat.
            List<String> orderedSubtitleLanguagesList = new ArrayList<>();
            Set<String> subtitleLanguagesSet = new HashSet<>(subtitleLanguages);
            for (String language : config.getOrderedAudioLanguageCodeList()) {
                if (subtitleLanguagesSet.contains(language)) {
                    orderedSubtitleLanguagesList.add(language);
                }
            }
            return orderedSubtitleLanguagesList;
        }
    }
}
