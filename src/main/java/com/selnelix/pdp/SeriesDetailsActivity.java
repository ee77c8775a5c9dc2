/*
 * Opens the series details screen, either from rail data or from explicit values, and wires it to
 * SeriesDetailsViewModel. onCreate gets the view model, builds a download controller, initialises
 * the view model from intent extras, picks a screen layout and then observes the view model. Each
 * LiveData stream ends in one pdpScreen or base-activity call. The activity also turns picked
 * episodes into playback or download intents, forwards activity results to the view model and
 * reports series actions to analytics.
 */
package com.selnelix.pdp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnelix.NowTVApp;
import com.selnelix.ServiceLocator;
import com.selnelix.analytics.downloads.AnalyticsEventTracker;
import com.selnelix.badge.AgeRatingBadgeProvider;
import com.selnelix.services.ReactModules;
import com.selnelix.callbacks.DownloadActions;
import com.selnelix.callbacks.PickerCallbacks;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.util.NetworkUtils;
import com.selnelix.data.model.Series;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.datalayer.watchlist.AddToWatchList;
import com.selnelix.datalayer.watchlist.ReadableMapToAddToWatchListException;
import com.selnelix.datalayer.watchlist.UuidRetriever;
import com.selnelix.domain.addToWatchlist.usecase.AddToWatchListInteractor;
import com.selnelix.domain.convert.model.ColorPalette2;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.presenter2.DownloadPresenter;
import com.selnelix.downloads.presenter2.ErrorDialogDelegate;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.player.VideoMetaDataMapper;
import com.selnelix.util.DialogHelper;
import com.selnelix.util.PdpPlayerComponents;
import com.selnelix.view.activity.PlayBackPreparationActivity;
import com.selnelix.view.activity.RNActivity;
import com.selnelix.view.adapter.SeriesEpisodesAdapter;
import com.selnelix.view.model.NowTvDialogLocalisedPickerModel;
import com.selnelix.view.model.PickerDialogType;
import com.selnelix.view.widget.NotificationDropdown;
import com.selnelix.view.widget.NowTvPickerMapper;
import com.selnelix.view.widget.addToMytv.AddToMyTvBannerView;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;
import com.bratevel.content.RailData;

import de.sky.online.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

/**
 * Series details screen. It binds SeriesDetailsViewModel LiveData to pdpScreen and routes
 * playback, download and login navigation. Request codes are 11 for resume playback, 12 for the
 * stream login and 13 for the download login.
 */
public class SeriesDetailsActivity extends BasePdpActivity implements ErrorDialogDelegate.FragmentManagerProvider, PickerCallbacks.PickerListener<SeriesItem>, PdpContracts.SeriesCallbacks, PdpContracts.SeriesItemCallbacks, PdpEvents.PdpNavigationEvents {

    /**
     * Assigned in onCreate before observeViewModel registers the handlers that use it. onDestroy
     * allows it to be null.
     */
    private PdpScreen pdpScreen;
    private AnalyticsEventTracker analyticsTracker2;

    private DownloadActions.DownloadController downloadController;

    private SeriesEpisodesAdapter.EpisodeListener episodeListener;
    /**
     * Obtained through ViewModelProvider, so it survives recreation, while pdpScreen and the
     * controller are rebuilt on each onCreate.
     */
    private PdpContracts.PdpView viewModel;

    /**
     * The rail palette is first mapped with the player converter. createSeriesIntent then maps it
     * with the PDP converter before createIntent. No picture-in-picture state is passed.
     */
    public static void startForEpisode(Context context, RailData item) {
        ColorPalette colorPalette = PdpPlayerComponents.instance.getPlayerColorPaletteConverter().map(item.getColorPalette());
        context.startActivity(createSeriesIntent(context, item.getSectionNavigation(), colorPalette, item.getSeriesEndpoint(), item.getTitle(), item.getSeasonNumber(), item.getEpisodeNumber(), item.getUuid(), Series.fromDto(item), null));
    }

    public static void startForSeries(final Context context, final RailData item) {
        // Passes the rail palette to createIntent unconverted and adds no season or episode
        // extras, so setupViewModel reads -1 for both.
        context.startActivity(createIntent(context, SeriesDetailsActivity.class, item.getSectionNavigation(), item.getColorPalette(), item.getEndpoint(), item.getTitle(), Series.fromDto(item), null));
    }

    /**
     * The three extra keys set below must match the keys setupViewModel reads. A missing season or
     * episode reads as -1 there.
     */
    public static Intent createSeriesIntent(final Context context, final String sectionNavigationName, final ColorPalette colourPalette, final String seriesCategory, final String seriesTitle, final int seasonIndex, final int episodeIndex, final String episodeIdentifier, final Series series, final Intent moreLikeThisPipState) {
        Intent detailsIntent = createIntent(context, SeriesDetailsActivity.class, sectionNavigationName, PdpPlayerComponents.instance.getPdpColorPaletteConverter().map(colourPalette), seriesCategory, seriesTitle, series, moreLikeThisPipState);
        detailsIntent.putExtra("seasonNumber", seasonIndex);
        detailsIntent.putExtra("episodeNumber", episodeIndex);
        detailsIntent.putExtra("selectedEpisodeIdentifier", episodeIdentifier);
        return detailsIntent;
    }

    /**
     * Sets only "endpoint". onCreate then gets a null series and a null colorPalette, and
     * setupViewModel gets -1 for both indices.
     */
    public static Intent createEndpointIntent(final Activity context, final String brandEndpoint) {
        Intent detailsIntent = new Intent(context, SeriesDetailsActivity.class);
        detailsIntent.putExtra("endpoint", brandEndpoint);
        return detailsIntent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this activity, so it survives configuration changes. It must be set before
        // setupViewModel and observeViewModel use it.
        viewModel = new ViewModelProvider(this).get(SeriesDetailsViewModel.class);
        // Null when the extra is absent, as it is with createEndpointIntent.
        Series series = getIntent().getParcelableExtra("series_metadata");
        ErrorDialogDelegate errorDialogDelegate = new ErrorDialogDelegate(this, this);
        // This controller comes from a PdpDependenciesImpl built with the application context.
        // setupViewModel builds a separate instance with the activity context for the view model.
        downloadController = new PdpDependenciesImpl(getApplicationContext(), getHandler(), this, this, this, errorDialogDelegate).getDownloadManager();
        setupViewModel(series);

        // Registered after initialize, so the receiver is attached to an already set up view
        // model.
        viewModel.registerReceiver(LocalBroadcastManager.getInstance(getApplicationContext()));
        // Read after initialize and later passed to pdpScreen through bindView.
        episodeListener = viewModel.getPlayerCallback();

        // For a deep link, onStart is called before the layout exists. The action is later cleared
        // through clearIntentAction when the close event fires.
        if ("DEEP_LINK".equals(getIntent().getAction())) viewModel.onStart();

        setupLayout(R.layout.activity_series_details);

        final int expandedAnimationDuration = getResources().getInteger(R.integer.expand_animation_duration);

        // True from isPortraitOrPhone gives PdpPageView, otherwise PdpMoreLikeThisScreen. The
        // choice is made again on every recreation, such as a rotation.
        pdpScreen = isPortraitOrPhone() ? new PdpPageView() : new PdpMoreLikeThisScreen();
        // The palette cast expects a ColorPalette2 or null under "colorPalette".
        pdpScreen.bindView(this, findViewById(android.R.id.content), this, (ColorPalette2) getIntent().getSerializableExtra("colorPalette"), viewModel, downloadController, episodeListener, expandedAnimationDuration, AgeRatingBadgeProvider.getInstance().getBadge(this), colorProvider);

        analyticsTracker2 = new AnalyticsEventTracker();

        AgeRatingBadge ageRatingBadge = (AgeRatingBadge) findViewById(R.id.age_rating);

        // The layout may have no age_rating view, and then the cached badge is not applied.
        if (ageRatingBadge != null) {
            ageRatingBadge.setAgeRatingBadgeModel(AgeRatingBadgeProvider.getInstance().getCachedBadge(this));
        }

        setupAddToMyTvButton();

        // Runs after pdpScreen is set, because every handler below dereferences it.
        observeViewModel();

        // Called only on first creation, not when state is restored after recreation.
        if (savedInstanceState == null) viewModel.onPause();
    }

    /**
     * Each stream maps to one handler. The pairing follows these lines, not the handler names: for
     * example, getRefreshEvent ends in super.onBackPressed and getCloseEvent ends in
     * clearIntentAction.
     */
    private void observeViewModel() {
        viewModel.getErrorEvent().observe(this, this::onNavigateUp);
        viewModel.getScreenState().observe(this, this::applyState);
        viewModel.getErrorsMap().observe(this, this::showOptions);
        viewModel.getNavigationEvent().observe(this, this::onRetry);
        viewModel.getRefreshEvent().observe(this, this::onBackClicked);
        viewModel.getDismissEvent().observe(this, this::onCancelClicked);
        viewModel.getParcelableState().observe(this, this::onParcelReceived);
        viewModel.getCloseEvent().observe(this, this::onRefreshClicked);
        viewModel.getMessage().observe(this, this::showMessage);
        viewModel.getSeriesState().observe(this, this::applyLayout);
    }

    private void onNavigateUp(Void value) {
        super.openStartupStack();
    }

    /**
     * Splits one model into five screen calls. For example, the Add to My TV flag goes to
     * setLoading, and the certification goes to showImage.
     */
    private void applyState(SeriesDetailUiModel content) {
        setMoreLikeThisButtonVisible(content.getShowMoreLikeThisButton());
        setAddToMyTvButtonVisible(content.getShowAddToMyTvButton());
        showEpisodeCount(content.getEpisodeCount());
        showSeasonCount(content.getSeasonCount());
        showCertification(content.getCertification());
    }

    private void showOptions(HashMap hashMap) {
        this.pdpScreen.showErrors(hashMap);
    }

    private void onRetry(Void value) {
        this.pdpScreen.showError();
    }

    /**
     * super is used because onBackPressed is overridden to call viewModel.onStop, so calling it
     * here would not run the default back behaviour.
     */
    private void onBackClicked(Void value) {
        super.onBackPressed();
    }

    private void onCancelClicked(Void value) {
        this.pdpScreen.clearView();
    }

    private void onParcelReceived(Parcelable value) {
        this.pdpScreen.restoreState(true, value);
    }

    private void onRefreshClicked(Void value) {
        super.clearIntentAction();
    }

    private void showMessage(String value) {
        this.pdpScreen.showTitle(value);
    }

    private void applyLayout(SeriesDetailsParams value) {
        this.pdpScreen.showSeries(value.getSeries(), value.getEpisodePosition(), value.getExpandedPosition(), value.getSeasonPosition(), value.isMoreLikeThisExpanded());
    }

    @Override
    public void setupAddToMyTvButton() {
        // The base setup runs first. The banner is then attached to the notification_popup view
        // with a label lookup and the base watchlist, and the banner object itself is not kept.
        super.setupAddToMyTvButton();

        new AddToMyTvBannerView(this, (NotificationDropdown) findViewById(R.id.notification_popup),
                (stringResource -> getAgeLabel(stringResource)), super.getAddToWatchlist());
    }

    private String getAgeLabel(final int stringResource) {
        // Resolves the string resource id through the React-side localiser.
        return ReactModules.getLocaliser().getLabel(getResources(), stringResource);
    }

    private void setupViewModel(Series series) {
        ErrorDialogDelegate errorDialogDelegate = new ErrorDialogDelegate(this, this);
        PdpDependenciesImpl pdpDependencies = new PdpDependenciesImpl(this, getHandler(), this, this, this, errorDialogDelegate);
        // Missing season and episode extras read as -1, and a missing WATCH_LIST_ADD reads as
        // false.
        SeriesInitParams seriesInitParams = new SeriesInitParams(series, getIntent().getStringExtra("endpoint"), getIntent().getStringExtra("selectedEpisodeIdentifier"),
                getIntent().getIntExtra("seasonNumber", -1), getIntent().getIntExtra("episodeNumber", -1), getIntent().getBooleanExtra("WATCH_LIST_ADD", false));
        // The interactor is given the Android main-thread scheduler and the same watchlist that is
        // passed to initialize.
        viewModel.initialize(pdpDependencies, getPdpAssetBehaviorSubject(), seriesInitParams, this.getAddToWatchlist(),
                new AddToWatchListInteractor(new AddToWatchList(new ReadableMapToAddToWatchListException(), this, new UuidRetriever()), ServiceLocator.provideAccountRepository(NowTVApp.getInstance()), this.getAddToWatchlist(), AndroidSchedulers.mainThread()));
    }

    private void setAddToMyTvButtonVisible(boolean visibility) {
        pdpScreen.setLoading(visibility);
    }

    private void setMoreLikeThisButtonVisible(final boolean visibility) {
        pdpScreen.setVisible(visibility);
    }

    /**
     * Back is handed to viewModel.onStop instead of the default. The default runs only when the
     * refresh event reaches onBackClicked.
     */
    @Override
    public void onBackPressed() {
        viewModel.onStop();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base handler runs first. The view model then receives every result, including
        // request codes 11, 12 and 13.
        viewModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // pdpScreen sees the touch first. When it returns true, normal dispatch is skipped.
        return pdpScreen.onTouch(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * The season count is shown through showSubtitle, and below, the episode count through
     * showMessage.
     */
    private void showSeasonCount(String token) {
        pdpScreen.showSubtitle(token);
    }

    private void showEpisodeCount(String token) {
        pdpScreen.showMessage(token);
    }

    private void showCertification(String token) {
        pdpScreen.showImage(token);
    }

    @Override
    protected void onDestroy() {
        // pdpScreen can be null if onCreate stopped before assigning it. showContent runs before
        // super.onDestroy.
        if (pdpScreen != null)
            pdpScreen.showContent();

        super.onDestroy();
    }

    // FragmentManagerProvider
    @Override
    public FragmentManager provideFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void onValuePicked(final SeriesItem seriesItem) {
        // The palette extra is mapped with the player converter, the same one startForEpisode
        // applies to rail data.
        ColorPalette2 palette2 = (ColorPalette2) getIntent().getSerializableExtra("colorPalette");
        ColorPalette colourPalette = PdpPlayerComponents.instance.getPlayerColorPaletteConverter().map(palette2);
        // The resume intent reuses this activity's sectionNavigation and endpoint extras. The
        // result comes back as request code 11 and goes to the view model.
        startActivityForResult(PlayBackPreparationActivity.createResumeIntent(this, VideoMetaDataMapper.fromSeriesItem(seriesItem, seriesItem.getReleaseDate(), getIntent().getStringExtra("sectionNavigation"), colourPalette, getIntent().getStringExtra("endpoint"))), 11);
    }

    @Override
    public void onItemPicked(final DownloadContentInfo downloadContentInfo, final SeriesItem seriesItem) {
        // Started without a result, and "downloads" set to true marks it as a download launch.
        Intent downloadIntent = PlayBackPreparationActivity.createDownloadIntent(this, VideoMetaDataMapper.fromDownload(downloadContentInfo), seriesItem.getLikes());
        downloadIntent.putExtra("downloads", true);
        startActivity(downloadIntent);
    }

    @Override
    public void onPickerListener(final NowTvPickerDialog.PickerListener listener) {
        // Builds the default PLAY_DOWNLOAD_OR_STREAM model, localises it, then shows it with the
        // listener the caller passes in.
        NowTvDialogLocalisedPickerModel pickerModel = new NowTvPickerMapper(ReactModules.getLocaliser(), getResources()).toLocalisedModel(PickerDialogType.PLAY_DOWNLOAD_OR_STREAM.toDefaultPickerModel());
        DialogHelper.showPickerDialog(getSupportFragmentManager(), pickerModel, listener);
    }

    @Override
    public boolean isAvailable() {
        // Reports connectivity as given by NetworkUtils.
        return NetworkUtils.isConnected();
    }

    @Override
    public void onSeriesSelected(final Series series) {
        // DEEP_LINK_PARAM_CAMPAIGN is null when the activity was not opened with that extra.
        analyticsTracker2.trackWatchlistChange(this, series.getCountry(), series.getSlug(), series.getImageUrl(), series.getDescription(), series.getFavourite().get(), getIntent().getStringExtra("DEEP_LINK_PARAM_CAMPAIGN"));
    }

    @Override
    public void onSeriesDownloadRequested(final Series pdpInfo) {
        // A null series skips page-view tracking.
        if (pdpInfo != null) {
            trackPageView(pdpInfo.getImageUrl(), pdpInfo.getCountry(), pdpInfo.getDescription(), null, true);
        }
    }

    @Override
    public void onSeriesRemoved(final Series pdpInfo) {
        // The series recommendations are converted before being passed to the more-like-this
        // tracker.
        analyticsTracker2.trackMoreLikeThis(this, pdpInfo.getCountry(), pdpInfo.getCast(), pdpInfo.getSlug(), pdpInfo.getDescription(), PdpPlayerComponents.instance.getRecommendationConverter().toRecommendations(pdpInfo.getRecommendations()));
    }

    @Override
    public void onSeriesOpened(final Series series, final String moreLikeThisPosition) {
        analyticsTracker2.trackSeriesDetails(this, series, series.getCountry());
    }

    @Override
    public void onItemDownloadRequested(DownloadPresenter downloadStatus, SeriesItem episodeItem, int position) {
        // Reached directly when signed in, or later through resumeDownload after the login for
        // request code 13.
        pdpScreen.showDownloadState(downloadStatus, episodeItem, position);
    }

    @Override
    public void requestLoginForDownload() {
        // StartupStack opens in RNActivity, and the result comes back through onActivityResult
        // with code 13.
        startActivityForResult(RNActivity.createIntent(this, "StartupStack"), 13);
    }

    @Override
    public void onItemSelected(SeriesItem item, DownloadPresenter downloadPresenter) {
        // Streams also go through viewModel.onDownloadClicked, together with the presenter that
        // was selected.
        viewModel.onDownloadClicked(item, downloadPresenter);
    }

    @Override
    public void requestLoginForStream() {
        // The stream counterpart of requestLoginForDownload, using request code 12.
        startActivityForResult(RNActivity.createIntent(this, "StartupStack"), 12);
    }
}
