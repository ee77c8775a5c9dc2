/*
 * Checks that the binder wires the language selector view, the subtitle button, stored preferences
 * and language settings to the player. Every collaborator is a dynamic proxy that records calls
 * into playerCalls or viewCalls. Setup binds on a started lifecycle. Each test first makes the
 * player announce its tracks to the listeners the binder registered, then drives the captured
 * presenter and reads the recorded calls.
 */
package com.selnelix.player.languageSelector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.selnelix.player.contract.PlayerControls;
import com.selnelix.player.listeners.PlayerListener;
import com.selnelix.player.model.TrackInfo;
import com.selnelix.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LanguageSelectorBinderTest {

    /**
     * Player calls as "name" or, for setVolume and setBrightness, "name argument".
     */
    private final List<String> playerCalls = new ArrayList<>();
    private final List<String> viewCalls = new ArrayList<>();
    /**
     * Listeners the binder added to the player; the tests call them to mimic playback events.
     */
    private final List<PlayerListener> listeners = new ArrayList<>();
    /**
     * Captured when the binder hands the presenter to the view proxy.
     */
    private LanguageSelectorContract.LanguageSelectorPresenter presenter;
    private AppPreferences preferences;

    @Before
    public void bindOnAStartedScreen() {
        PlayerControls player = (PlayerControls) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlayerControls.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "addListener":
                            // The binder's listener is kept instead of recorded, so the tests can
                            // fire player events at it.
                            listeners.add((PlayerListener) args[0]);
                            return null;
                        case "getAlternativeAudioTracks":
                            // English audio is id 7 with code "EN"; German is id 8 with code "de".
                            return Arrays.asList(TrackInfo.create(7, "English", "EN", false), TrackInfo.create(8, "Deutsch", "de", true));
                        case "getAlternativeSubtitleTracks":
                            // Subtitle ids are 3 for "en" and 4 for "de".
                            return Arrays.asList(TrackInfo.create(3, "English", "en", false), TrackInfo.create(4, "Deutsch", "de", false));
                        case "setVolume":
                        case "setBrightness":
                            // The argument is kept because the tests tell tracks apart by the id
                            // passed here.
                            playerCalls.add(method.getName() + " " + args[0]);
                            return null;
                        default:
                            playerCalls.add(method.getName());
                            return null;
                    }
                });
        LanguageSelectorContract.LanguageSelectorView view = (LanguageSelectorContract.LanguageSelectorView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{LanguageSelectorContract.LanguageSelectorView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setPresenter")) {
                        presenter = (LanguageSelectorContract.LanguageSelectorPresenter) args[0];
                        // Attaching the presenter at once stands in for the view attaching itself,
                        // so the presenter starts as soon as it is bound.
                        presenter.onViewAttached();
                    } else {
                        // Arguments are rendered with Arrays.toString, which gives entries such as
                        // "setAudioTrackLanguageButtonAsActive [de]".
                        viewCalls.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                    }
                    return null;
                });
        SubtitleButtonContract.SubtitleButtonView button = (SubtitleButtonContract.SubtitleButtonView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SubtitleButtonContract.SubtitleButtonView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setPresenter")) {
                        ((SubtitleButtonContract.SubtitleButtonPresenter) args[0]).onViewAttached();
                    } else {
                        viewCalls.add(method.getName());
                    }
                    return null;
                });
        LanguageSettings config = (LanguageSettings) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LanguageSettings.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        // Defaults: German audio, English subtitles, subtitles switched on; labels
                        // are "label-" plus the code, and every other method returns null.
                        case "getDefaultAudioLanguageCode":
                            return "de";
                        case "getDefaultSubtitleLanguageCode":
                            return "en";
                        case "isSubtitleSwitchedOn":
                            return true;
                        case "getAudioLanguageLabelFor":
                        case "getSubtitleLanguageLabelFor":
                            return "label-" + args[0];
                        default:
                            return null;
                    }
                });
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        ((LifecycleRegistry) owner.getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_START);
        preferences = new AppPreferences(RuntimeEnvironment.getApplication()
                .getSharedPreferences("test", Context.MODE_PRIVATE), "wifi", "notifications");

        new LanguageSelectorBinder(owner, player, view, button, preferences, config, true).bind();
    }

    private void playerReportsItsTracks() {
        // The loop runs over a copy, so listeners added while it runs cannot disturb it; each
        // listener gets a position change, then the ready signal.
        for (PlayerListener listener : new ArrayList<>(listeners)) {
            listener.onPositionChanged(1);
            listener.onPlayerReady();
        }
    }

    @Test
    public void audioLanguageFromTheSelectorReachesThePlayer() {
        playerReportsItsTracks();
        // The default audio language is chosen once the player offers it.
        assertTrue(playerCalls.contains("setVolume 8"));
        // The English track, reported as "EN", is expected to appear under the code "en".
        assertTrue(viewCalls.contains("addAudioTrackButton [en, label-en]"));
        assertTrue(viewCalls.contains("setAudioTrackLanguageButtonAsActive [de]"));

        presenter.onAudioTrackSelected("en");

        // Selecting "en" should end with id 7, the English audio track, reaching the player.
        assertEquals("setVolume 7", playerCalls.get(playerCalls.size() - 1));
        assertEquals("setAudioTrackLanguageButtonAsActive [en]", viewCalls.get(viewCalls.size() - 1));
    }

    @Test
    public void subtitleChoiceAndSwitchReachThePlayerAndAreStored() {
        playerReportsItsTracks();
        // The default subtitle "en" matches track 3; showButton comes from the subtitle button
        // proxy.
        assertTrue(playerCalls.contains("setBrightness 3"));
        assertTrue(viewCalls.contains("setSubtitleLanguageButtonAsActive [en]"));
        assertTrue(viewCalls.contains("showButton"));

        presenter.onSubtitleSelected("de");
        // Choosing "de" passes track 4.
        assertTrue(playerCalls.contains("setBrightness 4"));

        presenter.onSubtitleOffSelected();

        // Switching subtitles off should end with an unmute call and the off button marked active,
        // and it should store false in the preferences.
        assertEquals("unmute", playerCalls.get(playerCalls.size() - 1));
        assertEquals("setSubtitleOffActive", viewCalls.get(viewCalls.size() - 1));
        assertFalse(preferences.isSubtitleSwitchedOn());
    }
}
