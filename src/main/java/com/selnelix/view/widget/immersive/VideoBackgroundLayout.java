package com.selnelix.view.widget.immersive;

import android.content.Context;
import android.view.Choreographer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import de.sky.online.R;

/**
 * A view to display and manage an Immersive video file.
 */
public class VideoBackgroundLayout extends RelativeLayout {


    private int videoWidth;
    private int videoHeight;
    private Choreographer.FrameCallback frameCallback;

    VideoBackgroundLayout(Context context) {
        super(context);
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.view_video_background, this);
    }

    /**
     * Get the video view.
     *
     * @return returns the video view
     */
    VideoView getVideoView() {
        return findViewById(R.id.id_video_background_view);
    }

    /**
     * Set the media player's video size.
     *
     * @param width  The media file video width
     * @param height The media file video height
     */
    protected void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // The frame loop forces a new measure, so onMeasure recomputes the video layout from the
        // new size.
        startFrameLoop();
    }

    // Re-measures and lays out the view on every frame while it is attached.
    private void startFrameLoop() {
        frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long l) {
                // Re-measures at the current size with EXACTLY specs, so onMeasure runs again even
                // when the parent has not requested a layout.
                int width = getMeasuredWidth();
                int height = getMeasuredHeight();
                int widthMeasureSpec = View.MeasureSpec
                        .makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                int heightMeasureSpec = View.MeasureSpec
                        .makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                measure(widthMeasureSpec, heightMeasureSpec);
                layout(0, 0, width, height);
                // Layout runs outside the normal traversal here, so global layout listeners are
                // notified by hand.
                getViewTreeObserver().dispatchOnGlobalLayout();
                // Re-posts itself so that the work repeats on every frame, until the view is
                // detached or a later call starts the loop that replaces this one.
                if (frameCallback == this && isAttachedToWindow()) {
                    Choreographer.getInstance().postFrameCallback(this);
                }
            }
        };

        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The loop stops when the view is detached; it starts again once the view is back.
        if (frameCallback != null) {
            startFrameLoop();
        }
    }

    private void applyVideoLayout(int x, int y, int width, int height) {
        VideoView view = getVideoView();
        if (view != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Offsets are negated and applied to opposite sides alike: x = 40 gives margins of -40
            // on the left and the right.
            int marginX = -x;
            int marginY = -y;
            params.setMargins(marginX, marginY, marginX, marginY);
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int parentViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentViewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Both video dimensions stay 0 until setVideoSize is called.
        VideoScaleCalculator.ScaledLayout videoLayout = VideoScaleCalculator.calculate(videoWidth,
            videoHeight,
            parentViewWidth,
            parentViewHeight);

        // The child's layout params must be updated before super.onMeasure so the video view is
        // measured with its new size.
        applyVideoLayout(videoLayout.x, videoLayout.y, videoLayout.width, videoLayout.height);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
