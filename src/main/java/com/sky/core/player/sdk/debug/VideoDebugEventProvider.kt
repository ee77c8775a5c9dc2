package com.sky.core.player.sdk.debug

/**
 * Interface for collecting and broadcasting video player debugging properties
 */
public interface VideoDebugEventProvider {

    /**
     *  Adds a new listener to the provider, which will receive debugging metrics
     * @see removeListener
     * @see VideoDebugEventListener
     */
    public fun addListener(listener: VideoDebugEventListener)

    /**
     * Removes a listener from the list of listeners receiving refresh calls.
     */
    public fun removeListener(listener: VideoDebugEventListener)

    /**
     * Both values are nullable, so either bitrate can be reported without the other.
     */
    public fun reportBitrate(
        availableBitrateBps: Int?,
        bitrateBps: Int?
    )

    public fun clear()

    /**
     * Width may be null but height is always required, as in reportFrameSize.
     */
    public fun reportResolution(
        widthPx: Int?,
        heightPx: Int
    )
    public fun reportSelectedBitrate(bitrateBps: Int)

    public fun reportFrameSize(
        widthPx: Int?,
        heightPx: Int
    )
}
