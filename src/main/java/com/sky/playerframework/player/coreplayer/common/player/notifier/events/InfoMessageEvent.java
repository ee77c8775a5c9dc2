/*
 * Wraps one String as an EventAction; the constructor does no checking, so a null message is
 * stored and passed on unchanged.
 */
package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

/**
 * Hands the stored message to onRatingChange. Non-PlayerCallback targets are skipped.
 */
public class InfoMessageEvent implements EventAction {

  private String message;

  public InfoMessageEvent(String message) {
    this.message = message;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onRatingChange(message);
    }
  }

}
