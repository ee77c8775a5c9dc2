/*
 * Runs a search screen: a SearchView sends typed and submitted queries to SearchViewModel, and
 * results show in a two-column grid through SearchResultsAdapter. Views are built in onCreateView
 * and onViewCreated. From onStart to onStop, two coroutines collect the view model's state and
 * event flows. State toggles the spinner, the empty view and the results, while events open a
 * details screen or write a cached query back into the box. The grid's row width is driven by
 * gridFullWidth, which updateResults sets from each results update.
 */
package com.ralvolin.ui.search

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.selnelix.NowTVApp
import com.selnelix.data.model.DetailsItem
import com.selnelix.data.model.KidsItem
import com.selnelix.view.activity.BaseNowActivity
import com.selnelix.view.activity.KidsDetailsActivity
import com.ralvolin.ui.networkdown.NetworkDownFragment
import com.ralvolin.ui.common.MiniControllerAware
import com.ralvolin.ui.onepagetemplate.toDetailsItem
import com.ralvolin.ui.onepagetemplate.toKidsItem
import de.sky.online.R
import dg.FragmentSearchResultsBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import td.ItemAnimator
import vi.Localisation

class SearchResultsFragment : NetworkDownFragment(), MiniControllerAware {
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws because of the !! in the getter.
     */
    private var _binding: FragmentSearchResultsBinding? = null
    private val binding get() = _binding!!

    private val viewModel: SearchViewModel by viewModel()
    /**
     * Read by the span lookup on every layout pass, so changing it changes how many items share a
     * row.
     */
    private var gridFullWidth: Boolean = true
    private var userTouched: Boolean = true

    private lateinit var searchResultsAdapter: SearchResultsAdapter
    /**
     * Kept so onStop can cancel collection; each onStart launches fresh jobs, so flows are
     * collected only while the fragment is started.
     */
    private var viewStateJob: Job? = null
    private var eventsJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchResultsBinding.inflate(inflater, container, false)
        // Must come after inflation because it sets the layout manager on the bound RecyclerView.
        setupGridLayout()
        return binding.root
    }

    private fun setupToolbar() {
        (activity as? SearchResultsActivity)?.let { activity ->
            activity.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.search_toolbar))
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar?.setDisplayUseLogoEnabled(false)
        }
    }

    private fun setupViews() {
        applyFontToSearchText()
        setupQueryHint()
        hideSearchIcon()
        setupQueryListener()
        setupTouchListener()
        setupClearButton()
    }

    private fun applyFontToSearchText() {
        // The SearchView's inner text field is not exposed by the binding, so its platform id is
        // resolved by name and looked up inside the SearchView.
        val textViewId = binding.searchSrcText.context.resources.getIdentifier("android:id/search_src_text", null, null)
        binding.searchSrcText.findViewById<TextView>(textViewId).typeface = Typeface.createFromAsset(requireContext().assets, "fonts/NOWTVText_Rg.ttf")
    }

    private fun setupGridLayout() {
        val layoutManager = GridLayoutManager(context, SPAN_COUNT).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With SPAN_COUNT 2, full width gives every item span 2 (one item per row);
                // otherwise span 1 puts two items side by side.
                override fun getSpanSize(position: Int): Int {
                    return if (gridFullWidth) SPAN_COUNT else 1
                }
            }
        }
        binding.recyclerView.layoutManager = layoutManager
    }

    private fun setupClearButton() {
        val searchSrcTextView = getSearchSourceTextView()
        val closeButtonId =
            resources.getIdentifier("android:id/search_close_btn", null, null)
        val closeButton = binding.searchSrcText.findViewById<ImageView>(closeButtonId)
        // Empties the inner text field and keeps focus on it, then tells the view model the query
        // was cleared.
        closeButton.setOnClickListener {
            searchSrcTextView.text = ""
            searchSrcTextView.requestFocus()
            viewModel.clearQuery()
        }
    }

    private fun setupQueryListener() {
        binding.searchSrcText.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Focus is dropped before the query goes to the view model; returning false leaves
                // SearchView's default submit handling in place.
                binding.searchSrcText.clearFocus()
                query?.let { viewModel.submitQuery(it) }
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Called for every edit; a null text is ignored rather than sent as empty.
                newText?.let { viewModel.onQueryChanged(it) }
                return false
            }

        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        // Records the touch, then hands the event to the view's own onTouchEvent so normal
        // SearchView behaviour and its return value are kept.
        binding.searchSrcText.setOnTouchListener { v: View, event: MotionEvent ->
            userTouched = true
            v.onTouchEvent(event)
        }
    }

    private fun setupQueryHint() {
        binding.searchSrcText.queryHint = Localisation.getLocaliser()
            .localise(resources.getStringArray(R.array.search_query_hint))
    }

    private fun hideSearchIcon() {
        // The magnifier icon is shrunk to 0x0 instead of removed; the safe call skips this if the
        // id lookup finds no view.
        binding.searchSrcText.findViewById<ImageView>(resources.getIdentifier("android:id/search_mag_icon", null, null))
            ?.layoutParams = LinearLayout.LayoutParams(0, 0)
        // Keeps the search field expanded instead of collapsing to an icon.
        binding.searchSrcText.setIconifiedByDefault(false)
    }

    private fun showKeyboardOnStart() {
        binding.searchSrcText.apply {
            // Deferred with post so focus and the keyboard request run once the view is in its
            // window; the keyboard is only requested when the host is a BaseNowActivity.
            post {
                binding.searchSrcText.requestFocus()
                if (activity is BaseNowActivity) {
                    (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                        this,
                        InputMethodManager.SHOW_IMPLICIT
                    )
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecycler() {
        setupAdapter()

        // Any touch on the list hides the keyboard first, then passes the event on; a null view
        // makes the listener consume the event.
        binding.recyclerView.setOnTouchListener { v: View?, event: MotionEvent ->
            hideKeyboard()
            v?.onTouchEvent(event) ?: true
        }
        binding.recyclerView.itemAnimator = ItemAnimator()
    }

    private fun setupAdapter() {
        // The three lambdas forward a reached position, a click with its position, and a selection
        // to the view model; the last argument is the String bound in Koin under the "Territory"
        // qualifier.
        searchResultsAdapter = SearchResultsAdapter(
            requireContext(),
            { position -> viewModel.onPositionReached(position) },
            { dataItem, position ->
                viewModel.onItemClicked(dataItem, position)
            },
            { item -> viewModel.onItemSelected(item) },
            get<String>(named("Territory"))
        )
        binding.recyclerView.adapter = searchResultsAdapter
    }

    fun resetSearch() {
        // Same effect as setSearchEnabled(false).
        viewModel.setSearchEnabled(false)
    }

    override fun onStart() {
        super.onStart()
        // Started here and cancelled in onStop rather than left to lifecycleScope, which would
        // keep collecting until the fragment is destroyed.
        observeViewState()
        observeEvents()
    }

    override fun onStop() {
        super.onStop()
        viewStateJob?.cancel()
        eventsJob?.cancel()
    }

    private fun observeEvents() {
        eventsJob = lifecycleScope.launch {
            // Program and series events both go through toDetailsItem and the shared navigator,
            // while kids items open their own activity.
            viewModel.observeEvents().collect { event ->
                when (event) {
                    is SearchEvent.NavigateToProgram -> {
                        ct.a_2.a.p("navigate to program pdp")
                        openDetails(toDetailsItem(event.item))
                    }
                    is SearchEvent.NavigateToSeries -> {
                        ct.a_2.a.p("navigate to series pdp")
                        openDetails(toDetailsItem(event.item))
                    }
                    is SearchEvent.NavigateToKids -> {
                        ct.a_2.a.p("navigate to kids pdp")
                        openKidsDetails(toKidsItem(event.item))
                    }
                    is SearchEvent.DisplayCache -> {
                        ct.a_2.a.p("display cache data")
                        // Passing false puts the cached text back in the box without submitting it
                        // again.
                        binding.searchSrcText.setQuery(event.query, false)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before onStart starts collecting, so the lateinit adapter exists before any Results
        // state reaches updateResults.
        setupToolbar()
        setupViews()
        setupRecycler()
        showKeyboardOnStart()
    }

    // Runs the search again for the text currently in the search box.
    override fun onRetry() {
        // Reads the inner text field directly, so an empty box resubmits an empty string.
        viewModel.submitQuery(getSearchSourceTextView().text.toString())
    }

    private fun observeViewState() {
        viewStateJob = lifecycleScope.launch {
            viewModel.observeViewState().collect { state ->
                when (state) {
                    is SearchViewState.ShowSpinner -> showSpinner()
                    is SearchViewState.HideSpinner -> hideSpinner()
                    is SearchViewState.ShowEmpty -> showEmptyView()
                    is SearchViewState.HideEmpty -> hideEmptyView()
                    is SearchViewState.NoData -> showNoData()
                    is SearchViewState.Welcome -> showWelcomeMessage()
                    is SearchViewState.Results -> updateResults(state.update)
                    else -> Unit
                }
                // Every state except Idle, including states the when above ignores, counts as
                // active.
                if (state == SearchViewState.Idle) {
                    onViewIdle()
                } else {
                    onViewActive()
                }
            }
        }
    }

    private fun openKidsDetails(kidsItem: KidsItem) {
        // Kids details start as a separate activity for a result, with request code 101.
        startActivityForResult(KidsDetailsActivity.createIntent(context, kidsItem), 101)
    }

    private fun openDetails(detailsItem: DetailsItem) {
        // Other details go through the app-wide navigator, which receives the host activity.
        NowTVApp.getInstance()
            .getNavigationProvider()
            .getDetailsNavigator()
            .navigate(detailsItem, requireActivity())
    }

    private fun updateResults(update: SearchResultsUpdate) {
        val results = update.results
        // Stored before the adapter update so the next layout pass uses the new span mode.
        gridFullWidth = update.isFullWidth
        searchResultsAdapter.update(
            results.firstGroup,
            results.secondGroup,
            results.thirdGroup,
            gridFullWidth
        )
    }

    private fun showWelcomeMessage() {
        val message = Localisation.getLocaliser()
            .localise(resources.getStringArray(R.array.label_search_welcome_message))
        // Only the text and its accessibility description change; visibility comes separately from
        // the ShowEmpty and HideEmpty states.
        binding.emptyText.text = message
        binding.emptyView.contentDescription = message
    }

    private fun showNoData() {
        val message = Localisation.getLocaliser()
            .localise(resources.getStringArray(R.array.label_no_data_search_list_details))
        binding.emptyText.text = message
        binding.emptyView.contentDescription = message
    }

    private fun showEmptyView() {
        binding.emptyView.visibility = View.VISIBLE
    }

    private fun hideEmptyView() {
        binding.emptyView.visibility = View.GONE
    }

    private fun showSpinner() {
        binding.spinner.visibility = View.VISIBLE
    }

    private fun hideSpinner() {
        binding.spinner.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view tree be released; anything touching binding after
        // this throws.
        _binding = null
    }

    private fun hideKeyboard() {
        binding.searchSrcText.clearFocus()
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            (view?.findFocus() ?: View(context)).windowToken, 0
        )
    }

    private fun getSearchSourceTextView(): TextView {
        return binding.searchSrcText.findViewById(
            resources.getIdentifier(
                "android:id/search_src_text",
                null,
                null
            )
        )
    }

    override fun onBottomOffsetChanged(telehphonyHeight: Int, padding: Int) {
        // The padding parameter is not used; for example, a telehphonyHeight of 100 px and a
        // menu_bottom_height of 56 px give 156 px of bottom padding, so the last rows can scroll
        // clear of the bottom bars.
        val bottomPadding = telehphonyHeight + resources.getDimensionPixelSize(R.dimen.menu_bottom_height)
        binding.recyclerView.setPadding(0, 0, 0, bottomPadding)
    }

    fun setSearchEnabled(enabled: Boolean) {
        viewModel.setSearchEnabled(enabled)
    }

    companion object {
        /**
         * Number of grid columns, and also the span a full-width item takes.
         */
        private const val SPAN_COUNT = 2
    }
}
