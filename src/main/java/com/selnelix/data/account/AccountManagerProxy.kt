/*
 * Gives access to the current access token, which may be null.
 */
package com.selnelix.data.account

interface AccountManagerProxy {
    fun getAccessToken(): String?
}
