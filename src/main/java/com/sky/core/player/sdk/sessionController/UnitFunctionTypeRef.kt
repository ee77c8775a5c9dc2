package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeReference

/**
 * Kodein token keeping the () -> Unit function type, which a class literal cannot express.
 */
internal class UnitFunctionTypeRef : TypeReference<() -> Unit>()
