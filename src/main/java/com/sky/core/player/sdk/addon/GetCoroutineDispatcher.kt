/*
 * Gives this platform's actual definition of the expected getCoroutineDispatcher, returning
 * be.d().
 */
package com.sky.core.player.sdk.addon

import kotlinx.coroutines.ai
import kotlinx.coroutines.be

internal actual fun getCoroutineDispatcher(): ai = be.d()
