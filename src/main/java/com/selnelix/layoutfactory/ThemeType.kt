/*
 * Lists themes that choose a fragment factory; it holds one value.
 */
package com.selnelix.layoutfactory

enum class ThemeType {
    NOWTV
}
