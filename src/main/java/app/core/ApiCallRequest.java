/*
 * Adds two request checks a subclass must supply: whether it can handle a request and which
 * Feature array that request needs.
 */
package app.core;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.zabq;

public abstract class ApiCallRequest extends ApiCallHandler {
    public ApiCallRequest(int numOfFeatures) {
        super(numOfFeatures);
    }

    public abstract boolean canHandle(zabq request);

    public abstract Feature[] getFeatures(zabq request);
}
