/*
 * Shows a grid of collection assets in a RecyclerView and passes lifecycle events and clicks to a
 * grid presenter chosen from the template argument. onCreate reads the arguments and builds the
 * presenter and the adapter, whose click listener forwards the clicked asset and the template to
 * the presenter. onCreateView then attaches that adapter to a GridLayoutManager in which adapter
 * view type 0 spans a whole row. The presenter calls back through showItems, showError, showEmpty,
 * showContent, openAssetDetail and playVideo, and the four display callbacks post their work to
 * the activity's UI thread. Shown items emit true through the base class, while errors and empty
 * results emit false.
 */
package com.selnelix.collection.grid

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.NowTVApp
import com.selnelix.common.RenderObservableFragment
import com.selnelix.corecomponents.util.NetworkUtils
import com.selnelix.corecomponents.view.collections.CollectionAdapter
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.player.model.VideoMetaData
import com.selnelix.services.ReactModules
import com.selnelix.view.activity.PlayBackPreparationActivity
import com.selnelix.view.widget.AnimatedSpinner
import de.sky.online.R

open class CollectionGridFragment : RenderObservableFragment(), GridContract.View2 {

    /**
     * Stays null when the factory returns no presenter; onResume then shows the generic error text
     * instead of resuming.
     */
    private var presenter: GridContract.Presenter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Read once from the arguments; it selects the presenter and is also passed along with every
     * asset click.
     */
    private var template: String? = null
    private var adapter : CollectionGridAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        template = arguments?.getString("PARAM_TEMPLATE")
        presenter = createPresenter()

        // The adapter lives in a field of the fragment rather than of the view, so a recreated
        // view in onCreateView attaches this same instance again.
        adapter = CollectionGridAdapter(
            titleLayoutId = R.layout.collection_grid_header,
            presenterFactory = NowTVApp.getInstance().presenterFactory
        ).apply {
            itemClickListener = object: CollectionAdapter.ItemClickListener {
                override fun onItemClick(asset: CollectionAssetUiModel) {
                    presenter?.onAssetClicked(asset, template)
                }
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_grid_collection, container, false)
        setupRecyclerView(view)
        return view
    }

    private fun createPresenter(): GridContract.Presenter? {
        val viewController = NowTVApp.getInstance().presenterFactory

        // Only the CONTINUE_WATCHING and WATCHLIST templates get the category presenter keyed by
        // template. Any other value, null included, builds the presenter from the menu item
        // argument.
        return if (arrayOf("CONTINUE_WATCHING", "WATCHLIST").contains(template)) {
            viewController.createGridPresenterWithCategory(this, template)

        } else {
            val menuItem = arguments?.getString("PARAM_MENU_ITEM")
            viewController.createGridPresenter(this, menuItem)
        }
    }

    /**
     * View type 0 takes the full row; every other type, and a null adapter, takes one cell. For
     * example, with 3 columns a type-0 item spans 3, so the assets after it start on a fresh row.
     */
    private fun getSpanSize(spanCount: Int, position: Int): Int {
        val viewType = adapter?.getItemViewType(position)
        return when(viewType) {
            0 -> spanCount
            else -> 1
        }
    }

    private fun setupRecyclerView(view: View) {
        // The column count is a resource value, so it can differ by configuration;
        // onConfigurationChanged reads it again.
        val columns = resources.getInteger(R.integer.grid_collection_columns)
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return getSpanSize(columns, position)
            }
        }

        val gridLayoutManager = GridLayoutManager(context, columns)
        gridLayoutManager.spanSizeLookup = spanSizeLookup

        // If the layout has no rv_list, this is null, no grid is set up, and later recyclerView
        // calls are skipped.
        recyclerView = view.findViewById<RecyclerView>(R.id.rv_list)?.apply {
            adapter = this@CollectionGridFragment.adapter
            layoutManager = gridLayoutManager
            addItemDecoration(createContainer())
        }
    }

    /**
     * A new lookup is installed because the earlier one captured the old column count. Without it,
     * type-0 rows would span a stale width after a change such as rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val columns = resources.getInteger(R.integer.grid_collection_columns)
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return getSpanSize(columns, position)
            }
        }
        val layoutManager = recyclerView?.layoutManager as? GridLayoutManager
        layoutManager?.spanCount = resources.getInteger(R.integer.grid_collection_columns)
        layoutManager?.spanSizeLookup = spanSizeLookup
    }


    /**
     * Every item gets the same offsets on all four sides, so neighbouring cells are separated by
     * twice each value. For example, an 8px horizontal spacing gives a 16px gap between columns
     * and 8px at the outer edges.
     */
    private fun createContainer(): RecyclerView.ItemDecoration {
        val verticalSpacing = resources.getDimensionPixelSize(R.dimen.grid_collection_vertical_spacing)
        val horizontalSpacing = resources.getDimensionPixelSize(R.dimen.grid_collection_horizontal_spacing)
        return object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.bottom = verticalSpacing
                outRect.top = verticalSpacing
                outRect.left = horizontalSpacing
                outRect.right =  horizontalSpacing
            }
        }
    }

    /**
     * onStart runs only after the view exists, so callbacks it triggers find requireView and
     * recyclerView already set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.onStart()
    }

    override fun onResume() {
        super.onResume()
        // With no presenter nothing can load, so the spinner is hidden and the localised generic
        // error is shown in its place.
        presenter?.also {
            it.onResume()
        } ?: kotlin.run { removeOfflineFragment() }
    }

    override fun onPause() {
        presenter?.onPause()
        super.onPause()
    }

    /**
     * The fragment keeps the adapter across views, so it is detached here to stop the destroyed
     * RecyclerView from holding it.
     */
    override fun onDestroyView() {
        recyclerView?.adapter = null
        presenter?.onDestroy()
        super.onDestroyView()
    }

    /**
     * Hides the spinner and shows the localised generic error label in tv_error. requireView
     * throws if this runs while there is no view.
     */
    private fun removeOfflineFragment(){
        requireView().findViewById<AnimatedSpinner>(R.id.spinner).visibility = View.GONE
        requireView().findViewById<CustomTextView>(R.id.tv_error).text =
            ReactModules.getLocaliser().getLabel(resources.getStringArray(R.array.generic_error))
        requireView().findViewById<CustomTextView>(R.id.tv_error).visibility = View.VISIBLE
    }

    /**
     * The optional menu title is put first as a TitleItem, so the adapter gets it at position 0
     * ahead of the assets. With no title, the assets start at position 0.
     */
    override fun showItems(assets: List<GridItem>) {
        activity?.runOnUiThread {
            hideOfflineOverlay()
            recyclerView?.visibility = View.VISIBLE

            val items = mutableListOf<GridItem>()
            val title = arguments?.getString("PARAM_MENU_TITLE")
            title?.let {
                items.add(TitleItem(it))
            }
            assets.forEach {
                items.add(it)
            }
            adapter?.submitItems(items)
            emit(true)
        }
    }

    /**
     * Without a connection the connection error is shown; otherwise the generic error text is
     * shown. In both cases the grid is hidden and false is emitted.
     */
    override fun showError() {
        activity?.runOnUiThread {
            if (!NetworkUtils.isConnected()) {
                showConnectionError()
            } else {
                hideOfflineOverlay()
                removeOfflineFragment()
            }
            recyclerView?.visibility = View.GONE
            emit(false)
        }
    }

    /**
     * Only hides the spinner; the grid itself becomes visible in showItems.
     */
    override fun showContent() {
        activity?.runOnUiThread {
            requireView().findViewById<AnimatedSpinner>(R.id.spinner).visibility = View.GONE
        }
    }

    /**
     * Navigation for the asset is left to the app's action provider, which is given the host
     * activity. Nothing happens once the fragment is detached.
     */
    override fun openAssetDetail(asset: Any) {
        activity?.run {
            val action = NowTVApp.getInstance().actionProvider.provideActions()
            action.perform(asset, this)
        }
    }

    /**
     * Clears the grid, then shows the error title and description from the arguments if either one
     * is non-blank. For example, a blank title with a non-blank description shows an empty title
     * line above the description. When both are blank, it falls back to showError.
     */
    override fun showEmpty() {
        activity?.runOnUiThread {
            addOfflineFragment()
            adapter?.submitItems(emptyList())
            val errorTitle = arguments?.getString("ERROR_TITLE")
            val errorDescription = arguments?.getString("ERROR_DESCRIPTION")
            if (!errorTitle.isNullOrBlank() || !errorDescription.isNullOrBlank()) {
                requireView().findViewById<CustomTextView>(R.id.tv_error).text = errorTitle
                requireView().findViewById<CustomTextView>(R.id.tv_error).visibility = View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.tv_error_description).text = errorDescription
                requireView().findViewById<CustomTextView>(R.id.tv_error_description).visibility = View.VISIBLE
            } else {
                showError()
            }
        }
    }

    /**
     * context is null after detach, and then no playback is started.
     */
    override fun playVideo(metadata: VideoMetaData) {
        context?.run {
            startActivity(PlayBackPreparationActivity.createResumeIntent(this, metadata))
        }
    }

    /**
     * Resets the screen to a blank state: an empty grid, spinner and both error texts hidden, and
     * false emitted. Callers then show whichever texts apply.
     */
    private fun addOfflineFragment(){
        adapter?.submitItems(emptyList())
        requireView().findViewById<AnimatedSpinner>(R.id.spinner).visibility = View.GONE
        hideOfflineOverlay()
        emit(false)
        requireView().findViewById<CustomTextView>(R.id.tv_error).visibility = View.GONE
        requireView().findViewById<CustomTextView>(R.id.tv_error_description).visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun newInstance(menuTitle: String?, menuItem: String?, template: String?, errorTitle: String?, errorDescription: String?): CollectionGridFragment {
            return CollectionGridFragment().also {
                val bundle = Bundle().apply {
                    putString("PARAM_MENU_TITLE", menuTitle)
                    putString("PARAM_MENU_ITEM", menuItem)
                    putString("PARAM_TEMPLATE", template)
                    putString("ERROR_TITLE", errorTitle)
                    putString("ERROR_DESCRIPTION", errorDescription)
                }
                it.arguments = bundle
            }
        }
    }
}
