package com.sky.core.player.sdk.addon.conviva

/**
 * Configuration to integrate Conviva into the player.
 *
 * @param customerKey identifier provided by Conviva for the customer.
 * @param gatewayUrl url of the Conviva gateway, may be null.
 * @param mutedErrorCodes error codes that should be ignored.
 * @param enableAdInsights whether ad insights are enabled.
 */
data class ConvivaConfiguration(
    val customerKey: String,
    val gatewayUrl: String?,
    val mutedErrorCodes: List<String>,
    private val enableAdInsightsProducer: () -> Boolean,
) {
    /**
     * Fixed-value form: wraps enableAdInsights in a lambda that always returns the same value.
     */
    constructor(
        customerKey: String,
        gatewayUrl: String?,
        mutedErrorCodes: List<String> = emptyList(),
        enableAdInsights: Boolean = false,
    ) : this(customerKey, gatewayUrl, mutedErrorCodes, { enableAdInsights })

    /**
     * Calls the producer on every read, so the result can change between reads.
     */
    val isAdInsightsEnabled: Boolean get() = enableAdInsightsProducer()
}
