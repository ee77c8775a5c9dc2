/*
 * Implements PdpDependencies by combining values passed to the constructor with app-wide
 * singletons that are looked up again on each call. The constructor builds the one
 * DownloadController up front. It is a DownloadDetailsPresenter wired to the details view and to a
 * DownloadDependencies bundle. That bundle holds the download state stream, the app state manager,
 * a new ParentalControlLoader, a series-tagged analytics tracker and the downloads observer.
 * Because this wiring runs inside the constructor, the context and detailsView fields must already
 * be assigned when it starts.
 */
package com.selnelix.pdp;

import android.content.Context;
import android.os.Handler;

import com.selnelix.NowTVApp;
import com.selnelix.analytics.downloads.DownloadTrackerFactory;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.callbacks.DownloadActions.DetailsView;
import com.selnelix.callbacks.DownloadActions.DownloadController;
import com.selnelix.callbacks.DownloadContract.DownloadsObserver;
import com.selnelix.callbacks.PickerCallbacks.ActionCallback;
import com.selnelix.data.LoaderFactory;
import com.selnelix.data.ParentalControlLoader;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.downloads.DownloadDependencies;
import com.selnelix.downloads.DownloadDetailsPresenter;
import com.selnelix.downloads.DownloadManager;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.pdp.PdpContracts.PdpDependencies;
import com.selnelix.pdp.PdpContracts.SeriesCallbacks;
import com.selnelix.pdp.PdpContracts.SeriesItemCallbacks;
import com.selnelix.pdp.PdpEvents.PdpNavigationEvents;
import com.selnelix.playout.DownloadPlayoutHandler;
import com.selnelix.util.UserSessionStore;

public class PdpDependenciesImpl implements PdpDependencies {
    private DetailsView detailsView;
    private DownloadController downloadManager;
    private final SeriesItemCallbacks seriesItemCallbacks;
    private final SeriesCallbacks seriesCallbacks;
    private Context context;
    private final Handler handler;
    private final PdpNavigationEvents navigationEvents;

    public PdpDependenciesImpl(Context context, Handler handler, PdpNavigationEvents pdpNavigationEvents, SeriesItemCallbacks seriesItemCallbacks,
                               SeriesCallbacks seriesCallbacks, DetailsView detailsView) {
        this.context = context;
        this.handler = handler;
        this.navigationEvents = pdpNavigationEvents;
        this.seriesItemCallbacks = seriesItemCallbacks;
        this.seriesCallbacks = seriesCallbacks;
        this.detailsView = detailsView;
        // Runs after every field assignment, because getPresenterDependency reads detailsView and
        // createDataRepository reads context; placed earlier, both would see null.
        this.downloadManager = new DownloadDetailsPresenter(getPresenterDependency(), createDownloadManager());
    }

    /**
     * Called once, from the constructor. Each argument comes from a getter of this class, and four
     * of the five reach the app singleton.
     */
    private DownloadDependencies createDownloadManager() {
        return new DownloadDependencies(getDownloadStateStream(), getSettings(), createDataRepository(), createAnalyticsTracker(), getDownloadConfig());
    }

    @Override
    public LoaderFactory getDataSource() {
        return NowTVApp.getInstance().getRepository();
    }

    @Override
    public AccountInfo getUserSession() {
        return NowTVApp.getInstance().getIdProvider().getAccountInfo();
    }

    @Override
    public Handler getHandler() {
        return this.handler;
    }

    @Override
    public SeriesCallbacks getSeriesCallbacks() {
        return this.seriesCallbacks;
    }

    @Override
    public PendingPlaybackHandler createPresenter() {
        // A new PendingPlaybackHandler for each call, using the constructor's navigation events
        // and the account info as read at that moment.
        return new PendingPlaybackHandler(this.navigationEvents, getUserSession());
    }

    public DetailsView getPresenterDependency() {
        return this.detailsView;
    }

    @Override
    public DownloadController getDownloadManager() {
        return this.downloadManager;
    }

    @Override
    public ActionCallback<SeriesItem> createPlayout(DownloadContentInfo downloadContentInfo, SeriesItem seriesItem) {
        // A new playout handler for each call; item-level results go to the SeriesItemCallbacks
        // given to the constructor.
        return new DownloadPlayoutHandler<>(this.seriesItemCallbacks, downloadContentInfo, seriesItem);
    }

    public UserSessionStore getSettings() {
        return NowTVApp.getInstance().getAppStateManager();
    }

    public ParentalControlLoader createDataRepository() {
        return new ParentalControlLoader(this.context);
    }

    public DownloadTrackerFactory createAnalyticsTracker() {
        // The tracker comes from the app singleton and is tagged with the SERIES UI type before it
        // is returned to the download bundle.
        DownloadTrackerFactory tracker = NowTVApp.getInstance().createAnalyticsTracker();
        tracker.setUiType(DownloadTrackerFactory.UiType.SERIES);
        return tracker;
    }

    public DownloadsObserver getDownloadConfig() {
        return NowTVApp.getInstance().getDownloadsObserver();
    }

    public io.reactivex.Observable<DownloadManager> getDownloadStateStream() {
        return NowTVApp.getInstance().getDownloadsObservable();
    }
}
