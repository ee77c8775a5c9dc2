/*
 * Fixed string values written into the metadata maps, plus the date pattern used to format air
 * dates.
 */
package com.sky.core.player.sdk.addon.nielsen

enum class MetadataDefault(val value: String) {
    NotAvailable("NA"),
    AdType( "ad" ),
    ContentType("content"),
    True( "y" ),
    False( "n" ),
    DateFormat("yyyyMMdd HH:mm:ss"),
    Debug("DEBUG"),
    Preroll( "preroll" ),
    Midroll( "midroll" ),
    Postroll( "postroll" ),
    BroadcastLinearAds( "1" ),
    DynamicAdInsertion( "2" ),
    NoAds( "0" )
}
