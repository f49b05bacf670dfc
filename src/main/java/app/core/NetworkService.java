package app.core;

/**
 * The type AppDependencies hands out as one of the shared app services; it declares no members.
 */
public interface NetworkService {
}
