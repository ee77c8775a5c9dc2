package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

import android.content.Context;
import android.widget.TextView;

/**
 * Debug panel that shows the subtitle player's cue window.
 */
public class TTMLStatusPanel extends TextView {

    public TTMLStatusPanel(Context context) {
        super(context);
    }

    public void onCue(CueWindow window) {
        setText(window.toString());
    }
}
