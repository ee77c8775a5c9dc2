/*
 * Binds one download widget to a series item and turns download callbacks into widget preview
 * states and visibility. The constructor calls bindView, which either hides the widget or shows it
 * in state 0 and subscribes to updates through the controller, with this presenter as the
 * listener. Later callbacks go through updateView, which does nothing once release has nulled the
 * widget. An error not raised by the user triggers a restart through the controller with freshly
 * built metadata. release clears the state, clears the category's error and has the controller
 * dispose the subscription.
 */
package com.selnelix.downloads.presenter2;

import android.view.View;

import com.selnelix.callbacks.DownloadActions;
import com.selnelix.data.converter.DownloadMetadataFactory;
import com.selnelix.data.model.Series;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.downloads.bitrate.BitrateProvider;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DownloadState;
import com.selnelix.view.widget.download.DownloadViewContract;
import com.selnelix.view.widget.download.DownloadContract.StyleResolver;

/**
 * Drives one download widget for a series item. The callbacks pass these preview-state codes:
 * setBookingFailed 0, resetState 1, setQueued 2, setProgress 3, setCompleted 4, showError
 * 5, setError 6, setPaused 7.
 */
public class DownloadPresenter implements DownloadActions.ContentPresenter, DownloadActions.DownloadErrorCallback {

    private Series series;
    private final SeriesItem seriesItem;
    private final DownloadActions.DownloadController view;
    private final BitrateProvider downloadManager;
    /**
     * Set to null by release; the widget-updating callbacks check it first, but bindView does not,
     * so a non-null widget must be passed to the constructor.
     */
    private DownloadViewContract.DownloadView viewWidget;
    private DownloadState state;
    /**
     * Held so the controller can store and fetch the subscription through setDisposable and
     * getDisposable; this class never disposes it itself.
     */
    private io.reactivex.disposables.Disposable disposable;
    private DownloadContentInfo contentInfo;

    public DownloadPresenter(final SeriesItem seriesItem,
                             final Series series,
                             final DownloadActions.DownloadController view,
                             final DownloadViewContract.DownloadView viewWidget,
                             final StyleResolver styleResolver,
                             final BitrateProvider downloadManager) {
        this.view = view;
        this.seriesItem = seriesItem;
        this.series = series;
        this.viewWidget = viewWidget;
        this.downloadManager = downloadManager;
        // Must run after the fields are assigned, because bindView reads seriesItem and viewWidget
        // and hands this presenter to the controller.
        bindView(styleResolver);
    }

    @Override
    public io.reactivex.disposables.Disposable getDisposable() {
        return disposable;
    }

    @Override
    public void setDisposable(io.reactivex.disposables.Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void removeItem(String assetId) {

    }

    @Override
    public void setQueued(final boolean ofUser) {
        updateView(2, ofUser);
    }

    @Override
    public void showError(final boolean ofUser, final Throwable e) {
        updateView(5, ofUser);
        // Only errors the user did not cause lead to an automatic restart; user-caused errors just
        // show state 5.
        if (!ofUser) {
            requestDownload();
        }
    }

    private void requestDownload() {
        // Metadata is built from the item, so no restart is requested without one.
        if (seriesItem != null) {
            view.restartDownload(buildMetadata(), this);
        }
    }

    @Override
    public void setPaused(final boolean ofUser) {
        updateView(7, ofUser);
    }

    @Override
    public void setProgress(final int progress, final boolean ofUser) {
        // Unlike updateView, this also animates the widget to the given progress value while
        // showing state 3.
        if (viewWidget != null) {
            viewWidget.setViewVisibility(View.VISIBLE);
            viewWidget.setPreviewState(3, ofUser);
            viewWidget.animateTo(progress);
        }
    }

    @Override
    public void setCompleted(final boolean ofUser) {
        updateView(4, ofUser);
    }

    @Override
    public void setState(final DownloadState state) {
        this.state = state;
    }

    @Override
    public void setBookingFailed(final boolean ofUser) {
        // ofUser is ignored here, as in resetState and setError: the state is always sent with
        // false.
        updateView(0, false);
    }

    @Override
    public void resetState() {
        updateView(1, false);
    }

    @Override
    public void setError(final boolean ofUser, final Throwable e) {
        updateView(6, false);
    }

    @Override
    public void setInfo(final DownloadContentInfo contentInfo, final boolean ofUser) {
        this.contentInfo = contentInfo;
    }

    @Override
    public DownloadState getState() {
        return state;
    }

    @Override
    public void release() {
        viewWidget = null;
        state = null;
        // Clears any error recorded for this item's category, then asks the controller to drop
        // this presenter's subscription.
        view.clearErrorFor(seriesItem.getCategory());
        view.disposeSubscription(this);
    }

    private void updateView(final int state, final boolean ofUser) {
        if (viewWidget != null) {
            viewWidget.setViewVisibility(View.VISIBLE);
            viewWidget.setPreviewState(state, ofUser);
        }
    }

    private void bindView(final StyleResolver styleResolver) {
        // Only watched items get a visible widget and a subscription to updates; other items are
        // hidden and not subscribed.
        if (seriesItem.isWatched()) {
            viewWidget.setViewVisibility(View.VISIBLE);
            viewWidget.setColorStrategy(styleResolver);
            // The widget starts in preview state 0 until a callback changes it.
            viewWidget.setPreviewState(0, false);
            final DownloadAssetMetadata metadata = buildMetadata();
            view.subscribeUpdates(metadata, this);
        } else {
            viewWidget.setViewVisibility(View.GONE);
        }
    }

    /**
     * Null until setInfo has been called.
     */
    public DownloadContentInfo getContentInfo() {
        return contentInfo;
    }

    private DownloadAssetMetadata buildMetadata() {
        // Built anew on each call from the item, the series and the bitrate provider, so a restart
        // uses their values at that moment.
        return DownloadMetadataFactory.fromSeriesItem(this.seriesItem, this.series, this.downloadManager);
    }
}
