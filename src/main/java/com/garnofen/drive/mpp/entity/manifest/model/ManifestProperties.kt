package com.garnofen.drive.mpp.entity.manifest.model

import app.core.ManifestDateConfig
import app.core.ScheduleDate
import com.garnofen.drive.mpp.util.time.DateTimeValue
import com.garnofen.drive.mpp.util.time.Timezone
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/*
 * @param id
 *  The ID of this Manifest.

 * @param createdAt
 *  The moment in which this Manifest was created.
 * @param name
 *  The human-readable name of the Manifest.
 * @param scheduledDate
 *  The local date this Entity is scheduled for.
 * @param timezoneId
 *  The local timezone for this Entity.

 */
@Serializable
data class ManifestProperties(
  val id: EntityId,
  @Contextual
  val createdAt: DateTimeValue,
  val name: String,
  @Contextual
  @SerialName("scheduleDate")
  val scheduledDate: ScheduleDate,
  @SerialName("timezone")
  val timezoneId: Timezone

) {
  /**
   * Pairs the local scheduled date with its timezone, since the date alone has no fixed moment. A
   * new ManifestDateConfig is built on every call.
   */
  fun getScheduleRef (): ManifestDateConfig {
    return ManifestDateConfig(scheduledDate, timezoneId)
  }
}
