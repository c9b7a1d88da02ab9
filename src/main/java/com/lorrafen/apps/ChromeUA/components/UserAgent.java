/*
 * Holds one selectable user agent, with its id, display name, user agent string and icon, and
 * moves it between components as a Parcelable. The Context given to the full constructor is not
 * written to the parcel, so a copy rebuilt from a parcel has a null context.
 */
package com.lorrafen.apps.ChromeUA.components;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class UserAgent implements Parcelable {

    private int id;
    private String name;
    private String userAgent;

    private Image icon;

    private Context context;

    public UserAgent() {
        super();
    }

    public UserAgent(Context context, int id, String name, String userAgent, Image icon) {
        super();
        this.context = context;
        this.name = name;
        this.userAgent = userAgent;
        this.icon = icon;
        this.id = id;
    }

    public UserAgent (Parcel parcel) {
        readFromParcel(parcel);
    }

    public int getId() {
        return id;
    }

    public Image getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Returns the raw user agent string, so default string conversion, such as ArrayAdapter's,
     * shows that string rather than the name.
     */
    @Override
    public String toString() {
        return userAgent;
    }

    //start Parcelable methods *************************************************
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match readFromParcel exactly, since a Parcel is read back in the
        // order it was written.
        dest.writeInt(getId());
        dest.writeString(getName());
        dest.writeString(getUserAgent());
        dest.writeParcelable(getIcon(), flags);
    }

    public void readFromParcel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.userAgent = in.readString();
        // Image's class loader lets the parcel rebuild the icon as an Image.
        this.icon = in.readParcelable(Image.class.getClassLoader());
    }

    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {

                @Override
                public UserAgent createFromParcel(Parcel in) {
                    return new UserAgent(in);
                }

                @Override
                public UserAgent[] newArray(int size) {
                    return new UserAgent[size];
                }
            };
}
