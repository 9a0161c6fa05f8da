/*
 * Identifies a course offering by serial number, course id, year and term, and travels inside
 * Course as a nested Parcelable. writeToParcel and the Parcel constructor handle the four strings
 * in the same fixed order.
 */
package org.callario.noisyfox.nuaa.academic.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseKey implements Parcelable {
    private String courseSerialNumber;

    private String courseId;

    private String academicYear;

    private String academicTerm;

    /**
     * No setters exist; in this file the fields are assigned only by the Parcel constructor.
     */
    public String getCourseSerialNumber() {
        return courseSerialNumber;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public String getAcademicTerm() {
        return academicTerm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courseSerialNumber);
        dest.writeString(this.courseId);
        dest.writeString(this.academicYear);
        dest.writeString(this.academicTerm);
    }

    /**
     * The public no-argument constructor leaves every field null.
     */
    public CourseKey(){}

    protected CourseKey(Parcel in) {
        this.courseSerialNumber = in.readString();
        this.courseId = in.readString();
        this.academicYear = in.readString();
        this.academicTerm = in.readString();
    }

    public static final Parcelable.Creator<CourseKey> CREATOR = new CourseKeyCreator();
}
