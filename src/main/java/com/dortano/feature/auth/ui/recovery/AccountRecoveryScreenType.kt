/*
 * Two recovery screen variants, one named for sign-up and one for password reset.
 */
package com.dortano.feature.auth.ui.recovery

import annotations.EnumMarker
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
@EnumMarker
enum class AccountRecoveryScreenType {
    AfterSignUp,
    AfterResettingPassword,
}
