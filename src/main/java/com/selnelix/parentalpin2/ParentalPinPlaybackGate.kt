/*
 * Implements OttCertificateRepository by linking certificate state to the ConfigStore lock status.
 * Each lock change emits Empty when locked. Otherwise it emits a state chosen by stream type that
 * carries the certificate.
 */
package com.selnelix.parentalpin2

import com.selnelix.callbacks.ConfigStore
import com.selnelix.domain.ottcertificate.model.CertificateState
import com.selnelix.domain.ottcertificate.model.StreamType
import com.selnelix.domain.ottcertificate.repository.OttCertificateRepository
import io.reactivex.Observable

class ParentalPinPlaybackGate(
    private val parentalPinModuleRepo: ConfigStore,
): OttCertificateRepository {

    override fun getOttCertificate(certificate: String?, type: StreamType): Observable<CertificateState> {
        // Each subscription registers its own lock-status callback, so values arrive from that
        // callback rather than at subscribe time.
        return Observable.create { emitter ->
            parentalPinModuleRepo.addLockStatusCallback(object : ConfigStore.LockStatusCallback{
                override fun onLockStatusChanged(locked: Boolean) {
                    if(locked)
                        emitter.onNext(CertificateState.Empty)
                    else
                        emitter.onNext(resolveState(type, certificate))
                }

            })

        }
    }

    /**
     * A null certificate becomes an empty string. For example, LINEAR with null yields Valid(""),
     * VOD yields Expired, and NONE yields Error with no certificate.
     */
    private fun resolveState(type: StreamType, certificate: String?): CertificateState = when (type) {
        StreamType.LINEAR -> CertificateState.Valid(certificate.orEmpty())
        StreamType.VOD -> CertificateState.Expired(certificate.orEmpty())
        StreamType.NONE -> CertificateState.Error
    }
}
