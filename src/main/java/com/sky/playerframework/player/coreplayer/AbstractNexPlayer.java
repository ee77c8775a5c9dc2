/*
 * Bridges NexPlayer engine callbacks into the player view: the class extends AbstractPlayer, so it
 * is a FrameLayout that inherits every no-op player default. It implements the listener interfaces
 * of NexPlayer and NexVideoRenderer in one place. Each engine callback either has an empty body or
 * makes a single Log.d call under the tag "SPF_PLAYER Player" that echoes its arguments. The class
 * has no fields and forwards no event, so nothing a callback receives is kept. Every method is
 * public and non-final, so a subclass override replaces the default logging or no-op entirely.
 */
package com.sky.playerframework.player.coreplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.nexstreaming.nexplayerengine.NexClosedCaption;
import com.nexstreaming.nexplayerengine.NexDateRangeData;
import com.nexstreaming.nexplayerengine.NexID3TagInformation;
import com.nexstreaming.nexplayerengine.NexPictureTimingInfo;
import com.nexstreaming.nexplayerengine.NexPlayer;
import com.nexstreaming.nexplayerengine.NexSessionData;
import com.nexstreaming.nexplayerengine.NexVideoRenderer;

public class AbstractNexPlayer extends AbstractPlayer implements NexPlayer.IListener, NexPlayer.IVideoRendererListener, NexVideoRenderer.IListener {

    /**
     * Each constructor only passes its arguments up to AbstractPlayer. They match the three
     * standard Android View constructor forms, so the view can be built from code or inflated from
     * an XML layout.
     */
    public AbstractNexPlayer(Context context) {
        super(context);
    }

    public AbstractNexPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractNexPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onStartVideoTask(NexPlayer mp){
        Log.d("SPF_PLAYER Player", "onStartVideoTask() called with: mp = [" + mp + "]");
    }

    public void onStartAudioTask(NexPlayer mp){
        Log.d("SPF_PLAYER Player", "onStartAudioTask() called with: mp = [" + mp + "]");
    }

    /**
     * Errors, state changes and async command completions are swallowed without even a log line,
     * so a failure the engine reports through onError leaves no trace at this level.
     */
    public void onError(NexPlayer mp, NexPlayer.NexErrorCode err){}
    public void onStateChanged(NexPlayer mp, int state, int type){}
    public void onAsyncCmdComplete(NexPlayer mp, int cmd, int result, int type, int param1){}

    /**
     * The log labels do not always match the parameter names. Here uiTime is printed as offset;
     * below, bufferingTime appears as totalTime, elapsedTime as recDuration and errid as msg. Keep
     * this in mind when searching logs.
     */
    public void onProgramTime(NexPlayer mp, String strTag, long uiTime){
        Log.d("SPF_PLAYER Player", "onProgramTime() called with: mp = [" + mp + "], strTag = [" + strTag + "], offset = [" + uiTime + "]");
    }

    public void onSignalStatusChanged(NexPlayer mp, int oldStatus, int newStatus){
        Log.d("SPF_PLAYER Player", "onSignalStatusChanged() called with: mp = [" + mp + "], pre = [" + oldStatus + "], now = [" + newStatus + "]");
    }

    public void onRecordingErr(NexPlayer mp, int errorcode){
        Log.d("SPF_PLAYER Player", "onRecordingErr() called with: mp = [" + mp + "], err = [" + errorcode + "]");
    }

    public void onRecordingEnd(NexPlayer mp, int successYn){
        Log.d("SPF_PLAYER Player", "onRecordingEnd() called with: mp = [" + mp + "], success = [" + successYn + "]");
    }

    public void onRecording(NexPlayer mp, int elapsedTime, int fileSize){
        Log.d("SPF_PLAYER Player", "onRecording() called with: mp = [" + mp + "], recDuration = [" + elapsedTime + "], recSize = [" + fileSize + "]");
    }

    public void onTimeshiftErr(NexPlayer mp, int errorcode){
        Log.d("SPF_PLAYER Player", "onTimeshiftErr() called with: mp = [" + mp + "], err = [" + errorcode + "]");
    }

    public void onTimeshift(NexPlayer mp, int currentTime, int bufferingTime){
        Log.d("SPF_PLAYER Player", "onTimeshift() called with: mp = [" + mp + "], currTime = [" + currentTime + "], totalTime = [" + bufferingTime + "]");
    }

    public void onSizeChanged(){}

    public void onVideoRenderPrepared(NexPlayer mp)
    {
        // Unlike the other logging callbacks, which only concatenate mp into the message, this one
        // calls mp.GetRenderMode(), so a null mp throws a NullPointerException here.
        Log.d("SPF_PLAYER Player", "onVideoRenderPrepared called render mode " + mp.GetRenderMode());
    }

    public void onFirstVideoRenderCreate(){}

    /**
     * The width and height of the new renderer are only logged; the user object is ignored and no
     * view size is changed.
     */
    public void onVideoRenderCreate(NexPlayer mp, int width, int height, Object user)
    {
        Log.d("SPF_PLAYER Player", "onVideoRenderCreate called ( Width:"+width+" Height : "+height+")");
    }

    public void onVideoRenderDelete(NexPlayer mp)
    {
        Log.d("SPF_PLAYER Player", "onVideoRenderDelete() called with: mp = [" + mp + "]");
    }

    public void onVideoRenderRender(NexPlayer mp)
    {
        Log.d("SPF_PLAYER Player", "onVideoRenderRender() called with: mp = [" + mp + "]");
    }


    public void onVideoRenderCapture(NexPlayer mp, int width, int height, int pixelByte, Object user)
    {
        Log.d("SPF_PLAYER Player", "onVideoRenderCapture called ( Width:"+width+" Height : "+height+" pixelbyte : "+pixelByte+")");
    }

    /**
     * Time ticks, video size changes and displayed-rect changes are dropped without logging, so
     * this class tracks neither playback position nor picture geometry.
     */
    public void onTime(NexPlayer mp, int timeMs){}
    public void onVideoSizeChanged(){}
    public void onDisplayedRectChanged(){}
    public void onSessionData(NexPlayer mp, NexSessionData[] data){
        Log.d("SPF_PLAYER Player", "onSessionData() called with: mp = [" + mp + "], data = [" + data + "]");

    }
    public void onStatusReport(NexPlayer mp, int trackType, int trackCount){}
    public void onDateRangeData(NexPlayer mp, NexDateRangeData[] dateRange){}
    public void onPictureTimingInfo(NexPlayer mp, NexPictureTimingInfo[] arrPictureTimingInfo){
        Log.d("SPF_PLAYER Player", "onPictureTimingInfo() called with: mp = [" + mp + "], arrPictureTimingInfo = [" + arrPictureTimingInfo + "]");

    }
    /**
     * Buffering state, buffering begin and end, and end of content are all ignored, so stalls and
     * completion are never reported from here.
     */
    public void onBuffering(NexPlayer mp, int state){}
    public void onBufferingBegin(NexPlayer mp){}
    public void onBufferingEnd(NexPlayer mp){}
    public void onEndOfContent(NexPlayer mp){

    }

    public void onHTTPResponse(NexPlayer mp,String strXmlResource){
        Log.d("SPF_PLAYER Player", "onHTTPResponse() called with: mp = [" + mp + "], strResponse = [" + strXmlResource + "]");
    }

    public void onHTTPRequest(NexPlayer mp, String strXmlRequest){
        Log.d("SPF_PLAYER Player", "onHTTPRequest() called with: mp = [" + mp + "], strRequest = [" + strXmlRequest + "]");
    }

    /**
     * Always returns null after logging. No replacement request string is built from type or
     * srcObj.
     */
    public String onModifyHttpRequest(NexPlayer mp, int type, Object srcObj){
        Log.d("SPF_PLAYER Player", "onModifyHttpRequest() called with: mp = [" + mp + "], param1 = [" + type + "], inputObj = [" + srcObj + "]");
        return null;
    }

    public void onTimedMetaRenderRender(NexPlayer mp, NexID3TagInformation timedMeta){
        Log.d("SPF_PLAYER Player", "onTimedMetaRenderRender() called with: mp = [" + mp + "], timedMeta = [" + timedMeta + "]");
    }

    /**
     * The data-inactivity, pause-supervision and RTSP command timeout callbacks are empty and
     * unlogged. This holds even though NexPropertyApplier configures DATA_INACTIVITY_TIMEOUT and a
     * pause supervision property.
     */
    public void onDataInactivityTimeOut(NexPlayer mp){
    }

    public void onDataInactivityTimeOutWarning(NexPlayer mp){
    }

    public void onPauseSupervisionTimeOut(NexPlayer nexPlayer) {
    }

    public void onRTSPCommandTimeOut(NexPlayer nexPlayer) {
    }

    /**
     * Text track count and each closed caption are only logged. No caption is drawn or stored,
     * whatever subtitle settings the player holds.
     */
    public void onTextRenderInit(NexPlayer mp, int iTextRenderCount){
        Log.d("SPF_PLAYER Player", "onTextRenderInit() called with: mp = [" + mp + "], numTracks = [" + iTextRenderCount + "]");

    }

    public void onTextRenderRender(NexPlayer mp, int iIndex, NexClosedCaption textInfo){
        Log.d("SPF_PLAYER Player", "onTextRenderRender() called with: mp = [" + mp + "], trackIndex = [" + iIndex + "], textInfo = [" + textInfo + "]");
    }

    public void onAudioRenderPrepared (NexPlayer mp){
        Log.d("SPF_PLAYER Player", "onAudioRenderPrepared() called with: mp = [" + mp + "]");
    }


    public void onAudioRenderCreate (NexPlayer mp, int iSamplingRate, int iChannels){
        Log.d("SPF_PLAYER Player", "onAudioRenderCreate() called with: mp = [" + mp + "], samplingRate = [" + iSamplingRate + "], channelNum = [" + iChannels + "]");

    }

    public void onAudioRenderDelete (NexPlayer mp){
        Log.d("SPF_PLAYER Player", "onAudioRenderDelete() called with: mp = [" + mp + "]");

    }

    /**
     * The downloader callbacks log their arguments under generic labels (msg, param1 to param4)
     * rather than their parameter names, so errid, event_type and ev_type all show up as msg or
     * param1.
     */
    public void onDownloaderError(NexPlayer mp, int errid, int subid){
        Log.d("SPF_PLAYER Player", "onDownloaderError() called with: mp = [" + mp + "], msg = [" + errid + "], param1 = [" + subid + "]");
    }


    public void onDownloaderAsyncCmdComplete(NexPlayer mp, int event_type, int info, int err_id)
    {
        Log.d("SPF_PLAYER Player", "onDownloaderAsyncCmdComplete() called with: mp = [" + mp + "], msg = [" + event_type + "], param1 = [" + info + "], param2 = [" + err_id + "]");
    }


    public void onDownloaderEventBegin(NexPlayer mp, int ev_type, int hint){
        Log.d("SPF_PLAYER Player", "onDownloaderEventBegin() called with: mp = [" + mp + "], param1 = [" + ev_type + "], param2 = [" + hint + "]");

    }

    /**
     * totalSize and writtenSize are logged as raw long counts; no progress fraction is computed
     * from them.
     */
    public void onDownloaderEventProgress(NexPlayer mp, int ev_type, int state, long totalSize, long writtenSize){
        Log.d("SPF_PLAYER Player", "onDownloaderEventProgress() called with: mp = [" + mp + "], param1 = [" + ev_type + "], param2 = [" + state + "], param3 = [" + totalSize + "], param4 = [" + writtenSize + "]");

    }

    public void onDownloaderEventComplete(NexPlayer mp, int hint){
        Log.d("SPF_PLAYER Player", "onDownloaderEventComplete() called with: mp = [" + mp + "], param1 = [" + hint + "]");
    }

    public void onDownloaderEventState(NexPlayer mp, int ev_type, int result){
        Log.d("SPF_PLAYER Player", "onDownloaderEventState() called with: mp = [" + mp + "], param1 = [" + ev_type + "], param2 = [" + result + "]");
    }

}
