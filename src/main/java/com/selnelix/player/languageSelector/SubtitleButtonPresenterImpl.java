package com.selnelix.player.languageSelector;

import java.util.List;

/**
 * Shows the player's subtitle button while the stream offers a choice for the language selector it
 * opens: a subtitle language, or more than one audio language.
 */
public class SubtitleButtonPresenterImpl implements SubtitleButtonContract.SubtitleButtonPresenter {

    private final SubtitleButtonContract.SubtitleButtonView view;
    private final LanguageSelectorModel audioModel;
    private final TrackSelectionSource subtitleModel;
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public SubtitleButtonPresenterImpl(SubtitleButtonContract.SubtitleButtonView view,
                                       LanguageSelectorModel audioModel,
                                       TrackSelectionSource subtitleModel) {
        this.view = view;
        this.audioModel = audioModel;
        this.subtitleModel = subtitleModel;
    }

    /**
     * Attaching again replaces the earlier subscription, since the view may report attach more
     * than once.
     */
    @Override
    public void onViewAttached() {
        disposables.clear();
        disposables.add(io.reactivex.Observable.combineLatest(audioModel.observeAvailableLanguages(),
                subtitleModel.observeAvailableLanguages(), SubtitleButtonPresenterImpl::hasChoice)
                .distinctUntilChanged()
                .subscribe(this::showButton));
    }

    private static boolean hasChoice(List<String> audioLanguages, List<String> subtitleLanguages) {
        return audioLanguages.size() > 1 || !subtitleLanguages.isEmpty();
    }

    private void showButton(boolean hasChoice) {
        if (hasChoice) {
            view.showButton();
        } else {
            view.hideButton();
        }
    }

    @Override
    public void onViewDetached() {
        disposables.clear();
    }
}
