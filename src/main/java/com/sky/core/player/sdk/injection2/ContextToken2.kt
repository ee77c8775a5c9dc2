package com.sky.core.player.sdk.injection2

import android.content.Context
import org.kodein.type.TypeReference

/**
 * Same Context type as ContextToken, so without a tag both reach one binding.
 */
class ContextToken2 : TypeReference<Context>()
