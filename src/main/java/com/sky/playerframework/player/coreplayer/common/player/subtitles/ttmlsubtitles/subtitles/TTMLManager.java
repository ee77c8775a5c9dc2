/*
 * Wires a subtitle renderer view and a TTMLSubtitlePlayer together for a client: the constructor
 * inserts the renderer into the given container and hands the player the clock and error listener,
 * and the remaining calls forward to the player or the renderer. As a StatusListener and
 * CueListener it receives debug text and cue-window updates from the player and passes them to its
 * text views and status panel when those are set. Player calls are skipped while the player is
 * null.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.logging.TtmlLog;

public class TTMLManager implements StatusListener, CueListener {
    private boolean accurateSeek = false;
    private TTMLRenderer renderer = null;
    private TTMLSubtitlePlayer player = null;
    private Context context = null;
    private TextView topText = null;
    private TextView bottomText = null;
    private TTMLStatusPanel statusPanel = null;
    private ViewGroup container = null;

    public TTMLManager(Context context, Clock clock, SubtitleListener subtitleListener, ViewGroup container, int insertBeforeChildIndex) {
        this.context = context;
        this.renderer = new TTMLRenderer(context);
        // -1 for both dimensions is MATCH_PARENT, so the renderer fills the container.
        android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(-1, -1);
        this.container = container;
        int iChildCount = container.getChildCount();
        // An index below 0 or past the child count, such as the default -1, appends the renderer
        // as the last child; otherwise it goes before that child, so index 0 draws it beneath all
        // other children.
        if (insertBeforeChildIndex < 0 || insertBeforeChildIndex > iChildCount)
            container.addView(this.renderer, layoutParams);
        else
            container.addView(this.renderer, insertBeforeChildIndex, layoutParams);
        this.player = new TTMLSubtitlePlayer(this.renderer);
        this.player.setPlayingTimeSource(clock);
        this.player.setErrorListener(subtitleListener);
    }

    public TTMLManager(Context context, Clock clock, SubtitleListener subtitleListener, ViewGroup container) {
        this(context, clock, subtitleListener, container, -1);
    }

    /**
     * Detaching the status listener stops the player's debug text updates; 8 is View.GONE.
     */
    public void hideTextViews() {
        player.setStatusListener((StatusListener) null);
        if (topText != null)
            topText.setVisibility(8);
        if (bottomText != null)
            bottomText.setVisibility(8);
    }

    public void hideStatusPanel() {
        player.setCueListener((CueListener) null);
        if (statusPanel != null)
            statusPanel.setVisibility(8);
    }

    public void setSubtitleUrl(String url) {
        if (player != null)
            player.setTtmlUrl(url);
    }

    public void setFallbackUrl(String url) {
        if (player != null)
            player.setFallbackUrl(url);
    }

    /**
     * Subtitles come either from the TTML URL or from fragments at the fallback URL; the source
     * of the other mode is dropped.
     */
    public void setFallbackMode(boolean fallback) {
        if (player != null) {
            if (fallback) {
                player.setTtmlUrl(null);
            } else {
                player.setFallbackUrl(null);
            }
        }
    }

    /**
     * Starts loading from the TTML URL; if the player was paused this only clears its pause flag.
     */
    public void start() {
        if (player != null)
            player.startTtmlUrl();

    }

    public void startFromFragments() {
        if (player != null)
            player.startFallbackUrl();
    }

    public void pause() {
        if (player != null)
            player.pause();
    }

    public void stop() {
        if (player != null)
            player.stop();
    }

    /**
     * The player is released before the renderer leaves the container; the player field is kept,
     * so the listener detachments below still reach it.
     */
    public void release() {
        if (player != null)
            player.release();
        if (container != null) {
            if (renderer != null)
                container.removeView(renderer);
            hideTextViews();
            hideStatusPanel();
        }
    }

    public void seek(int position) {
        TtmlLog.log("TTMLManager", "Seeking from Client " + position);
        // accurateSeek is passed as the player's refresh flag; when true the player restarts its
        // TTML loading after the seek.
        if (player != null)
            player.seekTo(position, accurateSeek);
    }

    public void setDebugLogging(boolean isEnabled) {
        TtmlLog.setEnabled(isEnabled);
    }

    public void setVisible(boolean isVisible) {
        if (player != null)
            player.setVisible(isVisible);
    }

    @Deprecated
    public void setAccurateSeek(boolean accurateSeek) {

    }

    public void setLanguage(String language) {
        if (renderer != null)
            renderer.setFontFamily(language);
    }

    public void setTypeface(Typeface typeface) {
        if (renderer != null)
            renderer.setCueTypeface(typeface);
    }

    public void setFontSize(int iSize) {
        if (renderer != null)
            renderer.setCueBackgroundColor(iSize);
    }

    public void setLineSpacing(int iLineSpacing) {
        renderer.setVerticalOffset(iLineSpacing);
    }

    public void setBackgroundColor(int color) {
        renderer.setCueBackgroundColor(color);
    }

    public void setTypefaceFamily(String typefaceFamily) {
        renderer.setFontFamily(typefaceFamily);
    }

    /**
     * Called from the player's tick thread, so the text is set through post on the view's thread,
     * and the view is checked again inside the runnable.
     */
    @Override
    public void showTopText(final String text) {
        if (topText != null)
            topText.post(new Runnable() {
                @Override
                public void run() {
                    if (topText != null)
                        topText.setText(text);
                }
            });
    }

    @Override
    public void showBottomText(final String text) {
        if (bottomText != null)
            bottomText.post(new Runnable() {
                @Override
                public void run() {
                    if (bottomText != null)
                        bottomText.setText(text);
                }
            });
    }

    @Override
    public void onCue(CueWindow window) {
        if (statusPanel != null)
            statusPanel.onCue(window);
    }
}
