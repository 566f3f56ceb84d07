/*
 * Parcelable bundle of seven optional strings, an Intent, a listener and an enabled flag, written
 * and read in the SafeParcel format. The listener travels as an IBinder made by ObjectWrapper and
 * is unwrapped again on construction. AppHelper.launchOverlay reads enabled to decide whether the
 * overlay starts in an Activity, and passes listener on.
 */
package app.overlay;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class OverlayParams extends AbstractSafeParcelable {
    public static final Parcelable.Creator<OverlayParams> CREATOR = new Parcelable.Creator<OverlayParams>() {
        @Override
        public OverlayParams createFromParcel(Parcel parcel) {
            // Reads the fields writeToParcel writes, by field id; unknown ids are skipped.
            String[] strings = new String[7];
            Intent intent = null;
            IBinder binder = null;
            boolean enabled = false;
            // validateObjectHeader returns the position where this object's data ends. The loop
            // reads fields until that point, in whatever order they appear.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                int id = SafeParcelReader.getFieldId(header);
                // Ids 2 to 8 fill strings in order; e.g. id 6 lands in strings[4] and becomes
                // adUnitId. Any field absent from the parcel stays null, and enabled stays false.
                if (id >= 2 && id <= 8) {
                    strings[id - 2] = SafeParcelReader.createString(parcel, header);
                } else if (id == 9) {
                    intent = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                } else if (id == 10) {
                    binder = SafeParcelReader.readIBinder(parcel, header);
                } else if (id == 11) {
                    enabled = SafeParcelReader.readBoolean(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Fails unless reading stopped exactly at end.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new OverlayParams(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5], strings[6], intent, binder, enabled);
        }

        @Override
        public OverlayParams[] newArray(int size) {
            return new OverlayParams[size];
        }
    };
    public final String clientId;
    public final String clientSecret;
    public final String token;
    public final String packageName;
    public final String adUnitId;
    public final String placement;
    public final String format;
    public final Intent intent;
    public final OverlayListener listener;
    public final boolean enabled;

    public OverlayParams(Intent intent, OverlayListener overlayListener) {
        // Only intent and listener are set; every string is null and enabled is false.
        this(null, null, null, null, null, null, null, intent, ObjectWrapper.wrap(overlayListener).asBinder(), false);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field ids must match createFromParcel: strings 2 to 8, intent 9, listener binder 10,
        // enabled 11. Passing false leaves null strings and a null intent out of the parcel
        // instead of writing them.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.clientId, false);
        SafeParcelWriter.writeString(parcel, 3, this.clientSecret, false);
        SafeParcelWriter.writeString(parcel, 4, this.token, false);
        SafeParcelWriter.writeString(parcel, 5, this.packageName, false);
        SafeParcelWriter.writeString(parcel, 6, this.adUnitId, false);
        SafeParcelWriter.writeString(parcel, 7, this.placement, false);
        SafeParcelWriter.writeString(parcel, 8, this.format, false);
        SafeParcelWriter.writeParcelable(parcel, 9, this.intent, flags, false);
        SafeParcelWriter.writeIBinder(parcel, 10, ObjectWrapper.wrap(this.listener).asBinder(), false);
        SafeParcelWriter.writeBoolean(parcel, 11, this.enabled);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public OverlayParams(String str, String str2, String str3, String str4, String str5, String str6, String str7, Intent intent, IBinder iBinder, boolean z) {
        this.clientId = str;
        this.clientSecret = str2;
        this.token = str3;
        this.packageName = str4;
        this.adUnitId = str5;
        this.placement = str6;
        this.format = str7;
        this.intent = intent;
        // The binder is turned back into the object ObjectWrapper.wrap wrapped and cast to
        // OverlayListener.
        this.listener = (OverlayListener) ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(iBinder));
        this.enabled = z;
    }

    public OverlayParams(String str, String str2, String str3, String str4, String str5, String str6, String str7, OverlayListener overlayListener) {
        // Sets the seven strings and the listener, with no intent and enabled false.
        this(str, str2, str3, str4, str5, str6, str7, null, ObjectWrapper.wrap(overlayListener).asBinder(), false);
    }
}
