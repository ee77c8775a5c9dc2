/*
 * Enumerates connection states, with DISCONNECTED kept as its own value.
 */
package com.selnelix.domain.network.model

enum class ConnectionType {

    WIFI,
    MOBILE_DATA,
    OTHER_CONNECTION,
    DISCONNECTED
}
