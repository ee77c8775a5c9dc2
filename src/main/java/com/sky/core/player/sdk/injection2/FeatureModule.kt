package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.engine.PlayerController
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.multiton
import org.kodein.di.scoped
import org.kodein.di.singleton

internal object FeatureModule : (DI.Builder) -> Unit {
    override fun invoke(builder: DI.Builder) {
        builder.bindFeatureDependencies()
    }

    private fun DI.Builder.bindFeatureDependencies() {
        // A new controller on every lookup; the Boolean argument is passed straight through.
        bind<PlayerController>() with factory { it: Boolean ->
            PlayerControllerFactory2.createPlayerController(it)
        }
        // One injector per session data wrapper within each player scope context.
        bind<DIAware>(tag = "PLAYER_INJECTOR") with scoped(PlayerScope).multiton { sessionDataWrapper: SessionDataWrapper ->
            CoreInjectorFactory.create(this, sessionDataWrapper)
        }
        // Read once on first lookup; later flag changes are not seen.
        bind<Boolean>(tag = "TIMELINE_ENABLED") with singleton { FlagProvider.get<TimelineEnabledFlag>() }
    }
}
