package com.sky.core.player.sdk.di

import kotlinx.coroutines.an
import org.kodein.a.i

/**
 * Type argument is an; it stays a different type from ScopeKey despite the shared argument.
 */
class JobScopeKey : i<an>()
