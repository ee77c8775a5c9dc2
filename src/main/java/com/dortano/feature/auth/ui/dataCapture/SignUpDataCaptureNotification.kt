/*
 * Enumerates the notification kinds for the sign-up data capture flow, including a None value.
 */
package com.dortano.feature.auth.ui.dataCapture

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public enum class SignUpDataCaptureNotification {

    AccountCreation,
    BillingCanceled,
    BillingError,
    Error,
    None
}
