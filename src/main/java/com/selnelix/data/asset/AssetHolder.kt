/*
 * Keeps one key and asset pair at a time: setAsset overwrites it, getAsset returns the asset only
 * for that latest key, and clear empties it.
 */
package com.selnelix.data.asset

class AssetHolder {

    private var current: Pair<String?, Any?> = Pair(null, null)

    fun setAsset(key: String, asset: Any) {
        current = Pair(key, asset)
    }

    fun getAsset(key: String): Any? {
        return when (key) {
            current.first -> current.second
            else -> null
        }
    }

    fun clear() {
        current = Pair(null, null)
    }
}
