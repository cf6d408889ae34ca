/*
 * Parcelable creator for Sound. It rebuilds each instance through Sound's protected Parcel
 * constructor and allocates arrays of the requested length.
 */
package com.prironor.photopicker.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class SoundCreator implements Parcelable.Creator<Sound> {
    @Override
    public Sound createFromParcel(Parcel in) {
        return new Sound(in);
    }

    @Override
    public Sound[] newArray(int size) {
        return new Sound[size];
    }
}
