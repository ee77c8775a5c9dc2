/*
 * Pulls the nested "timeInfo" map out of a bridge map and builds a SingleLiveEventTimeInfo from
 * its two description strings.
 */
package com.selnelix.datalayer.assets

import com.facebook.react.bridge.ReadableMap
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.model2.SingleLiveEventTimeInfo
import com.selnelix.util.ReadableMapConverter

class TimeInfoMapper : ListMapper<ReadableMap, SingleLiveEventTimeInfo>() {

    override fun map(source: ReadableMap) = mapTimeInfo(source)

    fun mapTimeInfo(toBeTransformed: ReadableMap): SingleLiveEventTimeInfo {
        val timeInfoName = "timeInfo"
        // The outer and inner maps use the same key name "timeInfo": the inner "timeInfo" string
        // becomes the on-air description, and "preTimeInfo" becomes the pre-air one.
        val timeInfoUnMapped = ReadableMapConverter.getMap(toBeTransformed, timeInfoName)
        val preOnAirDesc = ReadableMapConverter.getString(timeInfoUnMapped, "preTimeInfo")
        val onAirDesc = ReadableMapConverter.getString(timeInfoUnMapped, "timeInfo")
        return SingleLiveEventTimeInfo(preOnAirDesc, onAirDesc)
    }
}
