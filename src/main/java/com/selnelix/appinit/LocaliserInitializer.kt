/*
 * Initialises the shared localiser from Localisation with the application context rather than the
 * context passed in. It declares no dependencies, so nothing else has to be set up first.
 */
package com.selnelix.appinit

import android.content.Context
import androidx.startup.Initializer
import infrastructure.Localisation

class LocaliserInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        initialize(context)
    }

    private fun initialize(context: Context) {
        Localisation.getLocaliser().initialise(context.applicationContext)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return ArrayList()
    }
}
