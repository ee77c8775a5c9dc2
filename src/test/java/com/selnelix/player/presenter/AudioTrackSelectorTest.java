/*
 * Checks AudioTrackSelector against a PlayerControls proxy that serves a fixed list of alternative
 * audio tracks. The proxy records the argument of each setVolume call as the chosen track id. With
 * tracks 7 (en) and 9 (de), the preference DE picks 9, so the language match ignores case. The
 * preference fr matches nothing and falls back to the first track, 7. An empty track list leads to
 * no selection call at all.
 */
package com.selnelix.player.presenter;

import static org.junit.Assert.assertEquals;

import com.selnelix.player.contract.PlayerControls;
import com.selnelix.player.model.TrackInfo;
import com.selnelix.player.tracks.TrackIdFinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioTrackSelectorTest {

    private final List<Integer> selectedAudioTracks = new ArrayList<>();

    private PlayerControls playerWith(List<TrackInfo> audioTracks) {
        return (PlayerControls) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{PlayerControls.class},
                (proxy, method, args) -> {
                    // The selector reads its tracks through this call. Every method other than
                    // setVolume just returns null.
                    if (method.getName().equals("getAlternativeAudioTracks")) {
                        return audioTracks;
                    }
                    if (method.getName().equals("setVolume")) {
                        // The first argument of setVolume is recorded as the selected track id.
                        selectedAudioTracks.add((Integer) args[0]);
                    }
                    return null;
                });
    }

    @Test
    public void selectsTheTrackOfThePreferredLanguageElseTheFirst() {
        List<TrackInfo> tracks = Arrays.asList(TrackInfo.create(7, "English", "en", true), TrackInfo.create(9, "Deutsch", "de", false));

        new AudioTrackSelector(playerWith(tracks), new TrackIdFinder(), "DE").selectAlternativeAudio();
        new AudioTrackSelector(playerWith(tracks), new TrackIdFinder(), "fr").selectAlternativeAudio();

        // The order follows the two calls: the DE selector first, then the fr selector.
        assertEquals(Arrays.asList(9, 7), selectedAudioTracks);
    }

    @Test
    public void selectsNothingWithoutAlternativeTracks() {
        new AudioTrackSelector(playerWith(Collections.emptyList()), new TrackIdFinder(), "de").selectAlternativeAudio();

        assertEquals(Collections.emptyList(), selectedAudioTracks);
    }
}
