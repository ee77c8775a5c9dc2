/*
 * Callbacks for changes to player settings (mute, log level, URL, track, subtitle visibility, and
 * text and background colors), plus two setters that switch logging and debug output on or off.
 */
package com.sky.playerframework.player.coreplayer.api.player;

public interface PlayerEventListener {

    void onMuteChanged(boolean muted);

    void onLogLevelChanged(PlayerOptions.LogLevel logLevel);

    void onUrlChanged(String url);

    void onTrackChanged(int trackId);

    void onSubtitleVisibilityChanged(boolean visible);

    void onTextColorChanged(int textColor);

    void onBackgroundColorChanged(int color);

    void setLoggingEnabled(boolean enabled);

    void setDebugEnabled(boolean enabled);
}
