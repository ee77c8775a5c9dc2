/*
 * Pairs a country code with a mobile number as one Parcelable value.
 */
package com.dortano.feature.auth.ui.signin

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class MobileNumberWithCodeViewData(
    val countryCode: String,
    val mobileNumber: String,
) : Parcelable
