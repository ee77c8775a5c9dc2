/*
 * Holds a hashed parental PIN with its rating and last-modified date as strings.
 */
package com.sky.core.player.sdk.common.ovp

data class ParentalPinResponse(
    val hashedPIN: String,
    val lastModifiedDate: String,
    val rating: String
)
