/*
 * Static factory that gives each caller a new PlayerParamsFactory2 for the given content type,
 * typed as the PlayerParamsFactory interface.
 */
package com.selnelix.player.sps.factory;

import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.player.sps.mapping.PlayerParamsFactory;
import com.selnelix.player.sps.mapping.PlayerParamsFactory2;

public final class SpsPlaybackFactory {

    public static PlayerParamsFactory create(PlayerContentType playerContentType) {
        return new PlayerParamsFactory2(playerContentType);
    }
}
