/*
 * Shows one My TV tab as a vertical list of rail items, or an empty-state panel when the tab has
 * no items. The tab number arrives as the "tab_type" argument, goes to the view model in onCreate
 * and to the adapter when the view is built, and picks both the list the view model posts and the
 * item layout. Each TabState the view model emits is rendered here and passed to the adapter, and
 * every resume asks the view model to poll again.
 */
package com.bratevel.ui.mytv.tabs

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.R.id as ViewIds
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.corecomponents.view.widget.NowTvImageView
import com.selnelix.view.widget.AnimatedSpinner
import com.bratevel.content.RailData
import com.bratevel.ui.mytv.MyTvDestination
import com.bratevel.ui.mytv.MyTvNavigator
import de.sky.online.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyTVTabFragment : Fragment(R.layout.fragment_mytv_tab) {
    private val viewModel: MyTVTabViewModel by viewModel()
    private val repository: MyTvNavigator by inject()
	private lateinit var myTVTabAdapter: MyTVTabAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
	    // A missing arguments bundle or key gives tab 0. Setting selectedTab makes the view model
	    // post that tab's list at once, before any view exists; LiveData keeps the latest value
	    // for the observer added later.
	    viewModel.selectedTab = arguments?.getInt("tab_type") ?: 0
    }

	override fun onResume() {
		super.onResume()
		// Runs on every resume, so the data is polled again each time the tab comes back to the
		// foreground.
		viewModel.requestRefresh()
	}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // The order matters: renderState calls the lateinit adapter, so the adapter must be
        // assigned before the observer can fire.
        observeViewModel()
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(ViewIds.tab_recyclerView).layoutManager = LinearLayoutManager(requireContext())

		// A null context gives false, the phone value, which the adapter uses for the season and
		// episode label.
		val isTablet = context?.resources?.getBoolean(R.bool.is_tablet) ?: false

        // Initialize the adapter and set it to the RecyclerView
	    myTVTabAdapter = MyTVTabAdapter(
			    onItemClicked = { item, _ ->
				    repository.navigate(MyTvDestination.Item(railData = item, tabType = viewModel.selectedTab), requireContext())
			    },
			    tabPosition = viewModel.selectedTab,
			    isTablet= isTablet,
			    ageRatingBadgeModel = viewModel.getBadgeModel(requireContext())
		    )

        requireView().findViewById<RecyclerView>(ViewIds.tab_recyclerView).adapter = myTVTabAdapter
    }

    private fun observeViewModel() {
        viewModel.tabData.observe(viewLifecycleOwner) { tabItems ->
            // Update the RecyclerView with the items for this tab
            renderState(tabItems)
        }
    }

	private fun renderState(state: TabState<RailData>) {
        requireView().findViewById<AnimatedSpinner>(ViewIds.tab_loading_prog).visibility = View.GONE
        // The adapter still gets the empty list below, so rows from an earlier state are removed
        // and not left behind the hidden list.
        if (state.itemsList.isEmpty()) { // nothing to show for this tab
            requireView().findViewById<RecyclerView>(ViewIds.tab_recyclerView).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(ViewIds.no_assets_view).visibility = View.VISIBLE
            requireView().findViewById<NowTvImageView>(ViewIds.my_tv_empty_view_icon).visibility = View.VISIBLE

            // Set the icon, title, and message
            requireView().findViewById<NowTvImageView>(ViewIds.my_tv_empty_view_icon)?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    state.emptyIconResId
                )
            )

            // The icon, title and message come from resource ids carried in the state, so each tab
            // can supply its own empty-state text.
            requireView().findViewById<CustomTextView>(ViewIds.my_tv_empty_view_title)?.setLabelArrayResId(state.emptyTitleResId)
            requireView().findViewById<CustomTextView>(ViewIds.my_tv_empty_view_message)?.setLabelArrayResId(state.emptyMessageResId)

        } else { //we have data to show
            requireView().findViewById<RecyclerView>(ViewIds.tab_recyclerView).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(ViewIds.no_assets_view).visibility = View.GONE
        }

		// Runs in both branches; the adapter diffs against its previous items and dispatches only
		// the changes.
		myTVTabAdapter.submitList(state.itemsList)
    }

	companion object Factory {
		/**
		 * The "tab_type" key must match the one read in onCreate.
		 */
		fun newInstance(tabType: Int) = MyTVTabFragment().apply {
			arguments = Bundle().apply {
				putInt("tab_type", tabType)
			}
		}
	}
}
