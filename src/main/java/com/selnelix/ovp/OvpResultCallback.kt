/*
 * Receives either a result item or a Throwable-typed error.
 */
package com.selnelix.ovp

interface OvpResultCallback<ITEM, ERROR: Throwable> {

    fun onSuccess(item: ITEM)

    fun onError(error: ERROR)

}
