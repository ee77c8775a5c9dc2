/*
 * Holds the single set of activation credentials that is given to a DrmListener through the
 * DrmValidator callback. setToken fills the slot only when it is empty, and clearToken empties it.
 * One shared instance comes from getOrCreateInstance.
 */
package com.sky.core.player.sdk.drm

import com.sky.playerframework.player.coreplayer.api.drm.ActivationType
import com.sky.playerframework.player.coreplayer.api.drm.DrmListener
import com.sky.playerframework.player.coreplayer.api.drm.DrmValidator
import com.sky.playerframework.player.coreplayer.drm.DrmFactory

class DrmTokenProvider private constructor() : DrmValidator {
    private var tokenData: DrmTokenData? = null
    private var activationListener: DrmListener? = null

    fun setToken(userId: String, token: String) {
        // First value wins: after setToken(u1, t1), a later setToken(u2, t2) is ignored until
        // clearToken runs.
        if (tokenData == null) {
            tokenData = DrmTokenData(userId, token)
        }
    }

    fun clearToken() {
        tokenData = null
    }

    /**
     * With credentials held, hands an OTT activation token to setStateListener; with none, calls
     * start() instead. Always returns true.
     */
    override fun validate(drmActivationDataListener: DrmListener): Boolean {
        tokenData?.apply {
            drmActivationDataListener.setStateListener(toActivationData())
        } ?: drmActivationDataListener.start()
        activationListener = drmActivationDataListener
        return true
    }

    data class DrmTokenData(private val userId: String, private val token: String) {
        fun toActivationData() = DrmFactory().drmActivationToken().apply {
            this.userId = this@DrmTokenData.userId
            this.token = this@DrmTokenData.token
            this.type = ActivationType.OTT
        }
    }

    companion object {
        private var instance: DrmTokenProvider? = null

        /**
         * Creates the instance on the first call and returns that same object afterwards.
         */
        fun getOrCreateInstance(): DrmTokenProvider {
            (instance ?: DrmTokenProvider()).apply {
                instance = this
                return this
            }
        }
    }
}
