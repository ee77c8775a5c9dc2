// Stand-in for the NexPlayer SDK (a vendor engine that can't be had here): the video renderer's listener.
package com.nexstreaming.nexplayerengine;

public class NexVideoRenderer {
    public interface IListener {
        void onVideoSizeChanged();

        void onSizeChanged();

        void onFirstVideoRenderCreate();

        void onDisplayedRectChanged();
    }
}
