/*
 * Registers an activity-lifecycle tracker on the application. The tracker pairs the app state
 * manager with an activity finisher that PipFactory builds from a feature switch.
 */
package com.selnelix.app_init

import android.content.Context
import androidx.startup.Initializer
import com.selnelix.ForegroundTracker
import com.selnelix.NowTVApp
import com.selnelix.player.pip.PipFactory

class PiPInitializer: Initializer<Unit> {
    override fun create(context: Context) {
        initialize(context)
    }

    fun initialize(context: Context) {
        val appContext = context.applicationContext as NowTVApp
        val closePiPActivityWhenBackground =
            PipFactory.createActivityFinisher(PipFactory.createFeatureSwitch(appContext))

        // Activity lifecycle callbacks only see activities created after registration, so the
        // order of initializers matters here.
        appContext.registerActivityLifecycleCallbacks(
            ForegroundTracker(
                appContext.appStateManager,
                closePiPActivityWhenBackground
            )
        )
    }

    /**
     * This depends on ProvidersInitializer, which waits for PersistenceInitializer. So
     * appStateManager is already set when it is read above.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        ProvidersInitializer::class.java
    )
}
