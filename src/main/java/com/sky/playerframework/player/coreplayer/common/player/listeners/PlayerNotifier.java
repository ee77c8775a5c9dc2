/*
 * Turns player events into callbacks on a PlayerEventDispatcher, mostly by posting Runnables to a
 * Handler so listeners run on that handler's looper thread in posting order. Most notify methods
 * first require suppressed to be false and the dispatcher's size() to be above zero, and drop the
 * event otherwise. dispatchState and dispatchCompleted repeat that test when the Runnable runs.
 * notifyPlayerError, notifyProgress and notifySubtitle call the dispatcher directly on the
 * caller's thread instead. release discards every pending post.
 */
package com.sky.playerframework.player.coreplayer.common.player.listeners;

import android.os.Handler;
import android.util.Log;

import com.sky.playerframework.player.coreplayer.api.player.PlaybackError;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackState;
import com.sky.playerframework.player.coreplayer.api.player.TimedMetadata;
import com.sky.playerframework.player.coreplayer.common.player.BufferConfig;
import com.sky.playerframework.player.coreplayer.common.player.PlaybackRange;
import com.sky.playerframework.player.coreplayer.common.player.PlaybackRequest;
import com.sky.playerframework.player.coreplayer.common.player.eventboundary.EventData;

import java.util.List;

public class PlayerNotifier {

  /**
   * Receives all callbacks; when its size() is zero, the notify methods skip posting entirely.
   */
  private PlayerEventDispatcher player;
  /**
   * Its looper thread runs each posted Runnable; all notify methods share it, so their callbacks
   * arrive in the order they were posted.
   */
  private Handler handler;

  /**
   * Starts false; when true, most notify methods drop events before posting, and dispatchState and
   * dispatchCompleted also skip them at run time.
   */
  private boolean suppressed = false;

  public PlayerNotifier(PlayerEventDispatcher player, Handler handler) {
    this.player = player;
    this.handler = handler;

  }

  /**
   * A null token makes removeCallbacksAndMessages clear every pending callback and message on this
   * handler, including ones posted by other code sharing it, so queued events are never delivered.
   */
  public void release() {
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Affects later notify calls, and queued Runnables only where they reach dispatchState or
   * dispatchCompleted; other queued dispatch helpers still run.
   */
  public void setSuppressed(boolean suppressed) {
    this.suppressed = suppressed;
  }

  public void notifyOpened(final PlaybackParams from, final PlaybackParams to, final int duration, final int index, final PlaybackRange range, final List<Integer> tracks) {
    if (!suppressed && player.size() > 0) {
      Log.d("SPF_PLAYER", "Content Info duration is" + duration);
      handler.post(new Runnable() {
        @Override
        public void run() {
          // Listeners see the OPENED state first, then onOpened with a PlaybackRequest built from
          // duration, index, range and tracks, then onParamsChanged from the old params to the new
          // ones.
          dispatchState(PlaybackState.OPENED);
          dispatchOpened(to, duration, index, range, tracks);
          dispatchParamsChanged(from, to);
        }
      });
    }
  }

  public void notifyPlaying() {
    if (!suppressed && player.size() > 0) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          dispatchState(PlaybackState.PLAYING);
          dispatchPlaying();
        }
      });
    }
  }

  /**
   * Ignores suppressed and checks only size(), so content status events still reach listeners
   * while suppressed.
   */
  public void notifyContentStatus(final EventData eventData) {
    if (player.size() > 0) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          dispatchContentStatus(eventData);
        }
      });
    }
  }

  public void notifyResumed() {
    if (!suppressed && player.size() > 0) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          dispatchState(PlaybackState.PLAYING);
          dispatchResumed();
        }
      });
    }
  }

  /**
   * Posts without any up-front check; dispatchCompleted applies the suppressed and size() test
   * when the Runnable runs.
   */
  public void notifyCompleted(final int position) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        dispatchCompleted(position);
      }
    });
  }

  public void notifyBufferingEnded(final boolean paused) {
    if (!suppressed && player.size() > 0) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          // BUFFERING_END always goes first. With paused true, listeners get BUFFERING_END,
          // PAUSED, then onPaused; with paused false, they get BUFFERING_END then PLAYING and
          // nothing more.
          dispatchState(PlaybackState.BUFFERING_END);
          if(paused){
            dispatchState(PlaybackState.PAUSED);
            dispatchPaused();
          }else{
            dispatchState(PlaybackState.PLAYING);
          }

        }
      });
    }
  }

  public void notifyStateChanged(final PlaybackState state) {
    if (!suppressed && player.size() > 0) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          dispatchState(state);
          // States other than STOPPED, PAUSED and CLOSED produce only the onPlaybackStateChanged
          // call; e.g. PLAYING gives one callback, while STOPPED gives the state change followed
          // by onStopped.
          switch (state) {
            case STOPPED:
              dispatchStopped();
              break;
            case PAUSED:
              dispatchPaused();
              break;
            case CLOSED:
              dispatchClosed();
              break;
          }
        }
      });
    }
  }

  public void notifyTimedMetadata(final TimedMetadata metadata) {
    if (!suppressed && player.size() > 0) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          // Catching Throwable keeps a listener exception from propagating out of run onto the
          // handler's looper thread; the exception is only printed.
          try {
            dispatchTimedMetadata(metadata);
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        }
      });
    }
  }

  public void notifyBufferUpdated(final int bufferStart, final int bufferEnd, final int currentPosition, final int progressInPercent) {
    // Logged before the suppression check, so it appears even when the event is dropped.
    Log.v("SPF_PLAYER", "notifyListenersOfBufferUpdateOnUiThread() called with: bufferStart = [" + bufferStart + "], bufferEnd = [" + bufferEnd + "], currentPosition = [" + currentPosition + "], progressInPercent = [" + progressInPercent + "]");
    if (!suppressed && player.size() > 0) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            dispatchBufferUpdate(bufferStart, bufferEnd, currentPosition, progressInPercent);
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        }
      });
    }
  }

  public void notifyTimeUpdated(final int currentPosition) {
    Log.v("SPF_PLAYER", "notifyListenersOfCurrentTimeUpdateOnUiThread() called with: currentPosition = [" + currentPosition + "]");
    if (!suppressed && player.size() > 0) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            dispatchTimeUpdate(currentPosition);
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        }
      });
    }
  }

  public void notifyLowBandwidth() {
    Log.d("SPF_PLAYER", "notifyListenersOfVideoStreamingOnLowBandwidthOnUiThread()");
    if (!suppressed && player.size() > 0) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            dispatchLowBandwidth();
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        }
      });
    }
  }

  public void notifySignalLost() {
    Log.d("SPF_PLAYER", "notifyListenersOfVideoSignalLostOnUiThread()");
    if (!suppressed && player.size() > 0) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            dispatchSignalLost();
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        }
      });
    }
  }

  public void notifyAudioStatusChanged(final boolean muted, final boolean secondary) {
    Log.d("SPF_PLAYER", "notifyListenersOfAudioStatusChangedOnUiThread() called with: isAudioMuted = [" + muted + "]");
    if (!suppressed && player.size() > 0) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            dispatchAudioStatus(muted,secondary);
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        }
      });
    }
  }

  public void notifyBitrateChanged(final int bitrate) {
    Log.d("SPF_PLAYER", "notifyListenersOfBitrateChangedOnUiThread() called with: bitrate = [" + bitrate + "]");
    if (!suppressed && player.size() > 0) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            dispatchBitrate(bitrate);
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * Rechecks size() when the Runnable runs.
   */
  private void dispatchContentStatus(EventData eventData) {
    if (player.size() > 0) {
      player.onEvent(eventData);
    }
  }

  /**
   * Calls the dispatcher synchronously on the caller's thread instead of posting.
   */
  public void notifySubtitle(String subtitle){
    if (suppressed && player.size() > 0) {
      player.onUrlChanged(subtitle);
    }
  }

  /**
   * Public, and it rechecks suppressed and size() when it runs, so a queued state change is
   * dropped if suppression was turned on after posting.
   */
  public void dispatchState(PlaybackState state) {
    if (!suppressed && player.size() > 0) {
      player.onPlaybackStateChanged(state);
    }
  }

  private void dispatchCompleted(int position) {
    if (!suppressed && player.size() > 0) {
      player.onPlaybackStateChanged(PlaybackState.COMPLETE);
      player.onCompleted(position);
    }
  }

  private void dispatchClosed() {
    player.onClosed();
  }

  private void dispatchTimeUpdate(int position) {
    player.onTimeUpdate(position);
  }

  /**
   * Packs the four values, in parameter order, into a BufferConfig: e.g. 0, 30000, 12000, 40
   * become start, end, minimum buffer and percent, and the result goes to onBufferInfo.
   */
  private void dispatchBufferUpdate(int bufferStart, int bufferEnd, int minimumBuffer, int bufferPercent) {
    BufferConfig.Builder builder = BufferConfig.builder();
    builder.setBufferStart(bufferStart);
    builder.setBufferEnd(bufferEnd);
    builder.setMinimumBuffer(minimumBuffer);
    builder.setBufferPercent(bufferPercent);
    BufferConfig bufferConfig = builder.build();
    player.onBufferInfo(bufferConfig);
  }

  private void dispatchLowBandwidth() {
    player.onLowBandwidth();
  }

  private void dispatchSignalLost() {
    player.onSignalLost();
  }

  private void dispatchParamsChanged(PlaybackParams from, PlaybackParams to) {
    player.onParamsChanged(from, to);
  }

  /**
   * params is the new PlaybackParams ("to" in notifyOpened); the other four values travel together
   * in one PlaybackRequest.
   */
  private void dispatchOpened(PlaybackParams params, int duration, int index, PlaybackRange range, List<Integer> tracks) {
    PlaybackRequest request = new PlaybackRequest(duration, index, range, tracks);
    player.onOpened(request, params);
  }

  private void dispatchTimedMetadata(TimedMetadata metadata) {
    player.onTimedMetadata(metadata);
  }

  /**
   * Public and unguarded: a direct call bypasses the handler as well as the suppressed and size()
   * checks.
   */
  public void dispatchAudioStatus(boolean isAudioMuted, boolean isDuckMode) {
    player.onAudioStatus(isAudioMuted, isDuckMode);
  }

  /**
   * Runs synchronously on the caller's thread, so an error can reach listeners ahead of events
   * still queued on the handler.
   */
  public void notifyPlayerError(final PlaybackError playbackError, int extra) {
    if (!suppressed && player.size() > 0) {
      player.onPlaybackError(playbackError, extra);
    }
  }

  /**
   * Forwards progress to onBandwidthChanged synchronously, with the same suppressed and size()
   * test as the posted methods.
   */
  public void notifyProgress(final int progress) {
    if (!suppressed && player.size() > 0) {
      player.onBandwidthChanged(progress);
    }
  }

  private void dispatchBitrate(int bitrate) {
    player.onBitrateChanged(bitrate);
  }

  private void dispatchPlaying() {
    player.onStop();
  }

  private void dispatchPaused() {
    player.onPaused();
  }

  private void dispatchResumed() {
    player.onResumed();
  }

  private void dispatchStopped() {
    player.onStopped();
  }

}
