package app.overlay;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.auth.m_2;

/**
 * Parcelable overlay settings; every field is final and set only by the constructors.
 */
public final class OverlayParams extends S1.ParcelableBase {
    public static final Parcelable.Creator<OverlayParams> CREATOR = new com.google.android.material.datepicker.a_2(20);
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
        this(null, null, null, null, null, null, null, intent, new Y1.BinderWrapper(overlayListener), false);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Each value goes under its own field id, 2 to 11, inside the header opened here and
        // closed last. Changing an id changes the parcel layout.
        int header = m_2.N(parcel, 20293);
        m_2.I(parcel, 2, this.clientId);
        m_2.I(parcel, 3, this.clientSecret);
        m_2.I(parcel, 4, this.token);
        m_2.I(parcel, 5, this.packageName);
        m_2.I(parcel, 6, this.adUnitId);
        m_2.I(parcel, 7, this.placement);
        m_2.I(parcel, 8, this.format);
        m_2.H(parcel, 9, this.intent, flags);
        m_2.G(parcel, 10, new Y1.BinderWrapper(this.listener));
        // The field 11 header is followed directly by the raw int, 1 or 0, so nothing may be
        // written between them.
        m_2.T(parcel, 11, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        m_2.Q(parcel, header);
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
        // The listener always arrives as a binder; the convenience constructors wrap theirs so it
        // takes the same route as a parcelled one.
        this.listener = (OverlayListener) Y1.BinderWrapper.unwrap(Y1.BinderWrapper.asInterface(iBinder));
        this.enabled = z;
    }

    public OverlayParams(String str, String str2, String str3, String str4, String str5, String str6, String str7, OverlayListener overlayListener) {
        this(str, str2, str3, str4, str5, str6, str7, null, new Y1.BinderWrapper(overlayListener), false);
    }
}
