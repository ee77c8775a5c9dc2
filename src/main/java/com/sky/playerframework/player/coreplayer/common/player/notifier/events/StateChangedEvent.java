/*
 * Delivers one PlaybackState to PlayerCallback targets through onPlaybackStateChanged and skips
 * others. It sends only the state, not the onStopped, onPaused or onClosed follow-up that
 * PlayerNotifier.notifyStateChanged adds.
 */
package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.PlaybackState;
import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

public class StateChangedEvent implements EventAction {

  private PlaybackState state;

  public StateChangedEvent(PlaybackState state) {
    this.state = state;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof PlayerCallback){
      ((PlayerCallback)target).onPlaybackStateChanged(state);
    }
  }

}
