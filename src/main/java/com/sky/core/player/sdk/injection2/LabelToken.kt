package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Plain String capture; only a tag keeps its binding apart from StringToken's.
 */
class LabelToken : TypeReference<String>()
