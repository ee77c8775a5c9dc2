/*
 * Hosts the one-page template list and renders the view model's homepage state into it.
 * onViewCreated builds the adapter, the ScrollStateHolder and the sticky-header decoration before
 * it starts observing, because render writes to the lateinit adapter. Each resume asks the view
 * model to refresh and to track the page. A disconnected state shows the connection error;
 * otherwise the rails are passed to the adapter for diffing. Scroll state is saved with the
 * instance state, and the adapter is detached when the view is destroyed.
 */
package com.bratevel.ui.onepagetemplate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.selnelix.collection.sticky.StickyHeaderDecoration
import com.selnelix.common.RenderObservableFragment
import com.bratevel.content.Rail
import com.bratevel.ui.common.labels.ScrollStateHolder
import com.bratevel.ui.homepage.viewmodel.HomepageViewState
import timber.log.Timber

import de.sky.online.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.recyclerview.widget.RecyclerView

class OnePageTemplateFragment: RenderObservableFragment() {

    /**
     * The getter calls requireView on every access, so it works only while the fragment has a view
     * and throws outside that window.
     */
    private val homepage_recyclerView: RecyclerView
        get() = requireView().findViewById(R.id.homepage_recyclerView)

    private val homepage_loading_prog: View
        get() = requireView().findViewById(R.id.homepage_loading_prog)

    companion object {

        fun newInstance() = OnePageTemplateFragment()

    }

    private val viewModel: OnePageTemplateViewModel by viewModel()
    private val navigator: OnePageTemplateNavigation by inject()
    private lateinit var onePageTemplateAdapter: OnePageTemplateAdapter

    private lateinit var scrollStateHolder: ScrollStateHolder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_one_page_template, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated()")
        // Setup must come before observing, since the first emission calls render, which reads
        // onePageTemplateAdapter.
        setupRecyclerView(savedInstanceState)
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshAll()
        viewModel.trackPageOnFocus()
    }

    private fun observeViewModel() {
        viewModel.homepageStateData.observe(this.viewLifecycleOwner, Observer { render(it) })
    }

    private fun render(viewState: HomepageViewState) {
        if (viewState.isNetworkConnected) {
            hideOfflineOverlay()
            homepage_loading_prog.visibility = if (viewState.hasData) View.VISIBLE else View.GONE
            onePageTemplateAdapter.updateRails(viewState.homepageState.rails)
        } else {
            showConnectionError()
        }
    }

    private fun setupRecyclerView(savedInstanceState: Bundle?) {
        homepage_recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Built from the saved bundle so inner rail scroll positions carry over when the fragment
        // is recreated.
        scrollStateHolder = ScrollStateHolder(savedInstanceState)
        onePageTemplateAdapter = OnePageTemplateAdapter(::onViewAllClick, scrollStateHolder)
        homepage_recyclerView.addItemDecoration(
            StickyHeaderDecoration(homepage_recyclerView) {
                // Positions the adapter reports as view-all headers are the ones the decoration
                // treats as sticky.
                onePageTemplateAdapter.isViewAll(it)
            }
        )
        homepage_recyclerView.adapter = onePageTemplateAdapter
    }

    private fun onViewAllClick(rail: Rail, index: Int) {
        navigator.navigate(OnePageTemplateEvent.ViewAll(rail), requireContext())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The guard covers the case where state is saved before onViewCreated ran, which would
        // leave the lateinit unset.
        if (::scrollStateHolder.isInitialized) scrollStateHolder.saveState(outState)
    }

    override fun onDestroyView() {
        // The adapter is cleared before super.onDestroyView, while requireView still returns the
        // view.
        homepage_recyclerView.adapter = null
        super.onDestroyView()
    }
}
