/*
 * Grid row that carries only heading text and no asset.
 */
package com.selnelix.collection.grid

class TitleItem(val title: String) : GridItem()
