/*
 * Checks how onResume reports a collection load to the view. Each presenter gets a recording view,
 * an AsyncOperation whose execute hands the callback to a per-test lambda, converters that yield
 * blank models, and an eligibility check that answers true. An empty success must show empty, an
 * error must show error, and a null collection id must show error without starting the request.
 */
package com.selnelix.collection.grid

import com.selnelix.collection.grid.converter.AnyToCollectionAssetConverter
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.domain.collection.CollectionItem
import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.eligibility.PlaybackEligibility
import com.selnelix.libs.adapter.AsyncOperation
import com.selnelix.player.model.VideoMetaData
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CollectionGridPresenterTest {

    /**
     * All three presenters in the test share this list, so its order follows the order of the
     * onResume calls.
     */
    private val shown = mutableListOf<String>()

    private val view = object : GridContract.View2 {
        override fun playVideo(videoMetaData: VideoMetaData) { shown.add("play") }
        override fun openAssetDetail(asset: Any) { shown.add("detail") }
        override fun showItems(items: List<GridItem>) { shown.add("items") }
        override fun showContent() { shown.add("content") }
        override fun showEmpty() { shown.add("empty") }
        override fun showError() { shown.add("error") }
    }

    private fun presenter(collectionId: String?, answer: (AsyncOperation.Callback<CollectionItem>) -> Unit) =
        CollectionGridPresenter(
            view,
            collectionId,
            object : AsyncOperation<CollectionItem> {
                override fun execute(callback: AsyncOperation.Callback<CollectionItem>) = answer(callback)
                override fun cancel() {}
            },
            AnyToCollectionAssetConverter(object : ListConverter<Any, CollectionAssetUiModel>() {
                override fun convert(toBeTransformed: Any) = CollectionAssetUiModel()
            }),
            object : PlaybackEligibility {
                override fun execute(params: PlaybackEligibility.Params): Single<Boolean> = Single.just(true)
            },
            object : ListConverter<Any, VideoMetaData>() {}
        )

    @Test
    fun resumeLoadsTheCollectionAndShowsEmptyOrErrorStates() {
        presenter("collection") { it.onSuccess(emptyList()) }.onResume()
        presenter("collection") { it.onError(null) }.onResume()
        // The lambda throws if execute is called, so a null id must become an error before any
        // request is made.
        presenter(null) { throw AssertionError("no request without a collection id") }.onResume()

        // No items or content entries appear, so an empty result shows only the empty state.
        assertEquals(listOf("empty", "error", "error"), shown)
    }
}
