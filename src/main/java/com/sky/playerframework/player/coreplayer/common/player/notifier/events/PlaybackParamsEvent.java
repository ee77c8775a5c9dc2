/*
 * Delivers a pair of PlaybackParams to PlayerCallback targets through onParamsChanged, old value
 * first and new value second, the same from-then-to order PlayerNotifier uses; other targets are
 * skipped.
 */
package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams;
import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

public class PlaybackParamsEvent implements EventAction {

  private PlaybackParams from;
  private PlaybackParams to;

  public PlaybackParamsEvent(PlaybackParams from, PlaybackParams to) {
    this.from = from;
    this.to = to;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onParamsChanged(from, to);
    }
  }

}
