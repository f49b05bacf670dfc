package app.core;

/**
 * A handler that also decides whether it applies to a request and which features it needs.
 */
public abstract class ApiCallRequest extends ApiCallHandler {
    public ApiCallRequest(int numOfFeatures) {
        super(numOfFeatures);
    }

    /**
     * Implementations return whether this call applies to the given request.
     */
    public abstract boolean canHandle(ApiRequest request);

    public abstract ApiFeature[] getFeatures(ApiRequest request);
}
