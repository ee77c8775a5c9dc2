/*
 * Two layout choices, PDP and DEFAULT, with no fields or behaviour of their own.
 */
package com.selnelix.corecomponents.data.model

enum class DetailLayout {
    PDP,
    DEFAULT
}
