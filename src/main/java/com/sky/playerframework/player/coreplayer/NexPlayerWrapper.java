/*
 * Wraps a single NexPlayer instance and forwards each call to it with the same arguments, logging
 * the call under the SPF_PLAYER tag. Some methods also log the engine's result before returning it
 * unchanged. The wrapper enforces no call order or state of its own, so any ordering rules are
 * those of the engine. Three methods add logic of their own: readable state names, and a bitrate
 * lookup that falls back to scanning the content information for the current track's bandwidth.
 */
package com.sky.playerframework.player.coreplayer;

import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.nexstreaming.nexplayerengine.NexALFactory;
import com.nexstreaming.nexplayerengine.NexContentInformation;
import com.nexstreaming.nexplayerengine.NexNetAddrTable;
import com.nexstreaming.nexplayerengine.NexPlayer;

public class NexPlayerWrapper {

    /**
     * This is the one engine instance every method delegates to. It is assigned only in the
     * constructor, so all calls on a wrapper reach the same player.
     */
    private NexPlayer player;

    public NexPlayerWrapper() {
        Log.d("SPF_PLAYER", "NexPlayerWrapper() called with: ");
        player = new NexPlayer();
    }

    /**
     * Hands out the engine itself, so calls made on it directly skip this wrapper's logging.
     */
    public NexPlayer getNexPlayer() {
        Log.v("SPF_PLAYER", "getNexPlayer() called with: ");
        return player;
    }

    public void setAlFactory(NexALFactory nexALFactory) {
        Log.d("SPF_PLAYER", "setNexALFactory() called with: alFactory = [" + nexALFactory + "]");
        player.setNexALFactory(nexALFactory);
    }

    public boolean isInitialized() {
        Log.d("SPF_PLAYER", "isInitialized() called with: ");
        boolean isInitialized = player.isInitialized();
        Log.d("SPF_PLAYER", "isInitialized() returned: " + isInitialized);
        return isInitialized;
    }

    public boolean init(Context context, int iMode) {
        Log.d("SPF_PLAYER", "init() called with: context = [" + context + "], logLevel = [" + iMode + "]");
        // The engine's result is collapsed to a boolean that is true only when init returns
        // NexErrorCode.NONE, so the specific failure code does not reach callers.
        boolean isInitialized = player.init(context, iMode) == NexPlayer.NexErrorCode.NONE;
        Log.d("SPF_PLAYER", "init() returned: " + isInitialized);
        return isInitialized;
    }

    public void setListener(NexPlayer.IListener listener) {
        Log.d("SPF_PLAYER", "setListener() called with: listener = [" + listener + "]");
        player.setListener(listener);
    }

    public void setVideoRendererListener(NexPlayer.IVideoRendererListener listener) {
        Log.d("SPF_PLAYER", "setVideoRendererListener() called with: listener = [" + listener + "]");
        player.setVideoRendererListener(listener);
    }

    public void addReleaseListener(NexPlayer.IReleaseListener listener) {
        Log.d("SPF_PLAYER", "addReleaseListener() called with: listener = [" + listener + "]");
        player.addReleaseListener(listener);
    }

    public int open(String strContentUrl, String strSmiUrl, String strExtPDAddr, int iUriType, int iDurationLevel) {
        Log.d("SPF_PLAYER", "open() called with: path = [" + strContentUrl + "], smiPath = [" + strSmiUrl + "], " +
            "externalPDPath = [" + strExtPDAddr + "], type = [" + iUriType + "], transportType = [" + iDurationLevel + "]");
        // The engine's int status code is returned as is. Callers interpret it, as with start,
        // pause, resume, seek, stop and close.
        int returnVal = player.open(strContentUrl, strSmiUrl, strExtPDAddr, iUriType, iDurationLevel);
        Log.d("SPF_PLAYER", "open() returned: " + returnVal);
        return returnVal;

    }

    public int start(int trackInfo) {
        Log.d("SPF_PLAYER", "start() called with: msec = [" + trackInfo + "]");
        int returnVal = player.start(trackInfo);
        Log.d("SPF_PLAYER", "start() returned: " + returnVal);
        return returnVal;

    }

    public int pause() {
        Log.d("SPF_PLAYER", "pause() called with: ");
        int returnVal = player.pause();
        Log.d("SPF_PLAYER", "pause() returned: " + returnVal);
        return returnVal;

    }

    public int resume() {
        Log.d("SPF_PLAYER", "resume() called with: ");
        int returnVal = player.resume();
        Log.d("SPF_PLAYER", "resume() returned: " + returnVal);
        return returnVal;

    }

    public int seek(int ms, boolean bAccurate) {
        Log.d("SPF_PLAYER", "seek() called with: msec = [" + ms + "], exact = [" + bAccurate + "]");
        int returnVal = player.seek(ms, bAccurate);
        Log.d("SPF_PLAYER", "seek() returned: " + returnVal);
        return returnVal;

    }

    public int stop() {
        Log.d("SPF_PLAYER", "stop() called with: ");
        int returnVal = player.stop();
        Log.d("SPF_PLAYER", "stop() returned: " + returnVal);
        return returnVal;

    }

    public int close() {
        Log.d("SPF_PLAYER", "close() called with: ");
        int returnVal = player.close();
        Log.d("SPF_PLAYER", "close() returned: " + returnVal);
        return returnVal;
    }

    public int getState() {
        Log.d("SPF_PLAYER", "getState() called with: ");
        // The state is logged as a name through stateToString, but the raw int is returned
        // unchanged.
        int state = player.getState();
        Log.d("SPF_PLAYER", "getState() returned: " + stateToString(state));
        return state;
    }

    public NexContentInformation getContentInfo() {
        Log.d("SPF_PLAYER", "getContentInfo() called with: ");
        // The result is returned without logging. findPeakBandwidth null-checks it before reading
        // any fields.
        return player.getContentInfo();
    }

    public int getContentInfoInt(int iInfoIndex) {
        Log.d("SPF_PLAYER", "getContentInfoInt() called with: infoIndex = [" + iInfoIndex + "]");
        // getBitrate calls this with index 6. The value is logged and returned unchanged.
        int contentInfoInt = player.getContentInfoInt(iInfoIndex);
        Log.d("SPF_PLAYER", "getContentInfoInt() returned: " + contentInfoInt);
        return contentInfoInt;
    }

    public int setPropertyInt(NexPlayer.NexProperty property, int iValue) {
        Log.d("SPF_PLAYER", "setProperty() called with: property = [" + property + "], value = [" + iValue + "]");
        // setPropertyInt and setPropertyString both call NexPlayer.setProperty, with the overload
        // picked by the value's type. setPropertiesInt and setPropertiesString instead address
        // properties by a raw integer index.
        int returnVal = player.setProperty(property, iValue);
        Log.d("SPF_PLAYER", "setProperty() returned: " + returnVal);
        return returnVal;
    }

    public int setPropertyString(NexPlayer.NexProperty property, String strValue) {
        Log.d("SPF_PLAYER", "setProperty() called with: property = [" + property + "], value = [" + strValue + "]");
        int returnVal = player.setProperty(property, strValue);
        Log.d("SPF_PLAYER", "setProperty() returned: " + returnVal);
        return returnVal;
    }

    public int setPropertiesInt(int iIndex, int iValue) {
        Log.d("SPF_PLAYER", "setProperties() called with: property = [" + iIndex + "], value = [" + iValue + "]");
        int returnVal = player.setProperties(iIndex, iValue);
        Log.d("SPF_PLAYER", "setProperties() returned: " + returnVal);
        return returnVal;
    }

    public int setPropertiesString(int iSubIndex, String strValue) {
        Log.d("SPF_PLAYER", "setProperties() called with: property = [" + iSubIndex + "], value = [" + strValue + "]");
        // Unlike setPropertiesInt, this returns the engine's result without logging it.
        return player.setProperties(iSubIndex, strValue);
    }

    public int getRenderMode() {
        Log.d("SPF_PLAYER", "GetRenderMode() called with: ");
        return player.GetRenderMode();
    }

    /**
     * mediaStream(Audio,Text,Video) setting.
     */
    public int setMediaStream(int iAudioStreamId, int iTextStreamId, int iVideoStreamId, int iVideoCustomAttrId) {
        Log.d("SPF_PLAYER", "setMediaStream() called with: iAudioStreamId = [" + iAudioStreamId + "], iTextStreamId" +
            " = [" + iTextStreamId + "], iVideoStreamId = [" + iVideoStreamId + "], iVideoCustomAttrId = [" + iVideoCustomAttrId + "]");
        return player.setMediaStream(iAudioStreamId, iTextStreamId, iVideoStreamId, iVideoCustomAttrId);
    }

    public int getBufferInfo(int iMediaStreamType, int iBufferInfoIdx) {
        // Logged at verbose rather than debug level, like getNexPlayer, so it is hidden when only
        // debug output is enabled.
        Log.v("SPF_PLAYER", "getBufferInfo() called with: iMediaStreamType = [" + iMediaStreamType + "], iBufferInfoIdx = [" + iBufferInfoIdx + "]");
        return player.getBufferInfo(iMediaStreamType, iBufferInfoIdx);
    }

    public int setOutputPos(int iX, int iY, int iWidth, int iHeight) {
        Log.d("SPF_PLAYER", "setOutputPos() called with: iX = [" + iX + "], iY = [" + iY + "], iWidth = [" + iWidth + "], iHeight = [" + iHeight + "]");
        return player.setOutputPos(iX, iY, iWidth, iHeight);
    }

    public int setVolume(float fGain) {
        Log.d("SPF_PLAYER", "setVolume() called with: fGain = [" + fGain + "]");
        return player.setVolume(fGain);
    }

    public int getVersion(int iPlayerUsage) {
        Log.d("SPF_PLAYER", "getVersion() called with: mode = [" + iPlayerUsage + "]");
        return player.getVersion(iPlayerUsage);
    }

    public void setDisplay(SurfaceHolder sh) {
        Log.d("SPF_PLAYER", "setDisplay() called with: sh = [" + sh + "]");
        player.setDisplay(sh);
    }

    public int setDisplayIndexed(SurfaceHolder sh, int iSurfaceNumber) {
        Log.d("SPF_PLAYER", "setDisplay() called with: sh = [" + sh + "], surfaceNumber = [" + iSurfaceNumber + "]");
        // This indexed form returns the engine's status code, while the plain setDisplay above
        // returns nothing.
        return player.setDisplay(sh, iSurfaceNumber);
    }

    public int setSurface(Surface surface) {
        Log.d("SPF_PLAYER", "setDisplay() called with: surface = [" + surface + "]");
        // Forwards to the Surface overload of NexPlayer.setDisplay, and its log line reads
        // setDisplay rather than setSurface.
        return player.setDisplay(surface);
    }

    public void release() {
        Log.d("SPF_PLAYER", "release() called with: ");
        // The player field is not cleared afterwards, so later calls through this wrapper still
        // reach the same released instance.
        player.release();
    }

    /**
     * DRM related API
     */
    public int setLicenseBuffer(String strBuffer) {
        // the license buffer is not written to the log
        Log.d("SPF_PLAYER", "setLicenseBuffer() called");
        return player.setLicenseBuffer(strBuffer);
    }

    /* getSeekableRangeArray Information */
    public long[] getSeekableRangeInfo() {
        Log.d("SPF_PLAYER", "getSeekableRangeInfo() called with: ");
        // The engine's array is returned without logging or inspection, so its layout is whatever
        // NexPlayer defines.
        return player.getSeekableRangeInfo();
    }


    public int setNetAddrTable(NexNetAddrTable _addrTable, int nNetAddrTableType) {
        Log.d("SPF_PLAYER", "setNetAddrTable() called with: table = [" + _addrTable + "], nNetAddrTableType = [" + nNetAddrTableType + "]");
        // The table and its type code go to the engine together, and only the call is logged, not
        // the result.
        return player.setNetAddrTable(_addrTable, nNetAddrTableType);
    }

    public int getCurrentPosition() {
        Log.d("SPF_PLAYER", "getCurrentPosition() called with: ");
        return player.getCurrentPosition();
    }

    public int setDebugLogs(int iCodecPort, int iRendererPort, int iProtocolPort) {
        Log.d("SPF_PLAYER", "setDebugLogs() called with: codecLog = [" + iCodecPort + "], rendererLog = [" + iRendererPort + "], protocolLog = [" + iProtocolPort + "]");
        // The three values are forwarded in codec, renderer, protocol order, matching the labels
        // in the log line.
        return player.setDebugLogs(iCodecPort, iRendererPort, iProtocolPort);
    }

    public int setClientTimeShift(boolean bEnable, String strFileBufferPath, int uiTimeShiftBufferSize, int uiTimeShiftDuration) {
        Log.d("SPF_PLAYER", "setClientTimeShift() called with: bEnable = [" + bEnable + "], strFileBufferPath = [" + strFileBufferPath +
            "], uiTimeShiftBufferSize = [" + uiTimeShiftBufferSize + "], uiTimeShiftDuration = [" + uiTimeShiftDuration + "]");
        // All four time-shift settings are passed in one call, and the engine's status code is
        // returned unchanged.
        return player.setClientTimeShift(bEnable, strFileBufferPath, uiTimeShiftBufferSize, uiTimeShiftDuration);
    }

    // Helper methods that aren't part of API

    public String getStateName() {
        // Goes through getState, so each call also writes getState's two debug log lines.
        return stateToString(getState());
    }

    /**
     * retrieve bitrate in bps.
     */
    public int getBitrate() {
        // Asks the engine for content info index 6 first. When that yields zero or a negative
        // value, it falls back to findPeakBandwidth, which returns 0 when nothing matches. For
        // example, a first value of -1 and a current track bandwidth of 2000000 give 2000000.
        int ret = getContentInfoInt(6);
        if (ret <= 0) {
            ret = findPeakBandwidth();
        }
        Log.d("SPF_PLAYER", "getBitrate() returning " + ret + "bps");
        return ret;
    }

    /**
     * Scans every stream's tracks. In a stream whose mType is 1, it returns the bandwidth of the
     * first track whose ID equals that stream's mCurrTrackID. The first such match is returned,
     * and no maximum over tracks is taken. It returns 0 when info is null, no stream has mType 1,
     * or no track ID matches.
     */
    private int findPeakBandwidth() {
        int ret = 0;
        NexContentInformation info = getContentInfo();
        if (info != null) {
            // mStreamNum and each stream's mTrackCount bound the loops, so the stream and track
            // arrays must hold at least that many entries.
            for (int i = 0; i < info.mStreamNum; i++) { // Stream
                for (int j = 0; j < info.mArrStreamInformation[i].mTrackCount; j++) {
                    // The type test sits inside the track loop, so tracks of streams with other
                    // types are still walked but can never match.
                    if (info.mArrStreamInformation[i].mType == 1) {
                        if (info.mArrStreamInformation[i].mCurrTrackID == info.mArrStreamInformation[i].mArrTrackInformation[j].mTrackID) {
                            ret = info.mArrStreamInformation[i].mArrTrackInformation[j].mBandWidth;
                            // For example, a current track reporting -5 yields 0, and one
                            // reporting 1500000 yields 1500000.
                            ret = Math.max(0, ret); // no negative bitrates!
                            return ret;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Maps the engine's numeric states 0 to 5 to fixed label strings. Any other value, including a
     * negative one, gives NEXPLAYER_STATE_UNKNOWN.
     */
    public String stateToString(int state) {
        String nexState = "";
        switch (state) {
            case 5:
                nexState = "NEXPLAYER_STATE_PLAYxN";
                break;
            case 1:
                nexState = "NEXPLAYER_STATE_CLOSED";
                break;
            case 3:
                nexState = "NEXPLAYER_STATE_PLAY";
                break;
            case 2:
                nexState = "NEXPLAYER_STATE_STOP";
                break;
            case 4:
                nexState = "NEXPLAYER_STATE_PAUSE";
                break;
            case 0:
                nexState = "NEXPLAYER_STATE_NONE";
                break;

            // This default branch is how codes outside 0 to 5 still get a label instead of
            // failing.
            default:
                nexState = "NEXPLAYER_STATE_UNKNOWN";
                break;
        }
        return nexState;
    }

}
