/*
 * Tracks and renders the download status of one programme on a download widget. bind stores the
 * programme and either subscribes to download updates through the controller, using metadata
 * converted from that programme, or hides the widget when there is nothing downloadable. The
 * controller then calls the state setters, which turn each status into an integer preview code on
 * the download view and make the view visible. The subscription disposable and the latest
 * DownloadState are held here for the controller. release clears that state, clears any stored
 * error for the programme and asks the controller to dispose the subscription.
 */
package com.selnelix.pdp;

import android.view.View;

import com.selnelix.callbacks.DownloadActions.ContentPresenter;
import com.selnelix.callbacks.DownloadActions.DownloadController;
import com.selnelix.callbacks.DownloadActions.DownloadErrorCallback;
import com.selnelix.domain.convert.ListConverter;
import com.selnelix.domain.model2.Programme;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DownloadState;
import com.selnelix.view.widget.download.DownloadViewContract;

import timber.log.Timber;

import io.reactivex.disposables.Disposable;

public class DownloadStatePresenter implements DownloadErrorCallback, ContentPresenter
{
    /**
     * Programme from the last bind call; it stays null until then, and retry, metadata conversion
     * and error clearing all check it or depend on it.
     */
    private Programme content;
    /**
     * Disposable handed in by the controller through setDisposable and handed back through
     * getDisposable; this class never disposes it itself, and release leaves that to the
     * controller.
     */
    private Disposable subscription;
    /**
     * Every call on the download view is guarded by a null check, so the presenter keeps working
     * when no widget is attached.
     */
    private DownloadViewContract.DownloadView downloadView;
    /**
     * Separate container that setInfo makes visible; it is not the same visibility that
     * setViewVisibility drives on the download view.
     */
    private View view;
    private DownloadState downloadState;
    private DownloadContentInfo contentInfo;
    private DownloadController downloadManager;
    private ListConverter<Programme, DownloadAssetMetadata> metadataProvider;

    public DownloadStatePresenter(final DownloadViewContract.DownloadView downloadDelegate,
                                  final DownloadController downloadManager,
                                  final View view,
                                  final ListConverter<Programme, DownloadAssetMetadata> metadataProvider)
    {
        this.downloadView = downloadDelegate;
        this.downloadManager = downloadManager;
        this.view = view;
        this.metadataProvider = metadataProvider;
    }

    @Override
    public Disposable getDisposable()
    {
        return subscription;
    }

    @Override
    public void setDisposable(final Disposable subscription)
    {
        Timber.d("Download setDownloadStateChangeSubscriptionhowQueued");
        this.subscription = subscription;
    }

    @Override
    public void setQueued(boolean animated)
    {
        // The animated flag is ignored here, and the queued state is always applied without
        // animation.
        if (downloadView != null)
        {
            downloadView.setPreviewState(2, false);
        }
    }

    @Override
    public void showError(boolean animated, Throwable t)
    {
        Timber.d("Download showFailed");
        showState(5, animated);
        // Only a non-animated error leads to an automatic restart; an animated one shows code 5
        // and stops there.
        if (animated)
        {
            return;
        }
        retryDownload();
    }

    private void retryDownload()
    {
        // With no bound programme there is nothing to convert into metadata, so no restart is
        // made; passing this as the callback routes the restart's updates back to this presenter.
        if (content != null)
        {
            downloadManager.restartDownload(getMetadata(), this);
        }
    }

    @Override
    public void setPaused(boolean animated)
    {
        Timber.d("Download showPaused");
        showState(7, animated);
    }

    @Override
    public void setProgress(int progress, boolean animated)
    {
        Timber.d("Download showDownloading %d", progress);
        if (downloadView != null)
        {
            // The widget is made visible before the state and progress are set, so it reappears
            // even if refreshState had hidden it with GONE.
            setViewVisibility(View.VISIBLE);
            downloadView.setPreviewState(3, animated);
            downloadView.animateTo(progress);
        }
    }

    @Override
    public void setCompleted(boolean animated)
    {
        Timber.d("Download showCompleted");
        showState(4, animated);
    }

    @Override
    public void setState(final DownloadState state)
    {
        Timber.d("Download setDownloadState");
        downloadState = state;
    }

    @Override
    public void setBookingFailed(boolean animated)
    {
        Timber.d("Download onBookingFailed");
        // The animated flag is ignored; code 0 is always shown without animation.
        showState(0, false);
    }

    @Override
    public void resetState()
    {
        Timber.d("Download showRequestProcessing");
        showState(1, false);
    }

    @Override
    public void setError(boolean animated, Throwable t)
    {
        showState(6, false);
    }

    @Override
    public void setInfo(DownloadContentInfo contentInfo, final boolean isLicenseAvailable)
    {
        this.contentInfo = contentInfo;
        if (view != null)
        {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void removeItem(String message)
    {
    }

    @Override
    public DownloadState getState()
    {
        return downloadState;
    }

    @Override
    public void release()
    {
        // The state is cleared first, so getState returns null from this point on.
        downloadState = null;
        if (content != null)
        {
            downloadManager.clearErrorFor(content.getContentId());
        }
        // This runs even when no programme was ever bound, so the controller gets its dispose call
        // in every case.
        downloadManager.disposeSubscription(this);
    }

    /**
     * The int parameter hides the downloadState field: it is a preview code for the view, not the
     * stored DownloadState.
     */
    private void showState(int downloadState, boolean animated)
    {
        if (downloadView != null)
        {
            setViewVisibility(View.VISIBLE);
            downloadView.setPreviewState(downloadState, animated);
        }
    }

    private void refreshState(boolean animated)
    {
        // Example: bind(p, true) with a downloadable p shows code 0 without animation and then
        // subscribes; bind(null, true) or a programme that is not downloadable sets the widget to
        // GONE and does not subscribe.
        if (content != null && content.isDownloadable())
        {
            if (animated)
            {
                showState(0, false);
            }
            downloadManager.subscribeUpdates(getMetadata(), this);
        }
        else
        {
            setViewVisibility(View.GONE);
        }
    }

    private void setViewVisibility(int visibility)
    {
        if (downloadView != null)
        {
            downloadView.setViewVisibility(visibility);
        }
    }

    public void bind(Programme seriesItem, boolean animated)
    {
        content = seriesItem;
        refreshState(animated);
    }

    public DownloadContentInfo getContentInfo()
    {
        return contentInfo;
    }

    /**
     * The programme is converted again on every call, so the metadata always matches the current
     * binding; both callers check content for null first.
     */
    private DownloadAssetMetadata getMetadata()
    {
        return metadataProvider.convert(content);
    }
}
