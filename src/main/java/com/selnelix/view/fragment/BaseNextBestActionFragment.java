/*
 * Shows, under a player, either a presenter-driven section of items or a live-channel list,
 * animates rows in and out with wave animations, and reports selections through Callbacks and
 * analytics. initialize stores the metadata and sources and builds the presenter at once if a
 * Context exists, or leaves it to onAttach. showSection binds a presenter section, while
 * loadSectionWhenReady animates the current section out and then loads channels, whose results
 * arrive through onSuccess and are applied on the UI thread. Between onResume and onPause a
 * PlaybackTimer either rebinds the visible channel rows or reloads the channels. The shared
 * adapter field picks the active path: many methods first check whether it is a LiveChannelAdapter
 * or an AbstractItemAdapter.
 */
package com.selnelix.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.NowTVApp;
import com.selnelix.analytics.events.AnalyticsTrigger;
import com.selnelix.badge.AgeRatingBadgeProvider;
import com.selnelix.corecomponents.data.model.Recommendation;
import com.selnelix.corecomponents.util.NetworkUtils;
import com.selnelix.data.model.Channel;
import com.selnelix.data.model.MyTvItem;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.domain.network.model.ConnectionType;
import com.selnelix.error.ErrorAction;
import com.selnelix.error.codes.ContentError;
import com.selnelix.libs.adapter.AbstractItemAdapter;
import com.selnelix.libs.adapter.AsyncOperation;
import com.selnelix.libs.adapter.ItemGroup;
import com.selnelix.libs.adapter.ItemProvider;
import com.selnelix.libs.adapter.AdapterContract.Presenter;
import com.selnelix.libs.adapter.AdapterContract.PresenterView;
import com.selnelix.libs.adapter.animation.AnimationHook;
import com.selnelix.libs.adapter.animation.BaseChannelAdapter;
import com.selnelix.libs.adapter.animation.WaveAnimationManager;
import com.selnelix.libs.adapter.animation.WaveAnimationManager.OutAnimationListener;
import com.selnelix.libs.adapter.animation.WaveItemAnimator;
import com.selnelix.libs.util.ViewUtils;
import com.selnelix.view.widget.LoadingViewSwitcher;
import com.selnelix.my_account.MyAccountActivity;
import com.selnelix.player.PlayerView;
import com.selnelix.player.VideoMetaDataMapper;
import com.selnelix.player.listing.factory.ContentSources;
import com.selnelix.player.listing.factory.ListPresenterProvider;
import com.selnelix.player.listing.factory.ViewHolderFactory;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.react.PlaybackTimer;
import com.selnelix.services.AnalyticsHolder;
import com.selnelix.services.ReactModules;
import com.selnelix.util.DialogHelper;
import com.selnelix.util.WatchLiveUtilsKt;
import com.selnelix.view.adapter.LiveChannelAdapter;
import com.selnelix.view.model.ErrorModel;
import com.selnelix.view.widget.HorizontalSpacingDecoration;
import com.selnelix.view.widget.NonItemClickableRecyclerView;

import de.sky.online.R;

import java.util.List;
import java.util.concurrent.TimeUnit;
import timber.log.Timber;

/**
 * Subclasses supply initializePresenter and setSectionOffset, and showSection reads dataProvider
 * and adapterFactory, so a subclass must set both before a section is shown.
 */
abstract public class BaseNextBestActionFragment extends BaseReactFragment
        implements PresenterView, AsyncOperation.Callback<Channel> {

    /**
     * Built from NextBestActionFragment's class name, not from this base class.
     */
    public static final String TAG = NextBestActionFragment.class.getSimpleName();

    private ContentSources channelSource;
    protected ViewHolderFactory adapterFactory;
    protected ListPresenterProvider dataProvider;

    /**
     * Presenter of the section bound by showSection. loadChannels sets it to null, and while it is
     * null hideChildrenAnimated calls its listener directly instead of animating.
     */
    private Presenter currentSection;

    /**
     * Adapter currently on the recycler. Its runtime type decides which branch the channel and
     * section callbacks take. hideChildren sets it to null when it holds channels, so that channel
     * results arriving later fail the instanceof check in applyChannels.
     */
    private BaseChannelAdapter adapter;

    private VideoMetaData metaData;
    private PlayerView playerType;
    private Callbacks callbacks;

    private LoadingViewSwitcher loadingSwitcher;
    private NonItemClickableRecyclerView recyclerView;
    private View itemsView;
    protected View noItemsView;
    private TextView titleView;

    private AnimationHook listAnimator;
    private WaveAnimationManager waveAnimator;

    /**
     * Set in onCreate; onCreateView sets the back-button label only when createTextView returns a
     * non-null TextView.
     */
    private TextViewFactory backButtonLabeler;

    /**
     * sectionPosition, pageNumber and rowIndex are set by showSection and copied into each
     * AnalyticsTrigger.
     */
    private int sectionPosition;
    private int pageNumber;
    private int rowIndex;
    /**
     * Offset passed to scrollToPositionWithOffset, computed in onCreate as the scroll offset minus
     * the side spacing, for example 48 px minus 8 px gives 40 px.
     */
    private int scrollOffset;
    private int waveStartDelay;

    /**
     * Epoch-millisecond time from getEarliestStartMillis over the last loaded channels. It starts
     * at 0, so a timer tick before any channels load finds the clock past it and calls
     * loadRecommendations.
     */
    private long scrollDeadline;

    /**
     * Stored by showSection so that notifyDataChanged can choose between waveStartDelay and no
     * delay.
     */
    private boolean animateEntry;
    /**
     * When false, loadRecommendations never executes the channel source.
     */
    private boolean recommendationsEnabled;
    private boolean isPhone;

    /**
     * Created in onCreate, started in onResume and stopped in onPause.
     */
    private PlaybackTimer playbackTimer;

    protected abstract void initializePresenter(VideoMetaData metaData, ContentSources channelSource, PlayerView playerType);

    /**
     * Records whether initialize ran before the fragment had a Context, so that onAttach can
     * finish the work.
     */
    protected enum InitState {
        NOT_INITIALIZED, NOT_INITIALIZED_BUT_INITIALIZE_CALLED_ON_FRAGMENT, PRESENTER_INITIALIZED
    }

    protected InitState initState = InitState.NOT_INITIALIZED;

    /**
     * Returns a new NextBestActionFragment built with no arguments.
     */
    public static NextBestActionFragment notifyHidden() {
        return new NextBestActionFragment();
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This flag decides whether onCreateView wires up the close button.
        isPhone = getContext().getResources().getBoolean(R.bool.is_phone);
        int scrollOffsetPortrait = getResources().getDimensionPixelOffset(R.dimen.player_live_channel_scroll_offset);
        int spacingOffset = getResources().getDimensionPixelOffset(R.dimen.player_live_channel_selection_spacing_side);
        scrollOffset = scrollOffsetPortrait - spacingOffset;
        // Each tick rebinds the visible rows until scrollDeadline, then asks for the channels
        // again.
        playbackTimer = new PlaybackTimer() {
            @Override
            public void onTick() {
                if (System.currentTimeMillis() < scrollDeadline) {
                    scrollVisibleItems();
                } else {
                    loadRecommendations();
                }
            }
        };
        waveStartDelay = getResources().getInteger(R.integer.wave_animation_start_delay);
        backButtonLabeler = new NullTextViewFactory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework adds the view.
        View view = inflater.inflate(R.layout.fragment_next_action, container, false);
        // Only phones get a close-button label and click listener.
        if (isPhone) {
            View closeButton = view.findViewById(R.id.close_button);
            // The label is only set when the close button is a ViewGroup that can hold a TextView.
            if (closeButton instanceof ViewGroup) {
                TextView textView = backButtonLabeler.createTextView((ViewGroup) closeButton);
                if (textView != null) {
                    String label = ReactModules.getLocaliser().getLabel(getResources(), R.array.trailers_label_back_button);
                    textView.setText(label);
                }
            }
            // onCloseClicked calls callbacks.onClose, so setCallbacks must run before the user can
            // press close.
            closeButton.setOnClickListener(this::onCloseClicked);
        }
        loadingSwitcher = (LoadingViewSwitcher) view.findViewById(R.id.loading_view_switcher);
        recyclerView = (NonItemClickableRecyclerView) view.findViewById(R.id.grid);
        int spacing = getResources().getDimensionPixelOffset(R.dimen.player_live_channel_item_horizontal_spacing);
        recyclerView.addItemDecoration(new HorizontalSpacingDecoration(spacing));
        itemsView = view.findViewById(R.id.next_action_items_view);
        noItemsView = view.findViewById(R.id.next_action_no_items_view);
        titleView = (TextView) view.findViewById(R.id.next_action_title);
        return view;
    }

    private void onCloseClicked(View view) {
        callbacks.onClose();
    }

    /**
     * Stores all four arguments either way. Without a Context the presenter cannot be built yet,
     * so the state is set and onAttach builds it later with the stored values; the else branch
     * leaves initState unchanged.
     */
    public void initialize(VideoMetaData metaData,
                           ContentSources channelSource,
                           boolean loadRecommendations,
                           PlayerView playerType) {
        this.metaData = metaData;
        this.channelSource = channelSource;
        this.recommendationsEnabled = loadRecommendations;
        this.playerType = playerType;
        if (getContext() == null) {
            initState = InitState.NOT_INITIALIZED_BUT_INITIALIZE_CALLED_ON_FRAGMENT;
        } else {
            initializePresenter(metaData, channelSource, playerType);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Completes an initialize call that arrived before the fragment was attached.
        if (initState == InitState.NOT_INITIALIZED_BUT_INITIALIZE_CALLED_ON_FRAGMENT) {
            initializePresenter(metaData, channelSource, playerType);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticks, then animates the current section out with the success flag false and
        // no listener.
        playbackTimer.stop();
        resetChildren();
    }

    @Override
    public void onResume() {
        super.onResume();
        playbackTimer.start(getContext());
    }

    /**
     * Left empty; BaseReactFragment calls it once the React context is initialized.
     */
    @Override
    public void notifyShown() {
    }

    /**
     * The three position values are stored even when the provider has no presenter for
     * sectionPosition. In that case the adapter, recycler and animateEntry stay as they were.
     * Otherwise the section loads its data and a factory-made adapter, whose clicks go to
     * currentSection.animateItem, replaces the recycler's adapter.
     */
    public void showSection(int sectionPosition, int pageNumber, int rowIndex, boolean animateEntry) {
        this.sectionPosition = sectionPosition;
        this.pageNumber = pageNumber;
        this.rowIndex = rowIndex;
        currentSection = dataProvider.getAdapter(sectionPosition);
        if (currentSection != null) {
            currentSection.loadData();
            adapter = adapterFactory.create(getContext(), sectionPosition);
            adapter.setOnItemClickListener(this::onSectionItemSelected);
            recyclerView.setAdapter(adapter);
            this.animateEntry = animateEntry;
        }
    }

    private void onSectionItemSelected(int type, int index) {
        currentSection.animateItem(type, index);
    }

    /**
     * attachAnimator replaces listAnimator with a new WaveItemAnimator, and stopAnimation then
     * stops that new animator on the UI thread.
     */
    @Override
    public void notifyDataChanged() {
        if (adapter != null) {
            attachAnimator(adapter, animateEntry);
            runOnUi(this::stopAnimation);
        }
    }

    private void stopAnimation() {
        listAnimator.stop();
    }

    /**
     * Animates the current section out with the success flag true and then loads channels; with no
     * current section the listener runs at once.
     */
    public void loadSectionWhenReady(boolean animateEntry) {
        hideChildrenAnimated(true, () -> loadChannels(animateEntry));
    }

    /**
     * Clears currentSection first, so later hides skip the presenter. It then shows the spinner,
     * installs a LiveChannelAdapter built from the current palette and age-rating badge, and
     * requests channels.
     */
    private void loadChannels(boolean animateEntry) {
        currentSection = null;
        createContainer();
        setLoading(true);
        LiveChannelAdapter channelAdapter = new LiveChannelAdapter(
                getContext(),
                metaData.getColorPalette(),
                AgeRatingBadgeProvider.getInstance().getBadge(getContext()));
        adapter = channelAdapter;
        channelAdapter.setOnItemClickListener((position, index) -> {
            onChannelClicked(channelAdapter, position, index);
        });
        attachAnimator(adapter, animateEntry);
        recyclerView.setAdapter(adapter);
        loadRecommendations();
    }

    private void onChannelClicked(LiveChannelAdapter adapter, int position, int type) {
        // A negative position is ignored, so no metadata or analytics are sent.
        if (position >= 0) {
            // The new metadata comes from the clicked channel's watch-live item and keeps the
            // current cover URL.
            VideoMetaData metaData = VideoMetaDataMapper.fromWatchLiveItem(adapter.getChannels().get(position).getWatchLiveItem(), this.metaData.getCoverUrl());
            callbacks.onMetaData(metaData);
            AnalyticsHolder.notifyWhenBound(getActivity(), tracker -> {
                tracker.trackChannelSelectorClick(metaData, position);
            });
        }
    }

    /**
     * Creates a new animator on every call over the recycler's layout manager, which must be a
     * LinearLayoutManager for the cast to succeed. It becomes listAnimator, which stop and reset
     * use later. Example: animateEntry true uses waveStartDelay, false uses 0.
     */
    private void attachAnimator(BaseChannelAdapter adapter, boolean animateEntry) {
        WaveItemAnimator waveAnimator = new WaveItemAnimator(getContext(),
                (LinearLayoutManager) recyclerView.getLayoutManager());
        listAnimator = waveAnimator;
        waveAnimator.setReverseDirection(false);
        waveAnimator.setDelayEnabled(true);
        waveAnimator.setNotifier(adapter);
        int startDelay = animateEntry ? waveStartDelay : 0;
        waveAnimator.setStartDelay(startDelay);
        adapter.setAnimationHook(waveAnimator);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Skipped when not added; otherwise the spinner is switched on the UI thread, so callers
        // may be on any thread.
        if (isAdded()) {
            runOnUi(() -> {
                showLoading(isLoading);
            });
        }
    }

    private void showLoading(boolean isLoading) {
        loadingSwitcher.setLoadingSpinner(isLoading);
    }

    @Override
    public void bindSections(ItemGroup itemGroup, boolean autoselect) {
        runOnUi(() -> showResult(itemGroup));
    }

    private void showResult(ItemGroup itemGroup) {
        // Only an item adapter takes the result, so a section result arriving while channels are
        // shown is dropped.
        if (adapter instanceof AbstractItemAdapter) {
            setItemsVisible(false);
            showTitle(itemGroup);
            ((AbstractItemAdapter)adapter).setItems(itemGroup.getItems());
            // Scrolls to the adapter's saved position before the section is tracked.
            addOfflineFragment();
            trackSection();
        }
    }

    /**
     * Finishes the host activity unless it is missing or already finishing.
     */
    @Override
    public void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void showContent() {
        // Closing is delegated to the host through callbacks.
        callbacks.onClose();
    }

    @Override
    public void scrollToTop() {
    }

    /**
     * Recommendation and MyTvItem payloads are converted and tracked as a channel change. After
     * that, every payload, including other types, is passed to the app's action provider with the
     * activity, provided one is attached.
     */
    @Override
    public void notifyItemChanged(int position, Object payload) {
        if (payload instanceof Recommendation) {
            Recommendation recommendation = (Recommendation)payload;
            VideoMetaData metaData = toMetaData(recommendation);
            trackItem(metaData, position);
        } else if (payload instanceof MyTvItem) {
            MyTvItem item = (MyTvItem)payload;
            VideoMetaData metaData = toMetaData(item);
            trackItem(metaData, position);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            NowTVApp app = NowTVApp.getInstance();
            app.getActionProvider().provideActions().perform(payload, activity);
        }
    }

    /**
     * Only MyTvItem and SeriesItem payloads are handled: each is converted, sent to
     * callbacks.onMetaData and tracked, with type used as the tracked position. Any other payload
     * does nothing.
     */
    @Override
    public void notifyItemRangeChanged(Object payload, int type, int size) {
        VideoMetaData metaData = null;
        if (payload instanceof MyTvItem) {
            metaData = toMetaData((MyTvItem)payload);
            callbacks.onMetaData(metaData);
        }
        if (payload instanceof SeriesItem) {
            metaData = toMetaData((SeriesItem)payload);
            callbacks.onMetaData(metaData);
        }
        if (metaData != null) {
            trackItem(metaData, type);
        }
    }

    /**
     * Channel layouts use a base margin of 8, while showTitle uses 0.
     */
    public void createContainer() {
        setSectionOffset(8);
    }

    protected abstract void setSectionOffset(int baseMargin);

    @Override
    public void animateChildrenOut(OutAnimationListener listener) {
        if (waveAnimator == null) {
            waveAnimator = new WaveAnimationManager(recyclerView, ViewUtils.measure(recyclerView).y);
            waveAnimator.setReverseOrder(false);
            waveAnimator.setDuration(getResources().getInteger(R.integer.wave_fast_animation_duration));
            waveAnimator.setItemsDelay(getResources().getInteger(R.integer.wave_fast_animation_items_delay));
        }
        waveAnimator.animateOut(listener);
    }

    @Override
    public void onError(AsyncOperation.Error errorBody) {
        setLoading(false);
    }

    @Override
    public void onSuccess(List<Channel> channels) {
        if (isAdded()) {
            runOnUi(() -> {
                onChannelsReady(channels);
            });
        }
    }

    private void onChannelsReady(List<Channel> channels) {
        scrollDeadline = WatchLiveUtilsKt.getEarliestStartMillis(channels, TimeUnit.SECONDS);
        applyChannels(channels);
    }

    @Override
    public void hideEmptyState() {
        if (isStreamingRestricted()) {
            showError(ContentError.STREAMING_OVER_MOBILE_DATA_RESTRICTED.toErrorModel());
        } else {
            currentSection.unbind();
        }
    }

    public void close() {
        if (listAnimator != null) {
            listAnimator.reset();
        }
    }

    /**
     * Dropping a channel adapter first makes any pending applyChannels ignore its results. If
     * fadeOutPlayerView is true, the recycler's rows wave out; otherwise the current section
     * animates out, then the animator is reset and the listener is notified.
     */
    public void hideChildren(boolean fadeOutPlayerView, OutAnimationListener listener) {
        if (adapter instanceof LiveChannelAdapter) {
            adapter = null;
        }
        if (fadeOutPlayerView) {
            animateChildrenOut(listener);
        } else {
            hideChildrenAnimated(true, () -> {
                finishChildrenOut(listener);
            });
        }
    }

    private void finishChildrenOut(OutAnimationListener listener) {
        if (listAnimator != null) {
            listAnimator.reset();
        }
        if (listener != null) {
            listener.onChildrenOutAnimationEnd();
        }
    }

    /**
     * Sets the offset to 0 and shows the localised label for the group's title resource, or the
     * key itself when no label exists.
     */
    private void showTitle(ItemGroup itemGroup) {
        setSectionOffset(0);
        String label = ReactModules.getLocaliser().getLabelOrKey(getString(itemGroup.getTitleRes()));
        titleView.setText(label);
    }

    /**
     * Works only for adapters that provide a saved scroll position.
     */
    public void addOfflineFragment() {
        if (adapter instanceof ItemProvider) {
            scrollToPosition(((ItemProvider)adapter).getScrollPosition());
        }
    }

    private void scrollToPosition(int position) {
        // A negative position means there is nothing to restore.
        if (position < 0) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, scrollOffset);
    }

    protected void setItemsVisible(boolean visible) {
        itemsView.setVisibility(visible ? View.GONE : View.VISIBLE);
        noItemsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only applies when a channel adapter is still current. The reset is posted, so
     * listAnimator.stop runs later from the recycler's message queue rather than inside this call.
     */
    private void applyChannels(List<Channel> channels) {
        if (adapter instanceof LiveChannelAdapter) {
            setLoading(false);
            createContainer();
            ((LiveChannelAdapter)adapter).setChannels(channels, metaData.getCategory());
            addOfflineFragment();
            recyclerView.post(this::resetLayoutDelayed);
            trackImpression();
        }
    }

    /**
     * The source is fetched from channelSource on every call, including timer ticks, and runs with
     * this fragment as its callback only when enabled and not null.
     */
    private void loadRecommendations() {
        AsyncOperation<Channel> source = channelSource.getChannelSource(metaData);
        if (recommendationsEnabled && source != null) {
            source.execute(this);
        }
    }

    private void resetLayoutDelayed() {
        listAnimator.stop();
    }

    /**
     * True only when the app restricts mobile-data streaming and the current connection is
     * anything other than Wi-Fi.
     */
    private Boolean isStreamingRestricted() {
        return NowTVApp.getInstance().getAppStateManager().isMobileDataStreamingRestricted()
                && (NetworkUtils.getConnectionType() != ConnectionType.WIFI);
    }

    private void showError(ErrorModel error) {
        // An IllegalStateException thrown while showing the dialog is logged and the dialog is
        // skipped.
        try {
            DialogHelper.showErrorDialogDefault(getFragmentManager(),
                    getResources(), error, this::onErrorDialogAction);
        } catch (IllegalStateException e) {
            Timber.d("IllegalStateException while trying to show alert dialog: %s",
                    e.getMessage());
        }
    }

    private void onErrorDialogAction(DialogInterface dialogInterface, ErrorAction action) {
        // Any action other than cancel opens the account screen and finishes the current activity.
        if (action != ErrorAction.ACTION_CANCEL) {
            startActivity(MyAccountActivity.Companion.createIntent(getActivity()));
            getActivity().finish();
        }
    }

    /**
     * Rebinds each visible row in place. For rows 2 to 5 the loop rebinds 4 rows; when nothing is
     * visible the first position is negative and the loop does not run.
     */
    private void scrollVisibleItems() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstIndex = layoutManager.findFirstVisibleItemPosition();
        int endIndex = layoutManager.findLastVisibleItemPosition();
        for (; firstIndex >= 0 && firstIndex <= endIndex; ++firstIndex) {
            if (adapter instanceof LiveChannelAdapter) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(firstIndex);
                ((LiveChannelAdapter)adapter).onBindItem(firstIndex, holder);
            }
        }
    }

    private void resetChildren() {
        hideChildrenAnimated(false, null);

    }

    /**
     * With no current section the listener, if any, is called at once, so callers continue without
     * an animation.
     */
    private void hideChildrenAnimated(boolean success, OutAnimationListener listener) {
        if (currentSection != null) {
            currentSection.animateChildrenOut(success, listener);
        } else if (listener != null) {
            listener.onChildrenOutAnimationEnd();
        }
    }

    /**
     * The action is dropped when the fragment has no activity.
     */
    protected void runOnUi(Runnable action) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    public void trackImpression() {
        if (adapter instanceof LiveChannelAdapter) {
            LiveChannelAdapter channelAdapter = (LiveChannelAdapter) adapter;
            AnalyticsHolder.notifyWhenBound(getActivity(), tracker -> {
                // The channels are read when the tracker callback runs, from the adapter that was
                // current when the impression was requested.
                List<Channel> channels = channelAdapter.getChannels();
                tracker.trackChannelSelectorDisplayed(metaData, channels);
            });
        }
    }

    private VideoMetaData toMetaData(MyTvItem item) {
        return VideoMetaDataMapper.fromMyTvItem(item);
    }

    private VideoMetaData toMetaData(Recommendation recommendation) {
        return VideoMetaDataMapper.fromRecommendation(recommendation);
    }

    /**
     * Series metadata takes its rating, cover, palette and label from the current fragment
     * metadata.
     */
    private VideoMetaData toMetaData(SeriesItem item) {
        return VideoMetaDataMapper.fromSeriesItem(
                item,
                metaData.getRating(),
                metaData.getCoverUrl(),
                metaData.getColorPalette(),
                metaData.getLabel());
    }

    private void trackSection() {
        // The trigger is captured when this is called, whereas trackItem builds its trigger only
        // when the tracker callback runs.
        AnalyticsTrigger trigger = new AnalyticsTrigger(pageNumber, sectionPosition, rowIndex);
        AnalyticsHolder.notifyWhenBound(getActivity(), tracker -> {
            tracker.trackVideoTrigger(metaData, trigger);
        });
    }

    private void trackItem(VideoMetaData metaData, int position) {
        AnalyticsHolder.notifyWhenBound(getActivity(), tracker -> {
            AnalyticsTrigger trigger = new AnalyticsTrigger(pageNumber, sectionPosition,
                rowIndex);
            // Passes both the fragment's current metadata and the selected item's metadata.
            tracker.trackChannelChange(this.metaData, metaData, position, trigger);
        });
    }

    /**
     * onClose comes from the close button and showContent; onMetaData comes from channel clicks
     * and range changes.
     */
    public interface Callbacks {
        void onClose();

        void onMetaData(VideoMetaData metaData);
    }
}
