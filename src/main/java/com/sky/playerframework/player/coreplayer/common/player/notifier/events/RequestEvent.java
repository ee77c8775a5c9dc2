package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.api.player.TimedMetadata;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

/**
 * Passes the held TimedMetadata to addListener of each PlayerCallback target. Others are skipped.
 */
public class RequestEvent implements EventAction {

  private TimedMetadata error;

  public RequestEvent(TimedMetadata error) {
    this.error = error;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onTimedMetadata(error);
    }
  }

}
