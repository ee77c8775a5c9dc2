/*
 * Keeps the audio-language selector in step with the player's alternative audio streams. Each
 * stream change rebuilds streamIndexByLanguage, which maps a LanguageTrack key (resolved language
 * name plus stream label) to the player's stream index. When the player reports tracks available,
 * the keys are published to the selector; when tracks are cleared, an empty list is published.
 * Choices from the selector are looked up in the same map and passed to selectAudioStream. Start,
 * stop and destroy of the lifecycle owner drive all subscribing and unsubscribing.
 */
package com.selnelix.player.languageSelector;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import com.sky.playerframework.player.coreplayer.PlayerListenerAdapter;
import com.sky.playerframework.player.coreplayer.api.player.AlternativeStream;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams;
import com.sky.playerframework.player.coreplayer.api.player.StreamMetadata;
import com.sky.playerframework.player.coreplayer.api.player.VideoPlayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Connects the player with {@link AudioLanguageSelector} by subscribing to player events
 * and adapting them to calls that the selector expects.
 */
public class AudioTrackPlayerController
{
    private final VideoPlayer player;
    private final LifecycleOwner lifecycleOwner;
    private final PlayerEventListener playerListener;
    private final AudioLanguageSelector languageSelectorView;
    private final LanguageNameResolver streamNameResolver;
    private final io.a.a.a_2 disposables;
    /**
     * Shared by the player callbacks and the selection handler. Insertion order follows the
     * player's stream order, so the selector lists languages in that order.
     */
    private final Map<LanguageTrack, Integer> streamIndexByLanguage;

    public AudioTrackPlayerController(LifecycleOwner lifecycleOwner,
                                      VideoPlayer player,
                                      AudioLanguageSelector languageSelectorView,
                                      LanguageNameResolver streamNameResolver)
    {
        this.lifecycleOwner = lifecycleOwner;
        this.player = player;
        this.languageSelectorView = languageSelectorView;
        this.streamNameResolver = streamNameResolver;
        playerListener = new PlayerEventListener();
        disposables = new io.a.a.a_2();
        streamIndexByLanguage = new LinkedHashMap<>();

        // Nothing is subscribed here; selection handling and player events only begin once the
        // owner reaches ON_START.
        lifecycleOwner.getLifecycle().addObserver(new PlayerFragmentLifecycleListener());
    }

    /**
     * Clears first so no key from the previous stream survives. A stream whose language resolves
     * to null gets no key, so it can be neither listed nor selected. If two streams give equal
     * keys, the later index replaces the earlier one and the key keeps its first position.
     */
    private void refreshAudioTracks()
    {
        streamIndexByLanguage.clear();
        for (AlternativeStream stream : player.getAlternativeAudioStreams())
        {
            final String languageName = streamNameResolver.resolve(stream.getLanguage());
            if (languageName != null)
            {
                LanguageTrack trackKey = LanguageTrack.builder()
                        .name(languageName)
                        .label(stream.getLabel())
                        .build();
                streamIndexByLanguage.put(trackKey, stream.getIndex());
            }
        }
    }

    private void subscribeToTrackSelection()
    {
        // Runs on every ON_START and adds one new subscription each time; ON_STOP calls b() on
        // disposables between starts.
        disposables.a(languageSelectorView.selectedLanguages()
                .a(new io.a.c.d<LanguageTrack>()
                {
                    @Override
                    public void a(LanguageTrack trackKey) throws Exception
                    {
                        // A key that is not in the map is ignored, so no stream is selected. This
                        // happens, for example, with a key from a list published before the last
                        // refresh.
                        final Integer streamIndex = streamIndexByLanguage.get(trackKey);
                        if (streamIndex != null)
                        {
                            player.selectAudioStream(streamIndex);
                        }
                    }
                })
        );
    }

    // ----------------------------------------
    // region PlayerEventListener

    private class PlayerEventListener extends PlayerListenerAdapter
    {
        @Override
        public void onStreamChanged(StreamMetadata metadata, PlaybackParams playbackParams)
        {
            // Only rebuilds the map; the selector sees the new list at the next onTracksAvailable.
            refreshAudioTracks();
        }

        @Override
        public void onTracksAvailable()
        {
            // Publishes a copy of the keys built by the last onStreamChanged, so the list is empty
            // if no stream change has happened yet.
            languageSelectorView.setLanguages(new ArrayList<>(streamIndexByLanguage.keySet()));
        }

        @Override
        public void onTracksCleared()
        {
            languageSelectorView.setLanguages(new ArrayList<>());
        }
    }

    // endregion

    // ----------------------------------------
    // region PlayerFragmentLifecycleListener

    private class PlayerFragmentLifecycleListener implements LifecycleObserver
    {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onViewStart()
        {
            // The selection subscription is made before the listener is added, so it already
            // exists when a list can first be published.
            subscribeToTrackSelection();
            player.addListener(playerListener);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onViewStop()
        {
            player.removeListener(playerListener);
            disposables.b();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onViewDestroy()
        {
            // After this, the lifecycle makes no further calls on this controller.
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }

    // endregion
}
