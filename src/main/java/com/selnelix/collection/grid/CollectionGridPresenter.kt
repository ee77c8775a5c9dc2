/*
 * Loads the items of a single collection each time the screen resumes and cancels the load when it
 * pauses. A successful load is mapped to grid rows and shown, an empty result shows the empty
 * state, and a failure or missing collectionId shows the error state. A tap first asks
 * PlaybackEligibility whether the asset can be played, then either starts playback with converted
 * metadata or opens the asset's detail page.
 */
package com.selnelix.collection.grid

import com.selnelix.collection.grid.converter.AnyToCollectionAssetConverter
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.domain.collection.CollectionItem
import com.selnelix.domain.eligibility.PlaybackEligibility
import com.selnelix.domain.convert.ListConverter
import com.selnelix.libs.adapter.AsyncOperation
import com.selnelix.player.model.VideoMetaData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class CollectionGridPresenter(
    private val view: GridContract.View2,
    private val collectionId: String?,
    private val collectionItemRepo: AsyncOperation<CollectionItem>,
    private val uiModelConverter: AnyToCollectionAssetConverter,
    private val isAssetPlayableUseCase: PlaybackEligibility,
    private val anyAssetToVideoMetaDataConverter: ListConverter<Any, VideoMetaData>
) : GridContract.Presenter {

    /**
     * Holds the most recent eligibility check, so onDestroy can dispose of it.
     */
    private var playDisposable: Disposable? = null

    /**
     * Receives the repository result; it is shared by every onResume call.
     */
    private val collectionItemCallback = object : AsyncOperation.Callback<CollectionItem> {
        override fun onSuccess(data: List<CollectionItem>) {
            // Only a non-empty result is converted, so the converter never sees an empty list.
            if (data.isNotEmpty()) {
                val collectionItems = uiModelConverter.mapAll(data)
                view.showItems(collectionItems)
                view.showContent()
            } else {
                view.showEmpty()
            }
        }

        override fun onError(error: AsyncOperation.Error?) {
            // Falls back to a fixed message when the error or its message is null.
            val errorMessage = error?.message ?: "Error loading grid collection items"
            Timber.e(errorMessage)
            view.showError()
        }
    }

    override fun onStart() { /* no-op */ }

    override fun onResume() {
        // Without a collectionId no request is made, and the error state is shown straight away.
        if (collectionId != null) {
            collectionItemRepo.execute(collectionItemCallback)
        } else {
            view.showError()
        }
    }

    override fun onPause() {
        // Stops an unfinished load when the screen leaves the foreground; the next onResume starts
        // a new one.
        collectionItemRepo.cancel()
    }

    override fun onDestroy() {
        playDisposable?.dispose()
    }

    override fun onAssetClicked(asset: CollectionAssetUiModel, template: String?) {
        // isShowForm is true only when streamType is present and reports a clip or preview.
        val params = PlaybackEligibility.Params(
            asset = asset,
            template = template,
            type = asset.type?.value,
            eventStartTimeInSeconds = asset.eventStartTimeInSeconds,
            eventDurationInSeconds = asset.eventDurationInSeconds,
            isNow = asset.isNow,
            isShowForm = asset.streamType?.isClipOrPreview() == true
        )
        // The check is subscribed on the io scheduler, and its result is delivered on the main
        // thread so the view can be updated directly.
        playDisposable = isAssetPlayableUseCase.execute(params)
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
                CollectionErrorLogger
            )
    }

    /**
     * Only logs eligibility errors, so a failed check leaves the screen as it was.
     */
    private object CollectionErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) = Timber.e(error)
    }
}
