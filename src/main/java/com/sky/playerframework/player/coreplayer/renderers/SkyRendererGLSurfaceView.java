/*
 * Render view for the engine's OpenGL mode: a GLSurfaceView with an OpenGL ES 2 context whose
 * renderer only sets the viewport. The engine is handed the surface holder each time a surface is
 * created. Frames are drawn only on request, and after release no new surface is passed to the
 * engine.
 */
package com.sky.playerframework.player.coreplayer.renderers;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.View;

import com.sky.playerframework.player.coreplayer.NexPlayerWrapper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Render view for the engine's OpenGL render mode: the engine draws into this view's surface,
 * and each requested render redraws it.
 */
public class SkyRendererGLSurfaceView extends GLSurfaceView implements RenderView {
    private final NexPlayerWrapper player;
    private boolean released;

    public SkyRendererGLSurfaceView(Context context, NexPlayerWrapper player) {
        super(context);
        this.player = player;
        // This must come before setRenderer, as GLSurfaceView requires.
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                // Keeps the GL viewport matching the surface size on every size change.
                gl.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
            }
        });
        // Frames are drawn only when requestRender is called, not continuously.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The superclass runs first so GLSurfaceView sees the new surface before the engine is
        // given it.
        super.surfaceCreated(holder);
        // Once released, new surfaces are no longer handed to the engine.
        if (!released) {
            player.setDisplay(holder);
        }
    }

    /**
     * Empty: neither the video size nor the layout changes this view.
     */
    @Override
    public void setVideoSize(int width, int height) {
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
