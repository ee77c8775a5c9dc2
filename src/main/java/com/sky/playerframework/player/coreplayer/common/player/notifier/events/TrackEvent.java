package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.drm.PlaybackErrorType;
import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

/**
 * Passes the PlaybackErrorType and index, in that order, to onDrmError. Non-PlayerCallback
 * targets are ignored.
 */
public class TrackEvent implements EventAction {

  private PlaybackErrorType track;
  private int index;

  public TrackEvent(PlaybackErrorType track, int index) {
    this.track = track;
    this.index = index;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onDrmError(track, index);
    }
  }

}
