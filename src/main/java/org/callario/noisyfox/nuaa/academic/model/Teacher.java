/*
 * Extends UserProfile with a faculty and a teacher number, appended after the parent's Parcel
 * layout.
 */
package org.callario.noisyfox.nuaa.academic.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Teacher extends UserProfile {
    private String fy;

    private String jsh;

    public String getFaculty() {
        return fy;
    }

    public String getTeacherNumber() {
        return jsh;
    }

    public void setFaculty(String fy) {
        this.fy = fy;
    }

    public void setTeacherNumber(String jsh) {
        this.jsh = jsh;
    }

    public Teacher() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields come first; the Parcel constructor reads them through super(in) before fy
        // and jsh, in this order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.fy);
        dest.writeString(this.jsh);
    }

    Teacher(Parcel in) {
        super(in);
        this.fy = in.readString();
        this.jsh = in.readString();
    }

    /**
     * Hides UserProfile.CREATOR so Teacher parcels come back as Teacher.
     */
    public static final Parcelable.Creator<Teacher> CREATOR = new TeacherCreator();
}
