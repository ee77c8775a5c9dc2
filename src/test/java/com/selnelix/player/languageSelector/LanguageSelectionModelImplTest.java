/*
 * Checks which saved language the model preselects when it is given the available languages. The
 * test saves an audio ("de") and a subtitle ("en") language in a preferences file. It builds the
 * model on those preferences with settings that return null for everything, offers "en" and "de",
 * and reads the first selected-subtitle value.
 */
package com.selnelix.player.languageSelector;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.selnelix.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LanguageSelectionModelImplTest {

    @Test
    public void preselectsTheSavedAudioLanguageNotTheSavedSubtitleLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        // Both keys are written to the same "test" file that AppPreferences reads below.
        context.getSharedPreferences("test", Context.MODE_PRIVATE).edit()
                .putString("PersonaStoreLanguage", "de")
                .putString("PersonaStoreSubtitleLanguage", "en")
                .apply();
        AppPreferences preferences = new AppPreferences(context.getSharedPreferences("test", Context.MODE_PRIVATE), "wifi", "notifications");
        // Every settings method returns null, so no default language comes from the settings.
        LanguageSettings config = (LanguageSettings) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LanguageSettings.class}, (proxy, method, args) -> null);
        LifecycleOwner owner = new LifecycleOwner() {
            // createUnsafe skips the main-thread check that a normal LifecycleRegistry makes.
            final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };

        // The owner's lifecycle is never moved on, so it stays in its first state.
        LanguageSelectionModelImpl audioModel = new LanguageSelectionModelImpl(owner, preferences, config);
        audioModel.setAvailableLanguages(Arrays.asList("en", "de"));

        // The subtitle stream is expected to yield "de", the value saved under
        // PersonaStoreLanguage, not the "en" saved under PersonaStoreSubtitleLanguage.
        assertEquals("de", audioModel.observeSelectedSubtitleLanguage().blockingFirst());
    }
}
