/*
 * Keeps the language selector popup in step with two models. On attach it subscribes to four
 * streams: the audio list rebuilds the audio buttons, the audio model's
 * observeSelectedSubtitleLanguage marks the active audio button, the subtitle list rebuilds the
 * subtitle buttons, and the latest subtitle on/off flag paired with the latest subtitle language
 * marks either the off button or a language. Taps go the other way, as model calls, and the view
 * is updated only by the streams that follow. Detach drops all four subscriptions.
 */
package com.selnelix.player.languageSelector;

import java.util.List;

/**
 * Fills the language selector popup from the two models (audio languages, and subtitle languages
 * with their on/off switch) while the view is attached, and hands the taps back to the models.
 */
public class LanguageSelectorPresenterImpl implements LanguageSelectorContract.LanguageSelectorPresenter {

    private final LanguageSelectorContract.LanguageSelectorView view;
    private final TrackSelectionSource subtitleModel;
    private final LanguageSelectorModel audioModel;
    private final LanguageSettings config;
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public LanguageSelectorPresenterImpl(LanguageSelectorContract.LanguageSelectorView view,
                                         TrackSelectionSource subtitleModel,
                                         LanguageSelectorModel audioModel,
                                         LanguageSettings config) {
        this.view = view;
        this.subtitleModel = subtitleModel;
        this.audioModel = audioModel;
        this.config = config;
    }

    /**
     * Attaching twice without a detach in between keeps one set of subscriptions.
     */
    @Override
    public void onViewAttached() {
        // clear disposes the earlier subscriptions but, unlike dispose, leaves the composite
        // usable for the adds below.
        disposables.clear();
        disposables.add(audioModel.observeAvailableLanguages().subscribe(this::showAudioLanguages));
        disposables.add(audioModel.observeSelectedSubtitleLanguage().subscribe(view::setAudioTrackLanguageButtonAsActive));
        disposables.add(subtitleModel.observeAvailableLanguages().subscribe(this::showSubtitleLanguages));
        // combineLatest emits only after both the flag and the language streams have emitted, then
        // again on each change to either. For example, true with "en" marks the off button
        // inactive and "en" active.
        disposables.add(io.reactivex.Observable.combineLatest(subtitleModel.observeSubtitlesEnabled(),
                subtitleModel.observeSelectedSubtitleLanguage(), SubtitleChoice::new)
                .subscribe(this::showSubtitleChoice));
    }

    @Override
    public void onViewDetached() {
        disposables.clear();
    }

    private void showAudioLanguages(List<String> languages) {
        view.clearAudioTrackButtons();
        // Adds one button per code, in the list's order, with its label taken from the config.
        for (String languageCode : languages) {
            view.addAudioTrackButton(languageCode, config.getAudioLanguageLabelFor(languageCode));
        }
        // Shown only after every button is added.
        view.showAudioTrackButtons();
    }

    /**
     * Without subtitle languages the popup says so instead of offering the off button.
     */
    private void showSubtitleLanguages(List<String> languages) {
        // Cleared first; an empty list then leaves no language buttons, only the not-available
        // notice.
        view.clearSubtitleButtons();
        if (languages.isEmpty()) {
            view.hideSubtitleOff();
            view.showSubtitleNotAvailable();
        } else {
            view.hideSubtitleNotAvailable();
            view.showSubtitleOff();
            for (String languageCode : languages) {
                view.addSubtitleButton(languageCode, config.getSubtitleLanguageLabelFor(languageCode));
            }
        }
    }

    private void showSubtitleChoice(SubtitleChoice choice) {
        // When subtitles are off, only the off button is marked, and the language buttons keep
        // their last state.
        if (choice.enabled) {
            view.setSubtitleOffInactive();
            view.setSubtitleLanguageButtonAsActive(choice.languageCode);
        } else {
            view.setSubtitleOffActive();
        }
    }

    @Override
    public void onAudioTrackSelected(String languageCode) {
        // The audio choice goes through the audio model's selectSubtitleLanguage, and the active
        // audio button is updated by the stream subscribed on attach.
        audioModel.selectSubtitleLanguage(languageCode);
    }

    /**
     * Choosing a language also switches subtitles on.
     */
    @Override
    public void onSubtitleSelected(String languageCode) {
        // The language is set before subtitles are switched on, so the combined stream pairs the
        // new flag with the new language rather than briefly with the old one.
        subtitleModel.selectSubtitleLanguage(languageCode);
        subtitleModel.showSubtitleControls();
    }

    @Override
    public void onSubtitleOffSelected() {
        // Only the switch changes; the chosen language is kept, so switching on again pairs with
        // it.
        subtitleModel.hideSubtitleControls();
    }

    private static final class SubtitleChoice {
        final boolean enabled;
        final String languageCode;

        /**
         * The Boolean from combineLatest is unboxed into a primitive flag.
         */
        SubtitleChoice(Boolean enabled, String languageCode) {
            this.enabled = enabled;
            this.languageCode = languageCode;
        }
    }
}
