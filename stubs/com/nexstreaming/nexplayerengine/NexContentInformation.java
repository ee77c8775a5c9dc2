// Stand-in for the NexPlayer SDK (a vendor engine that can't be had here): the description of the open content.
package com.nexstreaming.nexplayerengine;

public class NexContentInformation {
    public int mMediaDuration;
    public int mVideoWidth;
    public int mVideoHeight;
    public int mIsSeekable;
    public int mIsPausable;
    public int mCurrAudioStreamID = -1;
    public int mCurrVideoStreamID = -1;
    public int mCurrTextStreamID = -1;
    public int mStreamNum;
    public NexStreamInformation[] mArrStreamInformation = new NexStreamInformation[0];
}
