package com.comcast.helio.ads.insert

import com.comcast.helio.ads.AdBreak
import com.comcast.helio.ads.convertToAdPlaybackState
import com.comcast.helio.hacks.multiperiodads.MultiPeriodAdsLoader
import com.comcast.helio.hacks.multiperiodads.MultiPeriodAdsMediaSource
import com.google.android.exoplayer2.source.ads.AdPlaybackState

class HelioAdPlaybackState(internal val adsId: Any, internal val list: List<AdBreak>) {
  /**
   * AdPlaybackState is immutable, so updates replace this property with the new instance instead
   * of changing the old one.
   */
  var adPlaybackState: AdPlaybackState = convertToAdPlaybackState(adsId, list)

  /**
   * Declared after adPlaybackState, so the manager receives this with that property already set.
   */
  private val stateManager = HelioAdPlaybackStateManager(this)

  /**
   * Passing the value of [adGroupIndex] beyond the possible values
   * will cause [ArrayIndexOutOfBoundsException].
   * */
  fun durationsForAdGroup(adGroupIndex: Int): LongArray {
    with(adPlaybackState) {
      return getAdGroup(adGroupIndex).durationsUs
    }
  }

  /**
   * Returns sum of the durations of all ads running
   * preceding the ad indicated by provided [adGroupIndex]
   * and [adIndexInAdGroup] indexes.
   * */
  fun getPriorAdDurationUsFromSameGroup(adGroupIndex: Int, adIndexInAdGroup: Int): Long {
    return stateManager.getPriorAdDurationUsFromSameGroup(adGroupIndex, adIndexInAdGroup)
  }

  /**
   * Hands the current [adPlaybackState] to the given [MultiPeriodAdsLoader.EventListener]
   * ([MultiPeriodAdsMediaSource.ComponentListener]), which posts it on the player's handler
   * unless it has been stopped. Does nothing when [listener] is `null`.
   *
   * @see adPlaybackState
   * */
  fun postEventToExoPlayer(listener: MultiPeriodAdsLoader.EventListener?) {
    val fullStateInfo = adPlaybackState
    listener?.onAdPlaybackState(fullStateInfo)
  }

  /**
   * If the state of the ad prior to update is not [AdPlaybackState.AD_STATE_ERROR],
   * updates it to be [AdPlaybackState.AD_STATE_PLAYED].
   *
   * @param adGroupIndex The index of the adGroup
   * @param adIndex The index of the adGroup's ad
   *
   * @return `true` then the state of the ad was updated to be [AdPlaybackState.AD_STATE_PLAYED],
   * `false` the ad is in the error state and was left unchanged.
   * */
  fun updateStateWithPlayedAd(adGroupIndex: Int, adIndex: Int): Boolean {
    with(adPlaybackState) {
      // A failed ad is never marked played. Indexes outside the group or the ad list throw instead
      // of returning false.
      if (getAdGroup(adGroupIndex).states[adIndex] != AdPlaybackState.AD_STATE_ERROR) {
        // withPlayedAd returns a new state, and the instance the with block reads from is left
        // untouched.
        this@HelioAdPlaybackState.adPlaybackState = withPlayedAd(adGroupIndex, adIndex)
        return true
      }
      return false
    }
  }
}
