package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.data.AddonManagerArgs
import com.sky.core.player.sdk.data.TimelineArgs
import com.sky.core.player.sdk.di.BufferingTimer
import com.sky.core.player.sdk.di.Timeline
import com.sky.core.player.sdk.events.EventLogger
import org.kodein.di.DI
import org.kodein.type.TypeToken
import org.kodein.type.typeToken

/**
 * Extends the given DI and binds the player-level factories and providers.
 */
internal class ModuleBindings(val di: org.kodein.di.g): (DI.f) -> Unit {

    /**
     * The a() value of this.di is handed over before any binding is added; per the class comment,
     * these bindings then extend the given DI.
     */
    override fun invoke(builder: DI.f) {
        builder.a(this.di.a())
        val bindBuilder = builder as DI.b_2
        // Three bindings declare an argument type as well as a result type: AddonManagerArgs,
        // TimelineArgs and Long. The EventLogger binding below declares none.
        bindBuilder.a(
            typeToken(AddonManagerBindingTypeReference().superType) as TypeToken<AddonManager>,
            null,
            null
        ).a(org.kodein.di.a.g(
            (builder as DI.a_2.a_3<Any>).a(),
            typeToken(AddonManagerArgsTypeReference().superType) as TypeToken<AddonManagerArgs>,
            typeToken(AddonManagerTypeReference().superType) as TypeToken<AddonManager>,
            AddonManagerProvider
        ))
        bindBuilder.a(
            typeToken(TimelineBindingTypeReference().superType) as TypeToken<Timeline>,
            null,
            null
        ).a(org.kodein.di.a.g(
            (builder as DI.a_2.a_3<Any>).a(),
            typeToken(TimelineArgsTypeReference().superType) as TypeToken<TimelineArgs>,
            typeToken(TimelineTypeReference().superType) as TypeToken<Timeline>,
            PlaybackRequestMapper
        ))
        bindBuilder.a(
            typeToken(EventLoggerBindingTypeReference().superType) as TypeToken<EventLogger>,
            null,
            null
        ).a(org.kodein.di.a.n(
            (builder as DI.a_2.a_3<Any>).a(),
            typeToken(EventLoggerTypeReference().superType) as TypeToken<EventLogger>,
            DependencyFactory
        ))
        // The Long argument is passed straight through by TimestampProvider as the first
        // BufferingTimer constructor value.
        bindBuilder.a(
            typeToken(BufferingTimerBindingTypeReference().superType) as TypeToken<BufferingTimer>,
            null,
            null
        ).a(org.kodein.di.a.g(
            (builder as DI.a_2.a_3<Any>).a(),
            typeToken(BufferingTimerArgTypeReference().superType) as TypeToken<Long>,
            typeToken(BufferingTimerTypeReference().superType) as TypeToken<BufferingTimer>,
            TimestampProvider
        ))
    }
}
