/*
 * Turns a change between two PlaybackRange values into a VideoSize and delivers it through
 * MediaEventDispatcher on the handler's thread. Nothing is posted when the dispatcher's size() is
 * zero, and the VideoSize is built only when the Runnable runs.
 */
package com.sky.playerframework.player.coreplayer.common.player.listeners;

import android.os.Handler;

import com.sky.playerframework.player.coreplayer.common.player.PlaybackRange;
import com.sky.playerframework.player.coreplayer.common.player.VideoSize;

public class RangeNotifier {

  private MediaEventDispatcher dispatcher;
  private Handler handler;

  public RangeNotifier(MediaEventDispatcher dispatcher, Handler handler) {
    this.dispatcher = dispatcher;
    this.handler = handler;

  }

  public void notifyRangeChanged(final PlaybackRange previous, final PlaybackRange current) {
    if(dispatcher.size() > 0){
        handler.post(new Runnable() {
          @Override
          public void run() {
            dispatchRangeChanged(previous, current);

          }
        });
    }
  }

  private void dispatchRangeChanged(PlaybackRange previous, PlaybackRange current){
    VideoSize videoSize = new VideoSize();
    // The previous range supplies the screen size and the current range the video size; e.g.
    // previous 1920x1080 with current 1280x720 gives screen 1920x1080 and video 1280x720.
    videoSize.setScreenSize(previous.getWidth(), previous.getHeight());
    videoSize.setVideoSize(current.getWidth(), current.getHeight());
    dispatcher.onVideoSizeChanged(videoSize);
  }


}
