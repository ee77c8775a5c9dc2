/*
 * Kodein type token for a no-argument function returning Unit.
 */
package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class UnitFunctionTypeRef : TypeToken<() -> Unit> by generic<() -> Unit>()
