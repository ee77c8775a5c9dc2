package com.selnelix.pdp.convert

import com.selnelix.corecomponents.data.model.HDStreamFormatLinear
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.model2.HdStreamFormatLinear

/**
 * Copies the four linear stream fields one to one; a missing one becomes an empty string.
 */
class HdStreamFormatLinearConverter : ListMapper<HDStreamFormatLinear, HdStreamFormatLinear>() {
    override fun map(toBeTransformed: HDStreamFormatLinear) =
        HdStreamFormatLinear(
            serviceKey = toBeTransformed.serviceKey.orEmpty(),
            channelName = toBeTransformed.channelName.orEmpty(),
            channelImageUrl = toBeTransformed.channelImageUrl.orEmpty(),
            channelImageUrlAlt = toBeTransformed.channelImageUrlAlt.orEmpty(),
        )
}
