package com.sky.core.player.sdk.di

import kotlin.Pair
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [Pair] <[Int],[Int]> class.
 */
internal class PairIntIntTypeRef : TypeToken<Pair<Int, Int>> by generic<Pair<Int, Int>>()
