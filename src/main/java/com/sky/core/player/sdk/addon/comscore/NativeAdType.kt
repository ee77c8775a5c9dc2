/*
 * Pairs each ad category (linear or branded on-demand placements, live, other) with the fixed
 * integer code held in nativeType.
 */
package com.sky.core.player.sdk.addon.comscore

public enum class NativeAdType (public val nativeType: Int) {
    LinearOnDemandPreRoll(211),
    LinearOnDemandMidRoll(212),
    LinearOnDemandPostRoll(213),
    Live(221),
    BrandedOnDemandPreRoll(231),
    BrandedOnDemandMidRoll(232),
    BrandedOnDemandPostRoll(233),
    BrandedAsContent(234),
    BrandedDuringLive(235),
    Other(200);
}
