/*
 * Shows decoded video in a TextureView by handing its surface texture to a renderer chosen from
 * the player's render mode. The constructor builds the renderer, then posts two tasks in order.
 * The first installs the renderer as the texture listener, and the second feeds it a texture that
 * is already available, since a listener set late gets no availability callback for it. Size
 * changes go to the renderer, layout and render requests do nothing, and release only marks the
 * renderer. The layout overrides call their super methods and then log dimensions.
 */
package com.sky.playerframework.player.coreplayer.renderers;

import android.content.Context;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import com.sky.playerframework.player.coreplayer.NexPlayerWrapper;

public class SkyRendererTextureView extends TextureView implements RenderView {

    /**
     * Null when built with the context-only constructor, so setVideoSize and release do nothing
     * then.
     */
    private BaseSurfaceRenderer renderer;
    private final NexPlayerWrapper player;
    private static final String TAG = "SPF_PLAYER " + SkyRendererTextureView.class.getSimpleName();

    public SkyRendererTextureView(Context context) {
        super(context);
        player = null;
    }
    public SkyRendererTextureView(Context context, NexPlayerWrapper nexPlayer) {
        super(context);
        player = nexPlayer;
        // Throws IllegalStateException here for any render mode other than 64, before anything is
        // posted.
        renderer = getRenderer();
        post(new Runnable() {
            @Override
            public void run() {
                setSurfaceTextureListener(renderer);
            }
        });
        // Runs after the listener task and covers a texture that became available before the
        // listener was set, which would otherwise never reach the renderer.
        post(new Runnable() {
            @Override
            public void run() {
                if (isAvailable()) {
                    renderer.onSurfaceTextureAvailable(getSurfaceTexture(), getWidth(), getHeight());
                }
            }
        });
    }

    @Override
    public void requestRender() {
        // nothing to do for this renderer
    }

    @Override
    public void setVideoSize(int width, int height) {
        if (renderer != null) {
            renderer.setVideoSize(width, height);
        }
    }

    @Override
    public void setLayout(int left, int top, int width, int height) {

    }

    @Override
    public View getView() {
        // Returns this same object, so callers add the TextureView itself to the view hierarchy.
        return this;
    }

    @Override
    public void release() {
        // mark the renderer as released so a later surface destruction leaves the display alone
        if (renderer != null) {
            renderer.markReleased();
        }
    }

    /**
     * Picks the renderer from player.getRenderMode(), so it needs the player constructor because
     * player is null otherwise.
     */
    private BaseSurfaceRenderer getRenderer() {
        switch (player.getRenderMode()) {
            case 64: {
                Log.d(TAG, "getRenderer: Using IOMX renderer");
                return new SurfaceTextureRenderer(player);
            }
            default:
                throw new IllegalStateException("no renderer for rendermode " + player.getRenderMode());
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.v(TAG, "onMeasure() called with: widthMeasureSpec = [" + widthMeasureSpec + "], heightMeasureSpec = [" + heightMeasureSpec + "]");
        Log.v(TAG, String.format("onMeasure: measure spec: width size: %d, width mode: %d, height size: %d, height mode: %d",
                MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getMode(heightMeasureSpec)));
        // Measurement itself is left to TextureView; this override only adds logging around it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        logDimensions();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.v(TAG, "onSizeChanged() called with: w = [" + w + "], h = [" + h + "], oldw = [" + oldw + "], oldh = [" + oldh + "]");
        super.onSizeChanged(w, h, oldw, oldh);
        logDimensions();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        Log.v(TAG, "onVisibilityChanged() called with: changedView = [" + changedView + "], visibility = [" + visibility + "]");
        super.onVisibilityChanged(changedView, visibility);
        logDimensions();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.v(TAG, "onLayout() called with: changed = [" + changed + "], left = [" + left + "], top = [" + top + "], right = [" + right + "], bottom = [" + bottom + "]");
        super.onLayout(changed, left, top, right, bottom);
        logDimensions();
    }

    private void logDimensions() {
        Log.v(TAG, String.format("logDimensions: dimens: left: %d, top: %d, width: %d, height: %d", getLeft(), getTop(), getWidth(), getHeight()));
        Log.v(TAG, String.format("logDimensions: properties: X: %f, Y: %f, scaleX: %f, scaleY: %f, pivotX: %f, pivotY: %f",
                getX(), getY(), getScaleX(), getScaleY(), getPivotX(), getPivotY()));
        Log.v(TAG, String.format("logDimensions: measured: width: %d, height: %d", getMeasuredWidth(), getMeasuredHeight()));
        // getLayoutParams() is read directly, so this expects the view to already have layout
        // params when these callbacks fire.
        Log.v(TAG, String.format("logDimensions: layoutParams: width: %d, height: %d", getLayoutParams().width, getLayoutParams().height));
    }

}
