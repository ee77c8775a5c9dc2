/*
 * Shows a kids' downloads list in a RecyclerView, binding each row's titles, age-rating badge,
 * poster, channel logo, expiry text and download progress icon from a DownloadContentInfo. Each
 * bound row subscribes to live download updates through the action listener, and that subscription
 * is dropped when the row is recycled or when releaseVisibleHolders runs. setDownloadList keeps
 * only whitelisted categories and diffs the result against the current list; replaceDownload swaps
 * one entry by DRM id and then reruns that path. Clicks are routed by download state to pause,
 * resume, retry, error or playback calls, and a row's most recently pushed state wins over the
 * stored one.
 */
package com.selnelix.view.kids;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.callbacks.DownloadActions;
import com.selnelix.callbacks.DownloadListeners;
import com.selnelix.corecomponents.util.image.ImageUrls;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DownloadState;
import com.selnelix.downloads.model.DrmContentInfo;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;
import com.selnelix.player.VideoMetaDataMapper;
import com.selnelix.services.ReactModules;
import com.selnelix.util.DownloadWhitelists;
import com.selnelix.util.TimeFormatter;
import com.selnelix.view.adapter.CatalogItemViewHolder;
import com.selnelix.view.widget.ThemedProgressBar;
import com.selnelix.view.widget.download.DownloadContract;
import com.selnelix.view.widget.download.DownloadViewContract;
import com.selnelix.view.widget.download.icons.DownloadIconFactory;

import timber.log.Timber;

import de.sky.online.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KidsDownloadAdapter extends RecyclerView.Adapter<CatalogItemViewHolder> {

    /**
     * Starts empty. setDownloadList swaps in a new filtered list, while removeItem changes the
     * current list in place, so every adapter position from a holder indexes whichever list is
     * current at that moment.
     */
    private List<DownloadContentInfo> items;
    private final Context context;
    private DownloadActions.DownloadActionListener actionListener;
    /**
     * Set on attach and cleared on detach, so releaseVisibleHolders may only be called while the
     * adapter is attached.
     */
    private RecyclerView recyclerView;
    /**
     * Pixel width used both to request a poster of matching size and to fix the width of the two
     * title views.
     */
    private int itemWidth;
    private DownloadListeners.VideoMetaDataListener clickListener;
    private AgeRatingBadgeModel ageRatingBadgeModel;

    public KidsDownloadAdapter(
            Context context,
            DownloadActions.DownloadActionListener actionListener,
            DownloadListeners.VideoMetaDataListener clickListener,
            AgeRatingBadgeModel ageRatingBadgeModel) {
        this.context = context;
        this.clickListener = clickListener;
        this.ageRatingBadgeModel = ageRatingBadgeModel;
        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.kids_rails_item_width);
        items = new ArrayList<>();
        this.actionListener = actionListener;
    }

    @Override
    public CatalogItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDownloadViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CatalogItemViewHolder holder, int position) {
        bindDownloadViewHolder(holder, position);
    }

    @Override
    public void onViewRecycled(CatalogItemViewHolder holder) {
        recycleViewHolder(holder);
    }

    public CatalogItemViewHolder createDownloadViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView adds the row view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.kids_download_item, parent, false);
        return new KidsDownloadViewHolder(binding);
    }

    public void bindDownloadViewHolder(final CatalogItemViewHolder viewHolder, int position) {
        // Position must be inside the current items list; a null entry leaves the holder showing
        // whatever it had before.
        DownloadContentInfo downloadContentInfo = items.get(position);
        if (downloadContentInfo == null) {
            Timber.d("downloadContentInfo is null");
            return;
        }
        DownloadAssetMetadata downloadAssetMetadata = downloadContentInfo.getMetadata();
        viewHolder.getBinding().setVariable(5, downloadAssetMetadata);
        KidsDownloadViewHolder kidsDownloadViewHolder = (KidsDownloadViewHolder) viewHolder;
        // Clears any state left over from the row this holder showed before. Without this,
        // getCurrentDownloadState would act on the old row's state until the new subscription
        // calls setState.
        kidsDownloadViewHolder.downloadState = null;
        bindSeriesTitle(downloadAssetMetadata, kidsDownloadViewHolder);
        bindEpisodeTitle(downloadAssetMetadata, kidsDownloadViewHolder);
        updateRemainingDays(downloadContentInfo, kidsDownloadViewHolder);
        bindDescription(downloadAssetMetadata, kidsDownloadViewHolder);
        // With no image path or no logo URL the image views are not touched here.
        if (downloadAssetMetadata.getImagePath() != null) {
            Uri insetImageUri = ImageUrls.buildUriFromPath(downloadAssetMetadata.getImagePath(), itemWidth);
            setPosterImage(kidsDownloadViewHolder, insetImageUri);
        }
        if (downloadAssetMetadata.getChannelLogoUrl() != null) {
            setPosterUrl(kidsDownloadViewHolder, downloadAssetMetadata.getChannelLogoUrl());
        }
        // The icon's colour comes from the item's own primary colour, with a theme fallback
        // handled in getProgressColor.
        kidsDownloadViewHolder.progressIcon.setColorStrategy(getProgressColor(downloadContentInfo));

        DrmContentInfo info = downloadContentInfo.getDrmContentInfo();
        // The play icon shows only when the listener is enabled and the stored state is playable,
        // and that state also picks icon mode 0 or 1. With no DRM info, or with the listener
        // disabled, only the play icon is hidden and the mode is left to updateProgressState.
        if (info != null && actionListener.isEnabled()) {
            if (DownloadState.isPlayable(info.getState())) {
                kidsDownloadViewHolder.playIcon.setVisibility(View.VISIBLE);
                kidsDownloadViewHolder.progressIcon.setMode(0);
            } else {
                kidsDownloadViewHolder.playIcon.setVisibility(View.GONE);
                kidsDownloadViewHolder.progressIcon.setMode(1);
            }
        } else {
            kidsDownloadViewHolder.playIcon.setVisibility(View.GONE);
        }
        hideProgressBar(kidsDownloadViewHolder);
        Timber.d("onBindViewHolder called");
        // Subscribing comes last, so live updates arriving through the holder's callbacks replace
        // the stored state drawn above.
        actionListener.subscribeUpdates(downloadAssetMetadata, kidsDownloadViewHolder);
    }

    private DownloadContract.StyleResolver getProgressColor(DownloadContentInfo contentInfo) {
        int color;
        // Two specific colour values, 0 among them, fall back to the theme colour primary_300; any
        // other value is passed to the icon factory unchanged. For example, a primary colour of 0
        // yields primary_300.
        switch (contentInfo.getMetadata().getPrimaryColor()) {
            case 0:
            case -16777216:
                color = ContextCompat.getColor(context, R.color.primary_300);
                break;
            default:
                color = contentInfo.getMetadata().getPrimaryColor();
                break;
        }
        return DownloadIconFactory.createStandard(context, color);
    }

    private void setPosterImage(final KidsDownloadViewHolder viewHolder, Uri insetImageUri) {
        viewHolder.gridImage.setPlaceHolderResId(R.drawable.placeholder_16_9);
        viewHolder.gridImage.setImageURI(insetImageUri);
    }

    private void setPosterUrl(KidsDownloadViewHolder vh, String url) {
        vh.channelLogo.setImageURI(url);
    }

    private void updateRemainingDays(final DownloadContentInfo downloadContentInfo, final KidsDownloadViewHolder kidsDownloadViewHolder) {
        Timber.d("setRemainingDays called for %s", downloadContentInfo.getMetadata().getTitle());
        final DrmContentInfo contentInfo = downloadContentInfo.getDrmContentInfo();

        if (contentInfo != null) {
            // Expiry text is shown only for COMPLETED downloads. INVISIBLE rather than GONE keeps
            // the row's layout the same size in both cases.
            if (contentInfo.getState() != DownloadState.COMPLETED) {
                kidsDownloadViewHolder.remainingDays.setVisibility(View.INVISIBLE);
            } else {
                kidsDownloadViewHolder.remainingDays.setVisibility(View.VISIBLE);
                int timeLeftMins = contentInfo.getTimeLeftToExpirationMinutes();
                Timber.d("setRemainingDays() DownloadingAsset getTimeLeftToExpirationMinutes -> %s", timeLeftMins);
                kidsDownloadViewHolder.remainingDays.setText(TimeFormatter.formatExpiresInMinutes(kidsDownloadViewHolder.itemView.getContext().getResources(), timeLeftMins));
            }
        } else {
            kidsDownloadViewHolder.remainingDays.setVisibility(View.INVISIBLE);
        }
    }

    private void bindDescription(DownloadAssetMetadata downloadAssetMetadata, KidsDownloadViewHolder kidsDownloadViewHolder) {
        kidsDownloadViewHolder.ageRatingBadge.setText(downloadAssetMetadata.getAgeRating());
        kidsDownloadViewHolder.ageRatingBadge.setVisibility(View.VISIBLE);
    }

    private void bindEpisodeTitle(DownloadAssetMetadata downloadAssetMetadata, KidsDownloadViewHolder kidsDownloadViewHolder) {
        TextView episodeTitleTv = kidsDownloadViewHolder.episodeTitle;
        // If the localiser returns no format, the raw title is shown. Otherwise the format
        // receives the episode number first and the title second.
        String localisedFormat = ReactModules.getLocaliser().getLabel(kidsDownloadViewHolder.itemView.getContext().getResources(), R.array.kids_my_downloads_item_episode_title);
        String rawEpisodeTitleLabel = downloadAssetMetadata.getTitle();
        String formattedEpisodeTitleLabel = rawEpisodeTitleLabel;
        if (localisedFormat != null) {
            formattedEpisodeTitleLabel = String.format(localisedFormat, downloadAssetMetadata.getEpisodeNumber(), downloadAssetMetadata.getTitle());
        }
        // Both title views are pinned to itemWidth so their text wraps at the card width.
        episodeTitleTv.getLayoutParams().width = itemWidth;
        episodeTitleTv.setText(formattedEpisodeTitleLabel);
    }

    private void bindSeriesTitle(DownloadAssetMetadata downloadAssetMetadata, KidsDownloadViewHolder kidsDownloadViewHolder) {
        TextView textView = kidsDownloadViewHolder.seriesTitle;
        textView.getLayoutParams().width = itemWidth;
        textView.setText(downloadAssetMetadata.getSeriesTitle());
    }

    public void recycleViewHolder(CatalogItemViewHolder holder) {
        super.onViewRecycled(holder);
        // Only holders that implement the error callback hold a subscription to dispose;
        // KidsDownloadViewHolder is one of them.
        if (holder instanceof DownloadActions.DownloadErrorCallback) {
            actionListener.disposeSubscription((DownloadActions.DownloadErrorCallback) holder);
        }
    }

    private void hideProgressBar(KidsDownloadViewHolder viewHolder) {
        viewHolder.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    /**
     * Visits only the child views currently attached, not holders in the recycled pool. Each
     * child's holder is cast to KidsDownloadViewHolder.
     */
    public void releaseVisibleHolders() {
        int childCount = recyclerView.getChildCount();
        for (int index = 0; index < childCount; index++) {
            KidsDownloadViewHolder downloadViewHolder = (KidsDownloadViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(index));
            if (downloadViewHolder != null && actionListener != null) {
                actionListener.disposeSubscription(downloadViewHolder);
            }
        }
    }

    /**
     * Works on a copy, so items is replaced only through setDownloadList. The first entry whose
     * DRM id equals the update's id is replaced. The ids are compared by longValue because they
     * are boxed Longs, which == would compare by reference. Example: with ids 10 and 42 in the
     * list, an update with id 42 replaces index 1. With no match, the unchanged copy is still
     * re-filtered and diffed.
     */
    private synchronized void replaceDownload(DownloadContentInfo downloadContentInfo) {
        List<DownloadContentInfo> updatedDownloads = new ArrayList<>(items);
        for (int i = 0; i < updatedDownloads.size(); i++) {
            DownloadContentInfo existingDownloadContentInfo = updatedDownloads.get(i);
            if (downloadContentInfo != null && existingDownloadContentInfo != null) {
                DrmContentInfo newDrmInfo = downloadContentInfo.getDrmContentInfo();
                DrmContentInfo oldDrmInfo = existingDownloadContentInfo.getDrmContentInfo();
                if (newDrmInfo != null && oldDrmInfo != null && newDrmInfo.getId() != null && oldDrmInfo.getId() != null && oldDrmInfo.getId().longValue() == newDrmInfo.getId().longValue()) {
                    updatedDownloads.set(i, downloadContentInfo);
                    break;
                }
            }
        }
        setDownloadList(updatedDownloads);
    }

    public void setDownloadList(List<DownloadContentInfo> downloadList) {

        // Whitelist of allowed category values, matched against each item's metadata category.
        final List<Object> allowedAssetIds = DownloadWhitelists.getKidsDownloadsWhitelist();

        // This strips nulls from the caller's own list, before filtering, so isIdInList never
        // receives a null item.
        downloadList.removeAll(Collections.singleton(null));

        // Filter the list of DownloadContentInfo based on the whitelisted IDs
        List<DownloadContentInfo> filteredList =
                Observable.fromIterable(downloadList)
                        .filter((Predicate<DownloadContentInfo>) downloadContentInfo -> isIdInList(allowedAssetIds, downloadContentInfo))
                        .toList()
                        .blockingGet();

        Timber.d("setDownloadList called");
        // The diff is computed from the old and new lists before items is reassigned. Dispatching
        // it afterwards sends per-item insert, remove, move and change notifications instead of a
        // full refresh.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DownloadDiffCallback(this.items, filteredList));
        this.items = filteredList;
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Matching uses List.contains, so categories are compared with equals.
     */
    private static boolean isIdInList(List<Object> allowedAssetIds, DownloadContentInfo downloadContentInfo) {
        // Assumes every item has asset metadata. Items whose category is not whitelisted are
        // dropped.
        return allowedAssetIds.contains(downloadContentInfo.getMetadata().getCategory());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * When the listener is enabled a click acts on the download state. When it is disabled every
     * click goes to deletion, which matches setCompleted showing the progress icon in that mode.
     */
    private void handleItemClick(KidsDownloadViewHolder holder) {
        if (actionListener.isEnabled()) {
            handleStatefulClick(holder);
        } else {
            handleDownloadAction(holder);
        }
    }

    private void handleDownloadAction(KidsDownloadViewHolder holder) {
        int position = holder.getAdapterPosition();
        final DownloadContentInfo contentInfo = items.get(position);
        final DownloadAssetMetadata metaData = contentInfo.getMetadata();
        // Items without metadata or DRM info are ignored, so getTimeLeftMinutes below always reads
        // a real DRM value here.
        if (metaData == null || contentInfo.getDrmContentInfo() == null) {
            return;
        }
        final int timeLeft = getTimeLeftMinutes(contentInfo);
        actionListener.deleteDownload(metaData, holder, position, timeLeft);
    }

    private int getTimeLeftMinutes(DownloadContentInfo contentInfo) {
        DrmContentInfo drmContentInfo = contentInfo.getDrmContentInfo();
        return (drmContentInfo != null) ? drmContentInfo.getTimeLeftToExpirationMinutes() : 0;
    }

    private void handleStatefulClick(KidsDownloadViewHolder holder) {
        final int position = holder.getAdapterPosition();
        final DownloadContentInfo contentInfo = items.get(position);
        handleStateAction(holder, contentInfo);
    }

    private void handleStateAction(KidsDownloadViewHolder holder, DownloadContentInfo contentInfo) {
        // When neither a pushed state nor a stored state exists, the click does nothing.
        DownloadState currentState = getCurrentDownloadState(holder, contentInfo);
        if (currentState == null) return;

        DownloadAssetMetadata metaData = contentInfo.getMetadata();
        // QUEUED pauses just as DOWNLOADING does. COMPLETED asks the click listener to check
        // playback using metadata mapped from the download.
        switch (currentState) {
            case DOWNLOADING:
                actionListener.pauseDownload(metaData, holder, holder.getAdapterPosition());
                break;
            case PAUSED:
                actionListener.resumeDownload(metaData, holder, holder.getAdapterPosition());
                break;
            case COMPLETED:
                clickListener.checkDownloadPlayback(VideoMetaDataMapper.fromDownload(contentInfo));
                break;
            case FAILED:
                actionListener.retryFailedDownload(metaData, holder);
                break;
            case BOOKING_FAILED:
                actionListener.showDownloadError(metaData, holder);
                break;
            case QUEUED:
                actionListener.pauseDownload(metaData, holder, holder.getAdapterPosition());
                break;
            default:
                Timber.d("Not doing anything. Should we handle this state for Kids Download Page? current state of asset: %s", currentState.name());
        }
    }

    @Nullable
    private DownloadState getCurrentDownloadState(KidsDownloadViewHolder holder, DownloadContentInfo contentInfo) {
        DownloadState currentState = holder.downloadState;
        if (currentState == null) {
            final DrmContentInfo drmContentInfo = contentInfo.getDrmContentInfo();
            currentState = (drmContentInfo != null) ? drmContentInfo.getState() : null;
        }
        return currentState;
    }

    /**
     * Being an inner class lets the holder read items and actionListener and call replaceDownload
     * directly. The listener drives the holder's visible state through the callback methods below.
     */
    class KidsDownloadViewHolder extends CatalogItemViewHolder implements View.OnClickListener, DownloadActions.DownloadErrorCallback {

        final NowTvImageView gridImage;
        final TextView seriesTitle;
        final TextView episodeTitle;
        final TextView remainingDays;
        final View image16x9;
        final ThemedProgressBar progressBar;
        final NowTvImageView channelLogo;
        final ImageView playIcon;
        DownloadViewContract.DownloadView progressIcon;

        private Disposable disposable;
        private AgeRatingBadge ageRatingBadge;
        @javax.annotation.Nullable
        private DownloadState downloadState;

        KidsDownloadViewHolder(ViewDataBinding binding) {
            super(binding);
            playIcon = (ImageView) itemView.findViewById(R.id.playIcon);
            progressIcon = (DownloadViewContract.DownloadView) itemView.findViewById(R.id.icon_progress);
            gridImage = (NowTvImageView) itemView.findViewById(R.id.kids_grid_image);
            seriesTitle = (TextView) itemView.findViewById(R.id.kids_downloads_item_series_title);
            episodeTitle = (TextView) itemView.findViewById(R.id.kids_downloads_item_episode_title);
            remainingDays = (TextView) itemView.findViewById(R.id.kids_downloads_item_remaining_days);
            image16x9 = itemView.findViewById(R.id.image_16x9);
            progressBar = (ThemedProgressBar) itemView.findViewById(R.id.progressBar);
            channelLogo = (NowTvImageView) itemView.findViewById(R.id.channelLogo);
            this.ageRatingBadge = (AgeRatingBadge) itemView.findViewById(R.id.age_rating);
            // The badge model is applied once, when the holder is created, and is reused for every
            // row the holder later shows.
            ageRatingBadge.setAgeRatingBadgeModel(ageRatingBadgeModel);
            itemView.setOnClickListener(KidsDownloadViewHolder.this);
        }

        @Override
        public void onClick(View view) {
            // Both handlers run on every click while the row has a position. For a completed item
            // with direct playback, onCompletedDownloadClicked fires and playback also starts.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // handleCompletedClick runs before handleItemClick, so updateDownloadState is always
            // called ahead of the state action for a completed item.
            handleCompletedClick();
            handleItemClick(this);
        }

        private void handleCompletedClick() {
            int contentPosition = getAdapterPosition();
            DownloadContentInfo deviceContentInfo = items.get(contentPosition);
            DrmContentInfo drmContentInfo = deviceContentInfo.getDrmContentInfo();
            if (drmContentInfo != null && DownloadState.COMPLETED.equals(drmContentInfo.getState())) {
                // The listener receives the position plus one; for example, the first row is
                // reported as 1.
                contentPosition += 1;
                actionListener.updateDownloadState(deviceContentInfo, contentPosition);
            }
        }

        @Override
        public Disposable getDisposable() {
            return disposable;
        }

        @Override
        public void setDisposable(Disposable disposable) {
            this.disposable = disposable;
        }

        @Override
        public void showError(boolean animate, Throwable error) {
            Timber.d("Some Download Errors %s", error.getMessage());
            // Uses the same preview state as setError and setBookingFailed.
            updateProgressState(animate, 5);
        }

        @Override
        public void setQueued(boolean animate) {
            Timber.d("Show Download Queued");
            updateProgressState(animate, 2);
        }

        @Override
        public void setError(boolean animate, Throwable e) {
            Timber.d("Show Download Failed");
            updateProgressState(animate, 5);
        }

        @Override
        public void setPaused(boolean animate) {
            Timber.d("Show Download Paused");
            updateProgressState(animate, 7);
        }

        @SuppressWarnings("PMD")
        @Override
        public void setProgress(int progress, boolean animate) {
            Timber.d("Show Download Downloading");
            updateProgressState(animate, 3);
            // The preview state is switched to downloading first, and then the icon animates to
            // the given progress. The play icon stays hidden while downloading.
            progressIcon.animateTo(progress);
            playIcon.setVisibility(View.GONE);
        }

        @Override
        public void setCompleted(boolean animate) {
            Timber.d("Show Download Completed");
            remainingDays.setVisibility(View.VISIBLE);
            updateProgressState(animate, 4);
            // When enabled, a finished row shows the play icon and a disabled, hidden progress
            // icon. When disabled, the progress icon stays visible and enabled, and
            // handleItemClick deletes on click.
            if (actionListener.isEnabled()) {
                progressIcon.setViewVisibility(View.GONE);
                progressIcon.setIsEnabled(false);
                playIcon.setVisibility(View.VISIBLE);
            } else {
                playIcon.setVisibility(View.GONE);
                progressIcon.setViewVisibility(View.VISIBLE);
                progressIcon.setIsEnabled(true);
            }
        }

        @Override
        public void setInfo(DownloadContentInfo downloadContentInfo, boolean isDeleting) {
            // Updates that arrive while deleting, or with null info, are ignored. Otherwise the
            // list is rebuilt through replaceDownload and re-diffed.
            if (downloadContentInfo != null && !isDeleting) {
                replaceDownload(downloadContentInfo);
            }
        }

        @Override
        public void setState(DownloadState state) {
            downloadState = state;
        }

        @Override
        public DownloadState getState() {
            return downloadState;
        }

        @Override
        public void setBookingFailed(boolean animate) {
            updateProgressState(animate, 5);
        }

        @Override
        public void resetState() {
            // Resets the icon without animation.
            updateProgressState(false, 1);
        }

        private void updateProgressState(boolean animate, int state) {
            // The same enabled-to-mode mapping as in binding: 0 when enabled, 1 when disabled.
            // Every state change reapplies it, so the mode follows the listener.
            int mode = actionListener.isEnabled() ? 0 : 1;
            progressIcon.setMode(mode);
            progressIcon.setPreviewState(state, animate);
        }

        @Override
        public void removeItem(String assetId) {
            int adapterPosition = getAdapterPosition();
            // Removes the row only if the holder still sits at a valid position whose content id
            // equals assetId. Example: a holder at 2 in a list of 3 with a matching id removes
            // index 2, and the later rows shift up. The removal skips the whitelist filter and the
            // diff, and notifyItemRemoved keeps the view in step.
            if (adapterPosition >= 0 && adapterPosition < items.size() && items.get(adapterPosition).getMetadata().getContentId().equals(assetId)) {
                items.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
            }
        }
    }
}
