/*
 * Shows the details page for one asset, which reaches the screen by being pushed into
 * pdpAssetBehaviorSubject and is then read by the presenter built in onCreate, by the watchlist
 * sync and by state saving. The presenter gets a converter composed of six type-specific
 * converters, and it renders by calling this activity's show and hide methods. Each of those finds
 * a view by id and does nothing when the subclass layout lacks it. Watchlist state flows both ways
 * between the current asset and the injected WatchlistStateObservables. The companion builders
 * write the extras that onCreate, setupLayout and parentIntentFromExtras read back.
 */
package com.selnelix.pdp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.selnelix.NowTVApp
import com.selnelix.common.DisposableWrapperImpl
import com.selnelix.corecomponents.util.FontManager
import com.selnelix.corecomponents.util.updateSeparatorVisibility
import com.selnelix.corecomponents.util.applyStyles
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.corecomponents.view.widget.NowTvImageView
import com.selnelix.corecomponents.view.widget.watchlist.WatchlistContract
import com.selnelix.data.analytics.AnalyticsTracker as AnalyticsServiceRepositoryImpl
import com.selnelix.data.model.Series
import com.selnelix.data.model.WatchLiveItem
import com.selnelix.domain.addToWatchlist.entity.WatchlistStateObservables
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.model2.Programme
import com.selnelix.domain.model2.Recommendation2
import com.selnelix.domain.model2.Series2
import com.selnelix.domain.model2.SingleLiveEvent
import com.selnelix.pdp.convert.MultiSourcePdpConverter
import com.selnelix.pdp.convert.ProgrammeMapper
import com.selnelix.pdp.convert.ContentItemMapper
import com.selnelix.pdp.mapping.convert.SeriesConverter
import com.selnelix.pdp.convert.SeriesEntityToPdpConverter
import com.selnelix.pdp.mapping.convert.VideoMetaDataConverter
import com.selnelix.pdp.mapping.ProgrammeEntityToPdpConverter
import com.selnelix.react.LocalizationHelper
import com.selnelix.services.ReactModules
import com.selnelix.util.ThemeColors
import com.selnelix.util.ThemeColorsImpl
import com.selnelix.view.activity.BaseReactActivity
import com.selnelix.view.activity.RNActivity
import com.selnelix.view.widget.ExpandableTextView
import com.selnelix.view.widget.MoreLikeThisView
import com.selnelix.view.widget.addToMytv.AddToMyTvButtonView
import com.selnelix.view.widget.addToMytv.AddToMyTvDialogView
import com.selnelix.analytics.AnalyticsTracker
import com.selnelix.analytics.downloads.AnalyticsEventTracker
import com.selnelix.analytics.setup.LinearTracker
import com.selnelix.domain.analytics.usecase.TrackAnalyticsUseCase
import de.sky.online.R
import io.reactivex.subjects.BehaviorSubject
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.io.Serializable

/**
 * Base Activity for displaying Asset details.
 */
open class BasePdpActivity :
    BaseReactActivity(),
    PdpContract.ProgrammeTracker,
    MoreLikeThisView.OnItemSelectedListener {
    /**
     * The no-argument Handler binds to the Looper of the thread constructing the activity, which
     * for an Activity is the main thread.
     */
    protected val handler = Handler()
    /**
     * Holds the asset currently shown, typed as Any. A BehaviorSubject replays its latest value to
     * new subscribers, and code here also reads it directly through value. Only Programme, Series,
     * Series2 and SingleLiveEvent are handled by the watchlist code; other types are passed
     * through untouched.
     */
    val pdpAssetBehaviorSubject: BehaviorSubject<Any> = BehaviorSubject.create()
    /**
     * Injected through Koin. The same instance is handed to the button presenter and to the
     * dialog, so all of them observe one watchlist state.
     */
    val addToWatchlist: WatchlistStateObservables by inject()
    /**
     * Resolved on first use, which happens only when a replay label is shown or the
     * add-to-watchlist dialog is built.
     */
    private val localiser: LocalizationHelper by lazy { ReactModules.getLocaliser() }
    /**
     * Built in onCreate and started and stopped with onStart and onStop.
     */
    private var presenter: PdpContract.ProgrammeClickListener? = null
    /**
     * Assigned in onCreate. trackPageView and trackRecommendation dereference it with !!, so both
     * must run after onCreate.
     */
    private var analyticsTracker: LinearTracker? = null
    /**
     * Assigned only when the intent carries a colorPalette extra; reading it when the extra was
     * absent throws UninitializedPropertyAccessException.
     */
    protected lateinit var colorProvider: ThemeColors
    /**
     * Set once a page view has been tracked. It is written into the saved Bundle and read back in
     * onRestoreInstanceState, so recreation does not track the same page again.
     */
    private var analyticsLogged = false
    /**
     * Stays null unless setupAddToMyTvButton finds a button that implements
     * WatchlistContract.WatchlistView.
     */
    private var addToMyTvDialog: AddToMyTvDialogView? = null
    /**
     * Collects the two subscriptions made in syncWatchlistState.
     */
    protected val disposableWrapper = DisposableWrapperImpl()

    companion object {

        // setupLayout casts the colorPalette extra to a non-null ColorPalette2, so an activity
        // that calls it must be started with a palette. The poster argument is stored under
        // "sectionNavigation" and series under "series_metadata".
        @JvmStatic
        fun createIntent(
            context: Context?,
            aClass: Class<*>?,
            poster: String?,
            colorPalette: ColorPalette2?,
            endpoint: String?,
            title: String?,
            series: Series?,
            parentIntent: Intent?
        ): Intent {
            // The PARENT_ACTIVITY extra carries a whole Intent that parentIntentFromExtras reads back for
            // up navigation. NEW_TASK lets callers start this from a non-Activity context.
            return Intent(context, aClass).apply {
                putExtra("endpoint", endpoint)
                putExtra("sectionNavigation", poster)
                putExtra("colorPalette", colorPalette)
                putExtra("title", title)
                putExtra("series_metadata", series)
                putExtra("android.support.PARENT_ACTIVITY", parentIntent)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        // Writes the same keys as createIntent except "series_metadata", and adds the Programme
        // under "PARAM_PROGRAMME". Unlike the other two builders it is not @JvmStatic, so Java
        // callers reach it through Companion.
        fun createProgrammeIntent(
            context: Context,
            cls: Class<*>,
            poster: String?,
            colorPalette: ColorPalette2?,
            pdpEndpoint: String,
            programme: Programme?,
            title: String?,
            parentIntent: Intent?
        ): Intent {
            return Intent(context, cls).apply {
                putExtra("endpoint", pdpEndpoint)
                putExtra("sectionNavigation", poster)
                putExtra("PARAM_PROGRAMME", programme)
                putExtra("colorPalette", colorPalette)
                putExtra("title", title)
                putExtra("android.support.PARENT_ACTIVITY", parentIntent)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        // Always targets ProgrammeDetailsActivity, with no endpoint and no series. The toolbar
        // title comes from the live item.
        @JvmStatic
        fun createLiveIntent(
            context: Context,
            sectionNavigation: String,
            colorPalette: ColorPalette2,
            watchLiveItem: WatchLiveItem,
            parentIntent: Intent
        ): Intent {
            val intent = createIntent(
                context,
                ProgrammeDetailsActivity::class.java,
                sectionNavigation,
                colorPalette,
                null,
                watchLiveItem.title,
                null,
                parentIntent
            )
            // Added after createIntent returns, so the live item travels alongside the common
            // extras.
            intent.putExtra("watchLiveItem", watchLiveItem)
            return intent
        }
    }

    /**
     * Watchlist subscriptions are set up before the presenter exists. Because the subject is a
     * BehaviorSubject, an asset pushed at any later point still reaches them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analyticsTracker = AnalyticsEventTracker()
        syncWatchlistState()

        // Cast to a nullable type because createIntent accepts a null palette.
        val colorPalette = intent.getSerializableExtra("colorPalette") as ColorPalette2?
        var isLandColor = false
        if (colorPalette != null) {
            // Built only when there is a palette. Its isDark result becomes useDefaultTitle, which
            // stays false when no palette was passed.
            colorProvider = ThemeColorsImpl(
                colorPalette,
                isPortraitOrPhone()
            )
            isLandColor = colorProvider.isDark()
        }

        // The presenter observes pdpAssetBehaviorSubject, so whatever asset is pushed is converted
        // by MultiSourcePdpConverter and then rendered through this view. The analytics chain
        // wraps the activity-level AnalyticsTracker in the data-layer tracker imported as
        // AnalyticsServiceRepositoryImpl, and that in the use case.
        presenter = PdpPresenter(
            view = this,
            pdpAssetObservable = pdpAssetBehaviorSubject,
            useDefaultTitle = isLandColor,
            anyAssetToBasePdpUiModelConverter = MultiSourcePdpConverter(
                programmeEntityToBasePdpUiModelConverter = ProgrammeEntityToPdpConverter(),
                seriesToBasePdpUiModelConverter = SeriesConverter(),
                seriesEntityToBasePdpUiModelConverter = SeriesEntityToPdpConverter(),
                tvGuideListingDataToBasePdpUiModelConverter = ContentItemMapper(),
                singleLiveEventToBasePdpUiModel = ProgrammeMapper(),
                videoMetaDatToBasePdpUiModel = VideoMetaDataConverter()
            ),
            analyticsTrackUseCase = TrackAnalyticsUseCase(
                AnalyticsServiceRepositoryImpl(
                    AnalyticsTracker(this)
                )
            )
        )
    }

    /**
     * Restores the page-view flag and pushes the stored asset into the subject. That emission
     * reaches the watchlist sync and the presenter like any other asset.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.let {
            analyticsLogged = it.getBoolean("analyticsLogged")
            restoreAsset()
        }
    }

    /**
     * Sets up two directions of sync. A new asset sets the shared watchlist state from its own
     * flag, and a change to the shared state writes the flag back onto the current asset.
     * setWatchlistFlag mutates the asset in place and never calls onNext, so the two subscriptions
     * do not feed each other in a loop.
     */
    private fun syncWatchlistState() {
        disposableWrapper.add(
            pdpAssetBehaviorSubject.subscribe({
                // For example, a Series whose favourite holds true calls setInWatchlist, while one
                // whose favourite is null calls clearInWatchlist.
                if (isAssetInWatchlist(it)) {
                    addToWatchlist.setInWatchlist()
                } else {
                    addToWatchlist.clearInWatchlist()
                }
            }, {
                Timber.e(it)
            })
        )
        // Writing the flag back keeps the asset consistent, so persistAsset saves the latest
        // watchlist state and a later emission of the same asset reads it correctly.
        disposableWrapper.add(
            addToWatchlist
                .inWatchlistState
                .subscribe({ added ->
                    setWatchlistFlag(added)
                }, {
                    Timber.e(it)
                })
        )
    }

    private fun setWatchlistFlag(addedToWatchlist: Boolean) {
        // A null value matches no branch, and neither does a SingleLiveEvent without a programme,
        // so in both cases nothing is changed.
        when (val asset = pdpAssetBehaviorSubject.value) {
            is Programme ->
                asset.isAssetInTheWatchlist = addedToWatchlist
            is Programme ->
                asset.isAssetInTheWatchlist = addedToWatchlist
            is Series ->
                asset.favourite?.set(addedToWatchlist)
            is Series2 ->
                asset.isAssetInTheWatchlist = addedToWatchlist
            is SingleLiveEvent ->
                asset.programme?.isAssetInTheWatchlist = addedToWatchlist
        }
    }

    /**
     * Returns false for null flags, for types not listed, and for a SingleLiveEvent whose
     * programme is null; these all reach the final return.
     */
    private fun isAssetInWatchlist(asset: Any): Boolean {
        when (asset) {
            is Programme ->
                return asset.isAssetInTheWatchlist ?: false
            is Programme ->
                return asset.isAssetInTheWatchlist ?: false
            is Series ->
                return asset.favourite?.get() ?: false
            is Series2 ->
                return asset.isAssetInTheWatchlist ?: false
            is SingleLiveEvent ->
                asset.programme?.let {
                    // let is inline, so this return exits isAssetInWatchlist itself, not just the
                    // lambda.
                    return it.isAssetInTheWatchlist ?: false
                }
        }
        return false
    }

    /**
     * Looks the button up by id, so it must run after the layout is set. A layout without
     * btn_add_to_my_tv leaves both the presenter and the dialog unset.
     */
    open fun setupAddToMyTvButton() {
        // Only a WatchlistContract.WatchlistView button gets a presenter and dialog. The presenter
        // also needs the app's presenter factory, but the dialog is created without it.
        getAddToMyTvButton()?.let { addToMyTvButtonView ->
            if (addToMyTvButtonView is WatchlistContract.WatchlistView) {
                // When the app instance or its factory is null, the button gets no presenter, but
                // the dialog below is still created.
                NowTVApp.getInstance()?.presenterFactory?.let { provider ->
                    addToMyTvButtonView.setPresenter(provider.createAssetCellPresenter(addToMyTvButtonView, pdpAssetBehaviorSubject, addToWatchlist))
                }
                addToMyTvDialog = AddToMyTvDialogView(this, addToWatchlist, localiser, this)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        presenter?.start()
    }

    /**
     * The presenter is stopped before super.onStop, mirroring onStart, which starts it after
     * super.onStart.
     */
    override fun onStop() {
        presenter?.stop()
        super.onStop()
    }

    /**
     * No branch in this class's onActivityResult handles request code 15, so the result is ignored
     * here unless a subclass handles it.
     */
    fun openStartupStack() {
        startActivityForResult(
            RNActivity.createIntent(this, "StartupStack"),
            15
        )
    }

    /**
     * Only the action is cleared; the extras read by onCreate, setupLayout and
     * parentIntentFromExtras stay in place.
     */
    fun clearIntentAction() {
        intent.action = null
    }

    /**
     * The flag goes into the Bundle. The asset goes into the app's local store instead, and
     * restoreAsset reads it back from there.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("analyticsLogged", analyticsLogged)
        persistAsset()
        super.onSaveInstanceState(outState)
    }

    /**
     * Writes nothing when no asset has been pushed yet. Every instance uses the same key, so the
     * most recent save overwrites any earlier one.
     */
    private fun persistAsset() {
        val asset = pdpAssetBehaviorSubject.value
        asset?.let {
            val localStore = NowTVApp.getInstance().localStore
            localStore.setAsset("PDP_PERSIST_KEY", it)
        }
    }

    /**
     * Pushes the stored value only if it is Parcelable or Serializable, and calls clear on the
     * store only after such a push. Any other stored value is left where it is.
     */
    private fun restoreAsset() {
        val localStore = NowTVApp.getInstance().localStore
        val asset = localStore.getAsset("PDP_PERSIST_KEY")
        if (asset != null) {
            if (asset is Parcelable || asset is Serializable) {
                pdpAssetBehaviorSubject.onNext(asset)
                localStore.clear()
            }
        }
    }

    /**
     * Subscribes to in-app notifications in onResume, paired with the unsubscribe in onPause, so
     * the subscription exists only while the activity is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        getInAppNotificationModule()?.subscribeToLightstreamer("NonViewing")
    }

    override fun onPause() {
        getInAppNotificationModule()?.unsubscribeFromLightstreamer()
        super.onPause()
    }

    /**
     * Completing the subject ends the watchlist subscription and any presenter subscription. After
     * that, a BehaviorSubject ignores onNext and its value returns null.
     */
    override fun onDestroy() {
        super.onDestroy()
        pdpAssetBehaviorSubject.onComplete()
    }

    /**
     * The toolbar's up arrow acts as back, and the true return keeps the default parent-intent
     * navigation from running.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only RESULT_OK results are handled. For request 17, the page finishes when the returned data
     * sets DISMISS_CURRENT_PDP_FLAG. For request 7465, the result is forwarded to the
     * add-to-watchlist button.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == Activity.RESULT_OK -> when (requestCode) {
                17 -> {
                    if (data != null && data.getBooleanExtra("DISMISS_CURRENT_PDP_FLAG", false)) {
                        finish()
                    }
                }
                7465 -> {
                    findViewById<AddToMyTvButtonView>(R.id.btn_add_to_my_tv).onActivityResult(requestCode, resultCode)
                }
            }
        }
    }

    /**
     * The selection is tracked before navigating. Only the programme catalog type opens
     * ProgrammeDetailsActivity; every other type is treated as a series. Both paths pass this
     * page's own parent intent, so up from the new page returns to the same parent rather than to
     * this page.
     */
    override fun onItemSelected(recommendation: Recommendation2, index: Int) {
        trackRecommendation(recommendation, index)
        if (ContentType.TYPE_ASSET_PROGRAMME.value == recommendation.catalogItemType) {
            val intent = createIntent(
                this,
                ProgrammeDetailsActivity::class.java,
                null,
                recommendation.colorPalette,
                recommendation.endpoint,
                recommendation.title,
                null,
                supportParentActivityIntent
            )
            startActivity(intent)
        } else {
            // Builds a minimal Series from the recommendation's fields as they are. The light
            // channel logo is used for both the logo and the banner, and the classification is
            // stored as country.
            val series =
                Series.builder()
                    .setTitle(recommendation.title)
                    .setImageUrl(recommendation.landscapeImageUrl)
                    .setLogoUrl(recommendation.channelLogoUrlLight)
                    .setBannerUrl(recommendation.channelLogoUrlLight)
                    .setCreator(recommendation.channelName)
                    .setCountry(recommendation.classification)
                    .build()
            val intent = createIntent(
                this,
                SeriesDetailsActivity::class.java,
                null,
                recommendation.colorPalette,
                recommendation.endpoint,
                recommendation.title,
                series,
                supportParentActivityIntent
            )
            startActivity(intent)
        }
    }

    /**
     * The support and framework parent getters both return the Intent stored in the
     * PARENT_ACTIVITY extra, or null when none was passed.
     */
    public override fun getSupportParentActivityIntent(): Intent? {
        return parentIntentFromExtras()
    }

    override fun getParentActivityIntent(): Intent? {
        return parentIntentFromExtras()
    }

    private fun parentIntentFromExtras(): Intent? {
        // Adding the flags changes the Intent held in the extras. Because flags are OR-ed,
        // repeated calls leave it the same.
        val parentIntent = intent.getParcelableExtra("android.support.PARENT_ACTIVITY") as Intent?
        parentIntent?.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return parentIntent
    }

    /**
     * Tracks once per page unless channelIsOnAir is true, in which case every call tracks. For
     * example, a first call tracks and sets analyticsLogged; a second call with channelIsOnAir
     * false is skipped, and one with true tracks again.
     */
    protected fun trackPageView(
        id: String,
        classification: String,
        channelName: String,
        pdpType: String?,
        channelIsOnAir: Boolean
    ) {
        if (!analyticsLogged || channelIsOnAir) {
            analyticsTracker!!.trackLinearDetails(
                this,
                intent,
                id,
                classification,
                channelName,
                pdpType
            )
            analyticsLogged = true
        }
    }

    /**
     * Passes the recommendation, its list position and its classification to the tracker's
     * trackLinearError.
     */
    protected fun trackRecommendation(recommendation: Recommendation2, position: Int) {
        analyticsTracker!!.trackLinearError(this, recommendation, position, recommendation.classification)
    }

    /**
     * Returns false only for landscape on a device where isPhone() is false; portrait on any
     * device, or any orientation on a phone, gives true.
     */
    protected fun isPortraitOrPhone(): Boolean {
        return if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT || isPhone()) {
            true
        } else {
            false
        }
    }

    /**
     * Requires the colorPalette extra and a toolbar in the given layout. The action bar title is
     * set to empty so that only the custom toolbar title view shows the text.
     */
    protected fun setupLayout(layoutId: Int) {
        setContentView(layoutId)
        val colorPalette = intent.getSerializableExtra("colorPalette") as ColorPalette2
        // A palette without colours falls back to the tertiary_200 resource colour.
        val toolbarColor = if (colorPalette.hasColor()) {
            colorPalette.primary
        } else {
            ContextCompat.getColor(this, R.color.tertiary_200)
        }
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(toolbarColor)
        getToolbarTitleView()?.text = intent.getStringExtra("title")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = ""
    }

    /**
     * Writes the title into both the main title and the toolbar title. hideTitle hides the main
     * one but only empties the toolbar one.
     */
    override fun showTitle(title: String) {
        getTitleView()?.apply {
            text = title
            visibility = VISIBLE
        }
        getToolbarTitleView()?.apply {
            text = title
        }
    }

    override fun hideTitle() {
        getTitleView()?.apply {
            visibility = GONE
        }
        getToolbarTitleView()?.apply {
            text = ""
        }
    }

    /**
     * A layout may contain the expandable view, the plain view, or both, and each one present
     * receives the text.
     */
    override fun showDescription(description: String) {
        getExpandableDescriptionView()?.apply {
            text = description
            visibility = VISIBLE
        }
        getDescriptionView()?.apply {
            text = description
            visibility = VISIBLE
        }
    }

    override fun hideDescription() {
        getExpandableDescriptionView()?.apply {
            visibility = GONE
        }
        getDescriptionView()?.apply {
            visibility = GONE
        }
    }

    override fun showMainImage(assetMainImageUrl: String) {
        findViewById<NowTvImageView>(R.id.img_pdp)?.apply {
            setImageURI(assetMainImageUrl)
        }
    }

    /**
     * The 16:9 ratio is applied only on tablets for paired assets. It is not undone by a later
     * call with isPaired false.
     */
    override fun showPackshotImage(assetSecondaryImageUrl: String, isPaired: Boolean) {
        findViewById<NowTvImageView>(R.id.img_pdp_packshot)?.apply {
            if (resources.getBoolean(R.bool.is_tablet) && isPaired) {
                setAspectRatio(16f / 9f, false)
            }
            setImageURI(assetSecondaryImageUrl)
        }
    }

    /**
     * Fills the {width} and {height} placeholders with dimension values truncated by toInt, so a
     * 48.7px dimension becomes "48". A template without the placeholders is used unchanged.
     */
    override fun showChannelLogo(imageUrlTemplate: String) {
        findViewById<NowTvImageView>(R.id.img_channel_logo)?.apply {
            val widthAndHeight =
                imageUrlTemplate
                    .replace("{width}", resources.getDimension(R.dimen.now_next_max_channel_logo_width).toInt().toString())
                    .replace("{height}", resources.getDimension(R.dimen.recommendation_channel_logo_height).toInt().toString())
            setImageURI(widthAndHeight)
        }
    }

    override fun hideLiveStatus() {
        getLiveStatusView()?.visibility = GONE
    }

    override fun showLiveStatus(showTime: String) {
        getLiveStatusView()?.apply {
            text = showTime
            visibility = VISIBLE
        }
    }

    override fun hideYearOfRelease() {
        findViewById<View>(R.id.txt_year_of_release)?.visibility = GONE
    }

    override fun showYearOfRelease(yearOfRelease: String) {
        findViewById<TextView>(R.id.txt_year_of_release)?.apply {
            text = yearOfRelease
            visibility = VISIBLE
        }
    }

    override fun hideStarRating() {
        getRatingBar()?.visibility = GONE
    }

    override fun showStarRating(starRating: Float) {
        getRatingBar()?.apply {
            rating = starRating
            visibility = VISIBLE
        }
    }

    override fun hideDuration() {
        findViewById<View>(R.id.txt_duration)?.visibility = GONE
    }

    override fun showDuration(durationTxt: String) {
        findViewById<TextView>(R.id.txt_duration)?.apply {
            text = durationTxt
            visibility = VISIBLE
        }
    }

    override fun hideAgeRating() {
        findViewById<View>(R.id.age_rating)?.visibility = GONE
    }

    override fun showAgeRating(ageRatingTxt: String) {
        findViewById<TextView>(R.id.age_rating)?.apply {
            visibility = VISIBLE
            text = ageRatingTxt
        }
    }

    override fun hideSeasons() {
        findViewById<View>(R.id.asset_number_seasons)?.visibility = GONE
    }

    override fun showSeasons(seasonsTxt: String) {
        findViewById<TextView>(R.id.asset_number_seasons)?.apply {
            text = seasonsTxt
            visibility = VISIBLE
        }
    }

    /**
     * Left empty here, so time info is not shown unless a subclass overrides this method.
     */
    override fun showTimeInfo(timeInfo: String) {
    }

    override fun showPreTimeInfo(preTimeInfo: String) {
    }

    override fun hidePlayIcon() {
        findViewById<View>(R.id.img_play_icon)?.visibility = GONE
    }

    override fun showPlayIcon() {
        findViewById<View>(R.id.img_play_icon)?.visibility = VISIBLE
    }

    override fun hideRottenTomatoes() {
        // Logo and percentage are hidden together, but showRottenTomatoesPercentage and showRottenTomatoesLogo show them
        // independently.
        findViewById<View>(R.id.asset_tomato_logo)?.visibility = View.GONE
        findViewById<View>(R.id.asset_tomatoes_rating_percentage)?.visibility = GONE
    }

    override fun showRottenTomatoesPercentage(rottenTomatoesPercentage: String) {
        findViewById<TextView>(R.id.asset_tomatoes_rating_percentage)?.apply {
            visibility = VISIBLE
            text = rottenTomatoesPercentage
        }
    }

    override fun showRottenTomatoesLogo(logoUrl: String?) {
        findViewById<NowTvImageView>(R.id.asset_tomato_logo)?.apply {
            setImageURI(logoUrl)
            visibility = VISIBLE
        }
    }

    override fun hideStarring() {
        // The starring label and the cast list are hidden together here and shown together by
        // showStarring.
        findViewById<View>(R.id.txt_starring)?.visibility = GONE
        getStarringView()?.visibility = GONE
    }

    override fun hideAvailability() {
        findViewById<View>(R.id.availability)?.visibility = GONE
        findViewById<View>(R.id.left_to_watch_text)?.visibility = GONE
    }

    /**
     * The left-to-watch label depends on isFirstTokenNumeric. "3 days" shows it; "Available now"
     * hides it.
     */
    override fun showAvailability(availability: String) {
        findViewById<TextView>(R.id.availability)?.apply {
            text = availability
            visibility = VISIBLE
        }

        findViewById<View>(R.id.left_to_watch_text)?.apply {
            visibility =
                if (isFirstTokenNumeric(availability)) {
                    VISIBLE
                } else {
                    GONE
                }
        }
    }

    override fun showEventTimeInfo(availability: String, altText: String) {
        findViewById<TextView>(R.id.availability)?.apply {
            text = availability
            visibility = VISIBLE
            // The bold typeface set here is not reset by showAvailability or showReplayLabel, so
            // availability stays bold for later updates on this view.
            typeface = FontManager.getInstance().getTypeface(resources.getString(R.string.font_bold), context)
        }
        findViewById<TextView>(R.id.left_to_watch_text)?.apply {
            text = altText
            visibility = VISIBLE
        }
    }

    /**
     * Has the same effect as showEventTimeInfo: both views become visible and availability is set
     * in bold.
     */
    override fun showDelayedOrCancelledTimeInfo(availability: String, altText: String) {
        findViewById<TextView>(R.id.availability)?.apply {
            text = availability
            visibility = VISIBLE
            typeface = FontManager.getInstance().getTypeface(resources.getString(R.string.font_bold), context)
        }
        findViewById<TextView>(R.id.left_to_watch_text)?.apply {
            text = altText
            visibility = VISIBLE
        }
    }

    /**
     * Only the availability view changes; left_to_watch_text keeps whatever visibility an earlier
     * call gave it.
     */
    override fun showReplayLabel(labelId: Int) {
        findViewById<TextView>(R.id.availability)?.apply {
            text = localiser.getLabel(resources, labelId)
            visibility = VISIBLE
        }
    }

    override fun showReplayLabelWithIcon(labelId: Int, iconId: Int) {
        findViewById<TextView>(R.id.availability)?.apply {
            text = localiser.getLabel(resources, labelId)
            visibility = VISIBLE
        }
    }

    override fun showAirDate(airDate: String) {
        findViewById<TextView>(R.id.asset_airdate_info)?.apply {
            text = airDate
            visibility = VISIBLE
        }
    }

    override fun hideAirDate() {
        findViewById<TextView>(R.id.asset_airdate_info)?.apply {
            visibility = GONE
        }
    }

    /**
     * Splits on single spaces and tests only the first token. An empty string yields one empty
     * token, which TextUtils.isDigitsOnly accepts.
     */
    private fun isFirstTokenNumeric(text: String): Boolean {
        val tokens = text.split(" ").takeUnless {
            it.isEmpty()
        }
        return tokens?.first()?.let {
            TextUtils.isDigitsOnly(it)
        } ?: false
    }

    override fun showStarring(cast: String) {
        findViewById<View>(R.id.txt_starring)?.visibility = VISIBLE
        getStarringView()?.apply {
            text = cast
            visibility = VISIBLE
        }
    }

    override fun hideGenre() {
        findViewById<View>(R.id.asset_genre)?.visibility = GONE
    }

    override fun showGenre(genres: String) {
        findViewById<TextView>(R.id.asset_genre)?.apply {
            text = genres
            visibility = VISIBLE
        }
    }

    override fun showChannelName(channelName: String) {
        findViewById<TextView>(R.id.asset_channel_name)?.apply {
            text = channelName
            visibility = VISIBLE
        }
    }

    override fun hideChannelName() {
        findViewById<TextView>(R.id.asset_channel_name)?.apply {
            visibility = GONE
        }
    }

    /**
     * Like showTimeInfo, these pre-time, clock and watch-now hooks are empty here and take effect
     * only where a subclass overrides them.
     */
    override fun hidePreTimeInfo() {
    }

    override fun hideTimeInfo() {
    }

    override fun showTimeInfoClock() {
    }

    override fun hideTimeInfoClock() {
    }

    override fun showWatchNowButton() {
    }

    override fun hideWatchNowButton() {
    }

    /**
     * Changes only visibility; the button's presenter and dialog come from setupAddToMyTvButton.
     */
    override fun showWatchlistButton() {
        getAddToMyTvButton()?.visibility = VISIBLE
    }

    override fun hideWatchlistButton() {
        getAddToMyTvButton()?.visibility = GONE
    }

    /**
     * Does nothing when the layout has no details row. Otherwise it passes the row to applyStyles
     * with only the bold font name set, then to updateSeparatorVisibility.
     */
    override fun styleDetailsRow() {
        val detailsRow = findViewById<ViewGroup>(R.id.asset_details_row)
        if (detailsRow != null && detailsRow is ViewGroup) {
            applyStyles(detailsRow, null, null, getString(R.string.font_bold), null)
            updateSeparatorVisibility(detailsRow)
        }
    }

    /**
     * Each getter looks the view up again on every call and returns null when the current layout
     * lacks that id. That null is what turns the show and hide methods into no-ops for such
     * layouts.
     */
    private fun getTitleView(): CustomTextView? {
        return findViewById<CustomTextView>(R.id.txt_title)
    }

    private fun getToolbarTitleView(): CustomTextView? {
        return findViewById<CustomTextView>(R.id.txt_toolbar_title)
    }

    private fun getDescriptionView(): CustomTextView? {
        return findViewById<CustomTextView>(R.id.txt_description)
    }

    private fun getLiveStatusView(): CustomTextView? {
        return findViewById<CustomTextView>(R.id.txt_live_status)
    }

    private fun getStarringView(): CustomTextView? {
        return findViewById<CustomTextView>(R.id.txt_starring_list)
    }

    private fun getExpandableDescriptionView(): ExpandableTextView? {
        return findViewById<ExpandableTextView>(R.id.expandableContainer)
    }

    private fun getRatingBar(): RatingBar? {
        return findViewById<RatingBar>(R.id.txt_rating)
    }

    /**
     * Protected and typed as View so subclasses can reach the button. The code here needs only its
     * visibility and an instance check.
     */
    protected fun getAddToMyTvButton(): View? {
        return findViewById<View>(R.id.btn_add_to_my_tv)
    }
}
