/*
 * Seven CSV file import scenes; a SceneChanged event carries one of them.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.rib;

public enum CsvFileImportScene {
  FileSelector,
  ParsingError,
  HeaderMapping,
  ImportInProgress,
  GeocodingReviewOverview,
  RefineRowEditStop,  
  RefineRowGeocode
}
