/*
 * Turns the map published for the homepage into a HomepageState. toState reads the rails array
 * inside the Homepage map and builds a Rail from each entry with toRail. It adds each rail twice:
 * first wrapped in a RailHeader, then on its own. Attributes and render hints are read field by
 * field, with empty or default values for anything absent. Rail items and colour palettes are
 * delegated to a DownloadMapper built from the constructor's arguments.
 */
package com.bratevel.content

import com.selnelix.datalayer.converters.ColorPaletteConverter
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.util.UserSessionStore
import com.bratevel.data.react.ReadableArrayReader
import com.bratevel.data.react.ReadableMapReader
import com.bratevel.mapping.DownloadMapper

class HomepageStateMapper(
    colorPaletteConverter: ColorPaletteConverter, preferenceManager: UserSessionStore
) {
    private val mapper: DownloadMapper = DownloadMapper(colorPaletteConverter, preferenceManager)

    fun toState(readableMap: ReadableMapReader): HomepageState {
        val rails = mutableListOf<Rail>()
        val homepageMap: ReadableMapReader? = readableMap.optMap("Homepage")
        // Stays true when there is no Homepage map or no rails array, which gives an empty,
        // still-loading state.
        var isProgressive = true
        homepageMap?.optArray("rails")?.let { railsArray ->
            isProgressive = railsArray.size() < 2
            for (railReader in railsArray) {
                val rail = toRail(railReader, isProgressive)
                rails.add(RailHeader(rail))
                rails.add(rail)
            }
        }
        return HomepageState(loading = isProgressive, rails = rails)
    }

    private fun toRail(readableMap: ReadableMapReader, isLive: Boolean): Rail {
        return Rail(
            isEnabled = isLive,
            attributes = toRailHeader(readableMap),
            items = toRails(readableMap.optArray("data")),
            endpoint = readableMap.optString("endpoint") ?: "",
            type = readableMap.optString("type") ?: "",
            railId = readableMap.optString("id") ?: ""
        )
    }

    fun toRails(readableArray: ReadableArrayReader?): List<RailData> =
        mapper.toDownloadItems(readableArray)

    private fun toRailHeader(readableMap: ReadableMapReader): RailAttributes =
        readableMap.optMap("attributes")
            ?.let { attributesReader ->
                RailAttributes(
                    title = attributesReader.optString("title") ?: "",
                    showPremiumBadge = attributesReader.optBoolean("showPremiumBadge") ?: false,
                    sectionNavigation = attributesReader.optString("sectionNavigation") ?: "",
                    submenuAlias = attributesReader.optString("submenuAlias") ?: "",
                    description = attributesReader.optString("description") ?: "",
                    linkId = attributesReader.optString("linkId") ?: "",
                    imageUrl = attributesReader.optString("imageUrl") ?: "",
                    11,
                    renderHint = toRenderHint(attributesReader.optMap("renderHint")),
                    colorPalette = toColorPalette(attributesReader.optMap("colorPalette"))
                )
            } ?: RailAttributes()


    /**
     * The flags match exact strings only. viewAll "TRUE" sets isViewAll, but "true" or a missing
     * value leaves it false. A missing renderHint map gives RenderHint().
     */
    private fun toRenderHint(readableMap: ReadableMapReader?): RenderHint =
        readableMap?.let { readableMap ->
            RenderHint(
                isViewAll = readableMap.optString("viewAll") == "TRUE",
                isPortraitOrientation = readableMap.optString("orientation") == "portrait",
                interaction = readableMap.optString("interaction") ?: "",
                template = readableMap.optString("template") ?: ""
            )
        } ?: RenderHint()

    fun toColorPalette(readableMap: ReadableMapReader?): ColorPalette2 = mapper.toColorPalette(readableMap)

}
