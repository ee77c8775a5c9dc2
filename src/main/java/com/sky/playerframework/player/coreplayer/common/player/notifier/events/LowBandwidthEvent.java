package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

/**
 * Carries no data. Each PlayerCallback target gets onSignalLost; others are skipped.
 */
public class LowBandwidthEvent implements EventAction {

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onSignalLost();
    }
  }

}
