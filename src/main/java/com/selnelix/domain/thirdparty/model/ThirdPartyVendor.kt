/*
 * Vendors passed to the repo factory to choose which disabler repo is built.
 */
package com.selnelix.domain.thirdparty.model

enum class ThirdPartyVendor {
    ADOBE_ANALYTICS,
    APPTIMIZE,
    GOOGLE_FIREBASE
}
