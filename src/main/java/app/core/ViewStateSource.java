package app.core;

/**
 * What a RequestMapper maps a list to; RequestMapper asks nothing of it.
 */
public interface ViewStateSource {
}
