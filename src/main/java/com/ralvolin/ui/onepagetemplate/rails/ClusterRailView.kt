/*
 * Shows one home-page rail as a grid of tiles with either a "view more" or a "view all" button
 * beneath it. The constructor reads the contracted/expanded attribute into a cluster spec, which
 * then sets the grid columns, header span, row spacing and how many tiles are shown. After XML
 * inflation, the recycler and the button listeners are wired. Each update() goes through bindRail,
 * which stores the rail and its index for the click handlers and picks a visible tile count from
 * the view model's tracked state.
 */
package com.ralvolin.ui.onepagetemplate.rails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvolin.ui.common.nullableLazy
import com.ralvolin.ui.onepagetemplate.OnePageTemplateViewModel
import com.ralvolin.ui.onepagetemplate.analytics.OnePageTemplateAnalytics.LinkType
import com.selnelix.domain.channellogo.url.usecase.ChannelLogoUrlUseCase
import ct.Logger
import de.sky.online.R
import dg.ClusterRailBinding
import ed.Rail
import ed.RailItem
import ks.resolveViewModel
import ms.KoinComponent
import ms.get
import ms.inject
import rs.parametersOf
import wa.Screen
import `is`.getKoinScope

class ClusterRailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), RailView<Rail>, KoinComponent {
    private val binding = ClusterRailBinding.inflate(LayoutInflater.from(context), this, true)

    // Resolved from the hosting fragment; stays null when the view is not inside one.
    private val viewModel: OnePageTemplateViewModel? by nullableLazy {
        try {
            val fragment = findFragment<Fragment>()
            resolveViewModel(
                OnePageTemplateViewModel::class,
                fragment.viewModelStore,
                extras = fragment.defaultViewModelCreationExtras,
                qualifier = null,
                scope = fragment.getKoinScope(),
                parameters = null,
            )
        } catch (e: IllegalStateException) {
            null
        }
    }
    private val screen: Screen by inject()
    private val clusterSpecFactory: ClusterSpecFactory by inject()
    private val clusterSpec: ClusterSpecFactory.ClusterSpec

    /**
     * These hold the last bound rail and its row index. The click listeners read them, so a click
     * before the first update does nothing.
     */
    private var currentRail: Rail? = null
    private var currentIndex: Int = 0

    var onViewAllClicked: ((Rail, Int) -> Unit)? = null
    var onRailItemClicked: ((RailItem, Rail) -> Unit)? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClusterRailView)

        // When the attribute is absent it defaults to false, which gives the Expanded spec.
        val isContracted = typedArray.getBoolean(R.styleable.ClusterRailView_cluster_contracted, false)
        typedArray.recycle()

        val clusterSpecType = when {
            isContracted -> ClusterSpecFactory.ClusterSpecType.Contracted
            else -> ClusterSpecFactory.ClusterSpecType.Expanded
        }

        clusterSpec = clusterSpecFactory.create(clusterSpecType)
        applyPadding()
    }

    /**
     * A true argument gives the collapsed count. bindRail passes the negated tracked state, so an
     * untracked rail shows collapsedItemCount and a tracked one shows expandedItemCount.
     */
    private fun visibleItemCount(isTracked: Boolean) = when {
        isTracked -> clusterSpec.layout().collapsedItemCount
        else -> clusterSpec.layout().expandedItemCount
    }

    private fun isRailTracked(rail: Rail) = viewModel?.isRailTracked(rail) ?: false

    private fun addRowSpacing() {
        val rowSpacing = context.resources.getDimensionPixelSize(R.dimen.homepage_cluster_rail_row_spacing)
        val spacingDecoration = SpacingDecoration(rowSpacing, clusterSpec)

        binding.clusterRecyclerView.addItemDecoration(spacingDecoration)
    }

    private fun applyPadding() {
        val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.one_page_template_horizontal_padding)
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
        clipToPadding = false
    }

    private fun setupRecycler() {
        val recyclerView = binding.clusterRecyclerView
        recyclerView.adapter = ClusterRailAdapter(
            onClick = { tile, index ->
                Logger.debug("clicked cluster rail ${tile.title}")

                currentRail?.let { rail ->
                    onRailItemClicked?.invoke(tile, rail)
                    // The section is the rail's row index and the position is the tile's adapter
                    // index. Both are sent only when a rail is bound.
                    viewModel?.onTileClickedAnalytics(
                        rail = rail,
                        section = currentIndex,
                        position = index,
                    )
                }
            },
            clusterSpec = clusterSpec,
            screen = screen,
            onGetChannelLogoUrl = { get<ChannelLogoUrlUseCase> { parametersOf(it) } },
        )
        recyclerView.layoutManager = GridLayoutManager(context, clusterSpec.layout().columnCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Position 0 spans headerSpanSize columns and every other tile spans one. With 3
                // columns and a header span of 3, the first item fills a row and the rest sit
                // three to a row.
                override fun getSpanSize(position: Int): Int = if (position == 0) {
                    clusterSpec.layout().headerSpanSize
                } else {
                    1
                }
            }
        }
        addRowSpacing()
    }

    private fun setupButtons() {
        binding.viewMoreButton.setOnClickListener {
            Logger.info("cluster_bottom_button clicked")
            currentRail?.let { rail ->
                viewModel?.trackRailShown(rail)
                // The rail is rebound after trackRailShown, so whatever tracked state that records
                // takes effect in the item count and in the button choice.
                bindRail(rail = rail, index = currentIndex, isTracked = isRailTracked(rail))
                viewModel?.onLinkClickedAnalytics(
                    rail = rail,
                    rowIndex = currentIndex,
                    linkType = LinkType.ClusterBottomButton,
                )
            }
        }
        binding.viewAllButton.setOnClickListener {
            Logger.info("View all clicked")
            currentRail?.let { rail ->
                onViewAllClicked?.invoke(rail, currentIndex)
            }
        }
    }

    private fun bindRail(rail: Rail?, index: Int, isTracked: Boolean) {
        currentRail = rail
        currentIndex = index
        rail?.let {
            binding.run {
                clusterRecyclerView.apply {
                    // The adapter is set only in onFinishInflate. Until then, submission is
                    // skipped and the item count reads as 0.
                    adapter?.let { railAdapter ->
                        (railAdapter as ClusterRailAdapter).submitRail(rail, visibleItemCount(!isRailTracked(rail)), isTracked)
                    }
                    // A header "Top Picks" gives "toppicks-cluster".
                    contentDescription = "${it.header.title.replace(" ", "")}-cluster".lowercase()
                }
                // This reads the adapter count right after submitRail and compares it with the
                // full item list.
                val isAllItemsVisible = (clusterRecyclerView.adapter?.itemCount ?: 0) >= rail.items.size

                viewMoreButton.apply {
                    // This condition is the negation of viewAllButton's, so exactly one of the two
                    // buttons is visible at a time.
                    isGone = isAllItemsVisible || isRailTracked(rail)
                    contentDescription = "${rail.header.title.replace(" ", "")}-viewmore".lowercase()
                }

                viewAllButton.isGone = !isAllItemsVisible && !isRailTracked(rail)
            }
        }
    }

    override val railRecyclerView: RecyclerView
        get() = binding.clusterRecyclerView

    override fun update(viewState: Rail, index: Int) {
        // Updates always pass isTracked false to the adapter. The visible count still follows the
        // view model's tracked state.
        bindRail(viewState, index, isTracked = false)
    }

    /**
     * Recycler and listener setup happen only when the view is inflated from XML.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupRecycler()
        setupButtons()
    }
}
