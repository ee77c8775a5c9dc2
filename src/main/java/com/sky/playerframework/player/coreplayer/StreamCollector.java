/*
 * Appends to the given list one Stream for each content stream whose type matches, and flags as
 * selected the one whose id equals the content's current stream id for that type.
 */
package com.sky.playerframework.player.coreplayer;

import com.nexstreaming.nexplayerengine.NexContentInformation;
import com.nexstreaming.nexplayerengine.NexStreamInformation;
import com.sky.playerframework.player.coreplayer.api.player.Stream;

import java.util.List;

/**
 * Lists the content's streams of one type (0 audio, 1 video, 2 text), marking the current one.
 */
class StreamCollector {

    static void collect(List<Stream> streams, int type, NexContentInformation contentInfo) {
        // Null content info or a null stream array adds nothing and leaves the list as it was.
        if (contentInfo == null || contentInfo.mArrStreamInformation == null) {
            return;
        }
        // Any type other than 0 or 1 reads the current text stream id.
        int current = type == 0 ? contentInfo.mCurrAudioStreamID
                : type == 1 ? contentInfo.mCurrVideoStreamID : contentInfo.mCurrTextStreamID;
        for (NexStreamInformation info : contentInfo.mArrStreamInformation) {
            // Null entries in the stream array are skipped.
            if (info != null && info.mType == type) {
                streams.add(new Stream(info.mID, info.mName, info.mLanguage, info.mID == current));
            }
        }
    }
}
