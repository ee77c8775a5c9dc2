/*
 * Carries a VideoGeometry to MediaListener targets through onVideoSizeChanged and skips all
 * others; MediaEventDispatcher creates one of these for each size change it receives.
 */
package com.sky.playerframework.player.coreplayer.common.player.notifier.events;

import com.sky.playerframework.player.coreplayer.api.player.MediaListener;
import com.sky.playerframework.player.coreplayer.api.player.VideoGeometry;
import com.sky.playerframework.player.coreplayer.common.player.listeners.EventAction;

public class MediaInfoEvent implements EventAction {

  private VideoGeometry info;

  public MediaInfoEvent(VideoGeometry info) {
    this.info = info;
  }

  @Override
  public void dispatch(Object target) {
    if (target instanceof MediaListener){
      ((MediaListener)target).onVideoSizeChanged(info);
    }
  }

}
