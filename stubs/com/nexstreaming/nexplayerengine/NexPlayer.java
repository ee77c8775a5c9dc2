// Stand-in for the NexPlayer SDK (a vendor engine that can't be had here): the player engine. It plays nothing;
// it moves through the engine's states as asked (open, start, pause, resume, seek, stop, close),
// reports each through its listener on the main thread, and keeps the playback position.
package com.nexstreaming.nexplayerengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves between the engine's states on request but decodes and shows no media, unlike the real
 * engine. Because nothing is decoded, the position it reports comes from the uptime clock: while
 * playing it is positionMs plus the time since playingSinceMs. For example, after start(5000),
 * 1200 ms later it reports 6200. Every state change and command result reaches the listener only
 * after a post to the main looper, so a test has to let that looper run before callbacks arrive.
 */
public class NexPlayer {

    public enum NexErrorCategory {
        GENERAL,
        PROTOCOL,
        CONTENT_ERROR,
        NOT_SUPPORT
    }

    public enum NexErrorCode {
        NONE(0, NexErrorCategory.GENERAL),
        PLAYER_ERROR_INIT(1, NexErrorCategory.GENERAL),
        ERROR_MEDIA_NOT_FOUND(2, NexErrorCategory.GENERAL),
        CODEC_DECODING_ERROR(3, NexErrorCategory.GENERAL),
        SOURCE_OPEN_TIMEOUT(4, NexErrorCategory.GENERAL),
        DATA_INACTIVITY_TIMEOUT(5, NexErrorCategory.GENERAL),
        PROTOCOL_ERROR(6, NexErrorCategory.PROTOCOL),
        INVALID_MEDIA(7, NexErrorCategory.CONTENT_ERROR),
        NOT_SUPPORT_AUDIO_CODEC(8, NexErrorCategory.NOT_SUPPORT),
        NOT_SUPPORT_VIDEO_CODEC(9, NexErrorCategory.NOT_SUPPORT),
        NOT_SUPPORT_VIDEO_RESOLUTION(10, NexErrorCategory.NOT_SUPPORT),
        NOT_SUPPORT_MEDIA(11, NexErrorCategory.NOT_SUPPORT);

        private final int code;
        private final NexErrorCategory category;

        NexErrorCode(int code, NexErrorCategory category) {
            this.code = code;
            this.category = category;
        }

        public int getIntegerCode() {
            return code;
        }

        public NexErrorCategory getCategory() {
            return category;
        }

        public static NexErrorCode fromIntegerValue(int value) {
            for (NexErrorCode errorCode : values()) {
                if (errorCode.code == value) {
                    return errorCode;
                }
            }
            return null;
        }
    }

    public enum NexProperty {
        DATA_INACTIVITY_TIMEOUT,
        SOURCE_OPEN_TIMEOUT,
        TIMESTAMP_DIFFERENCE_VDISP_WAIT,
        SEGMENT_TS_RELIABLE,
        PREFER_AV,
        START_WITH_AV,
        CONTINUE_DOWNLOAD_AT_PAUSE,
        PREFETCH_BUFFER_SIZE,
        USERAGENT_STRING,
        START_NEARESTBW,
        TIMED_ID3_META_KEY,
        INITIAL_BUFFERING_DURATION,
        RE_BUFFERING_DURATION,
        LIVE_VIEW_OPTION,
        HLS_RUNMODE,
        ENABLE_TRACKDOWN,
        SUPPORT_EYE_PLEASER,
        PARTIAL_PREFETCH,
        LOG_LEVEL
    }

    public interface IListener {
        void onStateChanged(NexPlayer mp, int oldState, int newState);

        void onAsyncCmdComplete(NexPlayer mp, int command, int result, int param1, int param2);

        void onTime(NexPlayer mp, int timeMs);
    }

    public interface IVideoRendererListener {
        void onVideoRenderPrepared(NexPlayer mp);

        void onVideoRenderCreate(NexPlayer mp, int width, int height, Object rgbBuffer);

        void onVideoRenderRender(NexPlayer mp);

        void onVideoRenderDelete(NexPlayer mp);

        void onVideoRenderCapture(NexPlayer mp, int width, int height, int pixelByte, Object rgbBuffer);
    }

    public interface IReleaseListener {
        void onPlayerRelease(NexPlayer mp);
    }

    // Engine states and asynchronous commands, as the engine numbers them.
    private static final int STATE_NONE = 0;
    private static final int STATE_CLOSED = 1;
    private static final int STATE_STOP = 2;
    private static final int STATE_PLAY = 3;
    private static final int STATE_PAUSE = 4;
    private static final int CMD_OPEN = 1;
    private static final int CMD_START = 3;
    private static final int CMD_STOP = 8;
    private static final int CMD_PAUSE = 9;
    private static final int CMD_RESUME = 10;
    private static final int CMD_SEEK = 11;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IReleaseListener> releaseListeners = new ArrayList<>();
    private final NexContentInformation contentInfo = new NexContentInformation();
    private IListener listener;
    private IVideoRendererListener videoRendererListener;
    private int state = STATE_NONE;
    private int positionMs;
    private long playingSinceMs;
    private float volume = 1.0f;

    private final Runnable timeTick = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAY) {
                if (listener != null) {
                    listener.onTime(NexPlayer.this, getCurrentPosition());
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static int setDebugLogs(int codecLog, int rendererLog, int protocolLog) {
        return 0;
    }

    public void setNexALFactory(NexALFactory factory) {
    }

    public boolean isInitialized() {
        return state != STATE_NONE;
    }

    public NexErrorCode init(Context context, int logLevel) {
        if (state == STATE_NONE) {
            state = STATE_CLOSED;
        }
        return NexErrorCode.NONE;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void setVideoRendererListener(IVideoRendererListener listener) {
        this.videoRendererListener = listener;
    }

    public void addReleaseListener(IReleaseListener listener) {
        releaseListeners.add(listener);
    }

    public int open(String url, String smiUrl, String externalPdUrl, int uriType, int transportType) {
        if (state != STATE_CLOSED) {
            return NexErrorCode.PLAYER_ERROR_INIT.getIntegerCode();
        }
        positionMs = 0;
        contentInfo.mIsSeekable = 1;
        contentInfo.mIsPausable = 1;
        moveTo(STATE_STOP, CMD_OPEN);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoRendererListener != null) {
                    videoRendererListener.onVideoRenderPrepared(NexPlayer.this);
                    videoRendererListener.onVideoRenderCreate(NexPlayer.this, contentInfo.mVideoWidth, contentInfo.mVideoHeight, null);
                }
            }
        });
        return 0;
    }

    public int start(int msec) {
        if (state != STATE_STOP && state != STATE_PLAY && state != STATE_PAUSE) {
            return NexErrorCode.PLAYER_ERROR_INIT.getIntegerCode();
        }
        positionMs = Math.max(0, msec);
        playingSinceMs = SystemClock.uptimeMillis();
        moveTo(STATE_PLAY, CMD_START);
        handler.removeCallbacks(timeTick);
        handler.postDelayed(timeTick, 1000);
        return 0;
    }

    public int pause() {
        if (state != STATE_PLAY) {
            return NexErrorCode.PLAYER_ERROR_INIT.getIntegerCode();
        }
        positionMs = getCurrentPosition();
        moveTo(STATE_PAUSE, CMD_PAUSE);
        return 0;
    }

    public int resume() {
        if (state != STATE_PAUSE) {
            return NexErrorCode.PLAYER_ERROR_INIT.getIntegerCode();
        }
        playingSinceMs = SystemClock.uptimeMillis();
        moveTo(STATE_PLAY, CMD_RESUME);
        handler.postDelayed(timeTick, 1000);
        return 0;
    }

    public int seek(int msec, boolean exact) {
        if (state != STATE_PLAY && state != STATE_PAUSE) {
            return NexErrorCode.PLAYER_ERROR_INIT.getIntegerCode();
        }
        positionMs = Math.max(0, msec);
        playingSinceMs = SystemClock.uptimeMillis();
        final int position = positionMs;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAsyncCmdComplete(NexPlayer.this, CMD_SEEK, 0, position, 0);
                }
            }
        });
        return 0;
    }

    public int stop() {
        if (state != STATE_PLAY && state != STATE_PAUSE) {
            return NexErrorCode.PLAYER_ERROR_INIT.getIntegerCode();
        }
        positionMs = getCurrentPosition();
        moveTo(STATE_STOP, CMD_STOP);
        return 0;
    }

    public int close() {
        if (state == STATE_NONE || state == STATE_CLOSED) {
            return NexErrorCode.PLAYER_ERROR_INIT.getIntegerCode();
        }
        moveTo(STATE_CLOSED, -1);
        return 0;
    }

    /**
     * The new state holds at once; the state change and the command's completion reach the
     * listener on the main thread, in that order.
     */
    private void moveTo(final int newState, final int command) {
        final int oldState = state;
        state = newState;
        if (newState != STATE_PLAY) {
            handler.removeCallbacks(timeTick);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStateChanged(NexPlayer.this, oldState, newState);
                    if (command != -1) {
                        listener.onAsyncCmdComplete(NexPlayer.this, command, 0, 0, 0);
                    }
                }
            }
        });
    }

    public int getState() {
        return state;
    }

    public int getCurrentPosition() {
        if (state == STATE_PLAY) {
            return positionMs + (int) (SystemClock.uptimeMillis() - playingSinceMs);
        }
        return positionMs;
    }

    public long[] getSeekableRangeInfo() {
        if (state < STATE_STOP) {
            return null;
        }
        return new long[]{0, Math.max(contentInfo.mMediaDuration, getCurrentPosition())};
    }

    public NexContentInformation getContentInfo() {
        return contentInfo;
    }

    /**
     * Index 1 is the media duration, 3 and 4 the video width and height, 6 the current bitrate.
     */
    public int getContentInfoInt(int index) {
        switch (index) {
            case 1:
                return contentInfo.mMediaDuration;
            case 3:
                return contentInfo.mVideoWidth;
            case 4:
                return contentInfo.mVideoHeight;
            default:
                return 0;
        }
    }

    public void disableUnsupportedResolutions() {
    }

    /**
     * The video's sample aspect ratio, width then height; square pixels.
     */
    public void getSARInfo(int[] sarInfo) {
        sarInfo[0] = 1;
        sarInfo[1] = 1;
    }

    /**
     * Ignores both the property and its value and always returns 0, so no engine setting takes
     * effect in this stub, whereas the real engine applies the property.
     */
    public int setProperty(NexProperty property, int value) {
        return 0;
    }

    public int setProperty(NexProperty property, String value) {
        return 0;
    }

    public int setProperties(int index, int value) {
        return 0;
    }

    public int setProperties(int index, String value) {
        return 0;
    }

    public int GetRenderMode() {
        return 0;
    }

    public int setMediaStream(int audioStreamId, int textStreamId, int videoStreamId, int videoCustomAttrId) {
        if (audioStreamId != -1) {
            contentInfo.mCurrAudioStreamID = audioStreamId;
        }
        if (textStreamId != -1) {
            contentInfo.mCurrTextStreamID = textStreamId;
        }
        if (videoStreamId != -1) {
            contentInfo.mCurrVideoStreamID = videoStreamId;
        }
        return 0;
    }

    public int getBufferInfo(int mediaStreamType, int bufferInfoIndex) {
        return 0;
    }

    public int setOutputPos(int x, int y, int width, int height) {
        return 0;
    }

    public int setVolume(float gain) {
        volume = gain;
        return 0;
    }

    public int getVersion(int part) {
        return 0;
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public int setDisplay(SurfaceHolder holder, int surfaceNumber) {
        return 0;
    }

    /**
     * Ignores the surface it is given, so nothing is ever drawn to it, whereas the real engine
     * renders video onto the display surface.
     */
    public int setDisplay(Surface surface) {
        return 0;
    }

    public void release() {
        handler.removeCallbacks(timeTick);
        state = STATE_NONE;
        for (IReleaseListener releaseListener : new ArrayList<>(releaseListeners)) {
            releaseListener.onPlayerRelease(this);
        }
        releaseListeners.clear();
    }

    public int setLicenseBuffer(String licence) {
        return 0;
    }

    public int setNetAddrTable(NexNetAddrTable table, int type) {
        return 0;
    }

    public int setClientTimeShift(boolean enable, String fileBufferPath, int bufferSize, int duration) {
        return 0;
    }
}
