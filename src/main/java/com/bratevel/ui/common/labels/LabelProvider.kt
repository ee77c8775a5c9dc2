/*
 * Contract for a source of display text, which may return null.
 */
package com.bratevel.ui.common.labels

interface LabelProvider {
    fun getText(): String?
}
