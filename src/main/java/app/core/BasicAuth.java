/*
 * Builds an HTTP Basic Authorization header value: "user:password" is encoded in the given charset
 * and base64-encoded, so "a" and "b" yield "Basic YTpi".
 */
package app.core;

import java.nio.charset.Charset;

import okio.ByteString;

public final class BasicAuth {
    public static final BasicAuth instance = new BasicAuth();

    public static final String buildAuthHeader(String username, String password, Charset charset) {
        String credentials = username + ":" + password;
        ByteString encoded = ByteString.encodeString(credentials, charset);
        return "Basic " + encoded.base64();
    }
}
