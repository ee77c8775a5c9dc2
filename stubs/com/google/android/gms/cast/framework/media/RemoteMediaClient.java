// Stands in for the Google Cast framework's remote media client (play-services-cast-framework; on a device it talks
// to the receiver through the Play services app, which no host here has): the media channel of one stand-in cast
// session. A load puts the media on the receiver, which plays it (or holds it paused without autoplay) from the
// load's position; pause and stop change the receiver's player state; each change, and the data the receiver reports
// with it, is told to the callbacks as the receiver's media status.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteMediaClient {
    private final List<Callback> callbacks = new ArrayList<>();
    private JSONObject media;
    private String playerState = "IDLE";
    private double currentTime;
    private int mediaSessionId;
    private JSONObject statusData;

    public PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, MediaLoadOptions options) {
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onSendingRemoteMediaRequest();
        }
        media = new MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).build().toJson().optJSONObject("media");
        mediaSessionId++;
        currentTime = options.getPlayPosition() / 1000.0;
        playerState = options.getAutoplay() ? "PLAYING" : "PAUSED";
        statusChanged();
        return PendingResults.immediatePendingResult(result(Status.RESULT_SUCCESS));
    }

    public PendingResult<MediaChannelResult> play() {
        return changeState("PLAYING");
    }

    public PendingResult<MediaChannelResult> pause() {
        return changeState("PAUSED");
    }

    public PendingResult<MediaChannelResult> stop() {
        media = null;
        return changeState("IDLE");
    }

    /** The receiver plays no queue, so there is no next item to move to. */
    public PendingResult<MediaChannelResult> queueNext(JSONObject customData) {
        return PendingResults.immediatePendingResult(result(new Status(2100)));
    }

    private PendingResult<MediaChannelResult> changeState(String state) {
        if (!hasMediaSession()) {
            return PendingResults.immediatePendingResult(result(new Status(2100)));
        }
        playerState = state;
        statusChanged();
        return PendingResults.immediatePendingResult(result(Status.RESULT_SUCCESS));
    }

    /** The receiver's side: it reports its own data with the media status (a PIN it asks for, for example). */
    public void receiverReports(JSONObject customData) {
        statusData = customData;
        statusChanged();
    }

    private void statusChanged() {
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onStatusUpdated();
        }
    }

    public boolean hasMediaSession() {
        return media != null;
    }

    public MediaStatus getMediaStatus() {
        if (media == null) {
            return null;
        }
        try {
            return new MediaStatus(new JSONObject()
                    .put("mediaSessionId", mediaSessionId)
                    .put("playerState", playerState)
                    .put("currentTime", currentTime)
                    .put("media", media)
                    .putOpt("customData", statusData));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public MediaInfo getMediaInfo() {
        MediaStatus status = getMediaStatus();
        return status == null ? null : status.getMediaInfo();
    }

    public int getPlayerState() {
        MediaStatus status = getMediaStatus();
        return status == null ? MediaStatus.PLAYER_STATE_IDLE : status.getPlayerState();
    }

    public int getIdleReason() {
        MediaStatus status = getMediaStatus();
        return status == null ? MediaStatus.IDLE_REASON_NONE : status.getIdleReason();
    }

    public boolean isPlaying() {
        return getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING;
    }

    /** The receiver's position; its clock does not run here, so it stays where the load or a change put it. */
    public long getApproximateStreamPosition() {
        return (long) (currentTime * 1000);
    }

    public long getStreamDuration() {
        MediaInfo info = getMediaInfo();
        return info == null ? 0 : info.getStreamDuration();
    }

    public boolean isLiveStream() {
        MediaInfo info = getMediaInfo();
        return info != null && info.getStreamType() == MediaInfo.STREAM_TYPE_LIVE;
    }

    public MediaQueueItem getLoadingItem() {
        MediaStatus status = getMediaStatus();
        return status == null ? null : status.getQueueItemById(status.getLoadingItemId());
    }

    public MediaQueueItem getPreloadedItem() {
        MediaStatus status = getMediaStatus();
        return status == null ? null : status.getQueueItemById(status.getPreloadedItemId());
    }

    public void registerCallback(Callback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    private static MediaChannelResult result(final Status status) {
        return new MediaChannelResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public JSONObject getCustomData() {
                return null;
            }

            @Override
            public MediaError getMediaError() {
                return null;
            }
        };
    }

    public interface MediaChannelResult extends Result {
        JSONObject getCustomData();

        MediaError getMediaError();
    }

    public abstract static class Callback {
        public void onStatusUpdated() {
        }

        public void onMetadataUpdated() {
        }

        public void onQueueStatusUpdated() {
        }

        public void onPreloadStatusUpdated() {
        }

        public void onSendingRemoteMediaRequest() {
        }

        public void onAdBreakStatusUpdated() {
        }

        public void onMediaError(MediaError error) {
        }
    }
}
