/*
 * Exposes a nullable quality key that selects a download bitrate.
 */
package com.selnelix.downloads.bitrate

interface BitratePreference {
    val qualityKey: String?
}
