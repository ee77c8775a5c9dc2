package com.sky.playerframework.player.coreplayer.renderers;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import com.sky.playerframework.player.coreplayer.NexPlayerWrapper;

/**
 * Builds the renderer that shows the engine's video inside the player view.
 */
public class VideoRendererBuilder {

    public VideoRenderer build(Context context, NexPlayerWrapper nexPlayer, Handler handler,
                               FrameLayout.LayoutParams layoutParams, boolean preferTextureView,
                               boolean forceTextureView, boolean keepScreenOn) {
        if (nexPlayer == null) {
            // Layout edit mode: a renderer with no engine.
            return new SkyVideoRenderer(context);
        }
        return new SkyVideoRenderer(context, nexPlayer, handler, layoutParams, preferTextureView, forceTextureView, keepScreenOn);
    }
}
