/*
 * Declares a binder interface with one callback that receives a sign-in result object.
 */
package signin;

import android.os.IInterface;

import com.google.android.gms.signin.internal.zak;

public interface SignInCallbacks extends IInterface {
    void onSignInResult(zak zakVar);
}
