/*
 * Carries a URL, a title and a password between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the three strings in the same order (url, title,
 * password), or the fields come back shuffled.
 */
package com.welsatra.cloudisk.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayShareParam implements Parcelable {

    public String url;
    public String title;
    public String password;

    public PlayShareParam() {
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setPassword(String password){this.password= password;}

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is the read order in the Parcel constructor, so a new field must be
        // added at the same position in both methods.
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(password);
    }

    public static final Creator<PlayShareParam> CREATOR = new Creator<PlayShareParam>() {
        @Override
        public PlayShareParam createFromParcel(Parcel source) {
            return new PlayShareParam(source);
        }

        @Override
        public PlayShareParam[] newArray(int size) {
            return new PlayShareParam[size];
        }
    };

    public PlayShareParam(Parcel in) {
        url = in.readString();
        title = in.readString();
        password = in.readString();
    }
}
