/*
 * Contract for building a content fragment; implementations may return null.
 */
package com.selnelix.layoutfactory

import com.selnelix.common.RenderObservableFragment

interface RenderObservableFragmentFactory {
    fun createFragment(enablePaging: Boolean): RenderObservableFragment?
}
