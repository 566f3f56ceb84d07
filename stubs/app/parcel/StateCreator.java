// Stand-in for the saved-state creators of the view libraries (each a ClassLoaderCreator of the
// served class), as the shrinker merged them into one class picked by kind. Only kind 8, the
// creator of app.handlers.SavedState, is used.
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.handlers.SavedState;

public class StateCreator implements Parcelable.ClassLoaderCreator<SavedState> {
    public final int kind;

    public StateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public SavedState createFromParcel(Parcel parcel, ClassLoader loader) {
        return new SavedState(parcel, loader);
    }

    @Override
    public SavedState createFromParcel(Parcel parcel) {
        return new SavedState(parcel, null);
    }

    @Override
    public SavedState[] newArray(int size) {
        return new SavedState[size];
    }
}
