package app.core

/**
 * A row of the ma_status_event table: a status event, as JSON, queued for upload with its
 * manifest id and event time.
 */
data class MaStatusEvent2(
    val id: String,
    val manifestId: String,
    val maStatusEventJson: String,
    val eventAt: Long
)
