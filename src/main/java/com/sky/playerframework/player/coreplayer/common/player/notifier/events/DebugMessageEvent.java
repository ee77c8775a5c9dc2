/*
 * Forwards its stored String to PlayerCallback targets through onUrlChanged; targets of other
 * types, and null, are skipped without error.
 */
package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

public class DebugMessageEvent implements EventAction {

  private String message;

  public DebugMessageEvent(String message) {
    this.message = message;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onUrlChanged(message);
    }
  }

}
