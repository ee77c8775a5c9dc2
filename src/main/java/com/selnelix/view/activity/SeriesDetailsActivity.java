/*
 * Shows the details page for a series. onCreate builds a SeriesPresenter around a SeriesInteractor
 * that also receives DownloadEvents, then creates a tablet or phone SeriesDetailsPresenter that
 * draws the page. The activity serves as episode click listener, item listener, navigator and
 * download listener: it forwards user actions to the presenters and carries their requests out as
 * intents, dialogs and bindings. The series model must arrive in the intent. The selected episode
 * and its season and episode numbers from createIntent are applied once the presenter reports the
 * series ready.
 */
package com.selnelix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.NowTVApp;
import com.selnelix.PdpMenuItem;
import com.selnelix.common.Localiser;
import com.selnelix.data.model.ColorPalette;
import com.selnelix.data.model.Series;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.details.PhoneSeriesDetailsPresenter;
import com.selnelix.details.SeriesDetailsPresenter;
import com.selnelix.details.TabletSeriesDetailsPresenter;
import com.selnelix.downloads.helpers.DownloadEvents;
import com.selnelix.downloads.helpers.DownloadSource;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.features.Feature;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.player.VideoMetaDataMapper;
import com.selnelix.ratings.AgeRatingProvider;
import com.selnelix.series.SeriesContract;
import com.selnelix.series.SeriesInteractor;
import com.selnelix.series.SeriesPresenter;
import com.selnelix.util.DialogUtils;
import com.selnelix.util.PdpTrackingHelper;
import com.selnelix.view.model.NowTvDialogLocalisedPickerModel;
import com.selnelix.view.model.PickerDialogType;
import com.selnelix.view.widget.CustomTextView;
import com.selnelix.view.widget.PickerModelFactory;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;

import de.sky.online.R;

import java.util.HashMap;

public class SeriesDetailsActivity extends BasePdpActivity
        implements DownloadEvents.Listener, com.selnelix.contract.ListContract.ItemClickListener<SeriesItem>, SeriesContract.ItemListener, SeriesContract.Navigator {

    /**
     * The three keys are written by createIntent and read in onSeriesReady, where missing numbers
     * default to -1.
     */
    private static final String SELECTED_EPISODE_IDENTIFIER_EXTRA = "selectedEpisodeIdentifier";
    private static final String SEASON_NUMBER_EXTRA = "seasonNumber";
    private static final String EPISODE_NUMBER_EXTRA = "episodeNumber";

    private SeriesDetailsPresenter detailsPresenter;
    private PdpTrackingHelper shareHelper;
    private SeriesContract.Presenter seriesPresenter;
    private CustomTextView addToMyTvButton;

    public static Intent createIntent(Context callingActivity, String clazz, ColorPalette colorPalette, String seriesTitle, String episodeTitle,
            int seasonNumber, int episodeNumber, String seriesSlug, Series series, Intent originIntent) {
        // Fills the common page extras, then adds the episode slug and the season and episode
        // numbers.
        Intent result = buildIntent(callingActivity, SeriesDetailsActivity.class, clazz, colorPalette, seriesTitle, episodeTitle, series, originIntent);
        result.putExtra(SELECTED_EPISODE_IDENTIFIER_EXTRA, seriesSlug);
        result.putExtra(SEASON_NUMBER_EXTRA, seasonNumber);
        result.putExtra(EPISODE_NUMBER_EXTRA, episodeNumber);
        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the details presenter writes to the bundle here, before super saves the view
        // hierarchy.
        detailsPresenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onCreate, so seriesPresenter already exists; it receives the
        // app config and the current orientation.
        super.onRestoreInstanceState(savedInstanceState);
        NowTVApp app = NowTVApp.from(getApplicationContext());
        seriesPresenter.restoreState(savedInstanceState, app.getAppConfig(), getResources().getConfiguration().orientation);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs first because detailsPresenter.init below receives seriesPresenter.
        initPresenter();

        Series series = (Series) getIntent().getParcelableExtra("series_metadata");
        // Without the series extra the activity is finished and creation aborts with
        // IllegalArgumentException, leaving detailsPresenter unset.
        if (series == null) {
            finish();
            throw new IllegalArgumentException("PARAM_SERIES_MODEL is missing in intent parameters");
        }

        // Same deep-link rule as the programme page: asking to add while signed out opens sign-in
        // with request code 11.
        if (getIntent().getBooleanExtra("WATCH_LIST_ADD", false) && !isSignedIn()) {
            startActivityForResult(RNActivity.createIntent(this, "SignInScreen"), 11);
        }

        inflateContent(R.layout.activity_series_details);

        addToMyTvButton = (CustomTextView) findViewById(R.id.btn_add_to_my_tv);

        int titleAnimationDuration = getResources().getInteger(R.integer.expand_animation_duration);
        // The tablet variant is used whenever isPortraitOrTablet() is true; it gets the series
        // image, the presenter, the title animation duration and the age rating config.
        detailsPresenter = isPortraitOrTablet() ? new TabletSeriesDetailsPresenter() : new PhoneSeriesDetailsPresenter();
        detailsPresenter.init(this, findViewById(android.R.id.content), this,
                (ColorPalette) getIntent().getParcelableExtra("colorPalette"), series.getImageUrl(), seriesPresenter,
                titleAnimationDuration, AgeRatingProvider.getInstance().getAgeRatingConfig(this));
        // The series and width are bound, and refreshBindings applies them synchronously before
        // the page is shown.
        bindAsset(series);
        updatePlayerWidth();
        refreshBindings();

        shareHelper = new PdpTrackingHelper();

        // The badge is optional in this layout and skipped when absent.
        AgeRatingBadge ageRatingBadge = (AgeRatingBadge) findViewById(R.id.age_rating);
        if (ageRatingBadge != null) {
            ageRatingBadge.setAgeRatingBadgeModel(AgeRatingProvider.getInstance().getBadgeModel(this));
        }
    }

    private void initPresenter() {
        // DownloadEvents receives this activity twice. The interactor gets the activity, the
        // handler, the activity twice more and those events.
        DownloadEvents downloadEvents = new DownloadEvents(this, this);
        SeriesInteractor seriesInteractor = new SeriesInteractor(
                this, getHandler(), this, this, downloadEvents);
        seriesPresenter = new SeriesPresenter(seriesInteractor);
        // Initialised immediately, before the series extra is checked.
        seriesPresenter.initialise();
    }

    @Override
    public void updatePlayerWidth() {
        // binding id 27 holds the player width in pixels
        binding.setVariable(27, Integer.valueOf(getResources().getDisplayMetrics().widthPixels));
    }

    @Override
    public void showDetails() {
        detailsPresenter.showContent();
    }

    @Override
    public void hideDetails() {
        detailsPresenter.hideContent();
    }

    @Override
    public void play(boolean isInterstitialPlayback, boolean hasValidSubscription, Parcelable viewableItem) {
        detailsPresenter.play(isInterstitialPlayback, hasValidSubscription, viewableItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String endPoint = getIntent().getStringExtra("endpoint");
        // The same LocalBroadcastManager instance is handed to pause, so the presenter can pair
        // its work across resume and pause.
        seriesPresenter.resume(endPoint, LocalBroadcastManager.getInstance(this));
    }

    @Override
    protected void onPause() {
        seriesPresenter.pause(LocalBroadcastManager.getInstance(this));
        super.onPause();
    }

    @Override
    public void onDownloadRequested(DownloadSource downloadSource, SeriesItem seriesItem, int bitRate) {
        detailsPresenter.startDownload(downloadSource, seriesItem, bitRate);
    }

    @Override
    public void showSignInForDownload() {
        // Sign-in for downloads uses request code 13, and for the watchlist code 12; both results
        // reach seriesPresenter without their data.
        startActivityForResult(RNActivity.createIntent(this, "SignInScreen"), 13);
    }

    @Override
    public void onDownloadSourceSelected(SeriesItem seriesItem, DownloadSource downloadSource) {
        seriesPresenter.onDownloadSourceSelected(seriesItem, downloadSource);
    }

    @Override
    public void showSignInForWatchlist() {
        startActivityForResult(RNActivity.createIntent(this, "SignInScreen"), 12);
    }

    @Override
    public void onWatchlistChanged(Series series) {
        // A null series is ignored. Otherwise the change is tracked, the watchlist action is set
        // up, and the button shows the add text only when the series is not in the watchlist.
        if (series != null) {
            String campaign = getIntent().getStringExtra("DEEP_LINK_PARAM_CAMPAIGN");
            String campaignAction = getIntent().getStringExtra("DEEP_LINK_PARAM_CAMPAIGN_ACTION");

            shareHelper
                    .trackWatchlistUpdate(this, series.getSectionNavigation(), series.getTitle(), series.getContentId(), series.getChannelName(), series.getWatchlistState().isInWatchlist(), campaign, campaignAction);

            setupWatchlistAction(seriesPresenter, series.getSeriesId(), series.getWatchlistState().isInWatchlist());
            updateAddToMyTvButton(!series.getWatchlistState().isInWatchlist());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes are forwarded; the result intent is dropped.
        seriesPresenter.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void openSeriesContent(Series series) {
        if (series != null) {
            openContentPage(series.getContentId(), series.getSectionNavigation(), series.getChannelName(), true);
        }
    }

    @Override
    public void shareSeries(Series series) {
        new PdpTrackingHelper().trackShare(this, series.getSectionNavigation(), series.getSeriesId(), series.getTitle(), series.getChannelName(), series.getGenre());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The details presenter sees each touch first; when it returns true, super is skipped and
        // the views never receive the event.
        return detailsPresenter.handleTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSeriesLoaded(Series series, boolean canPlayMidStream) {
        // Width and series are rebound and applied synchronously before the details presenter
        // binds watchlist state.
        binding.setVariable(27, Integer.valueOf(getResources().getDisplayMetrics().widthPixels));
        // binding id 22 holds the series
        binding.setVariable(22, series);
        binding.executePendingBindings();
        detailsPresenter.bindWatchlistState(series.getWatchlistState().isInWatchlist(), canPlayMidStream);
        detailsPresenter.enableAddToMyTv();
    }

    @Override
    public void refreshDownloads() {
        detailsPresenter.refreshDownloads();
    }

    @Override
    public void setCurrentSeries(Series series) {
        NowTVApp.from(this).setCurrentSeries(series);
    }

    @Override
    public void onReactResult(ReadableMap result) {
        super.handleReactResult(result);
    }

    @Override
    protected void onDestroy() {
        // Either presenter may be unset if onCreate stopped early, such as when the series extra
        // is missing, so both are null-checked.
        if (detailsPresenter != null) {
            detailsPresenter.release();
        }
        if (seriesPresenter != null) {
            seriesPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public FragmentManager getDownloadFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void onItemClicked(SeriesItem episode) {
        // Episode playback uses the episode's title plus the intent's section navigation, palette
        // and endpoint, and is started for a result with request code 10.
        ColorPalette colorPalette = (ColorPalette) getIntent().getParcelableExtra("colorPalette");
        Intent intent = PlayBackPreparationActivity.createEpisodeIntent(this,
                VideoMetaDataMapper.fromSeriesItem(episode, episode.getTitle(), getIntent().getStringExtra("sectionNavigation"), colorPalette, getIntent().getStringExtra("endpoint")));

        startActivityForResult(intent, 10);
    }

    @Override
    public void playDownload(DownloadContentInfo downloadContentInfo) {
        Intent intent = PlayBackPreparationActivity.createIntent(this, VideoMetaDataMapper.fromDownload(downloadContentInfo));
        // The "downloads" extra marks offline playback, which is started without a result.
        intent.putExtra("downloads", true);
        startActivity(intent);
    }

    @Override
    public void showPlayDownloadOrStreamDialog(NowTvPickerDialog.OnOptionSelectedListener streamQualitySelectListener) {
        NowTvDialogLocalisedPickerModel pickerModel = new PickerModelFactory(Localiser.getInstance(), getResources())
                .create(PickerDialogType.PLAY_DOWNLOAD_OR_STREAM.build());
        DialogUtils.showPickerDialog(getSupportFragmentManager(), pickerModel, streamQualitySelectListener);
    }

    @Override
    public void setDominantColor(String dominantColor) {
        detailsPresenter.setDominantColor(dominantColor);
    }

    @Override
    public void onSeriesReady(Series series) {
        String campaign = getIntent().getStringExtra("DEEP_LINK_PARAM_CAMPAIGN");
        String campaignAction = getIntent().getStringExtra("DEEP_LINK_PARAM_CAMPAIGN_ACTION");

        // A deep link asking to add, for a signed-in user and a series not yet in the watchlist,
        // runs onWatchlistChanged with the campaign values. The page tracking call that follows
        // then gets null campaign values.
        if (getIntent().getBooleanExtra("WATCH_LIST_ADD", false) && isSignedIn() && !series.getWatchlistState().isInWatchlist()) {
            onWatchlistChanged(series);
            campaign = null;
            campaignAction = null;
        }

        shareHelper.trackSeriesPage(this, series, series.getSectionNavigation(), campaign, campaignAction);
        // With no selection extras this becomes selectEpisode(null, -1, -1).
        String selectedEpisode = getIntent().getStringExtra(SELECTED_EPISODE_IDENTIFIER_EXTRA);
        int seriesNumber = getIntent().getIntExtra(SEASON_NUMBER_EXTRA, -1);
        int episodeNumber = getIntent().getIntExtra(EPISODE_NUMBER_EXTRA, -1);
        seriesPresenter.selectEpisode(selectedEpisode, seriesNumber, episodeNumber);
    }

    @Override
    public void bindAsset(Series series) {
        binding.setVariable(22, series);
    }

    @Override
    public void updateAvailabilityBadge(Series series) {
        if (Feature.FEATURE_STREAM_AVAILABILITY_BADGE.isEnabled(getApplicationContext())) {
            detailsPresenter.showAvailabilityBadge(series);
        }
    }

    @Override
    public void refreshBindings() {
        binding.executePendingBindings();
    }

    @Override
    public void bindSeries(Series series, int startingSeason, int startingEpisodeIndex, int episodeCount, boolean hasValidSubscription) {
        detailsPresenter.bindSeries(series, startingSeason, startingEpisodeIndex, episodeCount, hasValidSubscription);
    }

    @Override
    public void onAddToMyTvEnabled() {
        detailsPresenter.enableAddToMyTv();
    }

    @Override
    public void setMenuItems(HashMap<String, PdpMenuItem> menuItems) {
        detailsPresenter.setMenuItems(menuItems);
    }

    @Override
    public void onCloseRequested() {
        super.finishPage();
    }

    @Override
    public void updateAddToMyTvButton(boolean isAddFlagActivated) {
        // True shows the add text, false the remove text; onWatchlistChanged passes true when the
        // series is not in the watchlist.
        addToMyTvButton.setText(isAddFlagActivated ? getAddToMyTvText() : getRemoveFromMyTvText());
    }
}
