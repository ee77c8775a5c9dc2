/*
 * Converts a Configurations object to and from a JSON object using Moshi's streaming reader and
 * writer. The constructor resolves one delegate adapter per distinct property type, and several
 * properties of the same type share a delegate. fromJson matches each key against a fixed name
 * table and decodes the value with the matching delegate. It rejects JSON null for non-nullable
 * properties and records in three Int bitmasks which properties were seen. If every property was
 * seen it calls the primary constructor; otherwise it looks up once, caches and invokes a
 * defaults-aware constructor that receives those masks. toJson writes every property under the
 * same keys that fromJson reads, so written output can be read back.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import java.time.Duration

/**
 * The moshi instance is used only while the delegate adapter fields are initialised. Each
 * moshi.adapter call runs eagerly here, so a property type with no registered adapter makes
 * construction of this class fail at once, not the first parse. After construction the adapter
 * holds only its delegates, the name table and the cached constructor. None of these change per
 * call, so one instance can serve many reads and writes.
 */
internal class ConfigurationsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations>() {
    /**
     * The position of each name in this table is the index that reader.selectName returns, and the
     * when branches in fromJson switch on exactly these indices, 0 through 93. Inserting, removing
     * or reordering a name shifts every later index and silently routes values into the wrong
     * variables. The index also fixes the mask bit: index n clears bit n % 32 of mask n / 32. For
     * example, index 40, "identityClientId", clears bit 8 (0x100) of mask1. Precomputing Options
     * lets the reader match names against pre-encoded bytes instead of building a String per key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("minimumVersion",
        "forgottenProfilePinLink", "hmacClientName", "bookmarkPulseSeconds",
        "checkSLEEventStageBeforePlayingTimeoutMilisec", "signUpSupportedConsentOptions",
        "colors", "localisationServiceFeatures", "shortformVideoTypes", "languageMappings",
        "imageOptimization", "chromecastApplicationID", "chromecastTestApplicationIDs",
        "chromecast", "enablePlayCTA", "slePdpEditorModeMSThreshold",
        "contentAvailabilityMaxLimit", "contentAvailabilityMaxLimitFreeOffer",
        "contentAvailabilityLimit", "contentAvailabilityLimitFreeOffer", "deleteAccountUrl",
        "storeUrl", "parentalAgeRatings", "rottenTomatoesFreshMinimumValue", "profiles",
        "minRatingPercentageValue", "hmacAlgoVersion", "minExpirationDisplayTimeInMinutes",
        "minExpirationDisplayTimeInMinutesFreeOffer", "player", "convivaPlayerName", "pcms",
        "location", "vamBaseUrl", "inAppNotifications", "impressionsTracking",
        "spinnerOverlayMsDelay", "cvsdk", "configVariant", "skyIdAuthCodeUrl",
        "identityClientId", "cookieManagement", "coreVideo", "channel",
        "channelGuideHoursOffset", "showcaseRailParallaxSensitivity", "sps",
        "spsEndpointHost", "abServiceFeatures", "liveControlsMinimumWindowSeconds",
        "liveDetails", "sportsConsents", "atom", "badging", "numberedRailBackground",
        "top10AutoplayDelayMs", "minTimeWatchedVodChannelsBookmarkMillis", "personasFallbacks",
        "forceLoadParameters", "freeTierRoadblock", "freeTierRoadblockV2",
        "bingeMillisecondsBetweenEpisodes", "medalEventIndicatorImage",
        "migrationNotificationEndTime", "network", "bingeMillisecondsToMovieSerie", "castSize",
        "search", "videoQualitySettings", "lowBandwidthMode", "asyncNotifications",
        "tileFallbackBackgroundImageUrl", "configuration", "browse", "bootstrapService",
        "endpointConfigs", "account", "products", "widgets", "auth",
        "passiveOnHoldServiceSettings", "samsungWebPurchaseUrl", "scoreCardPredictionGame",
        "pdpAutoplayTimeoutMs", "pdpSocialSharing", "publicProfileServiceKey",
        "purchaseListing", "verticalVideo", "gaming", "showcaseCarouselAutoScrollTimerMs",
        "showcaseRailTrailer", "strongBoxBlackList", "otpCodeLength", "adobeEdge")

    /**
     * A single adapter for the primitive long, shared by every Long property in both directions,
     * not only the one it is named after. Moshi adapters are keyed by type and qualifiers, so one
     * instance per type is enough. The third argument is only a label used in lookup error
     * messages.
     */
    private val minimumVersionAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "minimumVersion")

    /**
     * Shared String adapter for every non-nullable String property; each of those reads adds its
     * own elvis null check in fromJson, because the adapter itself returns null for a JSON null.
     * The two nullable String properties use vamBaseUrlAdapter instead, which lets that null
     * through.
     */
    private val forgottenProfilePinLinkAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "forgottenProfilePinLink")

    /**
     * Shared adapter for the primitive int, used for every Int property, from the pulse interval
     * to the code length near the end of the table.
     */
    private val bookmarkPulseSecondsAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "bookmarkPulseSeconds")

    /**
     * Types.newParameterizedType keeps the element type String at runtime. A lookup with the raw
     * List class would give Moshi no element type, so it could not decode the elements as String.
     */
    private val signUpSupportedConsentOptionsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "signUpSupportedConsentOptions")

    private val colorsAdapter: JsonAdapter<Configurations.Colors> =
        moshi.adapter(Configurations.Colors::class.java, emptySet(), "colors")

    private val localisationServiceFeaturesAdapter:
        JsonAdapter<Configurations.LocalisationServiceFeatures> =
        moshi.adapter(Configurations.LocalisationServiceFeatures::class.java, emptySet(),
            "localisationServiceFeatures")

    private val shortformVideoTypesAdapter: JsonAdapter<Configurations.ShortformVideoTypes> =
        moshi.adapter(Configurations.ShortformVideoTypes::class.java, emptySet(),
            "shortformVideoTypes")

    private val languageMappingsAdapter: JsonAdapter<Configurations.LanguageMappings> =
        moshi.adapter(Configurations.LanguageMappings::class.java, emptySet(), "languageMappings")

    private val imageOptimizationAdapter: JsonAdapter<Configurations.ImageOptimization> =
        moshi.adapter(Configurations.ImageOptimization::class.java, emptySet(), "imageOptimization")

    /**
     * A list of ChromecastTestApplication elements, resolved with the parameterized type so each
     * element goes through that class's own adapter. The lookup label passed here is the
     * constructor property name, not the JSON key from the name table, so a lookup error names the
     * property.
     */
    private val chromecastTestApplicationIdsAdapter:
        JsonAdapter<List<Configurations.ChromecastTestApplication>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            Configurations.ChromecastTestApplication::class.java), emptySet(),
            "chromecastApplicationIds")

    private val chromecastAdapter: JsonAdapter<Configurations.Chromecast> =
        moshi.adapter(Configurations.Chromecast::class.java, emptySet(), "chromecast")

    private val enablePlayCTAAdapter: JsonAdapter<Configurations.EnablePlayCTA> =
        moshi.adapter(Configurations.EnablePlayCTA::class.java, emptySet(), "enablePlayCTA")

    private val storeUrlAdapter: JsonAdapter<Configurations.StoreUrl> =
        moshi.adapter(Configurations.StoreUrl::class.java, emptySet(), "storeUrl")

    /**
     * The nested parameterized type gives a list of objects whose values are decoded as boxed
     * Double. javaObjectType is needed because map values are objects; the primitive double class
     * cannot be a type argument. Every number in each object becomes a Double, so an integer 12 is
     * read as 12.0.
     */
    private val parentalAgeRatingsAdapter: JsonAdapter<List<Map<String, Double>>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            Types.newParameterizedType(Map::class.java, String::class.java, Double::class.javaObjectType)),
            emptySet(), "parentalAgeRatings")

    private val profilesAdapter: JsonAdapter<Configurations.Profiles> =
        moshi.adapter(Configurations.Profiles::class.java, emptySet(), "profiles")

    private val playerAdapter: JsonAdapter<Configurations.Player> =
        moshi.adapter(Configurations.Player::class.java, emptySet(), "player")

    private val pcmsAdapter: JsonAdapter<Configurations.PCMS> =
        moshi.adapter(Configurations.PCMS::class.java, emptySet(), "pcms")

    private val locationAdapter: JsonAdapter<Configurations.Location> =
        moshi.adapter(Configurations.Location::class.java, emptySet(), "location")

    /**
     * The second String adapter resolved for the same type and annotation set, used only for the
     * two nullable String properties. Their reads in fromJson have no elvis check, so a JSON null
     * is stored as null rather than rejected.
     */
    private val vamBaseUrlAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "vamBaseUrl")

    private val inAppNotificationsAdapter: JsonAdapter<Configurations.InAppNotifications> =
        moshi.adapter(Configurations.InAppNotifications::class.java, emptySet(),
            "inAppNotifications")

    private val impressionsTrackingAdapter: JsonAdapter<Configurations.ImpressionsTracking> =
        moshi.adapter(Configurations.ImpressionsTracking::class.java, emptySet(),
            "impressionsTracking")

    private val cvsdkAdapter: JsonAdapter<Configurations.CVSDK> =
        moshi.adapter(Configurations.CVSDK::class.java, emptySet(), "cvsdk")

    /**
     * Map from String to String, resolved with a parameterized type so keys and values are decoded
     * as strings. The label is the constructor property name, which differs from the JSON key
     * "identityClientId" that fromJson and toJson use.
     */
    private val skyIdClientIdAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "skyIdClientId")

    private val cookieManagementAdapter: JsonAdapter<Configurations.CookieManagement> =
        moshi.adapter(Configurations.CookieManagement::class.java, emptySet(), "cookieManagement")

    private val coreVideoAdapter: JsonAdapter<Configurations.CoreVideo> =
        moshi.adapter(Configurations.CoreVideo::class.java, emptySet(), "coreVideo")

    private val channelAdapter: JsonAdapter<Configurations.Channel> =
        moshi.adapter(Configurations.Channel::class.java, emptySet(), "channel")

    private val spsAdapter: JsonAdapter<Configurations.Sps> =
        moshi.adapter(Configurations.Sps::class.java, emptySet(), "sps")

    private val abServiceFeaturesAdapter: JsonAdapter<Configurations.AbServiceFeatures> =
        moshi.adapter(Configurations.AbServiceFeatures::class.java, emptySet(),
            "abServiceFeatures")

    private val liveDetailsAdapter: JsonAdapter<Configurations.LiveDetails> =
        moshi.adapter(Configurations.LiveDetails::class.java, emptySet(), "liveDetails")

    private val sportsConsentsAdapter: JsonAdapter<Configurations.SportsConsents> =
        moshi.adapter(Configurations.SportsConsents::class.java, emptySet(), "sportsConsents")

    private val atomAdapter: JsonAdapter<Configurations.Atom> =
        moshi.adapter(Configurations.Atom::class.java, emptySet(), "atom")

    private val badgingAdapter: JsonAdapter<Configurations.Badging> =
        moshi.adapter(Configurations.Badging::class.java, emptySet(), "badging")

    private val numberedRailBackgroundAdapter:
        JsonAdapter<Configurations.NumberedRailVersionedBackground> =
        moshi.adapter(Configurations.NumberedRailVersionedBackground::class.java, emptySet(),
            "numberedRailBackground")

    /**
     * The DurationAnnotation qualifier makes Moshi choose an adapter registered for that
     * annotation on Duration, not a plain Duration adapter, so the JSON number format depends on
     * that registered adapter. Without the qualifier the lookup would not find it. The JSON key is
     * "minTimeWatchedVodChannelsBookmarkMillis", while this label and the constructor property
     * drop the suffix.
     */
    private val durationAdapter: JsonAdapter<Duration> =
        moshi.adapter(Duration::class.java,
            setOf(DurationAnnotation()), "minTimeWatchedVodChannelsBookmark")

    private val personasFallbacksAdapter: JsonAdapter<Configurations.PersonasFallbacks> =
        moshi.adapter(Configurations.PersonasFallbacks::class.java, emptySet(), "personasFallbacks")

    private val forceLoadParametersAdapter: JsonAdapter<Configurations.ForceLoadParameters> =
        moshi.adapter(Configurations.ForceLoadParameters::class.java, emptySet(),
            "forceLoadParameters")

    private val freeTierRoadblockAdapter: JsonAdapter<Configurations.FreeTierRoadblock> =
        moshi.adapter(Configurations.FreeTierRoadblock::class.java, emptySet(), "freeTierRoadblock")

    private val freeTierRoadblockV2Adapter: JsonAdapter<Configurations.FreeTierRoadblockV2> =
        moshi.adapter(Configurations.FreeTierRoadblockV2::class.java, emptySet(),
            "freeTierRoadblockV2")

    private val networkAdapter: JsonAdapter<Configurations.Network> =
        moshi.adapter(Configurations.Network::class.java, emptySet(), "network")

    private val castSizeAdapter: JsonAdapter<Configurations.CastSize> =
        moshi.adapter(Configurations.CastSize::class.java, emptySet(), "castSize")

    private val searchAdapter: JsonAdapter<Configurations.Search> =
        moshi.adapter(Configurations.Search::class.java, emptySet(), "search")

    /**
     * The list adapters here and for purchaseListing and strongBoxBlackList all rely on
     * parameterized types. The declared generic type must match the element class passed to
     * Types.newParameterizedType, or elements decode as one class while the field claims another.
     */
    private val videoQualitySettingsAdapter: JsonAdapter<List<Configurations.VideoQualityCapping>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            Configurations.VideoQualityCapping::class.java), emptySet(), "videoQualitySettings")

    private val lowBandwidthModeAdapter: JsonAdapter<Configurations.LowBandwidthMode> =
        moshi.adapter(Configurations.LowBandwidthMode::class.java, emptySet(), "lowBandwidthMode")

    private val asyncNotificationsAdapter: JsonAdapter<Configurations.AsyncNotifications> =
        moshi.adapter(Configurations.AsyncNotifications::class.java, emptySet(), "asyncNotifications")

    private val tileFallbackBackgroundImageUrlAdapter:
        JsonAdapter<Configurations.TileFallbackBackgroundImageUrl> =
        moshi.adapter(Configurations.TileFallbackBackgroundImageUrl::class.java, emptySet(),
            "tileFallbackBackgroundImageUrl")

    private val configurationAdapter: JsonAdapter<Configurations.Configuration> =
        moshi.adapter(Configurations.Configuration::class.java, emptySet(), "configuration")

    private val browseAdapter: JsonAdapter<Configurations.Browse> =
        moshi.adapter(Configurations.Browse::class.java, emptySet(), "browse")

    private val bootstrapServiceAdapter: JsonAdapter<Configurations.BootstrapService> =
        moshi.adapter(Configurations.BootstrapService::class.java, emptySet(), "bootstrapService")

    private val endpointConfigsAdapter: JsonAdapter<Configurations.EndpointConfigs> =
        moshi.adapter(Configurations.EndpointConfigs::class.java, emptySet(), "endpointConfigs")

    private val accountAdapter: JsonAdapter<Configurations.Account> =
        moshi.adapter(Configurations.Account::class.java, emptySet(), "account")

    private val productsAdapter: JsonAdapter<Configurations.Products> =
        moshi.adapter(Configurations.Products::class.java, emptySet(), "products")

    private val widgetsAdapter: JsonAdapter<Configurations.Widgets> =
        moshi.adapter(Configurations.Widgets::class.java, emptySet(), "widgets")

    private val authAdapter: JsonAdapter<Configurations.Auth> =
        moshi.adapter(Configurations.Auth::class.java, emptySet(), "auth")

    private val passiveOnHoldServiceSettingsAdapter:
        JsonAdapter<Configurations.PassiveOnHoldServiceSettings> =
        moshi.adapter(Configurations.PassiveOnHoldServiceSettings::class.java, emptySet(),
            "passiveOnHoldServiceSettings")

    private val scoreCardPredictionGameAdapter:
        JsonAdapter<Configurations.ScoreCardPredictionGame> =
        moshi.adapter(Configurations.ScoreCardPredictionGame::class.java, emptySet(),
            "scoreCardPredictionGame")

    private val pdpSocialSharingAdapter: JsonAdapter<Configurations.PdpSocialSharing> =
        moshi.adapter(Configurations.PdpSocialSharing::class.java, emptySet(), "pdpSocialSharing")

    private val purchaseListingAdapter: JsonAdapter<List<Configurations.ContentSegmentCategory>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            Configurations.ContentSegmentCategory::class.java), emptySet(), "purchaseListing")

    private val verticalVideoAdapter: JsonAdapter<Configurations.VerticalVideo> =
        moshi.adapter(Configurations.VerticalVideo::class.java, emptySet(), "verticalVideo")

    private val gamingAdapter: JsonAdapter<Configurations.Gaming> =
        moshi.adapter(Configurations.Gaming::class.java, emptySet(), "gaming")

    private val showcaseRailTrailerAdapter: JsonAdapter<Configurations.ShowcaseRailTrailer> =
        moshi.adapter(Configurations.ShowcaseRailTrailer::class.java, emptySet(),
            "showcaseRailTrailer")

    private val strongBoxBlackListAdapter:
        JsonAdapter<List<Configurations.StrongBoxProblematicDevice>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            Configurations.StrongBoxProblematicDevice::class.java), emptySet(), "strongBoxBlackList")

    private val adobeEdgeAdapter: JsonAdapter<Configurations.AdobeEdge> =
        moshi.adapter(Configurations.AdobeEdge::class.java, emptySet(), "adobeEdge")

    @Volatile
    private var constructorRef: Constructor<Configurations>? = null

    /**
     * Returns the fixed label "GeneratedJsonAdapter(Configurations)", used when Moshi or a
     * debugger prints the adapter. The capacity 36 is its exact length: 21 characters for the
     * prefix with its parenthesis, 14 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("Configurations").append(')')
    }

    /**
     * Reads one JSON object into a Configurations. Every property's value is first held in a local
     * variable, and the object is built only after the closing brace, so construction sees the
     * whole input at once. A key that appears twice keeps its last value, and clearing its mask
     * bit again has no further effect. A JSON null for any non-nullable property throws from the
     * matching branch before the loop ends, so a partly read object is never returned. Unknown
     * keys are skipped.
     */
    override fun fromJson(reader: JsonReader): Configurations? {
        // Locals for primitive properties start at 0 or 0L, not null, because the reflective
        // constructor takes those parameters as primitives. Passing a null there through
        // newInstance cannot be unboxed and fails. When a primitive key is absent, the 0 is still
        // passed but its mask bit stays set, so the constructor applies the declared default
        // instead of the 0. Locals for object types start null for the same absent case.
        var minimumVersion: Long? = 0L
        var forgottenProfilePinLink: String? = null
        var hmacClientName: String? = null
        var bookmarkPulseSeconds: Int? = 0
        var checkSLEEventStageBeforePlayingTimeoutMilisec: Long? = 0L
        var signUpSupportedConsentOptions: List<String>? = null
        var colors: Configurations.Colors? = null
        var localisationServiceFeatures: Configurations.LocalisationServiceFeatures? = null
        var shortformVideoTypes: Configurations.ShortformVideoTypes? = null
        var languageMappings: Configurations.LanguageMappings? = null
        var imageOptimization: Configurations.ImageOptimization? = null
        var chromecastApplicationId: String? = null
        var chromecastTestApplicationIds: List<Configurations.ChromecastTestApplication>? = null
        var chromecast: Configurations.Chromecast? = null
        var enablePlayCTA: Configurations.EnablePlayCTA? = null
        var slePdpEditorModeMSThreshold: Long? = 0L
        var contentAvailabilityMaxLimit: Int? = 0
        var contentAvailabilityMaxLimitFreeOffer: Int? = 0
        var contentAvailabilityLimit: Int? = 0
        var contentAvailabilityLimitFreeOffer: Int? = 0
        var deleteAccountUrl: String? = null
        var storeUrl: Configurations.StoreUrl? = null
        var parentalAgeRatings: List<Map<String, Double>>? = null
        var rottenTomatoesFreshMinimumValue: Int? = 0
        var profiles: Configurations.Profiles? = null
        var minRatingPercentageValue: Int? = 0
        var hmacAlgoVersion: String? = null
        var minExpirationDisplayTimeInMinutes: Long? = 0L
        var minExpirationDisplayTimeInMinutesFreeOffer: Long? = 0L
        var player: Configurations.Player? = null
        var convivaPlayerName: String? = null
        var pcms: Configurations.PCMS? = null
        var location: Configurations.Location? = null
        var vamBaseUrl: String? = null
        var inAppNotifications: Configurations.InAppNotifications? = null
        var impressionsTracking: Configurations.ImpressionsTracking? = null
        var spinnerOverlayMsDelay: Long? = 0L
        var cvsdk: Configurations.CVSDK? = null
        var configVariant: String? = null
        var skyIdAuthCodeUrl: String? = null
        var identityClientId: Map<String, String>? = null
        var cookieManagement: Configurations.CookieManagement? = null
        var coreVideo: Configurations.CoreVideo? = null
        var channel: Configurations.Channel? = null
        var channelGuideHoursOffset: Int? = 0
        var showcaseRailParallaxSensitivity: Int? = 0
        var sps: Configurations.Sps? = null
        var spsEndpointHost: String? = null
        var abServiceFeatures: Configurations.AbServiceFeatures? = null
        var liveControlsMinimumWindowSeconds: Long? = 0L
        var liveDetails: Configurations.LiveDetails? = null
        var sportsConsents: Configurations.SportsConsents? = null
        var atom: Configurations.Atom? = null
        var badging: Configurations.Badging? = null
        var numberedRailBackground: Configurations.NumberedRailVersionedBackground? = null
        var numberedRailAutoplayDelayMs: Long? = 0L
        var minTimeWatchedVodChannelsBookmark: Duration? = null
        var personasFallbacks: Configurations.PersonasFallbacks? = null
        var forceLoadParameters: Configurations.ForceLoadParameters? = null
        var freeTierRoadblock: Configurations.FreeTierRoadblock? = null
        var freeTierRoadblockV2: Configurations.FreeTierRoadblockV2? = null
        var bingeMillisecondsBetweenEpisodes: Long? = 0L
        var medalEventIndicatorImage: String? = null
        var migrationNotificationEndTime: Long? = 0L
        var network: Configurations.Network? = null
        var bingeMillisecondsToMovieSeries: Long? = 0L
        var castSize: Configurations.CastSize? = null
        var search: Configurations.Search? = null
        var videoQualitySettings: List<Configurations.VideoQualityCapping>? = null
        var lowBandwidthMode: Configurations.LowBandwidthMode? = null
        var asyncNotifications: Configurations.AsyncNotifications? = null
        var tileFallbackBackgroundImageUrl: Configurations.TileFallbackBackgroundImageUrl? = null
        var configuration: Configurations.Configuration? = null
        var browse: Configurations.Browse? = null
        var bootstrapService: Configurations.BootstrapService? = null
        var endpointConfigs: Configurations.EndpointConfigs? = null
        var account: Configurations.Account? = null
        var products: Configurations.Products? = null
        var widgets: Configurations.Widgets? = null
        var auth: Configurations.Auth? = null
        var passiveOnHoldServiceSettings: Configurations.PassiveOnHoldServiceSettings? = null
        var samsungWebPurchaseUrl: String? = null
        var scoreCardPredictionGame: Configurations.ScoreCardPredictionGame? = null
        var pdpAutoplayTimeoutMs: Int? = 0
        var pdpSocialSharing: Configurations.PdpSocialSharing? = null
        var publicProfileServiceKey: String? = null
        var purchaseListing: List<Configurations.ContentSegmentCategory>? = null
        var verticalVideo: Configurations.VerticalVideo? = null
        var gaming: Configurations.Gaming? = null
        var showcaseCarouselAutoScrollTimerMs: Long? = 0L
        var showcaseRailTrailer: Configurations.ShowcaseRailTrailer? = null
        var strongBoxBlackList: List<Configurations.StrongBoxProblematicDevice>? = null
        var otpCodeLength: Int? = 0
        var adobeEdge: Configurations.AdobeEdge? = null
        // One bit per property, 94 in all across three 32-bit words, all set at the start because
        // -1 has every bit set. A branch clears its bit once that key has been read. After the
        // loop, a set bit means the key never appeared, and the same masks are passed to the
        // defaults-aware constructor, which reads set bits as "use the default for this
        // parameter".
        var mask0 = -1
        var mask1 = -1
        var mask2 = -1
        // Requires the current token to be a JSON object. Any other top-level value makes the
        // reader throw before any property is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the table index of the current key, or -1 when it matches no
            // entry. When it returns -1 the key has not been consumed, so the -1 branch must skip
            // both the name and its value to keep the reader aligned with the next key.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    // skipValue discards a whole value, including nested objects and arrays, so an
                    // unknown key with a large nested value is passed over in one call. If the
                    // reader is set to fail on unknown names, this call throws instead.
                    reader.skipValue()
                }

                // Each numbered branch follows the same pattern: decode with the delegate, throw
                // through JsonUtil.unexpectedNull when a non-nullable property gets null, then
                // clear the property's bit. The first two arguments to unexpectedNull are the
                // property name and the JSON key, and the reader is passed along with them.
                0 -> {
                    minimumVersion = this.minimumVersionAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "minimumVersion",
                        "minimumVersion",
                        reader)
                    // Index 0 maps to bit 0 of mask0. 1.inv() is 0xFFFFFFFE, so the and clears
                    // only that bit. The next branches use 2, 4, 8 and then hex masks 0x10, 0x20
                    // and so on, doubling per index.
                    mask0 = mask0 and (1.inv())
                }

                1 -> {
                    forgottenProfilePinLink =
                        this.forgottenProfilePinLinkAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull(
                                "forgottenProfilePinLink",
                                "forgottenProfilePinLink",
                                reader)
                    mask0 = mask0 and (2.inv())
                }

                2 -> {
                    // Reuses the shared String adapter named for the previous property. The error
                    // names still use this property's own key, so a null here is reported as
                    // hmacClientName.
                    hmacClientName = this.forgottenProfilePinLinkAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "hmacClientName",
                            "hmacClientName",
                            reader)
                    mask0 = mask0 and (4.inv())
                }

                3 -> {
                    bookmarkPulseSeconds = this.bookmarkPulseSecondsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "bookmarkPulseSeconds",
                            "bookmarkPulseSeconds",
                            reader)
                    mask0 = mask0 and (8.inv())
                }

                4 -> {
                    // The shared primitive long adapter again. 0x10 is bit 4, matching table index
                    // 4.
                    checkSLEEventStageBeforePlayingTimeoutMilisec = this.minimumVersionAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "checkSLEEventStageBeforePlayingTimeoutMilisec",
                            "checkSLEEventStageBeforePlayingTimeoutMilisec", reader)
                    mask0 = mask0 and (0x10.inv())
                }

                5 -> {
                    signUpSupportedConsentOptions =
                        this.signUpSupportedConsentOptionsAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull(
                                "signUpSupportedConsentOptions",
                                "signUpSupportedConsentOptions", reader)
                    mask0 = mask0 and (0x20.inv())
                }

                6 -> {
                    colors = this.colorsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "colors",
                        "colors",
                        reader)
                    mask0 = mask0 and (0x40.inv())
                }

                7 -> {
                    localisationServiceFeatures =
                        this.localisationServiceFeaturesAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull(
                                "localisationServiceFeatures",
                                "localisationServiceFeatures", reader)
                    mask0 = mask0 and (0x80.inv())
                }

                8 -> {
                    shortformVideoTypes = this.shortformVideoTypesAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "shortformVideoTypes",
                            "shortformVideoTypes",
                            reader)
                    mask0 = mask0 and (0x100.inv())
                }

                9 -> {
                    languageMappings = this.languageMappingsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "languageMappings",
                            "languageMappings",
                            reader)
                    mask0 = mask0 and (0x200.inv())
                }

                10 -> {
                    imageOptimization = this.imageOptimizationAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "imageOptimization",
                            "imageOptimization",
                            reader)
                    mask0 = mask0 and (0x400.inv())
                }

                11 -> {
                    // The non-nullable String case for table index 11. Here the property name and
                    // the JSON key agree except for the case of the final letters of the variable;
                    // the constructor parameter takes the key's spelling.
                    chromecastApplicationId = this.forgottenProfilePinLinkAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "chromecastApplicationID",
                            "chromecastApplicationID",
                            reader)
                    mask0 = mask0 and (0x800.inv())
                }

                12 -> {
                    // The property name and the JSON key differ for this list. The first
                    // unexpectedNull argument names the constructor property and the second the
                    // key from the name table, so the error message can name both.
                    chromecastTestApplicationIds =
                        this.chromecastTestApplicationIdsAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull(
                                "chromecastApplicationIds",
                                "chromecastTestApplicationIDs", reader)
                    mask0 = mask0 and (0x1000.inv())
                }

                13 -> {
                    chromecast = this.chromecastAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "chromecast",
                        "chromecast",
                        reader)
                    mask0 = mask0 and (0x2000.inv())
                }

                14 -> {
                    enablePlayCTA = this.enablePlayCTAAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "enablePlayCTA",
                            "enablePlayCTA",
                            reader)
                    mask0 = mask0 and (0x4000.inv())
                }

                15 -> {
                    slePdpEditorModeMSThreshold = this.minimumVersionAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "slePdpEditorModeMSThreshold",
                            "slePdpEditorModeMSThreshold", reader)
                    mask0 = mask0 and (0x8000.inv())
                }

                16 -> {
                    // Four consecutive Int properties, indices 16 to 19, all decode through the
                    // shared int adapter and clear bits 0x10000, 0x20000, 0x40000 and 0x80000 of
                    // mask0.
                    contentAvailabilityMaxLimit = this.bookmarkPulseSecondsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "contentAvailabilityMaxLimit",
                            "contentAvailabilityMaxLimit",
                            reader)
                    mask0 = mask0 and (0x10000.inv())
                }

                17 -> {
                    contentAvailabilityMaxLimitFreeOffer =
                        this.bookmarkPulseSecondsAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull(
                                "contentAvailabilityMaxLimitFreeOffer",
                                "contentAvailabilityMaxLimitFreeOffer", reader)
                    mask0 = mask0 and (0x20000.inv())
                }

                18 -> {
                    contentAvailabilityLimit = this.bookmarkPulseSecondsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "contentAvailabilityLimit",
                            "contentAvailabilityLimit",
                            reader)
                    mask0 = mask0 and (0x40000.inv())
                }

                19 -> {
                    contentAvailabilityLimitFreeOffer =
                        this.bookmarkPulseSecondsAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull(
                                "contentAvailabilityLimitFreeOffer",
                                "contentAvailabilityLimitFreeOffer", reader)
                    mask0 = mask0 and (0x80000.inv())
                }

                20 -> {
                    deleteAccountUrl = this.forgottenProfilePinLinkAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "deleteAccountUrl",
                            "deleteAccountUrl",
                            reader)
                    mask0 = mask0 and (0x100000.inv())
                }

                21 -> {
                    storeUrl = this.storeUrlAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "storeUrl",
                        "storeUrl",
                        reader)
                    mask0 = mask0 and (0x200000.inv())
                }

                22 -> {
                    parentalAgeRatings = this.parentalAgeRatingsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "parentalAgeRatings",
                            "parentalAgeRatings",
                            reader)
                    mask0 = mask0 and (0x400000.inv())
                }

                23 -> {
                    rottenTomatoesFreshMinimumValue = this.bookmarkPulseSecondsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "rottenTomatoesFreshMinimumValue",
                            "rottenTomatoesFreshMinimumValue", reader)
                    mask0 = mask0 and (0x800000.inv())
                }

                24 -> {
                    profiles = this.profilesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "profiles",
                        "profiles",
                        reader)
                    mask0 = mask0 and (0x1000000.inv())
                }

                25 -> {
                    minRatingPercentageValue = this.bookmarkPulseSecondsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "minRatingPercentageValue",
                            "minRatingPercentageValue", reader)
                    mask0 = mask0 and (0x2000000.inv())
                }

                26 -> {
                    hmacAlgoVersion = this.forgottenProfilePinLinkAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "hmacAlgoVersion",
                            "hmacAlgoVersion",
                            reader)
                    mask0 = mask0 and (0x4000000.inv())
                }

                27 -> {
                    minExpirationDisplayTimeInMinutes = this.minimumVersionAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "minExpirationDisplayTimeInMinutes",
                            "minExpirationDisplayTimeInMinutes", reader)
                    mask0 = mask0 and (0x8000000.inv())
                }

                28 -> {
                    minExpirationDisplayTimeInMinutesFreeOffer =
                        this.minimumVersionAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull(
                                "minExpirationDisplayTimeInMinutesFreeOffer",
                                "minExpirationDisplayTimeInMinutesFreeOffer", reader)
                    mask0 = mask0 and (0x10000000.inv())
                }

                29 -> {
                    player = this.playerAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "player",
                        "player",
                        reader)
                    mask0 = mask0 and (0x20000000.inv())
                }

                30 -> {
                    convivaPlayerName = this.forgottenProfilePinLinkAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "convivaPlayerName",
                            "convivaPlayerName",
                            reader)
                    mask0 = mask0 and (0x40000000.inv())
                }

                31 -> {
                    // Index 31 is the last bit of mask0. From index 32 on, branches clear bits in
                    // mask1 starting again at bit 0.
                    pcms = this.pcmsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("pcms",
                        "pcms", reader)
                    // 0x80000000 does not fit in an Int, so Kotlin types the literal as Long.
                    // toInt() turns it into the Int with only bit 31 set, Int.MIN_VALUE, and inv()
                    // then clears just that bit.
                    mask0 = mask0 and (0x80000000.toInt().inv())
                }

                32 -> {
                    location = this.locationAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "location",
                        "location",
                        reader)
                    // Index 32 starts mask1 at bit 0; in general index n uses mask n / 32 and bit
                    // n % 32.
                    mask1 = mask1 and (1.inv())
                }

                33 -> {
                    // This property is nullable, so there is no elvis throw. An explicit JSON null
                    // is stored as null and still clears the bit, so the constructor receives
                    // null. An absent key leaves the bit set, so the declared default is used
                    // instead.
                    vamBaseUrl = this.vamBaseUrlAdapter.fromJson(reader)
                    mask1 = mask1 and (2.inv())
                }

                34 -> {
                    inAppNotifications = this.inAppNotificationsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "inAppNotifications",
                            "inAppNotifications",
                            reader)
                    mask1 = mask1 and (4.inv())
                }

                35 -> {
                    impressionsTracking = this.impressionsTrackingAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "impressionsTracking",
                            "impressionsTracking",
                            reader)
                    mask1 = mask1 and (8.inv())
                }

                36 -> {
                    spinnerOverlayMsDelay = this.minimumVersionAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "spinnerOverlayMsDelay",
                            "spinnerOverlayMsDelay",
                            reader)
                    mask1 = mask1 and (0x10.inv())
                }

                37 -> {
                    cvsdk = this.cvsdkAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("cvsdk",
                        "cvsdk", reader)
                    mask1 = mask1 and (0x20.inv())
                }

                38 -> {
                    configVariant = this.forgottenProfilePinLinkAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "configVariant",
                            "configVariant",
                            reader)
                    mask1 = mask1 and (0x40.inv())
                }

                39 -> {
                    skyIdAuthCodeUrl = this.forgottenProfilePinLinkAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "skyIdAuthCodeUrl",
                            "skyIdAuthCodeUrl",
                            reader)
                    mask1 = mask1 and (0x80.inv())
                }

                40 -> {
                    // The JSON key is "identityClientId", but the constructor parameter has
                    // another name, visible in the first unexpectedNull argument and in the named
                    // argument of the direct constructor call. Index 40 maps to bit 8 of mask1,
                    // 0x100.
                    identityClientId = this.skyIdClientIdAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "skyIdClientId",
                            "identityClientId",
                            reader)
                    mask1 = mask1 and (0x100.inv())
                }

                41 -> {
                    cookieManagement = this.cookieManagementAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "cookieManagement",
                            "cookieManagement",
                            reader)
                    mask1 = mask1 and (0x200.inv())
                }

                42 -> {
                    coreVideo = this.coreVideoAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "coreVideo",
                        "coreVideo",
                        reader)
                    mask1 = mask1 and (0x400.inv())
                }

                43 -> {
                    channel = this.channelAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "channel",
                        "channel",
                        reader)
                    mask1 = mask1 and (0x800.inv())
                }

                44 -> {
                    channelGuideHoursOffset = this.bookmarkPulseSecondsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "channelGuideHoursOffset",
                            "channelGuideHoursOffset", reader)
                    mask1 = mask1 and (0x1000.inv())
                }

                45 -> {
                    showcaseRailParallaxSensitivity = this.bookmarkPulseSecondsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "showcaseRailParallaxSensitivity",
                            "showcaseRailParallaxSensitivity", reader)
                    mask1 = mask1 and (0x2000.inv())
                }

                46 -> {
                    sps = this.spsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("sps", "sps",
                        reader)
                    mask1 = mask1 and (0x4000.inv())
                }

                47 -> {
                    spsEndpointHost = this.forgottenProfilePinLinkAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "spsEndpointHost",
                            "spsEndpointHost",
                            reader)
                    mask1 = mask1 and (0x8000.inv())
                }

                48 -> {
                    abServiceFeatures = this.abServiceFeaturesAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "abServiceFeatures",
                            "abServiceFeatures",
                            reader)
                    mask1 = mask1 and (0x10000.inv())
                }

                49 -> {
                    liveControlsMinimumWindowSeconds = this.minimumVersionAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "liveControlsMinimumWindowSeconds",
                            "liveControlsMinimumWindowSeconds", reader)
                    mask1 = mask1 and (0x20000.inv())
                }

                50 -> {
                    liveDetails = this.liveDetailsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "liveDetails",
                            "liveDetails",
                            reader)
                    mask1 = mask1 and (0x40000.inv())
                }

                51 -> {
                    sportsConsents = this.sportsConsentsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "sportsConsents",
                            "sportsConsents",
                            reader)
                    mask1 = mask1 and (0x80000.inv())
                }

                52 -> {
                    atom = this.atomAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("atom",
                        "atom", reader)
                    mask1 = mask1 and (0x100000.inv())
                }

                53 -> {
                    badging = this.badgingAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "badging",
                        "badging",
                        reader)
                    mask1 = mask1 and (0x200000.inv())
                }

                54 -> {
                    numberedRailBackground = this.numberedRailBackgroundAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "numberedRailBackground",
                            "numberedRailBackground",
                            reader)
                    mask1 = mask1 and (0x400000.inv())
                }

                55 -> {
                    // The value under the JSON key "top10AutoplayDelayMs" is stored in
                    // numberedRailAutoplayDelayMs. toJson writes it back under the same key, so
                    // both sides must change together if either name is changed.
                    numberedRailAutoplayDelayMs = this.minimumVersionAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "numberedRailAutoplayDelayMs",
                            "top10AutoplayDelayMs", reader)
                    mask1 = mask1 and (0x800000.inv())
                }

                56 -> {
                    // Decoded through the qualifier-selected Duration adapter, so the numeric unit
                    // in the JSON depends on that adapter, not on this class. A null from the
                    // adapter is rejected like any other non-nullable property.
                    minTimeWatchedVodChannelsBookmark = this.durationAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "minTimeWatchedVodChannelsBookmark",
                            "minTimeWatchedVodChannelsBookmarkMillis", reader)
                    mask1 = mask1 and (0x1000000.inv())
                }

                57 -> {
                    personasFallbacks = this.personasFallbacksAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "personasFallbacks",
                            "personasFallbacks",
                            reader)
                    mask1 = mask1 and (0x2000000.inv())
                }

                58 -> {
                    forceLoadParameters = this.forceLoadParametersAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "forceLoadParameters",
                            "forceLoadParameters",
                            reader)
                    mask1 = mask1 and (0x4000000.inv())
                }

                59 -> {
                    freeTierRoadblock = this.freeTierRoadblockAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "freeTierRoadblock",
                            "freeTierRoadblock",
                            reader)
                    mask1 = mask1 and (0x8000000.inv())
                }

                60 -> {
                    freeTierRoadblockV2 = this.freeTierRoadblockV2Adapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "freeTierRoadblockV2",
                            "freeTierRoadblockV2",
                            reader)
                    mask1 = mask1 and (0x10000000.inv())
                }

                61 -> {
                    bingeMillisecondsBetweenEpisodes = this.minimumVersionAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "bingeMillisecondsBetweenEpisodes",
                            "bingeMillisecondsBetweenEpisodes", reader)
                    mask1 = mask1 and (0x20000000.inv())
                }

                62 -> {
                    medalEventIndicatorImage = this.forgottenProfilePinLinkAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "medalEventIndicatorImage",
                            "medalEventIndicatorImage", reader)
                    mask1 = mask1 and (0x40000000.inv())
                }

                63 -> {
                    migrationNotificationEndTime = this.minimumVersionAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "migrationNotificationEndTime",
                            "migrationNotificationEndTime", reader)
                    mask1 = mask1 and (0x80000000.toInt().inv())
                }

                64 -> {
                    network = this.networkAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "network",
                        "network",
                        reader)
                    // Index 64 starts mask2 at bit 0. Only indices 64 to 93 use mask2, so its bits
                    // 30 and 31 are never cleared.
                    mask2 = mask2 and (1.inv())
                }

                65 -> {
                    // The JSON key "bingeMillisecondsToMovieSerie" lacks the final "s" of the
                    // property name. The name table and toJson use the same shortened spelling,
                    // which is what keeps reading and writing in agreement.
                    bingeMillisecondsToMovieSeries = this.minimumVersionAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "bingeMillisecondsToMovieSeries",
                            "bingeMillisecondsToMovieSerie", reader)
                    mask2 = mask2 and (2.inv())
                }

                66 -> {
                    castSize = this.castSizeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "castSize",
                        "castSize",
                        reader)
                    mask2 = mask2 and (4.inv())
                }

                67 -> {
                    search = this.searchAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "search",
                        "search",
                        reader)
                    mask2 = mask2 and (8.inv())
                }

                68 -> {
                    videoQualitySettings = this.videoQualitySettingsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "videoQualitySettings",
                            "videoQualitySettings",
                            reader)
                    mask2 = mask2 and (0x10.inv())
                }

                69 -> {
                    lowBandwidthMode = this.lowBandwidthModeAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "lowBandwidthMode",
                            "lowBandwidthMode",
                            reader)
                    mask2 = mask2 and (0x20.inv())
                }

                70 -> {
                    asyncNotifications = this.asyncNotificationsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "asyncNotifications",
                            "asyncNotifications", reader)
                    mask2 = mask2 and (0x40.inv())
                }

                71 -> {
                    tileFallbackBackgroundImageUrl =
                        this.tileFallbackBackgroundImageUrlAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull(
                                "tileFallbackBackgroundImageUrl",
                                "tileFallbackBackgroundImageUrl", reader)
                    mask2 = mask2 and (0x80.inv())
                }

                72 -> {
                    configuration = this.configurationAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "configuration",
                            "configuration",
                            reader)
                    mask2 = mask2 and (0x100.inv())
                }

                73 -> {
                    browse = this.browseAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "browse",
                        "browse",
                        reader)
                    mask2 = mask2 and (0x200.inv())
                }

                74 -> {
                    bootstrapService = this.bootstrapServiceAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "bootstrapService",
                            "bootstrapService", reader)
                    mask2 = mask2 and (0x400.inv())
                }

                75 -> {
                    endpointConfigs = this.endpointConfigsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "endpointConfigs",
                            "endpointConfigs", reader)
                    mask2 = mask2 and (0x800.inv())
                }

                76 -> {
                    account = this.accountAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "account",
                        "account",
                        reader)
                    mask2 = mask2 and (0x1000.inv())
                }

                77 -> {
                    products = this.productsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "products",
                        "products",
                        reader)
                    mask2 = mask2 and (0x2000.inv())
                }

                78 -> {
                    widgets = this.widgetsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "widgets",
                        "widgets",
                        reader)
                    mask2 = mask2 and (0x4000.inv())
                }

                79 -> {
                    auth = this.authAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("auth",
                        "auth", reader)
                    mask2 = mask2 and (0x8000.inv())
                }

                80 -> {
                    passiveOnHoldServiceSettings =
                        this.passiveOnHoldServiceSettingsAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull(
                                "passiveOnHoldServiceSettings",
                                "passiveOnHoldServiceSettings", reader)
                    mask2 = mask2 and (0x10000.inv())
                }

                81 -> {
                    // The second nullable String property, index 81, bit 0x20000 of mask2. As with
                    // index 33, an explicit null is passed through with its bit cleared, while an
                    // absent key leaves the default in force.
                    samsungWebPurchaseUrl = this.vamBaseUrlAdapter.fromJson(reader)
                    mask2 = mask2 and (0x20000.inv())
                }

                82 -> {
                    scoreCardPredictionGame =
                        this.scoreCardPredictionGameAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull(
                                "scoreCardPredictionGame",
                                "scoreCardPredictionGame", reader)
                    mask2 = mask2 and (0x40000.inv())
                }

                83 -> {
                    pdpAutoplayTimeoutMs = this.bookmarkPulseSecondsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "pdpAutoplayTimeoutMs",
                            "pdpAutoplayTimeoutMs", reader)
                    mask2 = mask2 and (0x80000.inv())
                }

                84 -> {
                    pdpSocialSharing = this.pdpSocialSharingAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "pdpSocialSharing",
                            "pdpSocialSharing",
                            reader)
                    mask2 = mask2 and (0x100000.inv())
                }

                85 -> {
                    publicProfileServiceKey = this.forgottenProfilePinLinkAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "publicProfileServiceKey",
                            "publicProfileServiceKey", reader)
                    mask2 = mask2 and (0x200000.inv())
                }

                86 -> {
                    purchaseListing = this.purchaseListingAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "purchaseListing",
                            "purchaseListing",
                            reader)
                    mask2 = mask2 and (0x400000.inv())
                }

                87 -> {
                    verticalVideo = this.verticalVideoAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "verticalVideo",
                            "verticalVideo",
                            reader)
                    mask2 = mask2 and (0x800000.inv())
                }

                88 -> {
                    gaming = this.gamingAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "gaming",
                        "gaming",
                        reader)
                    mask2 = mask2 and (0x1000000.inv())
                }

                89 -> {
                    showcaseCarouselAutoScrollTimerMs = this.minimumVersionAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "showcaseCarouselAutoScrollTimerMs",
                            "showcaseCarouselAutoScrollTimerMs", reader)
                    mask2 = mask2 and (0x2000000.inv())
                }

                90 -> {
                    showcaseRailTrailer = this.showcaseRailTrailerAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "showcaseRailTrailer",
                            "showcaseRailTrailer",
                            reader)
                    mask2 = mask2 and (0x4000000.inv())
                }

                91 -> {
                    strongBoxBlackList = this.strongBoxBlackListAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "strongBoxBlackList",
                            "strongBoxBlackList",
                            reader)
                    mask2 = mask2 and (0x8000000.inv())
                }

                92 -> {
                    otpCodeLength = this.bookmarkPulseSecondsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "otpCodeLength",
                            "otpCodeLength",
                            reader)
                    mask2 = mask2 and (0x10000000.inv())
                }

                93 -> {
                    adobeEdge = this.adobeEdgeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "adobeEdge",
                        "adobeEdge",
                        reader)
                    // Index 93, the last entry, clears bit 29 of mask2 (0x20000000). This is why
                    // the all-present check expects mask2 to still hold bits 30 and 31.
                    mask2 = mask2 and (0x20000000.inv())
                }
            }
        }
        // Consumes the closing brace, leaving the reader after this object so an enclosing adapter
        // can continue with the next token.
        reader.endObject()
        // The fast path is taken only when every key was seen: mask0 and mask1 fully cleared, and
        // mask2 cleared in bits 0 to 29. That leaves 0xC0000000, the two bits that never belong to
        // a property; the Long literal needs toInt() to compare with an Int. For example, if only
        // "otpCodeLength" (index 92, mask2 bit 28) is missing, mask2 ends as 0xD0000000 and the
        // defaults path is used.
        if (mask0 == 0 && mask1 == 0 && mask2 == 0xC0000000.toInt()) {
            // The !! operators hold because a zero-mask result means every branch ran, and each
            // non-nullable branch either assigned a non-null value or threw. The two nullable
            // String properties are passed without !! since null is a valid value for them.
            return Configurations(
                minimumVersion = minimumVersion!!,
                forgottenProfilePinLink = forgottenProfilePinLink!!,
                hmacClientName = hmacClientName!!,
                bookmarkPulseSeconds = bookmarkPulseSeconds!!,
                checkSLEEventStageBeforePlayingTimeoutMilisec = checkSLEEventStageBeforePlayingTimeoutMilisec!!,
                signUpSupportedConsentOptions = signUpSupportedConsentOptions!!,
                colors = colors!!,
                localisationServiceFeatures = localisationServiceFeatures!!,
                shortformVideoTypes = shortformVideoTypes!!,
                languageMappings = languageMappings!!,
                imageOptimization = imageOptimization!!,
                chromecastApplicationID = chromecastApplicationId!!,
                chromecastApplicationIds = chromecastTestApplicationIds!!,
                chromecast = chromecast!!,
                enablePlayCTA = enablePlayCTA!!,
                slePdpEditorModeMSThreshold = slePdpEditorModeMSThreshold!!,
                contentAvailabilityMaxLimit = contentAvailabilityMaxLimit!!,
                contentAvailabilityMaxLimitFreeOffer = contentAvailabilityMaxLimitFreeOffer!!,
                contentAvailabilityLimit = contentAvailabilityLimit!!,
                contentAvailabilityLimitFreeOffer = contentAvailabilityLimitFreeOffer!!,
                deleteAccountUrl = deleteAccountUrl!!,
                storeUrl = storeUrl!!,
                parentalAgeRatings = parentalAgeRatings!!,
                rottenTomatoesFreshMinimumValue = rottenTomatoesFreshMinimumValue!!,
                profiles = profiles!!,
                minRatingPercentageValue = minRatingPercentageValue!!,
                hmacAlgoVersion = hmacAlgoVersion!!,
                minExpirationDisplayTimeInMinutes = minExpirationDisplayTimeInMinutes!!,
                minExpirationDisplayTimeInMinutesFreeOffer = minExpirationDisplayTimeInMinutesFreeOffer!!,
                player = player!!,
                convivaPlayerName = convivaPlayerName!!,
                pcms = pcms!!,
                location = location!!,
                vamBaseUrl = vamBaseUrl,
                inAppNotifications = inAppNotifications!!,
                impressionsTracking = impressionsTracking!!,
                spinnerOverlayMsDelay = spinnerOverlayMsDelay!!,
                cvsdk = cvsdk!!,
                configVariant = configVariant!!,
                skyIdAuthCodeUrl = skyIdAuthCodeUrl!!,
                skyIdClientId = identityClientId!!,
                cookieManagement = cookieManagement!!,
                coreVideo = coreVideo!!,
                channel = channel!!,
                channelGuideHoursOffset = channelGuideHoursOffset!!,
                showcaseRailParallaxSensitivity = showcaseRailParallaxSensitivity!!,
                sps = sps!!,
                spsEndpointHost = spsEndpointHost!!,
                abServiceFeatures = abServiceFeatures!!,
                liveControlsMinimumWindowSeconds = liveControlsMinimumWindowSeconds!!,
                liveDetails = liveDetails!!,
                sportsConsents = sportsConsents!!,
                atom = atom!!,
                badging = badging!!,
                numberedRailBackground = numberedRailBackground!!,
                numberedRailAutoplayDelayMs = numberedRailAutoplayDelayMs!!,
                minTimeWatchedVodChannelsBookmark = minTimeWatchedVodChannelsBookmark!!,
                personasFallbacks = personasFallbacks!!,
                forceLoadParameters = forceLoadParameters!!,
                freeTierRoadblock = freeTierRoadblock!!,
                freeTierRoadblockV2 = freeTierRoadblockV2!!,
                bingeMillisecondsBetweenEpisodes = bingeMillisecondsBetweenEpisodes!!,
                medalEventIndicatorImage = medalEventIndicatorImage!!,
                migrationNotificationEndTime = migrationNotificationEndTime!!,
                network = network!!,
                bingeMillisecondsToMovieSeries = bingeMillisecondsToMovieSeries!!,
                castSize = castSize!!,
                search = search!!,
                videoQualitySettings = videoQualitySettings!!,
                lowBandwidthMode = lowBandwidthMode!!,
                asyncNotifications = asyncNotifications!!,
                tileFallbackBackgroundImageUrl = tileFallbackBackgroundImageUrl!!,
                configuration = configuration!!,
                browse = browse!!,
                bootstrapService = bootstrapService!!,
                endpointConfigs = endpointConfigs!!,
                account = account!!,
                products = products!!,
                widgets = widgets!!,
                auth = auth!!,
                passiveOnHoldServiceSettings = passiveOnHoldServiceSettings!!,
                samsungWebPurchaseUrl = samsungWebPurchaseUrl,
                scoreCardPredictionGame = scoreCardPredictionGame!!,
                pdpAutoplayTimeoutMs = pdpAutoplayTimeoutMs!!,
                pdpSocialSharing = pdpSocialSharing!!,
                publicProfileServiceKey = publicProfileServiceKey!!,
                purchaseListing = purchaseListing!!,
                verticalVideo = verticalVideo!!,
                gaming = gaming!!,
                showcaseCarouselAutoScrollTimerMs = showcaseCarouselAutoScrollTimerMs!!,
                showcaseRailTrailer = showcaseRailTrailer!!,
                strongBoxBlackList = strongBoxBlackList!!,
                otpCodeLength = otpCodeLength!!,
                adobeEdge = adobeEdge!!
            )
        } else {
            // Looks up, on first use, the constructor that takes the 94 property parameters in
            // declaration order, then three Int masks and the marker class. Generic types appear
            // erased, as List and Map. If this type list drifts from the Configurations
            // constructor in count, order or primitive-versus-object kind, getDeclaredConstructor
            // throws NoSuchMethodException when the first incomplete object is read. The cached
            // constructor is reused after that.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: Configurations::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                List::class.java,
                Configurations.Colors::class.java,
                Configurations.LocalisationServiceFeatures::class.java,
                Configurations.ShortformVideoTypes::class.java,
                Configurations.LanguageMappings::class.java,
                Configurations.ImageOptimization::class.java,
                String::class.java,
                List::class.java,
                Configurations.Chromecast::class.java,
                Configurations.EnablePlayCTA::class.java,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Configurations.StoreUrl::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Configurations.Profiles::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Configurations.Player::class.java,
                String::class.java,
                Configurations.PCMS::class.java,
                Configurations.Location::class.java,
                String::class.java,
                Configurations.InAppNotifications::class.java,
                Configurations.ImpressionsTracking::class.java,
                Long::class.javaPrimitiveType,
                Configurations.CVSDK::class.java,
                String::class.java,
                String::class.java,
                Map::class.java,
                Configurations.CookieManagement::class.java,
                Configurations.CoreVideo::class.java,
                Configurations.Channel::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Configurations.Sps::class.java,
                String::class.java,
                Configurations.AbServiceFeatures::class.java,
                Long::class.javaPrimitiveType,
                Configurations.LiveDetails::class.java,
                Configurations.SportsConsents::class.java,
                Configurations.Atom::class.java,
                Configurations.Badging::class.java,
                Configurations.NumberedRailVersionedBackground::class.java,
                Long::class.javaPrimitiveType,
                Duration::class.java,
                Configurations.PersonasFallbacks::class.java,
                Configurations.ForceLoadParameters::class.java,
                Configurations.FreeTierRoadblock::class.java,
                Configurations.FreeTierRoadblockV2::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                Long::class.javaPrimitiveType,
                Configurations.Network::class.java,
                Long::class.javaPrimitiveType,
                Configurations.CastSize::class.java,
                Configurations.Search::class.java,
                List::class.java,
                Configurations.LowBandwidthMode::class.java,
                Configurations.AsyncNotifications::class.java,
                Configurations.TileFallbackBackgroundImageUrl::class.java,
                Configurations.Configuration::class.java,
                Configurations.Browse::class.java,
                Configurations.BootstrapService::class.java,
                Configurations.EndpointConfigs::class.java,
                Configurations.Account::class.java,
                Configurations.Products::class.java,
                Configurations.Widgets::class.java,
                Configurations.Auth::class.java,
                Configurations.PassiveOnHoldServiceSettings::class.java,
                String::class.java,
                Configurations.ScoreCardPredictionGame::class.java,
                Int::class.javaPrimitiveType,
                Configurations.PdpSocialSharing::class.java,
                String::class.java,
                List::class.java,
                Configurations.VerticalVideo::class.java,
                Configurations.Gaming::class.java,
                Long::class.javaPrimitiveType,
                Configurations.ShowcaseRailTrailer::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Configurations.AdobeEdge::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // Stores the constructor so later reads with missing keys skip the reflective
                // lookup.
                this.constructorRef = it
            }
            // Arguments follow the same order as the parameter types above. Absent object
            // properties arrive as null and absent primitives as 0, and their set mask bits tell
            // the constructor to replace them with defaults. The final null fills the marker
            // parameter. An exception thrown inside the constructor reaches the caller wrapped by
            // reflection in InvocationTargetException.
            return localConstructor.newInstance(
                minimumVersion,
                forgottenProfilePinLink,
                hmacClientName,
                bookmarkPulseSeconds,
                checkSLEEventStageBeforePlayingTimeoutMilisec,
                signUpSupportedConsentOptions,
                colors,
                localisationServiceFeatures,
                shortformVideoTypes,
                languageMappings,
                imageOptimization,
                chromecastApplicationId,
                chromecastTestApplicationIds,
                chromecast,
                enablePlayCTA,
                slePdpEditorModeMSThreshold,
                contentAvailabilityMaxLimit,
                contentAvailabilityMaxLimitFreeOffer,
                contentAvailabilityLimit,
                contentAvailabilityLimitFreeOffer,
                deleteAccountUrl,
                storeUrl,
                parentalAgeRatings,
                rottenTomatoesFreshMinimumValue,
                profiles,
                minRatingPercentageValue,
                hmacAlgoVersion,
                minExpirationDisplayTimeInMinutes,
                minExpirationDisplayTimeInMinutesFreeOffer,
                player,
                convivaPlayerName,
                pcms,
                location,
                vamBaseUrl,
                inAppNotifications,
                impressionsTracking,
                spinnerOverlayMsDelay,
                cvsdk,
                configVariant,
                skyIdAuthCodeUrl,
                identityClientId,
                cookieManagement,
                coreVideo,
                channel,
                channelGuideHoursOffset,
                showcaseRailParallaxSensitivity,
                sps,
                spsEndpointHost,
                abServiceFeatures,
                liveControlsMinimumWindowSeconds,
                liveDetails,
                sportsConsents,
                atom,
                badging,
                numberedRailBackground,
                numberedRailAutoplayDelayMs,
                minTimeWatchedVodChannelsBookmark,
                personasFallbacks,
                forceLoadParameters,
                freeTierRoadblock,
                freeTierRoadblockV2,
                bingeMillisecondsBetweenEpisodes,
                medalEventIndicatorImage,
                migrationNotificationEndTime,
                network,
                bingeMillisecondsToMovieSeries,
                castSize,
                search,
                videoQualitySettings,
                lowBandwidthMode,
                asyncNotifications,
                tileFallbackBackgroundImageUrl,
                configuration,
                browse,
                bootstrapService,
                endpointConfigs,
                account,
                products,
                widgets,
                auth,
                passiveOnHoldServiceSettings,
                samsungWebPurchaseUrl,
                scoreCardPredictionGame,
                pdpAutoplayTimeoutMs,
                pdpSocialSharing,
                publicProfileServiceKey,
                purchaseListing,
                verticalVideo,
                gaming,
                showcaseCarouselAutoScrollTimerMs,
                showcaseRailTrailer,
                strongBoxBlackList,
                otpCodeLength,
                adobeEdge,
                mask0,
                mask1,
                mask2,
                null
            )
        }
    }

    /**
     * Writes one Configurations as a JSON object with all 94 properties in the same order as the
     * name table. It uses the same delegates and the same key spellings as fromJson, including the
     * renamed keys. The result therefore contains every key fromJson expects, and reading it back
     * takes the all-present path.
     */
    override fun toJson(writer: JsonWriter, value_: Configurations?) {
        if (value_ == null) {
            // A null top-level value is rejected rather than written as JSON null; callers who
            // need null output wrap this adapter with nullSafe(), as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name call below must be followed by exactly one value write. Otherwise the
        // writer's nesting state is left inconsistent and endObject fails.
        writer.beginObject()
        writer.name("minimumVersion")
        // Each primitive property goes through the shared long or int adapter, so a property's
        // JSON form depends only on its type, not on its name.
        minimumVersionAdapter.toJson(writer, value_.minimumVersion)
        writer.name("forgottenProfilePinLink")
        forgottenProfilePinLinkAdapter.toJson(writer, value_.forgottenProfilePinLink)
        writer.name("hmacClientName")
        forgottenProfilePinLinkAdapter.toJson(writer, value_.hmacClientName)
        writer.name("bookmarkPulseSeconds")
        bookmarkPulseSecondsAdapter.toJson(writer, value_.bookmarkPulseSeconds)
        writer.name("checkSLEEventStageBeforePlayingTimeoutMilisec")
        minimumVersionAdapter.toJson(writer,
            value_.checkSLEEventStageBeforePlayingTimeoutMilisec)
        writer.name("signUpSupportedConsentOptions")
        signUpSupportedConsentOptionsAdapter.toJson(writer, value_.signUpSupportedConsentOptions)
        writer.name("colors")
        colorsAdapter.toJson(writer, value_.colors)
        writer.name("localisationServiceFeatures")
        localisationServiceFeaturesAdapter.toJson(writer, value_.localisationServiceFeatures)
        writer.name("shortformVideoTypes")
        shortformVideoTypesAdapter.toJson(writer, value_.shortformVideoTypes)
        writer.name("languageMappings")
        languageMappingsAdapter.toJson(writer, value_.languageMappings)
        writer.name("imageOptimization")
        imageOptimizationAdapter.toJson(writer, value_.imageOptimization)
        writer.name("chromecastApplicationID")
        // The String property at table index 11 is written under the same mixed-case key that
        // selectName matches on input; a change in case on either side would make it unreadable as
        // written.
        forgottenProfilePinLinkAdapter.toJson(writer, value_.chromecastApplicationID)
        writer.name("chromecastTestApplicationIDs")
        // Written under the key "chromecastTestApplicationIDs" from the name table, which differs
        // from the constructor property it reads.
        chromecastTestApplicationIdsAdapter.toJson(writer, value_.chromecastApplicationIds)
        writer.name("chromecast")
        chromecastAdapter.toJson(writer, value_.chromecast)
        writer.name("enablePlayCTA")
        enablePlayCTAAdapter.toJson(writer, value_.enablePlayCTA)
        writer.name("slePdpEditorModeMSThreshold")
        minimumVersionAdapter.toJson(writer, value_.slePdpEditorModeMSThreshold)
        writer.name("contentAvailabilityMaxLimit")
        bookmarkPulseSecondsAdapter.toJson(writer, value_.contentAvailabilityMaxLimit)
        writer.name("contentAvailabilityMaxLimitFreeOffer")
        bookmarkPulseSecondsAdapter.toJson(writer, value_.contentAvailabilityMaxLimitFreeOffer)
        writer.name("contentAvailabilityLimit")
        bookmarkPulseSecondsAdapter.toJson(writer, value_.contentAvailabilityLimit)
        writer.name("contentAvailabilityLimitFreeOffer")
        bookmarkPulseSecondsAdapter.toJson(writer, value_.contentAvailabilityLimitFreeOffer)
        writer.name("deleteAccountUrl")
        forgottenProfilePinLinkAdapter.toJson(writer, value_.deleteAccountUrl)
        writer.name("storeUrl")
        storeUrlAdapter.toJson(writer, value_.storeUrl)
        writer.name("parentalAgeRatings")
        parentalAgeRatingsAdapter.toJson(writer, value_.parentalAgeRatings)
        writer.name("rottenTomatoesFreshMinimumValue")
        bookmarkPulseSecondsAdapter.toJson(writer, value_.rottenTomatoesFreshMinimumValue)
        writer.name("profiles")
        profilesAdapter.toJson(writer, value_.profiles)
        writer.name("minRatingPercentageValue")
        bookmarkPulseSecondsAdapter.toJson(writer, value_.minRatingPercentageValue)
        writer.name("hmacAlgoVersion")
        forgottenProfilePinLinkAdapter.toJson(writer, value_.hmacAlgoVersion)
        writer.name("minExpirationDisplayTimeInMinutes")
        minimumVersionAdapter.toJson(writer, value_.minExpirationDisplayTimeInMinutes)
        writer.name("minExpirationDisplayTimeInMinutesFreeOffer")
        minimumVersionAdapter.toJson(writer, value_.minExpirationDisplayTimeInMinutesFreeOffer)
        writer.name("player")
        playerAdapter.toJson(writer, value_.player)
        writer.name("convivaPlayerName")
        forgottenProfilePinLinkAdapter.toJson(writer, value_.convivaPlayerName)
        writer.name("pcms")
        pcmsAdapter.toJson(writer, value_.pcms)
        writer.name("location")
        locationAdapter.toJson(writer, value_.location)
        writer.name("vamBaseUrl")
        // This value may be null. Whether a name with a null value appears in the output depends
        // on the writer's serializeNulls setting; if it is dropped, a later read sees the key as
        // absent and the constructor applies the default instead of null.
        vamBaseUrlAdapter.toJson(writer, value_.vamBaseUrl)
        writer.name("inAppNotifications")
        inAppNotificationsAdapter.toJson(writer, value_.inAppNotifications)
        writer.name("impressionsTracking")
        impressionsTrackingAdapter.toJson(writer, value_.impressionsTracking)
        writer.name("spinnerOverlayMsDelay")
        minimumVersionAdapter.toJson(writer, value_.spinnerOverlayMsDelay)
        writer.name("cvsdk")
        cvsdkAdapter.toJson(writer, value_.cvsdk)
        writer.name("configVariant")
        forgottenProfilePinLinkAdapter.toJson(writer, value_.configVariant)
        writer.name("skyIdAuthCodeUrl")
        forgottenProfilePinLinkAdapter.toJson(writer, value_.skyIdAuthCodeUrl)
        writer.name("identityClientId")
        // The map is written under "identityClientId", the key fromJson reads, not under the
        // constructor property's name.
        skyIdClientIdAdapter.toJson(writer, value_.skyIdClientId)
        writer.name("cookieManagement")
        cookieManagementAdapter.toJson(writer, value_.cookieManagement)
        writer.name("coreVideo")
        coreVideoAdapter.toJson(writer, value_.coreVideo)
        writer.name("channel")
        channelAdapter.toJson(writer, value_.channel)
        writer.name("channelGuideHoursOffset")
        bookmarkPulseSecondsAdapter.toJson(writer, value_.channelGuideHoursOffset)
        writer.name("showcaseRailParallaxSensitivity")
        bookmarkPulseSecondsAdapter.toJson(writer, value_.showcaseRailParallaxSensitivity)
        writer.name("sps")
        spsAdapter.toJson(writer, value_.sps)
        writer.name("spsEndpointHost")
        forgottenProfilePinLinkAdapter.toJson(writer, value_.spsEndpointHost)
        writer.name("abServiceFeatures")
        abServiceFeaturesAdapter.toJson(writer, value_.abServiceFeatures)
        writer.name("liveControlsMinimumWindowSeconds")
        minimumVersionAdapter.toJson(writer, value_.liveControlsMinimumWindowSeconds)
        writer.name("liveDetails")
        liveDetailsAdapter.toJson(writer, value_.liveDetails)
        writer.name("sportsConsents")
        sportsConsentsAdapter.toJson(writer, value_.sportsConsents)
        writer.name("atom")
        atomAdapter.toJson(writer, value_.atom)
        writer.name("badging")
        badgingAdapter.toJson(writer, value_.badging)
        writer.name("numberedRailBackground")
        numberedRailBackgroundAdapter.toJson(writer, value_.numberedRailBackground)
        writer.name("top10AutoplayDelayMs")
        // The read-side renaming in reverse: the property numberedRailAutoplayDelayMs goes out
        // under "top10AutoplayDelayMs".
        minimumVersionAdapter.toJson(writer, value_.numberedRailAutoplayDelayMs)
        writer.name("minTimeWatchedVodChannelsBookmarkMillis")
        // Written through the same qualifier-selected Duration adapter that reads it, so the
        // numeric unit stays consistent across a write and a later read.
        durationAdapter.toJson(writer, value_.minTimeWatchedVodChannelsBookmark)
        writer.name("personasFallbacks")
        personasFallbacksAdapter.toJson(writer, value_.personasFallbacks)
        writer.name("forceLoadParameters")
        forceLoadParametersAdapter.toJson(writer, value_.forceLoadParameters)
        writer.name("freeTierRoadblock")
        freeTierRoadblockAdapter.toJson(writer, value_.freeTierRoadblock)
        writer.name("freeTierRoadblockV2")
        freeTierRoadblockV2Adapter.toJson(writer, value_.freeTierRoadblockV2)
        writer.name("bingeMillisecondsBetweenEpisodes")
        minimumVersionAdapter.toJson(writer, value_.bingeMillisecondsBetweenEpisodes)
        writer.name("medalEventIndicatorImage")
        forgottenProfilePinLinkAdapter.toJson(writer, value_.medalEventIndicatorImage)
        writer.name("migrationNotificationEndTime")
        minimumVersionAdapter.toJson(writer, value_.migrationNotificationEndTime)
        writer.name("network")
        networkAdapter.toJson(writer, value_.network)
        writer.name("bingeMillisecondsToMovieSerie")
        // Uses the shortened key spelling that fromJson matches, keeping a written object readable
        // by this adapter.
        minimumVersionAdapter.toJson(writer, value_.bingeMillisecondsToMovieSeries)
        writer.name("castSize")
        castSizeAdapter.toJson(writer, value_.castSize)
        writer.name("search")
        searchAdapter.toJson(writer, value_.search)
        writer.name("videoQualitySettings")
        videoQualitySettingsAdapter.toJson(writer, value_.videoQualitySettings)
        writer.name("lowBandwidthMode")
        lowBandwidthModeAdapter.toJson(writer, value_.lowBandwidthMode)
        writer.name("asyncNotifications")
        asyncNotificationsAdapter.toJson(writer, value_.asyncNotifications)
        writer.name("tileFallbackBackgroundImageUrl")
        tileFallbackBackgroundImageUrlAdapter.toJson(writer, value_.tileFallbackBackgroundImageUrl)
        writer.name("configuration")
        configurationAdapter.toJson(writer, value_.configuration)
        writer.name("browse")
        browseAdapter.toJson(writer, value_.browse)
        writer.name("bootstrapService")
        bootstrapServiceAdapter.toJson(writer, value_.bootstrapService)
        writer.name("endpointConfigs")
        endpointConfigsAdapter.toJson(writer, value_.endpointConfigs)
        writer.name("account")
        accountAdapter.toJson(writer, value_.account)
        writer.name("products")
        productsAdapter.toJson(writer, value_.products)
        writer.name("widgets")
        widgetsAdapter.toJson(writer, value_.widgets)
        writer.name("auth")
        authAdapter.toJson(writer, value_.auth)
        writer.name("passiveOnHoldServiceSettings")
        passiveOnHoldServiceSettingsAdapter.toJson(writer, value_.passiveOnHoldServiceSettings)
        writer.name("samsungWebPurchaseUrl")
        // The second nullable String; the same serializeNulls behaviour as for index 33 decides
        // whether a null value appears in the output.
        vamBaseUrlAdapter.toJson(writer, value_.samsungWebPurchaseUrl)
        writer.name("scoreCardPredictionGame")
        scoreCardPredictionGameAdapter.toJson(writer, value_.scoreCardPredictionGame)
        writer.name("pdpAutoplayTimeoutMs")
        bookmarkPulseSecondsAdapter.toJson(writer, value_.pdpAutoplayTimeoutMs)
        writer.name("pdpSocialSharing")
        pdpSocialSharingAdapter.toJson(writer, value_.pdpSocialSharing)
        writer.name("publicProfileServiceKey")
        forgottenProfilePinLinkAdapter.toJson(writer, value_.publicProfileServiceKey)
        writer.name("purchaseListing")
        purchaseListingAdapter.toJson(writer, value_.purchaseListing)
        writer.name("verticalVideo")
        verticalVideoAdapter.toJson(writer, value_.verticalVideo)
        writer.name("gaming")
        gamingAdapter.toJson(writer, value_.gaming)
        writer.name("showcaseCarouselAutoScrollTimerMs")
        minimumVersionAdapter.toJson(writer, value_.showcaseCarouselAutoScrollTimerMs)
        writer.name("showcaseRailTrailer")
        showcaseRailTrailerAdapter.toJson(writer, value_.showcaseRailTrailer)
        writer.name("strongBoxBlackList")
        strongBoxBlackListAdapter.toJson(writer, value_.strongBoxBlackList)
        writer.name("otpCodeLength")
        bookmarkPulseSecondsAdapter.toJson(writer, value_.otpCodeLength)
        writer.name("adobeEdge")
        adobeEdgeAdapter.toJson(writer, value_.adobeEdge)
        // Closes the object opened at the start of this method. An exception from any delegate
        // before this point leaves the writer inside an unfinished object.
        writer.endObject()
    }
}
