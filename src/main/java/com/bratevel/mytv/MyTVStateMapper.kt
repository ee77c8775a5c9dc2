/*
 * Turns a React array reader into the rail items for the My TV lists. It does this through a
 * DownloadMapper that is built once from the palette converter and the session store.
 */
package com.bratevel.mytv

import com.selnelix.datalayer.converters.ColorPaletteConverter
import com.selnelix.util.UserSessionStore
import com.bratevel.data.react.ReadableArrayReader
import com.bratevel.mapping.DownloadMapper
import com.bratevel.content.RailData

class MyTVStateMapper(
    colorPaletteConverter: ColorPaletteConverter,
    preferenceManager: UserSessionStore
) {

    private val mapper =
        DownloadMapper(
            colorPaletteConverter,
            preferenceManager
        )

    fun mapToStates(readableArray: ReadableArrayReader): List<RailData> {
        return map(readableArray)
    }

    fun map(data: ReadableArrayReader): List<RailData> {
        return mapper.toDownloadItems(data)
    }
}
