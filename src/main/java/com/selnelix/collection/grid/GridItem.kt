/*
 * Base grid row that wraps an optional asset.
 */
package com.selnelix.collection.grid

import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel

open class GridItem(val asset: CollectionAssetUiModel? = null)
