package com.dortano.core.deeplinks

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where a deep link leads once startup is done; handed on in intents as a parcelable extra.
 */
@Parcelize
enum class DeeplinkNavigation : Parcelable {
    None,
    Default,
    Commerce,
    SignIn,
}
