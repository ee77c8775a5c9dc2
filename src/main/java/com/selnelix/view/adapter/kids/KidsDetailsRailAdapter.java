/*
 * Displays a horizontal rail of kids catalog items in a RecyclerView, and binds each row's title,
 * image, progress bar and overlay icons according to the rail type given to setRailData. Each row
 * is a KidsRailViewHolder, which also acts as the download status callback. On Details rails with
 * the kids downloads feature on, binding subscribes the holder to the DownloadController, which
 * pushes queued, progress, paused, failed or completed states back into it. Row clicks branch on
 * rail type: an item-click event, posted playout, or the download click logic. Subscriptions are
 * disposed when a holder is recycled or when tearDown walks the attached rows.
 */
package com.selnelix.view.adapter.kids;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.NowTVApp;
import com.selnelix.callbacks.DownloadActions;
import com.selnelix.callbacks.ListEvents;
import com.selnelix.callbacks.PickerCallbacks;
import com.selnelix.corecomponents.util.image.ImageUrls;
import com.selnelix.corecomponents.util.NetworkUtils;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView;
import com.selnelix.data.converter.DownloadMetadataFactory;
import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.KidsRail;
import com.selnelix.downloads.bitrate.BitrateProviderFactory;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DownloadState;
import com.selnelix.feature.DownloadFeature;
import com.selnelix.feature.Feature;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;
import com.selnelix.playout.DownloadPlayoutHandler;
import com.selnelix.view.activity.BindingAdapterActivity;
import com.selnelix.view.adapter.CatalogItemViewHolder;
import com.selnelix.view.widget.ThemedProgressBar;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;
import com.selnelix.view.widget.download.DownloadContract;
import com.selnelix.view.widget.download.DownloadProgressView;
import com.selnelix.view.widget.download.DownloadViewContract;
import com.selnelix.view.widget.download.icons.DownloadIconFactory;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Extends the raw RecyclerView.Adapter, so the framework callbacks receive the base ViewHolder and
 * cast it. The adapter also serves as the PickerListener that startPlayout hands to
 * DownloadPlayoutHandler, and it forwards picker results to the ListEventListener.
 */
public class KidsDetailsRailAdapter extends RecyclerView.Adapter
        implements PickerCallbacks.PickerListener<KidsItem> {

    private final Context context;
    private ListEvents.ListEventListener itemListener;
    private List<KidsItem> items;
    /**
     * Pixel width from a dimension resource, used both as the title's layout width and as the
     * width the image URI is built for.
     */
    private int itemWidth;
    private int textPaddingTop;
    /**
     * Null until setRailData is called. Both holder creation and binding read it, and a null value
     * makes the switch in bindViewHolder throw NullPointerException, so it must be set before the
     * first bind.
     */
    private KidsRail.RailType railType;
    private AgeRatingBadgeModel ageRatingModel;
    /**
     * railPosition and railTitle are only forwarded in item-click events, to identify which rail
     * was clicked.
     */
    private int railPosition;
    private String railTitle;

    /**
     * May be null. Binding only wires the download icon and subscriptions when it is non-null, and
     * handleDownloadClick returns early without it.
     */
    private DownloadActions.DownloadController downloadController;
    /**
     * Non-null only between attach and detach. postToRecyclerView and tearDown dereference it, so
     * they need the adapter to be attached.
     */
    private RecyclerView recyclerView;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createItemViewHolder only ever builds KidsRailViewHolder
        // instances.
        bindViewHolder((CatalogItemViewHolder) viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Routed through recycleViewHolder so the holder's download subscription is disposed
        // before it is reused for another item.
        recycleViewHolder((CatalogItemViewHolder) holder);
    }

    /**
     * Dimensions are resolved once here. The list starts empty, so getItemCount returns 0 until
     * setItems is called.
     */
    public KidsDetailsRailAdapter(final Context context, DownloadActions.DownloadController downloadController, ListEvents.ListEventListener itemListener, AgeRatingBadgeModel ageRatingModel) {
        this.context = context;
        this.itemWidth = context.getResources().getDimensionPixelSize(R.dimen.kids_rails_item_width);
        this.textPaddingTop = context.getResources().getDimensionPixelSize(R.dimen.kids_rails_item_text_padding_top);
        this.ageRatingModel = ageRatingModel;
        this.items = new ArrayList<>();
        this.downloadController = downloadController;
        this.itemListener = itemListener;
    }

    /**
     * Inflates through data binding with attachToParent false, because RecyclerView attaches the
     * row itself.
     */
    public CatalogItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        KidsRailViewHolder viewHolder = new KidsRailViewHolder(DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.kids_rail_item, parent, false));

        // The channel logo is hidden at creation rather than at bind, so it stays GONE for the
        // holder's whole life. onBadgeHidden relies on that GONE state to decide whether to hide
        // the gradient.
        if (railType == KidsRail.RailType.Details) {
            viewHolder.channelLogo.setVisibility(View.GONE);
        }

        return viewHolder;
    }

    @Override
    public void onValuePicked(KidsItem kidsItem) {
        itemListener.onItemSelected(kidsItem, railType);
    }

    @Override
    public void onItemPicked(DownloadContentInfo downloadInfo, final KidsItem item) {
        itemListener.onDownloadRequested(downloadInfo);
    }

    @Override
    public void onPickerListener(NowTvPickerDialog.PickerListener pickerEvent) {
        itemListener.onPickerOpened(pickerEvent);
    }

    @Override
    public boolean isAvailable() {
        return NetworkUtils.isConnected();
    }

    /**
     * Sets the common parts first (binding variable, title, image), then the rail-type-specific
     * parts, then the badge listener and a one-shot pre-draw pass that sizes the channel logo.
     */
    public void bindViewHolder(final CatalogItemViewHolder genericViewHolder, final int position) {
        final KidsItem item = this.items.get(position);
        genericViewHolder.getBinding().setVariable(8, item);
        final KidsRailViewHolder viewHolder = (KidsRailViewHolder) genericViewHolder;

        final TextView tv_title = viewHolder.titleView;
        // The title is given the same pixel width that the image is requested at.
        tv_title.getLayoutParams().width = itemWidth;
        tv_title.setText(item.getTitle());

        // The URI asks for an image itemWidth pixels wide. The 16:9 placeholder shows until the
        // image arrives.
        Uri uri = ImageUrls.buildUriFromPath(item.getImageUrl(), itemWidth);
        viewHolder.imageView.setPlaceHolderResId(R.drawable.placeholder_16_9);
        viewHolder.imageView.setImageURI(uri);

        // default matches every rail type other than Live and Details. Java still checks the case
        // labels first, even though default is written above them.
        switch (railType) {
            default:
                viewHolder.playIcon.setVisibility(View.INVISIBLE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.subtitlesIcon.setVisibility(View.INVISIBLE);
                setTopPadding(tv_title, textPaddingTop);
                break;
            case Live:
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                bindPlaybackProgress(item, viewHolder);
                bindSubtitleIndicator(item, viewHolder);
                setTopPadding(tv_title, 0);
                // Live rows clear the age-rating badge text.
                viewHolder.ageRatingBadge.setText("");
                break;
            case Details:
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                bindDownloadProgress(item, viewHolder);
                setTopPadding(tv_title, textPaddingTop);
                // Download UI is wired only when the kids downloads feature is enabled for the app
                // context and a controller exists.
                if (DownloadFeature.FEATURE_DOWNLOADS_KIDS.isEnabled(context.getApplicationContext()) && downloadController != null) {
                    // Clearing the state keeps a recycled holder from carrying the previous item's
                    // DownloadState. handleDownloadStateClick treats null as not started and
                    // restarts the download on click.
                    viewHolder.setState(null);

                    // When the controller is enabled, the small progress view becomes the active
                    // download view and the play icon shows. Otherwise the large download icon is
                    // active and the play icon is hidden.
                    final boolean isPlaying = downloadController.isEnabled();
                    final boolean isDownloadable = item.isDownloadable();
                    if (isDownloadable) {
                        // The download icon goes straight to the state logic, bypassing the
                        // isEnabled branch that handleDownloadClick applies to row clicks.
                        viewHolder.downloadIcon.setOnClickListener(view -> onItemViewClick(viewHolder, view));
                        DownloadAssetMetadata metadata = getDownloadMetadata(item);
                        // This picks which view every later controller callback draws into. It is
                        // chosen before subscribeUpdates, so the first pushed state lands on the
                        // visible view.
                        viewHolder.downloadProgressView = isPlaying ? viewHolder.downloadProgressSmall : viewHolder.downloadIcon;
                        viewHolder.downloadProgressSmall.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
                        viewHolder.downloadProgressSmall.setColorStrategy(getDownloadColorStrategy(item));
                        viewHolder.downloadIcon.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
                        viewHolder.downloadIcon.setColorStrategy(getDownloadColorStrategy(item));
                        viewHolder.downloadProgressView.setPreviewState(0, false);
                        viewHolder.imageOverlay.setVisibility(View.GONE);
                        // Registers this holder as the controller's callback for the item. The
                        // subscription lasts until recycleViewHolder or tearDown disposes it.
                        downloadController.subscribeUpdates(metadata, viewHolder);
                    } else {
                        viewHolder.downloadProgressSmall.setVisibility(View.GONE);
                        viewHolder.downloadIcon.setVisibility(View.GONE);
                        // Non-downloadable items show the image overlay only when the controller
                        // is not enabled.
                        if (isPlaying) {
                            viewHolder.imageOverlay.setVisibility(View.GONE);
                        } else {
                            viewHolder.imageOverlay.setVisibility(View.VISIBLE);
                        }
                    }
                    // This runs last and overrides the VISIBLE set at the start of the Details
                    // case.
                    viewHolder.playIcon.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
                }
                break;
        }

        // The badge listener is replaced on every bind. The gradient appears with the badge, but
        // is hidden with it only when the channel logo is GONE, so it stays behind a visible logo.
        viewHolder.ageRatingBadge.setListener(new AgeRatingBadge.AgeRatingBadgeListener() {
            @Override
            public void onBadgeShown() {
                viewHolder.gradientView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBadgeHidden() {
                if (viewHolder.channelLogo.getVisibility() == View.GONE) {
                    viewHolder.gradientView.setVisibility(View.GONE);
                }
            }
        });

        // The one-shot pre-draw listener runs after layout, so imageView.getWidth() is the real
        // width. It sizes the logo from the item's height percentage, emits the item to the logo
        // presenter's subject, and then removes itself. Returning false cancels this draw pass, so
        // the next pass draws the new sizes.
        viewHolder.itemView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        BindingAdapterActivity.applyAspectRatio(viewHolder.channelLogo, item.getChannelLogoHeightPercentage(),
                                viewHolder.imageView.getWidth());
                        viewHolder.itemSubject.onNext(item);
                        viewHolder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
    }

    private void onItemViewClick(KidsRailViewHolder viewHolder, View v) {
        handleDownloadStateClick(viewHolder);
    }

    /**
     * Uses the item's palette primary color when one exists, and falls back to the primary_300
     * color resource. Both download views get the same style.
     */
    private DownloadContract.StyleResolver getDownloadColorStrategy(KidsItem movie) {
        int partnerPrimaryColor = movie.getColorPalette().hasPrimaryColor() ? movie.getColorPalette().getPrimaryColor() : ContextCompat.getColor(context, R.color.primary_300);
        return DownloadIconFactory.createStandard(context, partnerPrimaryColor);
    }

    /**
     * Metadata is rebuilt from the item and the current bitrate provider each time it is needed,
     * at bind and on every click.
     */
    private DownloadAssetMetadata getDownloadMetadata(KidsItem item) {
        return DownloadMetadataFactory.fromKidsItem(
                item,
                BitrateProviderFactory.INSTANCE.getBitrateProvider()
        );
    }

    /**
     * Disposing here stops a recycled holder from receiving updates for its previous item once it
     * is bound to a new one.
     */
    public void recycleViewHolder(CatalogItemViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        if (viewHolder instanceof DownloadActions.DownloadErrorCallback) {
            if (downloadController != null) {
                downloadController.disposeSubscription((DownloadActions.DownloadErrorCallback) viewHolder);
            }
        }
    }

    private void bindPlaybackProgress(final KidsItem item, KidsRailViewHolder viewHolder) {
        // Elapsed seconds since the broadcast started. For example, a start at 1000 s with the
        // clock at 1600 s and a duration of 1800 s gives a bar at 600/1800, one third full.
        int progress = (int) (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - item.getStartTimeSeconds());
        int max = (int) item.getDurationSeconds();
        int progressColor = item.getColorPalette().getPrimaryColor();
        showProgress(viewHolder, max, progress, progressColor);
    }

    private void bindSubtitleIndicator(final KidsItem item, KidsRailViewHolder viewHolder) {
        // Visible only when the linear subtitles feature is enabled and the item has subtitles.
        int visiblity = Feature.FEATURE_SUBTITLES_LINEAR.isEnabled(context) && item.hasSubtitles() ? View.VISIBLE : View.GONE;
        viewHolder.subtitlesIcon.setVisibility(visiblity);
    }

    private void bindDownloadProgress(final KidsItem item, KidsRailViewHolder viewHolder) {
        // A percentage above zero is shown on a 0–100 scale, so 45 gives 45/100. Zero or a
        // negative value hides the bar with INVISIBLE, which keeps its layout space.
        if (item.getProgressPercentage() > 0) {
            int progress = item.getProgressPercentage();
            int max = 100;
            int progressColor = item.getColorPalette().getPrimaryColor();
            showProgress(viewHolder, max, progress, progressColor);
        } else {
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void showProgress(KidsRailViewHolder viewHolder, int max, int progress, int progressColor) {
        // Progress is zeroed before the new max is applied, so the value left by a previous bind
        // is not carried across the max change.
        viewHolder.progressBar.setProgress(0);
        viewHolder.progressBar.setMax(max);
        viewHolder.progressBar.setProgress(progress);
        viewHolder.progressBar.setVisibility(View.VISIBLE);
    }

    private void setTopPadding(View view, int topPadding) {
        // Changes only the top padding and keeps the other three sides.
        view.setPadding(view.getPaddingLeft(), topPadding, view.getPaddingRight(), view.getPaddingBottom());
    }

    @Override
    public int getItemCount() {
        // The null check is needed because setItems stores whatever list it receives, including
        // null.
        return (items == null) ? 0 : items.size();
    }

    public void setItems(List<KidsItem> items) {
        // The caller's list is kept by reference, and the whole rail is rebound.
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * This does not notify the RecyclerView. Call it before setItems so that refresh binds with
     * the new rail type.
     */
    public void setRailData(int railPosition, String railTitle, KidsRail.RailType railType) {
        this.railPosition = railPosition;
        this.railTitle = railTitle;
        this.railType = railType;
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
     * Covers only the rows currently attached as children. Holders that were already recycled had
     * their subscriptions disposed in recycleViewHolder.
     */
    public void tearDown() {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            KidsRailViewHolder viewHolder =
                    (KidsRailViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (viewHolder != null) {
                if (downloadController != null) {
                    timber.log.Timber.d("tearDown() : unsubscribing for %s", viewHolder.titleView.getText());
                    downloadController.disposeSubscription(viewHolder);
                }
            }
        }
    }

    /**
     * Handles row clicks on Details rails. An enabled controller means playout is posted;
     * otherwise the click follows the same state logic as the download icon.
     */
    private void handleDownloadClick(KidsRailViewHolder viewHolder) {
        if (downloadController == null) {
            return;
        }
        if (downloadController.isEnabled()) {
            schedulePlayout(viewHolder);
        } else {
            handleDownloadStateClick(viewHolder);
        }
    }

    private void refreshDownloadState(KidsRailViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // The bounds check covers a holder that is no longer bound (position -1) when a failure
        // callback arrives.
        if (position >= 0 && position < items.size()) {
            final KidsItem item = items.get(position);
            downloadController.retryFailedDownload(getDownloadMetadata(item), viewHolder);
        }
    }

    /**
     * Chooses the action from the holder's last DownloadState. Active states (downloading, queued,
     * paused) and completed states get their own controller calls. Null or failed restarts the
     * download. Any other state retries. Non-downloadable items only show the unavailable error.
     */
    private void handleDownloadStateClick(KidsRailViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        DownloadState downloadState = viewHolder.getState();
        KidsItem item = items.get(position);
        DownloadAssetMetadata info = getDownloadMetadata(item);
        timber.log.Timber.d("handleDownloadStateClicks() downloadState is %s", downloadState);

        if (item.isDownloadable()) {
            if (DownloadState.isDownloading(downloadState) || DownloadState.isQueued(downloadState) || DownloadState.isPaused(downloadState)) {
                downloadController.onActiveDownloadClicked(info, viewHolder, position);
            } else if (DownloadState.isCompleted(downloadState)) {
                downloadController.onCompletedDownloadClicked(info, viewHolder, position);
            } else if (downloadState == null || DownloadState.isFailed(downloadState)) {
                // Marks the holder not initiated and then requests the restart, in that order.
                downloadController.markNotInitiated(viewHolder);
                timber.log.Timber.d("startDownload icon clicked on %s", info);
                downloadController.restartDownload(info, viewHolder);
            } else {
                downloadController.retryFailedDownload(info, viewHolder);
            }
        } else {
            downloadController.showUnavailableError(viewHolder);
        }
    }

    /**
     * Posting defers playout until the current click dispatch finishes. The adapter position is
     * read when the runnable runs.
     */
    private void schedulePlayout(KidsRailViewHolder viewHolder) {
        postToRecyclerView(() -> startPlayout(viewHolder));
    }

    private void startPlayout(KidsRailViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        KidsItem item = items.get(position);
        // downloadInfo is whatever setInfo last stored, and stays null if the controller never
        // called it for this holder.
        DownloadPlayoutHandler<KidsItem> playoutHandler = new DownloadPlayoutHandler<>(this, viewHolder.downloadInfo, item);
        playoutHandler.run();
    }

    private void postToRecyclerView(@NonNull Runnable runnable) {
        recyclerView.post(runnable);
    }

    private void sendItemClickWithPosition(KidsRailViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        KidsItem item = items.get(position);
        // The event carries the rail's position and title as well as the item's position inside
        // the rail.
        itemListener.onItemClicked(item, railPosition, position, railTitle, railType);
    }

    /**
     * Declared as an inner, non-static class so it can read the adapter's railType, ageRatingModel
     * and downloadController. It is at once the click listener, the download status callback and
     * the playout action.
     */
    private class KidsRailViewHolder extends CatalogItemViewHolder
            implements View.OnClickListener, DownloadActions.DownloadErrorCallback, PickerCallbacks.ActionCallback<KidsItem> {
        final ImageView playIcon;
        final DownloadProgressView downloadIcon;
        final DownloadProgressView downloadProgressSmall;
        final View subtitlesIcon;
        final NowTvImageView imageView;
        final ImageView imageOverlay;
        final TextView titleView;
        final View image16x9;
        final ThemedProgressBar progressBar;
        final ChannelLogoImageView channelLogo;
        final AgeRatingBadge ageRatingBadge;
        final FrameLayout gradientView;
        private DownloadContentInfo downloadInfo;
        private DownloadState downloadState;
        /**
         * Stored for the controller, which sets and reads it through setDisposable and
         * getDisposable.
         */
        private io.reactivex.disposables.Disposable disposable;
        /**
         * Defaults to the small progress view, and is re-pointed on each downloadable Details
         * bind.
         */
        private DownloadViewContract.DownloadView downloadProgressView;
        /**
         * BehaviorSubject replays the latest item to the channel logo presenter. It holds no value
         * until the first pre-draw emission.
         */
        private io.reactivex.subjects.BehaviorSubject<KidsItem> itemSubject;

        KidsRailViewHolder(ViewDataBinding binding) {
            super(binding);
            playIcon = itemView.findViewById(R.id.playIcon);
            downloadIcon = itemView.findViewById(R.id.icon_download);
            downloadProgressSmall = itemView.findViewById(R.id.icon_download_progress_small);
            subtitlesIcon = itemView.findViewById(R.id.img_subtitles_kids_available);
            downloadProgressView = downloadProgressSmall;
            imageView = itemView.findViewById(R.id.kids_grid_image);
            imageOverlay = itemView.findViewById(R.id.kids_grid_image_overlay);
            titleView = itemView.findViewById(R.id.kids_grid_title);
            image16x9 = itemView.findViewById(R.id.image_16x9);
            progressBar = itemView.findViewById(R.id.progressBar);
            ageRatingBadge = itemView.findViewById(R.id.age_rating);
            ageRatingBadge.setAgeRatingBadgeModel(ageRatingModel);
            gradientView = itemView.findViewById(R.id.kids_image_button_gradient);
            itemView.setOnClickListener(this);
            // The subject is created before channelLogo is set up because the presenter is built
            // with it.
            itemSubject = io.reactivex.subjects.BehaviorSubject.create();
            channelLogo = itemView.findViewById(R.id.channelLogo);
            channelLogo.setPresenter(NowTVApp.getInstance().getPresenterFactory().createChannelLogoPresenter(channelLogo,
                    itemSubject));
        }

        @Override
        public void onClick(View v) {
            switch (railType) {
                default:
                    sendItemClickWithPosition(this);
                    break;
                case Live:
                    schedulePlayout(this);
                    break;
                case Details:
                    handleDownloadClick(this);
                    break;
            }
        }

        /**
         * The playout of this row's item, which the controller runs for a completed download.
         */
        @Override
        public void run() {
            // Runs startPlayout directly on the calling thread, unlike schedulePlayout, which
            // posts to the RecyclerView.
            startPlayout(this);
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
        public void showError(boolean reset, Throwable error) {
            timber.log.Timber.d("Some Download Errors %s", error.getMessage());
            setDownloadProgress(5);
        }

        @Override
        public void removeItem(String notice) {

        }

        @Override
        public void setQueued(boolean reset) {
            timber.log.Timber.d("Show Download Queued");
            setDownloadProgress(2);
        }

        @Override
        public void setError(boolean reset, Throwable error) {
            timber.log.Timber.d("Show Download Failed");
            setDownloadProgress(5);
            // With reset false, the failed state is shown and then a retry is requested at once
            // through refreshDownloadState. With reset true, the state is only displayed.
            if (reset) {
                return;
            }
            refreshDownloadState(this);
        }

        @Override
        public void setPaused(boolean reset) {
            timber.log.Timber.d("Show Download Paused");
            setDownloadProgress(7);
        }

        @Override
        public void setProgress(int progress, boolean reset) {
            timber.log.Timber.d("Show Download Downloading");
            setDownloadProgress(3);
            // Every progress update also re-sets the downloading preview state and refreshes the
            // play icon.
            downloadProgressView.animateTo(progress);
            updatePlayIcon();
        }

        private void updatePlayIcon() {
            boolean isPlaying = downloadController.isEnabled();
            // INVISIBLE rather than GONE keeps the play icon's layout space while it is hidden.
            int visibility = isPlaying ? View.VISIBLE : View.INVISIBLE;
            playIcon.setVisibility(visibility);
        }

        @Override
        public void setCompleted(boolean reset) {
            timber.log.Timber.d("Show Download Completed");
            setDownloadProgress(4);
        }

        @Override
        public void setState(DownloadState downloadState) {
            // bindViewHolder sets this to null. handleDownloadStateClick reads it to pick the
            // click action.
            this.downloadState = downloadState;
        }

        @Override
        public DownloadState getState() {
            return downloadState;
        }

        @Override
        public void setBookingFailed(boolean reset) {
            setDownloadProgress(0);
        }

        @Override
        public void resetState() {
            setDownloadProgress(1);
        }

        @Override
        public void setInfo(DownloadContentInfo info, boolean forcePlay) {
            // Stored for startPlayout, which passes it to DownloadPlayoutHandler.
            downloadInfo = info;
        }

        private void setDownloadProgress(int downloadProgress) {
            // Every status callback funnels through here into whichever view the last bind made
            // active.
            downloadProgressView.setPreviewState(downloadProgress, false);
        }
    }
}
