package com.prironor.photopicker.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A document found by the file picker. Name and extension are taken from the path: the name is the
 * base name without the last ".ext", the extension is what follows the last dot ("" if none).
 */
public class DocFile implements Parcelable {

    private String path;

    public DocFile(String path) {
        this.path = path;
    }

    protected DocFile(Parcel in) {
        path = in.readString();
    }

    public static final Parcelable.Creator<DocFile> CREATOR = new DocFileCreator();

    public String getPath() {
        return path;
    }

    public String getName() {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public String getExtension() {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }
}
