/*
 * Process-wide cache of the signed-in Google account and its sign-in options, loaded from the Play
 * services sign-in Storage when the single instance is created. updateSignIn saves to Storage and
 * then refreshes the cache, and signOut clears both. Instance methods synchronize on the object,
 * and the factories on the class.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;

public final class GoogleSignInHelper {
    public static GoogleSignInHelper instance;
    public final Storage client;
    public GoogleSignInAccount account;
    public GoogleSignInOptions options;

    public GoogleSignInHelper(Context context) {
        this.client = Storage.getInstance(context);
        this.account = this.client.getSavedDefaultGoogleSignInAccount();
        this.options = this.client.getSavedDefaultGoogleSignInOptions();
    }

    public static synchronized GoogleSignInHelper getInstance(Context context) {
        synchronized (GoogleSignInHelper.class) {
            // The singleton receives the application context rather than the caller's context.
            return ensureInstance(context.getApplicationContext());
        }
    }

    /**
     * Creates the instance only once; later calls return it and ignore their context argument.
     */
    public static synchronized GoogleSignInHelper ensureInstance(Context context) {
        GoogleSignInHelper existing = instance;
        if (existing != null) {
            return existing;
        }
        GoogleSignInHelper created = new GoogleSignInHelper(context);
        instance = created;
        return created;
    }

    public final synchronized GoogleSignInAccount getAccount() {
        return this.account;
    }

    public final synchronized void signOut() {
        // Persistent storage is cleared before the cached fields, so both end up empty.
        this.client.clear();
        this.account = null;
        this.options = null;
    }

    public final synchronized void updateSignIn(GoogleSignInOptions signInOptions, GoogleSignInAccount account) {
        this.client.saveDefaultGoogleSignInAccount(account, signInOptions);
        this.account = account;
        this.options = signInOptions;
    }
}
