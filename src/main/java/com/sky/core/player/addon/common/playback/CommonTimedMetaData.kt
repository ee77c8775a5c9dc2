/*
 * Wraps a mutable string-to-string tag map, where putTag overwrites any existing value for a key.
 */
package com.sky.core.player.addon.common.playback

data class CommonTimedMetaData(private val tags: HashMap<String, String> = hashMapOf()) {

    fun putTag(key: String, value: String) { tags[key] = value }
    fun getTag(key: String) = tags[key]

    companion object
}
