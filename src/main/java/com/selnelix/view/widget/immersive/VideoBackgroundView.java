package com.selnelix.view.widget.immersive;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import com.selnelix.util.ReactEventsKt;

/**
 * A view to display and manage an Immersive video file.
 */
public class VideoBackgroundView extends VideoBackgroundLayout implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {

    private MediaPlayer mediaPlayer;
    /**
     * Starts muted, so playback is silent until setMuted(false) is called.
     */
    private Boolean muted = true;

    public VideoBackgroundView(Context context) {
        super(context);

        // Initialise the video prepared and completion listeners.
        VideoView videoView = getVideoView();
        if (videoView != null) {
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The video size is passed on before playback starts, so the layout can fit the video
        // before its first frames.
        setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());

        // The player is held only from this point on. Before preparation, pause, stop and resume
        // do nothing, and setMuted only records the value, which startPlayback applies later.
        mediaPlayer = mp;
        ReactEventsKt.emitEvent(getId(), getContext(), "onStartPlaying");
        startPlayback(mediaPlayer);
    }

    /**
     * Apply the volume and start playback.
     */
    private void startPlayback(MediaPlayer mp) {
        applyVolume(mp);
        mp.start();
    }

    private void applyVolume(MediaPlayer mp) {
        if (mp != null) {
            // Muting sets both channels to 0; otherwise both are set to full volume.
            float volume = muted ? 0 : 1;
            mp.setVolume(volume, volume);
        }
    }

    /**
     * Set the video muted state.
     *
     * @param muted A Boolean to set the playback muted status.
     */
    public void setMuted(Boolean muted) {
        this.muted = muted;
        applyVolume(mediaPlayer);
    }

    /**
     * Set the source video url and apply it to the video view.
     *
     * @param videoURLString the video source url.
     */
    public void setUrlString(String videoURLString) {
        // A null URL is ignored, and no buffering event is emitted for it.
        if (videoURLString != null) {
            Uri uri = Uri.parse(videoURLString);
            VideoView videoView = getVideoView();
            if (videoView != null) {
                ReactEventsKt.emitEvent(getId(), getContext(), "onStartBuffering");
                videoView.setVideoURI(uri);
            }
        }
    }

    /**
     * Pause the video playback, tolerating a media player that is not yet initialised.
     */
    public void pausePlayback() {
        // MediaPlayer throws IllegalStateException from isPlaying or pause when called in a state
        // that does not allow them. That exception is logged and not rethrown.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException ex) {
            timber.log.Timber.d(ex, "OnPause - Immersive media player not yet initialized.");
        }
    }

    /**
     * Stop the video playback, tolerating a media player that is not yet initialised.
     */
    public void stopPlayback() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException ex) {
            timber.log.Timber.d(ex, "OnStop - Immersive media player not yet initialized.");
        }

        // Emitted even when nothing was playing or the stop threw, so listeners always get an end
        // event.
        ReactEventsKt.emitEvent(getId(), getContext(), "onVideoEnded");
    }

    /**
     * Resume the video playback, tolerating a media player that is not yet initialised.
     */
    public void resumePlayback() {
        try {
            // Only starts a player that is not already playing, so repeated resumes have no
            // effect.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (IllegalStateException ex) {
            timber.log.Timber.d(ex, "OnResume - Immersive media player not yet initialized.");
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // This is the same event stopPlayback emits, so listeners cannot tell a natural end from a
        // stop.
        ReactEventsKt.emitEvent(getId(), getContext(), "onVideoEnded");
    }
}
