package com.selnelix.pdp;

import android.view.View;

import com.selnelix.callbacks.ContentPresenter;
import com.selnelix.callbacks.DownloadController;
import com.selnelix.callbacks.DownloadErrorCallback;
import com.selnelix.domain.convert.ListConverter;
import com.selnelix.domain.model2.Programme;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DownloadState;
import com.selnelix.view.widget.download.DownloadViewContract;

import timber.log.Timber;

import io.reactivex.b.b_2;

/**
 * Relays download callbacks to the download view as numeric states. Every view update is skipped
 * while downloadView is null. bind sets the content and starts observing it.
 */
public class DownloadStatePresenter implements DownloadErrorCallback, ContentPresenter
{
    private Programme content;
    private b_2 subscription;
    private DownloadViewContract.DownloadView downloadView;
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
    public b_2 getSubscription()
    {
        return subscription;
    }

    @Override
    public void setSubscription(final b_2 subscription)
    {
        Timber.d("Download setDownloadStateChangeSubscriptionhowQueued");
        this.subscription = subscription;
    }

    @Override
    public void onCancelled(boolean animated)
    {
        if (downloadView != null)
        {
            // Always passes false, whatever animated says.
            downloadView.setState(2, false);
        }
    }

    /**
     * State 5 is shown either way. Only the non-animated call retries straight away, and a retry
     * needs bound content.
     */
    @Override
    public void onError(boolean animated, Throwable t)
    {
        Timber.d("Download showFailed");
        showState(5, animated);
        if (animated)
        {
            return;
        }
        retryDownload();
    }

    private void retryDownload()
    {
        if (content != null)
        {
            downloadManager.retry(getMetadata(), this);
        }
    }

    @Override
    public void onPaused(boolean animated)
    {
        Timber.d("Download showPaused");
        showState(7, animated);
    }

    @Override
    public void onDownloading(int progress, boolean animated)
    {
        Timber.d("Download showDownloading %d", progress);
        if (downloadView != null)
        {
            // Visibility is forced on every progress update, before the state and progress are
            // set.
            setViewVisibility(View.VISIBLE);
            downloadView.setState(3, animated);
            downloadView.setProgress(progress);
        }
    }

    @Override
    public void onCompleted(boolean animated)
    {
        Timber.d("Download showCompleted");
        showState(4, animated);
    }

    @Override
    public void setDownloadState(final DownloadState state)
    {
        Timber.d("Download setDownloadState");
        downloadState = state;
    }

    @Override
    public void onBookingFailed(boolean animated)
    {
        Timber.d("Download onBookingFailed");
        // State 0 is shown without animation, whatever animated says.
        showState(0, false);
    }

    @Override
    public void onRequestProcessing()
    {
        Timber.d("Download showRequestProcessing");
        showState(1, false);
    }

    @Override
    public void onFailed(boolean animated, Throwable t)
    {
        showState(6, false);
    }

    @Override
    public void bindContentInfo(DownloadContentInfo contentInfo, final boolean isLicenseAvailable)
    {
        // The view is made visible whatever the licence flag says.
        this.contentInfo = contentInfo;
        if (view != null)
        {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMessage(String message)
    {
    }

    @Override
    public DownloadState getDownloadState()
    {
        return downloadState;
    }

    /**
     * Clears the state and always removes this callback. It stops observing only if content was
     * bound.
     */
    @Override
    public void release()
    {
        downloadState = null;
        if (content != null)
        {
            downloadManager.stopObserving(content.getContentId());
        }
        downloadManager.removeCallback(this);
    }

    private void showState(int downloadState, boolean animated)
    {
        if (downloadView != null)
        {
            setViewVisibility(View.VISIBLE);
            downloadView.setState(downloadState, animated);
        }
    }

    /**
     * Unbound or non-downloadable content hides the view instead of observing. When animated,
     * state 0 is shown without animation before observing starts.
     */
    private void refreshState(boolean animated)
    {
        if (content != null && content.isDownloadable())
        {
            if (animated)
            {
                showState(0, false);
            }
            downloadManager.observe(getMetadata(), this);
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
     * Callers check that content is non-null before asking for metadata.
     */
    private DownloadAssetMetadata getMetadata()
    {
        return metadataProvider.convert(content);
    }
}
