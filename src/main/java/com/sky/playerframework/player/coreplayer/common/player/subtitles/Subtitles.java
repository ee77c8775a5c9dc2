/*
 * Defines how the player drives a subtitle renderer. attach supplies the context, the view to draw
 * into, the playback source and a listener. The setters configure the source URL and the styling,
 * start and stop control timing, show and hide control visibility, and release frees resources. In
 * TtmlSubtitles, attach must run before start, because the renderer is built from the values
 * attach stores.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.sky.playerframework.player.coreplayer.api.player.PlaybackObserver;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.SubtitleListener;

public interface Subtitles {

	/**
	 * Attach subtitles to a player.
	 */
	void attach(Context context, ViewGroup subtitlesView, PlaybackObserver player,
			SubtitleListener setSubtitleListener);

	/**
	 * Sets a custom typeface to be used for rendering the subtitles.
	 */
	void setTypeface(Typeface typeface);

	void seek(int position);

	void setSubtitleUrl(String url);

	void setLineSpacing(int lineSpacing);

	void setLanguage(String language);

	void setFontSize(int fontSize);

	/**
	 * In TtmlSubtitles this shares one stored URL with setSubtitleUrl, so whichever of the two is
	 * called last wins.
	 */
	void setFallbackUrl(String url);

	void setBackgroundColor(int color);

	void setTypefaceFamily(String typefaceFamily);

	void hide();

	void stop();

	void start();

	void show();

	void release();
}
