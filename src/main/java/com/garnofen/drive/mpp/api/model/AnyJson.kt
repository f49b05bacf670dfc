/*
 * A serializable class with no properties, so it encodes as an empty JSON object.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.Serializable

@Serializable
class AnyJson
