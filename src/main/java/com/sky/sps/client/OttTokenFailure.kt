/*
 * Failed token result that carries a status string instead of a token.
 */
package com.sky.sps.client

class OttTokenFailure(val status: String) : OttTokenResult
