/*
 * Returns the title of a MyTv item.
 */
package com.selnelix.player.tracks

import com.selnelix.data.model.MyTvItem

class MyTvItemTitleResolver {

    /**
     * Returns item.title unchanged, so the result may be null.
     */
    fun getTitle(item: MyTvItem): String? {
        return item.title
    }
}
