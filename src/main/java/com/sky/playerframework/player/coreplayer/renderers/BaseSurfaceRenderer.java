package com.sky.playerframework.player.coreplayer.renderers;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.sky.playerframework.player.coreplayer.NexPlayerWrapper;

/**
 * Hands a TextureView's surface to the engine; subclasses decide how.
 */
public abstract class BaseSurfaceRenderer implements TextureView.SurfaceTextureListener {
    protected final NexPlayerWrapper player;
    private int videoWidth;
    private int videoHeight;
    private SurfaceTexture surfaceTexture;

    protected BaseSurfaceRenderer(NexPlayerWrapper player) {
        this.player = player;
    }

    /**
     * The texture's buffer follows the video size once both are known.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        this.surfaceTexture = surfaceTexture;
        if (videoWidth > 0 && videoHeight > 0) {
            surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        if (surfaceTexture != null && width > 0 && height > 0) {
            surfaceTexture.setDefaultBufferSize(width, height);
        }
    }

    /**
     * After this the renderer leaves the engine's display alone.
     */
    public abstract void markReleased();
}
