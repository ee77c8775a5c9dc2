/*
 * Captures kotlinx.coroutines.cb as a Kodein TypeToken through generic().
 */
package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.cb
import org.kodein.type.TypeToken
import org.kodein.type.generic

class CoroutineJobTypeToken : TypeToken<cb> by generic<cb>()
