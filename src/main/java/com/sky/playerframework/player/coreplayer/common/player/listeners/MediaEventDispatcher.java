/*
 * Bridges the MediaListener callback into the inherited dispatch mechanism: each video size change
 * is wrapped in a MediaInfoEvent, which forwards the geometry only to targets that are
 * MediaListeners.
 */
package com.sky.playerframework.player.coreplayer.common.player.listeners;

import com.sky.playerframework.player.coreplayer.api.player.MediaListener;
import com.sky.playerframework.player.coreplayer.api.player.VideoGeometry;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.MediaInfoEvent;

public class MediaEventDispatcher extends ListenerRegistry implements MediaListener {

  @Override
  public void onVideoSizeChanged(VideoGeometry geometry) {
    dispatch(new MediaInfoEvent(geometry));
  }

}
