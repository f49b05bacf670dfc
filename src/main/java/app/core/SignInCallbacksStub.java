/*
 * Binder stub for the sign-in callback interface named by the descriptor passed to the base class;
 * it dispatches each incoming transaction to the matching abstract SignInCallbacks method.
 */
package app.core;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends BinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        // Codes 101, 102 and 103 map to onSignIn, onSignOut and onFailure; any other code returns
        // false, so the transaction is reported as not handled.
        switch (code) {
            case 101:
                onSignIn((GoogleSignInAccount) com.google.android.gms.internal.base.zac.zaa(in, GoogleSignInAccount.CREATOR),
                        (Status) com.google.android.gms.internal.base.zac.zaa(in, Status.CREATOR));
                break;
            case 102:
                onSignOut((Status) com.google.android.gms.internal.base.zac.zaa(in, Status.CREATOR));
                break;
            case 103:
                onFailure((Status) com.google.android.gms.internal.base.zac.zaa(in, Status.CREATOR));
                break;
            default:
                return false;
        }
        // Reached only after a handled callback returns without throwing.
        out.writeNoException();
        return true;
    }
}
