/*
 * Parcelable holder of a PIN error reason and attempt count, both private.
 */
package com.sky.core.player.sdk.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PinRequiredInfo(
    private val reason: PinErrorReason,
    private val attempts: Int,
) : Parcelable
