/*
 * Holds seven component references set once by the constructor and returns them through getters,
 * with no logic of its own. Several getters return fields whose names match neither the getter nor
 * the field's type. When changing a field, check which getter exposes it rather than going by the
 * field name.
 */
package app.core;

import com.garnofen.drive.mpp.flow.main.activemanifest.builder.ManifestBuilderComponent;
import com.garnofen.drive.mpp.flow.main.importmanifest.rib.ImportExistingManifestRibComponent;

public final class SubRibComponent
{
   public final MainSceneRibComponent appComponent;
   public final ConfigComponent sessionComponent;
   public final ManifestBuilderComponent manifestBuilderComponent;
   public final AddressBookRibComponent manifestEditor;
   public final ImportExistingManifestRibComponent importRib;
   public final FileImportRibComponent mapController;
   public final MapRibComponent routeService;

   public SubRibComponent(MainSceneRibComponent appComponent,
                          ConfigComponent sessionComponent,
                          ManifestBuilderComponent manifestBuilder,
                          AddressBookRibComponent manifestEditor,
                          ImportExistingManifestRibComponent importRib,
                          FileImportRibComponent mapController,
                          MapRibComponent routeService)
   {
      this.appComponent = appComponent;
      this.sessionComponent = sessionComponent;
      this.manifestBuilderComponent = manifestBuilder;
      this.manifestEditor = manifestEditor;
      this.importRib = importRib;
      this.mapController = mapController;
      this.routeService = routeService;
   }

   public final AddressBookRibComponent getManifestEditor() {
      return manifestEditor;
   }

   /**
    * getFileImport returns the FileImportRibComponent stored in the field named mapController.
    */
   public final FileImportRibComponent getFileImport() {
      return mapController;
   }

   public final ImportExistingManifestRibComponent getImportRib() {
      return importRib;
   }

   /**
    * getMainScene returns the field appComponent.
    */
   public final MainSceneRibComponent getMainScene() {
      return appComponent;
   }

   public final ManifestBuilderComponent getManifestBuilder() {
      return manifestBuilderComponent;
   }

   /**
    * Unlike the other getters, configComponent has no get prefix, and it returns the
    * sessionComponent field.
    */
   public final ConfigComponent configComponent() {
      return sessionComponent;
   }

   public final MapRibComponent getRouteService() {
      return routeService;
   }
}
