// Stand-in for Play Games' Player, with the short member names the app calls.
package com.google.android.gms.games;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps and parcels only an ID and icon Uri, unlike the Play Games Player, which carries much
 * more.
 */
public class Player implements Parcelable {
    private final String id;
    private final Uri iconImageUri;

    public Player(String id, Uri iconImageUri) {
        this.id = id;
        this.iconImageUri = iconImageUri;
    }

    // getPlayerId
    public String X1() {
        return id;
    }

    // getIconImageUri
    public Uri q() {
        return iconImageUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(iconImageUri, flags);
    }

    public static final Creator<Player> CREATOR = new Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in.readString(), in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };
}
