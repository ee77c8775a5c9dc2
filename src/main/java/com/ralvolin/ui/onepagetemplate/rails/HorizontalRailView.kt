/*
 * Shows one Rail as a horizontally scrolling list and reports clicks and analytics for it. A style
 * attribute read during construction sets the padding and how wide each item is. onFinishInflate
 * then wires the scroll listener, adapter, layout manager, divider decoration and item animator.
 * bindViewState stores the rail and its position and passes the rail to the adapter, and the click
 * and analytics callbacks read those stored values later.
 */
package com.ralvolin.ui.onepagetemplate.rails

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.RailItemAnimator
import com.ralvolin.domain.featureflags.usecase.FeatureFlagUseCase
import com.ralvolin.ui.common.ObserveLinearChannelsUseCase
import com.ralvolin.ui.formatter.AvailabilityInfoFormatter
import com.ralvolin.ui.formatter.DownloadListener
import com.ralvolin.ui.onepagetemplate.OnePageTemplateViewModel
import com.selnelix.NowTVApp
import com.selnelix.domain.channellogo.url.usecase.ChannelLogoUrlUseCase
import de.sky.online.R
import featureflag.FeatureFlag
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import railmodel.Rail
import railmodel.RailItem
import screen.Screen
import ui.AgeRatingBadgeModel

class HorizontalRailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), RailView<Rail>, KoinComponent {

    // Null while the view is not hosted by a fragment
    private val viewModel: OnePageTemplateViewModel? by ObserveLinearChannelsUseCase.lazyNullable {
        // findFragment throws IllegalStateException when no fragment holds this view, so catching
        // it makes every viewModel?. call below do nothing instead of crashing.
        try {
            findFragment<Fragment>().getViewModel<OnePageTemplateViewModel>()
        } catch (e: IllegalStateException) {
            null
        }
    }

    /**
     * Resolved through the application instance, unlike the fields below, which use this view's
     * own KoinComponent inject.
     */
    private val screen: Screen by NowTVApp.getInstance().inject()
    private val ageRatingBadgeModel: AgeRatingBadgeModel by inject(named("AGE_RATING_CONFIG_DRIVEN"))
    private val featureFlagUseCase: FeatureFlagUseCase by inject()
    private val availabilityInfoFormatter: AvailabilityInfoFormatter by inject()
    private val linearChannelTimeInfoFormatter: DownloadListener by inject()
    private var onRailItemClickListener: ((RailItem, Rail) -> Unit)? = null
    /**
     * Reads index 0 of the styleable and falls back to 1 when it is unset; the finally block
     * recycles the TypedArray even if fromValue throws.
     */
    private val railStyle: RailStyle =
        context.obtainStyledAttributes(attrs, R.styleable.OnePageTemplateHorizontalRailView).let {
            try {
                val style = it.getInteger(0, 1)
                RailStyle.fromValue(style)
            } finally {
                it.recycle()
            }
        }

    /**
     * Both stay at their defaults until bindViewState runs; the click handler and analytics read
     * them later.
     */
    private var viewState: Rail? = null
    private var position: Int = 0

    init {
        setPadding(railStyle)
    }

    /**
     * Before onFinishInflate there is no adapter, so submitRail is skipped, but the stored rail
     * and position still reach the listeners.
     */
    override fun bindViewState(viewState: Rail, position: Int) {
        this.viewState = viewState
        this.position = position

        updateContentDescription(viewState)

        (adapter as? RailAdapter)?.submitRail(viewState)
    }

    private fun updateContentDescription(viewState: Rail) {
        // For example, the title "Top Picks" gives "toppicks-carousel"; only plain spaces are
        // removed, not other whitespace.
        contentDescription = "${viewState.header().title().replace(" ", "").lowercase()}-carousel"
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        (adapter as? RailAdapter)?.onOrientationChanged(newConfig?.orientation)
    }

    /**
     * Reads a boolean resource chosen by resource qualifiers and returns false when context or
     * resources are null.
     */
    private fun isLandscape() = context?.resources?.getBoolean(R.bool.is_landscape) ?: false

    private fun isTablet() = context?.resources?.getBoolean(R.bool.is_tablet) ?: false

    /**
     * Runs on every draw, so onBannerShown may be called many times for the same first banner.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        reportFirstItemImpression()
    }

    /**
     * onFinishInflate only runs for views inflated from XML, so a view built in code never gets an
     * adapter or layout manager here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        attachScrollListener()
        setupAdapter()
    }

    private fun configureLayoutManager() {
        layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {
            // The layout manager calls this check for each child's params, so changing lp.width
            // here sizes every item; it always returns true to accept them.
            override fun checkLayoutParams(lp: LayoutParams): Boolean {
                // Item width is a fraction of the rail width, depending on device and orientation
                if (railStyle != RailStyle.ContentWidth && railStyle != RailStyle.FixedWidth && railStyle != RailStyle.FullBleed) {
                    val widthMultiplier = if (isTablet()) {
                        if (isLandscape()) railStyle.tabletLandscapeWidthRatio() else railStyle.tabletPortraitWidthRatio()
                    } else {
                        if (isLandscape()) railStyle.phoneLandscapeWidthRatio() else railStyle.phonePortraitWidthRatio()
                    }
                    // width is the full RecyclerView width including padding, so a 1000px rail
                    // with a 0.4 ratio gives 400px items.
                    lp.width = (width * widthMultiplier).toInt()
                }
                return true
            }
        }
    }

    private fun attachScrollListener() {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A direction of 1 means rightwards, so this fires on any scroll state change once
                // the rail's end is reached, possibly more than once per swipe.
                if (!recyclerView.canScrollHorizontally(1)) {
                    viewState?.header()?.title()?.let { viewModel?.onRailEndAnalytics(it) }
                }
            }
        })
    }

    private fun setupAdapter() {
        // railItemPosition is the item's index within the rail, while position is this rail's own
        // index from bindViewState.
        val onRailItemClicked: (RailItem, Int) -> Unit = { railData, railItemPosition ->
            ct.a_2.a.k("clicked horizontal rail data ${railData.title()}")
            viewState?.let {
                getOnRailItemClicked()?.invoke(railData, it)
                viewModel?.trackRailItemClick(it, position, railItemPosition)
            }
        }
        adapter = RailAdapter(
            onRailItemClicked,
            railStyle,
            ageRatingBadgeModel,
            isTablet = isTablet(),
            screen = screen,
            isSubtitlesLinearEnabled = featureFlagUseCase(FeatureFlag.SUBTITLES_LINEAR),
            availabilityInfoFormatter = availabilityInfoFormatter,
            linearChannelTimeInfoFormatter = linearChannelTimeInfoFormatter
        ) {
            // Builds a ChannelLogoUrlUseCase for each call, using the lambda argument as its
            // parameter.
            get<ChannelLogoUrlUseCase> { parametersOf(it) }
        }

        // Runs after the adapter is set; the cast holds because configureLayoutManager has just
        // assigned a LinearLayoutManager.
        configureLayoutManager()
        (layoutManager as LinearLayoutManager).run {
            setAdapterDivider(this)
        }
        itemAnimator = RailItemAnimator()
    }

    private fun reportFirstItemImpression() {
        viewState?.items()?.firstOrNull()?.banner()?.let { viewModel?.onBannerShown(it) }
    }

    private fun setAdapterDivider(layoutManager: LinearLayoutManager) {
        val dividerIntervalSize =
            context.resources.getDimensionPixelSize(R.dimen.one_page_template_horizontal_rail_item_gutter)
        addItemDecoration(RailItemDecoration(dividerIntervalSize, layoutManager.orientation))
    }

    private fun setPadding(style: RailStyle) {
        // FullBleed keeps zero padding so items reach the edges; the other styles pad both sides
        // and turn off clipToPadding so items can scroll through the padding.
        if (style != RailStyle.FullBleed) {
            val horizontalPadding =
                context.resources.getDimensionPixelSize(R.dimen.one_page_template_horizontal_padding)
            setPadding(horizontalPadding, 0, horizontalPadding, 0)
            clipToPadding = false
        }
    }

    override fun getRailRecyclerView(): RecyclerView {
        return this
    }

    /**
     * The listener receives the clicked item together with the rail that is bound at that moment.
     */
    fun setOnRailItemClicked(onRailItemClicked: ((RailItem, Rail) -> Unit)?) {
        this.onRailItemClickListener = onRailItemClicked
    }

    fun getOnRailItemClicked(): ((RailItem, Rail) -> Unit)? {
        return onRailItemClickListener
    }
}
