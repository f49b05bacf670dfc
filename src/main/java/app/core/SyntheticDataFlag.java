/*
 * Exposes a measurement boolean flag, registered under the measurement package with the
 * synthetic_data_mitigation key, through zza, which returns the flag's current value unboxed.
 */
package app.core;

import com.google.android.gms.internal.measurement.zzhq;
import com.google.android.gms.internal.measurement.zzhy;
import com.google.android.gms.internal.measurement.zzib;
import com.google.android.gms.internal.measurement.zzrh;

public final class SyntheticDataFlag implements zzrh {
    public static final zzib FLAG = new zzhy(zzhq.zza("com.google.android.gms.measurement"))
            .zzf("measurement.collection.synthetic_data_mitigation", false);

    @Override
    public final boolean zza() {
        return (Boolean) FLAG.zzb();
    }
}
