/*
 * Delivers a SeekTarget and PlaybackParams to PlayerCallback targets through onOpened and skips
 * other targets.
 */
package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams;
import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.api.player.SeekTarget;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

public class SeekEvent implements EventAction {

  private SeekTarget target;
  private PlaybackParams params;

  public SeekEvent(SeekTarget target, PlaybackParams params) {
    this.target = target;
    this.params = params;
  }

  @Override
  public void dispatch(Object target) {
    // The parameter named target shadows the field, so this.target is needed to pass the stored
    // SeekTarget rather than the listener object.
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onOpened(this.target,params);
    }
  }

}
