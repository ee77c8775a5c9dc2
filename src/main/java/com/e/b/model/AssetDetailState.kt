/*
 * Pairs an asset with an updating flag and a retry policy, where null means none.
 */
package com.e.b.model

import com.e.b.retry.RetryPolicy

data class AssetDetailState(
    val asset: Asset,
    val isUpdating: Boolean,
    val resolution: RetryPolicy? = null)
