/*
 * Container view that holds the video output and a WebVTT caption view for a wrapped NexPlayer. It
 * registers itself as the player's video render listener. On prepare it posts to the handler to
 * swap in a new render view (GL surface, texture or surface view), on create it records the video
 * size corrected for pixel aspect, and on each render it asks the render view to draw.
 * scaleVideoView centers the scaled video with margins and applies the layout on the handler's
 * thread. Captions go through a styling controller that must be set before renderSubtitle runs,
 * and caption view creation and visibility changes are posted to the handler.
 */
package com.sky.playerframework.player.coreplayer.renderers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nexstreaming.nexplayerengine.NexCaptionRendererForWebVTT;
import com.nexstreaming.nexplayerengine.NexClosedCaption;
import com.nexstreaming.nexplayerengine.NexPlayer;
import com.nexstreaming.nexplayerengine.NexVideoRenderer;
import com.nexstreaming.nexplayerengine.SkyCaptionRendererForWebVTT;
import com.sky.playerframework.player.coreplayer.NexPlayerWrapper;
import com.sky.playerframework.player.coreplayer.SubtitleController;

public class SkyVideoRenderer extends FrameLayout implements NexPlayer.IVideoRendererListener, VideoRenderer {
    private static final String TAG = "SPF_PLAYER " + SkyVideoRenderer.class.getSimpleName();
    /**
     * Last size reported by onVideoRenderCreate, with the height already adjusted for pixel
     * aspect; it stays 0x0 until then.
     */
    private final Point videoSize = new Point(0, 0);
    private RenderView renderView;
    private final Handler handler;
    private FrameLayout.LayoutParams layoutParams;
    private NexVideoRenderer.IListener listener = null;
    /**
     * Cleared on each prepare so that onFirstVideoRenderCreate fires once per preparation.
     */
    private boolean firstFrameCreated;
    private boolean forceTextureView = false;
    private boolean preferTextureView;
    private final NexPlayerWrapper player;
    private SkyCaptionRendererForWebVTT captionRenderer;
    private SubtitleController stylingHelper;

    public SkyVideoRenderer(Context context) {
        super(context);
        // Leaves player and handler null; the player and layout paths dereference both, so they
        // need the full constructor.
        player = null;
        handler = null;
    }

    public SkyVideoRenderer(Context context, NexPlayerWrapper nexPlayer, Handler handler,
                            FrameLayout.LayoutParams layoutParams, boolean preferTextureView,
                            boolean forceTextureView, boolean keepScreenOn) {
        super(context);
        Log.d(TAG, "SkySurfaceRenderView() called with: context = [" + context + "], nexPlayer = [" + nexPlayer +
                "], handler = [" + handler + "], layoutParams = [" + layoutParams + "]");
        player = nexPlayer;
        this.handler = handler;
        this.layoutParams = layoutParams;
        this.preferTextureView = preferTextureView;
        this.forceTextureView = forceTextureView;

        // From here the player drives onVideoRenderPrepared, onVideoRenderCreate and
        // onVideoRenderRender on this object.
        nexPlayer.setVideoRendererListener(this);

        setKeepScreenOn(keepScreenOn);

        player.addReleaseListener(new NexPlayer.IReleaseListener() {
            @Override
            public void onPlayerRelease(NexPlayer nexPlayer) {
                // Only reacts when the released engine is the one the wrapper currently holds, so
                // releases of other engine instances are ignored.
                if (nexPlayer.equals(player.getNexPlayer())) {
                    Log.d(TAG, "onPlayerRelease : nexplayer is released");
                    release();
                }
            }
        });
    }

    @Override
    public void scaleVideoView(int screenWidth, int screenHeight, Point videoSize, float targetScale) {
        Log.d(TAG, "scaleVideoView() called with: screenWidth = [" + screenWidth + "], screenHeight = [" + screenHeight + "], videoSize = [" + videoSize + "], scale = [" + targetScale + "]");
        // work out the target scaled width and height from the scale and video size...
        final int actualScaledWidth = (int) (videoSize.x * targetScale);
        final int actualScaledHeight = (int) (videoSize.y * targetScale);

        // workout the amount the target scaled size crops the view, which gives us the number of pixels to adjust by...
        final int widthAdjust = screenWidth - actualScaledWidth;
        final int heightAdjust = screenHeight - actualScaledHeight;

        // position the view appropriately by adjusting the left and top margins accordingly...
        final int marginLeft = widthAdjust / 2;
        // Integer division truncates toward zero. With scale 2.0, screen 1920x1080 and video
        // 1280x720, the scaled size is 2560x1440, the adjusts are -640 and -360, and the margins
        // become -320 and -180, which centers the oversized view and crops it equally on each
        // side.
        final int marginTop = heightAdjust / 2;

        // set the position and size of the video view...
        layoutWithPositionAndSize(marginLeft, marginTop, actualScaledWidth, actualScaledHeight);
    }

    private void layoutWithPositionAndSize(final int left, final int top, final int width, final int height) {
        Log.d(TAG, "layoutWithPositionAndSize() called with: top = [" + top + "], left = [" + left + "], width = [" + width + "], height = [" + height + "]");
        // Runs the layout inline when the caller is already on the handler's looper thread, and
        // otherwise posts it there; the final arguments carry the values into the task.
        final Looper looper = handler.getLooper();
        final Thread currentThread = Thread.currentThread();
        if (looper.getThread() == currentThread) {
            Log.d(TAG, "layoutWithPositionAndSize: applying layout now");
            applyLayoutToRenderView(width, height, left, top);
        } else {
            Log.d(TAG, "layoutWithPositionAndSize: applying layout in a callback");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    applyLayoutToRenderView(width, height, left, top);
                }
            });
        }
    }

    private void applyLayoutToRenderView(int width, int height, int left, int top) {
        Log.d(TAG, "applyLayoutToRenderView() called with: width = [" + width + "], height = [" + height + "], left = [" + left + "], top = [" + top + "]");
        // Render mode 32 takes the else branch, where the render view positions itself; other
        // modes resize this container through its layout params.
        if (!usesOpenGl()) {
            if (stylingHelper != null) {
                // provide the visible ("rendered") size of the video to the subtitle renderer,
                // clipped to the parent's size
                View parent = null;
                int videoRenderedWidth = 0;
                int videoRenderedHeight = 0;
                int insetTop = 0;
                int insetLeft = 0;

                // getRenderView() returns this container, so this is the container's own parent,
                // and its size bounds the visible video.
                ViewParent actualParent = getRenderView().getParent();
                if (actualParent instanceof View) {
                    parent = (View) actualParent;
                    videoRenderedWidth = Math.min(width, parent.getWidth());
                    videoRenderedHeight = Math.min(height, parent.getHeight());
                    // When the video is cropped, left is the negative centering margin, so its
                    // negation is the number of pixels hidden on the left; for example, left -320
                    // gives insetLeft 320.
                    if (videoRenderedWidth != width) {
                        // if the scaled video width won't fit in the available width
                        // then update the inset to show the portion which is being shown
                        insetLeft = left * -1;
                    }
                    if (videoRenderedHeight != height) {
                        insetTop = top * -1;
                    }
                } else {
                    // work around for parent not being available...
                    videoRenderedWidth = width;
                    videoRenderedHeight = height;
                }

                // The clipped size is passed both as the video size and as the rendered size.
                stylingHelper.setVideoSizeInformation(videoRenderedWidth, videoRenderedHeight, videoRenderedWidth, videoRenderedHeight, insetLeft, insetTop);
            }
            // Changes the LayoutParams object supplied to the constructor and sets it again, which
            // requests a new layout pass.
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            setLayoutParams(layoutParams);
        } else {
            Log.d(TAG, "applyLayoutToRenderView: rendering using OpenGL");
            final SubtitleController stylingController = stylingHelper;
            if (stylingController != null) {
                // In this branch the caption controller gets the full, unclipped size, with the
                // raw margins as its insets.
                stylingController.setVideoSizeInformation(width, height, width, height, left, top);
            }

            final RenderView renderView = this.renderView;
            renderView.setLayout(left, top, width, height);
        }
    }

    @Override
    public Point getVideoSize() {
        // Returns a copy, so callers cannot change the stored size.
        return new Point(videoSize.x, videoSize.y);
    }

    @Override
    public void release() {
        // Only releases the inner render view; the view stays attached until the next
        // createAndAddRenderView removes it.
        if (renderView != null) {
            Log.d(TAG, "release(): mRenderView = " + renderView);
            final RenderView view = renderView;
            view.release();
        } else {
            Log.e(TAG, "release(): mRenderView is null!");
        }
    }

    public boolean usesOpenGl() {
        return player.getRenderMode() == 32;
    }

    @Override
    public void setListener(NexVideoRenderer.IListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean renderSubtitle(final NexClosedCaption nexClosedCaption) {
        Log.d("TAG", " renderSubtitle() called with: textInfo = [" + nexClosedCaption + "]");
        // stylingHelper is dereferenced unconditionally, so setSubtitleStylingHelper must have
        // been called first; only captions of text type 48 are shown.
        final boolean showSubtitle = stylingHelper.isVisible() && nexClosedCaption.getTextType() == 48;

        if (showSubtitle) {
            // The first caption creates the caption view on the handler's thread. Until that task
            // runs, captionRenderer stays null, so several early captions can each post a creation
            // task; the null check inside the task keeps it to one view.
            if (captionRenderer == null) {

                createSubtitleRendererAndRender(nexClosedCaption);
            } else {

                // Re-attaches a caption view that createAndAddRenderView detached; the parent is
                // checked again inside the task because it may change before the task runs.
                if (captionRenderer.getParent() == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "+renderSubtitle.run() called");
                            if (captionRenderer.getParent() == null) {
                                addView(captionRenderer);
                            }
                        }
                    });
                }
                stylingHelper.setData(nexClosedCaption);
                // postInvalidate queues the redraw on the UI thread, so this line does not need to
                // run there, unlike invalidate in the posted creation task.
                captionRenderer.postInvalidate();
            }
        }

        if (captionRenderer != null) {
            // hide/show the caption renderer...
            final int targetVisibility = showSubtitle ? View.VISIBLE : View.GONE;
            if (captionRenderer.getVisibility() != targetVisibility) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        captionRenderer.setVisibility(targetVisibility);
                        if (targetVisibility == View.GONE) {
                            captionRenderer.clear();
                        }
                    }
                });
            }
        }
        // Always returns false, whatever was shown.
        return false;
    }

    private void createSubtitleRendererAndRender(final NexClosedCaption nexClosedCaption) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "+createSubtitleRendererAndRender.run() called");
                if (captionRenderer == null) {
                    captionRenderer = createSubtitleRenderer();
                    // Hands the new view to the controller before setData runs on it.
                    stylingHelper.setRenderer(captionRenderer);
                }
                if (captionRenderer.getParent() == null) {
                    addView(captionRenderer);
                }
                stylingHelper.setData(nexClosedCaption);
                captionRenderer.invalidate();
            }
        });
    }

    @Override
    public void setSubtitleStylingHelper(SubtitleController skyCaptionStylingController) {
        if (skyCaptionStylingController != stylingHelper) {
            stylingHelper = skyCaptionStylingController;
        }
    }

    @Override
    public void setKeepPlayerScreenOn(boolean keepScreenOn) {
        setKeepScreenOn(keepScreenOn);
    }

    private SkyCaptionRendererForWebVTT createSubtitleRenderer() {
        SkyCaptionRendererForWebVTT sky = new SkyCaptionRendererForWebVTT(getContext());
        sky.setLayerType(View.LAYER_TYPE_NONE, null);
        // Starts from the current render view's on-screen size with no insets, so renderView must
        // already exist when this runs.
        final int videoWidth = renderView.getView().getWidth();
        final int videoHeight = renderView.getView().getHeight();
        sky.setVideoSizeInformation(videoWidth, videoHeight, videoWidth, videoHeight, 0, 0);
        return sky;
    }

    private void setDefaultStyling(NexCaptionRendererForWebVTT tvr) {

        tvr.setFGCaptionColor(NexClosedCaption.CaptionColor.BLUE, 255);
        tvr.setCaptionStroke(NexClosedCaption.CaptionColor.CYAN, 255, 3f);
        tvr.setFonts(Typeface.MONOSPACE, Typeface.MONOSPACE, Typeface.MONOSPACE, Typeface.MONOSPACE);
    }

    // methods from NexPlayer.IVideoRendererListener
    @Override
    public void onVideoRenderPrepared(NexPlayer mp) {
        Log.d(TAG, "onVideoRenderPrepared() called with: mp = [" + mp + "]");
        // Reset before the new render view exists, so the next onVideoRenderCreate reports the
        // first frame again.
        firstFrameCreated = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                createAndAddRenderView();
            }
        });
    }

    /**
     * The caption view is removed here and attached again later by renderSubtitle. Because it is
     * added after the new render view, it draws above the video.
     */
    private void createAndAddRenderView() {
        Log.d(TAG, "createAndAddRenderView() called");
        if (renderView != null) {
            // release and remove any previous render view
            renderView.release();
            // The old view is released before it is detached; for the texture view this marks its
            // renderer, so the surface destruction on removal leaves the player's display alone.
            removeView(renderView.getView());
        }
        if (captionRenderer != null) {
            removeView(captionRenderer);
        }
        if (usesOpenGl()) {
            renderView = new SkyRendererGLSurfaceView(getContext(), player);
            applySecureFlag();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && preferTextureView || forceTextureView) {
            // Only the GL and surface view branches get the secure flag; this path does not apply
            // it.
            renderView = new SkyRendererTextureView(getContext(), player);
        } else {
            renderView = new SkyRendererSurfaceView(getContext(), player);
            applySecureFlag();
        }
        addView(renderView.getView());
        Log.d(TAG, "createAndAddRenderView(): mRenderView = " + renderView);
    }

    private void applySecureFlag() {
        final Activity activity = findActivity(getContext());
        // mirror the activity window's FLAG_SECURE onto the surface view (API 17 and above)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity != null) {
            // Reads the window flags only at creation time, so a FLAG_SECURE set later is not
            // mirrored until a new render view is built.
            final int flags = activity.getWindow().getAttributes().flags;
            if ((flags & WindowManager.LayoutParams.FLAG_SECURE) != 0) {
                ((SurfaceView) renderView).setSecure(true);
            }
        }
    }

    private Activity findActivity(Context context) {
        // Unwraps at most one ContextWrapper level; an activity wrapped more deeply yields null,
        // and the secure flag is then skipped.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            final Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }

    @Override
    public void onVideoRenderCreate(NexPlayer mp, int width, int height, Object obj) {
        Log.d(TAG, "onVideoRenderCreate() called with: mp = [" + mp + "], width = [" + width + "], height = [" + height + "], rgbBuffer = [" + obj + "]");
        // if there is non square pixels, take that into account
        int[] sarInfo = new int[2];
        mp.getSARInfo(sarInfo);
        // Pixel aspect is sarInfo[1] / sarInfo[0] and scales only the height. For example, {4, 3}
        // gives 0.75, which turns 1920x1080 into 1920x810 after truncation. Two zeros give NaN,
        // which fails the check and leaves the height unchanged.
        float pixelAspectRatio = (float) sarInfo[1] / sarInfo[0];
        if (0 < pixelAspectRatio) {
            height *= pixelAspectRatio;
        }

        // Stored before notifying, so listeners that call getVideoSize see the new size.
        videoSize.set(width, height);

        // Assumes the render view posted in onVideoRenderPrepared has already been created.
        renderView.setVideoSize(width, height);
        if (listener != null) {
            listener.onVideoSizeChanged();
        }
        // onVideoSizeChanged fires on every create, and onFirstVideoRenderCreate only on the first
        // create after each prepare.
        if (!firstFrameCreated) {
            firstFrameCreated = true;
            if (listener != null) {
                listener.onFirstVideoRenderCreate();
            }
        }
    }

    @Override
    public void onVideoRenderRender(NexPlayer mp) {
        Log.v(TAG, "onVideoRenderRender() called with: mp = [" + mp + "]");
        // Each frame asks the current render view to draw; the texture view ignores the request.
        final RenderView renderView = this.renderView;
        renderView.requestRender();
    }

    @Override
    public void onVideoRenderDelete(NexPlayer mp) {

    }

    @Override
    public void onVideoRenderCapture(NexPlayer mp, int arg1, int arg2, int arg3, Object obj) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.v(TAG, "onMeasure() called with: widthMeasureSpec = [" + widthMeasureSpec + "], heightMeasureSpec = [" + heightMeasureSpec + "]");
        Log.v(TAG, String.format("onMeasure: measure spec: width size: %d, width mode: %d, height size: %d, height mode: %d",
                MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getMode(heightMeasureSpec)));
        // Layout is left to FrameLayout; these overrides only add logging.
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
        Log.v(TAG, String.format("logDimensions: layoutParams: width: %d, height: %d", getLayoutParams().width, getLayoutParams().height));
    }

    @Override
    public ViewGroup getRenderView() {
        return this;
    }
}
