/*
 * Supplies a token string on request.
 */
package app.core;

public interface TokenSource {
    String getToken();
}
