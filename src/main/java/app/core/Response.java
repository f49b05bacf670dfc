package app.core;

/**
 * What a RemoteCallback's onResult is handed; RemoteCallback asks nothing of it.
 */
public interface Response {
}
