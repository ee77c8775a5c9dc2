/*
 * Checks that label maps and default language codes JS hands to the language module can be read
 * back through its getters. Each test builds the module over its own named SharedPreferences file,
 * so values from one test cannot show up in the other.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNPcmsLanguageModuleTest {

    @Test
    public void thePlayerReadsSubtitleAndAudioLabelsFromTheMapsJsHandedOver() {
        RNPcmsLanguageModule module = moduleOverPreferences("pcms-test");

        // Subtitle and audio labels for the same code de are kept apart.
        module.onSubtitleLanguageLabelReceived(JavaOnlyMap.of("de", "Deutsch (Untertitel)"));
        module.onAudioLanguageLabelsReceived(JavaOnlyMap.of("de", "Deutsch (Audio)"));

        assertEquals("Deutsch (Untertitel)", module.getSubtitleLanguageLabelFor("de"));
        assertEquals("Deutsch (Audio)", module.getAudioLanguageLabelFor("de"));
    }

    @Test
    public void thePlayerReadsTheDefaultAudioAndSubtitleCodesJsSent() {
        RNPcmsLanguageModule module = moduleOverPreferences("pcms-defaults-test");

        module.onAudioDefaultLanguageCodeReceived("deu");
        module.onSubtitleDefaultLanguageCodeReceived("eng");

        // The audio and subtitle defaults are kept separately: deu and eng come back from their
        // own getters.
        assertEquals("deu", module.getDefaultAudioLanguageCode());
        assertEquals("eng", module.getDefaultSubtitleLanguageCode());
    }

    /**
     * Gives the module an AppPreferences over a fresh preferences file, with primary and secondary
     * passed as they stand.
     */
    private static RNPcmsLanguageModule moduleOverPreferences(String preferencesName) {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication()
                .getSharedPreferences(preferencesName, Context.MODE_PRIVATE), "primary", "secondary");
        return new RNPcmsLanguageModule(js.context, preferences);
    }
}
