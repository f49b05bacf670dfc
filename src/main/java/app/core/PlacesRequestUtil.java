/*
 * Copies the holder's token onto a place-fetch request builder and returns that same builder for
 * chaining; the token must be an AutocompleteSessionToken or the cast throws.
 */
package app.core;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;

public abstract class PlacesRequestUtil {
    public static final FetchPlaceRequest.Builder withSessionToken(FetchPlaceRequest.Builder builder, SessionTokenHolder sessionTokenHolder) {
        builder.setSessionToken((AutocompleteSessionToken) sessionTokenHolder.getToken());
        return builder;
    }
}
