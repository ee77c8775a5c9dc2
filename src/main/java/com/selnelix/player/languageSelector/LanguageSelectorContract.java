/*
 * Declares the two sides of the language selector popup. The view builds buttons from a language
 * code and a display label, marks one code active in each list, and shows or hides the subtitle
 * off and not-available entries. The presenter gets attach and detach plus the three kinds of tap,
 * each identified by language code.
 */
package com.selnelix.player.languageSelector;

/**
 * The player's language selector: the popup with the audio and subtitle language buttons and the
 * presenter that its taps go to.
 */
public interface LanguageSelectorContract {

    interface LanguageSelectorView {

        void setPresenter(LanguageSelectorPresenter languageSelectorPresenter);

        /**
         * The code identifies the button for the later active calls; the label is the text the
         * user sees.
         */
        void addAudioTrackButton(String languageCode, String label);

        void addSubtitleButton(String languageCode, String label);

        void setSubtitleOffActive();

        void setSubtitleOffInactive();

        void setSubtitleLanguageButtonAsActive(String languageCode);

        /**
         * Called before subtitle buttons are added again, so a new list replaces the old one
         * instead of growing it.
         */
        void clearSubtitleButtons();

        void showSubtitleNotAvailable();

        void hideSubtitleOff();

        void hideSubtitleNotAvailable();

        void showSubtitleOff();

        void clearAudioTrackButtons();

        void setAudioTrackLanguageButtonAsActive(String languageCode);

        void showAudioTrackButtons();
    }

    interface LanguageSelectorPresenter {

        void onViewAttached();

        void onViewDetached();

        void onAudioTrackSelected(String languageCode);

        void onSubtitleSelected(String languageCode);

        void onSubtitleOffSelected();
    }
}
