/*
 * Kodein type token for ThreadScope, delegating all TypeToken members to generic<ThreadScope>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.util.ThreadScope
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ComponentFactoryToken : TypeToken<ThreadScope> by generic<ThreadScope>()
