package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * Same String type as StringTypeRef; bindings can differ only by tag.
 */
class StringKeyTypeRef : TypeReference<String>()
