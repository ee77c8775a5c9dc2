/*
 * Maps a string resource id to its localised text.
 */
package com.selnelix.view.widget.addToMytv

interface StringLocaliser {
    fun localise(stringResId: Int): String
}
