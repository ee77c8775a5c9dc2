package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * Runtime type token for String. Subclassing keeps the type argument past erasure.
 */
class DrmBindStringType: TypeReference<String>() {}
