/*
 * Passes a stored PlaybackListener to PlayerCallback targets through onBufferInfo and skips other
 * targets; the value is handed over as is, so a null stored value reaches the callback as null.
 */
package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.PlaybackListener;
import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

public class PlayerInfoEvent implements EventAction {

  private PlaybackListener info;

  public PlayerInfoEvent(PlaybackListener info) {
    this.info = info;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onBufferInfo(info);
    }
  }

}
