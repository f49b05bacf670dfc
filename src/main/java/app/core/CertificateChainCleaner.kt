package app.core

import java.security.GeneralSecurityException
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.ArrayDeque
import java.util.ArrayList
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.internal.tls.TrustRootIndex

class CertificateChainCleaner(
    private val trustAnchorStore: TrustRootIndex
) : CertificateCleaner() {
    /**
     * Rebuilds a chain that starts at the leaf and ends at a trust anchor. An empty chain throws
     * NoSuchElementException on removeFirst.
     */
    override fun cleanChain(chain: List<Certificate>, hostname: String): List<Certificate> {
        val queue = ArrayDeque(chain)
        val result = ArrayList<Certificate>()
        // The first certificate is always treated as the leaf and kept first.
        result.add(queue.removeFirst())
        var signedByKnownRoot = false
        // For each iteration of this loop we'll add a certificate to the chain and possibly remove
        // one from the queue. Because this is bounded, this loop only runs a limited number of times
        for (i in 0 until MAX_SIGNERS) {
            val toVerify = result[result.size - 1] as X509Certificate
            // Try to find a trusted signer, at the end we will append that to the chain
            val trustedSigner = trustAnchorStore.findByIssuerAndSignature(toVerify)
            if (trustedSigner != null) {
                // A leaf that is itself the trust anchor is not appended a second time.
                if (result.size > 1 || toVerify != trustedSigner) {
                    result.add(trustedSigner)
                }
                // A self-signed anchor is a root, so the chain is complete.
                if (verifySignedBy(trustedSigner, trustedSigner)) {
                    return result // Self-signed CA certificate.
                }
                signedByKnownRoot = true
                // The next pass checks the anchor just added, looking for a trusted signer above
                // it.
                continue
            }
            // Find the first cert from chain that has the issuer of the last cert in result
            var foundValidCertificate = false
            for (candidate in queue) {
                val candidateCert = candidate as X509Certificate
                if (verifySignedBy(toVerify, candidateCert)) {
                    // Removing the used certificate means each one enters the result at most once.
                    queue.remove(candidate)
                    result.add(candidateCert)
                    foundValidCertificate = true
                    break
                }
            }
            // If there are no valid certificates and we don't trust anything
            // then the chain is broken
            if (!foundValidCertificate) {
                // A chain that already reached a trusted anchor is accepted even if no higher
                // signer is found.
                if (signedByKnownRoot) return result

                throw SSLPeerUnverifiedException("Failed to find a trusted cert that signed $toVerify")
            }
        }
        // The chain is too long or is circular.
        throw SSLPeerUnverifiedException("Certificate chain too long: $result")
    }

    /**
     * Verify signature of [toVerify] was signed by [signer]
     *
     * This checks whether [toVerify] was signed by a [signer].
     * That is, the public key of [signer] can decrypt the
     * signature of [toVerify] and match it against a hash it computes.
     *
     * @return 'true' if the [toVerify]'s signature was signed by [signer].
     */
    fun verifySignedBy(toVerify: X509Certificate, signer: X509Certificate): Boolean {
        // Comparing names first avoids a costly signature check for certificates that cannot
        // match.
        if (toVerify.issuerDN != signer.subjectDN) {
            return false
        }
        return try {
            toVerify.verify(signer.publicKey)
            true
        } catch (_: GeneralSecurityException) {
            false
        }
    }


    override fun equals(other: Any?): Boolean {
        return other === this ||
                other is CertificateChainCleaner &&
                other.trustAnchorStore == trustAnchorStore
    }

    override fun hashCode(): Int {
        return trustAnchorStore.hashCode()
    }

    companion object {
        /**
         * Bounds the loop, so circular or overlong chains end in the "too long" exception.
         */
        private const val MAX_SIGNERS = 9
    }
}
