package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.drm.DrmErrorCategory;
import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

/**
 * Passes the DrmErrorCategory and error code, in that order, to onSecureSessionError. Targets that are not
 * PlayerCallback are skipped.
 */
public class TrackSelectedEvent implements EventAction {

  private DrmErrorCategory category;
  private int errorCode;

  public TrackSelectedEvent(DrmErrorCategory category, int errorCode) {
    this.category = category;
    this.errorCode = errorCode;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onSecureSessionError(category, errorCode);
    }
  }

}
