package com.garnofen.drive.mpp.flow.main.csvimport.file;

/**
 * Two CSV row parsing error kinds: a blank value or an invalid one.
 */
public enum CsvRowParsingErrorType {
  BLANK,
  INVALID_VALUE
}
