/*
 * Lays out the rows of a series page: a synopsis header, season title rows and episode rows,
 * chosen per row by the item's priority and position. Episode rows show artwork, availability, age
 * rating, watch progress, HD and 5.1 badges, and a download control, each with its own
 * `DownloadPresenter` when downloads are allowed. Clicks go through the inner `EpisodeActions`,
 * which throttles episode taps, toggles the single expanded episode on phones via the observable
 * `expandedPosition`, and forwards to the `EpisodeListener`. `updateProgress` rewrites items from
 * a map of download states keyed by category and refreshes each row. `requestDownload` builds
 * download metadata from the item, the series and the bitrate provider, then restarts the download
 * through the inherited presenter.
 */
package com.selnelix.view.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.selnelix.DownloadState;
import com.selnelix.NowTVApp;
import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.corecomponents.view.widget.badges.fiveDotOne.FiveDotOneBadgeView;
import com.selnelix.corecomponents.view.widget.badges.hd.HdBadgeView;
import com.selnelix.data.converter.DownloadMetadataFactory;
import com.selnelix.data.model.Series;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.downloads.bitrate.BitrateProvider;
import com.selnelix.downloads.presenter2.DownloadPresenter;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.feature.DownloadFeature;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;
import com.selnelix.menu.PageSelectionListener;
import com.selnelix.callbacks.DownloadActions;
import com.selnelix.react.rnModule.RNPcmsLanguageModule;
import com.selnelix.util.AppPreferences;
import com.selnelix.util.AssetAvailabilityChecker;
import com.selnelix.util.ReactContextHelper;
import com.selnelix.util.TimeThrottle;
import com.selnelix.view.widget.ExpandableTextView;
import com.selnelix.view.widget.ThemedProgressBar;
import com.selnelix.view.widget.download.DownloadContract.StyleResolver;
import com.selnelix.view.widget.download.DownloadProgressView;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeriesEpisodesAdapter extends DownloadIconAdapter {

    /**
     * Row view types returned by `getItemViewType`. Rows with priority 0 use
     * `FIRST_ITEM_IN_SEASON` and are bound as full episode cells. `HEADER` is only ever at
     * position 0.
     */
    public static final int FIRST_ITEM_IN_SEASON = 0;
    public static final int PRIMARY_ITEM = 1;
    public static final int HEADER = 2;
    /**
     * Height given to the header row when it is inflated from the empty layout.
     */
    private int expandedHeight = 0;
    /**
     * Position of the expanded episode row, or -1 when none is expanded. It is observable so that
     * holders of the reference returned by `getExpandedPosition` see changes.
     */
    private final ObservableInt expandedPosition = new ObservableInt(-1);
    private final EpisodeListener listener;
    private final int textColor;
    private final EpisodeActions episodeActions;
    private boolean downloadsEnabled;
    private List<SeriesItem> items;
    private Series series;
    private TimeThrottle clickThrottle;
    /**
     * These point at the views of the most recently created or bound episode row, not at any
     * particular position.
     */
    private TextView descriptionPhoneView;
    private TextView descriptionTabletView;
    private TextView availabilityPhoneView;
    private TextView availabilityTabletView;
    private PageSelectionListener seasonListener;
    private Context context;
    private AgeRatingBadgeModel ageRatingModel;
    private final BitrateProvider bitrateProvider;
    private StyleResolver styleResolver;

    /**
     * Reads whether the downloads feature is enabled once, at construction, so later changes to
     * the feature are not picked up. `items` starts empty so `getItemCount` is 0 before
     * `setSeries`.
     */
    public SeriesEpisodesAdapter(Context context,
                                 int textColor,
                                 DownloadActions.DownloadController downloadController,
                                 EpisodeListener episodeListener,
                                 PageSelectionListener pageSelectionListener,
                                 AssetAvailabilityChecker assetAvailabilityChecker,
                                 AgeRatingBadgeModel ageRatingBadgeModel,
                                 BitrateProvider bitrateProvider,
                                 StyleResolver styleResolver) {
        super(downloadController);
        this.context = context;
        this.textColor = textColor;
        this.listener = episodeListener;
        this.seasonListener = pageSelectionListener;
        this.ageRatingModel = ageRatingBadgeModel;
        this.styleResolver = styleResolver;
        this.episodeActions = new EpisodeActions();
        this.downloadsEnabled = assetAvailabilityChecker.isFeatureEnabled(DownloadFeature.FEATURE_DOWNLOADS_OTHER);
        this.bitrateProvider = bitrateProvider;
        this.items = new ArrayList<>();
    }

    public void setExpandedHeight(int expandedHeight) {
        this.expandedHeight = expandedHeight;
    }

    /**
     * Replaces the item list with the series' items but does not notify, so the caller must
     * trigger a refresh.
     */
    public void setSeries(Series series, int expandedHeight) {
        this.expandedHeight = expandedHeight;
        this.series = series;
        items = series.getItems();
    }

    public ObservableInt getExpandedPosition() {
        return expandedPosition;
    }

    /**
     * For example, priorities 0, 3, 0 give `FIRST_ITEM_IN_SEASON`, `PRIMARY_ITEM`,
     * `FIRST_ITEM_IN_SEASON`; a nonzero priority at position 0 gives `HEADER`.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getPriority() == 0) {
            return FIRST_ITEM_IN_SEASON;
        } else {
            if (position == 0) {
                return HEADER;
            } else {
                return PRIMARY_ITEM;
            }
        }
    }

    public SeriesItem getItem(int position) {
        return items.get(position);
    }


    /**
     * Maps a count among items with nonzero priority to its index in `items`. For example,
     * priorities 0, 1, 0, 1 and position 1 return 3. When there are too few such items, it returns
     * `items.size()`.
     */
    public int findAdapterPosition(int position) {
        int cleanPosition = 0;
        int index = 0;
        for (SeriesItem item : items) {
            if (item.getPriority() != 0) {
                if (cleanPosition == position) {
                    return index;
                }
                cleanPosition++;
            }
            index++;
        }
        return index;
    }

    private boolean isPortrait() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private boolean isPhone() {
        return context != null && context.getResources().getBoolean(R.bool.is_phone);
    }

    /**
     * Episode rows get their availability layout and HD and 5.1 badges set up once here, because
     * these depend only on orientation and on the holder's series subject. The header inflates the
     * expandable synopsis in landscape and an empty spacer in portrait.
     */
    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final EpisodeViewHolder viewHolder;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == PRIMARY_ITEM) {
            viewHolder = new EpisodeViewHolder(inflater.inflate(R.layout.item_episode_season, parent, false));
        } else if (viewType == FIRST_ITEM_IN_SEASON) {
            viewHolder = new EpisodeViewHolder(inflater.inflate(R.layout.item_episode, parent, false));
            bindAvailability(viewHolder);
            bindHdBadge(viewHolder);
            bindFiveDotOneBadge(viewHolder);
        } else {
            if (isPortrait()) {
                viewHolder = new EpisodeViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
            } else {
                viewHolder = new EpisodeViewHolder(inflater.inflate(R.layout.ents_details_expandable_show_synopsis, parent, false));
            }
        }
        bindAgeRating(viewHolder);
        return viewHolder;
    }

    /**
     * Shows the phone availability view in portrait and the tablet one in landscape. It only does
     * so when both exist in the inflated layout.
     */
    private void bindAvailability(EpisodeViewHolder viewHolder) {
        availabilityPhoneView = viewHolder.availabilityPhone;
        availabilityTabletView = viewHolder.availabilityTablet;

        if (availabilityPhoneView != null && availabilityTabletView != null) {
            if (isPortrait()) {
                availabilityPhoneView.setVisibility(View.VISIBLE);
                availabilityTabletView.setVisibility(View.GONE);
            } else {
                availabilityPhoneView.setVisibility(View.GONE);
                availabilityTabletView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Skipped for layouts without a badge. The gradient only follows the badge's visibility when
     * the layout contains it.
     */
    private void bindAgeRating(EpisodeViewHolder viewHolder) {
        AgeRatingBadge ageRatingBadge = viewHolder.ageRating;

        if (ageRatingBadge != null) {
            ageRatingBadge.setAgeRatingBadgeModel(ageRatingModel);
            final FrameLayout gradient = (FrameLayout) viewHolder.itemView.findViewById(R.id.age_rating_with_bg_gradient);
            if (gradient != null) {
                ageRatingBadge.setListener(new AgeRatingBadge.AgeRatingBadgeListener() {
                    @Override
                    public void onBadgeShown() {
                        gradient.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onBadgeHidden() {
                        gradient.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Portrait uses the plain square badge and landscape the light one. The presenter reads items
     * from the holder's series subject together with the default audio language code from
     * `RNPcmsLanguageModule`.
     */
    private void bindFiveDotOneBadge(EpisodeViewHolder viewHolder) {
        FiveDotOneBadgeView fiveDotOneBadgeView = (FiveDotOneBadgeView) viewHolder.itemView.findViewById(R.id.five_dot_one_badge);
        if (fiveDotOneBadgeView != null) {
            fiveDotOneBadgeView.setBackgroundResource(isPortrait() ? R.drawable.square_badge : R.drawable.square_badge_light);
            fiveDotOneBadgeView.setPresenter(NowTVApp.getInstance()
                    .getPresenterFactory()
                    .createFiveDotOneBadgePresenter(fiveDotOneBadgeView,
                            viewHolder.getSeriesSubject(),
                            new RNPcmsLanguageModule((ReactApplicationContext) ReactContextHelper.getReactContext(), NowTVApp.getInstance().getAppStateManager()).getDefaultAudioLanguageCode()));
        }
    }

    private void bindHdBadge(EpisodeViewHolder viewHolder) {
        HdBadgeView dqBadgeView = (HdBadgeView) viewHolder.itemView.findViewById(R.id.hd_badge);
        if (dqBadgeView != null) {
            dqBadgeView.setBackgroundResource(isPortrait() ? R.drawable.square_badge : R.drawable.square_badge_light);
            dqBadgeView.setPresenter(NowTVApp.getInstance().getPresenterFactory().createHdBadgePresenter(dqBadgeView, viewHolder.getSeriesSubject()));
        }
    }

    /**
     * Episode rows publish the item to the holder's series subject so the badge presenters created
     * in `onCreateViewHolder` see it. Season rows set their title and report their position to the
     * season listener on every bind. The header either sets the series' `getDirector()` text with
     * a tap to toggle it, or sizes the spacer to `expandedHeight`.
     */
    @Override
    public void onBindViewHolder(SeriesViewHolder holder, final int position) {
        final SeriesItem item = items.get(position);
        final EpisodeViewHolder viewHolder = (EpisodeViewHolder) holder;
        int type = getItemViewType(position);
        if (type == FIRST_ITEM_IN_SEASON) {
            viewHolder.getSeriesSubject().publish(item);
            bindExpandedBackground(viewHolder, position);
            FrameLayout downloadIconWrapper = (FrameLayout) viewHolder.itemView.findViewById(R.id.downloads_ents_icon_progress_wrapper);

            // The download control appears only when downloads are enabled and `item.isWatched()`
            // is true, and each bind creates a fresh presenter kept on the holder for
            // `onEpisodeClick`. Otherwise the wrapper is `INVISIBLE`, which keeps its layout
            // space, and the holder's presenter is cleared.
            if (downloadsEnabled && item.isWatched()) {
                downloadIconWrapper.setVisibility(View.VISIBLE);
                DownloadProgressView downloadProgressView =
                        (DownloadProgressView) viewHolder.itemView.findViewById(R.id.ents_downloads_icon_and_progress);
                final DownloadPresenter downloadPresenter = new DownloadPresenter(item, series, getPresenter(), downloadProgressView, styleResolver, bitrateProvider);
                viewHolder.setPresenter(downloadPresenter);
                downloadIconWrapper.setOnClickListener(v -> onDownloadIconClick(downloadPresenter, item, position, v));
            } else {
                downloadIconWrapper.setVisibility(View.INVISIBLE);
                viewHolder.setPresenter(null);
            }
            // Description views of the phone and tablet layouts
            descriptionPhoneView = (TextView) viewHolder.itemView.findViewById(R.id.txt_description_phone);
            descriptionTabletView = (TextView) viewHolder.itemView.findViewById(R.id.txt_description_tablet);
            // define visibility based on expandedPosition and isPhone
            if (expandedPosition.get() == position && context.getResources().getBoolean(R.bool.is_phone)
                    && !TextUtils.isEmpty(item.getCurrency())) {
                descriptionPhoneView.setText(item.getCurrency());
                descriptionPhoneView.setVisibility(View.VISIBLE);
            } else {
                descriptionPhoneView.setVisibility(View.GONE);
            }
            //define visibility based on isPhone
            if (!context.getResources().getBoolean(R.bool.is_phone) && !TextUtils.isEmpty(item.getCurrency())) {
                descriptionTabletView.setText(item.getCurrency());
                descriptionTabletView.setVisibility(View.VISIBLE);
            } else {
                descriptionTabletView.setVisibility(View.GONE);
            }

            bindEpisode(item, viewHolder, position);
        } else if (type == PRIMARY_ITEM) {
            viewHolder.seasonTitle.setText(item.getId());
            if (seasonListener != null) {
                seasonListener.onPageSelected(position);
            }
        } else if (type == HEADER) {
            if (viewHolder.itemView instanceof ExpandableTextView) {
                ExpandableTextView expandableTextView = (ExpandableTextView) viewHolder.itemView;
                expandableTextView.setText(series.getDirector());
                expandableTextView.setOnClickListener(v -> toggleSynopsis(expandableTextView, v));
            } else {
                viewHolder.itemView.getLayoutParams().height = expandedHeight;
            }
        }
    }

    private void onDownloadIconClick(DownloadPresenter downloadPresenter, SeriesItem item, int position, View view) {
        episodeActions.onDownloadClick(downloadPresenter, item, position);
    }

    private static void toggleSynopsis(ExpandableTextView textView, View view) {
        textView.toggle();
    }

    private void resetProgress(ThemedProgressBar progressBar) {
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
    }

    /**
     * Phone only. It gives the expanded row its own background and makes the whole cell toggle
     * expansion on tap.
     */
    private void bindExpandedBackground(EpisodeViewHolder viewHolder, final int position) {
        if (isPhone()) {
            LinearLayout episodeCell = viewHolder.episodeCell;
            if (expandedPosition.get() == position) {
                episodeCell.setBackgroundColor(context.getResources().getColor(R.color.nowtv_entertainment_expanded_synopis_background));
            } else {
                episodeCell.setBackgroundColor(context.getResources().getColor(R.color.pdp_background));
            }
            episodeCell.setOnClickListener(v -> onSynopsisClick(position, v));
        }
    }

    private void onSynopsisClick(int position, View view) {
        episodeActions.toggleExpanded(position);
    }

    /**
     * Progress shows only when `getLikes()` exceeds 60, with `getViewCount()` as its value. For
     * example, 61 shows the bar and 60 hides it. The play icon is hidden for an empty category and
     * shown for downloadable items; in any other case it keeps its previous state. `isPlayable()`
     * rows are dimmed to 0.4 alpha and have their duration hidden.
     */
    private void bindEpisode(final SeriesItem item, final EpisodeViewHolder viewHolder, final int position) {
        NowTvImageView episodeImageView = viewHolder.episodeImage;

        if (item.isLive()) {
            viewHolder.subtitles.setVisibility(View.VISIBLE);
        } else {
            viewHolder.subtitles.setVisibility(View.GONE);
        }

        viewHolder.availabilityTablet.setText(item.getEndTime());
        viewHolder.availabilityTablet.setTextColor(textColor);
        viewHolder.availabilityPhone.setText(item.getEndTime());
        viewHolder.availabilityPhone.setTextColor(textColor);
        ThemedProgressBar progressBar = viewHolder.progressBar;
        if (progressBar != null) {
            resetProgress(progressBar);
            progressBar.applyTheme(ContextCompat.getColor(context, R.color.progressbar_empty), textColor);
            if (item.getLikes() > 60) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(item.getViewCount());
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setProgress(0);
            }
        }
        FrameLayout episodeImageFrame = viewHolder.imageFrame;
        if (com.sky.sps.utils.TextUtils.isEmpty(item.getCategory())) {
            viewHolder.playIcon.setVisibility(View.GONE);
        } else if (item.isDownloadable()) {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        }

        episodeImageView.setImageURI(item.getRightsCode());

        if (item.isPlayable()) {
            episodeImageFrame.setAlpha(0.4f);
        } else {
            episodeImageFrame.setAlpha(1.0f);
        }
        viewHolder.ageRating.setText(item.getAvailabilityText());
        viewHolder.episodeTitle.setText(item.getId());
        viewHolder.duration.setText(item.getStartTime());

        if (item.isPlayable() || com.sky.sps.utils.TextUtils.isEmpty(item.getStartTime())) {
            viewHolder.duration.setVisibility(View.GONE);
        } else {
            viewHolder.duration.setVisibility(View.VISIBLE);
        }

        episodeImageFrame.setOnClickListener(v -> onEpisodeClick(item, viewHolder, v));

        // Only downloadable episodes make the artwork clickable. The rest get a colour filter over
        // the image.
        if (item.isDownloadable()) {
            episodeImageFrame.setClickable(true);
            episodeImageView.clearColorFilter();
        } else {
            episodeImageFrame.setClickable(false);
            episodeImageView.setColorFilter(ContextCompat.getColor(context, R.color.episode_unavailable_image_color_filter));
        }
    }

    private void onEpisodeClick(SeriesItem item, EpisodeViewHolder viewHolder1, View view) {
        episodeActions.onEpisodeClick(item, viewHolder1.getPresenter());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The view passed in only has its own visibility set here; `notifyDataSetChanged` then rebinds
     * every row so each recomputes its description in `onBindViewHolder`.
     */
    private void updateDescriptionVisibility(int position, TextView descriptionViewToUpdate) {
        if (expandedPosition.get() == position && context.getResources().getBoolean(R.bool.is_phone)) {
            descriptionViewToUpdate.setVisibility(View.VISIBLE);
        } else {
            descriptionViewToUpdate.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    /**
     * The listener is registered and the download restarted before `handleDownloadClick`, and each
     * step builds its own metadata from the same item, series and bitrate provider.
     */
    public void requestDownload(DownloadPresenter downloadPresenter, SeriesItem item, int position) {
        startDownload(downloadPresenter, item, bitrateProvider);
        handleDownloadClick(downloadPresenter, buildMetadata(item, series, bitrateProvider), position);
    }

    private void startDownload(DownloadPresenter downloadPresenter, SeriesItem item, BitrateProvider bitrateProvider) {
        getPresenter().registerDownloadListener();
        getPresenter().restartDownload(buildMetadata(item, series, bitrateProvider), downloadPresenter);
    }

    private static DownloadAssetMetadata buildMetadata(SeriesItem item, Series series, BitrateProvider bitrateProvider) {
        return DownloadMetadataFactory.create(item, series, bitrateProvider);
    }

    /**
     * Created on first use and shared by all episode taps.
     */
    private TimeThrottle getClickThrottle() {
        if (clickThrottle == null) {
            clickThrottle = new TimeThrottle();
        }
        return clickThrottle;
    }

    /**
     * Muted state clears progress and stream position for every item. Otherwise only items whose
     * category is a key in the map are rebuilt. For example, a state for category "x" with stream
     * position 5 and progress 40 updates only the items in category "x". Every index is notified
     * even if its item is unchanged.
     */
    public void updateProgress(HashMap<String, DownloadState> progresses) {
        AppPreferences stateManager = (AppPreferences) NowTVApp.getInstance().getAppStateManager();
        for (int i = 0; i < items.size(); i++) {
            SeriesItem item = items.get(i);
            if (stateManager.isMuted()) {
                items.set(i, item
                        .toBuilder()
                        .progress(0)
                        .streamPosition(0)
                        .build());
            } else if (progresses.containsKey(item.getCategory())) {
                int newProgress = getDownloadProgress(item, progresses);
                items.set(i, item
                        .toBuilder()
                        .progress(newProgress)
                        .streamPosition(progresses.get(item.getCategory()).getStreamPosition())
                        .build());
            }
            notifyItemChanged(i);
        }
    }

    /**
     * Returns 100 when getRatingScore() (the item's start of credits) is at or below the
     * DownloadState's stream position, and its getProgress() value otherwise. For example, stream
     * position 5 and progress 40 give 100 with a rating score of 3 but 40 with a rating score of 7.
     */
    private int getDownloadProgress(SeriesItem item, HashMap<String, DownloadState> progresses) {
        int downloaded = progresses.get(item.getCategory()).getStreamPosition();
        int total = progresses.get(item.getCategory()).getProgress();
        double ratingScore = item.getRatingScore();

        int newProgress = total;
        if (ratingScore <= downloaded) {
            newProgress = 100;
        }
        return newProgress;
    }

    /**
     * Implemented by the host to handle episode taps and download taps passed on by
     * `EpisodeActions`.
     */
    public interface EpisodeListener {
        void onEpisodeClick(SeriesItem item, DownloadPresenter itemPresenter);

        void onDownloadClick(DownloadPresenter itemPresenter, SeriesItem item, int position);
    }

    /**
     * Episode taps are dropped for `isPlayable()` items and whenever the throttle does not allow
     * them.
     */
    public class EpisodeActions {
        public void onEpisodeClick(SeriesItem item, DownloadPresenter itemPresenter) {
            if ((!item.isPlayable()) && getClickThrottle().allow()) {
                listener.onEpisodeClick(item, itemPresenter);
            }
        }

        /**
         * Only phones change `expandedPosition`: tapping the expanded row collapses it to -1, and
         * tapping another row moves expansion there. The description refresh runs on every device.
         */
        public void toggleExpanded(final int position) {
            if (context.getResources().getBoolean(R.bool.is_phone)) {
                if (expandedPosition.get() == position) {
                    expandedPosition.set(-1);
                } else {
                    expandedPosition.set(position);
                }
            }

            updateDescriptionVisibility(position, descriptionPhoneView);
        }

        public void onDownloadClick(DownloadPresenter downloadPresenter, SeriesItem item, int position) {
            listener.onDownloadClick(downloadPresenter, item, position);
        }
    }

    /**
     * Fields are null when the inflated layout lacks the id, for example on the empty header
     * layout. Any code that uses them must check for null first.
     */
    class EpisodeViewHolder extends SeriesViewHolder {
        public TextView seasonTitle;
        public AgeRatingBadge ageRating;
        public LinearLayout episodeCell;
        public FrameLayout imageFrame;
        public NowTvImageView episodeImage;
        public ThemedProgressBar progressBar;
        public CustomTextView episodeTitle;
        public CustomTextView duration;
        public CustomTextView subtitles;
        public CustomTextView availabilityTablet;
        public CustomTextView availabilityPhone;
        public ImageView playIcon;
        public CustomTextView descriptionTablet;
        public CustomTextView descriptionPhone;

        EpisodeViewHolder(View itemView) {
            super(itemView);
            seasonTitle = (TextView) itemView.findViewById(R.id.txt_season);
            episodeCell = (LinearLayout) itemView.findViewById(R.id.pdp_full_episode_cell);
            imageFrame = (FrameLayout) itemView.findViewById(R.id.img_frame);
            episodeImage = (NowTvImageView) itemView.findViewById(R.id.img_episode);
            playIcon = (ImageView) itemView.findViewById(R.id.img_play_icon);
            ageRating = (AgeRatingBadge) itemView.findViewById(R.id.age_rating);
            progressBar = (ThemedProgressBar) itemView.findViewById(R.id.progress_bar);
            episodeTitle = (CustomTextView) itemView.findViewById(R.id.txt_episode_title);
            duration = (CustomTextView) itemView.findViewById(R.id.txt_duration);
            subtitles = (CustomTextView) itemView.findViewById(R.id.img_subtitles_availables);
            availabilityTablet = (CustomTextView) itemView.findViewById(R.id.availability_tablet);
            availabilityPhone = (CustomTextView) itemView.findViewById(R.id.availability_phone);
            descriptionTablet = (CustomTextView) itemView.findViewById(R.id.txt_description_tablet);
            descriptionPhone = (CustomTextView) itemView.findViewById(R.id.txt_description_phone);
        }
    }
}
