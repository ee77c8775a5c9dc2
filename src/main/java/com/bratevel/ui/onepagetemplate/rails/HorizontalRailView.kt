/*
 * Shows one rail as a horizontally scrolling list. bindItem stores the rail and its position, sets
 * the content description and hands the rail to the adapter. The click callbacks and the scroll
 * listener read that stored state to navigate and to send tracking calls. The adapter, layout
 * manager and spacing decoration are created in onFinishInflate, so they exist only once the view
 * has been inflated from XML.
 */
package com.bratevel.ui.onepagetemplate.rails

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.NowTVApp
import com.selnelix.badge.AgeRatingBadgeProvider
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel
import com.bratevel.content.Rail
import com.bratevel.content.RailData
import com.bratevel.ui.homepage.tracking.LinkClickedData
import com.bratevel.ui.homepage.tracking.LinkType
import com.bratevel.ui.homepage.tracking.TileClickedData
import com.bratevel.ui.onepagetemplate.OnePageTemplateEvent
import com.bratevel.ui.onepagetemplate.OnePageTemplateNavigation
import com.bratevel.ui.onepagetemplate.OnePageTemplateViewModel
import de.sky.online.R
import org.koin.android.ext.android.inject
import java.util.Locale
import timber.log.Timber

class HorizontalRailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), RailBinder<Rail> {

    /**
     * These are resolved lazily through Koin from the application instance, not from this view's
     * context.
     */
    private val navigation by NowTVApp.getInstance().inject<OnePageTemplateNavigation>()
    private val viewModel by NowTVApp.getInstance().inject<OnePageTemplateViewModel>()
    private val ageRatingBadgeModelFactory by NowTVApp.getInstance().inject<AgeRatingBadgeProvider>()

    /**
     * The first styleable attribute picks the item size: true selects DefaultItemSize, and a
     * missing or false value selects SmallItemSize; the `finally` block recycles the TypedArray
     * even when reading it throws.
     */
    private val railSpec: ItemSize = context.obtainStyledAttributes(attrs, com.selnelix.R.styleable.HorizontalRailView).let {
        try {
            // index 0 is the first attribute of the HorizontalRailView styleable
            if (it.getBoolean(0, false)) ItemSize.DefaultItemSize else ItemSize.SmallItemSize
        } finally {
            it.recycle()
        }
    }

    /**
     * Both are null or 0 until bindItem runs, and the click handlers and scroll listener report
     * whatever was bound last.
     */
    private var viewState: Rail? = null
    private var position: Int = 0

    /**
     * Each access fetches a new badge model from the provider; it is read once, when the adapter
     * is built.
     */
    private val ageRatingBadgeModel: AgeRatingBadgeModel
        get() = ageRatingBadgeModelFactory.getBadge(context)
    /**
     * These fall back to false when the context or its resources are null, and are read again on
     * every access, so a configuration change is seen on the next layout pass.
     */
    private val isTablet: Boolean
        get() = context?.resources?.getBoolean(R.bool.is_tablet) ?: false
    private val isLandscape: Boolean
        get() = context?.resources?.getBoolean(R.bool.is_landscape) ?: false

    init {
        applyPadding()
    }

    private fun applyPadding() {
        val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.one_page_template_horizontal_padding)
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
        // With clipToPadding off, items scroll into the side padding instead of being clipped at
        // it.
        clipToPadding = false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        attachScrollListener()
        setUpAdapter()
    }

    private fun attachScrollListener() {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // A direction of 1 checks scrolling to the right, so the title is tracked whenever
                // the scroll state changes while the rail sits at its end, which can happen more
                // than once.
                if (!recyclerView.canScrollHorizontally(1)) {
                    viewState?.attributes?.title?.let { viewModel.trackRailTitle(it) }
                }
            }
        })
    }

    private fun setUpAdapter() {
        val onItemClicked: (RailData, Int) -> Unit = { railData, tileIndex ->
            Timber.e("clicked horizontal rail data " + railData.contentId)
            val template = viewState?.attributes?.renderHint?.template ?: ""
            navigation.navigate(OnePageTemplateEvent.Item(railData, template), context)
            viewState?.let {
                // Tile tracking is skipped when no rail has been bound yet, but navigation above
                // still runs.
                viewModel.trackTileClick(TileClickedData(it, position, tileIndex))
            }
        }

        val onViewAllClicked: (Rail) -> Unit = { rail ->
            navigation.navigate(OnePageTemplateEvent.ViewAll(rail), context)
            viewModel.trackLinkClick(LinkClickedData(rail, position, LinkType.ViewAll))
        }

        // Rows are laid out expanded only on tablets, and this is decided once, when the adapter
        // is set up.
        adapter = RailAdapter2(
            onItemClicked = onItemClicked,
            onViewAllClicked = onViewAllClicked,
            itemSize = railSpec,
            ageRatingBadgeModel = ageRatingBadgeModel,
            expanded = isTablet
        )

        configureLayoutManager()

        // The cast depends on configureLayoutManager having set a LinearLayoutManager first, so
        // these two calls must stay in this order.
        setAdapterDivider(layoutManager as LinearLayoutManager)
    }

    private fun configureLayoutManager() {
        layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {
            // Overriding checkLayoutParams lets each child's width be rewritten as a fraction of
            // the rail's width; with a width of 1000 px and a ratio of 0.4, each tile becomes 400
            // px wide, and returning true accepts the changed params.
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
                val ratio = if (isTablet) {
                    if (isLandscape) {
                        railSpec.ratioTabletLandscape
                    } else {
                        railSpec.ratioTabletPortrait
                    }
                } else {
                    if (isLandscape) {
                        railSpec.ratioPhoneLandscape
                    } else {
                        railSpec.ratioPhonePortrait
                    }
                }

                lp.width = (width * ratio).toInt()
                return true
            }
        }
    }

    private fun setAdapterDivider(linearLayoutManager: LinearLayoutManager) {
        val itemGutterSize = context.resources.getDimensionPixelSize(R.dimen.one_page_template_horizontal_rail_item_gutter)
        addItemDecoration(
            RailSpacingDecoration(
                itemGutterSize,
                linearLayoutManager.orientation
            )
        )
    }

    private fun updateContentDescription(viewState: Rail) {
        // Removes spaces and lowercases the title, so "New Shows" becomes "newshows-carousel".
        contentDescription = "${viewState.attributes.title.replace(" ", "").lowercase(Locale.getDefault())}-carousel"
    }

    override fun getRailRecyclerView(): RecyclerView =
        this

    override fun bindItem(viewState: Rail, position: Int) {
        Timber.e("render() adapter:${adapter} title:${viewState.attributes.title}  size: ${viewState.items.size}")
        this.viewState = viewState
        this.position = position

        updateContentDescription(viewState)
        // When onFinishInflate has not run, the adapter is null and only the stored state and
        // description change.
        adapter?.let { (it as RailAdapter2).updateRail(viewState) }
    }
}
