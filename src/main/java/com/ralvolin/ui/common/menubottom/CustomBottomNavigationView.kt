/*
 * Builds a tab bar from the bottom navigation menu resource: it inflates one item view per menu
 * entry with a localised label, an icon and a click listener, and keeps the selected tab in
 * `selectedItemId`. Clicks and calls to `selectItem` both take the same path, which restyles every
 * tab, calls the selection listener for the matching tab and rebuilds each tab's accessibility
 * description. Every tab starts hidden, so callers must call `showItem` for each tab they want
 * shown. The first tab is selected during construction, before any caller can set a listener, so
 * that first selection only reaches the no-op listener.
 */
package com.ralvolin.ui.common.menubottom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.view.iterator
import com.selnelix.react.ReactLocaliser
import de.sky.online.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CustomBottomNavigationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), KoinComponent {

    private val localiser: ReactLocaliser by inject()
    /**
     * Reading `localiser` here resolves the lazy Koin injection while the view is being built, so
     * Koin must already be started when this view is inflated.
     */
    private val navLabels = mapOf(
            R.id.bottom_nav_home to localiser.getString(R.array.label_bottom_nav_home),
            R.id.bottom_nav_search to localiser.getString(R.array.label_bottom_nav_search),
            R.id.bottom_nav_tvguide to localiser.getString(R.array.label_bottom_nav_tvguide),
            R.id.bottom_nav_downloads to localiser.getString(R.array.label_bottom_nav_downloads)
    )

    /**
     * The `PopupMenu` is only used to get a `Menu` to inflate into. The popup itself is never
     * shown here.
     */
    private val menu: Menu =
        PopupMenu(context, null).menu

    /**
     * Assigning this directly changes no views. Only `selectItem` keeps it and the tab styling in
     * step.
     */
    var selectedItemId: Int = 0
    /**
     * Starts as a no-op so the selection made in `init` has something to call.
     */
    private var onNavigationItemSelectedListener: (MenuItem) -> Unit = NoOpItemListener

    init {
        // The menu must be filled before `populateItems` iterates it. The properties above are
        // already set by this point because they are declared earlier.
        MenuInflater(context).inflate(R.menu.bottom_navigation_menu, menu)
        populateItems()
    }

    private fun findItemView(@IdRes bottomNavItemId: Int) = findViewById<View>(bottomNavItemId)
    /**
     * Each lookup returns null if the tab or child view is missing or is another type, so callers
     * silently skip it.
     */
    private fun findIconView(@IdRes bottomNavItemId: Int) = findItemView(bottomNavItemId)?.findViewById<View>(R.id.menu_item_icon) as? ImageView
    private fun findIndicatorView(@IdRes bottomNavItemId: Int) = findItemView(bottomNavItemId)?.findViewById<View>(R.id.bottom_menu_indicator) as? ImageView
    private fun findTextView(@IdRes bottomNavItemId: Int) = findItemView(bottomNavItemId)?.findViewById<View>(R.id.menu_item_text) as? TextView

    private fun populateItems() {
        menu.iterator().forEach { menuItem ->
            val inflater = LayoutInflater.from(context)
            // The `is_tablet` resource chooses between the tablet and phone item layouts.
            val layoutId = if (resources.getBoolean(R.bool.is_tablet)) R.layout.custom_bottom_navigation_item_tablet else R.layout.custom_bottom_navigation_item_phone
            val itemView = inflater.inflate(layoutId, this, false).apply {
                  id = menuItem.itemId
                  // Each tab gets weight 1, so the visible tabs split the row's width evenly.
                  layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                  visibility = View.GONE
            }
            addView(itemView)

            // These helpers find views by the menu item id, so they only work after `addView`
            // above.
            setupBottomNavItemIcon(menuItem)
            setupBottomNavItemText(menuItem)
            setupOnClickListener(menuItem)
            findIndicatorView(menuItem.itemId)?.visibility = View.GONE
        }

        // By default select the first item.
        selectItem(menu.getItem(0).itemId)
    }

    /**
     * Clicks go through `selectItem`, so tapping the tab that is already selected still notifies
     * the listener again.
     */
    private fun onItemClicked(navigationView: CustomBottomNavigationView, selectedMenuItem: MenuItem, view: View) {
        navigationView.selectItem(selectedMenuItem.itemId)
    }

    /**
     * Positions are 1-based. With three tabs and the second one selected, the "selected" format
     * gets the title, 2 and 3. It relies on the titles set earlier in `setupBottomNavItemText`.
     */
    private fun updateContentDescriptions(selectedMenuItemId: Int) {
        for (positionMinus1 in 0 until menu.size()) {
            val item = menu.getItem(positionMinus1)
            val itemFormat = localiser.getString(if (item.itemId == selectedMenuItemId) R.array.label_accessibility_bottom_nav_tab_selected else R.array.label_accessibility_bottom_nav_tab_unselected)
            val itemDescription = String.format(itemFormat, item.title, positionMinus1 + 1, menu.size())
            findItemView(item.itemId)?.contentDescription = itemDescription
        }
    }

    private fun setupBottomNavItemIcon(menuItem: MenuItem) {
        findIconView(menuItem.itemId)?.setImageDrawable(menuItem.icon)
    }

    private fun setupBottomNavItemText(menuItem: MenuItem) {
        // Setting the title on the menu item lets the listener and the content descriptions see
        // the localised label. An id missing from `navLabels` gets a null title.
        menuItem.title = navLabels[menuItem.itemId]
        findTextView(menuItem.itemId)?.text = navLabels[menuItem.itemId]
    }

    private fun setupOnClickListener(menuItem: MenuItem) {
        findItemView(menuItem.itemId)?.setOnClickListener { v -> onItemClicked(this, menuItem, v) }
    }

    /**
     * Replacing the listener does not replay the current selection to it.
     */
    fun setOnNavigationItemSelectedListener(listener: (MenuItem) -> Unit) {
        onNavigationItemSelectedListener = listener
    }

    /**
     * Hiding a tab does not change the selection, even if that tab is selected.
     */
    fun hideItem(@IdRes id: Int) {
        findItemView(id)?.visibility = View.GONE
    }

    fun showItem(@IdRes id: Int) {
        findItemView(id)?.visibility = View.VISIBLE
    }

    /**
     * If `id` matches no menu item, every tab is deselected and no listener is called, yet
     * `selectedItemId` still stores `id`.
     */
    fun selectItem(id: Int) {
        selectedItemId = id

        menu.iterator().forEach { menuItem ->
            if (id == menuItem.itemId) {
                findIconView(menuItem.itemId)?.isSelected = true
                findTextView(menuItem.itemId)?.isSelected = true
                findIndicatorView(menuItem.itemId)?.visibility = View.VISIBLE
                onNavigationItemSelectedListener(menuItem)
            } else {
                findIconView(menuItem.itemId)?.isSelected = false
                findTextView(menuItem.itemId)?.isSelected = false
                findIndicatorView(menuItem.itemId)?.visibility = View.GONE
            }
        }

        updateContentDescriptions(selectedMenuItemId = id)
    }

    private object NoOpItemListener : (MenuItem) -> Unit {
        override operator fun invoke(menuItem: MenuItem) { /* no-op */ }
    }
}
