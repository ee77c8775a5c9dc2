package com.app.domain.model

import com.e.b.model.Asset

/**
 * The asset a details screen shows before its own has loaded.
 */
object AssetDefaults {
    fun empty(): Asset = Asset()
}
