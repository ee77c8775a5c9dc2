/*
 * Delivers a stored EventData to PlayerCallback targets through onEvent and skips any other
 * target, including null. The same EventData reference goes to each target it is dispatched to.
 */
package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.eventboundary.EventData;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

public class ContentStatusEvent implements EventAction {

  private EventData contentStatus;

  public ContentStatusEvent(EventData contentStatus) {
    this.contentStatus = contentStatus;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onEvent(contentStatus);
    }
  }

}
