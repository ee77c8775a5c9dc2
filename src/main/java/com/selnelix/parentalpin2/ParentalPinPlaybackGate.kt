package com.selnelix.parentalpin2

import com.selnelix.callbacks.ConfigStore
import com.selnelix.domain.ottcertificate.model.CertificateState
import com.selnelix.domain.ottcertificate.model.StreamType
import com.selnelix.domain.ottcertificate.repository.OttCertificateRepository
import io.reactivex.Observable

class ParentalPinPlaybackGate(
    private val parentalPinModuleRepo: ConfigStore,
): OttCertificateRepository {

    override fun getCertificateState(certificate: String?, type: StreamType): Observable<CertificateState> {
        // The observable never completes and emits once per lock-status callback, so subscribers
        // must dispose of it themselves.
        return Observable.create { emitter ->
            parentalPinModuleRepo.checkLockStatus(object : ConfigStore.LockStatusCallback{
                override fun onLockStatus(locked: Boolean) {
                    // A locked PIN yields Empty whatever the stream type or certificate.
                    if(locked)
                        emitter.onNext(CertificateState.Empty)
                    else
                        emitter.onNext(resolveState(type, certificate))
                }

            })

        }
    }

    /**
     * The certificate passes through unchanged; LINEAR maps to Valid, VOD to Expired and NONE to
     * Error.
     */
    private fun resolveState(type: StreamType, certificate: String?): CertificateState = when (type) {
        StreamType.LINEAR -> CertificateState.Valid(certificate)
        StreamType.VOD -> CertificateState.Expired(certificate)
        StreamType.NONE -> CertificateState.Error
    }
}
