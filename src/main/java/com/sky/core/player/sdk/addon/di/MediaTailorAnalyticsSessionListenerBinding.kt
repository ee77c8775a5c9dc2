/*
 * Kodein factory binding that builds a MediaTailorAnalyticsSessionListenerImpl from listener args,
 * handing it both collaborators only as weak references.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAnalyticsSessionListenerArgs
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAnalyticsSessionListenerImpl
import ij.AdBreakListener
import java.lang.ref.WeakReference
import org.kodein.di.bindings.BindingDI
import org.kodein.di.direct
import org.kodein.di.instanceOrNull

class MediaTailorAnalyticsSessionListenerBinding(
    private val addonInjector: AddonInjectorImpl,
) : Function2<BindingDI<Any>, MediaTailorAnalyticsSessionListenerArgs, MediaTailorAnalyticsSessionListenerImpl> {

    /**
     * instanceOrNull makes the ad break listener optional: with no matching WeakReference binding
     * in the addon injector, the listener gets null instead of the lookup failing. The callback
     * delegate is wrapped here, so the listener holds it only weakly.
     */
    override operator fun invoke(binding: BindingDI<Any>, args: MediaTailorAnalyticsSessionListenerArgs) =
        MediaTailorAnalyticsSessionListenerImpl(
            listener = addonInjector.direct.instanceOrNull<WeakReference<out AdBreakListener>>(),
            addonCallbackDelegate = WeakReference(args.addonCallbackDelegate),
        )
}
