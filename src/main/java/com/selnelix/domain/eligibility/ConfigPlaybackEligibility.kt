/*
 * Decides whether playback is allowed. Now and show-form requests pass at once; every other
 * request maps the remote metadata JSON through two checks: is the event airing, and does the
 * config allow the asset. The config allows it if the template is listed under rails, or if the
 * type is listed under types and every configured filter matches a property read from the asset by
 * reflection. The helpers keep no state between calls and all read the same config object. A
 * missing key, or a value of the wrong JSON type, counts as no match.
 */
package com.selnelix.domain.eligibility

import com.selnelix.domain.content.source.ContentRemoteSource
import io.reactivex.Single
import org.json.JSONArray
import org.json.JSONObject
import kotlin.reflect.full.memberProperties

/**
 * Playback eligibility based on the remote config: eligible when the asset is now or a show form,
 * its event is currently running, or the config's rails, types and filters match it.
 */
class ConfigPlaybackEligibility(private val configRepo: ContentRemoteSource) : PlaybackEligibility {

    /**
     * Errors from fetchMetadata pass through, and so do exceptions thrown inside map (for example
     * by reflection); both reach the subscriber as an error, not as false.
     */
    override fun execute(params: PlaybackEligibility.Params): Single<Boolean> {
        return if (params.isNow || params.isShowForm) {
            Single.just(true)
        } else {
            // The time-window check runs first, so matchesRule and its reflection run only when
            // the event is not live.
            configRepo.fetchMetadata().map { metadata ->
                (isWithinEventWindow(params.eventStartTimeInSeconds, params.eventDurationInSeconds) ||
                    matchesRule(params.asset, metadata, params.template, params.type))
            }
        }
    }

    /**
     * Example: template "hero" listed in rails returns true whatever the type. If type is null and
     * the template is not listed, the result is false. If the type is listed but the config has no
     * filter, the result is also false.
     */
    private fun matchesRule(asset: Any, config: JSONObject, template: String?, type: String?): Boolean {
        if (template != null && matchesRails(config, template)) return true
        if (type != null && matchesTypes(config, type).not()) return false
        return type != null && matchesFilter(asset, config, type)
    }

    private fun matchesRails(config: JSONObject, key: String): Boolean {
        return if (config.has("rails").not()) false else {
            val array = config["rails"] as? JSONArray
            return array?.let { containsValue(it, key) } ?: false
        }
    }

    private fun matchesTypes(config: JSONObject, key: String): Boolean {
        return if (config.has("types").not()) false else {
            val array = config["types"] as? JSONArray
            array?.let { containsValue(it, key) } ?: false
        }
    }

    private fun matchesFilter(asset: Any, config: JSONObject, key: String): Boolean {
        return if (config.has("filter").not()) false else {
            val filter = config["filter"] as? JSONObject
            // JSONObject.get throws for an absent key, which is why has is checked first. A value
            // that is not a JSON object gives null, so the method returns false.
            val typeFilters = filter?.let { f -> if (f.has(key)) (f[key] as? JSONObject) else null }
                ?: return false
            // An empty filter object rejects the asset.
            if (typeFilters.length() == 0) return false
            for (filterKey in typeFilters.keys()) {
                val value =
                    readProperty(filterKey, asset) ?: return false
                val array =
                    typeFilters[filterKey] as? JSONArray
                // Filter values that are not arrays are skipped and impose no condition. Example:
                // {"genres":["Drama"]} passes only if the asset's genres equals "Drama".
                if (array != null && containsValue(array, value).not()) return false
            }
            true
        }
    }

    // Reads the asset's Kotlin property with the given name via reflection.
    private fun readProperty(name: String, target: Any): Any? {
        // memberProperties includes inherited properties, and the first property with a matching
        // name wins.
        val memberProperties = target::class.memberProperties
        memberProperties.forEach { kCallable ->
            if (kCallable.name == name) {
                return kCallable.getter.call(target)
            }
        }
        return null
    }

    private fun containsValue(array: JSONArray, value: Any): Boolean {
        for (idx in 0 until array.length()) {
            // Uses equals, so both type and value must match: an Integer 3 does not equal a Long
            // 3.
            if (array[idx] == value) return true
        }
        return false
    }

    private fun isWithinEventWindow(startTime: Double?, duration: Double?): Boolean {
        return if (startTime == null || startTime <= 0 || duration == null || duration <= 0) false else {
            // Whole seconds. Example: start 1000 with duration 600 is live from 1000 up to 1599
            // and has ended at 1600.
            val now = System.currentTimeMillis() / 1000
            val end = startTime + duration
            now >= startTime && now < end
        }
    }

}
