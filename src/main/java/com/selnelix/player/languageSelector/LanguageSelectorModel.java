/*
 * Contract for a language model that takes in the available language list and a chosen code, and
 * publishes the selected language, the list and whether the list is non-empty as RxJava
 * Observables.
 */
package com.selnelix.player.languageSelector;

import java.util.List;

public interface LanguageSelectorModel {

    void setAvailableLanguages(List<String> list);

    void selectSubtitleLanguage(String languageCode);

    io.reactivex.Observable<String> observeSelectedSubtitleLanguage();
    io.reactivex.Observable<List<String>> observeAvailableLanguages();
    io.reactivex.Observable<Boolean> observeHasAvailableLanguages();
}
