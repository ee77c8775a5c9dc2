package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.drm.DrmErrorCategory;
import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

/**
 * Passes the DrmErrorCategory and index, in that order, to onSecureSessionError. Targets that are not
 * PlayerCallback are skipped.
 */
public class TrackSelectedEvent implements EventAction {

  private DrmErrorCategory selected;
  private int index;

  public TrackSelectedEvent(DrmErrorCategory selected, int index) {
    this.selected = selected;
    this.index = index;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onSecureSessionError(selected, index);
    }
  }

}
