package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.common.model.PlaybackType

/**
 * The model to encapsulate an asset's type.
 *
 * @property assetType The type of the asset being played. Cannot be null.
 */
abstract class SessionItem(val assetType: PlaybackType)
