/*
 * Groups the series detail screen's contracts as nested interfaces. SeriesCallbacks reports
 * actions on a whole Series, and SeriesItemCallbacks narrows the generic picker listener to
 * SeriesItem. PdpDependencies supplies the loader, handler, download controller, account info and
 * factories the screen logic needs. PdpView is that screen logic, driven by lifecycle, click and
 * touch calls. PdpView.initialize is the only member that receives the dependencies, the download
 * action stream and the watchlist objects. The view exposes its output only through LiveData
 * getters, so a host observes state rather than being called back.
 */
package com.selnelix.pdp;

import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.view.MotionEvent;

import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnelix.DownloadState;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.callbacks.DownloadActions.DownloadController;
import com.selnelix.callbacks.PickerCallbacks.ActionCallback;
import com.selnelix.callbacks.PickerCallbacks.PickerListener;
import com.selnelix.data.LoaderFactory;
import com.selnelix.data.model.Series;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.domain.addToWatchlist.entity.WatchlistStateObservables;
import com.selnelix.domain.addToWatchlist.usecase.AddToWatchListUseCase;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.presenter2.DownloadPresenter;
import com.selnelix.util.SingleEventLiveData;
import com.selnelix.view.adapter.SeriesEpisodesAdapter;

import java.util.HashMap;

public interface PdpContracts {

    interface SeriesCallbacks {
        void onSeriesSelected(Series series);

        void onSeriesOpened(Series series, String value);

        void onSeriesDownloadRequested(Series series);

        void onSeriesRemoved(Series series);
    }

    interface SeriesItemCallbacks extends PickerListener<SeriesItem> {
    }

    /**
     * Collaborators for the screen logic: the get methods expose existing services, while
     * createPlayout and createPresenter build objects for a specific item or playback request.
     */
    interface PdpDependencies {
        ActionCallback<SeriesItem> createPlayout(DownloadContentInfo downloadContentInfo, SeriesItem seriesItem);

        LoaderFactory getDataSource();

        Handler getHandler();

        SeriesCallbacks getSeriesCallbacks();

        PendingPlaybackHandler createPresenter();

        DownloadController getDownloadManager();

        AccountInfo getUserSession();
    }

    /**
     * Inputs are plain method calls, and outputs are observable. MutableLiveData getters hold
     * state that a new observer still sees, such as the String-keyed map of DownloadState errors.
     * SingleEventLiveData getters carry one-shot Void signals such as refresh, dismiss, close and
     * navigation.
     */
    interface PdpView {
        void initialize(PdpDependencies pdpDependencies, io.reactivex.subjects.BehaviorSubject<Object> downloadActionStream, SeriesInitParams seriesInitParams,
                        WatchlistStateObservables observables, AddToWatchListUseCase addToWatchListUseCase);

        void onStart();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onStop();

        void onPause();

        void registerReceiver(LocalBroadcastManager localBroadcastManager);

        void onDownloadClicked(SeriesItem seriesItem, DownloadPresenter downloadPresenter);

        boolean onTouchEvent(MotionEvent motionEvent, boolean pdpAllowsPagerScroll);

        void onContentClicked();

        void onMoreLikeThisClicked();

        MutableLiveData<HashMap<String, DownloadState>> getErrorsMap();

        SingleEventLiveData<Void> getRefreshEvent();

        SingleEventLiveData<Void> getDismissEvent();

        MutableLiveData<Parcelable> getParcelableState();

        MutableLiveData<String> getMessage();

        SeriesEpisodesAdapter.EpisodeListener getPlayerCallback();

        MutableLiveData<SeriesDetailsParams> getSeriesState();

        SingleEventLiveData<Void> getErrorEvent();

        SingleEventLiveData<Void> getNavigationEvent();

        MutableLiveData<SeriesDetailUiModel> getScreenState();

        SingleEventLiveData<Void> getCloseEvent();
    }
}
