/*
 * Stores a DRM error type and code at construction and passes them unchanged on each dispatch
 * call, so one instance can be dispatched to many targets.
 */
package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.drm.PlaybackErrorType;
import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

/**
 * Passes the PlaybackErrorType and error code, in that order, to onDrmError. Non-PlayerCallback
 * targets are ignored.
 */
public class TrackEvent implements EventAction {

  private PlaybackErrorType errorType;
  /**
   * Passed through as is, with no range check, so zero or negative codes reach onDrmError
   * unchanged.
   */
  private int errorCode;

  public TrackEvent(PlaybackErrorType errorType, int errorCode) {
    this.errorType = errorType;
    this.errorCode = errorCode;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onDrmError(errorType, errorCode);
    }
  }

}
