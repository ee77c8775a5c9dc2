/*
 * Supplies default, do-nothing behaviour for a player view. The class extends FrameLayout so it
 * can sit in a layout, and implements PlaybackObserver, PlayerCallback, MediaRequest and
 * SubtitleAppearance with empty bodies. Every event callback returns without effect and every
 * setter discards its argument. Every getter returns a fixed value: 0, true, false, null, a fresh
 * empty list or a new ScreenMode. Control methods such as play, stop, seekTo and shutdown do
 * nothing either, so no call order is enforced here.
 */
package com.sky.playerframework.player.coreplayer;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sky.playerframework.player.coreplayer.api.drm.DrmErrorCategory;
import com.sky.playerframework.player.coreplayer.api.drm.PlaybackErrorType;
import com.sky.playerframework.player.coreplayer.api.player.MediaListener;
import com.sky.playerframework.player.coreplayer.api.player.MediaRequest;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackError;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackListener;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackObserver;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackState;
import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.api.player.PlayerEventListener;
import com.sky.playerframework.player.coreplayer.api.player.ScreenMode;
import com.sky.playerframework.player.coreplayer.api.player.SeekTarget;
import com.sky.playerframework.player.coreplayer.api.player.Stream;
import com.sky.playerframework.player.coreplayer.api.player.SubtitleAppearance;
import com.sky.playerframework.player.coreplayer.api.player.TimedMetadata;
import com.sky.playerframework.player.coreplayer.common.player.eventboundary.EventData;

import java.util.ArrayList;
import java.util.List;

public class AbstractPlayer extends FrameLayout implements PlaybackObserver, PlayerCallback,  MediaRequest, SubtitleAppearance {

	public AbstractPlayer(Context context) {
		super(context);
	}

	public AbstractPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * These do not override any View lifecycle hook, so the Android framework does not invoke them
	 * on its own.
	 */
	public void onAttach() {}
	public void onDetach() {}

	public void setPlayerVolume(float volume) {}
	/**
	 * Always reports true. Separately, getKeepPlayerScreenOn always returns false and
	 * setKeepPlayerScreenOn stores nothing, so neither setter changes any value read back.
	 */
	public boolean isScreenOn() { return true; }
	public void setPlaybackParams(PlaybackParams params) {}


    /**
     * Each call builds a new empty list with capacity 0, so every caller gets its own mutable
     * list. Adding to it changes nothing in the player, and an empty result means no alternative
     * streams are offered.
     */
    public List<Stream> getAlternativeVideoStreams() { return new ArrayList<>(0); }

    public List<Stream> getAlternativeAudioStreams() { return new ArrayList<>(0); }

    public List<Stream> getAlternativeSubtitleStreams() { return new ArrayList<>(0); }

	/**
	 * Returns a newly constructed ScreenMode on every call. Because setScreenMode stores nothing,
	 * a mode that is set and then read back comes out as a fresh default instance.
	 */
	public ScreenMode getScreenMode(){ return new ScreenMode(); }

	public void setScreenMode(ScreenMode mode) {}
	public void setKeepPlayerScreenOn(boolean b) {}
	public boolean getKeepPlayerScreenOn() { return false; }
	public void setMediaListener(MediaListener listener) {}

    @Override
    public void onClosed() {}

    @Override
    public void onPaused() {}

    @Override
    public void onCompleted(int i) {}

    @Override
    public void onDrmError(PlaybackErrorType pType, int event) {}

    @Override
    public void onSecureSessionError(DrmErrorCategory pType, int event) {}

    @Override
	public void onParamsChanged(PlaybackParams oldParams, PlaybackParams newParams) {}

    @Override
	public void onBufferInfo(PlaybackListener listener) {}

    @Override
    public void onPlaybackError(PlaybackError error, int p) {}

    @Override
	public void onPlaybackStateChanged(PlaybackState state) {}

	@Override
	public void onOpened(SeekTarget media, PlaybackParams playbackParams) {}

	@Override
	public void onTimedMetadata(TimedMetadata timedMetadata) {}

    /**
     * No callback list is kept, so registering a PlayerCallback here never causes it to receive
     * any event.
     */
    @Override
    public void addCallback(PlayerCallback callback){}

    @Override
    public void removeCallback(PlayerCallback callback){}

    @Override
    public void onSignalLost(){}

    @Override
    public void onEvent(EventData event){}

    @Override
    public void onRatingChange(String message){}

    @Override
    public void onAudioStatus(boolean isAudioMuted, boolean isDuckMode) {}

    @Override
    public void onResumed() {}

    @Override
    public void onBandwidthChanged(int bandwidth) {}

    @Override
    public void onUrlChanged(String url) {}

    @Override
    public void onLowBandwidth() {}

    @Override
    public void onStop() {}

    @Override
    public void onTimeUpdate(int timeMs) {}

    @Override
    public void onBitrateChanged(int speed) {}

    @Override
    public void onStopped() {}


	/**
	 * Fixed placeholders: duration and position are 0, the player size is 0 by 0, and name,
	 * version and decoding info are null. Code that formats these strings must check for null
	 * first.
	 */
	public int    getCurrentContentDurationInMilliseconds                   () { return 0; }
	public String getPlayerName                                             () { return null; }
	public String getPlayerVersion                                          () { return null; }
	public int    getPlayerWidth                                            () { return 0; }
	public int    getPlayerHeight                                           () { return 0; }
	@Override
	public long   getCurrentPlaybackPositionInMilliseconds                  () { return 0L; }
	public String getDecodingInfo                                           () { return null; }
	public PlayerEventListener getPlayerConfigInstance                             () { return null; }

	public boolean isPlaying() { return false; }

	/**
	 * These return null rather than this, even though the class itself implements MediaRequest and
	 * SubtitleAppearance, so callers must not assume a non-null interface.
	 */
	public MediaRequest             getPlayerScreenInterface                () { return null; }
	public SubtitleAppearance       getPlayerSubtitleAppearanceInterface    () { return null; }
	public void                  setVideoSize           (int width, int height) {}
	/**
	 * Both the target position and the flag are discarded. Since the current position is fixed at
	 * 0, a seek to 5000 followed by a position read still reports 0.
	 */
	public void                  seekTo                     (long positionMs, boolean flag) {}
	public void                  setSubtitleTrack           (int track) {}
	public void                  setSubtitleDelay           (int delayMs) {}
	public void                  setSubtitleOffset          (int offsetMs) {}

	public void                  setSubtitleBackgroundColor (int color) {}
	public void                  setSubtitleTextColor       (int color) {}
	public void                  setSubtitleTextHeight      (float height) {}
	public void                  setSubtitleTypeface        (Typeface typeface) {}
	public void                  setSubtitleTypefaceFamily  (String family) {}

	/**
	 * The lifecycle and audio-focus methods are empty, so calling them in any order, or
	 * repeatedly, has no effect and cannot fail here.
	 */
	public void onStopEngine  () {}
	public void onStopPlayback() {}
	public void play          () {}
	public void requestAudioFocus() {}
	public void onDisconnect  () {}
	public void onDestroy     () {}
	public void shutdown      () {}
	public void stop          () {}
	public void abandonAudioFocus() {}
	public void setSubtitlePadding(int topPadding, int bottomPadding) {}
}
