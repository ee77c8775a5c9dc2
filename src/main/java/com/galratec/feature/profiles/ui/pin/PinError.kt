package com.galratec.feature.profiles.ui.pin

/**
 * The error a PIN entry reports through PinEntryController.onPinError.
 */
sealed interface PinError
