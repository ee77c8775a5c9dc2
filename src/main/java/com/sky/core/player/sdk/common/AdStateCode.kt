package com.sky.core.player.sdk.common

/**
 * Where the playhead stood relative to the adverts when an error happened (ErrorCodeBuilder):
 * in an advert, just before or just after an ad break, or in the main content.
 */
enum class AdStateCode(val code: String) {
    Advert("AD"),
    PreAdBreak("PRE"),
    PostAdBreak("POST"),
    MainContent("MAIN"),
}
