/*
 * Carries an error as a single text code with no other detail.
 */
package com.selnelix.player.model.error

data class OvpError(
    val code: String
)
