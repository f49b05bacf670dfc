/*
 * Events of the CSV file import flow, each a final class implementing this marker interface.
 * Cancel, Retry, Confirm, Close and Refresh carry no data. The other four each carry a scene or a
 * row index in a public final field with a matching getter.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.rib;

public interface CsvFileImportEvent {

  final class Cancel implements CsvFileImportEvent {}
  
  final class Retry implements CsvFileImportEvent {}
  
  final class Confirm implements CsvFileImportEvent {}
  
  final class Close implements CsvFileImportEvent {}
  
  final class SceneChanged implements CsvFileImportEvent {

    public final CsvFileImportScene scene;

    public SceneChanged(CsvFileImportScene scene) {
      this.scene = scene;
    }

    public final CsvFileImportScene getScene() {
      return this.scene;
    } 

  }

  final class Refresh implements CsvFileImportEvent {}
  
  /**
   * Row indices are plain ints stored without range checks, so a value such as -1 reaches the
   * consumer unchanged and must be checked there.
   */
  final class RowEdited implements CsvFileImportEvent {

    public final int editedRowIndex;
    
    public RowEdited(int editedRowIndex) {
      this.editedRowIndex = editedRowIndex;
    }

    public final int getEditedRowIndex() {
      return this.editedRowIndex;
    }
  
  }
  
  final class RowSelected implements CsvFileImportEvent {

    public final int rowIndex;
    
    public RowSelected(int rowIndex) {
      this.rowIndex = rowIndex;
    }

    public final int getRowIndex() {
      return this.rowIndex;
    }
  
  }
  
  /**
   * The geocode row index lives in its own event type, so the consumer can keep it apart from a
   * plain row selection.
   */
  final class GeocodeRowSelected implements CsvFileImportEvent {
    
    public final int geocodeRowIndex;
    
    public GeocodeRowSelected(int geocodeRowIndex) {
      this.geocodeRowIndex = geocodeRowIndex;
    }
    
    public final int getGeocodeRowIndex() {
     return this.geocodeRowIndex; 
    }
  
  }

}
