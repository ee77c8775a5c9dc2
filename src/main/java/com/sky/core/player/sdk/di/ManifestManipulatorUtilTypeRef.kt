package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.ManifestManipulatorUtil
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [ManifestManipulatorUtil] interface.
 */
internal class ManifestManipulatorUtilTypeRef : TypeToken<ManifestManipulatorUtil> by generic<ManifestManipulatorUtil>()
