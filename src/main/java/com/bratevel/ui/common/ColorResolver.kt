/*
 * Resolves colour resource IDs against the application context, needing no Activity.
 */
package com.bratevel.ui.common

import androidx.core.content.ContextCompat
import com.selnelix.NowTVApp

class ColorResolver(private val app: NowTVApp) {
    fun getColor(colorResId: Int): Int = ContextCompat.getColor(app, colorResId)
}
