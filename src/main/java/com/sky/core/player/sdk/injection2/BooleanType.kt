package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the type argument available at runtime despite erasure.
 */
class BooleanType : TypeReference<Boolean>()
