package app.core

/**
 * A proof-of-delivery signature upload as the mock backend received it: the event id, the activity's
 * uuid, the event time as sent, the signature's signer, the image format and the image bytes.
 */
class PodSignatureEvent(
    val eventId: String,
    val manifestActivityUuid: String,
    val eventAt: String,
    val signedBy: String?,
    val imageFormat: String,
    val content: ByteArray,
)
