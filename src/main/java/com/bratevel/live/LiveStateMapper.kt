package com.bratevel.live

import com.selnelix.datalayer.converters.ColorPaletteConverter
import com.selnelix.util.UserSessionStore
import com.bratevel.data.react.ReadableMapReader
import com.bratevel.mapping.DownloadMapper
import com.bratevel.content.RailData

class LiveStateMapper(colorPaletteConverter: ColorPaletteConverter, preferenceManager: UserSessionStore) {

    private val railItemMapper =
        DownloadMapper(colorPaletteConverter, preferenceManager)

    fun parseRails(readableMap: ReadableMapReader, sectionNavigation: String): List<RailData> {
        return mutableListOf<RailData>().apply {
            // A missing result array gives an empty list. Entries without a now map are skipped,
            // so the list can be shorter than the array.
            readableMap.optArray(RESULT_ARRAY)?.iterator()?.forEach {
                val now = it.optMap(NOW_OBJECT)
                if (now != null) {
                    val railData = mapItem(now, sectionNavigation).apply {
                        // Passes the outer entry, not the now map, so the fallback name is read
                        // next to "now".
                        applyChannelName(it, this)
                    }
                    add(railData)
                }
            }
        }
    }

    // Falls back to the item's channel name when the mapped one is blank.
    private fun applyChannelName(item: ReadableMapReader, railData: RailData) {
        if (railData.channelName.isBlank()) {
            val channelName = item.optString(CHANNEL_NAME_STRING)
            // A missing name leaves an empty string.
            railData.channelName = channelName ?: ""
        }
    }

    fun mapItem(dataItem: ReadableMapReader, sectionNavigation: String?): RailData {
        return railItemMapper.toDownloadItem(dataItem, sectionNavigation)
    }

    companion object {
        private const val RESULT_ARRAY = "result"
        private const val NOW_OBJECT = "now"
        private const val CHANNEL_NAME_STRING = "channelName"
    }

}
