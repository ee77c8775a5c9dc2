/*
 * Contract the player layer uses to size, release and subtitle a video container, which is a view
 * group returned from getRenderView.
 */
package com.sky.playerframework.player.coreplayer.renderers;

import android.graphics.Point;
import android.view.ViewGroup;

import com.nexstreaming.nexplayerengine.NexClosedCaption;
import com.nexstreaming.nexplayerengine.NexVideoRenderer;
import com.sky.playerframework.player.coreplayer.SubtitleController;

public interface VideoRenderer {
    /**
     * targetScale multiplies videoSize, and the screen size is used to center the result.
     */
    void scaleVideoView(int screenWidth, int screenHeight, Point videoSize, float targetScale);

    Point getVideoSize();

    void release();

    void setListener(NexVideoRenderer.IListener listener);

    boolean renderSubtitle(NexClosedCaption nexClosedCaption);

    ViewGroup getRenderView();

    void setSubtitleStylingHelper(SubtitleController skyCaptionStylingController);

    void setKeepPlayerScreenOn(boolean keepScreenOn);
}
