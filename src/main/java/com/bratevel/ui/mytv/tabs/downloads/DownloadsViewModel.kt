/*
 * Builds the downloads tab state by merging the downloaded items with watch progress from the
 * continue-watching list, and rebuilds it whenever either repository reports a change or the
 * delete or selection mode is switched. The result is posted to state for the tab to observe; the
 * shared observer is registered on both repositories at creation and removed from both in
 * onCleared.
 */
package com.bratevel.ui.mytv.tabs.downloads

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.early.fore.core.observer.Observer
import com.bratevel.content.RailData
import com.bratevel.download.Download
import com.bratevel.download.DownloadsController
import com.bratevel.mytv.MyTVRepository
import com.bratevel.ui.mytv.MyTvDestination
import com.bratevel.ui.mytv.MyTvNavigator
import timber.log.Timber

class DownloadsViewModel(private val downloadsRepository: DownloadsController,
                         private val myTVRepository: MyTVRepository,
                         private val navigation: MyTvNavigator) : ViewModel() {

    private val repositoryObserver = Observer { syncView() }

    private var isDeleteMode = false

    private var isSelectionMode = false

    private val stateLiveData = MutableLiveData<DownloadsViewState>()
    val state: LiveData<DownloadsViewState> = stateLiveData

    init {
        downloadsRepository.addObserver(repositoryObserver)
        myTVRepository.addObserver(repositoryObserver)

        // Publishes an initial state without waiting for a repository change.
        syncView()
    }

    fun deleteDownload(position: Int) {
        downloadsRepository.deleteDownload2(position)
    }

    fun toggleDeleteMode() {
        isDeleteMode = !isDeleteMode
        syncView()
    }

    fun setSelectionMode(action: Int) {
        // Only the value 2 turns selection mode on; any other value turns it off.
        isSelectionMode = action == 2
        syncView()
    }

    fun onToolbarBackClicked(context: Context) {
        // Back first leaves delete mode while selecting; only otherwise does it navigate up.
        if (isDeleteMode && isSelectionMode) {
            toggleDeleteMode()
        } else {
            navigation.navigate(MyTvDestination.Up, context)
        }
    }

    private fun syncView() {
        Timber.d("syncView()")

        val downloadItems: MutableList<Download> = mutableListOf()
        downloadsRepository.downloadsState.downloads.forEach{ downloadsItem ->
            val contentItem: RailData? = myTVRepository.myTVState.continueWatching.filter { p -> p.contentId == downloadsItem.contentId }.firstOrNull()
            if(contentItem != null) {
                downloadItems.add(downloadsItem.copy(progress = contentItem.progress))
            } else  {
                downloadItems.add(downloadsItem)
            }
        }

        val itemsList = downloadItems.toList()

        val viewState = DownloadsViewState(downloads = itemsList,
                isDeleteButtonVisible = isSelectionMode && !isDeleteMode && itemsList.isNotEmpty(),
                isDeleteCancelToolbarVisible = isSelectionMode && isDeleteMode)

        // postValue lets this run off the main thread; if several posts happen before delivery,
        // observers see only the last one.
        stateLiveData.postValue(viewState)
    }

    override fun onCleared() {
        super.onCleared()
        downloadsRepository.removeObserver(repositoryObserver)
        myTVRepository.removeObserver(repositoryObserver)
    }
}
