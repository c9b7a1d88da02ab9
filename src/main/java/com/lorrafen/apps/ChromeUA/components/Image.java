/*
 * Holds one icon row and carries it across a Parcel. writeToParcel writes id, name and value in
 * the same order that the Parcel constructor reads them back. If the two orders differ, the copy
 * ends up with its fields mixed.
 */
package com.lorrafen.apps.ChromeUA.components;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the icons table: its id, display name and resource name, as in "drawable/name".
 */
public class Image implements Parcelable {

    private int id;
    private String name;
    private String value;

    public Image(int id, String name, String value) {
        super();
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public Image(Parcel parcel) {
        this.id = parcel.readInt();
        this.name = parcel.readString();
        this.value = parcel.readString();
    }

    public String getName() {
        return name;
    }

    /**
     * Returns value, a resource name such as drawable/icon_apple, which the adapters turn into a
     * drawable.
     */
    public String getResourceName() {
        return value;
    }

    //start Parcelable methods *************************************************
    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(value);
    }

    /**
     * Declared with the raw Creator type, so callers see createFromParcel's result as Object and
     * need a cast.
     */
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {

                @Override
                public Image createFromParcel(Parcel in) {
                    return new Image(in);
                }

                @Override
                public Image[] newArray(int size) {
                    return new Image[size];
                }
            };
}
