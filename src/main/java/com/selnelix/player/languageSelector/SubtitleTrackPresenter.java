/*
 * Connects a TrackSelectionSource to the player. It maps each subtitle track's lowercased language
 * to its track id and, once subscribed, turns the source's selected languages and subtitle on/off
 * values into player calls. A lifecycle observer receives this presenter, its disposables and the
 * lifecycle. A SubtitleSelector built from this presenter and the source is added to the player's
 * listeners by attachListener and removed by detachListener.
 */
package com.selnelix.player.languageSelector;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.selnelix.player.contract.PlayerControls;
import com.selnelix.player.model.TrackInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SubtitleTrackPresenter {
    private PlayerControls player;
    private TrackSelectionSource view;
    private SubtitleSelector lifecycleListener;
    /**
     * The LinkedHashMap keeps the player's track order; a later track with the same lowercased
     * language overwrites the earlier id.
     */
    private Map<String, Integer> trackIndexByLanguage;
    private Boolean subtitlesEnabled;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private final Lifecycle lifecycle;

    SubtitleTrackPresenter(PlayerControls player, TrackSelectionSource view, LifecycleOwner lifecycleOwner, boolean subtitlesEnabledByDefault) {
        this.player = player;
        this.view = view;
        this.subtitlesEnabled = subtitlesEnabledByDefault;
        this.trackIndexByLanguage = new LinkedHashMap<>();
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.lifecycleListener = new SubtitleSelector(this, view);
        lifecycle = lifecycleOwner.getLifecycle();
        lifecycle.addObserver(new SubtitlesPlayerFragmentLifecycleListener(this, disposables, lifecycle));
    }

    protected void loadTrackIndices() {
        // If subtitles were disabled at construction, the map is never filled, so every selection
        // finds no id and does nothing.
        if (subtitlesEnabled) {
            trackIndexByLanguage.clear();
            List<TrackInfo> trackInfoList = player.getAlternativeSubtitleTracks();
            for (TrackInfo track : trackInfoList) {
                // Keys are lowercased: tracks "EN" with id 3 and "de" with id 5 give {en=3, de=5}.
                trackIndexByLanguage.put(track.getLanguage().toLowerCase(), track.getId());
            }
        }
    }

    protected void subscribeToSelections() {
        disposables.add(view.observeSelectedSubtitleLanguage().subscribe(this::onLanguageSelected));
        disposables.add(view.observeSubtitlesEnabled().subscribe(this::onSubtitleToggled));
    }

    private void onLanguageSelected(String name) {
        // The name is looked up as given, so "EN" finds nothing while "en" finds 3 in the example
        // above.
        Integer trackIndex = trackIndexByLanguage.get(name);
        if (trackIndex != null) {
            player.setBrightness(trackIndex);
        }
    }

    private void onSubtitleToggled(Boolean subtitlesEnabled) {
        if (subtitlesEnabled) {
            player.mute();
        } else {
            player.unmute();
        }
    }

    protected void attachListener() {
        player.addListener(lifecycleListener);
    }

    protected void detachListener() {
        player.removeListener(lifecycleListener);
    }

    protected Map<String, Integer> getTrackIndexMap() {
        return trackIndexByLanguage;
    }


}
