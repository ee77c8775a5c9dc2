package com.sky.playerframework.player.coreplayer.api.drm;

/**
 * Told what becomes of a DrmPlayback: the URL to play once the viewing session is ready, its stop,
 * its errors and rating changes carried by the stream.
 */
public interface PlaybackListener {

    void onPlayUrl(String url);

    void onStop();

    void onError(PlaybackErrorType errorType, int errorCode);

    void onFailure(PlaybackErrorType errorType, int errorCode);

    void onSecureSessionError(DrmErrorCategory errorCategory, int errorCode);

    void onRatingChange(String rating);
}
