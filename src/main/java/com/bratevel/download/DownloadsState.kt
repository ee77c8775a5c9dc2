/*
 * Immutable snapshot of the downloads list, empty by default.
 */
package com.bratevel.download

data class DownloadsState (val downloads : List<Download> = emptyList())
