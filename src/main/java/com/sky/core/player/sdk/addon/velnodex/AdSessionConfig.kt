/*
 * Bundles an app proposition with a server ad source configuration as two read-only properties.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.sdk.addon.AppConfiguration
import com.sky.core.player.addon.common.adbreak.AdSource

internal class AdSessionConfig(
  val proposition: AppConfiguration.Proposition,
  val velnodexConfiguration: AdSource.ServerAdSource,
)
