/*
 * Implements Parcelable.Creator for CourseKey by delegating to helpers that call the protected
 * Parcel constructor and allocate arrays; an instance backs CourseKey.CREATOR and, through it, the
 * nested key reads in Course.
 */
package org.callario.noisyfox.nuaa.academic.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CourseKeyCreator implements Parcelable.Creator<CourseKey> {
    public CourseKey newCourseKey(Parcel in) {
        return new CourseKey(in);
    }

    public CourseKey[] newCourseKeyArray(int size) {
        return new CourseKey[size];
    }

    @Override
    public CourseKey createFromParcel(Parcel source) {
        return newCourseKey(source);
    }

    @Override
    public CourseKey[] newArray(int size) {
        return newCourseKeyArray(size);
    }
}
