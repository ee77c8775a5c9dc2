/*
 * Declares a source of one activity action that accepts any target.
 */
package com.selnelix.action

interface ActionProvider {
    fun provideActions(): ActivityAction<Any>
}
