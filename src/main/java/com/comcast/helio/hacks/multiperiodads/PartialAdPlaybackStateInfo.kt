/*
 * Value holder for ad group start times, per-group duration arrays and an empty-group count, whose
 * equality and hashing compare array contents rather than array identity.
 */
package com.comcast.helio.hacks.multiperiodads

internal class PartialAdPlaybackStateInfo(
  private val startTimesUs: List<Long>,
  private val durationsUs: List<LongArray>,
  val numberOfEmptyAdGroups: Int
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other?.javaClass != PartialAdPlaybackStateInfo::class.java) return false

    other as PartialAdPlaybackStateInfo
    if (startTimesUs != other.startTimesUs) {
      return false
    }

    // LongArray's own equals compares identity, so each array is compared element by element with
    // the one at the same index in other.
    if (!durationsUs.indices.all {
        durationsUs[it].contentEquals(other.durationsUs[it])
      }) {
      return false
    }

    if (numberOfEmptyAdGroups != other.numberOfEmptyAdGroups) {
      return false
    }

    return true
  }

  override fun hashCode(): Int {
    // Mixes in each array's content hash in list order with the usual 31 multiplier, after the
    // start-time list's hash.
    var result = startTimesUs.hashCode()
    durationsUs.forEach {
      result = 31 * result + (it.contentHashCode())
    }
    result = 31 * result + numberOfEmptyAdGroups
    return result
  }

  override fun toString(): String {
    return "PartialAdPlaybackStateInfo(startTimesUs=$startTimesUs, durationsUs=$durationsUs, numberOfEmptyAdGroups=$numberOfEmptyAdGroups)"
  }
}
