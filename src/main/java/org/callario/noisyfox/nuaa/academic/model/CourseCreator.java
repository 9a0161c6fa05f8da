/*
 * Adapts Course's Parcel constructor and array allocation to Parcelable.Creator; each interface
 * method delegates to a same-shaped helper, and an instance backs Course.CREATOR.
 */
package org.callario.noisyfox.nuaa.academic.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CourseCreator implements Parcelable.Creator<Course> {
    public Course newCourse(Parcel in) {
        return new Course(in);
    }

    public Course[] newCourseArray(int size) {
        return new Course[size];
    }

    @Override
    public Course createFromParcel(Parcel source) {
        return newCourse(source);
    }

    @Override
    public Course[] newArray(int size) {
        return newCourseArray(size);
    }
}
