/*
 * Checks that the feature-flags use case answers each flag from the JSON toggles stored in the
 * app's private preferences: a flag stored true reads true and one stored false reads false.
 */
package com.ralvolin.domain.featureflags.usecase

import android.app.Application
import android.content.Context
import com.selnelix.feature.Feature
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeatureFlagsUseCaseTest {

    @Test
    fun answersFromTheStoredFeatureToggles() {
        val context = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the toggles are stored before the use case is built.
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit()
            .putString("featureToggles", """{"chromecast": true, "search": false}""").commit()
        // The cache is cleared after the write, so the answers come from the stored JSON and not
        // from toggles cached before it.
        Feature.clearCache()

        val useCase = FeatureFlagsUseCase(context)

        assertTrue(useCase(Feature.FEATURE_CHROMECAST))
        assertFalse(useCase(Feature.FEATURE_SEARCH))
    }
}
