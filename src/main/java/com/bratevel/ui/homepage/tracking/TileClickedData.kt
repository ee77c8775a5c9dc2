/*
 * Carries a clicked tile's rail and its rail and tile positions.
 */
package com.bratevel.ui.homepage.tracking

import com.bratevel.content.Rail

class TileClickedData(val rail: Rail, val railIndex: Int, val tileIndex: Int)
