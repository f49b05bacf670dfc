/*
 * Hands out one active manifest's signature and photo caches and releases the state bound to it on
 * clear.
 */
package app.core

/**
 * An active manifest's Android-side parts: the caches of its proof-of-delivery signatures and
 * photos, and what is bound to the manifest until [clear].
 */
interface ComponentHolder {
    fun getSignatureCache(): SignatureCache

    fun getPhotoCache(): PhotoCache

    fun clear()
}
