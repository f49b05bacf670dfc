/*
 * Contract for loading, looking up, configuring, subscribing to and saving manifest entries; every
 * method except save takes a string key first.
 */
package app.core;

import com.garnofen.drive.mpp.entity.manifest.model.ServiceType;

import io.reactivex.SingleSource;
import kotlin.jvm.functions.Function1;

public interface ManifestRepository {
    SingleSource loadManifest(String str, Function1 fn);

    Stop findEntry(String str);

    void setServiceType(String str, ServiceType serviceType);

    void saveConfig(String str, Duration2 cfg);

    void subscribe(String str, Function1 fn);

    void save(Stop stop);
}
