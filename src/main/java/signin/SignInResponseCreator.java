/*
 * Rebuilds a zag from a parcel by reading tagged fields up to the end position returned by the
 * header check. Field 1 is a string list, field 2 is a string, and any other field is skipped.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

import safeparcel.ParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int y = ParcelReader.validateObjectHeader(parcel);
        String str = null;
        ArrayList arrayList = null;
        // Fields may arrive in any order; an absent field stays null, and a repeated field keeps
        // the last value read.
        while (parcel.dataPosition() < y) {
            int r = ParcelReader.readHeader(parcel);
            int l = ParcelReader.getFieldId(r);
            if (l == 1) {
                arrayList = ParcelReader.createStringList(parcel, r);
            } else if (l != 2) {
                ParcelReader.skipUnknownField(parcel, r);
            } else {
                str = ParcelReader.createString(parcel, r);
            }
        }
        ParcelReader.ensureAtEnd(parcel, y);
        return new zag(arrayList, str);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Returns a zag array of the requested size with every element null.
        return new zag[i];
    }
}
