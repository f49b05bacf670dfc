/*
 * Checks a TLS peer's hostname against the subject alternative names of its first peer
 * certificate. verify rejects non-ASCII hosts and then calls verifyCertificate. That method sends
 * IP literals to verifyIpAddress, which compares canonical forms against iPAddress entries. All
 * other hosts go to verifyDnsName, which tries each dNSName entry with matchesHostname. The object
 * keeps no state between calls.
 */
package app.core

import java.security.cert.CertificateParsingException
import java.security.cert.X509Certificate
import java.util.Locale
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLException
import javax.net.ssl.SSLSession
import okhttp3.internal.canParseAsIpAddress
import okhttp3.internal.toCanonicalHost
import okio.utf8Size

object CertificateHostnameVerifier : HostnameVerifier {

    // Subject alternative name types: 7 = iPAddress, 2 = dNSName.
    fun allSubjectAltNames(certificate: X509Certificate): List<String> {
        return getSubjectAltNames(certificate, 7) + getSubjectAltNames(certificate, 2)
    }

    /**
     * Only all-ASCII hosts are lowercased, and Locale.US keeps locale-specific case rules, such as
     * the Turkish dotless i, from changing letters.
     */
    fun normalizeHost(host: String): String {
        if (isAscii(host)) {
            return host.lowercase(Locale.US)
        }
        return host
    }

    /**
     * Each entry is a list whose first element is the name type and whose second is the value.
     * Entries that are null, shorter than two, of another type or with a null value are skipped,
     * and a parsing failure gives an empty list.
     */
    fun getSubjectAltNames(certificate: X509Certificate, type: Int): List<String> {
        try {
            val subjectAlternativeNames = certificate.subjectAlternativeNames ?: return emptyList()
            val result = ArrayList<String>()
            for (entry in subjectAlternativeNames) {
                if (entry == null || entry.size < 2) continue
                if (entry[0] != type) continue
                val altName = entry[1] ?: continue
                result.add(altName as String)
            }
            return result
        } catch (e: CertificateParsingException) {
            return emptyList()
        }
    }

    fun isAscii(host: String): Boolean {
        // utf8Size counts UTF-8 bytes, which equals the char count only when every char is below
        // 0x80; for example, "café" has 4 chars but 5 bytes.
        return host.length == host.utf8Size().toInt()
    }

    fun verifyCertificate(host: String, certificate: X509Certificate): Boolean {
        return if (host.canParseAsIpAddress()) verifyIpAddress(host, certificate) else verifyDnsName(host, certificate)
    }

    /**
     * Both inputs get a trailing dot, so "example.com" and "example.com." compare equal. Null,
     * empty, leading-dot or double-trailing-dot values never match.
     */
    fun matchesHostname(hostname: String?, pattern: String?): Boolean {
        var host = hostname
        var hostPattern = pattern
        if (host.isNullOrEmpty() || host.startsWith(".") || host.endsWith("..")) {
            return false
        }
        if (hostPattern.isNullOrEmpty() || hostPattern.startsWith(".") || hostPattern.endsWith("..")) {
            return false
        }
        if (!host.endsWith(".")) {
            host += "."
        }
        if (!hostPattern.endsWith(".")) {
            hostPattern += "."
        }
        // Only the pattern is normalized here; verifyDnsName normalizes the host before calling.
        val normalizedPattern = normalizeHost(hostPattern)
        if (!normalizedPattern.contains("*")) {
            return host == normalizedPattern
        }
        // Only a single leading wildcard label ("*.") is accepted.
        if (!normalizedPattern.startsWith("*.") || normalizedPattern.indexOf('*', 1) != -1) {
            return false
        }
        // The '*' takes one char of the pattern, so a host shorter than the pattern cannot supply
        // a non-empty label for it.
        if (host.length < normalizedPattern.length) {
            return false
        }
        // A bare "*." would match any single-label host, so it is refused.
        if ("*." == normalizedPattern) {
            return false
        }
        // The suffix keeps its leading dot; for example, "*.example.com." gives ".example.com.".
        val suffix = normalizedPattern.substring(1)
        if (!host.endsWith(suffix)) {
            return false
        }
        // The wildcard must not span more than one label.
        val suffixStart = host.length - suffix.length
        // Example: "a.b.example.com." against ".example.com." has suffixStart 3, and a dot found
        // at index 1 fails it, while "a.example.com." has suffixStart 1, finds no dot and passes.
        return suffixStart <= 0 || host.lastIndexOf('.', suffixStart - 1) == -1
    }

    /**
     * Returns true at the first dNSName entry that matches; a certificate with no dNSName entries
     * fails.
     */
    fun verifyDnsName(host: String, certificate: X509Certificate): Boolean {
        val strNormalizeHost = normalizeHost(host)
        val it = getSubjectAltNames(certificate, 2).iterator()
        while (it.hasNext()) {
            if (matchesHostname(strNormalizeHost, it.next())) {
                return true
            }
        }
        return false
    }

    /**
     * The host already parses as an IP address, and both sides are compared in OkHttp's canonical
     * host form rather than as raw text.
     */
    fun verifyIpAddress(host: String, certificate: X509Certificate): Boolean {
        val canonicalHost = host.toCanonicalHost()
        val it = getSubjectAltNames(certificate, 7).iterator()
        while (it.hasNext()) {
            if (canonicalHost == it.next().toCanonicalHost()) {
                return true
            }
        }
        return false
    }

    /**
     * Only the first peer certificate is checked. An SSLException from reading the peer
     * certificates, such as an unverified peer, yields false.
     */
    override fun verify(host: String, session: SSLSession): Boolean {
        if (!isAscii(host)) {
            return false
        }
        return try {
            verifyCertificate(host, session.peerCertificates[0] as X509Certificate)
        } catch (e: SSLException) {
            false
        }
    }
}
