/*
 * Events of the CSV import process, each a final class that implements this marker interface, so a
 * consumer tells them apart by type with instanceof. Each payload sits in a public final field
 * that the constructor sets once. Some classes also add a getter returning that same field.
 * Dismissed and Cancelled carry no data.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.process;

import com.garnofen.drive.mpp.flow.main.csvimport.file.RawManifestCsvContent;
import com.garnofen.drive.mpp.flow.main.csvimport.geocode.FileImportGeocodeProcess;
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderConfig;
import com.garnofen.drive.mpp.flow.main.csvimport.review.FileImportReviewState;

import app.core.CsvImportResult;
import app.core.CsvDocument;
import core.ParsingErrorReviewManager;
import app.core.FileImportReviewManager;

public interface CsvImportProcessEvent {

  /**
   * No constructor in this interface checks its argument for null, so a null payload reaches
   * consumers as given.
   */
  final class GeocodeStarted implements CsvImportProcessEvent { 
    public final FileImportGeocodeProcess geocodeProcess;

    public GeocodeStarted(FileImportGeocodeProcess geocodeProcess) {
      this.geocodeProcess = geocodeProcess; 
    }

    public final FileImportGeocodeProcess getGeocodeProcess() {
      return geocodeProcess;
    }
  
  }

  /**
   * No getter is declared here, nor on ContentImported or ConversionFailed, so consumers read the
   * public field directly.
   */
  final class ErrorOccurred implements CsvImportProcessEvent { 
    public final CsvImportResult error;
    public ErrorOccurred(CsvImportResult error) {
      this.error = error; 
    }  
  }

  final class ContentImported implements CsvImportProcessEvent { 
    public final RawManifestCsvContent rawContent;
    public ContentImported(RawManifestCsvContent rawContent) {
      this.rawContent = rawContent; 
    }  
  }

  /**
   * The constructor parameter is stored unchanged in content, and getContent returns that same
   * reference.
   */
  final class ContentLoaded implements CsvImportProcessEvent {
    public final FileImportReviewManager content;

    public ContentLoaded(FileImportReviewManager it) {
      content = it;
    }

    public final FileImportReviewManager getContent() {
      return this.content;
    } 

  }

  final class ImportCompleted implements CsvImportProcessEvent {
    public final ParsingErrorReviewManager result;

    public ImportCompleted(ParsingErrorReviewManager it) {
      result = it;
    }

    public final ParsingErrorReviewManager getResult() {
      return this.result;
    }

  }

  final class ConversionFailed implements CsvImportProcessEvent {
    public final CsvDocument failure;

    public ConversionFailed(CsvDocument it) {
      this.failure = it;
    }

  }

  /**
   * Dismissed and Cancelled hold no state, so any two instances are interchangeable and only the
   * type carries meaning.
   */
  final class Dismissed implements CsvImportProcessEvent { }

  final class Cancelled implements CsvImportProcessEvent { }

  /**
   * Carries the header configuration that was confirmed, readable through the field or
   * getHeaderConfig.
   */
  final class HeaderConfirmed implements CsvImportProcessEvent {
    public final ManifestCsvHeaderConfig headerConfig;

    public HeaderConfirmed(ManifestCsvHeaderConfig headerConfig) {
      this.headerConfig = headerConfig;
    }

    public final ManifestCsvHeaderConfig getHeaderConfig() {
      return this.headerConfig;
    }

  }

  final class ReviewReady implements CsvImportProcessEvent {

    public final FileImportReviewState review;

    public ReviewReady(FileImportReviewState review) {
      this.review = review;
    }

    public final FileImportReviewState getReview() {
      return this.review;
    }
  
  }
  
}
