/*
 * Declares a source that emits certificate states for an optional certificate and a stream type.
 */
package com.selnelix.domain.ottcertificate.repository

import com.selnelix.domain.ottcertificate.model.CertificateState
import com.selnelix.domain.ottcertificate.model.StreamType

import io.reactivex.Observable

interface OttCertificateRepository {
    fun getOttCertificate(ottCertificate: String?, type: StreamType): Observable<CertificateState>
}
