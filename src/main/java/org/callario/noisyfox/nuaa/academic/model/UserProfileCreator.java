package org.callario.noisyfox.nuaa.academic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a UserProfile through its Parcel constructor. newArray returns an array of nulls.
 */
final class UserProfileCreator implements Parcelable.Creator<UserProfile> {
    public UserProfile newUserProfile(Parcel in) {
        return new UserProfile(in);
    }

    public UserProfile[] newUserProfileArray(int size) {
        return new UserProfile[size];
    }

    @Override
    public UserProfile createFromParcel(Parcel source) {
        return newUserProfile(source);
    }

    @Override
    public UserProfile[] newArray(int size) {
        return newUserProfileArray(size);
    }
}
