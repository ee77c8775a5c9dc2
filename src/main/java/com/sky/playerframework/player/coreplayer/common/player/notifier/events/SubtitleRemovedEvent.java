/*
 * Delivers a SubtitleCue to SubtitleListener targets through onFailure and skips any target of
 * another type. SubtitleAddedEvent has the same shape but calls onError.
 */
package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.SubtitleCue;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.SubtitleListener;

public class SubtitleRemovedEvent implements EventAction {

  private SubtitleCue cue;

  public SubtitleRemovedEvent(SubtitleCue cue) {
    this.cue = cue;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof SubtitleListener) {
      ((SubtitleListener) target).onFailure(cue);
    }
  }

}
