/*
 * Directions providers ranked by an integer accuracy level, with three comparisons that order any
 * two providers by that level.
 */
package com.garnofen.drive.mpp.location.directions;

public enum DirectionsProvider {
  CROW(/* level = */ 0), // Lowest accuracy
  OSRM(/* level = */ 2), // Medium accuracy
  GOOGLE(/* level = */ 4); // Highest accuracy

  private final int level;

  DirectionsProvider(int level) {
    this.level = level;  
  }

  /**
   * Exactly one of the three comparisons is true for any pair. For example,
   * OSRM.isLessAccurateThan(GOOGLE) compares 2 < 4 and is true. Passing null as other throws
   * NullPointerException.
   */
  public final boolean isLessAccurateThan(DirectionsProvider other) {
    return level < other.level;
  }

  public final boolean isMoreAccurateThan(DirectionsProvider other) {
    return level > other.level;
  }

  public final boolean isSameAccuracyAs(DirectionsProvider other) {
    return level == other.level;
  }

}
