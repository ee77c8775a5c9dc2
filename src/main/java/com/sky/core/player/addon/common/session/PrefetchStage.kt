/*
 * Lists prefetch stages, each with a fixed upper-case raw string that differs from its constant
 * name, such as VamComplete to VAM_COMPLETE; NotApplicable maps to N/A.
 */
package com.sky.core.player.addon.common.session

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class PrefetchStage(
    val raw: String
) {
    NotApplicable(raw = "N/A"),
    Initialised(raw = "INITIALISED"),
    VideoProviderComplete(raw = "VIDEO_PROVIDER_COMPLETE"),
    VamComplete(raw = "VAM_COMPLETE"),
    AdInitialisationComplete(raw = "AD_INIT_COMPLETE"),
    EngineIdle(raw = "ENGINE_IDLE"),
    Failed(raw = "FAILED")
}
