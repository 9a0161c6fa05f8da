/*
 * Extends Course with an id, a term and a year, keeping the parent's Parcel layout and appending
 * these three strings after it.
 */
package org.callario.noisyfox.nuaa.academic.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseTerm extends Course implements Parcelable {
    private String term;

    private String year;

    private String id;

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CourseTerm() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first; the Parcel constructor calls super(in) before reading id, term
        // and year in this same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.term);
        dest.writeString(this.year);
    }

    CourseTerm(Parcel in) {
        super(in);
        this.id = in.readString();
        this.term = in.readString();
        this.year = in.readString();
    }

    /**
     * Hides Course.CREATOR, so a Parcel read through this class rebuilds a CourseTerm rather than
     * a plain Course.
     */
    public static final Parcelable.Creator<CourseTerm> CREATOR = new CourseTermCreator();
}
