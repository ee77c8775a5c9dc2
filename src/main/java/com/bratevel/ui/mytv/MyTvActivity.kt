/*
 * Hosts the My TV screen: a toolbar above a tab strip and a view pager whose pages come from
 * MyTvPagerAdapter, starting on the tab index passed in the launch intent. The downloads view
 * model feeds the toolbar through three paths: its observed state, page changes, and the
 * delete-mode button. Each path ends in updateToolbarState, which switches between the normal and
 * the delete-mode toolbar. Menu taps go to the navigator, except the up button, which goes back to
 * the view model.
 */
package com.bratevel.ui.mytv

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.selnelix.R.id as ViewIds
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.feature.Feature
import com.selnelix.services.ReactModules
import com.selnelix.view.activity.BaseActivity
import com.bratevel.download.DownloadsController
import com.bratevel.ui.mytv.tabs.downloads.DownloadsViewModel
import com.bratevel.ui.mytv.tabs.downloads.DownloadsViewState
import de.sky.online.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class MyTvActivity : BaseActivity() {

    private lateinit var tabsAdapter: MyTvPagerAdapter
    /**
     * Null until onCreateOptionsMenu runs, so updateToolbarState uses safe calls and leaves these
     * items alone before the menu exists.
     */
    private var searchMenuItem: MenuItem? = null
    private var mediaRouteMenuItem: MenuItem? = null

    private val navigator: MyTvNavigator by inject()
    private val downloadsViewModel: DownloadsViewModel by viewModel()
    private val tracker: DownloadsController by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_tv_native)

        // A missing extras bundle and a missing key both fall back to ContinueWatching's position
        // 0; launch always stores the chosen tab's position, e.g. 2 for Downloads.
        val selectedTab = intent.extras
            ?.getInt(EXTRA_SELECTED_TAB, MyTvTab.ContinueWatching.position)
            ?: MyTvTab.ContinueWatching.position

        // The toolbar must be installed as the action bar before setupViewPager, because a page
        // change there can already call updateToolbarState, which uses supportActionBar.
        setupToolbar()
        setupViewPager(selectedTab)
        setupDeleteModeButton()
        observeDownloadsState()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.my_tv, menu)

        mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item)

        // The feature flag sets the search item's starting visibility, and its title is localised
        // from a label array.
        searchMenuItem = menu.findItem(R.id.action_search_item)?.apply {
            isVisible = Feature.FEATURE_SEARCH.isEnabled(applicationContext)
            title = ReactModules.getLocaliser().getLabel(resources, R.array.label_search)
            // An item with an action view does not reach onOptionsItemSelected on its own, so the
            // view's click is forwarded here.
            actionView.setOnClickListener { onOptionsItemSelected(this) }
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow doubles as the close icon in delete mode, so the view model decides
            // what the tap does.
            android.R.id.home -> {
                downloadsViewModel.onToolbarBackClicked(this)
                true
            }
            R.id.action_search_item -> {
                navigator.navigate(MyTvDestination.Search, this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            // Left blank because the visible title is the toolbar_title view, which
            // updateToolbarState fills.
            title = ""
        }
    }

    private fun setupViewPager(selectedTab: Int) {
        tabsAdapter = MyTvPagerAdapter(this, supportFragmentManager)
        val viewPager = findViewById<ViewPager>(R.id.my_tv_view_pager).apply {
            adapter = tabsAdapter
        }

        findViewById<TabLayout>(R.id.my_tv_tabs).apply {
            // Builds one tab per adapter page from getPageTitle; each tab then gets a custom view
            // from createTabView for its text and styling.
            setupWithViewPager(viewPager)

            for (index in 0 until tabCount) {
                getTabAt(index)?.customView = tabsAdapter.createTabView(index)
            }
        }

        viewPager.apply {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    // empty
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // empty
                }

                // The view model gets the new page index first, then the toolbar is redrawn at
                // once from the current state value, which may still be null.
                override fun onPageSelected(position: Int) {
                    downloadsViewModel.setSelectionMode(position)
                    updateToolbarState(downloadsViewModel.state.value)
                }
            })
            // Set after the listener is attached, so starting on a tab other than the current one
            // is reported to the view model through onPageSelected.
            currentItem = selectedTab
        }
    }

    private fun setupDeleteModeButton() {
        findViewById<CustomTextView>(ViewIds.downloads_delete_mode_button).setOnClickListener {
            // Only toggles the mode; the toolbar changes when the observed state updates.
            downloadsViewModel.toggleDeleteMode()
        }
    }

    private fun observeDownloadsState() {
        // Bound to this activity's lifecycle, so updates arrive only while it is started and stop
        // when it is destroyed.
        downloadsViewModel.state.observe(this, Observer { state ->
            updateToolbarState(state)
        })
    }

    /**
     * A null state counts as both flags false: the delete button is INVISIBLE (still taking its
     * space), search and media route items are shown, and the My TV title and back arrow are used.
     * Delete mode hides those items and swaps in the delete title and a close icon.
     */
    private fun updateToolbarState(state: DownloadsViewState?) {
        val showDeleteButton = state?.isDeleteButtonVisible ?: false
        val isDeleteActive = state?.isDeleteCancelToolbarVisible ?: false

        findViewById<CustomTextView>(ViewIds.downloads_delete_mode_button).visibility =
            if (showDeleteButton) View.VISIBLE else View.INVISIBLE

        searchMenuItem?.isVisible = !isDeleteActive
        mediaRouteMenuItem?.isVisible = !isDeleteActive

        findViewById<CustomTextView>(ViewIds.toolbar_title).apply {
            setLabelArrayResId(when {
                isDeleteActive -> R.array.downloads_delete_mode_title
                else -> R.array.label_my_tv_title
            })
        }

        supportActionBar?.apply {
            setHomeAsUpIndicator(
                when {
                    isDeleteActive -> R.drawable.ic_close
                    else -> R.drawable.ic_vd_back
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume()")
        // Runs on every resume, not just the first, so downloads are fetched again after returning
        // from another screen.
        tracker.fetchAllDownloads2()
    }

    companion object Launcher {
        private const val EXTRA_SELECTED_TAB = "selected_tab"

        /**
         * With no tab given it opens Continue Watching; launchWithDefaultTab makes exactly this
         * call.
         */
        fun launch(context: Context, myTvTab: MyTvTab = MyTvTab.ContinueWatching) {
            context.startActivity(createIntent(context, myTvTab))
        }

        fun launchWithDefaultTab(context: Context) {
            launch(context)
        }

        private fun createIntent(context: Context, tab: MyTvTab): Intent {
            return Intent(context, MyTvActivity::class.java).apply {
                putExtra(EXTRA_SELECTED_TAB, tab.position)
            }
        }
    }
}
