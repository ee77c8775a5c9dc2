/*
 * Immutable homepage snapshot; the default is loading with no rails.
 */
package com.bratevel.content

data class HomepageState(
        val loading: Boolean = true,
        val rails: List<Rail> = listOf()
)
