/*
 * Generic single-action contract: execute takes Params and returns a Type result.
 */
package com.selnelix.domain.convert

interface UseCase<out Type, in Params> {

    fun execute(params: Params): Type
}
