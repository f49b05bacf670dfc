/*
 * Sixteen manifest CSV header properties, each given a fixed two-character log code by its
 * constant and exposed through getLogCode. All sixteen codes are distinct, so a logged code points
 * back to exactly one property.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.header;

public enum ManifestCsvHeaderProperty {
  FULL_ADDRESS("FA"),
  ADDRESS_LINE_1("L1"),
  ADDRESS_LINE_2("L2"),
  ADDRESS_LINE_3("L3"),
  CITY("CY"),
  POSTCODE("PC"),
  LATITUDE("LA"),
  LONGITUDE("LO"),
  TRACKING_NUMBER("TN"),
  CONTACT_NAME("CN"),
  PHONE_NUMBER("PH"),
  NOTES("NO"),
  SERVICE_TYPE("ST"),
  DWELL_TYPE("DW"),
  COMMIT_TIME_EARLY("CE"),
  COMMIT_TIME_LATE("CL");

  private final String logCode;

  ManifestCsvHeaderProperty(String logCode) {
    this.logCode = logCode;
  }

  public final String getLogCode() {
    return logCode;
  }
}
