/*
 * Lists the target platforms, each holding a private identifier string, mixed-case for some such
 * as samsungTV and tvOS.
 */
package com.sky.core.player.sdk.platform

enum class Platform(private val platformName: String) {
    OTT("ott"),
    ROKU("roku"),
    FIRETV("firetv"),
    CHROMECAST("chromecast"),
    SAMSUNGTV("samsungTV"),
    TVOS("tvOS"),
    WINDOWS10("windows10"),
    ANDROIDTV("androidtv"),
    IOS("ios"),
    ANDROID("android"),
    WINDOWS("windows"),
    DESKTOP("desktop"),
    PS4("ps4"),
    X1("x1")
}
