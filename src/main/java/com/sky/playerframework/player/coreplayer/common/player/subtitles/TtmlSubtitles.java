/*
 * Connects a TTMLManager to the player and feeds it the player's playback position as its clock.
 * attach registers this object for playback-state callbacks, and release removes it again. Each
 * setter stores its value and also forwards it to the manager if one exists. The manager is
 * created only when start runs while the state is PLAYING, either directly or from a later PLAYING
 * callback. A new manager replays the stored visibility, style and URL. After release, a later
 * start builds a fresh manager from the same stored settings.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.sky.playerframework.player.coreplayer.NullPlayerListener;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackObserver;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackState;
import com.sky.playerframework.player.coreplayer.common.player.ColorSetting;
import com.sky.playerframework.player.coreplayer.common.player.FontSizeHolder;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.Clock;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.SubtitleListener;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.TTMLManager;

import java.lang.ref.WeakReference;

class TtmlSubtitles extends NullPlayerListener implements Subtitles, Clock {
	/**
	 * Set by start and cleared by stop and release; while it is false, state callbacks and seeks
	 * are not forwarded.
	 */
	private boolean started;
	private TTMLManager manager;
	private FontSizeHolder fontSize;
	private ColorSetting backgroundColor = new ColorSetting();
	private String typefaceFamily;
	private Integer lineSpacing;
	private String language;
	private Context context;
	/**
	 * Weak reference, so getPosition returns 0 once the player has been collected.
	 */
	private WeakReference<PlaybackObserver> playerRef;
	private SubtitleListener listener;
	private ViewGroup container;
	/**
	 * Starts as CLOSED and is updated on every callback, even while not started, so start can tell
	 * whether the video is already playing.
	 */
	private PlaybackState playbackState;
	private Typeface typeface;
	private String subtitleUrl;
	/**
	 * Selects setFallbackUrl with startFromFragments instead of setSubtitleUrl with start.
	 */
	private boolean fallback;
	private boolean visible;

	public TtmlSubtitles() {
		this.playbackState = PlaybackState.CLOSED;
		this.fontSize = new FontSizeHolder();
	}

	@Override
	public void attach(Context context,
			ViewGroup container,
			PlaybackObserver player,
			SubtitleListener listener) {
		this.context = context;
		this.container = container;
		playerRef = new WeakReference<PlaybackObserver>(player);
		this.listener = listener;
		player.addCallback(this);
	}

	protected TTMLManager createManager() {
		return new TTMLManager(context, this, listener, container);
	}

	/**
	 * Replays the stored settings only when it creates the manager; after that, the setters push
	 * each change themselves.
	 */
	private void ensureManager() {
		if (manager == null) {
			manager = createManager();
			manager.setDebugLogging(true);
			manager.setVisible(visible);
			applyStyle();
			applySubtitleUrl();
		}
	}

	/**
	 * Only values that were actually set are sent; an unset font size or background colour leaves
	 * the manager's own default in place.
	 */
	private void applyStyle() {
		if (fontSize.hasValue()) {
			manager.setFontSize(fontSize.getValue());
		}
		if ((language != null) && !language.isEmpty()) {
			manager.setLanguage(language);
		}
		// Custom typeface
		if (typeface != null) {
			manager.setTypeface(typeface);
		}
		if (typefaceFamily != null) {
			manager.setTypefaceFamily(typefaceFamily);
		}
		if (lineSpacing != null) {
			manager.setLineSpacing(lineSpacing);
		}
		if (backgroundColor.isSet()) {
			manager.setBackgroundColor(backgroundColor.getColor());
		}
	}

	@Override
	public void stop() {
		Log.d("SPF_PLAYER_SUBS", "stop()");
		started = false;
		if (manager != null) {
			manager.stop();
		}
	}

	@Override
	public void start() {
		Log.d("SPF_PLAYER_SUBS", "start()");
		// started is set even when the video is not playing. For example, start while PAUSED
		// creates no manager, and the next PLAYING callback calls start again, which then calls
		// startPlayback.
		started = true;
		if (playbackState == PlaybackState.PLAYING) {
			startPlayback();
		} else {
			Log.d("SPF_PLAYER_SUBS", "Video not playing, subtitles will start when video resumes.");
		}
	}

	private void applySubtitleUrl() {
		// A null or empty URL is skipped, so the manager starts with no source.
		if ((subtitleUrl == null) || subtitleUrl.isEmpty()) {
			return;
		}
		if (fallback) {
			manager.setFallbackUrl(subtitleUrl);
		} else {
			manager.setSubtitleUrl(subtitleUrl);
		}
	}

	private void startPlayback() {
		ensureManager();
		if (fallback) {
			manager.startFromFragments();
		} else {
			manager.start();
		}
	}

	@Override
	public void seek(int position) {
		// A seek before the first start, or after stop, is dropped and not stored.
		if ((manager == null) || !started) {
			return;
		}
		manager.seek(position);
	}

	@Override
	public void show() {
		visible = true;
		if (manager != null) {
			manager.setVisible(true);
		}
	}

	@Override
	public void hide() {
		visible = false;
		if (manager != null) {
			manager.setVisible(false);
		}
	}

	@Override
	public void setFontSize(int fontSize) {
		this.fontSize.setValue(fontSize);
		if (manager != null) {
			manager.setFontSize(this.fontSize.getValue());
		}
	}

	@Override
	public void setLanguage(String language) {
		// A null or empty language is ignored, so a language, once set, cannot be cleared.
		if ((language == null) || TextUtils.isEmpty(language)) {
			return;
		}
		this.language = language;
		if (manager != null) {
			manager.setLanguage(language);
		}
	}

	@Override
	public void setTypeface(Typeface typeface) {
		if (typeface == null) {
			return;
		}
		this.typeface = typeface;
		if (manager != null) {
			manager.setTypeface(typeface);
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		backgroundColor.setColor(color);
		if (manager != null) {
			manager.setBackgroundColor(color);
		}
	}

	@Override
	public void setTypefaceFamily(String typefaceFamily) {
		if ((typefaceFamily == null) || typefaceFamily.isEmpty()) {
			return;
		}
		this.typefaceFamily = typefaceFamily;
		if (manager != null) {
			manager.setTypefaceFamily(typefaceFamily);
		}
	}

	@Override
	public void setLineSpacing(int lineSpacing) {
		// Line spacing is stored, so a value set before the manager exists is applied when it is
		// created.
		this.lineSpacing = lineSpacing;
		if (manager != null) {
			manager.setLineSpacing(lineSpacing);
		}
	}

	@Override
	public void release() {
		// subtitleUrl and the style fields are kept but fallback is reset. A later start therefore
		// sends the stored URL through setSubtitleUrl.
		started = false;
		fallback = false;
		if (manager != null) {
			manager.release();
			manager = null;
		}
		if ((playerRef != null) && (playerRef.get() != null)) {
			playerRef.get().removeCallback(this);
		}
	}

	@Override
	public void setSubtitleUrl(String subtitleUrl) {
		// Fallback mode is switched off before the URL is passed, matching setFallbackUrl, which
		// switches it on first.
		fallback = false;
		this.subtitleUrl = subtitleUrl;
		if (manager != null) {
			manager.setFallbackMode(false);
			manager.setSubtitleUrl(this.subtitleUrl);
		}
	}

	@Override
	public void setFallbackUrl(String subtitleUrl) {
		fallback = true;
		this.subtitleUrl = subtitleUrl;
		if (manager != null) {
			manager.setFallbackMode(true);
			manager.setFallbackUrl(this.subtitleUrl);
		}
	}

	// ++++++++CLOCK FUNCTIONS++++++++ //
	@Override
	public int getPosition() {
		// The millisecond position is cast to int; 0 is returned when the player is gone.
		int timeToReturn = 0;
		PlaybackObserver player = playerRef.get();
		if (player != null) {
			timeToReturn = (int) player.getCurrentPlaybackPositionInMilliseconds();
		}
		Log.v("SPF_PLAYER_SUBS", "onTime - Subtitle callback getPlayingTime: " + timeToReturn);
		return timeToReturn;
	}

	@Override
	public void onPlaybackStateChanged(PlaybackState newPlaybackState) {
		// The state is recorded before the started check, so start can use it later.
		playbackState = newPlaybackState;
		if (started) {
			Log.d("SPF_PLAYER_SUBS", "onPlaybackStateChanged - PlaybackState: " + newPlaybackState);
			switch (newPlaybackState) {
				case PLAYING:
					// Every PLAYING callback calls start again; ensureManager creates the manager
					// only once, but the manager's start is called each time.
					start();
					break;
				// Buffering and pausing both pause the manager; states not listed here are
				// ignored.
				case BUFFERING_START:
				case PAUSED:
					if (manager != null) {
						manager.pause();
					}
					break;
				case STOPPED:
					if (manager != null) {
						manager.stop();
					}
					break;
				default:
					break;
			}
		}
	}

}
