/*
 * Describes a student account and parcels it between Android components, and also builds a
 * fallback JSON profile from a bare student id. writeToParcel and the Parcel constructor keep the
 * six strings in one fixed order.
 */
package org.callario.noisyfox.nuaa.academic.model;

import android.os.Parcel;
import android.os.Parcelable;
import org.callario.noisyfox.nuaa.academic.api.AcademicApi;

public class Student implements Parcelable {

    /**
     * Builds a placeholder profile whose name and student id are the given id and whose class id
     * is that id minus its last two characters, e.g. 12345678 yields class 123456, then serializes
     * it with AcademicApi's Gson. The id needs at least two characters, or substring throws.
     */
    public static String defaultUserInfo(String studentId) {
        Student s = new Student();
        s.setName(studentId);
        s.setClassId(studentId.substring(0, studentId.length() - 2));
        s.setStudentId(studentId);
        return AcademicApi.getGson().toJson(s);
    }

    /**
     * Terse field names are kept as stored; the getters and setters give them descriptive names.
     */
    private String xh;

    private String bh;

    private String name;

    private String usertype;

    private String rxnj;

    private String xb;

    public String getStudentId() {
        return xh;
    }

    public void setStudentId(String xh) {
        this.xh = xh;
    }

    public String getClassId() {
        return bh;
    }

    public void setClassId(String bh) {
        this.bh = bh;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserType() {
        return usertype;
    }

    public void setUserType(String usertype) {
        this.usertype = usertype;
    }

    public String getEnrollmentYear() {
        return rxnj;
    }

    public void setEnrollmentYear(String rxnj) {
        this.rxnj = rxnj;
    }

    public String getGender() {
        return xb;
    }

    public void setGender(String xb) {
        this.xb = xb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.xh);
        dest.writeString(this.bh);
        dest.writeString(this.name);
        dest.writeString(this.usertype);
        dest.writeString(this.rxnj);
        dest.writeString(this.xb);
    }

    public Student() {
    }

    protected Student(Parcel in) {
        this.xh = in.readString();
        this.bh = in.readString();
        this.name = in.readString();
        this.usertype = in.readString();
        this.rxnj = in.readString();
        this.xb = in.readString();
    }

    public static final Parcelable.Creator<Student> CREATOR = new StudentCreator();
}
