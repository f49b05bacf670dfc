package app.core

/**
 * A proof-of-delivery photo upload as the mock backend received it: the event id, the activity's
 * uuid, the event time as sent, the photo's description, the image format and the image bytes.
 */
class PodPhotoEvent(
    val eventId: String,
    val manifestActivityUuid: String,
    val eventAt: String,
    val description: String?,
    val imageFormat: String,
    val content: ByteArray,
)
