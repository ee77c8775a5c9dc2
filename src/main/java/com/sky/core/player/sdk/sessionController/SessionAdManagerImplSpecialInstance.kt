package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeReference

/**
 * Subclassing keeps the Pair<Int, Int> type arguments at runtime despite erasure.
 */
class SessionAdManagerImplSpecialInstance : TypeReference<Pair<Int, Int>>()
