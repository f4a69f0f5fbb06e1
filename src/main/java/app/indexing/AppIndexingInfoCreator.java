/*
 * Rebuilds a zzc object from a Parcel in the SafeParcel layout, where each field begins with a
 * header giving its id and size. Fields are read in whatever order they appear, up to the end
 * position taken from the object header. The collected values are then passed to the zzc
 * constructor in id order.
 */
package app.indexing;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.appindexing.internal.zzb;
import com.google.firebase.appindexing.internal.zzc;

public final class AppIndexingInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Used as the end position: the loop reads fields until the parcel position reaches it.
        int objectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // Any field absent from the parcel stays null in the result.
        String param0 = null;
        String param1 = null;
        String param2 = null;
        String param3 = null;
        zzb param4 = null;
        String param5 = null;
        Bundle param6 = null;
        while (parcel.dataPosition() < objectHeader) {
            int fieldHeader = SafeParcelReader.readHeader(parcel);
            // Ids 1 to 7 fill constructor arguments 0 to 6. If an id repeats, the later value
            // overwrites the earlier one.
            switch (SafeParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    param0 = SafeParcelReader.createString(parcel, fieldHeader);
                    break;
                case 2:
                    param1 = SafeParcelReader.createString(parcel, fieldHeader);
                    break;
                case 3:
                    param2 = SafeParcelReader.createString(parcel, fieldHeader);
                    break;
                case 4:
                    param3 = SafeParcelReader.createString(parcel, fieldHeader);
                    break;
                case 5:
                    param4 = SafeParcelReader.createParcelable(parcel, fieldHeader, zzb.CREATOR);
                    break;
                case 6:
                    param5 = SafeParcelReader.createString(parcel, fieldHeader);
                    break;
                case 7:
                    param6 = SafeParcelReader.createBundle(parcel, fieldHeader);
                    break;
                // Unknown ids are skipped by their size, so parcels carrying extra fields can
                // still be read.
                default:
                    SafeParcelReader.skipUnknownField(parcel, fieldHeader);
            }
        }
        // Checks that reading stopped exactly at the end position; a mismatch raises an error from
        // SafeParcelReader.
        SafeParcelReader.ensureAtEnd(parcel, objectHeader);
        return new zzc(param0, param1, param2, param3, param4, param5, param6);
    }

    /**
     * Returns an array of nulls of the requested length, typed zzc[] so that Parcel can fill it.
     */
    @Override
    public final Object[] newArray(int size) {
        return new zzc[size];
    }
}
