/*
 * Maps server-side content type strings to enum constants and groups those constants into
 * shortform/preview and live families, for callers that branch on content kind.
 */
package com.selnelix.domain.convert

enum class ContentType(val value: String) {

    TYPE_PLAYLIST("PLAYLIST"),
    TYPE_ASSET_PROGRAMME("ASSET/PROGRAMME"),
    TYPE_ASSET_EPISODE("ASSET/EPISODE"),
    TYPE_CATALOGUE_SERIES("CATALOGUE/SERIES"),
    TYPE_CATALOGUE_GROUP("CATALOGUE/GROUP"),
    TYPE_CATALOGUE_SEASON("CATALOGUE/SEASON"),
    TYPE_LINEAR_EPG("ASSET/LINEAR/EPG"),
    TYPE_LINEAR("ASSET/LINEAR"),
    TYPE_WATCH_LIVE("WATCH_LIVE"),
    TYPE_ASSET_SHORTFORM("ASSET/SHORTFORM"),
    TYPE_ASSET_SHORTFORM_THEATRICAL("ASSET/SHORTFORM/THEATRICAL"),
    TYPE_ASSET_SHORTFORM_TEASER("ASSET/SHORTFORM/TEASER"),
    TYPE_ASSET_SHORTFORM_PROMOTION("ASSET/SHORTFORM/PROMOTION"),
    TYPE_ASSET_SHORTFORM_CLIP("ASSET/SHORTFORM/CLIP"),
    TYPE_ASSET_SHORTFORM_FEATURETTE("ASSET/SHORTFORM/FEATURETTE"),
    TYPE_ASSET_SHORTFORM_NARRATIVE("ASSET/SHORTFORM/NARRATIVE"),
    TYPE_ASSET_SHORTFORM_BLOOPER("ASSET/SHORTFORM/BLOOPER"),
    TYPE_ASSET_SHORTFORM_PRESS("ASSET/SHORTFORM/PRESS"),
    TYPE_ASSET_SHORTFORM_PRESENTATION("ASSET/SHORTFORM/PRESENTATION"),
    TYPE_ASSET_LIVE_TILE("CATALOGUE/LIVE_TILE"),
    TYPE_UNKNOWN("UNKNOWN");

    /**
     * True for exactly the ten SHORTFORM constants; the check compares constants one by one, not
     * value prefixes, so a newly added shortform constant stays false until it is listed here.
     */
    val isShortform
        get() = this == TYPE_ASSET_SHORTFORM ||
            this == TYPE_ASSET_SHORTFORM_THEATRICAL ||
            this == TYPE_ASSET_SHORTFORM_TEASER ||
            this == TYPE_ASSET_SHORTFORM_PROMOTION ||
            this == TYPE_ASSET_SHORTFORM_CLIP ||
            this == TYPE_ASSET_SHORTFORM_FEATURETTE ||
            this == TYPE_ASSET_SHORTFORM_NARRATIVE ||
            this == TYPE_ASSET_SHORTFORM_BLOOPER ||
            this == TYPE_ASSET_SHORTFORM_PRESS ||
            this == TYPE_ASSET_SHORTFORM_PRESENTATION

    /**
     * The shortform assets (trailers, teasers, clips, ...) are the ones that play as previews.
     */
    val isPreview
        get() = isShortform

    /**
     * Only the two linear asset types and TYPE_WATCH_LIVE count as live; TYPE_ASSET_LIVE_TILE is a
     * catalogue type and returns false here.
     */
    val isLive
        get() = this == TYPE_LINEAR_EPG || this == TYPE_LINEAR || this == TYPE_WATCH_LIVE

    companion object {

        /**
         * Scans the constants for an exact, case-sensitive match on value, so "ASSET/LINEAR" gives
         * TYPE_LINEAR, while "asset/linear", an unlisted string or null falls back to
         * TYPE_UNKNOWN.
         */
        @JvmStatic
        fun fromValue(value: String?) = ContentType.values().firstOrNull { it.value == value } ?: TYPE_UNKNOWN
    }
}
