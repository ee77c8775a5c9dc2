/*
 * Shows the user's downloads as a vertical list, or an empty-state panel when there are none. The
 * fragment builds its adapter, then observes a view model shared with its activity and redraws on
 * each state. Row callbacks from the adapter either start offline playback, ask the view model to
 * delete a download, or show an error toast.
 */
package com.bratevel.ui.mytv.tabs.downloads

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.selnelix.player.VideoMetaDataMapper
import com.selnelix.player.model.VideoMetaData
import com.selnelix.view.activity.PlayBackPreparationActivity
import com.bratevel.download.Download
import com.bratevel.download.mapToOfflineItem
import com.bratevel.ui.common.ToastHelper
import com.bratevel.ui.common.downloadicon.ReuseItemAnimator
import com.bratevel.ui.mytv.tabs.TabState
import de.sky.online.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.corecomponents.view.widget.CustomTextView

class DownloadsFragment : Fragment(R.layout.fragment_mytv_tab) {

    /**
     * Each of these getters looks the view up again on every access through requireView(), so they
     * throw if read before the view exists or after it is destroyed.
     */
    private val tab_recyclerView: RecyclerView
        get() = requireView().findViewById(R.id.tab_recyclerView)

    private val tab_loading_prog: View
        get() = requireView().findViewById(R.id.tab_loading_prog)

    private val no_assets_view: View
        get() = requireView().findViewById(R.id.no_assets_view)

    private val my_tv_empty_view_icon: ImageView
        get() = requireView().findViewById(R.id.my_tv_empty_view_icon)

    private val my_tv_empty_view_title: CustomTextView
        get() = requireView().findViewById(R.id.my_tv_empty_view_title)

    private val my_tv_empty_view_message: CustomTextView
        get() = requireView().findViewById(R.id.my_tv_empty_view_message)

    /**
     * sharedViewModel takes the instance from the hosting activity's scope, so other fragments of
     * that activity see the same state.
     */
    private val viewModel: DownloadsViewModel by sharedViewModel()
    private val commonViewModel: ToastHelper by inject()

    private lateinit var downloadsAdapter: DownloadsAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before observing starts: render() calls updateState on the
        // lateinit adapter, which would throw if a state arrived first.
        setupRecyclerView()
        observeState()
    }

    private fun setupRecyclerView() {
        tab_recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The play callback passes the row's own progress as the start position, and a null error
        // message is replaced with "Misc Error" before the toast.
        downloadsAdapter = DownloadsAdapter({ item ->
            startPlayback(item, item.progress)
        }, {
            viewModel.deleteDownload(it)
        }, {
            commonViewModel.showToast(it ?: "Misc Error")
        }, requireContext())

        tab_recyclerView.apply {
            itemAnimator = ReuseItemAnimator()
            adapter = downloadsAdapter
            setHasFixedSize(true)
        }
    }

    private fun observeState() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, when the
        // view getters used by render() would fail.
        viewModel.state.observe(viewLifecycleOwner, Observer { render(it) })
    }

    private fun render(state: DownloadsViewState) {
        Timber.e("render() newListSize:${state.itemsList.size}")
        // The loading spinner is hidden on the first state that arrives, whether or not it has
        // items.
        tab_loading_prog.visibility = View.GONE

        if (state.itemsList.isEmpty()) {
            tab_recyclerView.visibility = View.GONE
            no_assets_view.visibility = View.VISIBLE
            my_tv_empty_view_icon.visibility = View.VISIBLE
            // Icon, title and message come from the resource ids carried by the state, not from
            // fixed resources in this fragment.
            my_tv_empty_view_icon?.apply {
                setImageDrawable(ContextCompat.getDrawable(requireContext(), state.emptyIconResId))
            }
            my_tv_empty_view_title?.apply {
                setLabelArrayResId(state.emptyTitleResId)
            }
            my_tv_empty_view_message?.apply {
                setLabelArrayResId(state.emptyMessageResId)
            }
        } else {
            tab_recyclerView.visibility = View.VISIBLE
            no_assets_view.visibility = View.GONE
        }

        // The adapter receives every state, empty ones included, so its rows follow the latest
        // list.
        downloadsAdapter.updateState(state)
    }

    private fun startPlayback(download: Download, position: Int) {
        // When the fragment is no longer attached, context is null and the tap does nothing.
        context?.let {
            // The download is turned into an offline item and then into playback metadata, and the
            // chosen position goes with it in the launch intent.
            val data: VideoMetaData = VideoMetaDataMapper.fromOfflineItem(download.mapToOfflineItem())
            startActivity(PlayBackPreparationActivity.createDownloadIntent(it, data, position))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun createFragment() = DownloadsFragment()
    }
}
