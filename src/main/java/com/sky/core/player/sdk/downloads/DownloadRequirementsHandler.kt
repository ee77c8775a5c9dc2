package com.sky.core.player.sdk.downloads

/**
 * Interface that gives public API for download requirements and limitations
 */
interface DownloadRequirementsHandler {

    /**
     * Defines if the downloads should run when no UI is in foreground
     */
    fun requiresIdleDevice(): Boolean

    /**
     * Defines if the downloads should run when device is charging
     */
    fun requiresChargingDevice(): Boolean

    /**
     * Defines if the downloads should run when device is connected to unmetered network
     */
    fun requiresUnmeteredNetwork(): Boolean

    /**
     *  Returns the maximum number of parallel downloads allowed to run on device
     */
    fun getMaxParallelDownloads(): Int
}
