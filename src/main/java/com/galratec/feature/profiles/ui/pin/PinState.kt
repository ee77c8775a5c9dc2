package com.galratec.feature.profiles.ui.pin

/**
 * The state of a PIN entry, as PinEntryController reports it.
 */
sealed interface PinState
