package com.sky.core.player.sdk.di

import kotlin.Pair
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [Pair] <[Int],[Int]> class.
 */
internal class PairIntIntTypeRef : TypeReference<Pair<Int, Int>>()
