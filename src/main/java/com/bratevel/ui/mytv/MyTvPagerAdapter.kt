/*
 * Supplies the My TV pager's pages, titles and tab views from the MyTvTabs list, so index i in
 * every method means entry i of that list. The entry's label array gives the title and tab text,
 * and its factory gives the page fragment.
 */
package com.bratevel.ui.mytv

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.services.ReactModules
import de.sky.online.R

class MyTvPagerAdapter(
        private var context: Context,
        fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager) {

    override fun getPageTitle(position: Int) = getTabTitle(position)

    override fun getCount(): Int = MyTvTabs.tabs.size

    /**
     * The tab's label, looked up the same way as the tab views' text.
     */
    fun getTabTitle(i: Int): String {
        return ReactModules.getLocaliser().getLabel(context.resources, MyTvTabs.tabs[i].first)
    }

    override fun getItem(position: Int): Fragment {
        // Calls the factory for a new fragment; FragmentPagerAdapter asks for one only when none
        // is already held for this position.
        return MyTvTabs.tabs[position].second()
    }

    /**
     * Builds a full-width styled label; the activity installs one per tab index after
     * setupWithViewPager.
     */
    fun createTabView(i: Int): View {
        val textView = CustomTextView(context)
        textView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textView.setLabelArrayResId(MyTvTabs.tabs[i].first)
        textView.setTextAppearance(textView.context, R.style.MyTVTabBarTextAppearance)
        textView.setFontName(textView.context.resources.getString(R.string.font_regular))
        return textView
    }
}
