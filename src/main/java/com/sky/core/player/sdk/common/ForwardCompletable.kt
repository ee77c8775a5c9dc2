/*
 * Completable whose completion and error callbacks both run the same block.
 */
package com.sky.core.player.sdk.common

internal class ForwardCompletable<T : Any, Error : Throwable>(block: () -> Unit) :
    Completable<T, Error>(OnCompleteAction(block), OnErrorAction(block))
