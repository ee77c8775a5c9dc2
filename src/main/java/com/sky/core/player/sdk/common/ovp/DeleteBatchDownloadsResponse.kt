/*
 * Holds the result of a batch download delete: the confirmed strings and an Error for each failing
 * key.
 */
package com.sky.core.player.sdk.common.ovp

data class DeleteBatchDownloadsResponse(

    var confirmed: List<String>,
    var errors: Map<String, Error>,

    )
