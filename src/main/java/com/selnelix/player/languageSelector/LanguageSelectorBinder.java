package com.selnelix.player.languageSelector;

import androidx.lifecycle.LifecycleOwner;

import com.selnelix.util.UserSessionStore;
import com.selnelix.player.contract.PlayerControls;

public class LanguageSelectorBinder {
    private final PlayerControls player;
    private final LanguageSelectorContract.LanguageSelectorView view;
    private final SubtitleButtonContract.SubtitleButtonView subtitleButtonView;
    private final LifecycleOwner lifecycleOwner;
    private UserSessionStore playerSettings;
    private LanguageSettings config;
    boolean subtitlesEnabledByDefault;

    public LanguageSelectorBinder(LifecycleOwner lifecycleOwner,
                                  PlayerControls player,
                                  LanguageSelectorContract.LanguageSelectorView view,
                                  SubtitleButtonContract.SubtitleButtonView subtitleButtonView,
                                  UserSessionStore playerSettings,
                                  LanguageSettings config,
                                  boolean subtitlesEnabledByDefault) {
        this.lifecycleOwner = lifecycleOwner;
        this.player = player;
        this.view = view;
        this.subtitleButtonView = subtitleButtonView;
        this.playerSettings = playerSettings;
        this.config = config;
        this.subtitlesEnabledByDefault = subtitlesEnabledByDefault;
    }

    /**
     * Call this once, because each call builds new models and presenters. Both presenters share
     * the same two models, so a choice made in one view reaches the other. The models must exist
     * before setPresenter, which notifies attachment at once.
     */
    public void bind() {
        final TrackSelectionModel trackSelectionModel = new TrackSelectionModel(lifecycleOwner, this.playerSettings, this.config);
        final LanguageSelectionModelImpl languageSelectionModel = new LanguageSelectionModelImpl(lifecycleOwner, this.playerSettings, this.config);
        // Not stored here. Its constructor registers a lifecycle observer that keeps a reference
        // to it.
        new SubtitleTrackPresenter(this.player, trackSelectionModel, this.lifecycleOwner, this.subtitlesEnabledByDefault);
        new BaseSubtitlesPlayerFragmentLifecycleListener(lifecycleOwner, this.player, languageSelectionModel);
        final LanguageSelectorPresenterImpl languageSelectorPresenter = new LanguageSelectorPresenterImpl(this.view, trackSelectionModel, languageSelectionModel, config);
        view.setPresenter(languageSelectorPresenter);

        final SubtitleButtonPresenterImpl subtitleButtonPresenter = new SubtitleButtonPresenterImpl(this.subtitleButtonView, languageSelectionModel, trackSelectionModel);
        subtitleButtonView.setPresenter(subtitleButtonPresenter);
    }
}
