/*
 * Holds the My TV list for a single tab and publishes it as LiveData. It observes the shared
 * repository from init until onCleared, and each repository change or tab switch reposts the list
 * for the selected tab. requestRefresh only calls the poll use case and posts nothing itself.
 */
package com.bratevel.ui.mytv.tabs

import android.content.Context
import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.early.fore.core.observer.Observer
import com.selnelix.badge.AgeRatingBadgeProvider
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel
import com.bratevel.content.RailData
import com.bratevel.mytv.FetchMyTVUseCase
import com.bratevel.mytv.MyTVRepository
import timber.log.Timber

class MyTVTabViewModel(private val myTVRepository: MyTVRepository,
                       private val  ageRatingBadgeModelFactory: AgeRatingBadgeProvider,
                       private val pollMyTVUseCase: FetchMyTVUseCase
) : ViewModel() {
    var selectedTab: Int = 0
            set(value) {
            field = value
            // Sync again for the specific tab
            syncView()
        }
    private val observer = object : Observer {
        override fun somethingChanged() {
            syncView()
        }
    }
    private val _tabData = MutableLiveData<TabState<RailData>>(); // to track data changes

    val tabData: LiveData<TabState<RailData>> = _tabData



    fun  getBadgeModel(context: Context): AgeRatingBadgeModel {
        return ageRatingBadgeModelFactory.getBadge(context)
    }

    // Polls now and once more after two seconds
    fun requestRefresh() {
	    pollMyTVUseCase.execute(Unit)
	    // Handler() binds to the calling thread's Looper, so this must be called from a looper
	    // thread such as main; the second poll runs 2000 ms later.
	    Handler().postDelayed({
		    pollMyTVUseCase.execute(Unit)
	    }, 2000 )
    }

    // Posts the list of the selected tab
    private fun syncView() {
        Timber.d("syncView()")
	    // postValue lets repository callbacks arrive on any thread. Tab 0 gives continueWatching,
	    // and any other tab gives the watch list.
	    _tabData.postValue(TabState(if (selectedTab != 0) {
		    myTVRepository.myTVState.watchList }
	    else {  myTVRepository.myTVState.continueWatching  }, selectedTab)
        )
    }

    override fun onCleared() {
        super.onCleared()
        myTVRepository.removeObserver(observer)
    }

    init {
        myTVRepository.addObserver(observer)
        syncView()
    }
}
