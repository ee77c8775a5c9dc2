/*
 * Sets global view behaviour once the dependency graph exists. It enables AppCompat vector
 * drawables from resources and gives CustomTextView a localiser and a font provider through its
 * static setters. Localiser is a thin adapter that forwards both TextLocaliser calls to
 * Localisation.getLocaliser().
 */
package com.selnelix.appinit

import android.content.res.Resources
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.startup.Initializer
import com.selnelix.corecomponents.util.FontProviders
import com.selnelix.corecomponents.view.widget.CustomTextView
import infrastructure.Localisation
import localiser.TextLocaliser

class CustomViewsInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        configureViews(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(DependencyGraphInitializer::class.java)
    }

    private fun configureViews(context: Context) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        CustomTextView.setLocaliser(Localiser())
        CustomTextView.setFontProvider(FontProviders.fontProvider())
    }

    /**
     * Holds no state and fetches Localisation.getLocaliser() on every call, so it always uses
     * whatever instance that returns at that moment.
     */
    class Localiser : TextLocaliser {
        override fun getString(key: String): String {
            return Localisation.getLocaliser().getString(key)
        }

        override fun getStringArray(resources: Resources, arrayResId: Int): String {
            return Localisation.getLocaliser().getStringArray(resources, arrayResId)
        }
    }

}
