/*
 * Callers poll read for the current heading and must handle null.
 */
package core

/**
 * Reads the device's orientation sensor: the heading in degrees, or null when no reading is known.
 */
interface SensorReader {
    fun read(): Float?
}
