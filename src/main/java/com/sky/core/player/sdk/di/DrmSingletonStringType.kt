package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * Same String type as DrmBindStringType. Any distinction must come from a tag.
 */
class DrmSingletonStringType: TypeReference<String>() {}
