/*
 * Forwards the certificate and stream type from params straight to the repository.
 */
package com.selnelix.domain.ottcertificate.usecase

import com.selnelix.domain.ottcertificate.model.CertificateState
import com.selnelix.domain.ottcertificate.repository.OttCertificateRepository

import io.reactivex.Observable

class OttCertificateUseCaseImpl(private val repository: OttCertificateRepository) : OttCertificateUseCase {

    override fun execute(params: OttCertificateUseCase.Params): Observable<CertificateState> {
        // The repository parameters are in the opposite order to Params, with the certificate
        // first and the type second.
        return repository.getOttCertificate(params.ottCertificate, params.type)
    }

}
