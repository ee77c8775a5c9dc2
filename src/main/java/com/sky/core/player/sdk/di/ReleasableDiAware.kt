/*
 * Adds a release hook and an opcode-based dispatch entry to DIAware objects.
 */
package com.sky.core.player.sdk.di

import org.kodein.di.DIAware

interface ReleasableDiAware : DIAware {
    fun release()

    fun dispatch(opcode: Int, vararg args: Any?): Any?
}
