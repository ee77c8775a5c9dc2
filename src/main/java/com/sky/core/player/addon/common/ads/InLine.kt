package com.sky.core.player.addon.common.ads

/**
 * Data class that represents an inline object.
 */
data class InLine(
    var system: String? = null,
    var title: String? = null,
    var errorList: MutableList<String> = mutableListOf(),
    var impressionList: MutableList<String> = mutableListOf(),
    var creativeList: MutableList<Creative> = mutableListOf(),
    var extensions: MutableList<Extension> = mutableListOf(),
)
