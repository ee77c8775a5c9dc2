package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.ManifestManipulatorUtil
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [ManifestManipulatorUtil] interface.
 */
internal class ManifestManipulatorUtilTypeRef : TypeReference<ManifestManipulatorUtil>()
