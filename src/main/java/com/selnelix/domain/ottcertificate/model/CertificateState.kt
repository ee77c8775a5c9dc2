/*
 * Models the outcomes of a certificate lookup, some of which carry the certificate string.
 */
package com.selnelix.domain.ottcertificate.model

sealed class CertificateState {
    object Empty: CertificateState()
    class Valid(private val certificate: String) : CertificateState()
    class Expired(private val certificate: String) : CertificateState()
    object Error: CertificateState()
}
