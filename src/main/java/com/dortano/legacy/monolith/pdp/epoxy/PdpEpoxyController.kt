/*
 * Builds the Epoxy model tree for the legacy product detail page from state held in private
 * fields. A hero group of trailer, metadata and CTA buttons is always built. A collections group
 * of tabs and a view pager is added only once both the CTA data and the collections data are
 * ready. The setters only store values, so callers must follow them with requestModelBuild,
 * usually through runAndBuildModel. setExitingPdp and tab-selection changes rebuild on their own.
 * animateTransitionToArea records a pending transition that the area models receive, and the hero
 * group clears it through resetAnimationValue.
 */
package com.dortano.legacy.monolith.pdp.epoxy

import androidx.viewpager2.widget.ViewPager2
import appconfig.AppConfigs
import appinfo.BuildInfo
import appinfo.ConfigurationInfo
import appinfo.ConfigurationInfoUtils
import appinfo.DeviceInfo
import collections.CollectionsData
import com.airbnb.epoxy.EpoxyController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.common.extensions.isNullOrEmpty
import com.dortano.legacy.monolith.pdp.BottomTabAdapter
import com.dortano.legacy.monolith.pdp.epoxy.models.CollectionsAreaModelGroup
import com.dortano.legacy.monolith.pdp.epoxy.models.CollectionsTabsModel
import com.dortano.legacy.monolith.pdp.epoxy.models.CtaButtonsModel
import com.dortano.legacy.monolith.pdp.epoxy.models.HeroAreaModelGroup
import com.dortano.legacy.monolith.pdp.epoxy.models.HeroMetadataModel
import com.dortano.legacy.monolith.pdp.epoxy.models.HeroTrailerModel
import com.dortano.legacy.monolith.pdp.epoxy.models.ViewPagerModel
import com.dortano.legacy.monolith.pdp.epoxy.view.PlayerView
import com.dortano.legacy.monolith.pdp.viewmodel.PdpViewModel.TrailerState
import com.dortano.ui.labels.Labels
import featureflags.FeatureFlags
import pdparea.PdpArea
import pdpdata.CtaButtonsData
import pdpdata.HeroMetadata
import pdpdata.UhdBadge
import promotions.OnPlatformPromotionTracker

@Instrumented
internal class PdpEpoxyController(
    private val configurationInfo: ConfigurationInfo,
    private val playerView: PlayerView,
    private val viewPager: ViewPager2,
    private val bottomTabAdapter: BottomTabAdapter,
    private val deviceInfo: DeviceInfo,
    private val tabSelectedManager: TabSelectedManager,
    private val listeners: PdpEpoxyListeners,
    val configs: AppConfigs,
    val featureFlags: FeatureFlags,
    private val labels: Labels,
    private val onPlatformPromotionTracker: OnPlatformPromotionTracker,
    private val buildInfo: BuildInfo,
) : EpoxyController() {
    /**
     * This is the current area, starting at HERO. It changes only through animateTransitionToArea
     * and is passed to the tabs and view pager models on each build.
     */
    private var pdpArea = PdpArea.HERO
    /**
     * Null means no pending transition. It is set together with pdpArea and cleared through the
     * resetAnimationValue callback handed to HeroAreaModelGroup.
     */
    private var animateTransitionToArea: PdpArea? = null
    /**
     * This is a one-way flag. The metadata model sets it through the setTitleLogoFailedToLoad
     * callback, and it is passed back as titleLogoFailed on the next build.
     */
    private var titleLogoFailedToLoad: Boolean = false

    private var heroMetadata: HeroMetadata? = null
    private var uhdBadgeMap: List<UhdBadge>? = null
    private var collectionsData: CollectionsData? = null
    private var ctaButtonsData: CtaButtonsData? = null
    /**
     * This is one-way: once set, every later build passes true to the trailer model.
     */
    private var exitingPdp: Boolean = false

    // 16:9
    private var trailerContainerAspectRatio: Float = 1.7777778f
    /**
     * Its url, isMuted and showControls values are copied into the trailer model on each build.
     * Replacing it through setTrailerState does not rebuild by itself.
     */
    private var trailerState: TrailerState = TrailerState()

    /**
     * Each method returns a handler lambda instead of handling the event itself. buildModels calls
     * these getters again on every build and hands the returned lambdas to the models.
     */
    interface PdpEpoxyListeners {
        fun onTrailerClick(): () -> Unit
        fun onHeroActionClick(): () -> Unit
        fun onCtaButtonClick(): () -> Unit
        fun onWatchlistClick(): () -> Unit
        fun onShareClick(): () -> Unit
        fun onTabActionClick(): () -> Unit
        fun onHeroIndexChanged(): (Int) -> Unit
        fun onCollectionTabSelected(): (Int) -> Unit
        fun onLoadingHidden(): () -> Unit
        fun onScrollEnabled(): () -> Unit
        fun onTitleLogoClick(): () -> Unit
    }

    init {
        // Registers requestModelBuild as a listener, so every notification from the tab manager
        // rebuilds the models and the tabs model reflects the new selection.
        tabSelectedManager.addListener(::requestModelBuild)
    }

    private fun hideLoading() {
        listeners.onLoadingHidden().invoke()
    }

    private fun enableScroll() {
        listeners.onScrollEnabled().invoke()
    }

    /**
     * All three lists must be non-empty, and null data counts as empty. The content must include
     * at least one Card item, because other item kinds are filtered out. For example, two tabs and
     * one header with content holding no Card items gives false.
     */
    private fun isCollectionsDataReady(): Boolean {
        val tabsDataIsAvailable = !collectionsData?.tabs?.items.isNullOrEmpty()
        val headersDataIsAvailable = !collectionsData?.header?.items.isNullOrEmpty()
        val cardsDataIsAvailable = !collectionsData?.content?.items?.filterIsInstance<CollectionsData.Section.Item.Card>().isNullOrEmpty()

        return tabsDataIsAvailable && headersDataIsAvailable && cardsDataIsAvailable
    }

    /**
     * Null CTA data counts as not ready.
     */
    private fun isCtaButtonsDataReady() = ctaButtonsData?.isReady ?: false

    internal fun resetAnimationValue() {
        animateTransitionToArea = null
    }

    internal fun setTitleLogoFailedToLoad() {
        titleLogoFailedToLoad = true
    }

    /**
     * Sets both the current area and the pending transition, but does not rebuild. The caller has
     * to request a build for the models to see the change.
     */
    fun animateTransitionToArea(area: PdpArea) {
        pdpArea = area
        animateTransitionToArea = area
    }

    /**
     * The hero group and its three children are added on every build under fixed ids. Their values
     * come from the current fields, so a build always reflects the latest setter calls.
     */
    override fun buildModels() {
        add(
            HeroAreaModelGroup(::resetAnimationValue).apply {
                id(PdpArea.HERO.key)
                transitionArea(animateTransitionToArea)
                config(ConfigurationInfoUtils.resolve(configurationInfo))

                onHeroIndexChanged(listeners.onHeroIndexChanged())

                add(
                    HeroTrailerModel().apply {
                        id(HeroTrailer)
                        exitingPdp(exitingPdp)
                        playerView(playerView)
                        onTrailerClick(listeners.onTrailerClick())
                        url(trailerState.url)
                        isMuted(trailerState.isMuted)
                        showControls(trailerState.showControls)
                        aspectRatio(trailerContainerAspectRatio)
                    },
                )

                add(
                    HeroMetadataModel(
                        ::setTitleLogoFailedToLoad,
                        listeners.onHeroActionClick(),
                        labels,
                        configs,
                        featureFlags,
                        onPlatformPromotionTracker,
                    ).apply {
                        id(HeroMetadata)
                        heroMetadata(heroMetadata)
                        uhdBadges(uhdBadgeMap)
                        config(ConfigurationInfoUtils.resolve(configurationInfo))
                        titleLogoFailed(titleLogoFailedToLoad)
                        onTitleLogoClick(listeners.onTitleLogoClick())
                    },
                )

                add(
                    CtaButtonsModel(
                        labels = labels,
                        featureFlags = featureFlags,
                    ).apply {
                        id(CtaButtons)
                        watchlisted(ctaButtonsData?.isWatchlisted ?: false)
                        title(ctaButtonsData?.title)
                        onShareClick(listeners.onShareClick())
                        subtitle(ctaButtonsData?.subtitle)
                        onWatchlistClick(listeners.onWatchlistClick())
                        primaryCta(ctaButtonsData?.primaryCta)
                        onCtaButtonClick(listeners.onCtaButtonClick())
                        hasTrailer(ctaButtonsData?.hasTrailer ?: false)
                        ready(isCtaButtonsDataReady())
                    },
                )
            },
        )

        // Until both data sets are ready, only the hero area is built, so the collections group
        // appears on the first build after both become ready.
        if (isCtaButtonsDataReady() && isCollectionsDataReady()) {
            add(
                CollectionsAreaModelGroup { index -> listeners.onCollectionTabSelected().invoke(index) }.apply {
                    id(PdpArea.COLLECTIONS.key)
                    config(ConfigurationInfoUtils.resolve(configurationInfo))

                    add(
                        CollectionsTabsModel(
                            tabSelectedManager = tabSelectedManager,
                            deviceInfo = deviceInfo,
                        ).apply {
                            id(CollectionsTabs)
                            config(ConfigurationInfoUtils.resolve(configurationInfo))
                            bottomTabAdapter(bottomTabAdapter)
                            transitionArea(animateTransitionToArea)
                            pdpArea(pdpArea)
                            heroTitle(heroMetadata?.title)
                            heroSynopsis(heroMetadata?.synopsis)
                            onTabActionClick(listeners.onTabActionClick())
                            viewPager(viewPager)
                        },
                    )

                    add(
                        ViewPagerModel().apply {
                            id(ViewPager)
                            viewPager(viewPager)
                            pdpArea(pdpArea)
                            transitionArea(animateTransitionToArea)
                            config(ConfigurationInfoUtils.resolve(configurationInfo))
                        },
                    )

                    // This runs while the group is being built. onScrollEnabled is therefore
                    // invoked on every build in which the collections group is added, not just the
                    // first one.
                    enableScroll()
                },
            )
        }

        // This runs at the end of every build, including builds that contain only the hero area.
        hideLoading()
    }

    /**
     * Epoxy passes exceptions it would otherwise swallow to this method. Debug builds rethrow them
     * so they surface, and other builds ignore them.
     */
    override fun onExceptionSwallowed(exception: RuntimeException) {
        if (buildInfo.isDebugBuild) {
            throw exception
        }
    }

    /**
     * Runs the block first and then requests a single rebuild, so several setter calls made inside
     * the block are batched into one build.
     */
    fun runAndBuildModel(block: () -> Unit) {
        block()
        requestModelBuild()
    }

    /**
     * Like the other plain setters, this only stores the value and does not trigger a build.
     */
    fun setCollectionsData(data: CollectionsData) {
        collectionsData = data
    }

    fun setCtaButtonsData(data: CtaButtonsData) {
        ctaButtonsData = data
    }

    /**
     * Unlike the other setters, this rebuilds at once so the trailer model receives exitingPdp =
     * true.
     */
    fun setExitingPdp() {
        exitingPdp = true
        requestModelBuild()
    }

    fun setHeroMetadata(data: HeroMetadata) {
        heroMetadata = data
    }

    fun setTrailerContainerAspectRatio(aspectRatio: Float) {
        trailerContainerAspectRatio = aspectRatio
    }

    fun setTrailerState(trailerState: TrailerState) {
        this.trailerState = trailerState
    }

    fun setUhdBadges(badges: List<UhdBadge>) {
        // An empty list is ignored, so previously set badges stay in place. The field remains null
        // until the first non-empty list arrives.
        if (badges.isEmpty()) return
        uhdBadgeMap = badges
    }

    /**
     * These ids stay the same across builds, which lets Epoxy diffing match each model to its
     * previous instance instead of recreating it.
     */
    companion object {
        const val HeroMetadata = "heroMetadata"
        const val HeroTrailer = "heroTrailer"
        const val CtaButtons = "ctaButtons"
        const val CollectionsTabs = "collectionsTabs"
        const val ViewPager = "viewPager"
    }
}
