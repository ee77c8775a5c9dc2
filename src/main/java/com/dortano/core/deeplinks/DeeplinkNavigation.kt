package com.dortano.core.deeplinks

/**
 * Where a deep link leads once startup is done.
 */
enum class DeeplinkNavigation {
    None,
    Default,
    Commerce,
    SignIn,
}
