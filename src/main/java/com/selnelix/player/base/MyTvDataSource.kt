package com.selnelix.player.base

import com.facebook.react.bridge.ReadableMap
import com.selnelix.data.model.MyTvItem
import com.selnelix.data.mytv.AssetListAdapter
import com.selnelix.datalayer.assets.TimeInfoMapper
import com.selnelix.datalayer.converters.ColorPaletteConverter
import com.selnelix.datalayer.converters.HdStreamFormatVodConverter
import com.selnelix.datalayer.mytv.MyTvItemConverter
import com.selnelix.datalayer.readablemap.ReadableMapToTvItemConverter
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.model2.SingleLiveEventTimeInfo
import com.selnelix.domain.mytv.selection.MyTvRepository
import com.selnelix.domain.mytv.selection.MyTvSelector
import com.selnelix.libs.adapter.AsyncOperation
import com.selnelix.react.rnModule.RNReduxModule
import com.selnelix.redux.ReduxTvItemSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Exposes the MyTv assets chosen by myTvAssetType as MyTvItem lists through the AsyncOperation
 * callback contract.
 */
internal class MyTvDataSource(private val myTvAssetType: MyTvSelector) : AsyncOperation<MyTvItem> {

    private var repository: MyTvRepository? = null

    private val mapper = MyTvItemConverter()
    private var disposable: Disposable? = null

    /**
     * When RNReduxModule has no instance yet, repository stays null and fetch never calls the
     * callback.
     */
    init {
        RNReduxModule.getInstance()?.let {
            repository = AssetListAdapter(
                ReduxTvItemSource(
                    it,
                    ReadableMapToTvItemConverter(
                        ColorPaletteConverter(), HdStreamFormatVodConverter(),
                        // The converter takes a mapper to a nullable time info; TimeInfoMapper never maps to null.
                        @Suppress("UNCHECKED_CAST")
                        (TimeInfoMapper() as ListMapper<ReadableMap, SingleLiveEventTimeInfo?>)
                    )
                )
            )
        }
    }

    override fun execute(callback: AsyncOperation.Callback<MyTvItem>?) {
        // Drops any earlier request so only the latest fetch can reach its callback.
        disposable?.dispose()
        repository?.let { repo ->
            disposable = repo.selectAssets(myTvAssetType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { myTvItems ->
                        callback?.onSuccess(myTvItems.map(mapper::map))
                    },
                    { callback?.onError(FetchErrorResult(it)) })
        }
    }

    /**
     * Nulling the reference makes repeated dispose calls harmless.
     */
    override fun cancel() {
        disposable?.dispose()
        disposable = null
    }

    private class FetchErrorResult(private val e: Throwable) : AsyncOperation.Error {
        /**
         * Falls back to fixed text when the throwable carries no message.
         */
        override fun getMessage() = e.message ?: "Error calling OldMyTvRepositoryWrapper.fetchData()"
    }
}
