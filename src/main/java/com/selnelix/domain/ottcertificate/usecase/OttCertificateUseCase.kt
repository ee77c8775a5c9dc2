/*
 * Defines the certificate use case, whose params default to no stream type and no certificate.
 */
package com.selnelix.domain.ottcertificate.usecase

import com.selnelix.domain.convert.UseCase
import com.selnelix.domain.ottcertificate.model.CertificateState
import com.selnelix.domain.ottcertificate.model.StreamType

import io.reactivex.Observable

interface OttCertificateUseCase : UseCase<Observable<CertificateState>, OttCertificateUseCase.Params> {

    /**
     * Both fields have defaults, so Params() asks with StreamType.NONE and a null certificate.
     */
    data class Params(val type: StreamType = StreamType.NONE, val ottCertificate: String? = null)

}
