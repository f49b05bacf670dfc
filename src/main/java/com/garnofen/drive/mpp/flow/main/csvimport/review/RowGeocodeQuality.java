package com.garnofen.drive.mpp.flow.main.csvimport.review;

public enum RowGeocodeQuality {
  HIGH,
  LOW,
  NO_MATCH
}
