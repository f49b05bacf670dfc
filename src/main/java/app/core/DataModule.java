/*
 * Builds the data layer for one environment. It creates three mappers and two converters, then
 * gives the environment and the three mappers to a DataRepository, which getRepository exposes.
 */
package app.core;

import com.garnofen.drive.mpp.entity.converter.LocationJsonConverter;
import com.garnofen.drive.mpp.entity.converter.ManifestConfigConverter;

public final class DataModule {
    public final DataRepository repository;
    public final HeaderMapper store;
    public final ContactMapper cache;
    public final SubscriptionAccountMapper factory;
    public final LocationJsonConverter locationConverter;
    public final ManifestConfigConverter converter;

    public DataModule(AppEnvironment environment) {
        super();
        this.store = new HeaderMapper();
        this.cache = new ContactMapper();
        this.factory = new SubscriptionAccountMapper();
        this.locationConverter = new LocationJsonConverter();
        this.converter = new ManifestConfigConverter(null, 1, null);
        // Built last because it takes the mappers created above; neither converter is passed to
        // it.
        this.repository = new DataRepository(environment, this.store, this.cache, this.factory);
    }

    public final DataRepository getRepository() {
        return this.repository;
    }
}
