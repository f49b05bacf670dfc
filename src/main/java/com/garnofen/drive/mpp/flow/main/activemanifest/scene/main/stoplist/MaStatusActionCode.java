/*
 * Five status action codes; their declaration order fixes each ordinal value.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist;

public enum MaStatusActionCode {
  CREATED,
  STARTED,
  PAUSED,
  FINISHED,
  CANCELLED
}
