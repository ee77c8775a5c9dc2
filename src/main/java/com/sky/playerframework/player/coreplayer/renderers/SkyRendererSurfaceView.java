/*
 * Render view backed by a plain SurfaceView that registers itself as its holder's callback. It
 * gives the engine the holder when the surface is created and clears the engine's display when the
 * surface is destroyed, until release stops both. requestRender does nothing here.
 */
package com.sky.playerframework.player.coreplayer.renderers;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.sky.playerframework.player.coreplayer.NexPlayerWrapper;

/**
 * Render view that gives the engine a SurfaceView's surface while it exists.
 */
public class SkyRendererSurfaceView extends SurfaceView implements RenderView, SurfaceHolder.Callback {
    private final NexPlayerWrapper player;
    private boolean released;

    public SkyRendererSurfaceView(Context context, NexPlayerWrapper player) {
        super(context);
        this.player = player;
        // Without this registration the surface callbacks below never fire.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!released) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!released) {
            // Clears the engine's display at index 0 as the surface goes away.
            player.setDisplayIndexed(null, 0);
        }
    }

    @Override
    public void requestRender() {
    }

    @Override
    public void setVideoSize(int width, int height) {
        // A zero or negative size, for example before the video size is known, leaves the holder's
        // size unchanged.
        if (width > 0 && height > 0) {
            getHolder().setFixedSize(width, height);
        }
    }

    @Override
    public void setLayout(int left, int top, int width, int height) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void release() {
        released = true;
    }
}
