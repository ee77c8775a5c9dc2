/*
 * Shared base for the per-track debug panels: rows 0 to 3 hold the id, codec, secure flag and
 * bitrate, and subclasses put their own rows from index 4. Counter and event callbacks are acted
 * on only when their type equals getTrackType.
 */
package com.sky.core.player.sdk.debug.view

import android.content.Context
import android.util.AttributeSet

internal abstract class TrackInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : InfoView(context, attrs, defStyleAttr, defStyleRes) {

    init {
        isSaveEnabled = true
    }

    // Methods
    override fun getEntryCount() = getTrackEntryCount()
    abstract fun getTrackEntryCount(): Int
    abstract fun getTrackType(): Int

    /**
     * Does not lay out; subclasses add their own rows and then call layoutText themselves.
     */
    override fun resetEntries() {
        setIdText("-")
        setCodecText("-")
        setSecureText("-")
        setBitrateText("-")
    }

    override fun onCounter(value: Int, type: Int) {
        if (type == getTrackType()) {
            runAndRefresh {
                // The counter value is shown as given, with no unit or scaling.
                setBitrateText(value.toString())
            }
        }
    }

    override fun onEvent(
        type: Int,
        id: String?,
        codec: String?,
        secure: Boolean,
        properties: Map<String, Any>
    ) {
        if (type == getTrackType()) {
            // A null id or codec shows "-".
            setIdText(id ?: "-")
            setCodecText(codec ?: "-")
            setSecureText(if (secure) "YES" else "NO")
            layoutText()
        }
    }

    private fun setIdText(text: String) {
        entries[0] = "Id: $text"
    }

    private fun setCodecText(text: String) {
        entries[1] = "Codec: $text"
    }

    private fun setSecureText(text: String) {
        entries[2] = "Secure: $text"
    }

    private fun setBitrateText(text: String) {
        entries[3] = "Bitrate: $text"
    }

    protected fun runAndRefresh(fn: () -> Unit) {
        fn()
        layoutText()
    }

    companion object

}
