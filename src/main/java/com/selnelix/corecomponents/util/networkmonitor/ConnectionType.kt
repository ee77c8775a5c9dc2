/*
 * The four connection states that the network monitor reports to its listener.
 */
package com.selnelix.corecomponents.util.networkmonitor

enum class ConnectionType {
    WIFI,
    MOBILE_DATA,
    OTHER_CONNECTION,
    DISCONNECTED
}
