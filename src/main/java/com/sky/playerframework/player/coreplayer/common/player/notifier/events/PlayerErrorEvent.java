/*
 * Delivers a PlaybackError and an int code, in that order, to PlayerCallback targets through
 * onPlaybackError; PlayerNotifier.notifyPlayerError makes the same call directly, passing its
 * extra argument as the code.
 */
package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.PlaybackError;
import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

public class PlayerErrorEvent implements EventAction {

  private PlaybackError error;
  private int code;

  public PlayerErrorEvent(PlaybackError error, int code) {
    this.error = error;
    this.code = code;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onPlaybackError(error, code);
    }
  }

}
