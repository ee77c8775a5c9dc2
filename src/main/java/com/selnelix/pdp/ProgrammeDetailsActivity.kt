/*
 * Runs the programme details screen. onCreate wires a download presenter, a playout factory and
 * the intent's extras into the view model, chooses a details view, then subscribes to the view
 * model's LiveData streams and calls reload last. Those streams drive everything that follows:
 * filling the view, starting playback or login screens for a result, showing picker dialogs and
 * sending analytics. The badges and the play-icon and anchor visibility subscribe to the shared
 * pdpAssetBehaviorSubject, and those subscriptions are held in disposableWrapper. Back presses and
 * activity results go to the view model first, which replies through backEvent or other events.
 */
package com.selnelix.pdp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.react.bridge.ReactApplicationContext
import com.selnelix.NowTVApp
import com.selnelix.ServiceLocator
import com.selnelix.analytics.downloads.AnalyticsEventTracker
import com.selnelix.analytics.downloads.DownloadTrackerFactory
import com.selnelix.badge.AgeRatingBadgeProvider
import com.selnelix.cast.CastManager
import com.selnelix.corecomponents.util.NetworkUtils
import com.selnelix.corecomponents.view.widget.badges.fiveDotOne.FiveDotOneBadgeView
import com.selnelix.corecomponents.view.widget.badges.hd.HdBadgeView
import com.selnelix.data.model.WatchLiveItem
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.feature.usecase.IsFeatureEnabledImpl
import com.selnelix.domain.model2.Programme
import com.selnelix.downloads.DownloadDependencies
import com.selnelix.downloads.DownloadDetailsPresenter
import com.selnelix.downloads.bitrate.BitrateProviderFactory
import com.selnelix.downloads.presenter2.ErrorDialogPresenter
import com.selnelix.downloads.model.DownloadContentInfo
import com.selnelix.feature.Feature
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge
import com.selnelix.pdp.convert.DownloadAssetMetadataConverter
import com.selnelix.pdp.error.PdpError
import com.selnelix.player.VideoMetaDataMapper
import com.selnelix.react.rnModule.RNPcmsLanguageModule
import com.selnelix.react.rnModule.RNTimeService
import com.selnelix.services.ReactModules
import com.selnelix.util.DialogHelper
import com.selnelix.util.PdpPlayerComponents
import com.selnelix.util.StylesheetReader
import com.selnelix.util.ReactContextHelper
import com.selnelix.util.TimeFormatter
import com.selnelix.view.activity.BaseReactActivity
import com.selnelix.view.activity.PlayBackPreparationActivity
import com.selnelix.view.activity.RNActivity
import com.selnelix.view.model.PickerDialogType
import com.selnelix.view.widget.NotificationDropdown
import com.selnelix.view.widget.NowTvPickerMapper
import com.selnelix.view.widget.addToMytv.AddToMyTvBannerView
import com.selnelix.view.widget.addToMytv.StringLocaliser
import com.selnelix.view.widget.dialog.NowTvPickerDialog
import com.selnelix.view.widget.download.DownloadProgressView
import com.selnelix.view.widget.download.DownloadViewContract
import com.bratevel.content.RailData
import de.sky.online.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.TimeUnit

class ProgrammeDetailsActivity : BasePdpActivity(),
        PdpPresenter2.PdpEventListener, PdpPresenter2.PlayoutListener {

    /**
     * Intent extra keys shared by the intent builders, onCreate and the analytics calls.
     */
    companion object {
        private const val COLOR_PALETTE = "colorPalette"
        private const val END_POINT = "endpoint"
        private const val DEEP_LINK_PARAM_CAMPAIGN = "DEEP_LINK_PARAM_CAMPAIGN"

        /**
         * Builds the intent from the rail's section, colour palette, endpoint and title, and starts
         * it from the given context.
         */
        fun launch(context: Context, railData: RailData) {
            val intent = BasePdpActivity.createIntent(
                context,
                ProgrammeDetailsActivity::class.java,
                railData.sectionNavigation,
                railData.colorPalette,
                railData.endpoint,
                railData.title,
                null,
                null
            )
            context.startActivity(intent)
        }

        /**
         * Builds an intent that carries only the endpoint extra. onCreate and setupPresenters also
         * cast the colorPalette extra to a non-null ColorPalette2, so callers must add that extra
         * as well.
         */
        fun createIntent(activity: Activity?, endpoint: String?): Intent {
            val intent = Intent(activity, ProgrammeDetailsActivity::class.java)
            intent.putExtra(END_POINT, endpoint)
            return intent
        }
    }

    /**
     * Assigned in createProgrammeView, so any use before that call in onCreate throws because it
     * is lateinit.
     */
    private lateinit var programmeDetailsView: PdpView3
    /**
     * Assigned in onCreate before any observer is registered, so play and watchlist tracking from
     * the view-model events always finds it set.
     */
    private lateinit var nowTvPdpAnalytics: AnalyticsEventTracker

    /**
     * Read from the "watchLiveItem" extra in onCreate. It is null for plain programme pages, and
     * that null selects the programme-only branches of the anchor and play-icon logic.
     */
    private var watchLiveItem: WatchLiveItem? = null

    private val viewModel: ProgrammeDetailsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent: Intent = intent
        // May be null when the intent has no "PARAM_PROGRAMME" extra. The view model then gets a
        // null programme in its params.
        val programme: Programme? = getProgrammeFromIntent(intent)

        // The field is read here, before setupPresenters and the visibility subscriptions, because
        // those receive it as a value rather than reading the field later.
        if (this.intent.hasExtra("watchLiveItem") && watchLiveItem == null) {
            watchLiveItem = this.intent.getParcelableExtra("watchLiveItem")
        }

        // The layout must be inflated before any findViewById below.
        setupLayout(R.layout.activity_pdp_programme)

        val cancelDownloadButton = findViewById<DownloadProgressView>(R.id.icon_download_progress)
        cancelDownloadButton.setAccessibilityHelper(BaseReactActivity.createContentDescriptionSetter())

        // The same presenter instance goes to setupPresenters twice: once directly and once inside
        // the DownloadStatePresenter. The play and download state therefore share it.
        val downloadPresenter = DownloadDetailsPresenter(ErrorDialogPresenter(
            this,
            supportFragmentManager
        ), DownloadDependencies(
            NowTVApp.getInstance().downloadsObservable,
            NowTVApp.getInstance().appStateManager,
            null,
            downloadAnalyticsProvider,
            NowTVApp.getInstance().downloadsObserver
        )
        )

        // A deep-link launch asks the view model whether login is needed. A positive answer comes
        // back through loginRequiredEvent once the observers are registered.
        if ("DEEP_LINK" == this.intent.action) {
            viewModel.checkLoginRequired()
        }

        // viewModel.initialize must run before reload and before the observers fire, because it
        // hands the view model the params, subjects and presenters that reload uses.
        setupPresenters(
            downloadPresenter,
            programme,
            watchLiveItem
        )

        viewModel.setLocalBroadcastManager(LocalBroadcastManager.getInstance(applicationContext))

        // Creates the lateinit view first, so that initView and every observer below can use it.
        createProgrammeView()
        programmeDetailsView.initView(
            this,
            contentView,
            intent.getSerializableExtra(COLOR_PALETTE) as ColorPalette2,
            this,
            viewModel as PdpPresenter2,
            colorProvider
        )

        // On tablets, a landscape poster for the watch-live item triggers an extra refresh of the
        // view right after initView.
        watchLiveItem?.apply {
            if (resources.getBoolean(R.bool.is_tablet) && !StylesheetReader.isPdpPosterPortrait(posterUrl)) {
                programmeDetailsView.refresh()
            }
        }

        nowTvPdpAnalytics = AnalyticsEventTracker()

        // Clicks on the download progress view go to the view model, which decides what the click
        // does.
        cancelDownloadButton.apply {
            setOnClickListener {
                viewModel.onDownloadClicked()
            }
        }

        setupAgeRatingBadge()

        setupAddToMyTvButton()

        setupHdBadge()
        setupFiveDotOneBadge()
        updateAnchorVisibility(watchLiveItem)
        updatePlayIconVisibility(watchLiveItem)

        // Observers are bound to this activity's lifecycle and are registered before reload
        // starts. The saved state is passed on, so showDetailsState receives it when the activity
        // is recreated.
        observeViewModel(savedInstanceState?.getParcelable("moreLikeThisState"))
        viewModel.reload()
    }

    /**
     * Picks the subtitle feature flag by the first argument: true checks FEATURE_SUBTITLES_VOD and
     * false checks FEATURE_SUBTITLES_LINEAR. A null subtitlesAvailable counts as false. For
     * example, (false, null) gives false whatever the flag is, and (true, true) gives the VOD
     * flag's value.
     */
    private fun isSubtitlesEnabled(isWatchLiveNow: Boolean, subtitlesAvailable: Boolean?) =
        if (isWatchLiveNow) {
            Feature.FEATURE_SUBTITLES_VOD.isEnabled(this) && (subtitlesAvailable ?: false)
        } else {
            Feature.FEATURE_SUBTITLES_LINEAR.isEnabled(this) && (subtitlesAvailable ?: false)
        }

    /**
     * Registers every view-model observer against this activity's lifecycle. The parameter is the
     * saved "moreLikeThisState" parcelable, and it is used only when expandedState emits true.
     */
    private fun observeViewModel(savedInstanceState: Parcelable?) {
        viewModel.detailsUiModel.observe(this,
            Observer<ProgrammeDetailUiModel> { (directors,
                                                   cast,
                                                   genres,
                                                   isWatchLiveNow,
                                                   watchLiveStatus,
                                                   isRecommendationsEmpty,
                                                   hasNoWatchLiveItem,
                                                   watchLiveDayLabel,
                                                   watchLiveStartTime,
                                                   isProgrammeNull,
                                                   isChannelFilter,
                                                   rating,
                                                   duration,
                                                   yearOfRelease,
                                                   certification,
                                                   subtitlesAvailable,
                                                   isNetworkAvailable) ->
                programmeDetailsView.apply {
                    setSeasonCount(directors)
                    setEpisodeCount(cast)
                    setAgeRating(genres)
                    setAlphaValue(rating)
                    setGenre(certification)
                    // The subtitle check receives hasNoWatchLiveItem, not isWatchLiveNow, as its
                    // flag selector.
                    setProgress(isSubtitlesEnabled(hasNoWatchLiveItem, subtitlesAvailable))
                    showMetadata(isWatchLiveNow,
                                 hasNoWatchLiveItem,
                                 watchLiveDayLabel,
                                 watchLiveStartTime,
                                 watchLiveStatus)
                    setFlags(isRecommendationsEmpty,
                             isNetworkAvailable,
                             hasNoWatchLiveItem,
                             isProgrammeNull)
                    setDuration2(duration)
                    setSynopsis(yearOfRelease)
                    setLoading(hasNoWatchLiveItem)
                    setVisible(isRecommendationsEmpty)
                }
            })

        viewModel.controlsVisibility.observe(this, Observer<Int> { visibility ->
            programmeDetailsView.apply {
                setProgressValue(visibility)
            }
        })

        viewModel.programmeData.observe(this, Observer<Programme> { programme ->
            programmeDetailsView.setContent(programme)
        })

        viewModel.resumePosition.observe(this, Observer<Int> { resumePosition ->
            programmeDetailsView.showCarouselPosition(resumePosition)
        })

        viewModel.bookmarkVisible.observe(this, Observer<Boolean> { isAssetInTheWatchlist ->
            programmeDetailsView.setFavourite(isAssetInTheWatchlist)
        })

        viewModel.bookmarkVisibility.observe(this, Observer<Int> { visibility ->
            programmeDetailsView.setScrollPosition(visibility)
        })

        // Both play events track the play first and then start playback preparation for a result.
        // The request code from the event comes back through onActivityResult to the view model.
        viewModel.playFromBeginningEvent.observe(this,
            Observer<PlayWrapperParams> { data ->
                val (programmeToPlay, videoMetaData, requestCode) = data
                trackProgrammePlay(programmeToPlay, true)
                this.startActivityForResult(PlayBackPreparationActivity.createIntent(this, videoMetaData),
                                            requestCode)
            })

        viewModel.playFromCurrentPositionEvent.observe(this,
            Observer<PlayWrapperParams> { data ->
                val (programmeToPlay, videoMetaData, requestCode) = data
                trackProgrammePlay(programmeToPlay, false)
                this.startActivityForResult(PlayBackPreparationActivity.createResumeIntent(this,
                                                                                           videoMetaData),
                                            requestCode)
            })

        // True shows the expanded details with the restored state. False calls onReady instead.
        viewModel.expandedState.observe(this, Observer<Boolean> { expandedState ->
            if (expandedState) {
                programmeDetailsView.showDetailsState(true,
                                                      true,
                                                      savedInstanceState)
            } else {
                programmeDetailsView.onReady()
            }
        })

        // Maps each analytics event to its tracking call. Both collapsed-recommendation events go
        // to launchContent; only the watch-live variant passes a dateTime.
        viewModel.viewStateEvent.observe(this, Observer<PdpAnalyticsEvent> { viewState ->
            when (viewState) {
                is PdpAnalyticsEvent.DoMyTvAnalytics -> trackProgrammeView(viewState.programme)
                is PdpAnalyticsEvent.DoMoreLikeThisAnalytics -> trackProgrammeInfo(viewState.programme)
                is PdpAnalyticsEvent.TrackProgrammeLoaded -> playProgrammeByChannel(viewState.programme, viewState.wasOnActivityResult)
                is PdpAnalyticsEvent.TrackProgrammeWhenMoreLikeThisCollapsed -> launchContent(viewState.contentId, viewState.classification, viewState.channelName, viewState.alwaysLog)
                is PdpAnalyticsEvent.TrackWatchLiveItemLoaded -> playProgramme(viewState.programme, viewState.wasOnActivityResult)
                is PdpAnalyticsEvent.TrackWatchLiveWhenMoreLikeThisCollapsed -> launchContent(viewState.contentId, viewState.classification, viewState.channelName, viewState.dateTime, viewState.alwaysLog)
            }
        })

        // Empty shows the localised no-data label as the title. GenericError shows the message it
        // carries.
        viewModel.errorMessageEvent.observe(this, Observer<PdpError> { errorMessage ->
            when (errorMessage) {
                is PdpError.Empty -> {
                    programmeDetailsView.showTitle(ReactModules.getLocaliser().getLabel(resources, R.array.label_key_no_data))
                }
                is PdpError.GenericError -> {
                    programmeDetailsView.showTitle(errorMessage.message)
                }
            }
        })

        viewModel.activityRequestEvent.observe(this, Observer<Int> { requestCode ->
            startActivityForResult(RNActivity.createIntent(this, "StartupStack"), requestCode)
        })

        // The login flow starts with request code 15, and its result reaches the view model
        // through onActivityResult.
        viewModel.loginRequiredEvent.observe(this, Observer<Void> {
            startActivityForResult(RNActivity.createIntent(this, "StartupStack"), 15)
        })

        // Clears the action on the activity's intent. Later reads of this intent's action, such as
        // the "DEEP_LINK" check, then see null.
        viewModel.closeEvent.observe(this, Observer<Void> {
            super@ProgrammeDetailsActivity.getIntent().action = null
        })

        // Calls the base implementation directly, because this class's onBackPressed only forwards
        // to the view model. Calling it here would send the press back to the view model instead
        // of leaving the screen.
        viewModel.backEvent.observe(this, Observer<Void> {
            super@ProgrammeDetailsActivity.onBackPressed()
        })

        // Builds the "play from" label from the programme start time. startTimeSeconds and
        // progress are unwrapped with !!, so a null in either throws here. For example, a start of
        // 1,700 seconds becomes 1,700,000 ms before it is formatted against the server time.
        viewModel.pickerDialogEvent.observe(this, Observer<ShowWatchFromStartOrLiveMoviesDialogParams> { params ->
            val (programme, listener) = params

            val nowTvPickerMapper = NowTvPickerMapper(ReactModules.getLocaliser(), resources)
            val colorPalette = intent.getSerializableExtra(COLOR_PALETTE) as ColorPalette2
            val primaryColor = colorPalette.primary

            val text = ReactModules.getLocaliser().getLabel(resources, R.array.action_play_from) + " "
            val startTimeMillis = TimeUnit.SECONDS.toMillis(programme.startTimeSeconds!!.toLong())
            // getServerTime blocks until the timestamp source emits, so the dialog is built only
            // after that value arrives.
            val playText = TimeFormatter.formatPlayFrom(resources, text, getServerTime(), startTimeMillis)

            val nowTvPickerDialogModel = PickerDialogType.WATCH_FROM_START_OR_LIVE_MOVIES.toPickerModel(playText,
                    programme.progress!!, primaryColor)
            val localisedPickerModel = nowTvPickerMapper.toLocalisedModel(
                    nowTvPickerDialogModel)

            DialogHelper.showPickerDialog(supportFragmentManager, localisedPickerModel, listener)
        })
    }

    private fun createProgrammeView() {
        // The debug settings screen gets PdpView2; every other case gets PdpView.
        programmeDetailsView = when {
            isPortraitOrPhone() -> PdpView2()
            else -> PdpView()
        }
    }

    /**
     * After the base setup, attaches a banner to the notification dropdown. Its string ids are
     * resolved through the React localiser, and it shares the base class's addToWatchlist.
     */
    override fun setupAddToMyTvButton() {
        super.setupAddToMyTvButton()
        AddToMyTvBannerView(
            this,
            findViewById<NotificationDropdown>(R.id.notification_popup),
            object : StringLocaliser {
                override fun localise(stringResId: Int): String {
                    return ReactModules.getLocaliser().getLabel(resources, stringResId)
                }
            },
            super.addToWatchlist
        )
    }

    /**
     * Each emitted asset is cast to Programme. The anchor shows when the programme has any
     * recommendations or there is no watch-live item. For example, a watch-live item with null
     * recommendations hides it. Errors are only logged.
     */
    private fun updateAnchorVisibility(watchLiveItem: WatchLiveItem?) {
        disposableWrapper.add(pdpAssetBehaviorSubject.subscribe({ asset ->
            val programme = asset as Programme
            val anchor = findViewById<View>(R.id.anchor)
            anchor?.let {
                val hasRecommendations = programme.recommendations?.isNotEmpty() ?: false
                // The check uses the watchLiveItem argument captured at subscription time, not the
                // current field.
                anchor.visibility = if (hasRecommendations || watchLiveItem == null) View.VISIBLE else View.GONE
            }
        }, { t: Throwable? -> Timber.e(t) }))
    }

    /**
     * Sets the play icon's visibility on every asset emission. A watch-live item decides alone;
     * without one, the programme's content id and availability decide.
     */
    private fun updatePlayIconVisibility(watchLiveItem: WatchLiveItem?) {
        disposableWrapper.add(pdpAssetBehaviorSubject.subscribe({ asset ->
            val programme = asset as Programme
            val playIcon = findViewById<View>(R.id.img_play_icon)
            playIcon?.let {
                // A null contentId counts as empty here, so a missing id never shows the icon
                // through the content-id branch.
                val contentIdIsEmpty = programme.contentId?.isEmpty() ?: true
                // For example, with no watch-live item, a non-empty contentId and isAvailable true
                // the icon shows. With a null or empty contentId it is hidden.
                playIcon.visibility = when {
                    // A watch-live item that is present but not playable falls through to GONE,
                    // even when the programme itself is available.
                    watchLiveItem?.isPlayable() == true -> View.VISIBLE
                    watchLiveItem == null && !contentIdIsEmpty && programme.isAvailable == true -> View.VISIBLE
                    else -> View.GONE
                }
            }
        }, { t: Throwable? -> Timber.e(t) }))
    }

    private fun getProgrammeFromIntent(intent: Intent): Programme? {
        return intent.getSerializableExtra("PARAM_PROGRAMME") as Programme?
    }

    /**
     * Stops without changes if the app instance, the cast manager or the app state manager is
     * null. Otherwise it sets the badge background by orientation and then attaches a presenter
     * fed by the shared asset subject.
     */
    private fun setupFiveDotOneBadge() {
        val nowTVApp = NowTVApp.getInstance() ?: return
        val castManager = CastManager.getInstance(this) ?: return
        val appStateManager = nowTVApp.appStateManager ?: return
        val badgeView = findViewById<FiveDotOneBadgeView>(R.id.five_dot_one_badge)
        badgeView.setBackgroundResource(if (isPortraitOrPhone()) {
            R.drawable.square_badge
        } else {
            R.drawable.square_badge_light
        })
        // If the presenter factory is null, the background is already set but no presenter is
        // attached.
        val viewController = nowTVApp.presenterFactory ?: return
        // The default audio language comes from a language module built on the current React
        // context. That cast throws if the context is not a ReactApplicationContext.
        val defaultAudioLanguageCode = RNPcmsLanguageModule(ReactContextHelper.getReactContext() as ReactApplicationContext,
                NowTVApp.getInstance().appStateManager).defaultAudioLanguageCode
        badgeView.presenter = viewController.createFiveDotOneBadgePresenter(badgeView, pdpAssetBehaviorSubject, defaultAudioLanguageCode)
    }

    /**
     * Uses the same null checks and background choice as the 5.1 badge, but the presenter needs no
     * audio language.
     */
    private fun setupHdBadge() {
        val nowTVApp = NowTVApp.getInstance() ?: return
        val castManager = CastManager.getInstance(this) ?: return
        val appStateManager = nowTVApp.appStateManager ?: return
        val hdBadgeView = findViewById<HdBadgeView>(R.id.hd_badge)
        hdBadgeView.setBackgroundResource(if (isPortraitOrPhone()) {
            R.drawable.square_badge
        } else {
            R.drawable.square_badge_light
        })
        val viewController = nowTVApp.presenterFactory ?: return
        hdBadgeView.presenter = viewController.createHdBadgePresenter(hdBadgeView, pdpAssetBehaviorSubject)
    }

    /**
     * Creates a new tracker on every read and marks it with the programme UI type. Each access
     * returns a separate instance.
     */
    private val downloadAnalyticsProvider: DownloadTrackerFactory
        get() {
            val downloadAnalyticsProvider = NowTVApp.getInstance().createAnalyticsTracker()
            downloadAnalyticsProvider.setUiType(DownloadTrackerFactory.UiType.PROGRAMME)
            return downloadAnalyticsProvider
        }

    /**
     * Does nothing if the layout has no age_rating view. Otherwise it applies the cached badge
     * model and chooses the solid circle or the 50% opacity circle by isPortraitOrPhone.
     */
    private fun setupAgeRatingBadge() {
        val ageRatingBadge: AgeRatingBadge = findViewById(R.id.age_rating) ?: return
        ageRatingBadge.setAgeRatingBadgeModel(AgeRatingBadgeProvider.getInstance().getCachedBadge(this))
        val shouldChangeBg = isPortraitOrPhone()
        ageRatingBadge.background = if (shouldChangeBg) {
            getResources().getDrawable(R.drawable.age_rating_circle)
        } else {
            getResources().getDrawable(R.drawable.age_rating_circle_opacity_50)
        }
    }

    private val contentView: View
        get() = findViewById<View>(android.R.id.content)

    /**
     * Builds the play and download components around the same views onCreate uses, then passes all
     * intent-derived params to the view model. The cast of icon_download_progress to DownloadView
     * requires that view to implement the contract.
     */
    private fun setupPresenters(
        downloadPresenter: DownloadDetailsPresenter,
        programme: Programme?,
        watchLiveItem: WatchLiveItem?
    ) {
        val downloadView = findViewById<View>(R.id.icon_download_progress) as DownloadViewContract.DownloadView
        val playView = findViewById<View>(R.id.img_play_icon)
        val bitrateProvider = BitrateProviderFactory.bitrateProvider
        val playerFactory = PdpPlayerComponents.playerColorPaletteConverter
        val downloadConverter = DownloadAssetMetadataConverter(
                bitrateProvider,
                playerFactory
        )

        val playButtonComponent = DownloadStatePresenter(
                downloadView,
                downloadPresenter,
                playView,
                downloadConverter
        )

        // Both listener arguments are this activity: it receives playout callbacks and event
        // callbacks such as onItemPicked and onValuePicked.
        val playoutFactory = PdpPlayoutFactoryImpl(
                NowTVApp.getInstance().appStateManager,
                handler,
                this,
                this)

        val programmeDetailsParams = ProgramDetailsParams(
                getIntent().getSerializableExtra(COLOR_PALETTE) as ColorPalette2,
                getIntent().getStringExtra(END_POINT),
                getIntent().getBooleanExtra("WATCH_LIST_ADD", false),
                programme,
                watchLiveItem
        )

        viewModel.initialize(
                programmeDetailsParams,
                playoutFactory,
                pdpAssetBehaviorSubject,
                disposableWrapper,
                playButtonComponent,
                downloadPresenter,
                addToWatchlist,
                IsFeatureEnabledImpl(ServiceLocator.provideFeatureSwitchRepository(this))
        )
    }

    /**
     * The press goes only to the view model. It leaves the screen through backEvent, which calls
     * the base onBackPressed.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The details view writes its state into the bundle before the base class saves. onCreate
        // reads the "moreLikeThisState" key from the saved bundle.
        programmeDetailsView.restoreState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Waits on the first server timestamp. If the source completes without a value, the device's
     * current time is used.
     */
    private fun getServerTime(): Long {
        return RNTimeService(ReactContextHelper.getReactContext() as ReactApplicationContext)
                .getServerTimestampObserver().defaultIfEmpty(System.currentTimeMillis()).blockingFirst()
    }

    /**
     * Reports the watchlist change with the programme's current watchlist flag (null counts as
     * false) and the campaign extra, if any.
     */
    fun trackProgrammeView(programme: Programme) {
        nowTvPdpAnalytics.trackWatchlistChange(
                this,
                programme.sectionNavigation ?: "",
                programme.title,
                programme.contentId,
                programme.channelName,
                programme.isAssetInTheWatchlist ?: false,
                intent.getStringExtra(DEEP_LINK_PARAM_CAMPAIGN)
        )
    }

    fun trackProgrammeInfo(programme: Programme) {
        // Uses a fresh local tracker rather than the field.
        val nowTvPdpAnalytics = AnalyticsEventTracker()
        nowTvPdpAnalytics.trackMoreLikeThis(applicationContext,
            if (programme.sectionNavigation != null) programme.sectionNavigation else "",
            programme.contentId,
            programme.title,
            programme.channelName,
                programme.recommendations
        )
    }

    protected fun trackProgrammePlay(programme: Programme?, playFromBeginning: Boolean) {
        nowTvPdpAnalytics.trackMoviePopUp(this, programme, playFromBeginning)
    }

    /**
     * Overload for non-dated content. It passes a null dateTime to trackPageView.
     */
    fun launchContent(contentId: String, classification: String, channelName: String, track: Boolean) {
        trackPageView(contentId, classification, channelName, null, track)
    }

    fun launchContent(contentId: String, classification: String, channelName: String, dateTime: String?, track: Boolean) {
        trackPageView(contentId, classification, channelName, dateTime, track)
    }

    /**
     * contentId, channelName and dateTime are unwrapped with !!, so a null in any of them throws.
     * The channel name is lowercased with the default locale, so "Channel One" is tracked as
     * "channel one".
     */
    fun playProgramme(programme: Programme, track: Boolean) {
        trackPageView(programme.contentId!!, programme.sectionNavigation ?: "", programme.channelName!!.lowercase(Locale.getDefault()), programme.dateTime!!, track)
    }

    /**
     * Same as playProgramme but passes a null dateTime, so only contentId and channelName must be
     * non-null.
     */
    fun playProgrammeByChannel(programme: Programme, track: Boolean) {
        trackPageView(programme.contentId!!, programme.sectionNavigation ?: "", programme.channelName!!.lowercase(Locale.getDefault()), null, track)
    }

    /**
     * Plays a downloaded item from the programme's stream position. The "downloads" extra marks
     * the intent, and the activity starts without waiting for a result.
     */
    override fun onItemPicked(downloadContentInfo: DownloadContentInfo, programme: Programme) {
        val videoMetaData = VideoMetaDataMapper.fromDownload(downloadContentInfo)
        val preparationIntent = PlayBackPreparationActivity.createDownloadIntent(this, videoMetaData, programme.streamPosition)
        preparationIntent.putExtra("downloads", true)
        startActivity(preparationIntent)
    }

    /**
     * Shows the default play-download-or-stream picker, localised, and sends the choice to the
     * given listener.
     */
    override fun onPickerListener(pickerDialogClickListener: NowTvPickerDialog.PickerListener) {
        val nowTvPickerMapper = NowTvPickerMapper(ReactModules.getLocaliser(), resources)
        val nowTvPickerDialogModel = nowTvPickerMapper.toLocalisedModel(
            PickerDialogType.PLAY_DOWNLOAD_OR_STREAM.toDefaultPickerModel())
        DialogHelper.showPickerDialog(supportFragmentManager, nowTvPickerDialogModel, pickerDialogClickListener)
    }

    /**
     * Availability here means only that the network is connected.
     */
    override fun isAvailable(): Boolean {
        return NetworkUtils.isConnected()
    }

    /**
     * The base class handles the result first, then the view model gets the same request code,
     * result code and data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onValuePicked(programme: Programme) {
        viewModel.handleProgramme(programme)
    }

    /**
     * With a watch-live item, only its playability sets the icon. Without one, the base class
     * decides.
     */
    override fun showPlayIcon() {
        val item = watchLiveItem
        if (item != null) {
            val playIcon = findViewById<View>(R.id.img_play_icon)
            playIcon?.let {
                playIcon.visibility = if (item.isPlayable()) View.VISIBLE else View.GONE
            }
        } else {
            super.showPlayIcon()
        }
    }
}
