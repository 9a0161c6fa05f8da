/*
 * Represents one scheduled course offering, with its key, credits, type codes, teacher, week
 * range, weekday, sections, time and place, and lets it travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must stay field for field in the same
 * order, because a Parcel is read back by position. CourseTerm extends this class and appends its
 * own fields after these, so any change here shifts its layout too. Objects are rebuilt from a
 * Parcel through CourseCreator.
 */
package org.callario.noisyfox.nuaa.academic.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Course implements Parcelable {

    /**
     * Nested key, written with writeParcelable and read back with CourseKey's class loader.
     */
    private CourseKey course;

    private String courseName;

    /**
     * Both credit figures are floats, so they go through writeFloat and readFloat.
     */
    private float creditHour;

    private float credit;

    /**
     * Integer code paired with the courseType text; nothing in this file links their values.
     */
    private int courseTypeEnum;

    private String courseType;

    private int lectureTypeEnum;

    private String teacherName;

    private String teacherId;

    private String startEndWeek;

    private String dayOfWeek;

    private String sections;

    private String timeRange;

    private String campus;

    private String roomId;

    private String classMerges;

    public CourseKey getCourse() {
        return course;
    }

    public String getCourseName() {
        return courseName;
    }

    public float getCreditHour() {
        return creditHour;
    }

    public float getCredit() {
        return credit;
    }

    public int getCourseTypeEnum() {
        return courseTypeEnum;
    }

    public String getCourseType() {
        return courseType;
    }

    public int getLectureTypeEnum() {
        return lectureTypeEnum;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getStartEndWeek() {
        return startEndWeek;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getSections() {
        return sections;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public String getCampus() {
        return campus;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getClassMerges() {
        return classMerges;
    }

    /**
     * Only name, teacher, weeks, weekday, sections, campus and room have setters; in this file the
     * other fields are assigned only by the Parcel constructor.
     */
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setStartEndWeek(String startEndWeek) {
        this.startEndWeek = startEndWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public Course(){}

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format; the Parcel constructor reads in exactly this
        // sequence.
        dest.writeParcelable(this.course, 0);
        dest.writeString(this.courseName);
        dest.writeFloat(this.creditHour);
        dest.writeFloat(this.credit);
        dest.writeInt(this.courseTypeEnum);
        dest.writeString(this.courseType);
        dest.writeInt(this.lectureTypeEnum);
        dest.writeString(this.teacherName);
        dest.writeString(this.teacherId);
        dest.writeString(this.startEndWeek);
        dest.writeString(this.dayOfWeek);
        dest.writeString(this.sections);
        dest.writeString(this.timeRange);
        dest.writeString(this.campus);
        dest.writeString(this.roomId);
        dest.writeString(this.classMerges);
    }

    /**
     * Protected so CourseTerm can chain to it with super(in) before reading its own three strings.
     */
    protected Course(Parcel in) {
        this.course = in.readParcelable(CourseKey.class.getClassLoader());
        this.courseName = in.readString();
        this.creditHour = in.readFloat();
        this.credit = in.readFloat();
        this.courseTypeEnum = in.readInt();
        this.courseType = in.readString();
        this.lectureTypeEnum = in.readInt();
        this.teacherName = in.readString();
        this.teacherId = in.readString();
        this.startEndWeek = in.readString();
        this.dayOfWeek = in.readString();
        this.sections = in.readString();
        this.timeRange = in.readString();
        this.campus = in.readString();
        this.roomId = in.readString();
        this.classMerges = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild Course objects from a Parcel.
     */
    public static final Parcelable.Creator<Course> CREATOR = new CourseCreator();
}
