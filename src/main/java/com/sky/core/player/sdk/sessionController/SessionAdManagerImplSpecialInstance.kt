/*
 * Type token for Pair<Int, Int>, built with Kodein's generic helper.
 */
package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeToken
import org.kodein.type.generic

class SessionAdManagerImplSpecialInstance : TypeToken<Pair<Int, Int>> by generic<Pair<Int, Int>>()
