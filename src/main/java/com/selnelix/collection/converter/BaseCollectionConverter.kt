/*
 * Gives all collection converters one shared rule for choosing the player stream type of an asset,
 * so each concrete converter only has to map fields. Subclasses implement map and convert from
 * ListConverter and call resolveStreamType while building a CollectionAssetUiModel.
 */
package com.selnelix.collection.converter

import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.convert.ContentType.TYPE_LINEAR
import com.selnelix.domain.convert.ContentType.TYPE_LINEAR_EPG
import com.selnelix.domain.convert.ContentType.TYPE_WATCH_LIVE
import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.domain.player.entity.PlayerContentType.LINEAR_OTT
import com.selnelix.domain.player.entity.PlayerContentType.VOD_OTT

abstract class BaseCollectionConverter<T> : ListConverter<T, CollectionAssetUiModel>() {

    /**
     * Uses the given stream type when present, otherwise derives it from the content type.
     */
    protected fun resolveStreamType(streamType: String? = null, contentType: ContentType): PlayerContentType =
            when {
                // A non-blank value is upper-cased and looked up by enum name, so "vod_ott" gives
                // VOD_OTT. A value that matches no PlayerContentType name makes valueOf throw
                // IllegalArgumentException instead of falling back. A whitespace-only string
                // counts as blank and reaches the content-type branches.
                !streamType.isNullOrBlank() -> PlayerContentType.valueOf(streamType.uppercase())
                contentType == TYPE_LINEAR ||
                        contentType == TYPE_LINEAR_EPG ||
                        contentType == TYPE_WATCH_LIVE -> LINEAR_OTT
                else -> VOD_OTT
            }
}
