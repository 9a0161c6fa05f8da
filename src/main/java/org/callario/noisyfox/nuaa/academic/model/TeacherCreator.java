package org.callario.noisyfox.nuaa.academic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Teacher through its Parcel constructor. newArray returns an array of nulls.
 */
final class TeacherCreator implements Parcelable.Creator<Teacher> {
    public Teacher newTeacher(Parcel in) {
        return new Teacher(in);
    }

    public Teacher[] newTeacherArray(int size) {
        return new Teacher[size];
    }

    @Override
    public Teacher createFromParcel(Parcel source) {
        return newTeacher(source);
    }

    @Override
    public Teacher[] newArray(int size) {
        return newTeacherArray(size);
    }
}
