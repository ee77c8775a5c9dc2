/*
 * Function object that maps a genre string to a NielsenGenres value by delegating to
 * NielsenGenres.invoke. It passes that call's nullable result through unchanged.
 */
package com.sky.core.player.sdk.addon.nielsen.metadata

import com.sky.core.player.sdk.addon.nielsen.NielsenGenres

object ProgenGenreLambda: ((String) -> NielsenGenres?) {
    override fun invoke(progenGenre: String): NielsenGenres? =
        NielsenGenres.invoke(progenGenre)
}
