package com.selnelix.util

/**
 * A helper to merge two string lists
 */
object ListMerger {
    /**
     * Adds the items of [list] that [list2] doesn't contain yet to [list2].
     * @param list list whose items are added
     * @param list2 list the items are added to
     * @return [list2] with the added items, or [list] when [list2] is null, empty or equal to [list]
     */
    fun mergeUnique(
        list: ArrayList<String>?,
        list2: ArrayList<String>?
    ): ArrayList<String>? {
        if (list.isNullOrEmpty()) return list2
        if (list2.isNullOrEmpty()) return list
        if (list == list2) return list

        // Changes list2 in place and returns it; an item repeated in list is added only once.
        list.forEach { item ->
            if (!list2.contains(item)) {
                list2.add(item)
            }
        }

        return list2
    }
}
