/*
 * Serializable class with no properties, encoded as an empty JSON object.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.Serializable

@Serializable
class ProductFeatureScopeJson
