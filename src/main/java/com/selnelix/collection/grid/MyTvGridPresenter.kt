/*
 * Shows the grid of assets from MyTvListUseCase by keeping one subscription to its asset stream
 * open from onStart until onDestroy. Each emitted list is mapped to grid rows and shown, an empty
 * list shows the empty state, and an error shows the error state. Taps follow the same eligibility
 * check as the collection grid: playable assets start playback, and the others open their detail
 * page.
 */
package com.selnelix.collection.grid

import com.selnelix.collection.grid.converter.AnyToCollectionAssetConverter
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.domain.eligibility.PlaybackEligibility
import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.mytv.usecase.MyTvListUseCase
import com.selnelix.player.model.VideoMetaData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class MyTvGridPresenter(
    private val view: GridContract.View2,
    private val observeMyTvAssetsUseCase: MyTvListUseCase,
    private val uiModelConverter: AnyToCollectionAssetConverter,
    private val isAssetPlayableUseCase: PlaybackEligibility,
    private val anyAssetToVideoMetaDataConverter: ListConverter<Any, VideoMetaData>
) : GridContract.Presenter {

    /**
     * Holds the latest eligibility check started by onAssetClicked.
     */
    private var loadDisposable: Disposable? = null
    /**
     * Holds the asset stream subscription; onStart and onDestroy both dispose of it.
     */
    private var fetchDisposable: Disposable? = null

    override fun onStart() {
        // Dispose of any earlier stream first, so a repeated onStart never leaves two
        // subscriptions updating the view.
        fetchDisposable?.dispose()
        fetchDisposable = observeMyTvAssetsUseCase.getAssets()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs for each list the stream emits, so the grid is redrawn whenever the asset
                // list changes.
                if (it.isNotEmpty()) {
                    val collectionItems: List<GridItem> = uiModelConverter.mapAll(it)
                    view.showItems(collectionItems)
                    view.showContent()
                } else {
                    view.showEmpty()
                }
            }, {
                val error = it.message ?: "Error loading grid collection items"
                Timber.e(error)
                view.showError()
            })
    }

    /**
     * Loading is tied to onStart and onDestroy, so a paused screen can still receive updates.
     */
    override fun onResume() { /* no-op */ }

    override fun onPause() { /* no-op */ }

    override fun onDestroy() {
        fetchDisposable?.dispose()
        loadDisposable?.dispose()
        fetchDisposable = null
    }

    override fun onAssetClicked(asset: CollectionAssetUiModel, template: String?) {
        val params = PlaybackEligibility.Params(
            asset = asset,
            template = template,
            type = asset.type?.value,
            eventStartTimeInSeconds = asset.eventStartTimeInSeconds,
            eventDurationInSeconds = asset.eventDurationInSeconds,
            isNow = asset.isNow,
            isShowForm = asset.streamType?.isClipOrPreview() == true
        )
        loadDisposable = isAssetPlayableUseCase.execute(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { isPlayable ->
                    if (isPlayable) {
                        val videoMetaData = anyAssetToVideoMetaDataConverter.map(asset)
                        view.playVideo(videoMetaData)
                    } else {
                        view.openAssetDetail(asset)
                    }
                },
                MyTvErrorLogger
            )
    }

    /**
     * Logs eligibility errors without changing what the view shows.
     */
    private object MyTvErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) = Timber.e(error)
    }
}
