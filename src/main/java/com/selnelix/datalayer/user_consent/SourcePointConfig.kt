/*
 * Immutable holder for account and property settings plus one identifier per vendor.
 */
package com.selnelix.datalayer.user_consent

data class SourcePointConfig(
    val accountId: Int,
    val propertyId: Int,
    val propertyName: String,
    val pmId: String,
    val adobeAnalyticsId: String,
    val apptimizeId: String,
    val googleFirebaseId: String,
)
