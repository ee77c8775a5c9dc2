package com.selnelix.player.languageSelector;

import java.util.List;

/**
 * The audio and subtitle languages the app offers, their labels and the user's defaults, as the
 * player's language selector reads them.
 */
public interface LanguageSettings {

    String getDefaultSubtitleLanguageCode();

    Boolean isSubtitleSwitchedOn();

    String getSubtitleLanguageLabelFor(String languageCode);

    List<String> getOrderedSubtitleLanguageCodeList();

    List<String> getOrderedAudioLanguageCodeList();

    String getDefaultAudioLanguageCode();

    String getAudioLanguageLabelFor(String languageCode);
}
