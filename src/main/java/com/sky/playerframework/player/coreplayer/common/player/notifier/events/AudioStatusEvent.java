package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

/**
 * Passes muted, then secondary, to onAudioStatus. Targets that are not PlayerCallback are
 * skipped silently.
 */
public class  AudioStatusEvent implements EventAction {

  private boolean muted;
  private boolean secondary;

  public AudioStatusEvent(boolean muted, boolean secondary) {
    this.muted = muted;
    this.secondary = secondary;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onAudioStatus(muted,secondary);
    }
  }

}
