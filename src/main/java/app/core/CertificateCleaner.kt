package app.core

import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.BasicTrustRootIndex

/**
 * Cleans certificate chains for a host. Instances are created with [CertificateCleaner.create].
 */
abstract class CertificateCleaner {
    /**
     * Returns the cleaned [chain] for [hostname].
     */
    abstract fun cleanChain(chain: List<Certificate>, hostname: String): List<Certificate>

    companion object {
        /**
         * Returns a cleaner that cleans chains with the given [trustManager].
         */
        fun create(trustManager: X509TrustManager): CertificateCleaner {
            // The trust manager's accepted issuers are the trust anchors the chain is built up to.
            return CertificateChainCleaner(BasicTrustRootIndex(*trustManager.acceptedIssuers))
        }
    }
}
