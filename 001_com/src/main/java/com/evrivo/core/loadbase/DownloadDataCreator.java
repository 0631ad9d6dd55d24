package com.evrivo.core.loadbase;

import android.os.Parcel;
import android.os.Parcelable;

/** This is the object that can return a new Parcelable array. */

final class DownloadDataCreator implements Parcelable.Creator {
    /** return a new object from the given parcel */
    @Override
    public final Object createFromParcel(Parcel in) {
        // Reads the fields in the order DownloadData writes them.
        return new DownloadData(in);
    }

    /** return a new array of the desired size */
    @Override
    public final Object[] newArray(int size) {
        return new DownloadData[size];
    }
}
