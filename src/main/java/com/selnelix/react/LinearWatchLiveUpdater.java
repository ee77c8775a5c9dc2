package com.selnelix.react;

import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.databinding.LinearViewBinding;
import com.selnelix.view.model.LinearViewModel;

/**
 * Default implementation of the watch live callback for linear programmes.
 */
public class LinearWatchLiveUpdater implements WatchLiveLauncher.WatchLiveCallback {

    private LinearViewModel viewModel;
    private ReactScreen listener;
    private LinearViewBinding binding;
    private String titleFormat;

    public LinearWatchLiveUpdater(final LinearViewModel viewModel,
                                  final ReactScreen listener,
                                  final LinearViewBinding binding,
                                  final String titleFormat) {
        this.viewModel = viewModel;
        this.listener = listener;
        this.binding = binding;
        this.titleFormat = titleFormat;
    }

    @Override
    public void onItemsChanged(final WatchLiveItem watchLiveItem, final WatchLiveItem nextWatchLiveItem) {
        // Progress is refreshed whenever the programme (the model holds its uuid under genre) still
        // matches, before the live checks below read the rebuilt model.
        if (viewModel.getGenre().equals(watchLiveItem.getProgrammeUuid())) {
            viewModel = viewModel.getWatchState().setProgressStart(watchLiveItem.getProgress()).build();
        }
        // Programme changed while live: the programme is shown as finished, at 100% with the season
        // label, and the screen is released.
        if (viewModel.isLive() && !viewModel.getGenre().equals(watchLiveItem.getProgrammeUuid())) {
            final String seasonLabel = viewModel.getSeasonLabel();
            viewModel = viewModel.getWatchState()
                                 .setLive(false)
                                 .setTitle(seasonLabel)
                                 .setProgressStart(100)
                                 .build();
            if (listener != null) {
                listener.release();
            }
        } else if (!viewModel.isLive() && viewModel.getGenre().equals(watchLiveItem.getProgrammeUuid())) {
            final String title = String.format(titleFormat,
                                               viewModel.getBadge(),
                                               viewModel.getSportsLabel());
            viewModel = viewModel.getWatchState()
                                 .setLive(true)
                                 .setTitle(title)
                                 .build();
        }
        // binding variable id of the view model
        binding.setVariable(4, viewModel);
    }

    @Override
    public void onError() {
        // Errors are only logged; the view model keeps its last state.
        timber.log.Timber.w("error updating pdp watch live data");
    }
}
