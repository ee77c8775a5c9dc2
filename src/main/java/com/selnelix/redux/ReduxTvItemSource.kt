/*
 * Implements ReduxProxy by turning a selector's state stream from the Redux module into lists of
 * TV items. Each emitted Dynamic is read as an array of maps. Each map is converted with a
 * ReadableMapToTvItemConverter, built by default from a colour palette converter, an HD stream
 * format converter and a time info mapper. The conversion runs inside the Observable's map step,
 * so a conversion failure surfaces as an error on the returned stream.
 */
package com.selnelix.redux

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.selnelix.data.exception.ConverterException
import com.selnelix.data.mytv.ReduxProxy
import com.selnelix.datalayer.assets.TimeInfoMapper
import com.selnelix.datalayer.converters.ColorPaletteConverter
import com.selnelix.datalayer.converters.HdStreamFormatVodConverter
import com.selnelix.datalayer.readablemap.ReadableMapToTvItemConverter
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.model.MyTvItem2
import com.selnelix.domain.model2.SingleLiveEventTimeInfo
import com.selnelix.react.rnModule.RNReduxModule
import io.reactivex.Observable

class ReduxTvItemSource(
    private val reduxModule: RNReduxModule,
    private val tvItemConverter: ReadableMapToTvItemConverter = ReadableMapToTvItemConverter(
        ColorPaletteConverter(),
        HdStreamFormatVodConverter(),
        // The converter takes a mapper to a nullable time info; TimeInfoMapper never maps to null.
        @Suppress("UNCHECKED_CAST")
        (TimeInfoMapper() as ListMapper<ReadableMap, SingleLiveEventTimeInfo?>)
    )
) : ReduxProxy {

    /**
     * Each emission is converted separately; an exception thrown inside map ends the Observable
     * with that error.
     */
    override fun subscribe(selectorKey: String, initialState: WritableMap?): Observable<List<MyTvItem2>> {
        return reduxModule.selectState(selectorKey)
            .map { data: Dynamic ->
                convertDynamicToTvItems(
                    data,
                    selectorKey
                )
            }
    }

    /**
     * A null state yields an empty list. Items keep the array order, and a null element at any
     * index throws with that index and the selector in the message, so one bad entry fails the
     * whole emission.
     */
    private fun convertDynamicToTvItems(data: Dynamic, selectorKey: String): MutableList<MyTvItem2> {
        val tvItems = mutableListOf<MyTvItem2>()

        if (!data.isNull && data.asArray() != null) {
            val array = data.asArray()
            val size = array.size()
            for (index in 0 until size) {
                run {
                    tvItems.add(
                        tvItemConverter.map(array.getMap(index) ?: throw ConverterException(
                            "MyTv item in index $index is null. Using redux selector $selectorKey"))
                    )
                }
            }
        }

        return tvItems
    }
}
