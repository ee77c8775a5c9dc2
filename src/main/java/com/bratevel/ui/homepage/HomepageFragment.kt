/*
 * Hosts the homepage list. It inflates the layout, builds a HomepageAdapter that shares one
 * ScrollStateHolder, adds a sticky header decoration and then observes the view model's state.
 * Each state either hides the offline overlay and submits the rails to the adapter, or shows a
 * connection error when offline. The view model is asked to refresh and track the page on every
 * resume. Scroll state goes into the saved bundle, and the adapter is detached when the view is
 * destroyed.
 */
package com.bratevel.ui.homepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.selnelix.collection.sticky.StickyHeaderDecoration
import com.selnelix.common.RenderObservableFragment
import com.bratevel.ui.common.labels.ScrollStateHolder
import com.bratevel.ui.homepage.viewmodel.HomepageViewModel
import com.bratevel.ui.homepage.viewmodel.HomepageViewState
import de.sky.online.R
import timber.log.Timber
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.recyclerview.widget.RecyclerView

class HomepageFragment : RenderObservableFragment() {

    /**
     * Looked up through requireView on every access, so these throw if used while the fragment has
     * no view.
     */
    private val homepage_recyclerView: RecyclerView
        get() = requireView().findViewById(R.id.homepage_recyclerView)

    private val homepage_loading_prog: View
        get() = requireView().findViewById(R.id.homepage_loading_prog)

    private val presenter: HomepageNavigator by inject()
    private val viewModel: HomepageViewModel by viewModel()
    private lateinit var homepageAdapter: HomepageAdapter
    private lateinit var scrollStateHolder: ScrollStateHolder
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_homepage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated()")

        // The adapter must exist before observing, since renderState uses the lateinit
        // homepageAdapter.
        setupRecyclerView(savedInstanceState)
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshHomepage()
        viewModel.trackPageOnFocus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The check covers a save that happens before onViewCreated has created the holder.
        if (::scrollStateHolder.isInitialized) scrollStateHolder.saveState(outState)
    }

    private fun setupRecyclerView(savedInstanceState: Bundle?) {
        homepage_recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Built from the saved bundle so that scroll positions written in onSaveInstanceState can
        // be restored when rails are bound again.
        scrollStateHolder = ScrollStateHolder(savedInstanceState)
        val adapter = HomepageAdapter(
            onViewAllClicked = { rail, _ ->
                presenter.navigate(HomepageEvent.HomepageViewAll(rail), requireContext())
            },
            scrollStateHolder = scrollStateHolder
        )

        homepage_recyclerView.addItemDecoration(
            StickyHeaderDecoration(homepage_recyclerView) {
                adapter.isHeaderPosition(it)
            }
        )
        homepageAdapter = adapter
        homepage_recyclerView.adapter = homepageAdapter

    }

    private fun observeViewModel() {
        // Tying the observer to viewLifecycleOwner stops delivery once the view is destroyed, so
        // renderState is not called without a view.
        viewModel.viewState.observe(viewLifecycleOwner, Observer { viewState ->
            renderState(viewState)
        })
    }

    private fun renderState(viewState: HomepageViewState) {

        if (viewState.isNetworkConnected) {
            hideOfflineOverlay()
            homepage_loading_prog.visibility = if (viewState.hasData) View.VISIBLE else View.GONE
            homepageAdapter.submitRails(viewState.homepageState.rails)
        } else {
            showConnectionError()
        }

    }

    override fun onDestroyView() {
        // Cleared before super, while the list view can still be reached, so the list no longer
        // holds the adapter and its holders.
        homepage_recyclerView.adapter = null
        super.onDestroyView()
    }

    companion object {
        fun create(): HomepageFragment = HomepageFragment()
    }

}
