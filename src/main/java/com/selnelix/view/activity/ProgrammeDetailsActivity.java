/*
 * Shows the details page for a single programme. It connects Android lifecycle and view events to
 * a ProgrammeContract presenter (pdpPresenter) and to a layout-specific ProgrammeDetailsPresenter
 * that draws the page. onCreate builds a download queue, creates pdpPresenter around an interactor
 * that receives this activity twice, picks the tablet or phone details presenter, and restores
 * saved state. Only then does it call loadData. The presenter then calls back through the Screen
 * and Navigator methods to bind the programme, start playback, open sign-in or track events.
 * Values reach the layout as data-binding variables keyed by integer ids.
 */
package com.selnelix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.NowTVApp;
import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.analytics.AnalyticsPaths;
import com.selnelix.analytics.model.AnalyticsAction;
import com.selnelix.analytics.model.AnalyticsKey;
import com.selnelix.analytics.model.AnalyticsLinkDetail;
import com.selnelix.analytics.model.AnalyticsOrigin;
import com.selnelix.analytics.model.AnalyticsSection;
import com.selnelix.analytics.tracking.AnalyticsTracker;
import com.selnelix.common.AnalyticsExecutor;
import com.selnelix.common.Localiser;
import com.selnelix.contract.ProgrammeContract;
import com.selnelix.data.model.ColorPalette;
import com.selnelix.data.model.Programme;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.details.DownloadButtonController;
import com.selnelix.details.PhoneProgrammeDetailsPresenter;
import com.selnelix.details.ProgrammeDetailsPresenter;
import com.selnelix.details.TabletProgrammeDetailsPresenter;
import com.selnelix.downloads.DownloadNetworkService;
import com.selnelix.downloads.DownloadQueue;
import com.selnelix.downloads.helpers.DownloadDialogs;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.features.Feature;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.player.VideoMetaData;
import com.selnelix.player.VideoMetaDataMapper;
import com.selnelix.programme.ProgrammeInteractor;
import com.selnelix.programme.ProgrammePresenter;
import com.selnelix.ratings.AgeRatingProvider;
import com.selnelix.react.ReactBridge;
import com.selnelix.react.ReactInteractor;
import com.selnelix.util.DialogUtils;
import com.selnelix.util.LiveIconUtils;
import com.selnelix.util.NetworkChecker;
import com.selnelix.util.PdpTrackingHelper;
import com.selnelix.util.StringUtils;
import com.selnelix.view.model.NowTvDialogLocalisedPickerModel;
import com.selnelix.view.model.PickerDialogType;
import com.selnelix.view.widget.CustomTextView;
import com.selnelix.view.widget.PickerModelFactory;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;
import com.selnelix.view.widget.download.DownloadButtonContract;
import com.selnelix.view.widget.download.DownloadProgressView;

import de.sky.online.R;

import java.util.HashMap;

public class ProgrammeDetailsActivity extends BasePdpActivity implements ProgrammeContract.Screen, ProgrammeContract.Navigator {

    /**
     * Built in initPresenter around the download progress icon, the download queue and the play
     * icon, then handed to pdpPresenter.init.
     */
    private DownloadButtonController downloadButtonController;

    /**
     * Assigned near the end of onCreate, after pdpPresenter.loadData(); watchlist tracking and
     * cast or channel link handling read it.
     */
    private PdpTrackingHelper shareHelper;
    /**
     * Assigned in onCreate after pdpPresenter, because its init call receives pdpPresenter; the
     * tablet variant is used whenever isPortraitOrTablet() is true.
     */
    private ProgrammeDetailsPresenter detailsPresenter;
    private CustomTextView addToMyTvButton;
    /**
     * Every lifecycle override (pause, resume, postResume, destroy, save state, back, activity
     * result) forwards to this presenter.
     */
    private ProgrammeContract.Presenter pdpPresenter;

    /**
     * The clicked item is cast to Programme, so passing any other type throws ClassCastException.
     */
    @Override
    public void onItemClicked(Object programme) {
        loadProgramme((Programme) programme);
    }

    @Override
    public void onDownloadProgress(int valueProgress) {
        detailsPresenter.setProgress(valueProgress);
    }

    @Override
    public void updatePlayerWidth() {
        // binding id 27 holds the player width in pixels
        binding.setVariable(27, Integer.valueOf(getResources().getDisplayMetrics().widthPixels));
    }

    @Override
    public void onDownloadAvailabilityChanged(Programme programme, boolean availableForDownload) {
        detailsPresenter.updateDownloadState(programme, availableForDownload);
    }

    @Override
    public void setPlayerHeightRange(int minPlayerHeightInPx, int maxPlayerHeightInPx) {
        detailsPresenter.setPlayerHeightRange(minPlayerHeightInPx, maxPlayerHeightInPx);
    }

    /**
     * Only publishes the page name to binding variable 16; no tracker is called here.
     */
    private void trackScreenEvent(String screenName) {
        // binding id 16 holds the page name
        binding.setVariable(16, screenName);
    }

    /**
     * Callers pass the subscription flag as isPageLoaded. The tablet layout is adjusted only on
     * tablet resources when that flag is true.
     */
    private void trackAndShowSignIn(String screenName, boolean isPageLoaded) {
        binding.setVariable(16, screenName);
        if (isPageLoaded && getResources().getBoolean(R.bool.is_tablet)) {
            detailsPresenter.adjustTabletLayout();
        }
    }

    @Override
    public void onAddToMyTvEnabled() {
        detailsPresenter.enableAddToMyTv();
    }

    @Override
    public void onAddToMyTvDisabled() {
        detailsPresenter.disableAddToMyTv();
    }

    /**
     * Opens the React sign-in screen for a result; the result comes back through onActivityResult
     * to pdpPresenter with the same requestCode.
     */
    @Override
    public void showSignIn(int requestCode) {
        startActivityForResult(RNActivity.createIntent(this, "SignInScreen"), requestCode);
    }

    @Override
    public void showWatchFromStartOrLiveDialog(Programme programme, NowTvPickerDialog.OnOptionSelectedListener viewingOptionSelectedListener) {
        PickerModelFactory modelFactory = new PickerModelFactory(Localiser.getInstance(), getResources());
        // The palette comes from the launching intent and its primary colour is read directly, so
        // this dialog expects the intent to carry a colorPalette extra.
        ColorPalette colorPalette = (ColorPalette) getIntent().getParcelableExtra("colorPalette");
        NowTvDialogLocalisedPickerModel pickerModel = modelFactory.create(PickerDialogType.WATCH_FROM_START_OR_LIVE_MOVIES.build(programme.getDialogTitle(), programme.getDialogMessage(), colorPalette.getPrimaryColor()));
        DialogUtils.showPickerDialog(getSupportFragmentManager(), pickerModel, viewingOptionSelectedListener);
    }

    @Override
    public void startPlayback(boolean isWatchFromStartDialogOption, VideoMetaData videoMetaData, Programme programme, int requestCode) {
        // The choice is recorded first: true becomes a watch-from-beginning link detail and false
        // a continue-watching one. The matching preparation intent is then started for a result.
        trackPopupClick(programme, AnalyticsAction.MOVIES_POP_UP_CLICK, isWatchFromStartDialogOption);
        startActivityForResult(
                isWatchFromStartDialogOption ? PlayBackPreparationActivity.createWatchFromStartIntent(this, videoMetaData) : PlayBackPreparationActivity.createIntent(this, videoMetaData),
                requestCode);
    }

    @Override
    public void resumePlayback(Programme programme, VideoMetaData videoMetaData, int requestCode) {
        // Resuming is always reported as not watch-from-start, so its link detail is
        // continue-watching.
        trackPopupClick(programme, AnalyticsAction.MOVIES_POP_UP_CLICK, false);
        startActivityForResult(PlayBackPreparationActivity.createIntent(this, videoMetaData), requestCode);
    }

    @Override
    public void trackWatchlistChange(Programme programme) {
        // Campaign extras are present only when the page was opened from a deep link; otherwise
        // null values reach the tracker.
        String campaign = getIntent().getStringExtra("DEEP_LINK_PARAM_CAMPAIGN");
        String campaignAction = getIntent().getStringExtra("DEEP_LINK_PARAM_CAMPAIGN_ACTION");

        shareHelper.trackWatchlistUpdate(
                this,
                programme.getSectionNavigation(),
                programme.getTitle(),
                programme.getContentId(),
                programme.getChannelName(),
                programme.getWatchlistState().isInWatchlist(),
                campaign,
                campaignAction);
    }

    @Override
    public void updateAddToMyTvButton(Programme programme) {
        // The label shows the add text while the programme is not in the watchlist and the remove
        // text once it is.
        addToMyTvButton.setText(!programme.getWatchlistState().isInWatchlist() ? getAddToMyTvText() : getRemoveFromMyTvText());
    }

    @Override
    public void onProgrammeLoaded(boolean isDownloadButtonEnabled, Programme programme) {
        // The width is rebound and executePendingBindings applies it, along with any earlier
        // variables, synchronously before the details presenter binds watchlist state.
        binding.setVariable(27, Integer.valueOf(getResources().getDisplayMetrics().widthPixels));
        binding.executePendingBindings();
        detailsPresenter.bindWatchlistState(programme.getWatchlistState().isInWatchlist(), isDownloadButtonEnabled);
        detailsPresenter.enableAddToMyTv();
    }

    @Override
    public void onReactResult(ReadableMap result) {
        super.handleReactResult(result);
    }

    @Override
    public void openCollection(String title, String year, String director, String actor, boolean directorsTracked) {
        openCollectionPage(title, year, director, actor, true);
    }

    @Override
    public void openContent(String title, String year, String actor, boolean actorsTracked) {
        openContentPage(title, year, actor, true);
    }

    @Override
    public void refreshDetails() {
        detailsPresenter.refresh();
    }

    @Override
    public void bindProgramme(Programme programme, boolean availableForDownload, boolean canPlayMidStream, boolean geoLocationEnabled) {
        detailsPresenter.bindProgramme(programme, availableForDownload, canPlayMidStream, geoLocationEnabled);
    }

    @Override
    public void onBackRequested() {
        // onBackPressed is redirected to the presenter, so the presenter calls this when the
        // platform's default back behaviour should run.
        invokeDefaultOnBackPressed();
    }

    /**
     * With no section navigation, only the plain page name is bound. Otherwise the section page
     * name is bound, and tablets with a valid subscription also get the layout adjustment.
     */
    @Override
    public void showProgramme(Programme programme, boolean hasValidSubscription) {
        bindAsset(programme);
        updateAvailabilityBadge(programme);
        if (StringUtils.isEmpty(programme.getSectionNavigation())) {
            trackScreenEvent(programme.getPageName());
        } else {
            trackAndShowSignIn(programme.getSectionPageName(), hasValidSubscription);
        }
    }

    /**
     * Both presenters write their state first. The add-to-my-tv flag is always written because
     * onCreate unboxes it without a null check whenever a saved bundle exists.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        pdpPresenter.saveState(outState);
        detailsPresenter.saveState(outState);
        outState.putBoolean("addToMyTvEnabled", detailsPresenter.isAddToMyTvEnabled());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back handling is decided by the presenter, which can fall back to onBackRequested.
        pdpPresenter.handleBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is the starting programme; a programme in saved state replaces it below.
        Programme programme = (Programme) getIntent().getParcelableExtra("asset");
        // A deep link asking to add to the watchlist while signed out opens sign-in with request
        // code 11. The rest of onCreate still runs, and the result goes to pdpPresenter through
        // onActivityResult.
        if (getIntent().getBooleanExtra("WATCH_LIST_ADD", false) && !isSignedIn()) {
            startActivityForResult(RNActivity.createIntent(this, "SignInScreen"), 11);
        }

        inflateContent(R.layout.activity_pdp_programme);

        addToMyTvButton = (CustomTextView) findViewById(R.id.btn_add_to_my_tv);

        //download icon view
        DownloadProgressView downloadingProgressIconView = (DownloadProgressView) findViewById(R.id.icon_download_progress);

        // Download queue initialization
        DownloadDialogs downloadDialogs = new DownloadDialogs(this, getSupportFragmentManager());
        NowTVApp app = NowTVApp.from(this);
        // The network service gets the app's download service, a network checker, a null third
        // argument, a tracker switched to programme content and the download config.
        DownloadNetworkService downloadNetworkService = new DownloadNetworkService(
                app.getDownloadService(), new NetworkChecker(this), null, createAnalyticsTracker(), app.getDownloadConfig()
        );
        // One queue is shared by the download button controller and pdpPresenter, both set up in
        // initPresenter.
        DownloadQueue downloadQueue = new DownloadQueue(downloadDialogs, downloadNetworkService);

        WatchLiveItem watchableItem = null;
        // Saved state takes precedence. A restored programme or watch-live item replaces the
        // intent values, and the intent's watch-live item is used only if none was restored.
        if (savedInstanceState != null) {
            if (savedInstanceState.get("programme") != null) {
                programme = (Programme) savedInstanceState.get("programme");
            }
            if (savedInstanceState.get("watchLiveItem") != null) {
                watchableItem = (WatchLiveItem) savedInstanceState.get("watchLiveItem");
            }
        }

        if (getIntent().hasExtra("watchLiveItem") && watchableItem == null) {
            watchableItem = (WatchLiveItem) getIntent().getParcelableExtra("watchLiveItem");
        }

        // Must run before the details presenter is created, because that presenter's init receives
        // pdpPresenter.
        initPresenter(downloadQueue, programme, watchableItem);

        detailsPresenter = isPortraitOrTablet() ? new TabletProgrammeDetailsPresenter() : new PhoneProgrammeDetailsPresenter();
        detailsPresenter.init(this, getContentView(), (ColorPalette) getIntent().getParcelableExtra("colorPalette"),
                this, pdpPresenter);

        // Restoring happens after both presenters exist and before loadData, in this order:
        // add-to-my-tv flag, details presenter, then pdpPresenter.
        if (savedInstanceState != null) {
            if ((Boolean) savedInstanceState.get("addToMyTvEnabled")) {
                detailsPresenter.enableAddToMyTv();
            }
            detailsPresenter.restoreState(savedInstanceState);
            pdpPresenter.restoreState(savedInstanceState);
        }

        pdpPresenter.loadData();

        // On tablets a programme with section navigation gets the tablet layout adjustment at
        // creation, independent of the later showProgramme call.
        if (programme != null && getResources().getBoolean(R.bool.is_tablet) && !StringUtils.isEmpty(programme.getSectionNavigation())) {
            detailsPresenter.adjustTabletLayout();
        }

        shareHelper = new PdpTrackingHelper();

        // The lambda ignores its view argument and forwards to pdpPresenter.onDownloadClicked().
        com.appdynamics.eumagent.runtime.c_2.a(downloadingProgressIconView, v -> pdpPresenter.onDownloadClicked());

        // Uses the watch-live item resolved above, so restored state decides which metadata layout
        // carries the badge.
        bindAgeRating(watchableItem);
    }

    @NonNull
    private AnalyticsTracker createAnalyticsTracker() {
        // The content type is set on the tracker before it is passed to the download network
        // service.
        AnalyticsTracker analyticsTracker = NowTVApp.from(this).getAnalyticsTracker();
        analyticsTracker.setContentType(AnalyticsTracker.ContentType.PROGRAMME); // we need to know explicitly it is programme
        return analyticsTracker;
    }

    /**
     * Picks the metadata container: movie_metadata when there is no watch-live item, the live-now
     * layout when the item is live now, otherwise the live-next layout. The badge is looked up
     * inside that container and skipped when absent.
     */
    private void bindAgeRating(WatchLiveItem watchLiveItem) {
        View movieMetaDataLayout;

        if (watchLiveItem == null) {
            movieMetaDataLayout = findViewById(R.id.movie_metadata);
        } else if (watchLiveItem.isLiveNow()) {
            movieMetaDataLayout = findViewById(R.id.pdp_movie_metadata_watch_live_now_layout);
        } else {
            movieMetaDataLayout = findViewById(R.id.pdp_movie_metadata_watch_live_next_layout);
        }

        AgeRatingBadge ageRatingBadge = (AgeRatingBadge) movieMetaDataLayout.findViewById(R.id.age_rating);

        if (ageRatingBadge != null) {
            ageRatingBadge.setAgeRatingBadgeModel(AgeRatingProvider.getInstance().getBadgeModel(this));
        }
    }

    private void initPresenter(DownloadQueue downloadQueue, Programme programme, WatchLiveItem watchableItem) {
        //Download Icon controller
        downloadButtonController = new DownloadButtonController(
                (DownloadButtonContract.View) findViewById(R.id.icon_download_progress),
                downloadQueue,
                findViewById(R.id.img_play_icon)
        );

        // Built with the application context and the activity's handler. This activity is passed
        // twice, in the Screen and Navigator slots.
        ProgrammeInteractor interactor = new ProgrammeInteractor(getApplicationContext(), getHandler(), this, this);
        pdpPresenter = new ProgrammePresenter(interactor);
        // The presenter gets the localised live label array, the shared controller and queue, and
        // the intent's section navigation, palette and endpoint.
        pdpPresenter.init(
                programme,
                watchableItem,
                Localiser.getInstance().localise(getApplicationContext().getResources(), R.array.label_pdp_linear_live),
                downloadButtonController,
                downloadQueue,
                getIntent().getStringExtra("sectionNavigation"),
                (ColorPalette) getIntent().getParcelableExtra("colorPalette"),
                getIntent().getStringExtra("endpoint"));
    }

    @Override
    protected void onPause() {
        // The presenter pauses before super.onPause() and resumes after super.onResume(), so it
        // runs only while the activity is active.
        pdpPresenter.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // binding id 10 holds the live icon visibility
        binding.setVariable(10, Boolean.valueOf(LiveIconUtils.isLiveIconVisible(this)));
        String endpoint = getIntent().getStringExtra("endpoint");
        // Watch-live mode depends only on whether the launching intent carried a watch-live item,
        // not on restored state.
        boolean isWatchLive = getIntent().hasExtra("watchLiveItem");
        pdpPresenter.resume(endpoint, isWatchLive);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        pdpPresenter.postResume();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own destruction.
        pdpPresenter.destroy();
        super.onDestroy();
    }

    /**
     * Public entry point, also used by list item clicks, that hands a new programme to the
     * presenter.
     */
    public void loadProgramme(Programme programme) {
        pdpPresenter.loadProgramme(programme);
    }

    @Override
    public void playDownload(DownloadContentInfo downloadContentInfo) {
        // The "downloads" extra marks the playback as offline. Unlike streaming, it is started
        // without waiting for a result.
        Intent intent = PlayBackPreparationActivity.createIntent(this, VideoMetaDataMapper.fromDownload(downloadContentInfo));
        intent.putExtra("downloads", true);
        startActivity(intent);
    }

    @Override
    public void showPlayDownloadOrStreamDialog(NowTvPickerDialog.OnOptionSelectedListener downloadQualitySelectListener) {
        NowTvDialogLocalisedPickerModel pickerModel = new PickerModelFactory(Localiser.getInstance(), getResources())
                .create(PickerDialogType.PLAY_DOWNLOAD_OR_STREAM.build());
        DialogUtils.showPickerDialog(getSupportFragmentManager(), pickerModel, downloadQualitySelectListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including sign-in request code 11 from onCreate, is forwarded with its
        // data to pdpPresenter.
        super.onActivityResult(requestCode, resultCode, data);
        pdpPresenter.onActivityResult(requestCode, resultCode, data);
    }

    protected void trackPopupClick(Programme programme, AnalyticsAction action, final boolean isWatchFromStart) {
        // The context map is built inside the executor callback. The action path is section plus
        // title, while the page path is section navigation alone.
        AnalyticsExecutor.execute(this, analyticsTracker -> {
            HashMap<AnalyticsKey, String> context = new HashMap<>();
            AnalyticsPathHelper analyticsPathHelper =
                    AnalyticsPaths.buildPath(programme.getSectionNavigation(), new String[]{programme.getTitle()});
            context.put(AnalyticsKey.KEY_CONTENT_ID, programme.getContentId());
            context.put(AnalyticsKey.KEY_CHANNEL_NAME, programme.getChannelName());
            context.put(AnalyticsKey.KEY_SHOW_TITLE, programme.getTitle());
            // The play origin combines the section navigation with the popup origin.
            context.put(AnalyticsKey.KEY_PLAY_ORIGIN, AnalyticsPaths.buildPlayOrigin(programme.getSectionNavigation(), AnalyticsOrigin.POPUP));
            context.put(AnalyticsKey.KEY_LINK_DETAILS, buildLinkDetails(isWatchFromStart));

            analyticsTracker.trackAction(
                    action,
                    analyticsPathHelper,
                    AnalyticsPaths.buildPath(programme.getSectionNavigation(), new String[0]).toString(),
                    AnalyticsSection.DETAILS,
                    context);
        });
    }

    /**
     * Builds the link detail as: popup origin, details section, an empty slot made by two
     * consecutive separators, the watch-from-beginning or continue-watching value, then click.
     */
    private String buildLinkDetails(final boolean isWatchFromStart) {
        final AnalyticsLinkDetail actionValue = isWatchFromStart
                ? AnalyticsLinkDetail.WATCH_FROM_BEGINING
                : AnalyticsLinkDetail.CONTINUE_WATCHING;

        AnalyticsPathHelper analyticsPathHelper = new AnalyticsPathHelper(false);

        return analyticsPathHelper
                .append(AnalyticsOrigin.POPUP.getValue())
                .appendSeparator()
                .appendValue(AnalyticsSection.DETAILS.getValue())
                .appendSeparator()
                .appendSeparator()
                .appendValue(actionValue.getValue())
                .appendSeparator()
                .appendValue(AnalyticsAction.CLICK.getValue())
                .toString();
    }

    private View getContentView() {
        return findViewById(android.R.id.content);
    }

    @Override
    public void setDominantColor(String dominantColor) {
        // The title is made fully opaque before the details presenter applies the colour.
        titleView.setAlpha(1);
        detailsPresenter.setDominantColor(dominantColor);
    }

    @Override
    public void bindWatchLiveItem(WatchLiveItem watchableItem) {
        binding.setVariable(26, watchableItem);
    }

    @Override
    public void bindAsset(Programme programme) {
        binding.setVariable(19, programme);
    }

    @Override
    public void invokeReactMethod(ReactInteractor reactInteractor, String method, ReactBridge.Callback callback) {
        // The React call is scoped by the intent's section navigation.
        reactInteractor.invoke(this, method, getIntent().getStringExtra("sectionNavigation"), callback);
    }

    @Override
    public void handleDeepLinkParams() {
        String campaign = getIntent().getStringExtra("DEEP_LINK_PARAM_CAMPAIGN");
        String campaignAction = getIntent().getStringExtra("DEEP_LINK_PARAM_CAMPAIGN_ACTION");
        // WATCH_LIST_ADD defaults to false when the intent lacks it.
        boolean isAllowToAddToWatchList = getIntent().getBooleanExtra("WATCH_LIST_ADD", false);

        pdpPresenter.handleDeepLinkParams(
                campaign,
                campaignAction,
                isAllowToAddToWatchList);
    }

    /**
     * When deep linking is allowed, the programme page is tracked with genre and cast details.
     * Otherwise a content page opens using the channel name lower-cased with the default locale,
     * so getChannelName() must not be null on that branch.
     */
    @Override
    public void onCastMemberSelected(final Programme programme, final String castId, final String castName, boolean deepLinkAllowed, boolean sectionDirectLinkAllowed) {
        if (deepLinkAllowed) {
            shareHelper.trackProgrammePage(this, programme, programme.getSectionNavigation(), programme.getGenre(), castId, castName);
        } else {
            openContentPage(
                    programme.getContentId(),
                    programme.getChannelName().toLowerCase(),
                    programme.getGenre(),
                    sectionDirectLinkAllowed
            );
        }
    }

    /**
     * The tracking branch passes a null genre. The other branch opens a content page with the
     * section navigation and the lower-cased channel name.
     */
    @Override
    public void onChannelLinkSelected(Programme programme, String castId, String castName, boolean deepLinkAllowed, boolean sectionDirectLinkAllowed) {
        if (deepLinkAllowed) {
            shareHelper.trackProgrammePage(this, programme, programme.getSectionNavigation(), null, castId, castName);
        } else {
            openContentPage(
                    programme.getContentId(),
                    programme.getSectionNavigation(),
                    programme.getChannelName().toLowerCase(),
                    sectionDirectLinkAllowed
            );
        }
    }

    private void updateAvailabilityBadge(Programme programme) {
        // The badge is shown only while the stream availability badge feature is enabled;
        // otherwise nothing happens.
        if (Feature.FEATURE_STREAM_AVAILABILITY_BADGE.isEnabled(getApplicationContext())) {
            detailsPresenter.showAvailabilityBadge(programme);
        }
    }

    /**
     * watchableItem must be non-null because its title is read. It is stored under
     * "watchLiveItem", which onCreate and onResume read back.
     */
    public static Intent createIntent(Context context, String endpoint, ColorPalette colorPalette, WatchLiveItem watchableItem, Intent origin) {
        Intent result = buildIntent(context, ProgrammeDetailsActivity.class, endpoint, colorPalette, null, watchableItem.getTitle(), null, origin);
        result.putExtra("watchLiveItem", watchableItem);
        return result;
    }
}
