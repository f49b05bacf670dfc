package app.core

import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager

/**
 * Cleans certificate chains for a host. Instances are created with [CertificateCleaner.create].
 */
abstract class CertificateCleaner {
    /**
     * Returns the cleaned [chain] for [hostname].
     */
    abstract fun cleanChain(chain: List<Certificate?>, hostname: String): List<Certificate?>

    companion object {
        /**
         * Returns a cleaner that cleans chains with the given [trustManager].
         */
        fun create(trustManager: X509TrustManager): CertificateCleaner {
            // The platform in use picks the cleaner, so the same trust manager can give a
            // different cleaner on each platform.
            return Platform.nnGet().getCertificateCleaner2(trustManager)
        }
    }
}
