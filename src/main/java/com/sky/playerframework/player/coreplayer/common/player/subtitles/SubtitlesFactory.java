/*
 * Maps a subtitle type to an implementation: TTML gives a new TtmlSubtitles, and every other
 * value, including null, gives null.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles;

import com.sky.playerframework.player.coreplayer.api.player.SubtitleType;

public class SubtitlesFactory {

	public static Subtitles create(SubtitleType code) {
		if (code == SubtitleType.TTML) {
			return new TtmlSubtitles();
		}
		return null;
	}
}
