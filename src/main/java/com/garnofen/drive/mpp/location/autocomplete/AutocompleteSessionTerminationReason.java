/*
 * Four reasons an autocomplete session can end.
 */
package com.garnofen.drive.mpp.location.autocomplete;

public enum AutocompleteSessionTerminationReason {
  REQUEST_LIMIT,
  TOTAL_CHARACTER_LIMIT,
  SESSION_DURATION,
  PLACE_LOOKUP
}
