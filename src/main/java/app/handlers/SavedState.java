/*
 * Saved view state holding a selected index and a visibility flag, written after the superclass
 * state in that order; the parcel constructor must read them in the same order.
 */
package app.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.StateCreator;
import androidx.customview.view.AbsSavedState;

public final class SavedState extends AbsSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR = new StateCreator(8);
    public boolean visible;
    public int selectedIndex;

    public SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.selectedIndex = parcel.readInt();
        // The flag travels as an int, 1 for true and 0 for false.
        this.visible = parcel.readInt() != 0;
    }

    @Override // ParcelableState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.selectedIndex);
        parcel.writeInt(this.visible ? 1 : 0);
    }

    /**
     * Fields keep their defaults, 0 and false, until they are set.
     */
    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
