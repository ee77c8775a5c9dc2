package com.sky.core.player.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sky.core.player.sdk.debug.DebugVideoView;
import com.sky.playerframework.player.coreplayer.Player;

/**
 * The view an app places on screen for the SDK to play into: it holds the player views in its
 * video container, the active one on top, and the debug overlay above them.
 */
public class VideoPlayerView extends FrameLayout {

    private final FrameLayout videoContainer;

    private Player activePlayer;

    private DebugVideoView debugView;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        videoContainer = new FrameLayout(context);
        addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public ViewGroup getVideoContainer() {
        return videoContainer;
    }

    /**
     * The player that plays now; the first call creates one in the video container.
     */
    public Player getActivePlayer() {
        if (activePlayer == null) {
            setActivePlayer(new Player(getContext()));
        }
        return activePlayer;
    }

    /**
     * Makes the given player view the active one, adding it to the video container when it is not
     * there yet, and brings it to the front.
     */
    public void setActivePlayer(View player) {
        if (player.getParent() != videoContainer) {
            videoContainer.addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        player.bringToFront();
        activePlayer = (Player) player;
    }

    /**
     * The debug overlay, created hidden on the first call.
     */
    public DebugVideoView getDebugViewView() {
        if (debugView == null) {
            debugView = new DebugVideoView(getContext());
            debugView.setVisibility(View.GONE);
            addView(debugView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return debugView;
    }

    /**
     * FIT_WIDTH lets the video container span the view's width, FIT_HEIGHT its height; the other
     * side follows the video, centred.
     */
    public void setVideoSizeMode(VideoSizeMode mode) {
        LayoutParams params = (LayoutParams) videoContainer.getLayoutParams();
        if (mode == VideoSizeMode.FIT_HEIGHT) {
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.MATCH_PARENT;
        } else {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.WRAP_CONTENT;
        }
        videoContainer.setLayoutParams(params);
    }
}
