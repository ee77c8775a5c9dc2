/*
 * Targets the navigator can open: parent screen, search, or a rail item.
 */
package com.bratevel.ui.mytv

import com.bratevel.content.RailData

sealed class MyTvDestination {
    object Up : MyTvDestination()
    object Search : MyTvDestination()
    data class Item(val railData: RailData, val tabType: Int) : MyTvDestination()
}
