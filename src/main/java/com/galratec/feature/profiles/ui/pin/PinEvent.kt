package com.galratec.feature.profiles.ui.pin

/**
 * An event of a PIN entry, as PinEntryController reports it.
 */
sealed interface PinEvent
