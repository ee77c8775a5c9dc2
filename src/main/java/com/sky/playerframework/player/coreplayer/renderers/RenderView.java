/*
 * Contract for a view that draws video: render requests, video size, layout and release.
 */
package com.sky.playerframework.player.coreplayer.renderers;

import android.view.View;

public interface RenderView {

    void requestRender();

    void setVideoSize(int width, int height);

    void setLayout(int left, int top, int width, int height);

    View getView();

    void release();
}
