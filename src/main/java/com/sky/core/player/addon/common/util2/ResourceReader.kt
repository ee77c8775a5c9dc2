/*
 * Reads a resource, given by name and extension, as nullable text.
 */
package com.sky.core.player.addon.common.util2

interface ResourceReader {
    fun readResourceText(name: String, extension: String): String?
}
