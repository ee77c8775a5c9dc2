package com.sky.core.player.sdk.addon.comscore

/**
 * Comscore content media types, represented as integers.
 */
enum class ContentType(val nativeType: Int) {
    /**
     * nativeType is the integer handed to the metadata builder's mediaType.
     */
    LongFormOnDemand(112),
    ShortFormOnDemand(111),
    Live(113),
    UserGeneratedLongFormOnDemand(122),
    UserGeneratedShortFormOnDemand(121),
    UserGeneratedLive(123),
    Bumper(199),
    Other(100),
}
