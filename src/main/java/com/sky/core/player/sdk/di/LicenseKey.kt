/*
 * Kodein type token for ThreadScope, built by delegating to generic<ThreadScope>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.ThreadScope
import org.kodein.type.TypeToken
import org.kodein.type.generic

class LicenseKey : TypeToken<ThreadScope> by generic<ThreadScope>()
