/*
 * Builds two sign-in ApiSpec descriptors, SignIn.API and SignIn.INTERNAL_API, each with its own
 * new ClientKey and client builder, plus profile and email Scope constants, all once during class
 * initialization.
 */
package app.core;

import com.google.android.gms.common.api.Scope;

public abstract class SignInApiConstants {
    public static final Scope emailScope;
    public static final Scope profileScope;
    public static final ApiSpec.ClientKey signInClientKey;
    public static final ApiSpec.ClientBuilder signInClientBuilder;
    public static final ApiSpec signInApi;
    public static final ApiSpec.ClientKey signInInternalClientKey;
    public static final ApiSpec.ClientBuilder signInInternalClientBuilder;
    public static final ApiSpec signInInternalApi;

    static {
        // The public and internal APIs each get a separate ClientKey instance; none is shared.
        ApiSpec.ClientKey clientKey = new ApiSpec.ClientKey();
        signInClientKey = clientKey;
        ApiSpec.ClientKey internalClientKey = new ApiSpec.ClientKey();
        signInInternalClientKey = internalClientKey;
        SignInClientBuilder clientBuilder = new SignInClientBuilder();
        signInClientBuilder = clientBuilder;
        ApiClientFactory internalClientBuilder = new ApiClientFactory();
        signInInternalClientBuilder = internalClientBuilder;
        profileScope = new Scope("profile");
        emailScope = new Scope("email");
        // The ApiSpec objects come last because each takes the builder and key made above.
        signInApi = new ApiSpec("SignIn.API", clientBuilder, clientKey);
        signInInternalApi = new ApiSpec("SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
    }
}
