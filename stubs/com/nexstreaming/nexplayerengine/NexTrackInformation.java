// Stand-in for the NexPlayer SDK (a vendor engine that can't be had here): one track (bitrate rendition) of a stream.
package com.nexstreaming.nexplayerengine;

public class NexTrackInformation {
    public int mTrackID;
    public int mBandWidth;
}
