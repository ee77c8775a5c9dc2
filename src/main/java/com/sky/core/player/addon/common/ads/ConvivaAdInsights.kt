/*
 * Holds ad-insight metadata for one ad as twenty string fields, each defaulting to "NA" when
 * absent. The companion's parse decodes a JSON string into it with a lenient decoder. On a
 * decoding error, parse returns an all-default instance whose id may be filled from the ad id.
 * Equality, hashing and the text form all cover the same twenty fields.
 */
package com.sky.core.player.addon.common.ads

import com.sky.core.player.addon.common.util.Logger
import kotlinx.serialization.SerialName
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

@Serializable
public class ConvivaAdInsights(
    public var id: String = "NA",
    public val position: String = "NA",
    public val mediaFileApiFramework: String = "NA",
    public val sequence: String = "NA",
    @SerialName("creativeId") public val creativeId: String = "NA",
    public val creativeName: String = "NA",
    @SerialName("breakId") public val breakId: String = "NA",
    public val advertiser: String = "NA",
    public val advertiserCategory: String = "NA",
    public val advertiserId: String = "NA",
    public val campaignName: String = "NA",

    public val sitesection: String = "NA",
    @SerialName("vcid2") public val vcid2: String = "NA",
    public val prof: String = "NA",
    @SerialName("caid") public val adServerContentId: String = "NA",
    @SerialName("am_abvrtd") public val abTestVariantId: String = "NA",
    @SerialName("am_abtestid") public val abTestId: String = "NA",
    @SerialName("dealid") public val dealId: String = "NA",
    @SerialName("dealtype") public val dealType: String = "NA",
    @SerialName("renditionID") public val renditionId: String = "NA",
) {
    public companion object {
        /**
         * The ad id only matters on the failure path; on success, id comes from the JSON alone.
         * For example, "ab12.3" is cut to "ab12", an id with no dot is kept whole, and an empty id
         * stays empty.
         */
        public fun parse(adInsightsJsonString: String, adId: String): ConvivaAdInsights {
            // Only the part of the ad id before the first dot is used
            val adId = adId.split(".")[0]
            return try {
                // A new Json instance is configured on each call. A SerializationException from
                // malformed or mistyped input is caught below instead of reaching the caller.
                Json { JsonConfig.configure(this) }.decodeFromString(serializer(), adInsightsJsonString)
            } catch (ex: SerializationException) {
                // After logging, the catch block yields the fallback instance as the result of
                // parse.
                Logger.forTag("VastAdData").debug("Parsing of Conviva AdInsighs JsonString failed: $ex")

                // Fall back to defaults, keeping the ad id when the JSON mentions it
                ConvivaAdInsights().apply {
                    // This is a plain substring test on the raw text, so "ab12" matches wherever
                    // it appears, in any key or value. An empty ad id leaves id as "NA".
                    if (adId.isNotEmpty() && adInsightsJsonString.contains(adId)) this.id = adId
                }
            }
        }

        private object JsonConfig {
            fun configure(builder: JsonBuilder) {
                // Accepts relaxed JSON such as unquoted strings.
                builder.isLenient = true

                // Keys with no matching field are skipped instead of failing the decode.
                builder.ignoreUnknownKeys = true

                // A null given for any of these non-null fields is replaced by its "NA" default
                // rather than raising an error.
                builder.coerceInputValues = true
            }
        }
    }

    /**
     * Compares all twenty fields by value. hashCode below uses the same fields, so equal instances
     * hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConvivaAdInsights) return false
        return id == other.id &&
            position == other.position &&
            mediaFileApiFramework == other.mediaFileApiFramework &&
            sequence == other.sequence &&
            creativeId == other.creativeId &&
            creativeName == other.creativeName &&
            breakId == other.breakId &&
            advertiser == other.advertiser &&
            advertiserCategory == other.advertiserCategory &&
            advertiserId == other.advertiserId &&
            campaignName == other.campaignName &&
            sitesection == other.sitesection &&
            vcid2 == other.vcid2 &&
            prof == other.prof &&
            adServerContentId == other.adServerContentId &&
            abTestVariantId == other.abTestVariantId &&
            abTestId == other.abTestId &&
            dealId == other.dealId &&
            dealType == other.dealType &&
            renditionId == other.renditionId
    }

    /**
     * Folds each field's hash in the same order as equals, multiplying the running value by 31
     * before adding the next.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + mediaFileApiFramework.hashCode()
        result = 31 * result + sequence.hashCode()
        result = 31 * result + creativeId.hashCode()
        result = 31 * result + creativeName.hashCode()
        result = 31 * result + breakId.hashCode()
        result = 31 * result + advertiser.hashCode()
        result = 31 * result + advertiserCategory.hashCode()
        result = 31 * result + advertiserId.hashCode()
        result = 31 * result + campaignName.hashCode()
        result = 31 * result + sitesection.hashCode()
        result = 31 * result + vcid2.hashCode()
        result = 31 * result + prof.hashCode()
        result = 31 * result + adServerContentId.hashCode()
        result = 31 * result + abTestVariantId.hashCode()
        result = 31 * result + abTestId.hashCode()
        result = 31 * result + dealId.hashCode()
        result = 31 * result + dealType.hashCode()
        result = 31 * result + renditionId.hashCode()
        return result
    }

    /**
     * Uses the Kotlin property names, not the JSON keys, so the output shows adServerContentId
     * rather than caid.
     */
    override fun toString(): String {
        return "ConvivaAdInsights(" +
            "id=$id, position=$position, mediaFileApiFramework=$mediaFileApiFramework, sequence=$sequence, " +
            "creativeId=$creativeId, creativeName=$creativeName, breakId=$breakId, advertiser=$advertiser, " +
            "advertiserCategory=$advertiserCategory, advertiserId=$advertiserId, campaignName=$campaignName, " +
            "sitesection=$sitesection, vcid2=$vcid2, prof=$prof, adServerContentId=$adServerContentId, " +
            "abTestVariantId=$abTestVariantId, abTestId=$abTestId, dealId=$dealId, dealType=$dealType, " +
            "renditionId=$renditionId" +
            ")"
    }
}
