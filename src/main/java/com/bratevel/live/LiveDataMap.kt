/*
 * Keeps live rail items keyed by section. copy builds a new map, so later puts on the original
 * don't reach the copy, but both maps share the same lists.
 */
package com.bratevel.live

import com.bratevel.content.RailData

class LiveDataMap(
    var liveData: HashMap<String, List<RailData>> = hashMapOf()
) {

    fun copy(): LiveDataMap {
        return LiveDataMap(liveData = hashMapOf<String, List<RailData>>().apply {
            putAll(liveData)
        })
    }

}
