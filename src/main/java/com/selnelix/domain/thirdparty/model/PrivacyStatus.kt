/*
 * Two-valued privacy choice that decides which repo call the disabler interactor makes.
 */
package com.selnelix.domain.thirdparty.model

enum class PrivacyStatus {
    OPT_IN,
    OPT_OUT
}
