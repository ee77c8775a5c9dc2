/*
 * Checks SubtitleTrackPresenter against a PlayerControls proxy that records the name of every
 * method it receives into playerCalls. A hand-made LifecycleOwner is driven through ON_START and
 * ON_STOP. The first test shows that the presenter adds a player listener only once the lifecycle
 * starts, and removes it on stop. The second test builds a real TrackSelectionModel over private
 * test preferences and a LanguageSettings proxy. It shows that a new list of available languages
 * leads to no player call while subtitles are switched off.
 */
package com.selnelix.player.languageSelector;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.selnelix.player.contract.PlayerControls;
import com.selnelix.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SubtitleTrackPresenterTest {

    /**
     * The recordingPlayer handler appends to this list and the assertions read it. JUnit makes a
     * new test instance per method, so calls never carry over from one test to the next.
     */
    private final List<String> playerCalls = new ArrayList<>();

    @Test
    public void listensToThePlayerWhileTheScreenIsStartedOnly() {
        PlayerControls player = recordingPlayer();
        // Every observe* method answers Observable.never(), so subscriptions stay open but emit
        // nothing. Every other method returns null, so only the lifecycle events can lead to
        // player calls.
        TrackSelectionSource source = (TrackSelectionSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TrackSelectionSource.class},
                (proxy, method, args) -> method.getName().startsWith("observe") ? Observable.never() : null);
        LifecycleOwner owner = newOwner();
        // The presenter is not held in a variable. The test sees it only through the player calls
        // that the lifecycle events below cause.
        new SubtitleTrackPresenter(player, source, owner, true);
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();

        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // Construction made no player call, because the list holds only the addListener from
        // ON_START.
        assertEquals(List.of("addListener"), playerCalls);

        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertEquals(List.of("addListener", "removeListener"), playerCalls);
    }

    @Test
    public void aNewLanguageListLeavesTheSubtitleSwitchAlone() {
        PlayerControls player = recordingPlayer();
        LifecycleOwner owner = newOwner();
        // Subtitles are switched off, English is the default language, and no order is set.
        TrackSelectionModel subtitles = new TrackSelectionModel(owner, new AppPreferences(RuntimeEnvironment.getApplication()
                .getSharedPreferences("test", Context.MODE_PRIVATE), "wifi", "notifications"),
                (LanguageSettings) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{LanguageSettings.class},
                        (proxy, method, args) -> method.getName().equals("isSubtitleSwitchedOn") ? Boolean.FALSE
                                : method.getName().equals("getDefaultSubtitleLanguageCode") ? "en" : null));
        new SubtitleTrackPresenter(player, subtitles, owner, true);
        ((LifecycleRegistry) owner.getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_START);
        // Drops the addListener from ON_START, so the assertion below sees only calls caused by
        // the new language list.
        playerCalls.clear();

        // The player reports its subtitle languages (SubtitleSelector.onPlayerReady); the user's switch stays off.
        subtitles.setAvailableLanguages(List.of("en", "de"));

        // An empty list means setAvailableLanguages made no player call of any kind, not just no
        // subtitle-switch call.
        assertEquals(List.of(), playerCalls);
    }

    /**
     * Each call is recorded by name and answered with null, so playerCalls is the exact order of
     * calls the presenter made.
     */
    private PlayerControls recordingPlayer() {
        return (PlayerControls) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlayerControls.class}, (proxy, method, args) -> {
                    playerCalls.add(method.getName());
                    return null;
                });
    }

    private static LifecycleOwner newOwner() {
        return new LifecycleOwner() {
            // createUnsafe builds a registry without the main-thread check, so the test thread can
            // post lifecycle events directly.
            final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
    }
}
