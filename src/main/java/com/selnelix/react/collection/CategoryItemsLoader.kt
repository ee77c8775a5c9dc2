/*
 * Loads the items of one category through the React request dispatcher and passes them to an
 * AsyncOperation callback. execute stores the callback and calls initialize. loadContent then
 * requests the category's items, with this object as the callback. readData maps the response's
 * "result" array to CollectionItems, and handleResult passes the list on as a success, or as an
 * error when it is null. cancel drops the callback, so later results reach no one.
 */
package com.selnelix.react.collection

import android.content.Context
import com.facebook.react.bridge.ReadableMap
import com.selnelix.data.callback.ReactCallback
import com.selnelix.domain.collection.CollectionItem
import com.selnelix.domain.convert.ListMapper
import com.selnelix.libs.adapter.AsyncOperation
import com.selnelix.player.base.ReactDataLoader
import com.selnelix.react.rnModule.RNRequestDispatcherModule
import com.selnelix.util.ReadableMapConverter

class CategoryItemsLoader(private val context: Context,
                          private val category: String?,
                          private val readableMapToCollectionItem: ListMapper<ReadableMap, CollectionItem>) : ReactDataLoader(), ReactCallback<List<CollectionItem>?>, AsyncOperation<CollectionItem> {

    private var loaderCallback: AsyncOperation.Callback<CollectionItem>? = null

    override fun handleResult(result: List<CollectionItem>?) {
        deliverItems(result)
    }

    override fun readData(data: ReadableMap?): List<CollectionItem> = parseItems(data)

    override fun execute(callback: AsyncOperation.Callback<CollectionItem>?) {
        loaderCallback = callback
        initialize(context)
    }

    //-----------------------------------------------------------------
    //region Internals
    //-----------------------------------------------------------------

    private fun deliverItems(list: List<CollectionItem>?) {
        val callback = loaderCallback
        callback?.let {
            if (null != list) {
                it.onSuccess(list)
            } else {
                it.onError(null)
            }
        }
    }

    override fun cancel() {
        loaderCallback = null
        cancelPendingRequest(null)
    }

    override fun handleEvent(data: ReadableMap?) {
        loaderCallback?.onError(null)
    }

    private fun parseItems(data: ReadableMap?): List<CollectionItem> {
        // A null map reports an error at once and yields an empty list rather than null.
        return data?.run { mapItems(this) } ?: run { loaderCallback?.onError(null); listOf() }
    }

    private fun mapItems(data: ReadableMap): List<CollectionItem> {
        val items = ReadableMapConverter.getArray(data, "result", false)

        items?.run {
            if (size() > 0) {
                val itemList = ArrayList<CollectionItem>()

                for (i in 0 until size()) {
                    // Entries that are not maps are skipped, so the list can be shorter than the
                    // array. An empty or missing array gives an empty list.
                    getMap(i)?.let { mapItem -> itemList.add(readableMapToCollectionItem.map(mapItem)) }
                }

                return itemList
            }
        }

        return emptyList()
    }

    //endregion Internals

    override fun loadContent(requestDispatcherModule: RNRequestDispatcherModule?) {
        // A request is sent only if a dispatcher, a stored callback and a category are all
        // present, so a cancelled or never-executed loader sends no request.
        requestDispatcherModule?.run {
            loaderCallback?.run {
                category?.let {
                    getItemsFromCategories(this@CategoryItemsLoader, it)
                }
            }
        }
    }
}
