package core

/**
 * A driver's feedback on a finished route: the manifest, the star rating (null when none was
 * given), the free text and whether to stop asking.
 */
data class RouteFeedbackReport(
    val manifestId: String,
    val rating: Float?,
    val feedback: String?,
    val dontShowAgain: Boolean,
) {
    /** The report as event attributes, keyed by field name. */
    fun toMap(): Map<String, Any?> = mapOf(
        "manifestId" to manifestId,
        "rating" to rating,
        "feedback" to feedback,
        "dontShowAgain" to dontShowAgain,
    )
}
