/*
 * Describes one homepage rail: its attributes, items and endpoint, plus a layout type taken from
 * the render hint, and that layout type decides where the item limit comes from. Equality and
 * hashing cover every constructor value except displayMode, so changing the mutable display mode
 * leaves a rail equal to what it was before.
 */
package com.bratevel.content

import com.bratevel.ui.homepage.rails.ClusterSpec

open class Rail(
    val isEnabled: Boolean = true,
    val attributes: RailAttributes,
    val items: List<RailData> = emptyList(),
    val endpoint: String = "",
    val type: String = "",
    val railId: String = "",
    var displayMode: HomepageLoadStatus = HomepageLoadStatus.Failed

) {
    /**
     * Example: template "CLUSTER" with isPortraitOrientation false gives "CLUSTER LARGE"; any
     * other template, including an empty one, gives "RAIL".
     */
    val layoutType: String
        get() = when (attributes.renderHint.template) {
            "CLUSTER" -> {
                if (attributes.renderHint.isPortraitOrientation) {
                    "CLUSTER"
                } else {
                    "CLUSTER LARGE"
                }
            }
            else -> "RAIL"
        }

    /**
     * Cluster layouts take their limit (the expanded item count) from ClusterSpec, so attributes.maxItems only applies to
     * plain rails.
     */
    fun getMaxItems(): Int {
        return when (layoutType) {
            "CLUSTER", "CLUSTER LARGE" -> {
                ClusterSpec.createFor(this).layout().expandedItems
            }
            else -> attributes.maxItems
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is Rail) {
            return isEnabled == other.isEnabled &&
                    attributes == other.attributes &&
                    items == other.items &&
                    endpoint == other.endpoint &&
                    type == other.type &&
                    railId == other.railId
        }
        return false
    }

    /**
     * Uses the same fields as equals, combined with the usual 31 multiplier, so equal rails hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = isEnabled.hashCode()
        result = 31 * result + attributes.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + endpoint.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + railId.hashCode()
        return result
    }
}
