package com.sky.playerframework.player.coreplayer.api.sideload;

/**
 * Told whether the catalogue of downloaded assets came up.
 */
public interface AssetManagerListener {

    void onAssetManagerInitSuccess();

    void onAssetManagerInitError();
}
