package app.core;

/**
 * Single-method callback that receives a ConnectionStatus.
 */
public interface ApiClient {

    public void onResult(ConnectionStatus result);
}
