/*
 * Shows the kids home page as a vertical list of rails built from catalog categories, plus a live
 * channel rail that is refreshed once a minute. notifyHidden starts the data load; its callback
 * runs on the UI thread, sorts each category by slug into a fixed rail or a generic one, and
 * appends it to the rails list the adapter displays. A now-next-later category starts a repeating
 * channel request, and its result is inserted as the live rail at that category's position or
 * updates the live rail in place. onPause stops the refresh and pending requests and resets the
 * once-per-visit analytics flags, and onResume restarts them.
 */
package com.selnelix.view.fragment.kids;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.NowTVApp;
import com.selnelix.accessibility.ContentDescriptionSetter;
import com.selnelix.analytics.setup.KidsTracker;
import com.selnelix.badge.AgeRatingBadgeProvider;
import com.selnelix.cast.CastManager;
import com.selnelix.cast.session.CastSessionListener;
import com.selnelix.callbacks.ListEvents;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.data.converter.ChannelConverter;
import com.selnelix.data.model.Channel;
import com.selnelix.data.model.KidsCategoryItem;
import com.selnelix.data.model.KidsData;
import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.KidsRail;
import com.selnelix.feature.DownloadFeature;
import com.selnelix.react.collection.CatalogLoader;
import com.selnelix.react.collection.KidsDataLoader;
import com.selnelix.util.AssetAvailabilityChecker;
import com.selnelix.util.KidsItemMapper;
import com.selnelix.view.kids.KidsRailAdapter;
import com.selnelix.view.widget.HidingScrollListener;
import com.selnelix.view.widget.ItemOrientation;
import com.selnelix.view.widget.RecyclerViewEmpty;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Kids main page
 */
public class KidsMainFragment extends KidsRailsBaseReactFragment implements ListEvents.Listener {

    private KidsRailAdapter railsAdapter;
    private LinearLayoutManager railsLayoutManager;
    /**
     * Ordered rails that the adapter shows, set on it in onCreateView. Entries are only appended
     * or inserted, never removed, so rails persist across reloads.
     */
    private List<KidsRail> rails = new ArrayList<>();
    /**
     * The named rails are created once in onCreate and reused on every reload. fillRail relies on
     * this: a rail whose items are already non-empty is taken to be in the list.
     */
    private KidsRail favouritesRail;
    private KidsRail topShowsRail;
    private KidsRail tinyTotsRail;
    private KidsRail learningZoneRail;
    private KidsRail liveRail;
    private int shadowVisibility = View.GONE;
    private Handler mainHandler;
    private CastSessionListener castListener;
    private View headerLayout;
    private View headerRight;
    private View headerLeft;
    private View scrollShadowLeft;
    private View scrollShadowRight;
    private View headerLogo;
    private int rowVerticalSpacing;
    private RecyclerViewEmpty railsList;
    /**
     * Set once rails analytics have been sent, so createContainer tracks them once per visit;
     * onPause clears it.
     */
    private boolean analyticsSent = false;
    /**
     * Like analyticsSent, but for the live-rail event sent by removeOfflineFragment.
     */
    private boolean liveTrackingSent = false;
    private boolean downloadsEnabled = false;
    private Handler transitionHandler;
    private ContentDescriptionSetter contentDescriptionSetter;
    private KidsTracker analyticsTracker;
    /**
     * Set by registerReceivers and cleared when data arrives; while true, notifyHidden loads again
     * even if categories exist.
     */
    private boolean needsReload = false;
    private KidsDataLoader kidsDataLoader;
    private List<KidsCategoryItem> categoryItems;
    public String sectionId;
    // runnable that will refresh KidsNowNextLater rail
    private Runnable liveRefreshTask;
    private View loadingSpinner;
    private String nowNextLaterTitle;
    /**
     * One-based count of non-null categories up to and including the now-next-later one, used
     * later to place the live rail.
     */
    private int nowNextLaterIndex;

    public static KidsMainFragment newInstance(final ContentDescriptionSetter contentDescriptionSetter) {
        final KidsMainFragment fragment = new KidsMainFragment();
        fragment.setContentDescriptionSetter(contentDescriptionSetter);
        return fragment;
    }

    private void setContentDescriptionSetter(final ContentDescriptionSetter contentDescriptionSetter) {
        this.contentDescriptionSetter = contentDescriptionSetter;
    }

    private final CatalogLoader.Callback<KidsData> kidsDataCallback = new CatalogLoader.Callback<KidsData>() {
        @Override
        public void onSuccess(final KidsData data, boolean fromCache) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            hideOfflineOverlay();
            // hideOfflineOverlay runs on the calling thread; only building the rails is moved to
            // the UI thread.
            activity.runOnUiThread(() -> showData(data));
        }

        private void showData(final KidsData data) {
            // Cleared before the isAdded check, so a result that arrives while the fragment is
            // detached still counts as a completed reload.
            needsReload = false;
            if (!isAdded()) {
                return;
            }
            categoryItems = data.getCategories();
            if (!categoryItems.isEmpty()) {
                // The first category's section id is also used for the live-channel request and
                // the analytics tracker.
                sectionId = data.getCategories().get(0).getSectionId();
                analyticsTracker = new com.selnelix.analytics.downloads.KidsTrackerImpl(requireContext(), sectionId);
                int railNumber = 0;
                // Each non-null category bumps railNumber even when its rail is skipped. Skipped
                // cases are disabled or empty favourites and empty generic rails.
                for (KidsCategoryItem item : categoryItems) {
                    if (item == null) {
                        continue;
                    }
                    railNumber++;
                    List<KidsItem> kidsItems = KidsItemMapper.fromCatalogItems(item.getCatalogItems());
                    String slug = item.getSlug();
                    String title = item.getTitle();
                    if ("kids_favourites".equalsIgnoreCase(slug)) {
                        addFavouritesRail(title, kidsItems);
                    } else if ("tinytots".equalsIgnoreCase(slug)) {
                        fillRail(title, tinyTotsRail, kidsItems);
                    } else if ("learning_zone".equalsIgnoreCase(slug)) {
                        fillRail(title, learningZoneRail, kidsItems);
                    } else if ("top_shows".equalsIgnoreCase(slug)) {
                        fillRail(title, topShowsRail, kidsItems);
                    } else if ("kids_now_next_later".equalsIgnoreCase(slug)) {
                        // The live rail is inserted at this position once the channels arrive
                        startLiveRefresh();
                        nowNextLaterTitle = title;
                        nowNextLaterIndex = railNumber;
                    } else {
                        addGenericRail(item);
                    }
                    // Runs once per category; each call cancels the transition posted by the
                    // previous one, so only the last delay takes effect.
                    updateRailsVisibility(true, true);
                }
                presenter.onEmpty();
            }
            hideLoading();
            // Tracks the rails present now; a live rail inserted later triggers a second call, but
            // the analyticsSent flag blocks a repeat.
            createContainer();
        }

        @Override
        public void onError(final com.selnelix.react.collection.CatalogLoader.ErrorInfo error) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> showError());
        }

        private void showError() {
            hideLoading();
            showConnectionError();
        }
    };

    /**
     * Receives the live-channel result from the request dispatcher: readData converts the raw map,
     * then handleResult applies the list.
     */
    private ReactCallback channelCallback = new ReactCallback<List<Channel>>() {

        @Override
        public void handleEvent(final ReadableMap event) {
            // noop
        }

        @Override
        public void handleResult(final List<Channel> movies) {
            handleChannels(movies);
        }

        @Override
        public List<Channel> readData(final ReadableMap data) {
            return convertChannels(data);
        }

        public void handleChannels(final List<Channel> channels) {
            // An empty channel list is ignored, so an existing live rail keeps its previous items.
            if (!isAdded() || channels.isEmpty()) {
                return;
            }

            List<KidsItem> kidsItems = KidsItemMapper.fromChannels(channels);
            // No live rail in the list yet means this is the first result since the rails were
            // built, so liveRail is inserted; later results only replace its items.
            final KidsRail kidsRail = findLastLiveRail();
            if (kidsRail == null) {
                liveRail.setItems(kidsItems);
                liveRail.setTitle(nowNextLaterTitle);
                // Earlier categories may have been skipped, so keep the position inside the list
                int insertPosition = Math.max(0, Math.min(nowNextLaterIndex - 1, rails.size()));
                rails.add(insertPosition, liveRail);
                // The adapter position is one more than the list index.
                railsAdapter.notifyItemInserted(insertPosition + 1);
                createContainer();
            } else {
                kidsRail.setItems(kidsItems);
            }
        }

        public List<Channel> convertChannels(final ReadableMap data) {
            if (getContext() != null) {
                return ChannelConverter.toChannels(data, getContext());
            }
            // Without a context nothing can be converted, and the empty list is then dropped by
            // handleChannels.
            return Collections.emptyList();
        }
    };

    private void createContainer() {
        if (!analyticsSent && analyticsTracker != null) {
            analyticsSent = true;
            analyticsTracker.trackKidsRails(rails);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainHandler = new Handler(Looper.getMainLooper());
        // A retained instance keeps the rails list and the named rails across configuration
        // changes, so they are only built here once.
        setRetainInstance(true);

        favouritesRail = new KidsRail(R.drawable.kids_dixie_card, null, KidsRail.RailType.Favourites);
        topShowsRail = new KidsRail(R.drawable.kids_norbert_card, null, KidsRail.RailType.TopShows);
        tinyTotsRail = new KidsRail(R.drawable.kids_jessie_card, null, KidsRail.RailType.TinyTots);
        learningZoneRail = new KidsRail(R.drawable.kids_dixie_card, null, KidsRail.RailType.LearningZone);
        liveRail = new KidsRail(R.drawable.kids_jessie_card, null, KidsRail.RailType.Live);
        transitionHandler = new Handler(Looper.getMainLooper());

        AssetAvailabilityChecker assetAvailabilityChecker = new AssetAvailabilityChecker(getActivity());
        // This flag later decides whether the right scroll shadow may ever be shown.
        downloadsEnabled = assetAvailabilityChecker.isFeatureEnabled(DownloadFeature.FEATURE_DOWNLOADS_KIDS);
        kidsDataLoader = new KidsDataLoader(requireContext().getApplicationContext());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        final View view = inflater.inflate(R.layout.fragment_kids_rails, container, false);

        // The header views belong to the activity layout, not this fragment's view, so they stay
        // on screen outside the rails list.
        headerLayout = activity.findViewById(R.id.header_layout);
        headerRight = headerLayout.findViewById(R.id.kids_header_right);
        headerLeft = headerLayout.findViewById(R.id.kids_header_left);

        scrollShadowLeft = headerLayout.findViewById(R.id.kids_scroll_shadow_left);
        scrollShadowRight = headerLayout.findViewById(R.id.kids_scroll_shadow_right);
        headerLogo = headerLayout.findViewById(R.id.kids_header_image_logo);
        rowVerticalSpacing =
                getResources().getDimensionPixelSize(R.dimen.kids_rails_row_vertical_spacing);
        railsAdapter = new KidsRailAdapter(
                getActivity(),
                presenter,
                AgeRatingBadgeProvider.getInstance().getBadge(getContext())
        );
        railsAdapter.setRails(rails);
        railsAdapter.setTracker(contentDescriptionSetter);

        railsLayoutManager = new LinearLayoutManager(activity.getApplicationContext(),
                                                     LinearLayoutManager.VERTICAL,
                                                     false);

        loadingSpinner = view.findViewById(R.id.loading_spinner);

        railsList = view.findViewById(R.id.list);
        railsList.setAdapter(railsAdapter);
        railsList.addItemDecoration(new ItemOrientation(getResources()
                                                                .getDimensionPixelOffset(R.dimen.kids_rails_row_vertical_spacing)));
        railsList.setLayoutManager(railsLayoutManager);
        railsList.setHasFixedSize(true);
        attachScrollShadows(railsList);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Adapter resources are freed with the view, while the retained fragment and its rails
        // live on.
        railsAdapter.releaseTypedArrays();
    }

    private void attachScrollShadows(final RecyclerViewEmpty list) {
        if (headerLayout == null) {
            return;
        }
        final HidingScrollListener hidingScrollListener = new HidingScrollListener(48, 0);
        list.addOnScrollListener(hidingScrollListener);
        hidingScrollListener.setTarget(headerRight);
        final HidingScrollListener hidingScrollListener2 = new HidingScrollListener(48, 1);
        list.addOnScrollListener(hidingScrollListener2);
        hidingScrollListener2.setTarget(headerLeft);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollOffset;

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                // Zero is RecyclerView.SCROLL_STATE_IDLE, so the shadows are only updated when
                // scrolling stops.
                if (newState == 0) {
                    // The logo bottom cancels out, so this is scrollOffset > rowVerticalSpacing.
                    // Example: with 24 px spacing, resting 30 px down shows the shadow, and
                    // resting 20 px down hides it.
                    shadowVisibility = (scrollOffset + headerLogo.getBottom() > headerLogo.getBottom() + rowVerticalSpacing) ? View.VISIBLE : View.GONE;
                    scrollShadowLeft.setVisibility(shadowVisibility);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Any Live rail among the scanned visible positions fires the live tracking,
                    // which removeOfflineFragment sends at most once per visit.
                    for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                        KidsRail rail = rails.get(i);
                        if (rail.getType().equals(KidsRail.RailType.Live)) {
                            removeOfflineFragment();
                        }
                    }
                    // The right shadow follows the left one only when kids downloads are enabled.
                    scrollShadowRight.setVisibility(downloadsEnabled ? shadowVisibility : View.GONE);
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
               // Accumulates vertical movement since the listener was attached, positive when
               // scrolling down.
               scrollOffset += dy;
            }
        });
    }

    /**
     * Despite its name, this only sends the kids reset analytics event, once until onPause clears
     * the flag.
     */
    private void removeOfflineFragment() {

        if (!liveTrackingSent) {
            liveTrackingSent = true;
            analyticsTracker.trackKidsReset();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing every callback and message stops the live refresh loop and any pending delayed
        // restart.
        mainHandler.removeCallbacksAndMessages(null);
        railsAdapter.startAnimations();

        // Resetting the flags lets the next visit send rails and live analytics again.
        analyticsSent = false;
        liveTrackingSent = false;
        super.cancelRequest2(channelCallback);

        if (kidsDataLoader != null) {
            kidsDataLoader.cancel();
        }
        super.unregisterListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the minute loop only if a now-next-later category has been seen, then
        // loadWatchLive also requests channels once now.
        resumeLiveRefresh();
        if (headerLayout != null) {
            headerLayout.setVisibility(View.VISIBLE);

        }
        updateRailsVisibility(true, true);
        railsAdapter.stopAnimations();

        final CastManager castManager = CastManager.getInstance(getContext());

        if (castManager != null) {
            castManager.addSessionListener(castListener);
        }
        loadWatchLive();
    }

    /**
     * Schedules how the adapter header and the activity's logo are shown. Any transition still
     * pending is cancelled first, and nothing changes while the adapter has exactly one item.
     */
    public void updateRailsVisibility(final boolean animate, final boolean headerVisible) {
        if (!isAdded()) {
            return;
        }
        transitionHandler.removeCallbacksAndMessages(null);
        if (railsAdapter.getItemCount() == 1) {
            return;
        }
        if (animate) {
            // A position of 0 or below, including no visible item, means the list is at the top,
            // so the header appears after the entry transition delay.
            if (railsLayoutManager.findFirstVisibleItemPosition() <= 0) {
                final int delay = getResources().getInteger(R.integer.kids_entry_transition_delay);
                transitionHandler.postDelayed(() -> showRails(headerVisible), delay);
            } else {
                // Scrolled away from the top, the adapter header is shown at once and the logo
                // hidden.
                railsAdapter.setHeaderVisibility(View.VISIBLE);
                headerLogo.setVisibility(View.GONE);
            }
        } else {
            railsAdapter.setHeaderVisibility(View.GONE);
            if (railsLayoutManager.findFirstVisibleItemPosition() <= 0) {
                headerLogo.setVisibility(View.VISIBLE);
            } else {
                headerLogo.setVisibility(View.GONE);
            }
        }
    }

    private void showRails(final boolean headerVisible) {
        // A hidden header stays INVISIBLE rather than GONE, and the logo takes its place.
        railsAdapter.setHeaderVisibility(headerVisible ? View.VISIBLE : View.INVISIBLE);
        headerLogo.setVisibility(headerVisible ? View.GONE : View.VISIBLE);
    }

    private void fillRail(String title, final KidsRail rail, List<KidsItem> items) {
        // Rails are reused across reloads, so a rail that already holds items is already in the
        // list and must not be added twice.
        final boolean shouldAdd = rail.getItems().isEmpty();
        rail.setItems(items);
        rail.setTitle(title);
        if (shouldAdd) {
            rails.add(rail);
        }
    }

    private void addFavouritesRail(String title, List<KidsItem> kidsItems) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        // Favourites appear only when enabled in the kids config and non-empty. When that fails, a
        // rail listed from an earlier load keeps its old items.
        final boolean shouldAdd = NowTVApp.getInstance().getIdProvider().getKidsConfig().isFavouritesEnabled() && !kidsItems.isEmpty();
        if (shouldAdd) {
            favouritesRail.setItems(kidsItems);
            favouritesRail.setTitle(title);
            if (!rails.contains(favouritesRail)) {
                rails.add(favouritesRail);
            }
        }
    }

    private void addGenericRail(KidsCategoryItem item) {
        // A category with no mappable items produces no rail at all.
        final List<KidsItem> kidsItems = KidsItemMapper.fromCatalogItems(item.getCatalogItems());
        if (!kidsItems.isEmpty()) {
            String imageUrl = item.getImageUrl();
            String title = item.getTitle();
            // Reusing the rail with the same slug keeps the generic rail's list position stable on
            // reload; a new one is created with empty items, so fillRail appends it.
            KidsRail rail = findRailById(item.getSlug());
            if (rail == null) {
                rail = new KidsRail(imageUrl, null, KidsRail.RailType.Channel);
                rail.setTitle(title);
                rail.setSlug(item.getSlug());
            }
            fillRail(title, rail, kidsItems);
        }
    }

    private KidsRail findLastLiveRail() {
        if (rails == null || rails.isEmpty()) {
            return null;
        }

        // Searched from the end, so the last Live rail wins; only liveRail is ever given that type
        // here.
        for (int i = rails.size() - 1; i >= 0; i--) {
            final KidsRail kidsRail = rails.get(i);
            if (kidsRail.getType() == KidsRail.RailType.Live) {
                return kidsRail;
            }
        }
        return null;
    }

    private KidsRail findRailById(final String slug) {
        if (rails == null || rails.isEmpty()) {
            return null;
        }

        for (int i = rails.size() - 1; i >= 0; i--) {
            final KidsRail kidsRail = rails.get(i);
            // Rails without a slug, such as the named ones, never match.
            if (kidsRail != null && kidsRail.getSlug() != null && kidsRail.getSlug().equals(slug)) {
                return kidsRail;
            }
        }
        return null;
    }

    public void registerReceivers() {
        // Only marks the data stale; the reload happens on the next notifyHidden.
        needsReload = true;
    }

    private void startLiveRefresh() {
        if (liveRefreshTask == null) {
            // Created once so the same Runnable can be cancelled and re-posted by
            // resumeLiveRefresh.
            liveRefreshTask = this::scheduleLiveRefresh;
        }
        mainHandler.post(liveRefreshTask);
    }

    private void scheduleLiveRefresh() {
        loadWatchLive();
        // Each run loads channels, then after 60 seconds calls resumeLiveRefresh, which re-posts
        // the task, keeping a one-minute loop on the main handler.
        mainHandler.postDelayed(this::resumeLiveRefresh, 60000);
    }

    private void resumeLiveRefresh() {
        if (liveRefreshTask != null) {
            // Dropping pending posts of the task first keeps the task itself from being queued
            // twice.
            cancelLiveRefresh();
            mainHandler.post(liveRefreshTask);
        }
    }

    private void loadWatchLive() {
        // Uses the section id of the latest data; the result arrives in channelCallback.
        getRequestDispatcher().getWatchLiveForSection(channelCallback, sectionId);
    }

    private void cancelLiveRefresh() {
        mainHandler.removeCallbacks(liveRefreshTask);
    }

    // Loads the kids data when nothing is loaded yet or a reload was requested.
    public void notifyHidden() {
        // Loads only when nothing has been loaded or a reload was requested, so repeated calls
        // keep the rails already shown.
        if (categoryItems == null || categoryItems.isEmpty() || needsReload) {
            showLoading();
            kidsDataLoader.load(kidsDataCallback);
        }
    }

    private void showLoading() {
        // The list and spinner are swapped, so only one of them is visible at a time.
        railsList.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingSpinner.setVisibility(View.GONE);
        railsList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetry() {
        notifyHidden();
    }
}
