/*
 * Names each state a Download's status can hold.
 */
package com.bratevel.download

enum class DownloadStatus {
    INITIALISED,
    LOADING,
    DOWNLOADING,
    QUEUED,
    PAUSED,
    DONE,
    ERROR
}
