/*
 * Eight turn-by-turn indicators: U-turn, straight, and three left and right pairs.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist;

public enum TurnByTurnDirectionIndicator {
  U_TURN,
  STRAIGHT,
  TURN_LEFT,
  TURN_RIGHT,
  VEER_LEFT,
  VEER_RIGHT,
  SLIGHT_LEFT,
  SLIGHT_RIGHT
}
