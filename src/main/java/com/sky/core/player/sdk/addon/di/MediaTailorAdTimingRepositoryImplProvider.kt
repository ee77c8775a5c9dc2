/*
 * Creates a new MediaTailorAdTimingRepositoryImpl on each call and resolves nothing from the given
 * container.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAdTimingRepositoryImpl
import org.kodein.di.DirectDIAware

internal object MediaTailorAdTimingRepositoryImplProvider {
    fun provide(di: DirectDIAware): MediaTailorAdTimingRepositoryImpl = with(di) {
        MediaTailorAdTimingRepositoryImpl()
    }
}
