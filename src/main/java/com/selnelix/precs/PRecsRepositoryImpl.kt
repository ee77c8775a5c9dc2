/*
 * Adapts the callback-based ReactDataCallback to a Single. Each subscription registers a fresh
 * ReactCallback for the section and flag. readData turns the map into CatalogData, handleResult
 * emits success, and handleEvent emits an error.
 */
package com.selnelix.precs

import android.content.Context
import com.facebook.react.bridge.ReadableMap
import com.selnelix.data.callback.ReactCallback
import com.selnelix.data.converter.ReadableMapUtils
import com.selnelix.data.model.CatalogData
import com.selnelix.react.ReactDataCallback
import com.selnelix.react.collection.CatalogDataConverter
import de.sky.online.R
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe

class PRecsRepositoryImpl(private val catalogItemDispatcher: ReactDataCallback, private val context: Context) : PRecsRepository {

    override fun fetchCatalog(sectionNavigation: String, forceRefresh: Boolean) = Single.create(SingleOnSubscribe<CatalogData> { emitter ->
        catalogItemDispatcher.onDataLoadedForKeyWithFlag(object : ReactCallback<CatalogData> {

            override fun readData(map: ReadableMap?): CatalogData = when {
                ReadableMapUtils.isEmpty(map) -> CatalogData.empty()
                else -> CatalogDataConverter.toCatalogData(map, false)
            }

            override fun handleResult(catalogData: CatalogData?) {
                // A null result emits nothing, so the Single stays pending until an event arrives.
                catalogData?.run {
                    emitter.onSuccess(catalogData)
                }
            }

            override fun handleEvent(event: ReadableMap?) {
                // The key is looked up from a string resource. A missing event or detail becomes
                // an empty message, which the presenter treats as non-null and passes to
                // showErrorMessage.
                val errorDetail: String? = event?.getString((context.getString(R.string.error_detail)))
                emitter.onError(Exception(errorDetail ?: ""))
            }
        }, sectionNavigation, forceRefresh)
    })

}
