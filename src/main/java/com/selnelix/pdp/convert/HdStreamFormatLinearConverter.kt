package com.selnelix.pdp.convert

import com.selnelix.corecomponents.data.model.HDStreamFormatLinear
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.model2.HdStreamFormatLinear

/**
 * Copies the four linear stream fields one to one, reading each through the source's accessor
 * methods.
 */
class HdStreamFormatLinearConverter : ListMapper<HDStreamFormatLinear, HdStreamFormatLinear>() {
    override fun map(toBeTransformed: HDStreamFormatLinear) =
        HdStreamFormatLinear(
            serviceKey = toBeTransformed.serviceKey(),
            channelName = toBeTransformed.channelName(),
            channelImageUrl = toBeTransformed.channelImageUrl(),
            channelImageUrlAlt = toBeTransformed.channelImageUrlAlt(),
        )
}
