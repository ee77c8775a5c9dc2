/*
 * Delivers a TimedMetadata to PlayerCallback targets through onTimedMetadata and skips others;
 * unlike PlayerNotifier's posted path, nothing here catches a listener exception.
 */
package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.api.player.TimedMetadata;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

public class RequestEvent implements EventAction {

  private TimedMetadata metadata;

  public RequestEvent(TimedMetadata metadata) {
    this.metadata = metadata;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onTimedMetadata(metadata);
    }
  }

}
