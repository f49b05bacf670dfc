/*
 * Tells whether an arrival time is estimated or actually recorded.
 */
package com.garnofen.drive.mpp.entity.manifest.model.eta;

public enum ArrivalTimeType {
    ESTIMATE,
    ACTUAL,
}
