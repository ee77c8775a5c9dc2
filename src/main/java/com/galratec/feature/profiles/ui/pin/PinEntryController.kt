package com.galratec.feature.profiles.ui.pin

import kotlinx.coroutines.flow.Flow

/**
 * Manages PIN entry
 */
interface PinEntryController {

    /**
     * PIN state.
     */
    val state: Flow<PinState>

    /**
     * Events related to PIN.
     */
    val pinEvents: Flow<PinEvent>

    /**
     * Reports a PIN error.
     */
    fun onPinError(
        hasError: Boolean,
        error: PinError
    )

    /**
     * Callback invoked when the current PIN is updated with the provided PIN content.
     *
     * @param pin The updated PIN value.
     * @param hasFocus Whether the PIN entry has focus.
     */
    fun onPinChanged(
        pin: String?,
        hasFocus: Boolean
    )
}
