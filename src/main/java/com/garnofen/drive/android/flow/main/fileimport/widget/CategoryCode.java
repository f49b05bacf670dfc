/*
 * Fixed set of six category codes, from NONE to RESULTS.
 */
package com.garnofen.drive.android.flow.main.fileimport.widget;

public enum CategoryCode {
    NONE, FILE_SELECTION, ADDRESS_HEADER_MAPPING, CONSIGNMENT_DETAILS_MAPPING, FILE_ERRORS, RESULTS;
}
