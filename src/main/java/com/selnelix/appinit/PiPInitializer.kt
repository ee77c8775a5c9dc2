/*
 * Once ProvidersInitializer has run, registers a PiPCallbacks built from the app preferences as
 * activity lifecycle callbacks on the NowTVApp. From then on it receives the lifecycle events of
 * every activity.
 */
package com.selnelix.appinit

import android.content.Context
import androidx.startup.Initializer
import com.selnelix.NowTVApp
import pip.PiPCallbacks

class PiPInitializer : Initializer<Unit> {

    override fun create(context: Context) = initialize(context)

    private fun initialize(context: Context) {
        val nowTvApp = context.applicationContext as NowTVApp
        nowTvApp.registerActivityLifecycleCallbacks(
            PiPCallbacks(
                nowTvApp.appPreferences,
            ),
        )
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(ProvidersInitializer::class.java)
    }
}
