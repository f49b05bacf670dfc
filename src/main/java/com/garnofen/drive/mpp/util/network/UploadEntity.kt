/*
 * Gives each uploaded entity a string id through a single method.
 */
package com.garnofen.drive.mpp.util.network

/**
 * An entity that [EventUploadExecutor] uploads, known by its id.
 */
interface UploadEntity {
    fun id(): String
}
