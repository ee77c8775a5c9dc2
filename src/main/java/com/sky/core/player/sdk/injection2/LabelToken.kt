/*
 * Another String type token, delegating all TypeToken members to generic().
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class LabelToken : TypeToken<String> by generic<String>()
