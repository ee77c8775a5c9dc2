/*
 * Carries an int to PlayerCallback targets through onBandwidthChanged; any other target, including
 * null, is skipped because instanceof is false for it.
 */
package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

public class BufferingEvent implements EventAction {

  private int buffer;

  public BufferingEvent(int buffer) {
    this.buffer = buffer;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onBandwidthChanged(buffer);
    }
  }

}
