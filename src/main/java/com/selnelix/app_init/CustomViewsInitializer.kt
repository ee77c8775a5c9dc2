/*
 * At startup, turns on AppCompat vector loading from resources and gives CustomTextView a
 * localiser and a font provider. The localiser is an adapter that sends both resource-id and key
 * lookups to ReactModules' localiser.
 */
package com.selnelix.app_init

import android.content.Context
import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate
import androidx.startup.Initializer
import com.selnelix.corecomponents.util.FontManager
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.corecomponents.view.widget.TextResolver
import com.selnelix.services.ReactModules

class CustomViewsInitializer: Initializer<Unit> {
    override fun create(context: Context) {
        initialize(context)
    }

    fun initialize(context: Context) {
        // This is a process-wide static switch in AppCompat, so it affects every view inflated
        // afterwards, not only CustomTextView.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Each call looks up ReactModules' localiser afresh instead of capturing one now.
        CustomTextView.setLocaliser(object : TextResolver {
            override fun resolveResourceString(resources: Resources, resId: Int): String {
                // A resource id is resolved through the localiser together with the Resources
                // passed in, rather than read directly from resources.
                return ReactModules.getLocaliser().getLabel(resources, resId)
            }

            override fun resolveKeyString(key: String): String {
                return ReactModules.getLocaliser().getLabel(key)
            }
        })
        // Every CustomTextView gets fonts from whatever FontManager.getInstance() returns at this
        // moment.
        CustomTextView.setFontProvider(FontManager.getInstance())
    }

    /**
     * The graph must exist first, because ReactModules is reached from here.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        DependencyGraphInitializer::class.java
    )
}
