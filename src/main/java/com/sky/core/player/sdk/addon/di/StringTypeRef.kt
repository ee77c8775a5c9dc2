package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * Captures the same String type as StringKeyTypeRef; only tags separate them.
 */
class StringTypeRef : TypeReference<String>()
