package com.garnofen.drive.mpp.flow.main.csvimport.convert;

/**
 * Two CSV conversion failure kinds: invalid coordinates or an invalid service type code.
 */
public enum ManifestCsvConversionFailureType {
  LATITUDE_LONGITUDE_INVALID,
  SERVICE_TYPE_CODE_INVALID
}
