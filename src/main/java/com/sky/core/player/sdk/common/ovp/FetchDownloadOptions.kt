/*
 * Holds one day count, numberOfDaysSinceLastModified, as the options for fetching downloads.
 */
package com.sky.core.player.sdk.common.ovp

data class FetchDownloadOptions(
    val numberOfDaysSinceLastModified: Int,
)
