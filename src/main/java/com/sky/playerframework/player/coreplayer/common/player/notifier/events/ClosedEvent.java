package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

/**
 * Carries no data. Each PlayerCallback target gets onClosed; others are skipped.
 */
public class ClosedEvent implements EventAction {

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onClosed();
    }
  }

}
