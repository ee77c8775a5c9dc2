package com.sky.core.player.sdk.injection2

import android.content.Context
import org.kodein.type.TypeReference

/**
 * Third Context capture, sharing the key of ContextToken and ContextToken2.
 */
class ContextToken3 : TypeReference<Context>()
