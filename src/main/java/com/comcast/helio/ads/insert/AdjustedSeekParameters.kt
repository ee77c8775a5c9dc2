package com.comcast.helio.ads.insert

/**
 * Class representing a position that's to be seeked to.
 *
 * @property seekPositionInContentUs seek position in content, in microseconds.
 * @property seekPositionInAdGroupUs microseconds from the beginning of the ad group.
 * @property adGroupIndex index of the ad group.
 */
data class AdjustedSeekParameters(
  val seekPositionInContentUs: Long,
  val seekPositionInAdGroupUs: Long,
  val adGroupIndex: Int,
)
