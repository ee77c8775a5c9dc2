/*
 * Delivers a SubtitleCue to SubtitleListener targets through onError and skips every other target,
 * including PlayerCallback ones. SubtitleRemovedEvent has the same shape but calls onFailure.
 */
package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.SubtitleCue;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.SubtitleListener;

public class SubtitleAddedEvent implements EventAction {

  private SubtitleCue cue;

  public SubtitleAddedEvent(SubtitleCue cue) {
    this.cue = cue;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof SubtitleListener) {
      ((SubtitleListener) target).onError(cue);
    }
  }

}
