/*
 * Fragment that adds an empty-state panel and a title container to the views its base class
 * builds, and wires the base class's list machinery to a ListPresenterProvider. After the base
 * view is inflated it keeps references to the empty-state icon, title and subtitle and to the
 * title container. initializePresenter builds the list and view factories and then marks the
 * presenter as initialized. Result callbacks fill the empty-state panel through runOnUi, and
 * setSectionOffset shows or hides the title container.
 */
package com.selnelix.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.selnelix.NowTVApp
import com.selnelix.badge.AgeRatingBadgeProvider
import com.selnelix.libs.adapter.MvpView
import com.selnelix.player.PlayerView
import com.selnelix.player.listing.factory.ContentSources
import com.selnelix.player.listing.factory.DefaultViewFactory
import com.selnelix.player.listing.factory.ListFactory
import com.selnelix.player.listing.factory.ListPresenterProvider
import com.selnelix.player.model.VideoMetaData
import com.selnelix.view.badge.CollectionGridBinder
import de.sky.online.R

class NextBestActionFragment : BaseNextBestActionFragment(), MvpView.ItemView {

    private var noItemsIcon: ImageView? = null
    private var noItemsTitle: TextView? = null
    private var noItemsSubtitle: TextView? = null
    private var titleContainer: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // These lookups come after super.onCreateView and read the inherited noItemsView; each
        // reference stays null if its id is not found.
        noItemsIcon = noItemsView.findViewById(R.id.next_action_no_items_icon)
        noItemsTitle = noItemsView.findViewById(R.id.next_action_no_items_title)
        noItemsSubtitle = noItemsView.findViewById(R.id.next_action_no_items_subtitle)

        // If the base returns no view, titleContainer stays null and setSectionOffset silently
        // does nothing.
        titleContainer = view?.findViewById(R.id.next_action_title_container)
        return view
    }

    /**
     * The badge drawn by the list factory comes from the age-rating provider for this context, and
     * the presenter provider gets this fragment as its view. initState is set last, only after
     * dataProvider and adapterFactory are both assigned.
     */
    override fun initializePresenter(videoMetaData: VideoMetaData, channelSource: ContentSources, playerType: PlayerView) {
        val badge = AgeRatingBadgeProvider.getInstance().getBadge(context)
        val listFactory = ListFactory(context, badge)
        dataProvider = ListPresenterProvider(this, videoMetaData, channelSource, listFactory, playerType)
        val collectionGridBinder: CollectionGridBinder = NowTVApp.getInstance().presenterFactory
        val viewFactory = DefaultViewFactory(collectionGridBinder)
        adapterFactory = viewFactory
        initState = InitState.PRESENTER_INITIALIZED
    }

    /**
     * The two view updates run inside runOnUi, content first and then visibility.
     */
    override fun onResult(icon: Int?, title: String?, subtitle: String?) = runOnUi {
        setNoItemsContent(icon, title, subtitle)
        setItemsVisible(true)
    }

    private fun setNoItemsContent(icon: Int?, title: String?, subtitle: String?) {
        // A null icon keeps whatever image was shown before, while a null title or subtitle clears
        // that text.
        icon?.let { noItemsIcon?.setImageResource(it) }
        noItemsTitle?.text = title
        noItemsSubtitle?.text = subtitle
    }

    /**
     * The argument is used directly as a View visibility constant, for example View.GONE hides the
     * title container.
     */
    override fun setSectionOffset(visibility: Int) {
        titleContainer?.visibility = visibility
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
