/*
 * Wraps one int for later delivery through onTimeUpdate; PlayerNotifier's dispatchTimeUpdate makes
 * the same call directly, while notifyProgress sends its value to onBandwidthChanged instead.
 */
package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

/**
 * Hands the stored progress to onTimeUpdate. Non-PlayerCallback targets are skipped.
 */
public class ProgressEvent implements EventAction {

  private int progress;

  public ProgressEvent(int progress) {
    this.progress = progress;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onTimeUpdate(progress);
    }
  }

}
