package com.dortano.feature.upsell.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import upsellitem.UpsellItem
import upsellwidget.UpsellWidget

object UpsellWidgetJsonAdapter {

    /**
     * Converts a JSON-compatible `Map` structure into an [UpsellWidget] object.
     *
     * Each entry in the input map should represent an upsell item's image set,
     * and is expected to be a `Map` containing optional `"portrait"` and `"landscape"` keys.
     * Entries whose value is not a `Map` are skipped.
     *
     * @param widget A `Map<String, Any>` whose values contain the image entries.
     * @return [UpsellWidget] containing all parsed [UpsellItem]s.
     */
    @FromJson
    fun fromJson(widget: Map<String, Any?>): UpsellWidget {
        // Map keys are ignored. Items keep the entry order of the input map, and an empty input
        // yields an empty widget.
        val items = widget.entries.mapNotNull {
            (it.value as? Map<*, *>)?.let { map ->
                val horizontalImg = map["portrait"] as? String
                // For either image, a missing key or a non-string value becomes null instead of
                // failing the parse.
                val verticalImg = map["landscape"] as? String
                UpsellItem(portraitImg = horizontalImg, landscapeImg = verticalImg)
            }
        }
        return UpsellWidget(items)
    }

    /**
     * Converts an [UpsellWidget] object into its `String` representation.
     *
     * @param widget The [UpsellWidget] instance to convert.
     * @return A `String` representation of the widget.
     */
    @ToJson
    fun toJson(widget: UpsellWidget) = widget.toString()
}
