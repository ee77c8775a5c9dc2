/*
 * Holds a parsed next episode with an optional palette and two flags; as a plain class it gets no
 * generated equals or copy.
 */
package com.selnelix.data.model.binge

import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.corecomponents.data.model.Episode

class NextCuedEpisodeData(val nextCuedEpisode: Episode,
                          val colorPalette: ColorPalette?,
                          val autoPlayOnBinge: Boolean,
                          val showNba: Boolean)
