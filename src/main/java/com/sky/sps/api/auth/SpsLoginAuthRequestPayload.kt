/*
 * Gson request body for an auth-token login. JSON keys equal the property names, authScheme
 * defaults to "OAUTH", and persona and household ids may be null.
 */
package com.sky.sps.api.auth

import com.google.gson.annotations.SerializedName

data class SpsLoginAuthRequestPayload(
    @SerializedName("authScheme")
    val authScheme: String = "OAUTH",

    @SerializedName("authToken")
    val authToken: String,

    @SerializedName("provider")
    val provider: String,

    @SerializedName("providerTerritory")
    val providerTerritory: String,

    @SerializedName("proposition")
    val proposition: String,

    @SerializedName("personaId")
    val personaId: String?,

    @SerializedName("drmHouseholdId")
    val drmHouseholdId: String?
)
