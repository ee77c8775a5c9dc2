package com.sky.core.player.sdk.playerEngine.playerBase

import com.comcast.helio.api.player.ComponentFactory
import com.comcast.helio.api.player.DefaultComponentFactory
import com.comcast.helio.api.player.HeuristicsComponentFactory
import com.comcast.helio.api.player.PlayerSettings
import com.newrelic.agent.android.instrumentation.Instrumented
import common.AbrConfig
import common.AbrThresholds
import common.AbrType

/**
 * Composition root to create a [ComponentFactory].
 */
@Instrumented
class PlayerComponentFactoryCreator {
    /**
     * Create a default [ComponentFactory].
     *
     * Uses the default [AbrConfig] and default [PlayerSettings].
     */
    fun createDefault(): ComponentFactory {
        return create(
            AbrConfig(AbrType.DEFAULT, AbrThresholds.createDefault()),
            PlayerSettings()
        )
    }

    /**
     * Create a concrete [ComponentFactory] based on the [AbrType] specified in [abrConfig].
     *
     * @param abrConfig config used to select the concrete type of [ComponentFactory].
     * @param playerSettings settings passed to the created [ComponentFactory].
     * @return the created [ComponentFactory]
     */
    fun create(abrConfig: AbrConfig, playerSettings: PlayerSettings): ComponentFactory {
        // The when has no else, so a new AbrType will not compile until it is mapped here.
        return when (abrConfig.type) {
            AbrType.DEFAULT -> DefaultComponentFactory(playerSettings)

            // The heuristics factory is given a default factory built from the same settings, so
            // both share one PlayerSettings.
            AbrType.HEURISTICS -> HeuristicsComponentFactory(
                playerSettings,
                DefaultComponentFactory(playerSettings)
            )
        }
    }
}
