package com.sky.playerframework.player.coreplayer;

import com.nexstreaming.nexplayerengine.NexID3TagInformation;
import com.sky.playerframework.player.coreplayer.api.player.TimedMetadata;

/**
 * Copies a timed ID3 tag from the stream into the player's TimedMetadata.
 */
class TimedMetadataParser {

    static void parse(NexID3TagInformation tag, TimedMetadata timedMetadata) {
        if (tag != null && tag.getKey() != null) {
            timedMetadata.putTag(tag.getKey(), tag.getValue());
        }
    }
}
