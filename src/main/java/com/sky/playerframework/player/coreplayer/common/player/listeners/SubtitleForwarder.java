/*
 * Relays subtitle callbacks to every registered listener through the inherited weak-reference
 * registry. Each cue is wrapped in a new event object, which the registry hands to each live
 * listener in turn.
 */
package com.sky.playerframework.player.coreplayer.common.player.listeners;

import com.sky.playerframework.player.coreplayer.common.player.notifier.events.SubtitleAddedEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.SubtitleRemovedEvent;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.SubtitleCue;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.SubtitleListener;

public class SubtitleForwarder extends ListenerRegistry implements SubtitleListener {

    public SubtitleForwarder() {
    }

    @Override
    public void onError(SubtitleCue cue) {
        dispatch(new SubtitleAddedEvent(cue));
    }

    @Override
    public void onFailure(SubtitleCue cue) {
        dispatch(new SubtitleRemovedEvent(cue));
    }
}
