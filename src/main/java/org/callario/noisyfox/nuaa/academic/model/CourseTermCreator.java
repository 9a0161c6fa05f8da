package org.callario.noisyfox.nuaa.academic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a CourseTerm through its Parcel constructor. newArray returns an array of nulls.
 */
final class CourseTermCreator implements Parcelable.Creator<CourseTerm> {
    public CourseTerm newCourseTerm(Parcel in) {
        return new CourseTerm(in);
    }

    public CourseTerm[] newCourseTermArray(int size) {
        return new CourseTerm[size];
    }

    @Override
    public CourseTerm createFromParcel(Parcel source) {
        return newCourseTerm(source);
    }

    @Override
    public CourseTerm[] newArray(int size) {
        return newCourseTermArray(size);
    }
}
