/*
 * Holds one bitrate so the same value can be delivered to any number of targets; each dispatch
 * call is independent of earlier ones.
 */
package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

/**
 * Hands the stored bitrate to onBitrateChanged. Non-PlayerCallback targets are skipped.
 */
public class BitrateEvent implements EventAction {

  private int bitrate;

  public BitrateEvent(int bitrate) {
    this.bitrate = bitrate;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onBitrateChanged(bitrate);
    }
  }


}
