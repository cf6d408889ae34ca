/*
 * Parcelable creator for DocFile. It rebuilds one instance through DocFile's Parcel constructor
 * and allocates arrays of the requested length.
 */
package com.prironor.photopicker.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class DocFileCreator implements Parcelable.Creator<DocFile> {
    @Override
    public DocFile createFromParcel(Parcel in) {
        return new DocFile(in);
    }

    @Override
    public DocFile[] newArray(int size) {
        return new DocFile[size];
    }
}
