/*
 * Captures CoroutineScope, the same type as CoroutineDispatcherTypeToken1 describes.
 */
package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeToken
import org.kodein.type.generic

class CoroutineDispatcherTypeToken4 : TypeToken<CoroutineScope> by generic<CoroutineScope>()
