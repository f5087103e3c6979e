/*
 * Receives binder transactions for a sign-in callbacks interface and dispatches each by its
 * transaction code. Every known code reads its parcelable arguments in order and then calls
 * enforceNoDataAvail. Only code 8 passes what it read on, to onSignInResult; the other codes read
 * their values and drop them. Known codes write a no-exception reply and return true, and unknown
 * codes return false.
 */
package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import ipc.BinderStub;
import ipc.ParcelCompat;

public abstract class SignInCallbacksStub extends BinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        // The descriptor string is handed to BinderStub for the base class to use.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean handleTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        // The default label sits between cases, but Java matches case labels regardless of their
        // order, so codes 6 to 9 are still reached.
        switch (i) {
            case 3:
                // Parcel data is read in sequence, so the arguments must be read in the order the
                // sender wrote them, here the ConnectionResult and then zaa.
                ConnectionResult connectionResult = (ConnectionResult) ParcelCompat.readParcelable(parcel, ConnectionResult.CREATOR);
                zaa zaaVar = (zaa) ParcelCompat.readParcelable(parcel, zaa.CREATOR);
                ParcelCompat.enforceNoDataAvail(parcel);
                break;
            case 4:
                Status status = (Status) ParcelCompat.readParcelable(parcel, Status.CREATOR);
                ParcelCompat.enforceNoDataAvail(parcel);
                break;
            default:
                return false;
            case 6:
                Status status2 = (Status) ParcelCompat.readParcelable(parcel, Status.CREATOR);
                ParcelCompat.enforceNoDataAvail(parcel);
                break;
            case 7:
                Status status3 = (Status) ParcelCompat.readParcelable(parcel, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) ParcelCompat.readParcelable(parcel, GoogleSignInAccount.CREATOR);
                ParcelCompat.enforceNoDataAvail(parcel);
                break;
            case 8:
                zak zakVar = (zak) ParcelCompat.readParcelable(parcel, zak.CREATOR);
                ParcelCompat.enforceNoDataAvail(parcel);
                // The callback runs only after the argument has been read and the
                // enforceNoDataAvail call has returned.
                onSignInResult(zakVar);
                break;
            case 9:
                zag zagVar = (zag) ParcelCompat.readParcelable(parcel, zag.CREATOR);
                ParcelCompat.enforceNoDataAvail(parcel);
                break;
        }
        // Every handled code gets this reply, including those whose arguments are discarded.
        parcel2.writeNoException();
        return true;
    }
}
