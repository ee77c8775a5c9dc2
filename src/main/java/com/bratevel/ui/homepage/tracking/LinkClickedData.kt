/*
 * Holds a link click's rail and link type for LinkDataMapper.
 */
package com.bratevel.ui.homepage.tracking

import com.bratevel.content.Rail

class LinkClickedData(
    val rail: Rail,
    private val index: Int,
    val linkType: LinkType
)
