/*
 * Immutable value holding a phone flag, required video metadata and optional player params. create
 * returns the package-private PlayModelValue. copyWithParams builds a new instance that keeps the
 * first two fields and replaces only the params.
 */
package com.selnelix.player;

import com.selnelix.player.model.PlayerParams;
import com.selnelix.player.model.VideoMetaData;

public abstract class PlayModel {
    public abstract boolean isPhone();

    public abstract VideoMetaData getVideoMetaData();

    public abstract PlayerParams getPlayerParams();

    public static PlayModel create(boolean isPhone, VideoMetaData videoMetaData, PlayerParams playerParams) {
        return new PlayModelValue(isPhone, videoMetaData, playerParams);
    }

    public static PlayModel copyWithParams(PlayModel playModel, PlayerParams playerParams) {
        return PlayModel.create(playModel.isPhone(), playModel.getVideoMetaData(), playerParams);
    }
}
