package com.sky.core.player.sdk.addon.comscore

/**
 * Keys are enum entries, so each label appears at most once in toStringMap.
 */
open class MetadataMap protected constructor(
    private val props: Map<StreamingMetadataKey, String>
) {
    /**
     * Returns this [MetadataMap] as a map of Comscore labels to values.
     *
     * **Use only for comscore integration.**
     */
    internal fun toStringMap(): Map<String, String> =
        props.map {
            it.key.label to it.value
        }.toMap()
}
