/*
 * Lists the three OTP flow types; OtpFormFragment reads one from the UI state.
 */
package com.dortano.feature.auth.ui.otp

import annotations.EnumMarker
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
@EnumMarker
enum class OtpFlowType {
    Default,
    PartialAccount,
    PaidSharing,
}
