/*
 * A binder-style interface for sign-in results: failure, sign-in with an account, and sign-out,
 * each receiving a Status.
 */
package app.core;

import android.os.IInterface;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public interface SignInCallbacks extends IInterface {
    void onFailure(Status status);
    void onSignIn(GoogleSignInAccount googleSignInAccount, Status status);
    void onSignOut(Status status);
}
