/*
 * Names of the metadata fields the builder writes. Some sent keys differ from the constant names,
 * for example GraceId is sent as crossId1 and ContentName as channelName.
 */
package com.sky.core.player.sdk.addon.nielsen

enum class MetadataKey(val key: String) {
    ContentName("channelName"),
    Type("type"),
    AssetId("assetid"),
    ProgrammeName("program"),
    SubBrandName("subbrand"),
    Title("title"),
    Length("length"),
    AirDate("airdate"),
    IsFullEpisode("isfullepisode"),
    AdLoadType("adloadtype"),
    GraceId("crossId1"),
    ContentOriginator("crossId2"),
    SegB("segB"),
    SegC("segC"),
    AppId("appid"),
    AppName("appname"),
    Sfcode("sfcode"),
    Progen("progen"),
    Debug("nol_devDebug")
}
