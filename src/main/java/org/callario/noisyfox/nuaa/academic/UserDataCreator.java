/*
 * Rebuilds a UserData through its protected Parcel constructor, reachable here because both share
 * a package; newArray returns an array of nulls.
 */
package org.callario.noisyfox.nuaa.academic;

import android.os.Parcel;
import android.os.Parcelable;

final class UserDataCreator implements Parcelable.Creator<UserData> {
    @Override
    public UserData createFromParcel(Parcel source) {
        return new UserData(source);
    }

    @Override
    public UserData[] newArray(int size) {
        return new UserData[size];
    }
}
