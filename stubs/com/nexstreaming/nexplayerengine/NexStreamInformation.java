// Stand-in for the NexPlayer SDK (a vendor engine that can't be had here): one stream (0 audio, 1 video, 2 text) of the content.
package com.nexstreaming.nexplayerengine;

public class NexStreamInformation {
    public int mID;
    public int mType;
    public String mName;
    public String mLanguage;
    public int mCurrTrackID;
    public int mTrackCount;
    public NexTrackInformation[] mArrTrackInformation = new NexTrackInformation[0];
}
