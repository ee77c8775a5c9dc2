package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.ThreadScope
import org.kodein.a.i

/**
 * Type argument is ThreadScope, whatever the class name might suggest.
 */
class LicenseKey : i<ThreadScope>()
