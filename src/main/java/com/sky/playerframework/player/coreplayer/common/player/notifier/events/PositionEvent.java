/*
 * Wraps a single int for later delivery. PlayerNotifier's dispatchCompleted sends the COMPLETE
 * state before making the matching onCompleted call; this event does not send that state.
 */
package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

/**
 * Hands the stored position to onCompleted. Non-PlayerCallback targets are skipped.
 */
public class PositionEvent implements EventAction {

  private int position;

  public PositionEvent(int position) {
    this.position = position;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onCompleted(position);
    }
  }

}
