/*
 * Parcelable key that locates a track by four indices; two keys are equal only when all four
 * indices match.
 */
package com.sky.core.player.sdk.downloads

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RendererKey(
    val periodIndex: Int,
    val rendererIndex: Int,
    val groupIndex: Int,
    val trackIndex: Int
) : Parcelable
