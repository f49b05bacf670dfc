/*
 * Serializable holder for a timezone identifier string used by TimeFactory.
 */
package com.garnofen.drive.mpp.util.time

import kotlinx.serialization.Serializable

@Serializable
data class Timezone(val id: String)
