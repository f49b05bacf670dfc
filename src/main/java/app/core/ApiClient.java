package app.core;

/**
 * Single-method callback that receives an ApiSettings result.
 */
public interface ApiClient {

    public void onResult(ApiSettings result);
}
