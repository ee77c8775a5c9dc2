/*
 * Lists three player experiences: main, auto-play and accessory.
 */
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class PlayerExperience {
    MAIN,
    AUTO_PLAY,
    ACCESSORY,
}
