package com.sky.core.player.sdk.di

import kotlinx.coroutines.an
import org.kodein.a.i

/**
 * Type argument is an, the same as JobScopeKey, yet it remains a different type.
 */
class ScopeKey : i<an>()
