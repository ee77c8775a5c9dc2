/*
 * Exposes the download bitrate as a single integer value.
 */
package com.selnelix.downloads.bitrate

interface BitrateProvider {
    val bitrate: Int
}
