/*
 * Sends API requests bound to one fixed config, path, credentials and session: each call builds a
 * fresh request through RequestBuilder and hands it, with a callback, to the response parser,
 * which produces the outcome.
 */
package app.core;

public final class ApiRequestSender implements RequestSender {
    public final ApiConfig config;
    public final String path;
    public final Credentials credentials;
    public final Session session;
    public final ResponseParser responseParser;

    public ApiRequestSender(ApiConfig config, String path, Credentials credentials, Session session, ResponseParser responseParser) {
        this.config = config;
        this.path = path;
        this.credentials = credentials;
        this.session = session;
        this.responseParser = responseParser;
    }

    // Sends with a no-op callback, so errors are ignored
    @Override
    public void send(ApiRequest request) {
        sendWithCallback(request, error -> ignoreError(error));
    }

    @Override
    public void sendWithCallback(ApiRequest request, ResponseCallback callback) {
        // All five bound values plus the caller's request go into the builder on every call, so
        // one sender can be reused for many requests without any per-request state kept on it.
        responseParser.handle(RequestBuilder.builder()
                .setConfig(config)
                .setRequest(request)
                .setPath(path)
                .setSession(session)
                .setCredentials(credentials)
                .build(), callback);
    }

    public static void ignoreError(Exception error) {
        // no-op
    }
}
