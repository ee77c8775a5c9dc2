/*
 * Holds raw extension XML and an optional type, and parses the XML into a creative extension when
 * the object is constructed.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics.models

import com.sky.core.player.sdk.addon.vmap.VmapParser2
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import util.xml.parse

@Serializable
data class Extension(
    val content: String,
    val type: String? = null,
) {
    // Parsed once on construction; a malformed payload leaves this null.
    @Transient
    val creative: com.sky.core.player.addon.common.ads.Extension? = try {
        // The content is wrapped in a FreeWheel-typed Creative element so the creative parser
        // receives it as a creative's body.
        val creativeWrapper =
            "<Creative type=\"FreeWheel\">$content</Creative>"

        val xml = parse(creativeWrapper)
        VmapParser2.CreativeParser(xml).build()
    } catch (e: Exception) {
        null
    }
}
