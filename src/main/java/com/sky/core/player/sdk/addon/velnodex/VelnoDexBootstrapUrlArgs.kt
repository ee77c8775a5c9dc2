package com.sky.core.player.sdk.addon.velnodex

import ij.AppBrand
import ij.VelnoDexConfiguration

/**
 * Config container for constructing VelnoDex bootstrapUrl
 * @property [proposition] [AppBrand] of the app.
 * @property [velnodexConfiguration] [VelnoDexConfiguration] setup data.
 */
class VelnoDexBootstrapUrlArgs(
  val proposition: AppBrand,
  val velnodexConfiguration: VelnoDexConfiguration
)
