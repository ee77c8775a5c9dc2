/*
 * Successful token result that carries the token string as an OttTokenResult.
 */
package com.sky.sps.client

class OttTokenSuccess(val token: String) : OttTokenResult
